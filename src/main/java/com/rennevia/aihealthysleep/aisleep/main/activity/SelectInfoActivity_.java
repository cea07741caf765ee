/*
 * Wires up the hospital, department and doctor picker and builds the Intent that opens it. Before
 * super.onCreate, init_ registers the page with its own notifier and copies the title and datalist
 * extras into the fields. Setting activity_select_info then fires onViewChanged, which binds
 * lv_Info and runs AfterViews, so the fields are filled before AfterViews reads them.
 * IntentBuilder_ writes the two extras under the same keys that injectExtras_ reads.
 */
package com.rennevia.aihealthysleep.aisleep.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.rennevia.aihealthysleep.R;

import java.util.ArrayList;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of SelectInfoActivity that reads the title and datalist extras, binds lv_Info and then
 * runs AfterViews. Start it for a result through intent(...).title(...).datalist(...).
 */
public final class SelectInfoActivity_
    extends SelectInfoActivity
    implements HasViews, OnViewChangedListener
{
    /**
     * Key shared by IntentBuilder_.title and injectExtras_; changing one without the other leaves
     * title unset.
     */
    public static final String TITLE_EXTRA = "title";
    /**
     * Key shared by IntentBuilder_.datalist and injectExtras_.
     */
    public static final String DATALIST_EXTRA = "datalist";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The extras are copied inside init_, so title and datalist are set before super.onCreate
        // and long before AfterViews.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout notifies onViewChanged, which binds the views and runs AfterViews.
        setContentView(R.layout.activity_select_info);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs after the listener is registered but before any layout exists, so it touches only
        // fields and no views.
        injectExtras_();
    }

    /**
     * A missing key leaves its field as it was.
     */
    private void injectExtras_() {
        // An intent without extras leaves title and datalist null, so every launch has to supply
        // both.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(TITLE_EXTRA)) {
                // getString yields null when the key holds something other than a String.
                title = extras_.getString(TITLE_EXTRA);
            }
            if (extras_.containsKey(DATALIST_EXTRA)) {
                datalist = extras_.getStringArrayList(DATALIST_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Replacing the intent refreshes title and datalist, but it does not run AfterViews again,
        // so the list already loaded stays as it is.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the view is set lets onViewChanged find lv_Info; each call binds it
        // again and runs AfterViews again, which starts another load.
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

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // lv_Info must be bound before AfterViews, which sets its adapter and click listener.
        lv_Info = hasViews.internalFindViewById(R.id.lv_Info);
        AfterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SelectInfoActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the context, so the fragment must be attached; the
            // selection then comes back to the fragment.
            super(fragment.getActivity(), SelectInfoActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Built from a fragment, the result goes back to that fragment; from an Activity, to the
         * activity. Any other context starts the page without a result.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    // Only this path passes lastOptions.
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ title(String title) {
            // Stored as a String extra; AfterViews matches it against "医院" and "科室" to pick the
            // mode.
            return super.extra(TITLE_EXTRA, title);
        }

        public IntentBuilder_ datalist(ArrayList<String> datalist) {
            // Put as a string ArrayList so that injectExtras_ can read it back with
            // getStringArrayList.
            return super.stringArrayListExtra(DATALIST_EXTRA, datalist);
        }

    }

}
