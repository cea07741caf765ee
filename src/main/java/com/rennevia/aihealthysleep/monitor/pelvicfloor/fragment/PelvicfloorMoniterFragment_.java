/*
 * Binds the views of PelvicfloorMoniterFragment through the AndroidAnnotations view notifier and
 * connects its click handlers. onCreate puts this fragment's notifier in place while the parent's
 * onCreate runs, and registers the fragment as listener. onCreateView keeps the root, inflating
 * fragment_pelvicfoor_moniter when the parent returns none. onViewCreated fires onViewChanged,
 * which binds tv_status and the five option rows. It sends row taps to Clicks, the status label to
 * tv_status() and the bt_heat view to bt_heat(), then calls AfterViews. onDestroyView clears the
 * root and the bound fields.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PelvicfloorMoniterFragment_
    extends PelvicfloorMoniterFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listener registered during onCreate and is fired from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root of the current view, null outside onCreateView to onDestroyView, which makes
     * internalFindViewById return null.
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
        // Lookups before the view exists, or after it is destroyed, yield null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The parent's own onCreateView may return a view. Inflation with attachToRoot false is
        // the fallback, and the fragment manager attaches the result.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_pelvicfoor_moniter, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the references so a fragment kept without its view doesn't hold the old hierarchy.
        // bt_heat was never kept in a field, so there is nothing to clear for it.
        contentView_ = null;
        tv_status = null;
        ll_treatment1 = null;
        ll_treatment3 = null;
        ll_treatment4 = null;
        ll_treatment5 = null;
        ll_treatment2 = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with the notifier that is current, which is this one only inside onCreate's
        // swap.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent's onViewCreated so contentView_ is already set for the lookups.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PelvicfloorMoniterFragment_ .FragmentBuilder_ builder() {
        return new PelvicfloorMoniterFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Must be bound before AfterViews runs, since AfterViews and setBluetoothStatus write to
        // it directly.
        tv_status = ((TextView) hasViews.internalFindViewById(R.id.tv_status));
        ll_treatment1 = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_treatment1));
        ll_treatment3 = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_treatment3));
        ll_treatment4 = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_treatment4));
        ll_treatment5 = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_treatment5));
        ll_treatment2 = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_treatment2));
        // Kept as a local variable, because only its click listener is needed.
        View view_bt_heat = hasViews.internalFindViewById(R.id.bt_heat);
        // The five rows all call Clicks, which branches on the tapped view's id. An id missing
        // from the layout leaves its row without a listener.
        if (ll_treatment1!= null) {
            ll_treatment1 .setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    PelvicfloorMoniterFragment_.this.Clicks(view);
                }

            }
            );
        }
        if (ll_treatment3!= null) {
            ll_treatment3 .setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    PelvicfloorMoniterFragment_.this.Clicks(view);
                }

            }
            );
        }
        if (ll_treatment4!= null) {
            ll_treatment4 .setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    PelvicfloorMoniterFragment_.this.Clicks(view);
                }

            }
            );
        }
        if (ll_treatment5!= null) {
            ll_treatment5 .setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    PelvicfloorMoniterFragment_.this.Clicks(view);
                }

            }
            );
        }
        if (ll_treatment2!= null) {
            ll_treatment2 .setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    PelvicfloorMoniterFragment_.this.Clicks(view);
                }

            }
            );
        }
        // The label's listener calls the parent method that shares the field's name, tv_status().
        if (tv_status!= null) {
            tv_status .setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    PelvicfloorMoniterFragment_.this.tv_status();
                }

            }
            );
        }
        // Wired only when the layout contains bt_heat.
        if (view_bt_heat!= null) {
            view_bt_heat.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    PelvicfloorMoniterFragment_.this.bt_heat();
                }

            }
            );
        }
        // Called after all fields and listeners are in place, because AfterViews reads tv_status
        // and sets up the back button.
        AfterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder< PelvicfloorMoniterFragment_ .FragmentBuilder_ , PelvicfloorMoniterFragment >
    {


        @Override
        public PelvicfloorMoniterFragment build() {
            // The builder's arguments are attached before the instance is returned.
            PelvicfloorMoniterFragment_ fragment_ = new PelvicfloorMoniterFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
