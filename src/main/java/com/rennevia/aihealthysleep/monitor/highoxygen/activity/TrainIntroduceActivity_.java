/*
 * Subclass of TrainIntroduceActivity that sets activity_train_introduce as the layout and calls
 * AfterViews once the content view is in place. It binds no views and reads no extras, so the
 * screen needs no launch data. Its IntentBuilder_ starts the screen from a Context or a support
 * Fragment, either plainly or for a result.
 */
package com.rennevia.aihealthysleep.monitor.highoxygen.activity;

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

public final class TrainIntroduceActivity_ extends TrainIntroduceActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener is registered on this instance's notifier before super.onCreate, and the
        // old notifier is restored before setContentView triggers onViewChanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_train_introduce);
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
        // Each setContentView variant notifies the listener, so setting a layout again reruns
        // AfterViews.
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

    public static TrainIntroduceActivity_.IntentBuilder_ intent(Context context) {
        return new TrainIntroduceActivity_.IntentBuilder_(context);
    }

    public static TrainIntroduceActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new TrainIntroduceActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // There are no fields to bind, so the callback only hands over to AfterViews.
        AfterViews();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<TrainIntroduceActivity_.IntentBuilder_> {
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TrainIntroduceActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // getActivity() returns null for a fragment that is not attached, which would leave
            // the builder without a context.
            super(fragment.getActivity(), TrainIntroduceActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A builder made from a fragment starts from it. An Activity context starts for a
            // result with lastOptions, and any other context starts plainly, dropping requestCode.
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
