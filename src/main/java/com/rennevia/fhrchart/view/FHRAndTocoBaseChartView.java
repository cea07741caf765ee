/*
 * A custom Android View that draws a fetal heart rate (FHR) chart, with an optional contraction
 * (toco) band, onto a Canvas. The view's height comes from its width times a ratio. The grid of
 * cells is then sized in onLayout. After that, the coordinate mappers (getScreenX, getFetalX,
 * getFhrScreenY, getTocoScreenY) turn sample indices, minute/second records and values into
 * pixels, and the draw helpers use those pixels to draw lines, markers and minute labels. Most
 * setters also forward to the bound bgView, which keeps a paired background view in step. Grid
 * sizes are only meaningful after layout, except that getPerX can size columns from the measured
 * width beforehand.
 */
package com.rennevia.fhrchart.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.rennevia.fhrchart.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 胎心和宫缩图表基类
 */

public class FHRAndTocoBaseChartView extends View {

    public static final String TAG = "Terry.Base";
    /**
     * Samples per minute: getPerX divides one minute's width by this to get the x step per sample.
     */
    public static final int PER_MIN_POINT = 60;
    /**
     * Static and mutable, so setone_minute_three changes it for every instance; it is the number
     * of grid columns per minute.
     */
    public static int ONE_MINUTE_THREE = 3;
    protected final static float DEFAULT_RATIO = 0.66f;// viewHeight/viewWidth
    protected final static float DEFAULT_TOCO_RATIO = 0.76f;// viewHeight/viewWidth
    protected final static int TOCO_DEFAULT_COUNT = 10;
    protected final static int FHR_DEFAULT_COUNT = 21;
    protected final static int sTEXTHEIGHTFIX = 8;// 文本字高矫正值
    private final Matrix matrix = new Matrix();
    /**
     * Instance field used as the attribute default; the default is 4 minutes, which gives 12
     * columns.
     */
    public int DEFAULT_ONE_SCREEN_MINUTE = 4;
    public int paddingTop = 10;
    public int paddingBottom = 30;
    /**
     * Fixed at construction: 4 * 3 = 12 columns, unless an attribute or setOneScreenMinute changes
     * it.
     */
    public int mHorzontalCount = DEFAULT_ONE_SCREEN_MINUTE
            * ONE_MINUTE_THREE;
    public int MID_TEXT_LENGTH = 0;
    /**
     * Row count when toco is shown: 21 FHR rows + 10 toco rows + mid rows, so 31 by default.
     */
    public int VERTICALCOUNT = FHR_DEFAULT_COUNT + TOCO_DEFAULT_COUNT + MID_TEXT_LENGTH;
    protected float mTocoRatio = DEFAULT_TOCO_RATIO;// viewHeight/viewWidth
    protected float mRatio = DEFAULT_RATIO;// viewHeight/viewWidth
    protected int padding_Left = 0;
    protected int minHorizontal = 0;
    protected int minVertical = 0;
    /**
     * Height of the minute-label band between the FHR and toco areas, set in onLayout.
     */
    protected int mTextFixHeight;
    private boolean isHaveToco = false;
    /**
     * Second view that receives the forwarded setRatio, setHaveToco, setOneScreenMinute and
     * setFixViewWidth calls; the two views must not be bound to each other, or the forwarding
     * recurses without end.
     */
    private FHRAndTocoBaseChartView bgView;
    /**
     * fetal move
     */
    private Bitmap fetalMoveBitmap = null;

    /**
     * 初始化构造方法函数。
     *
     * @param context The context
     */

    public FHRAndTocoBaseChartView(Context context) {
        super(context);
        init_();
    }


    public FHRAndTocoBaseChartView(Context context, AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);

