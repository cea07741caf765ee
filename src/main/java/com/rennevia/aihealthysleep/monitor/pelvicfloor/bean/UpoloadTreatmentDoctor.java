/*
 * Builds one treatment-step upload tied to the current user and passes it between Android
 * components as a Parcelable. The public constructor fills clientId from AppInfos and takes the
 * other fields from its arguments. writeToParcel writes all 11 fields in declaration order, with
 * model last. The Parcel constructor, reached through CREATOR, and readFromParcel read them back
 * in that order.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.rennevia.AppInfos;

public class UpoloadTreatmentDoctor implements Parcelable {
    public String  clientId;
    public String mac;
    public String startTime;
    /**
     * A long here, written with writeLong; reading it with readInt would misalign every later
     * field.
     */
    public long sortTimeLong;
    public String treatmentId;
    public String description;
    public int nowStage;
    public int strength;
    /**
     * A String here, unlike the int sort fields of the other plan classes in this package.
     */
    public String sort;
    public String stageId;
    public String model;

    /**
     * Takes model first, although it is declared and parcelled last. Callers must follow this
     * argument order, since several neighbouring parameters are Strings and a swap still compiles.
     */
    public UpoloadTreatmentDoctor(String model,String mac,String startTime, long sortTimeLong, String treatmentId, String description, int nowStage, int strength, String sort, String stageId) {
        // clientId is not a parameter. Concatenation turns whatever AppInfos reports as the user
        // id into its string form at construction time, so a later change of user does not update
        // an existing object.
        this.clientId="" + AppInfos.getInstance().getUserId();
        this.model=model;
        this.mac = mac;
        this.startTime = startTime;
        this.sortTimeLong = sortTimeLong;
        this.treatmentId = treatmentId;
        this.description = description;
        this.nowStage = nowStage;
        this.strength = strength;
        this.sort = sort;
        this.stageId = stageId;
    }

    @Override
    public String toString() {
        return "UpoloadTreatmentDoctor{" +
                "clientId='" + clientId + '\'' +
                ", mac='" + mac + '\'' +
                ", startTime='" + startTime + '\'' +
                ", sortTimeLong=" + sortTimeLong +
                ", treatmentId='" + treatmentId + '\'' +
                ", description='" + description + '\'' +
                ", nowStage=" + nowStage +
                ", strength=" + strength +
                ", sort='" + sort + '\'' +
                ", stageId='" + stageId + '\'' +
                ", model='" + model + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.clientId);
        dest.writeString(this.mac);
        dest.writeString(this.startTime);
        dest.writeLong(this.sortTimeLong);
        dest.writeString(this.treatmentId);
        dest.writeString(this.description);
        dest.writeInt(this.nowStage);
        dest.writeInt(this.strength);
        dest.writeString(this.sort);
        dest.writeString(this.stageId);
        dest.writeString(this.model);
    }

    public void readFromParcel(Parcel source) {
        this.clientId = source.readString();
        this.mac = source.readString();
        this.startTime = source.readString();
        this.sortTimeLong = source.readLong();
        this.treatmentId = source.readString();
        this.description = source.readString();
        this.nowStage = source.readInt();
        this.strength = source.readInt();
        this.sort = source.readString();
        this.stageId = source.readString();
        this.model = source.readString();
    }

    /**
     * Restores clientId from the parcel instead of asking AppInfos again, so a rebuilt object
     * keeps the user id it was written with.
     */
    protected UpoloadTreatmentDoctor(Parcel in) {
        this.clientId = in.readString();
        this.mac = in.readString();
        this.startTime = in.readString();
        this.sortTimeLong = in.readLong();
        this.treatmentId = in.readString();
        this.description = in.readString();
        this.nowStage = in.readInt();
        this.strength = in.readInt();
        this.sort = in.readString();
        this.stageId = in.readString();
        this.model = in.readString();
    }

    public static final Parcelable.Creator<UpoloadTreatmentDoctor> CREATOR = new Parcelable.Creator<UpoloadTreatmentDoctor>() {
        @Override
        public UpoloadTreatmentDoctor createFromParcel(Parcel source) {
            return new UpoloadTreatmentDoctor(source);
        }

        @Override
        public UpoloadTreatmentDoctor[] newArray(int size) {
            return new UpoloadTreatmentDoctor[size];
        }
    };
}
