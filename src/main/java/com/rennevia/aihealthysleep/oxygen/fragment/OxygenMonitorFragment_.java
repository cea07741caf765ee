/*
 * Binds the monitor screen's widgets and moves its work onto the right thread, using the
 * AndroidAnnotations runtime on top of OxygenMonitorFragment. In onCreate the fragment registers
 * itself with its own notifier, and onCreateView keeps the root view. onViewCreated then fires
 * that notifier, so onViewChanged looks up each widget inside the root, attaches click handlers
 * and calls AfterViews. The overridden display methods post their inherited bodies to
 * UiThreadExecutor, and oxygenData sends its body to BackgroundExecutor. onDestroyView drops every
 * view reference, so later lookups give null until a new view exists.
 */
package com.rennevia.aihealthysleep.oxygen.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.oxygen.widget.ChartView;
import com.rennevia.aihealthysleep.oxygen.widget.ProgressPIView;
import com.rennevia.aihealthysleep.oxygen.widget.ProgressView;
import com.rennevia.aihealthysleep.oxygen.widget.WareformView;
import com.rennevia.data.OxygenInfo;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OxygenMonitorFragment_ extends OxygenMonitorFragment implements HasViews, OnViewChangedListener {

    /**
     * Root view from onCreateView. internalFindViewById searches only inside it, and it is null
     * before onCreateView and after onDestroyView.
     */
    private View contentView_;
    /**
     * Per-instance notifier. onViewChanged runs only when this notifier fires in onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static registration in init_ goes to whichever notifier is current, so this one is
        // swapped in first. The previous one is put back after super.onCreate, which leaves other
        // fragments' notifiers untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null instead of throwing when no root view exists yet, so bindings made too
        // early just come out null.
        return (this.contentView_==null)?null:(T) this.contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(layoutInflater, viewGroup, savedInstanceState);
        // Inflates fragment_monitors, without attaching it to the parent, only when the superclass
        // supplies no view.
        if (contentView_ == null) {
            contentView_ = layoutInflater.inflate(R.layout.fragment_monitors, viewGroup, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root and each bound widget lets the old view tree be released while the
        // fragment instance lives on. The fields are bound again on the next onViewCreated.
        contentView_ = null;
        pr_spo2 = null;
        pr_bpm = null;
        pv_pi = null;
        tv_pulse = null;
        tv_trend = null;
        tv_o2 = null;
        tv_bpm = null;
        tv_PI = null;
        tv_Time = null;
        tv_tips = null;
        mChartViewCompany = null;
        tv_stateTips = null;
        tv_role = null;
        ll_tips = null;
        wfv_pulse = null;
        mChartView = null;
        iv_heat = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated so the view tree exists when widgets are looked up.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static OxygenMonitorFragment_.FragmentBuilder_ builder() {
        return new OxygenMonitorFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast assumes the layout declares that id with the matching widget type. An id the
        // layout lacks leaves the field null.
        pr_spo2 = ((ProgressView) hasViews.internalFindViewById(R.id.pr_spo2));
        pr_bpm = ((ProgressView) hasViews.internalFindViewById(R.id.pr_bpm));
        pv_pi = ((ProgressPIView) hasViews.internalFindViewById(R.id.pv_pi));
        tv_pulse = ((TextView) hasViews.internalFindViewById(R.id.tv_pulse));
        tv_trend = ((TextView) hasViews.internalFindViewById(R.id.tv_trend));
        tv_o2 = ((TextView) hasViews.internalFindViewById(R.id.tv_o2));
        tv_bpm = ((TextView) hasViews.internalFindViewById(R.id.tv_bpm));
        tv_PI = ((TextView) hasViews.internalFindViewById(R.id.tv_PI));
        tv_Time = ((TextView) hasViews.internalFindViewById(R.id.tv_Time));
        tv_tips = ((TextView) hasViews.internalFindViewById(R.id.tv_tips));
        mChartViewCompany = ((TextView) hasViews.internalFindViewById(R.id.mChartViewCompany));
        tv_stateTips = ((TextView) hasViews.internalFindViewById(R.id.tv_stateTips));
        tv_role = ((TextView) hasViews.internalFindViewById(R.id.tv_role));
        ll_tips = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_tips));
        wfv_pulse = ((WareformView) hasViews.internalFindViewById(R.id.wfv_pulse));
        mChartView = ((ChartView) hasViews.internalFindViewById(R.id.mChartView));
        iv_heat = ((ImageView) hasViews.internalFindViewById(R.id.iv_heat));
        {
            // All three listeners forward to the same onClicks, which receives the tapped view.
            // Views absent from the layout are skipped.
            View view = hasViews.internalFindViewById(R.id.tv_pulse);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        OxygenMonitorFragment_.this.onClicks(view);
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tv_trend);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        OxygenMonitorFragment_.this.onClicks(view);
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tv_role);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        OxygenMonitorFragment_.this.onClicks(view);
                    }
                });
            }
        }
        // Called last so AfterViews sees every field bound and every listener attached.
        AfterViews();
    }

    @Override
    public void earlyWarningFromRole() {
        // Posts the inherited body to the main thread with no delay and an empty id, so it runs
        // from the main looper rather than inline on the caller's thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                OxygenMonitorFragment_.super.earlyWarningFromRole();
            }
        }, 0L);
    }

    @Override
    public void showData(final OxygenInfo oxygeninfo) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                OxygenMonitorFragment_.super.showData(oxygeninfo);
            }
        }, 0L);
    }

    @Override
    public void initCharViewData() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                OxygenMonitorFragment_.super.initCharViewData();
            }
        }, 0L);
    }

    @Override
    public void saveLoad(final boolean isMonitor) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                OxygenMonitorFragment_.super.saveLoad(isMonitor);
            }
        }, 0L);
    }

    @Override
    void set() {
        // Same main-thread hand-off but delayed by 2000 ms, so the inherited set body runs about
        // two seconds after the call.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                OxygenMonitorFragment_.super.set();
            }
        }, 2000L);
    }

    @Override
    public void stateJudge() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                OxygenMonitorFragment_.super.stateJudge();
            }
        }, 0L);
    }

    @Override
    void oxygenData() {
        // Runs the inherited body on a BackgroundExecutor worker thread. Any Throwable it raises
        // goes to the default uncaught-exception handler instead of being dropped inside the
        // executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    OxygenMonitorFragment_.super.oxygenData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_ extends FragmentBuilder<OxygenMonitorFragment_.FragmentBuilder_, OxygenMonitorFragment> {


        @Override
        public OxygenMonitorFragment build() {
            // Creates the subclass so its bindings and thread wrappers apply, copies the builder's
            // argument bundle into it, and returns it typed as the base fragment.
            OxygenMonitorFragment_ fragment_ = new OxygenMonitorFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
