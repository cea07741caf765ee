/*
 * Holds the time of the last read in milliseconds, with 0 meaning none recorded, and tells whether
 * more than a given period has passed since it.
 */
package com.rennevia.utils;

public class TimeOutHelper {
    private long mLastReadTime;

    public void clearLastReadTime() {
        mLastReadTime = 0;
    }

    public void setLastReadTime() {
        mLastReadTime = System.currentTimeMillis();
    }

    public boolean isLastReadTimeStart() {
        return mLastReadTime != 0;
    }

    public boolean isTimeOut(long timeOutPeriod) {
        return (System.currentTimeMillis() - mLastReadTime) > timeOutPeriod;
    }

    /**
     * 判断 上次读取数据的一段是否超时
     */
    public boolean isDataReadTimeOut(long timeoutPeriod) {
        // With no recorded read this returns false; isTimeOut alone would measure from time 0 and
        // return true.
        if (!isLastReadTimeStart()) {
            return false;
        }
        return isTimeOut(timeoutPeriod);
    }
}
