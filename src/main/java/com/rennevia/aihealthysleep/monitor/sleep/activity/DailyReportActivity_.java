/*
 * Extends DailyReportActivity to bind its views from activity_daily_report and read the mSleepInfo
 * Parcelable extra before the base onCreate runs. Setting the layout fires onViewChanged, which
 * assigns every view field and then calls AfterViews. InitChart is moved to a background task so
 * that file lookup, download and parsing happen off the UI thread. setDate is queued back onto the
 * UI thread, so the charts are updated there. The static intent methods return a builder that
 * attaches a SleepInfo under M_SLEEP_INFO_EXTRA.
 */
package com.rennevia.aihealthysleep.monitor.sleep.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.db.bean.SleepInfo;
import com.rennevia.aihealthysleep.monitor.sleep.widget.ShowDataView;
import com.rennevia.aihealthysleep.oxygen.widget.NewChartView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DailyReportActivity_
        extends DailyReportActivity
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Key shared by the builder's mSleepInfo setter and injectExtras_.
     */
    public final static String M_SLEEP_INFO_EXTRA = "mSleepInfo";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ targets this instance's notifier; the earlier notifier is put back
        // once the base onCreate finishes.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Fires onViewChanged, and through it AfterViews, so mSleepInfo must already have been
        // injected by this point.
        setContentView(R.layout.activity_daily_report);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies after the base class sets the content, so the view fields are
        // assigned whichever form is used.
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast must match the layout's widget type; missing ids leave null fields that
        // AfterViews would then dereference.
        sd_maxSpo = ((ShowDataView) hasViews.internalFindViewById(R.id.sd_maxSpo));
        sd_miniPr = ((ShowDataView) hasViews.internalFindViewById(R.id.sd_miniPr));
        sd_averagePr = ((ShowDataView) hasViews.internalFindViewById(R.id.sd_averagePr));
        sd_maxPr = ((ShowDataView) hasViews.internalFindViewById(R.id.sd_maxPr));
        sd_miniSpo = ((ShowDataView) hasViews.internalFindViewById(R.id.sd_miniSpo));
        sd_averageSpo = ((ShowDataView) hasViews.internalFindViewById(R.id.sd_averageSpo));
        sd_Obstructive = ((ShowDataView) hasViews.internalFindViewById(R.id.sd_Obstructive));
        tv_Judge = ((TextView) hasViews.internalFindViewById(R.id.tv_Judge));
        tv_spoJudge = ((TextView) hasViews.internalFindViewById(R.id.tv_spoJudge));
        tv_prJudge = ((TextView) hasViews.internalFindViewById(R.id.tv_prJudge));
        tv_time = ((TextView) hasViews.internalFindViewById(R.id.tv_time));
        ncv_spo = ((NewChartView) hasViews.internalFindViewById(R.id.ncv_spo));
        ncv_pr = ((NewChartView) hasViews.internalFindViewById(R.id.ncv_pr));
        mScrollView = ((ScrollView) hasViews.internalFindViewById(R.id.mScrollView));
        // AfterViews runs only after all fourteen fields are assigned.
        this.AfterViews();
    }

    private void injectExtras_() {
        // Without extras or the key, mSleepInfo keeps its previous value, which is null on first
        // creation.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(M_SLEEP_INFO_EXTRA)) {
                mSleepInfo = ((SleepInfo) extras_.getParcelable(M_SLEEP_INFO_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replacement intent swaps mSleepInfo, but the report already on screen is not rebuilt
        // by this call.
        injectExtras_();
    }

    @Override
    void setDate() {
        // setDate is reached from InitChart on the background thread and is queued here onto the
        // UI thread, where the chart views are updated.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DailyReportActivity_.super.setDate();
            }

        }
        , 0);
    }

    @Override
    public void InitChart() {
        // The base InitChart runs as a background task with delay 0, so AfterViews continues
        // straight on to stateJudge.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    DailyReportActivity_.super.InitChart();
                } catch (Throwable e) {
                    // Any throwable from loading or parsing is passed to the process-wide default
                    // handler instead of being dropped inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DailyReportActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the context, and the fragment is kept so that it
            // receives the result.
            super(fragment.getActivity(), DailyReportActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of preference: the fragment, then an activity context; any other context
            // starts the screen without a request code, so no result comes back.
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

        public IntentBuilder_ mSleepInfo(SleepInfo mSleepInfo) {
            // Adds the SleepInfo as a Parcelable extra, which injectExtras_ reads back with
            // getParcelable.
            return super.extra(M_SLEEP_INFO_EXTRA, mSleepInfo) ;
        }

    }

}
