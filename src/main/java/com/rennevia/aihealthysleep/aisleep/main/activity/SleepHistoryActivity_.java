/*
 * Extends SleepHistoryActivity to inflate its layout, look up the four views and then call
 * AfterViews, and it also builds Intents that launch it. In onCreate it installs its own
 * OnViewChangedNotifier, registers itself on it, runs the parent onCreate, restores the previous
 * notifier and only then sets the content view. Each setContentView overload notifies the
 * listener, so onViewChanged assigns the fields and runs AfterViews once the views exist.
 */
package com.rennevia.aihealthysleep.aisleep.main.activity;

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

public final class SleepHistoryActivity_
    extends SleepHistoryActivity
    implements HasViews, OnViewChangedListener
{
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and the parent onCreate, so the listener
        // registration made in init_ lands on this activity's notifier. The previous notifier is
        // restored right afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last is what triggers notifyViewChanged, which binds the views and
        // calls AfterViews. Until this line every view field is still null.
        setContentView(R.layout.activity_sleep_history);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    /**
     * Assigns all four view fields before calling AfterViews, because AfterViews reads them
     * straight away.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        tv_daily_report = hasViews.internalFindViewById(R.id.tv_daily_report);
        tv_sleep_report = hasViews.internalFindViewById(R.id.tv_sleep_report);
        fl_content = hasViews.internalFindViewById(R.id.fl_content);
        viewPager = hasViews.internalFindViewById(R.id.viewPager);
        AfterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SleepHistoryActivity_.class);
        }

        /**
         * Keeps the fragment so that startForResult launches from it and the result goes back to
         * that fragment rather than to its host activity.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SleepHistoryActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Picks the launcher from what the builder was created with. A Fragment uses its own
         * startActivityForResult, and an Activity context goes through ActivityCompat. Any other
         * Context falls back to startActivity, where requestCode is not used and no result is
         * delivered.
         */
        @Override
        public  PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent, lastOptions);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
