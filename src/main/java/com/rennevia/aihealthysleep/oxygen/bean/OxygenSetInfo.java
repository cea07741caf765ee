/*
 * Plain holder for oxygen alarm settings: the role, how alarms are played, and upper and lower
 * alarm limits for heart rate, blood oxygen and pulse rate, each an int with a getter and a
 * setter. Nothing here checks that a low limit stays below its high limit.
 */
package com.rennevia.aihealthysleep.oxygen.bean;

public class OxygenSetInfo {
    /**
     * None of the fields is initialized, so each reads 0 until its setter is called.
     */
    int  role ;   //角色
    int  video_play ; //告警播放方式
    int  heart_high ;   //心跳上限报警值
    int  heart_low ;   //心跳下限报警值
    int  sp_low ;   //血氧下限报警值
    int  pr_low ;   //脉率下限报警值
    int  pr_high ;   //脉率上限报警值

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getVideo_play() {
        return video_play;
    }

    public void setVideo_play(int video_play) {
        this.video_play = video_play;
    }

    public int getHeart_high() {
        return heart_high;
    }

    public void setHeart_high(int heart_high) {
        this.heart_high = heart_high;
    }

    public int getHeart_low() {
        return heart_low;
    }

    public void setHeart_low(int heart_low) {
        this.heart_low = heart_low;
    }

    public int getSp_low() {
        return sp_low;
    }

    public void setSp_low(int sp_low) {
        this.sp_low = sp_low;
    }

    public int getPr_low() {
        return pr_low;
    }

    public void setPr_low(int pr_low) {
        this.pr_low = pr_low;
    }

    public int getPr_high() {
        return pr_high;
    }

    public void setPr_high(int pr_high) {
        this.pr_high = pr_high;
    }

    @Override
    public String toString() {
        // The label printed is OxygenInfo rather than the class name, so logs show that name.
        return "OxygenInfo{" +
                "role=" + role +
                ", video_play=" + video_play +
                ", heart_high=" + heart_high +
                ", heart_low=" + heart_low +
                ", sp_low=" + sp_low +
                ", pr_low=" + pr_low +
                ", pr_high=" + pr_high +
                '}';
    }
}
