/*
 * Carries one exercise record to be uploaded: public fields, setters that assign without checks,
 * and a toString that prints every field. It implements neither Parcelable nor Serializable, so it
 * cannot be put into an Intent or Bundle as either kind of extra.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor.bean;

/**
 * 提背锻炼记录
 */
public class PelvicfloorRecordUpload {
    public String clientId;
    public String mac;
    public String startTime;
    /**
     * A long, while every other number here is an int; setTimeLong keeps that width so values
     * beyond the int range are not cut.
     */
    public long timeLong;
    /**
     * An int here, unlike the String treatmentId in the other classes of this package, so a value
     * taken from them has to be parsed before it is set.
     */
    public int treatmentId;
    public int nowStage;
    public int stages;
    public String planType;
    public int treatmentType;
    public int strength;
    public int intervalDays;
    public String model;

    public void setModel(String model) {
        this.model = model;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTimeLong(long timeLong) {
        this.timeLong = timeLong;
    }

    public void setTreatmentId(int treatmentId) {
        this.treatmentId = treatmentId;
    }

    public void setNowStage(int nowStage) {
        this.nowStage = nowStage;
    }

    public void setStages(int stages) {
        this.stages = stages;
    }

    public void setPlanType(String planType) {
        this.planType = planType;
    }

    public void setTreatmentType(int treatmentType) {
        this.treatmentType = treatmentType;
    }

    public void setStrength(int strength) {
        this.strength = strength;
    }

    public void setIntervalDays(int intervalDays) {
        this.intervalDays = intervalDays;
    }

    @Override
    public String toString() {
        return "PelvicfloorRecordUpload{" +
                "clientId='" + clientId + '\'' +
                ", mac='" + mac + '\'' +
                ", startTime='" + startTime + '\'' +
                ", timeLong=" + timeLong +
                ", treatmentId=" + treatmentId +
                ", nowStage=" + nowStage +
                ", stages=" + stages +
                ", planType='" + planType + '\'' +
                ", treatmentType=" + treatmentType +
                ", strength=" + strength +
                ", intervalDays=" + intervalDays +
                ", model='" + model + '\'' +
                '}';
    }
}
