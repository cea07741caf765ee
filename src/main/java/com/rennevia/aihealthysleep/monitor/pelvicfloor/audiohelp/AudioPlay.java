/*
 * Plays short audio prompts stored in the app's assets through one MediaPlayer, and mutes or
 * unmutes the system music stream. The constructor creates the player and caches the AssetManager
 * from the given Context. PlayAudio reuses that one player for each prompt, and closeAudio
 * releases it. The mute helpers do not touch the player; they act through AudioManager on
 * STREAM_MUSIC, the same stream the prompts are routed to.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor.audiohelp;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.hjq.language.MultiLanguages;

import java.io.IOException;

/**
 * Plays audio prompts from the assets.
 */
public class AudioPlay {


    /**
     * Created in the constructor and shared by every PlayAudio call; closeAudio releases it and
     * sets it to null.
     */
    MediaPlayer player = null;
    AssetManager assetManager;
    Context mContexg;

    public AudioPlay(Context m) {
        if (player == null) {
            player = new MediaPlayer();
        }
        mContexg = m;
        assetManager = mContexg.getResources().getAssets();
    }

    /**
     * Synchronized so that reset, setDataSource, prepare and start from two callers never
     * interleave on the shared player. prepare runs synchronously, so the calling thread waits
     * until the asset is ready. Only IOException is caught, for example when openFd cannot open
     * the path; it is printed and the method returns without playing.
     */
    public synchronized void PlayAudio(String filepath) {
       try {
           // no prompts are played for French
           if(MultiLanguages.getAppLanguage().getLanguage().contains("fr") ){
               return;
           }

            // reset stops any prompt still playing and returns the player to its idle state, which
            // setDataSource requires before a new source is given.
            player.reset();
            AssetFileDescriptor afd = assetManager.openFd( filepath);
            try {
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            } finally {
                // Runs even when setDataSource throws; the player does not need the descriptor
                // open once setDataSource has returned.
                afd.close();
            }
            player.prepare();
            player.start();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void closeAudio(){
        // After the first call the field is null, so this guard makes any later call do nothing.
        if(player==null) return;
        player.stop();
        player.release();
        player=null;

    }



    /**
     * Toggles the mute state of the music stream.
     *
     * @return true if the stream was muted before the toggle
     */
    public boolean playerAudio() {
        AudioManager audiooo = (AudioManager) mContexg.getSystemService(Context.AUDIO_SERVICE);
        boolean engine = audiooo.isStreamMute(AudioManager.STREAM_MUSIC);
        // Flag 0 asks for no volume panel and no sound on the change. Example: a muted stream is
        // unmuted and true is returned; an audible stream is muted and false is returned.
        if (engine) {
            audiooo.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE,0);//unmute
        } else {
            audiooo.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE,0);//mute
        }
        return engine;

    }

    public void OpenplayerAudio() {
        AudioManager audiooo = (AudioManager) mContexg.getSystemService(Context.AUDIO_SERVICE);
         // Unmutes with no UI whatever the current state; unlike playerAudio it never mutes.
         audiooo.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE,0);//unmute

    }

    /**
     * Checks whether the music stream is muted.
     *
     * @return true if muted
     */
    public boolean isPlayerAudio() {
        AudioManager audiooo = (AudioManager) mContexg.getSystemService(Context.AUDIO_SERVICE);
        return audiooo.isStreamMute(AudioManager.STREAM_MUSIC);

    }


}
