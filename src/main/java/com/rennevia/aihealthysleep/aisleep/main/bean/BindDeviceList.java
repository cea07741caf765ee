/*
 * Holds one bound device record in public fields, with no logic other than a toString that prints
 * all thirteen fields in declaration order and quotes the String values.
 */
package com.rennevia.aihealthysleep.aisleep.main.bean;

public class BindDeviceList {

    /**
     * Unset int fields read as 0 and unset String fields as null, and toString prints the text
     * null for the latter.
     */
    public int id;
    public String orgId;
    public int userId;
    public String sn;
    public String mac;
    public String deviceType;
    public String model;
    public String lastDotime;
    public int bindType;
    public int state;
    public String bindTime;
    public String remark;
    public String viewname;

    @Override
    public String toString() {
        return "BindDeviceList{" +
                "id=" + id +
                ", orgId='" + orgId + '\'' +
                ", userId=" + userId +
                ", sn='" + sn + '\'' +
                ", mac='" + mac + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", model='" + model + '\'' +
                ", lastDotime='" + lastDotime + '\'' +
                ", bindType=" + bindType +
                ", state=" + state +
                ", bindTime='" + bindTime + '\'' +
                ", remark='" + remark + '\'' +
                ", viewname='" + viewname + '\'' +
                '}';
    }
}
