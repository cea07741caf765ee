/*
 * Subclass that builds the playback screen. onCreate registers a view-changed listener and reads
 * the mdata extra before the layout is set. Setting the layout then triggers onViewChanged, which
 * looks up every view, attaches click handlers and calls AfterViews last, so mdata has been read
 * and the view fields assigned by the time AfterViews runs. Three update methods are overridden to
 * post the parent's work to the UI thread, and a nested builder creates the launch intent carrying
 * the record.
 */
package com.rennevia.aihealthysleep.oxygen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.db.bean.OxygenData;

import org.androidannotations.api.UiThreadExecutor;

public final class OxygenPlaybackActivity_ extends OxygenPlaybackActivity
        implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    /**
     * Notifier owned by this instance; it calls only the listeners registered while it was the
     * current notifier.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ =
            new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current so the registration in init_ goes to it, and
        // restores whichever notifier was current before once super.onCreate returns.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier =
                org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last fires onViewChanged, which in turn runs AfterViews.
        setContentView(R.layout.activity_oxygen_playback);
    }

    @Override
    public <T extends android.view.View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each setContentView variant notifies only after the layout is in place, so lookups in
        // onViewChanged see the new views.
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static OxygenPlaybackActivity_.IntentBuilder_ intent(Context context) {
        return new OxygenPlaybackActivity_.IntentBuilder_(context);
    }

    public static OxygenPlaybackActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new OxygenPlaybackActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        // A field stays null if the layout lacks its id, and click listeners are attached only to
        // non-null views. AfterViews runs after all fields and listeners are set.
        mChartView = hasViews.internalFindViewById(R.id.mChartView);
        pr_spo2 = hasViews.internalFindViewById(R.id.pr_spo2);
        pr_bpm = hasViews.internalFindViewById(R.id.pr_bpm);
        pv_pi = hasViews.internalFindViewById(R.id.pv_pi);
        wfv_pulse = hasViews.internalFindViewById(R.id.wfv_pulse);
        sv_all = hasViews.internalFindViewById(R.id.sv_all);
        ll_all = hasViews.internalFindViewById(R.id.ll_all);
        ll_head = hasViews.internalFindViewById(R.id.ll_head);
        ll_button = hasViews.internalFindViewById(R.id.ll_button);
        ll_tips = hasViews.internalFindViewById(R.id.ll_tips);
        bt_pay = hasViews.internalFindViewById(R.id.bt_pay);
        bt_remarks = hasViews.internalFindViewById(R.id.bt_remarks);
        tv_Time = hasViews.internalFindViewById(R.id.tv_Time);
        tv_o2 = hasViews.internalFindViewById(R.id.tv_o2);
        tv_bpm = hasViews.internalFindViewById(R.id.tv_bpm);
        tv_PI = hasViews.internalFindViewById(R.id.tv_PI);
        tv_testTime = hasViews.internalFindViewById(R.id.tv_testTime);
        tv_textTime = hasViews.internalFindViewById(R.id.tv_textTime);
        tv_timeLong = hasViews.internalFindViewById(R.id.tv_timeLong);
        tv_oxygenMax = hasViews.internalFindViewById(R.id.tv_oxygenMax);
        tv_heartMax = hasViews.internalFindViewById(R.id.tv_heartMax);
        tv_oxygenMini = hasViews.internalFindViewById(R.id.tv_oxygenMini);
        tv_heartMini = hasViews.internalFindViewById(R.id.tv_heartMini);
        tv_oxygenAverage = hasViews.internalFindViewById(R.id.tv_oxygenAverage);
        tv_heartAverage = hasViews.internalFindViewById(R.id.tv_heartAverage);
        tv_pulse = hasViews.internalFindViewById(R.id.tv_pulse);
        tv_trend = hasViews.internalFindViewById(R.id.tv_trend);
        mChartViewCompany = hasViews.internalFindViewById(R.id.mChartViewCompany);
        if (tv_pulse != null) {
            tv_pulse.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    OxygenPlaybackActivity_.this.onClicks(view);
                }
            });
        }
        if (tv_trend != null) {
            tv_trend.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    OxygenPlaybackActivity_.this.onClicks(view);
                }
            });
        }
        if (bt_pay != null) {
            bt_pay.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    OxygenPlaybackActivity_.this.bt_pay();
                }
            });
        }
        if (bt_remarks != null) {
            bt_remarks.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    OxygenPlaybackActivity_.this.bt_remarks();
                }
            });
        }
        AfterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // mdata is left unchanged when the intent has no extras or lacks the key.
        if (extras_ != null) {
            if (extras_.containsKey(MDATA_EXTRA)) {
                mdata = ((OxygenData) extras_.getParcelable(MDATA_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extra so mdata follows the newly set intent; the views are not refreshed
        // here.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void Refresh() {
        // Posts the parent method to the UI thread with no delay, so its view work runs there
        // whichever thread calls it, such as the timer callback. The call therefore runs later
        // rather than inline; the two overrides below do the same.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                OxygenPlaybackActivity_.super.Refresh();
            }
        }, 0L);
    }

    @Override
    public void initpulseViewData() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                OxygenPlaybackActivity_.super.initpulseViewData();
            }
        }, 0L);
    }

    @Override
    public void initCharViewData() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                OxygenPlaybackActivity_.super.initCharViewData();
            }
        }, 0L);
    }

    /**
     * Key for the record in the launch intent, written by mdata() and read by injectExtras_.
     */
    public static final String MDATA_EXTRA = "mdata";

    /**
     * Builds an intent that targets this subclass; it is started through the inherited methods or
     * through startForResult.
     */
    public static class IntentBuilder_
            extends org.androidannotations.api.builder.ActivityIntentBuilder<OxygenPlaybackActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, OxygenPlaybackActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the context and keeps the fragment so that it
            // receives the result.
            super(fragment.getActivity(), OxygenPlaybackActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            // A fragment is tried first, then an Activity context with the last options. Otherwise
            // it falls back to a plain start with no result, since a non-Activity context cannot
            // receive one.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

        public OxygenPlaybackActivity_.IntentBuilder_ mdata(OxygenData mdata) {
            // Stores the record under MDATA_EXTRA and returns the builder for chaining.
            return super.extra(MDATA_EXTRA, mdata);
        }

    }
}
