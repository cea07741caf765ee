/*
 * Subclasses TrainingPhaseActivity with AndroidAnnotations wiring: it reads the treatment info
 * extra, inflates activity_training_phase, binds the title, pager and indicator fields, hooks the
 * left icon to iv_leftIcon and then calls AfterViews. The extra is injected in init_ before the
 * superclass onCreate, and binding happens only when setContentView fires onViewChangedNotifier_,
 * so AfterViews runs with artmonitor, the treatment info and the views all in place.
 * IntentBuilder_ builds the launch Intent under the same key injectExtras_ reads and chooses how
 * to start for a result.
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
import com.rennevia.aihealthysleep.main.db.bean.ChooseTreatmentInfo;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.widget.ViewPagerIndicator;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TrainingPhaseActivity_
    extends TrainingPhaseActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Shared by IntentBuilder_ and injectExtras_; AfterViews reads the injected
     * mChooseTreatmentInfo through ToItemFragment.
     */
    public final static String M_CHOOSE_TREATMENT_INFO_EXTRA = "mChooseTreatmentInfo";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Temporarily installs this instance's notifier so init_ registers the listener on it; the
        // previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflation fires onViewChanged, so AfterViews runs here, after the superclass onCreate
        // has created artmonitor.
        setContentView(R.layout.activity_training_phase);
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
        // Each setContentView overload notifies, so replacing the layout rebinds the fields and
        // runs AfterViews again.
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

    public static TrainingPhaseActivity_.IntentBuilder_ intent(Context context) {
        return new TrainingPhaseActivity_.IntentBuilder_(context);
    }

    public static TrainingPhaseActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new TrainingPhaseActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields become null when their id is absent from the inflated layout.
        text_ti = ((TextView) hasViews.internalFindViewById(R.id.text_ti));
        viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.viewPager));
        vp_idt = ((ViewPagerIndicator) hasViews.internalFindViewById(R.id.vp_idt));
        // The left icon is only given a click listener, not stored in a field, and it gets none
        // when the id is missing.
        View view_iv_leftIcon = hasViews.internalFindViewById(R.id.iv_leftIcon);
        if (view_iv_leftIcon!= null) {
            view_iv_leftIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    TrainingPhaseActivity_.this.iv_leftIcon();
                }

            }
            );
        }
        // Runs after all three fields are bound, since AfterViews dereferences text_ti, viewPager
        // and vp_idt.
        AfterViews();
    }

    private void injectExtras_() {
        // The field changes only when the key exists; otherwise it keeps its earlier value.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(M_CHOOSE_TREATMENT_INFO_EXTRA)) {
                mChooseTreatmentInfo = ((ChooseTreatmentInfo) extras_.getParcelable(M_CHOOSE_TREATMENT_INFO_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Replacing the Intent re-injects the treatment info from the new extras.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<TrainingPhaseActivity_.IntentBuilder_>
    {

        /**
         * Non-null only for the Fragment constructor; it decides where the result is delivered.
         */
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, TrainingPhaseActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), TrainingPhaseActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment receives the result itself; an Activity context uses ActivityCompat with
            // lastOptions; any other context starts without a result and ignores requestCode.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            }  else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                }  else {
                    context.startActivity(intent);
                }
            }
            // Lets callers chain a transition after the start.
            return new PostActivityStarter(context);
        }

        /**
         * Stores the info as a Parcelable extra under the key injectExtras_ looks up.
         */
        public TrainingPhaseActivity_.IntentBuilder_ mChooseTreatmentInfo(ChooseTreatmentInfo mChooseTreatmentInfo) {
            return super.extra(M_CHOOSE_TREATMENT_INFO_EXTRA, mChooseTreatmentInfo);
        }

    }

}
