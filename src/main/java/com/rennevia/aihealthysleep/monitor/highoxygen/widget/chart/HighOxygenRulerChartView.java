/*
 * Draws the left-hand value scale of a high-oxygen chart on top of what the base chart view draws,
 * and can center an optional time caption below the plot. The paints are built in init_, and the
 * styled constructor then overrides the text colour, line colour and text size from attributes;
 * setters change them later and invalidate. onDraw lets the base class draw first and then adds
 * the labels, placed with the base class's padding and grid spacing (padding_Left, paddingTop,
 * minHorizontal, minVertical). When the guide-line flag is set, measuring switches from the base
 * rule to the base class's stored width.
 */
package com.rennevia.aihealthysleep.monitor.highoxygen.widget.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.rennevia.aihealthysleep.R;

public class HighOxygenRulerChartView extends HighOxygenBaseChartView{
    private static final int DEFAULT_TEXT_SIZE = 10;
    private  static final int DEFAULT_TEXT_PAINT_COLOR = Color.parseColor("#6d696a");
    private final static int DEFAULT_CRUDE_LINE_COLOR = Color.parseColor("#999999");
    private  static final int DEFAULT_TEXT_TIME_SIZE = 12;
    private static final int circleRadioDefault = 5;
    protected Paint textPaint;//绘制文字
    protected Paint timePaint;//绘制文字
    protected Paint crudeLinePaint;//绘制分割线
    /**
     * Chooses the measuring path in onMeasure; its setter only invalidates and does not request a
     * new layout.
     */
    private boolean isNeedGuildLine;
    private boolean isWriteMidText;
    /**
     * Caption drawn by drawMidTime; a null or empty value draws nothing.
     */
    private String  midText;

    public HighOxygenRulerChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The paints must already exist here, so init_ has run during super(...); attribute index
        // 1 is the text colour, 0 the divider colour and 2 the text size, each falling back to the
        // defaults when absent.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FHRAndTocoRulerChartView, defStyleAttr, 0);
        int textColor = a.getColor(1, DEFAULT_TEXT_PAINT_COLOR);
        int crudeLineColor = a.getColor(0, DEFAULT_CRUDE_LINE_COLOR);
        DisplayMetrics metrics = getDisplayMetrics();
        // The fallback converts 10sp to pixels with the current display metrics, e.g. 20px at a
        // scaled density of 2.
        float textSize = a.getDimension(2, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE, metrics));
        a.recycle();
        textPaint.setColor(textColor);
        crudeLinePaint.setColor(crudeLineColor);
        textPaint.setTextSize(textSize);
    }

    public HighOxygenRulerChartView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.adChartViewStyle);
    }

    /**
     * Without attributes the paints keep the defaults set in init_.
     */
    public HighOxygenRulerChartView(Context context) {
        super(context);
    }
    public void setIsNeedGuildLine(boolean isNeedGuildLine){
        this.isNeedGuildLine = isNeedGuildLine;
        invalidate();
    }


    @Override
    protected void init_() {
        super.init_();
        DisplayMetrics metrics = getDisplayMetrics();
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        crudeLinePaint = new Paint(textPaint);
        textPaint.setColor(DEFAULT_TEXT_PAINT_COLOR);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE, metrics));
        timePaint = new Paint();
        timePaint.setAntiAlias(true);
        // crudeLinePaint is copied from textPaint after its colour and size are set, then given a
        // 1px stroke and its own colour below.
        crudeLinePaint = new Paint(textPaint);
        timePaint.setColor(DEFAULT_TEXT_PAINT_COLOR);
        timePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_TIME_SIZE, metrics));
        crudeLinePaint.setStrokeWidth(1);
        crudeLinePaint.setColor(DEFAULT_CRUDE_LINE_COLOR);
    }
    public void setTextPaintColor(int color){
        textPaint.setColor(color);
        invalidate();
    }
    public void setIsWriteMid(boolean isWriteMidText){
        this.isWriteMidText = isWriteMidText;
        invalidate();
    }
    public void setMidText(String midText){
        this.midText = midText;
        invalidate();
    }
    public void setCrudeLineColor(int color){
        crudeLinePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With the guide line, the width comes from getMeasureWidht() whenever the width spec
        // differs from it, the height is derived from that width by getHeight, and
        // heightMeasureSpec is ignored.
        if (isNeedGuildLine) {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            if (widthMeasureSpec != super.getMeasureWidht()) {
                width = super.getMeasureWidht();
            }
            setMeasuredDimension(width, getHeight(width));
        }else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.e("drawLine","drawLine-----------------11");
        drawLine(canvas);
    }

    /**
     * Draws four labels, 100, 90, 80 and 70, one per grid row: label i sits at paddingTop +
     * minVertical*i, right-aligned 8px left of padding_Left + minHorizontal and moved down by half
     * its measured height. For i = 2 the text is "80" at paddingTop + 2*minVertical.
     */
    protected void drawLine(Canvas canvas){
        for(int i=0;i<4;i++){
            float startX = padding_Left+minHorizontal;
            float startY = paddingTop + minVertical*i ;
            //纵向刻度线
            String textNum = (100-(i*10))+"";
            Rect  rect = new Rect();
            textPaint.getTextBounds(textNum,0,textNum.length(),rect);
            canvas.drawText(textNum,startX - (rect.width())-8,startY +(rect.height()/2), textPaint);
        }
    }
    /**
     * Centers midText horizontally on x = minHorizontal*6, with its baseline 5.2 grid rows below
     * paddingTop plus mTextFixHeight, raised 2px; a text 40px wide starts at minHorizontal*6 - 20.
     */
    public void drawMidTime(Canvas canvas){
        if(!TextUtils.isEmpty(midText)){
            float startY= paddingTop + minVertical*5.2f+mTextFixHeight;
            Rect textRect = new Rect();
            timePaint.getTextBounds(midText,0,midText.length(),textRect);
            float startX = minHorizontal*6 - (textRect.width()/2);
            canvas.drawText(midText,startX,startY-2,timePaint);
        }
    }
    @Override
    protected Paint getTextPaint() {
        return textPaint;
    }

    /**
     * Scrolls back to the left edge, keeping the vertical scroll offset.
     */
    public void restView() {
        scrollTo(0, getScrollY());
        invalidate();
    }

    /**
     * Invalidates first, then builds the drawing cache with auto-scaling and returns that cached
     * bitmap.
     */
    @Override
    public Bitmap ToBitmap() {
        invalidate();
        buildDrawingCache(true);
        return getDrawingCache(true);
    }
}
