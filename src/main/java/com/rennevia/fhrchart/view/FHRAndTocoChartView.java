/*
 * Draws the chart's background grid on top of the parent's drawing: a translucent normal band,
 * then vertical and horizontal lines in thin or crude paint. The heart grid spans 21 rows. When
 * isHaveToco() is true, a second grid block for toco is drawn below it, offset by mTextFixHeight
 * plus MID_TEXT_LENGTH rows. Subclasses change which vertical lines are crude by overriding
 * getDrawCrudeLine.
 */
package com.rennevia.fhrchart.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.rennevia.fhrchart.R;

/**
 * 心率图表背景，小红黑线
 * 
 */
public class FHRAndTocoChartView extends FHRAndTocoRulerChartView {

	private static final int THIN_LINE_COLOR = Color.parseColor("#FE6BA7");
	private static final int GREEN_AREA_COLOR = Color.parseColor("#7aFE6BA7");

	private Paint thinLinePaint;
	private Paint greenAreaPaint;

	/**
	 * Callers of the two-argument constructor get adChartViewStyle as the default style attribute.
	 */
	public FHRAndTocoChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FHRAndTocoChartView, defStyle, 0);
		int greenAreaColor = a.getColor(R.styleable.FHRAndTocoChartView_adNormalAreaColor, GREEN_AREA_COLOR);
		int thinLineColor = a.getColor(R.styleable.FHRAndTocoChartView_adThinLineColor, THIN_LINE_COLOR);
		thinLinePaint.setColor(thinLineColor);
		greenAreaPaint.setColor(greenAreaColor);
		// Applied after the color, so any alpha from the attribute or default is replaced by 30.
		greenAreaPaint.setAlpha(30);
		a.recycle();
	}

	public FHRAndTocoChartView(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.adChartViewStyle);
	}

	public FHRAndTocoChartView(Context context) {
		super(context);
	}

	@Override
	protected void init_() {
		super.init_();
		thinLinePaint = new Paint();
		// Copied from a fresh paint before the stroke width is set, so the band paint keeps
		// default settings apart from its color.
		greenAreaPaint = new Paint(thinLinePaint);
		thinLinePaint.setStrokeWidth(1);
		thinLinePaint.setColor(THIN_LINE_COLOR);
		greenAreaPaint.setColor(GREEN_AREA_COLOR);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawBg(canvas);
	}

	private void drawBg(Canvas canvas) {
		drawGreenArea(canvas);
		drawVerticalLine(canvas);
		drawHrozentalLine(canvas);
	}

	/**
	 * 绘制绿色区域
	 * 
	 * @param canvas
	 */
	private void drawGreenArea(Canvas canvas) {
		int left = 0;
		int right = getViewWidth();
		// The band covers rows 8 to 13 of the heart grid, five cells tall.
		int top = paddingTop + 8 * minVertical;
		int bottom = 13 * minVertical + paddingTop;
		canvas.drawRect(new Rect(left, top, right, bottom), greenAreaPaint);
	}

	protected boolean getDrawCrudeLine(int i) {
		// Default crude columns are 1, 4, 7 and so on.
		return i % 3 == 1;
	}

	/**
	 * 绘制垂直小红线
	 * 
	 * @param canvas
	 */
	private void drawVerticalLine(Canvas canvas) {
		for (int i = 0; i < getVerticalLineNumber(); i++) {
			float startX = padding_Left + i * minHorizontal;
			float startY = paddingTop;
			float stopX = startX;
			// Each heart-grid vertical line spans 21 rows.
			float stopY = paddingTop + 21 * minVertical;
			canvas.drawLine(startX, startY, stopX, stopY, getDrawCrudeLine(i) ? crudeLinePaint : thinLinePaint);

			if (isHaveToco()) {
				// The toco segment starts below the heart grid, the text strip and the label rows,
				// and runs 10 rows down.
				startY += mTextFixHeight + 21 * minVertical + MID_TEXT_LENGTH * minVertical;
				stopY = startY + 10 * minVertical;
				canvas.drawLine(startX, startY, stopX, stopY, getDrawCrudeLine(i) ? crudeLinePaint : thinLinePaint);
			}

		}
	}

	public void setThinLineColor(int color) {
		thinLinePaint.setColor(color);
		invalidate();
	}

	public void setNormalAreaColor(int color) {
		greenAreaPaint.setColor(color);
		invalidate();
	}

	/**
	 * 每3格绘制一条粗线，宫缩区域每2格一条
	 */
	private void drawHrozentalLine(Canvas canvas) {
		int currentHorizontal = VERTICALCOUNT;
		if (!isHaveToco()) {
			currentHorizontal = 21;
		}

		for (int i = 0; i <= currentHorizontal; i++) {
			float startX = 0;
			float startY = paddingTop + i * minVertical;
			float stopX = getViewWidth();
			float stopY = paddingTop + i * minVertical;

			// Row 21 closes the heart grid; 21 % 3 is 0, so it uses the crude paint.
			if (i == 21) {
				canvas.drawLine(startX, startY, stopX, stopY, i % 3 == 0 ? crudeLinePaint : thinLinePaint);
			}
			// Toco rows are pushed down by mTextFixHeight. Every second row, counted from the
			// first toco row, is crude.
			if (i >= 21 + MID_TEXT_LENGTH && isHaveToco()) {
				startY += mTextFixHeight;
				stopY += mTextFixHeight;
				canvas.drawLine(startX, startY, stopX, stopY, (i - 21 - MID_TEXT_LENGTH) % 2 == 0 ? crudeLinePaint : thinLinePaint);
			} else if (i < 21) {
				// Heart rows 0, 3, 6, up to 18 are crude.
				canvas.drawLine(startX, startY, stopX, stopY, i % 3 == 0 ? crudeLinePaint : thinLinePaint);
			}

		}
	}

	@Override
	public void restView() {
		// Scrolls back to x = 0 and keeps the current y.
		scrollTo(0, getScrollY());
		invalidate();
	}

	@Override
	public Bitmap ToBitmap() {
		// 通过绘图缓存生成bitmap
		invalidate();
		// The returned bitmap comes from the view's drawing cache.
		buildDrawingCache(true);
		return getDrawingCache(true);
	}
}
