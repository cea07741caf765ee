/*
 * View that stacks a count of horizontal bars up from its bottom edge, 30 px apart and 25 px
 * thick, stroked with a sweep gradient. setMax sets the count and redraws, and onMeasure records
 * the width used for the bar span.
 */
package com.rennevia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

public class BangtouView extends View {


    private Paint grayLinePaint;
    private int width;
    private int space = 30;//间距
    private int endValue = 0;

    SweepGradient mSweepGradient;
    private int[] mGradientColors = new int[]{Color.parseColor("#FFF7FA"), Color.parseColor("#FDE2EE"), Color.parseColor("#FF6DA8"), Color.parseColor("#FD6AA6"), Color.parseColor("#FE6BA7")};


    public BangtouView(Context context) {
        this(context, null);
    }

    public BangtouView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {

        grayLinePaint = new Paint();
        grayLinePaint.setAntiAlias(true);
        grayLinePaint.setStrokeWidth(25);

        // The gradient centre is fixed at pixel (135, 0), not tied to the view size.
        mSweepGradient = new SweepGradient(135, 0, mGradientColors, null);
        grayLinePaint.setShader(mSweepGradient);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centerWidth = getMeasuredWidth();
        for (int i = 0; i < endValue; i++) {
            int widthLine = width;
            // Bars are laid out bottom-up: with 3 bars and height 200, y is 110, 140 and 170, so
            // the lowest bar sits 30 px above the bottom edge.
            int startX = getHeight() - (endValue - i) * space;
            canvas.save();
            // The centre is the full measured width, so each line runs from twice the width back
            // to 0 and its visible part covers the whole view width.
            canvas.drawLine(centerWidth + widthLine, startX, centerWidth - widthLine, startX, grayLinePaint);
            canvas.restore();
        }
    }


    public void setMax(int max) {
        this.endValue = max;
        invalidate();
    }
}
