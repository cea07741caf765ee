/*
 * Subclass of OxygenHistoryFragment that binds its view fields and click handlers and then calls
 * AfterViews. onCreate registers this instance with its own OnViewChangedNotifier, and
 * onCreateView keeps the root view for internalFindViewById. After the parent's onViewCreated has
 * run, the notifier fires onViewChanged, which looks up the fields, attaches the tab listeners and
 * runs AfterViews. onDestroyView clears the root and the bound fields, and FragmentBuilder_
 * creates instances with their arguments attached.
 */
package com.rennevia.aihealthysleep.oxygen.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.rennevia.aihealthysleep.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OxygenHistoryFragment_
    extends OxygenHistoryFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_, so registerOnViewChangedListener attaches
        // this fragment to its own notifier; the previous notifier is restored afterwards for any
        // enclosing component.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView and after onDestroyView there is no root view, so every lookup
        // returns null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root and the bound fields drops references to the destroyed views; they are
        // bound again on the next onViewCreated.
        contentView_ = null;
        tv_history = null;
        tv_report = null;
        fl_content = null;
        viewPager = null;
        v_view = null;
        ll_buttonAll = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The parent runs first, so mainActivity and the DAO exist before AfterViews runs from
        // onViewChanged.
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static OxygenHistoryFragment_ .FragmentBuilder_ builder() {
        return new OxygenHistoryFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tv_history = hasViews.internalFindViewById(R.id.tv_history);
        tv_report = hasViews.internalFindViewById(R.id.tv_report);
        fl_content = hasViews.internalFindViewById(R.id.fl_content);
        viewPager = hasViews.internalFindViewById(R.id.viewPager);
        v_view = hasViews.internalFindViewById(R.id.v_view);
        ll_buttonAll = hasViews.internalFindViewById(R.id.ll_buttonAll);
        // A listener is attached only when its id is found in the layout.
        if (tv_history!= null) {
            tv_history.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    OxygenHistoryFragment_.this.tv_history();
                }

            }
            );
        }
        if (tv_report!= null) {
            tv_report.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    OxygenHistoryFragment_.this.tv_report();
                }

            }
            );
        }
        // AfterViews runs last, after all fields and tab listeners are set.
        AfterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, OxygenHistoryFragment>
    {


        @Override
        public OxygenHistoryFragment build() {
            // Builds this subclass so that view binding takes place, and attaches the builder's
            // args.
            OxygenHistoryFragment_ fragment_ = new OxygenHistoryFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
