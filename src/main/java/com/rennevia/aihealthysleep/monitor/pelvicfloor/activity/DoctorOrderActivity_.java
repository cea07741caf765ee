/*
 * Binds DoctorOrderActivity to its layout and its launch intent through AndroidAnnotations
 * helpers. onCreate reads the ChooseTreatmentInfo extra, registers this instance as a view
 * listener, then sets the layout. setContentView fires onViewChanged, which binds the widget
 * fields, routes the four buttons to Clicks and then calls AfterViews. IntentBuilder_ attaches the
 * plan under the same key that injectExtras_ reads and starts the screen from a Context or a
 * Fragment.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.db.bean.ChooseTreatmentInfo;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DoctorOrderActivity_
    extends DoctorOrderActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Key shared by the builder's mChooseTreatmentInfo and injectExtras_; both must use it for the
     * plan to arrive.
     */
    public final static String M_CHOOSE_TREATMENT_INFO_EXTRA = "mChooseTreatmentInfo";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so the registration in init_ lands on it, then
        // restores the previous one. Extras are injected before super.onCreate, so
        // mChooseTreatmentInfo is set before any base-class setup runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the notifier swap is undone, but setContentView notifies this
        // instance's own notifier, which runs onViewChanged and then AfterViews.
        setContentView(R.layout.activity_doctor_order);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so any way of setting the layout rebinds the
        // views and runs AfterViews again.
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

    public static DoctorOrderActivity_ .IntentBuilder_ intent(Context context) {
        return new DoctorOrderActivity_ .IntentBuilder_(context);
    }

    public static DoctorOrderActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new DoctorOrderActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are bound before AfterViews runs at the end, since AfterViews and the watchers it
        // adds use them.
        et_Day = ((EditText) hasViews.internalFindViewById(R.id.et_Day));
        et_Number = ((EditText) hasViews.internalFindViewById(R.id.et_Number));
        et_Min = ((EditText) hasViews.internalFindViewById(R.id.et_Min));
        tv_edit = ((TextView) hasViews.internalFindViewById(R.id.tv_edit));
        tv_totalDay = ((TextView) hasViews.internalFindViewById(R.id.tv_totalDay));
        tv_Min = ((TextView) hasViews.internalFindViewById(R.id.tv_Min));
        tv_DayNumber = ((TextView) hasViews.internalFindViewById(R.id.tv_DayNumber));
        tv_Cancel = ((TextView) hasViews.internalFindViewById(R.id.tv_Cancel));
        ll_belowButton = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_belowButton));
        View view_tv_Save = hasViews.internalFindViewById(R.id.tv_Save);
        View view_tv_start = hasViews.internalFindViewById(R.id.tv_start);
        // A listener is attached only if its view is in the layout; all four forward to Clicks,
        // which dispatches on the view id.
        if (tv_edit!= null) {
            tv_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DoctorOrderActivity_ .this.Clicks(view);
                }
            }
            );
        }
        if (tv_Cancel!= null) {
            tv_Cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DoctorOrderActivity_ .this.Clicks(view);
                }
            }
            );
        }
        if (view_tv_Save!= null) {
            view_tv_Save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DoctorOrderActivity_ .this.Clicks(view);
                }
            }
            );
        }
        if (view_tv_start!= null) {
            view_tv_start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DoctorOrderActivity_ .this.Clicks(view);
                }
            }
            );
        }
        AfterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        // The plan is replaced only when the key is present; otherwise mChooseTreatmentInfo keeps
        // its current value.
        if (extras_!= null) {
            if (extras_.containsKey(M_CHOOSE_TREATMENT_INFO_EXTRA)) {
                mChooseTreatmentInfo = ((ChooseTreatmentInfo) extras_.getParcelable(M_CHOOSE_TREATMENT_INFO_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras so a new intent's plan replaces the current one.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<DoctorOrderActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, DoctorOrderActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), DoctorOrderActivity_ .class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment starts the activity for a result itself; an Activity context goes through
            // ActivityCompat with the builder's options; any other Context falls back to
            // startActivity, which returns no result.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public DoctorOrderActivity_ .IntentBuilder_ mChooseTreatmentInfo(ChooseTreatmentInfo mChooseTreatmentInfo) {
            // Stores the plan as a Parcelable extra under the key that injectExtras_ reads back.
            return super.extra(M_CHOOSE_TREATMENT_INFO_EXTRA, mChooseTreatmentInfo);
        }

    }

}
