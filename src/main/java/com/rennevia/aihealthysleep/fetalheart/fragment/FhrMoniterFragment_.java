/*
 * Extends FhrMoniterFragment with the same AndroidAnnotations wiring. onCreate registers it with
 * its own notifier, onViewCreated fires that notifier, and onViewChanged looks up ten view fields,
 * routes four of them to the parent's onClick, and then calls AfterViews. Unlike the history
 * fragment, it inflates no fallback layout, so the view comes from the parent's onCreateView.
 * initCharViewData, showRawData and saveData are posted to the UI thread, onDestroyView drops the
 * view references, and builder() creates instances with arguments.
 */
package com.rennevia.aihealthysleep.fetalheart.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.view.BangtouView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FhrMoniterFragment_
    extends FhrMoniterFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier so that init_ registers with it, then restores the
        // previous one once the parent's onCreate has returned.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Outside the period when a view exists, lookups return null instead of failing.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view comes only from the parent. If it returns null, the framework skips
        // onViewCreated and every view field stays null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references lets the old view hierarchy be collected. onViewChanged
        // assigns them again when the view is recreated.
        contentView_ = null;
        tv_rest = null;
        tv_end = null;
        tv_status = null;
        tv_time = null;
        tv_fetalCount = null;
        tv_fhrValue = null;
        tv_tt = null;
        tv_PregnantWeeks = null;
        iv_move = null;
        bt_heat = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after super, so field binding and AfterViews follow the parent's own
        // onViewCreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FhrMoniterFragment_ .FragmentBuilder_ builder() {
        return new FhrMoniterFragment_.FragmentBuilder_();
    }

    /**
     * All ten fields are assigned before any listener is set. AfterViews runs last so that it can
     * use them.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        tv_rest = hasViews.internalFindViewById(R.id.tv_rest);
        tv_end = hasViews.internalFindViewById(R.id.tv_end);
        tv_status = hasViews.internalFindViewById(R.id.tv_status);
        tv_time = hasViews.internalFindViewById(R.id.tv_time);
        tv_fetalCount = hasViews.internalFindViewById(R.id.tv_fetalCount);
        tv_fhrValue = hasViews.internalFindViewById(R.id.tv_fhrValue);
        tv_tt = hasViews.internalFindViewById(R.id.tv_tt);
        tv_PregnantWeeks = hasViews.internalFindViewById(R.id.tv_PregnantWeeks);
        iv_move = hasViews.internalFindViewById(R.id.iv_move);
        bt_heat = hasViews.internalFindViewById(R.id.bt_heat);
        {
            View view = hasViews.internalFindViewById(R.id.iv_move);
            // If a view is missing from the layout, it gets no listener and nothing fails.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        FhrMoniterFragment_.this.onClick(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tv_end);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        FhrMoniterFragment_.this.onClick(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tv_rest);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        FhrMoniterFragment_.this.onClick(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tv_PregnantWeeks);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        FhrMoniterFragment_.this.onClick(view);
                    }

                }
                );
            }
        }
        AfterViews();
    }

    @Override
    public void initCharViewData() {
        // Chart setup is posted to the main thread, so any thread may call this method.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FhrMoniterFragment_.super.initCharViewData();
            }

        }
        , 0L);
    }

    @Override
    public void showRawData(final byte[] rawData) {
        // The same array reference is passed on, not a copy. If the task is queued rather than run
        // at once, changes the caller makes to the buffer before it runs are visible to the
        // parent's showRawData.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FhrMoniterFragment_.super.showRawData(rawData);
            }

        }
        , 0L);
    }

    @Override
    public void saveData() {
        // Saving runs on the main thread through the same executor with no delay, whichever thread
        // asks for it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FhrMoniterFragment_.super.saveData();
            }

        }
        , 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FhrMoniterFragment_.FragmentBuilder_, FhrMoniterFragment>
    {


        @Override
        public FhrMoniterFragment build() {
            // Attaches the builder's arguments to the new fragment before returning it.
            FhrMoniterFragment_ fragment_ = new FhrMoniterFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
