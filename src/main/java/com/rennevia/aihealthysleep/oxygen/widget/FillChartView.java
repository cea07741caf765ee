/*
 * Draws a single-series line chart with a translucent fill beneath it, over horizontal grid lines
 * labelled from yValue and x tick labels from xValue. Styled attributes set colours and sizes at
 * construction. onLayout derives the plot origin (xOri, yOri) from the widest y label and the
 * tallest x label, and sets interval to the view width. Each onDraw paints the grid first, then
 * the fill, then the stroke, so the line sits on top. The three lists are set through the public
 * setters and read on every draw.
 */
package com.rennevia.aihealthysleep.oxygen.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.rennevia.aihealthysleep.R;

import java.util.ArrayList;
import java.util.List;

public class FillChartView extends View {
    Context mcontext;
    private Paint xyPaint; //x y轴画笔
    private Paint xyTextPaint; //x y 文字画笔
    private Paint linePaint; //画线画笔
    private Paint PRlinePaint;

    private int width; //view宽度
    private int height; //view高度
    private int xOri;// 坐标系原点 x
    private int yOri;// 坐标系原点 y

    private int xylinecolor = 0xffe2e2e2;//xy轴画笔颜色
    private int xylinewidth = 1;  //xy轴画笔线宽

    private int xytextcolor = 0xffe5e5e5; //xy轴文字颜色
    /**
     * Field initialisers run after the View super constructor, so getContext() is already
     * available to these conversions.
     */
    private int xytextsize = spToPx(5); //xy轴文字大小

    private int linecolor = 0; // 线的颜色
    /**
     * The attribute value or this default only lasts until the first changed layout, where
     * onLayout replaces it with the view width.
     */
    private int interval = dpToPx(350); //x间隔长度


    private int bgcolor = 0xffffffff; //背景颜色

    private boolean isScroll = false; //是否可以横向滑动

    private float xInit = 0; //x轴起点记录

    /**
     * Number of data steps across one interval; with interval = 600 px and 60 here, points sit 10
     * px apart.
     */
    private float IndexCount = 60;
    //x value 文字
    private List<String> xValue = new ArrayList<String>();
    //y value 文字
    private List<Integer> yValue = new ArrayList<Integer>();
    //value 点
    private List<Integer> mvalue = new ArrayList<Integer>();
    private Rect xValueRect;

    /**
     * One-based: setSelectIndex(1) marks xValue.get(0).
     */
    private int selectIndex = 1; //选中x值的下标  从1 开始为起点

    /**
     * Chains through the two-argument constructor to the three-argument one, so init and initPaint
     * have already run; the repeated initPaint rebuilds the same paints from the same fields.
     */
    public FillChartView(Context context) {
        this(context, null);
        initPaint();
        mcontext = context;
    }

