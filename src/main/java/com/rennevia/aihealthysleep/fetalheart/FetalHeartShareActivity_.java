/*
 * Extends FetalHeartShareActivity with AndroidAnnotations plumbing. It copies the parcelled
 * FhrData from the launch Intent into mFhrData, inflates activity_fetal_heart_share, looks up nine
 * views and then calls AfterViews. onCreate swaps in this activity's OnViewChangedNotifier,
 * registers itself and injects extras, runs the parent onCreate, restores the earlier notifier and
 * only then sets the content view. The notification from that call triggers onViewChanged. The
 * nested IntentBuilder_ writes the FhrData under the same key and starts this class.
 */
package com.rennevia.aihealthysleep.fetalheart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.db.bean.FhrData;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FetalHeartShareActivity_ extends FetalHeartShareActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * The same key is used by injectExtras_ to read the value and by IntentBuilder_.mFhrData to
     * write it; the value travels as a Parcelable.
     */
    public final static String M_FHR_DATA_EXTRA = "mFhrData";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registering in init_ goes to the current notifier, hence the swap beforehand; the
        // earlier notifier is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Extras were injected in init_ before this point, so mFhrData is already set when
        // AfterViews runs from the notification this call fires.
        setContentView(R.layout.activity_fetal_heart_share);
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
        // Each layout change runs onViewChanged again, which binds the views once more and calls
        // AfterViews, adding its charts to ll_context again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FetalHeartShareActivity_ .IntentBuilder_ intent(Context context) {
        return new FetalHeartShareActivity_ .IntentBuilder_(context);
    }

    public static FetalHeartShareActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new FetalHeartShareActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tv_textTime = (TextView) hasViews.internalFindViewById(R.id.tv_textTime);
        tv_timeLong = (TextView) hasViews.internalFindViewById(R.id.tv_timeLong);
        tv_fhrMax = (TextView) hasViews.internalFindViewById(R.id.tv_fhrMax);
        tv_heartMini = (TextView) hasViews.internalFindViewById(R.id.tv_heartMini);
        tv_fhrAverage = (TextView) hasViews.internalFindViewById(R.id.tv_fhrAverage);
        tv_movement = (TextView) hasViews.internalFindViewById(R.id.tv_movement);
        tv_remarks = (TextView) hasViews.internalFindViewById(R.id.tv_remarks);
        ll_context = (LinearLayout) hasViews.internalFindViewById(R.id.ll_context);
        mscolview = (ScrollView) hasViews.internalFindViewById(R.id.mscolview);
        // All nine fields are assigned before AfterViews reads them; an id absent from the layout
        // leaves its field null.
        AfterViews();
    }

    private void injectExtras_() {
        // Without extras, or without the key, mFhrData keeps its prior value, which AfterViews
        // then dereferences.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(M_FHR_DATA_EXTRA)) {
                mFhrData = ((FhrData) extras_.getParcelable(M_FHR_DATA_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // mFhrData is taken again from the new Intent, but AfterViews is not run again, so the
        // screen keeps the record it first drew.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<FetalHeartShareActivity_ .IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, FetalHeartShareActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), FetalHeartShareActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The fragment is tried first, then an Activity context with the last options. A plain
            // Context starts the activity without a result, so requestCode is ignored.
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
         * Puts the record under M_FHR_DATA_EXTRA, where injectExtras_ reads it back with
         * getParcelable.
         */
        public FetalHeartShareActivity_ .IntentBuilder_ mFhrData(FhrData mFhrData) {
            return super.extra(M_FHR_DATA_EXTRA, mFhrData);
        }

    }

}
