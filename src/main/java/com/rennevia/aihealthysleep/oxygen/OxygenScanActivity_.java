/*
 * Extends OxygenScanActivity to bind its layout views, route clicks and move several of its
 * methods onto the main thread after a delay. onCreate makes this instance's OnViewChangedNotifier
 * current while init_ registers the activity and the base onCreate runs, restores the previous
 * notifier, and only then sets the layout. That setContentView fires onViewChanged, which looks up
 * the views, attaches click listeners and finally calls AfterViews. tipsVisible, cancelDisCovery,
 * CountDown and openMark are posted through UiThreadExecutor with fixed delays instead of running
 * inline, and the static intent methods return a builder that launches this subclass.
 */
package com.rennevia.aihealthysleep.oxygen;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.oxygen.widget.SpreadView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OxygenScanActivity_ extends OxygenScanActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must surround init_, because registerOnViewChangedListener adds the listener to
        // whichever notifier is current; without it this activity would not be registered with
        // onViewChangedNotifier_ and onViewChanged would never run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the base onCreate, so the view fields are still null while that method
        // executes; they are filled by the notification this call triggers.
        setContentView(R.layout.activity_oxygen_scan);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies only after the content is set, so onViewChanged can
        // find the new views; it fires once per call.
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

    public static OxygenScanActivity_.IntentBuilder_ intent(Context context) {
        return new OxygenScanActivity_.IntentBuilder_(context);
    }

    public static OxygenScanActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new OxygenScanActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Every view field is assigned before any listener is set, clicks are wired only on views the
     * layout contains, and AfterViews is called last so it sees all fields bound.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        gv_BlueToothDevice = (ListView) hasViews.internalFindViewById(R.id.gv_BlueToothDevice);
        iv_no_device = (ImageView) hasViews.internalFindViewById(R.id.iv_no_device);
        iv_mark = (ImageView) hasViews.internalFindViewById(R.id.iv_mark);
        tv_text1 = (TextView) hasViews.internalFindViewById(R.id.tv_text1);
        tv_scan = (TextView) hasViews.internalFindViewById(R.id.tv_scan);
        tv_time = (TextView) hasViews.internalFindViewById(R.id.tv_time);
        msv = (SpreadView) hasViews.internalFindViewById(R.id.msv);
        ll_ = (LinearLayout) hasViews.internalFindViewById(R.id.ll_);
        tv_tips = (TextView) hasViews.internalFindViewById(R.id.tv_tips);
        if (tv_scan != null) {
            tv_scan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tv_scan();
                }
            });
        }
        if (iv_mark != null) {
            iv_mark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    iv_mark(view);
                }
            });
        }
        AfterViews();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<OxygenScanActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, OxygenScanActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), OxygenScanActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment caller receives the result in the fragment, and an Activity context
            // receives it with lastOptions applied; any other context cannot receive a result, so
            // the activity is started plainly and requestCode is dropped.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(
                            ((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

    @Override
    public void tipsVisible() {
        // With a delay of 0 the base method still runs as a posted task on the main thread, on a
        // later pass of its loop rather than inline, so this is callable from any thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                OxygenScanActivity_.super.tipsVisible();
            }
        }, 0L);
    }

    @Override
    void cancelDisCovery() {
        // The base method runs 9000 ms later on the main thread; the id tags the pending task so
        // UiThreadExecutor.cancelAll with the same id can drop it, and each call schedules a
        // separate run.
        UiThreadExecutor.runTask("OxygenScanActivity", new Runnable() {
            @Override
            public void run() {
                OxygenScanActivity_.super.cancelDisCovery();
            }
        }, 9000L);
    }

    @Override
    void CountDown() {
        // Each call schedules one run of the base CountDown one second later on the main thread;
        // repeated calls are not merged.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                OxygenScanActivity_.super.CountDown();
            }
        }, 1000L);
    }

    @Override
    void openMark() {
        // Delays the base openMark by 500 ms on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                OxygenScanActivity_.super.openMark();
            }
        }, 500L);
    }

}
