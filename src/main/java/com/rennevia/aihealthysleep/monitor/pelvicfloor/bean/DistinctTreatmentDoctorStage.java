/*
 * Carries one treatment stage, made of its number, name, length, state and a list of
 * TreatmentDoctorStage entries, and passes it between Android components as a Parcelable.
 * writeToParcel, the Parcel constructor and readFromParcel all handle the five fields in one fixed
 * order. That order must stay the same in all three, or later fields are read into the wrong
 * slots.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DistinctTreatmentDoctorStage implements Parcelable {
    public int stage;
    public String stageName;
    public int timeLong;
    public int state;
    public List<TreatmentDoctorStage> details;

    @Override
    public String toString() {
        return "DistinctTreatmentDoctorStage{" +
                "stage=" + stage +
                ", stageName='" + stageName + '\'' +
                ", timeLong=" + timeLong +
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
        dest.writeInt(this.stage);
        dest.writeString(this.stageName);
        dest.writeInt(this.timeLong);
        dest.writeInt(this.state);
        // Written as a typed list: a length, then each element through its own writeToParcel with
        // no class name. A null list is written as length -1, which createTypedArrayList reads
        // back as null.
        dest.writeTypedList(this.details);
    }

    /**
     * Refills an existing instance from the Parcel; it repeats the constructor's reads, so the two
     * must change together.
     */
    public void readFromParcel(Parcel source) {
        this.stage = source.readInt();
        this.stageName = source.readString();
        this.timeLong = source.readInt();
        this.state = source.readInt();
        this.details = source.createTypedArrayList(TreatmentDoctorStage.CREATOR);
    }

    public DistinctTreatmentDoctorStage() {
    }

    protected DistinctTreatmentDoctorStage(Parcel in) {
        this.stage = in.readInt();
        this.stageName = in.readString();
        this.timeLong = in.readInt();
        this.state = in.readInt();
        this.details = in.createTypedArrayList(TreatmentDoctorStage.CREATOR);
    }

    /**
     * Parcel looks up this public static field to rebuild the class, including for each element of
     * DoctorPlanInfoNew's stagesDetails list.
     */
    public static final Parcelable.Creator<DistinctTreatmentDoctorStage> CREATOR = new Parcelable.Creator<DistinctTreatmentDoctorStage>() {
        @Override
        public DistinctTreatmentDoctorStage createFromParcel(Parcel source) {
            return new DistinctTreatmentDoctorStage(source);
        }

        @Override
        public DistinctTreatmentDoctorStage[] newArray(int size) {
            return new DistinctTreatmentDoctorStage[size];
        }
    };
}
