/*
 * Live chart that takes heart-rate samples, with optional toco samples, one call at a time. Each
 * sample goes into a full history list and a display list. Once the display list holds more than
 * mStartScrollTime minutes of samples (60 per minute), startTime moves forward and a short
 * animation drops mIntervalTime minutes of points from the front of both display lists. onDraw
 * passes startTime to the parent's helpers so minute labels and movement marks line up with the
 * trimmed window. A running sum and count of nonzero samples give the average.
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
import android.util.TypedValue;
import android.view.animation.LinearInterpolator;
import android.widget.HorizontalScrollView;

import com.rennevia.fhrchart.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示实时折线图
 * 
 */
public class FHRAndTocoChartLineView extends FHRAndTocoBaseChartView {

	/**
	 * Fraction of a minute that getDataList must exceed: 0.5 * 60 = 30 samples.
	 */
	private static final float OVERTIME = 0.5F;
	private Paint textPaint, dataLinePaint;
	private HorizontalScrollView scrollView;
	private ArrayList<Integer> list;// 胎心数据
	private ArrayList<Integer> chartViewData;// 用于显示图表的数据，超过可滚动数量后会去除前面的数据点
	private ArrayList<Integer> tocoList;// 宫缩数据
	private ArrayList<Integer> tocoViewList;// 宫缩，用于显示图表的数据，跟随胎心数据
	/**
	 * These hold the caller's list objects, not copies, so clean() empties the caller's lists too.
	 */
	private ArrayList<FetalRecords> fetalList, fetalListAuto;// 胎动数据
	private ArrayList<FetalRecords> wakeUpList;
	private int average = 0;// 心率平均值
	/**
	 * A double, so getAverage divides in floating point before truncating.
	 */
	private double sum = 0;// 心率数据总和
	private static final int ONE_MINUTE_DATA_COUNT = 60;// 一分钟数据量
	/**
	 * Counts only nonzero samples, so zero readings do not pull the average down.
	 */
	private int RMSCount = 0;// 心率有效数据数量
	private static final int DATA_LINE_COLOR = Color.parseColor("#6d696a");// 曲线颜色
	private static final int MINUTE_TEXT_COLOR = Color.parseColor("#333333");// 文字颜色

	/**
	 * In minutes; canScrollCount turns the default 3 into 180 samples.
	 */
	private int mStartScrollTime = 3;// 开始滚动时间
	private int mIntervalTime = 1;// 每次滚动时间
	/**
	 * Minute offset handed to every draw helper in onDraw.
	 */
	private int startTime = 0;// 开始打印上标的时间

	public FHRAndTocoChartLineView(Context context) {
		super(context);
	}

