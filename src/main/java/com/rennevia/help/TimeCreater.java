/*
 * Turns a count of seconds into display strings. Each method that takes an int first splits the
 * value into the leftNum, rightNum and hourNum fields, then calls a no-argument formatter that
 * reads those fields. The fields therefore keep the last split, and subclasses can advance them
 * directly. The int and no-argument names do not always pair up: the Text variants call each
 * other's counterparts.
 */
package com.rennevia.help;

public class TimeCreater {

    protected int leftNum;  //分钟
    protected int rightNum; //秒
    protected int hourNum;  //小时

    public String getTimeString(int time) {
        time = time / 1;
        leftNum = time / 60;
        rightNum = time % 60;
        return getTimeString();
    }

    /**
     * Splits into hours and minutes instead, e.g. 3725 gives leftNum 1 and rightNum 2, shown as
     * "1h2min".
     */
    public String getTimeString_(int time) {
        time = time / 1;
        leftNum = time / 3600;
        rightNum = time / 60 % 60;
        return getTimeString_();
    }


    /**
     * Delegates to the unpadded-minutes formatter, e.g. 65 gives "1分钟05秒", whereas
     * getTimeStringText_(65) gives "01分钟05秒".
     */
    public String getTimeStringText(int time) {
        time = time / 1;
        leftNum = time / 60;
        rightNum = time % 60;
        return getTimeStringText_();
    }

    /**
     * 3725 gives hours 1, minutes 62 % 60 = 2 and seconds 5, shown as "01:02:05".
     */
    public String getTimeHourString(int time) {
        time = time / 1;
        leftNum = time / 60 % 60;
        rightNum = time % 60;
        hourNum = time / 3600;
        return getTimeStringHour();
    }

    public String getTimeStringText_(int time) {
        time = time / 1;
        leftNum = time / 60;
        rightNum = time % 60;
        return getTimeStringText();
    }

    /**
     * Reads leftNum from the last split, which holds hours rather than minutes after
     * getTimeString_.
     */
    public boolean isMoreThan2Miniter() {
        if (leftNum >= 2) {
            return true;
        }
        return false;
    }

    public String getTimeStringText() {
        return formatNumber(leftNum) + "分钟" + formatNumber(rightNum) + "秒";
    }

    public String getTimeStringText_() {
        return formatNumber_(leftNum) + "分钟" + formatNumber(rightNum) + "秒";
    }

    /**
     * 125 seconds gives "02:05"; minutes are not capped, so 6000 gives "100:00".
     */
    public String getTimeString() {
        return formatNumber(leftNum) +
                ":" +
                formatNumber(rightNum);
    }

    public String getTimeString_() {
        return formatNumber_(leftNum) +
                "h" +
                formatNumber_(rightNum) + "min";
    }

    public String getTimeStringHour() {
        return formatNumber(hourNum) + ":" + formatNumber(leftNum) + ":" + formatNumber(rightNum);
    }


    /**
     * Pads single digits with a leading zero; values of 10 and above are returned unchanged, e.g.
     * 125 gives "125".
     */
    public static String formatNumber(int num) {
        if (num >= 10) {
            return num + "";
        } else {
            return "0" + num;
        }
    }

    /**
     * Both branches give the plain decimal form, so numbers are never padded.
     */
    public static String formatNumber_(int num) {
        if (num >= 10) {
            return num + "";
        } else {
            return "" + num;
        }
    }

    public void clear() {
        leftNum = 0;
        rightNum = 0;
        hourNum = 0;
    }

}
