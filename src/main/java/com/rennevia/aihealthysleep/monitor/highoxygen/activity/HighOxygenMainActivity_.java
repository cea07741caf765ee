/*
 * Subclass of HighOxygenMainActivity that fills in the view fields and the launch flag its base
 * class declares, then starts the base setup. During onCreate it briefly installs its own
 * OnViewChangedNotifier, registers itself with it and reads the "isMonitor" boolean extra. It then
 * runs the base onCreate, restores the previous notifier and sets the layout. Each setContentView
 * overload fires the notifier, which calls onViewChanged to look up fl_content and ll_belowButton
 * and then run AfterViews. The nested IntentBuilder_ builds launch intents that carry the flag.
 */
package com.rennevia.aihealthysleep.monitor.highoxygen.activity;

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

public final class HighOxygenMainActivity_ extends HighOxygenMainActivity implements HasViews, OnViewChangedListener {

    public final static String IS_MONITOR_EXTRA = "isMonitor"
    ;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, so registerOnViewChangedListener
        // inside init_ attaches to this activity's notifier; the old one is put back right after
        // the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are read before the base onCreate and before the layout is set, so isMonitor is
        // already set when AfterViews runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here goes through the override below, which triggers onViewChanged
        // and so AfterViews; views are only looked up after this call.
        setContentView(R.layout.activity_high_oxygen_main);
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

    public static HighOxygenMainActivity_.IntentBuilder_ intent(Context context) {
        return new HighOxygenMainActivity_.IntentBuilder_(context);
    }

    public static HighOxygenMainActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new HighOxygenMainActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        fl_content = hasViews.internalFindViewById(R.id.fl_content);
        ll_belowButton = hasViews.internalFindViewById(R.id.ll_belowButton);
        AfterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras, or no "isMonitor" key, isMonitor keeps whatever value the base class
        // gives it.
        if (extras_!= null) {
            if (extras_.containsKey(IS_MONITOR_EXTRA)) {
                isMonitor = extras_.getBoolean(IS_MONITOR_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads extras whenever the intent is replaced, so isMonitor follows the new intent;
        // views are not looked up again.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<HighOxygenMainActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, HighOxygenMainActivity_.class);
        }

        public IntentBuilder_(Fragment fragmentSupport) {
            super(fragmentSupport.getActivity(), HighOxygenMainActivity_.class);
            fragmentSupport_ = fragmentSupport;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment launch goes through the fragment so the result returns to it; otherwise
            // an Activity context starts for result with any options given. A plain Context cannot
            // receive a result, so the requestCode is dropped there.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public HighOxygenMainActivity_.IntentBuilder_ isMonitor(boolean isMonitor) {
            // Stored under the same key that injectExtras_ reads.
            return super.extra(IS_MONITOR_EXTRA, isMonitor);
        }

    }

}
