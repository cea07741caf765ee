/*
 * Holds the values for one device's treatment record: model, MAC, start time with a numeric sort
 * key, treatment id, description, current stage and disease. It is a plain holder with no
 * parceling, and every field except clientId is set through the single constructor.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor.bean;

import com.rennevia.AppInfos;

public class DoctorDeviceData {
    /**
     * Read from AppInfos when each object is built, not passed to the constructor, and turned into
     * a String by concatenation.
     */
    public String clientId = "" + AppInfos.getInstance().getUserId();
    public String mac;
    public String startTime;
    public long sortTimeLong;
    public String treatmentId;
    public String description;
    public int nowStage;
    public String model;
    public String disease;

    public DoctorDeviceData(String model, String mac, String startTime, long sortTimeLong, String treatmentId, String description, int nowStage, String disease) {
        this.model = model;
        this.mac = mac;
        this.startTime = startTime;
        this.sortTimeLong = sortTimeLong;
        this.treatmentId = treatmentId;
        this.description = description;
        this.nowStage = nowStage;
        this.disease = disease;
    }

    @Override
    public String toString() {
        return "DoctorDeviceData{" +
                "clientId='" + clientId + '\'' +
                ", mac='" + mac + '\'' +
                ", startTime='" + startTime + '\'' +
                ", sortTimeLong=" + sortTimeLong +
                ", treatmentId='" + treatmentId + '\'' +
                ", description='" + description + '\'' +
                ", nowStage=" + nowStage +
                ", model='" + model + '\'' +
                ", disease='" + disease + '\'' +
                '}';
    }
}
