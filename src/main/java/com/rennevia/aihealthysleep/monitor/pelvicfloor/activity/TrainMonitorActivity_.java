/*
 * Subclasses TrainMonitorActivity with AndroidAnnotations wiring: it reads the treatment info and
 * test type from the launching Intent, inflates activity_train_monitor, binds the screen's views
 * to the superclass fields, attaches click handlers and then calls AfterViews. Extras are injected
 * in init_ before the superclass onCreate runs, and views are bound only when setContentView
 * notifies onViewChangedNotifier_, so AfterViews sees both. sendTreatmentSet, ParseData and Back
 * are rerouted to run their superclass bodies on the UI thread after a fixed delay. IntentBuilder_
 * writes extras under the same keys that injectExtras_ reads.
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
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.db.bean.ChooseTreatmentInfo;
import com.rennevia.aihealthysleep.main.widget.BottomView_;
import com.rennevia.aihealthysleep.main.widget.CirclePercentViewNew;
import com.rennevia.aihealthysleep.oxygen.widget.FillChartView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TrainMonitorActivity_
    extends TrainMonitorActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys shared by IntentBuilder_ and injectExtras_; changing one string without the other
     * leaves the field unset on arrival.
     */
    public final static String M_CHOOSE_TREATMENT_INFO_EXTRA = "mChooseTreatmentInfo";
    public final static String TEST_TYPE_EXTRA = "TestType";
    /**
     * Per-instance notifier; only setContentView fires it, and the only listener it gets is this
     * activity, registered in init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in so that registerOnViewChangedListener in init_ lands
        // on this instance's notifier, then the previous one is restored once super.onCreate has
        // returned.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // Runs after init_, so the superclass onCreate already sees mChooseTreatmentInfo and
        // TestType when they were passed.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here triggers notifyViewChanged, which calls onViewChanged and therefore
        // AfterViews, so AfterViews runs after super.onCreate has finished.
        setContentView(R.layout.activity_train_monitor);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when the id is not in the current layout, which is why onViewChanged checks
        // each view before adding a listener.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Every setContentView variant notifies, so a later call with another layout rebinds all
        // fields and runs AfterViews again.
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

    /**
     * Entry point for building a launch Intent; chain mChooseTreatmentInfo and TestType on the
     * returned builder before starting.
     */
    public static TrainMonitorActivity_.IntentBuilder_ intent(Context context) {
        return new TrainMonitorActivity_.IntentBuilder_(context);
    }

    public static TrainMonitorActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new TrainMonitorActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup overwrites the superclass field; ids absent from the layout leave that field
        // null.
        mFillChartView = ((FillChartView) hasViews.internalFindViewById(R.id.mFillChartView));
        tv_control = ((TextView) hasViews.internalFindViewById(R.id.tv_control));
        tv_Percentage = ((TextView) hasViews.internalFindViewById(R.id.tv_Percentage));
        tv_controlTime = ((TextView) hasViews.internalFindViewById(R.id.tv_controlTime));
        tv_tips = ((TextView) hasViews.internalFindViewById(R.id.tv_tips));
        tv_Number = ((TextView) hasViews.internalFindViewById(R.id.tv_Number));
        tv_time = ((TextView) hasViews.internalFindViewById(R.id.tv_time));
        cpv = ((CirclePercentViewNew) hasViews.internalFindViewById(R.id.cpv));
        bv_start = ((BottomView_) hasViews.internalFindViewById(R.id.bv_start));
        bv_pause = ((BottomView_) hasViews.internalFindViewById(R.id.bv_pause));
        bv_end = ((BottomView_) hasViews.internalFindViewById(R.id.bv_end));
        ll_belowButton = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_belowButton));
        ll_ReduceAdd = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_ReduceAdd));
        ll_Action = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_Action));
        iv_Reduce = ((ImageView) hasViews.internalFindViewById(R.id.iv_Reduce));
        iv_Add = ((ImageView) hasViews.internalFindViewById(R.id.iv_Add));
        if (tv_control!= null) {
            tv_control.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    TrainMonitorActivity_.this.tv_control();
                }

            }
            );
        }
        // bv_start, bv_pause, bv_end, iv_Reduce and iv_Add all go to the same Clicks handler,
        // which receives the tapped view and can tell them apart by it.
        if (bv_start!= null) {
            bv_start.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    TrainMonitorActivity_.this.Clicks(view);
                }

            }
            );
        }
        if (bv_pause!= null) {
            bv_pause.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    TrainMonitorActivity_.this.Clicks(view);
                }

            }
            );
        }
        if (bv_end!= null) {
            bv_end.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    TrainMonitorActivity_.this.Clicks(view);
                }

            }
            );
        }
        if (iv_Reduce!= null) {
            iv_Reduce.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    TrainMonitorActivity_.this.Clicks(view);
                }

            }
            );
        }
        if (iv_Add!= null) {
            iv_Add.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    TrainMonitorActivity_.this.Clicks(view);
                }

            }
            );
        }
        // Called last, so every field above is assigned and every listener attached before
        // AfterViews reads them.
        AfterViews();
    }

    private void injectExtras_() {
        // A missing key leaves the field's earlier value untouched; for example, an Intent with
        // only TestType keeps the previous mChooseTreatmentInfo.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(M_CHOOSE_TREATMENT_INFO_EXTRA)) {
                mChooseTreatmentInfo = ((ChooseTreatmentInfo) extras_.getParcelable(M_CHOOSE_TREATMENT_INFO_EXTRA));
            }
            if (extras_.containsKey(TEST_TYPE_EXTRA)) {
                TestType = extras_.getInt(TEST_TYPE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads extras whenever the Intent is replaced, so later calls to the injected fields
        // use the new Intent's values.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    void sendTreatmentSet() {
        // The superclass body runs on the UI thread 500 ms after the call rather than at once.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TrainMonitorActivity_.super.sendTreatmentSet();
            }

        }
        , 500);
    }

    @Override
    void ParseData(final byte[] data) {
        // Posted to the UI thread with no delay; the runnable holds the same array, not a copy, so
        // changes made to it before the task runs are seen by the superclass.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TrainMonitorActivity_.super.ParseData(data);
            }

        }
        , 0);
    }

    @Override
    public void Back() {
        // The superclass Back runs on the UI thread only after a 5000 ms delay.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TrainMonitorActivity_.super.Back();
            }

        }
        , 5000);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<TrainMonitorActivity_.IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor; when present, results go back to that fragment.
         */
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, TrainMonitorActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity supplies the context for the Intent.
            super(fragment.getActivity(), TrainMonitorActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Fragment-launched builders deliver the result to the fragment; an Activity context
            // gets it through ActivityCompat with lastOptions; any other context cannot receive a
            // result, so it starts plainly and requestCode is dropped.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            }  else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                }  else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public TrainMonitorActivity_.IntentBuilder_ mChooseTreatmentInfo(ChooseTreatmentInfo mChooseTreatmentInfo) {
            return super.extra(M_CHOOSE_TREATMENT_INFO_EXTRA, mChooseTreatmentInfo);
        }

        public TrainMonitorActivity_.IntentBuilder_ TestType(int TestType) {
            return super.extra(TEST_TYPE_EXTRA, TestType);
        }

    }

}
