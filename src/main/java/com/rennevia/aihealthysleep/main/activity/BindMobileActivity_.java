/*
 * Runs BindMobileActivity with its layout, its intent extras and a timed countdown. Extras are
 * read into mThirdLogin and firstLogin before super.onCreate, and again whenever setIntent is
 * called. After the layout is set, the views are bound and the two buttons are wired. Each
 * setTimeText call is deferred by one second on the UI thread. IntentBuilder_ writes the same two
 * extras onto the launch intent that injectExtras_ reads back.
 */
package com.rennevia.aihealthysleep.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.db.requestInfo.ThirdLogin;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BindMobileActivity_ extends BindMobileActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys are shared by IntentBuilder_, which writes the extras, and injectExtras_, which
     * reads them. Changing a key on only one side loses the value.
     */
    public final static String M_THIRD_LOGIN_EXTRA = "mThirdLogin";
    public final static String FIRST_LOGIN_EXTRA = "firstLogin";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap makes init_ register this instance on its own notifier. Extras are
        // injected in init_, so they are in place before super.onCreate runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, which binds the fields and then calls
        // AfterViews, where et_phoneNumber gets its watcher.
        setContentView(R.layout.activity_bind_mobile);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T)findViewById(id));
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

    public static BindMobileActivity_ .IntentBuilder_ intent(Context context) {
        return new BindMobileActivity_ .IntentBuilder_(context);
    }

    public static BindMobileActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new BindMobileActivity_ .IntentBuilder_(supportFragment);
    }

    /**
     * Only the two buttons get click handlers; the text fields and tip views are only bound.
     * AfterViews runs last because it uses et_phoneNumber.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        et_phoneNumber = hasViews.internalFindViewById(R.id.et_phoneNumber);
        et_code = hasViews.internalFindViewById(R.id.et_code);
        bt_code = hasViews.internalFindViewById(R.id.bt_code);
        bt_next = hasViews.internalFindViewById(R.id.bt_next);
        tv_phoneTips = hasViews.internalFindViewById(R.id.tv_phoneTips);
        tv_codeTips = hasViews.internalFindViewById(R.id.tv_codeTips);
        if (bt_code!= null) {
            bt_code.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    bt_code();
                }

            }
            );
        }
        if (bt_next!= null) {
            bt_next.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    bt_next();
                }

            }
            );
        }
        AfterViews();
    }

    /**
     * A missing extra leaves its field untouched, so mThirdLogin stays null and firstLogin stays 0
     * unless the launch set them.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(M_THIRD_LOGIN_EXTRA)) {
                mThirdLogin = extras_.getParcelable(M_THIRD_LOGIN_EXTRA);
            }
            if (extras_.containsKey(FIRST_LOGIN_EXTRA)) {
                firstLogin = extras_.getInt(FIRST_LOGIN_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    void setTimeText() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BindMobileActivity_
                    .super
                    .setTimeText();
            }

        }
        , 1000L);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<BindMobileActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BindMobileActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), BindMobileActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * With no fragment and a non-Activity context, the request code is dropped and a plain
         * start is used.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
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

        /**
         * Attaches the third-party login as a Parcelable under the key that injectExtras_ reads
         * with getParcelable.
         */
        public BindMobileActivity_.IntentBuilder_ mThirdLogin(ThirdLogin mThirdLogin) {
            return super.extra(M_THIRD_LOGIN_EXTRA, mThirdLogin);
        }

        /**
         * Stored as an int, to match the getInt read in injectExtras_.
         */
        public BindMobileActivity_.IntentBuilder_ firstLogin(int firstLogin) {
            return super.extra(FIRST_LOGIN_EXTRA, firstLogin);
        }

    }

}
