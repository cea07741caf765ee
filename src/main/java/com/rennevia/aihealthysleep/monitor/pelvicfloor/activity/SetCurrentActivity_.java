/*
 * Binds the screen's views, its click handler and its intent extras for SetCurrentActivity, and
 * offers a builder that starts it. onCreate injects the extras before calling super.
 * setContentView then fires the view-changed notifier, whose onViewChanged looks up the views,
 * attaches the finish handler and finally calls AfterViews. That order matters because AfterViews
 * reads both extras and all three views.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.db.bean.ChooseTreatmentInfo;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.bean.DoctorPlanInfoNew;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SetCurrentActivity_ extends SetCurrentActivity implements HasViews, OnViewChangedListener {

    public static final String M_CHOOSE_TREATMENT_INFO_EXTRA = "mChooseTreatmentInfo";
    public static final String M_DOCTOR_PLAN_INFO_NEW_EXTRA = "mDoctorPlanInfoNew";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * This activity's notifier is made current only around super.onCreate, and the previous one is
     * put back afterwards. setContentView comes last, so views are bound only after the base class
     * has done its own setup.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_set_current);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers on the notifier made current in onCreate, which is why init_ runs between the
        // two replaceNotifier calls.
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

    public static SetCurrentActivity_.IntentBuilder_ intent(Context context) {
        return new SetCurrentActivity_.IntentBuilder_(context);
    }

    public static SetCurrentActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SetCurrentActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves its field null; only the finish button is checked before use.
        lv_Current = ((RecyclerView) hasViews.internalFindViewById(R.id.lv_Current));
        tv_title = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        ll_tips = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_tips));
        View view_tv_finishSet = hasViews.internalFindViewById(R.id.tv_finishSet);
        if (view_tv_finishSet != null) {
            view_tv_finishSet.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SetCurrentActivity_.this.tv_finishSet();
                }
            });
        }
        // Called last, so AfterViews sees every bound view.
        AfterViews();
    }

    /**
     * A missing key leaves its field unchanged, which is null on first launch, and AfterViews
     * would then fail when it dereferences that field.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(M_CHOOSE_TREATMENT_INFO_EXTRA)) {
                mChooseTreatmentInfo = ((ChooseTreatmentInfo) extras_.getParcelable(M_CHOOSE_TREATMENT_INFO_EXTRA));
            }
            if (extras_.containsKey(M_DOCTOR_PLAN_INFO_NEW_EXTRA)) {
                mDoctorPlanInfoNew = ((DoctorPlanInfoNew) extras_.getParcelable(M_DOCTOR_PLAN_INFO_NEW_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<SetCurrentActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SetCurrentActivity_.class);
        }

        /**
         * Uses the fragment's host activity as context and keeps the fragment so results return to
         * it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SetCurrentActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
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
         * AfterViews needs both extras, so callers should set this one and mDoctorPlanInfoNew.
         */
        public SetCurrentActivity_.IntentBuilder_ mChooseTreatmentInfo(ChooseTreatmentInfo mChooseTreatmentInfo) {
            return super.extra(M_CHOOSE_TREATMENT_INFO_EXTRA, mChooseTreatmentInfo);
        }

        public SetCurrentActivity_.IntentBuilder_ mDoctorPlanInfoNew(DoctorPlanInfoNew mDoctorPlanInfoNew) {
            return super.extra(M_DOCTOR_PLAN_INFO_NEW_EXTRA, mDoctorPlanInfoNew);
        }

    }

}
