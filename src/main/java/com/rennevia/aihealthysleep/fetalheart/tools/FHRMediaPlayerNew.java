package com.rennevia.aihealthysleep.fetalheart.tools;

import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Plays the WAV recorded during a fetal heart session, in step with the playback chart. Positions
 * are in ms: the chart has one sample per second, so sample n is at n * 1000 ms and the track
 * length given by the caller is the sample count * 1000. Playback starts in the constructor at the
 * given position; the work is handed on to android.media.MediaPlayer. When the file ends, the
 * completion listener is told with this player.
 */
public class FHRMediaPlayerNew implements IMediaPlayer {

    private static final String TAG = "FHRMediaPlayerNew";

    /**
     * A view that shows the playback position in ms (FHRSeekBar).
     */
    public interface IProgress {
        void showProgress(int progress);
    }

    private MediaPlayer mediaPlayer;
    private final int maxProgress;
    private final IMediaPlayer.OnCompletionListener onCompletionListener;
    /** True between a successful prepare and stop / release; MediaPlayer refuses calls otherwise. */
    private boolean prepared = false;

    /**
     * @param startProgress position to start from, in ms
     * @param maxProgress   length of the recording as the chart counts it, in ms; seeks stay in 0..maxProgress
     * @param filePath      the WAV file
     * @param listener      told when playback reaches the end of the file (or stop(true))
     */
    public FHRMediaPlayerNew(int startProgress, int maxProgress, String filePath,
                             IMediaPlayer.OnCompletionListener listener) {
        this.maxProgress = maxProgress;
        this.onCompletionListener = listener;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                notifyCompletion();
            }
        });
        try {
            mediaPlayer.setDataSource(filePath);
            // A local file, so preparing synchronously is quick.
            mediaPlayer.prepare();
            prepared = true;
            seekTo(startProgress);
            mediaPlayer.start();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "cannot play " + filePath, e);
        }
    }

    private void notifyCompletion() {
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion(this);
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    /**
     * Resumes after pause.
     */
    public void start() {
        if (mediaPlayer != null && prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * Moves to the given position in ms, kept within 0..maxProgress.
     */
    public void seekTo(int progress) {
        if (mediaPlayer == null || !prepared) {
            return;
        }
        if (progress > maxProgress) {
            progress = maxProgress;
        }
        if (progress < 0) {
            progress = 0;
        }
        mediaPlayer.seekTo(progress);
    }

    /**
     * Stops playback; the player cannot be started again afterwards, only released.
     *
     * @param notifyCompletion true to tell the completion listener as if the file had ended
     */
    public void stop(boolean notifyCompletion) {
        if (mediaPlayer == null || !prepared) {
            return;
        }
        prepared = false;
        mediaPlayer.stop();
        if (notifyCompletion) {
            notifyCompletion();
        }
    }

    public void release() {
        if (mediaPlayer == null) {
            return;
        }
        prepared = false;
        mediaPlayer.setOnCompletionListener(null);
        mediaPlayer.release();
        mediaPlayer = null;
    }
}
