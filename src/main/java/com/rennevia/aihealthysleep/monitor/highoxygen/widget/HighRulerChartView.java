/*
 * Draws the numeric scale of a chart on top of whatever the base chart view draws. The scale is
 * six labels, 180 down to 30 in steps of 30, on every third horizontal grid row, right-aligned 8
 * px left of padding_Left + minHorizontal. Paints are created in init_, the three-argument
 * constructor recolours and resizes them from XML attributes, and the setters change them later
 * and invalidate. drawMidTime adds an optional caption below the grid, and ToBitmap renders the
 * current state into the drawing cache.
 */
package com.rennevia.aihealthysleep.monitor.highoxygen.widget;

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

public class HighRulerChartView extends HighBaseChartView {

    private static final int DEFAULT_TEXT_SIZE = 10;
    private static final int DEFAULT_TEXT_TIME_SIZE = 12;
    private static final int circleRadioDefault = 5;

    private static final int DEFAULT_TEXT_PAINT_COLOR = Color.parseColor("#6d696a");
    private static final int DEFAULT_CRUDE_LINE_COLOR = Color.parseColor("#999999");

    protected Paint textPaint;

    protected Paint timePaint;
    protected Paint crudeLinePaint;

    private boolean isNeedGuildLine;
    private boolean isWriteMidText;

    private String midText;

    public HighRulerChartView(Context context, AttributeSet attrs,
                              int defStyleAttr) {
        // The lines below use textPaint and crudeLinePaint from init_, so these must already exist
        // once the base constructor returns.
        super(context, attrs, defStyleAttr);
        TypedArray t = context.obtainStyledAttributes(attrs,
                R.styleable.FHRAndTocoRulerChartView, defStyleAttr, 0);

        int textPaintColor = t.getColor(
                R.styleable.FHRAndTocoRulerChartView_textColor,
                DEFAULT_TEXT_PAINT_COLOR);

        int crudeLineColor = t.getColor(
                R.styleable.FHRAndTocoRulerChartView_crudeLineColor,
                DEFAULT_CRUDE_LINE_COLOR);

        float textSize = t.getDimension(
                R.styleable.FHRAndTocoRulerChartView_textSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                        DEFAULT_TEXT_SIZE, getDisplayMetrics()));

        t.recycle();

        // Attribute values override the defaults init_ gave; the text size falls back to 10sp
        // converted with the display metrics.
        textPaint.setColor(textPaintColor);
        crudeLinePaint.setColor(crudeLineColor);

        textPaint.setTextSize(textSize);
    }

    public void setIsNeedGuildLine(boolean isNeedGuildLine) {
        this.isNeedGuildLine = isNeedGuildLine;
        invalidate();
    }

    public HighRulerChartView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.adChartViewStyle);
    }

    public HighRulerChartView(Context context) {
        super(context);
    }

    @Override
    protected void init_() {
        super.init_();

        DisplayMetrics dm = getDisplayMetrics();

        textPaint = new Paint();
        textPaint.setAntiAlias(true);

        crudeLinePaint = new Paint(textPaint);

        textPaint.setColor(DEFAULT_TEXT_PAINT_COLOR);
        textPaint.setTextSize(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE, dm));

        timePaint = new Paint();
        timePaint.setAntiAlias(true);

        // This second copy replaces the first and takes textPaint's antialiasing, colour and 10sp
        // text size; only stroke width and colour are then set on it.
        crudeLinePaint = new Paint(textPaint);

        timePaint.setColor(DEFAULT_TEXT_PAINT_COLOR);
        timePaint.setTextSize(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_TIME_SIZE, dm));

        crudeLinePaint.setStrokeWidth(1.0f);
        crudeLinePaint.setColor(DEFAULT_CRUDE_LINE_COLOR);
    }

    public void setTextPaintColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setIsWriteMid(boolean isWriteMid) {
        isWriteMidText = isWriteMid;
        invalidate();
    }

    public void setMidText(String text) {
        midText = text;
        invalidate();
    }

    public void setCrudeLineColor(int color) {
        crudeLinePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isNeedGuildLine) {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            // width becomes getMeasureWidht() whenever the raw spec value, which packs mode and
            // size together, differs from it; the height is then derived from that width by
            // getHeight.
            if (widthMeasureSpec != super.getMeasureWidht()) {
                width = super.getMeasureWidht();
            }
            setMeasuredDimension(width, getHeight(width));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.e("drawLine","drawLine-----------------22");
        drawLine(canvas);
    }

    protected void drawLine(Canvas canvas) {
            // 每3格画一个刻度值，从180递减到90
            for (int i = 0; i <= 15; i++) {
                if (i % 3 == 0) {
                    float x = padding_Left + minHorizontal;
                    float y = paddingTop + minVertical * i;
                    // Worked example: i = 6 gives i / 3 = 2 and the label (6 - 2) * 30 = 120 at y
                    // = paddingTop + 6 * minVertical; the full run yields 180, 150, 120, 90, 60,
                    // 30 at rows 0, 3, 6, 9, 12, 15.
                    String num = ((6 - i / 3) * 30) + "";
                    Rect rect1 = new Rect();
                    textPaint.getTextBounds(num, 0, num.length(), rect1);
                    // Right-aligns the label 8 px left of x and shifts it down by half its bound
                    // height so it centres on the row line.
                    canvas.drawText(num, x - rect1.width()-8, y
                            + rect1.height() / 2, textPaint);
                }
            }
    }

    public void drawMidTime(Canvas canvas) {
        if (!TextUtils.isEmpty(midText)) {
            // Puts the baseline 16.2 rows down, just past the last label row at 15, plus
            // mTextFixHeight.
            float y = paddingTop
                    + minVertical * 16.2f  + mTextFixHeight;

            Rect rect1 = new Rect();
            timePaint.getTextBounds(midText, 0, midText.length(), rect1);

            // Centres the text on 6 horizontal cells; with minHorizontal 50 and a 40 px wide text,
            // x = 300 - 20 = 280. The half width uses integer division.
            float x = minHorizontal * 6 - rect1.width() / 2;

            canvas.drawText(midText, x, y - 2, timePaint);
        }
    }

    @Override
    protected Paint getTextPaint() {
        return textPaint;
    }

    public void restView() {
        // Resets only the horizontal scroll; the vertical offset is kept.
        scrollTo(0, getScrollY());
        invalidate();
    }

    @Override
    public Bitmap ToBitmap() {
        this.invalidate();
        // buildDrawingCache draws the view synchronously, so the returned bitmap reflects the
        // current state even though invalidate only schedules a redraw.
        this.buildDrawingCache(true);
        return this.getDrawingCache(true);
    }
}
