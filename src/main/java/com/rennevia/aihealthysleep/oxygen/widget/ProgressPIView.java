/*
 * Draws a gauge of two round-capped arcs around a centre placed at half the view width and 1.3
 * outer radii down: a light grey track and, over it, a gradient arc whose length is the value's
 * share of maxValue. setrotate supplies the start angle and the full sweep. init derives every
 * radius and stroke width from the screen width and density. While isXianShi is false, touches
 * inside the ring set the value: a press inside the band starts a gesture, each move updates the
 * value, and a release within 500 ms sets it by tap. Each change redraws the view and is passed to
 * the onClick listener.
 */
package com.rennevia.aihealthysleep.oxygen.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.math.BigDecimal;
import java.util.Date;

public class ProgressPIView extends View {

    /**
     * Value that fills the whole sweep. Larger values are clamped to it when drawing, and it is
     * the top of the touch scale.
     */
    private int maxValue = 20;

    /**
     * These three radius defaults are overwritten in init before anything is drawn.
     */
    private int textCircleRadius = 245;

    private int scaleCircleRadius = 100;

    private int actualValueCircleRadius = 345;

    private float scaleArcWidth = 20;

    private float actualValueArcWidth = 20;

    private RectF oval1, oval5;

    private float sugerValue = 0;

    /**
     * start is the canvas rotation, in degrees, where both arcs begin. end is the sweep of the
     * track and of a value at maxValue.
     */
    private float start, end;

    /**
     * While true, onTouchEvent handles no action and returns isTouchCircle unchanged.
     */
    public boolean isXianShi = true;

    public int color = Color.parseColor("#000000");

    private int[] mGradientColors = {
            Color.parseColor("#FFFFFF"),
            Color.parseColor("#E0EEF9"),
            Color.parseColor("#8FD0EE"),
            Color.parseColor("#4EBCE1"),
            Color.parseColor("#48B7E2"),
            Color.parseColor("#FFFFFF"),
            Color.parseColor("#FFFFFF")

    };
    private int[] mahpleColors = {
            Color.parseColor("#D7E8F0"),
            Color.parseColor("#D7E8F0"),


    };
    SweepGradient mSweepGradient, mSweepGradient1;

    Bitmap mbitmap;

    private Paint scaleOutLinePaint;
    private Paint redValuePaint;

    private Paint greyValuePaint;
    private Paint scaleMinPaint;
    private Paint scaleMinPaintKe;

    private int width;


    public ProgressPIView(Context context) {
        super(context);
        init(null, 0);
    }

    public ProgressPIView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public ProgressPIView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * Only stores the limit and does not call invalidate, so the arcs pick it up on the next
     * redraw.
     */
    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setColors(int color) {
        this.color = color;
        invalidate();
    }

    /**
     * Half the value arc's stroke, used as the unit for the ring margins in isInCircleOuter.
     */
    float halfOfActualValueArcWidth;


