/*
 * An ImageView that recolors its image from a ColorStateList, read from the tintColor attribute or
 * passed in later. When the drawable state changes and the list is stateful, the color for the
 * current state becomes the image's color filter.
 */
package com.rennevia.base.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.accuratelibrary.R;

public class TintImgView extends ImageView {
    private ColorStateList tint;

    /**
     * This constructor skips init, so tint stays null until setColorFilter(ColorStateList) is
     * called, and state changes recolor nothing.
     */
    public TintImgView(Context context) {
        super(context);
    }

    public TintImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public TintImgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attributeSet, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.TintImgView, defStyleAttr, 0);
        tint = typedArray.getColorStateList(R.styleable.TintImgView_tintColor);
        typedArray.recycle();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (tint != null && tint.isStateful()) {
            updateTintColor();
        }
    }

    /**
     * 设置过滤颜色
     * @param colorStateList 颜色
     */
    public void setColorFilter(ColorStateList colorStateList) {
        tint = colorStateList;
        // The filter is applied at once rather than at the next state change. The fallback 0, used
        // when no state matches, is transparent.
        super.setColorFilter(tint.getColorForState(getDrawableState(), 0));
    }

    /**
     * 更新ImageView颜色
     */
    private void updateTintColor() {
        // This call resolves to the inherited int overload, so tint is kept.
        setColorFilter(tint.getColorForState(getDrawableState(), 0));
    }
}
