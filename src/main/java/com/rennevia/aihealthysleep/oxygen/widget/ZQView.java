package com.rennevia.aihealthysleep.oxygen.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;

/**
 * A list row that slides left to reveal a red "删除" button (id rl_deleteHolder, a RelativeLayout;
 * adapters find it through the row and set its click listener). The adapter supplies the row
 * content with setContentView and its height with setItemHeight. The sliding is driven by
 * ZQListView, which sees the whole gesture; shrink() closes the row at once (adapters call it on
 * every bind, so a recycled row starts closed).
 */
public class ZQView extends ViewGroup {
    private static final int DELETE_WIDTH_DP = 80;
    private static final int SNAP_MS = 200;

    private View contentView;
    private final RelativeLayout deleteHolder;
    private final Scroller scroller;
    /**
     * Row height in px, or 0 to follow the content's own height.
     */
    private int itemHeight;

    public ZQView(Context context) {
        this(context, null);
    }

    public ZQView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        deleteHolder = new RelativeLayout(context);
        deleteHolder.setId(R.id.rl_deleteHolder);
        deleteHolder.setBackgroundColor(0xFFE50C0C);
        TextView deleteText = new TextView(context);
        deleteText.setText("删除");
        deleteText.setTextColor(Color.WHITE);
        deleteText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        deleteText.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        deleteHolder.addView(deleteText, textParams);
        addView(deleteHolder);
    }

    /**
     * Puts the row's content in front of the delete button, replacing any earlier content.
     */
    public void setContentView(View view) {
        if (contentView != null) {
            removeView(contentView);
        }
        contentView = view;
        addView(view, 0);
    }

    /**
     * Fixed row height in dp.
     */
    public void setItemHeight(float heightDp) {
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp,
                getResources().getDisplayMetrics());
        requestLayout();
    }

    /**
     * Row height taken from the content itself.
     */
    public void setItemHeight() {
        itemHeight = 0;
        requestLayout();
    }

    /**
     * Closes the row without animation.
     */
    public void shrink() {
        scroller.forceFinished(true);
        scrollTo(0, 0);
    }

    /**
     * Width of the delete button in px: how far the row slides.
     */
    public int getMenuWidth() {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DELETE_WIDTH_DP,
                getResources().getDisplayMetrics());
    }

    public boolean isOpen() {
        return getScrollX() > 0;
    }

    /**
     * Follows the finger: dx is the finger's movement, negative to the left.
     */
    void slideBy(float dx) {
        scroller.forceFinished(true);
        int x = (int) (getScrollX() - dx);
        scrollTo(Math.max(0, Math.min(getMenuWidth(), x)), 0);
    }

    /**
     * At the finger's release: open when more than half of the button shows, else close.
     */
    void settle() {
        if (getScrollX() > getMenuWidth() / 2) {
            smoothOpen();
        } else {
            smoothShrink();
        }
    }

    void smoothOpen() {
        smoothTo(getMenuWidth());
    }

    void smoothShrink() {
        smoothTo(0);
    }

    private void smoothTo(int x) {
        scroller.forceFinished(true);
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, SNAP_MS);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int contentWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int height;
        if (itemHeight > 0) {
            height = itemHeight;
            if (contentView != null) {
                contentView.measure(contentWidthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        } else {
            height = 0;
            if (contentView != null) {
                contentView.measure(contentWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = contentView.getMeasuredHeight();
            }
        }
        deleteHolder.measure(MeasureSpec.makeMeasureSpec(getMenuWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (contentView != null) {
            contentView.layout(0, 0, width, height);
        }
        // Laid out just past the right edge; sliding the row scrolls it into view.
        deleteHolder.layout(width, 0, width + getMenuWidth(), height);
    }
}
