/*
 * Paints a translucent black mask over the view with four rectangles, leaving a clear square
 * centred horizontally in the middle third of the height.
 */
package com.rennevia.aihealthysleep.im.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 可裁剪的图片的布局
 */

public class ClipView extends View {
    /**
     * Side of the clear square in pixels; 0 until the first draw, then height / 3 after each draw.
     */
    public int size;

    public ClipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public ClipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClipView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        Paint paint = new Paint();
        paint.setColor(0xaa000000);
        size = height / 3;

        canvas.drawRect(0, 0, width, size, paint);
        // Left and right bands beside the hole. Example: a 900×1200 view gives size 400, so the
        // clear square spans x 250 to 650 and y 400 to 800.
        canvas.drawRect(0, size, (width - size) / 2, 2 * size, paint);
        canvas.drawRect((width + size) / 2, size, width, 2 * size, paint);
        canvas.drawRect(0, 2 * size, width, height, paint);
    }
}
