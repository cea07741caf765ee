/*
 * Binds SleepSetActivity's views, wires its clicks and fixes the order of its startup. onCreate
 * registers this instance as a view-change listener, runs the base onCreate, then sets the layout.
 * Setting the layout triggers onViewChanged, which looks up every view, routes the row clicks to
 * Click, and calls AfterViews last. getData is deferred by 200 ms onto the UI thread, and
 * IntentBuilder_ builds and fires the intent that opens the screen.
 */
package com.rennevia.aihealthysleep.monitor.sleep.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

public final class SleepSetActivity_
    extends SleepSetActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * This instance's notifier; every setContentView overload fires it, so views are looked up
     * again whenever the content is replaced.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so the registration in init_ goes to it, and puts the
        // previous one back after the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the base onCreate, so artmonitor is already set when onViewChanged runs
        // AfterViews.
        setContentView(R.layout.activity_sleep_set);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Lookup hook that onViewChanged uses through HasViews.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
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

    /**
     * Starts an intent builder from any Context.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    /**
     * Builder whose result, when started for a result, is delivered to the fragment.
     */
    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    /**
     * Casts each found view into its field; a view missing from the layout stays null and gets no
     * listener. The rl_alarm_pr row is held only in a local, because Click reaches it by id. Every
     * listener calls Click, which switches on the view id. AfterViews comes last so getData can
     * fill views that are already bound.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        rl_init = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_init));
        rl_userId = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_userId));
        rl_userAge = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_userAge));
        rl_userSex = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_userSex));
        rl_lowSpo = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_lowSpo));
        rl_lowPr = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_lowPr));
        rl_highPr = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_highPr));
        rl_brightness = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_brightness));
        rl_backlightTime = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_backlightTime));
        rl_alarm = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_alarm));
        tv_userId = ((TextView) hasViews.internalFindViewById(R.id.tv_userId));
        tv_age = ((TextView) hasViews.internalFindViewById(R.id.tv_age));
        tv_sex = ((TextView) hasViews.internalFindViewById(R.id.tv_sex));
        tv_lowSpo = ((TextView) hasViews.internalFindViewById(R.id.tv_lowSpo));
        tv_lowPr = ((TextView) hasViews.internalFindViewById(R.id.tv_lowPr));
        tv_highPr = ((TextView) hasViews.internalFindViewById(R.id.tv_highPr));
        tv_brightness = ((TextView) hasViews.internalFindViewById(R.id.tv_brightness));
        tv_backlight_time = ((TextView) hasViews.internalFindViewById(R.id.tv_backlight_time));
        iv_more3 = ((ImageView) hasViews.internalFindViewById(R.id.iv_more3));
        iv_more9 = ((ImageView) hasViews.internalFindViewById(R.id.iv_more9));
        // Untyped local, since the row only needs a click listener.
        View view_rl_alarm_pr = hasViews.internalFindViewById(R.id.rl_alarm_pr);
        if (rl_init!= null) {
            rl_init.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SleepSetActivity_.this.Click(view);
                }

            });
        }
        if (rl_userId!= null) {
            rl_userId.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SleepSetActivity_.this.Click(view);
                }

            });
        }
        if (rl_userAge!= null) {
            rl_userAge.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SleepSetActivity_.this.Click(view);
                }

            });
        }
        if (rl_userSex!= null) {
            rl_userSex.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SleepSetActivity_.this.Click(view);
                }

            });
        }
        if (rl_lowSpo!= null) {
            rl_lowSpo.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SleepSetActivity_.this.Click(view);
                }

            });
        }
        if (rl_lowPr!= null) {
            rl_lowPr.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SleepSetActivity_.this.Click(view);
                }

            });
        }
        if (rl_highPr!= null) {
            rl_highPr.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SleepSetActivity_.this.Click(view);
                }

            });
        }
        if (rl_brightness!= null) {
            rl_brightness.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SleepSetActivity_.this.Click(view);
                }

            });
        }
        if (rl_backlightTime!= null) {
            rl_backlightTime.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SleepSetActivity_.this.Click(view);
                }

            });
        }
        if (rl_alarm!= null) {
            rl_alarm.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SleepSetActivity_.this.Click(view);
                }

            });
        }
        if (view_rl_alarm_pr!= null) {
            view_rl_alarm_pr.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SleepSetActivity_.this.Click(view);
                }

            });
        }
        // Last step, after all fields and listeners are set.
        AfterViews();
    }

    @Override
    void getData() {
        // Whoever calls it, the base getData runs on the main thread 200 ms later. This gives
        // AfterViews time to fill the age, SpO2 and rate lists before the index scans run.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SleepSetActivity_.super.getData();
            }

        }
        , 200L);
    }

    /**
     * Fluent builder for the intent that opens SleepSetActivity_.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SleepSetActivity_.class);
        }

        /**
         * Uses the fragment's activity as context and keeps the fragment so startForResult can
         * route the result to it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SleepSetActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * A stored fragment starts the activity itself. An Activity context starts it for a
         * result, with any options set on the builder. Any other context falls back to plain
         * startActivity, and the request code is dropped.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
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

    }

}
