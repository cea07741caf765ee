/*
 * Launchable subclass that injects the intent extras and binds the views for the report screen.
 * onCreate scopes a notifier around super.onCreate, registers itself and injects extras, then sets
 * the layout. That layout call fires onViewChanged, which looks up every view, wires the panel
 * toggle and runs AfterViews. This order means mPelvicfloorReport and from are set before
 * AfterViews reads them. IntentBuilder_ starts the screen from a context or a fragment, using the
 * same extra keys that injectExtras_ reads.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.db.bean.PelvicfloorReport;
import com.rennevia.aihealthysleep.oxygen.widget.FillChartView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AssessmentResultsActivity_
        extends AssessmentResultsActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Notifier owned by this instance; each setContentView variant fires it to trigger view
     * binding.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The active notifier is swapped only while init_ and super.onCreate run, so this activity
        // registers on its own notifier; the previous one is restored afterward.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are injected here, before the layout is set, so AfterViews sees them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_assessment_results);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; a caller expecting the wrong view type fails at its own assignment.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Each setContentView variant rebinds views and reruns AfterViews, so calling any of them
     * again repeats the full setup.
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

    public static AssessmentResultsActivity_.IntentBuilder_ intent(Context context) {
        return new AssessmentResultsActivity_.IntentBuilder_(context);
    }

    /**
     * The fragment's activity becomes the context, so the fragment must be attached when this is
     * called.
     */
    public static AssessmentResultsActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new AssessmentResultsActivity_.IntentBuilder_(supportFragment);
    }


    /**
     * Runs on each notify. It rebinds every field, wires the open toggle if that view exists, then
     * calls AfterViews once all fields are set.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        mFillChartView1 = ((FillChartView) hasViews.internalFindViewById(R.id.mFillChartView1));
        mFillChartView2 = ((FillChartView) hasViews.internalFindViewById(R.id.mFillChartView2));
        tv_Time = ((TextView) hasViews.internalFindViewById(R.id.tv_Time));
        tv_Results = ((TextView) hasViews.internalFindViewById(R.id.tv_Results));
        tv_ShrinkI = ((TextView) hasViews.internalFindViewById(R.id.tv_ShrinkI));
        tv_ShrinkII = ((TextView) hasViews.internalFindViewById(R.id.tv_ShrinkII));
        tv_GradeI = ((TextView) hasViews.internalFindViewById(R.id.tv_GradeI));
        tv_GradeII = ((TextView) hasViews.internalFindViewById(R.id.tv_GradeII));
        tv_MuscleGradeITime = ((TextView) hasViews.internalFindViewById(R.id.tv_MuscleGradeITime));
        tv_MuscleGradeIINumber = ((TextView) hasViews.internalFindViewById(R.id.tv_MuscleGradeIINumber));
        tv_MuscleGradeI = ((TextView) hasViews.internalFindViewById(R.id.tv_MuscleGradeI));
        tv_MuscleGradeII = ((TextView) hasViews.internalFindViewById(R.id.tv_MuscleGradeII));
        tv_Shrink = ((TextView) hasViews.internalFindViewById(R.id.tv_Shrink));
        tv_Resting = ((TextView) hasViews.internalFindViewById(R.id.tv_Resting));
        sv_all = ((ScrollView) hasViews.internalFindViewById(R.id.sv_all));
        tv_Name = ((TextView) hasViews.internalFindViewById(R.id.tv_Name));
        tv_nickName = ((TextView) hasViews.internalFindViewById(R.id.tv_nickName));
        tv_Age = ((TextView) hasViews.internalFindViewById(R.id.tv_Age));
        tv_Sex = ((TextView) hasViews.internalFindViewById(R.id.tv_Sex));
        tv_Weight = ((TextView) hasViews.internalFindViewById(R.id.tv_Weight));
        tv_Height = ((TextView) hasViews.internalFindViewById(R.id.tv_Height));
        iv_Icon = ((ImageView) hasViews.internalFindViewById(R.id.iv_Icon));
        iv_open = ((ImageView) hasViews.internalFindViewById(R.id.iv_open));
        ll_info = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_info));
        if (iv_open != null) {
            iv_open.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AssessmentResultsActivity_.this.iv_open();
                }
            });
        }
        AfterViews();
    }

    /**
     * Reads only keys that are present. A missing report leaves the field null, and a missing from
     * leaves it at 0.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(M_PELVICFLOOR_REPORT_EXTRA)) {
                mPelvicfloorReport = ((PelvicfloorReport) extras_.getParcelable(M_PELVICFLOOR_REPORT_EXTRA));
            }
            if (extras_.containsKey(FROM_EXTRA)) {
                from = extras_.getInt(FROM_EXTRA);
            }
        }
    }

    /**
     * A new intent re-injects the extras but does not rerun AfterViews, so the screen keeps
     * showing the old report until the content is set again.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Extra keys shared by the builder methods and injectExtras_; changing either name breaks the
     * match between them.
     */
    public static final String M_PELVICFLOOR_REPORT_EXTRA = "mPelvicfloorReport";
    public static final String FROM_EXTRA = "from";

    public static class IntentBuilder_
            extends ActivityIntentBuilder<AssessmentResultsActivity_.IntentBuilder_> {

        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AssessmentResultsActivity_.class);
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AssessmentResultsActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * A fragment-built intent starts through the fragment so the result returns there. A plain
         * non-Activity context starts without a result.
         */
        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    ((Context) context).startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stores the report under the key that injectExtras_ reads back as a Parcelable.
         */
        public AssessmentResultsActivity_.IntentBuilder_ mPelvicfloorReport(PelvicfloorReport mPelvicfloorReport) {
            return super.extra(M_PELVICFLOOR_REPORT_EXTRA, mPelvicfloorReport);
        }

        public AssessmentResultsActivity_.IntentBuilder_ from(int from) {
            return super.extra(FROM_EXTRA, from);
        }
    }

}
