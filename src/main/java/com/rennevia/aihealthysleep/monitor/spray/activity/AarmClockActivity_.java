/*
 * Subclass that binds the layout's views to the parent's fields, routes their clicks to Clicks and
 * then runs AfterViews, and offers an intent builder for starting the screen. In onCreate it
 * installs its own notifier, registers itself as a listener, runs the parent's onCreate and
 * restores the previous notifier before setting the layout. Each setContentView variant then
 * notifies onViewChanged, which looks up the views, attaches the listeners and calls AfterViews,
 * so AfterViews always sees bound views.
 */
package com.rennevia.aihealthysleep.monitor.spray.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.rennevia.aihealthysleep.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AarmClockActivity_
    extends AarmClockActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; setContentView uses it to trigger onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The registration in init_ goes to this instance's notifier because it is the one
        // installed at that moment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the parent's onCreate, and it is this call that starts view
        // binding and AfterViews.
        setContentView(R.layout.activity_aarm_clock);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever view type the caller's field expects.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies, so replacing the content rebinds the views and
        // runs AfterViews again.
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

    /**
     * Entry points for starting this screen from a Context or from a Fragment.
     */
    public static AarmClockActivity_.IntentBuilder_ intent(Context context) {
        return new AarmClockActivity_.IntentBuilder_(context);
    }

    public static AarmClockActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new AarmClockActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup fills the field the parent declared with @ViewById.
        iv_totalOpen = hasViews.internalFindViewById(R.id.iv_totalOpen);
        iv_open1 = hasViews.internalFindViewById(R.id.iv_open1);
        iv_open2 = hasViews.internalFindViewById(R.id.iv_open2);
        iv_open3 = hasViews.internalFindViewById(R.id.iv_open3);
        tv_setTime1 = hasViews.internalFindViewById(R.id.tv_setTime1);
        tv_setTime2 = hasViews.internalFindViewById(R.id.tv_setTime2);
        tv_setTime3 = hasViews.internalFindViewById(R.id.tv_setTime3);
        // A view absent from the layout gets no listener; every present one forwards to the same
        // Clicks method, which switches on the view id.
        if (iv_totalOpen!= null) {
            iv_totalOpen.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AarmClockActivity_.this.Clicks(view);
                }

            }
            );
        }
        if (iv_open1 != null) {
            iv_open1 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AarmClockActivity_.this.Clicks(view);
                }

            }
            );
        }
        if (iv_open2 != null) {
            iv_open2 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AarmClockActivity_.this.Clicks(view);
                }

            }
            );
        }
        if (iv_open3 != null) {
            iv_open3 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AarmClockActivity_.this.Clicks(view);
                }

            }
            );
        }
        if (tv_setTime1 != null) {
            tv_setTime1 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AarmClockActivity_.this.Clicks(view);
                }

            }
            );
        }
        if (tv_setTime2 != null) {
            tv_setTime2 .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AarmClockActivity_.this.Clicks(view);
                }

            }
            );
        }
        if (tv_setTime3 != null) {
            tv_setTime3 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AarmClockActivity_.this.Clicks(view);
                }

            }
            );
        }
        // Runs only after every field above has been assigned.
        AfterViews();
    }

    /**
     * Builds the intent that starts this screen and chooses how to start it for a result.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<AarmClockActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AarmClockActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context, and the fragment is kept so that the
            // result goes back to it.
            super(fragment.getActivity(), AarmClockActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment starts the screen itself; an Activity context uses ActivityCompat with
            // any saved options.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode,lastOptions);
                } else {
                    // A context that is not an Activity can't receive a result, so the screen is
                    // started without the request code.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
