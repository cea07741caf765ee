package com.rennevia.aihealthysleep.oxygen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * ListView for ZQView rows: a sideways drag on a row slides it open to its delete button, and
 * touching the list closes any other open row. Taps and upright scrolling behave as in a plain
 * ListView (item clicks still arrive). Inside a ScrollView (unbounded height) it takes the full
 * height of its rows instead of scrolling itself.
 */
public class ZQListView extends ListView {
    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastX;
    private ZQView touchedRow;
    private boolean swiping;
    private boolean scrolling;

    public ZQListView(Context context) {
        this(context, null);
    }

    public ZQListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public ZQListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // In a ScrollView: measure every row so the list is as tall as its content.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastX = downX;
                swiping = false;
                scrolling = false;
                touchedRow = rowAt(ev.getX(), ev.getY());
                closeOpenRowsExcept(touchedRow);
                break;
            case MotionEvent.ACTION_MOVE:
                if (swiping) {
                    touchedRow.slideBy(ev.getX() - lastX);
                    lastX = ev.getX();
                    return true;
                }
                if (!scrolling && touchedRow != null) {
                    float dx = Math.abs(ev.getX() - downX);
                    float dy = Math.abs(ev.getY() - downY);
                    if (dx > touchSlop && dx > dy) {
                        // The gesture becomes a slide: the list (and its parents) stop handling
                        // it, so no item click or scroll follows.
                        swiping = true;
                        lastX = ev.getX();
                        getParent().requestDisallowInterceptTouchEvent(true);
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                        return true;
                    } else if (dy > touchSlop) {
                        scrolling = true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    touchedRow.settle();
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private ZQView rowAt(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        if (position == INVALID_POSITION) {
            return null;
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof ZQView ? (ZQView) child : null;
    }

    private void closeOpenRowsExcept(ZQView keep) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != keep && child instanceof ZQView && ((ZQView) child).isOpen()) {
                ((ZQView) child).smoothShrink();
            }
        }
    }
}
