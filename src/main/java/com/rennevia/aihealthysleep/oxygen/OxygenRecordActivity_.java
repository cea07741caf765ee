/*
 * A subclass of OxygenRecordActivity that adds view lookup and intent building. During onCreate it
 * makes its own notifier the current one, so the listener registration in init_ lands on it, and
 * then it restores the previous notifier. Each setContentView overload then fires that notifier,
 * which calls back into onViewChanged and runs the superclass's AfterViews once the layout's views
 * exist. IntentBuilder_ aims intents at this class and starts them from a fragment, an Activity or
 * a plain Context.
 */
package com.rennevia.aihealthysleep.oxygen;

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

public final class OxygenRecordActivity_
    extends OxygenRecordActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps the static current notifier, so init_ must run between the two
        // replaceNotifier calls for its registration to reach onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate, so AfterViews runs through the overridden
        // setContentView with the views already inflated.
        setContentView(R.layout.activity_oxygen_record);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookup used by the HasViews contract when views are bound to fields.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the super call ensures the new views can already be found.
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

    public static OxygenRecordActivity_ .IntentBuilder_ intent(Context context) {
        return new OxygenRecordActivity_ .IntentBuilder_(context);
    }

    public static OxygenRecordActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new OxygenRecordActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        AfterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<OxygenRecordActivity_ .IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, OxygenRecordActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the context, while the fragment is kept so
            // that a result can be routed back to it.
            super(fragment.getActivity(), OxygenRecordActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment takes precedence over an Activity context, and an Activity context takes
            // precedence over a plain Context; a plain Context cannot receive a result, so
            // requestCode is dropped there.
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
