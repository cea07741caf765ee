/*
 * Concrete activity behind ExceptionDetailsActivity that does its setup. It reads the FhrData
 * extra from the launching intent, inflates the layout, binds every view field by id and then
 * calls AfterViews. onCreate installs its own notifier, registers itself as a listener and injects
 * extras before super.onCreate, so the later setContentView call ends in onViewChanged with
 * mFhrData already set. IntentBuilder_ builds the launching intent from a Context or a Fragment
 * and carries the record under M_FHR_DATA_EXTRA.
 */
package com.rennevia.aihealthysleep.fetalheart;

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
import com.rennevia.aihealthysleep.main.db.bean.FhrData;
import com.rennevia.fhrchart.view.ErrorFetalHeartChart;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExceptionDetailsActivity_
        extends ExceptionDetailsActivity
        implements HasViews, OnViewChangedListener
{

    /**
     * The same key is written by IntentBuilder_.mFhrData and read by injectExtras_, so the two
     * always match.
     */
    public final static String M_FHR_DATA_EXTRA = "mFhrData";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, so it can be put back after
        // super.onCreate. Meanwhile, registration in init_ lands on this instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after extras are injected, because the notification it fires leads to onViewChanged
        // and then AfterViews, which reads mFhrData.
        setContentView(R.layout.activity_exception_details);
    }
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a wrong target type fails with ClassCastException at the
        // caller's assignment, not here.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies, so any layout swap rebinds all view fields and
        // runs AfterViews again.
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

    public static ExceptionDetailsActivity_.IntentBuilder_ intent(Context context) {
        return new ExceptionDetailsActivity_.IntentBuilder_(context);
    }

    public static ExceptionDetailsActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ExceptionDetailsActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tv_textTime = ((TextView) hasViews.internalFindViewById(R.id.tv_textTime));
        tv_timeLong = ((TextView) hasViews.internalFindViewById(R.id.tv_timeLong));
        Tv_Name = ((TextView) hasViews.internalFindViewById(R.id.Tv_Name));
        Tv_Sex = ((TextView) hasViews.internalFindViewById(R.id.Tv_Sex));
        Tv_Weight = ((TextView) hasViews.internalFindViewById(R.id.Tv_Weight));
        Tv_Age = ((TextView) hasViews.internalFindViewById(R.id.Tv_Age));
        tv_fhrMax = ((TextView) hasViews.internalFindViewById(R.id.tv_fhrMax));
        tv_heartMini = ((TextView) hasViews.internalFindViewById(R.id.tv_heartMini));
        tv_fhrAverage = ((TextView) hasViews.internalFindViewById(R.id.tv_fhrAverage));
        Tv_Height = ((TextView) hasViews.internalFindViewById(R.id.Tv_Height));
        mFetalHeartChart = ((ErrorFetalHeartChart) hasViews.internalFindViewById(R.id.mFetalHeartChart));
        iv_userInfo = ((ImageView) hasViews.internalFindViewById(R.id.iv_userInfo));
        mscolview = ((ScrollView) hasViews.internalFindViewById(R.id.mscolview));
        // Called last because AfterViews needs every field above to be assigned.
        AfterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras or no matching key, mFhrData stays unset. Callers must therefore pass the
        // record, since AfterViews reads its fields.
        if (extras_!= null) {
            if (extras_.containsKey(M_FHR_DATA_EXTRA)) {
                mFhrData = ((FhrData) extras_.getParcelable(M_FHR_DATA_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replacement intent re-reads the extra into mFhrData, but the labels and chart are not
        // redrawn until AfterViews runs again.
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<ExceptionDetailsActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ExceptionDetailsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ExceptionDetailsActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment start takes priority so the result goes to that fragment. Next an
            // Activity context starts for a result with any stored options. Any other context
            // starts the intent plainly, and the request code is dropped.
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

        public ExceptionDetailsActivity_.IntentBuilder_ mFhrData(FhrData mFhrData) {
            // Puts the record into the intent as a Parcelable under the shared key.
            return super.extra(M_FHR_DATA_EXTRA, mFhrData);
        }

    }

}
