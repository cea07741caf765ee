/*
 * Describes one treatment stage record and passes it between Android components as a Parcelable.
 * The record holds create and update fields, its ids, plan type, stage number and name, length,
 * sort value, state, and a list of TreatmentDoctorStage details. DoctorPlanInfoNew embeds one
 * through writeParcelable. The fourteen fields follow one fixed order in writeToParcel,
 * readFromParcel and the Parcel constructor, with the detail list last.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class NeedDoStage implements Parcelable {
    public String createBy;
    public String createTime;
    public String updateBy;
    public String updateTime;
    public String id;
    public String libraryId;
    public String treatmentId;
    public String planType;
    public int stage;
    public String stageName;
    public int timeLong;
    public int sorts;
    public int state;
    public List<TreatmentDoctorStage> details;

    @Override
    public String toString() {
        return "NeedDoStage{" +
                "createBy='" + createBy + '\'' +
                ", createTime='" + createTime + '\'' +
                ", updateBy='" + updateBy + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", id='" + id + '\'' +
                ", libraryId='" + libraryId + '\'' +
                ", treatmentId='" + treatmentId + '\'' +
                ", planType='" + planType + '\'' +
                ", stage=" + stage +
                ", stageName='" + stageName + '\'' +
                ", timeLong=" + timeLong +
                ", sorts=" + sorts +
                ", state=" + state +
                ", details=" + details +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The first eight values are all Strings, so Parcel cannot detect a swap among them.
        // Reordering two of these writes without the reads silently exchanges their values, for
        // example createBy and updateBy.
        dest.writeString(this.createBy);
        dest.writeString(this.createTime);
        dest.writeString(this.updateBy);
        dest.writeString(this.updateTime);
        dest.writeString(this.id);
        dest.writeString(this.libraryId);
        dest.writeString(this.treatmentId);
        dest.writeString(this.planType);
        dest.writeInt(this.stage);
        dest.writeString(this.stageName);
        dest.writeInt(this.timeLong);
        dest.writeInt(this.sorts);
        dest.writeInt(this.state);
        // Same typed-list encoding DistinctTreatmentDoctorStage uses: a length, then each
        // element's fields. A null list is written as length -1 and read back as null.
        dest.writeTypedList(this.details);
    }

    /**
     * In-place counterpart of the Parcel constructor; both must read the fields in the write order
     * above.
     */
    public void readFromParcel(Parcel source) {
        this.createBy = source.readString();
        this.createTime = source.readString();
        this.updateBy = source.readString();
        this.updateTime = source.readString();
        this.id = source.readString();
        this.libraryId = source.readString();
        this.treatmentId = source.readString();
        this.planType = source.readString();
        this.stage = source.readInt();
        this.stageName = source.readString();
        this.timeLong = source.readInt();
        this.sorts = source.readInt();
        this.state = source.readInt();
        this.details = source.createTypedArrayList(TreatmentDoctorStage.CREATOR);
    }

    public NeedDoStage() {
    }

    protected NeedDoStage(Parcel in) {
        this.createBy = in.readString();
        this.createTime = in.readString();
        this.updateBy = in.readString();
        this.updateTime = in.readString();
        this.id = in.readString();
        this.libraryId = in.readString();
        this.treatmentId = in.readString();
        this.planType = in.readString();
        this.stage = in.readInt();
        this.stageName = in.readString();
        this.timeLong = in.readInt();
        this.sorts = in.readInt();
        this.state = in.readInt();
        this.details = in.createTypedArrayList(TreatmentDoctorStage.CREATOR);
    }

    /**
     * Reached through readParcelable in DoctorPlanInfoNew as well as by direct unparcelling;
     * newArray returns an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<NeedDoStage> CREATOR = new Parcelable.Creator<NeedDoStage>() {
        @Override
        public NeedDoStage createFromParcel(Parcel source) {
            return new NeedDoStage(source);
        }

        @Override
        public NeedDoStage[] newArray(int size) {
            return new NeedDoStage[size];
        }
    };
}
