/*
 * Wraps the record-list fragment so that its views are bound before its own setup runs. If the
 * parent's onCreateView returns no view, it inflates fragment_pelvicfloorrecord. onCreate
 * registers the fragment as a listener on its own notifier, and onViewCreated fires that notifier.
 * onViewChanged then looks up the sticky-header list, the refresh layout and the content frame,
 * and calls AfterViews. onDestroyView drops every view reference, and the nested builder creates
 * instances with their arguments attached.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.rennevia.aihealthysleep.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public final class PelvicfloorRecordFragment_ extends PelvicfloorRecordFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Each fragment has its own notifier, so view-change callbacks from other instances never
     * reach this one.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public PelvicfloorRecordFragment_()
    {
    }

    public static FragmentBuilder_ builder()
    {
        return new FragmentBuilder_();
    }

    public <T extends View> T internalFindViewById(int i)
    {
        // Returns null before onCreateView and after onDestroyView, so lookups outside the view's
        // lifetime give null rather than a stale view.
        if(contentView_ == null)
        {
            return null;
        } else
        {
            return contentView_.findViewById(i);
        }
    }

    private void init_(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void onCreate(Bundle bundle)
    {
        // The static registration in init_ goes to whichever notifier is current, so this
        // instance's notifier is swapped in first and the previous one is restored afterwards.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        contentView_ = super.onCreateView(layoutinflater, viewgroup, bundle);
        // A non-null view from the parent wins, and the layout is inflated only as a fallback.
        if(contentView_ == null)
            contentView_ = layoutinflater.inflate(R.layout.fragment_pelvicfloorrecord, viewgroup, false);
        return contentView_;
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        // Clearing these references lets the destroyed view hierarchy be collected while the
        // fragment instance itself survives.
        contentView_ = null;
        lv_mlist = null;
        mRefreshLayout = null;
        fl_content = null;
    }

    public void onViewChanged(HasViews hasviews)
    {
        lv_mlist = (StickyListHeadersListView)hasviews.internalFindViewById(R.id.lv_mlist);
        mRefreshLayout = (SmartRefreshLayout)hasviews.internalFindViewById(R.id.mRefreshLayout);
        fl_content = (FrameLayout)hasviews.internalFindViewById(R.id.fl_content);
        // AfterViews runs only after all three fields are assigned, so it can use them.
        AfterViews();
    }

    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, PelvicfloorRecordFragment>
    {

        public PelvicfloorRecordFragment build()
        {
            PelvicfloorRecordFragment_ pelvicfloorrecordfragment_ = new PelvicfloorRecordFragment_();
            // args is the builder's accumulated bundle, which the fragment later reads with
            // getArguments().
            pelvicfloorrecordfragment_.setArguments(args);
            return pelvicfloorrecordfragment_;
        }

        public FragmentBuilder_()
        {
        }
    }

}
