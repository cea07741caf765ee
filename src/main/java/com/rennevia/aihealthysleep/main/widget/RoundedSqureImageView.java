/*
 * Image view with selectable rounded corners that always lays itself out as a square whose side
 * equals the width it is offered.
 */
package com.rennevia.aihealthysleep.main.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.joooonho.SelectableRoundedImageView;

public class RoundedSqureImageView extends SelectableRoundedImageView {

    public RoundedSqureImageView(Context context) {
        super(context);
    }

    public RoundedSqureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidthSize = getMeasuredWidth();
        // The height spec copies the exact width spec, so a 300px-wide slot gives a 300x300 view
        // whatever height is offered.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        heightMeasureSpec = widthMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
