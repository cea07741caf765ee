package com.rennevia.help;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

/**
 * Screen sizes, dp conversion and the measured soft keyboard height. The keyboard height is kept
 * in preferences under SOFT_INPUT_HEIGHT, the key ChatInput reads with a default of -1.
 */
public class ScreenUtils {

    private static final String SOFT_INPUT_HEIGHT = "soft_input_height";

    public static int getScreenheight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float dpToPx(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    /**
     * The last height saved by getSupportSoftInputHeight, or -1 when none was measured yet.
     */
    public static int getSoftInputHeight(Activity activity) {
        return PreferencesUtils.getInt(activity, SOFT_INPUT_HEIGHT, -1);
    }

    /**
     * Measures the keyboard while it is open: the part of the window's root view hidden below the
     * visible frame. A positive result is saved for getSoftInputHeight; 0 means it is closed.
     */
    public static int getSupportSoftInputHeight(Activity activity) {
        View rootView = activity.getWindow().getDecorView().getRootView();
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int softInputHeight = rootView.getHeight() - visible.bottom;
        // The navigation bar also lies below the visible frame; it is not part of the keyboard.
        softInputHeight -= getNavigationBarHeight(activity, rootView.getHeight(), visible.bottom);
        if (softInputHeight < 0) {
            softInputHeight = 0;
        }
        if (softInputHeight > 0) {
            PreferencesUtils.putInt(activity, SOFT_INPUT_HEIGHT, softInputHeight);
        }
        return softInputHeight;
    }

    /**
     * The gap between the window bottom and the usable display height, which is what a visible
     * navigation bar takes. It is never more than the measured hidden part.
     */
    private static int getNavigationBarHeight(Activity activity, int rootHeight, int visibleBottom) {
        DisplayMetrics usable = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(usable);
        DisplayMetrics real = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(real);
        int navigationBar = real.heightPixels - usable.heightPixels;
        int hidden = rootHeight - visibleBottom;
        if (navigationBar < 0) {
            return 0;
        }
        return Math.min(navigationBar, Math.max(hidden, 0));
    }
}
