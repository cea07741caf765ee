/*
 * Extends the spray monitor fragment to bind its views and click handlers. During onCreate the
 * fragment's own notifier is swapped in so init_ can register this object as a listener, and then
 * the previous notifier is restored. After the base onCreateView returns a view, or the
 * fragment_spray_moniter layout is inflated instead, onViewCreated fires the notifier. That calls
 * onViewChanged, which looks up each view by id, attaches click listeners and runs AfterViews.
 * onDestroyView drops every view reference, and getTodayData is rerouted to run the base method on
 * the UI thread.
 */
package com.rennevia.aihealthysleep.monitor.spray.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;
import com.airbnb.lottie.LottieAnimationView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SprayMoniterFragment_
    extends SprayMoniterFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listener registered in init_; onViewCreated notifies it, so view lookup happens
     * only once the view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view searched by internalFindViewById; it is null before onCreateView and after
     * onDestroyView.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must wrap init_ so that registerOnViewChangedListener adds this fragment to its
        // own notifier rather than whichever one is current; restoring afterwards leaves the outer
        // notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no view exists yet or it was destroyed, so the fields set in
        // onViewChanged stay null and their listener setup is skipped by the null checks.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the base class takes precedence; the layout is inflated only when that
        // returns null, and the framework attaches it later because attachToRoot is false.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_spray_moniter, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the fields after the base call lets the base teardown still use them, and stops
        // the fragment holding on to the destroyed view hierarchy.
        super.onDestroyView();
        contentView_ = null;
        iv_blueState = null;
        iv_battery = null;
        iv_Afternoon = null;
        iv_Morning = null;
        tv_clockIn = null;
        iv_time = null;
        iv_StartIcon = null;
        tv_today = null;
        tv_seep = null;
        tv_morningMode = null;
        tv_afternoonMode = null;
        tv_Start = null;
        tv_Mode = null;
        mlottieAnimationView = null;
        tv_time = null;
        tv_Count = null;
        ll_Start = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the base onViewCreated, when contentView_ is already set, so the lookups in
        // onViewChanged can find their views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SprayMoniterFragment_ .FragmentBuilder_ builder() {
        return new SprayMoniterFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        iv_blueState = ((ImageView) hasViews.internalFindViewById(R.id.iv_blueState));
        iv_battery = ((ImageView) hasViews.internalFindViewById(R.id.iv_battery));
        iv_Afternoon = ((ImageView) hasViews.internalFindViewById(R.id.iv_Afternoon));
        iv_Morning = ((ImageView) hasViews.internalFindViewById(R.id.iv_Morning));
        tv_clockIn = ((ImageView) hasViews.internalFindViewById(R.id.tv_clockIn));
        iv_time = ((ImageView) hasViews.internalFindViewById(R.id.iv_time));
        iv_StartIcon = ((ImageView) hasViews.internalFindViewById(R.id.iv_StartIcon));
        tv_today = ((TextView) hasViews.internalFindViewById(R.id.tv_today));
        tv_seep = ((TextView) hasViews.internalFindViewById(R.id.tv_seep));
        tv_morningMode = ((TextView) hasViews.internalFindViewById(R.id.tv_morningMode));
        tv_afternoonMode = ((TextView) hasViews.internalFindViewById(R.id.tv_afternoonMode));
        tv_Start = ((TextView) hasViews.internalFindViewById(R.id.tv_Start));
        tv_Mode = ((TextView) hasViews.internalFindViewById(R.id.tv_Mode));
        mlottieAnimationView = ((LottieAnimationView) hasViews.internalFindViewById(R.id.mlottieAnimationView));
        tv_time = ((TextView) hasViews.internalFindViewById(R.id.tv_time));
        tv_Count = ((TextView) hasViews.internalFindViewById(R.id.tv_Count));
        ll_Start = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_Start));
        // Each listener is attached only if its view was found, so a layout lacking that id leaves
        // the handler unset instead of throwing.
        if (tv_clockIn!= null) {
            tv_clockIn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SprayMoniterFragment_.this.tv_clockIn();
                }

            }
            );
        }
        if (ll_Start!= null) {
            ll_Start.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SprayMoniterFragment_.this.ll_Start();
                }

            }
            );
        }
        if (tv_Mode!= null) {
            tv_Mode.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SprayMoniterFragment_.this.tv_Mode();
                }

            }
            );
        }
        if (tv_time!= null) {
            tv_time.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SprayMoniterFragment_.this.tv_time(view);
                }

            }
            );
        }
        // The icon and the text share one handler, tv_time, which receives whichever view was
        // tapped.
        if (iv_time!= null) {
            iv_time.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SprayMoniterFragment_.this.tv_time(view);
                }

            }
            );
        }
        // Called last so that AfterViews sees every field bound and every listener attached.
        AfterViews();
    }

    @Override
    public void getTodayData() {
        // Callers on any thread get the base getTodayData run on the main thread with zero delay.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SprayMoniterFragment_.super.getTodayData();
            }
        }
        , 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SprayMoniterFragment_ .FragmentBuilder_, SprayMoniterFragment>
    {


        @Override
        public SprayMoniterFragment build() {
            // Creates the binding subclass rather than the base class, so the lifecycle overrides
            // above run; args holds whatever the builder collected.
            SprayMoniterFragment_ fragment_ = new SprayMoniterFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
