/*
 * Wires the scan screen's layout to the ScanCodeFragment base. After the view exists, it looks up
 * ll_Scan and bt_Add, sends their taps to the base methods of the same names, and then calls
 * AfterViews. Five base actions are posted through UiThreadExecutor, so each runs later on the
 * main thread after its own fixed delay. onDestroyView drops the view references again.
 */
package com.rennevia.aihealthysleep.aisleep.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ScanCodeFragment_
    extends ScanCodeFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in before init_ so the registration there attaches this fragment
        // to its own notifier. The previous notifier is restored afterwards, so other instances
        // keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView, and after onDestroyView, there is no view, so every lookup yields
        // null and onViewChanged skips the listener wiring.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // A null from the base means it supplies no view, so the scan layout is inflated without
        // attaching it; the fragment manager adds it to the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_scan_code, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these keeps the destroyed view tree from being held until the next
        // onViewChanged binds fresh ones.
        contentView_ = null;
        ll_Scan = null;
        bt_Add = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ll_Scan = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_Scan));
        bt_Add = ((TextView) hasViews.internalFindViewById(R.id.bt_Add));
        // A listener is attached only when the view exists in the layout, so a missing id leaves
        // that tap unhandled instead of failing.
        if (bt_Add!= null) {
            bt_Add.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ScanCodeFragment_.this.bt_Add();
                }

            }
            );
        }
        if (ll_Scan!= null) {
            ll_Scan.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ScanCodeFragment_.this.ll_Scan();
                }

            }
            );
        }
        AfterViews();
    }

    @Override
    public void scanScan() {
        // The 50 ms delay posts the base scan onto the main thread shortly after this call
        // returns, rather than running it inline.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ScanCodeFragment_.super.scanScan();
            }

        }
        , 50L);
    }

    @Override
    void cancelDisCovery() {
        // Runs the base cancel 12 s after the call, under the id AiMainActivity, so the task can
        // be cancelled by that id before it fires.
        UiThreadExecutor.runTask("AiMainActivity", new Runnable() {


            @Override
            public void run() {
                ScanCodeFragment_.super.cancelDisCovery();
            }

        }
        , 12000L);
    }

    @Override
    void ScanSuccess() {
        // A zero delay still posts, so the base success handling runs after the current
        // main-thread work finishes, not inside the caller.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ScanCodeFragment_.super.ScanSuccess();
            }

        }
        , 0L);
    }

    @Override
    public void sendSync_Time() {
        // With 800 ms here and 900 ms in sendFileTotal, calling both together, as
        // TreatmentFragment.getBluetoothStatus does, runs the time sync about 100 ms before the
        // file-total request.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ScanCodeFragment_.super.sendSync_Time();
            }

        }
        , 800L);
    }

    @Override
    public void sendFileTotal() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ScanCodeFragment_.super.sendFileTotal();
            }

        }
        , 900L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ScanCodeFragment>
    {


        @Override
        public ScanCodeFragment build() {
            // Arguments collected by the builder are set before the fragment is returned.
            ScanCodeFragment_ fragment_ = new ScanCodeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
