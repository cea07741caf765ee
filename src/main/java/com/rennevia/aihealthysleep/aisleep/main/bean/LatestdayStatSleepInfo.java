/*
 * Wraps a single StatSleepDay summary. toString nests the inner object's own toString and prints
 * null when statSleepDay is unset.
 */
package com.rennevia.aihealthysleep.aisleep.main.bean;

public class LatestdayStatSleepInfo {

    public StatSleepDay statSleepDay;

    @Override
    public String toString() {
        return "LatestdayStatSleepInfo{" +
                "statSleepDay=" + statSleepDay +
                '}';
    }

    /**
     * Declared without static, so creating one with new needs an enclosing LatestdayStatSleepInfo
     * instance.
     */
    public class StatSleepDay {

        public String sleepValues;
        public String sleepTimelenStr; //一天的睡眠时长
        public String startTime;
        public String endTime;

        @Override
        public String toString() {
            return "StatSleepDay{" +
                    "sleepValues='" + sleepValues + '\'' +
                    ", sleepTimelenStr='" + sleepTimelenStr + '\'' +
                    ", startTime='" + startTime + '\'' +
                    ", endTime='" + endTime + '\'' +
                    '}';
        }
    }
}
