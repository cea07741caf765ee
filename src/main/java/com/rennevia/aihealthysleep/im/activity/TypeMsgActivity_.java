/*
 * Wraps TypeMsgActivity so that the customerMsg extra is in its field before the parent's onCreate
 * runs, and setting a layout then runs AfterViews. onCreate swaps in this instance's notifier
 * while init_ registers the listener and reads the extra, calls the parent, and restores the
 * earlier notifier. Every setContentView overload notifies, which runs onViewChanged and so
 * AfterViews. setIntent reads the extra again, so a new intent replaces customerMsg.
 * IntentBuilder_ stores customerMsg as a Parcelable extra under CUSTOMER_MSG_EXTRA and starts the
 * screen from a Context or a support Fragment.
 */
package com.rennevia.aihealthysleep.im.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.rennevia.aihealthysleep.aisleep.main.bean.ServiceInfo;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * AndroidAnnotations subclass. Start TypeMsgActivity through intent(...) so that this class
 * injects the customerMsg extra. ChatBaseActivity sets the layout itself in onCreate, which fires
 * onViewChanged and so AfterViews.
 */
public final class TypeMsgActivity_
    extends TypeMsgActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * The builder's customerMsg(...) and injectExtras_ both use this key; if only one side changes
     * it, the field is left unset.
     */
    public final static String CUSTOMER_MSG_EXTRA = "customerMsg";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener that init_ registers attaches to whichever notifier is current, which is
        // why this one is swapped in first.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are injected before super.onCreate, which sets the layout and reads the flags.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts back the notifier that was current before, so other activities are not left
        // pointing at this one.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs before super.onCreate, because the parent reads the flag, session and recipient
        // from customerMsg.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after the layout is set, so onViewChanged runs against the inflated views.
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

    public static TypeMsgActivity_ .IntentBuilder_ intent(Context context) {
        return new TypeMsgActivity_ .IntentBuilder_(context);
    }

    public static TypeMsgActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new TypeMsgActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // AfterViews reads customerMsg.msgUserName for the title, so the extra must already be
        // injected.
        AfterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        // With no extras, or no customerMsg key, the field keeps its current value, which is null
        // on a fresh start.
        if (extras_!= null) {
            if (extras_.containsKey(CUSTOMER_MSG_EXTRA)) {
                // The value comes back as the Parcelable that the builder stored.
                this.customerMsg = extras_.getParcelable(CUSTOMER_MSG_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        // Only the field is refreshed. The title and the chat are not rebuilt here.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<TypeMsgActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, TypeMsgActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), TypeMsgActivity_ .class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The result goes to the fragment when the builder was made from one, and otherwise to
            // an Activity context; a plain context starts the screen with no result.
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

        public TypeMsgActivity_ .IntentBuilder_ customerMsg(ServiceInfo.CustomerMsg customerMsg) {
            // Stores the message as a Parcelable extra and returns this builder for chaining.
            return super.extra(CUSTOMER_MSG_EXTRA, customerMsg);
        }

    }

}
