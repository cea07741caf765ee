/*
 * Draws a sleep-stage step chart: a background fill, a y axis labelled by stage, horizontal grid
 * rows, an x axis with text labels, and a stepped line of mvalue samples. onLayout turns the view
 * size and text bounds into the origin (xOri, yOri) and label spacing. onDraw reads those, and the
 * line is drawn in an offscreen layer so the part left of the y axis can be cleared.
 * setPointInterval supplies the data and only requests a redraw, so geometry stays as computed at
 * the last layout change.
 */
package com.rennevia.aihealthysleep.monitor.sleep.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.rennevia.aihealthysleep.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 睡眠显示界面
 */
public class SleepChartView extends View {

    private int width;
    private int height;
    private Rect xValueRect;
    private Paint xyPaint, xyTextPaint, linePaint, xScalePaint;
    // x，y轴颜色，大小
    private int xylinecolor = Color.BLACK;
    private int xcolor = Color.LTGRAY;
    /**
     * Line width and text size start from dp and sp converted through the display density. Field
     * initializers run after the View constructor, so getContext() is already available here; init
     * may replace both values from styled attributes.
     */
    private int xylinewidth = dpToPx(1);
    private int xytextcolor = 0xffe5e5e5;
    private int xytextsize = spToPx(5);
    // 原点x，y坐标
    private int xOri, yOri;
    // x轴起始点(第一个点)坐标，x轴最大范围
    private float xInit, maxXInit, minXInit;
    private int linecolor = Color.BLACK;
    // 点之间距离
    private int interval = 0;

    // 视图背景色
    private int bgcolor = Color.WHITE;

    // 是否可滚动
    private boolean isScroll = false;
    // 设置x轴刻度值
    private List<String> xValue = new ArrayList<>();
    // 设置y轴刻度值
    private List<Integer> yValue = new ArrayList<>();
    /**
     * Samples for the stepped line, each scaled against the last entry of yValue, so that entry
     * acts as the top of the scale.
     */
    private List<Integer> mvalue = new ArrayList<>();
    // 控制点之间间隔距离
    private float pointInterval = 60;

    private int reduceY=0;
    public void setReduceY(int reduceY) {
        this.reduceY = reduceY;
    }

    int aaaa=0xffe22f2f;
    int bbbb=0xffcfcfcf;
    public SleepChartView(Context context) {
        this(context, null);
    }

