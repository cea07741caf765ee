package com.rennevia.aihealthysleep.monitor.spray.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Bar chart of the spray statistics (CountActivity): one bar per day of the week or month, or per
 * month of the year. Each bar's height is its progress (0..1 of the chart height), its label is
 * drawn below it and its count above it.
 */
public class BarView extends View {
    private static final int BAR_COLOR = 0xFF0A98B6;
    private static final int EMPTY_COLOR = 0xFFE8F4F7;
    private static final int TEXT_COLOR = 0xFF444444;
    private static final int AXIS_COLOR = 0xFFE2E2E2;

    private final List<Float> progresses = new ArrayList<>();
    private final List<String> labels = new ArrayList<>();
    private final List<Integer> counts = new ArrayList<>();

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public BarView(Context context) {
        this(context, null);
    }

    public BarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setColor(TEXT_COLOR);
        textPaint.setTextAlign(Paint.Align.CENTER);
        axisPaint.setColor(AXIS_COLOR);
        axisPaint.setStrokeWidth(dp(1));
    }

    /**
     * Replaces the bars. The three lists go by index: progress (fraction of the full height,
     * clamped to 0..1), label under the bar and count shown above it. The lists are copied, so
     * the caller may keep filling its own.
     */
    public void setProgresses(List<Float> progresses, List<String> labels, List<Integer> counts) {
        this.progresses.clear();
        this.labels.clear();
        this.counts.clear();
        if (progresses != null) this.progresses.addAll(progresses);
        if (labels != null) this.labels.addAll(labels);
        if (counts != null) this.counts.addAll(counts);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int wanted = (int) dp(200) + getPaddingTop() + getPaddingBottom();
            height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST
                    ? Math.min(wanted, height) : wanted;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = progresses.size();
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();

        // Text shrinks with the number of bars so 30 day labels still fit under their bars.
        float textSize = n > 12 ? sp(8) : sp(11);
        textPaint.setTextSize(textSize);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;

        float labelBase = bottom - fm.descent;
        float axisY = bottom - textHeight - dp(4);
        float chartTop = top + textHeight + dp(4);
        canvas.drawLine(left, axisY, right, axisY, axisPaint);
        if (n == 0 || axisY <= chartTop) {
            return;
        }

        float slot = (right - left) / n;
        float barWidth = slot * 0.5f;
        float radius = Math.min(barWidth / 2, dp(3));
        float chartHeight = axisY - chartTop;
        for (int i = 0; i < n; i++) {
            float center = left + slot * i + slot / 2;
            Float value = progresses.get(i);
            float p = value == null ? 0f : Math.max(0f, Math.min(1f, value));

            // a faint full-height track, then the bar itself
            barPaint.setColor(EMPTY_COLOR);
            rect.set(center - barWidth / 2, chartTop, center + barWidth / 2, axisY);
            canvas.drawRoundRect(rect, radius, radius, barPaint);
            float barTop = axisY - chartHeight * p;
            if (p > 0) {
                barPaint.setColor(BAR_COLOR);
                rect.set(center - barWidth / 2, barTop, center + barWidth / 2, axisY);
                canvas.drawRoundRect(rect, radius, radius, barPaint);
            }

            if (i < counts.size() && counts.get(i) != null && counts.get(i) > 0) {
                canvas.drawText(String.valueOf(counts.get(i)), center, barTop - dp(2) - fm.descent, textPaint);
            }
            if (i < labels.size() && labels.get(i) != null) {
                canvas.drawText(labels.get(i), center, labelBase, textPaint);
            }
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }
}
