/*
 * Draws a horizontally scrollable line chart with two series over labelled horizontal gridlines,
 * with one vertical gridline and label per x entry. onLayout derives the axis origins (xOri, yOri)
 * from the label text sizes and sets the scroll range, and onDraw paints the background, the axes
 * and then both lines, all placed from the shared offset xInit. Dragging moves xInit between
 * minXInit and maxXInit. When the scroll attribute is on, lifting the finger starts a decelerating
 * fling, and touches are not handled while the fling runs. Set the y labels before the first
 * layout, because the axis origins are only recomputed when the view bounds change.
 */
package com.rennevia.aihealthysleep.monitor.highoxygen.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.rennevia.aihealthysleep.R;

import java.util.ArrayList;
import java.util.List;

public class HappyChartView extends View {

    private int xylinecolor = 0XFFE2E2E2;
    private int xylinewidth = 1;
    /**
     * These initializers run after the View super constructor returns, so getContext() is already
     * set when dpToPx and spToPx read the display metrics.
     */
    private int linewidth = dpToPx( 1);
    private int xytextcolor = 0XFFE5E5E5;
    private int xytextsize = spToPx( 5);
    private int linecolor = 0X000095B6;  //折线颜色
    private int Prlinecolor = 0XFFDC4B3E;  //PR折线颜色
    /**
     * Pixel gap between neighbouring data points and x labels, measured along the x axis.
     */
    private int interval = dpToPx( 40);  //y轴之间的距离
    /**
     * Pixel x of the vertical axis; lines and labels left of it are hidden or skipped.
     */
    private int xOri;  //y轴起始点
    /**
     * Pixel y of the horizontal axis; a value equal to reduceY is drawn at this height.
     */
    private int yOri;  //x轴起始点
    private int bgcolor = 0XFFFFFFFF;  //背景颜色

    private boolean isScroll = false;//是否能滑动

    private float startX;//滑动开始的第一个点
    /**
     * Pixel x of the first data point; point i is drawn at xInit + interval * i.
     */
    private float xInit = 0;//小于max和min之间可以是负值
    private Paint xyPaint;//绘制坐标的画笔
    private Paint xyTextPaint;//绘制坐标上文字的画笔
    private Paint linePaint;//绘制折线的画笔
    private Paint PRlinePaint;//绘制折线的画笔
    /**
     * Right scroll bound, which puts the first point one interval to the right of the axis.
     */
    private float maxXInit;//最大偏移量
    /**
     * Left scroll bound, which puts the last point at 90% of the plot width; see onLayout.
     */
    private float minXInit;//最小偏移量

    private int width, height;

    private Rect xValueRect;//用来计算x轴上最长字段的宽度

    private List<String> xValue = new ArrayList<>();
    private List<Integer> yValue = new ArrayList<>();
    private List<Integer> mvalue = new ArrayList<>();
    private List<Integer> mvaluepr = new ArrayList<>();

    private VelocityTracker velocityTracker;

    /**
     * Compared 1-based against the x label index, so the default of 1 refers to the first label.
     */
    private int selectIndex = 1;

    /**
     * Subtracted from every plotted value and from the top y label, so the chart's vertical scale
     * runs from reduceY up to the last yValue.
     */
    private int reduceY = 0;
    int Pr = 0;
    Context mcontext;
    /**
     * True while a fling animation is running; onTouchEvent ignores drags during that time.
     */
    private boolean isScrolling = false;

    public HappyChartView(Context context) {
        this(context, null);
        initPaint();
        this.mcontext = context;
    }

