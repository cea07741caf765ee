/*
 * Runs AssessMonitorActivity on a_pelvic_floor_assessment_monitor. onCreate swaps in this
 * instance's notifier, registers the listener, restores the previous notifier and sets the layout,
 * and each setContentView overload then fires onViewChanged. That callback assigns the gauge, the
 * percentage text, the control button and its time, the fill chart and the tips text to the
 * parent's fields. It then sends tv_control clicks to tv_control() and, last, calls AfterViews.
 * intent() returns an IntentBuilder_ that starts this subclass.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.widget.CirclePercentViewNew;
import com.rennevia.aihealthysleep.oxygen.widget.FillChartView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that sets the assessment monitor layout, binds the gauge, chart and control views,
 * wires tv_control and then runs AfterViews.
 */
public final class AssessMonitorActivity_ extends AssessMonitorActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current, so the registration in init_ lands on it, and
        // keeps the old one so it can be put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Has to run before the restore below; registered later, the listener would miss this
        // notifier and no view would be bound.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts back the notifier that was current before creation.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last; its override fires notifyViewChanged, which binds the views and
        // runs AfterViews.
        setContentView(R.layout.a_pelvic_floor_assessment_monitor);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null for an id that is not in the layout, and onViewChanged then assigns null to
        // that field.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * A later setContentView call binds all six fields again and reruns AfterViews.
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

    public static AssessMonitorActivity_.IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static AssessMonitorActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All fields are assigned before AfterViews so it can use them; any id missing from the
        // layout leaves its field null.
        cpv = ((CirclePercentViewNew) hasViews.internalFindViewById(R.id.cpv));
        tv_Percentage = ((TextView) hasViews.internalFindViewById(R.id.tv_Percentage));
        tv_control = ((TextView) hasViews.internalFindViewById(R.id.tv_control));
        tv_controlTime = ((TextView) hasViews.internalFindViewById(R.id.tv_controlTime));
        mFillChartView = ((FillChartView) hasViews.internalFindViewById(R.id.mFillChartView));
        tv_tips = ((TextView) hasViews.internalFindViewById(R.id.tv_tips));
        {
            // tv_control is fetched again as a plain View, and a null result skips the listener.
            View view = hasViews.internalFindViewById(R.id.tv_control);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        AssessMonitorActivity_.this.tv_control();
                    }
                });
            }
        }
        // AfterViews runs last, after all six fields and the click listener are in place.
        AfterViews();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<AssessMonitorActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AssessMonitorActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the context and keeps the fragment so results
            // go back to it.
            super(fragment.getActivity(), AssessMonitorActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // An intent built from a fragment returns its result to the fragment, and an Activity
            // context gets it through ActivityCompat with lastOptions. Any other context starts
            // without a result.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            // The starter holds the launching context, so a transition can be chained after the
            // start.
            return new PostActivityStarter(context);
        }
    }
}
