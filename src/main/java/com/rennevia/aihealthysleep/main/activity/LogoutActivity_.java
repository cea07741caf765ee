/*
 * Runs LogoutActivity on activity_logout. onCreate swaps in this instance's notifier, registers
 * the listener, restores the previous notifier and sets the layout. Every setContentView overload
 * then fires onViewChanged. That callback hooks clicks on bt_logout and tv_Tips to the methods of
 * the same names and then calls AfterViews. No view is assigned to a field here. intent() returns
 * an IntentBuilder_ that targets this subclass, so the click wiring is in place when a screen is
 * started through it.
 */
package com.rennevia.aihealthysleep.main.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.rennevia.aihealthysleep.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds activity_logout, wires bt_logout and tv_Tips to their methods, then calls AfterViews.
 */
public final class LogoutActivity_ extends LogoutActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier fired by each setContentView overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swap in this instance's notifier so the listener registered in init_ attaches here; the
        // previous one is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Registration has to happen while this instance's notifier is current, otherwise the
        // click listeners are never attached.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires notifyViewChanged, which runs onViewChanged.
        setContentView(R.layout.activity_logout);
    }

    /**
     * Gives null for an id that is not in the layout; both lookups in onViewChanged check for
     * that.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Any later call to setContentView attaches fresh listeners and runs AfterViews again.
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Only the click matters, so the view is kept as a local plain View; a missing id just
        // skips the listener.
        View view_bt_logout = hasViews.internalFindViewById(R.id.bt_logout);
        if (view_bt_logout != null) {
            view_bt_logout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // LogoutActivity_.this points at the activity, because inside the listener
                    // this is the anonymous class.
                    LogoutActivity_.this.bt_logout();
                }
            });
        }
        // Looked up and checked on its own, so tv_Tips is wired whether or not bt_logout was
        // found.
        View view_tv_Tips = hasViews.internalFindViewById(R.id.tv_Tips);
        if (view_tv_Tips != null) {
            view_tv_Tips.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogoutActivity_.this.tv_Tips();
                }
            });
        }
        // AfterViews comes after both listeners are set, and it still runs when either view is
        // missing.
        AfterViews();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, LogoutActivity_.class);
        }

        /**
         * Uses the fragment's host activity as the context and keeps the fragment so results
         * return to it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), LogoutActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // From a fragment, the result goes to that fragment. Any non-Activity context starts
            // plainly and gets no result back.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            // The starter keeps the launching context, so a transition can follow start.
            return new PostActivityStarter(context);
        }

    }

}
