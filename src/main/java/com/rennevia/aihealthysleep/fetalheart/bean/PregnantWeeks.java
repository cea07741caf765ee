/*
 * Plain holder for one pregnancy week entry, read field by field by PregnantWeeksAdapter; toString
 * lists every field with its value.
 */
package com.rennevia.aihealthysleep.fetalheart.bean;

public class PregnantWeeks {
    public int id;
    public String Weeks;
    public String WeeksTime;
    public boolean isOverdue;
    public String Keynote;

    @Override
    public String toString() {
        return "PregnantWeeks{" +
                "id=" + id +
                ", Weeks='" + Weeks + '\'' +
                ", WeeksTime='" + WeeksTime + '\'' +
                ", isOverdue=" + isOverdue +
                ", Keynote='" + Keynote + '\'' +
                '}';
    }
}
