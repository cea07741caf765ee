package com.rennevia.aihealthysleep.monitor.pelvicfloor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.rennevia.aihealthysleep.R;

/**
 * Horizontal bar for the 21 training sessions, with a node at the end of each of the four
 * training phases (sessions 3, 9, 15 and 21, the same bounds TrainingPhaseActivity uses to pick a
 * page). The part up to the current session and the nodes already reached are coloured.
 */
public class NodeProgressView extends View {

    /**
     * 总次数
     */
    private static final int MAX = 21;
    /**
     * 每个训练阶段结束时的次数
     */
    private static final int[] NODES = {3, 9, 15, 21};

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mProgress = 0;
    private float mNodeRadius;
    private float mLineWidth;

    public NodeProgressView(Context context) {
        this(context, null);
    }

    public NodeProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NodeProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mNodeRadius = 5 * density;
        mLineWidth = 3 * density;
        mTrackPaint.setColor(ContextCompat.getColor(context, R.color.bg_9A9A9A));
        mTrackPaint.setStrokeWidth(mLineWidth);
        mTrackPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(ContextCompat.getColor(context, R.color.bg_0095B6));
        mProgressPaint.setStrokeWidth(mLineWidth);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * 设置当前次数，限制在 0..21
     */
    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    private float lineStart() {
        return getPaddingLeft() + mNodeRadius;
    }

    private float lineEnd() {
        return getWidth() - getPaddingRight() - mNodeRadius;
    }

    private float xOf(int value) {
        return lineStart() + (lineEnd() - lineStart()) * value / MAX;
    }

    /**
     * X of the current progress point in the parent's coordinates, so a sibling view can be moved
     * over it with setX. Before layout (width 0) this is the left end of the bar.
     */
    public float getProgressX() {
        if (getWidth() == 0) {
            return getX() + getPaddingLeft();
        }
        return getX() + xOf(mProgress);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) Math.ceil(2 * mNodeRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        canvas.drawLine(lineStart(), cy, lineEnd(), cy, mTrackPaint);
        if (mProgress > 0) {
            canvas.drawLine(lineStart(), cy, xOf(mProgress), cy, mProgressPaint);
        }
        for (int node : NODES) {
            canvas.drawCircle(xOf(node), cy, mNodeRadius, mProgress >= node ? mProgressPaint : mTrackPaint);
        }
    }
}
