/*
 * Static helpers that convert between date text, epoch milliseconds and display strings, each call
 * building its own SimpleDateFormat in the default time zone and locale, so no formatter is shared
 * between calls. The long-returning parsers fall back to the current time when parsing fails, and
 * the String-returning parsers fall back to an empty string. The get methods format the current
 * time in several patterns, and getTimes splits an hour:minute string.
 */
package com.rennevia.utils.timeutils;

import com.socks.library.KLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeHelp {

    /**
     * 如果 endTime 大于等于 startTime 返回 true
     */
    public static boolean timeCompare(String startTime, String endTime) {
        // Only the day part is compared, and parse(String) ignores trailing text, so two inputs on
        // the same day compare as equal even if times follow.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date start = df.parse(startTime);
            Date end = df.parse(endTime);
            if (end.getTime() < start.getTime()) {
                return false;
            } else if (end.getTime() == start.getTime()) {
                return true;
            } else if (end.getTime() > start.getTime()) {
                return true;
            }
        } catch (Exception e) {
        }
        // Reached when either string fails to parse, so bad input reads the same as an end before
        // the start.
        return false;
    }

    public static long parseTimeLong(String time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long longTime;
        try {
            longTime = dateFormat.parse(time).getTime();
        } catch (Exception e) {
            KLog.e("yyyy-MM-dd 转换异常", e);
            // The caller is not told that parsing failed: it gets the current instant, which looks
            // like a real value.
            longTime = Calendar.getInstance().getTimeInMillis();
        }
        return longTime;
    }

    /**
     * Same fallback as parseTimeLong, but only a day is read, giving local midnight of that day.
     */
    public static long parseDayLong(String time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        long longTime;
        try {
            longTime = dateFormat.parse(time).getTime();
        } catch (Exception e) {
            KLog.e("yyyy-MM-dd 转换异常", e);
            longTime = Calendar.getInstance().getTimeInMillis();
        }
        return longTime;
    }

    /**
     * Slash-separated form of parseTimeLong, with the same current-time fallback.
     */
    public static long parseTimeLong_(String time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        long longTime;
        try {
            longTime = dateFormat.parse(time).getTime();
        } catch (Exception e) {
            KLog.e("yyyy-MM-dd 转换异常", e);
            longTime = Calendar.getInstance().getTimeInMillis();
        }
        return longTime;
    }

    public static long parseTimeLong1(String time) {
        // Only year and month are read, so the result is local midnight on the first day of that
        // month.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
        long longTime;
        try {
            longTime = dateFormat.parse(time).getTime();
        } catch (ParseException e) {
            KLog.e("yyyy-MM-dd 转换异常", e);
            longTime = Calendar.getInstance().getTimeInMillis();
        }
        return longTime;
    }

    /**
     * Same result as parseDayLong, except that only ParseException falls back to the current time.
     */
    public static long parseTimeLong2(String time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        long longTime;
        try {
            longTime = dateFormat.parse(time).getTime();
        } catch (ParseException e) {
            KLog.e("yyyy-MM-dd 转换异常", e);
            longTime = Calendar.getInstance().getTimeInMillis();
        }
        return longTime;
    }

    public static String parseTimeString(String time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String longTime;
        try {
            // Parsing then formatting with the same pattern normalizes the text; lenient parsing
            // rolls out-of-range fields over, so month 13 becomes January of the next year.
            longTime = dateFormat.format(dateFormat.parse(time).getTime());
        } catch (ParseException e) {
            KLog.e("yyyy-MM-dd 转换异常", e);
            longTime = "";
        }
        return longTime;
    }

    public static String parseTimeString(long time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        return dateFormat.format(time);
    }

    public static String parseTimeStringDay(long time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");

        return dateFormat.format(time);
    }

    public static String parseTimeStringDay_(String time) {
        // Parses a full timestamp and keeps only its day part; any exception, not just
        // ParseException, yields an empty string.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd");

        String longTime;
        try {
            longTime = dateFormat1.format(dateFormat.parse(time).getTime());
        } catch (Exception e) {
            KLog.e("yyyy-MM-dd 转换异常", e);
            longTime = "";
        }
        return longTime;
    }


    public static String parseTimeString_(long time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        return dateFormat.format(time);
    }

    public static String parseTimeStringZh(long time) {
        // Non-letter characters in the pattern are copied literally, so the Chinese unit
        // characters sit between the year, month and day numbers.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        return  dateFormat.format(time);
    }

    public static String parseTimeString_new(long time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd HH:mm:ss");

        return dateFormat.format(time);
    }

    public static String parseTimeDay(long time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd");

        return dateFormat.format(time);
    }

    public static String parseTimeString_new_(long time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

        return dateFormat.format(time);
    }

    public static String parseTimeString1(long time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy");

        return dateFormat.format(time);
    }

    public static String getTimeString() {
        // Compact timestamp with no separators, so these strings sort in time order when compared
        // as text.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        long curTime = System.currentTimeMillis();
        return dateFormat.format(curTime);

    }

    public static int getTimeYear() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy");
        long curTime = System.currentTimeMillis();
        return Integer.parseInt(dateFormat.format(curTime));
    }

    public static String getTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        long curTime = System.currentTimeMillis();
        return dateFormat.format(curTime);

    }

    public static String getTime_() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        long curTime = System.currentTimeMillis();
        return dateFormat.format(curTime);

    }

    public static int[] getTimes(String time) {
        int times[] = new int[2];
        try {
            // For "8:30" this gives {8, 30}; if there is no colon, ss[1] throws after times[0] is
            // set, so "8" gives {8, 0}, and a non-number part leaves zeros.
            String ss[] = time.split(":");
            times[0] = Integer.parseInt(ss[0]);
            times[1] = Integer.parseInt(ss[1]);
        } catch (Exception e) {

        }

        return times;

    }

    public static String getNowTime() {
        Calendar c = Calendar.getInstance();
        // A fixed GMT+8 zone is used here instead of the device zone.
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        // Calendar months start at 0, hence the +1; the numbers are not zero-padded, so
        // single-digit months and days appear as one digit.
        String nowTime = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" +  c.get(Calendar.DATE);
        return nowTime;
    }

}
