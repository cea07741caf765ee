/*
 * Binds OxygenShareActivity to the AndroidAnnotations runtime: it reads the mdata extra, finds the
 * annotated views, runs AfterViews and builds intents that start the screen. onCreate injects the
 * extra before super.onCreate. The later setContentView call then fires the notifier, whose
 * onViewChanged assigns every view field and calls AfterViews, so mdata is already set when
 * initData reads it. ShareChart is routed through UiThreadExecutor, and IntentBuilder_ writes
 * mdata under the same key that injectExtras_ reads.
 */
package com.rennevia.aihealthysleep.oxygen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.db.bean.OxygenData;
import com.rennevia.aihealthysleep.oxygen.widget.NewChartView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OxygenShareActivity_
    extends OxygenShareActivity
    implements HasViews, OnViewChangedListener
{

    public static final String MDATA_EXTRA = "mdata";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is made current only while init_ and super.onCreate run, so the
        // listener registered in init_ attaches to it. The previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last triggers view binding and AfterViews after the rest of
        // onCreate's setup is done.
        setContentView(R.layout.activity_oxygen_share);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookup that onViewChanged uses to resolve each view id against this activity's content.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each setContentView overload notifies only after the content is in place, so every call
        // re-binds all view fields and runs AfterViews again.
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

    public static OxygenShareActivity_.IntentBuilder_ intent(Context context) {
        return new OxygenShareActivity_.IntentBuilder_(context);
    }

    public static OxygenShareActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new OxygenShareActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each result is cast to the field's declared type; an id absent from the layout leaves
        // the field null.
        ll_head = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_head));
        ncv_spo = ((NewChartView) hasViews.internalFindViewById(R.id.ncv_spo));
        ncv_pr = ((NewChartView) hasViews.internalFindViewById(R.id.ncv_pr));
        tv_textTime = ((TextView) hasViews.internalFindViewById(R.id.tv_textTime));
        tv_timeLong = ((TextView) hasViews.internalFindViewById(R.id.tv_timeLong));
        tv_oxygenMax = ((TextView) hasViews.internalFindViewById(R.id.tv_oxygenMax));
        tv_heartMax = ((TextView) hasViews.internalFindViewById(R.id.tv_heartMax));
        tv_oxygenMini = ((TextView) hasViews.internalFindViewById(R.id.tv_oxygenMini));
        tv_heartMini = ((TextView) hasViews.internalFindViewById(R.id.tv_heartMini));
        tv_oxygenAverage = ((TextView) hasViews.internalFindViewById(R.id.tv_oxygenAverage));
        tv_heartAverage = ((TextView) hasViews.internalFindViewById(R.id.tv_heartAverage));
        tv_remarks = ((TextView) hasViews.internalFindViewById(R.id.tv_remarks));
        // Called last so AfterViews sees every field assigned.
        AfterViews();
    }

    private void injectExtras_() {
        // Leaves mdata unchanged when there are no extras or no mdata key; otherwise it reads a
        // Parcelable and casts it to OxygenData.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(OxygenShareActivity_.MDATA_EXTRA)) {
                mdata = ((OxygenData) extras_.getParcelable(OxygenShareActivity_.MDATA_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Replacing the intent re-reads mdata from it, but the views are not refilled until
        // AfterViews runs again.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void ShareChart() {
        // Posts the parent's chart work to the main thread with an empty id and no delay, so
        // ShareChart can be called from any thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OxygenShareActivity_.super.ShareChart();
            }
        }, 0L);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<OxygenShareActivity_.IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor; when present, the result goes back to that
         * fragment.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, OxygenShareActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the context for the intent.
            super(fragment.getActivity(), OxygenShareActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Three routes: through the fragment, through an Activity context with any options set
            // on the builder, or plain startActivity for other contexts, where requestCode is not
            // used and no result comes back.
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

        /**
         * Stores the record under MDATA_EXTRA, where injectExtras_ reads it back with
         * getParcelable.
         */
        public OxygenShareActivity_.IntentBuilder_ mdata(OxygenData mdata) {
            return super.extra(OxygenShareActivity_.MDATA_EXTRA, mdata);
        }

    }

}
