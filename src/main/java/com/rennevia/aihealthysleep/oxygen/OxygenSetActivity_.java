/*
 * Extends OxygenSetActivity to bind its layout, wire its setting rows to Click and delay getData.
 * onCreate makes this instance's OnViewChangedNotifier current only while init_ registers the
 * activity and the base onCreate runs, then sets activity_oxygen_set. That setContentView triggers
 * onViewChanged, which finds the text and image fields, attaches a listener to each of the eight
 * rows the layout contains, and calls AfterViews last. getData is overridden to run the base
 * version on the main thread 200 ms later, which covers both the call from AfterViews and the
 * reload from the UPDATE_UI receiver.
 */
package com.rennevia.aihealthysleep.oxygen;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.rennevia.aihealthysleep.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OxygenSetActivity_ extends OxygenSetActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to whichever notifier is current, so this swap makes it land
        // in onViewChangedNotifier_; the previous notifier is put back right after the base
        // onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // The base onCreate runs before any layout is set, so the view fields are still null here;
        // the shown base code only fetches the monitor and registers the receiver, neither of
        // which touches views.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_oxygen_set);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each variant notifies after setting content, once per call, so the fields are rebound to
        // the views of the new layout.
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

    public static OxygenSetActivity_.IntentBuilder_ intent(Context context) {
        return new OxygenSetActivity_.IntentBuilder_(context);
    }

    public static OxygenSetActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new OxygenSetActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Fields are assigned first and AfterViews is called last, because AfterViews leads to
     * getData, which writes into these views. Rows missing from the layout get no listener; every
     * present row goes to the same Click, which tells them apart by id.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        tv_heartHigh = (TextView) hasViews.internalFindViewById(R.id.tv_heartHigh);
        tv_heartLow = (TextView) hasViews.internalFindViewById(R.id.tv_heartLow);
        tv_Role = (TextView) hasViews.internalFindViewById(R.id.tv_Role);
        tv_spLow = (TextView) hasViews.internalFindViewById(R.id.tv_spLow);
        tv_prLow = (TextView) hasViews.internalFindViewById(R.id.tv_prLow);
        tv_prHigh = (TextView) hasViews.internalFindViewById(R.id.tv_prHigh);
        iv_video_play = (ImageView) hasViews.internalFindViewById(R.id.iv_video_play);
        View view_rl_video_play = hasViews.internalFindViewById(R.id.rl_video_play);
        View view_rl_heart_high = hasViews.internalFindViewById(R.id.rl_heart_high);
        View view_rl_heart_low = hasViews.internalFindViewById(R.id.rl_heart_low);
        View view_rl_init = hasViews.internalFindViewById(R.id.rl_init);
        View view_rl_fhr_role = hasViews.internalFindViewById(R.id.rl_fhr_role);
        View view_rl_sp_low = hasViews.internalFindViewById(R.id.rl_sp_low);
        View view_rl_pr_low = hasViews.internalFindViewById(R.id.rl_pr_low);
        View view_rl_pr_high = hasViews.internalFindViewById(R.id.rl_pr_high);

        if (view_rl_video_play != null) {
            view_rl_video_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Click(view);
                }
            });
        }
        if (view_rl_heart_high != null) {
            view_rl_heart_high.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Click(view);
                }
            });
        }
        if (view_rl_heart_low != null) {
            view_rl_heart_low.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Click(view);
                }
            });
        }
        if (view_rl_init != null) {
            view_rl_init.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Click(view);
                }
            });
        }
        if (view_rl_fhr_role != null) {
            view_rl_fhr_role.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Click(view);
                }
            });
        }
        if (view_rl_sp_low != null) {
            view_rl_sp_low.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Click(view);
                }
            });
        }
        if (view_rl_pr_low != null) {
            view_rl_pr_low.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Click(view);
                }
            });
        }
        if (view_rl_pr_high != null) {
            view_rl_pr_high.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Click(view);
                }
            });
        }
        AfterViews();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<OxygenSetActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, OxygenSetActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment must be attached, since its host activity becomes the builder's
            // context.
            super(fragment.getActivity(), OxygenSetActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Results go to the fragment when the builder was made from one, otherwise to an
            // Activity context with lastOptions. A non-Activity context starts the screen without
            // a result, so requestCode is dropped.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(
                            ((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

    @Override
    void getData() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                OxygenSetActivity_.super.getData();
            }
        }, 200L);
    }

}
