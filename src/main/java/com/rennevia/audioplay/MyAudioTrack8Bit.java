package com.rennevia.audioplay;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * Plays the decoded heart sound: 8-bit unsigned mono PCM at 4000 samples per second, the same
 * format FileRecord writes to WAV files. Data is pushed with writeAudioTrack in streaming mode.
 */
public class MyAudioTrack8Bit {

    private static final int SAMPLE_RATE = 4000;
    private static final int CHANNEL = AudioFormat.CHANNEL_OUT_MONO;
    private static final int ENCODING = AudioFormat.ENCODING_PCM_8BIT;

    private AudioTrack mAudioTrack = null;

    /**
     * Creates and starts the track. The buffer is at least one second of audio (4000 bytes), so
     * the 200-byte blocks of each frame queue without blocking. A track that fails to initialise
     * is released and left null, and writes are then dropped.
     */
    public void prepareAudioTrack() {
        releaseAudioTrack();
        int minBufferSize = AudioTrack.getMinBufferSize(SAMPLE_RATE, CHANNEL, ENCODING);
        int bufferSize = Math.max(minBufferSize, SAMPLE_RATE);
        try {
            mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, CHANNEL, ENCODING,
                    bufferSize, AudioTrack.MODE_STREAM);
            if (mAudioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
                mAudioTrack.release();
                mAudioTrack = null;
                return;
            }
            mAudioTrack.play();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            mAudioTrack = null;
        }
    }

    /**
     * Frees the track and its native resources. Writes are dropped until prepareAudioTrack runs
     * again.
     */
    public void releaseAudioTrack() {
        if (mAudioTrack != null) {
            mAudioTrack.release();
            mAudioTrack = null;
        }
    }

    /**
     * Queues len bytes from data starting at offset. Does nothing before prepareAudioTrack or
     * when the data is shorter than offset + len.
     */
    public void writeAudioTrack(byte[] data, int offset, int len) {
        if (mAudioTrack == null || data == null || offset < 0 || len <= 0
                || offset + len > data.length) {
            return;
        }
        mAudioTrack.write(data, offset, len);
    }
}
