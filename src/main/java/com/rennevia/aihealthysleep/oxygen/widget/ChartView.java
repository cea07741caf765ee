package com.rennevia.aihealthysleep.oxygen.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.rennevia.aihealthysleep.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Trend chart of the oximeter screens: the SpO2 series (setValue) and the pulse rate series
 * (setValuePr) drawn as two lines over one y scale. Values are one per second; the x labels
 * (e.g. "1min".."30min") mark every 60 values. A value of 0 or less means "no reading" and leaves
 * a gap. While new values arrive the chart follows the latest one; with isScroll (default true)
 * it can be dragged sideways to look back.
 */
public class ChartView extends View {
    /**
     * Values between two neighbouring x labels (one per second, labels in minutes).
     */
    private static final int POINTS_PER_LABEL = 60;
    /**
     * X labels visible at once when no xinterval is given.
     */
    private static final float VISIBLE_LABELS = 4f;

    private int bgColor = 0xFFFFFFFF;
    private int lineColor = 0xFF0095B6;        // SpO2
    private int prLineColor = 0xFFFF8000;      // pulse rate
    private int xyLineColor = 0xFFCCCCCC;
    private int xyTextColor = 0xFF9A9A9A;
    private float xyLineWidth;
    private float xyTextSize;
    private float interval;                    // px between x labels; 0 = fit VISIBLE_LABELS
    private boolean isScroll = true;

    private List<Integer> mvalue = new ArrayList<>();
    private List<Integer> mvaluePr = new ArrayList<>();
    private List<String> xValue = new ArrayList<>();
    private List<Integer> yValue = new ArrayList<>();

    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final Rect textBounds = new Rect();

    private float offset;            // px scrolled from the first value
    private boolean followLatest = true;
    private float lastTouchX;
    private float downX;
    private float downY;
    private boolean dragging;
    private final int touchSlop;

    public ChartView(Context context) {
        this(context, null);
    }

