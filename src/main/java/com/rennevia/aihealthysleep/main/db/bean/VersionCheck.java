/*
 * Plain holder for the data returned by a version check, with no database annotations, so unlike
 * the neighbouring beans it is never stored as a table. Every field, including the flags and the
 * time, is a String, so any check on it must compare strings rather than numbers or booleans.
 */
package com.rennevia.aihealthysleep.main.db.bean;

/**
 * Description : 版本校验
 */
public class VersionCheck {

    public String versionDescription;

    public String updateforceUpdateFlag;

    public String updateTime;

    public String updateFlag;

    public String versionFile;

    public String version;

    public String versionFileForeign;


    @Override
    public String toString() {
        return "VersionCheck{" +
                "versionDescription='" + versionDescription + '\'' +
                ", updateforceUpdateFlag='" + updateforceUpdateFlag + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", updateFlag='" + updateFlag + '\'' +
                ", versionFile='" + versionFile + '\'' +
                ", version='" + version + '\'' +
                ", versionFileForeign='" + versionFileForeign + '\'' +
                '}';
    }
}
