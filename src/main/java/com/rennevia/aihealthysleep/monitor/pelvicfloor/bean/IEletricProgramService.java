/*
 * Holds one electric program's settings and passes them between Android components as a
 * Parcelable. The settings are an id and name, a total length, two time values kept as Strings,
 * and the up, fall, run, break and cycle-count integers. Each field is a String or an int, so
 * parceling is a flat sequence with no nested objects. The ten writes in writeToParcel must match
 * the reads in readFromParcel and in the Parcel constructor exactly.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class IEletricProgramService implements Parcelable {
    public String id;
    public String name;
    public int timeLong;
    public String tpTimeData;
    public String baseWaveTime;
    public int upTime;
    public int fallTime;
    public int runTime;
    public int breakTime;
    public int cycleCount;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel stores no field names. Swapping two writes of the same type, such as upTime and
        // fallTime, silently swaps their values. Swapping a String with an int misreads every
        // field after it.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.timeLong);
        dest.writeString(this.tpTimeData);
        dest.writeString(this.baseWaveTime);
        dest.writeInt(this.upTime);
        dest.writeInt(this.fallTime);
        dest.writeInt(this.runTime);
        dest.writeInt(this.breakTime);
        dest.writeInt(this.cycleCount);
    }

    /**
     * Overwrites every field of an existing instance from the Parcel, in the same order the
     * constructor below uses.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readString();
        this.name = source.readString();
        this.timeLong = source.readInt();
        this.tpTimeData = source.readString();
        this.baseWaveTime = source.readString();
        this.upTime = source.readInt();
        this.fallTime = source.readInt();
        this.runTime = source.readInt();
        this.breakTime = source.readInt();
        this.cycleCount = source.readInt();
    }

    /**
     * Kept beside the Parcel constructor so an instance can also be built empty and filled field
     * by field.
     */
    public IEletricProgramService() {
    }

    protected IEletricProgramService(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.timeLong = in.readInt();
        this.tpTimeData = in.readString();
        this.baseWaveTime = in.readString();
        this.upTime = in.readInt();
        this.fallTime = in.readInt();
        this.runTime = in.readInt();
        this.breakTime = in.readInt();
        this.cycleCount = in.readInt();
    }

    /**
     * Parcel uses this public static field to rebuild the class; newArray gives a typed array of
     * the requested size with null slots.
     */
    public static final Parcelable.Creator<IEletricProgramService> CREATOR = new Parcelable.Creator<IEletricProgramService>() {
        @Override
        public IEletricProgramService createFromParcel(Parcel source) {
            return new IEletricProgramService(source);
        }

        @Override
        public IEletricProgramService[] newArray(int size) {
            return new IEletricProgramService[size];
        }
    };

    @Override
    public String toString() {
        return "IEletricProgramService{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", timeLong=" + timeLong +
                ", tpTimeData='" + tpTimeData + '\'' +
                ", baseWaveTime='" + baseWaveTime + '\'' +
                ", upTime=" + upTime +
                ", fallTime=" + fallTime +
                ", runTime=" + runTime +
                ", breakTime=" + breakTime +
                ", cycleCount=" + cycleCount +
                '}';
    }
}
