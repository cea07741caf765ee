/*
 * Playback chart that draws a whole recorded heart and toco series at once over the grid. It
 * widens itself so the full wave fits. addData stores the caller's lists and calls requestLayout,
 * because onMeasure and getVerticalLineNumber grow with fhrList's size. Labels and crude columns
 * start at column 6 and repeat every third column. getScreenX shifts samples by six columns so
 * sample 0 lines up with the "0min" label. On top it draws a baseline, manual and auto movement
 * marks, and acceleration or deceleration markers; the marker bitmap is recycled on detach.
 */
package com.rennevia.fhrchart.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.rennevia.fhrchart.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FHRAndTocoPlayChartView extends FHRAndTocoChartView {

	public static final String TAG = "Terry.PCV";

	protected static final float DEFAULT_RATIO = 0.66f;
	private static final int MINUTE_TEXT_COLOR_AUTO = Color.parseColor("#83D279");
	private static final int DEFAULT_DATA_LINE_COLOR = Color.parseColor("#333333");
	private static final int DEFAULT_BASE_LINE_COLOR = Color.parseColor("#0da5e8");

	private ArrayList<Integer> fhrList;
	private ArrayList<Integer> tocoList;
	private ArrayList<FetalRecords> fetalMoveList;
	private ArrayList<FetalRecords> fetalMoveListAuto;
	private List<Integer> baseLineList;
	/**
	 * A Paint despite its name. It draws the heart and toco curves, manual movement marks and
	 * accel/decel markers.
	 */
	private Paint dataLineColor;// 数据曲线画笔
	private Paint baseLinePaint;
	private Paint dataLinePaintAuto;
	private Bitmap accelDecelBitmap;// 加速减速图标
	/**是否已设置波形数据*/
	private boolean isDraw;
	private List<ChartPoint> accelDecelPoints;

	protected float mRatio = DEFAULT_RATIO;

	public FHRAndTocoPlayChartView(Context context) {
		super(context);
	}

	public FHRAndTocoPlayChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FHRAndTocoPlayChartView, defStyle, 0);
		int lineColor = a.getColor(R.styleable.FHRAndTocoPlayChartView_adPlayDataLineColor, DEFAULT_DATA_LINE_COLOR);
		float dataLineWidth = a.getDimension(R.styleable.FHRAndTocoPlayChartView_adPlayDataLineWidth, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getDisplayMetrics()));
		int baseLineColor = a.getColor(R.styleable.FHRAndTocoPlayChartView_adPlayBaseLineColor, DEFAULT_BASE_LINE_COLOR);// 0da5e8
		
		a.recycle();

		dataLineColor.setColor(lineColor);
		dataLineColor.setStrokeWidth(dataLineWidth);

	}

	public FHRAndTocoPlayChartView(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.adChartViewStyle);
	}

	@Override
	protected void init_() {
		super.init_();
		DisplayMetrics displayMetrics = getDisplayMetrics();
		dataLineColor = new Paint();
		dataLinePaintAuto = new Paint();
		
		dataLineColor.setAntiAlias(true);
		dataLinePaintAuto.setAntiAlias(true);

		dataLineColor.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getDisplayMetrics()));
		dataLineColor.setColor(DEFAULT_DATA_LINE_COLOR);
		dataLinePaintAuto.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, displayMetrics));
		// Copied after width and anti-aliasing are set in init_, so the baseline shares them and
		// differs only in color.
		baseLinePaint = new Paint(dataLineColor);
		baseLinePaint.setColor(DEFAULT_BASE_LINE_COLOR);
		
		dataLinePaintAuto.setColor(MINUTE_TEXT_COLOR_AUTO);
	}
	
	public void setDraw(boolean isDraw) {
		this.isDraw = isDraw;
	}
	
	public boolean isDraw() {
		return isDraw;
	}

	/**
	 * 设置数据，第一个是胎心波形，第二个是宫缩波形
	 * 
	 * @param fhrList
	 * @param tocoList
	 */
	public void addData(ArrayList<Integer> fhrList, ArrayList<Integer> tocoList) {
		// The lists are kept by reference; layout is requested because the measured width depends
		// on fhrList's size.
		this.fhrList = fhrList;
		this.tocoList = tocoList;
		requestLayout();
		invalidate();
		
		isDraw = true;
	}

	public void addFetalMoveData(ArrayList<FetalRecords> fetalMoveList) {
		this.fetalMoveList = fetalMoveList;
		invalidate();
	}
	
	public void addFetalMoveDataAuto(ArrayList<FetalRecords> fetalMoveListAuto) {
		this.fetalMoveListAuto = fetalMoveListAuto;
		invalidate();
	}

	public float getWaveWidth() {
		if (fhrList == null) {
			return 0;
		}
		// Spans n - 1 steps between n samples, so a single sample adds no width.
		float waveFloatwidth = getPerX() * (fhrList.size() - 1);
		return waveFloatwidth;
	}

	public void setDataLineColor(int dataLineColor) {
		this.dataLineColor.setColor(dataLineColor);
		invalidate();
	}

	public void setBaseLineList(ArrayList<Integer> list) {
		baseLineList = list;
		requestLayout();
		invalidate();
	}

	public void setBaseLineList(Integer[] baseLineList) {
		// Arrays.asList returns a fixed-size view backed by the given array.
		this.baseLineList = Arrays.asList(baseLineList);
		requestLayout();
		invalidate();
	}

	public void setAccelDecelPoints(List<ChartPoint> list) {
		accelDecelPoints = list;
		invalidate();
	}

	public void setAccelDecelBitmap(Bitmap bitmap) {
		accelDecelBitmap = bitmap;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
 		// Uses the parent's width rather than this class's getViewWidth, which already adds the
 		// wave width and would count it twice.
 		int baseWidth = super.getViewWidth();
		int mHeight = getHeight(baseWidth);
		// The measure specs are ignored. Height comes from the base width, so it does not grow
		// with the data.
		setMeasuredDimension((int) (baseWidth + getWaveWidth()), mHeight);
	}

	/**
	 * 保证宽的大小
	 * 
	 * @return
	 */
	@Override
	protected int getBaseViewWidth() {
		return super.getViewWidth();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The playback always starts at minute 0.
		drawMinutes(canvas, textPaint, 0);
		drawLineChar(canvas);
		drawFetalMove(canvas, dataLineColor, fetalMoveList, 0);
		drawFetalMoveAuto(canvas, dataLinePaintAuto, fetalMoveListAuto, 0);
		drawAccelDecelPoint(canvas, dataLineColor, accelDecelBitmap, accelDecelPoints, 0);
	}

	@Override
	protected int getLeftSpaceNumber() {
		return mHorzontalCount / 2;
	}

	@Override
	protected boolean getDrawCrudeLine(int i) {
		// Crude columns start at 6 and repeat every third column: 6, 9, 12.
		return i >= 6 && i % 3 == 0;
	}

	@Override
	protected boolean isDrawMinuteOnPosition(int i) {
		return i >= 6 && i % 3 == 0;
	}

	@Override
	protected String getMinuteText(int pos, int startTime) {
		// Column 6 gives "0min", 9 gives "1min", 12 gives "2min".
		startTime += (pos - 6) / 3;
		return startTime + "min";
	}

	/**
	 * 更具fhrlist的大小进行扩展 一般情况下fhr和toco的长度应该是相同的
	 */
	@Override
	public int getVerticalLineNumber() {
		if (fhrList != null) {
			// One extra column per 20 samples; 1200 samples give 13 + 60 = 73 lines.
			return 13 + (fhrList.size() / 20);
		}
		return mHorzontalCount;
	}

	@Override
	protected float getScreenX(int pos) {
		// Sample 0 lands at padding_Left + perX + 6 * minHorizontal, one step past the "0min"
		// column.
		return padding_Left + (pos + 1) * getPerX() + 6 * minHorizontal;
	}

	public void drawLineChar(Canvas canvas) {
		drawLine(canvas, dataLineColor, fhrList, true);
		drawLine(canvas, dataLineColor, tocoList, false);
		// Flagged true, so the baseline uses the heart curve's scale.
		drawLine(canvas, baseLinePaint, baseLineList, true);
	}

	@Override
	public void restView() {
		scrollTo(0, getScrollY());
		invalidate();
	}

	@Override
	public int getViewWidth() {
		return (int) (getWaveWidth() + super.getViewWidth());
	}

	public int getCaptureWidth() {
		// Caps the capture at the wave plus 90 columns, or the full view width if that is smaller.
		int realWidth = ((int) getWaveWidth() + minHorizontal * 90);
		return getViewWidth() < realWidth ? getViewWidth() : realWidth;
	}

	public int getViewHeight() {
		return getHeight(super.getViewWidth());
	}

	@Override
	public Bitmap ToBitmap() {
		// 通过绘图缓存生成bitmap
		invalidate();
		buildDrawingCache(true);
		return getDrawingCache(true);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (accelDecelBitmap != null) {
			// The bitmap given to setAccelDecelBitmap is recycled here and dropped, so a later draw
			// falls back to the plain marks.
			accelDecelBitmap.recycle();// 回收资源
			accelDecelBitmap = null;
		}
	}

	@Override
	protected void drawLine(Canvas canvas) {
		
	}
}
