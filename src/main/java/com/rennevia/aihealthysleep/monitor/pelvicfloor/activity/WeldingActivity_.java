/*
 * Subclass that wires up WeldingActivity. onCreate injects the plan and treatment type from intent
 * extras, then sets the layout. Setting the layout fires onViewChanged, which binds the button and
 * progress text, attaches click handlers and calls AfterViews, so AfterViews always sees the
 * extras and views. IntentBuilder_ puts the same extra keys on an intent and starts this activity.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.bean.DoctorPlanInfoNew;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WeldingActivity_ extends WeldingActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this activity's notifier as current while init_ and super.onCreate run, so
        // listener registration goes to it; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This must come after the extras are injected, because it triggers onViewChanged and
        // therefore AfterViews, which reads mDoctorPlanInfoNew.
        setContentView(R.layout.activity_welding);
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
        // Every setContentView variant notifies listeners, so onViewChanged runs again whenever
        // the content view is replaced.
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

    public static final String M_DOCTOR_PLAN_INFO_NEW_EXTRA = "mDoctorPlanInfoNew";
    public static final String TREATMENT_TYPE_EXTRA = "treatmentType";

    /**
     * A missing bundle or key leaves the field as it was: null for the plan, 0 for treatmentType.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(M_DOCTOR_PLAN_INFO_NEW_EXTRA)) {
                mDoctorPlanInfoNew = ((DoctorPlanInfoNew) extras_.getParcelable(M_DOCTOR_PLAN_INFO_NEW_EXTRA));
            }
            if (extras_.containsKey(TREATMENT_TYPE_EXTRA)) {
                treatmentType = (extras_.getInt(TREATMENT_TYPE_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras from the new intent; views are not rebound and AfterViews is not
        // called again.
        injectExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The bt_send view is looked up without a cast because it only needs a click listener;
        // each listener is attached only if its view exists in the layout.
        btSend = ((Button) hasViews.internalFindViewById(R.id.btSend));
        tv_Progress = ((TextView) hasViews.internalFindViewById(R.id.tv_Progress));
        View view_bt_send = hasViews.internalFindViewById(R.id.bt_send);
        if (btSend!= null) {
            btSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                WeldingActivity_.this.btSend();
                }
            }
            );
        }
        if (view_bt_send!= null) {
            view_bt_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                WeldingActivity_.this.bt_send();
                }
            }
            );
        }
        AfterViews();
    }

    /**
     * Entry points for building the start intent, from a Context or from a support Fragment.
     */
    public static WeldingActivity_.IntentBuilder_ intent(Context context) {
        return new WeldingActivity_.IntentBuilder_(context) ;
    }

    public static WeldingActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new WeldingActivity_.IntentBuilder_(supportFragment) ;
    }


    public static class IntentBuilder_
        extends ActivityIntentBuilder<WeldingActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_ ;

        public IntentBuilder_(Context context) {
            super(context, WeldingActivity_.class) ;
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context, and the fragment is kept so that
            // results return to it.
            super(fragment.getActivity(), WeldingActivity_.class) ;
            fragmentSupport_ = fragment ;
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
            return new PostActivityStarter(context) ;
        }

        /**
         * These setters use the same keys that injectExtras_ reads back.
         */
        public WeldingActivity_.IntentBuilder_ mDoctorPlanInfoNew(DoctorPlanInfoNew mDoctorPlanInfoNew) {
            return super.extra(M_DOCTOR_PLAN_INFO_NEW_EXTRA, mDoctorPlanInfoNew);
        }

        public WeldingActivity_.IntentBuilder_ treatmentType(int treatmentType) {
            return super.extra(TREATMENT_TYPE_EXTRA, treatmentType);
        }

    }

}
