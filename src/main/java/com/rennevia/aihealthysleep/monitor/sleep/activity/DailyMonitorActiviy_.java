/*
 * Extends DailyMonitorActiviy to bind its views from activity_daily_monitor, read the monitorType
 * int extra, and queue several base methods onto the UI thread. onCreate first registers this
 * object with its own notifier and reads the extras, then runs the base onCreate, then sets the
 * layout. Setting the layout fires onViewChanged, which finds each view, attaches the tv_end click
 * handler and then calls AfterViews. The static intent methods return a builder that opens this
 * class with a monitorType extra.
 */
package com.rennevia.aihealthysleep.monitor.sleep.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.oxygen.widget.ProgressView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DailyMonitorActiviy_
        extends DailyMonitorActiviy
        implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; every setContentView overload fires it so that views are bound
     * whichever overload is used.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Key shared by the builder's monitorType setter and injectExtras_, so both sides must use
     * this same constant.
     */
    public final static String MONITOR_TYPE_EXTRA = "monitorType";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in so that registerOnViewChangedListener in init_ goes to
        // this instance's notifier. The previous notifier is restored right after the base
        // onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // The base onCreate runs after injectExtras_, so monitorType is already set when it
        // executes.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Views are only bound once this call fires onViewChanged, so AfterViews runs here and not
        // inside super.onCreate.
        setContentView(R.layout.activity_daily_monitor);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The lookup that onViewChanged uses for every field.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The base class inflates the layout first, so the ids exist by the time onViewChanged
        // looks them up.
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
        // Each cast must match the widget type in the layout; an id missing from the layout leaves
        // that field null.
        pr_spo2 = ((ProgressView) hasViews.internalFindViewById(R.id.pr_spo2));
        pr_bpm = ((ProgressView) hasViews.internalFindViewById(R.id.pr_bpm));
        tv_o2 = ((TextView) hasViews.internalFindViewById(R.id.tv_o2));
        tv_bpm = ((TextView) hasViews.internalFindViewById(R.id.tv_bpm));
        tv_Time = ((TextView) hasViews.internalFindViewById(R.id.tv_Time));
        tv_pi = ((TextView) hasViews.internalFindViewById(R.id.tv_pi));
        tv_end = ((TextView) hasViews.internalFindViewById(R.id.tv_end));
        tv_tip = ((TextView) hasViews.internalFindViewById(R.id.tv_tip));
        tv_Rr = ((TextView) hasViews.internalFindViewById(R.id.tv_Rr));
        tv_rr = ((TextView) hasViews.internalFindViewById(R.id.tv_rr));
        iv_heat = ((ImageView) hasViews.internalFindViewById(R.id.iv_heat));
        // If the layout has no tv_end, no click handler is attached and the rest of the binding
        // still runs.
        if (tv_end != null) {
            tv_end.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DailyMonitorActiviy_.this.tv_end();
                }

            }
            );
        }
        // Called only after every field is assigned, and again on each later setContentView call.
        this.AfterViews();
    }

    private void injectExtras_() {
        // With no extras, or without the key, monitorType keeps whatever value it already had.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(MONITOR_TYPE_EXTRA)) {
                monitorType = extras_.getInt(MONITOR_TYPE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replacement intent re-reads monitorType, but views that are already shown are not
        // refreshed by this call.
        injectExtras_();
    }

    @Override
    public void initCharViewData() {
        // Delay 0 queues the base method on the UI thread, so this call returns before the work
        // has run.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DailyMonitorActiviy_.super.initCharViewData();
            }

        }
        , 0);
    }

    @Override
    void updata(final byte[] data) {
        // The runnable captures the array reference, so changes made to the array before the task
        // runs are visible to the base updata.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DailyMonitorActiviy_.super.updata(data);
            }

        }
        , 0);
    }

    @Override
    public void saveLoadSleep() {
        // This is the only wrapper here that waits 100 ms before the base method runs.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DailyMonitorActiviy_.super.saveLoadSleep();
            }

        }
        , 100);
    }

    @Override
    public void saveLoad() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DailyMonitorActiviy_.super.saveLoad();
            }

        }
        , 0);
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DailyMonitorActiviy_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's activity as the context and keeps the fragment so that results
            // are delivered back to it.
            super(fragment.getActivity(), DailyMonitorActiviy_.class);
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

        public IntentBuilder_ monitorType(int monitorType) {
            // Stores the value under MONITOR_TYPE_EXTRA, which injectExtras_ reads on the
            // receiving side.
            return super.extra(MONITOR_TYPE_EXTRA, monitorType) ;
        }

    }

}