    public HappyChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initPaint();
        this.mcontext = context;
    }


    public HappyChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mcontext = context;
        // init must run before initPaint, because the paints copy the colours and sizes that init
        // reads from the XML attributes.
        init(context, attrs, defStyleAttr);
        initPaint();

    }

    private void initPaint() {
        xyPaint = new Paint();
        xyPaint.setAntiAlias(true);
        xyPaint.setStrokeWidth(xylinewidth);
        xyPaint.setStrokeCap(Paint.Cap.ROUND);
        xyPaint.setColor(xylinecolor);

        xyTextPaint = new Paint();
        xyTextPaint.setAntiAlias(true);
        xyTextPaint.setTextSize(xytextsize);
        xyTextPaint.setStrokeCap(Paint.Cap.ROUND);
        xyTextPaint.setColor(xytextcolor);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(linewidth);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setColor(linecolor);
        linePaint.setStyle(Paint.Style.STROKE);

        PRlinePaint = new Paint();
        PRlinePaint.setAntiAlias(true);
        PRlinePaint.setStrokeWidth(linewidth);
        PRlinePaint.setStrokeCap(Paint.Cap.ROUND);
        PRlinePaint.setColor(Prlinecolor);
        PRlinePaint.setStyle(Paint.Style.STROKE);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Only attributes that are actually present are visited, so any value not set in XML keeps
        // its field default.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.chartView, defStyleAttr, 0);
        int typedArraySize = typedArray.getIndexCount();
        for (int i = 0; i < typedArraySize; i++) {
            int index = typedArray.getIndex(i);
            // 索引对应 R.styleable.chartView 中的属性位置
            switch (index) {
                case 9:
                    xylinecolor = typedArray.getColor(index, xylinecolor);
                    break;
                case 8:
                    linecolor = typedArray.getColor(index, linecolor);
                    break;
                case 11:
                    xytextcolor = typedArray.getColor(index, xytextcolor);
                    break;
                case 10:
                    // With COMPLEX_UNIT_PX, applyDimension returns the value unchanged, so the
                    // fallback is the current pixel value.
                    xylinewidth = (int) typedArray.getDimension(index, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, xylinewidth,
                            getResources().getDisplayMetrics()));//默认设置为1px
                    break;
                case 12:
                    xytextsize = (int) typedArray.getDimension(index, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, xytextsize,
                            getResources().getDisplayMetrics()));
                    break;
                case 5:
                    // Turns on velocity tracking and the fling that runs after ACTION_UP.
                    isScroll = typedArray.getBoolean(index, isScroll);
                    break;
                case 2:
                    bgcolor = typedArray.getColor(index, bgcolor);
                    break;
                case 0:
                    Prlinecolor = typedArray.getColor(index, Prlinecolor);
                    break;
            }
        }
        typedArray.recycle();
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Axis origins and scroll bounds are computed only when the bounds change. Later calls to
        // setyValue do not move them until the next layout change.
        if (changed) {
            width = getWidth();
            height = getHeight();
            int maxValueWidth = 0;
            // "000" sets a minimum label width and height, so a short label set still reserves
            // space for three digits.
            String maxValue = "000";
            Rect rect = getTextBounds(maxValue, xyTextPaint);
            maxValueWidth = rect.width();
            for (int i = 0; i < yValue.size(); i++) {
                Rect rectTmp = getTextBounds(yValue.get(i) + "", xyTextPaint);
                if (rectTmp.width() > maxValueWidth) {
                    maxValueWidth = rectTmp.width();
                }
            }
            int xPadding = dpToPx(2);
            int yPadding = dpToPx(3);

            // The axis sits right of the widest y label, with a 2dp gap on each side plus the axis
            // stroke width.
            xOri = (int) (xPadding + maxValueWidth + xPadding + xylinewidth);//y轴减去y轴上文本的宽度等于x轴的起始处
            int maxValueHeight = rect.height();
            xValueRect = rect;
            for (int i = 0; i < xValue.size(); i++) {
                Rect rectTmp = getTextBounds(xValue.get(i) + "", xyTextPaint);
                if (rectTmp.height() > maxValueHeight) {
                    maxValueHeight = rectTmp.height();
                }
                if (rectTmp.width() > xValueRect.width()) {
                    xValueRect = rectTmp;
                }
            }
            // Reserves room under the x axis for the tallest x label plus the padding and the
            // stroke width.
            yOri = (int) (height - yPadding - maxValueHeight - xPadding - xylinewidth);//y轴起始处减去

            // Resetting xInit here scrolls the chart back to its start on every bounds change.
            xInit = interval + xOri;
            maxXInit = xInit;
            // Example: width 1000, xOri 100, interval 120 and 10 points give 1000 - 90 - 1080 =
            // -170, so the last point lands at -170 + 1080 = 910.
            minXInit = getWidth() - (getWidth() - xOri) * 0.1f - interval * (xValue.size() - 1);
        }
        super.onLayout(changed, left, top, right, bottom);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(bgcolor);

        drawXY(canvas);
        drawBrokenLineAndPoint(canvas);
    }

    /**
     * 绘制折线
     *
     * @param canvas
     */
    private void drawBrokenLineAndPoint(Canvas canvas) {
        if (xValue.size() <= 0) return;
        // The lines are drawn into an offscreen layer so the CLEAR below erases only line pixels,
        // not the background and axes already drawn on the canvas.
        int ss = canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
        drawBrokenLine(canvas);
        drawBrokenPRLine(canvas);
        //清除画线造成的Y轴错位
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(bgcolor);
        linePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // Erases the line segments that were scrolled left of the vertical axis, so they do not
        // cover the y labels.
        canvas.drawRect(new RectF(0, 0, xOri, height), linePaint);
        linePaint.setXfermode(null);
        canvas.restoreToCount(ss);
    }

    private void drawBrokenPRLine(Canvas canvas) {
        // The PR series is stroked with linePaint in Prlinecolor; PRlinePaint is not used here.
        if (mvaluepr == null || mvaluepr.size() == 0) return;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Prlinecolor);
        Path path = new Path();
        // For the first point the offset value is capped at 210, whereas later points cap the raw
        // value at 210 before subtracting reduceY.
        Pr = mvaluepr.get(0) - reduceY;
        if (Pr > 210) {
            Pr = 210;
        }
        // Maps a value v to yOri - 0.9 * yOri * (v - reduceY) / (top - reduceY). For example, yOri
        // 500, reduceY 40, top label 200 and v 120 give 500 - 450 * 80 / 160 = 275.
        path.moveTo(xInit + interval * 0, (float) yOri - (((float) yOri) * 0.9f * Pr) / (yValue.get(yValue.size() - 1) - reduceY));
        for (int i = 1; i < mvaluepr.size(); i++) {
            if (mvaluepr.get(i) > 210) {
                path.lineTo(xInit + interval / 1.0f * i, (float) yOri - (((float) yOri) * 0.9f * (210 - reduceY)) / (yValue.get(yValue.size() - 1) - reduceY));
            } else {
                path.lineTo(xInit + interval / 1.0f * i, (float) yOri - (((float) yOri) * 0.9f * (mvaluepr.get(i) - reduceY)) / (yValue.get(yValue.size() - 1) - reduceY));
            }
        }
        canvas.drawPath(path, linePaint);
    }

    private void drawBrokenLine(Canvas canvas) {
        if (mvalue == null || mvalue.size() == 0) return;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(linecolor);
        Path path = new Path();
        // Same mapping as the PR series but without a cap: the last yValue lands at 10% of yOri
        // from the top, matching the top gridline.
        path.moveTo(xInit + interval * 0, (float) yOri - (((float) yOri) * 0.9f * (mvalue.get(0) - reduceY)) / (yValue.get(yValue.size() - 1) - reduceY));
        for (int i = 1; i < mvalue.size(); i++) {
            path.lineTo(xInit + interval / 1.0f * i, (float) yOri - (((float) yOri) * 0.9f * (mvalue.get(i) - reduceY)) / (yValue.get(yValue.size() - 1) - reduceY));
        }
        canvas.drawPath(path, linePaint);
    }

    /**
     * 绘制x轴y轴
     *
     * @param canvas
     */
    private void drawXY(Canvas canvas) {
        int xWidth = getRight();
        // Integer spacing between gridlines; together they span 90% of the height above the x
        // axis, so they line up with the value mapping used by the lines.
        int yHeight = (int) (yOri * 0.9f / (yValue.size() - 1));
        //绘制y轴
        for (int i = 0; i < yValue.size(); i++) {
            // The top label gets no horizontal gridline; its height is marked only by the vertical
            // lines' upper ends.
            if (i != yValue.size() - 1) {
                canvas.drawLine(xOri, yOri - yHeight * i + xylinewidth / 2, xOri + xWidth, yOri - yHeight * i + xylinewidth / 2, xyPaint);
            }
            xyTextPaint.setColor(xytextcolor);
            String text = yValue.get(i) + "";
            Rect rect = getTextBounds(text, xyTextPaint);
            // Right-aligns the label 2dp left of the axis and centres it vertically on its
            // gridline.
            canvas.drawText(text, 0, text.length(), xOri - xylinewidth - dpToPx(2) - rect.width(), yOri - yHeight * i + rect.height() / 2, xyTextPaint);
        }

        //绘制x轴
        canvas.drawLine(xOri, yOri + xylinewidth / 2, width, yOri + xylinewidth / 2, xyPaint);
        xyPaint.setStyle(Paint.Style.STROKE);
        // The vertical axis runs from the x axis up to the top label's height.
        canvas.drawLine(xOri, yOri, xOri, yOri - ((yValue.size() - 1) * yHeight + xylinewidth / 2), xyPaint);

        for (int i = 0; i < xValue.size(); i++) {
            float drawX = xInit + interval * i;
            // Points scrolled left of the axis get neither a vertical line nor a label.
            if (drawX < xOri) continue;
            xyTextPaint.setColor(xytextcolor);
            canvas.drawLine(xInit + interval * i, yOri, xInit + interval * i, yOri - ((yValue.size() - 1) * yHeight + xylinewidth / 2), xyPaint);
            String message = xValue.get(i);
            Rect rect = getTextBounds(message, xyTextPaint);
            // Both branches place the label centred under its point and just below the x axis.
            if (i == selectIndex - 1) {
                canvas.drawText(message, 0, message.length(), drawX - (rect.width() / 2), yOri + xylinewidth + dpToPx(2) + rect.height(), xyTextPaint);
            } else {
                canvas.drawText(message, 0, message.length(), drawX - (rect.width() / 2), yOri + xylinewidth + dpToPx(2) + rect.height(), xyTextPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning early while a fling animates means a new drag cannot fight the animation.
        if (isScrolling) {
            return super.onTouchEvent(event);
        }
        // Stops a scrolling parent from taking over the gesture until ACTION_UP or ACTION_CANCEL.
        getParent().requestDisallowInterceptTouchEvent(true);
        obtainVelocityTracker(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Drags only scroll when the points need more room than the plot width right of
                // the axis.
                if (interval * xValue.size() > width - xOri) {
                    // The delta is measured from the previous event, not from the ACTION_DOWN
                    // position, because startX is updated on each move.
                    float dx = event.getX() - startX;
                    startX = event.getX();
                    if (xInit + dx < minXInit) {
                        xInit = minXInit;
                    } else if (xInit + dx > maxXInit) {
                        xInit = maxXInit;
                    } else {
                        xInit += dx;
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Runs before the tracker is recycled, because getVelocity reads it.
                scrollAfterActionUp();
                getParent().requestDisallowInterceptTouchEvent(false);
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                recycleVelocityTracker();
                break;
        }
        return true;
    }

    //实现ACTION_UP后的惯性效果
    private void scrollAfterActionUp() {
        if (!isScroll) {
            return;
        }
        final float velocity = getVelocity();

        float distance = maxXInit - minXInit;
        // At 10000 px/s or faster, the fling covers the full scroll range; slower flings cover a
        // proportional share. For example, a range of 1000 at -2500 px/s gives 250.
        if (Math.abs(velocity) < 10000f) distance = (maxXInit - minXInit) * Math.abs(velocity) / 10000f;
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, distance);
        // The duration scales with the distance, so a full-range fling lasts 1000 ms and the 250
        // px example lasts 250 ms.
        valueAnimator.setDuration((long) (distance / (maxXInit - minXInit) * 1000));
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // The animator reports cumulative distance; this keeps the previous value so each
            // frame applies only the increment.
            private float lastValue = 0;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float current = (float) animation.getAnimatedValue();
                float value = current - lastValue;
                lastValue = current;
                // A leftward fling (negative velocity) lowers xInit toward minXInit and a
                // rightward one raises it toward maxXInit. At zero velocity neither branch moves
                // the chart.
                if (velocity < 0 && xInit > minXInit) {
                    if (xInit - value <= minXInit) {
                        xInit = minXInit;
                    } else {
                        xInit -= value;
                    }
                } else if (velocity > 0 && xInit < maxXInit) {
                    if (xInit + value >= maxXInit) {
                        xInit = maxXInit;
                    } else {
                        xInit += value;
                    }
                }
                invalidate();
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Set from the animator callbacks, so touches are ignored for the whole fling,
                // including when it ends or is cancelled.
                isScrolling = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isScrolling = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isScrolling = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        valueAnimator.start();
    }

    private float getVelocity() {
        float velocity = 0;
        if (velocityTracker != null) {
            // Units of 1000 give pixels per second; with no tracker, which is the case whenever
            // scrolling is off, the velocity stays 0.
            velocityTracker.computeCurrentVelocity(1000);//即屏幕上1s移动了多少像素
            velocity = velocityTracker.getXVelocity();
        }
        return velocity;
    }

    private void obtainVelocityTracker(MotionEvent event) {
        // Without the scroll attribute no tracker is created, so no motion samples are collected.
        if (!isScroll) {
            return;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    //已被选中的索引
    public int getSelectIndex() {
        return selectIndex;
    }

    //设置已被选中的索引
    public void setSelectIndex(int selectIndex) {
        // Redraws because the label loop compares each index against this value.
        this.selectIndex = selectIndex;
        invalidate();
    }


    /**
     * 设置x轴上的字段
     *
     * @param xValue
     */
    public void setxValue(List<String> xValue) {
        // Recomputes the left scroll bound but does not invalidate. Use the three-argument setValue
        // to redraw.
        this.xValue = xValue;
        // Before the first layout, getWidth() and xOri are 0, so the bound is just -interval * (n
        // - 1) until onLayout recomputes it.
        minXInit = getWidth() - (getWidth() - xOri) * 0.1f - interval * (xValue.size() - 1);
    }

    /**
     * 设置y轴上的数据
     *
     * @param yValue
     */
    public void setyValue(List<Integer> yValue) {
        // The new labels are drawn and used for vertical scaling right away, but xOri and yOri
        // keep their sizes from the last layout.
        this.yValue = yValue;
        invalidate();
    }

    /**
     * 设置y轴上的折线的点
     *
     * @param mvalue
     */
    public void setValue(List<Integer> mvalue) {
        // Stores the caller's list by reference and does not redraw; call invalidate or use the
        // three-argument setValue.
        this.mvalue = mvalue;
    }

    public void setValuePr(List<Integer> mvaluepr) {
        this.mvaluepr = mvaluepr;
    }

    public void clear() {
        // Empties the stored lists in place, which are the caller's own list objects when they
        // were set through a setter; no redraw is requested.
        mvaluepr.clear();
        mvalue.clear();
    }

    public void setReduceY(int reduceY) {
        // Takes effect at the next draw; this call does not invalidate.
        this.reduceY = reduceY;
    }

    /**
     * 设置y轴上的折线的点
     *
     * @param mvalue
     */
    public void setValue(List<Integer> mvalue, List<Integer> mvaluepr, List<String> xvalue) {
        this.mvalue = mvalue;
        this.mvaluepr = mvaluepr;
        this.xValue = xvalue;
        // Same bound as in onLayout, computed from the new x label count.
        minXInit = getWidth() - (getWidth() - xOri) * 0.1f - interval * (xValue.size() - 1);
        invalidate();
    }

    private Rect getTextBounds(String text, Paint paint) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect;
    }

    /**
     * dp转px
     *
     * @param dp
     * @return
     */
    private int dpToPx(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Rounds half away from zero. For example, 40dp at density 2.75 gives 110 + 0.5, which
        // truncates to 110.
        return (int) (dp * density + (dp >= 0 ? 1 : -1) * 0.5f);
    }

    /**
     * sp->px
     *
     * @param sp
     * @return
     */
    private int spToPx(int sp) {
        float fontScale = getContext().getResources().getDisplayMetrics().scaledDensity;
        // Uses scaledDensity, so the result follows the user's font scale. For example, 5sp at
        // scaledDensity 3 gives 15.5, which truncates to 15.
        return (int) (sp * fontScale + (sp >= 0 ? 1 : -1) * 0.5f);
    }

}
