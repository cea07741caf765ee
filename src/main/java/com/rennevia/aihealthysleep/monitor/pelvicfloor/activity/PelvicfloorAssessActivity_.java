/*
 * Sets up the pelvic floor assessment screen. The int extra treatmentTitle is read from the
 * launching intent, the layout is inflated, the banner and start button fields are bound, and
 * AfterViews runs last. View binding happens in onViewChanged, which the notifier set up in
 * onCreate calls after each setContentView. The nested builder puts treatmentTitle into the intent
 * and starts the screen from a Context or a support Fragment, with or without a result.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.rennevia.aihealthysleep.R;
import com.youth.banner.Banner;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that reads the treatmentTitle extra, binds the banner and the start button, and then
 * runs AfterViews.
 */
public final class PelvicfloorAssessActivity_ extends PelvicfloorAssessActivity implements HasViews, OnViewChangedListener {

    /**
     * The builder's treatmentTitle method and injectExtras_ both use this key; changing it on one
     * side only leaves the field unset.
     */
    public static final String TREATMENT_TITLE_EXTRA = "treatmentTitle";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the registration in init_ attach this activity to its own notifier; the
        // earlier notifier is put back right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are injected before super.onCreate, so treatmentTitle is set before AfterViews.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here triggers onViewChanged, which binds the views and then runs AfterViews.
        setContentView(R.layout.activity_pelvic_floor_assess);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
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

    public static PelvicfloorAssessActivity_.IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static PelvicfloorAssessActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are bound before AfterViews so it can use them; if the layout has no tv_start
        // view, no click listener is set.
        banner_propaganda = ((Banner) hasViews.internalFindViewById(R.id.banner_propaganda));
        tv_start = ((TextView) hasViews.internalFindViewById(R.id.tv_start));
        if (tv_start != null) {
            tv_start.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // A tap on the start button runs the base class's tv_start handler.
                    PelvicfloorAssessActivity_.this.tv_start();
                }
            });
        }
        AfterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(TREATMENT_TITLE_EXTRA)) {
                // Without the key, the field keeps the value it already had. Bundle.getInt returns
                // 0 when the key holds a value that is not an int.
                treatmentTitle = extras_.getInt(TREATMENT_TITLE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Replacing the intent reads treatmentTitle again, but AfterViews is not rerun here, so
        // only later reads of the field see the new value.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<PelvicfloorAssessActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PelvicfloorAssessActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PelvicfloorAssessActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Fragment first, then an Activity context with the builder's options, else a plain
            // start that drops the request code.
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
         * Returns the builder so more extras or options can be chained before start or
         * startForResult.
         */
        public PelvicfloorAssessActivity_.IntentBuilder_ treatmentTitle(int treatmentTitle) {
            return super.extra(TREATMENT_TITLE_EXTRA, treatmentTitle);
        }
    }
}
