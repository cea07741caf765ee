/*
 * Wires up the plan details screen at runtime by subclassing PlanDetailsActivity. It copies the
 * DoctorPlanInfoNew extra into the parent before the parent's onCreate, then inflates the layout
 * so the notifier callback binds the list and four counters and calls AfterViews. Unlike the other
 * two generated screens, no method is deferred to the UI thread here. A nested builder creates the
 * launch Intent with the key injectExtras_ reads.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.bean.DoctorPlanInfoNew;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PlanDetailsActivity_
    extends PlanDetailsActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Key shared by the builder setter and injectExtras_; the parent's AfterViews needs the value
     * it carries to be present.
     */
    public final static String M_DOCTOR_PLAN_INFO_NEW_EXTRA = "mDoctorPlanInfoNew";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current so the listener registered in init_ attaches
        // here; the previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Injection happens before super.onCreate and well before AfterViews, so the plan object
        // is in place when the counters are filled.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers onViewChanged, which binds views and runs AfterViews right away, inside
        // onCreate.
        setContentView(R.layout.activity_plan_details);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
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
    public void setContentView(View view, android.view.ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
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
        // Views are cast with no null check; a missing id leaves its field null, and AfterViews
        // then fails when it sets text on it.
        lv_PlanDetails = ((ListView) hasViews.internalFindViewById(R.id.lv_PlanDetails));
        tv_Total = ((TextView) hasViews.internalFindViewById(R.id.tv_Total));
        tv_endNumber = ((TextView) hasViews.internalFindViewById(R.id.tv_endNumber));
        tv_undoneNumber = ((TextView) hasViews.internalFindViewById(R.id.tv_undoneNumber));
        tv_Proportion = ((TextView) hasViews.internalFindViewById(R.id.tv_Proportion));
        // Called only after all five views are bound, since AfterViews writes to every one of
        // them.
        AfterViews();
    }

    private void injectExtras_() {
        // A missing bundle or key leaves mDoctorPlanInfoNew null.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(M_DOCTOR_PLAN_INFO_NEW_EXTRA)) {
                // Cast to DoctorPlanInfoNew; any other Parcelable type under this key throws
                // ClassCastException.
                mDoctorPlanInfoNew = ((DoctorPlanInfoNew) extras_.getParcelable(M_DOCTOR_PLAN_INFO_NEW_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A new intent replaces mDoctorPlanInfoNew, but the screen keeps showing the old counters
        // and list, because AfterViews does not run again.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PlanDetailsActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        /**
         * Builds the launch Intent; callers set the plan with mDoctorPlanInfoNew(...) before
         * starting.
         */
        public IntentBuilder_(Context context) {
            super(context, PlanDetailsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // fragment.getActivity() becomes the context, so the fragment has to be attached when
            // the builder is made.
            super(fragment.getActivity(), PlanDetailsActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment receives the result itself, and an Activity context starts for result
            // with lastOptions. Any other Context uses plain startActivity, where requestCode is
            // dropped.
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
         * The plan goes in as a Parcelable extra, which the details screen reads back with
         * getParcelable and a cast.
         */
        public PlanDetailsActivity_.IntentBuilder_ mDoctorPlanInfoNew(DoctorPlanInfoNew mDoctorPlanInfoNew) {
            return super.extra(M_DOCTOR_PLAN_INFO_NEW_EXTRA, mDoctorPlanInfoNew);
        }

    }

}
