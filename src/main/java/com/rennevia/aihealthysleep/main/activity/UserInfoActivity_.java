/*
 * Local profile screen that inflates activity_user_info and binds the five input fields and the
 * submit view of UserInfoActivity. It sends submit taps to tv_Submit, then runs AfterViews, which
 * loads the stored profile into the bound fields. Binding is triggered from each setContentView
 * overload through a notifier registered during onCreate. The nested IntentBuilder_ launches this
 * class from a Context or from a support Fragment.
 */
package com.rennevia.aihealthysleep.main.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.rennevia.aihealthysleep.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserInfoActivity_ extends UserInfoActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registrations made while init_ and super.onCreate run go to this instance's notifier.
        // The prior notifier is restored before inflating, so it does not leak to other screens.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers onViewChanged; AfterViews writes to the input fields, so they must be bound by
        // this point.
        setContentView(R.layout.activity_user_info);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a mismatched type fails at the caller's assignment with
        // ClassCastException.
        return (T) findViewById(id);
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

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        Et_userName = (EditText) hasViews.internalFindViewById(R.id.Et_userName);
        Et_Height = (EditText) hasViews.internalFindViewById(R.id.Et_Height);
        Et_Weight = (EditText) hasViews.internalFindViewById(R.id.Et_Weight);
        Et_Age = (EditText) hasViews.internalFindViewById(R.id.Et_Age);
        Et_Sex = (EditText) hasViews.internalFindViewById(R.id.Et_Sex);
        tv_Submit = (TextView) hasViews.internalFindViewById(R.id.tv_Submit);
        // The submit handler is attached only when the view exists in the layout; without it,
        // tv_Submit is never reached.
        if (tv_Submit != null) {
            tv_Submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tv_Submit();
                }
            });
        }
        // Called last because it fills the fields just bound from the stored JSON.
        AfterViews();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, UserInfoActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses fragment.getActivity() as the context, so the fragment must be attached when
            // the builder is made.
            super(fragment.getActivity(), UserInfoActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment launch delivers the result to that fragment. Otherwise an Activity
            // context receives it through ActivityCompat with lastOptions.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A plain Context cannot receive results, so requestCode is ignored and the
                    // activity starts normally.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
