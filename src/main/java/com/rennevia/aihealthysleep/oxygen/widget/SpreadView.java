package com.rennevia.aihealthysleep.oxygen.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * The "searching" ripple of the scan screen: rings grow from a solid centre dot and fade out as
 * they reach the edge. It animates for as long as it is shown; hiding it stops the redraws.
 */
public class SpreadView extends View {
    /**
     * Time one ring takes from the centre to the edge.
     */
    private static final long SPREAD_MS = 2400;
    /**
     * Rings on screen at once, started at equal delays.
     */
    private static final int RING_COUNT = 3;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int spreadColor = 0xFF0095B6;
    private long startTime;

    public SpreadView(Context context) {
        this(context, null);
    }

    public SpreadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpreadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ringPaint.setStyle(Paint.Style.FILL);
        ringPaint.setColor(spreadColor);
        centerPaint.setStyle(Paint.Style.FILL);
        centerPaint.setColor(spreadColor);
        startTime = SystemClock.uptimeMillis();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float maxRadius = Math.min(cx, cy);
        if (maxRadius <= 0) {
            return;
        }
        float centerRadius = maxRadius / 5f;
        long elapsed = SystemClock.uptimeMillis() - startTime;
        for (int i = 0; i < RING_COUNT; i++) {
            // Each ring runs the same cycle, shifted by an equal part of it.
            float fraction = ((elapsed + i * SPREAD_MS / RING_COUNT) % SPREAD_MS) / (float) SPREAD_MS;
            float radius = centerRadius + (maxRadius - centerRadius) * fraction;
            ringPaint.setAlpha((int) (90 * (1f - fraction)));
            canvas.drawCircle(cx, cy, radius, ringPaint);
        }
        canvas.drawCircle(cx, cy, centerRadius, centerPaint);
        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            // Every new search starts its rings from the centre.
            startTime = SystemClock.uptimeMillis();
            invalidate();
        }
    }
}
