/*
 * Draws a line chart of integer samples over a labeled grid: the y axis carries the yValue labels,
 * the x axis the xValue labels, and the mvalue samples are joined into one path. The constructor
 * reads XML attributes before it builds the paints. onLayout derives the origin (xOri, yOri), the
 * label spacing and the first sample's x from the view size and label text. onDraw then paints the
 * background, the axes and finally the line in its own layer. The setters replace the data lists
 * and request a redraw, while the origin is recomputed only when the layout changes.
 */
package com.rennevia.aihealthysleep.oxygen.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.rennevia.aihealthysleep.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewChartView extends View {
    private int xylinecolor = 0XFF000000;//坐标线的颜色
    private int xcolor = 0xFFCCCCCC;//刻度线的颜色
    /**
     * Field initializers run after the View super constructor, so getContext() is already
     * available here; attribute values read in init replace these defaults.
     */
    private int xylinewidth = dpToPx(1);//坐标线的宽度
    private int xytextcolor = 0XFFE5E5E5;//坐标线的上字的颜色
    private int xytextsize = spToPx(5);//坐标线上文字的大小


    private int linecolor = 0XFF000000;//折线的颜色
    /**
     * Pixel distance between neighbouring x labels; the xinterval attribute sets it, but onLayout
     * overwrites it with width / 3.5 whenever the layout changes.
     */
    private int interval = 0;//x之间的间隔

    private int bgcolor = 0XFFFFFFFF;//背景色
    private boolean isScroll = false;//是否可以滑动
    /**
     * Holds xOri + interval; drawBrokenLine subtracts interval again, so the first sample sits on
     * the y axis.
     */
    private float xInit = 0;//移动偏移距离
    private List<String> xValue = new ArrayList<>();//x要绘制的点数据
    private List<Integer> yValue = new ArrayList<>();//y要绘制的点数据

    private int width;//控件的最大宽度
    private int height;//控件的最大高度

    private int xOri;//坐标原点所在控件的位置
    private int yOri;

    private Paint xyPaint;//绘制x,y轴的paint
    private Paint xyTextPaint;//绘制x,y轴上文字的paint
    private Paint linePaint;//绘制折线的paint
    private Paint xScalePaint;//x轴上刻度线的画笔

    /**
     * Stored by reference from the setters, so edits the caller makes to the list later show up on
     * the next draw.
     */
    private List<Integer> mvalue = new ArrayList<>();//要绘制的值
    private Rect xValueRect;//x上值最大的矩形;

    private float maxXInit;
    private float minXInit;

    /*以血氧为例*/
    private Map<String, Integer> value = new ArrayMap<>();//值
    /**
     * Number of samples that fill one x-label gap: each sample advances interval / pointInterval
     * pixels, e.g. 308 / 60 ≈ 5.1 px.
     */
    private float pointInterval = 60f;//点和点之意的间隔


    /**
     * 初始化画笔配置
     */
    private void initPaint() {
        xyPaint = new Paint();
        xyPaint.setAntiAlias(true);
        xyPaint.setStrokeWidth(xylinewidth);
        xyPaint.setStrokeCap(Paint.Cap.ROUND);
        xyPaint.setColor(xylinecolor);

        xyTextPaint = new Paint();
        xyTextPaint.setAntiAlias(true);
        xyTextPaint.setTextSize(xytextsize);//sp
        xyTextPaint.setStrokeCap(Paint.Cap.ROUND);
        xyTextPaint.setColor(xytextcolor);
        xyTextPaint.setStyle(Paint.Style.FILL);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(xylinewidth);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStyle(Paint.Style.STROKE);

        xScalePaint = new Paint();
        xScalePaint.setAntiAlias(true);
        xScalePaint.setStrokeWidth(xylinewidth);
        xScalePaint.setStrokeCap(Paint.Cap.ROUND);
        xScalePaint.setColor(xcolor);

    }


    public NewChartView(Context context) {
        this(context, null);
    }

    public NewChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Order matters: attributes must be read before initPaint copies the colors, line width
        // and text size into the paints.
        init(context, attrs, defStyle);
        initPaint();//initpaint是把设置好的值放到onDraw(),避免每次onDraw的时候重新创建画笔
    }

    /**
     * 数据初始化
     *
     * @param context
     * @param attrs
     * @param defStyle
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        // Only attributes present in XML are visited through getIndexCount/getIndex, so every
        // other field keeps its default; getDimension already returns pixels, and the default
        // passed through applyDimension with COMPLEX_UNIT_PX is the value unchanged.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.chartView, defStyle, 0);
        final int N = a.getIndexCount();
        for (int i = 0; i < N; i++) {
            int attr = a.getIndex(i);//得到索引
            switch (attr) {
                case R.styleable.chartView_bgColor:
                    bgcolor = a.getColor(attr, bgcolor);
                    break;
                case R.styleable.chartView_xinterval:
                    interval = (int) a.getDimension(attr, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, interval, getResources().getDisplayMetrics()));
                    break;
                case R.styleable.chartView_isScroll:
                    isScroll = a.getBoolean(attr, isScroll);
                    break;
                case R.styleable.chartView_so:
                    isSo = a.getBoolean(attr, isSo);
                    break;
                case R.styleable.chartView_xylinecolor:
                    xylinecolor = a.getColor(attr, xylinecolor);
                    break;
                case R.styleable.chartView_xylinewidth:
                    xylinewidth = (int) a.getDimension(attr, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, xylinewidth, getResources().getDisplayMetrics()));
                    break;
                case R.styleable.chartView_xytextcolor:
                    xytextcolor = a.getColor(attr, xytextcolor);
                    break;
                case R.styleable.chartView_xytextsize:
                    xytextsize = (int) a.getDimension(attr, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, xytextsize, getResources().getDisplayMetrics()));
                    break;
            }
        }
        a.recycle();//必须关闭
    }


    /**
     * @param changed          布局有变化的时候就会调用，其中包括第一次布局
     * @param left
     * @param top
     * @param right            根据left,top,right,bottom来确定这个view的位置
     * @param bottom
     */


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Geometry depends on size and label text, and it is recomputed only when the layout
        // changes; labels passed later through the setters do not move the origin until the next
        // change.
        if (changed) {
            width = getWidth();//得到控件的最大宽度
            height = getHeight();//得到控件的最大高度
            // Example: a 1080 px wide view gives (int)(1080 / 3.5) = 308 px between x labels.
            interval = (int) (getWidth() / 3.5f);
            // The y labels are right-aligned against the y axis, so the axis goes after the widest
            // of "000" and every y label, plus two paddings and the line width.
            int yMaxWidth = getTextBounds("000", xyTextPaint).width();//得到y上面控件的最大宽度
            for (int i = 0; i < yValue.size(); i++) {
                int entityWidth = getTextBounds("" + yValue.get(i), xyTextPaint).width();
                yMaxWidth = entityWidth > yMaxWidth ? entityWidth : yMaxWidth;
            }
            int supplement = dpToPx(3);//y上的值到坐标轴的距离
            int padding = dpToPx(2);//y上面的值到坐标轴左边的边距
            xOri = (int) (yMaxWidth + padding + padding + xylinewidth);//y轴即坐标原点x
            int xMaxHeight = getTextBounds("000", xyTextPaint).height();
            xValueRect = getTextBounds("000", xyTextPaint);
            for (int i = 0; i < xValue.size(); i++) {
                Rect xEntityRect = getTextBounds("" + xValue.get(i), xyTextPaint);
                int xEntityHeight = xEntityRect.height();
                xMaxHeight = xEntityHeight > xMaxHeight ? xEntityHeight : xMaxHeight;
                xValueRect = xEntityRect.width() > xValueRect.width() ? xEntityRect : xValueRect;
            }
            // Below the x axis this leaves room for the tallest x label, a 3 dp gap, the line
            // width and 20 more pixels; drawXY also places its labels 20 px lower.
            yOri = (int) (height - padding - xMaxHeight - supplement - xylinewidth) - 20;//x轴即坐标原点y
            xInit = xOri + interval;
            minXInit = width - (width - xOri) * 0.1f - interval * (xValue.size() - 1);
            maxXInit = xInit;
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(bgcolor);
        drawXY(canvas);
        drawBrokenLineAndPoint(canvas);
    }

    /**
     * data数据数据点的方法
     *
     * @param canvas
     */
    private void drawBrokenLineAndPoint(Canvas canvas) {
        if (xValue.size() <= 0) {
            return;
        }
        // The line goes into an offscreen layer, so the CLEAR rectangle below erases only the line
        // pixels left of the y axis and leaves the background and y labels already on the canvas
        // intact.
        int save = canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
        drawBrokenLine(canvas);

        // linePaint is shared with drawBrokenLine, which sets STROKE and the line color again on
        // each draw; the xfermode is reset so that later drawing with this paint is not cleared.
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(bgcolor);
        linePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawRect(new RectF(0, 0, xOri, height), linePaint);
        linePaint.setXfermode(null);
        canvas.restoreToCount(save);
    }

    private boolean ischangeColour = false;

    /**
     * 是否使用分段颜色
     */
    public void setIschangeColour(boolean ischangeColour) {
        this.ischangeColour = ischangeColour;
    }

    public void setLinecolor(int linecolor) {
        this.linecolor = linecolor;
    }

    /**
     * 要显示的基本值
     */
    private int reduceY = 70;

    public void setReduceY(int reduceY) {
        this.reduceY = reduceY;
    }

    boolean isShield = false;
    private boolean isSo = false;
    int[] colos = {0xFFE50C0C, 0xFFFF9627, 0xFFFF9627, 0xFF222222, 0xFF222222};
    float[] pos = new float[5];
    int yLength;
    boolean isLine = false;

    /**
     * 绘制血氧的折线 , 60s 一个点
     *
     * @param canvas
     */
    private void drawBrokenLine(Canvas canvas) {
        // yValue must be non-empty, since its last entry is the top of the value range.
        if (mvalue == null || mvalue.size() == 0) {
            return;
        }
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(linecolor);
        Path path = new Path();

        float start = xInit - interval;
        int firstValue = isSo ? ((mvalue.get(0) >= 70 && mvalue.get(0) <= 100) ? mvalue.get(0) : 0) : mvalue.get(0);
        // Maps a value to y: reduceY lands on the x axis and the last y label at 10% of yOri.
        // Example: yOri 500, reduceY 70, top 100 and value 85 give 500 - 450 * 15 / 30 = 275.
        float y1 = yOri - yOri * 0.9f * (firstValue - reduceY) / (yValue.get(yValue.size() - 1) - reduceY);
        path.moveTo(start, y1);

        if (ischangeColour) {
            // starts is the y of value 71 and ends the y of value 100, on a scale fixed at 70. The
            // paired equal stops make hard color steps, so with a top label of 100 the bands
            // change near values 89.4 (0.633) and 94.2 (0.8), and CLAMP extends the end colors
            // past both ends.
            float starts = yOri - yOri * 0.9f / (yValue.get(yValue.size() - 1) - 70);
            float ends = yOri - yOri * 0.9f * (100 - 70) / (yValue.get(yValue.size() - 1) - 70);
            pos[0] = 0.6333333f;
            pos[1] = 0.6333333f;
            pos[2] = 0.8f;
            pos[3] = 0.8f;
            pos[4] = 1f;
            Shader shader = new LinearGradient(start, starts, start, ends, colos, pos, Shader.TileMode.CLAMP);
            linePaint.setShader(shader);
        }

        for (int i = 0; i < mvalue.size(); i++) {
            int value;
            if (isSo) {
                value = (mvalue.get(i) >= 70 && mvalue.get(i) <= 100) ? mvalue.get(i) : 0;
            } else {
                value = mvalue.get(i);
            }

            // Equals xOri + i * interval / pointInterval, so pointInterval samples span one
            // x-label gap; pointInterval is a float, so the division does not truncate.
            start = xInit + (interval / pointInterval) * i - interval;

            //处理点无效的时候,区间的左右点需要换的颜色的点
            if (value <= 0) {
                // A gap only flags that the next valid sample starts a new subpath with moveTo.
                // The flag is a field, so a gap at the end of the list carries into the next draw.
                isLine = true;
            } else {
                float y = yOri - yOri * 0.9f * (value - reduceY) / (yValue.get(yValue.size() - 1) - reduceY);
                // Shielded samples below 70 are skipped without setting isLine, so the line joins
                // the samples on either side of them directly.
                if (isShield && value < 70) {
                    continue;
                }
                if (isLine) {
                    path.moveTo(start, y);
                    isLine = false;
                } else {
                    path.lineTo(start, y);
                }
            }
        }
        canvas.drawPath(path, linePaint);
    }


    /**
     * 绘制X,Y轴的坐标轴
     * 包括绘制X,Y轴上的刻度和刻度值
     *
     * @param canvas 画布
     */
    private void drawXY(Canvas canvas) {
        // The axis is shifted half a line width to the left so its right edge meets xOri, where
        // the grid and the x axis begin.
        canvas.drawLine(xOri - xylinewidth / 2, 0, xOri - xylinewidth / 2, yOri, xyPaint);

        // The labels are spread over 90% of yOri, so the last label sits at the height the value
        // mapping gives the top value. A label marks its own value only if yValue[0] equals
        // reduceY and the labels are evenly spaced.
        yLength = (int) (yOri * 0.9f / (yValue.size() - 1));

        //绘制y中的刻线
        for (int i = 0; i < yValue.size(); i++) {
            // Index 0 lies on the x axis, which is drawn separately, so grid lines start at the
            // second label.
            if (i >= 1) {
                canvas.drawLine(xOri, yOri - yLength * i + xylinewidth / 2 - 3, width, yOri - yLength * i + xylinewidth / 2 - 3, xScalePaint);
            }
            xyTextPaint.setColor(xytextcolor);
            String yString = "" + yValue.get(i);
            Rect yRect = getTextBounds(yString, xyTextPaint);
            // The label is right-aligned 2 dp left of the axis and moved down by half its height
            // to center it on its grid line.
            canvas.drawText(yString, 0, yString.length(), xOri - xylinewidth - dpToPx(2) - yRect.width(), yOri - yLength * i + yRect.height() / 2, xyTextPaint);
        }
        //绘制x轴的刻线
        canvas.drawLine(xOri, yOri + xylinewidth / 2, width, yOri + xylinewidth / 2, xyPaint);

        xyPaint.setStyle(Paint.Style.STROKE);

        for (int i = 0; i < xValue.size(); i++) {
            float xLength = interval * i;
            xyTextPaint.setColor(xytextcolor);
            String xEntityString = xValue.get(i);
            Rect xEntityRect = getTextBounds(xEntityString, xyTextPaint);
            // The first and last x labels are moved 20 px inward, right and left respectively,
            // from their centered positions.
            if (i == 0) {
                canvas.drawText(xEntityString, 0, xEntityString.length(), xLength - xEntityRect.width() / 2 + xOri + 20, yOri + xylinewidth + dpToPx(2) + xEntityRect.height() + 20, xyTextPaint);
            } else if (i == xValue.size() - 1) {
                canvas.drawText(xEntityString, 0, xEntityString.length(), xLength - xEntityRect.width() / 2 + xOri - 20, yOri + xylinewidth + dpToPx(2) + xEntityRect.height() + 20, xyTextPaint);
            } else {
                canvas.drawText(xEntityString, 0, xEntityString.length(), xLength - xEntityRect.width() / 2 + xOri, yOri + xylinewidth + dpToPx(2) + xEntityRect.height() + 20, xyTextPaint);
            }
        }
    }

    /**
     * 设置要绘制的值
     *
     * @param value
     */
    public void setValue(List<Integer> value) {
        // Only the samples change; the labels and the origin stay as they were.
        this.mvalue = value;
        invalidate();
    }


    /**
     * 设置点与点之间的间隔,秒
     *
     * @param pointInterval 点与点之间的间隔,秒
     */
    public void setPointInterval(float pointInterval, List<Integer> mvalue, List<String> xValue, List<Integer> yValue) {
        // The y scale used by the value mapping changes at once, but xOri and yOri keep the values
        // computed at the last layout change.
        this.pointInterval = pointInterval;
        this.mvalue = mvalue;
        this.xValue = xValue;
        this.yValue = yValue;
        invalidate();
    }


    /**
     * 设置点与点之间的间隔,秒
     *
     * @param pointInterval 点与点之间的间隔,秒
     * @param isShield      是否屏蔽70以下的折线
     */
    public void setPointInterval(float pointInterval, List<Integer> mvalue, List<String> xValue, List<Integer> yValue, boolean isShield) {
        // Works like the four-argument form, and isShield additionally drops samples below 70 from
        // the line.
        this.isShield = isShield;
        this.pointInterval = pointInterval;
        this.mvalue = mvalue;
        this.xValue = xValue;
        this.yValue = yValue;

        invalidate();
    }


    /*---------------------------------------------------------公共方法--------------------------------------------------------*/

    /**
     * 得到指定字符串的矩形大小
     *
     * @param text  字符串
     * @param paint 字符串绘制的画笔
     * @return 矩形
     */
    private Rect getTextBounds(String text, Paint paint) {
        // Returns a new Rect holding the tight bounds of the text at the paint's current text
        // size.
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds;
    }

    /**
     * 转换dp值
     * 由于设置配置的xml中，设置的是dp单位，可下面设置xylinewidth等属性时使用的是px单位，所以建立dp2px转换
     *
     * @param dp dp值
     * @return px值
     */
    private int dpToPx(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Adds ±0.5 before truncating, so the result rounds half away from zero: 1 dp at density
        // 2.75 gives (int) 3.25 = 3.
        float a = dp >= 0 ? 0.5f : -0.5f;
        return (int) (dp * density + a);
    }

    /**
     * 转换sp值
     *
     * @param sp sp值
     * @return px值
     */
    private int spToPx(int sp) {
        // Rounds the same way as dpToPx but uses scaledDensity, so the user's font scale is
        // included.
        float density = getContext().getResources().getDisplayMetrics().scaledDensity;
        float a = sp >= 0 ? 0.5f : -0.5f;
        return (int) (sp * density + a);
    }

}
