/*
 * Launches and wires up the video player screen. intent(...) returns a builder whose videourl(...)
 * puts the address in the intent. On create, injectExtras_ copies that address into the videourl
 * field. Each setContentView variant then notifies the listener registered in init_, so
 * onViewChanged looks up videoView and runs AfterViews. setIntent re-reads the extra, which
 * replaces videourl without calling AfterViews again.
 */
package com.rennevia.aihealthysleep.im.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.rennevia.aihealthysleep.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * AndroidAnnotations subclass. Start VideoActivity through intent(...) so that this class
 * injects the videourl extra and binds the views.
 */
public final class VideoActivity_
    extends VideoActivity
    implements HasViews, OnViewChangedListener
{

    public final static String VIDEOURL_EXTRA = "videourl";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current while init_ registers this as listener, so the
        // registration lands here; the previous notifier is put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are injected before super.onCreate, so videourl is set before AfterViews runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // setContentView fires onViewChanged, which binds videoView and then calls AfterViews.
        setContentView(R.layout.activity_video);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static VideoActivity_ .IntentBuilder_ intent(Context context) {
        return new VideoActivity_ .IntentBuilder_(context);
    }

    public static VideoActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new VideoActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // videoView must be assigned before AfterViews, which sets its controller, error listener
        // and path.
        videoView = (VideoView) hasViews.internalFindViewById(R.id.videoView);
        AfterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        // Without an extras bundle or the videourl key, videourl keeps its current value, which is
        // null on a first launch.
        if (extras_!= null) {
            if (extras_.containsKey(VIDEOURL_EXTRA)) {
                this.videourl = extras_.getString(VIDEOURL_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent intent) {
        // The stored intent is replaced first, so injectExtras_ reads the new extras rather than
        // the old ones.
        super.setIntent(intent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<VideoActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, VideoActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), VideoActivity_ .class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // From a fragment the result goes back to that fragment, and an Activity context
            // receives it with any options set. Any other context starts the screen plainly and
            // gets no result.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stores the address under VIDEOURL_EXTRA, the same key injectExtras_ reads.
         */
        public VideoActivity_ .IntentBuilder_ videourl(String videourl) {
            return super.extra(VIDEOURL_EXTRA, videourl);
        }

    }

}
