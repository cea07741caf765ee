/*
 * Extends CategoriesFragment to bind its views and drive its setup. During onCreate it registers
 * itself as a view-change listener. After onViewCreated it finds mRefreshLayout and mlist in the
 * inflated view and calls AfterViews. getData is routed through UiThreadExecutor so the base
 * request starts from the main thread. builder() creates instances and attaches the arguments that
 * AfterViews reads.
 */
package com.rennevia.aihealthysleep.aisleep.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.rennevia.aihealthysleep.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CategoriesFragment_
        extends CategoriesFragment
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is made current just while init_ registers the listener, so the
        // registration lands on it. The previous notifier is then restored for everyone else.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView has run and after onDestroyView.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view the base class inflates is kept as the root for lookups. The layout is inflated
        // here only if the base returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_categories, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these drops the references to the destroyed view tree. The base's finishLoad
        // checks mRefreshLayout for null for this reason.
        contentView_ = null;
        mRefreshLayout = null;
        mlist = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Firing the notifier calls onViewChanged, which binds the views and then runs AfterViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mRefreshLayout = ((SmartRefreshLayout) hasViews.internalFindViewById(R.id.mRefreshLayout));
        mlist = ((ListView) hasViews.internalFindViewById(R.id.mlist));
        // AfterViews runs only after both views are looked up, because it uses mlist and
        // mRefreshLayout right away.
        AfterViews();
    }

    @Override
    void getData() {
        // The base request is handed to UiThreadExecutor with an empty id and zero delay, so it is
        // issued from the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CategoriesFragment_.super.getData();
            }
        }
        , 0);
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, CategoriesFragment>
    {

        @Override
        public CategoriesFragment build() {
            CategoriesFragment_ fragment_ = new CategoriesFragment_();
            // Setting the arguments here is what lets AfterViews find the category under
            // FindVpAdapter.DATAID.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
