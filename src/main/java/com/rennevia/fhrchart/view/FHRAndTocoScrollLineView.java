/*
 * Collects FHR samples, plus TOCO samples when isHaveToco() is true, and draws them as lines on a
 * chart that grows one minute wider at a time. At 60 samples per minute, startTime counts the
 * minutes the canvas covers. When the FHR list reaches startTime * 60, startTime rises,
 * requestLayout remeasures the width as the base width plus getWaveWidth(), and any
 * FullScrollListener is told. Non-zero FHR values are summed for getAverage. onDraw overlays
 * minute labels, fetal-movement records, auto records and wake-up records that the caller
 * supplies.
 */
package com.rennevia.fhrchart.view;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.animation.LinearInterpolator;

import com.rennevia.fhrchart.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description: 滚动曲线</p>
 */
public class FHRAndTocoScrollLineView extends FHRAndTocoChartView {

    public static final String TAG = "Terry.SLV";

    /**
     * Samples per minute. Every minute threshold in this class is a multiple of it.
     */
    private static final int ONE_MINUTE_DATA_COUNT = 60;
    private static final float OVERTIME = 0.5f;

    private static final int DATA_LINE_COLOR = Color
            .parseColor("#6d696a");
    private static final int MINUTE_TEXT_COLOR = Color
            .parseColor("#333333");
    private static final int MINUTE_FHR_COLOR = Color
            .parseColor("#333333");
    private static final int MINUTE_TEXT_COLOR_AUTO = Color
            .parseColor("#83D279");
    /**
     * sum and RMSCount only ever grow together for non-zero FHR samples in addData(int, int).
     * clean and restView reset them.
     */
    private int average = 0;
    private double sum = 0;
    private int RMSCount = 0;

    private Paint textPaint;
    /**
     * 数据线Paint
     */
    private Paint dataLinePaint;
    private Paint dataLinePaintAuto;
    /**
     * 数据点集合
     */
    private List<Integer> list;
    /**
     * TOCO数据集合
     */
    private ArrayList<Integer> tocoList;
    private ArrayList<FetalRecords> fetalList;
    private ArrayList<FetalRecords> fetalListAuto;
    private ArrayList<FetalRecords> wakeUpList;
    /**
     * Passed to drawFetalMove on each draw. Only notnotify(list, interval) sets it.
     */
    public int MoveInterval = 0;

    /**
     * The canvas widens only while startTime exceeds mStartScrollTime, so with both at 3 the extra
     * width starts at zero.
     */
    private int mStartScrollTime = 3;
    private int mIntervalTime = 1;
    private int startTime = 3;

    private FullScrollListener mFullScrollListener;
    private boolean isAutoResetOneMinute = true;
    private int mAutoResetCount = 0;
    /**
     * Separate from startTime: this offset only feeds drawMinutes and drawFetalMove, and only
     * setStartTime changes it.
     */
    private int StartTime = 0;

    public FHRAndTocoScrollLineView(Context context) {
        super(context);
    }

