/*
 * Profile editing screen that inflates activity_update_basic_info_acivity and binds each view
 * field of UpdateBasicInfoAcivity. It attaches click handlers that call the parent's same-named
 * methods, and then runs AfterViews. Binding happens in onViewChanged, which each setContentView
 * overload triggers through a notifier registered during onCreate. The nested IntentBuilder_
 * launches this class from a Context or from a support Fragment.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.rennevia.aihealthysleep.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UpdateBasicInfoAcivity_ extends UpdateBasicInfoAcivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is current while init_ and super.onCreate run, so registrations
        // in that window attach here. The previous notifier is restored before inflating.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the parent onCreate has filled sexs. The fields are bound here, so onResume,
        // which comes later in the lifecycle, sees them set.
        setContentView(R.layout.activity_update_basic_info_acivity);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a mismatched type shows up as ClassCastException at the
        // caller's assignment.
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
        Et_nickName = (EditText) hasViews.internalFindViewById(R.id.Et_nickName);
        Et_Weight = (EditText) hasViews.internalFindViewById(R.id.Et_Weight);
        Et_Height = (EditText) hasViews.internalFindViewById(R.id.Et_Height);
        Et_disease = (EditText) hasViews.internalFindViewById(R.id.Et_disease);
        Et_Name = (EditText) hasViews.internalFindViewById(R.id.Et_Name);
        tv_Age = (TextView) hasViews.internalFindViewById(R.id.tv_Age);
        Et_Sex = (TextView) hasViews.internalFindViewById(R.id.Et_Sex);
        tv_phoneNumber = (TextView) hasViews.internalFindViewById(R.id.tv_phoneNumber);
        bt_Submit = (Button) hasViews.internalFindViewById(R.id.bt_Submit);
        bt_quit = (Button) hasViews.internalFindViewById(R.id.bt_quit);
        rl_headIcon = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_headIcon);
        iv_userIcon = (ImageView) hasViews.internalFindViewById(R.id.iv_userIcon);
        // The logout view is kept only in a local, since the parent has no field for it; the only
        // thing done with it is wiring its click.
        View view_iv_logout = hasViews.internalFindViewById(R.id.iv_logout);
        // Each listener is attached only when its view exists, so a layout without that id just
        // loses the action instead of crashing.
        if (bt_Submit != null) {
            bt_Submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bt_Submit();
                }
            });
        }
        if (bt_quit != null) {
            bt_quit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bt_quit();
                }
            });
        }
        if (Et_Sex != null) {
            Et_Sex.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Et_Sex();
                }
            });
        }
        if (tv_Age != null) {
            tv_Age.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tv_Age();
                }
            });
        }
        if (view_iv_logout != null) {
            view_iv_logout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view_iv_logout) {
                    iv_logout();
                }
            });
        }
        if (rl_headIcon != null) {
            rl_headIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rl_headIcon();
                }
            });
        }
        // Called last, so AfterViews sees every field and listener already in place.
        AfterViews();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, UpdateBasicInfoAcivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses fragment.getActivity() as the context, so the fragment must be attached when
            // the builder is made.
            super(fragment.getActivity(), UpdateBasicInfoAcivity_.class);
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
                    // A plain Context cannot receive results, so this falls back to a normal start
                    // and ignores requestCode.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
