/*
 * Sets up the pelvic floor main screen. onCreate reads the optional int extra blueToothStatu and
 * runs the base onCreate. It then inflates the layout, which makes the notifier bind the content
 * frame and the bottom button row and run AfterViews. The send override does not run the base send
 * at once: it queues it on the main thread under the tag PelvicfloorMainActivity. The nested
 * builder carries blueToothStatu into the intent and starts the screen.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.rennevia.aihealthysleep.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that sets the layout, binds the tab container and the bottom buttons, and then runs
 * AfterViews; send runs on the UI thread under the tag ParseData cancels.
 */
public final class PelvicfloorMainActivity_ extends PelvicfloorMainActivity implements HasViews, OnViewChangedListener {

    /**
     * The builder's blueToothStatu method and injectExtras_ both use this key.
     */
    public final static String BLUE_TOOTH_STATU_EXTRA = "blueToothStatu";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes init_ register this activity on its own notifier; the earlier notifier is
        // restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // super.onCreate builds the fragments array, so it exists before onViewChanged calls
        // AfterViews.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here fires onViewChanged; any later setContentView call binds the views and
        // runs AfterViews again.
        setContentView(R.layout.activity_pelvicfloor_main);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are read before super.onCreate, so blueToothStatu is already set when the base
        // onCreate and AfterViews run. There is no setIntent override, so only the launching
        // intent is read.
        injectExtras_();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // If the extra is absent, blueToothStatu keeps the value it already had.
        if (extras_ != null && extras_.containsKey(BLUE_TOOTH_STATU_EXTRA)) {
            blueToothStatu = extras_.getInt(BLUE_TOOTH_STATU_EXTRA);
        }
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

    public static PelvicfloorMainActivity_.IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static PelvicfloorMainActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both containers are looked up before AfterViews so it can fill them; an id missing from
        // the layout leaves its field null.
        fl_content = ((FrameLayout) hasViews.internalFindViewById(R.id.fl_content));
        ll_belowButton = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_belowButton));
        AfterViews();
    }

    @Override
    void send() {
        // Each time sync runs on the UI thread under the activity's tag, so the device's first
        // answer (ParseData cancels that tag) stops the repeats still queued behind it.
        UiThreadExecutor.runTask("PelvicfloorMainActivity", new Runnable() {
            @Override
            public void run() {
                // The qualified super call runs the base body of send; calling send() here would
                // queue the task again. runTask with delay 0 still posts the task, so send returns
                // before this runs, even when it is called on the main thread.
                PelvicfloorMainActivity_.super.send();
            }
        }, 0L);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<PelvicfloorMainActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PelvicfloorMainActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PelvicfloorMainActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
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
         * Stores the status as an int extra and returns the builder for chaining.
         */
        public PelvicfloorMainActivity_.IntentBuilder_ blueToothStatu(int blueToothStatu) {
            return super.extra(BLUE_TOOTH_STATU_EXTRA, blueToothStatu);
        }
    }
}
