/*
 * Draws a square ring chart: a faint background circle and an arc whose sweep is the percent times
 * 3.6 degrees, starting at the top. Colors, the gradient flag, the ring ratio and the stroke width
 * come from styled attributes or setters. Only setPercentage and setProgressColor request a
 * redraw; the other setters take effect at the next draw. All geometry is derived from the view
 * width, which onMeasure also uses as the height.
 */
package com.rennevia.aihealthysleep.main.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.rennevia.aihealthysleep.R;

public class CirclePercentViewNew extends View {
    /**
     * 控件最大值
     * */
    public static final int MAX = 100;
    public static final int WIDTH_RADIUS_RATIO = 8;

    /*******************底层*********************************/
    /** 未完成进度的圆环颜色 */
    private int bgColor;
    private int startColor;
    private int endColor;
    /*******************表层*********************************/
    private int StrokeWidth=10;
    private RectF rectF;
    /** 已经完成的圆环颜色 */
    private int progressColor;
    private Paint mPaint;
    /** 记录进度 */
    private float progressPercent;

    /** 半径和宽度的比例 */
    private int radius = WIDTH_RADIUS_RATIO;


    private LinearGradient gradient;
    private boolean isGradient;

    public CirclePercentViewNew(Context context) {
        super(context);
        init();
    }

    public CirclePercentViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.CirclePercentView);
        // Reads attribute indices 4, 5, 3 and 0 as progress color, ring ratio, gradient flag and
        // stroke width. The fallbacks are the orange color resource, 8, false and 10.
        progressColor = a.getColor(4, getResources().getColor(R.color.orange_ffc032));
        radius = a.getInt(5, WIDTH_RADIUS_RATIO);
        isGradient = a.getBoolean(3,false);
        StrokeWidth=a.getInt(0,StrokeWidth);
        a.recycle();
        init();
    }

    /**
     * Reads no styled attributes, so every field keeps its default.
     */
    public CirclePercentViewNew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    public void setStrokeWidth(int mStrokeWidth){
        StrokeWidth=mStrokeWidth;

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is replaced by the measured width, so a view 200 px wide is 200 px tall
        // whatever height was asked for.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //设置控件为正方形
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs from (width,0) to (width,height), so the colors change from top to bottom. onDraw
        // rebuilds it anyway when isGradient is set.
        gradient = new LinearGradient(getWidth(),0,getWidth(),getHeight(),startColor,endColor, Shader.TileMode.MIRROR);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int mRadius = getWidth() / 2;
        // The ring ratio divides the radius. For example, width 200 gives mRadius 100; with ratio
        // 8 the width is 12, so the background circle has radius 94 and rectF spans 6 to 194.
        int width = mRadius / radius;
        /***********************背景色底层圆圈********************************/
        mPaint.setShader(null);
        // The shader was cleared just above so that any gradient from the last draw does not paint
        // the background. The background always uses a 15 px stroke.
        mPaint.setStrokeWidth(15);
        mPaint.setColor(bgColor);
        // Replaces bgColor's own alpha with 13 out of 255, which makes the circle faint. In the
        // non-gradient branch, setColor later restores full control to progressColor's alpha.
        mPaint.setAlpha(13);
        canvas.drawCircle(mRadius, mRadius, mRadius - width / 2, mPaint);


        // 用于定义的圆弧的形状和大小的界限
        if(rectF==null){
            rectF = new RectF();
        }
        rectF.set(width / 2, width / 2, mRadius * 2 - width / 2, mRadius * 2
                - width / 2);

        /********************************表层进度圆弧**********************************/
        if (isGradient) {
            gradient = new LinearGradient(getWidth(),0,getWidth(),getHeight(),startColor,endColor, Shader.TileMode.MIRROR);
            mPaint.setShader(gradient);
        } else {
            mPaint.setColor(progressColor);
        }

        mPaint.setStrokeWidth(StrokeWidth);
        // Sweeps clockwise from -90 degrees, the top of the ring. For example, 25 gives 90 degrees
        // (a quarter ring) and 100 gives a full circle.
        canvas.drawArc(rectF, -90, progressPercent * 3.6f, false, mPaint);


    }

    private void init() {
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        // Round caps give the arc rounded ends that reach slightly past the sweep.
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);
    }

    public void setPercentage(float percentage) {
        this.progressPercent = percentage;
        invalidate();
    }

    public void setRadius(int radius){
        this.radius = radius;
    }

    public void setBgColor(int bgColor){
        this.bgColor = bgColor;
    }

    public void setProgressColor(int progressColor){
        this.progressColor = progressColor;
        invalidate();
    }

    public void setStartColor(int startColor){
        this.startColor = startColor;
    }

    public void setEndColor(int endColor){
        this.endColor = endColor;
    }
    public void setGradient(boolean isGradient){
        this.isGradient = isGradient;
    }
}
