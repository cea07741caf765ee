/*
 * Connects PhotoSelectActivityNew to the AndroidAnnotations runtime. onCreate installs this
 * activity's own view notifier, registers the activity as its listener, and then inflates
 * activity_photo_select. Each setContentView overload notifies that listener, so onViewChanged
 * looks up gv_photo and tv_empty before it hands over to AfterViews. IntentBuilder_ starts the
 * page for a result from an activity or from a support fragment.
 */
package com.rennevia.aihealthysleep.im.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.rennevia.aihealthysleep.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * AndroidAnnotations subclass. Start PhotoSelectActivityNew through intent(...) so that this
 * class binds the views.
 */
public final class PhotoSelectActivityNew_
    extends PhotoSelectActivityNew
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in before init_ so that the registration made in init_ lands on
        // this activity's notifier; the notifier that was current before is kept so it can be put
        // back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Putting the earlier notifier back after super.onCreate leaves the shared current
        // notifier as it was for whatever registers next.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // setContentView fires onViewChanged, which binds the grid and then calls AfterViews.
        setContentView(R.layout.activity_photo_select);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // onViewChanged finds its views through this method, which searches the content view, so
        // nothing is found before setContentView has run.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The layout has to be set before the notification, or the lookups in onViewChanged would
        // find no views.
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

    public static PhotoSelectActivityNew_ .IntentBuilder_ intent(Context context) {
        return new PhotoSelectActivityNew_ .IntentBuilder_(context);
    }

    public static PhotoSelectActivityNew_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new PhotoSelectActivityNew_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // AfterViews uses both views directly, so both ids must exist in the inflated layout.
        gv_photo = (GridView) hasViews.internalFindViewById(R.id.gv_photo);
        tv_empty = (TextView) hasViews.internalFindViewById(R.id.tv_empty);
        AfterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PhotoSelectActivityNew_ .IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, PhotoSelectActivityNew_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PhotoSelectActivityNew_ .class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // With a fragment, the result goes to that fragment's onActivityResult. Otherwise it
            // goes to the starting activity. A context that is not an Activity only starts the
            // page, without the request code, so no result comes back.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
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
