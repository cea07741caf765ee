/*
 * Lays out a grid chart for sampled values. The width is split into three columns per minute on
 * screen, the height follows a width ratio, and samples map to pixels at sixty points per minute.
 * Measuring sets the height from the width. Layout then derives a whole-pixel column width, a left
 * remainder and a row height, and the drawing helpers (minute labels, polylines, record x
 * positions) read those values, so they only hold after layout; getPerX alone fills in a zero
 * column width itself. The ratio, screen-minute, fixed-width and lower-band setters update this
 * view, pass the same value to a bound companion view, then request layout and redraw.
 */
package com.rennevia.aihealthysleep.monitor.highoxygen.widget.chart;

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

import com.rennevia.aihealthysleep.R;
import com.rennevia.fhrchart.view.FetalRecords;

import java.util.List;

public class HighOxygenBaseChartView extends View {
    /**
     * Columns per minute; every conversion between columns and time multiplies or divides by it.
     */
    public static final int ONE_MINUTE_THREE=3;
    /**
     * Samples per minute; with three columns per minute, one column holds twenty samples.
     */
    public static final int PER_MIN_POINT=60;
    protected static final float DEFAULT_RATIO=0.27f;// 图表控件的总宽高比
    protected static final float DEFAULT_TOCO_RATIO=0.76f;//胎动的高度 占总高度的比例
    /**
     * Extra pixels added to the doubled text height in getMinutesTextHeight.
     */
    protected static final int sTEXTHEIGHTFIX=8;
    protected int mTextFixHeight;// 字体整体高度
    protected float mTocoRatio=DEFAULT_TOCO_RATIO;
    protected float mRatio=DEFAULT_RATIO;// 图表总宽高比
    public int paddingTop=15;
    public int paddingBottom=15;
    /**
     * Counted in rows: getFhrScreenY and getTocoScreenY multiply it by minVertical, so raising it
     * by 1 moves both series down one row.
     */
    public int MID_TEXT_LENGTH=0; //为了显示时间坐标轴 而设的中间文字偏移值
    public static final int DEFAULT_ONE_SCREEN_MINUTE=4;
    protected static final int FHR_DEFAULT_COUNT=4;

    protected static final int TOCO_DEFAULT_COUNT=0;

    public int VERTICALCOUNT=TOCO_DEFAULT_COUNT+FHR_DEFAULT_COUNT;//默认上下两块的高度比为FHR_DEFAULT_COUNT/TOCO_DEFAULT_COUNT
    /**
     * Columns across one screen, 12 by default. It is the divisor for the column width in onLayout
     * and getPerX, so it must stay above zero.
     */
    public int mHorzontalCount=ONE_MINUTE_THREE*(DEFAULT_ONE_SCREEN_MINUTE);
    protected int minVertical=0;  //每个格子的 所占的垂直方向的像素值
    protected int  minHorizontal=0;  //每个格子的 所占的水平方向的像素值
    protected int padding_Left=0; //当设置 一屏的分钟 为 4之外的值，在左边补齐像素值
    /**
     * Companion view that receives every forwarded setter value; null until bindView is called.
     */
    private HighOxygenBaseChartView bgView;
    private boolean isHaveToco=true;
    private Bitmap fetalMoveBitmap=null;
    private Bitmap wakeUpBitmap=null;


    private int mFixViewWidth=0;//0，取自适应的宽度。 > 0，取参数传进来的宽度。
    public int startIndex=0;
    private Matrix matrix=new Matrix();

    public int getViewWidth() {
        // Returns the fixed or display width, not the laid-out width from getWidth.
        return getMeasureWidht();
    }

    public int getMeasureWidht() {
        // A fixed width of zero or less falls back to the full display width and ignores the
        // parent's measure spec.
        if(mFixViewWidth<=0)
            return getDisplayMetrics().widthPixels;
        else
            return mFixViewWidth;
    }
    /** Logging tag */
    public static final String TAG = "Terry.Base";
    public boolean isHaveToco() {
        return isHaveToco;
    }


    public void setFetalMoveBitmap(Bitmap fetalMoveBitmap) {
        this.fetalMoveBitmap = fetalMoveBitmap;

    }
    public void setFetalMoveBitmap(int id){
        fetalMoveBitmap= BitmapFactory.decodeResource(getResources(),id);
    }

    public void setWakeUpBitmap(int id){
        wakeUpBitmap=BitmapFactory.decodeResource(getResources(),id);
    }

    /**
     * Reads no styled attributes, so it keeps the 0.76 lower ratio and 12 columns.
     */
    public HighOxygenBaseChartView(Context context) {
        super(context);
        init_();
    }

