/*
 * A base Android View that turns per-point chart values into screen coordinates on a grid sized
 * from a width. The view's height is that width times mRatio. onLayout derives padding_Left, the
 * column width minHorizontal and the row height minVertical; getPerX recomputes the column values
 * if it runs before layout. Subclasses draw with drawLine, drawLineBg, drawLine_ and drawMinutes,
 * which all read those fields. The ratio, minutes-per-screen, toco flag and fixed-width setters
 * update this view, repeat the call on the view given to bindView, and request layout and redraw.
 */
package com.rennevia.aihealthysleep.monitor.highoxygen.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.rennevia.aihealthysleep.R;
import com.rennevia.fhrchart.view.FetalRecords;

import java.util.List;

public class HighBaseChartView extends View {
	
	public static final String TAG = "Terry.Base";		
	
	protected static final int sTEXTHEIGHTFIX = 8;
	
	
	/**
	 * A column holds PER_MIN_POINT / ONE_MINUTE_THREE = 20 points. With 90 px columns, getPerX
	 * gives 3 * 90 / 60 = 4.5 px per point.
	 */
	public static final int PER_MIN_POINT = 60;
	public static final int ONE_MINUTE_THREE = 3;
	public static final int DEFAULT_ONE_SCREEN_MINUTE = 4;
	
	protected static final float DEFAULT_RATIO = 0.33f;
	protected static final float DEFAULT_TOCO_RATIO = 0.76f;
	protected static final int FHR_DEFAULT_COUNT = 15;
	protected static final int TOCO_DEFAULT_COUNT = 0;
	
	protected float mTocoRatio = DEFAULT_TOCO_RATIO;
	protected float mRatio = DEFAULT_RATIO;
	
	protected int mTextFixHeight;
	
	public int paddingTop = FHR_DEFAULT_COUNT;
	public int paddingBottom = FHR_DEFAULT_COUNT;
	
	public int MID_TEXT_LENGTH = 0;
	public int VERTICALCOUNT = FHR_DEFAULT_COUNT + 0;
	
	/**
	 * Column count is minutes times 3, so the default 4 minutes gives 12 columns.
	 */
	public int mHorzontalCount = 4 * ONE_MINUTE_THREE ;

	
	protected int minVertical = 0;
	
	protected int minHorizontal = 0;
	
	protected int padding_Left = 0;
	private boolean isHaveToco = true;
	
	private Bitmap fetalMoveBitmap = null;
	
	private Bitmap wakeUpBitmap = null;
		
	private int mFixViewWidth = 0;
	
	private HighBaseChartView bgView;
	
	
	private Matrix matrix = new Matrix();	
	
	int[] colos = {-1, -13318006};
	
	public HighBaseChartView(Context context) {
		super(context);
		init_();
	}
	
