/*
 * Holds one distribution row as three public strings, Range, time and percentage, with setters but
 * no getters. toString quotes each value and prints null for any that is unset.
 */
package com.rennevia.aihealthysleep.monitor.sleep.bean;

public class OxygenDistribution {
    public String Range;
    public String time;
    public String percentage;

    public void setRange(String range) {
        Range = range;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    @Override
    public String toString() {
        return "OxygenDistribution{" +
                "Range='" + Range + '\'' +
                ", time='" + time + '\'' +
                ", percentage='" + percentage + '\'' +
                '}';
    }
}
