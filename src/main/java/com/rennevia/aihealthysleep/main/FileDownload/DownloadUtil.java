/*
 * Downloads a file over HTTP with one shared OkHttp client and writes it into a rennevia/apk
 * folder under a timestamped .apk name. Progress, success with the saved path, or failure are
 * reported to an OnDownloadListener. get() lazily creates the single instance. On Android 11 and
 * above, setMcontext must be called before download, because settSDCardPath reads the app's
 * external files directory from that context. All listener calls happen on OkHttp's background
 * thread, so UI work has to be posted to the main thread.
 */
package com.rennevia.aihealthysleep.main.FileDownload;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadUtil {
    private final static String TAG = DownloadUtil.class.getName();
    private static DownloadUtil downloadUtil;
    private Context mcontext;


    /**
     * Creates the instance on the first call; later calls return the same object along with
     * whatever context was last set.
     */
    public static DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }
    public void  setMcontext(Context context){
        this.mcontext=context;
    }

    private final OkHttpClient okHttpClient;

    private DownloadUtil() {
        okHttpClient = new OkHttpClient();
    }

    /**
     * @param url      下载连接
     * @param listener 下载监听
     */
    public void download(final String url, final OnDownloadListener listener) {
        Request request = new Request.Builder().url(url).build();
        // enqueue runs the call asynchronously; exactly one of onFailure or onResponse follows.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //下载失败
                Log.e("@@@@@@@@@11@", e.toString());
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    is = response.body().byteStream();
                    // Non-2xx codes are turned into an exception so they reach the same
                    // onDownloadFailed path as read and write errors.
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected code " + response.code());
                    }
                    // 储存下载文件的目录
                    String savePath = isExistDir(settSDCardPath());
                    long total = response.body().contentLength();
                    // Each download gets a new file, so nothing already saved is overwritten
                    // unless two downloads start within the same millisecond.
                    File file = new File(savePath, getNameFromUrl());
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Example: 1024 of 4096 bytes gives 25. If contentLength reports -1, no
                        // progress is reported.
                        if (total > 0) {
                            int progress = (int) (sum * 1.0f / total * 100);
                            // 下载中
                            listener.onDownloading(progress);
                        }
                    }
                    fos.flush();
                    // 下载完成
                    listener.onDownloadSuccess(file.getAbsolutePath());
                } catch (Exception e) {
                    listener.onDownloadFailed();
                    Log.e("@@@@@@@@@22@", e.toString());
                } finally {
                    // Close failures are ignored, so an error on one stream does not stop the
                    // other from closing. By this point the listener has already been told the
                    // outcome.
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                    }
                }
            }
        });
    }

    /**
     * 判断下载目录是否存在
     */
    private String isExistDir(String saveDir) throws IOException {
        // 下载位置
        File downloadFile = new File(saveDir);
        if (!downloadFile.mkdirs()) {
            downloadFile.createNewFile();
        }
        // Returns the absolute path of saveDir; mkdirs creates any missing parent folders along
        // the way.
        String savePath = downloadFile.getAbsolutePath();
        return savePath;
    }

    /**
     * 设置下载路径，Android 11 及以上使用App私有路径
     */
    public String settSDCardPath() {
        String targetdir = "";
        // From Android 11 the app-specific external directory is used, which needs mcontext.
        // Earlier versions write under the shared external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            targetdir = mcontext.getExternalFilesDir(null).getPath() + File.separator + "rennevia" + File.separator + "apk";
        } else {
            targetdir = Environment.getExternalStorageDirectory() + File.separator + "rennevia" + File.separator + "apk";
        }
        return targetdir;
    }

    /**
     * @return 获取时间戳--重命名
     */
    public static String getNameFromUrl() {
        // The url is not consulted; the name is the current epoch milliseconds plus ".apk".
        return System.currentTimeMillis() + ".apk";
    }

    /**
     * Callbacks arrive on OkHttp's worker thread. onDownloading gets a whole percentage from 0 to
     * 100.
     */
    public interface OnDownloadListener {
        /**
         * 下载成功
         */
        void onDownloadSuccess(String filePath);

        /**
         * 下载进度
         */
        void onDownloading(int progress);

        /**
         * 下载失败
         */
        void onDownloadFailed();
    }
}
