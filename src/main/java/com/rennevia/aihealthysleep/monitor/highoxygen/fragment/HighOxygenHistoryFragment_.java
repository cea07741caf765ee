/*
 * Subclass that binds HighOxygenHistoryFragment's @ViewById fields and runs its @AfterViews and
 * @UiThread methods through AndroidAnnotations runtime classes. onCreate registers this fragment
 * on its own notifier. onCreateView inflates the layout if the base returns no view, and
 * onViewCreated fires onViewChanged, which looks up the five views in contentView_ and then calls
 * AfterViews. The four @UiThread methods are re-posted through UiThreadExecutor. builder()
 * produces instances of this subclass.
 */
package com.rennevia.aihealthysleep.monitor.highoxygen.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.monitor.highoxygen.widget.AltitudeChart;
import com.rennevia.aihealthysleep.oxygen.widget.ZQListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HighOxygenHistoryFragment_
        extends HighOxygenHistoryFragment
        implements HasViews, OnViewChangedListener {

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so init_ registers on it, then restores the previous
        // notifier after onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when contentView_ is unset.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_highoxygenhistory, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops references to the destroyed view hierarchy; onViewChanged binds the fields again
        // when a new view is created.
        contentView_ = null;
        lv_mlist = null;
        mRefreshLayout = null;
        fl_content = null;
        mAltitudeChart = null;
        iv_gengduo = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        // The base call runs first so mainActivity and the DAO are set before onViewChanged calls
        // AfterViews.
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static HighOxygenHistoryFragment_.FragmentBuilder_ builder() {
        return new HighOxygenHistoryFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        lv_mlist = (ZQListView) hasViews.internalFindViewById(R.id.lv_mlist);
        mRefreshLayout = (SmartRefreshLayout) hasViews.internalFindViewById(R.id.mRefreshLayout);
        fl_content = (FrameLayout) hasViews.internalFindViewById(R.id.fl_content);
        mAltitudeChart = (AltitudeChart) hasViews.internalFindViewById(R.id.mAltitudeChart);
        iv_gengduo = (ImageView) hasViews.internalFindViewById(R.id.iv_gengduo);
        AfterViews();
    }

    @Override
    public void getData() {
        // Queued to the main thread with an empty id and zero delay, then runs the base
        // implementation.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HighOxygenHistoryFragment_.super.getData();
            }
        }, 0L);
    }

    @Override
    public void getDatas() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HighOxygenHistoryFragment_.super.getDatas();
            }
        }, 0L);
    }

    @Override
    public void RefreshChart() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HighOxygenHistoryFragment_.super.RefreshChart();
            }
        }, 0L);
    }

    @Override
    void refreshComplete() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HighOxygenHistoryFragment_.super.refreshComplete();
            }
        }, 0L);
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<HighOxygenHistoryFragment_.FragmentBuilder_, HighOxygenHistoryFragment> {

        @Override
        public HighOxygenHistoryFragment build() {
            // Builds this subclass rather than the base class, so the view binding and main-thread
            // posting above take effect.
            HighOxygenHistoryFragment_ fragment_ = new HighOxygenHistoryFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