	public FHRAndTocoChartLineView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	public FHRAndTocoChartLineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Only the two- and three-argument constructors read these attributes; the one-argument
		// constructor keeps the init_ defaults.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FHRAndTocoChartLineView, defStyle, 0);
		int dataLineColor = a.getColor(R.styleable.FHRAndTocoChartLineView_adDataLineColor, DATA_LINE_COLOR);
		float dataLineWidth = a.getDimension(R.styleable.FHRAndTocoChartLineView_adDataLineWidth, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getDisplayMetrics()));
			
		int minuteTextColor = a.getColor(R.styleable.FHRAndTocoChartLineView_adMinuteTextColor, MINUTE_TEXT_COLOR);
		a.recycle();
		dataLinePaint.setColor(dataLineColor);
		dataLinePaint.setStrokeWidth(dataLineWidth);
		textPaint.setColor(minuteTextColor);
	}

	@Override
	protected void init_() {
		super.init_();
		DisplayMetrics displayMetrics = getDisplayMetrics();
		dataLinePaint = new Paint();
		dataLinePaint.setAntiAlias(true);
		// The copy is taken before stroke width and color are set, so textPaint inherits only
		// anti-aliasing.
		textPaint = new Paint(dataLinePaint);
		textPaint.setColor(MINUTE_TEXT_COLOR);
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, displayMetrics));

		dataLinePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, displayMetrics));
		dataLinePaint.setColor(DATA_LINE_COLOR);
	}

	/**
	 * Also shifts the startTime formula in addData, not just the scroll threshold.
	 */
	public void setStartScrollTime(int startScrollTime) {
		this.mStartScrollTime = startScrollTime;
	}

	/**
	 * Sets how many minutes of points each scroll step removes (interval * 60).
	 */
	public void setIntervalTime(int intervalTime) {
		this.mIntervalTime = intervalTime;
	}

	public void addData(int value) {
		addData(value, 0);
	}

	/**
	 * 添加实时数据
	 * 
	 * @param value
	 */
	public void addData(int value, int toco) {
		// The history and display lists are created together on the first sample, so chartViewData
		// is non-null whenever list is.
		if (list == null) {
			list = new ArrayList<Integer>();
			chartViewData = new ArrayList<Integer>();
		}
		// Toco lists are created only once isHaveToco() is true; until then toco values are
		// dropped.
		if (isHaveToco() && tocoList == null) {
			tocoList = new ArrayList<Integer>();
			tocoViewList = new ArrayList<Integer>();
		}
		// 保存数据
		list.add(value);
		if (tocoList != null) {
			tocoList.add(toco);
		}

		// 显示数据超过可滚动数量
		if (chartViewData.size() > canScrollCount()) {
			// 更新开始时间
			startTime = getCurrentTime() - (mStartScrollTime - mIntervalTime);
			scrollAnimation();
		}
		// 保存要显示的数据点
		chartViewData.add(Integer.valueOf(value));
		if (tocoViewList != null) {
			tocoViewList.add(Integer.valueOf(toco));
		}
		// 计算心率平均值
		if (value != 0) {
			sum = sum + value;
			RMSCount++;
		}
		invalidate();
	}

	private void scrollAnimation() {
		// Animates a count from len down to 0 over 400 ms. Each frame removes the drop since the
		// previous frame, so len points in total come off the front.
		final int len = mIntervalTime * ONE_MINUTE_DATA_COUNT;
		ValueAnimator animator = new ValueAnimator();
		animator.setDuration(400);
		animator.setObjectValues(len, 0);
		animator.setInterpolator(new LinearInterpolator());
		animator.setEvaluator(new IntEvaluator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			int tem = len;

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int value = (Integer) animation.getAnimatedValue();
				// With mIntervalTime 2, len is 120; a frame carrying 120 would remove nothing
				// anyway, because tem also starts at 120.
				if (value == 2 * ONE_MINUTE_DATA_COUNT) {
					return;
				}
				// Removes tem - value points, for example 15 when a frame moves from 60 to 45.
				// Heart and toco display lists lose the same count, so they stay aligned.
				for (int i = tem; i > value; i--) {
					chartViewData.remove(0);
					if (tocoViewList != null) {
						tocoViewList.remove(0);
					}
				}
				tem = value;
				invalidate();
			}

		});
		animator.start();
	}

	@SuppressWarnings("unused")
	private void clearFront() {
		int mustRemoveCount = mIntervalTime * ONE_MINUTE_DATA_COUNT;
		int i = 0;
		while (mustRemoveCount - i > 0) {
			chartViewData.remove(0);
			if (tocoViewList != null) {
				tocoViewList.remove(0);
			}
			i++;
		}
	}

	/**
	 * 通知有新的胎动产生
	 */
	public void notify(ArrayList<FetalRecords> list) {
		// Stores the reference and redraws; the marks are drawn from this list on every onDraw.
		fetalList = list;
		invalidate();
	}
	
	public void notifyAuto(ArrayList<FetalRecords> list) {
		fetalListAuto = list;
		invalidate();
	}

	/**
	 * clean() does not clear this list, so wake-up marks survive a clean.
	 */
	public void weakUp(ArrayList<FetalRecords> list) {
		wakeUpList = list;
		invalidate();
	}

	/**
	 * 获取心率数据平均值
	 */
	public int getAverage() {
		// With no nonzero samples, 0.0 / 0 is NaN and the int cast gives 0. For example, samples
		// 140, 0 and 150 give 290 / 2 = 145.
		average = (int) (sum / RMSCount);
		return average;
	}

	/**
	 * 清除当次数据
	 */
	public void clean() {
		// Lists are cleared in place rather than replaced, so lists returned by getFhrData or
		// getTocoData empty as well.
		if (list != null) {
			list.clear();
		}
		if (tocoList != null) {
			tocoList.clear();
		}
		if (chartViewData != null) {
			chartViewData.clear();
		}
		if(tocoViewList != null) {
			tocoViewList.clear();
		}
		if(fetalList != null) {
			fetalList.clear();
		}
		
		if(fetalListAuto != null) {
			fetalListAuto.clear();
		}
		
		startTime = 0;
		sum = 0;
		average = 0;
		RMSCount = 0;
		requestLayout();
		invalidate();
	}

	/**
	 * 获取当前数据时间
	 */
	private int getCurrentTime() {
		// Whole minutes of history, truncated: 179 samples gives 2.
		return list.size() / ONE_MINUTE_DATA_COUNT;
	}

	/**
	 * 是否初次采集
	 * @return
	 */
	public boolean isFirst() {
		if (list == null) {
			return true;
		} else {
			if (list.size() == 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 获取胎心数据
	 * 
	 * @return
	 */
	public List<Integer> getFhrData() {
		// Returns the live list, which is null before the first addData.
		return list;
	}
	
	public List<Integer> getTocoData() {
		return tocoList;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Order matters: labels and curves first, then movement and wake-up marks on top, all
		// offset by startTime.
		drawMinutes(canvas, textPaint, startTime);
		drawLineChar(canvas);
		drawFetalMoveAuto(canvas, dataLinePaint, fetalListAuto, startTime);
		drawFetalMove(canvas, dataLinePaint, fetalList, startTime);
		drawWakeUp(canvas, dataLinePaint, wakeUpList, startTime);
	}

	/**
	 * 检查是否获取到信号,当数量超过30s时则返回true
	 * 
	 * @return
	 */
	public boolean getDataList() {
		if (list == null)
			return false;
		// Null before the first sample gives false; otherwise true only above 30 samples.
		return list.size() > OVERTIME * ONE_MINUTE_DATA_COUNT;
	}

	/**
	 * 是否有1min数据量
	 * 
	 * @return
	 */
	public boolean isOneMinuteData() {
		if (list == null)
			return false;
		return list.size() >= ONE_MINUTE_DATA_COUNT;
	}
	
	/**
	 * 开始滚动所需的数据量
	 * @return
	 */
	private int canScrollCount() {
		return mStartScrollTime * ONE_MINUTE_DATA_COUNT;
	}

	/**
	 * 是否大于某一分钟曲线
	 * 
	 * @param min
	 * @return
	 */
	public boolean isLongerThanMinute(int min) {
		if (list == null)
			return false;
		// For example, min = 5 needs at least 300 samples.
		return list.size() >= min * ONE_MINUTE_DATA_COUNT;
	}

	/**
	 * 正好一分钟数据采集异常
	 * 
	 * @return
	 */
	public boolean isOneMinuteDataAbnormal() {
		if (list == null)
			return false;
		// True only at exactly 60 samples while sum is still zero.
		return list.size() == ONE_MINUTE_DATA_COUNT && sum == 0;
	}

	/**
	 * 绘制折线图
	 * 
	 * @param canvas
	 */
	public void drawLineChar(Canvas canvas) {
		// The boolean tells drawLine whether the list is the heart curve (true) or toco (false).
		drawLine(canvas, dataLinePaint, chartViewData, true);
		drawLine(canvas, dataLinePaint, tocoViewList, false);
	}

	@Override
	protected Paint getTextPaint() {
		return textPaint;
	}

	/**
	 * Resets only the history and average; display lists, toco lists and startTime are kept, and
	 * the view scrolls back to x = 0.
	 */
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
