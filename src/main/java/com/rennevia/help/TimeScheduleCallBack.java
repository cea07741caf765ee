/*
 * Callback the record timers invoke after each count update, on the Timer thread.
 */
package com.rennevia.help;

public interface TimeScheduleCallBack {
    void run();
}
