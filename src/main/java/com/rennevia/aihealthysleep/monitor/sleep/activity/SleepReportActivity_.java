/*
 * Binds the sleep report screen to its views, reads the SleepInfo extra and runs selected parent
 * methods on chosen threads, through AndroidAnnotations. In onCreate the extra is injected before
 * the parent onCreate runs, and the later setContentView triggers onViewChanged, which looks up
 * every view, attaches click handlers and finally calls AfterViews. setDate and setadapter are
 * redirected to the main thread, while InitChart runs on a background executor. IntentBuilder_
 * starts the screen with a parcelable SleepInfo.
 */
package com.rennevia.aihealthysleep.monitor.sleep.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.db.bean.SleepInfo;
import com.rennevia.aihealthysleep.monitor.sleep.widget.ShowDataView;
import com.rennevia.aihealthysleep.monitor.sleep.widget.SquareCharView;
import com.rennevia.aihealthysleep.oxygen.widget.NewChartView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SleepReportActivity_ extends SleepReportActivity implements HasViews, OnViewChangedListener {

    /**
     * Key under which the SleepInfo parcelable travels; shared by injectExtras_ and
     * IntentBuilder_.mSleepInfo.
     */
    public static final String M_SLEEP_INFO_EXTRA = "mSleepInfo";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Listener registration in init_ is routed to this activity's notifier while the parent is
        // created, then the previous notifier is put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the content view here is what triggers view binding and AfterViews, after the
        // parent onCreate has finished.
        setContentView(R.layout.activity_sleep_report);
    }

    /**
     * Unchecked generic cast: the assignment target decides the result type, and a mismatch fails
     * at that assignment in onViewChanged.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Every overload reports the change, so onViewChanged binds views again against the new
     * content.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SleepReportActivity_.IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static SleepReportActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view missing from the layout gives null here; only the clickable views are
        // null-checked below before use.
        gv_oxyData = ((GridView) hasViews.internalFindViewById(R.id.gv_oxyData));
        gv_heartData = ((GridView) hasViews.internalFindViewById(R.id.gv_heartData));
        gv_oxyDataContext = ((GridView) hasViews.internalFindViewById(R.id.gv_oxyDataContext));
        sd_maxSpo = ((ShowDataView) hasViews.internalFindViewById(R.id.sd_maxSpo));
        sd_miniPr = ((ShowDataView) hasViews.internalFindViewById(R.id.sd_miniPr));
        sd_averagePr = ((ShowDataView) hasViews.internalFindViewById(R.id.sd_averagePr));
        sd_maxPr = ((ShowDataView) hasViews.internalFindViewById(R.id.sd_maxPr));
        sd_miniSpo = ((ShowDataView) hasViews.internalFindViewById(R.id.sd_miniSpo));
        sd_averageSpo = ((ShowDataView) hasViews.internalFindViewById(R.id.sd_averageSpo));
        sd_sleep_deep = ((ShowDataView) hasViews.internalFindViewById(R.id.sd_sleep_deep));
        sd_sleep_shallow = ((ShowDataView) hasViews.internalFindViewById(R.id.sd_sleep_shallow));
        sd_sleep_sober = ((ShowDataView) hasViews.internalFindViewById(R.id.sd_sleep_sober));
        ncv_spo = ((NewChartView) hasViews.internalFindViewById(R.id.ncv_spo));
        ncv_pr = ((NewChartView) hasViews.internalFindViewById(R.id.ncv_pr));
        scv_chart = ((SquareCharView) hasViews.internalFindViewById(R.id.scv_chart));
        mscolview = ((ScrollView) hasViews.internalFindViewById(R.id.mscolview));
        tv_odi = ((TextView) hasViews.internalFindViewById(R.id.tv_odi));
        tv_ahi = ((TextView) hasViews.internalFindViewById(R.id.tv_ahi));
        tv_oxygenTotalTime = ((TextView) hasViews.internalFindViewById(R.id.tv_oxygenTotalTime));
        tv_oxygenTotal = ((TextView) hasViews.internalFindViewById(R.id.tv_oxygenTotal));
        tv_testTime = ((TextView) hasViews.internalFindViewById(R.id.tv_testTime));
        tv_impressions = ((TextView) hasViews.internalFindViewById(R.id.tv_impressions));
        tv_nahi = ((TextView) hasViews.internalFindViewById(R.id.tv_nahi));
        tv_pauseTotalNum = ((TextView) hasViews.internalFindViewById(R.id.tv_pauseTotalNum));
        tv_ObstructiveTotalNum = ((TextView) hasViews.internalFindViewById(R.id.tv_ObstructiveTotalNum));
        tv_ahiTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_ahiTitle));
        iv_red = ((ImageView) hasViews.internalFindViewById(R.id.iv_red));
        iv_blue = ((ImageView) hasViews.internalFindViewById(R.id.iv_blue));
        tv_dio1 = ((TextView) hasViews.internalFindViewById(R.id.tv_dio1));
        rl_ll = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_ll));
        rl_ll1 = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_ll1));
        ll_ahi = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_ahi));
        // tv_dio2 to tv_dio6 are looked up only to attach click handlers and are not kept in
        // fields.
        View view_tv_dio2 = hasViews.internalFindViewById(R.id.tv_dio2);
        View view_tv_dio3 = hasViews.internalFindViewById(R.id.tv_dio3);
        View view_tv_dio4 = hasViews.internalFindViewById(R.id.tv_dio4);
        View view_tv_dio5 = hasViews.internalFindViewById(R.id.tv_dio5);
        View view_tv_dio6 = hasViews.internalFindViewById(R.id.tv_dio6);
        // Each clickable view that is present forwards to the parent's single Click(view) handler,
        // which receives the clicked view so it can tell them apart.
        if (tv_dio1 != null) {
            tv_dio1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SleepReportActivity_.this.Click(view);
                }

            });
        }
        // sd_maxSpo is both a bound field and a click target.
        if (sd_maxSpo != null) {
            sd_maxSpo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SleepReportActivity_.this.Click(view);
                }

            });
        }
        // Same forwarding for tv_dio2 through tv_dio6; a view absent from the layout simply gets
        // no listener.
        if (view_tv_dio2 != null) {
            view_tv_dio2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SleepReportActivity_.this.Click(view);
                }

            });
        }
        if (view_tv_dio3 != null) {
            view_tv_dio3.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SleepReportActivity_.this.Click(view);
                }

            });
        }
        if (view_tv_dio4 != null) {
            view_tv_dio4.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SleepReportActivity_.this.Click(view);
                }

            });
        }
        if (view_tv_dio5 != null) {
            view_tv_dio5.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SleepReportActivity_.this.Click(view);
                }

            });
        }
        if (view_tv_dio6 != null) {
            view_tv_dio6.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SleepReportActivity_.this.Click(view);
                }

            });
        }
        // Runs last, so the parent sees every field and listener already set.
        AfterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Without the extra, mSleepInfo keeps whatever value it already had.
        if (extras_!= null) {
            if (extras_.containsKey(M_SLEEP_INFO_EXTRA)) {
                mSleepInfo = extras_.getParcelable(M_SLEEP_INFO_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A new intent is read again, so a fresh SleepInfo extra replaces the old one.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    void setDate() {
        // Posts the parent setDate to the main thread with no delay, so a call from a background
        // thread still touches views only on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                SleepReportActivity_.super.setDate();
            }

        }, 0L);
    }

    @Override
    public void setadapter() {
        // The parent setadapter likewise always runs on the main thread, whatever thread calls it.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                SleepReportActivity_.super.setadapter();
            }

        }, 0L);
    }

    @Override
    public void InitChart() {
        // The parent InitChart runs off the main thread and this call returns at once; Android
        // views may only be changed on the main thread, which the setDate and setadapter wrappers
        // above provide.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    SleepReportActivity_.super.InitChart();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<SleepReportActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SleepReportActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SleepReportActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Same launch order as SleepMainActivity_: the fragment first, then an Activity
            // context with result and options, else a plain start with the request code unused.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stores the SleepInfo as a parcelable extra that injectExtras_ reads back.
         */
        public SleepReportActivity_.IntentBuilder_ mSleepInfo(SleepInfo sleepInfo) {
            return super.extra(M_SLEEP_INFO_EXTRA, sleepInfo);
        }

    }
}
