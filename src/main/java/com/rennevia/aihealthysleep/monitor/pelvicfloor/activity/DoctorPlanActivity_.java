/*
 * AndroidAnnotations uses this subclass to apply DoctorPlanActivity's annotations. It reads the
 * mChooseTreatmentInfo extra, binds views and click handlers, runs AfterViews, and moves initView
 * onto the UI thread. During onCreate it installs its own OnViewChangedNotifier, registers itself
 * and restores the previous notifier. The setContentView overrides then notify it, which calls
 * onViewChanged to look up every view before AfterViews. The nested IntentBuilder_ starts the
 * screen from a Context or a Fragment with the extra attached.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.db.bean.ChooseTreatmentInfo;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.bean.DoctorPlanInfoNew;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DoctorPlanActivity_ extends DoctorPlanActivity
    implements HasViews, OnViewChangedListener
{

    public final static String M_CHOOSE_TREATMENT_INFO_EXTRA = "mChooseTreatmentInfo";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are injected before super.onCreate, so the base class already sees them. The
        // notifier swap limits registration to this activity and is undone before the layout is
        // set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here fires onViewChanged, so view binding and AfterViews happen only
        // after super.onCreate.
        setContentView(R.layout.activity_doctor_plan);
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
        // Every setContentView variant notifies listeners, so views are rebound whenever the
        // content is replaced.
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

    public static DoctorPlanActivity_ .IntentBuilder_ intent(Context context) {
        return new DoctorPlanActivity_ .IntentBuilder_(context);
    }

    public static DoctorPlanActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new DoctorPlanActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup yields null when the layout lacks that id. Click handlers are attached only to
        // views that were found.
        lv_content = (ListView) hasViews.internalFindViewById(R.id.lv_content);
        tv_start = (TextView) hasViews.internalFindViewById(R.id.tv_start);
        tv_planNumber = (TextView) hasViews.internalFindViewById(R.id.tv_planNumber);
        tv_NowNumber = (TextView) hasViews.internalFindViewById(R.id.tv_NowNumber);
        tv_PlanTime = (TextView) hasViews.internalFindViewById(R.id.tv_PlanTime);
        tv_planState = (TextView) hasViews.internalFindViewById(R.id.tv_planState);
        tv_newStage = (TextView) hasViews.internalFindViewById(R.id.tv_newStage);
        tv_statueColor = (TextView) hasViews.internalFindViewById(R.id.tv_statueColor);
        tv_process = (TextView) hasViews.internalFindViewById(R.id.tv_process);
        tv_process2 = (TextView) hasViews.internalFindViewById(R.id.tv_process2);
        iv_process1 = (ImageView) hasViews.internalFindViewById(R.id.iv_process1);
        iv_process2 = (ImageView) hasViews.internalFindViewById(R.id.iv_process2);
        iv_process3 = (ImageView) hasViews.internalFindViewById(R.id.iv_process3);
        pb_speed = (ProgressBar) hasViews.internalFindViewById(R.id.pb_speed);
        View view_ll_details = hasViews.internalFindViewById(R.id.ll_details);
        if (tv_start!= null) {
            tv_start.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    DoctorPlanActivity_.this.tv_start();
                }

            }
            );
        }
        if (view_ll_details!= null) {
            view_ll_details.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    DoctorPlanActivity_.this.ll_details();
                }

            }
            );
        }
        // AfterViews runs last, once every field is bound, because it uses lv_content and the back
        // control.
        AfterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(M_CHOOSE_TREATMENT_INFO_EXTRA)) {
                // The field is replaced only when the key is present, so an intent without it
                // keeps the previous value.
                mChooseTreatmentInfo = ((ChooseTreatmentInfo) extras_.getParcelable(M_CHOOSE_TREATMENT_INFO_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras whenever a new intent is set, so mChooseTreatmentInfo follows the latest
        // intent.
        injectExtras_();
    }

    @Override
    void initView(final DoctorPlanInfoNew mDoctorPlanInfoNew) {
        // Posts the base initView to the UI thread with zero delay, so the view and frame updates
        // from the network callback run there.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DoctorPlanActivity_.super.initView(mDoctorPlanInfoNew);
            }

        }
        , 0L);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, DoctorPlanActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), DoctorPlanActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment starts the activity itself so the result returns to it. Otherwise an
            // Activity context uses startActivityForResult with any stored options, and a plain
            // Context falls back to startActivity, where no result can come back.
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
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
         * Stores the extra under the same key that injectExtras_ reads.
         */
        public IntentBuilder_ mChooseTreatmentInfo(ChooseTreatmentInfo mChooseTreatmentInfo) {
            return super.extra(M_CHOOSE_TREATMENT_INFO_EXTRA, mChooseTreatmentInfo);
        }

    }

}
