/*
 * Carries a list of SleepUploadInfo records together with total and size counts, exposed through
 * getters only. getRecords returns the held list itself, so a caller that changes the list changes
 * this object; the list is null if it was never assigned.
 */
package com.rennevia.aihealthysleep.monitor.sleep.bean;

import java.util.List;

public class SleepDownloadInfo {
    List<SleepUploadInfo> records;
    int total;
    int size;

    public List<SleepUploadInfo> getRecords() {
        return records;
    }

    public int getTotal() {
        return total;
    }

    public int getSize() {
        return size;
    }

    @Override
    public String toString() {
        return "SleepDownloadInfo{" +
                "records=" + records +
                ", total=" + total +
                ", size=" + size +
                '}';
    }
}
