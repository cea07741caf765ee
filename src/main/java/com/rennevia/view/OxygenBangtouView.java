/*
 * A bar stack like BangtouView with 22 px spacing and 19 px strokes, colored by a linear gradient
 * from the top-left corner to the bottom-right corner. The colortype XML attribute, read once at
 * construction, selects the blue-to-pale palette when it is 0 and the red palette for any other
 * value. The gradient is rebuilt in onMeasure, where the size is known, and setMax turns a value
 * into a bar count and redraws.
 */
package com.rennevia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.bluetoothtool.R;

public class OxygenBangtouView extends View {



    private Paint grayLinePaint;
    private int width;
    private int mHeight;
    private int space = 22;//间距
    private int endValue = 0;
    private int colortype = 0;

    LinearGradient shader;
    /**
     * With null positions the six stops are evenly spaced at 0, 0.2 … 1, so the gradient is solid
     * blue up to 0.4, blends to pale between 0.4 and 0.6, then stays pale.
     */
    private int[] mGradientColors = new int[]{
            Color.parseColor("#0095B6"),
            Color.parseColor("#0095B6"),
            Color.parseColor("#0095B6"),
            Color.parseColor("#D7E9F4"),
            Color.parseColor("#D7E9F4"),
            Color.parseColor("#D7E9F4")};
    /**
     * Every stop is the same red, so this palette paints a flat color.
     */
    private int[] mGradientColors_ = new int[]{
            Color.parseColor("#FF7373"),
            Color.parseColor("#FF7373"),
            Color.parseColor("#FF7373"),
            Color.parseColor("#FF7373"),
            Color.parseColor("#FF7373"),
            Color.parseColor("#FF7373")};


    public OxygenBangtouView(Context context) {
        this(context, null);
    }

    public OxygenBangtouView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public OxygenBangtouView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        init(context, attrs, defStyle);
    }


    /**
     * 读取 colortype 属性并按其选择渐变颜色
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {

        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.OxygenBangtouView, defStyle, 0);
        // Stays 0 when the attribute is absent.
        colortype = a.getInt(R.styleable.OxygenBangtouView_colortype, colortype);
        a.recycle();


        grayLinePaint = new Paint();
        grayLinePaint.setAntiAlias(true);
        grayLinePaint.setStrokeWidth(19);

        // width and mHeight are still 0 at this point, so onMeasure replaces this gradient once
        // the size is known.
        if (colortype == 0)
            shader = new LinearGradient(0, 0, width, mHeight, mGradientColors, null, Shader.TileMode.REPEAT);

        else
            shader = new LinearGradient(0, 0, width, mHeight, mGradientColors_, null, Shader.TileMode.REPEAT);

        grayLinePaint.setShader(shader);


    }




    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        mHeight = getMeasuredHeight();
        // REPEAT tiles the gradient past the corner-to-corner span.
        shader = new LinearGradient(0, 0, width, mHeight, colortype == 0 ? mGradientColors : mGradientColors_, null, Shader.TileMode.REPEAT);
        grayLinePaint.setShader(shader);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centerWidth = getMeasuredWidth();
        for (int i = 0; i < endValue; i++) {
            int widthLine = width;
            int startX = getHeight() - (endValue - i) * space;
            canvas.save();
            canvas.drawLine(centerWidth + widthLine, startX, centerWidth - widthLine, startX, grayLinePaint);
            canvas.restore();
        }
    }


    public void setMax(int max) {
        // Rounds half up: max 5 gives 3 bars, max 4 gives 2, and max 0 gives none.
        this.endValue = (max + 1) / 2;
        invalidate();
    }
}
