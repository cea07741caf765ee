/*
 * Draws a circular gauge: a grey full ring, then a translucent wide arc and a thin round-capped
 * arc whose sweep grows with the current value, all centred below the top edge of the view. A
 * caller sets the rotation and total sweep through setrotate, a ceiling through setMaxValue and a
 * value through one of the setter variants. Each setter picks one of four gradient colour sets by
 * its own thresholds and puts it on both progress paints. When isXianShi is false, touches on the
 * ring turn the touch angle into a value, apply it through setSugerValue and report it to the
 * onClick listener.
 */
package com.rennevia.aihealthysleep.oxygen.widget;

import android.content.Context;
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

public class ProgressView extends View {


    /**
     * 最大角度
     */
    private final static int PIE_360 = 360;


    /**
     * 测试最大数
     */
    private int maxValue = 100;
    /**
     * 内仪表盘半径
     */
    private int textCircleRadius = 245;
    /**
     * Outer radius of the inner scale ring; set in init from textCircleRadius, and the lower touch
     * bound and the measured height are derived from it.
     */
    private int scaleCircleRadius = 100;
    /**
     * Radius of the thin progress arc; the grey ring and the wide arc are drawn 40 px inside it,
     * and it also fixes the vertical position of the dial centre.
     */
    private int actualValueCircleRadius = 345;
    /**
     * 内仪表盘刻度宽度
     */
    private float scaleArcWidth = 20;
    /**
     * 外仪表盘宽度
     */
    private float actualValueArcWidth = 20;
    /**
     * 血氧值
     */
    private float sugerValue = 0;
    /**
     * While true, touches are ignored and onTouchEvent returns without consuming them; set false
     * to let the user drag or tap the ring to change the value.
     */
    public boolean isXianShi = true;
    /**
     * 总尺寸
     */
    private int width;


    public int color = Color.parseColor("#000000");


    /**
     * 进度弧的起始旋转角度与总角度
     */
    private float start;
    /**
     * Total sweep in degrees that maps to maxValue; a value v draws v * end / maxValue degrees,
     * starting at the rotation in start.
     */
    private float end;