    public HighOxygenBaseChartView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }
    public HighOxygenBaseChartView(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
        // init_ runs inside the superclass constructor chain for every subclass, so an override
        // runs before the subclass's own constructor body.
        init_();
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.FHRAndTocoBaseChartView, defStyle, 0);
        mTocoRatio=a.getFloat(R.styleable.FHRAndTocoBaseChartView_tocoRatio,DEFAULT_TOCO_RATIO);
        // For example, an oneScreenMinute of 5 gives 15 columns.
        mHorzontalCount=a.getInteger(R.styleable.FHRAndTocoBaseChartView_oneScreenMinute,DEFAULT_ONE_SCREEN_MINUTE)*ONE_MINUTE_THREE;
        a.recycle();
    }

    /**
     * 是否把下面胎动显示出来
     */
    public void setHaveToco(boolean flag){

        this.isHaveToco=flag;
        if(bgView!=null){
            bgView.setHaveToco(flag);

        }
        requestLayout();
        invalidate();
    }
    public void setMidFlag(int paddingDistance){
        MID_TEXT_LENGTH=paddingDistance;
        invalidate();
    }

    /**
     * Hook that each constructor calls before any attributes are read; empty here.
     */
    protected void init_(){

    }
    public void bindView(HighOxygenBaseChartView bgView){
        this.bgView=bgView;
    }
    public DisplayMetrics getDisplayMetrics(){
        return getResources().getDisplayMetrics();
    }

    /**
     * 设置 宽高 比，包括胎心线所在图像的 宽高比和 胎动线所在图像的宽高比
     * @param ratio_hw
     * @param tocoRatio_hw
     */
    public void setRatio(float ratio_hw,float tocoRatio_hw){

        mTocoRatio=tocoRatio_hw;
        mRatio=ratio_hw;
        requestLayout();
        invalidate();
        if(bgView!=null){
            bgView.setRatio(ratio_hw, tocoRatio_hw);

        }

    }

    public void setOneScreenMinute(int minute){

        // A minute of 6 gives 18 columns. The minute must be positive, because zero columns makes
        // the modulo in onLayout divide by zero.
        mHorzontalCount= ONE_MINUTE_THREE*minute;
        requestLayout();
        invalidate();
        if(bgView!=null) {
            bgView.setOneScreenMinute(minute);
        }
    }

    protected Rect getTextBound(Paint p,String string){
        Rect bound=new Rect();
        p.getTextBounds(string, 0, string.length(), bound);
        return bound;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is ignored; the height comes only from the width.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, getHeight(width));
    }

    protected int getHeight(int width){

        // The result is truncated: 1080 × 0.27 = 291.6 gives 291.
        return (int)(width*mRatio);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Column width comes from the fixed width, or the display width when none is set. The
        // remainder goes into padding_Left so every
        // column is a whole number of pixels. A width of 1079 over 12 columns gives padding 11 and
        // columns of 89.
        int width=getMeasureWidht();
        padding_Left=width%mHorzontalCount;
        // getHorzontalCount returns 4, so the drawable height splits into 3 rows: (291 − 30) / 3 =
        // 87.
        minVertical = (getHeight()-(paddingTop+paddingBottom))/(getHorzontalCount()-1);
        minHorizontal=(width-padding_Left)/mHorzontalCount;
    }

    public int getHorzontalCount() {
        // Always 4, whatever mHorzontalCount is; onLayout uses it as a row count, not a column
        // count.
        return FHR_DEFAULT_COUNT+TOCO_DEFAULT_COUNT;
    }

    protected int getLeftSpaceNumber() {
      // With 1, record x positions start one column to the right of the left padding.
      return 1;// 从左数下来第几个分格子单位开始绘线
    }

    protected int getBaseViewWidth() {
        return getWidth();
    }
    private int getMinutesTextHeight() {
        Paint paint=getTextPaint();

        String testString="1mins";
        Rect bound=getTextBound(paint,testString);
        // Twice the bound height of a sample label, plus 8 pixels.
        return bound.height()*2+sTEXTHEIGHTFIX;
    }

    public float getPerX() {
        // Before the first layout minHorizontal is 0, so the column width is computed here;
        // minVertical is left unchanged.
        if(minHorizontal==0){
            int width=getMeasureWidht();
            padding_Left=width%mHorzontalCount;
            minHorizontal=(width-padding_Left)/mHorzontalCount;
        }
        // A column of 90 pixels gives 90 × 3 / 60 = 4.5 pixels per sample.
        return minHorizontal*ONE_MINUTE_THREE/(PER_MIN_POINT*1.0f);
    }

    protected float getScreenX(int index){

        // Sample 0 sits one point past the first column: with padding 0, a 90-pixel column and 4.5
        // per point, index 0 maps to 94.5 and index 19 to 180.
        return getPerX()*(index+1)+padding_Left+minHorizontal;
    }

    /**
     * Each elapsed minute moves three columns. Each second moves one point width after the
     * leading columns.
     */
    protected float getFetalX(FetalRecords record,int startMinutes){
        int minute=record.getMinutes();
        int second=record.getSeconds();
        // With a 90-pixel column, padding 0, startMinutes 0 and a record at minute 2 second 30: 90
        // + 540 + 135 = 765.
        return (minHorizontal*getLeftSpaceNumber())+
         padding_Left+minHorizontal * (minute-startMinutes)*ONE_MINUTE_THREE
         +getPerX()*second;
    }
    
    /**
     * 画分钟
     * @param mCanvas
     * @param textPaint
     * @param surplusNum  : 时间修正值
     */
    protected void drawMinutes(Canvas mCanvas,Paint textPaint,int surplusNum) {
        for (int i = 0; i < getVerticalLineNumber(); i++) {
            // Labels fall only on columns 1, 4, 7 and so on, one per minute.
            if (!isDrawMinuteOnPosition(i)) {
                continue;
            }
            // Column 1 would read "0min" when surplusNum is 0; with the skip, the first label is
            // at column 4.
            if(i==1)
                continue;
            String text = getMinuteText(i,surplusNum);
            Rect bound = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), bound);
            // 将文字在平行方向居中
            float startX = padding_Left + minHorizontal * i - bound.width() / 2;
            // 将文字在垂直方向面向下
            float startY = paddingTop+ minVertical*4+ bound.height()*1.5f+4;
            mCanvas.drawText(text, startX, startY, textPaint);
        }
    }

    protected boolean isDrawMinuteOnPosition(int position) {

        return position % ONE_MINUTE_THREE == 1;
    }

    protected String getMinuteText(int position,int surplusNum) {
        // Integer division, and the number is added before "min" is appended: column 4 with
        // surplusNum 2 gives 4/3 + 2 = 3, so "3min".
        return position / ONE_MINUTE_THREE+surplusNum+"min";
    }

    protected int getFhrScreenY(int  value){

        // Values are clamped to 70..100 before mapping.
        if(value<70){
            value=70;
        }

        if(value>100){
            value=100;
        }

        //画心率还是以60 为中心点 计算
        int seiesY=(int)(paddingTop+(MID_TEXT_LENGTH+4)*minVertical+mTextFixHeight+((60-value)*minVertical/10f));

        return seiesY;
    }

    protected int getTocoScreenY(int value){
        if(value<0)
            value=0;

        if(value>100)
            value=100;

        // One row per 10 units, measured from 100. With the same numbers, 100 maps to 363 and 50
        // to 363 + 435 = 798.
        int seiesY=(int)(paddingTop+(MID_TEXT_LENGTH+4)*minVertical+mTextFixHeight+((100-value)*minVertical/10f));
        return seiesY;
    }

    /**
     * 画数据折线
     * @param mCanvas
     * @param fftPaint
     * @param points
     */
    protected void drawLine(Canvas mCanvas,Paint fftPaint,List<Integer> points,boolean isFhr){
        // A null list draws nothing. An empty list skips the loop because size() is 0.
        if (points == null)
            return;
        // preValue is first read at i = 1, after it has taken the first value, so its initial 0
        // never counts.
        int preValue = 0;
        float preX=0;
        float preY=0;
        for (int i = 0; i < points.size(); i++) {
            int value = points.get(i);
            float current_startX = getScreenX(i);
            float current_startY;

            if(isFhr)
                current_startY= getFhrScreenY(value);
            else
                current_startY=getTocoScreenY(value);
            if (i>=1){
                // A heart-rate segment needs both ends non-zero and a step of at most 30, so 80 →
                // 115 leaves a gap. The other series only needs both raw values non-negative,
                // while its y uses the clamped values.
                if (isFhr?(preValue!=0&&value!=0&&Math.abs(preValue-value)<=30):(preValue>=0&&value>=0)){
                    mCanvas.drawLine(preX, preY, current_startX, current_startY,fftPaint);
                }
            }
            preValue=value;
            preX=current_startX;
            preY=current_startY;
        }

    }
    /**
     * Same as the heart-rate branch of drawLine: it always uses getFhrScreenY and the zero/30 gap
     * rule.
     */
    protected void drawLine_(Canvas mCanvas,Paint fftPaint,List<Integer> points){
        if (points == null)
            return;
        int preValue = 0;
        float preX=0;
        float preY=0;
        for (int i = 0; i < points.size(); i++) {
            int value = points.get(i);
            float current_startX = getScreenX(i);
            float current_startY= getFhrScreenY(value);

            if (i>=1){
                if ((preValue!=0&&value!=0&&Math.abs(preValue-value)<=30)){
                    mCanvas.drawLine(preX, preY, current_startX, current_startY,fftPaint);
                }
            }
            preValue=value;
            preX=current_startX;
            preY=current_startY;

        }

    }

    public int getVerticalLineNumber() {
        return mHorzontalCount;
    }

    public Bitmap ToBitmap(){
        this.invalidate();
        this.buildDrawingCache(true);
        return this.getDrawingCache(true);
    }
    //设置固定的宽度，
    public void setFixViewWidth(int fixViewWidth){
        // A value of zero or less returns to the display width.
        mFixViewWidth=fixViewWidth;
        if(bgView!=null){
            bgView.setFixViewWidth(fixViewWidth);
        }
        requestLayout();
        invalidate();
    }

    protected Paint getTextPaint() {
        // A new default Paint on every call, so text bounds use the default text size unless a
        // subclass overrides this.
        Paint textPaint=new Paint();
        return textPaint;
    }
}
