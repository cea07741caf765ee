/*
 * Plots a sample series on a chart that widens as data arrives, with a second series drawn
 * alongside it. Samples enter through addData, addData_ and refreshData, but only list drives the
 * width, through startTime, which rises as list passes further multiples of 60 samples.
 * getWaveWidth and getVerticalLineNumber derive the extra width and column count from startTime,
 * and onMeasure sizes the view from them. The add and refresh paths request layout and notify the
 * FullScrollListener. Non-zero samples of list are summed into sum and counted in RMSCount, which
 * the reset paths clear; drawing goes through the base class's drawLine and drawLine_.
 */
package com.rennevia.aihealthysleep.monitor.highoxygen.widget;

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
import com.rennevia.fhrchart.view.FetalRecords;
import com.rennevia.fhrchart.view.FullScrollListener;
import com.rennevia.help.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 可滚动控件
 */
public class HighScrollLineView extends HighChartView {
    public static final String TAG = "Terry.SLV";

    private static final int START_SCROLL_TIME = 2;

    private static final int INTERVAL_TIME = 1;

    private static final float OVERTIME = 0.5f;

    private static final int ONE_MINUTE_DATA_COUNT = 60;

    private static final int DATA_LINE_COLOR = Color.parseColor("#6d696a");

    private static final int MINUTE_TEXT_COLOR = Color.parseColor("#34CE8E");

    private static final int MINUTE_TEXT_COLOR_AUTO = Color.parseColor("#83D279");

    private static final int MINUTE_TEXT_COLOR_ = Color.parseColor("#6453FF");

    private int average = 0;

    /**
     * Running total of the non-zero samples in list, with RMSCount as their count; zeros are left
     * out of both.
     */
    private double sum = 0;

    private int RMSCount = 0;

    private FullScrollListener mFullScrollListener;

    /**
     * Main series that drives startTime, the view width and the counters; it stays null until the
     * first add, so readers check for null.
     */
    private ArrayList<Integer> list;
    /**
     * Second series drawn with dataLinePaint_; it never changes the width or the counters.
     */
    private ArrayList<Integer> list_;
    
    /**
     * Created on the first add only when isHaveToco() is true, and filled by addData(int, int) and
     * refreshData.
     */
    private ArrayList<Integer> tocoList;
    private ArrayList<FetalRecords> fetalList;

    private ArrayList<FetalRecords> wakeUpList;
    private ArrayList<FetalRecords> fetalListAuto;

    private Paint dataLinePaint;
    private Paint dataLinePaintAuto;

    private Paint dataLinePaint_;
    private Paint textPaint;

    /**
     * Subtracted from startTime in the width and column formulas, so no extra width appears until
     * startTime passes it.
     */
    private int mStartScrollTime = START_SCROLL_TIME;
    private int mIntervalTime = INTERVAL_TIME;

    /**
     * Minute counter behind the widening; it starts at 2 and clean() sets it back to 2.
     */
    private int startTime = START_SCROLL_TIME;
    private int isAuto = 0;
    private boolean isAutoResetOneMinute = true;
    private int mAutoResetCount = 0;

    public HighScrollLineView(Context context) {
        super(context);
    }

