/*
 * Builds a playback chart from a horizontally scrolling play view and a ruler view with guide
 * lines, reports finger scrolling as progress from 0 to 1, and saves the chart as a PNG file.
 * onFinishInflate does the one-time setup: it loads the layout, matches the ruler height to the
 * play view, binds the two views and registers the scroll and touch listeners. Data and ratios
 * pass straight through to the play view. getBitmap draws the scroll view and then the ruler into
 * one bitmap, writes it through saveToLocal, and frees it.
 */
package com.rennevia.fhrchart.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import androidx.annotation.Nullable;

import com.rennevia.fhrchart.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * @brief Fetal heart play chart
 * 胎心图，横向流动水波图和标尺三部分组成
 * 水波图和标尺联动
 */

public class ADFetalHeartPlayChart extends FrameLayout {

    /** 是否已经填充过控件 : 填充过/未填充过 */
    private boolean alreadyInflated_ = false;

    private ObserveHorizontalScrollView horizontalScrollView;
    private FHRAndTocoPlayChartView playChartView;
    private FHRAndTocoRulerChartView rulerChartView;
    /**
     * Gets onScroll during finger drags and onScrollStop once scrolling settles; while it is null,
     * both are skipped.
     */
    private ScrollListener mScrollListener;

    public ADFetalHeartPlayChart(Context context) {
        super(context);
    }

    public ADFetalHeartPlayChart(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ADFetalHeartPlayChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A view created in code skips XML inflation, so the layout and listeners are set up by
     * calling onFinishInflate directly.
     */
    public static ADFetalHeartPlayChart build(Context context) {
        ADFetalHeartPlayChart view = new ADFetalHeartPlayChart(context);
        // 接著就要初始化view內容
        view.onFinishInflate();
        return view;
    }

    @Override
    protected void onFinishInflate() {

        // 未填充過資料，進行初始化
        if(!this.alreadyInflated_){
            // The flag is set first, so a repeat call skips both inflation and listener setup.
            this.alreadyInflated_ = true;
            // 载入控件
            inflate(this.getContext(), getLayout(), this);
            horizontalScrollView = findViewById(R.id.angelDoctor_hsv);
            playChartView = findViewById(R.id.angelDoctor_playChartView);
            rulerChartView = findViewById(R.id.angelDoctor_rulerView);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) rulerChartView.getLayoutParams();
            // Edits the existing layout params in place; the ruler takes this height at its next
            // layout pass.
            lp.height = playChartView.getViewHeight();
            // Guide lines start on here; setNeedGuildLine can switch them off later.
            rulerChartView.setIsNeedGuildLine(true);
            playChartView.bindView(rulerChartView);
            afterView();
        }

        // 系統補載入動作
        super.onFinishInflate();
    }

    protected int getLayout(){
        return R.layout.layout_ad_fetal_heart_paly;
    }

    public void setScrollListener(ScrollListener l) {
        mScrollListener = l;
    }

    /**
     * 设置比例
     *
     * @param timeRatio  时间 比例
     * @param valueRatio 标尺 比例
     */
    public void setRatio(float timeRatio, float valueRatio) {
        playChartView.setRatio(timeRatio, valueRatio);

    }

    /**
     * 设置是否需要辅助线
     *
     * @param needGuildLine
     */
    public void setNeedGuildLine(boolean needGuildLine) {
        rulerChartView.setIsNeedGuildLine(needGuildLine);
    }

    /**
     * 向水波上添加数字
     *
     * @param datas       水波的数据
     * @param tocoDatas   宫缩数据
     */
    public void addData(ArrayList<Integer> datas, ArrayList<Integer> tocoDatas) {
        playChartView.addData(datas, tocoDatas);
    }

    public FHRAndTocoPlayChartView getPlayChartView() {
        return playChartView;
    }

    public FHRAndTocoRulerChartView getRulerView() {
        return rulerChartView;
    }

    public HorizontalScrollView getHorizontalView() {
        return horizontalScrollView;
    }

    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL, so onScroll covers only
     * movement made while a finger is down.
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
                // Returning false lets the scroll view handle the same events, so dragging still
                // scrolls.
                return false;
            }

            // Checks again every 5 ms after release, and reports the stop once two checks see the
            // same scrollX. For example, readings of 0 and then 400 post the check again; a second
            // reading of 400 calls handleStop.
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
     * Returns false when saveToLocal cannot write the file.
     */
    public boolean getBitmap(String filePath) {
        // 获得Bitmap
        Bitmap bitmap = getBitmapByView();
        // 保存Bitmap
        String savedPath = saveToLocal(bitmap, new File(filePath).getPath());
        // 回收bitmap
        recycleBitmap(bitmap);
        // The bitmap has already been recycled whether or not the write succeeded, so no pixels
        // outlive this call.
        return savedPath != null;
    }

    private Bitmap getBitmapByView() {
        // Sized from the play view's capture width and view height; RGB_565 stores no alpha, so
        // the saved image is fully opaque.
        Bitmap bitmap = Bitmap.createBitmap(playChartView.getCaptureWidth(), playChartView.getViewHeight(), Bitmap.Config.RGB_565);
        // This changes the play view itself, so its background stays white after the capture.
        playChartView.setBackgroundColor(Color.WHITE);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG));
        // The ruler is drawn second, so where the two views overlap, the ruler appears on top.
        horizontalScrollView.draw(canvas);
        rulerChartView.draw(canvas);
        return bitmap;
    }

    /**
     * 保存截图
     *
     * @param bitmap
     */
    private String saveToLocal(Bitmap bitmap, String path) {
        FileOutputStream fos = null;
        try {
            // If opening fails, fos stays null; the close in finally then throws, the empty catch
            // absorbs it, and null is still returned.
            fos = new FileOutputStream(path);
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } catch (Exception e) {
            return null;
        } finally {
            try {
                fos.close();
            } catch (Exception e) {

            }
        }

        return path;
    }

    /**
     * 回收bitmap 释放内存
     *
     * @param bitmap
     */
    private void recycleBitmap(Bitmap bitmap) {
        // Null and already-recycled bitmaps are skipped, so a repeat call does nothing.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        bitmap.recycle();
    }

    /**
     * 获取view的 宽度，
     * 实际使用中 通过水波图的宽度 间接实现
     *
     * @return
     */
    private float getViewWidth() {
        // Before inflation playChartView is null, so progress falls back to 0.
        if (playChartView == null)
            return 0;
        return playChartView.getWaveWidth();
    }

    /**
     * For example, scrollX 300 over a wave width of 1200 gives 0.25, while 1500 gives 1.25, which
     * is clamped to 1.
     */
    private float getProgress(int scrollX) {
        if (getViewWidth() == 0) {
            return 0;
        }
        float progress = scrollX / getViewWidth();
        if (progress < 0) {
            return 0;
        } else if (progress > 1) {
            return 1;
        } else {
            return progress;
        }
    }
}
