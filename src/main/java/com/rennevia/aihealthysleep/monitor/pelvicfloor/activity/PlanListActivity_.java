/*
 * Completes PlanListActivity by reading the disease and treatmentId intent extras, binding the
 * layout's views and the year/month click, and then starting the screen through AfterViews. In
 * onCreate the extras are injected before the base onCreate creates the DAO helpers, and
 * setContentView then fires onViewChanged, which finds the views and calls AfterViews.
 * insertCloudData is re-run on the UI thread. IntentBuilder_ lets callers start the screen with
 * both extras set.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.bean.PelvicfloorDownload;

import java.util.List;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PlanListActivity_ extends PlanListActivity implements HasViews, OnViewChangedListener {

    public static final String DISEASE_EXTRA = "disease";
    public static final String TREATMENT_ID_EXTRA = "treatmentId";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so that the listener registration in init_ attaches to
        // it, then restores the previous notifier once the base onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last triggers view binding and AfterViews, which rely on the extras
        // and on the DAO helpers created by the base onCreate.
        setContentView(R.layout.activity_plan_list);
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
        // Every setContentView variant notifies, so setting the content again rebinds the views
        // and runs AfterViews again.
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

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mCalendarView = hasViews.internalFindViewById(R.id.mCalendarView);
        tv_YearMouth = hasViews.internalFindViewById(R.id.tv_YearMouth);
        lv_mlist = hasViews.internalFindViewById(R.id.lv_mlist);
        mRefreshLayout = hasViews.internalFindViewById(R.id.mRefreshLayout);
        fl_content = hasViews.internalFindViewById(R.id.fl_content);
        // The year/month label is looked up a second time to attach the click handler, which
        // routes to Clicks and opens the wheel picker.
        View view_tv_YearMouth = hasViews.internalFindViewById(R.id.tv_YearMouth);
        if (view_tv_YearMouth != null) {
            view_tv_YearMouth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PlanListActivity_.this.Clicks(view);
                }
            });
        }
        AfterViews();
    }

    /**
     * A missing extra leaves its field unchanged, so disease stays null and treatmentId stays 0
     * unless they are supplied.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(DISEASE_EXTRA)) {
                disease = extras_.getString(DISEASE_EXTRA);
            }
            if (extras_.containsKey(TREATMENT_ID_EXTRA)) {
                treatmentId = extras_.getInt(TREATMENT_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras when a new intent replaces the current one, but the list is not
        // reloaded here.
        injectExtras_();
    }

    @Override
    void insertCloudData(final List<PelvicfloorDownload> pelvicfloorRecords) {
        // Runs the base save-and-display work on the main thread with no delay, because it updates
        // adapters from a network callback.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PlanListActivity_.super.insertCloudData(pelvicfloorRecords);
            }
        }, 0L);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<PlanListActivity_.IntentBuilder_> {

        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PlanListActivity_.class);
        }

        /**
         * Uses the fragment's activity as the context but keeps the fragment so that results
         * return to it.
         */
        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), PlanListActivity_.class);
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

        public PlanListActivity_.IntentBuilder_ disease(String disease) {
            // Stores the value under the same key that injectExtras_ reads back.
            return super.extra(DISEASE_EXTRA, disease);
        }

        public PlanListActivity_.IntentBuilder_ treatmentId(int treatmentId) {
            return super.extra(TREATMENT_ID_EXTRA, treatmentId);
        }

    }
}
