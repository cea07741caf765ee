/** Stand-in for com.aigestudio.wheelpicker.WheelPicker (not served by any registry): only the members this app calls. */
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel: shows VISIBLE_ITEMS rows of the data with the selected one centred between two
 * lines. Dragging or flinging scrolls it; when it stops it snaps to the nearest item, which becomes
 * the current item.
 */
public class WheelPicker extends View {

    /**
     * In this stub the row count, colours and text size are fixed. The library instead sets them
     * from its wheel_* XML attributes and its setters, such as setVisibleItemCount.
     */
    private static final int VISIBLE_ITEMS = 5;
    private static final int SELECTED_COLOR = 0xFF333333;
    private static final int NORMAL_COLOR = 0xFFAAAAAA;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private final int itemHeight;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private final List<Object> data = new ArrayList<>();
    private VelocityTracker velocityTracker;
    /** Scroll distance in pixels; item i is centred at offset i * itemHeight. */
    private int offset;
    private int currentPosition;
    private float lastY;
    private float downY;
    private boolean dragging;
    private boolean touching;

    public WheelPicker(Context context) {
        this(context, null);
    }

    /**
     * attrs only go on to View, so none of the library's wheel_* styled attributes (data, text
     * size, colours, visible count) are read, unlike the library, which applies them.
     */
    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(18 * density);
        linePaint.setColor(0xFFDDDDDD);
        linePaint.setStrokeWidth(density);
        itemHeight = (int) (40 * density);
        scroller = new Scroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFlingVelocity = config.getScaledMinimumFlingVelocity();
        maxFlingVelocity = config.getScaledMaximumFlingVelocity();
    }

    /** Items are drawn with String.valueOf; the current item is kept if still in range, else the first. */
    public void setData(List<?> data) {
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
        if (currentPosition >= this.data.size()) {
            currentPosition = 0;
        }
        scroller.forceFinished(true);
        offset = currentPosition * itemHeight;
        requestLayout();
        invalidate();
    }

    public int getCurrentItemPosition() {
        return currentPosition;
    }

    private int maxOffset() {
        return Math.max(0, data.size() - 1) * itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        for (Object item : data) {
            widest = Math.max(widest, textPaint.measureText(String.valueOf(item)));
        }
        int wantedWidth = (int) widest + itemHeight + getPaddingLeft() + getPaddingRight();
        int wantedHeight = VISIBLE_ITEMS * itemHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec),
                resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        float textOffset = -(textPaint.ascent() + textPaint.descent()) / 2;
        int centerIndex = Math.round(offset / (float) itemHeight);
        int reach = VISIBLE_ITEMS / 2 + 1;
        for (int i = centerIndex - reach; i <= centerIndex + reach; i++) {
            if (i < 0 || i >= data.size()) {
                continue;
            }
            float y = centerY + i * itemHeight - offset;
            float distance = Math.min(1f, Math.abs(y - centerY) / (itemHeight * (VISIBLE_ITEMS / 2f)));
            textPaint.setColor(i == centerIndex ? SELECTED_COLOR : NORMAL_COLOR);
            textPaint.setAlpha((int) (255 * (1f - 0.7f * distance)));
            canvas.drawText(String.valueOf(data.get(i)), centerX, y + textOffset, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                lastY = downY = event.getY();
                dragging = false;
                touching = true;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    offset = Math.max(0, Math.min(maxOffset(), offset + (int) (lastY - event.getY())));
                    lastY = event.getY();
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                touching = false;
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = (int) velocityTracker.getYVelocity();
                if (!dragging) {
                    // A tap above or below the centre row moves to the tapped item.
                    float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
                    int steps = Math.round((event.getY() - centerY) / itemHeight);
                    snapTo(Math.round(offset / (float) itemHeight) + steps);
                } else if (Math.abs(velocity) > minFlingVelocity) {
                    scroller.fling(0, offset, 0, -velocity, 0, 0, 0, maxOffset());
                    // Ends the fling on an item boundary.
                    int end = Math.round(scroller.getFinalY() / (float) itemHeight) * itemHeight;
                    scroller.setFinalY(Math.max(0, Math.min(maxOffset(), end)));
                    postInvalidateOnAnimation();
                } else {
                    snapTo(Math.round(offset / (float) itemHeight));
                }
                recycleTracker();
                return true;
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                snapTo(Math.round(offset / (float) itemHeight));
                recycleTracker();
                return true;
            default:
                return true;
        }
    }

    private void recycleTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void snapTo(int position) {
        position = Math.max(0, Math.min(data.size() - 1, position));
        scroller.startScroll(0, offset, 0, position * itemHeight - offset, 250);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            offset = scroller.getCurrY();
            postInvalidateOnAnimation();
        } else if (!touching && !data.isEmpty()) {
            int position = Math.max(0, Math.min(data.size() - 1, Math.round(offset / (float) itemHeight)));
            if (offset != position * itemHeight) {
                snapTo(position);
                return;
            }
            // Only the position is updated here. No selection callback fires, unlike the library,
            // which reports the item it stops on to its OnItemSelectedListener.
            currentPosition = position;
        }
    }
}
