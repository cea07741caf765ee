/*
 * Describes a treatment plan together with its list of stages and a NeedDoStage, and passes it
 * between Android components as a Parcelable. Parceling nests: writeToParcel hands each
 * DistinctTreatmentDoctorStage in stagesDetails and the object in needDoStage to their own
 * writeToParcel, and reading rebuilds them through their CREATOR fields. The fourteen fields pass
 * in one fixed order in writeToParcel, readFromParcel and the Parcel constructor. Any field that
 * is added or moved must change in all three, or every later read picks up the wrong value.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DoctorPlanInfoNew implements Parcelable {
    public String treatmentId;
    public int userId;
    public String issuedId;
    public String issuedName;
    public String issuedTime;
    public int nowStage;
    public int stages;
    public int timeLong;
    public List<DistinctTreatmentDoctorStage> stagesDetails;
    public String finishRate;
    public int finishStages;
    public NeedDoStage needDoStage;
    public String needDoStageTime;
    public String startTime;

    public DoctorPlanInfoNew() {
    }

    @Override
    public String toString() {
        return "DoctorPlanInfoNew{" +
                "treatmentId='" + treatmentId + '\'' +
                ", userId=" + userId +
                ", issuedId='" + issuedId + '\'' +
                ", issuedName='" + issuedName + '\'' +
                ", issuedTime='" + issuedTime + '\'' +
                ", nowStage=" + nowStage +
                ", stages=" + stages +
                ", timeLong=" + timeLong +
                ", stagesDetails=" + stagesDetails +
                ", finishRate='" + finishRate + '\'' +
                ", finishStages=" + finishStages +
                ", needDoStage=" + needDoStage +
                ", needDoStageTime='" + needDoStageTime + '\'' +
                ", startTime='" + startTime + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.treatmentId);
        dest.writeInt(this.userId);
        dest.writeString(this.issuedId);
        dest.writeString(this.issuedName);
        dest.writeString(this.issuedTime);
        dest.writeInt(this.nowStage);
        dest.writeInt(this.stages);
        dest.writeInt(this.timeLong);
        // Typed list: a length followed by each stage's own fields, with no class name per
        // element. A null list is written as length -1 and read back as null.
        dest.writeTypedList(this.stagesDetails);
        dest.writeString(this.finishRate);
        dest.writeInt(this.finishStages);
        // writeParcelable stores the class name before the object's fields, and a null marker when
        // needDoStage is null, so readParcelable can return null on the other side.
        dest.writeParcelable(this.needDoStage, flags);
        dest.writeString(this.needDoStageTime);
        dest.writeString(this.startTime);
    }

    /**
     * Refills this instance in place; it mirrors the constructor line for line and must be kept in
     * step with it.
     */
    public void readFromParcel(Parcel source) {
        this.treatmentId = source.readString();
        this.userId = source.readInt();
        this.issuedId = source.readString();
        this.issuedName = source.readString();
        this.issuedTime = source.readString();
        this.nowStage = source.readInt();
        this.stages = source.readInt();
        this.timeLong = source.readInt();
        this.stagesDetails = source.createTypedArrayList(DistinctTreatmentDoctorStage.CREATOR);
        this.finishRate = source.readString();
        this.finishStages = source.readInt();
        // NeedDoStage's class loader resolves the class name that writeParcelable stored.
        this.needDoStage = source.readParcelable(NeedDoStage.class.getClassLoader());
        this.needDoStageTime = source.readString();
        this.startTime = source.readString();
    }

    protected DoctorPlanInfoNew(Parcel in) {
        this.treatmentId = in.readString();
        this.userId = in.readInt();
        this.issuedId = in.readString();
        this.issuedName = in.readString();
        this.issuedTime = in.readString();
        this.nowStage = in.readInt();
        this.stages = in.readInt();
        this.timeLong = in.readInt();
        this.stagesDetails = in.createTypedArrayList(DistinctTreatmentDoctorStage.CREATOR);
        this.finishRate = in.readString();
        this.finishStages = in.readInt();
        this.needDoStage = in.readParcelable(NeedDoStage.class.getClassLoader());
        this.needDoStageTime = in.readString();
        this.startTime = in.readString();
    }

    /**
     * Parcel finds this public static field by name to rebuild the class; newArray returns an
     * array of the requested size with null slots.
     */
    public static final Parcelable.Creator<DoctorPlanInfoNew> CREATOR = new Parcelable.Creator<DoctorPlanInfoNew>() {
        @Override
        public DoctorPlanInfoNew createFromParcel(Parcel source) {
            return new DoctorPlanInfoNew(source);
        }

        @Override
        public DoctorPlanInfoNew[] newArray(int size) {
            return new DoctorPlanInfoNew[size];
        }
    };
}
