/*
 * Defines a persisted session record whose comments describe fetal heart rate. It holds the
 * maximum, average and minimum rate, paths to toco, heart rate and wav files, the start time, a
 * movement count with a string of movement timestamps, duration text, and read and exception
 * flags. ORMLite maps each annotated field to a column and assigns the id on insert. As a
 * Parcelable, writeToParcel and the Parcel constructor must keep one shared field order so CREATOR
 * can rebuild objects.
 */
package com.rennevia.aihealthysleep.main.db.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class FhrData implements Parcelable {

    /**
     * The database assigns this on insert; an object built by either constructor keeps 0 until it
     * is saved.
     */
    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField
    public int user_id;

    //胎心率最大值
    @DatabaseField
    public int fhrMax;
    //胎心率平均值
    @DatabaseField
    public int fhrAverage;
    //胎心率最小值
    @DatabaseField
    public int fhrMini;

    /**
     * Only the path strings are stored; the files themselves are neither read nor written by this
     * class.
     */
    @DatabaseField
    public String tocoFilePath;

    @DatabaseField
    public String FhrFilePath;

    @DatabaseField
    public String wavFilepath;

    //开始时间
    @DatabaseField
    public long StartTime;
    //总共胎动
    @DatabaseField
    public int fetal_move_count;
    //每个胎动时间戳
    @DatabaseField
    public String fetal_move_time;
    //时长
    @DatabaseField
    public  String timeLong;
    //未读状态
    @DatabaseField(defaultValue = "0")
    public String isRead;
    /**
     * Defaults to "0" in the database; the shorter constructor leaves the Java field null, while
     * the longer one sets it from its last argument.
     */
    @DatabaseField(defaultValue = "0")
    public String isException;


    @Override
    public String toString() {
        return "FhrData{" +
                "id=" + id +
                ", user_id=" + user_id +
                ", fhrMax=" + fhrMax +
                ", fhrAverage=" + fhrAverage +
                ", fhrMini=" + fhrMini +
                ", tocoFilePath='" + tocoFilePath + '\'' +
                ", FhrFilePath='" + FhrFilePath + '\'' +
                ", wavFilepath='" + wavFilepath + '\'' +
                ", StartTime=" + StartTime +
                ", fetal_move_count=" + fetal_move_count +
                ", fetal_move_time='" + fetal_move_time + '\'' +
                ", timeLong='" + timeLong + '\'' +
                ", isRead='" + isRead + '\'' +
                ", isException='" + isException + '\'' +
                '}';
    }

    /**
     * ORMLite needs this no-argument constructor to build objects from query rows.
     */
    public FhrData() {
    }

    /**
     * The fhrFilePath and startTime parameters are assigned to the capitalised fields FhrFilePath
     * and StartTime; id, isRead and isException are not set.
     */
    public FhrData(int user_id, int fhrMax, int fhrAverage, int fhrMini, String tocoFilePath, String fhrFilePath, String wavFilepath, long startTime, int fetal_move_count, String fetal_move_time, String timeLong) {
        this.user_id = user_id;
        this.fhrMax = fhrMax;
        this.fhrAverage = fhrAverage;
        this.fhrMini = fhrMini;
        this.tocoFilePath = tocoFilePath;
        FhrFilePath = fhrFilePath;
        this.wavFilepath = wavFilepath;
        StartTime = startTime;
        this.fetal_move_count = fetal_move_count;
        this.fetal_move_time = fetal_move_time;
        this.timeLong = timeLong;
    }

    /**
     * Same as the constructor above but also sets isException; isRead still stays null.
     */
    public FhrData(int user_id, int fhrMax, int fhrAverage, int fhrMini, String tocoFilePath, String fhrFilePath, String wavFilepath, long startTime, int fetal_move_count, String fetal_move_time, String timeLong, String isException) {
        this.user_id = user_id;
        this.fhrMax = fhrMax;
        this.fhrAverage = fhrAverage;
        this.fhrMini = fhrMini;
        this.tocoFilePath = tocoFilePath;
        FhrFilePath = fhrFilePath;
        this.wavFilepath = wavFilepath;
        StartTime = startTime;
        this.fetal_move_count = fetal_move_count;
        this.fetal_move_time = fetal_move_time;
        this.timeLong = timeLong;
        this.isException = isException;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor field by field. The long StartTime sits
        // between the path strings and the movement count, so reading it back as an int would
        // misalign everything after it.
        dest.writeInt(this.id);
        dest.writeInt(this.user_id);
        dest.writeInt(this.fhrMax);
        dest.writeInt(this.fhrAverage);
        dest.writeInt(this.fhrMini);
        dest.writeString(this.tocoFilePath);
        dest.writeString(this.FhrFilePath);
        dest.writeString(this.wavFilepath);
        dest.writeLong(this.StartTime);
        dest.writeInt(this.fetal_move_count);
        dest.writeString(this.fetal_move_time);
        dest.writeString(this.timeLong);
        dest.writeString(this.isRead);
        dest.writeString(this.isException);
    }

    protected FhrData(Parcel in) {
        this.id = in.readInt();
        this.user_id = in.readInt();
        this.fhrMax = in.readInt();
        this.fhrAverage = in.readInt();
        this.fhrMini = in.readInt();
        this.tocoFilePath = in.readString();
        this.FhrFilePath = in.readString();
        this.wavFilepath = in.readString();
        this.StartTime = in.readLong();
        this.fetal_move_count = in.readInt();
        this.fetal_move_time = in.readString();
        this.timeLong = in.readString();
        this.isRead = in.readString();
        this.isException = in.readString();
    }

    /**
     * Android finds this public static field by name when unparceling; newArray only allocates an
     * empty array of the given size.
     */
    public static final Parcelable.Creator<FhrData> CREATOR = new Parcelable.Creator<FhrData>() {
        @Override
        public FhrData createFromParcel(Parcel source) {
            return new FhrData(source);
        }

        @Override
        public FhrData[] newArray(int size) {
            return new FhrData[size];
        }
    };
}
