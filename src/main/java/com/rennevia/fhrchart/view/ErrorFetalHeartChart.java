/*
 * Draws a fetal heart rate trace as a line chart over a fixed 21-row grid, with axis labels from
 * 240 down to 30, a shaded band and two second markers. onLayout sizes the grid cells into
 * minVertical and minHorizontal. onDraw then paints the background pieces and the data series set
 * by addData, all positioned from those shared cell sizes and padding_Left. getPerX falls back to
 * screen-width sizing when it runs before layout has set minHorizontal.
 */
package com.rennevia.fhrchart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import java.util.List;

public class ErrorFetalHeartChart extends View {

	private static final int DEFAULT_TEXT_SIZE = 10;
	private static final int circleRadioDefault = 5;

	private static final int DEFAULT_TEXT_TIME_SIZE = 12;
	private static final int THIN_LINE_COLOR = Color.parseColor("#FE6BA7");
	private static final int GREEN_AREA_COLOR = Color.parseColor("#7aFE6BA7");

	private static final int DEFAULT_TEXT_PAINT_COLOR = Color.parseColor("#6d696a");
	private static final int DEFAULT_CRUDE_LINE_COLOR = Color.parseColor("#fe296a");
	private static final int MINUTE_TEXT_COLOR = Color.parseColor("#333333");
	protected static final int FHR_DEFAULT_COUNT = 21;
	protected static final int TOCO_DEFAULT_COUNT = 10;
	protected static final int sTEXTHEIGHTFIX = 8;
	/**
	 * Static and mutable, so a change affects every instance; it feeds the column count, the point
	 * spacing in getPerX and the row parity checks.
	 */
	public static int ONE_MINUTE_THREE = 2;
	protected Paint crudeLinePaint;
	private Paint dataLinePaint;
	private Paint textPaintCircle;
	private Paint thinLinePaint;
	private Paint greenAreaPaint;
	private Paint textPaint;

	protected Paint timePaint;
	/**
	 * Hold the previous and current point between loop passes in drawLine, so each segment can
	 * start where the last one ended.
	 */
	float startX, startY, stopX, stopY;
	private List<Integer> mlistdata;
	protected int minVertical = 0;

	protected int mTextFixHeight;
	public int DEFAULT_ONE_SCREEN_MINUTE = 4;
	protected int minHorizontal = 000;
	protected int padding_Left = 000;

	public int paddingTop = 10;
	public int paddingBottom = 30;

	public int MID_TEXT_LENGTH = 000;

	public int VERTICALCOUNT = FHR_DEFAULT_COUNT + MID_TEXT_LENGTH + TOCO_DEFAULT_COUNT;
	private int mFixViewWidth;

	/**
	 * Computed once at construction as 4 * 2 = 8 columns; later changes to
	 * DEFAULT_ONE_SCREEN_MINUTE or ONE_MINUTE_THREE do not update it.
	 */
	public int mHorzontalCount = (0 + DEFAULT_ONE_SCREEN_MINUTE * ONE_MINUTE_THREE);

	public ErrorFetalHeartChart(Context context) {
		super(context);
		mFixViewWidth = 0;
		init_();
	}

