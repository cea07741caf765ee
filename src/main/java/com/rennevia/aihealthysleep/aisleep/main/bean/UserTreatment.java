/*
 * Links the current user to an organisation, department and doctor, keeping the IDs as Strings.
 * Fields are filled one by one through the setters or all at once through the six-argument
 * constructor, which takes the user id from the AppInfos singleton. It is a separate class from
 * ServiceInfo.CustomerMsg.UserTreatment despite the shared name and field set.
 */
package com.rennevia.aihealthysleep.aisleep.main.bean;

import com.rennevia.AppInfos;

public class UserTreatment {
    public String userId;//用户id
    public String orgId;//机构id
    public String deptId;//部门id
    public String doctorId;//医生id
    public String treatmentFlag;// 关注标记
    public int treatmentType;//关注类型
    public String others;//备注

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public void setTreatmentFlag(String treatmentFlag) {
        this.treatmentFlag = treatmentFlag;
    }

    public void setTreatmentType(int treatmentType) {
        this.treatmentType = treatmentType;
    }

    public void setOthers(String others) {
        this.others = others;
    }

    /**
     * Leaves userId null until setUserId is called, unlike the other constructor.
     */
    public UserTreatment() {
    }

    /**
     * userId is not a parameter. It is read from AppInfos when the object is built and turned into
     * a String by concatenation with an empty string, so a user id of 42 becomes "42". Later
     * changes in AppInfos do not reach an object that has already been built.
     */
    public UserTreatment(String orgId, String deptId, String doctorId, String treatmentFlag, int treatmentType, String others) {
        this.userId = "" + AppInfos.getInstance().getUserId();
        this.orgId = orgId;
        this.deptId = deptId;
        this.doctorId = doctorId;
        this.treatmentFlag = treatmentFlag;
        this.treatmentType = treatmentType;
        this.others = others;
    }

    @Override
    public String toString() {
        return "UserTreatment{" +
                "userId='" + userId + '\'' +
                ", orgId='" + orgId + '\'' +
                ", deptId='" + deptId + '\'' +
                ", doctorId='" + doctorId + '\'' +
                ", treatmentFlag='" + treatmentFlag + '\'' +
                ", treatmentType=" + treatmentType +
                ", others='" + others + '\'' +
                '}';
    }
}
