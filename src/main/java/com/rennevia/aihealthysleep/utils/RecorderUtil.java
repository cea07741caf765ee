package com.rennevia.aihealthysleep.utils;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;

/**
 * Records one voice message at a time from the microphone into an AAC (.m4a) file. Each
 * startRecording writes a new file; getFilePath and getTimeInterval describe the last recording.
 */
public class RecorderUtil {
    private static final String TAG = "RecorderUtil";
    private MediaRecorder mRecorder;
    private String mFilePath;
    private long startTime;
    private long endTime;

    /**
     * Starts recording into a new file under the app's files directory. A recording already
     * running is stopped first. If the recorder cannot start, nothing is recording afterwards and
     * getTimeInterval reads 0.
     */
    public void startRecording(Context context) {
        if (mRecorder != null) {
            stopRecording();
        }
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(root, "rennevia" + File.separator + "voice");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        mFilePath = new File(dir, System.currentTimeMillis() + ".m4a").getAbsolutePath();
        startTime = 0;
        endTime = 0;
        try {
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setOutputFile(mFilePath);
            mRecorder.prepare();
            mRecorder.start();
            startTime = System.currentTimeMillis();
        } catch (Exception e) {
            Log.e(TAG, "start error:" + e);
            releaseRecorder();
        }
    }

    /**
     * Stops and releases the recorder and notes the end time. Does nothing when not recording.
     */
    public void stopRecording() {
        if (mRecorder == null) {
            return;
        }
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // stop right after start has no data to write; the file is then empty or missing.
            Log.e(TAG, "stop error:" + e);
        }
        releaseRecorder();
        endTime = System.currentTimeMillis();
    }

    private void releaseRecorder() {
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
    }

    /**
     * Length of the last recording in seconds, e.g. 2.5; 0 if it never started.
     */
    public float getTimeInterval() {
        if (startTime == 0 || endTime < startTime) {
            return 0;
        }
        return (endTime - startTime) / 1000f;
    }

    /**
     * Path of the file the last recording was written to.
     */
    public String getFilePath() {
        return mFilePath;
    }
}
