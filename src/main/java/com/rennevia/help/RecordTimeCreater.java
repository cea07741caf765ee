/*
 * Counts elapsed ticks with a java.util.Timer. Each scheduled run increments timeCount and then
 * calls the registered callback, both on the Timer's background thread. initTimer starts or
 * restarts ticking, pauseTimer stops it and keeps the count, and cancelTimer stops it and zeroes
 * the count. The minute and second fields inherited from TimeCreater change only through
 * upDataTime or upDataTimeWithFlag, which callers invoke themselves, for example from the
 * callback.
 */
package com.rennevia.help;

import java.util.Timer;
import java.util.TimerTask;

public class RecordTimeCreater extends TimeCreater {
    private Timer timer = null;
    private TimerTask mTask;
    private TimeScheduleCallBack mTimeScheduleCallBack;

    public void setTimeScheduleCallBack(TimeScheduleCallBack timeScheduleCallBack) {
        mTimeScheduleCallBack = timeScheduleCallBack;
    }

    private int timeCount = 0;
    /**
     * Milliseconds, used as both the first delay and the period; a new value takes effect only at
     * the next initTimer.
     */
    private int timeInterval = 1000;
    private int timeFlag = 0;

    public void setTimeInterval(int timeInterval) {
        this.timeInterval = timeInterval;
    }

    public int getTimeCount() {
        return timeCount;
    }

    public void restTimeCount() {
        this.timeCount = 0;
    }

    /**
     * A new task is scheduled on each call, on a new Timer when none exists. Pause and cancel null
     * the Timer because a cancelled Timer cannot be reused.
     */
    public void initTimer() {
        timeFlag = 0;
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
        if (timer == null) {
            timer = new Timer();
        }
        mTask = new MyTimerTask();
        // The first tick fires one interval after this call, and fixed-rate runs catch up after
        // delays; the interval must be positive, or Timer rejects the schedule.
        timer.scheduleAtFixedRate(mTask, timeInterval, timeInterval);
    }

    /**
     * 停止计时并清零
     */
    public void cancelTimer() {
        restTimeCount();
        timeFlag = 0;
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 暂停
     */
    public void pauseTimer() {
        // Unlike cancelTimer, timeCount is kept, so a later initTimer continues counting from
        // where it stopped.
        timeFlag = 0;
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            timeCount++;
            if (mTimeScheduleCallBack != null) {
                mTimeScheduleCallBack.run();
            }
        }
    }

    /**
     * Resets the display fields and the count but leaves any running timer ticking.
     */
    public void clear() {
        super.clear();
        timeCount = 0;
    }

    public void removeCallback() {
        if (mTimeScheduleCallBack != null) {
            mTimeScheduleCallBack = null;
        }
    }

    /**
     * The seconds field rolls over into minutes at 60, e.g. 1:59 becomes 2:00; there is no hour
     * rollover.
     */
    public void upDataTime() {
        rightNum++;
        if (rightNum == 60) {
            rightNum = 0;
            leftNum++;
        }
    }


    /**
     * Two calls advance the clock by one second; the pending half-count in timeFlag is dropped by
     * initTimer, pauseTimer and cancelTimer.
     */
    public void upDataTimeWithFlag() {
        timeFlag++;
        if (timeFlag == 2) {
            timeFlag = 0;
            upDataTime();
        }
    }

}
