/*
 * Binds the tabs and content views of PelvicfloorHistoryFragment through the AndroidAnnotations
 * view notifier, then hands control to its AfterViews. The notifier is installed during onCreate
 * so the fragment registers itself, and it is fired from onViewCreated. onViewChanged looks up
 * tv_history, tv_report, fl_content and viewPager without attaching listeners. onDestroyView
 * clears them all again.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.rennevia.aihealthysleep.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PelvicfloorHistoryFragment_
    extends PelvicfloorHistoryFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Without a root view every lookup yields null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // There is no fallback inflation here. If the parent returns null, contentView_ stays null
        // and every field bound in onViewChanged ends up null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view references so a fragment kept without its view doesn't retain the old
        // hierarchy.
        contentView_ = null;
        tv_history = null;
        tv_report = null;
        fl_content = null;
        viewPager = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Must run while this fragment's notifier is current, which onCreate guarantees.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifies after the parent's onViewCreated so contentView_ is available to the lookups.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PelvicfloorHistoryFragment_ .FragmentBuilder_ builder() {
        return new PelvicfloorHistoryFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts assume these ids exist in the parent's layout with these widget types.
        tv_history = ((TextView) hasViews.internalFindViewById(R.id.tv_history));
        tv_report = ((TextView) hasViews.internalFindViewById(R.id.tv_report));
        fl_content = ((FrameLayout) hasViews.internalFindViewById(R.id.fl_content));
        viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.viewPager));
        // Called only after all four fields are assigned, so AfterViews can use them directly.
        AfterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder< PelvicfloorHistoryFragment_ .FragmentBuilder_ , PelvicfloorHistoryFragment >
    {


        @Override
        public PelvicfloorHistoryFragment build() {
            PelvicfloorHistoryFragment_ fragment_ = new PelvicfloorHistoryFragment_();
            // The builder's accumulated arguments travel with the new instance.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
