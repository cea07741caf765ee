/*
 * Compound widget that inflates a progress layout and shows one score three ways: on a node
 * progress bar, as percentage text and on a circular percent view. setProgress updates all three,
 * and toX then moves the label container to the x position the node bar reports for its progress.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.widget.CirclePercentViewNew;

public class IndicatorProgressBar extends LinearLayout {
    View view;
    NodeProgressView nodeProgressView;
    RelativeLayout rl_context;
    TextView tv_progress;
    CirclePercentViewNew cp_progress;
    Context mContext;

    public IndicatorProgressBar(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public IndicatorProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public IndicatorProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }


    /**
     * 设置当前评分进度
     */
    public void setProgress(int progress) {
        nodeProgressView.setProgress(progress);
        float maxPro =21f;
        // Scores run up to 21, so progress 7 gives 7 / 21 × 100 = 33.3, truncated to 33%.
        int data = (int) (progress / maxPro * 100);
        tv_progress.setText(data + "%");
        setData(data);
    }



    public void toX(){
        rl_context.setX(nodeProgressView.getProgressX());
    }

    private void init() {
        // Inflating with this as root attaches the layout's views directly to this LinearLayout,
        // so the lookups below find them.
        view = View.inflate(mContext, R.layout.view_progress, this);
        nodeProgressView = (NodeProgressView) view.findViewById(R.id.nodeProgressView);
        rl_context = (RelativeLayout) view.findViewById(R.id.rl_context);
        tv_progress = (TextView) view.findViewById(R.id.tv_progress);
        cp_progress  = (CirclePercentViewNew) view.findViewById(R.id.cp_progress);
    }

    private void setData(float value) {
        ObjectAnimator runAnim = ObjectAnimator.ofFloat(cp_progress, "percentage", 0, value);
        // Zero duration makes the animator set the percentage property straight to value through
        // its setter, with no visible sweep from 0.
        runAnim.setDuration(0);
        runAnim.start();
    }

 }
