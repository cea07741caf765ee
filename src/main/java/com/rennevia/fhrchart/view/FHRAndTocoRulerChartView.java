/*
 * Draws the chart's left-hand scale on top of what the base chart view draws: a thick vertical
 * axis with circle markers labelled 240 down to 30 for the FHR band and, when isHaveToco() is
 * true, a second axis below a gap of MID_TEXT_LENGTH units, labelled from 100 downward. init_
 * builds the paints and the constructor then recolours them from layout attributes, so the
 * constructor relies on init_ having run inside super(...). Setters change a paint or a flag and
 * call invalidate. onDraw adds the optional guide line and mid text after the axes.
 */
package com.rennevia.fhrchart.view;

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
import android.util.TypedValue;
import android.view.View;

import com.rennevia.fhrchart.R;

/**
 * <p> Description: 通用标尺图 <br/>
 * </p>
 */

public class FHRAndTocoRulerChartView extends FHRAndTocoBaseChartView {

    /**
     * Radius in pixels of the circle markers on the axes and at the bottom of the guide line.
     */
    private static final int circleRadioDefault = 5;

    /**
     * Value in sp, turned into pixels with applyDimension before it reaches textPaint.
     */
    private final static int DEFAULT_TEXT_SIZE = 10;
    private final static int DEFAULT_TEXT_PAINT_COLOR = Color
            .parseColor("#6d696a");
    private final static int DEFAULT_CRUDE_LINE_COLOR = Color
            .parseColor("#fe296a");


    /**
     * Size in sp for timePaint, which only drawMidTime uses.
     */
    private final static int DEFAULT_TEXT_TIME_SIZE = 12;

    /**
     * 文本画笔
     */
    protected Paint textPaint;

    /**
     * 时间文本画笔
     */
    protected Paint timePaint;

    /**
     * 粗线画笔
     */
    protected Paint crudeLinePaint;

    public FHRAndTocoRulerChartView(Context context) {
        super(context);
    }

    /**
     * When true, onMeasure sizes the view itself instead of deferring to the parent class, and
     * onDraw adds the guide lines.
     */
    private boolean isNeedGuildLine = false;

    public void setIsNeedGuildLine(boolean bool) {
        isNeedGuildLine = bool;
        invalidate();
    }

    public FHRAndTocoRulerChartView(Context context, AttributeSet attrs) {
        // Passes R.attr.adChartViewStyle as the default style, so theme values apply when the
        // layout sets none.
        this(context, attrs, R.attr.adChartViewStyle);
    }

    public FHRAndTocoRulerChartView(Context context, AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);

        // Each value falls back to the same default that init_ already applied, so leaving an
        // attribute unset changes nothing.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.FHRAndTocoRulerChartView, defStyle, 0);

        int textPaintColor = a.getColor(
                R.styleable.FHRAndTocoRulerChartView_adTextPaintColor,
                DEFAULT_TEXT_PAINT_COLOR);
        int crudeLineColor = a.getColor(
                R.styleable.FHRAndTocoRulerChartView_adCrudeLineColor,
                DEFAULT_CRUDE_LINE_COLOR);

