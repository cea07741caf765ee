/*
 * Compresses a video in the background and uploads the result as a multipart VIDEO attachment,
 * reporting the outcome through a static UploadFileCallBack. startUpload packs the source path
 * into an intent. onHandleIntent runs on the IntentService worker thread and picks an output path.
 * CompressVideo then hands the file to VideoCompress, whose success callback starts the upload
 * through NetManager. The callback must be set with setUploadFileCallBack before starting, since
 * every result path calls it and one callback is shared by all uploads.
 */
package com.rennevia.aihealthysleep.main.FileDownload;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.rennevia.aihealthysleep.monitor.sleep.SleepSerice;
import com.rennevia.aihealthysleep.monitor.sleep.bean.FileUploadInfo;
import com.rennevia.bean.Result;
import com.rennevia.net.NetManager;
import com.rennevia.net.ResultListener;
import com.hjq.toast.ToastUtils;
import com.vincent.videocompressor.VideoCompress;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 上传文件service  服务静默上传
 */
public class UploadFileService extends IntentService {

    public static final String EXTRA_UPLOAD_FILE_INFO = "extra_upload_file_info";
    /**
     * Shared by all instances and uploads; the latest call to the setter wins.
     */
    private static UploadFileCallBack uploadFileCallBack;


    public static void setUploadFileCallBack(UploadFileCallBack uploadFileCallBack) {
        UploadFileService.uploadFileCallBack = uploadFileCallBack;
    }

    public UploadFileService() {
        super("UploadFileService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String uploadFilePath = intent.getStringExtra(EXTRA_UPLOAD_FILE_INFO);
        // Only paths ending in "mp4" or "avi" are handled, and the match is case-sensitive, so
        // "clip.MP4" is skipped. Any other path does nothing and no callback fires.
        if (uploadFilePath.endsWith("mp4") || uploadFilePath.endsWith("avi")) {
            String outputDir = "";
            // Android 11 and above use the app's external files directory, and earlier versions
            // use shared external storage; both end in rennevia/VIDEO/.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                outputDir = getExternalFilesDir(null).getPath() + File.separator + "rennevia"
                        + File.separator + "VIDEO" + File.separator;
            } else {
                outputDir = Environment.getExternalStorageDirectory()
                        + File.separator + "rennevia" + File.separator + "VIDEO" + File.separator;
            }

            File file = new File(outputDir);
            if (!file.exists()){
                file.mkdirs();
            }
            String outputFile = null;
            // Names the output by the current epoch milliseconds and keeps the source extension.
            if (uploadFilePath.endsWith("mp4")) {
                outputFile = System.currentTimeMillis() + ".mp4";
            } else {
                outputFile = System.currentTimeMillis() + ".avi";
            }
            try {
                CompressVideo(uploadFilePath, outputDir + outputFile);
            } catch (IOException e) {
                e.printStackTrace();
                // Reported on the main thread, like the compression and upload results.
                new Handler(Looper.getMainLooper()).post(() -> uploadFileCallBack.FailureResultCallBack("上传失败"));
            }
        }
    }

    private void CompressVideo(String srcPath, String destPath) throws IOException {
        File file = new File(destPath);
        // An empty destination file is created first; VideoCompress then writes the compressed
        // video to destPath.
        if (!file.exists()) {
            file.createNewFile();
        }
        VideoCompress.compressVideoHigh(srcPath, destPath, new VideoCompress.CompressListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess() {
                File newFile = new File(destPath);
                SleepSerice sleepSerice = NetManager.getInstence().getService(SleepSerice.class);
                // The compressed file becomes form field "file" under its own name. It is sent
                // with type VIDEO to the attachment upload endpoint.
                RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), newFile);
                MultipartBody.Part part = MultipartBody.Part.createFormData("file", newFile.getName(), requestBody);
                NetManager.handle(sleepSerice.fileUpload("VIDEO", part), "/rest/common/attach/upload", new ResultListener<Result<?>>() {
                    @Override
                    public void onResult(String uri, Result<?> results) {
                        // Code 0 means success: the single item is cast to FileUploadInfo and
                        // passed on. Any other code shows the server message when a result exists,
                        // then reports failure.
                        if (results != null && results.code == 0) {
                            FileUploadInfo singleItem = (FileUploadInfo) results.getSingleItem();
                            uploadFileCallBack.SuccessResultCallBack(singleItem);
                        } else {
                            if (results != null) {
                                ToastUtils.show(results.msg);
                            }
                            uploadFileCallBack.FailureResultCallBack("上传失败");
                        }
                    }

                    @Override
                    public void onError(String uri, String msg) {
                        // Network errors report failure and show the error text as a toast.
                        uploadFileCallBack.FailureResultCallBack("上传失败");
                        ToastUtils.show(msg);
                    }
                });
            }

            @Override
            public void onFail() {
                // Compression failures give a different message from upload failures, so the
                // caller can tell them apart.
                uploadFileCallBack.FailureResultCallBack("压缩失败");
            }

            @Override
            public void onProgress(float percent) {
                Log.e("@@@@@@@@","======onProgress"+percent);
            }
        });

    }

    /**
     * 开启intent service 上传文件
     *
     * @param context        上下文
     * @param uploadFilePath 文件path
     */
    public static void startUpload(Context context, String uploadFilePath) {
        // Each call queues one intent; IntentService handles queued intents one at a time, in
        // order.
        Intent intent = new Intent();
        intent.setClass(context, UploadFileService.class);
        intent.putExtra(EXTRA_UPLOAD_FILE_INFO, uploadFilePath);
        context.startService(intent);
    }


    public interface UploadFileCallBack {
        void SuccessResultCallBack(FileUploadInfo fileUploadInfo);

        void FailureResultCallBack(String error);
    }
}
