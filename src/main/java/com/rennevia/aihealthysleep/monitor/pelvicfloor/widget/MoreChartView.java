/*
 * Draws a percentage line chart with horizontal gridlines labelled from yValue, x labels from
 * xValue, a grey reference series and a coloured measured series. Style attributes are read once
 * at construction. onLayout derives the origin (xOri, yOri) from label sizes and sets interval to
 * the view width. onDraw then maps each series point to screen coordinates from that origin,
 * scaled against the last yValue entry. Setters swap the data lists and mostly request a redraw,
 * but they never recompute the layout geometry.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.rennevia.aihealthysleep.R;

import java.util.ArrayList;
import java.util.List;

public class MoreChartView extends View {

    private int xyLineColor = 0xffe2e2e2;
    private int xyLineWidth = 1;
    private int xyTextColor = 0xffe5e5e5;
    /**
     * Field initializers run after View's constructor, so getContext() is already available here.
     */
    private int xyTextSize = spToPx(3);
    private int lineColor = 0;

    /**
     * Only a default; onLayout replaces it with the view width.
     */
    private int interval = dpToPx(350);
    private int bgColor = 0xffffffff;

    private boolean isScroll = false;

    private float xInit = 0;
    /**
     * One-based: the x label at index selectIndex - 1 is the selected one.
     */
    private int selectIndex = 1;
    /**
     * Number of sample slots across the width, so measured point i sits width / IndexCount × i to
     * the right of xOri.
     */
    private float IndexCount = 60;

    private int width;
    private int height;
    private int xOri;
    private int yOri;
    private Rect xValueRect;


    private Paint xyPaint;
    private Paint xyTextPaint;
    private Paint linePaint;
    private Paint PRlinePaint;

    private List<String> xValue = new ArrayList<>();
    /**
     * Gridline values from bottom to top; the last entry is the full-scale value that every series
     * point is divided by, so it must be non-empty before a series is drawn.
     */
    private List<Integer> yValue = new ArrayList<>();
    /**
     * Lists are kept as passed, not copied, so addValue and clear modify the caller's list.
     */
    private List<Integer> mvalue = new ArrayList<>();
    private List<Integer> mvalueStandard = new ArrayList<>();

    Context mcontext;


    public MoreChartView(Context context, AttributeSet set, int def) {
        super(context, set, def);
        mcontext = context;
        init(context, set, def);
        initPaint();
    }

    public MoreChartView(Context context) {
        this(context, null);
        initPaint();
        mcontext = context;
    }

    public MoreChartView(Context context, AttributeSet set) {
        this(context, set, 0);
        initPaint();
        mcontext = context;
    }

    private void initPaint() {
        xyPaint = new Paint();
        xyPaint.setAntiAlias(true);
        xyPaint.setStrokeWidth(xyLineWidth);
        xyPaint.setStrokeCap(Paint.Cap.ROUND);
        xyPaint.setColor(xyLineColor);

        xyTextPaint = new Paint();
        xyTextPaint.setAntiAlias(true);
        xyTextPaint.setTextSize(xyTextSize);
        xyTextPaint.setStrokeCap(Paint.Cap.ROUND);
        xyTextPaint.setColor(xyTextColor);

        linePaint = new Paint();
        PRlinePaint = new Paint();
    }

    private void init(Context context, AttributeSet attr, int def) {
        final TypedArray array = context.obtainStyledAttributes(attr,
                R.styleable.chartView, def, 0);
        // Only attributes actually present in XML are visited, so the field defaults above stand
        // for the rest.
        int n = array.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attrs = array.getIndex(i);
            // indices into the chartView styleable
            switch (attrs) {
                case 2:
                    bgColor = array.getColor(attrs, bgColor);
                    break;
                case 3:
                    IndexCount = array.getFloat(attrs, IndexCount);
                    break;
                case 4:
                    // Unit 0 is pixels, so the fallback passed to getDimension is the current
                    // value unchanged.
                    interval = (int) array.getDimension(attrs, TypedValue.applyDimension(
                            0, interval, getResources().getDisplayMetrics()));
                    break;
                case 5:
                    isScroll = array.getBoolean(attrs, isScroll);
                    break;
                case 8:
                    lineColor = array.getColor(attrs, lineColor);
                    break;
                case 9:
                    xyLineColor = array.getColor(attrs, xyLineColor);
                    break;
                case 10:
                    xyLineWidth = (int) array.getDimension(attrs, TypedValue.applyDimension(
                            0, xyLineWidth, getResources().getDisplayMetrics()));
                    break;
                case 11:
                    xyTextColor = array.getColor(attrs, xyTextColor);
                    break;
                case 12:
                    xyTextSize = (int) array.getDimension(attrs, TypedValue.applyDimension(
                            0, xyTextSize, getResources().getDisplayMetrics()));
                    break;
            }
        }
        // The TypedArray must be recycled once it has been read.
        array.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Geometry is recomputed only when the bounds change; data set later through the setters
        // is drawn with the old margins until the next layout change.
        if (changed) {
            width = getWidth();
            height = getHeight();
            interval = width;

            // The left margin is at least the width of "000" plus 5 px, and it widens to fit the
            // widest y value.
            int maxTextWidth = (int) (getTextBounds("000", xyTextPaint).width() + 5);

            for (int i = 0; i < yValue.size(); i++) {
                String value = "" + yValue.get(i);
                int textWidth = (int) getTextBounds(value, xyTextPaint).width();
                if (textWidth > maxTextWidth) {
                    maxTextWidth = textWidth;
                }
            }
            int padding = dpToPx(2);
            int textY = dpToPx(3);
            // The y axis sits at the widest label plus 2dp on each side plus the line width.
            xOri = maxTextWidth + padding + padding + (xyLineWidth);

            // Tracks the bounds of the widest x label; only the tallest label height feeds into
            // yOri.
            xValueRect = getTextBounds("000", xyTextPaint);
            int maxValue = (int) xValueRect.height();

            for (int i = 0; i < xValue.size(); i++) {
                String value = "" + xValue.get(i);
                Rect valueRect = getTextBounds(value, xyTextPaint);
                int textHeight = (int) valueRect.height();

                if (textHeight > maxValue) {
                    maxValue = textHeight;
                }

                if (valueRect.width() > xValueRect.width()) {
                    xValueRect = valueRect;
                }
            }

            // The x axis sits above the bottom padding, the tallest x label, a 3dp gap and the
            // line width.
            yOri = height - padding - maxValue - textY - xyLineWidth;

            xInit = xOri + interval;
        }

        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Gridlines are drawn first, then the reference series, so the measured line is painted on
        // top of both.
        drawXY(canvas);
        drawStandardLine(canvas);
        drawLine(canvas);
    }

    private void drawLine(Canvas canvas) {
        if (xValue.size() <= 0)
            return;
        if (mvalue == null || mvalue.size() == 0)
            return;
        linePaint.reset();
        linePaint.setStrokeWidth(6);
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor != 0 ? lineColor : Color.parseColor("#0095B6"));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        Path node = new Path();
        // Because interval equals the width, xInit - interval equals xOri. For example, with a
        // width of 600 and IndexCount 60, point i lands at xOri + 10 × i.
        float preX = xInit + (interval / (IndexCount)) * 0 - interval;
        // Values are scaled so the last yValue reaches 90% of the plot height. For example, with
        // yOri 900, value 50 and top value 100: 900 − 900 × 0.9 × 0.5 = 495.
        float preY = yOri - ((float) yOri * 0.9f * (float) mvalue.get(0) / (float) yValue.get(yValue.size() - 1));
        node.moveTo(preX, preY);
        for (int i = 1; i < mvalue.size(); i++) {
            float nextX = xInit + (interval / (IndexCount)) * i - interval;
            float nextY = yOri - ((float) yOri * 0.9f * (float) mvalue.get(i) / (float) yValue.get(yValue.size() - 1));
            node.lineTo(nextX, nextY);
        }
        canvas.drawPath(node, linePaint);
    }

    private void drawStandardLine(Canvas canvas) {
        if (xValue.size() <= 0)
            return;
        if (mvalueStandard == null || mvalueStandard.size() == 0)
            return;
        linePaint.reset();
        linePaint.setStrokeWidth(6);
        linePaint.setAntiAlias(true);
        linePaint.setColor(Color.parseColor("#e2e2e2"));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        Path node = new Path();
        float preX = xInit + (interval / (IndexCount)) * 0 - interval;
        float preY = yOri - ((float) yOri * 0.9f * (float) mvalueStandard.get(0) / (float) yValue.get(yValue.size() - 1));
        node.moveTo(preX, preY);
        for (int i = 1; i < mvalueStandard.size(); i++) {
            // Reference points after the first are spaced at interval / 20, whatever IndexCount
            // is.
            float nextX = xInit + (interval / 20f) * i - interval;
            float nextY = yOri - ((float) yOri * 0.9f * (float) mvalueStandard.get(i) / (float) yValue.get(yValue.size() - 1));
            node.lineTo(nextX, nextY);
        }
        canvas.drawPath(node, linePaint);
    }

    /**
     * drawLine resets linePaint on every draw, so the lineColor field is what takes effect; 0
     * falls back to #0095B6.
     */
    public void setLineColor(int color) {
        lineColor = color;
        linePaint.setColor(color);
        invalidate();
    }

    private void drawFillLine(Canvas canvas) {
        if (xValue.size() <= 0)
            return;
        if (mvalue == null || mvalue.size() == 0)
            return;
        PRlinePaint.reset();
        PRlinePaint.setAntiAlias(true);
        PRlinePaint.setColor(Color.parseColor("#0095B6"));
        PRlinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        PRlinePaint.setAlpha(25);
        Path node = new Path();
        float preX = xInit + (interval / (IndexCount)) * 0 - interval;
        float preY = yOri - ((float) yOri * 0.9f * (float) mvalue.get(0) / (float) yValue.get(yValue.size() - 1));
        node.moveTo(preX, preY);
        float nextX = preX;
        for (int i = 1; i < mvalue.size(); i++) {
            nextX = xInit + (interval / (IndexCount)) * i - interval;
            float nextY = yOri - ((float) yOri * 0.9f * (float) mvalue.get(i) / (float) yValue.get(yValue.size() - 1));
            node.lineTo(nextX, nextY);
        }
        // Drops to the x axis and returns to xOri, closing the area under the curve for the
        // translucent fill.
        node.lineTo(nextX, yOri);
        node.lineTo(xOri, yOri);
        canvas.drawPath(node, PRlinePaint);
    }

    private void drawXY(Canvas canvas) {
        int xLen = getRight();
        int padding = dpToPx(4);
        // Gridline spacing matches the 0.9 series scale. For example, with yOri 900 and 5 values,
        // yLen is (int) 202.5 = 202, giving lines at 900, 698, 496, 294 and 92.
        int yLen = (int) ((yOri * 0.9f) / (yValue.size() - 1));
        for (int i = 0; i < yValue.size(); i++) {
            canvas.drawLine(xOri, yOri - i * yLen + xyLineWidth / 2, xOri + xLen, yOri - i * yLen + xyLineWidth / 2, xyPaint);
            xyTextPaint.setColor(xyTextColor);
            String value = String.valueOf(yValue.get(i)) + "%";
            Rect textRect = getTextBounds(value, xyTextPaint);
            // Labels are right-aligned 2dp left of the axis and vertically centred on their
            // gridline.
            canvas.drawText(value, 0, value.length(), xOri - (xyLineWidth) - dpToPx(2) - textRect.width(), yOri - i * yLen + textRect.height() / 2, xyTextPaint);
        }
        // The x axis runs the full width from the origin.
        canvas.drawLine(xOri, yOri + xyLineWidth / 2, width, yOri + xyLineWidth / 2, xyPaint);

        xyPaint.setStyle(Paint.Style.STROKE);
        for (int i = 0; i < xValue.size(); i++) {
            // Label i is placed at xInit + i × interval and drawn only if it is not left of the y
            // axis.
            float len = xInit + i * interval;
            if (len >= xOri) {

                xyTextPaint.setColor(xyTextColor);

                canvas.drawLine(len, yOri, len, yOri - padding, xyPaint);

                String value = xValue.get(i);
                Rect textRect = getTextBounds(value, xyTextPaint);
                // The selected and unselected labels are drawn identically.
                if (i == (selectIndex - 1)) {
                    canvas.drawText(value, 0, value.length(), len - textRect.width() / 2, yOri + (xyLineWidth) + dpToPx(2) + textRect.height(), xyTextPaint);
                } else {
                    canvas.drawText(value, 0, value.length(), len - textRect.width() / 2, yOri + (xyLineWidth) + dpToPx(2) + textRect.height(), xyTextPaint);
                }
            }

        }
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        invalidate();
    }

    /**
     * Does not redraw; call invalidate or a redrawing setter afterwards.
     */
    public void setxValue(List<String> xValue) {
        this.xValue = xValue;
    }

    public void setyValue(List<Integer> yValue) {
        this.yValue = yValue;
        invalidate();
    }

    public void setValue(List<Integer> value) {
        this.mvalue = value;
        invalidate();
    }

    public void addValue(int value) {
        // Appends to the current measured list, which may be the caller's own list.
        mvalue.add(value);
        invalidate();
    }

    public void setMvalueStandard(List<Integer> mvalueStandard) {
        this.mvalueStandard = mvalueStandard;
        invalidate();
    }

    public void clear() {
        // Empties both series lists in place; the axis lists are kept.
        mvalue.clear();
        mvalueStandard.clear();
        invalidate();
    }

    public void setValue(List<Integer> mvalue, List<String> x, List<Integer> y) {
        this.mvalue = mvalue;
        this.xValue = x;
        this.yValue = y;
        invalidate();
    }

    public List<String> getxValue() {
        return xValue;
    }

    public List<Integer> getyValue() {
        return yValue;
    }

    public List<Integer> getValue() {
        return mvalue;
    }

    private Rect getTextBounds(String value, Paint paint) {
        Rect rect = new Rect();
        paint.getTextBounds(value, 0, value.length(), rect);
        return rect;
    }


    /**
     * Rounds half away from zero. For example, 2dp at density 3 gives 6 + 0.5, truncated to 6 px.
     */
    private int dpToPx(int size) {
        return (int) (size * getContext().getResources().getDisplayMetrics().density
                + (size >= 0 ? 1 : -1) * 0.5f);
    }

    private int spToPx(int size) {
        return (int) (size * getContext().getResources().getDisplayMetrics().scaledDensity
                + (size >= 0 ? 1 : -1) * 0.5f);
    }

}
