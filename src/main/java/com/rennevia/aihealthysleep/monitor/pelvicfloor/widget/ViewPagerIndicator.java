/*
 * Draws page dots sized from the item count. setItemCount changes the measured width, and
 * setPositionAndOffset, fed from a pager's scroll callback, moves the filled dot in units of one
 * dot-to-dot step. Measuring and drawing both use contentWidth, so the dot row matches the
 * measured width when the parent allows it.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.rennevia.aihealthysleep.R;

/**
 * Row of dots under a ViewPager, one per page. The highlighted dot follows the pager while it
 * scrolls: setPositionAndOffset(1, 0.5f) draws it halfway between the second and third dot.
 */
public class ViewPagerIndicator extends View {

    private final Paint mNormalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mItemCount = 0;
    private int mPosition = 0;
    private float mOffset = 0f;
    private float mRadius;
    private float mSpacing;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mRadius = 4 * density;
        mSpacing = 10 * density;
        mNormalPaint.setStyle(Paint.Style.FILL);
        mNormalPaint.setColor(ContextCompat.getColor(context, R.color.bg_9A9A9A));
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setColor(ContextCompat.getColor(context, R.color.bg_0095B6));
    }

    /**
     * 设置页数
     */
    public void setItemCount(int count) {
        // Negative counts become 0. A position past the new end moves to the last dot, or to 0
        // when there are no dots, and the offset is reset.
        mItemCount = Math.max(0, count);
        if (mPosition >= mItemCount) {
            mPosition = Math.max(0, mItemCount - 1);
            mOffset = 0f;
        }
        // The width depends on the count, so a new layout is requested as well as a redraw.
        requestLayout();
        invalidate();
    }

    /**
     * 当前页及滑动偏移（0..1），来自 ViewPager.OnPageChangeListener.onPageScrolled
     */
    public void setPositionAndOffset(int position, float offset) {
        mPosition = position;
        mOffset = offset;
        invalidate();
    }

    private float contentWidth() {
        if (mItemCount == 0) {
            return 0;
        }
        // Example: 3 dots with a 4dp radius and 10dp spacing give 3 * 8 + 2 * 10 = 44dp.
        return mItemCount * 2 * mRadius + (mItemCount - 1) * mSpacing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.ceil(contentWidth()) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(2 * mRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mItemCount == 0) {
            return;
        }
        // Dots are centred in the space left by the padding.
        int innerWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // startX is the first dot's centre: with 60dp inside the padding and 44dp of content, it
        // is the left padding + 8 + 4 = left padding + 12dp.
        float startX = getPaddingLeft() + (innerWidth - contentWidth()) / 2f + mRadius;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float step = 2 * mRadius + mSpacing;
        for (int i = 0; i < mItemCount; i++) {
            canvas.drawCircle(startX + i * step, cy, mRadius, mNormalPaint);
        }
        // The position is not checked when it is set, so it is clamped here. With 3 dots, position
        // 2 and offset 0.5 give 2.5, which is drawn at 2; a negative sum is drawn at 0.
        float selected = Math.min(Math.max(mPosition + mOffset, 0), mItemCount - 1);
        canvas.drawCircle(startX + selected * step, cy, mRadius, mSelectedPaint);
    }
}
