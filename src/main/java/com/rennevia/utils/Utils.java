package com.rennevia.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Screen measurements used to size title bars and pickers.
 */
public class Utils {

    /**
     * Read from the system "status_bar_height" dimension, so no context is needed. 0 when the
     * platform does not define it.
     */
    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * Width in pixels of the display the context belongs to.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
