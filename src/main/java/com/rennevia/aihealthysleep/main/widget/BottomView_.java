/*
 * Subclass of BottomView that inflates view_tab_bottom into itself and binds the child views. Each
 * constructor registers the instance as a listener on its own notifier. onFinishInflate then
 * inflates once and fires that notifier, which runs onViewChanged to look up the views and call
 * afterView. The build factories call onFinishInflate by hand, because a view created in code is
 * never finished by an XML inflater.
 */
package com.rennevia.aihealthysleep.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BottomView_ extends BottomView
        implements HasViews, OnViewChangedListener
{

    /**
     * Stops the layout from being inflated a second time if onFinishInflate is called more than
     * once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BottomView_(Context context) {
        super(context);
        init_();
    }

    public BottomView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public BottomView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_tab_bottom, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Installs this instance's notifier as the current one just long enough for
        // registerOnViewChangedListener to attach to it. It then restores the previous notifier,
        // so other views under construction keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static BottomView build(Context context) {
        BottomView_ instance = new BottomView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static BottomView build(Context context, AttributeSet attrs) {
        BottomView_ instance = new BottomView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static BottomView build(Context context, AttributeSet attrs, int defStyleAttr) {
        BottomView_ instance = new BottomView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Finds the children in the freshly inflated layout before calling afterView, so the attribute
     * text and icon land on real views.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        iv_Tab = hasViews.internalFindViewById(R.id.iv_Tab);
        tv_Tab = hasViews.internalFindViewById(R.id.tv_Tab);
        tv_MessageNum = hasViews.internalFindViewById(R.id.tv_MessageNum);
        afterView();
    }

}
