package com.rennevia.help;

import android.content.Context;
import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Small input and unit helpers.
 */
public class Tools {

    /**
     * Mainland mobile numbers: 11 digits, a leading 1 and a second digit from 3 to 9.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isMobileNO(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) {
            return false;
        }
        return MOBILE.matcher(mobiles.trim()).matches();
    }

    /**
     * Rounded to the nearest pixel: 10dp at density 1.5 gives 15px.
     */
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
