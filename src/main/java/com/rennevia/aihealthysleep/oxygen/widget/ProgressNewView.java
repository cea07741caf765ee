/*
 * Draws a square circular progress indicator: a faint background ring, then an outer arc and an
 * inner arc that start at the left and sweep clockwise by 3.6 degrees per percent. The
 * constructors build the paints and a shared sweep gradient. onMeasure forces the height to equal
 * the width, and onDraw sizes everything from the width. The arc bounds are created on the first
 * draw and kept afterwards. Only setPercentage and setProgressColor request a redraw; the other
 * setters only store a value.
 */
package com.rennevia.aihealthysleep.oxygen.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.rennevia.aihealthysleep.R;

public class ProgressNewView extends View {
    public static final int MAX = 100;
    public final static int WIDTH_RADIUS_RATIO = 8;

    private Paint mPaint;
    private int progressColor;
    private float progressPercent;
    private boolean isGradient;
    private int startColor;
    private int endColor;
    private int bgColor;
    /**
     * 圆弧半径
     */
    private int radius = WIDTH_RADIUS_RATIO;
    /**
     * Stroke of the outer progress arc in pixels; the attribute constructor reads it as a plain
     * int, not as a dimension.
     */
    private int StrokeWidth = 25;

    private RectF mrectF;
    private RectF rectF;

    private Paint mPaintLightBlue;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //宽高都以测量出的宽度为准
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }

    public void setStrokeWidth(int strokeWidth) {
        StrokeWidth = strokeWidth;
    }

    /**
     * Field initializers run before the constructor body, so these colors already exist when init
     * builds the gradient.
     */
    private int[] mGradientColors = new int[]{
            Color.parseColor("#48B7E2"),  // 开始
            Color.parseColor("#8FD0EE"),
            Color.parseColor("#E0EEF9"),
            Color.parseColor("#4EBCE1"),
            Color.parseColor("#FFFFFF"),
            Color.parseColor("#FFFFFF")   // 结束
    };

    SweepGradient mSweepGradient;

    public ProgressNewView(Context context) {
        super(context);
        init();
    }

    public ProgressNewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this two-argument constructor reads XML attributes; the other two keep radius 8 and
        // stroke 25.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CirclePercentView);

        progressColor = typedArray.getColor(R.styleable.CirclePercentView_percent_progress_color,
                getResources().getColor(R.color.orange_ffc032));
        radius = typedArray.getInt(R.styleable.CirclePercentView_percent_radius, WIDTH_RADIUS_RATIO);
        StrokeWidth = typedArray.getInt(R.styleable.CirclePercentView_percent_stroke_width, StrokeWidth);

        typedArray.recycle();
        init();
    }

    public ProgressNewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 控件尺寸计算
        int widthAndHeight = this.getWidth();  /*获取控件的宽度*/
        int halfLength = widthAndHeight / 2;
        // radius divides the half width and must be nonzero before the first draw. It defaults
        // to 8 unless set from attributes or setRadius.
        int spaceLength = halfLength / radius;

        // mPaint is shared by the ring and the outer arc, so the shader left from the previous
        // draw is removed before the ring is drawn.
        mPaint.setShader(null);

        //画外部背景圆
        mPaint.setStrokeWidth(62);
        // setAlpha after setColor replaces the color's own alpha with 13 of 255. bgColor defaults
        // to 0, which gives a faint black ring with a 62 px stroke at radius halfLength -
        // halfLength / 3, e.g. 267 px for an 800 px view.
        mPaint.setColor(bgColor);
        mPaint.setAlpha(13);
        canvas.drawCircle(halfLength, halfLength, halfLength - halfLength / 3, mPaint);

        // The arc bounds are fixed on the first draw and not recomputed if the size changes. For
        // an 800 px view, spaceLength is 50 and rectF is 37,37 to 763,763.
        if (rectF == null) {
            rectF = new RectF((spaceLength / 2) + 12, (spaceLength / 2) + 12, (halfLength * 2) - (spaceLength / 2) - 12,
                    (halfLength * 2) - (spaceLength / 2) - 12);
        }
        if (mrectF == null) {
            // The inner arc is inset 50 px instead of 12, so for an 800 px view it spans 75,75 to
            // 725,725.
            mrectF = new RectF((spaceLength / 2) + 50, (spaceLength / 2) + 50, (halfLength * 2) - (spaceLength / 2) - 50,
                    (halfLength * 2) - (spaceLength / 2) - 50);
        }

        // Restores full opacity after the ring's alpha of 13, before the gradient arc is drawn.
        mPaint.setAlpha(255);
        mPaint.setShader(mSweepGradient);
        // The sweep is progressPercent * 3.6 degrees clockwise from the left edge, e.g. 25 gives
        // 90 degrees and ends at the top. The value is not clamped, and a sweep of 360 or more
        // draws the whole circle.
        mPaint.setStrokeWidth(StrokeWidth);
        // 画进度对应的圆弧，从左边开始，因而-180度
        canvas.drawArc(rectF, -180, progressPercent * 3.6f, false, mPaint);

        // 绘制内侧的浅色圆弧 顺时针从左边划起
        canvas.drawArc(mrectF, -180, progressPercent * 3.6f, false, mPaintLightBlue);
    }

    /**
     * 初始化画笔等
     */
    private void init() {
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);

        // The gradient center is fixed at (135, 0) in view pixels rather than at the view center,
        // and both arc paints share this one shader.
        mSweepGradient = new SweepGradient(135, 0, mGradientColors, null);

        mPaintLightBlue = new Paint();
        mPaintLightBlue.setStyle(Paint.Style.STROKE);
        mPaintLightBlue.setAntiAlias(true);
        mPaintLightBlue.setShader(mSweepGradient);
        // The inner arc uses a fixed 55 px stroke at alpha 60, regardless of StrokeWidth.
        mPaintLightBlue.setStrokeWidth(55);
        mPaintLightBlue.setAlpha(60);
    }

    /**
     * 百分比.
     *
     * @param percentage the percentage
     */
    public void setPercentage(float percentage) {
        // Not clamped to 0..MAX; the value goes straight into the sweep angle.
        this.progressPercent = percentage;
        invalidate();
    }

    public void setRadius(int radius) {
        // radius only feeds the arc bounds, which are fixed at the first draw, so changing it
        // later does not move the arcs; it must not be zero, since onDraw divides by it.
        this.radius = radius;
    }

    /**
     * 设置背景色
     */
    public void setBgColor(int bgColor) {
        // No redraw is requested; the ring picks up the color at its next draw, with the alpha
        // forced to 13.
        this.bgColor = bgColor;
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        invalidate();
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
    }

    public void setGradient(boolean gradient) {
        isGradient = gradient;
    }
}
