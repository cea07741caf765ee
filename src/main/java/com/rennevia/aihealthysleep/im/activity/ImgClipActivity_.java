/*
 * Extends ImgClipActivity with extras injection, view binding and an intent builder built on the
 * AndroidAnnotations API. In onCreate, this activity is registered as the view-change listener and
 * the imgPath extra is read before the layout is set. Each setContentView then notifies the
 * listener, which binds srcPic and clipview and calls AfterViews, so the path is ready by the time
 * the image loads. IntentBuilder_ starts the screen from a fragment, an activity or another
 * context.
 */
package com.rennevia.aihealthysleep.im.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.im.widget.ClipView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ImgClipActivity_
    extends ImgClipActivity
    implements HasViews, OnViewChangedListener
{

    public final static String IMG_PATH_EXTRA = "imgPath";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate, and the previous one is
        // restored afterwards; setContentView still notifies the instance field directly.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here triggers onViewChanged, which binds the views and calls
        // AfterViews.
        setContentView(R.layout.activity_img_clip);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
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

    public static ImgClipActivity_ .IntentBuilder_ intent(Context context) {
        return new ImgClipActivity_ .IntentBuilder_(context);
    }

    public static ImgClipActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new ImgClipActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both view ids must exist in activity_img_clip, or the fields stay null when AfterViews
        // runs.
        srcPic = (ImageView) hasViews.internalFindViewById(R.id.src_pic);
        clipview = (ClipView) hasViews.internalFindViewById(R.id.clipview);
        AfterViews();
    }

    /**
     * imgPath is only overwritten when the extra is present; without it, the field keeps its
     * previous value.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(IMG_PATH_EXTRA)) {
                this.imgPath = ((String) extras_.getString(IMG_PATH_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        // Replacing the intent reads the path again, but views already bound are not reloaded.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ImgClipActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, ImgClipActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ImgClipActivity_ .class);
            fragment_ = fragment;
        }

        /**
         * A fragment starts the screen itself and receives the result. An Activity context uses
         * ActivityCompat with any saved options. Any other context starts the screen without a
         * result.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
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
         * Stores the path under "imgPath", which injectExtras_ reads on creation.
         */
        public ImgClipActivity_ .IntentBuilder_ imgPath(String imgPath) {
            return super.extra(IMG_PATH_EXTRA, imgPath);
        }

    }

}
