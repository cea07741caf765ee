/*
 * Subclass that performs the view binding, extra injection, intent building and main-thread
 * dispatch for the record playback activity. onCreate injects the FhrData extra before the parent
 * onCreate runs, and then sets the layout. Setting the layout notifies onViewChanged, which binds
 * views, wires the play click and calls AfterViews, which then loads data. Four parent methods are
 * re-routed through UiThreadExecutor so that their bodies run on the main thread whichever thread
 * calls them, such as the timer callback.
 */
package com.rennevia.aihealthysleep.fetalheart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.fetalheart.widget.FHRSeekBar;
import com.rennevia.aihealthysleep.main.db.bean.FhrData;
import com.rennevia.fhrchart.view.ADFetalHeartPlayChart;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FhrRecordPlayActivity_ extends FhrRecordPlayActivity
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped only for the duration of init_ and the parent onCreate, so
        // registration goes to this activity's notifier, and the previous one is put back
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last means views are bound and AfterViews runs only after the parent
        // onCreate has built the timer.
        setContentView(R.layout.activity_fhr_record_play);
    }

    /**
     * Unchecked cast: the caller's target type decides the view type, and a wrong type fails at
     * the assignment.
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
     * Each setContentView variant re-notifies, so views are bound again after any layout change.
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

    public static FhrRecordPlayActivity_.IntentBuilder_ intent(Context context) {
        return new FhrRecordPlayActivity_.IntentBuilder_(context);
    }

    public static FhrRecordPlayActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new FhrRecordPlayActivity_.IntentBuilder_(fragment);
    }

    /**
     * Must match the key used in the builder's mFhrData method below, or injectExtras_ finds
     * nothing.
     */
    public static final String M_FHR_DATA_EXTRA = "mFhrData";


    @Override
    public void onViewChanged(HasViews hasViews) {
        sbProgress = ((FHRSeekBar) hasViews.internalFindViewById(R.id.sbProgress));
        tv_fhrValue = ((TextView) hasViews.internalFindViewById(R.id.tv_fhrValue));
        tv_fetalCount = ((TextView) hasViews.internalFindViewById(R.id.tv_fetalCount));
        tv_TotalTime = ((TextView) hasViews.internalFindViewById(R.id.tv_TotalTime));
        tv_NowTime = ((TextView) hasViews.internalFindViewById(R.id.tv_NowTime));
        tv_time = ((TextView) hasViews.internalFindViewById(R.id.tv_time));
        tv_play = ((TextView) hasViews.internalFindViewById(R.id.tv_play));
        adFetalHeartPlayChart = ((ADFetalHeartPlayChart) hasViews.internalFindViewById(R.id.adFetalHeartPlayChart));
        // The click listener is attached only when the layout has this view. AfterViews still runs
        // either way.
        if (tv_play != null) {
            tv_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FhrRecordPlayActivity_.this.tv_play();
                }
            });
        }
        AfterViews();
    }

    /**
     * mFhrData keeps its previous value, or stays null, when there are no extras or the key is
     * missing.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(M_FHR_DATA_EXTRA)) {
                mFhrData = ((FhrData) extras_.getParcelable(M_FHR_DATA_EXTRA));
            }
        }
    }

    /**
     * A replacement intent re-reads the extra, so mFhrData follows the newest intent.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<FhrRecordPlayActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, FhrRecordPlayActivity_.class);
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), FhrRecordPlayActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * A fragment starts the activity itself. An Activity context passes the saved options
         * along. Any other context falls back to a plain start, with no request code and no
         * result.
         */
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

        public FhrRecordPlayActivity_.IntentBuilder_ mFhrData(FhrData mFhrData) {
            return super.extra("mFhrData", mFhrData);
        }

    }

    /**
     * The timer callback lands here, and the parent's tick logic runs as a task on the main
     * thread.
     */
    void on5SecondArrival() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FhrRecordPlayActivity_.super.on5SecondArrival();
            }


        }, 0L);
    }

    void initMedialPlayer() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FhrRecordPlayActivity_.super.initMedialPlayer();
            }


        }, 0L);
    }

    void showTimeText(final int showTimePosition) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FhrRecordPlayActivity_.super.showTimeText(showTimePosition);
            }


        }, 0L);
    }

    /**
     * Loading is posted as a task from AfterViews rather than run inline.
     */
    void getData() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FhrRecordPlayActivity_.super.getData();
            }


        }, 0L);
    }

}
