/*
 * Wires CountActivity to its layout with AndroidAnnotations helpers: a per-instance
 * OnViewChangedNotifier is active during onCreate, and each setContentView calls onViewChanged,
 * which looks up the eight views, sends the three tab taps to onClicks and the ll_Line tap to the
 * ll_Line method, then calls AfterViews to show the week. Unlike the calendar screen, no method
 * here is routed through UiThreadExecutor. IntentBuilder_ starts the activity from a Context or a
 * support Fragment.
 */
package com.rennevia.aihealthysleep.monitor.spray.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.monitor.spray.widget.BarView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CountActivity_ extends CountActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap wraps init_ and super.onCreate so the registration binds to this
        // instance; the prior notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate has made the DAO and dialog, because this
        // call leads to AfterViews, which queries the DAO.
        setContentView(R.layout.activity_count);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; a view of another type fails at the caller's assignment.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each overload notifies after the content changes, so views are looked up again and
     * AfterViews runs again.
     */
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

    public static CountActivity_.IntentBuilder_ intent(Context context) {
        return new CountActivity_.IntentBuilder_(context);
    }

    public static CountActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new CountActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tv_Week = (TextView) hasViews.internalFindViewById(R.id.tv_Week);
        tv_Month = (TextView) hasViews.internalFindViewById(R.id.tv_Month);
        tv_Year = (TextView) hasViews.internalFindViewById(R.id.tv_Year);
        tv_Count = (TextView) hasViews.internalFindViewById(R.id.tv_Count);
        tv_option = (TextView) hasViews.internalFindViewById(R.id.tv_option);
        tv_optionTitle = (TextView) hasViews.internalFindViewById(R.id.tv_optionTitle);
        mBarView = (BarView) hasViews.internalFindViewById(R.id.mBarView);
        ll_Line = (LinearLayout) hasViews.internalFindViewById(R.id.ll_Line);
        // Listeners are attached only to views the layout contains; a missing view stays null and
        // is skipped.
        if (tv_Week != null) {
            tv_Week.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CountActivity_.this.onClicks(view);
                }
            });
        }
        if (tv_Month != null) {
            tv_Month.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CountActivity_.this.onClicks(view);
                }
            });
        }
        if (tv_Year != null) {
            tv_Year.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CountActivity_.this.onClicks(view);
                }
            });
        }
        if (ll_Line != null) {
            ll_Line.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CountActivity_.this.ll_Line();
                }
            });
        }
        // Runs after all listeners are set, so the first week load sees bound views.
        AfterViews();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<CountActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CountActivity_.class);
        }

        /**
         * The fragment's activity serves as context, and the fragment is kept so a result can
         * return to it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), CountActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment takes precedence; an Activity context starts for a result with the stored
            // options; any other context just starts the activity, so requestCode has no effect.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }
}