	public ErrorFetalHeartChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		init_();
	}

	public ErrorFetalHeartChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init_();
	}

	/**
	 * Splits the view into 8 columns and 21 rows. For example, a width of 1080 gives padding_Left
	 * 1080 % 8 = 0 and minHorizontal 135. A height of 800 with a text height of 28 leaves 732 px,
	 * and 732 / 21 = 34 after integer division.
	 */
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		int viewWidth = getWidth();
		padding_Left = viewWidth % mHorzontalCount;

		mTextFixHeight = getMinutesTextHeight();

		int yView = getHeight() - (paddingTop + paddingBottom + mTextFixHeight);
		minVertical = (yView) / getHorzontalCount();

		int xViewNoPadding = viewWidth - padding_Left;
		minHorizontal = (xViewNoPadding) / mHorzontalCount;

	}

	protected Paint getTextPaint() {
		return new Paint();
	}

	/**
	 * Reserves room for two lines of label text plus 8 px below the grid, measured with the paint
	 * from getTextPaint.
	 */
	private int getMinutesTextHeight() {
		String text = "1s";
		Paint paint = getTextPaint();

		Rect bounds = getTextBound(paint, text);

		return bounds.height() * 2 + sTEXTHEIGHTFIX;
	}

	protected Rect getTextBound(Paint paint, String text) {
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		return bounds;
	}

	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);

		drawBg(canvas);

		drawLine(canvas, dataLinePaint, mlistdata);

	}

	/**
	 * Keeps the given list reference. requestLayout makes cell sizes be recomputed, and invalidate
	 * makes the chart redraw with the new data.
	 */
	public void addData(List<Integer> data) {
		mlistdata = data;
		requestLayout();
		invalidate();
	}

	/**
	 * Each value is one point, placed by getScreenX and getFhrScreenY. lastData of 0 marks the
	 * start of a segment, so a point after a gap gets only a circle, not a connecting line.
	 */
	protected void drawLine(Canvas canvas, Paint paint, List<Integer> mlistdata_) {
		if (mlistdata_ == null) {
			return;
		}
		int lastData = 0;

		int sizeData = mlistdata_.size();
		for (int i = 0; i < sizeData; i++) {

			int position = (int) (mlistdata_.get(i));

            // Values above 240 move stopX forward but break the line, so the next valid value
            // starts a new segment.
            if (position > 240) {
				stopX = getScreenX( i);
				lastData = 0;
				continue;
			}
			startX = stopX;
			startY = stopY;
			stopX = getScreenX( i);
			stopY = getFhrScreenY(position);
			// Above 230 the label goes 30 px below the point so it stays inside the chart;
			// otherwise it sits 15 px above.
			if (position > 230)
				canvas.drawText(position + "", stopX, stopY + 30, textPaintCircle);
			else if (position <= 0) {
				canvas.drawText("" + "", stopX, stopY - 15, textPaintCircle);
			} else
				canvas.drawText(position + "", stopX, stopY - 15, textPaintCircle);
			if (lastData == 0 && position != 0) {
				canvas.drawCircle(stopX, stopY, 10, textPaintCircle);
			} else if (position != 0) {
				canvas.drawLine(startX, startY, stopX, stopY, paint);
				canvas.drawCircle(stopX, stopY, 10, textPaintCircle);
			}
			lastData = position;

		}
	}


	protected float getScreenX(int index) {
		return getPerX() * index + padding_Left + minHorizontal;
	}

	/**
	 * Each row is 10 units: 240 maps to paddingTop, and 150 maps to 9 rows down. A value of 30
	 * reaches row 21, the bottom grid line.
	 */
	protected int getFhrScreenY(int data) {

		return (int) ((24 - (data * 1f / 10)) * minVertical + paddingTop);
	}


	private void drawBg(Canvas canvas) {
		drawGreenArea(canvas);
		drawVerticalLine(canvas);
		drawHrozentalLine(canvas);
		drawMinutes(canvas, textPaint, 0);
	}

	/**
	 * Shades rows 8 to 13, which with getFhrScreenY's scale is the value range 160 down to 110.
	 */
	private void drawGreenArea(Canvas canvas) {
		Rect rect = new Rect(0, paddingTop + minVertical * 8, getViewWidth(),
				paddingTop + minVertical * 13);
		canvas.drawRect(rect, greenAreaPaint);
	}

	/**
	 * Before layout, minHorizontal is 0, so it is derived here from the screen width. The result
	 * is two thirds of a column when ONE_MINUTE_THREE is 2, putting three points across two
	 * columns.
	 */
	public float getPerX() {

		int measuredWidth = getMeasureWidht();
		if (minHorizontal == 0) {
			int drawWidth = measuredWidth;
			int horzontalCount = this.mHorzontalCount;
			padding_Left = drawWidth % horzontalCount;

			int mLineLenth = (drawWidth - padding_Left) / horzontalCount;
			minHorizontal = mLineLenth;
		}
		return ONE_MINUTE_THREE * 1f * minHorizontal / 3f;
	}

	private void drawVerticalLine(Canvas canvas) {

		for (int i = 0; i < getVerticalLineNumber(); i++) {
			int x = padding_Left + minHorizontal * i;

			int top = paddingTop;
			int bottom = minVertical * FHR_DEFAULT_COUNT + paddingTop;
			if (i == 1 || i == getVerticalLineNumber() - 1) {
				float startX = x;
				float startY = top;
				float stopX = x;
				float stopY = bottom;
				if (getDrawCrudeLine(i)) {

				} else {

				}

				canvas.drawLine(startX, startY, stopX, stopY, crudeLinePaint);
			}
		}
	}

	/**
	 * Labels go at columns 1, 4 and 7, centered on the line and placed below the grid. The "5s"
	 * label at column 4 is skipped, so only the outer two appear.
	 */
	protected void drawMinutes(Canvas canvas, Paint paint, int minuteStart) {
		for (int i = 0; i < getVerticalLineNumber(); i++) {
			if (isDrawMinuteOnPosition(i)) {
				String positionAndMinute = getMinuteText(i, minuteStart);
				Rect bounds = new Rect();
				if (!positionAndMinute.equals("5s")) {
					paint.getTextBounds(positionAndMinute, 0, positionAndMinute.length(), bounds);
					canvas.drawText(positionAndMinute, padding_Left + minHorizontal * i - bounds.width() / 2,
							minVertical * FHR_DEFAULT_COUNT + paddingTop + 1.5f * (bounds.height()) + 4, paint);
				}
			}
		}
	}

	/**
	 * i=1 gives 0s, i=4 gives 5s and i=7 gives 10s when minuteStart is 0.
	 */
	protected String getMinuteText(int i, int minuteStart) {

		return ((i / 3 + minuteStart) * 5) + "s";
	}

	protected boolean isDrawMinuteOnPosition(int i) {
		return i % 3 == 1;
	}

	protected boolean getDrawCrudeLine(int i) {
		return i % 3 == 1;
	}

	/**
	 * Must run before any drawing, since every paint used in onDraw is created here.
	 */
	protected void init_() {
		DisplayMetrics dm = getDisplayMetrics();
		dataLinePaint = new Paint();
		dataLinePaint.setAntiAlias(true);
		dataLinePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
		dataLinePaint.setColor(MINUTE_TEXT_COLOR);
		textPaintCircle = new Paint();
		textPaintCircle.setAntiAlias(true);
		textPaintCircle.setColor(DEFAULT_CRUDE_LINE_COLOR);
		textPaintCircle.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE, dm));
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		thinLinePaint = new Paint();
		thinLinePaint.setColor(THIN_LINE_COLOR);
		thinLinePaint = new Paint();
		greenAreaPaint = new Paint(thinLinePaint);
		greenAreaPaint.setColor(THIN_LINE_COLOR);
		// Alpha 30 of 255 makes the band a faint wash over the grid.
		greenAreaPaint.setAlpha(30);
		crudeLinePaint = new Paint(textPaint);
		textPaint.setColor(DEFAULT_TEXT_PAINT_COLOR);
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE, dm));
		timePaint = new Paint();
		timePaint.setAntiAlias(true);
		// Copies textPaint after its color and text size are set, so it keeps anti-aliasing and
		// the text size before taking its own stroke and color.
		crudeLinePaint = new Paint(textPaint);
		timePaint.setColor(DEFAULT_TEXT_PAINT_COLOR);
		timePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_TIME_SIZE, dm));
		crudeLinePaint.setStrokeWidth(1);
		crudeLinePaint.setColor(DEFAULT_CRUDE_LINE_COLOR);
	}


	private void drawHrozentalLine(Canvas canvas) {
		// 横向小格
		for (int i = 0; i <= FHR_DEFAULT_COUNT; i++) {
			int startY = paddingTop + minVertical * i;
			int startX = 0;
			int stopY = paddingTop + minVertical * i;
			int stopX = getViewWidth();

			if (i == FHR_DEFAULT_COUNT) {
				if (i % ONE_MINUTE_THREE == 0) {
					canvas.drawLine(startX, startY, stopX, stopY, crudeLinePaint);
				} else {
					canvas.drawLine(startX, startY, stopX, stopY, crudeLinePaint);
				}
			} else {
				if (i % ONE_MINUTE_THREE == 0) {
					canvas.drawLine(startX, startY, stopX, stopY, crudeLinePaint);
				} else {
					canvas.drawLine(startX, startY, stopX, stopY, crudeLinePaint);
				}
			}
		}

		for (int i = 0; i <= FHR_DEFAULT_COUNT; i++) {

			if (i % 3 == 0) {
				float startX = padding_Left + minHorizontal;
				float startY = paddingTop + minVertical * i;

				canvas.drawCircle(startX, startY, circleRadioDefault, crudeLinePaint);

				// Row 0 gives 240, row 3 gives 210, and row 21 gives 30, matching getFhrScreenY's
				// 10 units per row.
				String printText = "" + (8 - i / 3) * 30;
				Rect bounds = new Rect();
				textPaint.getTextBounds(printText, 0, printText.length(), bounds);
				canvas.drawText(printText, startX - bounds.width() - sTEXTHEIGHTFIX, startY + bounds.height() / 2,
						textPaint);
			}
		}

	}

	public int getViewWidth() {
		return getMeasureWidht();
	}

	/**
	 * mFixViewWidth is only ever set to 0 in this class, so this returns the display width, not
	 * the view width.
	 */
	public int getMeasureWidht() {
		return (mFixViewWidth > 0) ? mFixViewWidth : getDisplayMetrics().widthPixels;
	}

	public DisplayMetrics getDisplayMetrics() {
		return getResources().getDisplayMetrics();
	}


	/**
	 * @return how many vertical line of wave form should be draw
	 */
	public int getVerticalLineNumber() {
		return mHorzontalCount;
	}

	/**
	 * The row count used to divide the height in onLayout; it is always 21.
	 */
	public int getHorzontalCount() {
		return FHR_DEFAULT_COUNT;
	}

}
