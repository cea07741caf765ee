/*
 * Subclass of HighOxygenPlaybackActivity that injects its views, click handlers and the mdata
 * record, and runs UI-bound methods on the main thread. During onCreate it swaps in its own
 * OnViewChangedNotifier, registers itself and reads the Parcelable "mdata" extra before the base
 * onCreate runs. Setting the layout fires onViewChanged, which looks up each view field, attaches
 * click listeners for the play button and both tabs, then calls AfterViews. Refresh,
 * initpulseViewData and initCharViewData are overridden to post the base work to the main thread
 * through UiThreadExecutor. IntentBuilder_ builds launch intents that carry the record.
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
import com.rennevia.aihealthysleep.oxygen.widget.ChartView;
import com.rennevia.aihealthysleep.oxygen.widget.WareformView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HighOxygenPlaybackActivity_ extends HighOxygenPlaybackActivity implements HasViews, OnViewChangedListener {

    public final static String MDATA_EXTRA = "mdata"
    ;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so the registration inside init_ attaches to it; the
        // old one is restored after the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // mdata must be injected here, before the layout triggers AfterViews, because initData
        // reads it immediately.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the override below, which fires onViewChanged and therefore AfterViews.
        setContentView(R.layout.activity_high_oxygen_playback);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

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

    public static HighOxygenPlaybackActivity_.IntentBuilder_ intent(Context context) {
        return new HighOxygenPlaybackActivity_.IntentBuilder_(context);
    }

    public static HighOxygenPlaybackActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new HighOxygenPlaybackActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tv_o2 = hasViews.internalFindViewById(R.id.tv_o2);
        tv_bpm = hasViews.internalFindViewById(R.id.tv_bpm);
        tv_PI = hasViews.internalFindViewById(R.id.tv_PI);
        tv_tips = hasViews.internalFindViewById(R.id.tv_tips);
        mChartViewCompany = hasViews.internalFindViewById(R.id.mChartViewCompany);
        tv_trend = hasViews.internalFindViewById(R.id.tv_trend);
        tv_pulse = hasViews.internalFindViewById(R.id.tv_pulse);
        tv_Altitude = hasViews.internalFindViewById(R.id.tv_Altitude);
        tv_Time = hasViews.internalFindViewById(R.id.tv_Time);
        mChartView = hasViews.internalFindViewById(R.id.mChartView);
        wfv_pulse = hasViews.internalFindViewById(R.id.wfv_pulse);
        bt_pay = hasViews.internalFindViewById(R.id.bt_pay);
        ll_tips = hasViews.internalFindViewById(R.id.ll_tips);
        // A view missing from the layout gets no listener, and no exception is thrown here.
        if (bt_pay!= null) {
            bt_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HighOxygenPlaybackActivity_.this.bt_pay();
                }
            });
        }
        if (tv_pulse!= null) {
            tv_pulse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HighOxygenPlaybackActivity_.this.onClicks(v);
                }
            });
        }
        if (tv_trend!= null) {
            tv_trend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HighOxygenPlaybackActivity_.this.onClicks(v);
                }
            });
        }
        // Runs only after every field and listener above is set, so AfterViews sees a fully wired
        // screen.
        AfterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(MDATA_EXTRA)) {
                // Read back with getParcelable; absent extras leave mdata unset.
                mdata = ((HighOxygenData) extras_.getParcelable(MDATA_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Only the field changes; the data already loaded and shown stays from the previous
        // record.
        injectExtras_();
    }

    @Override
    public void Refresh() {
        // Posts the base work to the main thread with no delay, so a caller on any thread, such as
        // the timer callback, still updates views on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HighOxygenPlaybackActivity_.super.Refresh();
            }
        }, 0L);
    }

    @Override
    public void initpulseViewData() {
        // Same posting as Refresh; the base method reads the tick count when the posted task runs.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HighOxygenPlaybackActivity_.super.initpulseViewData();
            }
        }, 0L);
    }

    @Override
    public void initCharViewData() {
        // Same posting; the chart index is also computed from the tick count at run time.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HighOxygenPlaybackActivity_.super.initCharViewData();
            }
        }, 0L);
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<HighOxygenPlaybackActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, HighOxygenPlaybackActivity_.class);
        }

        public IntentBuilder_(Fragment fragmentSupport) {
            super(fragmentSupport.getActivity(), HighOxygenPlaybackActivity_.class);
            fragmentSupport_ = fragmentSupport;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // With a fragment, the result returns to it; an Activity context starts for result
            // with any options; a plain Context just starts and drops the requestCode.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public HighOxygenPlaybackActivity_.IntentBuilder_ mdata(HighOxygenData mdata) {
            // Stored under the key that injectExtras_ reads back.
            return super.extra(MDATA_EXTRA, mdata);
        }

    }

}
