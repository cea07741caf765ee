/*
 * Extends the training-stage fragment with view inflation, view binding and delayed UI work. It
 * inflates fragment_trainingphase when the parent supplies no view, then binds the eight views and
 * attaches the start-button click handler. After that it calls AfterViews, which refreshes the
 * whole stage display. onDestroyView clears every bound reference. ToX and setEnabled are
 * re-posted to the UI thread after 100 ms and 500 ms, and the nested builder creates instances
 * carrying the position argument.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.widget.IndicatorProgressBar;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TrainingPhaseFragment_ extends TrainingPhaseFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public TrainingPhaseFragment_()
    {
    }

    public static FragmentBuilder_ builder()
    {
        return new FragmentBuilder_();
    }

    public <T extends View> T internalFindViewById(int i)
    {
        if(contentView_ == null)
        {
            return null;
        } else
        {
            return contentView_.findViewById(i);
        }
    }

    private void init_(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void onCreate(Bundle bundle)
    {
        // Registration in init_ targets the current static notifier, so this fragment's own
        // notifier is installed for the duration of onCreate and then restored.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        contentView_ = super.onCreateView(layoutinflater, viewgroup, bundle);
        if(contentView_ == null)
            contentView_ = layoutinflater.inflate(R.layout.fragment_trainingphase, viewgroup, false);
        return contentView_;
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        contentView_ = null;
        tv_TrainingTitle = null;
        tv_content1 = null;
        tv_content2 = null;
        tv_train = null;
        tv_start = null;
        tv_Stages = null;
        iv_icon = null;
        ipb = null;
    }

    public void onViewChanged(HasViews hasviews)
    {
        tv_TrainingTitle = (TextView)hasviews.internalFindViewById(R.id.tv_TrainingTitle);
        tv_content1 = (TextView)hasviews.internalFindViewById(R.id.tv_content1);
        tv_content2 = (TextView)hasviews.internalFindViewById(R.id.tv_content2);
        tv_train = (TextView)hasviews.internalFindViewById(R.id.tv_train);
        tv_start = (TextView)hasviews.internalFindViewById(R.id.tv_start);
        tv_Stages = (TextView)hasviews.internalFindViewById(R.id.tv_Stages);
        iv_icon = (ImageView)hasviews.internalFindViewById(R.id.iv_icon);
        ipb = (IndicatorProgressBar)hasviews.internalFindViewById(R.id.ipb);
        // The click listener is attached only if the layout contains tv_start.
        if(tv_start != null)
            tv_start.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    tv_start();
                }
            });
        // Runs after every view is bound, because updataUi writes to all of them.
        AfterViews();
    }

    public void onViewCreated(View view, Bundle bundle)
    {
        // The parent's onViewCreated must run first: it sets mactivity, artmonitor and the DAO,
        // which AfterViews and getDays need.
        super.onViewCreated(view, bundle);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    void ToX()
    {
        // Defers the bar's toX by 100 ms on the main thread instead of running it right after
        // setProgress.
        UiThreadExecutor.runTask("", new Runnable() {

            public void run()
            {
                TrainingPhaseFragment_.super.ToX();
            }
        }
, 100L);
    }

    void setEnabled()
    {
        // Re-enables the start button 500 ms after a tap. The parent still checks whether the
        // activity is finishing.
        UiThreadExecutor.runTask("", new Runnable() {

            public void run()
            {
                TrainingPhaseFragment_.super.setEnabled();
            }
        }
, 500L);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, TrainingPhaseFragment>
    {

        public TrainingPhaseFragment build()
        {
            TrainingPhaseFragment_ trainingphasefragment_ = new TrainingPhaseFragment_();
            // The arguments are expected to hold the POSITION key, which the parent reads with
            // getInt and which defaults to 0 if absent.
            trainingphasefragment_.setArguments(args);
            return trainingphasefragment_;
        }

        public FragmentBuilder_()
        {
        }
    }

}
