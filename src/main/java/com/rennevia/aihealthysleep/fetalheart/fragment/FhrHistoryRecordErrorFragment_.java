/*
 * Subclass that binds the fragment's views and moves selected calls onto the main thread. onCreate
 * registers it with its own view notifier. Once the view exists, onViewChanged looks up the six
 * views, sends clicks on the three text views to Clicks and then calls afterViews. Its overrides
 * of the query, save and device-command methods queue the parent's version on the main thread,
 * with the device commands delayed 50 ms. The parent calls these methods through normal dispatch,
 * so calls made inside nextFile and ExceptionData are queued too.
 */
package com.rennevia.aihealthysleep.fetalheart.fragment;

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

public final class FhrHistoryRecordErrorFragment_ extends FhrHistoryRecordErrorFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier while init_ runs, so the registration lands on it,
        // then restores the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so every lookup in
        // onViewChanged would then give null.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent does not override onCreateView, so this normally yields null and the layout
        // is inflated here.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_history_record_fhr, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view references so no views are held between onDestroyView and a new
        // onCreateView. Code that touches them in that span gets null.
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
        // Fires onViewChanged, which binds the views and calls afterViews, after the parent's
        // onViewCreated has run.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FhrHistoryRecordErrorFragment_.FragmentBuilder_ builder() {
        return new FhrHistoryRecordErrorFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        lv_mlist = (ZQListView) hasViews.internalFindViewById(R.id.lv_mlist);
        mRefreshLayout = (SmartRefreshLayout) hasViews.internalFindViewById(R.id.mRefreshLayout);
        fl_content = (FrameLayout) hasViews.internalFindViewById(R.id.fl_content);
        tv_timeStop = (TextView) hasViews.internalFindViewById(R.id.tv_timeStop);
        tv_timeStart = (TextView) hasViews.internalFindViewById(R.id.tv_timeStart);
        tv_query = (TextView) hasViews.internalFindViewById(R.id.tv_query);
        // Each listener is attached only if its view exists in the layout.
        if (tv_timeStart != null) {
            tv_timeStart.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FhrHistoryRecordErrorFragment_.this.Clicks(view);
                }

            });
        }
        if (tv_timeStop != null) {
            tv_timeStop.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FhrHistoryRecordErrorFragment_.this.Clicks(view);
                }

            });
        }
        if (tv_query != null) {
            tv_query.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FhrHistoryRecordErrorFragment_.this.Clicks(view);
                }

            });
        }
        // Runs last so afterViews finds every view field set.
        afterViews();
    }

    @Override
    void getSelectData() {
        // Queues the parent's query on the main thread with no delay, so the caller returns before
        // the query runs.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                FhrHistoryRecordErrorFragment_.super.getSelectData();
            }

        }, 0L);
    }

    @Override
    public void getData() {
        // Queued the same way, so the parent's list and refresh updates happen on the main thread.
        // This applies to calls from the refresh listener and from nextFile as well.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                FhrHistoryRecordErrorFragment_.super.getData();
            }

        }, 0L);
    }

    @Override
    public void saveSpLoad() {
        // End-frame saves are queued on the main thread, so the database insert and the nextFile
        // call that follows both run there.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                FhrHistoryRecordErrorFragment_.super.saveSpLoad();
            }

        }, 0L);
    }

    @Override
    public void saveFetalheart() {
        // Queued like the oxygen save.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                FhrHistoryRecordErrorFragment_.super.saveFetalheart();
            }

        }, 0L);
    }

    @Override
    void getEXIT() {
        // The exit command is sent 50 ms after the call.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                FhrHistoryRecordErrorFragment_.super.getEXIT();
            }

        }, 50L);
    }

    @Override
    void getDataFile() {
        // The next-file request is sent 50 ms after the call. By then nextFile has already cleared
        // the sample buffers.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                FhrHistoryRecordErrorFragment_.super.getDataFile();
            }

        }, 50L);
    }

    /**
     * Builds this subclass rather than the parent, so the bindings and thread hops above apply.
     * Arguments set on the builder are passed to the fragment.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, FhrHistoryRecordErrorFragment> {

        @Override
        public FhrHistoryRecordErrorFragment build() {
            FhrHistoryRecordErrorFragment_ fragment_ = new FhrHistoryRecordErrorFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
