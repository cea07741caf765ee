/*
 * Counts down once per second with a java.util.Timer. The caller sets the start value with
 * setTimeCount and then calls initTimer. Each tick decrements timeCount and calls the callback on
 * the Timer thread. When a tick finds the count at zero, the task cancels itself, but the Timer
 * object remains until cancelTimer.
 */
package com.rennevia.help;

import java.util.Timer;
import java.util.TimerTask;

public class RecordTimeCreaterReduce extends TimeCreater {
    private Timer timer = null;
    private TimerTask mTask;
    private TimeScheduleCallBack mTimeScheduleCallBack;

    public void setTimeScheduleCallBack(TimeScheduleCallBack timeScheduleCallBack) {
        mTimeScheduleCallBack = timeScheduleCallBack;
    }

    private int timeCount = 0;
    private int timeFlag = 0;

    public int getTimeCount() {
        return timeCount;
    }

    /**
     * Set this before initTimer; a value of zero or less makes the first tick cancel the task
     * without calling back.
     */
    public void setTimeCount (int timeCount){
        this.timeCount = timeCount;
    }

    public void restTimeCount() {
        this.timeCount = 0;
    }

    public void initTimer() {
        timeFlag = 0;
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
        if (timer == null) {
            timer = new Timer();
        }
        mTask = new RecordTimeCreaterReduce.MyTimerTask();
        // The period is fixed at one second, with the first tick one second after the call.
        timer.scheduleAtFixedRate(mTask, 1000, 1000);
    }

    /**
     * 定时重新设置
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

    private class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            // Starting from 3, three ticks leave 2, 1 and 0, each followed by the callback; the
            // fourth tick sees 0 and cancels only this task.
            if (timeCount > 0) {
                timeCount--;
                if (mTimeScheduleCallBack != null) {
                    mTimeScheduleCallBack.run();
                }
            } else {
                cancel();
            }
        }
    }

    public void clear() {
        super.clear();
        timeCount = 0;
    }

    public void removeCallback() {
        if (mTimeScheduleCallBack != null) {
            mTimeScheduleCallBack = null;
        }
    }

}
