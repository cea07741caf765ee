/*
 * Subclass of FindFragment that finds its views, calls AfterViews once they are set, and supplies
 * a builder. In onCreate it installs its own notifier so that init_ registers this fragment as a
 * listener, then puts the previous notifier back. onCreateView inflates fragment_find only when
 * the parent returns no view. onViewCreated then fires the notifier, so onViewChanged looks up
 * tb_title and vp_content and calls AfterViews. onDestroyView drops every view reference, so
 * lookups return null until a new view is made.
 */
package com.rennevia.aihealthysleep.aisleep.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.rennevia.aihealthysleep.R;
import com.google.android.material.tabs.TabLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FindFragment_
        extends com.rennevia.aihealthysleep.aisleep.main.fragment.FindFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier has to be installed while init_ runs, because registerOnViewChangedListener
        // attaches to whichever notifier is current; restoring it afterwards leaves the earlier
        // notifier active again.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so a lookup outside that
        // window gives null fields.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_find, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        tb_title = null;
        vp_content = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FindFragment_.FragmentBuilder_ builder() {
        return new FindFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tb_title = hasViews.internalFindViewById(R.id.tb_title);
        vp_content = hasViews.internalFindViewById(R.id.vp_content);
        AfterViews();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FindFragment_.FragmentBuilder_, FindFragment> {

        @Override
        public FindFragment build() {
            FindFragment_ fragment_ = new FindFragment_();
            // args is the bundle built up through the inherited FragmentBuilder, set as the
            // fragment's arguments before it is returned.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
