/*
 * Binds OxygenMyFragment's widgets and click handling through the AndroidAnnotations runtime.
 * onCreate registers this fragment with its own notifier, and onCreateView keeps whatever root the
 * superclass returns. onViewCreated then fires the notifier, so onViewChanged looks up each widget
 * in that root, wires six rows to Click and then calls AfterViews. onDestroyView clears the root
 * and every bound field.
 */
package com.rennevia.aihealthysleep.oxygen.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;
import com.makeramen.roundedimageview.RoundedImageView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OxygenMyFragment_ extends OxygenMyFragment implements HasViews, OnViewChangedListener {

    /**
     * Root returned by the superclass. All widget lookups search only inside it.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static registration in init_ lands on the current notifier, so this fragment's own
        // notifier is installed first. The previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Gives null rather than throwing while no root exists, so a lookup made too early just
        // leaves fields null.
        return (this.contentView_==null)?null:(T) this.contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(layoutInflater, viewGroup, savedInstanceState);
        // No layout fallback here. If the superclass returns null, contentView_ stays null and
        // every lookup in onViewChanged yields null.
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the root and each widget lets the detached view tree be released. onResume must
        // not run before the next onViewChanged rebinds them, or its text and image calls would
        // hit null.
        contentView_ = null;
        rl_device = null;
        rl_language = null;
        rl_privacy = null;
        rl_upgrade = null;
        rl_spray_setting = null;
        tv_edition = null;
        tv_Dot = null;
        tv_phoneNum = null;
        iv_more = null;
        ll_userInfo = null;
        iv_leftIcon12 = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after super.onViewCreated, which sets the content view, so the widgets exist when
        // they are looked up.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static OxygenMyFragment_.FragmentBuilder_ builder() {
        return new OxygenMyFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast assumes the layout uses that id for the matching widget type. An id the layout
        // lacks leaves the field null.
        rl_device = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_device));
        rl_language = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_language));
        rl_privacy = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_privacy));
        rl_upgrade = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_upgrade));
        rl_spray_setting = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_spray_setting));
        tv_edition = ((TextView) hasViews.internalFindViewById(R.id.tv_edition));
        tv_Dot = ((TextView) hasViews.internalFindViewById(R.id.tv_Dot));
        tv_phoneNum = ((TextView) hasViews.internalFindViewById(R.id.tv_phoneNum));
        iv_more = ((ImageView) hasViews.internalFindViewById(R.id.iv_more));
        ll_userInfo = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_userInfo));
        iv_leftIcon12 = ((RoundedImageView) hasViews.internalFindViewById(R.id.iv_leftIcon12));
        {
            // Every row below forwards to the single Click method, which switches on the view id.
            // A row missing from the layout gets no listener.
            View view = hasViews.internalFindViewById(R.id.rl_device);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        OxygenMyFragment_.this.Click(view);
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.rl_language);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        OxygenMyFragment_.this.Click(view);
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.rl_privacy);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        OxygenMyFragment_.this.Click(view);
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.rl_upgrade);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        OxygenMyFragment_.this.Click(view);
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.ll_userInfo);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        OxygenMyFragment_.this.Click(view);
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.rl_spray_setting);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        OxygenMyFragment_.this.Click(view);
                    }
                });
            }
        }
        // Called last so AfterViews can rely on every field being bound, including tv_edition,
        // tv_Dot and iv_more.
        AfterViews();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<OxygenMyFragment_.FragmentBuilder_, OxygenMyFragment> {


        @Override
        public OxygenMyFragment build() {
            // Creates the binding subclass so views and clicks are wired, copies the builder's
            // argument bundle in, and returns it typed as OxygenMyFragment.
            OxygenMyFragment_ fragment_ = new OxygenMyFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
