/*
 * Stores one sleep report summary as an OrmLite table row with a database-generated id. It
 * combines oxygen figures, heart-rate minimum, maximum and average, and a text comment with a
 * numeric score. There are no constructors or accessors, so callers read and write the public
 * fields directly.
 */
package com.rennevia.aihealthysleep.main.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class SleepReportInfo {

    @DatabaseField(generatedId = true)
    public int id;


    /**
     * These two oxygen values are floats, so they can hold fractions, while the minimum, maximum
     * and average oxygen and heart values below are whole ints.
     */
    @DatabaseField()
    public float  OxygenReduce; //氧减

    @DatabaseField()
    public float  OxygenLow;  //低氧
    @DatabaseField
    public int  MiniOxygen;  //最小
    @DatabaseField
    public int  MaxOxygen;  //最大
    @DatabaseField
    public int  AverageOxygen;  //平均氧

    /**
     * Plain String column that stays null until assigned.
     */
    @DatabaseField()
    public String   Comment;  //评论

    @DatabaseField()
    public int   CommentFraction;  //评论分数

    @DatabaseField
    public int  MaxHeart;  //最大
    @DatabaseField
    public int  MiniHeart;  //最小
    @DatabaseField
    public int  AverageHeart;  //平均心率

    @Override
    public String toString() {
        return "SleepReportInfo{" +
                "id=" + id +
                ", OxygenReduce=" + OxygenReduce +
                ", OxygenLow=" + OxygenLow +
                ", MiniOxygen=" + MiniOxygen +
                ", MaxOxygen=" + MaxOxygen +
                ", AverageOxygen=" + AverageOxygen +
                ", Comment='" + Comment + '\'' +
                ", CommentFraction=" + CommentFraction +
                ", MaxHeart=" + MaxHeart +
                ", MiniHeart=" + MiniHeart +
                ", AverageHeart=" + AverageHeart +
                '}';
    }
}
