/*
 * An ORMLite table row holding one spray session for a user. The database generates id. The
 * four-argument constructor stamps the current user id from AppInfos, and the empty constructor
 * lets ORMLite build instances when reading. endTime is kept in seconds, which is why the adapter
 * multiplies it by 1000 before formatting it.
 */
package com.rennevia.aihealthysleep.monitor.spray.bean;

import com.rennevia.AppInfos;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 喷雾数据
 */

@DatabaseTable
public class SprayInfo {
    @DatabaseField(generatedId = true)
    public int id;//主键id

    @DatabaseField
    public int user_id;//用户id

    @DatabaseField
    public long endTime;//结束时间


    @DatabaseField
    public int timeLong;//喷雾时长

    @DatabaseField
    public int sprayMode;//喷雾模式

    @DatabaseField
    public int spraySpeed;//喷雾速度

    public SprayInfo(){

    }
    public SprayInfo(long endTime,int timeLong,int sprayMode,int spraySpeed){
        this.user_id= AppInfos.getInstance().getUserId();
        this.endTime=endTime;
        this.timeLong=timeLong;
        this.sprayMode=sprayMode;
        this.spraySpeed=spraySpeed;
    }

    @Override
    public String toString() {
        return "SprayInfo{" +
                "id=" + id +
                ", endTime=" + endTime +
                ", timeLong=" + timeLong +
                ", sprayMode=" + sprayMode +
                ", spraySpeed=" + spraySpeed +
                '}';
    }
}