    /**
     * 初始化画笔
     */
    private void init(AttributeSet attrs, int defStyle) {
        setBackgroundColor(Color.WHITE);
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        scaleArcWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm);
        actualValueArcWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, dm);

        // Radii scale with a third of the screen width. Example: a 1080 px screen at density 3
        // gives strokes of 6 and 18 px, width 360, text radius 65, scale radius 77, arc radius 77
        // + 24 / 1.5 = 93, and a half stroke of 9.
        width = dm.widthPixels / 3;


        //实际刻度值半径
        textCircleRadius = (int) ((width) / 5.5);
        //底部大刻度半径
        scaleCircleRadius = (int) (textCircleRadius + scaleArcWidth * 2);

        // 底部大刻度半径扩展
        actualValueCircleRadius = (int) (scaleCircleRadius + (scaleArcWidth + actualValueArcWidth) / 1.5);

        halfOfActualValueArcWidth = (float) (actualValueArcWidth * 1.0 / 2.0);
        Log.e("Terry", textCircleRadius + " " + scaleCircleRadius + " " + actualValueCircleRadius);
        //刻度外轮廓圆线

        scaleOutLinePaint = new Paint();
        scaleOutLinePaint.setAntiAlias(true);
        scaleOutLinePaint.setStyle(Paint.Style.STROKE);
        scaleOutLinePaint.setStrokeWidth(5);

        //底部大刻度
        redValuePaint = new Paint();
        redValuePaint.setStrokeWidth(actualValueArcWidth);
        redValuePaint.setStrokeCap(Paint.Cap.ROUND);
        redValuePaint.setAntiAlias(true);
        redValuePaint.setStyle(Paint.Style.STROKE);
        // Shader coordinates follow the canvas in effect at draw time, which onDraw has moved to
        // the arc centre, so the colours turn around a point 135 px along the rotated x axis, not
        // around the arc centre.
        mSweepGradient = new SweepGradient(135, 0, mGradientColors, null);
        redValuePaint.setShader(mSweepGradient);

        //实际刻度
        greyValuePaint = new Paint();
        greyValuePaint.setStrokeWidth(actualValueArcWidth);
        greyValuePaint.setAntiAlias(true);
        greyValuePaint.setStrokeCap(Paint.Cap.ROUND);
        greyValuePaint.setColor(Color.parseColor("#E7EEF3"));
        greyValuePaint.setStyle(Paint.Style.STROKE);


    }

    /**
     * Does not redraw. The new angles show on the next invalidate, for example from setSugerValue.
     */
    public void setrotate(float start, float end) {
        this.start = start;
        this.end = end;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // After the default drawing, the origin moves to the arc centre that onTouchEvent also
        // uses as CIRCLE_POINT, so the two must change together. The grey track is drawn first so
        // the value arc covers it.
        super.onDraw(canvas);
        //原点移到水平中心
        canvas.translate(canvas.getWidth() / 2, (float) (actualValueCircleRadius * 1.3));
        //实际刻度值 浅色
        DarwCircularlineGray(canvas);
        //实际刻度 深色
        DarwCircularline(canvas);

    }


    /**
     * 实际刻度 深色
     */
    private void DarwCircularline(Canvas canvas) {

        canvas.save();
        canvas.rotate(start, 0, 0);
        // Bounds of the circle of radius actualValueCircleRadius around the origin. The rotation
        // in the branch below turns the arc's 0 degree start to start degrees.
        oval1 = new RectF(-actualValueCircleRadius, -actualValueCircleRadius, actualValueCircleRadius,
                actualValueCircleRadius);
        canvas.restore();
        if (sugerValue > 0) {
            canvas.save();
            canvas.rotate(start, 0, 0);
            // Clamping keeps the arc within end. Example: value 10, maxValue 20, end 270 gives a
            // 135 degree arc from the start angle.
            if (sugerValue >= maxValue)
                sugerValueTemp = maxValue;
            else sugerValueTemp = sugerValue;
            // 根据血糖值确定刻度弧的扫过角度
            sweepAngle = (float) (sugerValueTemp * 1.0 * end / maxValue);
            //实际刻度条
            canvas.drawArc(oval1, 0, sweepAngle, false, redValuePaint);
            canvas.restore();
        }

    }

    /**
     * 实际刻度值 浅色
     */
    private void DarwCircularlineGray(Canvas canvas) {

        canvas.save();
        // The track uses the same bounds and rotated start as the value arc, so the value arc
        // always lies on it.
        canvas.rotate(start, 0, 0);
        oval1 = new RectF(-actualValueCircleRadius, -actualValueCircleRadius, actualValueCircleRadius, actualValueCircleRadius);
        canvas.restore();
        if (sugerValue > 0) {
            canvas.save();
            canvas.rotate(start, 0, 0);
            if (sugerValue >= maxValue)
                sugerValueTemp = maxValue;
            else sugerValueTemp = sugerValue;
            // The track sweep does not depend on the value; it always equals end. It is still
            // drawn only when the value is above zero.
            sweepAngle = end;
            //实际刻度条
            canvas.drawArc(oval1, 0, sweepAngle, false, greyValuePaint);
            canvas.restore();
        }

    }


    /**
     * Width in pixels of the value as Java prints a float, for example "5.0" for 5.
     */
    private float getScacleValueLength(Paint paint, float scaleValue) {
        String valueString = scaleValue + "";
        return paint.measureText(valueString);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // When the parent does not fix the height, it becomes the scale circle's diameter plus
        // four value strokes and the vertical padding. The width is always taken from the spec.
        if (heightMode != MeasureSpec.EXACTLY) {
            float a = 4 * actualValueArcWidth;
            float b = scaleCircleRadius * 2;

            heightSize = (int) (getPaddingTop() + (b + a) + getPaddingBottom());
        }

        setMeasuredDimension(widthSize, heightSize);
    }

    public int getViewHeight() {
        // Outer arc diameter plus 5 px. With the init example, 93 * 2 + 5 = 191.
        return actualValueCircleRadius * 2 + 5;
    }

    public float getSugerValue() {
        return sugerValue;
    }

    public void setSugerValue(float sugerValue) {
        // Stores the value unclamped. Clamping to maxValue happens only when drawing, and a value
        // at or below zero leaves the gauge blank.
        this.sugerValue = sugerValue;
        invalidate();
    }

    private float sweepAngle, sugerValueTemp;


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Sent on every event so that a scrolling parent cannot take over a drag on the dial.
        getParent().requestDisallowInterceptTouchEvent(true); //（true意味着不允许拦截）
        return super.dispatchTouchEvent(ev);
    }

    public interface onClick {
        public void onValueColor(float value);
    }

    /**
     * Receives the new value each time a press, drag or tap changes it.
     */
    public ProgressView.onClick onClick;
    int[] CIRCLE_POINT = null;

    Date touchStartTime = new Date();

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int x, y;
        Date endTime;
        x = (int) event.getX();
        y = (int) event.getY();
        endTime = new Date();
        // Rebuilt on every event from the current width, matching the centre used in onDraw.
        // isInCircleOuter also reads this field for its outer limit.
        CIRCLE_POINT = new int[]{getWidth() / 2, (int) (actualValueCircleRadius * 1.3)};

        if (!isXianShi) {
            Log.d("POINT", "POINT：" + x + "----------" + y);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    startTouchPoint = new int[]{x, y};
                    touchStartTime = new Date();
                    isTouchCircle = isInCircleOuter(startTouchPoint, CIRCLE_POINT, true);
                }
                // Returning false for a press outside the band means this view gets no further
                // events of that gesture.
                return isTouchCircle;
                case MotionEvent.ACTION_UP: {
                    endTouchPoint = new int[]{x, y};
                    long touchTime = endTime.getTime() - touchStartTime.getTime();
                    Log.i("duration", "duration：" + touchTime);

                    //点击事件：按下到抬起少于500毫秒
                    if (touchTime < 500 && (isTouchCircle = isInCircleOuter(endTouchPoint, CIRCLE_POINT, false))) {
                        double degreeValue = degreeToValue(degree(endTouchPoint, CIRCLE_POINT));
                        // BigDecimal compares the decimal strings exactly, so 10.0 equals 10. The
                        // listener fires only when the value actually changes, not on every move
                        // within one 0.1 step.
                        if ((new BigDecimal(String.valueOf(degreeValue)).compareTo(new BigDecimal(String.valueOf(sugerValue)))) != 0) {
                            Log.e("svalue++", degreeValue + "");
                            setSugerValue((float) degreeValue);
                            onClick.onValueColor((float) degreeValue);
                        }
                    }

                    // Clears the gesture so the next press starts fresh.
                    startTouchPoint = null;
                    endTouchPoint = null;

                    isTouchCircle = false;
                    break;

                }
                case MotionEvent.ACTION_MOVE: {
                    if (isTouchCircle) {

                        int[] movePoint = new int[]{x, y};
                        // A move that leaves the band ends the drag. isTouchCircle stays false
                        // until the next press inside the band.
                        isTouchCircle = isInCircleOuter(movePoint, CIRCLE_POINT, false);
                        if (isTouchCircle) {

                            double degreeValue = degreeToValue(degree(movePoint, CIRCLE_POINT));

                            if ((new BigDecimal(String.valueOf(degreeValue)).compareTo(new BigDecimal(String.valueOf(sugerValue)))) != 0) {
                                Log.e("svalue++", degreeValue + "");
                                setSugerValue((float) degreeValue);
                                onClick.onValueColor((float) degreeValue);

                            }

                        }

                    }
                }
                break;
            }
        }


        return isTouchCircle;
    }

    int[] startTouchPoint, endTouchPoint;
    boolean isTouchCircle = false;

    /**
     * 判断 点 是否在环形（点是圆心，rMin最小半径，rMax最大半径）
     */
    boolean isInCircleOuter(int[] point, int[] centerPoint, boolean isStart) {

        // 按照 point与 centerPoint 的距离来 判断  point是否在圆外，在被击区，否则不被击区
        double distance = Math.sqrt(Math.pow(point[0] - centerPoint[0], 2) + Math.pow(point[1] - centerPoint[1], 2));
        // The outer limit is based on the centre's y coordinate, not on a radius. With the init
        // example, the centre y is (int) (93 * 1.3) = 120, so rMax = 174 and rMin = 77 - 90 = -13,
        // and any point closer than 174 px passes.
        float rMax = CIRCLE_POINT[1] + halfOfActualValueArcWidth * 6;
        float rMin = scaleCircleRadius - halfOfActualValueArcWidth * 10;

        // A press needs the narrower band. With the same numbers, it must land between 59 and 120
        // px from the centre.
        if (isStart) {
            rMax = CIRCLE_POINT[1];
            rMin = scaleCircleRadius - halfOfActualValueArcWidth * 2;
        }


        double degree;
        if (distance < rMax && distance > rMin) {
            Log.i("abs", distance + "");
            degree = degree(point, centerPoint);
            // Angles strictly between 80 and 100 lie in the gap just below the centre and are
            // rejected whatever the distance.
            if (degree > 80 && degree < 100) {
                Log.i("abs", distance + "--stop--degree" + degree);
                return false;
            }
            Log.i("abs", distance + "--degree" + degree);

            return true;
        } else
            return false;
    }

    // 根据一个点，和要测角度的中心原点，得到角度值
    double degree(int[] point, int[] centerPoint) {
        // atan2 of the vector from the point to the centre, plus 180, gives the point's angle seen
        // from the centre, 0 to 360. Because y grows downward, 0 is to the right and 90 is
        // straight down.
        double xPoint = centerPoint[0];
        double yPoint = centerPoint[1];

        // point是点击的坐标，centerPoint是圆点坐标
        double radian = Math.atan2(yPoint - point[1], xPoint - point[0]);

        // 换成角度
        double value = radian * (180 / Math.PI);

        Log.i("degree", "--degree" + value);
        // Example: a point directly above the centre gives atan2(positive, 0) = 90, so the result
        // is 270.
        return value + 180;
    }

    //角度转值
    double degreeToValue(double degree) {
        // Takes an angle from degree() and returns 0, maxValue, or a value rounded to one decimal.
        double value = 0;
        // The gap is split: 90 to 135 snaps to 0 and 45 to 90 snaps to maxValue.
        if (degree <= 135 && degree > 90)
            value = 0;
        else if (degree > 45 && degree <= 90)
            value = maxValue;
        else {
            // Angles up to 45 wrap past 360 so the dial runs continuously from 135 to 405. The
            // scale runs from 0 to maxValue.
            degree = degree > 45 ? degree : degree + 360;
            // After the shift, the scale's zero is at 135 degrees, lower left, and maxValue is at
            // 405, that is 45, lower right.
            degree = degree - 135;

            // Example with maxValue 20: straight up, 270, gives 135 / 270 * 20 = 10. Straight
            // right, 0, gives 225 / 270 * 20 = 16.7. The result is rounded half up to one decimal.
            String str = (degree / 270 * maxValue) + "";
            //四舍五入
            BigDecimal bigDecimal = new BigDecimal(str).setScale(1, BigDecimal.ROUND_HALF_UP);
            // Converting the string back gives the rounded value, for example 16.666 becomes 16.7.
            value = bigDecimal.doubleValue();
        }


        return value;
    }


}
