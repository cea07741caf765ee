/*
 * Horizontally scrolling picker that shows one text item per string, three item widths wide, with
 * the centred item enlarged and the others faded. setDatas builds one inflated child per string
 * and posts a scroll to the chosen one. Touch drags move the scroll offset directly. On finger up,
 * a fling or rounding picks a target and a Scroller animation settles there. computeScroll
 * rescales children every frame and, once an animation that was flagged by a finger-up or scrollTo
 * ends, reports the centred child index to SelectCallBack. mSelectChildIndex is kept one lower
 * than the centred child's index, because scrollX 0 centres child 1.
 */
package com.rennevia.aihealthysleep.fetalheart.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.help.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class HorizontalDateSelecterView extends FrameLayout {
    private static final String TAG1 = "1324651";
    private static final String TAG = "HorizontalDateSelecterView";


    //scroller的作用是滑动，弹回，他不是速度的测量器。
    private Scroller mScroller;
    //当前子view宽度
    private int mChildWidth;
    /**
     * Private copy of the strings shown; setDatas refills it in place instead of keeping the
     * caller's list.
     */
    private List<String> datas;

    /**
     * Page index equal to centred child index minus one; the target scrollX is mSelectChildIndex
     * times the item width, so -1 centres child 0.
     */
    private int mSelectChildIndex;
    public static String PREFERENCE_NAME = "config";
    /**
     * 设置容器宽度 重要参数
     */
    private int containerWidth;
    private SelectCallBack callBack;
    /**
     * Set when a finger-up or scrollTo starts a settle animation; computeScroll fires the callback
     * once when the Scroller finishes and then clears it.
     */
    private boolean isScrolledByUserAndFingerUp;
    //上一次点击的坐标
    private int mLastX = 0;
    private int mLastY = 0;
    private int mActionDownX = 0;

    private float scaleDegree = 1.2f;//放大的大小
    //缩小成的透明区间
    private float alphaDegree = 0.5f;
    /**
     * Cached result of getTextSizeInSp; -1 from init means nothing stored yet.
     */
    private float itemTextSize;
    private static final String SP_TEXT_SIZE = "sp_text_size";


    /**
     * VelocityTracker，测速工具，滑动速度
     */
    private VelocityTracker mVelocityTracker;//用于判断甩动手势


    public HorizontalDateSelecterView(Context context) {
        super(context);
        init();
    }

    public HorizontalDateSelecterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HorizontalDateSelecterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public int getContainerWidth() {
        return containerWidth;
    }

    public void setContainerWidth(int containerWidth) {
        this.containerWidth = containerWidth;
    }

    public List<String> getDatas() {
        return datas;
    }

    /**
     * A null list is replaced by three placeholder strings, and an out-of-range index falls back
     * to 0, so the posted scroll always has a valid target.
     */
    public void setDatas(List<String> datas, int selectChildIndex) {
        if (datas == null) {
            Log.e("error", "传入数据源为空");
            datas = new ArrayList<>();
            datas.add("内容呢？");
            datas.add("内容呢？");
            datas.add("内容呢？");
        }
        if (selectChildIndex < 0 || selectChildIndex >= datas.size()) {
            Log.e("error", "传入的选中下标越界了,默认选中第一个");
            selectChildIndex = 0;
        }
        if (this.datas == null) {
            this.datas = new ArrayList<>();
        } else this.datas.clear();
        this.datas.addAll(datas);
        mSelectChildIndex = selectChildIndex;
        initChild();
    }

    public SelectCallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(SelectCallBack callBack) {
        this.callBack = callBack;
    }

    private void init() {
        mScroller = new Scroller(getContext());
        mVelocityTracker = VelocityTracker.obtain();
        // Loads a text size stored by an earlier getTextSizeInSp call, or -1 if none was stored.
        itemTextSize = PreferencesUtils.getFloat(getContext(),SP_TEXT_SIZE,-1);
    }

    private void initChild() {
        //移除所有子view，便于最后将子view重新加入
        removeAllViews();
        for (int i = 0; i < datas.size(); i++) {
            View child = getMyChild(datas.get(i),i);
            this.addView(child);
        }
        //延时执行，等子view加入容器后再滑动到选中的位置
        post(new Runnable() {
            @Override
            public void run() {
                    scrollTo(mSelectChildIndex);

            }
        });
    }

    public String getDatabyIndex(int i) {
        return datas.get(i);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        //输入模块对点击事件做了处理，如果不是down事件，将会中断监听。因为要做到点击暂停动画，所以直到move的时候才中断拦截事件。
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = x;
                mLastY = y;
                //如果上一个动画滚动效果没有结束，这个时候拦截他，解决快速滑动的bug
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();//停止动画
                    //因为我们自定义的childview的touch事件是空的，所以我们没必要再给他分发，拦截将跳过给child分发事件，而是直接给onTouchEvent
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE://从容器中心向两旁拖动
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                break;

        }
        return true;
    }

    //我们之所以将事件拦截的更加早。是因为我们需要使用mScroller
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.d("", "onTouchEvent " + "action:" + event.getAction());
        // Every event is recorded so ACTION_UP can read the finger's horizontal velocity.
        mVelocityTracker.addMovement(event);
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN://当手指按下屏幕时
                isScrolledByUserAndFingerUp = false;
                mActionDownX = x;

                //如果上一个动画滚动效果没有结束，这个时候拦截他，解决快速滑动的bug
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();//停止动画
                }
                //按下后继续按移动处理

            case MotionEvent.ACTION_MOVE://手指移动
                isScrolledByUserAndFingerUp = false;
                int deltaX = x - mLastX;
                int deltaY = y - mLastY;
                Log.d("", "move, deltaX:" + deltaX + " deltaY:" + deltaY);
                // Negated because dragging right must lower scrollX and reveal the items on the
                // left.
                scrollBy(-deltaX, 0);
                Log.d("", "ACTION_MOVE偏移量：" + (this.getScrollX() + mChildWidth));

                scaleView();
                break;

            case MotionEvent.ACTION_UP://抬起手指

                isScrolledByUserAndFingerUp = true;
                int xTotal = getScrollX();
                // 1000 gives the velocity in pixels per second; a positive value means a rightward
                // swipe, which moves the selection one item to the left.
                mVelocityTracker.computeCurrentVelocity(1000);
                float xVelocity = mVelocityTracker.getXVelocity();//得到的速率是滑动一段距离的瞬时速率
                Log.d("TAG1", "ACTION_UP偏移量：" + xTotal);
                //速度不小于200且滑动距离小于半个子view宽度时认为是甩动手势
                if (Math.abs(xVelocity) >= 200 && (Math.abs(x - mActionDownX) < mChildWidth / 2)) {
                    mSelectChildIndex = xVelocity > 0 ? mSelectChildIndex - 1 : mSelectChildIndex + 1;
                    Log.d(TAG1, "加速度：" + xVelocity + "  mSelectChildIndex=" + mSelectChildIndex);
                } else {
                    // Rounds the offset to the nearest page; Java division truncates toward zero,
                    // so the half width is added for positive offsets and subtracted for negative
                    // ones. With width 330, 500 gives (500+165)/330 = 2 and -200 gives -365/330 =
                    // -1.
                    if (xTotal >= 0) {
                        //这里mChildWidth / 2相加，是将判定左移提前，达到整个页面中心改变后的效果
                        mSelectChildIndex = (xTotal + mChildWidth / 2) / mChildWidth;
                    } else {
                        mSelectChildIndex = (xTotal - mChildWidth / 2) / mChildWidth;
                    }
                    Log.d(TAG1, "单位宽度：" + mChildWidth + "   计算出的页数：" + mSelectChildIndex);
                }
                // Clamps the page to -1 through childCount-2, so the centred child stays between
                // the first and last item.
                mSelectChildIndex = Math.max(-1, Math.min(mSelectChildIndex, getChildCount() - 2));
                Log.d(TAG1, "最终页数：" + mSelectChildIndex);
                // Distance from the current offset to the target page; for page 2, width 330 and
                // offset 500 this is 660-500 = 160.
                int dx = mSelectChildIndex * mChildWidth - xTotal;
                this.smoothScrollBy(dx, 500);
                // Clears the samples so the next gesture's velocity does not include this one.
                mVelocityTracker.clear();
                Log.d(TAG1, "mSelectChildIndex:" + mSelectChildIndex + " dx:" + dx);
                break;

            default:
                isScrolledByUserAndFingerUp = false;
                break;

        }
        // Saving the position after every event makes the next MOVE scroll only by the newest
        // increment.
        mLastX = x;
        mLastY = y;
        return true;
    }


    //跳转到指定child位置，默认时长500毫秒
    public void scrollTo(int index) {
        scrollTo(index, 500.0f);
    }

    //跳转到指定child位置
    public void scrollTo(int index, float duration) {

        if (getChildCount() == 0)
            return;
        // index is a child index; it is stored as index-1 so that page times width centres that
        // child. With containerWidth 330, index 3 scrolls to 660, which centres child 3.
        if (index >= -1 && index <= getChildCount() - 1) {//便于跳转到头部和末尾
            mSelectChildIndex = index - 1;
            int xTotal = getScrollX();
            // Uses containerWidth, which getMyChild gives every child as its width, whereas the
            // touch path uses the laid-out mChildWidth.
            int dx = mSelectChildIndex * containerWidth - xTotal;
            isScrolledByUserAndFingerUp = true;
            Log.d("Dev", " 需要滑动dx:" + dx + "  getScrollX()" + getScrollX() + "mSelectChildIndex:" + mSelectChildIndex + "mChildWidth:" + mChildWidth);
            this.smoothScrollBy(dx, (int) duration);
        }
    }

    /**
     * Enlarges the centred child according to how close the offset is to its exact page, and
     * resets up to two neighbours on each side to half alpha and normal scale.
     */
    private void scaleView() {
        int scrollX = this.getScrollX();
        int currentIndex = 0;
        float scrollToChildIndex = 0;
        if (mChildWidth != 0) {
            if (scrollX >= 0) {
                // Same rounding as in ACTION_UP; currentIndex+1 is the centred child.
                currentIndex = (scrollX + mChildWidth / 2) / mChildWidth;
            } else {
                currentIndex = (scrollX - mChildWidth / 2) / mChildWidth;
            }
            // Fractional page position used to measure distance from the exact centre.
            scrollToChildIndex = (float) (scrollX * 1.0 / mChildWidth);
        }
        Log.d(TAG1, "current index:" + (currentIndex) + " scrollToChildIndex" + scrollToChildIndex);
        // Stops if no child sits at the centred position, for example before children exist or
        // when scrolled beyond the ends.
        if (currentIndex+1 < 0 || currentIndex+1 >= this.getChildCount()) {
            return;
        }
        Float afterfloat = Math.abs(scrollToChildIndex - currentIndex);
        // Scale is 1.2 minus the distance from the page centre, never below 1, rounded to two
        // decimals. With width 330, scrollX 363 gives distance 0.1 and scale 1.1, while 330 gives
        // 1.2.
        Float scale = (float) (Math.round(Math.max(1, scaleDegree - afterfloat) * 100)) / 100;
        Log.d(TAG1, "current scale center:" + scale);
        final TextView current = (TextView) getChildAt(currentIndex+1);
        //放大
        current.setScaleX(Math.max(1f, scale));
        current.setScaleY(Math.max(1f, scale));
        current.setAlpha(1);
        current.setWidth(100);

        //缩小当前的右边 Alpha 连续 至恒定
        if (currentIndex+2 < this.getChildCount()) {
            View child = getChildAt(currentIndex+1 + 1);
            //最小缩小多少
            child.setAlpha(alphaDegree);
            child.setScaleX(Math.min(1f, 1));
            child.setScaleY(Math.min(1f, 1));
        }

        //缩小当前的右边 Alpha 连续 至恒定
        if (currentIndex+3 < this.getChildCount()) {
            View child = getChildAt(currentIndex+1 + 2);
            child.setAlpha(alphaDegree);
            //最小缩小多少
            child.setScaleX(Math.min(1f, 1));
            child.setScaleY(Math.min(1f, 1));
        }
        //缩小当前的左边 Alpha 连续 至恒定
        if (currentIndex >= 0) {
            View child = getChildAt(currentIndex+1 - 1);
            //最小缩小多少
            child.setAlpha(alphaDegree);
            child.setScaleX(Math.min(1f, 1));
            child.setScaleY(Math.min(1f, 1));
        }
        //缩小当前的左边 Alpha 连续 至恒定
        if (currentIndex >= 1) {
            View child = getChildAt(currentIndex+1 - 2);
            //最小缩小多少
            child.setAlpha(alphaDegree);
            child.setScaleX(Math.min(1f, 1));
            child.setScaleY(Math.min(1f, 1));
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //DisallowIntercept为true时，不允许父布局拦截
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    //测量子view和容器的宽高
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Log.d(TAG1, "width aa:" + getWidth());
        int childCount = getChildCount();

        measureChildren(widthMeasureSpec, heightMeasureSpec);//测量子view的宽和高

        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);//获取控件宽度
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        // Width is always three item widths so one item sits centred with a neighbour on each
        // side; the height comes from the first child unless only the width spec is AT_MOST, in
        // which case the spec height is used.
        if (childCount == 0) {
            setMeasuredDimension(0, 0);
        } else if (heightSpecMode == MeasureSpec.AT_MOST) {
            View childView = getChildAt(0);
            int measuredHeight = childView.getMeasuredHeight();
            setMeasuredDimension(containerWidth * 3, childView.getMeasuredHeight());
        } else if (widthSpecMode == MeasureSpec.AT_MOST) {
            View childView = getChildAt(0);
            int measuredWidth = childView.getMeasuredWidth();
            setMeasuredDimension(containerWidth * 3, heightSpecSize);
        } else {
            View childView = getChildAt(0);
            int measuredWidth = childView.getMeasuredWidth();
            int measuredHeight = childView.getMeasuredHeight();
            setMeasuredDimension(containerWidth * 3, measuredHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Log.d(TAG1, "width:" + getWidth());
        int childLeft = 0;
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {//注意，只判断了视图不消失状态，没有判断不显示状态，有可能出问题
                final int childWidth = child.getMeasuredWidth();
                // Every child gets containerWidth in getMyChild, so the last measured width stands
                // for all of them and becomes the page size for touch and scaling.
                mChildWidth = childWidth;
                // Children are placed end to end from x 0; scrolling, not layout, decides which of
                // them shows in the middle.
                child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
                childLeft += childWidth;
            }
        }
    }

    private void smoothScrollBy(int dx, int duration) {
        // Starts from the current offset; invalidate leads to a draw, which calls computeScroll to
        // step the animation.
        mScroller.startScroll(this.getScrollX(), 0, dx, 0, duration);
        invalidate();//刷新View，会导致计算动画和绘制的函数computeScroll() 调用
    }

    @Override
    public void computeScroll() {
        // Runs on every frame, whether from a drag or an animation, so scaling follows the offset
        // continuously.
        scaleView();//滑动过程中更新子view的缩放和透明度
        // While the Scroller is running, each step applies its position and asks for another
        // frame, which repeats until it finishes.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        } else if (isScrolledByUserAndFingerUp && callBack != null) {//只在完全停止了滑动触发
            Log.e("diaoleliangciba", "mSelectChildIndex" + mSelectChildIndex + "1");
            // The callback receives mSelectChildIndex+1, the index of the centred child and of its
            // string in datas.
            callBack.onSelect(mSelectChildIndex + 1);
            isScrolledByUserAndFingerUp = false;
        }
    }


    private View getMyChild(String bean,int index) {
        //分配每个区域的宽度
        if (containerWidth == 0) {
            containerWidth = 330;
        }
        if(containerWidth < 0){
            Log.e("","请先设置容器的宽度！！！");
            containerWidth = 0;
        }
        final View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_home_dateselect_content, this, false);
        // Each item is exactly one container unit wide, which is what the page arithmetic in touch
        // handling and scrollTo relies on.
        contentView.getLayoutParams().width = containerWidth;
        //TODO 根据指定的宽度设置最大的文字大小
        TextView title = (TextView) contentView.findViewById(R.id.title);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
        // Items start faded; scaleView later brings the centred one to full alpha.
        title.setAlpha(alphaDegree);
        title.setTextColor(Color.parseColor("#333333"));
        title.setMaxLines(1);
        title.setText(bean);
        return contentView;
    }

    /**
     * 根据控件实际宽度计算完整显示所有数字需要的字体大小
     */
    private float getTextSizeInSp() {
        // A size stored in preferences is reused, so the measurement loop runs at most once until
        // that entry is cleared.
        if(itemTextSize > 0){//如果之前存在最大尺寸，就不需要检测了
            return itemTextSize;
        }
        float textSize = 14;
        //判断测量的字体宽度较小 是否 满足条件
        if (getMeasuredTextWidth(14) < getAverageItemWidth() ) {
            while (getMeasuredTextWidth(textSize) < getAverageItemWidth()) {
                textSize += 1;
                Log.e("", "放大一号字体：" + textSize);
            }
            textSize = textSize - 1.5f;
        } else {//如果测量的字体宽度较大，就要 减掉
            while (getMeasuredTextWidth(textSize) > getAverageItemWidth()) {
                textSize -= 1;
                Log.e("", "缩小一号字体：" + textSize);
            }
            textSize = textSize - 0.5f;
        }
        itemTextSize = textSize;
        PreferencesUtils.putFloat(getContext(),SP_TEXT_SIZE,textSize);
        Log.e("", "字体最终大小：" + textSize);
        return textSize;
    }

    private float getAverageItemWidth() {
        // One third of the container minus 20dp of padding; with containerWidth 330 and density 2
        // this is 110 - 40 = 70 pixels.
        float v = (float) (containerWidth * 1.0 / 3 - 20 * getResources().getDisplayMetrics().density);
        return v;
    }


    /**
     * 测量丈量的子view文字宽度
     *
     * @param textSize 字体大小，单位sp
     * @return 文字宽度
     */
    private float getMeasuredTextWidth(float textSize) {
        // A throwaway TextView supplies a paint with the platform's sp-to-pixel conversion for the
        // requested size.
        TextView tempView = new TextView(getContext());
        tempView.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize);
        TextPaint paint = tempView.getPaint();
        //用日期样式的文字测量
        float measureText = paint.measureText("22月22日");
        Log.e("1/3 ", getAverageItemWidth() + "  测量宽度：" + measureText);

        return measureText;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onDetachedFromWindow recycles the tracker and sets it to null, so a re-attached view
        // needs a new one.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        //将velocityTracker回收
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
        super.onDetachedFromWindow();
    }

    //用于外界监听选中事件
    public interface SelectCallBack {
        /**
         * position is the index of the centred child, which matches the index of its string in
         * datas.
         */
        public void onSelect(int position);
    }

}
