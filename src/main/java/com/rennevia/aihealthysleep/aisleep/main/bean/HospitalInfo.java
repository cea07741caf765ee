package com.rennevia.aihealthysleep.aisleep.main.bean;

/**
 * One hospital of the hospital list for a district. orgId is the id the department and doctor
 * lists are asked for.
 */
public class HospitalInfo {

    public String orgId;
    public String name;
    public String districtName;
    public String miniLogo;

    public String getOrgId() {
        return orgId;
    }

    public String getName() {
        return name;
    }

    public String getDistrictName() {
        return districtName;
    }

    public String getMiniLogo() {
        return miniLogo;
    }

    @Override
    public String toString() {
        return "HospitalInfo{" +
                "orgId='" + orgId + '\'' +
                ", name='" + name + '\'' +
                ", districtName='" + districtName + '\'' +
                ", miniLogo='" + miniLogo + '\'' +
                '}';
    }
}
