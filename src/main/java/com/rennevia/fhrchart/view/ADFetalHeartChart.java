/*
 * Lays out a horizontally scrolling wave line view beside a ruler view, links the two, and turns
 * touches and scroll offsets into progress values from 0 to 1 for a ScrollListener. Setup runs
 * once in onFinishInflate, reached either through XML inflation or through build: the line and
 * ruler are bound, both get the same width, and a full-scroll signal from the line view scrolls
 * the container to its right end. setRatio and setHaveToco pass straight to the line view, so
 * setup must have run first. isFingerOn is shared by the touch listener and the scroll callback,
 * so onScroll reports only movement made while a finger is down.
 */
package com.rennevia.fhrchart.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import androidx.annotation.Nullable;

import com.rennevia.fhrchart.R;

/**
 * @brief Fetal heart chart
 * 胎心图，横向流动水波图和标尺三部分组成
 * 水波图和标尺联动
 */

public class ADFetalHeartChart extends FrameLayout {

    /** 是否已经填充过控件 : 填充过/未填充过 */
    private boolean alreadyInflated_ = false;

    /**
     * Holds the line view; its scroll offset drives the progress values reported to
     * mScrollListener.
     */
    private ObserveHorizontalScrollView horizontalScrollView;
    private FHRAndTocoScrollLineView mFHRAndTocoChartLineView;

    /**
     * Receives onScroll while a finger is down and onScrollStop once scrolling settles; while it
     * is null, nothing is reported.
     */
    private ScrollListener mScrollListener;
    /**
     * Told after the line view's full-scroll signal has queued the jump to the right edge.
     */
    private FullScrollListener mFullScrollListener;

    public ADFetalHeartChart(Context context) {
        super(context);
    }

    public ADFetalHeartChart(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ADFetalHeartChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A view made with a constructor in code is not inflated from XML, so onFinishInflate is
     * called here to load the layout and find its children.
     */
    public static ADFetalHeartChart build(Context context) {
        ADFetalHeartChart view = new ADFetalHeartChart(context);
        // 接著就要初始化view內容
        view.onFinishInflate();
        return view;
    }

    @Override
    protected void onFinishInflate() {
        // 未填充過資料，進行初始化
        if (!this.alreadyInflated_) { //alreadyInflated_是否已實體化
            // Set before inflating, so a later system call to onFinishInflate does not load the
            // layout a second time.
            this.alreadyInflated_ = true; //設定alreadyInflated_成初始化
            // 载入控件
            inflate(this.getContext(), getLayout(), this); //執行inflate的這行程式碼，意思就是載入layout
            horizontalScrollView = findViewById(R.id.angelDoctor_hsv);
            mFHRAndTocoChartLineView = findViewById(R.id.angelDoctor_chartView);
            FHRAndTocoRulerChartView mFHRAndTocoChartRulerView = findViewById(R.id.angelDoctor_rulerView);
            mFHRAndTocoChartLineView.bindView(mFHRAndTocoChartRulerView);
            // Taken from the display width rather than the measured view. For example, a 1080 px
            // screen with 16 px padding on each side gives 1048 px for both the line and the
            // ruler.
            int width = getResources().getDisplayMetrics().widthPixels - getPaddingLeft() - getPaddingRight();

            mFHRAndTocoChartLineView.setFixViewWidth(width);
            mFHRAndTocoChartRulerView.setFixViewWidth(width);
            mFHRAndTocoChartLineView.setFullScrollListener(new FullScrollListener() {
                @Override
                public void onFullScroll() {
                    // Posted instead of scrolled directly, so fullScroll runs on a later pass of
                    // the UI message queue, after the work that raised the signal completes.
                    horizontalScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            horizontalScrollView.fullScroll(View.FOCUS_RIGHT);
                        }
                    });
                    if (mFullScrollListener != null) {
                        mFullScrollListener.onFullScroll();
                    }
                }
            });
        }
        // Sits outside the guard, so the listeners are set again on every call; the touch listener
        // is replaced, and its lastX restarts at 0.
        afterView();
        // 系統補載入動作
        super.onFinishInflate();
    }

    /**
     * Jumps to the right end at once, unlike the posted jump used for full-scroll signals.
     */
    public void setScrollNow() {
        horizontalScrollView.fullScroll(View.FOCUS_RIGHT);
    }

    public void setFullScrollListener(FullScrollListener l) {
        mFullScrollListener = l;
    }

    protected int getLayout() {
        return R.layout.layout_ad_fetal_heat;
    }

    /**
     * 设置比例
     *
     * @param timeRatio  时间 比例
     * @param valueRatio 标尺 比例
     */
    public void setRatio(float timeRatio, float valueRatio) {
        mFHRAndTocoChartLineView.setRatio(timeRatio, valueRatio);
    }

    public void setHaveToco(boolean haveToco) {
        mFHRAndTocoChartLineView.setHaveToco(haveToco);
    }

    public FHRAndTocoScrollLineView getLineView() {
        return mFHRAndTocoChartLineView;
    }

    public View getScrollView() {
        return horizontalScrollView;
    }

    public void setScrollListener(ScrollListener l) {
        mScrollListener = l;
    }

    /**
     * True only between ACTION_DOWN and ACTION_UP or ACTION_CANCEL, so scrolling after release and
     * programmatic scrolls produce no onScroll.
     */
    private boolean isFingerOn = false;

    /**
     * 视图加载之后的 基础初始化
     * 主要是滑动监听
     */
    private void afterView() {
        horizontalScrollView.setCallbacks(new Callbacks() {
            @Override
            public void onScrollChanged(int newX) {
                if (mScrollListener != null && isFingerOn)
                    mScrollListener.onScroll(getProgress(newX));
            }
        });

        horizontalScrollView.setOnTouchListener(new OnTouchListener() {
            private int lastX = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    isFingerOn = true;
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    postDelayed(runnable, 5);
                    isFingerOn = false;
                }
                // Returning false leaves each event to the scroll view, so touch scrolling still
                // works.
                return false;
            }

            // After release, this checks every 5 ms until scrollX is the same on two checks in a
            // row. For example, with lastX at 0 and a release at 400, it posts itself again with
            // lastX set to 400; if the next check still reads 400, the stop is reported. lastX
            // keeps its value across gestures.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (lastX == horizontalScrollView.getScrollX()) {
                        handleStop(horizontalScrollView);
                    } else {
                        postDelayed(runnable, 5);
                        lastX = horizontalScrollView.getScrollX();
                    }
                }
            };

            private void handleStop(Object scrollView) {
                HorizontalScrollView sv = (HorizontalScrollView) scrollView;
                int scrollX = sv.getScrollX();
                if (mScrollListener != null)
                    mScrollListener.onScrollStop(getProgress(scrollX));
            }
        });
    }

    /**
     * Gives the scroll offset as a share of the wave width, clamped to the range 0 to 1; a zero
     * width returns 0 instead of dividing.
     */
    private float getProgress(int scrollX) {
        if (mFHRAndTocoChartLineView.getWaveWidth() == 0) {
            return 0;
        }
        float progress = scrollX / mFHRAndTocoChartLineView.getWaveWidth();
        if (progress < 0) {
            return 0;
        } else if (progress > 1) {
            return 1;
        } else {
            return progress;
        }
    }
}
