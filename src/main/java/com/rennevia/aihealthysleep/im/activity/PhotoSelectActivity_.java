/*
 * Connects PhotoSelectActivity to AndroidAnnotations. Before super.onCreate it registers itself
 * with its own view notifier and copies the PhotoType extra into the field. It then inflates
 * activity_photo_select, so onViewChanged binds gv_photo and tv_empty and runs AfterViews.
 * IntentBuilder_ puts PhotoType into the intent and starts the picker for a result from an
 * activity or a support fragment.
 */
package com.rennevia.aihealthysleep.im.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
 * AndroidAnnotations subclass. Start PhotoSelectActivity through intent(...) so that this class
 * injects the PhotoType extra and binds the views.
 */
public final class PhotoSelectActivity_
    extends PhotoSelectActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * PhotoType(int) writes this key and injectExtras_ reads it back into the field of the same
     * name.
     */
    public final static String PHOTO_TYPE_EXTRA = "PhotoType";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the registration in init_ go to this activity's notifier; the previous
        // notifier is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are injected before super.onCreate, so PhotoType is set before AfterViews runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // setContentView fires onViewChanged, which binds the grid and then calls AfterViews.
        setContentView(R.layout.activity_photo_select);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The extra is read here, ahead of the layout, because AfterViews chooses between video
        // and pictures from PhotoType as soon as the views are bound.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        // The layout has to be set before the notification so that onViewChanged can find the grid
        // and the empty-text view.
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

    public static PhotoSelectActivity_ .IntentBuilder_ intent(Context context) {
        return new PhotoSelectActivity_ .IntentBuilder_(context);
    }

    public static PhotoSelectActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new PhotoSelectActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        gv_photo = (GridView) hasViews.internalFindViewById(R.id.gv_photo);
        tv_empty = (TextView) hasViews.internalFindViewById(R.id.tv_empty);
        AfterViews();
    }

    private void injectExtras_() {
        // If there are no extras, or the key is missing, PhotoType keeps its default of 0. For
        // example, an intent built without PhotoType(...) opens the picture picker, titled 选择图片,
        // with up to 9 picks.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(PHOTO_TYPE_EXTRA)) {
                this.PhotoType = extras_.getInt(PHOTO_TYPE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent intent) {
        // A new intent set on the running activity is read again, so PhotoType follows it.
        // AfterViews does not run again here.
        super.setIntent(intent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PhotoSelectActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, PhotoSelectActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PhotoSelectActivity_ .class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // With a fragment, the result goes to that fragment's onActivityResult. A context that
            // is not an Activity starts the page without the request code, so no result comes
            // back.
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

        /**
         * PhotoType(1) stores 1 under "PhotoType" and opens the video picker, limited to one pick;
         * any other value gives the picture picker.
         */
        public PhotoSelectActivity_ .IntentBuilder_ PhotoType(int PhotoType) {
            return super.extra(PHOTO_TYPE_EXTRA, PhotoType);
        }

    }

}