    public ChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        xyLineWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        xyTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics());
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.chartView, defStyleAttr, 0);
        bgColor = a.getColor(R.styleable.chartView_bgColor, bgColor);
        lineColor = a.getColor(R.styleable.chartView_linecolor, lineColor);
        prLineColor = a.getColor(R.styleable.chartView_prlinecolor, prLineColor);
        xyLineColor = a.getColor(R.styleable.chartView_xylinecolor, xyLineColor);
        xyTextColor = a.getColor(R.styleable.chartView_xytextcolor, xyTextColor);
        xyLineWidth = a.getDimension(R.styleable.chartView_xylinewidth, xyLineWidth);
        xyTextSize = a.getDimension(R.styleable.chartView_xytextsize, xyTextSize);
        interval = a.getDimension(R.styleable.chartView_xinterval, 0);
        isScroll = a.getBoolean(R.styleable.chartView_isScroll, isScroll);
        a.recycle();

        axisPaint.setColor(xyLineColor);
        axisPaint.setStrokeWidth(xyLineWidth);
        gridPaint.setColor(xyLineColor);
        gridPaint.setStrokeWidth(xyLineWidth / 2);
        gridPaint.setAlpha(120);
        textPaint.setColor(xyTextColor);
        textPaint.setTextSize(xyTextSize);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(xyLineWidth * 1.5f);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    /**
     * Sets the SpO2 series together with the x labels and the y ticks (lowest first; the first
     * and last tick give the y range).
     */
    public void setValue(List<Integer> value, List<String> xValue, List<Integer> yValue) {
        this.xValue = xValue == null ? new ArrayList<String>() : xValue;
        this.yValue = yValue == null ? new ArrayList<Integer>() : yValue;
        setValue(value);
    }

    /**
     * Sets the SpO2 series. The list is kept, not copied: values the caller adds later show on
     * the next redraw.
     */
    public void setValue(List<Integer> value) {
        this.mvalue = value == null ? new ArrayList<Integer>() : value;
        if (followLatest) {
            offset = maxOffset();
        }
        invalidate();
    }

    /**
     * Sets the pulse rate series, drawn on the same scale.
     */
    public void setValuePr(List<Integer> valuePr) {
        this.mvaluePr = valuePr == null ? new ArrayList<Integer>() : valuePr;
        if (followLatest) {
            offset = maxOffset();
        }
        invalidate();
    }

    private float labelWidth() {
        float maxWidth = textPaint.measureText("000");
        for (Integer y : yValue) {
            maxWidth = Math.max(maxWidth, textPaint.measureText(String.valueOf(y)));
        }
        return maxWidth;
    }

    private float padding() {
        return xyTextSize / 2;
    }

    private float xOri() {
        return getPaddingLeft() + labelWidth() + padding() * 2;
    }

    private float plotWidth() {
        return Math.max(1, getWidth() - getPaddingRight() - padding() - xOri());
    }

    private float xInterval() {
        return interval > 0 ? interval : plotWidth() / VISIBLE_LABELS;
    }

    private int pointCount() {
        return Math.max(mvalue.size(), mvaluePr.size());
    }

    /**
     * Farthest scroll: the last value at the right edge of the plot.
     */
    private float maxOffset() {
        if (getWidth() == 0) {
            return 0;
        }
        float dataWidth = xInterval() * Math.max(0, pointCount() - 1) / POINTS_PER_LABEL;
        return Math.max(0, dataWidth - plotWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        offset = followLatest ? maxOffset() : Math.min(offset, maxOffset());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(bgColor);
        if (yValue.size() < 2) {
            return;
        }
        float xOri = xOri();
        float right = getWidth() - getPaddingRight() - padding();
        float top = getPaddingTop() + xyTextSize;
        float yOri = getHeight() - getPaddingBottom() - xyTextSize - padding() * 2;
        float yMin = yValue.get(0);
        float yMax = yValue.get(yValue.size() - 1);
        if (yOri <= top || yMax == yMin) {
            return;
        }

        // y ticks with their labels and grid lines
        for (Integer y : yValue) {
            float py = yOri - (y - yMin) / (yMax - yMin) * (yOri - top);
            String text = String.valueOf(y);
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            canvas.drawText(text, xOri - padding() - textBounds.width(), py + textBounds.height() / 2f, textPaint);
            if (y != yMin) {
                canvas.drawLine(xOri, py, right, py, gridPaint);
            }
        }
        canvas.drawLine(xOri, top, xOri, yOri, axisPaint);
        canvas.drawLine(xOri, yOri, right, yOri, axisPaint);

        canvas.save();
        canvas.clipRect(xOri, 0, getWidth(), getHeight());
        float step = xInterval();
        // x labels: label i marks the end of minute i + 1
        for (int i = 0; i < xValue.size(); i++) {
            float px = xOri + step * (i + 1) - offset;
            if (px < xOri || px > getWidth() + step) {
                continue;
            }
            String text = xValue.get(i);
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            canvas.drawLine(px, yOri, px, yOri - padding(), axisPaint);
            canvas.drawText(text, px - textBounds.width() / 2f, yOri + padding() + textBounds.height(), textPaint);
        }
        drawLine(canvas, mvaluePr, prLineColor, xOri, yOri, top, yMin, yMax);
        drawLine(canvas, mvalue, lineColor, xOri, yOri, top, yMin, yMax);
        canvas.restore();
    }

    private void drawLine(Canvas canvas, List<Integer> values, int color, float xOri, float yOri, float top, float yMin, float yMax) {
        if (values == null || values.isEmpty()) {
            return;
        }
        path.reset();
        boolean penDown = false;
        float step = xInterval() / POINTS_PER_LABEL;
        for (int i = 0; i < values.size(); i++) {
            Integer v = values.get(i);
            if (v == null || v <= 0) {
                penDown = false;
                continue;
            }
            float clamped = Math.max(yMin, Math.min(yMax, v));
            float px = xOri + step * i - offset;
            float py = yOri - (clamped - yMin) / (yMax - yMin) * (yOri - top);
            if (penDown) {
                path.lineTo(px, py);
            } else {
                path.moveTo(px, py);
                // a lone reading still shows as a dot
                path.lineTo(px + 0.1f, py);
                penDown = true;
            }
        }
        linePaint.setColor(color);
        canvas.drawPath(path, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isScroll) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                lastTouchX = downX;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    float dx = Math.abs(event.getX() - downX);
                    // A sideways drag belongs to the chart; an upright one is left to a scrolling
                    // parent.
                    if (dx > touchSlop && dx > Math.abs(event.getY() - downY)) {
                        dragging = true;
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    lastTouchX = event.getX();
                    return true;
                }
                float max = maxOffset();
                offset = Math.max(0, Math.min(max, offset + lastTouchX - event.getX()));
                lastTouchX = event.getX();
                // Back at the newest value, the chart follows new readings again.
                followLatest = offset >= max;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
