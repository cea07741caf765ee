/*
 * Holds one plan step with audit fields, position fields and two nested objects, and moves it
 * through an Android Parcel as a Parcelable. writeToParcel writes strings and ints in declaration
 * order, then each nested object with writeParcelable, then strength. The constructor reached
 * through CREATOR and readFromParcel read the same sequence back. The nested objects are stored
 * with their class names, so the reader resolves them through the class loader of each declared
 * type.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor.bean;

import android.os.Parcel;
import android.os.Parcelable;

/*
下发方案详细步骤信息
 */
public class TreatmentDoctorStage implements Parcelable {
    public String createBy;
    public String createTime;
    public String updateBy;
    public String updateTime;
    /**
     * id is an int, while treatmentId, libraryId and stageId are strings. Each is written with the
     * matching writeInt or writeString and must be read back with the same kind of call.
     */
    public int id;
    public String libraryId;
    public String treatmentId;
    public int stage;
    public String stageName;
    public int sort;
    public int sortTimeLong;
    public String sortName;
    public int doType;
    public String doId;
    public int state;
    public String stageId;
    /**
     * Both nested fields go through writeParcelable, so their declared types must be Parcelable
     * for this class to compile.
     */
    public IEletricProgramService eletricProgram;//电治疗
    public ILibraryKegelService kegelPlanInfo;   //体育训练
    public int strength;

    @Override
    public String toString() {
        return "TreatmentDoctorStage{" +
                "createBy='" + createBy + '\'' +
                ", createTime='" + createTime + '\'' +
                ", updateBy='" + updateBy + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", id=" + id +
                ", libraryId='" + libraryId + '\'' +
                ", treatmentId='" + treatmentId + '\'' +
                ", stage=" + stage +
                ", stageName='" + stageName + '\'' +
                ", sort=" + sort +
                ", sortTimeLong=" + sortTimeLong +
                ", sortName='" + sortName + '\'' +
                ", doType=" + doType +
                ", doId='" + doId + '\'' +
                ", state=" + state +
                ", stageId='" + stageId + '\'' +
                ", eletricProgram=" + eletricProgram +
                ", kegelPlanInfo=" + kegelPlanInfo +
                ", strength=" + strength +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.createBy);
        dest.writeString(this.createTime);
        dest.writeString(this.updateBy);
        dest.writeString(this.updateTime);
        dest.writeInt(this.id);
        dest.writeString(this.libraryId);
        dest.writeString(this.treatmentId);
        dest.writeInt(this.stage);
        dest.writeString(this.stageName);
        dest.writeInt(this.sort);
        dest.writeInt(this.sortTimeLong);
        dest.writeString(this.sortName);
        dest.writeInt(this.doType);
        dest.writeString(this.doId);
        dest.writeInt(this.state);
        dest.writeString(this.stageId);
        // writeParcelable records the concrete class name before the object's own data, or a null
        // marker when the field is null, so a null nested object comes back as null.
        dest.writeParcelable(this.eletricProgram, flags);
        // Passes the same flags through so the nested object is written in the same context.
        dest.writeParcelable(this.kegelPlanInfo,flags);
        dest.writeInt(this.strength);
    }

    /**
     * Refills an existing instance and repeats the Parcel constructor line for line, so both have
     * to track writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        this.createBy = source.readString();
        this.createTime = source.readString();
        this.updateBy = source.readString();
        this.updateTime = source.readString();
        this.id = source.readInt();
        this.libraryId = source.readString();
        this.treatmentId = source.readString();
        this.stage = source.readInt();
        this.stageName = source.readString();
        this.sort = source.readInt();
        this.sortTimeLong = source.readInt();
        this.sortName = source.readString();
        this.doType = source.readInt();
        this.doId = source.readString();
        this.state = source.readInt();
        this.stageId = source.readString();
        // readParcelable uses this class loader to look up the class name that writeParcelable
        // recorded, so the concrete class must be loadable from it.
        this.eletricProgram = source.readParcelable(IEletricProgramService.class.getClassLoader());
        this.kegelPlanInfo = source.readParcelable(ILibraryKegelService.class.getClassLoader());
        this.strength = source.readInt();
    }

    public TreatmentDoctorStage() {
    }

    /**
     * Reached through CREATOR. Reading out of order would put later values into the wrong fields,
     * because a parcel carries no field names.
     */
    protected TreatmentDoctorStage(Parcel in) {
        this.createBy = in.readString();
        this.createTime = in.readString();
        this.updateBy = in.readString();
        this.updateTime = in.readString();
        this.id = in.readInt();
        this.libraryId = in.readString();
        this.treatmentId = in.readString();
        this.stage = in.readInt();
        this.stageName = in.readString();
        this.sort = in.readInt();
        this.sortTimeLong = in.readInt();
        this.sortName = in.readString();
        this.doType = in.readInt();
        this.doId = in.readString();
        this.state = in.readInt();
        this.stageId = in.readString();
        this.eletricProgram = in.readParcelable(IEletricProgramService.class.getClassLoader());
        this.kegelPlanInfo = in.readParcelable(ILibraryKegelService.class.getClassLoader());
        this.strength = in.readInt();
    }

    public static final Parcelable.Creator<TreatmentDoctorStage> CREATOR = new Parcelable.Creator<TreatmentDoctorStage>() {
        @Override
        public TreatmentDoctorStage createFromParcel(Parcel source) {
            return new TreatmentDoctorStage(source);
        }

        @Override
        public TreatmentDoctorStage[] newArray(int size) {
            return new TreatmentDoctorStage[size];
        }
    };
}