    /**
     * Each gradient array has seven stops spread evenly around the sweep and ends in two white
     * stops; the value setters swap between these four arrays.
     */
    private int[] mGradientColors = new int[]{
            Color.parseColor("#FFFFFF"), Color.parseColor("#E0EEF9"), Color.parseColor("#8FD0EE")
            , Color.parseColor("#4EBCE1"), Color.parseColor("#48B7E2")
            , Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF")};
    //血氧红色渐变
    private int[] mGradientColorsRed = new int[]{
            Color.parseColor("#FFFFFF"), Color.parseColor("#FFC8C8"), Color.parseColor("#FF6C6C")
            , Color.parseColor("#FF3535"), Color.parseColor("#FF0000")
            , Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF")};
    //血氧橙色渐变
    private int[] mGradientColorsOrange = new int[]{
            Color.parseColor("#FFFFFF"), Color.parseColor("#FFD2A6"), Color.parseColor("#FFB468")
            , Color.parseColor("#FF9428"), Color.parseColor("#FF8000")
            , Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF")};
    //血氧黄色渐变
    private int[] mGradientColorsYellow = new int[]{
            Color.parseColor("#FFFFFF"), Color.parseColor("#FFFF00"), Color.parseColor("#FFFF00")
            , Color.parseColor("#FFFF00"), Color.parseColor("#FFFF00")
            , Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF")};
    /**
     * The gradient shared by redValuePaint and ahpleValuePaint; every value setter replaces it so
     * both arcs always show the same colour set.
     */
    SweepGradient mSweepGradient;

    /**
     * 血氧最低值：默认是94
     * */
    private int LowSpo2 = 94;

    private int role = 1;



    private Paint scaleOutLinePaint;
    private Paint scaleMinPaint;
    private Paint greyValuePaint;
    private Paint scaleMinPaintKe;
    private Paint redValuePaint;
    private Paint ahpleValuePaint;
    private Paint redTextPaint;
    private RectF oval1;
    private RectF oval5;
    private float sugerTextSize;
    private float oneDip;


    public ProgressView(Context context) {
        super(context);
        init(null, 0);

    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);

    }

    public ProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);

    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setColors(int colors) {
        this.color = colors;
        invalidate();
    }

    private void init(AttributeSet attrs, int defStyle) {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        /*字体*/
        sugerTextSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 30, metrics);

        /*内刻度宽度*/
        scaleArcWidth = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2, metrics);
        // Unused by the drawing code shown; it is kept as the pixel size of one dip.
        oneDip = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1, metrics);
        /*外进度宽度*/
        actualValueArcWidth = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 6, metrics);

        /*仪表总尺寸*/
        width = (int) (metrics.widthPixels / 1.5);


        // Radii are derived from the screen width rather than the view size: on a 1080 px wide
        // screen at density 3, width is 720, this gives 130, scaleCircleRadius 130 + 2*6 = 142,
        // and actualValueCircleRadius 142 + (6 + 18) / 1.5 = 158.
        textCircleRadius = (int) (width / 5.5);

        scaleCircleRadius = (int) (textCircleRadius + 2 * scaleArcWidth);


        /*实际进度盘半径*/
        actualValueCircleRadius = (int) (scaleCircleRadius + (scaleArcWidth + actualValueArcWidth) / 1.5);


        /*外圆弧区域的宽度*/
        halfOfActualValueArcWidth = (float) (actualValueArcWidth * 1.0 / 2);

        Log.e("Terry", textCircleRadius + " " + scaleCircleRadius + " " + actualValueCircleRadius);

        scaleOutLinePaint = new Paint();
        scaleOutLinePaint.setAntiAlias(true);
        scaleOutLinePaint.setStyle(Paint.Style.STROKE);
        scaleOutLinePaint.setStrokeWidth(5);

        /**
         * 外圆颜色
         */
        greyValuePaint = new Paint();
        // Grey ring width is in raw pixels, unlike the dip-based widths above, so its look depends
        // on screen density.
        greyValuePaint.setStrokeWidth(62);
        greyValuePaint.setAntiAlias(true);
        greyValuePaint.setColor(Color.parseColor("#E7EEF3"));
        greyValuePaint.setStyle(Paint.Style.STROKE);

        ahpleValuePaint = new Paint();
        ahpleValuePaint.setStrokeWidth(63);
        ahpleValuePaint.setAntiAlias(true);
        // Alpha 50 of 255 makes the wide arc translucent over the grey ring, and it stays so after
        // the shader is set.
        ahpleValuePaint.setAlpha(50);
        ahpleValuePaint.setStyle(Paint.Style.STROKE);
        // The gradient centre is given in the coordinates the arcs are drawn in, so the translate
        // and rotate in onDraw move it too.
        mSweepGradient = new SweepGradient(135, 0, mGradientColors, null);
        ahpleValuePaint.setShader(mSweepGradient);


        redValuePaint = new Paint();
        redValuePaint.setStrokeWidth(actualValueArcWidth);
        // Round caps make the thin arc's ends stick out half a stroke width past the computed
        // sweep.
        redValuePaint.setStrokeCap(Paint.Cap.ROUND);
        redValuePaint.setAntiAlias(true);
        redValuePaint.setStyle(Paint.Style.STROKE);
        redValuePaint.setShader(mSweepGradient);

        redTextPaint = new Paint();
        redTextPaint.setAntiAlias(true);
        redTextPaint.setStyle(Paint.Style.FILL);
        redTextPaint.setTextSize(sugerTextSize);

    }

    /**
     * Does not redraw; the new angles take effect at the next invalidate, for example from a value
     * setter.
     */
    public void setrotate(float start, float end) {
        this.start = start;
        this.end = end;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Moves the origin to the dial centre: horizontally centred, and 1.3 radii down so the
        // dial fits within the view. onTouchEvent rebuilds the same point as CIRCLE_POINT, so the
        // two must change together.
        canvas.translate(canvas.getWidth() / 2, (float) (actualValueCircleRadius * 1.3));

        // Order sets the layering: grey base first, then the translucent wide arc, then the thin
        // arc on top.
        DarwAhpleCircularGrey(canvas);
        DarwAhpleCircularline(canvas);
        DarwCircularline(canvas);
    }


    /**
     * 画灰色底环
     *
     * @param canvas
     */
    private void DarwAhpleCircularGrey(Canvas canvas) {
        canvas.save();
        // Inset by 40 px so the 62 px grey stroke lies inside the outer progress arc.
        oval1 = new RectF(-actualValueCircleRadius + 40,
                -actualValueCircleRadius + 40,
                actualValueCircleRadius - 40,
                actualValueCircleRadius - 40);
        canvas.drawArc(oval1, 0, 360, false, greyValuePaint);
        canvas.restore();
    }

    /**
     * 当前扫过的角度
     */
    float sweepAngle;

    /**
     * 画半透明的宽进度环
     *
     * @param canvas
     */
    private void DarwAhpleCircularline(Canvas canvas) {
        canvas.save();


        canvas.rotate(start, 0, 0);


        oval1 = new RectF(-actualValueCircleRadius + 40,
                -actualValueCircleRadius + 40,
                actualValueCircleRadius - 40,
                actualValueCircleRadius - 40);


        canvas.restore();
        // At zero or below nothing is drawn, since drawArc with a zero or negative sweep would
        // still be called.
        if (sugerValue > 0) {
            canvas.save();
            canvas.rotate(start, 0, 0);
            // Clamping stops the arc from running past the full sweep: with maxValue 100 and end
            // 270, a value of 120 still draws 270 degrees.
            if (sugerValue >= maxValue) {
                sugerValueTemp = maxValue;
            } else {
                sugerValueTemp = this.sugerValue;
            }

            // With maxValue 100 and end 270, a value of 50 gives 50 * 270 / 100 = 135 degrees
            // clockwise from the rotated start; maxValue must be non-zero because it divides here.
            sweepAngle = (float) (sugerValueTemp * 1.0 * end / maxValue);
            canvas.drawArc(oval1, 0, sweepAngle, false, ahpleValuePaint);
            canvas.restore();
        }

    }


    /**
     * 截断到最大值后的当前值
     */
    private float sugerValueTemp;

    /**
     * 画外圈进度弧
     *
     * @param canvas
     */
    private void DarwCircularline(Canvas canvas) {
        canvas.save();

        canvas.rotate(start, 0, 0);


        // Full radius, with no 40 px inset, so the thin arc lies outside the wide translucent one.
        oval1 = new RectF(-actualValueCircleRadius,
                -actualValueCircleRadius,
                actualValueCircleRadius,
                actualValueCircleRadius);


        canvas.restore();
        if (sugerValue > 0) {
            canvas.save();
            canvas.rotate(start, 0, 0);

            if (sugerValue >= maxValue) {
                sugerValueTemp = maxValue;
            } else {
                sugerValueTemp = this.sugerValue;
            }
            sweepAngle = (float) (sugerValueTemp * 1.0 * end / maxValue);
            canvas.drawArc(oval1, 0, sweepAngle, false, redValuePaint);
            canvas.restore();
        }

    }

    /**
     * The first term is the share of three quarters of the circumference of the text circle for
     * scaleValue; at scaleValue equal to maxValue it is the whole three quarters.
     */
    private float getOffSet(float scaleValue) {

        // 3/4 圆周上按比例的弧长，加上 3 度对应的弧长
        return (float) (2 * Math.PI * textCircleRadius * 3 / 4 * scaleValue / maxValue)
                + (float) (2 * Math.PI * textCircleRadius * 3 / 270);

    }


    /**
     * float.fontHeight(paint)
     */
    public float getFontHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Rounds the ascent-to-descent span up and adds 2 px of spacing.
        float fontHeight = (float) Math.ceil(fm.descent - fm.ascent) + 2;
        return fontHeight;
    }

    private float getScacleValueLength(Paint mScalePaint, float scaleValue) {

        return mScalePaint.measureText("" + scaleValue);
    }

    /**
     * Sets the view size; the height is computed from the dial size
     * unless it is given exactly
     *
     * @param widthMeasureSpec  sets the width
     * @param heightMeasureSpec sets the height
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            // Only the height is computed; the width is used as given, and an EXACTLY height is
            // kept as is. With scaleCircleRadius 142 and an 18 px arc, no padding gives 142*2 + 72
            // = 356.
            heightSize = (int) (getPaddingTop() + (scaleCircleRadius * 2 + 4 * actualValueArcWidth) + getPaddingBottom());
        }

        setMeasuredDimension(widthSize, heightSize);
    }

    /**
     * 得到View中圆的高度
     *
     * @return
     */
    public int getViewHeight() {
        // Full diameter of the thin progress arc plus 5 px; it does not include the 1.3 radius
        // offset used in onDraw.
        int canvasH = actualValueCircleRadius * 2 + 5;
        return canvasH;
    }

    /**
     * 得到当前的血氧值
     *
     * @return 查看血氧度数
     */
    public float getSugerValue(){
        return sugerValue;
    }
    /**
     * 血氧最低值：默认是94
     * @param LowSpo2
     */
    public void setLowSpo2(int LowSpo2){
        this.LowSpo2=LowSpo2;
    }
    /**
     * 设置血氧值的大小
     *
     * @param value
     */
    public void setSugerValue(float value) {
        // The value is stored without clamping; drawing caps it at maxValue.
        this.sugerValue = value;
        // SpO2 bands with LowSpo2 at 94: 88.9 is red, 89 and 94 are orange, 94.1 and above use the
        // default blue set.
        if(value < 89){
        mSweepGradient = new SweepGradient(135, 0, mGradientColorsRed, null);
        }
        else if (value<=LowSpo2){
        mSweepGradient = new SweepGradient(135, 0, mGradientColorsOrange, null);
        }else{
        mSweepGradient = new SweepGradient(135, 0, mGradientColors, null);
        }
        redValuePaint.setShader(mSweepGradient);
        ahpleValuePaint.setShader(mSweepGradient);
        invalidate();
    }

    /**
     * 设置血氧值的大小
     *
     * @param value
     */
    public void setValue(float value) {
        this.sugerValue = value;
        // Two bands only: 90 and above is blue, anything lower, including zero, is red.
        if(value >= 90){
        mSweepGradient = new SweepGradient(135, 0, mGradientColors, null);
        }
        else{
        mSweepGradient = new SweepGradient(135, 0, mGradientColorsRed, null);
        }
        redValuePaint.setShader(mSweepGradient);
        ahpleValuePaint.setShader(mSweepGradient);
        invalidate();
    }



    /**
     * 设置数值的大小，按10、20、30分段切换颜色
     *
     * @param sValue
     */
    public void setSugerValue__(float sValue) {
        this.sugerValue = sValue;
        // Bands with ascending bounds: 9.9 is blue, 10 through 20 orange, 20.1 through 30 yellow,
        // above 30 red.
        if (sValue < 10) {
            mSweepGradient = new SweepGradient(135, 0, mGradientColors, null);
        } else if (sValue <= 20) {
            mSweepGradient = new SweepGradient(135, 0, mGradientColorsOrange, null);
        } else if (sValue <= 30)
            mSweepGradient = new SweepGradient(135, 0, mGradientColorsYellow, null);
        else {
            mSweepGradient = new SweepGradient(135, 0, mGradientColorsRed, null);
        }
        redValuePaint.setShader(mSweepGradient);
        ahpleValuePaint.setShader(mSweepGradient);
        invalidate();

    }


    public void setRole(int role) {
        // Role values other than 0, 1 and 2 leave all four heart thresholds unchanged.
        if (role == 0) {

            heartLow = 50;
            heartNormalLow = 60;

            heartNormalHigh = 100;
            heartHigh = 120;

        } else if (role == 1) {
            heartLow = 75;
            heartNormalLow = 110;

            heartNormalHigh = 130;
            heartHigh = 180;
        }else if (role == 2) {
            heartLow = 100;
            heartNormalLow = 120;

            heartNormalHigh = 140;
            heartHigh = 200;
        }
    }

    /**
     * heartHigh is not changed here; the bands in setSugerValue_ only work if heartLow <=
     * heartNormalLow <= heartNormalHigh <= heartHigh.
     */
    public void setHeartNormalLow(int heartLow, int heartNormalLow, int heartNormalHigh) {
        this.heartLow = heartLow;
        this.heartNormalLow = heartNormalLow;
        this.heartNormalHigh = heartNormalHigh;

    }

    private int heartLow = 50;
    private int heartNormalLow = 60;

    private int heartNormalHigh = 100;
    private int heartHigh = 120;

    /**
     * 设置心率值，按心率阈值切换红色、橙色、蓝色渐变
     *
     * @param
     */
    public void setSugerValue_(float sugerValue) {
        this.sugerValue = sugerValue;
        // With role 0 thresholds (50, 60, 100, 120): 0 is blue, 45 red, 55 orange, 80 and 100
        // blue, 110 orange, 121 red.
        if (sugerValue <= 0) {
            mSweepGradient = new SweepGradient(135, 0, mGradientColors, null);
        } else if (sugerValue < heartLow) {
            mSweepGradient = new SweepGradient(135, 0, mGradientColorsRed, null);
        } else if (sugerValue < heartNormalLow) {
            mSweepGradient = new SweepGradient(135, 0, mGradientColorsOrange, null);
        } else if (sugerValue <= heartNormalHigh) {
            mSweepGradient = new SweepGradient(135, 0, mGradientColors, null);
        } else if (sugerValue <= heartHigh) {
            mSweepGradient = new SweepGradient(135, 0, mGradientColorsOrange, null);

        } else
            mSweepGradient = new SweepGradient(135, 0, mGradientColorsRed, null);

        redValuePaint.setShader(mSweepGradient);
        ahpleValuePaint.setShader(mSweepGradient);
        invalidate();
    }


    float halfOfActualValueArcWidth;
    int[] startTouchPoint;
    int[] endTouchPoint;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Asks every parent not to intercept, so a scrolling container cannot take over a drag on
        // the ring.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //通过对内外圆的radius的大小范围去判断,对某个区域进行touch
        int x = (int) event.getX();
        int y = (int) event.getY();

        Date date = new Date();
        // Rebuilt on each event in view coordinates, matching the translate in onDraw, so it
        // follows size changes.
        CIRCLE_POINT = new int[]{getWidth() / 2, (int) (actualValueCircleRadius * 1.3)};

        if (!isXianShi) {
            Log.d("POINT", "POINT：" + x + "----------" + y);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    startTouchPoint = new int[]{x, y};
                    touchStartTime = new Date();
                    // The first touch uses the wider start band of isInCircleOuter; later checks
                    // use the other band, and leaving the ring during a move stops updates until
                    // the next down.
                    isTouchCircle = isInCircleOuter(startTouchPoint, CIRCLE_POINT, true);

                    break;
                case MotionEvent.ACTION_MOVE:
                    if (isTouchCircle) {
                        int[] middlePoint = new int[]{x, y};
                        isTouchCircle = isInCircleOuter(middlePoint, CIRCLE_POINT, false);
                        if (isTouchCircle) {
                            double degree = degree(middlePoint, CIRCLE_POINT);
                            double value = degreeToValue(degree);

                            // Values are compared as decimal strings so a float sugerValue and the
                            // one-decimal double match when they print alike, which avoids
                            // redrawing and notifying for an unchanged value.
                            BigDecimal bigDecimal = new BigDecimal(String.valueOf(value));
                            BigDecimal sugerBigD = new BigDecimal(String.valueOf(sugerValue));
                            if (bigDecimal.compareTo(sugerBigD) != 0) {
                                Log.e("svalue++", "" + value);
                                // Touch always uses the SpO2 colour bands of setSugerValue, then
                                // calls onClick, which must be assigned before touch is enabled
                                // since it is called without a check.
                                this.setSugerValue((float) value);
                                onClick.onValueColor((float) value);
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:

                    endTouchPoint = new int[]{x, y};

                    // Time from the last down to this up; under 500 ms the up counts as a tap and
                    // sets the value at the lift point, so a quick tap moves the dial without a
                    // drag.
                    long gd = date.getTime() - touchStartTime.getTime();
                    Log.i("duration", "duration：" + gd);


                    if (gd < 500) {
                        isTouchCircle = isInCircleOuter(endTouchPoint, CIRCLE_POINT, false);
                        if (isTouchCircle) {
                            double degree = degree(endTouchPoint, CIRCLE_POINT);
                            double value = degreeToValue(degree);

                            BigDecimal bigDecimal = new BigDecimal(String.valueOf(value));
                            BigDecimal sugerBigD = new BigDecimal(String.valueOf(sugerValue));
                            if (bigDecimal.compareTo(sugerBigD) != 0) {
                                Log.e("svalue++", "" + value);
                                this.setSugerValue((float) value);
                                onClick.onValueColor((float) value);
                            }
                        }
                    }

                    startTouchPoint = null;
                    endTouchPoint = null;

                    isTouchCircle = false;
                    break;
            }
        }
        // True keeps the gesture after a down on the ring; after an up it is always false.
        return isTouchCircle;
    }

    Date touchStartTime = new Date();

    boolean isTouchCircle = false;

    /**
     * 圆弧的点
     */
    int[] CIRCLE_POINT = null;
    /**
     * @param outerPoint  触摸点
     * @param centerPoint 圆心
     * @param firstClick  首次触发的时候，使用不同的范围
     * @return 是否在圆环可触摸区域内
     */
    boolean isInCircleOuter(int[] outerPoint, int[] centerPoint, boolean firstClick) {
        // Straight-line distance from the touch point to the dial centre in pixels.
        double abs = Math.sqrt(Math.pow(outerPoint[0] - centerPoint[0], 2)
                + Math.pow(outerPoint[1] - centerPoint[1], 2));
        // The upper bound is taken from the centre's y offset, not from a radius, so the band's
        // outer edge follows the dial's vertical position.
        float v1 = CIRCLE_POINT[1] + 3 * actualValueArcWidth;
        float v2 = scaleCircleRadius - (5) * actualValueArcWidth;
        // On the first touch the band is narrower at the outer edge and starts closer to the ring
        // on the inside than during a move.
        if (firstClick) {
            v1 = CIRCLE_POINT[1];
            v2 = scaleCircleRadius - (1) * actualValueArcWidth;
        }
        if (abs < v1 && abs > v2) {
            Log.i("abs", "" + abs);

            double degree = degree(outerPoint, centerPoint);
            // Degrees from degree() grow clockwise from the right, so 90 is straight below the
            // centre; this rejects a 20 degree wedge around it.
            if (degree > 80 && degree < 100) {
                Log.i("abs", abs + "--stop--degree" + degree);
                //底部缺口区域不响应
                return false;
            }
            Log.i("abs", abs + "--degree" + degree);
            return true;
        }
        return false;
    }

    double degree(int[] outerPoint, int[] centerPoint) {
        // Yields 0 to 360 clockwise in screen coordinates: a point straight below the centre gives
        // atan2(-d, 0) = -90, plus 180 = 90; left gives 180, above 270, right 360.
        double degree = Math.atan2(centerPoint[1] - outerPoint[1], centerPoint[0] - outerPoint[0]) * 180.0 / Math.PI + 180.0;
        Log.i("degree", "--degree" + degree);
        return degree;
    }

    /**
     * Maps a touch angle to a value from 0 to maxValue with one decimal. The dial runs clockwise
     * from 135 degrees to 405 (45 past zero). For example, with maxValue 250, 270 gives
     * 135/270*250 = 125, and 30 becomes 390 - 135 = 255, giving 236.1.
     */
    double degreeToValue(double angle) {
        // Angles just left of the bottom gap pin to 0 and those just right of it pin to maxValue,
        // so a touch near the gap snaps to an end.
        if (angle <= 135 && angle > 90) {
            return 0;
        } else if (angle > 45 && angle <= 90) {
            return maxValue;
        } else {
            if (angle <= 45) {
                angle += 360.0;
            }
            //使范围从 135 度开始
            angle -= 135.0;
            String value = String.valueOf(((angle) / (270.0)) * maxValue);
            BigDecimal bigDecimal = new BigDecimal(value);
            // HALF_UP to one decimal, so 236.111... becomes 236.1.
            BigDecimal decimal = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
            return decimal.doubleValue();
        }
    }

    public onClick onClick;

    public interface onClick {
        void onValueColor(float f);

    }

}
