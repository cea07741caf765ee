/*
 * Grows a scrolling line chart as samples arrive, holding a primary sample list and a secondary
 * one and drawing both through the base class's drawLine and drawLine_. Each time the primary list
 * reaches startTime*60 samples, startTime rises by one, requestLayout widens the view by
 * getWaveWidth and the FullScrollListener is told, so measuring, grid line count and data stay in
 * step. A running sum and count of nonzero primary samples give getAverage. clean resets data,
 * totals and width, while restView clears only the primary data and totals and scrolls back to the
 * start.
 */
package com.rennevia.aihealthysleep.monitor.highoxygen.widget.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;

import com.rennevia.aihealthysleep.R;
import com.rennevia.fhrchart.view.FullScrollListener;
import com.rennevia.help.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 单向绘制自增长的视图
 */
public class HighOxygenScrollLineView extends HighOxygenChartView {
    public static final String TAG = "Terry.SLV";
    private static final int DATA_LINE_COLOR = Color.parseColor("#6d696a");
    private static final int MINUTE_TEXT_COLOR = Color.parseColor("#34CE8E");
    private static final int MINUTE_TEXT_COLOR_AUTO = Color.parseColor("#83D279");
    private static final int MINUTE_TEXT_COLOR_ = Color.parseColor("#6453FF");
    private static final int START_SCROLL_TIME = 2;//超出指定时间就滚动
    private static final int INTERVAL_TIME = 1;//没滚动一次的时间间隔
    private static final float OVERTIME = 0.5f;
    private static final int ONE_MINUTE_DATA_COUNT = 60 * 1;
    private Paint dataLinePaint;
    private Paint textPaint;
    private Paint dataLinePaintAuto;
    private Paint dataLinePaint_;
    private ArrayList<Integer> list;
    private ArrayList<Integer> list_;
    private int average = 0;
    /**
     * Kept as a double so getAverage divides in floating point; only nonzero samples are added.
     */
    private double sum = 0;
    /**
     * Number of nonzero samples added to sum, used as the divisor in getAverage.
     */
    private int RMSCount = 0;
    private FullScrollListener mFullScrollListener;
    /**
     * mStartScrollTime is the minute count that fits without widening; getWaveWidth and
     * getVerticalLineNumber subtract it from startTime.
     */
    private int mStartScrollTime = START_SCROLL_TIME, mIntervalTime = INTERVAL_TIME;
    /**
     * Minute capacity, starting at 2, raised by one each time list reaches startTime*60
     * samples.
     */
    private int startTime = START_SCROLL_TIME;

    public HighOxygenScrollLineView(Context context) {
        super(context);
    }

