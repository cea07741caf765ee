/*
 * A FrameLayout that inflates a horizontal scroll view holding a line view and a ruler view, binds
 * the line view to the ruler, and gives both the same fixed width. It reports the scroll position
 * as a 0..1 fraction of the line view's wave width. onScroll fires only while a finger is down,
 * and onScrollStop fires once scrolling settles after release. build() makes an instance in code
 * by calling onFinishInflate directly, and alreadyInflated_ keeps the layout from being inflated
 * twice.
 */
package com.rennevia.aihealthysleep.monitor.highoxygen.widget;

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

public class HighChart extends FrameLayout {

	private boolean alreadyInflated_ = false;


	public HighChart(Context context) {
		super(context);
	}

	public HighChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HighChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	protected int getLayout() {
		return R.layout.layout_high_chart;
	}

	/**
	 * Code-created instances get no inflater callback, so onFinishInflate is called here to
	 * inflate and wire the children.
	 */
	public static HighChart build(Context context) {
		HighChart fhrAndTocoChart = new HighChart(context);
		fhrAndTocoChart.onFinishInflate();
		return fhrAndTocoChart;
	}


	private ObserveHorizontalScrollView horizontalScrollView;
	private HighScrollLineView mFHRAndTocoChartLineView;

	@Override
	protected void onFinishInflate() {
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			inflate(getContext(), getLayout(), this);

			horizontalScrollView = (ObserveHorizontalScrollView) findViewById(R.id.acc_hsv);
			mFHRAndTocoChartLineView = (HighScrollLineView) findViewById(R.id.acc_chartView);

			HighRulerChartView mFHRAndTocoBackgroundView = (HighRulerChartView) findViewById(R.id.rulerView);
			mFHRAndTocoChartLineView.bindView(mFHRAndTocoBackgroundView);

			// Both views use the display width minus this view's horizontal padding instead of a
			// measured width.
			int width = getResources().getDisplayMetrics().widthPixels - getPaddingLeft() - getPaddingRight();
			mFHRAndTocoChartLineView.setFixViewWidth(width);
			mFHRAndTocoBackgroundView.setFixViewWidth(width);

			mFHRAndTocoChartLineView.setFullScrollListener(new FullScrollListener() {
				
				@Override
				public void onFullScroll() {
					// post defers the jump to the right edge to a later pass of the UI thread's
					// queue rather than scrolling inside the callback.
					horizontalScrollView.post(new Runnable() {
		                @Override
		                public void run() {
		                	horizontalScrollView.fullScroll(View.FOCUS_RIGHT);
		                }
		            });
					
					if (null != mFullScrollListener) {
						mFullScrollListener.onFullScroll();
					}
				}
				
			});
		}

		this.afterView();		
		super.onFinishInflate();
	}

	private FullScrollListener mFullScrollListener;
	public void setFullScrollListener(FullScrollListener mFullScrollListener) {
		this.mFullScrollListener = mFullScrollListener;
	}

	public void setRatio(float ratio, float tocoRatio) {
		mFHRAndTocoChartLineView.setRatio(ratio, tocoRatio);
	}


	public void setHaveToco(boolean isHaveToco) {
		mFHRAndTocoChartLineView.setHaveToco(isHaveToco);
	}


	public HighScrollLineView getLineView(){
		return this.mFHRAndTocoChartLineView;
	}

	public View getScrollView() {
		return horizontalScrollView;
	}

	private ScrollListener mScrollListener;


	public void setScrollListener(ScrollListener scrollListener) {
		this.mScrollListener = scrollListener;
	}

	/**
	 * Set on ACTION_DOWN and cleared on up or cancel. Scroll changes after release, such as a
	 * fling, therefore don't reach onScroll.
	 */
	private boolean isFingerOn;

	private void afterView() {
		horizontalScrollView.setCallbacks(new Callbacks() {
			
			@Override
			public void onScrollChanged(int x_) {
				if (null != mScrollListener && isFingerOn == true) {
					mScrollListener.onScroll(getProgress(x_));
				}
			}
		});

		horizontalScrollView.setOnTouchListener(new OnTouchListener() {
			
			private int lastX = 0;
			@Override
			public boolean onTouch(View v, MotionEvent ev) {

				if (ev.getAction() == MotionEvent.ACTION_DOWN) {
					isFingerOn = true;
				} else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {

					// Starts polling 5 ms after release to detect when the scroll position stops
					// moving.
					HighChart.this.postDelayed(runnable, 5);
					isFingerOn = false;
				}

				// Returning false leaves the event unconsumed, so the scroll view still scrolls.
				return false;
			}

			// polls the scroll position until it stops changing
			Runnable runnable = new Runnable() {
				public void run() {
					// Stops once two checks 5 ms apart read the same position. With lastX 0 and
					// the scroll at 300, the first run re-posts and stores 300, and the next run
					// reports a stop at 300 if it has not moved.
					if (lastX == horizontalScrollView.getScrollX()) {
						ObserveHorizontalScrollView view = horizontalScrollView;
						handleStop(view);
					} else {
						postDelayed(runnable, 5);
						lastX = horizontalScrollView.getScrollX();
					}
				}

			};

			private void handleStop(Object view) {

				int x = ((HorizontalScrollView) view).getScrollX();

				if (null != mScrollListener) {
					mScrollListener.onScrollStop(getProgress(x));
				}
			}
		});
	}
	

	/**
	 * Returns 0 when the wave width is 0, avoiding division by zero, and clamps the ratio into
	 * 0..1.
	 */
	private float getProgress(int x) {
		
		if (mFHRAndTocoChartLineView.getWaveWidth() == 0) {
			return 0;
		}
		float progress = x / mFHRAndTocoChartLineView.getWaveWidth();
		if (progress < 0)
			return 0;

		if (progress > 1)
			return 1;

		return progress;
	}
}
