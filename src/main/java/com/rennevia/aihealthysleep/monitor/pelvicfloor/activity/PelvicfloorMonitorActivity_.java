/*
 * Wires up the pelvic floor monitor screen at runtime by subclassing PelvicfloorMonitorActivity.
 * It reads launch extras into the parent's fields before the parent's onCreate runs, inflates the
 * layout, then binds widget fields and click handlers and calls AfterViews once the views exist.
 * The setContentView overrides fire a per-instance notifier that calls back onViewChanged, so view
 * binding only happens through one of them. Four parent methods are rerouted through
 * UiThreadExecutor so they run later on the UI thread. A nested builder makes the launch Intent
 * using the same extra keys that injectExtras_ reads.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.db.bean.ChooseTreatmentInfo;
import com.rennevia.aihealthysleep.main.widget.BottomView_;
import com.rennevia.aihealthysleep.main.widget.CirclePercentViewNew;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PelvicfloorMonitorActivity_
    extends PelvicfloorMonitorActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys shared by the builder setters and injectExtras_; each key's text equals the name
     * of the parent field it fills, and a sender must use the same key to reach that field.
     */
    public final static String TILE_EXTRA = "Tile";
    public final static String TYPE_COM_EXTRA = "TypeCom";
    public final static String TYPE_TREATMENT_EXTRA = "typeTreatment";
    public final static String IS_CUSTOM_EXTRA = "isCustom";
    public final static String M_CHOOSE_TREATMENT_INFO_EXTRA = "mChooseTreatmentInfo";
    public final static String TREATMENT_TIME_EXTRA = "treatmentTime";
    /**
     * Per-instance notifier; onCreate makes it the current static notifier only while the parent's
     * onCreate runs, so the listener registered in init_ attaches here and not to another screen's
     * notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Install this activity's notifier as current so registerOnViewChangedListener in init_
        // attaches to it; the previous notifier is put back right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are injected before super.onCreate, so any field the parent reads during its own
        // onCreate already holds the launch value.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating through the overridden setContentView triggers onViewChanged, which binds
        // views and calls AfterViews, so AfterViews runs only after the parent's onCreate has
        // returned.
        setContentView(R.layout.activity_pelvicfloor_monitor);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Lets onViewChanged look up views through the HasViews interface; returns null when the
        // id is not in the inflated layout.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content change re-runs onViewChanged, so field binding, click listeners and
        // AfterViews all repeat if a layout is set again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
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

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are cast with no null check: a missing id leaves the field null, and a view of
        // another type throws ClassCastException here.
        cp_time = ((CirclePercentViewNew) hasViews.internalFindViewById(R.id.cp_time));
        tv_Percentage = ((TextView) hasViews.internalFindViewById(R.id.tv_Percentage));
        tv_treatmentTime = ((TextView) hasViews.internalFindViewById(R.id.tv_treatmentTime));
        tv_strength = ((TextView) hasViews.internalFindViewById(R.id.tv_strength));
        tv_tips = ((TextView) hasViews.internalFindViewById(R.id.tv_tips));
        bv_start = ((BottomView_) hasViews.internalFindViewById(R.id.bv_start));
        bv_pause = ((BottomView_) hasViews.internalFindViewById(R.id.bv_pause));
        bv_end = ((BottomView_) hasViews.internalFindViewById(R.id.bv_end));
        iv_pelvicAdd = ((ImageView) hasViews.internalFindViewById(R.id.iv_pelvicAdd));
        iv_pelvicReduce = ((ImageView) hasViews.internalFindViewById(R.id.iv_pelvicReduce));
        iv_strengthAdd = ((ImageView) hasViews.internalFindViewById(R.id.iv_strengthAdd));
        iv_strengthReduce = ((ImageView) hasViews.internalFindViewById(R.id.iv_strengthReduce));
        {
            // Only listener wiring is guarded against a missing view. All seven clickable views
            // route to the one Clicks method in the parent, which has to tell them apart by the
            // view passed in.
            View view = hasViews.internalFindViewById(R.id.iv_pelvicAdd);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        PelvicfloorMonitorActivity_.this.Clicks(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.iv_pelvicReduce);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        PelvicfloorMonitorActivity_.this.Clicks(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.iv_strengthAdd);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        PelvicfloorMonitorActivity_.this.Clicks(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.iv_strengthReduce);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        PelvicfloorMonitorActivity_.this.Clicks(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.bv_start);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        PelvicfloorMonitorActivity_.this.Clicks(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.bv_pause);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        PelvicfloorMonitorActivity_.this.Clicks(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.bv_end);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        PelvicfloorMonitorActivity_.this.Clicks(view);
                    }

                }
                );
            }
        }
        // Called last, after every field and listener is set, so AfterViews can use any bound
        // view.
        AfterViews();
    }

    private void injectExtras_() {
        // A key absent from the bundle leaves the parent's field at its current value; a null
        // bundle skips injection entirely.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(TILE_EXTRA)) {
                Tile = extras_.getInt(TILE_EXTRA);
            }
            if (extras_.containsKey(TYPE_COM_EXTRA)) {
                // Read as a byte, so the sender must store a byte under this key, as the builder's
                // TypeCom(byte) does; a value of another type makes getByte return 0.
                TypeCom = extras_.getByte(TYPE_COM_EXTRA);
            }
            if (extras_.containsKey(TYPE_TREATMENT_EXTRA)) {
                typeTreatment = extras_.getByte(TYPE_TREATMENT_EXTRA);
            }
            if (extras_.containsKey(IS_CUSTOM_EXTRA)) {
                isCustom = extras_.getBoolean(IS_CUSTOM_EXTRA);
            }
            if (extras_.containsKey(M_CHOOSE_TREATMENT_INFO_EXTRA)) {
                // The Parcelable is cast to ChooseTreatmentInfo, so any other Parcelable type
                // under this key throws ClassCastException.
                mChooseTreatmentInfo = ((ChooseTreatmentInfo) extras_.getParcelable(M_CHOOSE_TREATMENT_INFO_EXTRA));
            }
            if (extras_.containsKey(TREATMENT_TIME_EXTRA)) {
                treatmentTime = extras_.getInt(TREATMENT_TIME_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-injecting on setIntent overwrites fields with the new intent's extras, but views are
        // not rebound and AfterViews is not called again.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    void enabled() {
        // Defers the parent's enabled by 200 ms on the UI thread; the caller returns at once,
        // before the parent body runs.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PelvicfloorMonitorActivity_.super.enabled();
            }

        }
        , 200L);
    }

    @Override
    void sendTreatmentSet(final byte instruct) {
        // instruct is final so the deferred runnable can capture it; the parent's sendTreatmentSet
        // runs 500 ms later on the UI thread, and each call in between schedules its own run.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PelvicfloorMonitorActivity_.super.sendTreatmentSet(instruct);
            }

        }
        , 500L);
    }

    @Override
    void updataUi() {
        // Even with zero delay the call goes through UiThreadExecutor, so the parent's updataUi
        // always runs on the UI thread, whichever thread calls it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PelvicfloorMonitorActivity_.super.updataUi();
            }

        }
        , 0L);
    }

    @Override
    public void Back() {
        // Unlike the other three deferred calls, this task carries an id, so
        // UiThreadExecutor.cancelAll with that id can drop it during its 5000 ms wait; otherwise
        // the parent's Back runs five seconds after the call.
        UiThreadExecutor.runTask("PelvicfloorMonitorActivity", new Runnable() {


            @Override
            public void run() {
                PelvicfloorMonitorActivity_.super.Back();
            }

        }
        , 5000L);
    }

    /**
     * Builds the Intent that launches this subclass; each typed setter stores its value under the
     * key injectExtras_ reads, and returns the builder so calls chain.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<PelvicfloorMonitorActivity_.IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor; when it is non-null, the result goes back to that
         * fragment.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PelvicfloorMonitorActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // fragment.getActivity() becomes the context, so the fragment has to be attached when
            // the builder is made.
            super(fragment.getActivity(), PelvicfloorMonitorActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment gets the result through its own startActivityForResult, and an Activity
            // context starts for result with lastOptions. Any other Context falls back to plain
            // startActivity, where requestCode is dropped and no result comes back.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public PelvicfloorMonitorActivity_.IntentBuilder_ Tile(int Tile) {
            return super.extra(TILE_EXTRA, Tile);
        }

        public PelvicfloorMonitorActivity_.IntentBuilder_ TypeCom(byte TypeCom) {
            // Stored as a byte so that getByte in injectExtras_ reads it back unchanged.
            return super.extra(TYPE_COM_EXTRA, TypeCom);
        }

        public PelvicfloorMonitorActivity_.IntentBuilder_ typeTreatment(byte typeTreatment) {
            return super.extra(TYPE_TREATMENT_EXTRA, typeTreatment);
        }

        public PelvicfloorMonitorActivity_.IntentBuilder_ isCustom(boolean isCustom) {
            return super.extra(IS_CUSTOM_EXTRA, isCustom);
        }

        public PelvicfloorMonitorActivity_.IntentBuilder_ mChooseTreatmentInfo(ChooseTreatmentInfo mChooseTreatmentInfo) {
            // ChooseTreatmentInfo goes in as a Parcelable extra, which injectExtras_ reads back
            // with getParcelable and the matching cast.
            return super.extra(M_CHOOSE_TREATMENT_INFO_EXTRA, mChooseTreatmentInfo);
        }

        public PelvicfloorMonitorActivity_.IntentBuilder_ treatmentTime(int treatmentTime) {
            return super.extra(TREATMENT_TIME_EXTRA, treatmentTime);
        }

    }

}
