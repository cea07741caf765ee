/*
 * Subclasses MessageMainFragment to bind its list, refresh layout and content frame by id, then
 * calls AfterViews. onCreate registers this as a view-change listener on its own notifier.
 * onCreateView caches the root view for internalFindViewById, and onViewCreated fires the binding.
 * onDestroyView clears the cached root and the bound fields, and builder() creates instances that
 * carry arguments.
 */
package com.rennevia.aihealthysleep.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.rennevia.aihealthysleep.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MessageMainFragment_
    extends MessageMainFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's notifier makes init_ register the listener on it. The
        // previous notifier is restored after super.onCreate, so other components keep their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no root, so lookups return null and
        // the bound fields become null.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root returned by the superclass is cached here so that internalFindViewById has
        // something to search once onViewCreated fires.
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references stops a destroyed view hierarchy from being held while the
        // fragment instance lives on.
        contentView_ = null;
        lv_mlist = null;
        mRefreshLayout = null;
        fl_content = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding runs only after super.onViewCreated has finished, so the superclass sees unbound
        // fields during that call.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        lv_mlist = (ListView) hasViews.internalFindViewById(R.id.lv_mlist);
        mRefreshLayout = (SmartRefreshLayout) hasViews.internalFindViewById(R.id.mRefreshLayout);
        fl_content = (FrameLayout) hasViews.internalFindViewById(R.id.fl_content);
        // AfterViews runs only after all three fields are assigned; any of them is null if its id
        // is absent from the layout.
        AfterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MessageMainFragment_.FragmentBuilder_, MessageMainFragment>
    {


        @Override
        public MessageMainFragment build() {
            MessageMainFragment_ fragment_ = new MessageMainFragment_();
            // Each build() call makes a new instance and hands it the builder's accumulated
            // arguments Bundle.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
