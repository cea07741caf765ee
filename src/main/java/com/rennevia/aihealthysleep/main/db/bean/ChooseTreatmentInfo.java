/*
 * Defines a treatment-choice record that ORMLite stores as a table row and that Android can pass
 * between components as a Parcelable. A convenience constructor fills the descriptive fields and
 * takes the user id from the AppInfos singleton, while the database assigns the id on insert.
 * writeToParcel and the Parcel constructor must keep the same field order, because CREATOR
 * rebuilds an object by reading the values back in sequence.
 */
package com.rennevia.aihealthysleep.main.db.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.rennevia.AppInfos;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * No table name is given, so ORMLite derives it from the class name.
 */
@DatabaseTable
public class ChooseTreatmentInfo implements Parcelable {

    /**
     * ORMLite lets the database assign this on insert and writes it back into the field; until
     * then it stays 0.
     */
    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField
    public int user_id;

    @DatabaseField
    public String treatmentName;
    @DatabaseField
    public int interval;
    @DatabaseField
    public int treatmentNum;
    @DatabaseField
    public int treatmentTotal;
    @DatabaseField
    public int timeTotal;
    @DatabaseField
    public int treatmentType;
    @DatabaseField
    public int treatmentId;
    @DatabaseField
    public long updateTime;
    /**
     * Stored as a string column with a database default of "0"; an object built in Java code holds
     * null here unless it is assigned.
     */
    @DatabaseField(defaultValue = "0")
    public String isRead;
    @DatabaseField(defaultValue = "0")
    public String isUpdate;

    @Override
    public String toString() {
        return "ChooseTreatmentInfo{" +
                "id=" + id +
                ", user_id=" + user_id +
                ", treatmentName='" + treatmentName + '\'' +
                ", interval=" + interval +
                ", treatmentNum=" + treatmentNum +
                ", treatmentTotal=" + treatmentTotal +
                ", timeTotal=" + timeTotal +
                ", treatmentType=" + treatmentType +
                ", treatmentId=" + treatmentId +
                ", updateTime=" + updateTime +
                ", isRead='" + isRead + '\'' +
                ", isUpdate='" + isUpdate + '\'' +
                '}';
    }

    /**
     * ORMLite needs this no-argument constructor to build objects from query rows.
     */
    public ChooseTreatmentInfo() {
    }

    /**
     * Reads user_id from the AppInfos singleton instead of taking it as a parameter, so the object
     * carries whatever user id that instance reports at call time; updateTime, isRead and isUpdate
     * stay at 0, null and null.
     */
    public ChooseTreatmentInfo(String treatmentName, int interval, int treatmentNum, int treatmentTotal, int timeTotal, int treatmentType, int treatmentId) {
        user_id = AppInfos.getInstance().getUserId();
        this.treatmentName = treatmentName;
        this.interval = interval;
        this.treatmentNum = treatmentNum;
        this.treatmentTotal = treatmentTotal;
        this.timeTotal = timeTotal;
        this.treatmentType = treatmentType;
        this.treatmentId = treatmentId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields go out in a fixed order that the Parcel constructor reads back one for one;
        // adding or reordering a field on only one side shifts every later value.
        dest.writeInt(this.id);
        dest.writeInt(this.user_id);
        dest.writeString(this.treatmentName);
        dest.writeInt(this.interval);
        dest.writeInt(this.treatmentNum);
        dest.writeInt(this.treatmentTotal);
        dest.writeInt(this.timeTotal);
        dest.writeInt(this.treatmentType);
        dest.writeInt(this.treatmentId);
        dest.writeLong(this.updateTime);
        dest.writeString(this.isRead);
        dest.writeString(this.isUpdate);

    }

    protected ChooseTreatmentInfo(Parcel in) {
        this.id = in.readInt();
        this.user_id = in.readInt();
        this.treatmentName = in.readString();
        this.interval = in.readInt();
        this.treatmentNum = in.readInt();
        this.treatmentTotal = in.readInt();
        this.timeTotal = in.readInt();
        this.treatmentType = in.readInt();
        this.treatmentId = in.readInt();
        this.updateTime = in.readLong();
        this.isRead = in.readString();
        this.isUpdate = in.readString();
    }

    /**
     * Android looks up this public static field by name to rebuild objects from a Parcel; newArray
     * only allocates an empty array of the given size.
     */
    public static final Parcelable.Creator<ChooseTreatmentInfo> CREATOR = new Parcelable.Creator<ChooseTreatmentInfo>() {
        @Override
        public ChooseTreatmentInfo createFromParcel(Parcel source) {
            return new ChooseTreatmentInfo(source);
        }

        @Override
        public ChooseTreatmentInfo[] newArray(int size) {
            return new ChooseTreatmentInfo[size];
        }
    };
}
