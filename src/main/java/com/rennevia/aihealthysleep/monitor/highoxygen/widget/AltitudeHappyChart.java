/*
 * Draws a horizontally scrollable line chart of two integer series over labelled columns, with
 * horizontal gridlines taken from the y-scale list and one highlighted column. onLayout derives
 * the axis origin (xOri, yOri) and the scroll limits from label sizes, and onDraw paints the
 * background, then the grid and labels through drawXY, then both series. Touch drags move xInit,
 * the x of the first column, between minXInit and maxXInit. On release an optional fling animates
 * xInit further, and the tap picks the nearest column as index. Data lists come in through setters
 * and are kept by reference; with isWords set, index also selects the HighOxygenData record whose
 * place and mode appear under the chosen column.
 */
package com.rennevia.aihealthysleep.monitor.highoxygen.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.db.bean.HighOxygenData;

import java.util.ArrayList;
import java.util.List;

public class AltitudeHappyChart extends View {

    Context mcontext;
    private int width;
    private int height;
    private int xOri;
    private int yOri;
    private Paint xyPaint, selectPaint;
    private Paint endPaint;
    private Paint yTextPaint;
    private Paint xyTextPaint;
    private Paint localeTextPaint;
    private Paint linePaint;
    private Paint spotPaint;
    private int xylinecolor = 0xFFE2E2E2;
    private int selectcolor = 0xFFC41313;
    private int xylinewidth = 1;
    /**
     * Field initializers run after the View superconstructor, so getContext() is already set for
     * these dp and sp conversions.
     */
    private int linewidth = dpToPx(1);//线宽
    private int xytextcolor = 0xffe5e5e5;
    private int ytextcolor = 0xff000000;
    private int xytextsize = spToPx(5);
    private int textsize = spToPx(12);
    private int linecolor = 0xFF0095B6;//折线颜色
    private int Prlinecolor = 0xFFDC4B3E;//脉搏线
    private int interval = dpToPx(40);
    private int bgcolor = 0xFFFFFFFF;

    private int textcolor = 0xff000000;
    private Rect xValueRect;
    private int Areacolor = 0xFFF6F4FF;
    private boolean isScroll = false;
    private boolean isWords = false;

    private float xInit = 0;//第一个点的x坐标
    /**
     * Bounds for xInit: maxXInit puts the first column one interval right of the y axis, and
     * minXInit puts the last column 90% of the way across the plot area.
     */
    private float maxXInit;
    private float minXInit;
    private float startX;
    private VelocityTracker velocityTracker;

    private List<String> xValue = new ArrayList<>();
    private List<Integer> yValue = new ArrayList<>();
    private List<Integer> mvalue = new ArrayList<>();
    private List<Integer> mvaluepr = new ArrayList<>();
    private int selectIndex = 1;
    /**
     * Offset subtracted from both the data values and the top of the y scale before scaling, so
     * the plotted span runs from reduceY to the top label rather than from 0.
     */
    private int reduceY = 0;

    private Bitmap modeBitmap = null;
    Paint AreaPaint;
    /**
     * Holds the offset, capped first pulse value from the most recent draw.
     */
    int Pr = 0;

    /**
     * Per-column records; the entry at index supplies the place text and mode icon in the isWords
     * layout.
     */
    List<HighOxygenData> mHighOxygenData = new ArrayList<>();
    /**
     * Chains down to the three-argument constructor, which reads attributes and builds the paints;
     * the paints are then rebuilt here from the same fields.
     */
    public AltitudeHappyChart(Context context) {
        this(context, null);
        initPaint();
        mcontext = context;
    }

