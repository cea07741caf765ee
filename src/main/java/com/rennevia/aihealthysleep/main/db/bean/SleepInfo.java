/*
 * Holds one sleep-measurement record in two forms at once: an OrmLite table row, where each
 * @DatabaseField public field is a column, and an Android Parcelable that can be passed between
 * components. The constructors fill the measured values. writeToParcel and the Parcel constructor
 * turn the object into and back from a flat byte sequence, and the CREATOR hands the Android
 * runtime the way back. Those two methods share no schema, so they only work while both walk the
 * fields in exactly the same order and with the same types.
 */
package com.rennevia.aihealthysleep.main.db.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class SleepInfo implements Parcelable {

    /**
     * The database assigns this id on insert, so an object built by either constructor carries 0
     * here until it has been saved or read back.
     */
    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField
    public int user_id;

    /**
     * Neither constructor sets this column, so it is only filled by direct assignment, by a
     * database read or from a Parcel.
     */
    @DatabaseField
    public int  delete_id;

    @DatabaseField
    public int deviceUserId;

    /**
     * The constructors assign this field without "this." because their parameter is the lower-case
     * sleepType, which does not shadow it.
     */
    @DatabaseField
    public int  SleepType;

    @DatabaseField
    public int oxygenMax;

    @DatabaseField
    public int oxygenAverage;

    @DatabaseField
    public int oxygenMini;

    @DatabaseField
    public int heartMax;

    @DatabaseField
    public int heartMini;

    @DatabaseField
    public int heartAverage;

    /**
     * Kept as a long and moved with writeLong/readLong, so it must not be narrowed to int without
     * changing both Parcel methods.
     */
    @DatabaseField
    public long oxygenTimeTest;  //开始时间

    @DatabaseField
    public String timeLong;

    @DatabaseField
    public String heartJsonPath;

    @DatabaseField
    public String oxygeJsonPath;

    @DatabaseField
    public int oxygeJudge;

    @DatabaseField
    public int heartJudgeHigh;

    @DatabaseField
    public int heartJudgeLow;

    @DatabaseField
    public float odi;

    @DatabaseField
    public float AHI;

    @DatabaseField
    public int oxUnusual1;

    @DatabaseField
    public int oxUnusual2;

    @DatabaseField
    public int oxUnusual3;

    @DatabaseField
    public int oxUnusual4;

    @DatabaseField
    public int oxUnusual5;

    @DatabaseField
    public int prUnusual1;

    @DatabaseField
    public int prUnusual2;

    @DatabaseField
    public int prUnusual3;

    @DatabaseField
    public int sleepDeep;

    @DatabaseField
    public int sleepSober;

    @DatabaseField
    public int sleepShallow;

    @DatabaseField
    public String sleepStages;

    @DatabaseField
    public int oxygenLowTotal;

    @DatabaseField
    public int oxygenTimeLow;

    /**
     * Stored as a String column rather than a number, with "0" declared as the column default;
     * neither constructor sets it, so a freshly built object holds null.
     */
    @DatabaseField(defaultValue = "0")
    public String isRead;//是否读取  默认0

    @DatabaseField(defaultValue = "0")
    public String isUpdate;//是否更新  默认0

    /**
     * Set only by the long constructor; the short constructor leaves it at 0.
     */
    @DatabaseField
    public int testResult;

    @DatabaseField
    public String ahiJson;//呼吸事件

    public long getOxygenTimeTest() {
        return oxygenTimeTest;
    }

    public void setOxygenTimeTest(long oxygenTimeTest) {
        this.oxygenTimeTest = oxygenTimeTest;
    }

    /**
     * OrmLite builds row objects through a no-argument constructor when it reads query results, so
     * this one is needed even though it is empty.
     */
    public SleepInfo() {
    }
    /**
     * The last three parameters come in the order heartJudgeLow, heartJudgeHigh, oxygeJudge, which
     * is the reverse of the long constructor, so callers switching between the two must reorder
     * their arguments. Every field not passed here, such as odi, AHI, the unusual counts and the
     * sleep stage values, keeps 0 or null.
     */
    public SleepInfo(int user_id, int deviceUserId,int sleepType, int oxygenMax, int oxygenAverage, int oxygenMini,
                     int heartMax, int heartMini, int heartAverage, long oxygenTimeTest,
                     String timeLong, String heartJsonPath, String oxygeJsonPath,
                     int heartJudgeLow ,int heartJudgeHigh,int oxygeJudge) {
        this.user_id = user_id;
        this.deviceUserId = deviceUserId;
        SleepType = sleepType;
        this.oxygenMax = oxygenMax;
        this.oxygenAverage = oxygenAverage;
        this.oxygenMini = oxygenMini;
        this.heartMax = heartMax;
        this.heartMini = heartMini;
        this.heartAverage = heartAverage;
        this.oxygenTimeTest = oxygenTimeTest;
        this.timeLong = timeLong;
        this.heartJsonPath = heartJsonPath;
        this.oxygeJsonPath = oxygeJsonPath;
        this.oxygeJudge = oxygeJudge;
        this.heartJudgeHigh = heartJudgeHigh;
        this.heartJudgeLow = heartJudgeLow;
    }

    /**
     * Sets every stored field except id, delete_id, isRead and isUpdate. The parameter order is
     * not the field order: oxUnusual5 comes after oxygenTimeLow rather than after oxUnusual4, and
     * ahiJson is last.
     */
    public SleepInfo(int user_id, int deviceUserId,int sleepType, int oxygenMax, int oxygenAverage, int oxygenMini,
                     int heartMax, int heartMini, int heartAverage, long oxygenTimeTest,
                     String timeLong, String heartJsonPath, String oxygeJsonPath,int oxygeJudge,
                     int heartJudgeHigh ,int heartJudgeLow,float odi,float AHI,int oxUnusual1,int oxUnusual2,
                     int oxUnusual3,int oxUnusual4,int prUnusual1,int prUnusual2,int prUnusual3,
                     int sleepDeep,int sleepSober,int sleepShallow,String sleepStages,
                     int testResult,int oxygenLowTotal,int oxygenTimeLow,int oxUnusual5,String ahiJson) {
        this.user_id = user_id;
        this.deviceUserId = deviceUserId;
        SleepType = sleepType;
        this.oxygenMax = oxygenMax;
        this.oxygenAverage = oxygenAverage;
        this.oxygenMini = oxygenMini;
        this.heartMax = heartMax;
        this.heartMini = heartMini;
        this.heartAverage = heartAverage;
        this.oxygenTimeTest = oxygenTimeTest;
        this.timeLong = timeLong;
        this.heartJsonPath = heartJsonPath;
        this.oxygeJsonPath = oxygeJsonPath;
        this.oxygeJudge = oxygeJudge;
        this.heartJudgeHigh = heartJudgeHigh;
        this.heartJudgeLow = heartJudgeLow;
        this.odi = odi;
        this.AHI = AHI;
        this.oxUnusual1 = oxUnusual1;
        this.oxUnusual2 = oxUnusual2;
        this.oxUnusual3 = oxUnusual3;
        this.oxUnusual4 = oxUnusual4;
        this.prUnusual1 = prUnusual1;
        this.prUnusual2 = prUnusual2;
        this.prUnusual3 = prUnusual3;

        this.sleepDeep = sleepDeep;
        this.sleepSober = sleepSober;
        this.sleepShallow = sleepShallow;
        this.sleepStages = sleepStages;

        this.testResult = testResult;
        this.oxygenLowTotal = oxygenLowTotal;
        this.oxygenTimeLow = oxygenTimeLow;
        this.oxUnusual5 = oxUnusual5;
        this.ahiJson = ahiJson;
    }

    /**
     * Prints every field, including the database-only flags, which makes it suitable for logging a
     * complete record.
     */
    @Override
    public String toString() {
        return "SleepInfo{" +
                "id=" + id +
                ", user_id=" + user_id +
                ", delete_id=" + delete_id +
                ", deviceUserId=" + deviceUserId +
                ", SleepType=" + SleepType +
                ", oxygenMax=" + oxygenMax +
                ", oxygenAverage=" + oxygenAverage +
                ", oxygenMini=" + oxygenMini +
                ", heartMax=" + heartMax +
                ", heartMini=" + heartMini +
                ", heartAverage=" + heartAverage +
                ", oxygenTimeTest=" + oxygenTimeTest +
                ", timeLong='" + timeLong + '\'' +
                ", heartJsonPath='" + heartJsonPath + '\'' +
                ", oxygeJsonPath='" + oxygeJsonPath + '\'' +
                ", oxygeJudge=" + oxygeJudge +
                ", heartJudgeHigh=" + heartJudgeHigh +
                ", heartJudgeLow=" + heartJudgeLow +
                ", odi=" + odi +
                ", AHI=" + AHI +
                ", oxUnusual1=" + oxUnusual1 +
                ", oxUnusual2=" + oxUnusual2 +
                ", oxUnusual3=" + oxUnusual3 +
                ", oxUnusual4=" + oxUnusual4 +
                ", oxUnusual5=" + oxUnusual5 +
                ", prUnusual1=" + prUnusual1 +
                ", prUnusual2=" + prUnusual2 +
                ", prUnusual3=" + prUnusual3 +
                ", sleepDeep=" + sleepDeep +
                ", sleepSober=" + sleepSober +
                ", sleepShallow=" + sleepShallow +
                ", sleepStages='" + sleepStages + '\'' +
                ", isRead='" + isRead + '\'' +
                ", isUpdate='" + isUpdate + '\'' +
                ", testResult=" + testResult +
                ", oxygenLowTotal=" + oxygenLowTotal +
                ", oxygenTimeLow=" + oxygenTimeLow +
                ", ahiJson='" + ahiJson + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object writes no file descriptors into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the Parcel layout. SleepType is written before deviceUserId, unlike the
        // field declarations, and isUpdate, delete_id, oxUnusual5 and ahiJson are appended at the
        // end, so any new field must be added at the same position here and in the Parcel
        // constructor.
        dest.writeInt(this.id);
        dest.writeInt(this.user_id);
        dest.writeInt(this.SleepType);
        dest.writeInt(this.deviceUserId);
        dest.writeInt(this.oxygenMax);
        dest.writeInt(this.oxygenAverage);
        dest.writeInt(this.oxygenMini);
        dest.writeInt(this.heartMax);
        dest.writeInt(this.heartMini);
        dest.writeInt(this.heartAverage);
        dest.writeLong(this.oxygenTimeTest);
        dest.writeString(this.timeLong);
        dest.writeString(this.heartJsonPath);
        dest.writeString(this.oxygeJsonPath);
        dest.writeInt(this.oxygeJudge);
        dest.writeInt(this.heartJudgeHigh);
        dest.writeInt(this.heartJudgeLow);
        dest.writeFloat(this.odi);
        dest.writeFloat(this.AHI);
        dest.writeInt(this.oxUnusual1);
        dest.writeInt(this.oxUnusual2);
        dest.writeInt(this.oxUnusual3);
        dest.writeInt(this.oxUnusual4);
        dest.writeInt(this.prUnusual1);
        dest.writeInt(this.prUnusual2);
        dest.writeInt(this.prUnusual3);
        dest.writeInt(this.sleepDeep);
        dest.writeInt(this.sleepSober);
        dest.writeInt(this.sleepShallow);
        dest.writeString(this.sleepStages);
        // isRead sits between sleepStages and testResult in the stream, while isUpdate comes much
        // later, so the two flags are not adjacent.
        dest.writeString(this.isRead);
        dest.writeInt(this.testResult);
        dest.writeInt(this.oxygenLowTotal);
        dest.writeInt(this.oxygenTimeLow);
        dest.writeString(this.isUpdate);
        dest.writeInt(this.delete_id);
        dest.writeInt(this.oxUnusual5);
        dest.writeString(this.ahiJson);

    }

    /**
     * Reads back in exactly the order writeToParcel wrote. A slip between two ints, for example
     * reading deviceUserId before SleepType, would silently swap their values, and a slip between
     * an int and a String would misread every value after it.
     */
    protected SleepInfo(Parcel in) {
        this.id = in.readInt();
        this.user_id = in.readInt();
        this.SleepType = in.readInt();
        this.deviceUserId = in.readInt();
        this.oxygenMax = in.readInt();
        this.oxygenAverage = in.readInt();
        this.oxygenMini = in.readInt();
        this.heartMax = in.readInt();
        this.heartMini = in.readInt();
        this.heartAverage = in.readInt();
        this.oxygenTimeTest = in.readLong();
        this.timeLong = in.readString();
        this.heartJsonPath = in.readString();
        this.oxygeJsonPath = in.readString();
        this.oxygeJudge = in.readInt();
        this.heartJudgeHigh = in.readInt();
        this.heartJudgeLow = in.readInt();
        this.odi = in.readFloat();
        this.AHI = in.readFloat();
        this.oxUnusual1 = in.readInt();
        this.oxUnusual2 = in.readInt();
        this.oxUnusual3 = in.readInt();
        this.oxUnusual4 = in.readInt();
        this.prUnusual1 = in.readInt();
        this.prUnusual2 = in.readInt();
        this.prUnusual3 = in.readInt();
        this.sleepDeep = in.readInt();
        this.sleepSober = in.readInt();
        this.sleepShallow = in.readInt();
        this.sleepStages = in.readString();
        this.isRead = in.readString();
        this.testResult = in.readInt();
        this.oxygenLowTotal = in.readInt();
        this.oxygenTimeLow = in.readInt();
        this.isUpdate = in.readString();
        this.delete_id = in.readInt();
        this.oxUnusual5 = in.readInt();
        this.ahiJson = in.readString();

    }

    /**
     * Android looks up this static CREATOR field to rebuild SleepInfo objects; createFromParcel
     * delegates to the protected Parcel constructor.
     */
    public static final Creator<SleepInfo> CREATOR = new Creator<SleepInfo>() {
        @Override
        public SleepInfo createFromParcel(Parcel source) {
            return new SleepInfo(source);
        }

        @Override
        public SleepInfo[] newArray(int size) {
            // Returns an array of the requested size with every slot null, for the framework to
            // fill.
            return new SleepInfo[size];
        }
    };
}
