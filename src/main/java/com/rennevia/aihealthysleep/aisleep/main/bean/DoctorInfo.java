/*
 * Holds one doctor account record in public fields, with a toString that prints all fourteen
 * fields in declaration order.
 */
package com.rennevia.aihealthysleep.aisleep.main.bean;

public class DoctorInfo {

    public int userId;
    public String orgId;
    public int deptId;
    public String userName;
    public String realName;
    public String nickName;
    public String userType;
    /**
     * birth is an int, so toString prints whatever number is stored. deptId above is also an int
     * here, while DepartmentInfo keeps its deptId as a String, so comparing the two needs a
     * conversion.
     */
    public int birth;
    public String phonenumber;
    public String sex;
    public String loginDate;
    public int activeFlag;
    public String orgName;
    public String deptName;

    @Override
    public String toString() {
        return "DoctorInfo{" +
                "userId=" + userId +
                ", orgId='" + orgId + '\'' +
                ", deptId=" + deptId +
                ", userName='" + userName + '\'' +
                ", realName='" + realName + '\'' +
                ", nickName='" + nickName + '\'' +
                ", userType='" + userType + '\'' +
                ", birth=" + birth +
                ", phonenumber='" + phonenumber + '\'' +
                ", sex='" + sex + '\'' +
                ", loginDate='" + loginDate + '\'' +
                ", activeFlag=" + activeFlag +
                ", orgName='" + orgName + '\'' +
                ", deptName='" + deptName + '\'' +
                '}';
    }
}
