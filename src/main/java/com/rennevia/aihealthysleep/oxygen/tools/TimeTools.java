package com.rennevia.aihealthysleep.oxygen.tools;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Current-date strings in the forms the app stores and shows, in the device's default time zone.
 * Names ending in "_" give the dash forms that TimeHelp.parseTimeLong and the DAO queries parse.
 */
public class TimeTools {

    /**
     * Now as "yyyy-MM-dd HH:mm:ss", e.g. "2021-03-05 14:07:09"; used as a record's start time.
     */
    public static String getDataString_() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateFormat.format(new Date());
    }

    /**
     * Today as "yyyy-MM-dd"; callers append " 00:00:00" or " 23:59:59" for the day's bounds.
     */
    public static String getToday_() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(new Date());
    }

    /**
     * Today for display, as "yyyy/MM/dd".
     */
    public static String getToday() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        return dateFormat.format(new Date());
    }

    /**
     * The date daysAgo days before today as "yyyy-MM-dd"; 0 is today.
     */
    public static String getEveryday(int daysAgo) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(daysBefore(daysAgo));
    }

    /**
     * Day of month ("dd") of the same date as getEveryday(daysAgo), used as a chart label.
     */
    public static String getEverydayDay(int daysAgo) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd");
        return dateFormat.format(daysBefore(daysAgo));
    }

    /**
     * The current month, 1 for January to 12 for December.
     */
    public static int getMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    /**
     * Rounded to the nearest pixel: 10dp at density 1.5 gives 15px.
     */
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private static Date daysBefore(int daysAgo) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return calendar.getTime();
    }
}
