/*
 * Extends FetalHeartMainActivity with AndroidAnnotations plumbing. It copies the launch extras
 * into deviceName and From, inflates activity_fetal_heart_main, looks up two views and then calls
 * AfterViews. onCreate swaps in this activity's OnViewChangedNotifier, registers itself and
 * injects extras, runs the parent onCreate, restores the earlier notifier and only then sets the
 * content view. Every setContentView overload fires the notifier, which calls onViewChanged. The
 * nested IntentBuilder_ writes the same extra keys into an Intent that starts this class.
 */
package com.rennevia.aihealthysleep.fetalheart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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

public final class FetalHeartMainActivity_ extends FetalHeartMainActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * The same key is used by injectExtras_ to read the value and by IntentBuilder_.deviceName to
     * write it, so both sides meet on one Bundle entry.
     */
    public final static String DEVICE_NAME_EXTRA = "deviceName";
    public final static String FROM_EXTRA = "From";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registering in init_ attaches to whichever notifier is current, so this notifier is
        // swapped in before init_ and the earlier one is put back right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, so onViewChanged, and with it AfterViews, runs after extras are
        // injected and after the parent onCreate has finished.
        setContentView(R.layout.activity_fetal_heart_main);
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
        // Each layout change triggers onViewChanged again, so a later setContentView call binds
        // both views again and repeats AfterViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FetalHeartMainActivity_ .IntentBuilder_ intent(Context context) {
        return new FetalHeartMainActivity_ .IntentBuilder_(context);
    }

    public static FetalHeartMainActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new FetalHeartMainActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        fl_contents = (FrameLayout) hasViews.internalFindViewById(R.id.fl_contents);
        ll_belowButton = (LinearLayout) hasViews.internalFindViewById(R.id.ll_belowButton);
        // AfterViews runs only after both fields are assigned; an id missing from the layout
        // leaves its field null.
        AfterViews();
    }

    private void injectExtras_() {
        // Only keys present in the Bundle are copied; absent keys, or no extras at all, leave
        // deviceName and From at their current values.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(DEVICE_NAME_EXTRA)) {
                deviceName = extras_.getString(DEVICE_NAME_EXTRA);
            }
            if (extras_.containsKey(FROM_EXTRA)) {
                From = extras_.getInt(FROM_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // The new Intent's extras are read into the fields, but AfterViews is not run again.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<FetalHeartMainActivity_ .IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, FetalHeartMainActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the context, while the fragment itself is
            // kept so that startForResult can launch through it.
            super(fragment.getActivity(), FetalHeartMainActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The fragment is tried first, then an Activity context with the builder's last
            // options. A plain Context cannot receive a result, so it starts normally and
            // requestCode is dropped.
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
         * Stores the name under DEVICE_NAME_EXTRA so that injectExtras_ picks it up in the started
         * activity.
         */
        public FetalHeartMainActivity_ .IntentBuilder_ deviceName(String deviceName) {
            return super.extra(DEVICE_NAME_EXTRA, deviceName);
        }

        public FetalHeartMainActivity_ .IntentBuilder_ From(int From) {
            return super.extra(FROM_EXTRA, From);
        }

    }

}
