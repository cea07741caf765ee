/*
 * Wires up the QR scan page and builds the Intent that opens it. onCreate makes this page's own
 * notifier current while init_ registers the page and super.onCreate runs, then restores the
 * previous notifier, and only afterwards sets activity_scan_scan. That setContentView, like the
 * other two overloads, fires onViewChanged, which binds fl_Preview, et_Mac and bt_Sure and runs
 * AfterViews to add the camera surface. IntentBuilder_ starts the page so the scanned MAC comes
 * back to a fragment or an activity.
 */
package com.rennevia.aihealthysleep.aisleep.main.activity;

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

/**
 * Subclass of ScanScanActivity that binds its views and the bt_Sure click, then runs AfterViews.
 * Start this class, not ScanScanActivity.
 */
public final class ScanScanActivity_
    extends ScanScanActivity
    implements HasViews, OnViewChangedListener
{
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener must be registered while onViewChangedNotifier_ is current, or
        // notifyViewChanged would reach no one and no view would be bound.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout notifies onViewChanged, which binds the views and runs AfterViews.
        setContentView(R.layout.activity_scan_scan);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Resolves ids against this activity's layout; an id absent from the layout gives null.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Notifying after the layout is set is what lets onViewChanged find fl_Preview; every
        // further call binds the views and runs AfterViews again.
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

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // fl_Preview has to be bound before AfterViews, which inserts the camera's SurfaceView at
        // index 0, so it is drawn beneath the frame's other children.
        fl_Preview = hasViews.internalFindViewById(R.id.fl_Preview);
        et_Mac = hasViews.internalFindViewById(R.id.et_Mac);
        View view_bt_Sure = hasViews.internalFindViewById(R.id.bt_Sure);
        // Without a bt_Sure view the typed-text path is simply not wired, and scanning still
        // works.
        if (view_bt_Sure != null) {
            view_bt_Sure.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ScanScanActivity_.this.bt_Sure();
                }
            });
        }
        // AfterViews runs inside onCreate, before onResume opens the camera; the preview then
        // starts from whichever of onResume and surfaceCreated comes second, as each checks for
        // the other's state.
        AfterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ScanScanActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as context, so the fragment must be attached here;
            // the kept fragment receives the result.
            super(fragment.getActivity(), ScanScanActivity_.class);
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
                    // Only this path forwards lastOptions.
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
