/*
 * Extends FhrHistoryRecordFragment with AndroidAnnotations lifecycle wiring. onCreate registers it
 * with its own notifier, and onViewCreated fires that notifier so onViewChanged assigns the
 * parent's view fields and click listeners and then calls afterViews. The
 * fragment_history_record_fhr layout is inflated when the parent provides no view. getData and
 * getSelectData are routed onto the UI thread, onDestroyView drops the view references, and
 * builder() creates instances with arguments.
 */
package com.rennevia.aihealthysleep.fetalheart.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.oxygen.widget.ZQListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FhrHistoryRecordFragment_
    extends FhrHistoryRecordFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier so that init_ registers onViewChanged with it. The
        // previous notifier is restored afterwards, so registrations elsewhere are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // There is no view before onCreateView or after onDestroyView, so lookups in those periods
        // return null instead of failing.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the parent returns no view, the layout is inflated without attaching it to the
        // container, because the framework attaches it itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_history_record_fhr, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing these references lets the destroyed view hierarchy be collected while the
        // fragment object lives on. They are assigned again in onViewChanged.
        super.onDestroyView();
        contentView_ = null;
        lv_mlist = null;
        mRefreshLayout = null;
        fl_content = null;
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
        // Notifies after super, so the parent's onViewCreated finishes before the fields and
        // listeners are set.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FhrHistoryRecordFragment_ .FragmentBuilder_ builder() {
        return new FhrHistoryRecordFragment_.FragmentBuilder_();
    }

    /**
     * Assigns every view field first, then routes the three click targets to Clicks. afterViews
     * runs last because it uses lv_mlist, mRefreshLayout and fl_content.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        lv_mlist = hasViews.internalFindViewById(R.id.lv_mlist);
        mRefreshLayout = hasViews.internalFindViewById(R.id.mRefreshLayout);
        fl_content = hasViews.internalFindViewById(R.id.fl_content);
        tv_timeStop = hasViews.internalFindViewById(R.id.tv_timeStop);
        tv_timeStart = hasViews.internalFindViewById(R.id.tv_timeStart);
        tv_query = hasViews.internalFindViewById(R.id.tv_query);
        {
            View view = hasViews.internalFindViewById(R.id.tv_timeStart);
            // If a view is missing from the layout, its listener is skipped instead of failing.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        FhrHistoryRecordFragment_.this.Clicks(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tv_timeStop);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        FhrHistoryRecordFragment_.this.Clicks(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tv_query);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        FhrHistoryRecordFragment_.this.Clicks(view);
                    }

                }
                );
            }
        }
        afterViews();
    }

    @Override
    void getSelectData() {
        // Runs the parent query through UiThreadExecutor with no delay, so the DAO read and the
        // view updates happen on the main thread whichever thread calls it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FhrHistoryRecordFragment_.super.getSelectData();
            }

        }
        , 0L);
    }

    @Override
    public void getData() {
        // getData is also moved to the main thread. It is reached from the refresh listener, the
        // error-view retry and a successful delete, and all of them touch views.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FhrHistoryRecordFragment_.super.getData();
            }

        }
        , 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FhrHistoryRecordFragment_.FragmentBuilder_, FhrHistoryRecordFragment>
    {


        @Override
        public FhrHistoryRecordFragment build() {
            // Attaches any arguments collected by the builder before the fragment is returned.
            FhrHistoryRecordFragment_ fragment_ = new FhrHistoryRecordFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
