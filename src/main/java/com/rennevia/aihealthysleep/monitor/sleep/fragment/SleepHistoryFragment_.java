/*
 * Extends SleepHistoryFragment to fill in its four view fields and to time its device commands.
 * Once the view exists, onViewChanged finds the text views, frame and pager in the layout and then
 * calls AfterViews, so the setup code always sees bound views. sendFilelist, saveLoadSleep,
 * getData and getExit are posted to the UI thread with fixed delays instead of running at once,
 * and the builder creates this subclass.
 */
package com.rennevia.aihealthysleep.monitor.sleep.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.rennevia.aihealthysleep.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SleepHistoryFragment_ extends SleepHistoryFragment implements HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier while init_ runs, so the registration lands on it,
        // then restores the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, because contentView_ is only
        // set between them.
        return (contentView_ == null)?null:(T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view references are cleared so that no destroyed view is kept after the view goes
        // away.
        contentView_ = null;
        tv_daily_report = null;
        tv_sleep_report = null;
        fl_content = null;
        viewPager = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SleepHistoryFragment_.FragmentBuilder_ builder() {
        return new SleepHistoryFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tv_daily_report = ((TextView) hasViews.internalFindViewById(R.id.tv_daily_report));
        tv_sleep_report = ((TextView) hasViews.internalFindViewById(R.id.tv_sleep_report));
        fl_content = ((FrameLayout) hasViews.internalFindViewById(R.id.fl_content));
        viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.viewPager));
        // AfterViews runs only after all four fields are assigned, because it uses viewPager and
        // both text views directly.
        AfterViews();
    }

    @Override
    void sendFilelist() {
        // The file-list request goes out 1000 ms after getdata shows the loading dialog.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SleepHistoryFragment_.super.sendFilelist();
            }
        }, 1000);
    }

    @Override
    public void saveLoadSleep() {
        // Posted with no delay, so the save, its toasts and its dialog dismissal run on the UI
        // thread after the frame handler returns.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SleepHistoryFragment_.super.saveLoadSleep();
            }
        }, 0);
    }

    @Override
    void getData() {
        // The next-file and end commands are each sent 50 ms after the save that calls them.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SleepHistoryFragment_.super.getData();
            }
        }, 50);
    }

    @Override
    void getExit() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SleepHistoryFragment_.super.getExit();
            }
        }, 50);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<SleepHistoryFragment_.FragmentBuilder_, SleepHistoryFragment> {

        @Override
        public SleepHistoryFragment build() {
            // The builder always returns this subclass, so the view binding and command timing
            // above always apply.
            SleepHistoryFragment_ fragment_ = new SleepHistoryFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
