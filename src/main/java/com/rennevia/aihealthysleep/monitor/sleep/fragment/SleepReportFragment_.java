/*
 * Binds SleepReportFragment's view fields and moves its list-loading calls onto the main thread.
 * onCreate registers this instance with its own OnViewChangedNotifier, and onViewCreated fires
 * that notifier. onViewChanged then looks up the three views by id and calls AfterViews, so the
 * base class works only when created as this type. getData, getDatas and refreshComplete are
 * re-posted through UiThreadExecutor, and the builder creates instances that carry arguments.
 */
package com.rennevia.aihealthysleep.monitor.sleep.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.oxygen.widget.ZQListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SleepReportFragment_
    extends SleepReportFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so that init_ registers the listener on it, not on
        // whichever notifier was current, and then restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView has stored the root view and after onDestroyView has
        // cleared it.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references together with the view, so the fragment does not hold a
        // destroyed hierarchy.
        contentView_ = null;
        lv_mlist = null;
        mRefreshLayout = null;
        fl_content = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which binds the views and runs AfterViews once the layout is in
        // place.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SleepReportFragment_ .FragmentBuilder_ builder() {
        return new SleepReportFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        lv_mlist = ((ZQListView) hasViews.internalFindViewById(R.id.lv_mlist));
        mRefreshLayout = ((SmartRefreshLayout) hasViews.internalFindViewById(R.id.mRefreshLayout));
        fl_content = ((FrameLayout) hasViews.internalFindViewById(R.id.fl_content));
        AfterViews();
    }

    @Override
    public void getData() {
        // Runs the base method on the main thread through UiThreadExecutor, so network callbacks
        // can call it from any thread. The refreshComplete it calls dispatches to the override
        // below and also goes through the executor.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SleepReportFragment_.super.getData();
            }
        }, 0L);
    }

    @Override
    public void getDatas() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SleepReportFragment_.super.getDatas();
            }
        }, 0L);
    }

    @Override
    void refreshComplete() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SleepReportFragment_.super.refreshComplete();
            }
        }, 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SleepReportFragment_.FragmentBuilder_, SleepReportFragment>
    {


        @Override
        public SleepReportFragment build() {
            SleepReportFragment_ fragment_ = new SleepReportFragment_();
            // Attaches the arguments collected by the builder to the new instance.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
