/*
 * Subclass of VisitInfoActivity that fills in the parent's view fields, its click handlers and its
 * "from" value, so the parent code can use them. onCreate installs this activity's own
 * OnViewChangedNotifier, registers itself and reads the intent extras, then runs the parent
 * onCreate and restores the previous notifier. Every setContentView call then fires the notifier,
 * which runs onViewChanged to look up views, route clicks to the parent's methods and call
 * AfterViews. The nested IntentBuilder_ builds intents that open this activity with the "from"
 * extra, starting from either a Context or a Fragment.
 */
package com.rennevia.aihealthysleep.aisleep.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.aisleep.main.widget.view.FlowTagLayout;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VisitInfoActivity_
        extends VisitInfoActivity
        implements HasViews, OnViewChangedListener
{

    /**
     * Intent key for the integer "from" value: the builder's from() writes it and injectExtras_
     * reads it back.
     */
    public final static String FROM_EXTRA = "from";
    /**
     * Owned by this activity instance, so only listeners registered during init_ hear its
     * notifications.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While this notifier sits in the static slot, registerOnViewChangedListener inside init_
        // attaches this activity to it. Restoring the previous notifier afterwards leaves the slot
        // as other components left it. init_ runs before super.onCreate, so "from" is already set
        // when the parent's onCreate executes.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The view fields and click handlers are bound only when this call fires the notifier, so
        // they are still null throughout super.onCreate.
        setContentView(R.layout.activity_visit_info);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets onViewChanged look up views through the HasViews interface.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Each of the three overloads sets the content first and then notifies. Any later content view
     * therefore rebinds every field and listener against the new hierarchy.
     */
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

    /**
     * Entry point for opening this screen, e.g. intent(context).from(n) followed by a start call
     * on the builder.
     */
    public static VisitInfoActivity_.IntentBuilder_ intent(Context context) {
        return new VisitInfoActivity_.IntentBuilder_(context);
    }

    /**
     * Results of startForResult go back to this fragment rather than to its activity.
     */
    public static VisitInfoActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new VisitInfoActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the layout lacks that id. The listener blocks below check
        // each view for null, so a missing view is skipped without an error.
        bt_Save = ((Button) hasViews.internalFindViewById(R.id.bt_Save));
        rl_MyDoctor = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_MyDoctor));
        rl_Hospital = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_Hospital));
        tv_Region = ((TextView) hasViews.internalFindViewById(R.id.tv_Region));
        tv_MyHspital = ((TextView) hasViews.internalFindViewById(R.id.tv_MyHspital));
        tv_Dept = ((TextView) hasViews.internalFindViewById(R.id.tv_Dept));
        tv_notTreatment = ((TextView) hasViews.internalFindViewById(R.id.tv_notTreatment));
        tv_Treatment = ((TextView) hasViews.internalFindViewById(R.id.tv_Treatment));
        tv_Dct = ((TextView) hasViews.internalFindViewById(R.id.tv_Dct));
        fl_single_cancelable = ((FlowTagLayout) hasViews.internalFindViewById(R.id.fl_single_cancelable));
        et_Disease = ((EditText) hasViews.internalFindViewById(R.id.et_Disease));
        // Department and region rows are kept only as locals because only their clicks are needed.
        View view_rl_Department = hasViews.internalFindViewById(R.id.rl_Department);
        View view_rl_Region = hasViews.internalFindViewById(R.id.rl_Region);
        if (rl_Hospital != null) {
            rl_Hospital.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VisitInfoActivity_.this.rl_Hospital();
                }

            }
            );
        }
        if (view_rl_Department != null) {
            view_rl_Department.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VisitInfoActivity_.this.rl_Department();
                }

            }
            );
        }
        if (rl_MyDoctor != null) {
            rl_MyDoctor.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VisitInfoActivity_.this.rl_MyDoctor();
                }

            }
            );
        }
        if (view_rl_Region != null) {
            view_rl_Region.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VisitInfoActivity_.this.rl_Region();
                }

            }
            );
        }
        if (tv_notTreatment != null) {
            tv_notTreatment.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VisitInfoActivity_.this.tv_notTreatment();
                }

            }
            );
        }
        if (tv_Treatment != null) {
            tv_Treatment.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VisitInfoActivity_.this.tv_Treatment();
                }

            }
            );
        }
        if (bt_Save!= null) {
            bt_Save.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VisitInfoActivity_.this.bt_Save();
                }

            }
            );
        }
        // Runs last, after every field and click listener is in place, so the parent's AfterViews
        // can rely on them.
        AfterViews();
    }

    private void injectExtras_() {
        // With no extras, or without the "from" key, the field keeps whatever value it already
        // had.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(FROM_EXTRA)) {
                from = extras_.getInt(FROM_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Reading the extras again means a replacement intent also updates "from".
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<VisitInfoActivity_.IntentBuilder_>
    {

        /**
         * Non-null only when the builder was made from a Fragment; startForResult checks it first.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, VisitInfoActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The context comes from fragment.getActivity(), so the fragment has to be attached to
            // an activity when the builder is created.
            super(fragment.getActivity(), VisitInfoActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Three routes: through the fragment, through ActivityCompat for an Activity context
            // with the last options, or, for any other context, a plain startActivity in which
            // requestCode is not used.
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

        public VisitInfoActivity_.IntentBuilder_ from(int from) {
            // Returns the same builder so calls can be chained.
            return super.extra(FROM_EXTRA, from);
        }

    }

}
