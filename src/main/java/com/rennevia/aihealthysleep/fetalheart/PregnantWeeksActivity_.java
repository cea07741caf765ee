/*
 * Subclass of PregnantWeeksActivity that shows the activity_pregnant_weeks layout, finds
 * tv_PregnantDays and lv_mlist in it, and then calls AfterViews. A tap on the day count calls
 * tv_PregnantDays(), which opens the date dialog. During onCreate a private notifier is made
 * current so this activity registers on it. The previous notifier is restored before the layout is
 * set. The static intent methods return a builder that starts the activity from a Context or from
 * a Fragment.
 */
package com.rennevia.aihealthysleep.fetalheart;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.rennevia.aihealthysleep.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PregnantWeeksActivity_
        extends PregnantWeeksActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier must be current before init_ runs, or the static registration lands on a
        // different notifier and onViewChanged never runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here runs onViewChanged, so the parent's onCreate has already set
        // artmonitor by the time AfterViews runs.
        setContentView(R.layout.activity_pregnant_weeks);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The target type decides T, so a wrong widget class surfaces as ClassCastException at the
        // caller.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload fires the notifier, so setting a new layout binds again and adds a second
        // click listener.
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

    public static PregnantWeeksActivity_.IntentBuilder_ intent(Context context) {
        return new PregnantWeeksActivity_.IntentBuilder_(context);
    }

    public static PregnantWeeksActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new PregnantWeeksActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tv_PregnantDays = (TextView) hasViews.internalFindViewById(R.id.tv_PregnantDays);
        lv_mlist = (ListView) hasViews.internalFindViewById(R.id.lv_mlist);
        {
            // The view is looked up a second time for the click listener, and the null check skips
            // the listener when the layout lacks the id.
            View view = hasViews.internalFindViewById(R.id.tv_PregnantDays);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        PregnantWeeksActivity_.this.tv_PregnantDays();
                    }
                });
            }
        }
        // AfterViews runs only after both fields and the click listener are in place.
        AfterViews();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<PregnantWeeksActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PregnantWeeksActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // getActivity() supplies the context and is null for a detached fragment.
            super(fragment.getActivity(), PregnantWeeksActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The fragment is tried first, then an Activity context; any other context starts the
            // activity plainly and ignores requestCode.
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
