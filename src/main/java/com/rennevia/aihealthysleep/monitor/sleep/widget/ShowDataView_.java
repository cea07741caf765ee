/*
 * Subclass that inflates R.layout.view_show_data into itself, binds the three TextViews, and then
 * calls afterView. Each constructor registers the view with its own OnViewChangedNotifier through
 * init_. onFinishInflate then inflates the layout and fires that notifier, which runs
 * onViewChanged to look up the views. The framework calls onFinishInflate for views inflated from
 * XML. The static build methods call it directly for views created in code.
 */
package com.rennevia.aihealthysleep.monitor.sleep.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShowDataView_
    extends ShowDataView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout a second time if onFinishInflate runs more than once.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ShowDataView_(Context context) {
        super(context);
        init_();
    }

    public ShowDataView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ShowDataView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static ShowDataView build(Context context) {
        ShowDataView_ instance = new ShowDataView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_show_data, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This view's notifier is made current only while registering, so the listener attaches to
        // it. The previous notifier is then restored so an enclosing registration is unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked. A view of the wrong type fails with a ClassCastException only
        // where the result is assigned.
        return ((T) findViewById(id));
    }

    public static ShowDataView build(Context context, AttributeSet attrs) {
        ShowDataView_ instance = new ShowDataView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ShowDataView build(Context context, AttributeSet attrs, int defStyle) {
        ShowDataView_ instance = new ShowDataView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Must run after inflate has added the layout, otherwise these lookups return null.
        tv_data = ((TextView) hasViews.internalFindViewById(R.id.tv_data));
        tv_dataText = ((TextView) hasViews.internalFindViewById(R.id.tv_dataText));
        tv_Symbol = ((TextView) hasViews.internalFindViewById(R.id.tv_Symbol));
        afterView();
    }

}
