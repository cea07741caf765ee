/*
 * Plays asset sound files through one reused MediaPlayer on the music stream, and mutes or unmutes
 * that stream. PlayAudio resets the player and loads the named asset on each call. closeAudio
 * releases the player and nulls it, and nothing recreates it, so the instance cannot play again
 * afterwards.
 */
package com.rennevia.audioplay;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.hjq.language.MultiLanguages;

import java.io.IOException;

public class AudioPlay {
    MediaPlayer player = null;
    Context mContexg;
    AssetManager assetManager;
    public AudioPlay(Context context)
    {
        if(player==null)
            player = new MediaPlayer();
        mContexg = context;
        assetManager = context.getResources().getAssets();
    }

    public synchronized void PlayAudio(String fileName) {
        AssetFileDescriptor assetFileDescriptor = null;
        try {
            //防止法语播放警报
            String JYY = MultiLanguages.getAppLanguage().getLanguage();
            boolean lang = JYY.contains("fr");
            // Returning before reset leaves any sound that is already playing untouched.
            if(lang)
                return;
            // reset returns the player to idle so that a new data source can replace the earlier
            // one.
            player.reset();

            // An IOException from opening or preparing is only printed, leaving nothing playing,
            // and the descriptor is closed in finally either way.
            assetFileDescriptor = assetManager.openFd(fileName);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(assetFileDescriptor.getFileDescriptor(),
                    assetFileDescriptor.getStartOffset(),
                    assetFileDescriptor.getLength());
            player.prepare();
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (assetFileDescriptor != null) {
                try {
                    assetFileDescriptor.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }
    public void closeAudio()
    {
        if(player == null)
            return;
        player.stop();
        player.release();
        player=null;
    }

    /**
     * Toggles the music stream: 100 and -100 are AudioManager's ADJUST_UNMUTE and ADJUST_MUTE, and
     * flags 0 shows no volume UI. Returns the state from before the toggle, so true means the
     * stream was just unmuted.
     */
    public boolean playerAudio()
    {
        AudioManager audioManager = (AudioManager)mContexg.getSystemService(Context.AUDIO_SERVICE);
        boolean IsMuting = audioManager.isStreamMute(AudioManager.STREAM_MUSIC);
        if(IsMuting)
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, 100, 0);
        else
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, -100, 0);
        return IsMuting;
    }
    public void OpenplayerAudio()
    {
        AudioManager audioManager = (AudioManager)mContexg.getSystemService(Context.AUDIO_SERVICE);
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, 100, 0);
    }
    public boolean isPlayerAudio()
    {
        AudioManager audioManager = (AudioManager)mContexg.getSystemService(Context.AUDIO_SERVICE);
        boolean IsMuting = audioManager.isStreamMute(AudioManager.STREAM_MUSIC);
        return IsMuting;
    }
}
