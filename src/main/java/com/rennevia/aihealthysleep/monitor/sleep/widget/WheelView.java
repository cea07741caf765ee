package com.rennevia.aihealthysleep.monitor.sleep.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker: a ScrollView showing 2 * offset + 1 rows, the middle row being the
 * selection. The item list is padded with offset empty rows at both ends so the first and last
 * items can reach the middle. When scrolling stops the wheel snaps to the nearest row.
 * <p>
 * The selected index is counted in the padded list, so with offset 1 the first item is index 1
 * (getItem and the listener report 1-based positions); setSeletion takes a 0-based item index.
 */
public class WheelView extends ScrollView {
    private static final int COLOR_SELECTED = 0xFF0095B6;
    private static final int COLOR_NORMAL = 0xFFBBBBBB;
    private static final int COLOR_LINE = 0xFF83CDE6;
    /** Delay between the checks for the end of a scroll, in ms. */
    private static final int SCROLL_CHECK_DELAY = 50;

    private LinearLayout views;
    /** Items with offset empty rows before and after. */
    private final List<String> items = new ArrayList<>();
    private int offset = 1;
    private int displayItemCount = 3;
    private int selectedIndex = 1;
    private int itemHeight = 0;
    private int lastScrollY;
    private OnWheelViewListener onWheelViewListener;

    private final Runnable scrollerTask = new Runnable() {
        @Override
        public void run() {
            int newY = getScrollY();
            if (lastScrollY != newY) {
                // Still moving: look again shortly.
                lastScrollY = newY;
                postDelayed(this, SCROLL_CHECK_DELAY);
                return;
            }
            if (itemHeight == 0) {
                return;
            }
            int remainder = newY % itemHeight;
            int divided = newY / itemHeight;
            if (remainder == 0) {
                selectedIndex = divided + offset;
                onSelectedCallBack();
            } else if (remainder > itemHeight / 2) {
                selectedIndex = divided + offset + 1;
                smoothScrollTo(0, newY - remainder + itemHeight);
                onSelectedCallBack();
            } else {
                selectedIndex = divided + offset;
                smoothScrollTo(0, newY - remainder);
                onSelectedCallBack();
            }
        }
    };

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
        setBackground(new SelectionLinesDrawable());
    }

    /**
     * Number of rows shown above and below the selected one. Call before setItems.
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setItems(List<String> list) {
        items.clear();
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        items.addAll(list);
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        displayItemCount = offset * 2 + 1;
        views.removeAllViews();
        for (String item : items) {
            views.addView(createView(item));
        }
        selectedIndex = offset;
        scrollTo(0, 0);
        refreshItemColors(0);
        requestLayout();
    }

    private TextView createView(String item) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tv.setText(item);
        tv.setGravity(Gravity.CENTER);
        int padding = dip2px(15);
        tv.setPadding(padding, padding, padding, padding);
        if (itemHeight == 0) {
            tv.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = tv.getMeasuredHeight();
        }
        return tv;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (itemHeight > 0) {
            // Exactly displayItemCount rows tall.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight * displayItemCount, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        refreshItemColors(t);
    }

    /**
     * Colours the row that sits in the middle at scroll position y as selected, the others grey.
     */
    private void refreshItemColors(int y) {
        if (itemHeight == 0) {
            return;
        }
        int position = y / itemHeight + offset;
        int remainder = y % itemHeight;
        if (remainder > itemHeight / 2) {
            position++;
        }
        for (int i = 0; i < views.getChildCount(); i++) {
            View child = views.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
            }
        }
    }

    /**
     * Scrolls so that the item at the 0-based index is in the middle. Out-of-range indexes are
     * held to the first or last item.
     */
    public void setSeletion(int position) {
        int count = items.size() - offset * 2;
        if (count <= 0) {
            return;
        }
        final int p = Math.max(0, Math.min(position, count - 1));
        selectedIndex = p + offset;
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, p * itemHeight);
                refreshItemColors(p * itemHeight);
            }
        });
    }

    /**
     * The selected index in the padded list (1-based item position when offset is 1).
     */
    public int getItem() {
        return selectedIndex;
    }

    @Override
    public void fling(int velocityY) {
        // A slower fling keeps the wheel from spinning past many rows.
        super.fling(velocityY / 3);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            startScrollerTask();
        }
        return super.onTouchEvent(ev);
    }

    private void startScrollerTask() {
        lastScrollY = getScrollY();
        removeCallbacks(scrollerTask);
        postDelayed(scrollerTask, SCROLL_CHECK_DELAY);
    }

    private void onSelectedCallBack() {
        if (onWheelViewListener != null && selectedIndex >= 0 && selectedIndex < items.size()) {
            onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
        }
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    private int dip2px(float dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Background with two lines framing the middle row. A ScrollView draws its background without
     * the scroll offset, so the lines stay in place while the rows move.
     */
    private class SelectionLinesDrawable extends Drawable {
        private final Paint paint = new Paint();

        SelectionLinesDrawable() {
            paint.setColor(COLOR_LINE);
            paint.setStrokeWidth(dip2px(1));
        }

        @Override
        public void draw(Canvas canvas) {
            if (itemHeight == 0) {
                return;
            }
            int width = getBounds().width();
            float top = itemHeight * offset;
            float bottom = itemHeight * (offset + 1);
            canvas.drawLine(width / 6f, top, width * 5 / 6f, top, paint);
            canvas.drawLine(width / 6f, bottom, width * 5 / 6f, bottom, paint);
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }

    /**
     * Reports the row the wheel settled on: its index in the padded list and its text.
     */
    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }
}
