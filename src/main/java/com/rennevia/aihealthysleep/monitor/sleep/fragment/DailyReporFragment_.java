/*
 * Subclass that binds the base fragment's views and runs its list-loading methods on the main
 * thread. During onCreate it registers itself with its own OnViewChangedNotifier. onViewCreated
 * then fires onViewChanged, which looks up the list, the refresh layout and the content frame and
 * calls AfterViews. onDestroyView clears those references, and FragmentBuilder_ creates instances
 * carrying arguments.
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

public final class DailyReporFragment_
    extends DailyReporFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in around init_ so that registerOnViewChangedListener adds this
        // fragment to its own notifier. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups return null before onCreateView has run or after onDestroyView has cleared the
        // root view.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // View fields are dropped once the view hierarchy is gone, so they do not hold it until
        // the next onCreateView.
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
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static DailyReporFragment_.FragmentBuilder_ builder() {
        return new DailyReporFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs for each created view, so AfterViews rebuilds the adapter and listeners whenever
        // the view is recreated.
        lv_mlist = (ZQListView) hasViews.internalFindViewById(R.id.lv_mlist);
        mRefreshLayout = ((SmartRefreshLayout) hasViews.internalFindViewById(R.id.mRefreshLayout));
        fl_content = ((FrameLayout) hasViews.internalFindViewById(R.id.fl_content));
        AfterViews();
    }

    @Override
    public void getData() {
        // This override and the two that follow hand the base method to UiThreadExecutor. That way
        // callers on any thread, such as the network callbacks, reach the views on the main
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DailyReporFragment_.super.getData();
            }

        }, 0L);
    }

    @Override
    public void getDatas() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DailyReporFragment_.super.getDatas();
            }

        }, 0L);
    }

    @Override
    void refreshComplete() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DailyReporFragment_.super.refreshComplete();
            }

        }, 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<DailyReporFragment_.FragmentBuilder_, DailyReporFragment>
    {


        @Override
        public DailyReporFragment build() {
            DailyReporFragment_ fragment_ = new DailyReporFragment_();
            // The builder's argument bundle becomes the new fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
