/*
 * Wires up the plan list screen at runtime by subclassing PelvicfloorPlanActivity. It copies the
 * treatmentId extra into the parent before the parent's onCreate, inflates the layout, and through
 * the notifier callback binds the ListView and calls AfterViews. Updata is rerouted to the UI
 * thread. A nested builder creates the launch Intent with the same key that injectExtras_ reads.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.rennevia.aihealthysleep.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PelvicfloorPlanActivity_
    extends PelvicfloorPlanActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Key shared by the builder's treatmentId setter and injectExtras_; without it treatmentId
     * keeps its default of 0.
     */
    public final static String TREATMENT_ID_EXTRA = "treatmentId";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is current only during init_ and super.onCreate, so the
        // listener registered in init_ attaches here; the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // The parent's onCreate creates the DAO helper before setContentView below runs
        // AfterViews, and before any onResume calls Updata.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers onViewChanged, so mlist is bound and AfterViews has built the adapter before
        // onResume uses it.
        setContentView(R.layout.activity_pelvicfloor_plan);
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
        // Cast with no null check; a layout lacking this id leaves mlist null, and the parent's
        // AfterViews then fails on setAdapter.
        mlist = ((ListView) hasViews.internalFindViewById(R.id.mlist));
        AfterViews();
    }

    private void injectExtras_() {
        // With no extras, or no treatmentId key, treatmentId stays 0, which still picks the first
        // title and loads the TREATMENT list.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(TREATMENT_ID_EXTRA)) {
                treatmentId = extras_.getInt(TREATMENT_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // New extras replace treatmentId, but the title and adapter set in AfterViews are not
        // rebuilt; the next onResume does reload rows for the new id.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    void Updata(final int[] array) {
        // array is final so the deferred runnable can capture it; the parent's Updata, with its
        // database query and adapter update, always runs on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PelvicfloorPlanActivity_.super.Updata(array);
            }

        }
        , 0L);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PelvicfloorPlanActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        /**
         * Builds the launch Intent; callers chain treatmentId(...) before starting.
         */
        public IntentBuilder_(Context context) {
            super(context, PelvicfloorPlanActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // fragment.getActivity() becomes the context, so the fragment has to be attached when
            // the builder is made.
            super(fragment.getActivity(), PelvicfloorPlanActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment receives the result itself, and an Activity context starts for result
            // with lastOptions. Any other Context uses plain startActivity, where requestCode is
            // dropped.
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

        /**
         * Stored as an int, which injectExtras_ reads with getInt under the same key.
         */
        public PelvicfloorPlanActivity_.IntentBuilder_ treatmentId(int treatmentId) {
            return super.extra(TREATMENT_ID_EXTRA, treatmentId);
        }

    }

}
