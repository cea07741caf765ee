/*
 * Subclass that inflates item_message_service into itself and binds the five child views. The
 * constructor registers the instance as a listener on its own notifier. onFinishInflate inflates
 * once, guarded by alreadyInflated_, and fires that notifier, which calls onViewChanged to look up
 * the views. build creates the row and calls onFinishInflate directly, because a view made in code
 * is not finished by an inflater, so the fields are set before setView.
 */
package com.rennevia.aihealthysleep.main.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemMessageService_ extends ItemMessageService
        implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemMessageService_(Context context) {
        super(context);
        init_();
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_message_service, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Swaps in this instance's notifier just long enough to register the listener on it, then
     * restores the previous one.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemMessageService build(Context context) {
        ItemMessageService_ instance = new ItemMessageService_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * Only looks up the views; unlike BottomView_ it has no step after binding, so content comes
     * only from later setView calls.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        ivLogo = hasViews.internalFindViewById(R.id.ivLogo);
        tvMessageNum = hasViews.internalFindViewById(R.id.tvMessageNum);
        tv_title = hasViews.internalFindViewById(R.id.tv_title);
        tv_context = hasViews.internalFindViewById(R.id.tv_context);
        tvTime = hasViews.internalFindViewById(R.id.tvTime);
    }

}
