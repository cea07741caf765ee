/*
 * Static helpers for saving and loading text, bytes and serialised objects on device storage, and
 * for downloading a URL into the directory from getFilePath. Each write helper creates missing
 * parent directories and the file before writing. Every helper swallows I/O errors instead of
 * throwing, so callers see failure only through return values: an empty string, null, or a missing
 * file. Streams are closed in the try block and again in finally through closeSilently.
 */
package com.rennevia.aihealthysleep.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileTools {
    public static final boolean Debug = true;

    public static String getFilePath(Context mContext){
        String path = "";
        // From API 30 (R) the path is inside app-specific external storage. Earlier levels use the
        // shared storage root. The result always ends with a separator, e.g.
        // ".../rennevia/json/heartJsonPath/".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            path = mContext.getExternalFilesDir(null).getPath()+File.separator
                    +"rennevia"+File.separator+"json"+File.separator+"heartJsonPath"+File.separator;
        }else{
            path = Environment.getExternalStorageDirectory()+File.separator
                    +"rennevia"+File.separator+"json"+File.separator+"heartJsonPath"+File.separator;
        }
        return path;
    }

    /***
     * 指定写入路径后，写入文件（覆盖）
     * @param filePath
     * @param data
     */
    public static void writeJsonFile(String filePath,String data) {
        // filePath must name a file that has a parent directory, since getParentFile returns null
        // otherwise. The FileWriter without the append flag truncates, so the file ends up holding
        // only data.
        File file = new File(filePath);
        FileWriter fw = null;
        try {
            if (!file.getParentFile().exists())
                file.getParentFile().mkdirs();
            if (!file.exists())
                file.createNewFile();
            fw = new FileWriter(new File(filePath));
            fw.write(data);
            fw.flush();
            fw.close();
        } catch (IOException e) {
        } finally {
            closeSilently(fw);
        }
    }

    /***
     * 指定写入路径后，写入文件（追加）
     * @param filePath
     * @param data
     */
    public static void writeJsonFiles(String filePath,String data) {
        File file = new File(filePath);
        FileWriter fw = null;
        try {
            if (!file.getParentFile().exists())
                file.getParentFile().mkdirs();
            if (!file.exists())
                file.createNewFile();
            // The true flag appends: writing "a" then "b" leaves "ab", with no separator added
            // between calls.
            fw = new FileWriter(new File(filePath),true);
            fw.write(data);
            fw.flush();
            fw.close();
        } catch (IOException e) {
        } finally {
            closeSilently(fw);
        }
    }

    /***
     * 指定写入路径后，写入文件（覆盖）
     * @param filePath
     * @param nioByteBuffer
     */
    public static void wirteNioJsonFile(String filePath,ByteBuffer nioByteBuffer) {
        FileChannel channel = null;
        FileOutputStream fos = null;
        try {
            File file = new File( filePath);
            if (!file.getParentFile().exists())
                file.getParentFile().mkdirs();
            if (!file.exists())
                file.createNewFile();
            fos = new FileOutputStream(filePath);
            channel = fos.getChannel();
            // Writes the buffer's remaining bytes, from its position to its limit, and advances
            // the position; a buffer just filled must be flipped first or nothing is written. The
            // FileOutputStream above truncates the file beforehand.
            channel.write(nioByteBuffer);
            channel.close();
            fos.close();
        } catch (IOException e) {
        } finally {
            closeSilently(channel);
            closeSilently(fos);
        }
    }

    /**
     * Deserialises one object from a file in the app's internal files directory; returns null when
     * the file is missing, unreadable or not a valid serialised object, and the caller must cast
     * the result.
     */
    public static Object readObject(Context context, String fileName){
        Object object = null;
        FileInputStream fileInputStream = null;
        try {
            File file = new File(context.getFilesDir(), fileName);
            fileInputStream = new FileInputStream(file);
            ObjectInputStream inputStream = new ObjectInputStream(fileInputStream);
            object = inputStream.readObject();
            fileInputStream.close();
            inputStream.close();
        }catch (Exception e){

        } finally {
            closeSilently(fileInputStream);
        }
        return object;
    }


    /**
     * 读取文件内容
     * @param filePath
     * @return
     */
    public static String ReadJsonFile(String filePath){
        File file = new File(filePath);
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = null;
        String tmp = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            builder = new StringBuilder();
            // readLine drops line terminators and the lines are joined with nothing between them,
            // so a file holding "a", newline, "b" returns "ab"; a missing or unreadable file
            // returns the empty string.
            while ((tmp = reader.readLine()) != null) {
                builder.append(tmp);
            }
            reader.close();
        } catch (Exception e) {
        }finally {
            closeSilently(reader);
        }
        return  builder.toString();
    }

    /**
     * Null is a no-op and any exception from close is discarded, so it accepts streams that were
     * never opened or are already closed.
     */
    public static void closeSilently(Closeable c) {
        if (c == null)
            return;
        try {
            c.close();
        } catch (Exception t) {
        }
    }

    public static boolean isFileEXISTS(String path){
        // Null or empty paths report false without touching the file system.
        if (TextUtils.isEmpty(path))
            return false;

        return new File(path).exists();
    }

    /***
     * 文件下载
     * @param Urls
     * @param fileName
     * @return
     */
    public static String DownloadFile(Context context,String Urls,String fileName){
        // Starts the download on OkHttp's background threads and returns the target path at once,
        // so the file may be absent or partial when the caller receives it. A network failure
        // leaves no file, and an error while copying deletes the partial file.
        Request request = new Request.Builder().url(Urls).build();
        OkHttpClient okHttpClient = new OkHttpClient();
        final File fileDir = new File(FileTools.getFilePath(context));
        // File.delete removes a directory only when it is empty; otherwise the directory and its
        // files stay, and mkdirs recreates it only when absent.
        fileDir.delete();
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        final File file = new File(fileDir,fileName);
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    is = response.body().byteStream();
                    response.body().contentLength();
                    fos = new FileOutputStream(file);
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();

                } catch (Exception e) {
                    file.delete();
                } finally {
                    try {
                        if (is != null)
                            is.close();
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        });
        return file.getAbsolutePath();
    }

    //文件下载
    public static String DownloadFileNew(Context context,String Urls,String fileName){
        // Blocking counterpart of DownloadFile: the copy runs on the calling thread and the path
        // is returned only after the whole stream is written. Any failure, including
        // getExternalFilesDir returning null when external storage is unavailable, deletes the
        // partial file and returns null.
        File file = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            String filePath = FileTools.getFilePath(context);
            // String concatenation turns a null directory into the text "null", so a path
            // containing that text is rejected with a null result.
            if(filePath == null || filePath.contains("null")){
                return null;
            }
            final File fileDir = new File(FileTools.getFilePath(context));
            fileDir.delete();
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            file = new File(fileDir,fileName);
            fos = new FileOutputStream(file);

            is = new BaseImageDownloader(context).getStream(Urls, null);
            IoUtils.copyStream(is, fos, null);
            return file.getAbsolutePath();

        } catch (Exception e) {
            if(file != null && file.exists()){
                file.delete();
            }
            return null;
        } finally {
            closeSilently(is);
            closeSilently(fos);
        }
    }

}
