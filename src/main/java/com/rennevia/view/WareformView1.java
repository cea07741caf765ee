/*
 * Draws the same right-to-left waveform as WareformView, but as a filled area in semi-transparent
 * red. The shape runs from the bottom edge under the first sample, along the samples, then down to
 * the bottom-left corner and closes. The list is handled as in WareformView: it is held by
 * reference, redrawn on update and cleared in place.
 */
package com.rennevia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.rennevia.data.WareformEntity;

import java.util.LinkedList;

public class WareformView1 extends View {
	private LinkedList<WareformEntity>  wareformData;
	private float stepx = 2.0f;
	private Rect mRect = new Rect();
	private Paint mForePaint = new Paint();
	private Paint mForePaintFill = new Paint();
	private Path path = new Path();

	public static float xPX2MMUnit;
	public static float yPX2MMUnit;


	private DisplayMetrics mDisplayMetrics;

	public WareformView1(Context context) {
		super(context);
		init(context);
	}

	public WareformView1(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	// 初始化类变量
	private void init(Context context) {

		getContext();

		// 获取屏幕参数
		WindowManager wManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		mDisplayMetrics = new DisplayMetrics();

		wManager.getDefaultDisplay().getMetrics(mDisplayMetrics);

		mForePaint.setAntiAlias(true);
		mForePaint.setStrokeWidth(2);

		mForePaintFill.setAntiAlias(true);

	}

	public void updateWareform(LinkedList<WareformEntity> data) {

		wareformData = data;

		if(wareformData != null)
			invalidate();

	}

	public void cleanWaveWareform(){
		if(wareformData!=null)
			wareformData.clear();

		invalidate();
	}

	public float getStepx() {
		return stepx;
	}


	private void initScreen() {
		stepx =mDisplayMetrics.density + 1.0f;
	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		initScreen();

		mForePaint.reset();
		// The 0x99 alpha byte makes the color about 60 % opaque.
		mForePaint.setColor(Color.parseColor("#99e44c3a"));
		mForePaint.setStrokeWidth(mDisplayMetrics.density);

		mForePaintFill.reset();
		mForePaintFill.setColor(Color.parseColor("#99e44c3a"));
		mForePaintFill.setStyle(Paint.Style.FILL);

	
		int mHeight = getHeight();
		float start_y= mHeight;
		float end_x = 0;
		float end_y = mHeight;

		if( wareformData == null)
			return;

		int datasize = wareformData.size();

        // Spreads 200 samples across the width: width 1000 gives 5 px per sample.
        stepx = getWidth() / 200.0f;

		// 画数据线
		path.reset();

		for (int i = 0; i < datasize; i++) {

			// Value 0 maps to the top and 100 to the bottom of the view.
			end_y =  wareformData.get(i).getWareform() / 100.0f * getHeight();

			end_x = (float) ((datasize - i - 1) * stepx);
            
			if (i == 0) {

				// start_y still equals the height here, so the outline first rises from the bottom
				// edge, which gives the fill a vertical right side.
				path.moveTo(end_x, start_y);
				path.lineTo(end_x, end_y);
			} else {

				path.lineTo(end_x, end_y);
				start_y = end_y;
			}
		}
		
		Path fillPath = new Path(path);
		// Dropping to the bottom-left corner and then closing back to the starting point runs
		// along the bottom edge, which closes off the area under the curve.
		fillPath.lineTo(0, getHeight());
		fillPath.close();
		canvas.drawPath(fillPath, mForePaintFill);


	}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

	}

	/**
	 * 像素 转换 mm
	 */
	public static float fPXgetMMforX(int px) {
		// Multiplies by the public static factor, which this class itself never sets.
		return px * xPX2MMUnit;
	}

	/**
	 * 像素 转换 mm
	 */
	public static float fPXgetMMforY(int px) {
		return px * yPX2MMUnit;
	}
}
