/*
 * Subclass that supplies this screen's layout, finds its views, wires the clicks and moves several
 * calls onto the UI thread. onCreate registers it with its own OnViewChangedNotifier. Once the
 * view exists, onViewCreated notifies it, and onViewChanged looks up the views, binds the three
 * time text views to Clicks and only then calls AfterViews. getData, getSelectData, saveLoadSleep,
 * saveSpLoad, getEXIT and getDataFile are each handed to UiThreadExecutor, the last two with a 50
 * ms delay. FragmentBuilder_ creates instances of this subclass with the builder's arguments.
 */
package com.rennevia.aihealthysleep.oxygen.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.oxygen.widget.ZQListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OxygenHistoryReportFragment_ extends OxygenHistoryReportFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's notifier lets init_ register the listener on it; the
        // previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no root view, so every lookup gives
        // null.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is used if it returns one; otherwise fragment_history_report is
        // inflated without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_history_report, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root and the view fields drops references to the destroyed view;
        // onViewChanged finds them again when a new view is created.
        contentView_ = null;
        lv_mlist = null;
        mRefreshLayout = null;
        fl_content = null;
        tv_timeStop = null;
        tv_timeStart = null;
        tv_query = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        lv_mlist = (ZQListView) hasViews.internalFindViewById(R.id.lv_mlist);
        mRefreshLayout = (SmartRefreshLayout) hasViews.internalFindViewById(R.id.mRefreshLayout);
        fl_content = (FrameLayout) hasViews.internalFindViewById(R.id.fl_content);
        tv_timeStop = (TextView) hasViews.internalFindViewById(R.id.tv_timeStop);
        tv_timeStart = (TextView) hasViews.internalFindViewById(R.id.tv_timeStart);
        tv_query = (TextView) hasViews.internalFindViewById(R.id.tv_query);
        // Each click binding is skipped if the layout lacks that view.
        if (tv_timeStart != null) {
            tv_timeStart.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    OxygenHistoryReportFragment_.this.Clicks(view);
                }
            });
        }
        if (tv_timeStop != null) {
            tv_timeStop.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    OxygenHistoryReportFragment_.this.Clicks(view);
                }
            });
        }
        if (tv_query != null) {
            tv_query.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    OxygenHistoryReportFragment_.this.Clicks(view);
                }
            });
        }
        // AfterViews runs last because it needs lv_mlist, mRefreshLayout and fl_content, which are
        // set above.
        AfterViews();
    }

    @Override
    public void getData() {
        // Runs the parent's query through UiThreadExecutor, since that query changes view
        // visibility and the adapter.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                OxygenHistoryReportFragment_.super.getData();
            }
        }, 0);
    }

    @Override
    void getSelectData() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                OxygenHistoryReportFragment_.super.getSelectData();
            }
        }, 0);
    }

    @Override
    public void saveLoadSleep() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                OxygenHistoryReportFragment_.super.saveLoadSleep();
            }
        }, 0L);
    }

    @Override
    void getEXIT() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                OxygenHistoryReportFragment_.super.getEXIT();
            }
        }, 50L);
    }

    @Override
    public void saveSpLoad() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                OxygenHistoryReportFragment_.super.saveSpLoad();
            }
        }, 0L);
    }

    @Override
    void getDataFile() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                OxygenHistoryReportFragment_.super.getDataFile();
            }
        }, 50L);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, OxygenHistoryReportFragment> {


        @Override
        public OxygenHistoryReportFragment build() {
            OxygenHistoryReportFragment_ fragment_ = new OxygenHistoryReportFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
