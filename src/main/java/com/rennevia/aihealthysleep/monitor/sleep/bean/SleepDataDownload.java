/*
 * Wraps one timestamp and one SleepDownloadInfo page, read through getters only. With no setters
 * or constructor, the fields keep their defaults (0 and null) unless code in this package assigns
 * them.
 */
package com.rennevia.aihealthysleep.monitor.sleep.bean;

public class SleepDataDownload {
    long timestamp;
    SleepDownloadInfo page;

    public long getTimestamp() {
        return timestamp;
    }

    public SleepDownloadInfo getPage() {
        return page;
    }

    @Override
    public String toString() {
        return "SleepDataDownload{" +
                "timestamp=" + timestamp +
                ", page=" + page +
                '}';
    }
}
