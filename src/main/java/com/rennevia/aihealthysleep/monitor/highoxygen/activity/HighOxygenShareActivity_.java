/*
 * Extends the report activity using AndroidAnnotations helpers to read the mdata extra, bind every
 * view field, and then call AfterViews. Order matters: onCreate registers this object and injects
 * extras before setContentView. setContentView fires onViewChanged, which looks up the views and
 * runs AfterViews once mdata and all fields are ready. IntentBuilder_ lets other screens start it
 * with a HighOxygenData from an Activity, Context or Fragment.
 */
package com.rennevia.aihealthysleep.monitor.highoxygen.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.db.bean.HighOxygenData;
import com.rennevia.aihealthysleep.oxygen.widget.NewChartView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HighOxygenShareActivity_ extends HighOxygenShareActivity implements HasViews, OnViewChangedListener {

    /**
     * Extra key read by injectExtras_; the builder's mdata() writes the same literal "mdata", so
     * the two must stay equal.
     */
    public final static String MDATA_EXTRA = "mdata";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this activity's notifier while super.onCreate runs so registrations go to it,
        // then restores the previous one so nested screens are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Views are bound and AfterViews has finished by the time this returns, because the
        // override below notifies listeners.
        setContentView(R.layout.activity_high_oxygen_share);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; a layout view of the wrong type fails as a ClassCastException at the
        // matching assignment in onViewChanged.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        // All three setContentView overloads notify, so fields rebind whichever form sets the
        // layout.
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

    public static HighOxygenShareActivity_.IntentBuilder_ intent(Context context) {
        return new HighOxygenShareActivity_.IntentBuilder_(context);
    }

    public static HighOxygenShareActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new HighOxygenShareActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup relies on the id existing in activity_high_oxygen_share; a missing id leaves
        // that field null when AfterViews uses it.
        tv_textTime = ((TextView) hasViews.internalFindViewById(R.id.tv_textTime));
        tv_timeLong = ((TextView) hasViews.internalFindViewById(R.id.tv_timeLong));
        tv_oxygenMax = ((TextView) hasViews.internalFindViewById(R.id.tv_oxygenMax));
        tv_heartMax = ((TextView) hasViews.internalFindViewById(R.id.tv_heartMax));
        tv_oxygenMini = ((TextView) hasViews.internalFindViewById(R.id.tv_oxygenMini));
        tv_heartMini = ((TextView) hasViews.internalFindViewById(R.id.tv_heartMini));
        tv_oxygenAverage = ((TextView) hasViews.internalFindViewById(R.id.tv_oxygenAverage));
        tv_heartAverage = ((TextView) hasViews.internalFindViewById(R.id.tv_heartAverage));
        tv_Altitude = ((TextView) hasViews.internalFindViewById(R.id.tv_Altitude));
        Tv_Name = ((TextView) hasViews.internalFindViewById(R.id.Tv_Name));
        Tv_Sex = ((TextView) hasViews.internalFindViewById(R.id.Tv_Sex));
        Tv_Age = ((TextView) hasViews.internalFindViewById(R.id.Tv_Age));
        Tv_Weight = ((TextView) hasViews.internalFindViewById(R.id.Tv_Weight));
        Tv_Height = ((TextView) hasViews.internalFindViewById(R.id.Tv_Height));
        iv_userInfo = ((ImageView) hasViews.internalFindViewById(R.id.iv_userInfo));
        ncv_spo = ((NewChartView) hasViews.internalFindViewById(R.id.ncv_spo));
        ncv_pr = ((NewChartView) hasViews.internalFindViewById(R.id.ncv_pr));
        mscolview = ((ScrollView) hasViews.internalFindViewById(R.id.mscolview));
        // Runs last, so AfterViews sees every field bound.
        AfterViews();
    }

    private void injectExtras_() {
        // When the intent has no extras or no "mdata" key, mdata keeps its previous value.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(MDATA_EXTRA)) {
                mdata = ((HighOxygenData) extras_.getParcelable(MDATA_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent replaces mdata, but AfterViews is not rerun, so views drawn earlier keep
        // the old measurement.
        injectExtras_();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<HighOxygenShareActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, HighOxygenShareActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Takes its context from the fragment, so the fragment must be attached when the
            // builder is made.
            super(fragment.getActivity(), HighOxygenShareActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment start sends the result back to that fragment; an Activity context gets it
            // in the activity together with any stored options.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent,
                            requestCode, lastOptions);
                } else {
                    // A plain Context cannot receive results, so the request code is dropped and
                    // the screen simply starts.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stores the measurement as a Parcelable extra that injectExtras_ reads back.
         */
        public HighOxygenShareActivity_.IntentBuilder_ mdata(HighOxygenData mdata) {
            return super.extra("mdata", mdata);
        }
    }
}
