/*
 * Wraps SysMsgActivity so that setting a layout on it runs AfterViews, and offers an intent
 * builder that opens it from a Context or a support Fragment. onCreate registers this activity
 * with its own notifier, runs the parent's onCreate, then puts the earlier notifier back. Every
 * setContentView overload then notifies, which calls onViewChanged and so AfterViews. No extras
 * are read, because the system-message screen gets its flag, session and recipient from constants
 * in the parent.
 */
package com.rennevia.aihealthysleep.im.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * AndroidAnnotations subclass. Start SysMsgActivity through intent(...). ChatBaseActivity sets
 * the layout itself in onCreate, which fires onViewChanged and so AfterViews.
 */
public final class SysMsgActivity_
    extends SysMsgActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier hands back the notifier that was current, so it can be restored once
        // this activity is registered.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // Runs after registration, so a layout set inside the parent's onCreate already reaches
        // onViewChanged.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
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
        // Notifies only after the layout is in place, so AfterViews finds the inflated views; the
        // two overloads below do the same.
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

    public static SysMsgActivity_ .IntentBuilder_ intent(Context context) {
        return new SysMsgActivity_ .IntentBuilder_(context);
    }

    public static SysMsgActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new SysMsgActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        AfterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SysMsgActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, SysMsgActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the builder's context.
            super(fragment.getActivity(), SysMsgActivity_ .class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment gets the result itself. An Activity context goes through ActivityCompat
            // with any stored options. Any other context just starts the screen and gets no
            // result.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            // The returned starter wraps the same context, so the caller can chain further steps
            // after the launch.
            return new PostActivityStarter(context);
        }

    }

}
