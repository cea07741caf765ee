/*
 * A HorizontalScrollView that passes each new horizontal offset to a registered Callbacks object
 * after the framework has handled the scroll. With no callbacks set it behaves like the plain
 * platform view, and touch handling is always left to the parent class.
 */
package com.rennevia.fhrchart.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * 滚动位置变化时回调通知的HorizontalScrollView
 */
public class ObserveHorizontalScrollView extends HorizontalScrollView {
    private Callbacks mCallbacks;

    public ObserveHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObserveHorizontalScrollView(Context context, AttributeSet attrs,
                                       int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only the new left offset is reported. The vertical and old offsets are not passed on.
        if (mCallbacks != null) {
            mCallbacks.onScrollChanged(l);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mCallbacks != null) {
            ev.getActionMasked();
        }
        return super.onTouchEvent(ev);
    }

    public void setCallbacks(Callbacks callbacks) {
        mCallbacks = callbacks;
    }
}
