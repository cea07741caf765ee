package com.rennevia.aihealthysleep.main.db.bean;

import com.rennevia.fhrchart.view.FetalRecords;

/**
 * One fetal-movement mark of a fetal heart session, taken at the elapsed monitoring time shown on
 * screen ("mm:ss", minutes not capped, e.g. "12:05"). A list of these is stored as JSON in
 * FhrData.fetal_move_time and read back with Gson, so the fields are the stored form; the charts
 * place each mark by getMinutes / getSeconds.
 */
public class FetalRecord implements FetalRecords {

    //胎动时间 mm:ss
    public String time;

    public int minutes;

    public int seconds;

    public FetalRecord() {
    }

    /**
     * Parses "mm:ss"; a text without ':' is read as seconds only, and a part that is not a number
     * counts as 0.
     */
    public FetalRecord(String time) {
        this.time = time;
        if (time == null) {
            return;
        }
        String[] parts = time.trim().split(":");
        if (parts.length >= 2) {
            minutes = parseNumber(parts[parts.length - 2]);
            seconds = parseNumber(parts[parts.length - 1]);
        } else {
            seconds = parseNumber(parts[0]);
        }
    }

    private static int parseNumber(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public int getMinutes() {
        return minutes;
    }

    @Override
    public int getSeconds() {
        return seconds;
    }

    @Override
    public String toString() {
        return "FetalRecord{" +
                "time='" + time + '\'' +
                ", minutes=" + minutes +
                ", seconds=" + seconds +
                '}';
    }
}