	public HighBaseChartView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	/**
	 * The styled float at index 1 sets mTocoRatio, and the styled integer at index 0 is minutes
	 * per screen. mRatio keeps DEFAULT_RATIO here and changes only through setRatio.
	 */
	public HighBaseChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init_();
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.FHRAndTocoBaseChartView, defStyle, 0);
		mTocoRatio = a.getFloat(1, DEFAULT_TOCO_RATIO);
		int defCount = 4;
		int minute = a.getInteger(0, defCount);
		mHorzontalCount = minute * 3;
		a.recycle();
	}
	
	public void setFetalMoveBitmap(Bitmap bitmap) {
		fetalMoveBitmap = bitmap;
	}
	
	public void setFetalMoveBitmap(int resId) {
		fetalMoveBitmap = BitmapFactory.decodeResource(getResources(), resId);
	}	
		
	public void setWakeUpBitmap(int resId) {
		wakeUpBitmap = BitmapFactory.decodeResource(getResources(), resId);
	}
	
	public void setRatio(float ratio, float tocoRatio) {
		mTocoRatio = tocoRatio;
		mRatio = ratio;
		requestLayout();
		invalidate();
		
		if (null != this.bgView) {
			bgView.setRatio(ratio, tocoRatio);
		}
	}
	public void setOneScreenMinute(int minute) {
		mHorzontalCount = minute * 3;
		requestLayout();
		invalidate();
		
		if (null != this.bgView) {
			bgView.setOneScreenMinute(minute);
		}
	}
	
	protected Rect getTextBound(Paint paint, String text) {
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		return bounds;
	}
	
	protected void init_() {
	}
	

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height spec is ignored, and height follows width: 1080 px wide at 0.33 gives (int)
		// 356.4 = 356 px.
		final int width = View.MeasureSpec.getSize(widthMeasureSpec);
		int height = getHeight(width);
		setMeasuredDimension(width, height);
	}
	
	protected int getHeight(int measureWidth) {
		int height;
			height = (int) (measureWidth * mRatio);
		return height;
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		
		
		// Columns are sized from the fixed width, or the display width when none is set, not this
		// view's width. padding_Left takes the remainder so columns divide evenly: 1081 px over 12
		// columns gives padding 1 and 90 px per column.
		int width = getMeasureWidht();
		padding_Left = width % mHorzontalCount ;
		
		mTextFixHeight = 0;
		
		// Rows are counted with getHorzontalCount, which is always 15, not mHorzontalCount.
		// Integer division: (356 - 30) / 15 = 21 px per row.
		minVertical = (getHeight() - (paddingTop + paddingBottom + mTextFixHeight))
				/ getHorzontalCount();
		
		Log.e("drawLine", getHeight() + "drawLine" + width);
		minHorizontal = (width - padding_Left) / mHorzontalCount;
	}
	
	protected int getBaseViewWidth() {
		return getWidth();
	}
	
	private int getMinutesTextHeight() {
		int minuteTextHeight = getTextBound(getTextPaint(), "1mins").height();
		return sTEXTHEIGHTFIX + minuteTextHeight * 2;
		
	}
	
	/**
	 * Covers calls made before onLayout has set minHorizontal, using the same width rules as
	 * onLayout.
	 */
	public float getPerX() {
		if (0 == minHorizontal) {
			int width = getMeasureWidht();
			padding_Left = width % mHorzontalCount;
			minHorizontal = (width - padding_Left) / mHorzontalCount;
		}
		
		return (ONE_MINUTE_THREE * minHorizontal) / (PER_MIN_POINT * 1.0f);
	}
	
	/**
	 * Point i sits one column plus (i + 1) point steps right of padding_Left. With padding 1, 90
	 * px columns and 4.5 px per point, index 0 lands at 95.5.
	 */
	protected float getScreenX(int index) {
		return getPerX() * (index + 1) + padding_Left + minHorizontal;
	}
	
	/**
	 * Each second advances one getPerX(). Minutes are counted from viewportStart, after
	 * getLeftSpaceNumber() empty columns.
	 */
	protected float getFetalX(FetalRecords fetalRecords, int viewportStart) {
		int minute = fetalRecords.getMinutes();
		int seconds = fetalRecords.getSeconds();
		
		
		// Example with padding 1, 90 px columns and 4.5 px per point: minute 5, viewportStart 3
		// and 30 seconds give 1 + 90 + 540 + 135 = 766.
		return padding_Left
				+ minHorizontal * getLeftSpaceNumber() 
				+ minHorizontal * (minute - viewportStart) * ONE_MINUTE_THREE
				+ getPerX() * seconds;
	}
	
	protected int getLeftSpaceNumber() {
		return 1;
	}
	
	/**
	 * Labels go on columns where i % 3 == 1, except column 1, and are centred on the column line.
	 * They are drawn 1.5 text heights plus 4 px below the 15-row grid.
	 */
	protected void drawMinutes(Canvas canvas, Paint paint, int viewport) {
		for (int i = 0; i < getVerticalLineNumber(); i++) {
			if (isDrawMinuteOnPosition(i)) {
				if (i == 1) {
					continue;
				}
				String text = getMinuteText(i, viewport);
				Rect bounds = new Rect();
				paint.getTextBounds(text, 0, text.length(), bounds);
				
				canvas.drawText(text, padding_Left + minHorizontal * i
						- bounds.width() / 2, paddingTop
						+ minVertical * FHR_DEFAULT_COUNT
						+ bounds.height() * 1.5f
						+ 4.0f, paint);				
			}
		}
	}
	
	protected boolean isDrawMinuteOnPosition(int position) {
		
		return position % ONE_MINUTE_THREE == 1;
	}
	
	protected String getMinuteText(int position, int viewport) {
		// The sum is numeric before the concatenation: position 4 with viewport 2 gives 1 + 2, so
		// "3min".
		return position / ONE_MINUTE_THREE + viewport + "min";
	}
	
	protected int getFhrScreenY(int fhr) {
		// A value of 180 maps to paddingTop, and each 10 units is one row lower. 120 gives offset
		// 6, and 30 gives offset 15, the bottom of the 15-row grid. Values above 180 go above
		// paddingTop.
		float offset = 18 - (fhr * 1.0f) / 10;
		return (int) (paddingTop + minVertical * offset);
	}
	
	protected int getTocoScreenY(int toco) {
		int y_offset;
		
		if (toco < 0) {
			toco =0;
		}
		
		if (toco >= 100) {
			toco = 100;
		}
		
		// the toco area starts below the FHR grid and the middle text rows
		y_offset = paddingTop + (FHR_DEFAULT_COUNT + MID_TEXT_LENGTH) * minVertical + mTextFixHeight;
		return (int) (y_offset + (100 - toco) * minVertical / 10.0f);
	}
	
	/**
	 * FHR segments are skipped when either value is 0 or when neighbours differ by more than 30,
	 * which leaves gaps. Other lists join whenever both raw values are at least 0. The previous
	 * point is updated even after a skip, so the next segment starts from the skipped point.
	 */
	protected void drawLine(Canvas canvas, Paint paint, List<Integer> pointList, boolean isFHR) {	
		if (pointList == null) {
			return;
		}
		float lastScreenX = 0, lastScreenY = 0, CurScreenY = 0, CurScreenX = 0;		
		for (int i = 0, last = 0, size = pointList.size(); i < size; i++) {
			int cur = pointList.get(i);
			CurScreenX = getScreenX(i);
			CurScreenY = isFHR ? getFhrScreenY(cur) : getTocoScreenY(cur);			
			if (i >= 1
					&& (isFHR ? (last != 0 && cur != 0
					&& ((Math.abs(last - cur) <= 30)) ) : last >= 0 && cur >= 0)) {
				canvas.drawLine(lastScreenX, lastScreenY, CurScreenX, CurScreenY, paint);
			}		
			lastScreenX = CurScreenX;
			lastScreenY = CurScreenY;
			last = cur;
		}
	}
	

	private Path path = new Path();
	protected void drawLineBg(Canvas canvas, Paint paint,
			List<Integer> pointList) {
		if (pointList == null) {
			return;
		}
	
		float lastScreenX = 0, lastScreenY = 0, CurScreenY = 0, CurScreenX = 0;
		
		
		for (int i = 0, last = 0, size = pointList.size(); i < size; i++) {
			int cur = pointList.get(i);
			CurScreenX = getScreenX(i);
			// Drawing from cur - 2 puts the fill edge 0.2 row below where drawLine places the same
			// value.
			CurScreenY = getFhrScreenY(cur - 2);
			
			
			
			if (i >= 1
					&& (cur != 0 && last != 0 && ((Math
							.abs(last - cur) <= 30)))) {
			
				
				// The band's flat edge is the value-30 row, the grid bottom, pushed down by the
				// stroke width.
				float y_top = getFhrScreenY(30) + paint.getStrokeWidth();
				
				
				// The gradient fades from the paint's colour to fully transparent. The shader is
				// left set on the caller's paint after return.
				paint.setShader(new LinearGradient(lastScreenX, 
						y_top, CurScreenX, CurScreenY, paint.getColor(), 0, Shader.TileMode.CLAMP));
				// The shared path is reset so each segment's quadrilateral is drawn alone.
				path.reset();
				path.moveTo(lastScreenX, y_top);
				path.lineTo(lastScreenX, lastScreenY);
				path.lineTo(CurScreenX, CurScreenY);
				path.lineTo(CurScreenX, y_top);
				path.close();
				canvas.drawPath(path, paint);
				
			}
			
			lastScreenX = CurScreenX;
			lastScreenY = CurScreenY;
			last = cur;
		}
		
	}
	
	/**
	 * Uses the same gap rule as the FHR case of drawLine, plotted with getFhrScreenY.
	 */
	protected void drawLine_(Canvas canvas, Paint paint,
			List<Integer> pointList) {
		if (pointList == null) {
			return;
		}
	
		float lastScreenX = 0, lastScreenY = 0, CurScreenY = 0, CurScreenX = 0;
		
		for (int i = 0, last = 0, size = pointList.size(); i < size; i++) {
			int cur = pointList.get(i);
			CurScreenX = getScreenX(i);
			CurScreenY = getFhrScreenY(cur);
			
			if (i >= 1) {
				if (cur != 0 && last != 0 && ((Math.abs(last - cur) <= 30))) {
					canvas.drawLine(lastScreenX, lastScreenY, CurScreenX, CurScreenY, paint);	
				}
			}			
			lastScreenX = CurScreenX;
			lastScreenY = CurScreenY;
			last = cur;
		}
		
	}
	


	
	public int getVerticalLineNumber() {
		return mHorzontalCount;
	}

	public boolean isHaveToco() {
		return isHaveToco;
	}

	public void setHaveToco(boolean isHaveToco) {
		this.isHaveToco = isHaveToco;
		if (null != this.bgView) {
			bgView.setHaveToco(isHaveToco);
		}
		requestLayout();
		invalidate();
	}
	
	
	public int getViewWidth() {
		return getMeasureWidht();
	}
	
	protected Paint getTextPaint() {
		
		return new Paint();
	}
	

	/**
	 * A fixed width above 0 wins; otherwise the full display width is used, whatever this view's
	 * own width.
	 */
	public int getMeasureWidht() {
		if (mFixViewWidth <= 0) {
			return getDisplayMetrics().widthPixels;
		}
		
		return mFixViewWidth;
	}
	
	public DisplayMetrics getDisplayMetrics() {
		return getResources().getDisplayMetrics();
	}

	public void setFixViewWidth(int mFixViewWidth) {
		this.mFixViewWidth = mFixViewWidth;
		
		if (null != this.bgView) {
			bgView.setFixViewWidth(mFixViewWidth);
		}
		
		requestLayout();
		invalidate();
	}

	public Bitmap ToBitmap() {
		this.invalidate();
		this.buildDrawingCache(true);
		Bitmap bmp = this.getDrawingCache(true);
		return bmp;
	}	

	public void bindView(HighBaseChartView bgView) {
		this.bgView = bgView;
	}
	
	/**
	 * Always 15 rows for height division in onLayout, separate from the column count.
	 */
	public int getHorzontalCount() {
		return 15 ;
	}
	
}
