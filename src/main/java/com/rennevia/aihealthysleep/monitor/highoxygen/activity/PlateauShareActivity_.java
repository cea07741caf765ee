/*
 * Subclass of PlateauShareActivity that supplies its lifecycle wiring. It reads the HighOxygenData
 * extra into mdata, sets activity_plateau_share as the layout, binds each view field by id and
 * then calls AfterViews. The order of steps in onCreate puts mdata in place before the views
 * exist, and AfterViews runs only when the layout notifies the listener. It also routes updata
 * through the UI thread queue, and its IntentBuilder_ lets callers attach the record and start the
 * screen.
 */
package com.rennevia.aihealthysleep.monitor.highoxygen.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.db.bean.HighOxygenData;
import com.rennevia.aihealthysleep.monitor.highoxygen.widget.HighChart;
import com.rennevia.aihealthysleep.monitor.highoxygen.widget.chart.HighOxygenChart;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PlateauShareActivity_ extends PlateauShareActivity implements HasViews, OnViewChangedListener {
    /**
     * Bundle key shared by injectExtras_ and IntentBuilder_.mdata, so both sides read and write
     * the same entry.
     */
    public final static String MDATA_EXTRA = "mdata";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier makes init_ register this activity on it. Extras
        // are injected before super.onCreate so mdata is set first, and the previous notifier is
        // restored before setContentView fires onViewChanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_plateau_share);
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
        // Each setContentView variant notifies the listener, so setting a layout again reruns
        // onViewChanged and therefore AfterViews.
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

    public static PlateauShareActivity_.IntentBuilder_ intent(Context context) {
        return new PlateauShareActivity_.IntentBuilder_(context);
    }

    public static PlateauShareActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new PlateauShareActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are bound by id from activity_plateau_share. A view of another type throws
        // ClassCastException here, and a missing id leaves the field null for AfterViews.
        tv_Name = ((TextView) hasViews.internalFindViewById(R.id.tv_Name));
        iv_Icon = ((ImageView) hasViews.internalFindViewById(R.id.iv_Icon));
        tv_textTime = ((TextView) hasViews.internalFindViewById(R.id.tv_textTime));
        tv_timeLong = ((TextView) hasViews.internalFindViewById(R.id.tv_timeLong));
        tv_oxygenMax = ((TextView) hasViews.internalFindViewById(R.id.tv_oxygenMax));
        tv_heartMax = ((TextView) hasViews.internalFindViewById(R.id.tv_heartMax));
        tv_oxygenMini = ((TextView) hasViews.internalFindViewById(R.id.tv_oxygenMini));
        tv_heartMini = ((TextView) hasViews.internalFindViewById(R.id.tv_heartMini));
        tv_Altitude = ((TextView) hasViews.internalFindViewById(R.id.tv_Altitude));
        tv_Locale = ((TextView) hasViews.internalFindViewById(R.id.tv_Locale));
        tv_nottrain = ((TextView) hasViews.internalFindViewById(R.id.tv_nottrain));
        tv_train = ((TextView) hasViews.internalFindViewById(R.id.tv_train));
        mHighChart = ((HighChart) hasViews.internalFindViewById(R.id.mHighChart));
        mHighOxygenChart = ((HighOxygenChart) hasViews.internalFindViewById(R.id.mHighOxygenChart));
        ll_head = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_head));
        ll_status = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_status));
        // AfterViews comes last because it uses every field bound above.
        AfterViews();
    }

    private void injectExtras_() {
        // Without the mdata extra, mdata keeps its earlier value, which is null on first launch.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(MDATA_EXTRA)) {
                mdata = ((HighOxygenData) extras_.getParcelable(MDATA_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A new intent refreshes mdata but does not call AfterViews, so the screen keeps showing
        // the earlier record until a layout is set again.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void updata() {
        // Posts the base step to the UI thread after 1 ms. The first call from AfterViews and
        // every recursive call from the base method land here, so each chart point is added in its
        // own posted task.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PlateauShareActivity_.super.updata();
            }
        }, 1L);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<PlateauShareActivity_.IntentBuilder_> {
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PlateauShareActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PlateauShareActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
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
         * Puts the record under MDATA_EXTRA as a Parcelable for injectExtras_ to read.
         */
        public PlateauShareActivity_.IntentBuilder_ mdata(HighOxygenData mdata) {
            return super.extra(MDATA_EXTRA, mdata);
        }
    }
}
