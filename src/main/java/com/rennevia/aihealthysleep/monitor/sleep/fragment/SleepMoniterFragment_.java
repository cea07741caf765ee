/*
 * Subclass that binds the layout's views, routes clicks to Click, and posts several parent methods
 * to the UI thread. onCreate registers the fragment with its own notifier. onViewCreated runs the
 * parent version first, then notifies, so onViewChanged looks up each view, attaches listeners and
 * calls AfterViews. getSleepData and updata are posted with no delay, while sendSync_Time and
 * sendFileTotal run 700 ms and 800 ms later, so the clock command goes before the file-count
 * request. onDestroyView clears every view reference.
 */
package com.rennevia.aihealthysleep.monitor.sleep.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.oxygen.widget.ProgressView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SleepMoniterFragment_ extends SleepMoniterFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped only while init_ and the parent's onCreate run, so registration
        // lands on this instance's notifier; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, so lookups at those times give
        // null views.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the parent's view if it returns one; otherwise it inflates fragment_sleep_moniter
        // without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_sleep_moniter, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // References are cleared so the fragment holds no views of a destroyed layout;
        // onViewChanged sets them again the next time the view is created.
        super.onDestroyView();
        contentView_ = null;
        fl_content = null;
        ll_content = null;
        tv_pr = null;
        tv_spo = null;
        tv_Daily = null;
        tv_sleep = null;
        tv_Time = null;
        tv_TimeLong = null;
        tv_o2 = null;
        tv_odi = null;
        tv_odiJudge = null;
        tv_oxJudge = null;
        tv_ignore = null;
        iv_Electric = null;
        pr_spo2 = null;
        pv_odi = null;
        ll_getData = null;
        bt_getData = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The parent runs first so mSleepMainActivity is set before onViewChanged calls
        // AfterViews, which sends commands through it.
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any lookup gives null if its id is missing from the layout, and listeners are attached
        // only to views that were found.
        fl_content = ((FrameLayout) hasViews.internalFindViewById(R.id.fl_content));
        ll_content = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_content));
        tv_pr = ((TextView) hasViews.internalFindViewById(R.id.tv_pr));
        tv_spo = ((TextView) hasViews.internalFindViewById(R.id.tv_spo));
        tv_Daily = ((TextView) hasViews.internalFindViewById(R.id.tv_Daily));
        tv_sleep = ((TextView) hasViews.internalFindViewById(R.id.tv_sleep));
        tv_Time = ((TextView) hasViews.internalFindViewById(R.id.tv_Time));
        tv_TimeLong = ((TextView) hasViews.internalFindViewById(R.id.tv_TimeLong));
        tv_o2 = ((TextView) hasViews.internalFindViewById(R.id.tv_o2));
        tv_odi = ((TextView) hasViews.internalFindViewById(R.id.tv_odi));
        tv_odiJudge = ((TextView) hasViews.internalFindViewById(R.id.tv_odiJudge));
        tv_oxJudge = ((TextView) hasViews.internalFindViewById(R.id.tv_oxJudge));
        tv_ignore = ((TextView) hasViews.internalFindViewById(R.id.tv_ignore));
        iv_Electric = ((ImageView) hasViews.internalFindViewById(R.id.iv_Electric));
        pr_spo2 = ((ProgressView) hasViews.internalFindViewById(R.id.pr_spo2));
        pv_odi = ((ProgressView) hasViews.internalFindViewById(R.id.pv_odi));
        ll_getData = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_getData));
        bt_getData = ((Button) hasViews.internalFindViewById(R.id.bt_getData));
        if (tv_Daily!= null) {
            tv_Daily.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SleepMoniterFragment_.this.Click(view);
                }
            });
        }
        if (tv_sleep!= null) {
            tv_sleep.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SleepMoniterFragment_.this.Click(view);
                }
            });
        }
        if (bt_getData!= null) {
            bt_getData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SleepMoniterFragment_.this.Click(view);
                }
            });
        }
        if (tv_ignore!= null) {
            tv_ignore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SleepMoniterFragment_.this.Click(view);
                }
            });
        }
        // Runs last, after all fields are bound and the click listeners are set.
        AfterViews();
    }

    @Override
    public void getSleepData() {
        // Posted to the UI thread so callers on any thread still read the record and update views
        // there.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SleepMoniterFragment_.super.getSleepData();
            }
        }, 0L);
    }

    @Override
    public void sendSync_Time() {
        // The 700 ms delay, against 800 ms for sendFileTotal, keeps the clock command ahead of the
        // file-count request when both are called together, as AfterViews does.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SleepMoniterFragment_.super.sendSync_Time();
            }
        }, 700L);
    }

    @Override
    public void sendFileTotal() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SleepMoniterFragment_.super.sendFileTotal();
            }
        }, 800L);
    }

    @Override
    public void updata(final byte[] value) {
        // The frame is handed to the parent parser on the UI thread, so updata can be called from
        // any thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SleepMoniterFragment_.super.updata(value);
            }
        }, 0L);
    }

    /**
     * Builds this subclass rather than the parent, so view binding and UI-thread posting apply;
     * arguments collected by the builder are set on the new fragment.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, SleepMoniterFragment>
    {


        @Override
        public SleepMoniterFragment build() {
            SleepMoniterFragment_ fragment_ = new SleepMoniterFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
