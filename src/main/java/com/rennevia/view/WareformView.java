/*
 * Line-chart view that strokes a waveform from a list of samples held by the caller, with each
 * value scaled from 0 to 100 onto the view height. updateWareform keeps a reference to that list
 * and redraws, and cleanWaveWareform empties the same list in place, so the caller sees it cleared
 * too. The stroke color comes from the dataColor attribute of the ShadowLineChart styleable and
 * falls back to #fe6270.
 */
package com.rennevia.view;

import android.content.Context;
import android.content.res.TypedArray;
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
import com.bluetoothtool.R;

import java.util.LinkedList;

public class WareformView extends View {
    private LinkedList<WareformEntity> wareformData;
    private float stepx = 2.0f;
    private Rect mRect = new Rect();
    private Paint mForePaintFill = new Paint();
    private Path path = new Path();
    private int mDataColorInt = Color.parseColor("#fe6270");

    public static float xPX2MMUnit;
    public static float yPX2MMUnit;


    private DisplayMetrics mDisplayMetrics;

    public WareformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }


    // 初始化类变量
    private void init(Context context, AttributeSet attrs) {

        getContext();

        // 获取屏幕参数
        WindowManager wManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        mDisplayMetrics = new DisplayMetrics();

        wManager.getDefaultDisplay().getMetrics(mDisplayMetrics);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShadowLineChart, 0, 0);

        mDataColorInt = a.getColor(R.styleable.ShadowLineChart_dataColor, mDataColorInt);
        a.recycle();

        mForePaintFill.setAntiAlias(true);

    }

    public void updateWareform(LinkedList<WareformEntity> data) {

        wareformData = data;

        if(wareformData != null)
            invalidate();

    }

    public void cleanWaveWareform() {
        if (wareformData != null)
            wareformData.clear();
        invalidate();
    }

    /**
     * Returns the spacing set by the last onDraw: density + 1 if there was no data, otherwise
     * width / 200.
     */
    public float getStepx() {
        return stepx;
    }


    private void initScreen() {
        stepx = mDisplayMetrics.density + 1.0f;
    }


    // 重载方法
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        initScreen();

        // The paint is reset and set up again on each frame, so settings from earlier frames do
        // not carry over.
        mForePaintFill.reset();
        mForePaintFill.setStrokeWidth(5);
        mForePaintFill.setColor(mDataColorInt);
        mForePaintFill.setStyle(Paint.Style.STROKE);


        int mHeight = getHeight();
        float start_y = mHeight;
        float end_x = 0;
        float end_y = mHeight;

        // This return comes after initScreen, so with no data getStepx reports density + 1.
        if (wareformData == null)
            return;

        int datasize = wareformData.size();

        // Spreads 200 samples across the width: width 1000 gives 5 px per sample.
        stepx = getWidth() / 200.0f;

        // 画数据线
        path.reset();

        for (int i = 0; i < datasize; i++) {

            // Value 0 maps to the top and 100 to the bottom: a value of 50 at height 400 gives y =
            // 200.
            end_y = wareformData.get(i).getWareform() / 100.0f * getHeight();


            // The first sample is drawn rightmost and the last at x = 0: with 200 samples and a
            // step of 5, index 0 lands at 995.
            end_x = (float) ((datasize - i - 1) * stepx);

            if (i == 0) {
                // The path starts at the first sample's point.
                path.moveTo(end_x, end_y);
            } else {
                path.lineTo(end_x, end_y);
                start_y = end_y;
            }
        }

        Path fillPath = new Path(path);
        fillPath.lineTo(0, getHeight());
        fillPath.close();
        canvas.drawPath(path, mForePaintFill);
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
