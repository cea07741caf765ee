/*
 * Process-wide singleton wrapping one MediaPlayer that plays a file stream, an asset or a path,
 * resetting the player before each new source. An optional EventListener is registered only
 * through play(String, EventListener). It is told onStop when playback completes, when stop is
 * called, or when another play starts, and it is cleared after that one notification. All callers
 * share the single player, so starting any sound replaces the current one.
 */
package com.rennevia.aihealthysleep.utils;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;

public class MediaUtil {

    private static final String TAG = "MediaUtil";
    private MediaPlayer player;
    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares this one player.
     */
    private static MediaUtil instance = new MediaUtil() ;
    private EventListener mEventListener;

    public static interface EventListener{
        void onStop();
    }

    public static MediaUtil getInstance() {
        return instance;
    }

    public MediaPlayer getPlayer() {
        return player;
    }

    private MediaUtil() {
        player = new MediaPlayer();
    }

    private void setEventListener(EventListener eventListener) {
        if(player != null){
            // The completion listener stays on the player once set, routing the natural end of
            // every later track through stop so the current listener hears onStop.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    stop();
                }
            });
        }
        mEventListener = eventListener;
    }

    // 播放语音
    public void play(FileInputStream fileInputStream) {
        try {
            if (mEventListener != null){
                mEventListener.onStop();//前个语音未播放完毕，即停止前一个播放，开启后面的
                mEventListener = null;
            }
            // reset returns the player to the idle state, so setDataSource is allowed even after
            // another track has played or finished.
            player.reset();
            player.setDataSource(fileInputStream.getFD());
            player.prepare();
            player.start();
        } catch (IOException e) {
            stop();
        }
    }

    /**
     * 播放assets语音文件
     * @param afd
     */
    public void play(AssetFileDescriptor afd){
        try {
            if (mEventListener != null){
                mEventListener.onStop();//前个语音未播放完毕，即停止前一个播放，开启后面的
                mEventListener = null;
            }
            player.setAudioStreamType(AudioManager.STREAM_SYSTEM);
            player.reset();
            player.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(),afd.getLength());
            player.prepare();
            player.start();
        } catch (IOException e) {
            stop();
            Log.e(TAG,"play error:"+e);
        }
    }

    public void play(String path, EventListener eventListener){
        try{
            // stop runs before the new listener is stored, so the previous listener gets onStop
            // and the new one does not.
            stop();
            setEventListener(eventListener);
            player.setAudioStreamType(AudioManager.STREAM_SYSTEM);
            player.reset();
            player.setDataSource(path);
            player.prepare();
            player.start();
        } catch (IOException e) {
            stop();
            Log.e(TAG,"play error:"+e);
        }

    }

    public void stop() {
        if (player != null)
            if (player != null && player.isPlaying())
                player.stop();
        if (mEventListener != null){
            mEventListener.onStop();
            mEventListener = null;
        }
    }
}
