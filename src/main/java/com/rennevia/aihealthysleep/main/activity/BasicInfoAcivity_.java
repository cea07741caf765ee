/*
 * Attaches BasicInfoAcivity to its layout. It binds each view field, routes the three clickable
 * views to the parent's handler methods, and then runs AfterViews. onCreate installs this
 * instance's notifier around super.onCreate so the registration lands on it, then sets the layout.
 * Every setContentView overload fires the notifier, which calls onViewChanged. IntentBuilder_
 * starts the screen from a context or from a support fragment.
 */
package com.rennevia.aihealthysleep.main.activity;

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

public final class BasicInfoAcivity_ extends BasicInfoAcivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier while init_ and super.onCreate run, so the listener
        // registered in init_ is attached here. The previous notifier is restored before the
        // layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, so the fields are bound and AfterViews runs
        // only after this line.
        setContentView(R.layout.activity_basic_info_acivity);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T)findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after the layout is attached, so the lookups in onViewChanged can find the
        // views. Each overload repeats this step.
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

    public static BasicInfoAcivity_ .IntentBuilder_ intent(Context context) {
        return new BasicInfoAcivity_ .IntentBuilder_(context);
    }

    public static BasicInfoAcivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new BasicInfoAcivity_ .IntentBuilder_(supportFragment);
    }

    /**
     * Looks up every field first, then attaches click handlers only to the views that were found.
     * AfterViews is called last so it sees bound fields. An id missing from the layout leaves its
     * field null.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        Et_nickName = hasViews.internalFindViewById(R.id.Et_nickName);
        Et_Weight = hasViews.internalFindViewById(R.id.Et_Weight);
        Et_Height = hasViews.internalFindViewById(R.id.Et_Height);
        Et_disease = hasViews.internalFindViewById(R.id.Et_disease);
        Et_Name = hasViews.internalFindViewById(R.id.Et_Name);
        tv_Age = hasViews.internalFindViewById(R.id.tv_Age);
        Et_Sex = hasViews.internalFindViewById(R.id.Et_Sex);
        bt_Submit = hasViews.internalFindViewById(R.id.bt_Submit);
        if (bt_Submit!= null) {
            bt_Submit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    bt_Submit();
                }

            }
            );
        }
        if (Et_Sex!= null) {
            Et_Sex.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    Et_Sex();
                }

            }
            );
        }
        if (tv_Age!= null) {
            tv_Age.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    tv_Age();
                }

            }
            );
        }
        AfterViews();
    }

    /**
     * Builds the launch intent for BasicInfoAcivity_. The fragment constructor keeps the fragment
     * so that results are delivered to it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<BasicInfoAcivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BasicInfoAcivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), BasicInfoAcivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Picks how to launch: through the fragment if one was given, else through an Activity
         * context with the stored options. A non-Activity context gets a plain start, which drops
         * the request code, so no result comes back.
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

    }

}
