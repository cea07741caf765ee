/*
 * Extends FilesFragment to bind its views and click handlers. onCreate registers this fragment
 * with its own view-change notifier. After onViewCreated, onViewChanged looks up each view by id
 * in the fragment_files layout, attaches click listeners that forward to the base class's handler
 * methods, and only then calls AfterViews. onDestroyView clears every bound field. updata is
 * routed through UiThreadExecutor, and builder() creates instances with their arguments.
 */
package com.rennevia.aihealthysleep.aisleep.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.oxygen.widget.ZQListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FilesFragment_
    extends FilesFragment
    implements HasViews, OnViewChangedListener {

    /**
     * This notifier collects the listeners registered while it is the current one and is fired
     * from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * The root view is kept so internalFindViewById can search it, and it is cleared when the view
     * is destroyed.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is installed only around init_, so the registration goes to it.
        // The previous notifier is restored afterward.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null whenever there is no root view, that is, before onCreateView or after
        // onDestroyView.
        return ((contentView_ == null) ? null : contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base's view is used when there is one. Otherwise fragment_files is inflated here.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_files, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, each bound field reads null until the next onViewChanged, so the fragment
        // holds no references to the destroyed views.
        contentView_ = null;
        ll_headContext = null;
        ll_device = null;
        ll_Questionnaire = null;
        tv_NotData = null;
        tv_Epworth = null;
        tv_EpworthTime = null;
        tv_Rsi = null;
        tv_OxygenTime = null;
        tv_HeartTime = null;
        tv_SleepH = null;
        tv_SleepM = null;
        tv_MyName = null;
        tv_SleepTime = null;
        tv_RsiTime = null;
        tv_WeightValue = null;
        tv_UsrTime = null;
        tv_HeartValue = null;
        tv_OxygenValue = null;
        tv_Hsp = null;
        tv_Treatment = null;
        tv_DocTime = null;
        tv_odi = null;
        tv_ahiSleep = null;
        tv_nahi = null;
        tv_Questionnaire1 = null;
        tv_Questionnaire2 = null;
        tv_RsiFen = null;
        tv_EpworthFen = null;
        iv_AddDevice = null;
        iv_no_device = null;
        iv_Icon = null;
        mlist = null;
        rl_sleep = null;
        rl_Daily1 = null;
        rl_Daily2 = null;
        rl_weight = null;
        rl_SleepCount = null;
        mRefreshLayout = null;
        ll_Head = null;
        ll_line2 = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Firing the notifier runs onViewChanged on this fragment, which binds everything and then
        // calls AfterViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Instances are created through the builder, so the fragment is always a FilesFragment_ with
     * these bindings.
     */
    public static FilesFragment_.FragmentBuilder_ builder() {
        return new FilesFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast assumes the view with that id in the layout has the named type, and a
        // different type throws ClassCastException. An id that is not in the layout leaves the
        // field null.
        ll_headContext = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_headContext));
        ll_device = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_device));
        ll_Questionnaire = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_Questionnaire));
        tv_NotData = ((TextView) hasViews.internalFindViewById(R.id.tv_NotData));
        tv_Epworth = ((TextView) hasViews.internalFindViewById(R.id.tv_Epworth));
        tv_EpworthTime = ((TextView) hasViews.internalFindViewById(R.id.tv_EpworthTime));
        tv_Rsi = ((TextView) hasViews.internalFindViewById(R.id.tv_Rsi));
        tv_OxygenTime = ((TextView) hasViews.internalFindViewById(R.id.tv_OxygenTime));
        tv_HeartTime = ((TextView) hasViews.internalFindViewById(R.id.tv_HeartTime));
        tv_SleepH = ((TextView) hasViews.internalFindViewById(R.id.tv_SleepH));
        tv_SleepM = ((TextView) hasViews.internalFindViewById(R.id.tv_SleepM));
        tv_MyName = ((TextView) hasViews.internalFindViewById(R.id.tv_MyName));
        tv_SleepTime = ((TextView) hasViews.internalFindViewById(R.id.tv_SleepTime));
        tv_RsiTime = ((TextView) hasViews.internalFindViewById(R.id.tv_RsiTime));
        tv_WeightValue = ((TextView) hasViews.internalFindViewById(R.id.tv_WeightValue));
        tv_UsrTime = ((TextView) hasViews.internalFindViewById(R.id.tv_UsrTime));
        tv_HeartValue = ((TextView) hasViews.internalFindViewById(R.id.tv_HeartValue));
        tv_OxygenValue = ((TextView) hasViews.internalFindViewById(R.id.tv_OxygenValue));
        tv_Hsp = ((TextView) hasViews.internalFindViewById(R.id.tv_Hsp));
        tv_Treatment = ((TextView) hasViews.internalFindViewById(R.id.tv_Treatment));
        tv_DocTime = ((TextView) hasViews.internalFindViewById(R.id.tv_DocTime));
        tv_odi = ((TextView) hasViews.internalFindViewById(R.id.tv_odi));
        tv_ahiSleep = ((TextView) hasViews.internalFindViewById(R.id.tv_ahiSleep));
        tv_nahi = ((TextView) hasViews.internalFindViewById(R.id.tv_nahi));
        tv_Questionnaire1 = ((TextView) hasViews.internalFindViewById(R.id.tv_Questionnaire1));
        tv_Questionnaire2 = ((TextView) hasViews.internalFindViewById(R.id.tv_Questionnaire2));
        tv_RsiFen = ((TextView) hasViews.internalFindViewById(R.id.tv_RsiFen));
        tv_EpworthFen = ((TextView) hasViews.internalFindViewById(R.id.tv_EpworthFen));
        iv_AddDevice = ((ImageView) hasViews.internalFindViewById(R.id.iv_AddDevice));
        iv_no_device = ((ImageView) hasViews.internalFindViewById(R.id.iv_no_device));
        iv_Icon = ((ImageView) hasViews.internalFindViewById(R.id.iv_Icon));
        // mlist is bound as a ZQListView, not a plain ListView.
        mlist = ((ZQListView) hasViews.internalFindViewById(R.id.mlist));
        rl_sleep = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_sleep));
        rl_Daily1 = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_Daily1));
        rl_Daily2 = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_Daily2));
        rl_weight = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_weight));
        rl_SleepCount = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_SleepCount));
        mRefreshLayout = ((SmartRefreshLayout) hasViews.internalFindViewById(R.id.mRefreshLayout));
        ll_Head = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_Head));
        ll_line2 = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_line2));
        // These three views are used only to attach click listeners, so they stay local and are
        // not stored on the fragment.
        View view_ll_HealthReport = hasViews.internalFindViewById(R.id.ll_HealthReport);
        View view_ll_Epworth = hasViews.internalFindViewById(R.id.ll_Epworth);
        View view_ll_Rsi = hasViews.internalFindViewById(R.id.ll_Rsi);
        // Each listener is attached only when its view was found, so a missing view is skipped
        // rather than throwing. The four rows rl_Daily1, rl_Daily2, rl_weight and rl_SleepCount
        // share the single Clicks(view) handler, which receives the tapped view to tell them
        // apart.
        if (rl_Daily1 != null) {
            rl_Daily1.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FilesFragment_.this.Clicks(view);
                }

            });
        }
        if (rl_Daily2 != null) {
            rl_Daily2.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FilesFragment_.this.Clicks(view);
                }

            });
        }
        if (rl_weight != null) {
            rl_weight.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FilesFragment_.this.Clicks(view);
                }

            });
        }
        if (rl_SleepCount != null) {
            rl_SleepCount.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FilesFragment_.this.Clicks(view);
                }

            });
        }
        // From here on, each view calls its own no-argument method named after that view.
        if (iv_AddDevice != null) {
            iv_AddDevice.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FilesFragment_.this.iv_AddDevice();
                }

            });
        }
        if (iv_no_device != null) {
            iv_no_device.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FilesFragment_.this.iv_no_device();
                }

            });
        }
        // The three locally held views, the health report, Epworth and Rsi rows, are wired the
        // same null-checked way.
        if (view_ll_HealthReport != null) {
            view_ll_HealthReport.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FilesFragment_.this.ll_HealthReport();
                }

            });
        }
        if (ll_Head != null) {
            ll_Head.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FilesFragment_.this.ll_Head();
                }

            });
        }
        if (tv_NotData != null) {
            tv_NotData.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FilesFragment_.this.tv_NotData();
                }

            });
        }
        if (ll_Questionnaire != null) {
            ll_Questionnaire.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FilesFragment_.this.ll_Questionnaire();
                }

            });
        }
        if (rl_sleep != null) {
            rl_sleep.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FilesFragment_.this.rl_sleep();
                }

            });
        }
        if (view_ll_Epworth != null) {
            view_ll_Epworth.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FilesFragment_.this.ll_Epworth();
                }

            });
        }
        if (view_ll_Rsi != null) {
            view_ll_Rsi.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FilesFragment_.this.ll_Rsi();
                }

            });
        }
        // AfterViews runs last, after every field is bound and every listener is set.
        AfterViews();
    }

    @Override
    void updata() {
        // The base updata is handed to UiThreadExecutor with an empty id and zero delay, so its
        // work runs on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                FilesFragment_.super.updata();
            }

        }, 0);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FilesFragment_.FragmentBuilder_, FilesFragment> {

        @Override
        public FilesFragment build() {
            // The builder's collected arguments are attached before the fragment is returned.
            FilesFragment_ fragment_ = new FilesFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
