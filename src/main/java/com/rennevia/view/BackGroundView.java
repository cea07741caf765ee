/*
 * Custom view that paints a square grid with a 16 dp pitch, drawing the edge lines with one paint
 * and the inner lines with another. Building any instance measures the default display and stores
 * the millimetres per pixel in static fields shared by every instance and by the static
 * converters; these factors are zero until the first instance is built.
 */
package com.rennevia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

public class BackGroundView extends View {

	private Paint mPaint;
	private Paint mPntBorder = new Paint();
	private Paint mPntGrid = new Paint();
	private float width = 0;
	private float height = 0;

	private Path mPath = new Path();
	private Path mPath2 = new Path();
	public static DisplayMetrics dm;
	public static float xPX2MMUnit;
	public static float yPX2MMUnit;



	/**
	 * mm 转换 像素
	 */
	public static float fMMgetPxforX(float xDipi) {
		// Divides by millimetres per pixel: at 160 dpi (0.15875 mm/px), 1 mm gives about 6.3 px.
		return xDipi / xPX2MMUnit;
	}

	/**
	 * mm 转换 像素
	 */
	public static float fMMgetPxfory(float yDipi) {
		return yDipi / yPX2MMUnit;
	}

	/**
	 * 像素 转换 mm
	 */
	public static float fPXgetMMforX(int px) {
		return px * xPX2MMUnit;
	}
	/**
	 * 像素 转换 mm
	 */
	public static float fPXgetMMforY(int px) {
		return px * yPX2MMUnit;
	}


	public BackGroundView(Context context) {
		super(context);
		init(context);
	}

	public BackGroundView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BackGroundView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		 // 计算每像素对应的毫米数
        WindowManager wManager = (WindowManager) context  
                .getSystemService(Context.WINDOW_SERVICE);  
        dm = new DisplayMetrics();  
        wManager.getDefaultDisplay().getMetrics(dm);  
        //像素密度决定了一英寸长度里有多少像素点
        xPX2MMUnit =25.4f/dm.densityDpi;  
        yPX2MMUnit =25.4f/dm.densityDpi;  
		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setAntiAlias(true);
		mPaint.setStrokeWidth(dm.density);
		mPaint.setColor(0xffc5ccd0);

		mPntGrid = new Paint();
		mPntGrid.setStyle(Paint.Style.STROKE);
		mPntGrid.setAntiAlias(true);
		mPntGrid.setStrokeWidth(dm.density);
		mPntGrid.setColor( 0xffc5ccd0);

	}

	/**
	 * The first color goes to the paint for the edge lines and the second to the paint for the
	 * inner lines.
	 */
	public void setBackGroundAndGridColor(int bgcolor, int gridcolor){
		mPaint.setColor(bgcolor);

		mPntGrid.setColor(gridcolor);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mPath.reset();
		mPath2.reset();
		// The pitch is 16 dp: at density 2, lines fall every 32 px, so width 320 gets lines at 0,
		// 32, … 320, with 0 and 320 drawn in the edge paint.
		float mDivide = dm.density * 16;
		for (float i = 0;  i <= getWidth() ; i+=mDivide) {
			// Float equality with the width holds only when the width is an exact multiple of the
			// pitch; otherwise only the line at 0 uses the edge paint.
			if (i == 0 || i == getWidth()) {
				mPath.moveTo(i, 0);
				mPath.lineTo(i, getHeight());
			} else {
				mPath2.moveTo(i, 0);
				mPath2.lineTo(i, getHeight());
			}
		}
		canvas.drawPath(mPath, mPaint);
		canvas.drawPath(mPath2, mPntGrid);

		// Both paths are cleared again so the horizontal pass does not redraw the vertical lines.
		mPath.reset();
		mPath2.reset();
		for (float i = 0; i <= getHeight(); i+=mDivide) {
			if (i == 0 || i == getHeight()) {
				mPath.moveTo(0, i);
				mPath.lineTo(getWidth(), i);
			} else {
				mPath2.moveTo(0, i);
				mPath2.lineTo(getWidth(), i);
			}
		}
		canvas.drawPath(mPath, mPaint);
		canvas.drawPath(mPath2, mPntGrid);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Keeps the size in millimetres; onDraw works in pixels and does not read these fields.
		width = fPXgetMMforX(w);
		height = fPXgetMMforY(h);
	}



}