        init_();
        // Load attributes
        final TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.FHRAndTocoBaseChartView, defStyle, 0);
        // Only the toco ratio is read from attributes; mRatio keeps DEFAULT_RATIO.
        mTocoRatio = a
                .getFloat(R.styleable.FHRAndTocoBaseChartView_adTocoRate,
                        DEFAULT_TOCO_RATIO);
        // The attribute gives minutes, and is stored as columns, e.g. 5 minutes * 3 = 15.
        mHorzontalCount = a
                .getInteger(
                        R.styleable.FHRAndTocoBaseChartView_adOneScreenMinute,
                        DEFAULT_ONE_SCREEN_MINUTE) * ONE_MINUTE_THREE;

        // The TypedArray must be recycled once its values are read.
        a.recycle();

    }

    public FHRAndTocoBaseChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 方法描述：设置胎动标记图片。
     *
     * @param bitmap The bitmap
     */

    public void setFetalMoveBitmap(Bitmap bitmap) {
        fetalMoveBitmap = bitmap;
    }


    /**
     * 方法描述：设置一屏显示的分钟数。
     *
     * @param minute The minute
     */
    public void setOneScreen(int minute) {
        // Only stores the value; mHorzontalCount is not recomputed and no relayout is requested.
        DEFAULT_ONE_SCREEN_MINUTE = minute;
    }

    /**
     * 方法描述：设置胎动标记图片。
     *
     * @param bitmapResourceId
     */
    public void setFetalMoveBitmap(int bitmapResourceId) {
        fetalMoveBitmap = BitmapFactory.decodeResource(getResources(),
                bitmapResourceId);
    }

    private Bitmap wakeUpBitmap = null;

    public void setWakeUpBitmap(int bitmapResourceId) {
        wakeUpBitmap = BitmapFactory.decodeResource(getResources(),
                bitmapResourceId);
    }

    /**
     * Hook for subclasses, run by both explicit constructors before any attributes are read.
     */
    protected void init_() {

    }

    /**
     * 方法描述：设置方格比率。
     *
     * @param ratio     The ratio
     * @param tocoRatio The toco ratio
     */

    public void setRatio(float ratio, float tocoRatio) {
        this.mTocoRatio = tocoRatio;
        this.mRatio = ratio;
        // Height depends on the ratios in getHeight, so a new measure pass is needed, not just a
        // redraw.
        requestLayout();
        invalidate();
        if (bgView != null) {
            bgView.setRatio(ratio, tocoRatio);
        }
    }

    /**
     * 设置是否有宫缩数据
     *
     * @param isHaveToco
     */
    public void setHaveToco(boolean isHaveToco) {
        this.isHaveToco = isHaveToco;
        if (bgView != null) {
            bgView.setHaveToco(isHaveToco);
        }
        requestLayout();
        invalidate();
    }

    /**
     * 设置中间文字位置
     */
    public void setMidFlag(int flag) {

        MID_TEXT_LENGTH = flag;
        // Row total grows with the mid band, e.g. flag 2 gives 33 rows; this value is not
        // forwarded to bgView.
        VERTICALCOUNT = FHR_DEFAULT_COUNT + TOCO_DEFAULT_COUNT + MID_TEXT_LENGTH;

        requestLayout();
        invalidate();
    }

    /**
     * 绑定胎心宫缩背景view
     *
     * @param bgView
     */
    public void bindView(FHRAndTocoBaseChartView bgView) {
        this.bgView = bgView;
    }

    /**
     * @param one_minute_three
     */
    public void setone_minute_three(int one_minute_three) {
        // Static, so every instance is affected; existing mHorzontalCount values keep the old
        // multiplier until setOneScreenMinute runs.
        ONE_MINUTE_THREE = one_minute_three;
    }

    /**
     * 方法描述：设置横向分钟
     *
     * @param mHorzontalCount
     */
    public void setOneScreenMinute(int mHorzontalCount) {
        // The parameter is minutes, e.g. 5 becomes 15 columns; bgView receives the minutes and
        // does its own multiplication.
        this.mHorzontalCount = ONE_MINUTE_THREE * mHorzontalCount;

        requestLayout();
        invalidate();
        if (bgView != null) {
            bgView.setOneScreenMinute(mHorzontalCount);
        }
    }

    /**
     * @param paint
     * @param text
     * @return
     */
    protected Rect getTextBound(Paint paint, String text) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height spec is ignored and height follows width alone, e.g. width 1000 gives 660
        // without toco and 760 with it.
        int height = getHeight(width);
        setMeasuredDimension(width, height);

    }

    // 根据ratio生成viewHeight
    protected int getHeight(int width) {
        int toco = (int) (width * mTocoRatio);
        int fhr = (int) (width * mRatio);

        return !isHaveToco() ? fhr : toco;
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {// left,top,right,bottom都是相对于父控件的距离

        super.onLayout(changed, left, top, right, bottom);
        // 绘图区域的宽度

        int tocoW = getBaseViewWidth();
        // The leftover pixels become the left padding, so every column has an integer width; e.g.
        // width 1000 with 12 columns gives padding 4 and columns 83 wide.
        padding_Left = tocoW % mHorzontalCount;
        mTextFixHeight = getMinutesTextHeight();

        // Row height is what remains after the paddings and the text band, split over 21 rows or
        // the toco total, e.g. (760 - 40 - 40) / 31 = 21.
        minVertical = (getHeight() - (paddingTop + paddingBottom + mTextFixHeight)) / getHorzontalCount();
        minHorizontal = (tocoW - padding_Left) / mHorzontalCount;

    }

    protected int getBaseViewWidth() {

        return getWidth();

    }

    private int getMinutesTextHeight() {
        // Space for two lines of label text plus the fixed correction.
        return getTextBound(getTextPaint(), "1mins").height() * 2 + sTEXTHEIGHTFIX;
    }

    /**
     * 获得每两个点之间的x值，为了画线方便
     *
     * @return float
     */
    public float getPerX() {
        // Before layout has run, columns are sized from getMeasureWidht (fixed or screen width)
        // rather than the real view width.
        if (minHorizontal == 0) {
            int mMeasureWidth = getMeasureWidht();
            padding_Left = mMeasureWidth % mHorzontalCount;
            minHorizontal = (mMeasureWidth - padding_Left)
                    / mHorzontalCount;
        }

        // One minute spans ONE_MINUTE_THREE columns, e.g. 3 * 83 / 60 = 4.15 px per sample.
        return 1.0f * ONE_MINUTE_THREE * minHorizontal / PER_MIN_POINT;
    }

    protected float getScreenX(int index) {
        // Sample 0 lands one column plus one step right of the padding, because the first column
        // is kept blank.
        float screenX = getPerX() * (index + 1) + padding_Left
                + minHorizontal;
        return screenX;
    }

    protected float getFetalX(FetalRecords fetalRecord, int startMinute) {
        int minute = fetalRecord.getMinutes();// 第几分钟
        int second = fetalRecord.getSeconds();// 第几秒

        // Each minute advances a literal 3 columns and each second one getPerX step, e.g. padding
        // 4, width 83, minute 2 from start 0, second 30: 4 + 83 + 498 + 124.5 = 709.5.
        return padding_Left + minHorizontal * getLeftSpaceNumber() + minHorizontal * (minute - startMinute)
                * 3 + getPerX() * (second);
    }

    /**
     * 方法描述：绘制FetalMove。
     *
     * @param mcanvas The mcanvas
     * @param mPaint  The m paint
     * @param records The records
     * @param start   起始分钟
     * @param page    页数，0表示不分页
     */
    protected void drawFetalMove(Canvas mcanvas, Paint mPaint, ArrayList<FetalRecords> records, int start, int page) {
        if (records == null) {
            return;
        }
        // Half the marker width; with no bitmap it is 3, which gives a 6 px rectangle.
        int fixSize = 3;
        if (fetalMoveBitmap != null) {
            fixSize = fetalMoveBitmap.getWidth() / 2;
        }
        for (int i = 0; i < records.size(); i++) {
            // Page 0 draws every record; page n keeps minutes from (n-1)*8 up to but not including
            // n*8, e.g. page 2 covers minutes 8 to 15.
            if (page != 0) {
                if (records.get(i).getMinutes() >= ((page - 1) * 8)
                        && records.get(i).getMinutes() < ((page - 1) * 8 + 8)) {// 分页时只画本页的8分钟

                } else {
                    continue;
                }
            }

            float screenX = getFetalX(records.get(i), start);
            // Row 20 is where getFhrScreenY places value 40; the marker is lifted 20 px above that
            // line.
            float screenY = paddingTop + minVertical * 20 - 20;
            if (fetalMoveBitmap == null) {
                mcanvas.drawRect(screenX - fixSize, screenY,
                        screenX + fixSize, screenY + 12, mPaint);
            } else {
                mcanvas.drawBitmap(fetalMoveBitmap, screenX - fixSize, screenY
                        - fixSize, mPaint);
            }
        }
    }

    /**
     * Same as the paged version with page 0: every record is drawn.
     */
    protected void drawFetalMove(Canvas mcanvas, Paint mPaint, ArrayList<FetalRecords> records, int start) {

        if (records == null) {
            return;
        }
        int fixSize = 3;
        if (fetalMoveBitmap != null) {
            fixSize = fetalMoveBitmap.getWidth() / 2;
        }
        for (int i = 0; i < records.size(); i++) {

            float screenX = getFetalX(records.get(i), start);
            float screenY = paddingTop + minVertical * 20 - 20;
            if (fetalMoveBitmap == null) {
                mcanvas.drawRect(screenX - fixSize, screenY,
                        screenX + fixSize, screenY + 12, mPaint);
            } else {
                mcanvas.drawBitmap(fetalMoveBitmap, screenX - fixSize, screenY
                        - fixSize, mPaint);
            }
        }
    }

    protected void drawFetalMoveAuto(Canvas mcanvas, Paint mPaint, ArrayList<FetalRecords> records, int start) {

        if (records == null) {
            return;
        }
        int fixSize = 3;
        if (fetalMoveBitmap != null) {
            fixSize = fetalMoveBitmap.getWidth() / 2;
        }
        for (int i = 0; i < records.size(); i++) {

            float screenX = getFetalX(records.get(i), start);
            // Unlike drawFetalMove, the marker sits directly on row 20 without the 20 px lift.
            float screenY = paddingTop + minVertical * 20;
            if (fetalMoveBitmap == null) {
                mcanvas.drawRect(screenX - fixSize, screenY,
                        screenX + fixSize, screenY + 12, mPaint);
            } else {
                mcanvas.drawBitmap(fetalMoveBitmap, screenX - fixSize, screenY
                        - fixSize, mPaint);
            }
        }
    }

    protected void drawWakeUp(Canvas mcanvas, Paint mPaint, ArrayList<FetalRecords> records, int start) {
        if (records == null) {
            return;
        }
        int fixSize = 3;
        if (wakeUpBitmap != null) {
            fixSize = wakeUpBitmap.getWidth() / 2;
        }
        for (int i = 0; i < records.size(); i++) {

            float screenX = getFetalX(records.get(i), start);
            // Row 18, which getFhrScreenY maps to value 60.
            float screenY = paddingTop + minVertical * 18;

            if (wakeUpBitmap == null) {
                mcanvas.drawRect(screenX - fixSize, screenY,
                        screenX + fixSize, screenY + 12, mPaint);
            } else {
                mcanvas.drawBitmap(wakeUpBitmap, screenX - fixSize, screenY
                        - fixSize, mPaint);
            }
        }
    }

    /**
     * 方法描述：绘制加速减速点。
     *
     * @param mcanvas   The mcanvas
     * @param mPaint    The m paint
     * @param acceptRef The accept ref
     * @param points    The points
     * @param start     起始分钟
     */
    protected void drawAccelDecelPoint(Canvas mcanvas, Paint mPaint, Bitmap acceptRef, List<ChartPoint> points, int start) {
        if (points == null) {
            return;
        }
        int fixSize = 3;
        // Bitmap height sets how far above the point an acceleration marker is placed.
        int height = 6;
        if (acceptRef != null) {
            fixSize = acceptRef.getWidth() / 2;
            height = acceptRef.getHeight();
        }

        for (int i = 0; i < points.size(); i++) {
            ChartPoint point = points.get(i);
            // ChartPoint is passed where FetalRecords is expected, so it supplies minutes and
            // seconds the same way.
            float screenX = getFetalX(point, start);
            int y = point.getY();

            float screenY = getFhrScreenY(y);

            // 胎心数据
            if (acceptRef == null) {
                mcanvas.drawRect(screenX - fixSize, screenY, screenX + fixSize,
                        screenY + 12, mPaint);
            } else {
                // 加速画在胎心上方，减速旋转180度画在下方
                if (point.getStatus() == 1) {

                    mcanvas.drawBitmap(acceptRef, screenX - fixSize,
                            screenY - height, mPaint);
                } else {
                    // 减速，在胎心的下方
                    matrix.reset();
                    matrix.setTranslate(screenX - fixSize, screenY);
                    // The bitmap is placed from screenY downward, then turned 180 degrees about
                    // its own centre, so it stays in the same box but upside down.
                    matrix.postRotate(180, screenX,
                            (screenY + height / 2));
                    mcanvas.drawBitmap(acceptRef, matrix, mPaint);
                }
            }
        }
    }

    /**
     * 方法描述：绘制分钟刻度文字。
     *
     * @param mcanvas
     * @param mPaint
     * @param start   起始分钟
     */
    protected void drawMinutes(Canvas mcanvas, Paint mPaint, int start) {


        // One pass per column line; only every third line, starting at 1, gets a label.
        for (int i = 0; i < getVerticalLineNumber(); i++) {
            if (!isDrawMinuteOnPosition(i)) continue;


            String minStr = getMinuteText(i, start);

            Rect rect = new Rect();
            mPaint.getTextBounds(minStr, 0, minStr.length(), rect);
            // The label is centred on column line i and placed just below row 21, the bottom of
            // the FHR grid.
            mcanvas.drawText(minStr, padding_Left + minHorizontal * i - rect.width() / 2, minVertical * 21 + paddingTop + rect.height() * 1.5f + 4, mPaint);
        }
    }

    protected boolean isDrawMinuteOnPosition(int nPositon) {
        // Positions 1, 4, 7 and so on are labelled, which is one label per minute when there are 3
        // columns per minute.
        return nPositon % 3 == 1;
    }

    protected String getMinuteText(int nPosition, int startMinute) {
        // Position 4 with start 10 gives 4 / 3 + 10 = 11, so the text is "11min".
        return nPosition / 3 + startMinute + "min";
    }

    protected int getFhrScreenY(int y) {
        // Each row is 10 units, with 240 at the top and 30 at row 21; e.g. 140 gives (24 - 14) =
        // 10 rows below paddingTop.
        return (int) ((24.0f - y * 1.0f / 10) * minVertical
                + paddingTop);

    }

    protected int getTocoScreenY(int y) {
        // Values are clamped to 0..100, so out-of-range samples draw at the band edge.
        if (y < 0) {
            y = 0;
        }
        if (y > 100) {
            y = 100;
        }
        // The toco band starts below the 21 FHR rows, the mid rows and the text band; its 10 rows
        // run from 100 at the top to 0 at the bottom, e.g. 50 sits 5 rows down.
        int len = 21 + MID_TEXT_LENGTH;
        return (int) (len * minVertical
                + paddingTop + mTextFixHeight + (TOCO_DEFAULT_COUNT * 10 - y)
                * minVertical / 10.0f);

    }

    /**
     * These are fields, so the last point of one drawLine call becomes the start point of the next
     * call; the first segment of each call is skipped by the checks below.
     */
    float startX;
    float startY;
    float stopX = 0;
    float stopY = 0;

    /**
     * 方法描述：绘制HrtBase。
     *
     * @param mcanvas The mcanvas
     * @param mPaint  The m paint
     * @param mPoints The m points
     * @param isFhr   The is fhr
     */
    protected void drawLine(Canvas mcanvas, Paint mPaint, List<Integer> mPoints, boolean isFhr) {
        if (mPoints == null) {
            return;
        }

        // before holds the current sample and now holds the previous one.
        int before = 0, now = 0;
        for (int i = 0; i < mPoints.size(); i++) {

            before = mPoints.get(i);// stopX
            startX = stopX;
            startY = stopY;
            stopX = getScreenX(i);
            if (isFhr) {// 胎心
                stopY = getFhrScreenY(before);
            } else {
                stopY = getTocoScreenY(before);
            }
            if (isFhr) {
                // FHR segments are skipped when either value is 0 or when they jump by more than
                // 30, e.g. 140 to 175 leaves a gap.
                if (before != 0 && now != 0
                        && Math.abs(before - now) <= 30) {// 30以上的断线

                    mcanvas.drawLine(startX, startY, stopX, stopY, mPaint);
                }
                now = before;
            } else {

                // Toco joins every sample after the first, zeros included; only a negative value
                // breaks the line.
                if (i > 0 && before >= 0 && now >= 0) {// 宫缩值为0时也连线

                    mcanvas.drawLine(startX, startY, stopX, stopY, mPaint);
                }
                now = before;
            }

        }
    }

    public int getVerticalLineNumber() {
        return mHorzontalCount;

    }

    public int getHorzontalCount() {
        // 21 rows without toco; VERTICALCOUNT rows with it.
        return isHaveToco() ? VERTICALCOUNT : FHR_DEFAULT_COUNT;
    }

    public boolean isHaveToco() {
        return isHaveToco;
    }

    private int mFixViewWidth = 0;

    public int getViewWidth() {
        return getMeasureWidht();
    }

    public int getMeasureWidht() {
        // A fixed width above 0 wins; otherwise the screen width in pixels is used.
        return mFixViewWidth > 0 ? mFixViewWidth : getDisplayMetrics().widthPixels;
    }


    protected Paint getTextPaint() {
        // A fresh default Paint, so label height is measured at the default text size unless this
        // is overridden.
        return new Paint();
    }

    public DisplayMetrics getDisplayMetrics() {
        return getResources().getDisplayMetrics();
    }


    /**
     * 方法描述：设置固定的view宽度，小于等于0时使用屏幕宽度
     *
     * @param mFixViewWidth The fixed view width
     */

    public void setFixViewWidth(int mFixViewWidth) {
        this.mFixViewWidth = mFixViewWidth;
        if (bgView != null) {
            bgView.setFixViewWidth(mFixViewWidth);
        }
        requestLayout();
        invalidate();
    }

    public Bitmap ToBitmap() {
        invalidate();
        // invalidate only schedules a later redraw; buildDrawingCache renders the view now into
        // the cache that getDrawingCache returns.
        buildDrawingCache(true);

        return getDrawingCache(true);
    }

    protected int getLeftSpaceNumber() {

        // One blank column before minute 0, which matches the extra minHorizontal in getScreenX.
        return 1;
    }

}
