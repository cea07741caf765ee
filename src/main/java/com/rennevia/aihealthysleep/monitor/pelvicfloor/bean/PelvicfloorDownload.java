/*
 * Holds one downloaded plan as public fields plus a list of DetailsDTO entries, and carries it
 * between Android components as a Parcelable. writeToParcel writes the outer fields and then the
 * list, and each DetailsDTO writes its own fields. The protected Parcel constructor, reached
 * through CREATOR, and readFromParcel read everything back in the same sequence. A Parcel stores
 * no field names, so the read and write sequences here and in DetailsDTO must stay identical
 * whenever a field is added, removed or retyped.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 方案下发
 */
public class PelvicfloorDownload implements Parcelable {

    public String startTime;
    public String viewName;
    public String treatmentId;
    public String finishTime;
    public String stageName;
    public int stages;
    public int stage;
    public String timeLongStr;
    public String id;
    public int state;
    public String planType;
    public int strength;
    /**
     * Parcelled before planType and strength, not in declaration order. A null list survives the
     * round trip because writeTypedList marks a null list and createTypedArrayList returns null
     * for it.
     */
    public List<DetailsDTO> details;

    @Override
    public String toString() {
        return "PelvicfloorDownload{" +
                "startTime='" + startTime + '\'' +
                ", viewName='" + viewName + '\'' +
                ", treatmentId='" + treatmentId + '\'' +
                ", finishTime='" + finishTime + '\'' +
                ", stageName='" + stageName + '\'' +
                ", stages=" + stages +
                ", stage=" + stage +
                ", timeLongStr='" + timeLongStr + '\'' +
                ", id='" + id + '\'' +
                ", state=" + state +
                ", details=" + details +
                ", planType='" + planType + '\'' +
                ", strength=" + strength +
                '}';
    }

    public PelvicfloorDownload() {
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.startTime);
        dest.writeString(this.viewName);
        dest.writeString(this.treatmentId);
        dest.writeString(this.finishTime);
        dest.writeString(this.stageName);
        dest.writeInt(this.stages);
        dest.writeInt(this.stage);
        dest.writeString(this.timeLongStr);
        dest.writeString(this.id);
        dest.writeInt(this.state);
        dest.writeTypedList(this.details);
        dest.writeString(this.planType);
        dest.writeInt(this.strength);
    }

    /**
     * Refills an existing instance from a parcel and repeats the constructor below step by step.
     * Any change to the field sequence has to be made here, in that constructor and in
     * writeToParcel together.
     */
    public void readFromParcel(Parcel source) {
        this.startTime = source.readString();
        this.viewName = source.readString();
        this.treatmentId = source.readString();
        this.finishTime = source.readString();
        this.stageName = source.readString();
        this.stages = source.readInt();
        this.stage = source.readInt();
        this.timeLongStr = source.readString();
        this.id = source.readString();
        this.state = source.readInt();
        // Rebuilds each element through DetailsDTO.CREATOR, so the nested values read here are
        // whatever DetailsDTO.writeToParcel wrote.
        this.details = source.createTypedArrayList(DetailsDTO.CREATOR);
        this.planType = source.readString();
        this.strength = source.readInt();
    }

    /**
     * Reached through CREATOR. Reading out of the writeToParcel order would shift every later
     * value into the wrong field.
     */
    protected PelvicfloorDownload(Parcel in) {
        this.startTime = in.readString();
        this.viewName = in.readString();
        this.treatmentId = in.readString();
        this.finishTime = in.readString();
        this.stageName = in.readString();
        this.stages = in.readInt();
        this.stage = in.readInt();
        this.timeLongStr = in.readString();
        this.id = in.readString();
        this.state = in.readInt();
        this.details = in.createTypedArrayList(DetailsDTO.CREATOR);
        this.planType = in.readString();
        this.strength = in.readInt();
    }

    /**
     * Lets Android rebuild instances and arrays of this type from a parcel; newArray returns an
     * array of nulls of the requested size.
     */
    public static final Parcelable.Creator<PelvicfloorDownload> CREATOR = new Parcelable.Creator<PelvicfloorDownload>() {
        @Override
        public PelvicfloorDownload createFromParcel(Parcel source) {
            return new PelvicfloorDownload(source);
        }

        @Override
        public PelvicfloorDownload[] newArray(int size) {
            return new PelvicfloorDownload[size];
        }
    };

    /**
     * One entry of the details list, with public fields and setters that assign without checking.
     * Unlike the outer class, it is parcelled in field declaration order.
     */
    public static class DetailsDTO implements Parcelable {

        public int sort;
        public int sortTimeLong;
        public String sortName;
        public int doType;
        public String doId;
        public int strength;
        public String startTime;
        public String finishTime;
        public int state;

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setSortTimeLong(int sortTimeLong) {
            this.sortTimeLong = sortTimeLong;
        }

        public void setSortName(String sortName) {
            this.sortName = sortName;
        }

        public void setDoType(int doType) {
            this.doType = doType;
        }

        public void setDoId(String doId) {
            this.doId = doId;
        }

        public void setStrength(int strength) {
            this.strength = strength;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setFinishTime(String finishTime) {
            this.finishTime = finishTime;
        }

        public void setState(int state) {
            this.state = state;
        }

        /**
         * Allows an entry to be built without a parcel and filled through the setters.
         */
        public DetailsDTO() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes nine values: sort, sortTimeLong, sortName, doType, doId, strength, startTime,
         * finishTime and state. The constructor and readFromParcel below read them back in this
         * order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.sort);
            dest.writeInt(this.sortTimeLong);
            dest.writeString(this.sortName);
            dest.writeInt(this.doType);
            dest.writeString(this.doId);
            dest.writeInt(this.strength);
            dest.writeString(this.startTime);
            dest.writeString(this.finishTime);
            dest.writeInt(this.state);
        }

        /**
         * Mirrors the Parcel constructor so an existing object can be reused; the two must change
         * together with writeToParcel.
         */
        public void readFromParcel(Parcel source) {
            this.sort = source.readInt();
            this.sortTimeLong = source.readInt();
            this.sortName = source.readString();
            this.doType = source.readInt();
            this.doId = source.readString();
            this.strength = source.readInt();
            this.startTime = source.readString();
            this.finishTime = source.readString();
            this.state = source.readInt();
        }

        protected DetailsDTO(Parcel in) {
            this.sort = in.readInt();
            this.sortTimeLong = in.readInt();
            this.sortName = in.readString();
            this.doType = in.readInt();
            this.doId = in.readString();
            this.strength = in.readInt();
            this.startTime = in.readString();
            this.finishTime = in.readString();
            this.state = in.readInt();
        }

        public static final Parcelable.Creator<DetailsDTO> CREATOR = new Parcelable.Creator<DetailsDTO>() {
            @Override
            public DetailsDTO createFromParcel(Parcel source) {
                return new DetailsDTO(source);
            }

            @Override
            public DetailsDTO[] newArray(int size) {
                return new DetailsDTO[size];
            }
        };
    }
}
