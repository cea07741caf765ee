/*
 * Wires the layout into ReconnectionActivity and provides intent builders for starting it.
 * onCreate registers this activity as a view-changed listener on its own notifier, runs the
 * parent's onCreate, restores the previous notifier and then sets the activity_reconnection
 * layout. Each setContentView overload notifies the listener, and onViewChanged then binds the
 * list view and calls AfterViews. Because of this, the parent's scanning setup begins only after
 * the layout exists and onCreate's fields are set.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.rennevia.aihealthysleep.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReconnectionActivity_
    extends ReconnectionActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier must be swapped in before init_, so that the registration goes into this
        // activity's notifier rather than the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the previous notifier is restored. Notification still reaches
        // this listener because the field holds its own notifier.
        setContentView(R.layout.activity_reconnection);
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

    public static ReconnectionActivity_.IntentBuilder_ intent(Context context) {
        return new ReconnectionActivity_.IntentBuilder_(context);
    }

    public static ReconnectionActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new ReconnectionActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // AfterViews calls setAdapter on this view, so the lookup must find the id in the layout.
        lv_BlueToothDevice = ((ListView) hasViews.internalFindViewById(R.id.lv_BlueToothDevice));
        AfterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ReconnectionActivity_.IntentBuilder_>
    {

        private Fragment supportFragment_;

        public IntentBuilder_(Context context) {
            super(context, ReconnectionActivity_.class);
        }

        /**
         * The fragment must be attached, because its activity supplies the context for the intent.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ReconnectionActivity_.class);
            supportFragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment_!= null) {
                supportFragment_.startActivityForResult(intent, requestCode);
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
