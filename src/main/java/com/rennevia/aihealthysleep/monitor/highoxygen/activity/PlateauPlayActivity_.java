/*
 * Adds view binding, intent extras and thread hand-offs to PlateauPlayActivity. onCreate reads the
 * mdata extra and registers for view changes before the parent's onCreate, then sets the layout.
 * Setting the layout fills the view fields, hooks bt_pay and calls AfterViews. InitData runs on a
 * background executor, while setDate, Refresh, initCharViewData and initpulseViewData are posted
 * to the main thread. As a result, the download and parsing stay off the UI thread, and every view
 * update, including those triggered by timer ticks, returns to it.
 */
package com.rennevia.aihealthysleep.monitor.highoxygen.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.db.bean.HighOxygenData;
import com.rennevia.aihealthysleep.monitor.highoxygen.widget.HighChart;
import com.rennevia.aihealthysleep.monitor.highoxygen.widget.chart.HighOxygenChart;
import com.rennevia.aihealthysleep.oxygen.widget.WareformView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PlateauPlayActivity_
        extends PlateauPlayActivity
        implements HasViews, OnViewChangedListener
{

    /**
     * Key read by injectExtras_; the builder's mdata method uses the same literal string.
     */
    public final static String MDATA_EXTRA = "mdata";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The own notifier must be current before init_ so that the registration lands on it; it
        // is restored after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // mdata has already been injected, so AfterViews, reached through this call, can read it.
        setContentView(R.layout.activity_plateau_play);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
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

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are read before the parent's onCreate and before any view is bound.
        injectExtras_();
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    /**
     * Fires after every setContentView, so each call rebinds the fields and reruns AfterViews,
     * which starts another InitData load.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        mHighChart = hasViews.internalFindViewById(R.id.mHighChart);
        mHighOxygenChart = hasViews.internalFindViewById(R.id.mHighOxygenChart);
        tv_Time = hasViews.internalFindViewById(R.id.tv_Time);
        tv_nottrain = hasViews.internalFindViewById(R.id.tv_nottrain);
        tv_train = hasViews.internalFindViewById(R.id.tv_train);
        bt_pay = hasViews.internalFindViewById(R.id.bt_pay);
        tv_Pi = hasViews.internalFindViewById(R.id.tv_Pi);
        tv_Altitude = hasViews.internalFindViewById(R.id.tv_Altitude);
        tv_O2 = hasViews.internalFindViewById(R.id.tv_O2);
        tv_Bpm = hasViews.internalFindViewById(R.id.tv_Bpm);
        tv_Location = hasViews.internalFindViewById(R.id.tv_Location);
        tv_TrainTime = hasViews.internalFindViewById(R.id.tv_TrainTime);
        tv_action = hasViews.internalFindViewById(R.id.tv_action);
        tv_timeTotal = hasViews.internalFindViewById(R.id.tv_timeTotal);
        tv_testTime = hasViews.internalFindViewById(R.id.tv_testTime);
        wfv_pulse = hasViews.internalFindViewById(R.id.wfv_pulse);
        ll_status = hasViews.internalFindViewById(R.id.ll_status);
        {
            // bt_pay gets a click handler only when the layout contains it.
            View view = hasViews.internalFindViewById(R.id.bt_pay);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        PlateauPlayActivity_.this.bt_pay();
                    }

                }
                );
            }
        }
        AfterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            // A missing key leaves mdata unchanged, which is null on first creation.
            if (extras_.containsKey(MDATA_EXTRA)) {
                mdata = ((HighOxygenData) extras_.getParcelable(MDATA_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reading the extras keeps mdata in step with the newest intent; a playback that is
        // already running is not restarted here.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PlateauPlayActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PlateauPlayActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PlateauPlayActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * The fragment is preferred, then an Activity with the request code and options; a plain
         * Context is started without either, so no result returns.
         */
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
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

        public PlateauPlayActivity_.IntentBuilder_ mdata(HighOxygenData mdata) {
            // Stores the record as a Parcelable extra under the key that injectExtras_ reads.
            return super.extra("mdata", mdata);
        }

    }

    /**
     * InitData calls this from the background thread, so posting moves the timer setup and the
     * label writes in initData onto the main thread.
     */
    @Override
    void setDate() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PlateauPlayActivity_.super.setDate();
            }
        }, 0L);
    }

    /**
     * Timer ticks call this; posting keeps the waveform update on the main thread regardless of
     * which thread the timer uses.
     */
    @Override
    public void initpulseViewData() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PlateauPlayActivity_.super.initpulseViewData();
            }
        }, 0L);
    }

    /**
     * Refresh and initCharViewData below are posted the same way because both touch views from the
     * tick callback.
     */
    @Override
    public void Refresh() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PlateauPlayActivity_.super.Refresh();
            }
        }, 0L);
    }

    @Override
    public void initCharViewData() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PlateauPlayActivity_.super.initCharViewData();
            }
        }, 0L);
    }

    /**
     * Downloading and parsing run on a background executor with no delay, and the call returns at
     * once, so AfterViews fills its labels before the data arrives.
     */
    @Override
    public void InitData() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PlateauPlayActivity_.super.InitData();
                } catch (Throwable e) {
                    // Errors thrown on the background thread are passed to the default uncaught
                    // exception handler instead of being dropped with the task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
