/*
 * Subclass of OxygenHistoryRecordFragment, built on AndroidAnnotations, that does the view
 * binding, click wiring and thread switching the parent's annotations ask for. During onCreate it
 * registers itself with its own notifier. onCreateView inflates fragment_history_record when the
 * parent returns no view, and onViewCreated fires the notifier so onViewChanged can look up each
 * bound view, attach click handlers and then call afterViews. getData and getSelectData are routed
 * through the UI-thread executor, and builder creates instances carrying arguments.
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

public final class OxygenHistoryRecordFragment_
        extends OxygenHistoryRecordFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier, so registrations made during onCreate land here rather than in
     * whatever notifier was active.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();
    /**
     * Root view returned by onCreateView; internalFindViewById returns null once onDestroyView
     * clears it.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current only for init_ and the parent onCreate, then
        // restores the previous one, so the registration targets this fragment alone.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Falls back to inflating the layout when the parent supplies no view; attachToRoot is
        // false because the fragment manager attaches the view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_history_record, container,
                    false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Drops the root and every bound view so the destroyed hierarchy is not held;
        // onViewChanged binds them again when a new view is created.
        super.onDestroyView();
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
        // Runs after the parent has set mainActivity, so afterViews, reached through
        // onViewChanged, sees it set.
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
        // Each click handler is attached only if its view exists in the layout, and all of them
        // route to Clicks, which switches on the view id.
        if (tv_timeStart != null) {
            tv_timeStart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OxygenHistoryRecordFragment_.this.Clicks(view);
                }
            });
        }
        if (tv_timeStop != null) {
            tv_timeStop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OxygenHistoryRecordFragment_.this.Clicks(view);
                }
            });
        }
        if (tv_query != null) {
            tv_query.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OxygenHistoryRecordFragment_.this.Clicks(view);
                }
            });
        }
        // Called last so that afterViews finds lv_mlist, mRefreshLayout and fl_content already
        // bound.
        afterViews();
    }

    @Override
    void getSelectData() {
        // Runs the parent body through UiThreadExecutor with no delay, so a call from any thread
        // touches views only on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                OxygenHistoryRecordFragment_.super.getSelectData();
            }
        }, 0L);
    }

    @Override
    public void getData() {
        // Same main-thread routing for the full reload triggered by refresh, tap-to-retry and
        // delete.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                OxygenHistoryRecordFragment_.super.getData();
            }
        }, 0L);
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, OxygenHistoryRecordFragment> {

        @Override
        public OxygenHistoryRecordFragment build() {
            // Always returns this subclass rather than the parent, carrying the arguments gathered
            // by the builder.
            OxygenHistoryRecordFragment_ fragment_ = new OxygenHistoryRecordFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
