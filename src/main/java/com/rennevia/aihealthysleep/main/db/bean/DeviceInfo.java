/*
 * Defines a persisted device record tied to a user, with name, MAC, binding state and type columns
 * mapped by ORMLite. Two instances count as equal only when they are the same object or share a
 * non-null MAC. hashCode uses the MAC alone, so hash-based sets and maps treat records with the
 * same MAC as duplicates, whatever their other fields hold.
 */
package com.rennevia.aihealthysleep.main.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Objects;

@DatabaseTable
public class DeviceInfo {

    //id主键：生成策略是自增长
    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField
    public int user_id;

    //设备名：
    @DatabaseField
    String DeviceName;

    //设备Mac：
    @DatabaseField
    String DeviceMac;

    //设备绑定状态
    @DatabaseField
    public int DeviceStatu;
    //设备类型
    @DatabaseField
    public int DeviceType;

    @Override
    public String toString() {
        // Leaves out the generated id, so rows that differ only by id print the same.
        return "DeviceInfo{" +
                "user_id=" + user_id +
                ", DeviceName='" + DeviceName + '\'' +
                ", DeviceMac='" + DeviceMac + '\'' +
                ", DeviceStatu='" + DeviceStatu + '\'' +
                ", DeviceType=" + DeviceType +
                '}';
    }

    public DeviceInfo() {
    }

    /**
     * Does not set id, which keeps 0 until ORMLite assigns it on insert.
     */
    public DeviceInfo(int user_id, String deviceName, String deviceMac, int deviceStatu, int deviceType) {
        this.user_id = user_id;
        DeviceName = deviceName;
        DeviceMac = deviceMac;
        DeviceStatu = deviceStatu;
        DeviceType = deviceType;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getDeviceName() {
        return DeviceName;
    }

    public void setDeviceName(String deviceName) {
        DeviceName = deviceName;
    }

    public String getDeviceMac() {
        return DeviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        DeviceMac = deviceMac;
    }

    public int getDeviceStatu() {
        return DeviceStatu;
    }

    public void setDeviceStatu(int deviceStatu) {
        DeviceStatu = deviceStatu;
    }

    public int getDeviceType() {
        return DeviceType;
    }

    public void setDeviceType(int deviceType) {
        DeviceType = deviceType;
    }

    @Override
    public boolean equals(Object o) {
        //如果内存地址相等，直接返回true
        if (this == o) return true;
        //instanceof :用来判断某个对象，是否是某个类的实例。
        if (!(o instanceof DeviceInfo)) return false;
        //简单是否相等的判断
        DeviceInfo that = (DeviceInfo) o;
        // A null DeviceMac on either object simply
        // yields false.
        return DeviceMac != null && DeviceMac.equals(that.DeviceMac);
    }

    /**
     * Hashes only DeviceMac to stay in step with equals; Objects.hash accepts a null MAC and still
     * returns a value, so a null MAC does not throw here.
     */
    @Override
    public int hashCode() {
        return Objects.hash(DeviceMac);
    }

}
