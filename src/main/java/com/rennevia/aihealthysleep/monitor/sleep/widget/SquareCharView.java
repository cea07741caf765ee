/*
 * Draws a sleep-stage bar strip: one filled column per mdata sample, coloured and sized by stage,
 * with time labels along the bottom edge and hour markers across the top. setMdata stores the data
 * and derives column width, height and hour spacing from the measured size, so it must run after
 * the view is measured. onDraw paints the bars first and the text over them. Until setMdata gets
 * past its early return, width and height stay 0.
 */
package com.rennevia.aihealthysleep.monitor.sleep.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class SquareCharView  extends  View {
    private int width = 0;
    private int height = 0;
    Paint paint = new Paint();
    Paint painttext = new Paint();
    private int DeepSleep=0xff0095b6;
    private int LightSleep=0xff0da462;
    private int sober=0xff7c69b9;
    private int unknown=0xff666666;
    private int interval=0;
    private int xHours=2;
    public SquareCharView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareCharView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }


    private List<Integer> mdata = new ArrayList<>();
    private List<String> xTimes = new ArrayList<>();

    //保存数据
    public void setMdata(List<Integer> mdata, List<String> xTimeStr, int xHours, float dp) {
        this.mdata = mdata;
        this.xTimes = xTimeStr;
        this.xHours = xHours;
        // With fewer than two hours the spacing would divide by zero, so the lists are kept but
        // width, height and interval stay as they were and no redraw is requested.
        if (xHours <= 1) return;
        // Integer division happens before scaling by dp: 1000 px over 480 samples gives 2, times
        // dp 1.0 gives 2 px per bar, filling 960 px.
        width = mdata.isEmpty() ? 0 : (int) (getMeasuredWidth() / mdata.size() * dp);
        height = getMeasuredHeight();
        // Hour markers span the width minus 40 px, so 1000 px and 9 hours give 960 / 8 = 120 px
        // between markers.
        interval=(getMeasuredWidth()-40)/(xHours-1);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制表格
        DrawRect(canvas);
        //绘制文字
        DrawText(canvas);
    }

    private void DrawText(Canvas canvas) {
        painttext.setColor(unknown);
        painttext.setTextSize(20);
        painttext.setAntiAlias(true);
        for (int i=0;i<xTimes.size();i++){
           String str= xTimes.get(i);
            // 时间值
           if (i == 0) {//第一个数
               // The first label starts at the left edge. A single label only ever takes this
               // branch, so the later division by size - 1 never sees zero.
               canvas.drawText(str, 0, str.length(), getMeasuredWidth() * i, height, painttext);
           } else if (i == xTimes.size() - 1 ) {//最后一个数
               // Later labels sit at their integer share of the width, pulled left by 1.5 times 30
               // dp; the last one is moved a further 12 px left.
               float startX = (float) (getMeasuredWidth() * i / (xTimes.size() - 1) - dpToPx(30) * 1.5) - 12;
               canvas.drawText(str, 0, str.length(), startX, height, painttext);
           } else {
               float startX = (float) (getMeasuredWidth() * i / (xTimes.size() - 1) - dpToPx(30) * 1.5);
               canvas.drawText(str, 0, str.length(), startX, height, painttext);
           }
       }
        for (int i=0;i<xHours;i++){
           String picStr=i+"";
            // Markers count from 0 to xHours - 1, and only the last gets an h suffix, for example
            // 0 1 2 3h for four hours.
            if(i== xHours-1){
               picStr += "h";
           }
            // Markers are drawn on a baseline at y 50, spaced interval minus 2 dp apart.
            canvas.drawText(picStr, 0, picStr.length(), (interval - dpToPx(2)) * i, 50, painttext);
       }

    }

    private int dpToPx(int dpValue) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + (dpValue >= 0 ? 1 : -1) * 0.5f);
    }

    private void DrawRect(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        for (int i=0;i<mdata.size();i++){
           // Every bar ends 40 px above the bottom, and higher stages start higher. With height
           // 300, awake starts at 200, light at 150, deep at 100 and any other value at 250, all
           // ending at 260.
           if(mdata.get(i)==0){//清醒
               paint.setColor(sober);
               canvas.drawRect(i*width,(float) (height /1.5),(i+1)*width,height-40,paint);
           }else if(mdata.get(i)==1){//轻睡眠
               paint.setColor(LightSleep);
               canvas.drawRect(i*width,height /2,(i+1)*width,height-40,paint);
           }else if(mdata.get(i)==2){//深睡眠
               paint.setColor(DeepSleep);
               canvas.drawRect(i*width,height /3,(i+1)*width,height-40,paint);
           }else {//未知
               paint.setColor(unknown);
               canvas.drawRect(i*width,(float) (height /1.2),(i+1)*width,height-40,paint);
           }
        }
    }
}
