package com.rennevia.aihealthysleep.im.activity;

import android.media.MediaPlayer;
import android.widget.MediaController;
import android.widget.VideoView;

import com.rennevia.base.TopBaseActivity;
import com.hjq.toast.ToastUtils;

/**
 * Plays one chat video (a URL, or a local path for a video still being sent) with the standard
 * play/pause/seek controls.
 */
public class VideoActivity extends TopBaseActivity {
    String videourl;
    VideoView videoView;

    @Override
    public boolean isNeedEventBus() {
        return false;
    }

    /**
     * Runs from the generated subclass once the layout is set, so videoView is bound and videourl
     * injected.
     */
    void AfterViews() {
        setBackOn();
        setTopTitle("视频");
        videoView.setMediaController(new MediaController(this));
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                ToastUtils.show("视频播放失败");
                return true;
            }
        });
        videoView.setVideoPath(videourl);
        // VideoView starts once the video is prepared.
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }
}
