/*
 * Binds the layout views of PelvicfloorHistoryFragmentNew through the AndroidAnnotations view
 * notifier and routes the row clicks back to it. onCreate puts this fragment's notifier in place
 * while the parent's onCreate runs, and registers the fragment as its listener. onCreateView keeps
 * the root view, inflating fragment_pelvicfloorhistory_new when the parent returns none.
 * onViewCreated fires onViewChanged, which looks up the five mode rows and five number labels,
 * wires every row to Click and finishes with AfterViews. onDestroyView drops the root and all
 * bound views, so lookups return null until a new view exists.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PelvicfloorHistoryFragmentNew_
    extends PelvicfloorHistoryFragmentNew
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance. It collects the listeners registered during onCreate and is
     * fired once for each view creation.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root of the current view. It is null before onCreateView and after onDestroyView, and
     * internalFindViewById depends on that.
     */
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
        // Lookups made before the view exists or after it is torn down yield null instead of
        // throwing.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent gets the first chance to supply a view. The fallback inflates with
        // attachToRoot false, because the fragment manager attaches the returned view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_pelvicfloorhistory_new, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment instance can outlive its view, for example on the back stack. Clearing
        // every reference here lets the old hierarchy be released.
        contentView_ = null;
        rl_mode1 = null;
        rl_mode2 = null;
        rl_mode3 = null;
        rl_mode4 = null;
        rl_mode5 = null;
        tv_number1 = null;
        tv_number2 = null;
        tv_number3 = null;
        tv_number4 = null;
        tv_number5 = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current. That is this fragment's notifier only
        // because init_ runs between the two replaceNotifier calls in onCreate.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fired after the parent's onViewCreated, when contentView_ is already set, so the lookups
        // in onViewChanged succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PelvicfloorHistoryFragmentNew_ .FragmentBuilder_ builder() {
        return new PelvicfloorHistoryFragmentNew_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast assumes the layout declares that id with that widget type. An id absent from
        // the layout gives null, and the null checks below then skip its listener.
        rl_mode1 = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_mode1));
        rl_mode2 = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_mode2));
        rl_mode3 = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_mode3));
        rl_mode4 = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_mode4));
        rl_mode5 = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_mode5));
        tv_number1 = ((TextView) hasViews.internalFindViewById(R.id.tv_number1));
        tv_number2 = ((TextView) hasViews.internalFindViewById(R.id.tv_number2));
        tv_number3 = ((TextView) hasViews.internalFindViewById(R.id.tv_number3));
        tv_number4 = ((TextView) hasViews.internalFindViewById(R.id.tv_number4));
        tv_number5 = ((TextView) hasViews.internalFindViewById(R.id.tv_number5));
        // All five rows share the parent's Click method, which has to tell them apart by view id.
        if (rl_mode1!= null) {
            rl_mode1 .setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    PelvicfloorHistoryFragmentNew_.this.Click(view);
                }

            }
            );
        }
        if (rl_mode2!= null) {
            rl_mode2 .setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    PelvicfloorHistoryFragmentNew_.this.Click(view);
                }

            }
            );
        }
        if (rl_mode3!= null) {
            rl_mode3 .setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    PelvicfloorHistoryFragmentNew_.this.Click(view);
                }

            }
            );
        }
        if (rl_mode4!= null) {
            rl_mode4 .setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    PelvicfloorHistoryFragmentNew_.this.Click(view);
                }

            }
            );
        }
        if (rl_mode5!= null) {
            rl_mode5 .setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    PelvicfloorHistoryFragmentNew_.this.Click(view);
                }

            }
            );
        }
        // Runs last, so AfterViews sees every field bound and every click listener set.
        AfterViews();
    }

    /**
     * Builder whose args bundle is filled through the FragmentBuilder base before build is called.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder< PelvicfloorHistoryFragmentNew_ .FragmentBuilder_ , PelvicfloorHistoryFragmentNew >
    {


        @Override
        public PelvicfloorHistoryFragmentNew build() {
            PelvicfloorHistoryFragmentNew_ fragment_ = new PelvicfloorHistoryFragmentNew_();
            // The arguments are attached before the instance is returned, so they are present when
            // the fragment is added.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
