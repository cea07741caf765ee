/*
 * Binds ServiceFragment's layout. When the view exists, onViewChanged looks up the list, banner,
 * entry views and service tiles, sends each tap on them to Clicks, and then calls AfterViews.
 * onCreate registers the fragment with its own view notifier, which onViewCreated fires after the
 * base has stored the host activity. If the base supplies no view, fragment_service is inflated
 * here, and onDestroyView clears every bound reference.
 */
package com.rennevia.aihealthysleep.aisleep.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.widget.BottomView_;
import com.youth.banner.Banner;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ServiceFragment_
    extends ServiceFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's notifier makes the registration in init_ land on it.
        // Restoring the previous notifier afterwards leaves other fragments' registrations
        // untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // There is no view until onCreateView has stored one, and none again after onDestroyView,
        // so lookups return null then.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated without attaching; the fragment manager adds it to the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_service, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // All view fields are cleared so the destroyed hierarchy is not kept. They are bound again
        // when the next view is created.
        contentView_ = null;
        rv_Seek = null;
        banner_propaganda = null;
        bv_Rep = null;
        bv_Device = null;
        iv_Service1 = null;
        iv_Service2 = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The base runs first, so mainActivity is assigned before the lookups and AfterViews run.
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        rv_Seek = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_Seek));
        banner_propaganda = ((Banner) hasViews.internalFindViewById(R.id.banner_propaganda));
        bv_Rep = ((BottomView_) hasViews.internalFindViewById(R.id.bv_Rep));
        bv_Device = ((BottomView_) hasViews.internalFindViewById(R.id.bv_Device));
        iv_Service1 = ((ImageView) hasViews.internalFindViewById(R.id.iv_Service1));
        iv_Service2 = ((ImageView) hasViews.internalFindViewById(R.id.iv_Service2));
        // bv_Dev and tv_More are only wired for taps, not kept in fields; Clicks tells all six
        // views apart by view id.
        View view_bv_Dev = hasViews.internalFindViewById(R.id.bv_Dev);
        View view_tv_More = hasViews.internalFindViewById(R.id.tv_More);
        // Each listener is attached only if its view exists in the layout, so a missing id leaves
        // that tap unhandled instead of failing.
        if (bv_Rep!= null) {
            bv_Rep.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ServiceFragment_.this.Clicks(view);
                }

            }
            );
        }
        if (bv_Device!= null) {
            bv_Device.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ServiceFragment_.this.Clicks(view);
                }

            }
            );
        }
        if (view_bv_Dev!= null) {
            view_bv_Dev.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ServiceFragment_.this.Clicks(view);
                }

            }
            );
        }
        if (view_tv_More!= null) {
            view_tv_More.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ServiceFragment_.this.Clicks(view);
                }

            }
            );
        }
        if (iv_Service1!= null) {
            iv_Service1.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ServiceFragment_.this.Clicks(view);
                }

            }
            );
        }
        if (iv_Service2!= null) {
            iv_Service2.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ServiceFragment_.this.Clicks(view);
                }

            }
            );
        }
        // AfterViews runs last, after every field is set, because it configures rv_Seek and
        // banner_propaganda directly.
        AfterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ServiceFragment>
    {


        @Override
        public ServiceFragment build() {
            // The builder's arguments are set on the new fragment before it is returned.
            ServiceFragment_ fragment_ = new ServiceFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
