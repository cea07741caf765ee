/*
 * Draws a waveform from a list of WareformEntity values. updateWareform stores the caller's list
 * and asks for a redraw. onDraw then strokes the values as a line and paints a translucent filled
 * area under it. Each value is a percentage of the view height, measured from the top. Entries are
 * laid out from the right edge toward x = 0, so the first entry sits furthest right. The step
 * between points is recomputed from the view width on each draw.
 */
package com.rennevia.aihealthysleep.oxygen.widget;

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

public class WareformView  extends View {

    /**
     * 步进
     */
    private float stepx = 2;
    private Rect mRect = new Rect();
    private Paint mForePaintFill = new Paint();
    private Paint mBgPaintFill = new Paint();
    /**
     * path
     */
    private Path path = new Path();
    private DisplayMetrics mDisplayMetrics;

    /**
     * 前景色
     */
    private int mDataColorInt = Color.parseColor("#0095B6");
    /**
     * Fill alpha from 0 to 255, as Paint.setAlpha takes it; onDraw strokes the line only while
     * this stays below 250.
     */
    private int Alpha = 10;

    /**
     * X轴每一个像素的距离
     */
    public static float xPX2MMUnit;

    /**
     * Y轴每一个像素的距离
     */
    public static float yPX2MMUnit;
    /**
     * Holds the caller's own list, not a copy, so clear and cleanWaveWareform empty the list the
     * caller passed in.
     */
    private LinkedList<WareformEntity> wareformData;

    public WareformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mDisplayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(mDisplayMetrics);
        // Colour comes from index 1 and alpha from index 0 of this styleable, with the field
        // values as defaults; recycle must follow both reads.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ShadowLineChart, 0, 0);
        mDataColorInt = ta.getColor(1, mDataColorInt);
        Alpha = ta.getInt(0, Alpha);
        ta.recycle();
        mForePaintFill.setAntiAlias(true);
    }




    /**
     * A null list is stored but triggers no redraw, so the old waveform stays until something else
     * invalidates; after that nothing is drawn.
     */
    public void updateWareform(LinkedList<WareformEntity> wareformData){
        this.wareformData = wareformData;
        if (wareformData!=null){
            invalidate();
        }
    }

    /**
     * Unlike cleanWaveWareform, this does not invalidate, so the old waveform stays visible until
     * the next redraw.
     */
    public void clear() {
        if (this.wareformData != null) {
            this.wareformData.clear();
        }
    }


    /**
     * 清除波形的数据
     */
    public void cleanWaveWareform() {
        if (this.wareformData != null) {
            this.wareformData.clear();
        }
        invalidate();
    }


    public float getStepx() {
        return stepx;
    }

    private void initScreen() {
        // Density 3 gives a step of 4, but when there is data drawLine and drawBg replace it with
        // a width-based value before using it.
        stepx = mDisplayMetrics.density + 1;

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        initScreen();
        // The line is drawn first and the fill second, so the fill paints over the line.
        if (Alpha < 250) {
            drawLine(canvas);
        }
        drawBg(canvas);


    }

    /**
     * 绘制底部
     * @param canvas
     */
    private void drawBg(Canvas canvas) {
        canvas.save();
        mBgPaintFill.setStrokeWidth(5);
        mBgPaintFill.setColor(mDataColorInt);
        mBgPaintFill.setStyle(Paint.Style.FILL);
        mBgPaintFill.setAlpha(Alpha);
        if (wareformData==null) {
            canvas.restore();
            return;
        }
        float startY = getHeight();
        // A 1080-pixel-wide view gives 1080 / 200 + 0.5 = 5.9 pixels between neighbouring samples.
        stepx = getWidth() / (float) 200 + 0.5f;
        path.reset();
        for (int i = 0; i < wareformData.size(); i++) {
            float wareform = wareformData.get(i).getWareform();
            // Canvas y grows downward, so 0 maps to the top edge and 100 to the bottom; 40 on a
            // 500-pixel view gives y = 200.
            float y = wareform / 100 * getHeight();

            float x = stepx * (wareformData.size() - i - 1);
            // The first entry starts the path on the bottom edge at its own x, not at its value.
            if (i == 0) {
                path.moveTo(x, startY);
            } else {
                path.lineTo(x, y);
                startY = y;
            }

        }
        // The copy is closed by a drop from the last point to the bottom-left corner and an edge
        // back to the bottom-right start, which encloses the area under the curve.
        Path mclosePath = new Path(path);
        mclosePath.lineTo(0, getHeight());
        mclosePath.close();
        canvas.drawPath(mclosePath, mBgPaintFill);
        canvas.restore();
    }

    private void drawLine(Canvas canvas) {
        mForePaintFill.setStrokeWidth(5);
        mForePaintFill.setColor(mDataColorInt);
        mForePaintFill.setStyle(Paint.Style.STROKE);
        if (wareformData==null)
            return;
        float startY = getHeight();
        stepx = getWidth() / (float) 200 + 0.5f;
        path.reset();
        //倒序绘制path
        for (int i = 0; i < wareformData.size(); i++) {
            float y;
            float x;

            float wareform = wareformData.get(i).getWareform();
            y = wareform / 100 * getHeight();
            // The stroke places element i at step * (size - i - 1), matching the fill; e.g.
            // size 3 and step 5.5 give 11, 5.5, 0.
            x = stepx * (wareformData.size() - i - 1);

            if (i == 0) {
                path.moveTo(x, startY);
            } else {
                path.lineTo(x, y);
                startY = y;
            }

        }
        Path mclosePath = new Path(path);
        mclosePath.lineTo(0, getHeight());
        mclosePath.close();


        canvas.drawPath(path, mForePaintFill);

    }

    ////////////////////////////////////////////////

    //像素转换MM
    public static float fPXgetMMforX(int valueInPx) {
        // Result depends on the value last stored in the static factor, which every instance
        // shares.
        return valueInPx * xPX2MMUnit;
    }

    public static float fPXgetMMforY(int i) {
        return i * yPX2MMUnit;
    }

}
