/*
 * Subclass that finds the layout views by id, attaches their click handlers, runs AfterViews and
 * moves list reloads onto the UI thread. During onCreate it registers itself with its own
 * OnViewChangedNotifier, and onViewCreated later fires that notifier, so onViewChanged binds the
 * fields only after the content view exists. onDestroyView nulls the bound views and the stored
 * content view, and the next view creation binds them again.
 */
package com.rennevia.aihealthysleep.monitor.spray.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rennevia.aihealthysleep.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SprayHistoryFragment_
    extends SprayHistoryFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is swapped in only for init_, so the registration lands on
        // onViewChangedNotifier_ rather than on whichever notifier is current; the previous one is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null until onCreateView stores the content view, and again after onDestroyView
        // clears it.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the parent class is preferred; only when it returns null is the spray
        // history layout inflated, without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_spray_history, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops references to the destroyed view hierarchy; onViewChanged sets them again the next
        // time a view is created.
        contentView_ = null;
        lv_list = null;
        mRefreshLayout = null;
        fl_Content = null;
        tv_timeStop = null;
        tv_timeStart = null;
        tv_query = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent's onViewCreated, so the base setup finishes before fields are
        // bound and AfterViews is called.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SprayHistoryFragment_.FragmentBuilder_ builder() {
        return new SprayHistoryFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        lv_list = hasViews.internalFindViewById(R.id.lv_list);
        mRefreshLayout = hasViews.internalFindViewById(R.id.mRefreshLayout);
        fl_Content = hasViews.internalFindViewById(R.id.fl_Content);
        tv_timeStop = hasViews.internalFindViewById(R.id.tv_timeStop);
        tv_timeStart = hasViews.internalFindViewById(R.id.tv_timeStart);
        tv_query = hasViews.internalFindViewById(R.id.tv_query);
        // Each listener is attached only if its view exists in the layout; all three forward to
        // Clicks, which branches on the view id.
        if (tv_timeStart!= null) {
            tv_timeStart.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SprayHistoryFragment_.this.Clicks(view);
                }

            });
        }
        if (tv_timeStop!= null) {
            tv_timeStop.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SprayHistoryFragment_.this.Clicks(view);
                }

            });
        }
        if (tv_query!= null) {
            tv_query.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SprayHistoryFragment_.this.Clicks(view);
                }

            });
        }
        // Called last, so every bound field is set before AfterViews uses lv_list, mRefreshLayout
        // and fl_Content.
        AfterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, SprayHistoryFragment>
    {


        @Override
        public SprayHistoryFragment build() {
            // Builds this subclass rather than the parent, so instances made through builder() get
            // the view binding and the UI-thread overrides.
            SprayHistoryFragment_ fragment_ = new SprayHistoryFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

    @Override
    void getSelectData() {
        // Posts the parent query to the UI thread with no delay and an empty id, because it
        // updates the error view and the adapter.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SprayHistoryFragment_.super.getSelectData();
            }
        }, 0L);
    }

    @Override
    public void getData() {
        // Uses the same UI-thread posting as getSelectData; the refresh callback, the error view
        // retry and deleteOnClick all reach the parent load through this override.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SprayHistoryFragment_.super.getData();
            }
        }, 0L);
    }

}