        float textSize = a.getDimension(
                R.styleable.FHRAndTocoRulerChartView_adTextSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                        DEFAULT_TEXT_SIZE, getDisplayMetrics()));
        // The TypedArray is recycled only after every value has been read from it.
        a.recycle();

        // timePaint is not styled from attributes and keeps its init_ defaults.
        textPaint.setColor(textPaintColor);
        crudeLinePaint.setColor(crudeLineColor);
        textPaint.setTextSize(textSize);
    }

    @Override
    protected void init_() {
        super.init_();

        DisplayMetrics mDisplayMetrics = getDisplayMetrics();

        textPaint = new Paint();
        textPaint.setAntiAlias(true);

        crudeLinePaint = new Paint(textPaint);

        textPaint.setColor(DEFAULT_TEXT_PAINT_COLOR);
        textPaint.setTextSize(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE, mDisplayMetrics));

        timePaint = new Paint();
        timePaint.setAntiAlias(true);

        // Copying textPaint at this point gives the line paint anti-aliasing and the default text
        // size, and the lines below replace its colour.
        crudeLinePaint = new Paint(textPaint);

        timePaint.setColor(DEFAULT_TEXT_PAINT_COLOR);
        timePaint.setTextSize(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_TIME_SIZE, mDisplayMetrics));

        crudeLinePaint.setStrokeWidth(1);
        crudeLinePaint.setColor(DEFAULT_CRUDE_LINE_COLOR);
    }


    public void setTextPaintColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    private boolean isWriteMidText = false;

    public void setIsWriteMid(boolean isWriteMid) {
        this.isWriteMidText = isWriteMid;
        invalidate();
    }

    private String midText;

    public void setMidText(String text) {
        midText = text;
        invalidate();
    }

    /**
     * 设置粗线Paint颜色
     *
     * @param color
     */
    public void setCrudeLineColor(int color) {
        crudeLinePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width comes from the spec unless the raw spec value differs from
        // super.getMeasureWidht(), in which case that width wins. The height is then derived from
        // the chosen width.
        if (isNeedGuildLine) {
            int mWidth = View.MeasureSpec.getSize(widthMeasureSpec);
            if (widthMeasureSpec != super.getMeasureWidht()) {
                mWidth = super.getMeasureWidht();
            }
            int mHeight = getHeight(mWidth);
            setMeasuredDimension(mWidth, mHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Order matters: the axes are painted over the base chart, and the guide line and mid text
        // are painted over the axes.
        drawLine(canvas);
        if (isNeedGuildLine) {
            drawGuildLines(canvas);
        }
        if (isWriteMidText) {
            drawMidTime(canvas);
        }
    }

    /**
     * 画屏幕边的竖向粗直线
     *
     * @param canvas
     */
    protected void drawLine(Canvas canvas) {

        // The FHR axis spans 21 vertical units down from paddingTop.
        canvas.drawLine(padding_Left + minHorizontal, paddingTop, padding_Left
                + minHorizontal, paddingTop + minVertical * 21, crudeLinePaint); // FHR
        // The TOCO axis starts after the 21 FHR units, the MID_TEXT_LENGTH gap and mTextFixHeight,
        // and ends at VERTICALCOUNT units plus the same fixed height.
        if (isHaveToco()) {
            // TOCO
            canvas.drawLine(padding_Left + minHorizontal, paddingTop + 21
                    * minVertical + (MID_TEXT_LENGTH * minVertical)
                    + mTextFixHeight, padding_Left + minHorizontal, paddingTop
                    + minVertical * VERTICALCOUNT + mTextFixHeight,
                    crudeLinePaint);
        }
        // Only every third unit gets a marker. The label is (8 - i / 3) * 30, so i = 0 gives 240,
        // i = 3 gives 210 and i = 21 gives 30.
        for (int i = 0; i <= 21; i++) {
            if (i % 3 == 0) {
                float circleCenterX = padding_Left + minHorizontal;
                float circleCenterY = paddingTop + minVertical * i;

                canvas.drawCircle(
                        circleCenterX,
                        circleCenterY,
                        circleRadioDefault,
                        crudeLinePaint);

                String contentText = (8 - i / 3) * 30 + "";
                Rect bounds = new Rect();
                textPaint.getTextBounds(contentText, 0, contentText.length(),
                        bounds);
                // The label is right-aligned 8 px left of the axis and vertically centred on the
                // marker. When mHorzontalCount is 27 or more it moves to textLeft + width + 10,
                // which is 2 px right of the axis.
                float textLeft = circleCenterX - bounds.width() - 8;
                float textBottom = circleCenterY + bounds.height() / 2;
                if (mHorzontalCount >= 27) {
                    canvas.drawText(contentText, textLeft + bounds.width() + 10, textBottom,
                            textPaint);
                } else {
                    canvas.drawText(contentText, textLeft, textBottom,
                            textPaint);
                }
            }
        }

        // Without TOCO the FHR scale is the whole ruler.
        if (!isHaveToco()) {
            return;
        }
        // Markers fall every 2 units from the top of the TOCO band. The label drops 10 per unit of
        // offset, so offset 0 gives 100 and offset 2 gives 80.
        for (int i = 21 + MID_TEXT_LENGTH; i <= VERTICALCOUNT; i += 2) {
            float circleCenterX = padding_Left + minHorizontal;
            float circleCenterY = paddingTop + minVertical * i + mTextFixHeight;

            canvas.drawCircle(
                    circleCenterX,
                    circleCenterY,
                    circleRadioDefault,
                    crudeLinePaint);

            String contentText = (100 - (i - 21 - MID_TEXT_LENGTH) * 10) + "";
            Rect bounds = new Rect();
            textPaint.getTextBounds(contentText, 0, contentText.length(), bounds);
            float textLeft = circleCenterX - bounds.width() - 8;
            float textBottom = circleCenterY + bounds.height() / 2;
            canvas.drawText(contentText, textLeft, textBottom, textPaint);
        }
    }

    /**
     * 画竖向指示线
     */
    protected void drawGuildLines(Canvas canvas) {
        // The guide line sits 6 horizontal units right of padding_Left. A 6 px circle at y = 2
        // caps it, and its FHR part runs 22 units, one more than the scale.
        float startX = padding_Left + minHorizontal * 6;
        float startY = paddingTop;

        float endX = startX;
        float endY = getHeight() - 5;

        canvas.drawCircle(startX, 2, 6, crudeLinePaint);

        canvas.drawLine(startX, startY, endX, startY + minVertical * (21 + 1),
                crudeLinePaint);

        // The TOCO part starts one unit above the TOCO scale and runs to 5 px above the view's
        // bottom, where a marker is drawn.
        if (isHaveToco()) {
            startX = padding_Left + minHorizontal * 6;
            startY = paddingTop + (21 + MID_TEXT_LENGTH - 1) * minVertical
                    + mTextFixHeight;

            endX = startX;
            canvas.drawLine(startX, startY, endX, endY, crudeLinePaint);
            canvas.drawCircle(endX, endY, circleRadioDefault, crudeLinePaint);
        }
    }

    public void drawMidTime(Canvas canvas) {
        // Nothing is drawn when midText is null or empty.
        if (!TextUtils.isEmpty(midText)) {
            // The baseline falls 22.2 units below paddingTop, inside the gap between the two
            // scales. The text is centred on x = minHorizontal * 6 and raised 2 px.
            float textBottom = paddingTop + minVertical * 22.2f + mTextFixHeight;

            Rect bounds = new Rect();
            timePaint.getTextBounds(midText, 0, midText.length(), bounds);
            float textLeft = (minHorizontal * 6) - bounds.width() / 2;

            canvas.drawText(midText, textLeft, textBottom - 2, timePaint);
        }
    }

    @Override
    protected Paint getTextPaint() {
        // Gives the parent chart the same paint that draws the scale labels.
        return textPaint;
    }

    public void restView() {
        // Resets only the horizontal scroll and keeps the vertical offset.
        scrollTo(0, getScrollY());
        invalidate();
    }

    @Override
    public Bitmap ToBitmap() {
        // Invalidates first so the cache is rebuilt from the current state, then returns the
        // view's drawing cache.
        invalidate();
        buildDrawingCache(true);
        return getDrawingCache(true);
    }
}
