/*
 * Hosts two AltitudeHappyChart children inflated from its own layout and fans every call out to
 * them: data and axis setters, end data, clearing and touch events. Both chart fields are null
 * until onFinishInflate runs, so any setter called before inflation fails with a
 * NullPointerException. Most calls reach both charts, but setyValuePr updates only the second.
 */
package com.rennevia.aihealthysleep.monitor.highoxygen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.db.bean.HighOxygenData;

import java.util.List;

public class AltitudeChart extends LinearLayout {
    AltitudeHappyChart mChartView;
    AltitudeHappyChart mChartViewTwo;

    public AltitudeChart(Context context) {
        super(context);
    }

    public AltitudeChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AltitudeChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The first three lists go to the first chart, and valueTwo, valuePrTwo and xValueTwo go to
     * the second.
     */
    public void setValue(List<Integer> value, List<Integer> valuePr, List<Integer> valueTwo,
                         List<Integer> valuePrTwo, List<String> xValue, List<String> xValueTwo){
        mChartView.setValue(value);
        mChartView.setValuePr(valuePr);
        mChartView.setxValue(xValue);
        mChartViewTwo.setValue(valueTwo);
        mChartViewTwo.setValuePr(valuePrTwo);
        mChartViewTwo.setxValue(xValueTwo);
    }

    public void setyValue(int reduceY, int reduceYTwo, List<Integer> yValue, List<Integer> yValueTwo){
        mChartView.setReduceY(reduceY);
        mChartView.setyValue(yValue);
        mChartViewTwo.setReduceY(reduceYTwo);
        mChartViewTwo.setyValue(yValueTwo);
    }

    /**
     * Changes only the second chart's Y reduction and Y values; the first chart keeps its current
     * axis.
     */
    public void setyValuePr(int reduceY, List<Integer> yValue){
        mChartViewTwo.setReduceY(reduceY);
        mChartViewTwo.setyValue(yValue);
    }

    /**
     * Both charts receive the same endSize and item list, the second chart first.
     */
    public void setEndData(int endSize, List<HighOxygenData> sleepItems){
        mChartViewTwo.setEndData(endSize,sleepItems);
        mChartView.setEndData(endSize,sleepItems);
    }

    private boolean alreadyInflated = false;
    /**
     * Subclasses can override this to inflate a different layout, which must still contain both
     * chart ids.
     */
    protected int getLayout(){
        return R.layout.layout_altitudechart;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflate the child layout only once
        if(!alreadyInflated){
            alreadyInflated = true;
            inflate(getContext(),getLayout(),this);
            mChartView = (AltitudeHappyChart)findViewById(R.id.mChartView);
            mChartViewTwo = (AltitudeHappyChart)findViewById(R.id.mChartView_);
        }
    }

    public void clear(){
        mChartView.clear();
        mChartViewTwo.clear();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Forward the touch to both charts
        mChartView.onTouchEvent(event);
        mChartViewTwo.onTouchEvent(event);
        // Returning true consumes the event, so this layout keeps receiving the rest of the
        // gesture whatever the charts return.
        return true;
    }
}
