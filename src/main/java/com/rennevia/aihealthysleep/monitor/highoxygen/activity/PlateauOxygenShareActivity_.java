/*
 * Binds the share screen's views to the fields of PlateauOxygenShareActivity and provides intent
 * builders that open it. onCreate makes this activity's own OnViewChangedNotifier current and
 * registers the activity with it. It then runs the parent's onCreate, restores the previous
 * notifier and sets the layout. Each setContentView overload fires the notifier, so onViewChanged
 * looks up the views, hooks the iv_open click and calls AfterViews only once a layout exists.
 */
package com.rennevia.aihealthysleep.monitor.highoxygen.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.monitor.highoxygen.widget.AltitudeChart;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PlateauOxygenShareActivity_
        extends PlateauOxygenShareActivity
        implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered while it is the current notifier, including this activity
     * from init_, and is fired from each setContentView overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must come before init_ so that the registration lands on this activity's
        // notifier; restoring the previous one afterwards leaves the earlier notifier current for
        // the code that set it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored but still reaches onViewChanged, because the
        // overload notifies onViewChangedNotifier_ directly.
        setContentView(R.layout.activity_plateau_oxygen_share);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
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

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    /**
     * Runs after every setContentView, so a second call rebinds every field and runs AfterViews
     * again; AfterViews comes last so it can rely on all fields being assigned.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        tv_Name = hasViews.internalFindViewById(R.id.tv_Name);
        tv_nickName = hasViews.internalFindViewById(R.id.tv_nickName);
        tv_Age = hasViews.internalFindViewById(R.id.tv_Age);
        tv_Sex = hasViews.internalFindViewById(R.id.tv_Sex);
        tv_Weight = hasViews.internalFindViewById(R.id.tv_Weight);
        tv_Height = hasViews.internalFindViewById(R.id.tv_Height);
        tv_textNum = hasViews.internalFindViewById(R.id.tv_textNum);
        tv_QueryTime = hasViews.internalFindViewById(R.id.tv_QueryTime);
        tv_Country = hasViews.internalFindViewById(R.id.tv_Country);
        tv_City = hasViews.internalFindViewById(R.id.tv_City);
        iv_Icon = hasViews.internalFindViewById(R.id.iv_Icon);
        iv_open = hasViews.internalFindViewById(R.id.iv_open);
        mAltitudeChart = hasViews.internalFindViewById(R.id.mAltitudeChart);
        iv_gengduo = hasViews.internalFindViewById(R.id.iv_gengduo);
        ll_info = hasViews.internalFindViewById(R.id.ll_info);
        ll_head = hasViews.internalFindViewById(R.id.ll_head);
        {
            // iv_open is looked up again and wired only when it is present, so a layout without it
            // simply gets no click handler.
            View view = hasViews.internalFindViewById(R.id.iv_open);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        PlateauOxygenShareActivity_.this.iv_open();
                    }

                }
                );
            }
        }
        AfterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PlateauOxygenShareActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PlateauOxygenShareActivity_.class);
        }

        /**
         * Uses the fragment's host activity as the context and keeps the fragment, so
         * startForResult can deliver the result to the fragment.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PlateauOxygenShareActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * The fragment is preferred, then an Activity with the request code and options; a plain
         * Context is started without either, so no result comes back.
         */
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity)context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
