/*
 * Subclass of MoniterFragment that finds the monitor screen's views, attaches click handlers and
 * defers several parent methods to the UI thread. onCreate uses the same notifier swap, so
 * onViewCreated triggers onViewChanged. That method fills every view field, wires four clicks to
 * the parent methods of the same names, and calls AfterViews last. getData, getExit,
 * saveLoadSleep, updata, sendFilelist and updataMac each post the parent's version through
 * UiThreadExecutor with a fixed delay rather than running it at once, so each call returns before
 * the work happens. onDestroyView clears all view fields.
 */
package com.rennevia.aihealthysleep.aisleep.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;
import com.airbnb.lottie.LottieAnimationView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MoniterFragment_
        extends com.rennevia.aihealthysleep.aisleep.main.fragment.MoniterFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installing this fragment's notifier before init_ makes the registration in init_ land on
        // onViewChangedNotifier_; the previous notifier comes back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Gives null when there is no content view, which is why each click binding below checks
        // for null before attaching.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent is kept; fragment_moniter is inflated only when the parent
        // supplies none.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_moniter, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Every field assigned in onViewChanged is set back to null here, so none of them points
        // into the destroyed layout.
        super.onDestroyView();
        contentView_ = null;
        mlottieAnimationView = null;
        iv_Daily = null;
        iv_Sleep = null;
        iv_Electric = null;
        iv_BlueState = null;
        iv_Watch = null;
        iv_OldData = null;
        tv_Sp = null;
        tv_Pr = null;
        tv_Pi = null;
        tv_Mac = null;
        tv_BlueState = null;
        tv_Total = null;
        tv_Time = null;
        tv_Rr = null;
        tv_MiniOxy = null;
        tv_Odi = null;
        tv_Hear = null;
        tv_TimeLong = null;
        tv_Result = null;
        v_Result = null;
        ll_content = null;
        ll_rr1 = null;
        ll_rr2 = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the parent's onViewCreated, so the lookups and AfterViews run with the new
        // view already held in contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MoniterFragment_.FragmentBuilder_ builder() {
        return new MoniterFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mlottieAnimationView = hasViews.internalFindViewById(R.id.mlottieAnimationView);
        iv_Daily = hasViews.internalFindViewById(R.id.iv_Daily);
        iv_Sleep = hasViews.internalFindViewById(R.id.iv_Sleep);
        iv_Electric = hasViews.internalFindViewById(R.id.iv_Electric);
        iv_BlueState = hasViews.internalFindViewById(R.id.iv_BlueState);
        iv_Watch = hasViews.internalFindViewById(R.id.iv_Watch);
        iv_OldData = hasViews.internalFindViewById(R.id.iv_OldData);
        tv_Sp = hasViews.internalFindViewById(R.id.tv_Sp);
        tv_Pr = hasViews.internalFindViewById(R.id.tv_Pr);
        tv_Pi = hasViews.internalFindViewById(R.id.tv_Pi);
        tv_Mac = hasViews.internalFindViewById(R.id.tv_Mac);
        tv_BlueState = hasViews.internalFindViewById(R.id.tv_BlueState);
        tv_Total = hasViews.internalFindViewById(R.id.tv_Total);
        tv_Time = hasViews.internalFindViewById(R.id.tv_Time);
        tv_Rr = hasViews.internalFindViewById(R.id.tv_Rr);
        tv_MiniOxy = hasViews.internalFindViewById(R.id.tv_MiniOxy);
        tv_Odi = hasViews.internalFindViewById(R.id.tv_Odi);
        tv_Hear = hasViews.internalFindViewById(R.id.tv_Hear);
        tv_TimeLong = hasViews.internalFindViewById(R.id.tv_TimeLong);
        tv_Result = hasViews.internalFindViewById(R.id.tv_Result);
        v_Result = hasViews.internalFindViewById(R.id.v_Result);
        ll_content = hasViews.internalFindViewById(R.id.ll_content);
        ll_rr1 = hasViews.internalFindViewById(R.id.ll_rr1);
        ll_rr2 = hasViews.internalFindViewById(R.id.ll_rr2);
        {
            // The id is looked up again rather than reusing iv_Daily; a missing id gives null, and
            // then no listener is attached.
            View view = hasViews.internalFindViewById(R.id.iv_Daily);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        iv_Daily();
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.iv_Sleep);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        iv_Sleep();
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.iv_OldData);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        iv_OldData();
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tv_BlueState);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tv_BlueState();
                    }
                });
            }
        }
        // AfterViews runs only after every field is assigned and every listener attached.
        AfterViews();
    }

    @Override
    void getData() {
        // The parent body runs on the main thread 50 ms later, so getData returns before any of
        // its work starts.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MoniterFragment_.super.getData();
            }
        }, 50);
    }

    @Override
    void getExit() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MoniterFragment_.super.getExit();
            }
        }, 50);
    }

    @Override
    public void saveLoadSleep() {
        // A delay of 0 still posts the task, so saveLoadSleep runs on a later turn of the main
        // thread even when called from it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MoniterFragment_.super.saveLoadSleep();
            }
        }, 0);
    }

    @Override
    void updata() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MoniterFragment_.super.updata();
            }
        }, 0);
    }

    @Override
    void sendFilelist() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // Deferred by one second, the longest delay here, so when it is posted at the same
                // moment as the 0, 50 or 100 ms tasks it runs after them.
                MoniterFragment_.super.sendFilelist();
            }
        }, 1000);
    }

    @Override
    public void updataMac() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // Runs 100 ms after the call, so when posted together it falls between the 50 ms
                // tasks and the 1000 ms file-list task.
                MoniterFragment_.super.updataMac();
            }
        }, 100);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<MoniterFragment_.FragmentBuilder_, MoniterFragment> {

        @Override
        public MoniterFragment build() {
            MoniterFragment_ fragment_ = new MoniterFragment_();
            // The arguments gathered through the inherited builder become the new fragment's
            // arguments.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