    /**
     * Goes through the constructor below, so the line colour, line width and text colour styled
     * in a layout are read.
     */
    public FHRAndTocoScrollLineView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.adChartViewStyle);
    }

    public FHRAndTocoScrollLineView(Context context, AttributeSet attrs,
                                    int defStyleAttributes) {
        super(context, attrs, defStyleAttributes);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.FHRAndTocoChartLineView, defStyleAttributes, 0);
        int mDataLineColor = a.getColor(R.styleable.FHRAndTocoChartLineView_adDataLineColor,
                DATA_LINE_COLOR);
        float mDataLineWidth = a.getDimension(
                R.styleable.FHRAndTocoChartLineView_adDataLineWidth,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                        getDisplayMetrics()));
        int textColor = a.getColor(R.styleable.FHRAndTocoChartLineView_adMinuteTextColor,
                MINUTE_TEXT_COLOR);
        a.recycle();

        // These paints already exist because init_ created them.
        dataLinePaint.setColor(mDataLineColor);
        dataLinePaint.setStrokeWidth(mDataLineWidth);
        textPaint.setColor(textColor);
    }

    @Override
    protected void init_() {
        super.init_();

        DisplayMetrics mDisplayMetrics = getDisplayMetrics();

        dataLinePaint = new Paint();
        dataLinePaintAuto = new Paint();
        dataLinePaint.setAntiAlias(true);
        dataLinePaintAuto.setAntiAlias(true);

        // The copy is taken right after anti-aliasing is enabled, so textPaint gets none of the
        // line colour or width set below.
        textPaint = new Paint(dataLinePaint);

        textPaint.setColor(MINUTE_TEXT_COLOR);
        textPaint.setTextSize(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 10, mDisplayMetrics));
        dataLinePaint.setStrokeWidth(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1, mDisplayMetrics));
        dataLinePaintAuto.setStrokeWidth(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1, mDisplayMetrics));
        dataLinePaint.setColor(DATA_LINE_COLOR);
        dataLinePaintAuto.setColor(MINUTE_TEXT_COLOR_AUTO);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores both measure specs. The height comes from the base width, and only the width
        // gains the wave width.
        int width = super.getViewWidth();
        int height = getHeight(width);
        setMeasuredDimension((int) getWaveWidth() + width, height);
        Log.w(TAG,
                String.format("--onMeasure ---- width = %d,height = %d", width,
                        height));
    }

    @Override
    protected int getBaseViewWidth() {
        // Hands the parent the width without the minute extension, while getViewWidth includes it.
        return super.getViewWidth();
    }

    @Override
    public int getViewWidth() {
        return (int) (getWaveWidth() + super.getViewWidth());
    }

    public float getWaveWidth() {
        // Three horizontal units per extra minute, so startTime 5 with mStartScrollTime 3 gives 6
        // * minHorizontal. The result is zero if mStartScrollTime exceeds startTime.
        return Math.max(0, startTime - mStartScrollTime) * minHorizontal * 3;
    }

    @Override
    public int getVerticalLineNumber() {
        // Adds three vertical lines per extra minute, matching the three horizontal units per
        // minute in getWaveWidth.
        return mHorzontalCount + Math.max(0, startTime - mStartScrollTime) * 3;
    }

    /**
     * 监听是否画布拉宽
     *
     * @param listener
     */
    public void setFullScrollListener(FullScrollListener listener) {
        mFullScrollListener = listener;
    }

    /**
     * 设置开始自动滚动的阈值（分钟）
     *
     * @param time
     */
    public void setStartScrollTime(int time) {
        // Takes effect at the next measure, since this setter does not request a layout.
        mStartScrollTime = time;
    }

    /**
     * 设置自动滚动时间（分钟）
     *
     * @param interval
     */
    public void setIntervalTime(int interval) {
        // Sets len in scrollAnimation as interval * 60 samples.
        mIntervalTime = interval;
    }

    /**
     * 添加数据点
     *
     * @param fhr
     */
    public void addData(int fhr) {
        // Records a TOCO value of 0 alongside the FHR sample.
        addData(fhr, 0);
    }

    public void addData(List<Integer> fhr, ArrayList<Integer> toco) {
        // The lists are stored as given, so later calls to addData(int, int) append to the
        // caller's objects. sum, RMSCount and startTime are left unchanged.
        this.list = fhr;
        this.tocoList = toco;
        requestLayout();
        invalidate();
    }

    /**
     * 添加数据点
     *
     * @param fhr
     * @param toco
     */
    public void addData(int fhr, int toco) {
        if (list == null) {
            list = new ArrayList<Integer>();
        }
        // A TOCO list is created only when TOCO is enabled. Otherwise toco values are dropped.
        if (isHaveToco() && tocoList == null) {
            tocoList = new ArrayList<Integer>();
        }

        list.add(fhr);
        if (tocoList != null) {
            tocoList.add(toco);
        }

        // Zero readings are left out of the average.
        if (fhr != 0) {
            sum += fhr;
            ++RMSCount;
        }

        // The check fires once per minute. At 180 samples startTime goes from 3 to 4, the
        // canvas widens and the listener is told.
        if (list.size() >= startTime * ONE_MINUTE_DATA_COUNT) {
            startTime++;
            requestLayout();
            if (mFullScrollListener != null) {
                mFullScrollListener.onFullScroll();
            }
        }
        invalidate();
    }

    /**
     * 实时数据
     * @param newFhr
     * @param newToco
     * @param isNewPatient
     */
    public void refreshData(List<Integer> newFhr, List<Integer> newToco, boolean isNewPatient) {
        if (list == null) {
            list = new ArrayList<Integer>();
        }
        if (isHaveToco() && tocoList == null) {
            tocoList = new ArrayList<Integer>();
        }
        // A new patient replaces the stored samples. refreshData does not touch sum or RMSCount.
        if (isNewPatient) {
            list.clear();
            if (tocoList != null) {
                tocoList.clear();
            }
        }
        list.addAll(newFhr);
        if (tocoList != null) {
            tocoList.addAll(newToco);
        }
        if (isNewPatient) {
            // Minutes are rounded up: 150 samples gives 150 / 60 + 1 = 3, and 250 gives 5.
            // startTime is raised to that value but never lowered here. The listener is posted
            // with a 100 ms delay instead of being called directly.
            int tempTime = (list.size() / 60) + 1;
            if (tempTime >= startTime) {
                startTime = tempTime;
                requestLayout();
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mFullScrollListener != null) {
                            mFullScrollListener.onFullScroll();
                        }
                    }
                }, 100);
            }
        } else {
            // Appending moves the threshold at most one minute per call, just as addData(int, int)
            // does.
            int fhrSize = list.size();
            if (fhrSize >= startTime * 60) {
                startTime++;
                requestLayout();
                if (mFullScrollListener != null) {
                    mFullScrollListener.onFullScroll();
                }
            }
        }
        invalidate();
    }

    /**
     * 滚动数据
     */
    private void scrollAnimation() {
        // Animates an integer from len down to 1 over 400 ms, invalidating on each frame. With
        // mIntervalTime 1 that is 60 down to 1. The value 120 can occur only when len is at least
        // 120.
        final int len = ONE_MINUTE_DATA_COUNT * mIntervalTime;
        ValueAnimator scrollAnimation = new ValueAnimator();
        scrollAnimation.setDuration(400);
        scrollAnimation.setObjectValues(len, 1);
        scrollAnimation.setInterpolator(new LinearInterpolator());
        scrollAnimation.setEvaluator(new IntEvaluator());
        scrollAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            int tem = len - 1;

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int isRunning = (Integer) animator.getAnimatedValue();
                if (isRunning == 120) {
                    return;
                }

                tem = isRunning - 1;
                FHRAndTocoScrollLineView.this.invalidate();
            }
        });
        scrollAnimation.start();
    }

    private void clearFront() {
        int tem = ONE_MINUTE_DATA_COUNT * mIntervalTime;
        for (int i = 0; tem - i > 0; i++) {

        }
    }

    /**
     * 绘制胎动数据
     *
     * @param fetalRecords
     */
    public void notify(ArrayList<FetalRecords> fetalRecords) {
        // Swaps the list reference and redraws. The notnotify variants store the list without
        // invalidating, so it appears at the next draw.
        fetalList = fetalRecords;
        invalidate();
    }

    public void notnotify(ArrayList<FetalRecords> fetalRecords) {
        fetalList = fetalRecords;
    }

    public void notnotify(ArrayList<FetalRecords> fetalRecords, int interval) {
        fetalList = fetalRecords;
        MoveInterval = interval;
    }

    /**
     * Auto records are drawn with dataLinePaintAuto and an offset of 0.
     */
    public void notifyAuto(ArrayList<FetalRecords> fetalRecordAuto) {
        fetalListAuto = fetalRecordAuto;
        invalidate();
    }


    /**
     * 唤醒
     */
    public void wakeUp(ArrayList<FetalRecords> time) {
        wakeUpList = time;
        invalidate();
    }

    public int getAverage() {
        // Integer mean of the non-zero samples, for example 280 / 2 = 140. With no samples both
        // values are 0, and the cast of 0.0 / 0 gives 0.
        average = (int) (sum / RMSCount);
        return average;
    }

    /**
     * 修正
     *
     * @param first
     * @param end
     */
    public void fix(int first, int end) {
        // Walks back from end - 1 to first + 1, zeroing each sample that equals the one before it,
        // and stops at the first difference. For a tail of 130, 140, 140, 140 ending at end, two
        // values become 0 and the first 140 stays. Needs 0 <= first and end <= list.size().
        int num = 0;
        for (int i = end - 1; i > first; i--) {
            int i1 = list.get(i);
            int i2 = list.get(i - 1);

            if (i1 == i2) {
                list.set(i, 0);
                num++;
            } else {
                break;
            }
        }
        if (num > 0) {
            invalidate();
        }
    }

    /**
     * 清空缓存数据
     */
    public void clean() {
        // wakeUpList is not cleared here. Resetting startTime to 3 and requesting a layout shrinks
        // the width back to the base width.
        if (list != null) {
            list.clear();
        }
        if (tocoList != null) {
            tocoList.clear();
        }

        if (fetalList != null) {
            fetalList.clear();
        }
        if (fetalListAuto != null) {
            fetalListAuto.clear();
        }
        startTime = 3;
        sum = 0;
        average = 0;
        RMSCount = 0;
        requestLayout();
        invalidate();
    }

    private int getCurrentTime() {
        // Counts whole 120-sample blocks, so 250 samples gives 2.
        return list.size() / (ONE_MINUTE_DATA_COUNT * 2);
    }

    /**
     * 是否为空数据，可开始上传
     */
    public boolean isFirst() {
        if (list == null) {
            return true;
        }
        return list.size() == 0;
    }

    public List<Integer> getFhrData() {
        // Returns the stored list itself, so changes a caller makes show up in the chart.
        return list;
    }

    public List<Integer> getTocoData() {
        return tocoList;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draw order: base chart, minute labels offset by StartTime, the data lines, then the
        // three kinds of records, each drawn over what came before.
        super.onDraw(canvas);
        // 画分钟数
        drawMinutes(canvas, textPaint, StartTime);

        drawLineChar(canvas);

        drawFetalMove(canvas, dataLinePaint, fetalList, StartTime, MoveInterval);

        drawFetalMoveAuto(canvas, dataLinePaintAuto, fetalListAuto, 0);

        drawWakeUp(canvas, dataLinePaint, wakeUpList, 0);

    }

    public void setStartTime(int time) {
        StartTime = time;
    }

    /**
     * 是否超过30个数据点
     *
     * @return
     */
    public boolean getDataList() {
        if (list == null) {
            return false;
        }
        // True only with 31 or more samples.
        return list.size() > 30;
    }

    /**
     * 是否足够一分钟数据，可上传
     *
     * @return
     */
    public boolean isOneMinuteData() {
        if (list == null) {
            return false;
        }

        return list.size() >= ONE_MINUTE_DATA_COUNT;
    }

    private int canScrollCount() {
        // Sample count at which the minute threshold set by setStartTime is reached, for example 3
        // * 60 = 180.
        return mStartScrollTime * ONE_MINUTE_DATA_COUNT;
    }

    public boolean isLongerThanMinute(int minute) {
        if (list == null) {
            return false;
        }

        return list.size() >= (minute * ONE_MINUTE_DATA_COUNT);
    }

    public boolean isOneMinuteDataAbnormal() {
        if (list == null) {
            return false;
        }

        // True only at exactly 60 samples where every one was zero when added through addData(int,
        // int).
        return list.size() == ONE_MINUTE_DATA_COUNT && sum == 0;
    }

    /**
     * 画曲线图
     */
    public void drawLineChar(Canvas canvas) {
        // Both lists share dataLinePaint. The boolean passed to the inherited drawLine is true for
        // FHR and false for TOCO.
        drawLine(canvas, dataLinePaint, list, true);
        drawLine(canvas, dataLinePaint, tocoList, false);
    }

    @Override
    protected Paint getTextPaint() {
        return textPaint;
    }

    @Override
    public void restView() {
        // Clears only the FHR list and its statistics. The TOCO list and startTime keep their
        // values.
        if (list != null) {
            list.clear();
            average = 0;
            RMSCount = 0;
            sum = 0;
        }
        scrollTo(0, getScrollY());
        invalidate();
    }
}