    public AltitudeHappyChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initPaint();
        mcontext = context;

    }

    public AltitudeHappyChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mcontext = context;
        // Attributes must be read before initPaint, since the paints copy the colors and sizes
        // that init may override.
        init(context, attrs, defStyleAttr);
        initPaint();
    }


    private void initPaint() {
        //xy轴
        xyPaint = new Paint();
        xyPaint.setAntiAlias(true);
        xyPaint.setStrokeWidth(xylinewidth);
        xyPaint.setStrokeCap(Paint.Cap.ROUND);
        xyPaint.setColor(xylinecolor);

        selectPaint = new Paint();
        selectPaint.setAntiAlias(true);
        selectPaint.setStrokeWidth(xylinewidth);
        selectPaint.setStrokeCap(Paint.Cap.ROUND);
        selectPaint.setColor(selectcolor);

        endPaint = new Paint();
        endPaint.setStrokeWidth(3);
        endPaint.setStrokeCap(Paint.Cap.ROUND);
        endPaint.setColor(xylinecolor);

        //y轴刻度画笔
        yTextPaint = new Paint();
        yTextPaint.setAntiAlias(true);
        yTextPaint.setTextSize(xytextsize);
        yTextPaint.setStrokeCap(Paint.Cap.ROUND);
        yTextPaint.setColor(ytextcolor);

        //xy交叉刻度画笔
        xyTextPaint = new Paint();
        xyTextPaint.setAntiAlias(true);
        xyTextPaint.setTextSize(xytextsize);
        xyTextPaint.setStrokeCap(Paint.Cap.ROUND);
        xyTextPaint.setColor(xytextcolor);

        localeTextPaint = new Paint();
        localeTextPaint.setAntiAlias(true);
        localeTextPaint.setTextSize(textsize);
        localeTextPaint.setStrokeCap(Paint.Cap.ROUND);
        localeTextPaint.setColor(textcolor);

        //折线
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(linewidth);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setColor(linecolor);
        linePaint.setStyle(Paint.Style.STROKE);

        spotPaint = new Paint();
        spotPaint.setAntiAlias(true);
        spotPaint.setStrokeWidth(linewidth);
        spotPaint.setStrokeCap(Paint.Cap.ROUND);
        spotPaint.setColor(linecolor);
        spotPaint.setStyle(Paint.Style.FILL);

        AreaPaint = new Paint();
        AreaPaint.setColor(Areacolor);

    }


    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Case values are positions within R.styleable.chartView, and positions 3, 4 and 6 are not
        // read. The dimension defaults go through COMPLEX_UNIT_PX, which returns them unchanged,
        // so they stay in pixels.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.chartView, defStyleAttr, 0);
        int n = ta.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = ta.getIndex(i);
            // 按 chartView 属性下标读取
            switch (attr) {
                case 0:
                    Prlinecolor = ta.getColor(attr, Prlinecolor);
                    break;
                case 1:
                    Areacolor = ta.getColor(attr, Areacolor);
                    break;
                case 2:
                    bgcolor = ta.getColor(attr, bgcolor);
                    break;
                case 5:
                    isScroll = ta.getBoolean(attr, isScroll);
                    break;
                case 7:
                    isWords = ta.getBoolean(attr, isWords);
                    break;
                case 8:
                    linecolor = ta.getColor(attr, linecolor);
                    break;
                case 9:
                    xylinecolor = ta.getColor(attr, xylinecolor);
                    break;
                case 10:
                    xylinewidth = (int) ta.getDimension(attr, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, xylinewidth, getResources().getDisplayMetrics()));
                    break;
                case 11:
                    xytextcolor = ta.getColor(attr, xytextcolor);
                    break;
                case 12:
                    xytextsize = (int) ta.getDimension(attr, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, xytextsize, getResources().getDisplayMetrics()));
                    break;
                default:
                    break;
            }
        }
        ta.recycle();
    }

    /**
     * 初始化边距，xy轴原点坐标，最大最小滚动
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Layout values are recomputed only when the bounds change. Data set after the first
        // layout keeps the old axis origin until the next bounds change; setxValue and the
        // three-argument setValue recompute the left scroll limit.
        if (changed) {
            // Reserves 20dp on the right; width is the right end used for the x axis line and the
            // scroll limits, not the view width.
            width = getWidth() - dpToPx(20);   //增加padding
            height = getHeight();
            int vMax = 0;
            Rect tempRect = null;
            Rect text = getTextBounds("000", xyTextPaint);
            // vMax starts at the width of "000", so the label column is never narrower than three
            // digits.
            vMax = text.width();

            for (int i = 0; i < this.yValue.size(); ++i) {
                tempRect = getTextBounds(this.yValue.get(i) + "", xyTextPaint);
                if (tempRect.width() > vMax) {
                    vMax = tempRect.width();
                }
            }
            int yTextPadding = dpToPx(2);               //文字与坐标轴间距
            int xTextPadding = dpToPx(3);

            // xOri is the x of the y axis: the widest y label plus 2dp on each side plus the line
            // width. Example: labels 30px wide, 2dp = 6px and width 1 give 43.
            xOri = (int) (vMax + yTextPadding + yTextPadding + xylinewidth);

            text = getTextBounds("000", xyTextPaint);
            int hMax = text.height();
            xValueRect = text;
            for (int i = 0; i < xValue.size(); i++) {
                tempRect = getTextBounds(xValue.get(i) + "", xyTextPaint);
                if (tempRect.height() > hMax) {
                    hMax = tempRect.height();
                }
                if (tempRect.width() > xValueRect.width()) {
                    xValueRect = tempRect;
                }
            }


            // yOri leaves room below the axis for one row of x labels; with isWords, 48dp more is
            // kept for the place row and mode icon under the selected column.
            if (isWords) {  //是否开启地址显示
                yOri = (int) (height - yTextPadding - hMax - xTextPadding - xylinewidth) - dpToPx(48);
            } else {
                yOri = (int) (height - yTextPadding - hMax - xTextPadding - xylinewidth) - dpToPx(5);
            }

            // Starts scrolled fully right, with the first column one interval right of the axis.
            xInit = interval + xOri;
            maxXInit = xInit;
            // Example: width 1000, xOri 40, interval 120 and 20 labels give 1000 - 96 - 2280 =
            // -1376, which puts the last column at -1376 + 2280 = 904. With few labels this can
            // exceed maxXInit, but onTouchEvent then does not drag.
            minXInit = width - (width - xOri) * 0.1f - interval * (xValue.size() - 1);

        }
        super.onLayout(changed, left, top, right, bottom);
    }


    /**
     * 绘制背景、坐标轴和折线
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Order matters: background first, grid and labels next, series on top.
        canvas.drawColor(bgcolor);
        drawXY(canvas);
        drawBrokenLineAndPoint(canvas);

    }


    private void drawBrokenLineAndPoint(Canvas canvas) {
        // With no column labels neither series is drawn, even when values are set.
        if (xValue.size() <= 0) {
            return;
        }

        drawBrokenLine(canvas);
        // The pulse series is drawn second, so it sits above the main series where they overlap.
        drawBrokenPRLine(canvas);
    }


    private void drawBrokenPRLine(Canvas canvas) {
        if (mvaluepr == null || mvaluepr.size() == 0) {
            return;
        }

        // linePaint and spotPaint are shared by both series, so the color is set again before each
        // one.
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Prlinecolor);
        spotPaint.setColor(Prlinecolor);
        Path path = new Path();
        // Values above 210 are drawn at 210. For the first point the cap applies to the value
        // after reduceY is subtracted; for later points it applies to the raw value.
        Pr = mvaluepr.get(0) - reduceY;
        if (Pr > 210) Pr = 210;
        float startX = xInit + interval * 0;
        // Same mapping as drawBrokenLine, and it needs yValue to be non-empty because its last
        // entry is the top of the scale.
        float startY = yOri - (0.9f * yOri * Pr / (yValue.get(yValue.size() - 1) - reduceY));
        path.moveTo(startX, startY);
        canvas.drawCircle(startX, startY, 6, spotPaint);

        float x = 0, y = 0;
        for (int i = 1; i < mvaluepr.size(); i++) {
            // Point i sits i intervals right of xInit, matching column i in drawXY.
            x = xInit + (interval / 1) * i;

            if (mvaluepr.get(i) > 210) {
                y = yOri - (0.9f * yOri * (210 - reduceY) / (yValue.get(yValue.size() - 1) - reduceY));
            } else {
                y = yOri - (0.9f * yOri * (mvaluepr.get(i) - reduceY) / (yValue.get(yValue.size() - 1) - reduceY));
            }

            path.lineTo(x, y);
            canvas.drawCircle(x, y, 6, spotPaint);
        }
        // The path is stroked after the dots, so the line is drawn over them.
        canvas.drawPath(path, linePaint);
    }

    private void drawBrokenLine(Canvas canvas) {
        if (mvalue == null || mvalue.size() == 0) {
            return;
        }

        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(linecolor);
        spotPaint.setColor(linecolor);
        Path path = new Path();

        float startX = xInit + interval * 0;
        // Maps a value to y as (v - reduceY) / (top - reduceY) of 90% of yOri above the axis,
        // where top is the last yValue. Example: yOri 500, reduceY 0 and top 100 give v 50 at 500
        // - 450 * 0.5 = 275, and v 100 at 50, the top gridline.
        float startY = yOri - (0.9f * yOri * (mvalue.get(0) - reduceY)) / (yValue.get(yValue.size() - 1) - reduceY);
        path.moveTo(startX, startY);
        // Dots have a fixed 6px radius that is not scaled by density.
        canvas.drawCircle(startX, startY, 6, spotPaint);

        float x = 0, y = 0;
        for (int i = 1; i < mvalue.size(); i++) {
            x = xInit + (interval / 1) * i;
            y = yOri - (0.9f * yOri * (mvalue.get(i) - reduceY)) / (yValue.get(yValue.size() - 1) - reduceY);

            path.lineTo(x, y);
            canvas.drawCircle(x, y, 6, spotPaint);
        }
        canvas.drawPath(path, linePaint);
    }

    int index;

    /**
     * Sets the selected column and replaces the record list with the given records. No redraw is
     * requested, so the change shows on the next draw.
     */
    public void setEndData(int number, List<HighOxygenData> highOxygenData) {
        index = number;
        mHighOxygenData.clear();
        mHighOxygenData.addAll(highOxygenData);
    }

    private void drawXY(Canvas canvas) {
        int xLength = getRight();//x轴长度
        // Gridline spacing splits 90% of yOri into yValue.size() - 1 gaps, truncated to whole
        // pixels. Example: yOri 500 with 6 labels gives 90, with lines at 500, 410, 320, 230, 140
        // and 50.
        int perYValue = (int) (0.9f * yOri / (yValue.size() - 1));

        Rect tempRect = null;

        // Shades from the top gridline down to the axis; the right edge xOri + getRight() reaches
        // past the view and is clipped.
        Rect fillRect = new Rect(xOri, yOri - ((yValue.size() - 1) * perYValue), xOri + xLength, yOri);
        canvas.drawRect(fillRect, AreaPaint);
        //绘制X半轴
        canvas.save();
        for (int i = 0; i < yValue.size(); i++) {
            if (i != yValue.size() - 1) {
                canvas.drawLine(xOri, yOri - perYValue * i + xylinewidth / 2, xOri + xLength, yOri - perYValue * i + xylinewidth / 2, xyPaint);
            } else {
                // The top gridline uses endPaint, which is 3px wide and not antialiased.
                canvas.drawLine(xOri, yOri - perYValue * i + xylinewidth / 2, xOri + xLength, yOri - perYValue * i + xylinewidth / 2, endPaint);
            }

            //y轴刻度文字
            String text = yValue.get(i) + "";
            tempRect = getTextBounds(text, yTextPaint);
            int textW = tempRect.width();
            int testH = tempRect.height();
            // Labels are right-aligned 2dp left of the axis and lowered by half their height, so
            // they center on their gridline.
            canvas.drawText(text, 0, text.length(), xOri - xylinewidth - dpToPx(2) - textW, yOri - perYValue * i + testH / 2, yTextPaint);
        }
        //绘制xy轴相交刻度
        canvas.drawLine(xOri, yOri + xylinewidth / 2, width, yOri + xylinewidth / 2, xyPaint);
        xyPaint.setStyle(Paint.Style.STROKE);
        //绘制y半轴
        for (int i = 0; i < xValue.size(); i++) {
            float x = xInit + i * interval;
            // Columns scrolled left of the y axis are skipped; those past the right edge are still
            // drawn and clipped.
            if (x >= xOri) {
                //绘制X轴刻度

                xyTextPaint.setColor(xytextcolor);


                // 判断 地址显示
                if (isWords && index == i) {
                    // Selected column in isWords mode: the label uses the larger localeTextPaint,
                    // the marker line reaches 15dp above the top gridline, and a second row shows
                    // city(district), or a placeholder when city is null.
                    String xValuePos = xValue.get(i) + "m";
                    Rect value = getTextBounds(xValuePos, localeTextPaint);
                    canvas.drawText(xValuePos, 0, xValuePos.length(), x - value.width() / 2, yOri + xylinewidth + dpToPx(7) + value.height(), localeTextPaint);
                    canvas.drawLine(x, yOri, x, yOri - (((yValue.size() - 1) * perYValue) + xylinewidth / 2 + dpToPx(15)), selectPaint);

                    String ss ;
                    if (mHighOxygenData.get(index).city == null) {
                        ss = "...(...)";
                    } else {
                        ss = mHighOxygenData.get(index).city + "(" + mHighOxygenData.get(index).district + ")";
                    }
                    Rect value1 = getTextBounds(ss, localeTextPaint);
                    canvas.drawText(ss, 0, ss.length(), x - value1.width() / 2, yOri + xylinewidth + dpToPx(22) + value1.height(), localeTextPaint);

                    // 训练模式图标
                    if (mHighOxygenData.get(index).trainingMode == 1) {
                        // Modes 1 and 2 pick different icons, and other values show none. The
                        // icon's top is the place row's baseline, so it sits just under that text.
                        modeBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.huxixunlian);
                        canvas.drawBitmap(modeBitmap, x - value1.width() / 2, yOri + xylinewidth + dpToPx(22) + value1.height(), localeTextPaint);
                    } else if (mHighOxygenData.get(index).trainingMode == 2) {
                        modeBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.huxiceliang);
                        canvas.drawBitmap(modeBitmap, x - value1.width() / 2, yOri + xylinewidth + dpToPx(22) + value1.height(), localeTextPaint);
                    }

                } else {
                    // Other columns, and every column when isWords is off: a small label with an
                    // "m" suffix and a grid line from the axis up to the top gridline.
                    String xValuePos = xValue.get(i) + "m";
                    Rect value = getTextBounds(xValuePos, xyTextPaint);
                    canvas.drawText(xValuePos, 0, xValuePos.length(), x  - value.width() / 2, yOri + xylinewidth + dpToPx(7) + value.height(), xyTextPaint);
                    //Y轴显示直线
                    if (index == i) {
                        // Without isWords, the selected column's line uses selectPaint and starts
                        // 7dp below the axis.
                        canvas.drawLine(x, yOri + dpToPx(7), x, yOri - (((yValue.size() - 1) * perYValue) + xylinewidth / 2 ), selectPaint);
                    } else {
                        canvas.drawLine(x, yOri, x, yOri - (((yValue.size() - 1) * perYValue) + xylinewidth / 2), xyPaint);
                    }
                }


            }
        }

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While a fling runs, touches go to View's default handling and do not drag.
        if (isScrolling) {
            return super.onTouchEvent(event);
        } else {
            // Stops the parent from intercepting while this view handles the gesture; the block is
            // released on up or cancel.
            getParent().requestDisallowInterceptTouchEvent(true);
            obtainVelocityTracker(event);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startX = event.getX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Drags only when the columns (interval times count) are wider than the plot
                    // area, width - xOri; otherwise xInit stays put.
                    if (interval * xValue.size() > width - xOri) {
                        // dx is measured from the previous event, not from the down point, and the
                        // sum is clamped to minXInit..maxXInit.
                        float dx = event.getX() - startX;
                        startX = event.getX();
                        if (xInit + dx < minXInit) {
                            xInit = minXInit;
                        } else if (xInit + dx > maxXInit) {
                            xInit = maxXInit;
                        } else {
                            xInit = xInit + dx;
                        }

                        invalidate();
                    }

                    break;
                case MotionEvent.ACTION_UP:
                    // On release the fling starts first and the tap then selects the column under
                    // the finger, so a drag also ends by selecting a column.
                    scrollAfterActionUp();
                    clickAction(event);//点击选中x轴刻度
                    getParent().requestDisallowInterceptTouchEvent(false);
                    recycleVelocityTracker();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    getParent().requestDisallowInterceptTouchEvent(false);
                    recycleVelocityTracker();
                    break;

            }

        }
        return false;
    }

    private void clickAction(MotionEvent event) {
        if (xValue == null || xValue.size() <= 0) {
            return;
        }
        float x = event.getX();
        // t is the position in column units from the first column. Example: xInit 160, interval
        // 120 and x 400 give t 2, so index 2. A t at or below 0.5 picks 0, and a t at or beyond
        // size - 0.5 picks the last column.
        float t = (x - xInit) / interval;
        if (t <= 0.5d) {
            index = 0;
        } else if (t >= xValue.size() - 0.5d) {
            index = xValue.size() - 1;
        } else {
            index = Math.round(t);
        }

        invalidate();


    }

    private boolean isScrolling = false;

    private void scrollAfterActionUp() {
        if (!isScroll) {
            return;
        }
        // Velocity is in px per second; positive means the finger moved right.
        final float velocity = getVelocity();
        float instance = maxXInit - minXInit;

        // Below 10000 px/s, the fling distance is that fraction of the full scroll range; at or
        // above it, the distance is the full range. Duration scales the same way, up to 1000 ms.
        // Example: a range of 1376 and -5000 px/s give 688 px over 500 ms toward minXInit.
        if (Math.abs(velocity) < 10000f) {
            instance = (maxXInit - minXInit) * Math.abs(velocity) / 10000f;
        }
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, instance);
        valueAnimator.setDuration((long) (instance / (maxXInit - minXInit) * 1000));
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private float lastVa = 0;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is the total distance so far; only its change since the
                // last frame is added to xInit. The result is clamped to the scroll limits.
                float total = (float) animation.getAnimatedValue();
                float va = total - lastVa;
                lastVa = total;
                // Negative velocity moves the columns left toward minXInit, and positive velocity
                // moves them right toward maxXInit. Once the limit is reached, further frames add
                // nothing.
                if (velocity < 0 && xInit > minXInit) {
                    if (xInit - va <= minXInit) {
                        xInit = minXInit;
                    } else {
                        xInit = xInit - va;
                    }
                } else if (velocity > 0 && xInit < maxXInit) {
                    if (xInit + va >= maxXInit) {
                        xInit = maxXInit;
                    } else {
                        xInit = xInit + va;
                    }
                }
                invalidate();
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // isScrolling blocks dragging for the length of the animation.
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

    /**
     * 计算X轴抬起时的瞬时速度
     */
    private float getVelocity() {
        // A tracker exists only when isScroll is set; otherwise 0 is returned, which gives a
        // zero-length fling that moves nothing.
        if (velocityTracker != null) {
            velocityTracker.computeCurrentVelocity(1000);
            return velocityTracker.getXVelocity();
        }
        return 0;
    }

    /**
     * 根据滑动事件动态分配VelocityTracker
     */
    private void obtainVelocityTracker(MotionEvent event) {
        // Velocity is tracked only when fling scrolling is enabled by the styled attribute.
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
            // The field is nulled after recycling, so the next gesture obtains a new tracker.
            velocityTracker.recycle();
            velocityTracker = null;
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
     * The list is kept by reference and no redraw is requested. The left scroll limit is
     * recomputed for the new label count.
     */
    public void setxValue(List<String> xValue) {
        this.xValue = xValue;
        minXInit = width - (width - xOri) * 0.1f - interval * (xValue.size() - 1);
    }

    public void setyValue(List<Integer> yValue) {
        this.yValue = yValue;
        invalidate();
    }

    public void setValue(List<Integer> value) {
        // Kept by reference and not redrawn here; clear() later empties this same list.
        this.mvalue = value;

    }

    public void setValuePr(List<Integer> value) {
        this.mvaluepr = value;
    }

    public void clear() {
        // Empties both series lists in place; because the setters keep references, the caller's
        // lists are emptied too.
        mvaluepr.clear();
        mvalue.clear();
        invalidate();
    }

    public void setReduceY(int index) {
        // Takes effect on the next draw, since no redraw is requested. Example: reduceY 50 with
        // top 150 maps 100 to halfway up the scaled span.
        this.reduceY = index;
    }


    public void setValue(List<Integer> value, List<String> xValue, List<Integer> yvalue) {
        this.mvalue = value;
        this.xValue = xValue;
        this.yValue = yvalue;
        // Uses width and xOri from the last layout.
        minXInit = width - (width - xOri) * 0.1f - interval * (xValue.size() - 1);
        invalidate();
    }

    private Rect getTextBounds(String text, Paint p) {
        Rect result = new Rect();
        p.getTextBounds(text, 0, text.length(), result);
        return result;
    }

    /**
     * 这里获取手机当前的密度
     * 根据手机密度将dp转化成相应的像素
     */
    private int dpToPx(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Rounds half away from zero. Example: 5dp at density 2.75 gives 13.75 + 0.5 = 14.25,
        // truncated to 14.
        int px = (int) (dp * density + (dp >= 0 ? 1 : -1) * 0.5f);
        return px;
    }

    private int spToPx(int sp) {
        float fontScale = getContext().getResources().getDisplayMetrics().scaledDensity;
        // Same rounding with scaledDensity, so text sizes follow the user's font size setting.
        int px = (int) (sp * fontScale + (sp >= 0 ? 1 : -1) * 0.5f);
        return px;
    }

}