    public HighScrollLineView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.adChartViewStyle);
    }

    public HighScrollLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray t = context.obtainStyledAttributes(attrs,
                R.styleable.FHRAndTocoChartLineView, defStyleAttr, 0);

        // Absent attributes keep the colours and width init_ set.
        int dataLineColor = t.getColor(
                R.styleable.FHRAndTocoChartLineView_dataLineColor,
                dataLinePaint.getColor());

        float dataLineWidth = t.getDimension(
                R.styleable.FHRAndTocoChartLineView_dataLineWidth,
                dataLinePaint.getStrokeWidth());

        int textColor = t.getColor(
                R.styleable.FHRAndTocoChartLineView_textColor,
                textPaint.getColor());
        t.recycle();

        dataLinePaint.setColor(dataLineColor);
        dataLinePaint.setStrokeWidth(dataLineWidth);

        textPaint.setColor(textColor);
    }

    @Override
    protected void init_() {
        super.init_();

        DisplayMetrics dm = getDisplayMetrics();

        dataLinePaint = new Paint();
        dataLinePaint_ = new Paint();
        dataLinePaint.setStrokeCap(Paint.Cap.ROUND);
        dataLinePaint_.setStrokeCap(Paint.Cap.ROUND);
        dataLinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        dataLinePaint.setAntiAlias(true);
        dataLinePaint_.setAntiAlias(true);

        // Copied after cap, style and antialiasing are set but before stroke width and colour, so
        // the text paint inherits only the first three.
        textPaint = new Paint(dataLinePaint);

        textPaint.setColor(DATA_LINE_COLOR);
        textPaint.setTextSize(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 10, dm));
        // 2 dp is converted to pixels and truncated to a whole pixel before use.
        dataLinePaint.setStrokeWidth((int) ScreenUtils.dpToPx(getContext(), 2));
        dataLinePaint_.setStrokeWidth((int) ScreenUtils.dpToPx(getContext(), 2));

        dataLinePaint.setColor(MINUTE_TEXT_COLOR);
        dataLinePaint_.setColor(MINUTE_TEXT_COLOR_);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs are ignored and the size comes from the base width plus the wave width:
        // with a base width of 600 and a wave width of 180 the view measures 780 wide, with the
        // height from getHeight(600).
        int width = super.getViewWidth();
        int height = getHeight(width);

        setMeasuredDimension((int) (getWaveWidth() + width), height);
        Log.w(TAG, String.format("--onMeasure ---- width = %d,height = %d",
                width, height));
    }


    @Override
    protected int getBaseViewWidth() {
        return super.getViewWidth();
    }

    /**
     * 计算图表真实宽度
     * 此处是根据参考View的宽度和当前时间动态变化参考View的宽度
     * @return
     */
    @Override
    public int getViewWidth() {
        return (int) (getBaseViewWidth() + getWaveWidth());
    }

    /**
     * 获取当前张宽
     * @return
     */
    public float getWaveWidth() {
       // Three columns per minute past mStartScrollTime: startTime 5, mStartScrollTime 2 and
       // minHorizontal 20 give (5 - 2) * 3 * 20 = 180 px, and the result is 0 while the two are
       // equal.
       return (startTime - mStartScrollTime) * 3 * minHorizontal;

    }

    /**
     * 根据动态宽度反算动态列数
     * @return
     */
    @Override
    public int getVerticalLineNumber() {
        // Same three columns per minute as getWaveWidth, added to mHorzontalCount; startTime 5 and
        // mStartScrollTime 2 add 9.
        return ((startTime - mStartScrollTime) * 3 + mHorzontalCount);
    }

    public void setFullScrollListener(FullScrollListener listener) {
        mFullScrollListener = listener;
    }

    public void setStartScrollTime(int scrollTime) {
        mStartScrollTime = scrollTime;
    }

    public void setIntervalTime(int intervalTime) {
        mIntervalTime = intervalTime;
    }
    
    public void addData(int data) {
        // Pairs the sample with a toco value of 0, so a toco list, when present, grows in step.
        addData(data, 0);     
    }
    
    public void addData(int fhrData, int tocoData) {
    	if (list == null) {
            list = new ArrayList<>();
        }
        
        if (isHaveToco() && tocoList == null) {
        	tocoList = new ArrayList<>();
        }
        
        list.add(fhrData);
        
        if (tocoList != null) {
        	tocoList.add(tocoData);
        }

        // 记录平均数
        if (fhrData != 0) {
            sum += fhrData;
            RMSCount++;
        }

        // Equality fires once per boundary because samples arrive one at a time: with startTime 2,
        // the 120th sample moves it to 3 and the next step waits for the 180th.
        if (list.size() == startTime * 60) {
            startTime++;

            requestLayout();

            if (mFullScrollListener != null) {
                mFullScrollListener.onFullScroll();
            }
        }

        invalidate();
    }

    public void addData_(int data) {
        if (list_ == null) {
            list_ = new ArrayList<>();
        }
        list_.add(data);
        invalidate();
    }

    public void addData_(List<Integer> datas) {
        if (list_ == null) {
            list_ = new ArrayList<>();
        }
        list_.addAll(datas);
        invalidate();
    }

    /**
     * Bulk add sizes startTime to the list. Non-zero samples are added to sum and RMSCount, as in
     * addData(int, int).
     */
    public void addData(List<Integer> datas) {
        if (list == null) {
            list = new ArrayList<>();
        }
        if (isHaveToco() && tocoList == null) {
        	tocoList = new ArrayList<>();
        }

        list.addAll(datas);
        for (int fhr : datas) {
            if (fhr != 0) {
                sum += fhr;
                RMSCount++;
            }
        }
        // Derives the minute from the total size and never moves it back: 250 samples give 250 /
        // 60 + 1 = 5. The layout request and the listener call happen even when no boundary was
        // crossed.
        startTime = Math.max(startTime, list.size() / ONE_MINUTE_DATA_COUNT + 1);
        requestLayout();
        if (mFullScrollListener != null) {
            mFullScrollListener.onFullScroll();
        }
        invalidate();
    }
    
    public void refreshData(List<Integer> fhrDatas, List<Integer> tocoData, boolean reset) {
    	 if (list == null) {
             list = new ArrayList<>();
         }
         
         if (isHaveToco() && tocoList == null) {
         	tocoList = new ArrayList<>();
         }
         
         // 重置时先清空旧数据
         if (reset) {
        	 // Reset clears the samples and counters before the new batch is added, so sum and
        	 // RMSCount then cover only fhrDatas.
        	 list.clear();
        	 sum = 0;
        	 RMSCount = 0;
        	 
        	 if (tocoList != null) {
        		 tocoList.clear();
        	 }
         }
         
         list.addAll(fhrDatas);
         for (int fhr : fhrDatas) {
             if (fhr != 0) {
                 sum += fhr;
                 RMSCount++;
             }
         }
         
         if (tocoList != null) {
        	 tocoList.addAll(tocoData);
         }

         if (reset) {
             int startCount = (list.size()) / ONE_MINUTE_DATA_COUNT + 1;
        	 
             // A reset never lowers startTime: 90 samples give a startCount of 2, which leaves a
             // startTime of 4 unchanged and skips the layout and the listener.
             if (startCount >= startTime) {
            	 startTime = startCount;
            	 
            	 requestLayout(); 
            	 
            	 // The listener is posted to run 100 ms later instead of being called inline,
            	 // unlike every other path here.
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
        	 // Grows to cover every boundary the batch crosses.
        	 if (list.size() >= startTime * ONE_MINUTE_DATA_COUNT) {
                 startTime = list.size() / ONE_MINUTE_DATA_COUNT + 1;
                 
                 requestLayout();
                 
                 if (mFullScrollListener != null) {
                	 mFullScrollListener.onFullScroll();
                 }
             } 
         }

         invalidate();
    }

    public void clean() {
        if (list != null) {
            list.clear();
        }
        if (list_ != null) {
            list_.clear();
        }

        // Back to 2, so with mStartScrollTime at its default of 2 the next measure gives zero wave
        // width.
        startTime = 2;
        sum = 0;
        average = 0;
        RMSCount = 0;

        requestLayout();
        invalidate();
    }

    private int getCurrentTime() {
        return list.size() / 60 / 2;
    }

    public boolean isFirst() {
        if (list == null) {
            return true;
        } else {
            return list.size() == 0;
        }
    }

    public List<Integer> getData() {
        // Returns the live list, not a copy, and null before the first add; changes made through
        // it are passed to the next draw.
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

    public boolean getDataList() {
        if (list == null) {
            return false;
        }

        // True once list holds 31 or more samples.
        if (list.size() > 30.0f) {
            return true;
        }

        return false;
    }

    /**
     * check one minute data is enough
     * 判断是否一分钟数据
     * @return
     */
    public boolean isOneMinuteData() {
        if (list == null) {
            return false;
        }

        return list.size() >= ONE_MINUTE_DATA_COUNT;
    }

    private int canScrollCount() {
        return mStartScrollTime * 60;
    }

    /**
     * @param minute 分钟数
     * @return
     */
    public boolean isLongerThanMinute(int minute) {
        if (list == null) {
            return false;
        }

        return list.size() >= minute * 60;
    }

    /**
     * 60秒的数据但全都为0，说明数据异常
     * @return
     */
    public boolean isOneMinuteDataAbnormal() {
        if (list == null) {
            return false;
        }

        // True only at exactly 60 samples with a zero running sum; from the 61st sample on it
        // returns false whatever the values.
        return list.size() == ONE_MINUTE_DATA_COUNT && sum == 0;
    }

    public void drawLineChar(Canvas canvas) {
        canvas.save();
        // list is drawn with dataLinePaint and the extra true flag, and list_ with dataLinePaint_;
        // both draw routines come from the base class.
        drawLine(canvas, dataLinePaint,list, true);
        drawLine_(canvas, dataLinePaint_,list_);
    }


    @Override
    protected Paint getTextPaint() {
        return textPaint;
    }

    @Override
    public void restView() {
        // Clears data and counters only when list exists; startTime is left as is, so the measured
        // width stays where it was until clean() resets it.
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
