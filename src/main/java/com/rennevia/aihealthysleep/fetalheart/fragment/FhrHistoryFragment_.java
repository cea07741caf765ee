/*
 * Subclass that binds FhrHistoryFragment's view fields and click handlers once the view exists,
 * then calls AfterViews. onCreate registers the instance with its own OnViewChangedNotifier, and
 * onCreateView keeps the root so internalFindViewById can search it. onViewCreated runs the
 * parent's setup and then fires onViewChanged. onDestroyView drops the references to the root and
 * to the bound views, and builder() creates instances that carry arguments.
 */
package com.rennevia.aihealthysleep.fetalheart.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.rennevia.aihealthysleep.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FhrHistoryFragment_ extends FhrHistoryFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public FhrHistoryFragment_() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_, so the registration lands on this
        // instance's notifier; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView and after onDestroyView there is no root, so every lookup yields
        // null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Whatever the parent returns becomes the root that internalFindViewById searches.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        tv_history = null;
        tv_report = null;
        viewPager = null;
        ll_buttonAll = null;
        v_view = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent's onViewCreated, so onViewChanged binds the fields once the
        // parent's setup is done.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FhrHistoryFragment_.FragmentBuilder_ builder() {
        return new FhrHistoryFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tv_history = ((TextView) hasViews.internalFindViewById(R.id.tv_history));
        tv_report = ((TextView) hasViews.internalFindViewById(R.id.tv_report));
        viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.viewPager));
        ll_buttonAll = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_buttonAll));
        v_view = hasViews.internalFindViewById(R.id.v_view);
        {
            // Each click listener is attached only if its view exists in the layout.
            View view = hasViews.internalFindViewById(R.id.tv_history);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        FhrHistoryFragment_.this.tv_history();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tv_report);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        FhrHistoryFragment_.this.tv_report();
                    }

                }
                );
            }
        }
        // Called last because AfterViews uses the fields bound above.
        AfterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FhrHistoryFragment_.FragmentBuilder_, FhrHistoryFragment>
    {


        @Override
        public FhrHistoryFragment build() {
            // The builder's argument bundle is attached before the fragment is returned.
            FhrHistoryFragment_ fragment_ = new FhrHistoryFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
