/*
 * Subclass of PregnancyManageActivity that fills in its view fields, runs its AfterViews setup
 * once the layout is set, and offers an intent builder for launching it. In onCreate a private
 * OnViewChangedNotifier is made current just long enough for init_ to register this activity on
 * it; the previous notifier is then restored. Each setContentView overload then fires that
 * notifier, which calls onViewChanged to look up the parent's widgets by id and then call
 * AfterViews. PregnancyUadate is rerouted so the parent's version runs through UiThreadExecutor.
 */
package com.rennevia.aihealthysleep.fetalheart;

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
import com.rennevia.aihealthysleep.fetalheart.widget.HorizontalDateSelecterView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PregnancyManageActivity_
        extends PregnancyManageActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it displaced, so registerOnViewChangedListener, a
        // static call made inside init_, attaches this activity to its own notifier rather than to
        // whichever one was current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate returns, so the widget fields are still
        // unset while the parent's onCreate runs.
        setContentView(R.layout.activity_pregnancy_manage);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: T is taken from the caller's target type, so a widget of the wrong class
        // fails with ClassCastException at the caller's assignment.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies after the base call, so a later setContentView repeats the view
        // lookup and runs AfterViews again.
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

    public static PregnancyManageActivity_.IntentBuilder_ intent(Context context) {
        return new PregnancyManageActivity_.IntentBuilder_(context);
    }

    public static PregnancyManageActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new PregnancyManageActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A field is set to null when its id is absent from the current layout.
        hdsv_time = (HorizontalDateSelecterView) hasViews.internalFindViewById(R.id.hdsv_time);
        tv_mom = (TextView) hasViews.internalFindViewById(R.id.tv_mom);
        tv_baby = (TextView) hasViews.internalFindViewById(R.id.tv_baby);
        tv_Days = (TextView) hasViews.internalFindViewById(R.id.tv_Days);
        tv_babybutt = (TextView) hasViews.internalFindViewById(R.id.tv_babybutt);
        tv_weight = (TextView) hasViews.internalFindViewById(R.id.tv_weight);
        tv_babybutt_title = (TextView) hasViews.internalFindViewById(R.id.tv_babybutt_title);
        iv_pictures = (ImageView) hasViews.internalFindViewById(R.id.iv_pictures);
        // AfterViews is called only after all eight fields are assigned, so it can use any of
        // them.
        AfterViews();
    }

    @Override
    public void PregnancyUadate(final int day) {
        // The empty id and zero delay hand the parent's method straight to UiThreadExecutor, so it
        // can be called from a background thread while its work runs on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                PregnancyManageActivity_.super.PregnancyUadate(day);
            }
        }, 0L);
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<PregnancyManageActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PregnancyManageActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the context; it is null if the fragment is not
            // attached.
            super(fragment.getActivity(), PregnancyManageActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment is used first so its own onActivityResult gets the result. Otherwise an
            // Activity context starts the screen for a result, while any other context can only
            // start it plainly, and requestCode is dropped.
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
    }

}