    public SleepChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * init must run before initPaint so the paints pick up any colours, widths and text size
     * overridden by attributes.
     */
    public SleepChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
        initPaint();
    }


    private void initPaint() {
        // x,y轴线画笔
        xyPaint = new Paint();
        xyPaint.setAntiAlias(true);
        xyPaint.setStrokeWidth(xylinewidth);
        xyPaint.setStrokeCap(Paint.Cap.ROUND);
        xyPaint.setColor(xylinecolor);
        // x,y轴刻度值画笔
        xyTextPaint = new Paint();
        xyTextPaint.setAntiAlias(true);
        xyTextPaint.setTextSize(xytextsize);
        xyTextPaint.setStrokeCap(Paint.Cap.ROUND);
        xyTextPaint.setColor(xytextcolor);
        xyTextPaint.setStyle(Paint.Style.FILL);
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(xylinewidth);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStyle(Paint.Style.STROKE);
        // x轴刻度线画笔
        xScalePaint = new Paint();
        xScalePaint.setAntiAlias(true);
        xScalePaint.setStrokeWidth(xylinewidth);
        xScalePaint.setStrokeCap(Paint.Cap.ROUND);
        xScalePaint.setColor(xcolor);
    }

    /**
     * Switches on raw positions in the chartView styleable array. getDimension returns pixels, and
     * the fallback passes the current pixel value through applyDimension with the PX unit, which
     * leaves it unchanged. An interval read here is overwritten in onLayout whenever the layout
     * changes.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.chartView,
                defStyleAttr, 0);
        int n = typedArray.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                case 5:
                    isScroll = typedArray.getBoolean(attr, isScroll);
                    break;
                case 9:
                    xylinecolor = typedArray.getColor(attr, xylinecolor);
                    break;
                case 10:
                    xylinewidth = (int) typedArray.getDimension(attr,
                            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, xylinewidth,
                                    getResources().getDisplayMetrics()));
                    break;
                case 11:
                    xytextcolor = typedArray.getColor(attr, xytextcolor);
                    break;
                case 12:
                    xytextsize = (int) typedArray.getDimension(attr,
                            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, xytextsize,
                                    getResources().getDisplayMetrics()));
                    break;
                case 2:
                    bgcolor = typedArray.getColor(attr, bgcolor);
                    break;
                case 4:
                    interval = (int) typedArray.getDimension(attr, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, interval, getResources().getDisplayMetrics()));
                    break;
                default:
                    break;
            }
        }
        typedArray.recycle();
    }

    public void setLinecolor(int color) {
        linecolor = color;
    }

    /**
     * Geometry is recomputed only when the bounds change, using whatever xValue and yValue hold at
     * that moment.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            // 获取视图宽高
            width = getWidth();
            height = getHeight();
            // Spacing between x labels is the width divided by 3.5, so a 700 px view gives 200 px.
            interval = (int) (getWidth() / 3.5F);
            // 1.计算x,y轴坐标
            // 获取原点x坐标,找到y轴刻度值中最大宽度
            int xlen = 0;
            // The y-axis gutter is at least as wide as "000" and grows to fit the widest y value,
            // then adds two 2 dp gaps and the axis width. For example, a 30 px label at density 2
            // with a 2 px line gives 30 + 4 + 4 + 2 = 40.
            Rect rect = getTextBounds("000", xyTextPaint);
            xlen = rect.width();
            for (int i = 0; i < yValue.size(); i++) {
                int len1 = getTextBounds("" + yValue.get(i), xyTextPaint).width();
                if (len1 > xlen) {
                    xlen = len1;
                }
            }
            int dip2px = dpToPx(2);
            int dip3px = dpToPx(3);
            xOri = (int) (xlen + dip2px + dip2px + xylinewidth);
            // 获取原点y坐标,找到x轴刻度值中最大高度
            int xHeight = (xValueRect = getTextBounds("000", xyTextPaint)).height();
            for (int i = 0; i < xValue.size(); i++) {
                Rect mRect = getTextBounds("" + xValue.get(i), xyTextPaint);
                if (mRect.height() > xHeight) {
                    xHeight = mRect.height();
                }
                if (mRect.width() > xValueRect.width()) {
                    xValueRect = mRect;
                }
            }
            yOri = (int) (height - dip2px - xHeight - dip3px - xylinewidth);
            // 2.重置X轴起始点坐标，x轴最大范围
            xInit = interval + xOri;
            minXInit = width - (width - xOri) * 0.1F - (interval * (xValue.size() - 1));
            maxXInit = xInit;
        }
    }

    /**
     * The background is filled first, then the axes and labels, then the line layer on top of
     * them.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // 设置背景色
        canvas.drawColor(bgcolor);
        //画x,y轴线
        drawXY(canvas);
        // 3.画曲线、点
        drawBrokenLineAndPoint(canvas);
    }

    // 画曲线、点
    private void drawBrokenLineAndPoint(Canvas canvas) {
        // With no x labels no line is drawn, even if mvalue holds data.
        if (xValue.size() <= 0) {
            return;
        }
        // 1.保存图层
        int layerId = canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
        // 2.画曲线
        drawBrokenLine(canvas);
        // 3.清除左边的多余曲线
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(bgcolor);
        // CLEAR inside the offscreen layer makes the strip left of xOri transparent, so after
        // restore the background and y labels beneath show through; without saveLayer the clear
        // would erase them from the canvas. The strip is cleared because the path has no moveTo:
        // it starts at (0,0), and its first segment runs from the top-left corner to xOri.
        linePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        RectF mRectF = new RectF(0, 0, xOri, height);
        canvas.drawRect(mRectF, linePaint);
        // Dropping the xfermode here keeps the shared linePaint from clearing pixels on the next
        // draw.
        linePaint.setXfermode(null);
        // 4.恢复图层
        canvas.restoreToCount(layerId);
    }


    // 画曲线
    private void drawBrokenLine(Canvas canvas) {
        if (mvalue == null || mvalue.size() == 0) {
            return;
        }
        Path path;
        // Style and colour are set on every call because drawBrokenLineAndPoint leaves linePaint
        // as a FILL in the background colour.
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(linecolor);
        path = new Path();
        for (int i = 0; i < mvalue.size(); i++) {
            // Each sample covers interval / pointInterval pixels. With interval 200 and
            // pointInterval 60 a step is about 3.33 px, so sample i spans xOri + 3.33*i to xOri +
            // 3.33*(i+1).
            float base = xInit + (interval / pointInterval) * i;//开始点
            float newx1 = base - interval;//开始点
            float newx2 = xInit + (interval / pointInterval) * (i + 1) - interval;//结束点
            // The rise is the value over the last y value, times 90% of yOri, matching the grid
            // rows in drawXY. With yOri 500 and y values 0 to 2, a value of 1 gives 225 px and is
            // drawn at y 275. This needs a non-empty yValue whose last entry is non-zero.
            float newY = (yOri * 0.9f * mvalue.get(i) / yValue.get(yValue.size() - 1));
            float newy = yOri - newY;//计算真实落点
            // Two lineTo calls per sample draw a flat run at its level; the next sample's first
            // lineTo adds the vertical join, which produces the steps.
            path.lineTo(newx1, newy);
            path.lineTo(newx2, newy);
        }
        canvas.drawPath(path, linePaint);
    }


    // 画x,y轴线
    private void drawXY(Canvas canvas) {
        // The y axis is shifted half a line width left so its stroke ends at xOri.
        canvas.drawLine(xOri - xylinewidth / 2, 0, xOri - xylinewidth / 2, yOri, xyPaint);
        // Rows split 90% of yOri evenly, so yOri 500 with three y values gives 225 px per row;
        // labels and grid lines share this spacing.
        yLength = (int) (yOri * 0.9f / (yValue.size() - 1));
        for (int i = 0; i < yValue.size(); i++) {
            // Row 0 is skipped because it coincides with the x axis drawn below.
            if (i >= 1) {
                canvas.drawLine(xOri, yOri - yLength * i + xylinewidth / 2 - 3, width, yOri - yLength * i + xylinewidth / 2 - 3, xScalePaint);
            }
            xyTextPaint.setColor(xytextcolor);
            String mString = "";
            // Only values 0, 1 and 2 get a stage label (awake, light sleep, deep sleep); any other
            // value draws an empty string.
            if (yValue.get(i) == 0) {
                mString = "清醒";
            } else if (yValue.get(i) == 1) {
                mString = "浅睡";
            } else if (yValue.get(i) == 2) {
                mString = "深睡";
            }
            Rect yTextRect = getTextBounds(mString, xyTextPaint);
            // Labels are right-aligned 2 dp left of the axis and centred on their row by adding
            // half the text height to the baseline.
            canvas.drawText(mString, 0, mString.length(), xOri - xylinewidth - dpToPx
                    (2) - yTextRect.width(), yOri - yLength * i + yTextRect.height() / 2, xyTextPaint);
        }
        canvas.drawLine(xOri, yOri + xylinewidth / 2, width, yOri + xylinewidth / 2, xyPaint);
        xyPaint.setStyle(Paint.Style.STROKE);
        // 画x轴刻度值
        for (int i = 0; i < xValue.size(); i++) {
            // Label i is centred at xOri + i * interval, so the first label sits on the axis.
            float centerX = i * interval;
            xyTextPaint.setColor(xytextcolor);
            String mString = xValue.get(i);
            Rect xTextRect = getTextBounds(mString, xyTextPaint);
            canvas.drawText(mString, 0, mString.length(), xOri + centerX -
                    xTextRect.width() / 2, yOri + xylinewidth + dpToPx(2) + xTextRect.height(), xyTextPaint);
        }
    }

    /**
     * Row spacing, recomputed by drawXY on every draw.
     */
    int yLength;

    // 设置曲线数据
    public void setPointInterval(float pointInterval, List<Integer> mvalue, List<String> xValue, List<Integer> yValue) {
        // Keeps references to the caller's lists, so later changes to them appear on the next
        // draw; a null xValue fails in drawBrokenLineAndPoint.
        this.pointInterval = pointInterval;
        this.mvalue = mvalue;
        this.xValue = xValue;
        this.yValue = yValue;
        invalidate();
    }

    // 获取文字的宽高
    private Rect getTextBounds(String text, Paint paint) {
        Rect result = new Rect();
        paint.getTextBounds(text, 0, text.length(), result);
        return result;
    }

    /**
     * Rounds half away from zero by adding ±0.5 before truncating: 1 dp at density 2.625 gives
     * 3.125, so 3 px.
     */
    private int dpToPx(int dpValue) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + (dpValue >= 0 ? 1 : -1) * 0.5f);
    }

    /**
     * Same rounding as dpToPx, but scaled by scaledDensity so the user's font scale applies.
     */
    private int spToPx(int spValue) {
        float scale = getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + (spValue >= 0 ? 1 : -1) * 0.5f);
    }

}
