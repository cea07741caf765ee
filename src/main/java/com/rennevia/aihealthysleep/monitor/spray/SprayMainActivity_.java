/*
 * Subclass that binds the two layout views, reads the blueToothStatu and user extras, and offers a
 * builder for intents that start it. onCreate registers this activity on its own view-change
 * notifier and reads the extras. It then lets the parent build the pages, restores the previous
 * notifier, and only after that sets the layout. Setting the layout fires onViewChanged, which
 * binds fl_content and ll_belowButton and calls AfterViews, so the pages already exist when the
 * tab bar is built.
 */
package com.rennevia.aihealthysleep.monitor.spray;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.rennevia.aihealthysleep.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SprayMainActivity_
        extends SprayMainActivity
        implements HasViews, OnViewChangedListener
{

    public final static String BLUE_TOOTH_STATU_EXTRA = "blueToothStatu";
    public final static String USER_EXTRA = "user";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in onViewChangedNotifier_ makes registerOnViewChangedListener in init_ attach
        // this activity to it rather than to whichever notifier was current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Must follow super.onCreate: the resulting onViewChanged runs AfterViews, which walks the
        // fragments array that initFragment fills.
        setContentView(R.layout.activity_spray_main);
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
        // Each setContentView overload sends this notice, so the views are bound again whenever
        // the layout is replaced.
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

    public static SprayMainActivity_.IntentBuilder_ intent(Context context) {
        return new SprayMainActivity_.IntentBuilder_(context);
    }

    public static SprayMainActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SprayMainActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        fl_content = (FrameLayout) hasViews.internalFindViewById(R.id.fl_content);
        ll_belowButton = (LinearLayout) hasViews.internalFindViewById(R.id.ll_belowButton);
        AfterViews();
    }

    /**
     * A key missing from the extras leaves its field at the default; blueToothStatu, for example,
     * stays 1000.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(BLUE_TOOTH_STATU_EXTRA)) {
                blueToothStatu = extras_.getInt(BLUE_TOOTH_STATU_EXTRA);
            }
            if (extras_.containsKey(USER_EXTRA)) {
                user = extras_.getString(USER_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Reads the extras again so that a replacement intent updates blueToothStatu and user.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<SprayMainActivity_.IntentBuilder_>
    {

        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, SprayMainActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Takes the fragment's activity as the context, so the fragment must be attached when
            // the builder is created.
            super(fragment.getActivity(), SprayMainActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The fragment is tried first so that its onActivityResult gets the result; a context
            // that is not an Activity can only start the activity plainly, without requestCode or
            // lastOptions.
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public SprayMainActivity_.IntentBuilder_ blueToothStatu(int blueToothStatu) {
            return super.extra(BLUE_TOOTH_STATU_EXTRA, blueToothStatu);
        }

        public SprayMainActivity_.IntentBuilder_ user(String user) {
            return super.extra(USER_EXTRA, user);
        }
    }

}
