/*
 * A grid background that draws horizontal grid lines on top of whatever its parent class draws.
 * Its thin-line and area paints start with default colours in init_. Styled attributes then
 * override those colours in the three-argument constructor, and the two setters can change them at
 * runtime.
 */
package com.rennevia.aihealthysleep.monitor.highoxygen.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.rennevia.aihealthysleep.R;

public class HighChartView extends HighRulerChartView {
	
	private Paint thinLinePaint;
	
	private Paint greenAreaPaint;
	
	private static final int THIN_LINE_COLOR = Color.parseColor("#7afe296a");
	
	private static final int GREEN_AREA_COLOR = Color.parseColor("#7aa8fbae");

	/**
	 * init_ runs inside the super constructor, so the paints already exist here. The fields have
	 * no initializers, which could otherwise reset them after init_.
	 */
	public HighChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.FHRAndTocoChartView, defStyle, 0);
		int areaColor = a.getColor(0, GREEN_AREA_COLOR);
		int thinLineColor = a.getColor(1, THIN_LINE_COLOR);
		
		thinLinePaint.setColor(thinLineColor);
		greenAreaPaint.setColor(areaColor);
		a.recycle();	
	}

	public HighChartView(Context context, AttributeSet attrs) {
		// Uses the adChartViewStyle theme attribute as the default style.
		this(context, attrs, R.attr.adChartViewStyle);
	}

	public HighChartView(Context context) {
		super(context);
	}
	
	@Override
	protected void init_() {
		super.init_();
		thinLinePaint = new Paint();
		// The copy is made before the stroke width is set, so the area paint keeps the default
		// width.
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
		drawHrozentalLine(canvas);
	}
	
	private void drawGreenArea(Canvas canvas) {
		int paddingTop = this.paddingTop;
		// Fills rows 8 to 13, which getFhrScreenY maps to values 100 down to 50, across the view
		// width.
		canvas.drawRect(new Rect(0, minVertical * 8
				+ paddingTop, getViewWidth(), minVertical * 13
				+ paddingTop), greenAreaPaint);
	}
		
	private void drawVerticalLine(Canvas canvas){
		int canvasHeight ;
		
		canvasHeight = minVertical * 15 + paddingTop;
		for (int i = 0; i < getVerticalLineNumber(); i++) {
			int startP = padding_Left + minHorizontal * i;
			
			// Every third column, where i % 3 == 1, is drawn with crudeLinePaint; the rest use the
			// thin paint.
			canvas.drawLine(startP, paddingTop, startP, canvasHeight, (getDrawCrudeLine(i)) ? crudeLinePaint : thinLinePaint);
			
			
			if (isHaveToco()) {
				int top = canvasHeight + MID_TEXT_LENGTH * minVertical + mTextFixHeight;
				int minV = minVertical;					
				canvas.drawLine(startP, top, startP, top + 0 * minV , ( getDrawCrudeLine(i) ) ?
						crudeLinePaint : thinLinePaint);
			}
			 
		}
	}
	
	public void setThinLineColor(int color) {
		this.thinLinePaint.setColor(color);
		invalidate();
	}
	
	public void setNormalAreaColor(int color) {
		this.greenAreaPaint.setColor(color);
		invalidate();
	}
		
	
	protected boolean getDrawCrudeLine(int index) {
		return index % 3 == 1;
	}
	
	/**
	 * Only rows 0, 3, 6, 9, 12 and 15 are drawn, starting at x = 80, and row 15 also uses
	 * crudeLinePaint. Without toco the count is forced to 15; rows beyond 15 are never drawn
	 * either way.
	 */
	private void drawHrozentalLine(Canvas canvas ) {
		int hortalSum = VERTICALCOUNT;
		if (!isHaveToco()) {
			hortalSum = 15;
		}
		
		for (int index = 0; index <= hortalSum; index++) {
			int startHY = paddingTop + minVertical * index;
			int endHY = getViewWidth();
			float stopY = paddingTop + minVertical * index;
			
			if (index == 15) {
				canvas.drawLine(80, startHY, endHY,stopY,  index % 3 == 0 ? crudeLinePaint : thinLinePaint);
			}
			if (index < 15) {
				int flag = index % 3;
				if (flag == 0) {
					
					canvas.drawLine(80, startHY, endHY,stopY, flag == 0 ? crudeLinePaint : thinLinePaint);
				} 
			}
			
		}
	}
	

	@Override
	public void restView() {
		// Resets horizontal scroll to 0 and keeps the vertical position.
		scrollTo(0, getScrollY());
		invalidate();
	}
	
	@Override
	public Bitmap ToBitmap() {
		this.invalidate();
		this.buildDrawingCache(true);
		Bitmap bmp = this.getDrawingCache(true);
		return bmp;
	}
}
