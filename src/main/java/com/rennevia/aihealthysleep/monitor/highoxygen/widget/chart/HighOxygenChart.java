/*
 * Wraps a scrolling chart. It inflates a layout holding a horizontal scroll view, a scrolling line
 * view and a ruler view, and binds the ruler to the line view so their settings propagate. Both
 * get a fixed width equal to the display width minus this layout's horizontal padding. Scroll
 * position becomes a 0..1 progress of the line view's wave width: while a finger is down every
 * scroll change reports progress, and after lift a 5 ms poll waits for the position to settle
 * before reporting a stop. When the line view asks for a full scroll, the scroll view jumps to its
 * right end and the outer listener is told.
 */
package com.rennevia.aihealthysleep.monitor.highoxygen.widget.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.fhrchart.view.Callbacks;
import com.rennevia.fhrchart.view.FullScrollListener;
import com.rennevia.fhrchart.view.ObserveHorizontalScrollView;
import com.rennevia.fhrchart.view.ScrollListener;

public class HighOxygenChart extends FrameLayout {

    private HighOxygenScrollLineView mFHRAndTocoChartLineView;
    private ObserveHorizontalScrollView horizontalScrollView;
    private ScrollListener mScrollListener;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; it gates the onScroll callback.
     */
    private boolean isFingerOn;
    /**
     * Stops the layout from being inflated twice if onFinishInflate runs from both the framework
     * and build.
     */
    private boolean alreadyInflated_ = false;
    private FullScrollListener mFullScrollListener;

    public HighOxygenChart(Context context) {
        super(context);
    }

    public HighOxygenChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HighOxygenChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    /**
     * The framework never inflates a chart created in code, so build calls onFinishInflate itself.
     * Without that call the child fields stay null and the setters throw NullPointerException.
     */
    public static HighOxygenChart build(Context context){
        HighOxygenChart chart = new HighOxygenChart(context);
        chart.onFinishInflate();
        return chart;
    }

    @Override
    protected void onFinishInflate() {
        //避免多次进行初始化，添加标识确保不会多次进行初始化
        if(!alreadyInflated_){
            alreadyInflated_ = true;
            inflate(getContext(), getLayout(),this);
            horizontalScrollView = (ObserveHorizontalScrollView) this
                    .findViewById(R.id.acc_hsv);
            mFHRAndTocoChartLineView = (HighOxygenScrollLineView) this
                    .findViewById(R.id.acc_chartView);
            HighOxygenRulerChartView bgView = (HighOxygenRulerChartView) this
                    .findViewById(R.id.rulerView);

            // After binding, ratio, width and band setters on the line view also reach the ruler.
            mFHRAndTocoChartLineView.bindView(bgView);

            // For example, a 1080-pixel display with 16 pixels of padding on each side gives 1048.
            int width=getResources().getDisplayMetrics().widthPixels-getPaddingLeft()-getPaddingRight();
            mFHRAndTocoChartLineView.setFixViewWidth(width);
            bgView.setFixViewWidth(width);
            mFHRAndTocoChartLineView.setFullScrollListener(new FullScrollListener() {

                @Override
                public void onFullScroll() {
                    horizontalScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            horizontalScrollView.fullScroll(View.FOCUS_RIGHT);
                        }
                    });
                    // The outer listener is notified right away, before the posted scroll has run.
                    if (mFullScrollListener != null)
                        mFullScrollListener.onFullScroll();

                }
            });
        }
        // Outside the guard, so every call registers the callbacks and touch listener again,
        // replacing the earlier ones.
        afterView();
        super.onFinishInflate();
    }

    public void setFullScrollListener(FullScrollListener listener) {
        this.mFullScrollListener = listener;
    }

    /**
     * Forwards only to the line view, which passes the values on to the bound ruler.
     */
    public void setRatio(float ratio,float tocoRatio){
        mFHRAndTocoChartLineView.setRatio(ratio,tocoRatio);

    }

    public void setHaveToco(boolean flag){
        mFHRAndTocoChartLineView.setHaveToco(flag);
    }
    public HighOxygenScrollLineView getLineView() {
        return mFHRAndTocoChartLineView;
    }

    public View getScrollView(){
        return horizontalScrollView;
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.mScrollListener = scrollListener;
    }
    protected int getLayout(){
        return R.layout.layout_high_chart_ox;
    }

    private void afterView() {
        horizontalScrollView.setCallbacks(new Callbacks() {

            @Override
            public void onScrollChanged(int scrollX) {
                // Scroll changes with no finger down, such as the posted fullScroll or a fling
                // after lift, produce no onScroll.
                if (mScrollListener != null && isFingerOn) {
                    mScrollListener.onScroll(getProgress(scrollX));
                }
            }
        });
        horizontalScrollView.setOnTouchListener(new OnTouchListener() {
            private int lastX = 0;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    isFingerOn = true;
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // Starts polling for the end of the scroll; isFingerOn turns false at the same
                    // moment.
                    postDelayed(runnable, 5);
                    isFingerOn = false;
                }
                // Returning false leaves the event to the scroll view, so it still scrolls and
                // flings.
                return false;
            }

            Runnable runnable = new Runnable() {

                @Override
                public void run() {
                    // Stops once two reads 5 ms apart match. lastX keeps its value from the
                    // previous gesture, so a view lifted exactly where the last poll settled
                    // reports its stop on the first check.
                    if (lastX == horizontalScrollView.getScrollX()) {
                        handleStop(horizontalScrollView);
                    } else {
                        postDelayed(runnable, 5);
                        lastX = horizontalScrollView.getScrollX();
                    }
                }
            };

            private void handleStop(Object scrollView) {
                int scrollX = ((HorizontalScrollView) scrollView).getScrollX();
                if (mScrollListener != null) {
                    mScrollListener.onScrollStop(getProgress(scrollX));
                }
            }
        });
    }

    /**
     * Returns 0 before dividing when the wave width is 0, and clamps the quotient to the 0..1
     * range.
     */
    private  float getProgress(int scrollX){
        if(mFHRAndTocoChartLineView.getWaveWidth() == 0)
            return 0;
        float progress = scrollX/mFHRAndTocoChartLineView.getWaveWidth();
        if(progress < 0)
            return 0;
        if(progress > 1)
            return 1;
        return progress;
    }
}
