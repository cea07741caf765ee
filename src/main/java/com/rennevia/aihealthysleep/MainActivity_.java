/*
 * Extends MainActivity to tie it into the AndroidAnnotations view-change mechanism. onCreate
 * installs its own notifier, copies the intent extras into deviceName, From and blueToothStatu,
 * and runs the parent onCreate before setting the layout. Each setContentView variant then
 * notifies listeners, so onViewChanged binds the two views and calls AfterViews. IntentBuilder_
 * puts the same three extras into an intent and starts the activity from a Context or a support
 * Fragment.
 */
package com.rennevia.aihealthysleep;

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

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainActivity_
        extends MainActivity
        implements HasViews, OnViewChangedListener {

    public static final String BLUE_TOOTH_STATU_EXTRA = "blueToothStatu";
    public static final String DEVICE_NAME_EXTRA = "deviceName";
    public static final String FROM_EXTRA = "From";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While onViewChangedNotifier_ is the current notifier, the listener registration in init_
        // attaches this activity to it; the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are injected before the parent onCreate, so parent code already sees deviceName,
        // From and blueToothStatu.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, so initFragment has filled fragments before
        // onViewChanged leads to initBelowView.
        setContentView(R.layout.activity_main);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);

        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies the listener, so setting content again rebinds
        // the views and reruns AfterViews.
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // If the layout lacks either id, the field stays null and initBelowView fails.
        fl_content = (FrameLayout) hasViews.internalFindViewById(R.id.fl_content);
        ll_belowButton = (LinearLayout) hasViews.internalFindViewById(R.id.ll_belowButton);
        AfterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // A missing key leaves the field at its current value (From 0 and blueToothStatu 8 by
        // default).
        if (extras_ != null) {
            if (extras_.containsKey(DEVICE_NAME_EXTRA)) {
                deviceName = extras_.getString(DEVICE_NAME_EXTRA);
            }
            if (extras_.containsKey(FROM_EXTRA)) {
                From = extras_.getInt(FROM_EXTRA);
            }
            if (extras_.containsKey(BLUE_TOOTH_STATU_EXTRA)) {
                blueToothStatu = extras_.getInt(BLUE_TOOTH_STATU_EXTRA);
            }
        }
    }

    /**
     * A new intent's extras overwrite the fields, but keys absent from it keep their earlier
     * values.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MainActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Takes the host activity from the fragment, so the fragment must be attached when the
            // builder is made.
            super(fragment.getActivity(), MainActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * A fragment source receives the result itself. A plain non-Activity context falls back to
         * startActivity without the request code, so no result comes back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ deviceName(String deviceName) {
            return super.extra(DEVICE_NAME_EXTRA, deviceName);
        }

        public IntentBuilder_ From(int From) {
            return super.extra(FROM_EXTRA, From);
        }

        public IntentBuilder_ blueToothStatu(int blueToothStatu) {
            return super.extra(BLUE_TOOTH_STATU_EXTRA, blueToothStatu);
        }
    }

}
