/*
 * Subclass of AiMainActivity that binds its views through the AndroidAnnotations view-change
 * notifier and supplies intent builders for starting it. onCreate makes its own notifier current,
 * registers itself as a listener, runs the parent onCreate, restores the previous notifier and
 * only then sets the layout. Setting the layout fires the notifier, so onViewChanged looks up the
 * five tab views, routes their clicks to Clicks and finally calls AfterViews. By that point the
 * parent has already built the fragments array.
 */
package com.rennevia.aihealthysleep.aisleep;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.widget.BottomView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AiMainActivity_ extends AiMainActivity implements HasViews, OnViewChangedListener {

    /**
     * Owned by this activity; each setContentView variant fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping this notifier in around super.onCreate makes the registration in init_ land on
        // this activity's notifier rather than an outer one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after super.onCreate, so initFragment has already run by the time onViewChanged
        // calls AfterViews.
        setContentView(R.layout.activity_ai_main);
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
        iv_treatment = (ImageView) hasViews.internalFindViewById(R.id.iv_treatment);
        bt_Files = (BottomView) hasViews.internalFindViewById(R.id.bt_Files);
        bt_Service = (BottomView) hasViews.internalFindViewById(R.id.bt_Service);
        bt_Find = (BottomView) hasViews.internalFindViewById(R.id.bt_Find);
        bt_My = (BottomView) hasViews.internalFindViewById(R.id.bt_My);
        // The null checks let a layout without one of these ids skip that listener; all five
        // listeners pass the tapped view to Clicks, which reads its tag.
        if (bt_Files != null) {
            bt_Files.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AiMainActivity_.this.Clicks(view);
                }
            });
        }
        if (bt_Service != null) {
            bt_Service.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AiMainActivity_.this.Clicks(view);
                }
            });
        }
        if (iv_treatment != null) {
            iv_treatment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AiMainActivity_.this.Clicks(view);
                }
            });
        }
        if (bt_Find != null) {
            bt_Find.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AiMainActivity_.this.Clicks(view);
                }
            });
        }
        if (bt_My != null) {
            bt_My.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AiMainActivity_.this.Clicks(view);
                }
            });
        }
        // Runs last, so the listeners above exist before initBelowView performs its click.
        AfterViews();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AiMainActivity_.class);
        }

        /**
         * The fragment's host activity becomes the context, so the fragment must be attached when
         * the builder is created.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AiMainActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment-based builder delivers the result to the fragment. An Activity context
            // uses ActivityCompat with any stored options, and any other context starts the
            // activity without a result, ignoring requestCode.
            if (fragmentSupport_ != null) {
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

    }

}
