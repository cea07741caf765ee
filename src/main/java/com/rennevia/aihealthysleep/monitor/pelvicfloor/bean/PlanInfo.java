/*
 * Pairs a disease string with a count and passes the pair between Android components as a
 * Parcelable.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PlanInfo implements Parcelable {
    public String disease;
    public int Number;

    public PlanInfo(){

    }

    /**
     * Arguments arrive disease first, but the parcel stores Number first.
     */
    public PlanInfo(String disease,int Number){
        this.disease=disease;
        this.Number=Number;
    }

    @Override
    public String toString() {
        return "PlanInfo{" +
                "disease='" + disease + '\'' +
                ", Number=" + Number +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Number goes into the parcel before disease, the reverse of field and constructor order.
        // The Parcel constructor below reads the values back in this same order, and the two must
        // change together.
        dest.writeInt(this.Number);
        dest.writeString(this.disease);
    }

    protected PlanInfo(Parcel in) {
        this.Number = in.readInt();
        this.disease = in.readString();
    }

    public static final Parcelable.Creator<PlanInfo> CREATOR = new Parcelable.Creator<PlanInfo>() {
        @Override
        public PlanInfo createFromParcel(Parcel source) {
            return new PlanInfo(source);
        }

        @Override
        public PlanInfo[] newArray(int size) {
            return new PlanInfo[size];
        }
    };
}
