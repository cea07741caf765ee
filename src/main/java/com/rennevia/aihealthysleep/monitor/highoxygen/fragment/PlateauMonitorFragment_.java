/*
 * Binds the views of a plateau monitoring and training screen into PlateauMonitorFragment's fields
 * and moves several of its methods onto the main thread through the AndroidAnnotations runtime.
 * onCreate registers this fragment with its own notifier, and onViewCreated fires it.
 * onViewChanged then looks up each view by id, wires five click handlers and finally calls
 * AfterViews. Most of the moved methods are queued with no delay, while GoneTips waits three
 * seconds and Train waits one second. onDestroyView drops the root and all bound views, so the
 * fields hold views only between onViewChanged and onDestroyView, and new instances come from
 * builder().
 */
package com.rennevia.aihealthysleep.monitor.highoxygen.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.monitor.highoxygen.widget.HighChart;
import com.rennevia.aihealthysleep.monitor.highoxygen.widget.chart.HighOxygenChart;
import com.rennevia.aihealthysleep.oxygen.widget.WareformView;
import com.rennevia.data.OxygenInfo;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PlateauMonitorFragment_ extends PlateauMonitorFragment implements HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier slot is static. Swapping in this instance's notifier makes the registration
        // in init_, and any made inside super.onCreate, reach it. Putting the previous notifier
        // back restores the slot for whoever set it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView stores a root and after onDestroyView clears it, so lookups
        // made then return null rather than throwing.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return (T) view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // There is no fallback layout here: the root comes only from the base class. If the base
        // class returns null, every lookup in onViewChanged yields null and no listener is
        // attached.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the root and every bound view lets the destroyed hierarchy be collected while
        // the fragment survives. A later onViewChanged binds them again.
        contentView_ = null;
        text_ti = null;
        tv_Pi = null;
        tv_Time = null;
        tv_Altitude = null;
        tv_O2 = null;
        tv_Bpm = null;
        tv_Location = null;
        tv_TrainTime = null;
        tv_action = null;
        tv_timeTotal = null;
        tv_tips = null;
        tv_stateTips = null;
        iv_leftIcon = null;
        wfv_pulse = null;
        mHighChart = null;
        mHighOxygenChart = null;
        ll_train = null;
        ll_introduce = null;
        bt_train = null;
        bt_oxygen = null;
        tv_trainEnd = null;
        tv_nottrain = null;
        tv_train = null;
        iv_heat = null;
        iv_rightIcon = null;
        v_view = null;
        ll_status = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the base class has handled the view, so the lookups in onViewChanged run
        // against a hierarchy that exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        text_ti = (TextView) hasViews.internalFindViewById(R.id.text_ti);
        tv_Pi = (TextView) hasViews.internalFindViewById(R.id.tv_Pi);
        tv_Time = (TextView) hasViews.internalFindViewById(R.id.tv_Time);
        tv_Altitude = (TextView) hasViews.internalFindViewById(R.id.tv_Altitude);
        tv_O2 = (TextView) hasViews.internalFindViewById(R.id.tv_O2);
        tv_Bpm = (TextView) hasViews.internalFindViewById(R.id.tv_Bpm);
        tv_Location = (TextView) hasViews.internalFindViewById(R.id.tv_Location);
        tv_TrainTime = (TextView) hasViews.internalFindViewById(R.id.tv_TrainTime);
        tv_action = (TextView) hasViews.internalFindViewById(R.id.tv_action);
        tv_timeTotal = (TextView) hasViews.internalFindViewById(R.id.tv_timeTotal);
        tv_tips = (TextView) hasViews.internalFindViewById(R.id.tv_tips);
        tv_stateTips = (TextView) hasViews.internalFindViewById(R.id.tv_stateTips);
        iv_leftIcon = (ImageView) hasViews.internalFindViewById(R.id.iv_leftIcon);
        wfv_pulse = (WareformView) hasViews.internalFindViewById(R.id.wfv_pulse);
        mHighChart = (HighChart) hasViews.internalFindViewById(R.id.mHighChart);
        mHighOxygenChart = (HighOxygenChart) hasViews.internalFindViewById(R.id.mHighOxygenChart);
        ll_train = (LinearLayout) hasViews.internalFindViewById(R.id.ll_train);
        ll_introduce = (LinearLayout) hasViews.internalFindViewById(R.id.ll_introduce);
        bt_train = (TextView) hasViews.internalFindViewById(R.id.bt_train);
        bt_oxygen = (TextView) hasViews.internalFindViewById(R.id.bt_oxygen);
        tv_trainEnd = (TextView) hasViews.internalFindViewById(R.id.tv_trainEnd);
        tv_nottrain = (TextView) hasViews.internalFindViewById(R.id.tv_nottrain);
        tv_train = (TextView) hasViews.internalFindViewById(R.id.tv_train);
        iv_heat = (ImageView) hasViews.internalFindViewById(R.id.iv_heat);
        iv_rightIcon = (ImageView) hasViews.internalFindViewById(R.id.iv_rightIcon);
        // v_view is kept as a plain View, so its lookup needs no cast.
        v_view = hasViews.internalFindViewById(R.id.v_view);
        ll_status = (LinearLayout) hasViews.internalFindViewById(R.id.ll_status);
        // Each listener is attached only when its view was found, so a layout lacking an id is
        // skipped silently. These four views pass the clicked view to the shared Clicks method.
        if (bt_train != null) {
            bt_train.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PlateauMonitorFragment_.this.Clicks(view);
                }
            });
        }
        if (bt_oxygen != null) {
            bt_oxygen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PlateauMonitorFragment_.this.Clicks(view);
                }
            });
        }
        if (tv_trainEnd != null) {
            tv_trainEnd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PlateauMonitorFragment_.this.Clicks(view);
                }
            });
        }
        if (ll_introduce != null) {
            ll_introduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PlateauMonitorFragment_.this.Clicks(view);
                }
            });
        }
        // The right icon calls its own no-argument iv_rightIcon method instead of Clicks.
        if (iv_rightIcon != null) {
            iv_rightIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PlateauMonitorFragment_.this.iv_rightIcon();
                }
            });
        }
        // Runs last, so AfterViews sees every field bound and all five listeners attached.
        AfterViews();
    }

    @Override
    public void initCharViewData() {
        // Queues the base method on the main thread with no delay. It runs after this call
        // returns, which lets callers on other threads update views.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PlateauMonitorFragment_.super.initCharViewData();
            }
        }, 0);
    }

    @Override
    public void stateJudge() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PlateauMonitorFragment_.super.stateJudge();
            }
        }, 0);
    }

    @Override
    void GoneTips() {
        // The delay is in milliseconds, so the base GoneTips runs 3000 ms after this call, on the
        // main thread. Each call queues its own task, so two calls run it twice.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PlateauMonitorFragment_.super.GoneTips();
            }
        }, 3000);
    }

    @Override
    public void showData(final OxygenInfo entity) {
        // entity is final so the queued task can capture it. The object shown is the same
        // reference, so changes made to it before the task runs are visible.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PlateauMonitorFragment_.super.showData(entity);
            }
        }, 0);
    }

    @Override
    public void saveLoad() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PlateauMonitorFragment_.super.saveLoad();
            }
        }, 0);
    }

    @Override
    void Train() {
        // The named task id lets pending Train tasks be dropped together through
        // UiThreadExecutor.cancelAll with this same id. Without a cancel, the base Train runs 1000
        // ms later on the main thread.
        UiThreadExecutor.runTask("PlateauMonitorFragment", new Runnable() {
            @Override
            public void run() {
                PlateauMonitorFragment_.super.Train();
            }
        }, 1000);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, PlateauMonitorFragment> {

        @Override
        public PlateauMonitorFragment build() {
            // Builds this subclass rather than the base type, so binding and main-thread routing
            // apply. args carries whatever was put on the builder.
            PlateauMonitorFragment_ fragment_ = new PlateauMonitorFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
