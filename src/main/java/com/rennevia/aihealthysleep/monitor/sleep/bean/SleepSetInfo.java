/*
 * Holds nine int settings, namely userId, userAge, userSex, isAlarm, lowSpo, lowPr, highPr,
 * brightness and backlightTime, with a getter and a setter for each. No setter checks its input,
 * so keeping lowPr below highPr and similar ranges is left to callers. A new instance starts with
 * every value at 0.
 */
package com.rennevia.aihealthysleep.monitor.sleep.bean;

public class SleepSetInfo {
    private int userId;
    private int userAge;
    private int userSex;
    /**
     * isAlarm is an int rather than a boolean, so any number can be stored; the code here gives no
     * meaning to particular values.
     */
    private int isAlarm;
    private int lowSpo;
    private int lowPr;
    private int highPr;

    /**
     * brightness and backlightTime sit apart from the user fields but follow the same plain get
     * and set pattern.
     */
    private int brightness;
    private int backlightTime;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUserAge() {
        return userAge;
    }

    public void setUserAge(int userAge) {
        this.userAge = userAge;
    }

    public int getUserSex() {
        return userSex;
    }

    public void setUserSex(int userSex) {
        this.userSex = userSex;
    }

    public int getIsAlarm() {
        return isAlarm;
    }

    public void setIsAlarm(int isAlarm) {
        this.isAlarm = isAlarm;
    }

    public int getLowSpo() {
        return lowSpo;
    }

    public void setLowSpo(int lowSpo) {
        this.lowSpo = lowSpo;
    }

    public int getLowPr() {
        return lowPr;
    }

    public void setLowPr(int lowPr) {
        this.lowPr = lowPr;
    }

    public int getHighPr() {
        return highPr;
    }

    public void setHighPr(int highPr) {
        this.highPr = highPr;
    }

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public int getBacklightTime() {
        return backlightTime;
    }

    public void setBacklightTime(int backlightTime) {
        this.backlightTime = backlightTime;
    }

    /**
     * Prints all nine fields in declaration order.
     */
    @Override
    public String toString() {
        return "SleepSetInfo{" +
                "userId=" + userId +
                ", userAge=" + userAge +
                ", userSex=" + userSex +
                ", isAlarm=" + isAlarm +
                ", lowSpo=" + lowSpo +
                ", lowPr=" + lowPr +
                ", highPr=" + highPr +
                ", brightness=" + brightness +
                ", backlightTime=" + backlightTime +
                '}';
    }
}
