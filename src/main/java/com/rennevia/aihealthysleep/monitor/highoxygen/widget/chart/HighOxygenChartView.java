/*
 * Draws the chart background on top of the ruler view's own drawing: after the superclass onDraw
 * it adds horizontal grid lines in the top rows with the inherited crudeLinePaint. A thin-line
 * paint and an area paint are created in init_, which the base constructor calls before this
 * class's constructor body runs. The three-argument constructor then sets their colours from
 * styled attributes, and public setters change them later and redraw.
 */
package com.rennevia.aihealthysleep.monitor.highoxygen.widget.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.rennevia.aihealthysleep.R;

public class HighOxygenChartView extends HighOxygenRulerChartView {

    /**
     * The default colours, used when the style gives no value.
     */
    private final static int THIN_LINE_COLOR=  Color.parseColor("#7afe296a");
    private final static int GREEN_AREA_COLOR=Color.parseColor("#7aa8fbae");

    /**
     * These fields are set in init_, which runs during the superclass constructor. A field
     * initializer here, even = null, would run afterwards and overwrite them.
     */
    private Paint thinLinePaint;//细线画笔
    private Paint greenAreaPaint;

    public HighOxygenChartView(final Context context, final AttributeSet attrs,
                               final int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.FHRAndTocoChartView, defStyle, 0);
        int  gColor = a.getColor(R.styleable.FHRAndTocoChartView_hPointInTimeDividerColor, GREEN_AREA_COLOR);
        int  tColor = a.getColor(R.styleable.FHRAndTocoChartView_wPointInTimeDividerColor, THIN_LINE_COLOR);

        // thinLinePaint already exists here because init_ ran inside super(...).
        thinLinePaint.setColor(tColor);
        greenAreaPaint.setColor(gColor);
        a.recycle();
    }

    public HighOxygenChartView(Context context, AttributeSet attrs){
        // Passes adChartViewStyle as the default style attribute.
        this(context,attrs, R.attr.adChartViewStyle);
    }

    /**
     * Reads no attributes, so the paints keep the default colours.
     */
    public HighOxygenChartView(Context context) {
        super(context);

    }
    protected void init_(){
        super.init_();
        thinLinePaint=new Paint();
        // The copy is taken before the stroke width is set, so the area paint keeps the default
        // width.
        greenAreaPaint=new Paint(thinLinePaint);

        thinLinePaint.setStrokeWidth(1);
        thinLinePaint.setColor(THIN_LINE_COLOR);
        greenAreaPaint.setColor(GREEN_AREA_COLOR);

    }
    @Override
    protected void onDraw(final Canvas canvas){
        // The superclass drawing goes first, and the grid lines are painted over it.
        super.onDraw(canvas);
        drawBg(canvas);

    }

    private void drawBg(Canvas canvas) {
        drawHrozentalLine(canvas);
    }
    //画绿色背景区域
    private void drawGreenArea(Canvas canvas){

        canvas.drawRect(new Rect(0, paddingTop+minVertical*8, getViewWidth(), paddingTop+minVertical*13), greenAreaPaint);
    }

    /**
     * 垂直线
     * @param canvas
     */
    private void  drawVerticalLine(Canvas canvas){

        for (int i = 0; i < getVerticalLineNumber(); i++) {
            int startX = padding_Left + minHorizontal * i;
            int endY = paddingTop+ minVertical*4;
            canvas.drawLine(startX, paddingTop, startX, endY,  getDrawCrudeLine(i) ?crudeLinePaint : thinLinePaint);
            if (!isHaveToco()) {
                continue;
            }

            int start_Y = endY + MID_TEXT_LENGTH*minVertical+mTextFixHeight;
            int end_Y = start_Y + minVertical*0;
            canvas.drawLine(startX, start_Y, startX, end_Y,  getDrawCrudeLine(i) ?crudeLinePaint : thinLinePaint);
        }
    }


    public void setThinLineColor(int color){

        thinLinePaint.setColor(color);
        invalidate();
    }
    public void setNormalAreaColor(int color){

        greenAreaPaint.setColor(color);
        invalidate();
    }

    protected boolean  getDrawCrudeLine(int position){
        return position % ONE_MINUTE_THREE == 1;
    }

    /**
     * 横线
     * @param canvas
     */
    private void drawHrozentalLine(Canvas canvas) {
        // VERTICALCOUNT starts at 4 + 0, so hiding the lower band leaves the count at 4 unless
        // VERTICALCOUNT is changed.
        int count =  VERTICALCOUNT;
        if (!isHaveToco()) {
            count = FHR_DEFAULT_COUNT;
        }
        // 画横线
        for (int i = 0; i <= count; i++) {
            // Lines start 80 pixels in and end at getViewWidth, which is the fixed or display
            // width, not getWidth.
            float startX = 80;
            float startY = paddingTop +  i*minVertical;
            float endX = getViewWidth();
            float endY = paddingTop + i*minVertical;

            // Only rows 0 to 3 are drawn: with paddingTop 15 and 87-pixel rows they fall at y 15,
            // 102, 189 and 276.
            if (i >= FHR_DEFAULT_COUNT) {
                continue;
            }
            canvas.drawLine(startX, startY,endX, endY, crudeLinePaint);
        }
    }

    @Override
    public void restView() {
        // Moves the content back to x = 0 and keeps the vertical scroll.
        this.scrollTo(0, getScrollY());
        invalidate();

    }

    public Bitmap ToBitmap(){
        this.invalidate();
        this.buildDrawingCache(true);
        return this.getDrawingCache(true);
    }

}
