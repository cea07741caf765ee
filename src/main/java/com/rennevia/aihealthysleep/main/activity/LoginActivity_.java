/*
 * Subclass that performs the view binding, click wiring and delayed UI-thread calls declared by
 * annotations on LoginActivity, plus a builder for intents that start this screen. onCreate
 * registers this instance as a view-change listener, then sets the layout. Each setContentView
 * variant notifies listeners, which runs onViewChanged to look up every view, attach the click
 * handlers and finally call AfterViews. setTimeText is replaced by a version that posts the
 * parent's method to the UI thread one second later, which turns the countdown into a timed loop.
 */
package com.rennevia.aihealthysleep.main.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.widget.BottomView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginActivity_
    extends LoginActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is swapped in only while init_ and the parent's onCreate run,
        // so the registration lands on it; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after registration is what triggers onViewChanged, so views are bound
        // only from this point.
        setContentView(R.layout.activity_login);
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

    public static LoginActivity_.IntentBuilder_ intent(Context context) {
        return new LoginActivity_.IntentBuilder_(context);
    }

    public static LoginActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new LoginActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views missing from the layout come back null; the checks below then skip attaching their
        // click handlers.
        et_phoneNumber = (EditText) hasViews.internalFindViewById(R.id.et_phoneNumber);
        et_code = (EditText) hasViews.internalFindViewById(R.id.et_code);
        tv_phoneTips = (TextView) hasViews.internalFindViewById(R.id.tv_phoneTips);
        tv_codeTips = (TextView) hasViews.internalFindViewById(R.id.tv_codeTips);
        tv_Privacy = (TextView) hasViews.internalFindViewById(R.id.tv_Privacy);
        bv_weChat = (BottomView) hasViews.internalFindViewById(R.id.bv_weChat);
        bt_code = (Button) hasViews.internalFindViewById(R.id.bt_code);
        iv_Agree = (ImageView) hasViews.internalFindViewById(R.id.iv_Agree);
        View view_tv_Login = hasViews.internalFindViewById(R.id.tv_Login);
        if (iv_Agree!= null) {
            iv_Agree.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginActivity_.this.iv_Agree();
                }

            }
            );
        }
        if (view_tv_Login!= null) {
            view_tv_Login.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginActivity_.this.tv_Login();
                }

            }
            );
        }
        if (bt_code!= null) {
            bt_code.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginActivity_.this.bt_code();
                }

            }
            );
        }
        // Called last so AfterViews sees every field bound and the click handlers in place.
        AfterViews();
    }

    @Override
    void setTimeText() {
        // Each call is delayed 1000 ms and runs the parent's body on the UI thread, so the
        // parent's own call to setTimeText schedules the next tick rather than recursing.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LoginActivity_.super.setTimeText();
            }

        }, 1000L);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<LoginActivity_.IntentBuilder_>
    {

        /**
         * Set only by the fragment constructor; it decides which object starts the activity for a
         * result.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, LoginActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), LoginActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                // A non-Activity context cannot receive a result, so this falls back to a plain
                // start and the request code is not used.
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
