/**
 * Stand-in for com.vincent.videocompressor.VideoCompress (not served by any registry): only the
 * members this app calls. It does NOT re-encode: without a codec it copies the source file to the
 * destination on a background thread and reports progress and the result on the main thread.
 */
package com.vincent.videocompressor;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoCompress {

    private static final String TAG = "VideoCompress";

    /** Results of one compression, all called on the main thread. */
    public interface CompressListener {

        void onStart();

        void onSuccess();

        void onFail();

        /** percent runs from 0 to 100. */
        void onProgress(float percent);
    }

    private VideoCompress() {
    }

    /** Writes srcPath to destPath (copied as is, see the class comment). */
    public static void compressVideoHigh(String srcPath, String destPath, CompressListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(listener::onStart);
        Thread worker = new Thread(() -> {
            boolean ok = copy(srcPath, destPath, main, listener);
            main.post(ok ? listener::onSuccess : listener::onFail);
        }, TAG);
        worker.start();
    }

    private static boolean copy(String srcPath, String destPath, Handler main, CompressListener listener) {
        File src = new File(srcPath);
        long total = src.length();
        long done = 0;
        int lastPercent = -1;
        byte[] buffer = new byte[64 * 1024];
        try (InputStream in = new FileInputStream(src);
             OutputStream out = new FileOutputStream(destPath)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                int percent = total > 0 ? (int) (done * 100 / total) : 100;
                if (percent != lastPercent) {
                    lastPercent = percent;
                    final float reported = percent;
                    main.post(() -> listener.onProgress(reported));
                }
            }
            if (lastPercent != 100) {
                main.post(() -> listener.onProgress(100f));
            }
            return true;
        } catch (IOException e) {
            Log.e(TAG, "copy " + srcPath + " -> " + destPath + " failed", e);
            return false;
        }
    }
}