    public HighOxygenScrollLineView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.adChartViewStyle);
    }

    public HighOxygenScrollLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FHRAndTocoChartLineView, defStyle, 0);
        // Absent attributes keep the colours and width init_ set.
        int color = a.getColor(0, dataLinePaint.getColor());
        float dimen = a.getDimension(1, dataLinePaint.getStrokeWidth());
        int color_text = a.getColor(3, textPaint.getColor());
        a.recycle();
        dataLinePaint.setColor(color);
        dataLinePaint.setStrokeWidth(dimen);
        textPaint.setColor(color_text);
    }

    @Override
    protected void init_() {
        super.init_();
        DisplayMetrics metrics = getDisplayMetrics();
        dataLinePaint = new Paint();
        dataLinePaintAuto = new Paint();
        dataLinePaint_ = new Paint();
        dataLinePaint.setAntiAlias(true);
        dataLinePaintAuto.setAntiAlias(true);
        dataLinePaint_.setAntiAlias(true);
        // textPaint copies dataLinePaint while that paint has only anti-aliasing set, so it does
        // not take the round cap, stroke width or colour set below.
        textPaint = new Paint(dataLinePaint);
        textPaint.setColor(DATA_LINE_COLOR);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10f, metrics));
        dataLinePaint.setStrokeCap(Paint.Cap.ROUND);
        dataLinePaint_.setStrokeCap(Paint.Cap.ROUND);
        dataLinePaint.setStrokeWidth((int) ScreenUtils.dpToPx(getContext(), 2f));
        dataLinePaint_.setStrokeWidth((int) ScreenUtils.dpToPx(getContext(), 2f));
        dataLinePaint.setColor(MINUTE_TEXT_COLOR);
        dataLinePaintAuto.setColor(MINUTE_TEXT_COLOR_AUTO);
        dataLinePaint_.setColor(MINUTE_TEXT_COLOR_);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is the base width plus the overflow from getWaveWidth, while height comes from
        // getHeight of the base width alone, so the chart keeps its height as it widens.
        int width = super.getViewWidth();
        int height = getHeight(width);
        setMeasuredDimension(width + (int) getWaveWidth(), height);
        Log.w(TAG, String.format("--onMeasure ---- width = %d,height = %d", width, height));
    }

    @Override
    protected  int getBaseViewWidth() {
        return super.getViewWidth();
    }

    @Override
    public int getViewWidth() {
        return (int) (getWaveWidth() + super.getViewWidth());
    }

    /**
     * Each minute past mStartScrollTime adds three minHorizontal units; with defaults, once 120
     * samples arrive startTime is 3 and the overflow is 3*minHorizontal.
     */
    public float getWaveWidth() {
        return (startTime - mStartScrollTime) * minHorizontal * 3;//视图超出屏幕部分的宽度
    }

    @Override
    public int getVerticalLineNumber() {
        // Adds three vertical lines per extra minute, matching the three units of width in
        // getWaveWidth.
        return mHorzontalCount + (startTime - mStartScrollTime) * 3;//测定页面竖线数量
    }


    public void setFullScrollListener(FullScrollListener l) {
        this.mFullScrollListener = l;
    }

    public void setStartScrollTime(int time) {
        mStartScrollTime = time;
    }

    public void setIntervalTime(int time) {
        mIntervalTime = time;
    }


    public void addData(int ri) {
        addData(ri, 0);
    }

    /**
     * Appends to the secondary list only; it never changes sum, RMSCount or startTime.
     */
    public void addData_(List<Integer> data) {
        if (list_ == null)
            list_ = new ArrayList<>();
        list_.addAll(data);
        invalidate();
    }

    /**
     * The view widens by one minute for each startTime*60 boundary the size reaches or passes.
     * Nonzero samples are added to sum and RMSCount, as in addData(int, int).
     */
    public void addData(List<Integer> data) {
        if (list == null)
            list = new ArrayList<>();
        list.addAll(data);
        for (int ri : data) {
            if (ri != 0) {
                sum += ri;
                RMSCount++;
            }
        }
        // A loop rather than a single check, because one batch can cross several boundaries: going
        // from 100 to 250 samples with startTime 2, it steps to 3, 4 and 5, since 250 reaches 120,
        // 180 and 240 but not 300, and it fires the listener three times.
        while (list.size() >= (startTime * 60)) {
            startTime += 1;
            requestLayout();
            if (mFullScrollListener != null)
                mFullScrollListener.onFullScroll();
        }
        invalidate();
    }

    public void addData(int ri, int type) {
        if (list == null)
            list = new ArrayList<>();
        list.add(ri);
        if (ri != 0) {
            sum += ri;
            RMSCount++;
        }
        // An exact-size check works here because samples arrive one at a time, so each boundary is
        // hit once; with startTime 2 the 120th sample raises it to 3.
        if (list.size() == (startTime * 60)) {
            startTime += 1;
            requestLayout();
            if (mFullScrollListener != null)
                mFullScrollListener.onFullScroll();
        }
        invalidate();
    }

    /**
     * Unlike the list version, this does not invalidate, so the point appears on the next redraw.
     */
    public void addData_(int data) {
        if (list_ == null)
            list_ = new ArrayList<>();
        list_.add(data);
    }

    private void clearFront() {
        int beClearCount = mIntervalTime * 60;
        for (int i = 0; beClearCount - i > 0; i++) {
        }
    }

    /**
     * Divides sum by RMSCount in floating point and truncates to int; with no nonzero samples,
     * 0.0/0 is NaN and the cast gives 0. Samples 96, 0 and 98 give 194/2 = 97.
     */
    public int getAverage() {
        average = (int) (sum / RMSCount);
        return average;
    }

    /**
     * Walks back from end-1 to start+1, zeroing each sample equal to its predecessor and stopping
     * at the first change, so a trailing run of repeats keeps only its first value and index start
     * is never touched. Walking backwards means each comparison sees the predecessor before it can
     * be zeroed. For [5, 7, 7, 7] with start 0 and end 4 the list becomes [5, 7, 0, 0]; list must
     * be non-null and end at most list.size().
     */
    public void fix(int start, int end) {
        int changeCount = 0;
        for (int i = end - 1; i > start; i--) {
            int ri = list.get(i);
            int ri_last = list.get(i - 1);
            if (ri != ri_last) break;
            else {
                list.set(i, 0);
                changeCount++;
            }
        }
        if (changeCount > 0) invalidate();
    }

    /**
     * Resets everything addData builds up, startTime included, and requests layout so the width
     * shrinks back to the base width.
     */
    public void clean() {
        if (list != null)
            list.clear();
        if (list_ != null)
            list_.clear();
        startTime = START_SCROLL_TIME;
        sum = 0;
        average = 0;
        RMSCount = 0;
        requestLayout();
        invalidate();
    }

    /**
     * Integer division by 120, e.g. 250 samples give 2.
     */
    private int getCurrentTime() {
        return list.size() / 120;
    }

    public boolean isFirst() {
        return list == null ? true : list.size() == 0;
    }

    public List<Integer> getData() {
        return list;
    }

    public List<Integer> getData_() {
        return list_;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLineChar(canvas);
    }


    /**
     * True once the primary list holds more than 30 samples; false when it is null.
     */
    public boolean getDataList(){

        if(null == list) return false;

        if(list.size() > 30.0f) {

            return true;

        }
        else
            return false;

    }

    public boolean isOneMinuteData() {
        return list == null ? false : list.size() >= ONE_MINUTE_DATA_COUNT;
    }

    /**
     * Sample count that fits before widening: mStartScrollTime minutes of 60 samples.
     */
    private int canScrollCount() {
        return mStartScrollTime * 60;
    }

    /**
     * True when the list holds at least minute*60 samples, e.g. 180 for 3; false when it is null.
     */
    public boolean isLongerThanMinute(int minute) {
        return list == null ? false : list.size() >= minute * 60;
    }

    public boolean isOneMinuteDataAbnormal() {
        if (list == null) {
            return false;
        } else {
            // Abnormal only at exactly 60 samples with a zero sum.
            return list.size() == ONE_MINUTE_DATA_COUNT ? sum == 0 : false;
        }
    }

    /**
     * Draws the primary list with dataLinePaint and the secondary list with dataLinePaint_.
     */
    public void drawLineChar(Canvas canvas) {
        canvas.save();
        drawLine(canvas, dataLinePaint, list,true);
        drawLine_(canvas, dataLinePaint_, list_);
    }

    @Override
    protected Paint getTextPaint() {
        return textPaint;
    }

    @Override
    public void restView() {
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