    public FillChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initPaint();
        mcontext = context;
    }

    public FillChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mcontext = context;
        init(context, attrs, defStyleAttr);
        // Runs after init so the paints pick up any styled colour, width and text size instead of
        // the field defaults.
        initPaint();
    }

    private void initPaint() {
        xyPaint = new Paint();
        xyPaint.setAntiAlias(true);
        xyPaint.setStrokeWidth(xylinewidth);
        xyPaint.setStrokeCap(Paint.Cap.ROUND);
        xyPaint.setColor(xylinecolor);

        xyTextPaint = new Paint();
        xyTextPaint.setAntiAlias(true);
        xyTextPaint.setTextSize(xytextsize);
        xyTextPaint.setStrokeCap(Paint.Cap.ROUND);
        xyTextPaint.setColor(xytextcolor);

        linePaint = new Paint();
        // Left unconfigured because drawLine and drawFillLine reset and set up these two paints on
        // every draw.
        PRlinePaint = new Paint();
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.chartView, defStyle, 0);
        int indexCount = typedArray.getIndexCount();
        // case values are indices into R.styleable.chartView
        for (int i = 0; i < indexCount; i++) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                case 2:
                    bgcolor = typedArray.getColor(attr, bgcolor);
                    break;
                case 3:
                    IndexCount = typedArray.getFloat(attr, IndexCount);
                    break;
                case 4:
                    // The default is the current pixel value passed through COMPLEX_UNIT_PX, which
                    // leaves it unchanged, so an absent attribute keeps the field default.
                    interval = (int) typedArray.getDimension(attr, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, interval, getResources().getDisplayMetrics()));
                    break;
                case 5:
                    isScroll = typedArray.getBoolean(attr, isScroll);
                    break;
                case 8:
                    linecolor = typedArray.getColor(attr, linecolor);
                    break;
                case 9:
                    xylinecolor = typedArray.getColor(attr, xylinecolor);
                    break;
                case 10:
                    xylinewidth = (int) typedArray.getDimension(attr, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, xylinewidth, getResources().getDisplayMetrics()));
                    break;
                case 11:
                    xytextcolor = typedArray.getColor(attr, xytextcolor);
                    break;
                case 12:
                    xytextsize = (int) typedArray.getDimension(attr, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, xytextsize, getResources().getDisplayMetrics()));
                    break;
                default:
                    break;
            }
        }
        typedArray.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Origins are recomputed only when the bounds change, so labels set after layout do not
        // move the origin until the next size change.
        if (changed) {
            width = getWidth();
            height = getHeight();
            interval = width;
            // Y labels get at least the width of "000" even when they are shorter or the list is
            // empty.
            float w = getTextBounds("000", xyTextPaint).width();

            //y轴文字宽度
            for (int i = 0; i < yValue.size(); i++) {
                float strw = getTextBounds(yValue.get(i) + "", xyTextPaint).width();
                if (strw > w) {
                    w = strw;
                }
            }
            int pd = dpToPx(2);  //四个面间隔
            int spd = dpToPx(3);   //文字与x轴的间隔
            // Origin x leaves room for the widest y label plus two 2 dp gaps and the axis width.
            xOri = (int) (w + pd + pd + xylinewidth);

            xValueRect = getTextBounds("000", xyTextPaint);
            float h = xValueRect.height(); //x轴文字高度
            for (int i = 0; i < xValue.size(); i++) {
                Rect bounds = getTextBounds("" + xValue.get(i), xyTextPaint);
                float strh = bounds.height();
                if (strh > h) {
                    h = strh;
                }
                if (bounds.width() > xValueRect.width()) {
                    // Keeps the bounds of the widest x label; nothing in this class reads
                    // xValueRect afterwards.
                    xValueRect = bounds;
                }
            }
            yOri = (int) (height - pd - h - spd - xylinewidth);
            // With interval equal to width, xInit is one full view width right of the origin; the
            // draw methods subtract interval again to get back to xOri.
            xInit = xOri + interval;
        }

        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawXY(canvas);
        drawFillLine(canvas);
        drawLine(canvas);
    }

    private void drawLine(Canvas canvas) {
        if (xValue.size() <= 0) {
            return;
        }
        if (mvalue == null || mvalue.size() == 0) {
            return;
        }
        // The paint is reset each draw, so the colour set in setLineColor is replaced here by
        // linecolor, or by "#0095B6" when linecolor is 0.
        linePaint.reset();
        linePaint.setStrokeWidth(4);
        linePaint.setAntiAlias(true);
        linePaint.setColor(linecolor != 0 ? linecolor : Color.parseColor("#0095B6"));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        Path path = new Path();
        // Scales against the last yValue entry, so yValue must be non-empty; the value equal to
        // that entry reaches 90% of yOri. Example: yOri 200, value 50, last entry 100 gives y =
        // 200 - 200*0.9*50/100 = 110.
        path.moveTo((float) (xInit + interval * 0 - interval), (float) (yOri - (float) yOri * 0.9f * mvalue.get(0) / yValue.get(yValue.size() - 1)));
        for (int i = 1; i < mvalue.size(); i++) {
            // Point i lands at xOri + interval/IndexCount*i; with width 600 and IndexCount 60,
            // point 30 is at xOri + 300.
            path.lineTo((float) (xInit + interval / IndexCount * i - interval), (float) (yOri - (float) yOri * 0.9f * mvalue.get(i) / yValue.get(yValue.size() - 1)));
        }
        canvas.drawPath(path, linePaint);
    }

    public void setLineColor(int color) {
        // Passing 0 makes drawLine fall back to its default colour.
        linecolor = color;
        linePaint.setColor(color);
        invalidate();
    }

    private void drawFillLine(Canvas canvas) {
        if (xValue.size() <= 0) {
            return;
        }
        if (mvalue == null || mvalue.size() == 0) {
            return;
        }
        PRlinePaint.reset();
        PRlinePaint.setAntiAlias(true);
        PRlinePaint.setColor(Color.parseColor("#0095B6"));
        PRlinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // Applied after setColor, so the fill keeps its hue at about 10% opacity (25 of 255).
        PRlinePaint.setAlpha(25);
        Path path = new Path();
        float x = (float) (xInit + interval * 0 - interval);
        path.moveTo(x, (float) (yOri - (float) yOri * 0.9f * mvalue.get(0) / yValue.get(yValue.size() - 1)));
        for (int i = 1; i < mvalue.size(); i++) {
            x = (float) (xInit + interval / IndexCount * i - interval);
            path.lineTo(x, (float) (yOri - (float) yOri * 0.9f * mvalue.get(i) / yValue.get(yValue.size() - 1)));
        }
        // Drops from the last point to the baseline, then runs back to the origin; drawPath closes
        // the shape back to the first point for filling.
        path.lineTo(x, yOri);
        path.lineTo(xOri, yOri);
        canvas.drawPath(path, PRlinePaint);
    }

    //绘制xy轴
    private void drawXY(Canvas canvas) {

        int right = getRight();
        int topY = dpToPx(4);
        //y
        int ylength = (int) ((float) yOri * 0.9f / (yValue.size() - 1));
        for (int i = 0; i < yValue.size(); i++) {
            canvas.drawLine(xOri, yOri - ylength * i + xylinewidth / 2, xOri + right, yOri - ylength * i + xylinewidth / 2, xyPaint);

            xyTextPaint.setColor(xytextcolor);
            String s = yValue.get(i) + "";
            Rect bounds = getTextBounds(s, xyTextPaint);
            // Right-aligns the label 2 dp left of the axis and centres it vertically on its grid
            // line.
            canvas.drawText(s, 0, s.length(), xOri - xylinewidth - dpToPx(2) - bounds.width(), yOri - ylength * i + bounds.height() / 2, xyTextPaint);

        }

        //x
        canvas.drawLine(xOri, yOri + xylinewidth / 2, width, yOri + xylinewidth / 2, xyPaint);
        xyPaint.setStyle(Paint.Style.STROKE);
        for (int i = 0; i < xValue.size(); i++) {
            // Tick i is at xOri + interval*(i+1), so with interval equal to width the first tick
            // is one view width right of the origin.
            float x = (float) (xInit + interval * i);
            if (x >= xOri) {
                xyTextPaint.setColor(xytextcolor);
                canvas.drawLine(x, yOri, x, yOri - topY, xyPaint);
                String s = xValue.get(i);
                Rect bounds = getTextBounds(s, xyTextPaint);
                if (i == selectIndex - 1) { //选中下标
                    canvas.drawText(s, 0, s.length(), x - bounds.width() / 2, yOri + xylinewidth + dpToPx(2) + bounds.height(), xyTextPaint);
                } else {
                    canvas.drawText(s, 0, s.length(), x - bounds.width() / 2, yOri + xylinewidth + dpToPx(2) + bounds.height(), xyTextPaint);
                }
            }
        }
    }


    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        invalidate();
    }

    public void setxValue(List<String> xValue) {
        // Stores the caller's list and requests no redraw; the labels appear on the next draw.
        this.xValue = xValue;
    }

    public void setyValue(List<Integer> yValue) {
        this.yValue = yValue;
        invalidate();
    }

    public void setValue(List<Integer> value) {
        this.mvalue = value;
        invalidate();
    }

    public void clear() {
        // Empties the list in place, which is the same list last passed to setValue, so the
        // caller's list is cleared too.
        mvalue.clear();
        invalidate();
    }

    /**
     * Replaces all three lists with the caller's references and redraws once, instead of three
     * separate setter calls.
     */
    public void setValue(List<Integer> value,List<String> xValue,List<Integer> yValue) {
        this.mvalue = value;
        this.xValue = xValue;
        this.yValue = yValue;
        invalidate();
    }

    public List<String> getxValue() {
        return xValue;
    }

    public List<Integer> getyValue() {
        return yValue;
    }

    public List<Integer> getValue() {
        return mvalue;
    }

    /**
     * 返回整个文字的边界矩形
     */
    private Rect getTextBounds(String string, Paint paint) {
        // A new Rect per call, so callers may keep the result, as onLayout does with xValueRect.
        Rect rect = new Rect();
        paint.getTextBounds(string, 0, string.length(), rect);
        return rect;
    }

    private int dpToPx(int dp) {
        // Rounds half away from zero: 2 dp at density 2.75 gives 5.5 + 0.5 = 6 px.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + ((dp >= 0) ? 0.5f : -0.5f));
    }

    private int spToPx(int sp) {
        // Uses scaledDensity, so the result follows the user's font scale as well as the screen
        // density.
        return (int) (sp * getContext().getResources().getDisplayMetrics().scaledDensity + ((sp >= 0) ? 0.5f : -0.5f));
    }
}
