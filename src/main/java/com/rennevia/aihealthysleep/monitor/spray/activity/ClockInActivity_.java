/*
 * Binds ClockInActivity to its layout through the AndroidAnnotations helpers: onCreate registers
 * this activity on its own OnViewChangedNotifier, and every setContentView fires that notifier,
 * whose onViewChanged looks up the views, attaches Clicks to the year-month label and calls
 * AfterViews. getTodayData is routed through UiThreadExecutor, and IntentBuilder_ starts the
 * activity from a Context or a support Fragment.
 */
package com.rennevia.aihealthysleep.monitor.spray.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.rennevia.aihealthysleep.R;
import com.haibin.calendarview.CalendarView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClockInActivity_ extends ClockInActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped so the registration in init_ lands on this instance's
        // notifier, then the previous one is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set last, after super.onCreate has built the DAO, because this call runs onViewChanged
        // and so AfterViews.
        setContentView(R.layout.activity_clock_in);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's type; a mismatch throws ClassCastException where the
        // result is assigned.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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

    public static ClockInActivity_.IntentBuilder_ intent(Context context) {
        return new ClockInActivity_.IntentBuilder_(context);
    }

    public static ClockInActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new ClockInActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tv_YearMouth = (TextView) hasViews.internalFindViewById(R.id.tv_YearMouth);
        tv_Today = (TextView) hasViews.internalFindViewById(R.id.tv_Today);
        tv_morningMode = (TextView) hasViews.internalFindViewById(R.id.tv_morningMode);
        tv_afternoonMode = (TextView) hasViews.internalFindViewById(R.id.tv_afternoonMode);
        mCalendarView = (CalendarView) hasViews.internalFindViewById(R.id.mCalendarView);
        iv_Afternoon = (ImageView) hasViews.internalFindViewById(R.id.iv_Afternoon);
        iv_Morning = (ImageView) hasViews.internalFindViewById(R.id.iv_Morning);
        // The listener is attached only if the layout contains this view; AfterViews still runs
        // either way.
        if (tv_YearMouth != null) {
            tv_YearMouth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClockInActivity_.this.Clicks(view);
                }
            });
        }
        AfterViews();
    }

    @Override
    public void getTodayData(final String start, final String end) {
        // Queues the parent body on UiThreadExecutor with an empty id and no delay, so the view
        // updates it makes happen on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClockInActivity_.super.getTodayData(start, end);
            }
        }, 0L);

    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<ClockInActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClockInActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's activity as context and keeps the fragment so a result can
            // return to it.
            super(fragment.getActivity(), ClockInActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Routing order: the fragment if one was given, else an Activity context with the
            // stored options, else a plain startActivity that ignores requestCode and delivers no
            // result.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }
}
