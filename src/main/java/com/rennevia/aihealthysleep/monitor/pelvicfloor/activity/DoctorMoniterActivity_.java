/*
 * Extends DoctorMoniterActivity to fill its fields from the launching intent, bind its layout
 * views and defer several of its methods onto the main thread. onCreate injects the extras before
 * the superclass onCreate runs. Setting the layout then triggers onViewChanged, which looks up the
 * views, attaches click handlers and finally calls AfterViews. The nested IntentBuilder_ writes
 * extras under the same keys that injectExtras_ reads back. The overrides of Animation,
 * sendTreatmentSet, getDataFile, Back, setTimeNunber and updataUi do not run the superclass body
 * at once; each queues it on the main thread after a fixed delay and returns immediately.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.db.bean.ChooseTreatmentInfo;
import com.rennevia.aihealthysleep.main.widget.BottomView_;
import com.rennevia.aihealthysleep.main.widget.CirclePercentViewNew;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.bean.DoctorPlanInfoNew;
import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DoctorMoniterActivity_
        extends DoctorMoniterActivity
        implements HasViews, OnViewChangedListener {

    /**
     * These keys are shared by the builder setters and injectExtras_, so changing one side without
     * the other leaves the matching field unset on launch.
     */
    public final static String M_CHOOSE_TREATMENT_INFO_EXTRA = "mChooseTreatmentInfo";
    public final static String M_DOCTOR_PLAN_INFO_NEW_EXTRA = "mDoctorPlanInfoNew";
    public final static String STRENGTH_LIST_EXTRA = "strengthList";
    /**
     * This notifier belongs to this activity: onViewChanged is registered on it during init_, and
     * every setContentView call fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The registration in init_ goes to whichever notifier is current, so this activity's
        // notifier is swapped in first and the previous one is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are injected before super.onCreate, so the superclass onCreate already sees
        // mChooseTreatmentInfo, mDoctorPlanInfoNew and strengthList, but no view fields are bound
        // yet at that point.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last fires the notifier, so view binding and AfterViews happen only
        // after the superclass onCreate has returned.
        setContentView(R.layout.activity_doctor_moniter);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // This cast is unchecked, so a view whose type differs from the field it is assigned to
        // fails with a ClassCastException at that assignment in onViewChanged.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Every overload re-runs onViewChanged, so calling setContentView again rebinds all views,
     * attaches fresh click listeners and calls AfterViews a second time.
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the current layout leaves the matching field null, and the null
        // checks below then skip attaching a listener to it.
        mlottieAnimationView = hasViews.internalFindViewById(R.id.mlottieAnimationView);
        iv_strengthAdd = hasViews.internalFindViewById(R.id.iv_strengthAdd);
        iv_strengthReduce = hasViews.internalFindViewById(R.id.iv_strengthReduce);
        tv_strength = hasViews.internalFindViewById(R.id.tv_strength);
        tv_treatmentTime = hasViews.internalFindViewById(R.id.tv_treatmentTime);
        tv_Percentage = hasViews.internalFindViewById(R.id.tv_Percentage);
        tv_action = hasViews.internalFindViewById(R.id.tv_action);
        tv_nowTime = hasViews.internalFindViewById(R.id.tv_nowTime);
        tv_totalTime = hasViews.internalFindViewById(R.id.tv_totalTime);
        tv_tips = hasViews.internalFindViewById(R.id.tv_tips);
        ll_tips = hasViews.internalFindViewById(R.id.ll_tips);
        cp_time = hasViews.internalFindViewById(R.id.cp_time);
        sbProgress = hasViews.internalFindViewById(R.id.sbProgress);
        iv_notice = hasViews.internalFindViewById(R.id.iv_notice);
        bv_start = hasViews.internalFindViewById(R.id.bv_start);
        bv_pause = hasViews.internalFindViewById(R.id.bv_pause);
        bv_end = hasViews.internalFindViewById(R.id.bv_end);

        // All five buttons route to the same Clicks method, passing the clicked view.
        if (iv_strengthAdd != null) {
            iv_strengthAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DoctorMoniterActivity_.this.Clicks(view);
                }
            });
        }
        if (iv_strengthReduce != null) {
            iv_strengthReduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DoctorMoniterActivity_.this.Clicks(view);
                }
            });
        }
        if (bv_start != null) {
            bv_start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DoctorMoniterActivity_.this.Clicks(view);
                }
            });
        }
        if (bv_pause != null) {
            bv_pause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DoctorMoniterActivity_.this.Clicks(view);
                }
            });
        }
        if (bv_end != null) {
            bv_end.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DoctorMoniterActivity_.this.Clicks(view);
                }
            });
        }
        // AfterViews runs only after every field above has been assigned, though possibly to null.
        AfterViews();
    }

    private void injectExtras_() {
        // If the extras bundle is missing, all three fields stay as they are. Within a bundle,
        // only keys that are present overwrite a field, so a key absent from a later intent keeps
        // its earlier value.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(M_CHOOSE_TREATMENT_INFO_EXTRA)) {
                mChooseTreatmentInfo = ((ChooseTreatmentInfo) extras_.getParcelable(M_CHOOSE_TREATMENT_INFO_EXTRA));
            }
            if (extras_.containsKey(M_DOCTOR_PLAN_INFO_NEW_EXTRA)) {
                mDoctorPlanInfoNew = ((DoctorPlanInfoNew) extras_.getParcelable(M_DOCTOR_PLAN_INFO_NEW_EXTRA));
            }
            if (extras_.containsKey(STRENGTH_LIST_EXTRA)) {
                // This reads the same Integer ArrayList that the builder's strengthList setter
                // stores.
                strengthList = extras_.getIntegerArrayList(STRENGTH_LIST_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading the extras here lets a new intent passed to setIntent update the three
        // fields. The views are not rebound.
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        /**
         * This is set only by the Fragment constructor. When it is present, startForResult
         * launches through the fragment so the fragment receives the result.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DoctorMoniterActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context for building the intent.
            super(fragment.getActivity(), DoctorMoniterActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                // Without a fragment, an Activity context launches for a result with any options
                // held in lastOptions. Any other context uses a plain startActivity, so
                // requestCode is dropped and no result comes back.
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Each setter stores one extra under its shared key and returns this builder, so calls can
         * be chained before the launch.
         */
        public IntentBuilder_ mChooseTreatmentInfo(ChooseTreatmentInfo mChooseTreatmentInfo) {
            return super.extra(M_CHOOSE_TREATMENT_INFO_EXTRA, mChooseTreatmentInfo);
        }

        public IntentBuilder_ mDoctorPlanInfoNew(DoctorPlanInfoNew mDoctorPlanInfoNew) {
            return super.extra(M_DOCTOR_PLAN_INFO_NEW_EXTRA, mDoctorPlanInfoNew);
        }

        public IntentBuilder_ strengthList(ArrayList<Integer> strengthList) {
            return super.extra(STRENGTH_LIST_EXTRA, strengthList);
        }
    }

    @Override
    void Animation(final boolean actionAnimat) {
        // Even with delay 0 the superclass body is queued on the main thread instead of running
        // inline, so a caller on any thread returns before the animation changes.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                DoctorMoniterActivity_.super.Animation(actionAnimat);
            }
        }, 0L);
    }

    @Override
    void sendTreatmentSet(final byte cmd) {
        // The cmd byte is captured in the task, and each call queues its own run 500 ms later.
        // Several quick calls therefore all reach the superclass, in call order.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                DoctorMoniterActivity_.super.sendTreatmentSet(cmd);
            }
        }, 500L);
    }

    @Override
    void getDataFile() {
        // This runs 1000 ms later under the activity's task id, so it can be cancelled by that id
        // before it fires.
        UiThreadExecutor.runTask("DoctorMoniterActivity", new Runnable() {
            @Override
            public void run() {
                DoctorMoniterActivity_.super.getDataFile();
            }
        }, 1000L);
    }

    @Override
    public void Back() {
        // Runs 3000 ms later under the id "DoctorMoniterActivity", so the pending run can be
        // cancelled by that id, like getDataFile and setTimeNunber. The other tasks here have the
        // empty id.
        UiThreadExecutor.runTask("DoctorMoniterActivity", new Runnable() {
            @Override
            public void run() {
                DoctorMoniterActivity_.super.Back();
            }
        }, 3000L);
    }

    @Override
    void setTimeNunber(final int Type) {
        // Like getDataFile, each call schedules exactly one run of the superclass body 1000 ms
        // later under the same id, carrying Type unchanged.
        UiThreadExecutor.runTask("DoctorMoniterActivity", new Runnable() {
            @Override
            public void run() {
                DoctorMoniterActivity_.super.setTimeNunber(Type);
            }
        }, 1000L);
    }

    @Override
    void updataUi() {
        // This is queued with no delay and the empty id, so the superclass update runs on the main
        // thread even when updataUi is called from another thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                DoctorMoniterActivity_.super.updataUi();
            }
        }, 0L);
    }
}
