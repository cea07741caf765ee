/*
 * Holds one pelvic-floor assessment result for a user. It records the filling state, the
 * assessment result, resting and contraction readings, and totals, times, counts and scores for
 * two muscle-fibre grades. It also keeps a start time, read and upload flags, and per-grade series
 * as JSON text. Fields carry ORMLite column annotations, and the class is Parcelable so it can be
 * handed between Android components. writeToParcel and the Parcel constructor cover all 19 fields
 * in one fixed order, and CREATOR rebuilds instances through that constructor.
 */
package com.rennevia.aihealthysleep.main.db.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;

public class PelvicfloorReport implements Parcelable {


    public PelvicfloorReport() {
    }

    /**
     * Package-private, unlike the other fields, so code outside this package cannot read it
     * directly. It is still parcelled and printed.
     */
    @DatabaseField(generatedId = true)
    int id;

    @DatabaseField
    public int user_id;

    @DatabaseField
    public int fillingState;   //灌注状态

    /**
     * These capitalised field names are also the ORMLite column names, so renaming one changes the
     * column it maps to.
     */
    @DatabaseField
    public int AssessmentResults; //评估结果

    @DatabaseField
    public int Resting; //静息肌电值

    @DatabaseField
    public int Shrink;//收缩肌电值

    @DatabaseField
    public int MuscleGradeI; //一级肌纤维 总值

    @DatabaseField
    public int MuscleGradeII; //二级肌纤维 总值

    @DatabaseField
    public int ShrinkI; //收缩时间

    @DatabaseField
    public int ShrinkII; //舒张时间

    @DatabaseField
    public int MuscleGradeITime; //一级时间 收缩和静息时间总和 当做分钟来使用得多除以60呀

    @DatabaseField
    public int MuscleGradeIINumber; //二级次数  收缩静息总次数

    @DatabaseField
    public int GradeI; //一级肌纤维得分

    @DatabaseField
    public int GradeII; //二级肌纤维得分

    @DatabaseField
    public long StartTime; //开始公用上面

    /**
     * The constructors never set isRead or isUpdate, so both are null on a new object. The "0"
     * defaults belong to the table schema only.
     */
    @DatabaseField(defaultValue = "0")
    public String isRead;   //1 代表已读 0是未读

    @DatabaseField(defaultValue = "0")
    public String isUpdate;//1 代表已经上传 0未上传

    /**
     * json 录入的目的是 保留治疗时的集合 方便单独展示
     */
    @DatabaseField
    public String MuscleGradeIJson;


    @DatabaseField
    public String MuscleGradeIIJson;


    /**
     * Parameters follow the declaration order of the fields. id, isRead and isUpdate are left
     * unset.
     */
    public PelvicfloorReport(int user_id, int fillingState, int assessmentResults, int resting, int shrink, int muscleGradeI, int muscleGradeII, int shrinkI, int shrinkII, int muscleGradeITime, int muscleGradeIINumber, int gradeI, int gradeII, long startTime, String muscleGradeIJson, String muscleGradeIIJson) {
        this.user_id = user_id;
        this.fillingState = fillingState;
        AssessmentResults = assessmentResults;
        Resting = resting;
        Shrink = shrink;
        MuscleGradeI = muscleGradeI;
        MuscleGradeII = muscleGradeII;
        ShrinkI = shrinkI;
        ShrinkII = shrinkII;
        MuscleGradeITime = muscleGradeITime;
        MuscleGradeIINumber = muscleGradeIINumber;
        GradeI = gradeI;
        GradeII = gradeII;
        StartTime = startTime;
        MuscleGradeIJson = muscleGradeIJson;
        MuscleGradeIIJson = muscleGradeIIJson;
    }


    @Override
    public String toString() {
        // Covers all 19 fields, quoting the string ones.
        return "PelvicfloorReport{" +
                "id=" + id +
                ", user_id=" + user_id +
                ", fillingState=" + fillingState +
                ", AssessmentResults=" + AssessmentResults +
                ", Resting=" + Resting +
                ", Shrink=" + Shrink +
                ", MuscleGradeI=" + MuscleGradeI +
                ", MuscleGradeII=" + MuscleGradeII +
                ", ShrinkI=" + ShrinkI +
                ", ShrinkII=" + ShrinkII +
                ", MuscleGradeITime=" + MuscleGradeITime +
                ", MuscleGradeIINumber=" + MuscleGradeIINumber +
                ", GradeI=" + GradeI +
                ", GradeII=" + GradeII +
                ", StartTime=" + StartTime +
                ", MuscleGradeIJson='" + MuscleGradeIJson + '\'' +
                ", MuscleGradeIIJson='" + MuscleGradeIIJson + '\'' +
                ", isRead='" + isRead + '\'' +
                ", isUpdate='" + isUpdate + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Nothing in the Parcel needs special handling, so 0 is returned.
        return 0;
    }

    /**
     * The sequence differs from declaration order: the two JSON strings are written before isRead
     * and isUpdate. The Parcel constructor must follow this write order, not the field order, or
     * the flags and JSON values swap.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.user_id);
        dest.writeInt(this.fillingState);
        dest.writeInt(this.AssessmentResults);
        dest.writeInt(this.Resting);
        dest.writeInt(this.Shrink);
        dest.writeInt(this.MuscleGradeI);
        dest.writeInt(this.MuscleGradeII);
        dest.writeInt(this.ShrinkI);
        dest.writeInt(this.ShrinkII);
        dest.writeInt(this.MuscleGradeITime);
        dest.writeInt(this.MuscleGradeIINumber);
        dest.writeInt(this.GradeI);
        dest.writeInt(this.GradeII);
        dest.writeLong(this.StartTime);
        dest.writeString(this.MuscleGradeIJson);
        dest.writeString(this.MuscleGradeIIJson);
        dest.writeString(this.isRead);
        dest.writeString(this.isUpdate);
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them, starting with id and
     * ending with isUpdate.
     */
    protected PelvicfloorReport(Parcel in) {
        this.id = in.readInt();
        this.user_id = in.readInt();
        this.fillingState = in.readInt();
        this.AssessmentResults = in.readInt();
        this.Resting = in.readInt();
        this.Shrink = in.readInt();
        this.MuscleGradeI = in.readInt();
        this.MuscleGradeII = in.readInt();
        this.ShrinkI = in.readInt();
        this.ShrinkII = in.readInt();
        this.MuscleGradeITime = in.readInt();
        this.MuscleGradeIINumber = in.readInt();
        this.GradeI = in.readInt();
        this.GradeII = in.readInt();
        this.StartTime = in.readLong();
        this.MuscleGradeIJson = in.readString();
        this.MuscleGradeIIJson = in.readString();
        this.isRead = in.readString();
        this.isUpdate = in.readString();
    }

    /**
     * The framework finds this field by name when unmarshalling, so its name, type and static
     * modifier must stay as they are.
     */
    public static final Creator<PelvicfloorReport> CREATOR = new Creator<PelvicfloorReport>() {
        @Override
        public PelvicfloorReport createFromParcel(Parcel source) {
            return new PelvicfloorReport(source);
        }

        @Override
        public PelvicfloorReport[] newArray(int size) {
            // Returns an array of nulls for the framework to fill.
            return new PelvicfloorReport[size];
        }
    };
}
