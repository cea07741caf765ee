/*
 * Supplies the view binding, intent extra and launch builder for SleepMainActivity through
 * AndroidAnnotations. onCreate first installs its notifier and reads the extras, then runs the
 * parent onCreate, which builds the fragments, and only then calls setContentView. That call fires
 * onViewChanged, which binds fl_content and ll_belowButton and runs AfterViews, so the fragment
 * array and the views both exist before the bottom tabs are wired. IntentBuilder_ starts the
 * activity with an optional blueToothStatu extra.
 */
package com.rennevia.aihealthysleep.monitor.sleep.activity;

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

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SleepMainActivity_ extends SleepMainActivity implements HasViews, OnViewChangedListener {

    /**
     * Extra key shared by injectExtras_ and IntentBuilder_.blueToothStatu.
     */
    public static final String BLUE_TOOTH_STATU_EXTRA = "blueToothStatu";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Listener registrations made during init_ go to this activity's notifier; the previous
        // notifier is restored afterwards so other components are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after super.onCreate so that fragments is already filled when onViewChanged
        // triggers AfterViews.
        setContentView(R.layout.activity_sleep_main);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a wrong view type only fails at the assignment that receives the result.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Each setContentView overload notifies listeners, so views are bound again whenever the
     * content changes.
     */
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

    public static SleepMainActivity_.IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static SleepMainActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        fl_content = ((FrameLayout) hasViews.internalFindViewById(R.id.fl_content));
        ll_belowButton = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_belowButton));
        // The bottom buttons need the fragment array built in onCreate; see initBelowView.
        AfterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Without the extra, blueToothStatu keeps its default of 1000.
        if (extras_ != null) {
            if (extras_.containsKey(BLUE_TOOTH_STATU_EXTRA)) {
                blueToothStatu = (extras_.getInt(BLUE_TOOTH_STATU_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A replaced intent is read again, so a new blueToothStatu extra overrides the old value.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<SleepMainActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SleepMainActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SleepMainActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order: a fragment starts the activity itself so the result returns to that
            // fragment; otherwise an Activity context starts it for a result with any stored
            // options; any other context can only start it plainly, and the request code goes
            // unused.
            if (fragmentSupport_!= null) {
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
         * Stores the status under BLUE_TOOTH_STATU_EXTRA, which injectExtras_ reads back.
         */
        public SleepMainActivity_.IntentBuilder_ blueToothStatu(int blueToothStatu) {
            return super.extra(BLUE_TOOTH_STATU_EXTRA, blueToothStatu);
        }

    }
}
