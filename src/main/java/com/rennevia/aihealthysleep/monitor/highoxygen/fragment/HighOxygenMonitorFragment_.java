/*
 * Binds the views of a high-oxygen monitor screen into the fields of HighOxygenMonitorFragment and
 * moves some of its display methods onto the main thread, using the AndroidAnnotations runtime.
 * onCreate registers this fragment with its own OnViewChangedNotifier, and onCreateView keeps the
 * root view. onViewCreated then fires that notifier, which calls onViewChanged to look up each
 * view by id, attach the click handlers and finally run AfterViews. onDestroyView drops the root
 * and every bound view, so the fields hold views only between onViewChanged and onDestroyView.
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
import com.rennevia.aihealthysleep.oxygen.widget.ChartView;
import com.rennevia.aihealthysleep.oxygen.widget.WareformView;
import com.rennevia.data.OxygenInfo;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HighOxygenMonitorFragment_ extends HighOxygenMonitorFragment implements HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier slot is static. Installing this instance's notifier first makes the
        // registration in init_, and any made inside super.onCreate, land on it. Restoring the
        // previous notifier afterwards leaves the slot as the caller had it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Gives null before onCreateView stores a root or after onDestroyView clears it, so
        // lookups made then return null instead of throwing.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return (T) view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class may supply its own root. Only a null result falls back to this screen's
        // layout, which is inflated with attachToRoot false because the fragment machinery adds
        // the returned view to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_highoxygenmonitor, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these references lets the old view hierarchy be collected while the fragment
        // instance lives on.
        contentView_ = null;
        tv_o2 = null;
        tv_bpm = null;
        tv_PI = null;
        tv_tips = null;
        mChartViewCompany = null;
        tv_trend = null;
        tv_pulse = null;
        tv_Altitude = null;
        tv_Time = null;
        tv_stateTips = null;
        mChartView = null;
        wfv_pulse = null;
        ll_tips = null;
        iv_heat = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged after the base class has handled the new view, so the fields are
        // bound only once the hierarchy exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tv_o2 = (TextView) hasViews.internalFindViewById(R.id.tv_o2);
        tv_bpm = (TextView) hasViews.internalFindViewById(R.id.tv_bpm);
        tv_PI = (TextView) hasViews.internalFindViewById(R.id.tv_PI);
        tv_tips = (TextView) hasViews.internalFindViewById(R.id.tv_tips);
        mChartViewCompany = (TextView) hasViews.internalFindViewById(R.id.mChartViewCompany);
        tv_trend = (TextView) hasViews.internalFindViewById(R.id.tv_trend);
        tv_pulse = (TextView) hasViews.internalFindViewById(R.id.tv_pulse);
        tv_Altitude = (TextView) hasViews.internalFindViewById(R.id.tv_Altitude);
        tv_Time = (TextView) hasViews.internalFindViewById(R.id.tv_Time);
        tv_stateTips = (TextView) hasViews.internalFindViewById(R.id.tv_stateTips);
        mChartView = (ChartView) hasViews.internalFindViewById(R.id.mChartView);
        wfv_pulse = (WareformView) hasViews.internalFindViewById(R.id.wfv_pulse);
        ll_tips = (LinearLayout) hasViews.internalFindViewById(R.id.ll_tips);
        iv_heat = (ImageView) hasViews.internalFindViewById(R.id.iv_heat);
        // A layout without this id leaves the field null, so the listener is skipped rather than
        // throwing. Both labels pass the clicked view to onClicks.
        if (tv_pulse != null) {
            tv_pulse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HighOxygenMonitorFragment_.this.onClicks(view);
                }
            });
        }
        if (tv_trend != null) {
            tv_trend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HighOxygenMonitorFragment_.this.onClicks(view);
                }
            });
        }
        // Called last, so AfterViews sees every field above already bound and both listeners in
        // place.
        AfterViews();
    }

    @Override
    public void initCharViewData() {
        // Queues the base method on the main thread with no delay. It runs after this call has
        // returned, so callers on other threads can trigger view updates.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HighOxygenMonitorFragment_.super.initCharViewData();
            }
        }, 0);
    }

    @Override
    public void showData(final OxygenInfo entity) {
        // entity is final so the queued task can capture it. The same OxygenInfo object is shown
        // when the task runs, so changes made to it in between are seen.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HighOxygenMonitorFragment_.super.showData(entity);
            }
        }, 0);
    }

    @Override
    public void saveLoad() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HighOxygenMonitorFragment_.super.saveLoad();
            }
        }, 0);
    }

    @Override
    public void stateJudge() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HighOxygenMonitorFragment_.super.stateJudge();
            }
        }, 0);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, HighOxygenMonitorFragment> {

        @Override
        public HighOxygenMonitorFragment build() {
            // Creates this subclass rather than the base type, so view binding and main-thread
            // routing are in effect. args holds whatever was put on the builder.
            HighOxygenMonitorFragment_ fragment_ = new HighOxygenMonitorFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
