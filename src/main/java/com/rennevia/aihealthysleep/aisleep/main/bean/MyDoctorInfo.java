/*
 * Holds a user's link to a doctor, organisation and department in public fields, with a toString
 * that prints all fourteen of them.
 */
package com.rennevia.aihealthysleep.aisleep.main.bean;

public class MyDoctorInfo {

    public int id;
    public int userId;
    public String orgId;
    public int deptId;
    public int doctorId;
    public int treatmentFlag;
    public int treatmentType;
    public int lastFlag;
    public String orgName;
    public String deptName;
    /**
     * Apart from treatmentTime, these fields match ServiceInfo.CustomerMsg.UserTreatment field for
     * field. This class is neither Parcelable nor Serializable, so it cannot be put into an Intent
     * or Bundle as extras the way that class can.
     */
    public String treatmentTime;
    public String doctorName;
    public String treatmentTypeName;
    public String doctorPostName;

    @Override
    public String toString() {
        return "MyDoctorInfo{" +
                "id=" + id +
                ", userId=" + userId +
                ", orgId='" + orgId + '\'' +
                ", deptId=" + deptId +
                ", doctorId=" + doctorId +
                ", treatmentFlag=" + treatmentFlag +
                ", treatmentType=" + treatmentType +
                ", lastFlag=" + lastFlag +
                ", orgName='" + orgName + '\'' +
                ", deptName='" + deptName + '\'' +
                ", treatmentTime='" + treatmentTime + '\'' +
                ", doctorName='" + doctorName + '\'' +
                ", treatmentTypeName='" + treatmentTypeName + '\'' +
                ", doctorPostName='" + doctorPostName + '\'' +
                '}';
    }
}
