/*
 * Subclass of ChooseTreatmentActivity that copies the intent extras into treatmentTitle and
 * treatmentId, binds the three views by id, then calls AfterViews, and offers a builder that
 * starts the screen with those extras. In onCreate the extras are read before super.onCreate, and
 * the layout is set after it. setContentView notifies onViewChanged, which finds the views and
 * runs AfterViews, so both extras and views are ready by then.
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
import androidx.viewpager.widget.ViewPager;

import com.rennevia.aihealthysleep.R;
import com.google.android.material.tabs.TabLayout;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChooseTreatmentActivity_
    extends ChooseTreatmentActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys match the field names; callers must set them through IntentBuilder_ or with the
     * same strings.
     */
    public final static String TREATMENT_TITLE_EXTRA = "treatmentTitle";
    public final static String TREATMENT_ID_EXTRA = "treatmentId";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is current during init_, so registerOnViewChangedListener
        // attaches this activity to it. The previous notifier is put back right after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here fires onViewChanged and so AfterViews. The DAO helpers created
        // in super.onCreate already exist at that point.
        setContentView(R.layout.activity_choose_treatment);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Every setContentView overload notifies, so any layout change rebinds the views and runs
     * AfterViews again.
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

    public static ChooseTreatmentActivity_.IntentBuilder_ intent(Context context) {
        return new ChooseTreatmentActivity_.IntentBuilder_(context);
    }

    public static ChooseTreatmentActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ChooseTreatmentActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tb_title = ((TabLayout) hasViews.internalFindViewById(R.id.tb_title));
        vp_content = ((ViewPager) hasViews.internalFindViewById(R.id.vp_content));
        text_ti = ((TextView) hasViews.internalFindViewById(R.id.text_ti));
        AfterViews();
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A new intent re-reads the extras. Keys missing from it leave the fields at their old
        // values.
        super.setIntent(newIntent);
        injectExtras_();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras bundle or a missing key, the field keeps its prior value, which is 0 on
        // first creation.
        if (extras_!= null) {
            if (extras_.containsKey(TREATMENT_TITLE_EXTRA)) {
                treatmentTitle = extras_.getInt(TREATMENT_TITLE_EXTRA);
            }
            if (extras_.containsKey(TREATMENT_ID_EXTRA)) {
                treatmentId = extras_.getInt(TREATMENT_ID_EXTRA);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ChooseTreatmentActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ChooseTreatmentActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The context is taken from fragment.getActivity(), so the fragment must be attached
            // when the builder is made.
            super(fragment.getActivity(), ChooseTreatmentActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment starter gets the result in that fragment, and an Activity context gets it
            // in the activity. Any other context cannot receive results, so it falls back to a
            // plain start and requestCode is dropped.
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

        /**
         * Each setter stores one int extra under its key and returns the builder for chaining.
         */
        public ChooseTreatmentActivity_.IntentBuilder_ treatmentTitle(int treatmentTitle) {
            return super.extra(TREATMENT_TITLE_EXTRA, treatmentTitle);
        }

        public ChooseTreatmentActivity_.IntentBuilder_ treatmentId(int treatmentId) {
            return super.extra(TREATMENT_ID_EXTRA, treatmentId);
        }

    }

}
