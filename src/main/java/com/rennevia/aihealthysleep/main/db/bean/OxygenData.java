/*
 * Holds one blood-oxygen and pulse measurement for a user as an ORMLite row that can also be
 * passed between Android components as a Parcelable. Summary numbers, the measured duration and
 * the tip levels sit in int and long columns. The full sample series are kept as JSON text, and
 * the pulse waveform is kept only as a path. The read, exception and upload flags are strings, not
 * ints. writeToParcel and the Parcel constructor must handle the same 22 fields in the same order,
 * and CREATOR rebuilds an instance through that constructor.
 */
package com.rennevia.aihealthysleep.main.db.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * With no tableName given, ORMLite derives the table name from the class name, so renaming the
 * class changes the table it maps to.
 */
@DatabaseTable
public class OxygenData implements Parcelable {

    /**
     * ORMLite assigns this on insert, so objects built with the public constructors hold 0 until
     * their row is created. It also travels through the Parcel, so a rebuilt copy still points at
     * the same row.
     */
    @DatabaseField(generatedId = true)
    public int id;


    /**
     * The defaultValue is only the column's schema default. Neither public constructor sets this
     * field, so a fresh object holds null here, and callers must compare it as a string.
     */
    @DatabaseField(defaultValue = "0")
    public String isRead;//1 代表已读 0是未读

    @DatabaseField
    public int user_id;

    @DatabaseField
    public int oxygenMax; //血氧最大值

    @DatabaseField
    public int oxygenAverage; //血氧平均值

    @DatabaseField
    public int oxygenMini;//血氧最小值

    @DatabaseField
    public int heartMax;

    @DatabaseField
    public int heartMini;

    @DatabaseField
    public int heartAverage;


    @DatabaseField
    public long oxygenTimeTest; //测量时间长度  单位毫秒 除以1000是秒

    /**
     * Kept as text, and nothing in this class parses it, so its format is whatever the code that
     * writes it chose.
     */
    @DatabaseField
    public String timeLong; //测量开始时间

    /**
     * The three series are stored as serialized JSON strings, not child rows. This class never
     * decodes them, so readers must parse them themselves.
     */
    @DatabaseField
    public String heartJson;//心率值集合 // Heart rate value set

    @DatabaseField
    public String oxygeJson;//血氧值集合// Blood oxygen value set

    @DatabaseField
    public String piJson; //PI指数集合
    // PI index collection
    @DatabaseField
    public String pulsePath; //脉搏波形数据路径

    /**
     * Both public constructors set role explicitly, so the schema default of 4 matters only for
     * rows stored without this column.
     */
    @DatabaseField(defaultValue = "4")
    public int role; //角色  0 个人  1父亲  2母亲 4子女 5老人

    @DatabaseField(defaultValue = "0")
    public String isException;     //是否异常 0 是异常 1是减测

    /**
     * No constructor except the Parcel one sets this, so it starts as null on new objects and must
     * be assigned before code relies on it.
     */
    @DatabaseField(defaultValue = "0")
    public String isUpdate;  //表示是否上传 1 已上传  0待上传

    @DatabaseField
    public int delete_id;//是删除还是被删除


    /**
     * Only the 18-argument constructor fills the three tip levels. The 15-argument one leaves them
     * at 0.
     */
    @DatabaseField
    public int spo2Tips; //血氧提示级别

    @DatabaseField
    public int prTipsBig; //脉率大提示级别

    @DatabaseField
    public int prTipsSmall; //脉率小提示级别

    /**
     * ORMLite needs a no-argument constructor to build objects when it reads rows back, so
     * removing this breaks queries.
     */
    public OxygenData() {
    }

    /**
     * The argument order is max, average, then min for both oxygen and heart rate, while heart
     * fields are declared max, min, average. Callers must pass heartAverage before heartMini or
     * the two values swap.
     */
    public OxygenData(int user_id, int oxygenMax, int oxygenAverage, int oxygenMini, int heartMax, int heartAverage, int heartMini, long oxygenTimeTest, String timeLong, String heartJson, String oxygeJson, String piJson, String pulsePath, int role, String isException, int spo2Tips, int prTipsBig, int prTipsSmall) {
        this.user_id = user_id;
        this.oxygenMax = oxygenMax;
        this.oxygenAverage = oxygenAverage;
        this.oxygenMini = oxygenMini;
        this.heartMax = heartMax;
        this.heartMini = heartMini;
        this.heartAverage = heartAverage;

        this.oxygenTimeTest = oxygenTimeTest;
        this.timeLong = timeLong;
        this.heartJson = heartJson;
        this.oxygeJson = oxygeJson;
        this.piJson = piJson;
        this.pulsePath = pulsePath;
        this.role = role;
        this.isException = isException;
        this.spo2Tips = spo2Tips;
        this.prTipsBig = prTipsBig;
        this.prTipsSmall = prTipsSmall;
    }

    /**
     * Same as the longer constructor but without the tip levels. id, isRead, isUpdate and
     * delete_id stay unset here as well.
     */
    public OxygenData(int user_id, int oxygenMax, int oxygenAverage, int oxygenMini, int heartMax, int heartAverage, int heartMini, long oxygenTimeTest, String timeLong, String heartJson, String oxygeJson, String piJson, String pulsePath, int role, String isException) {
        this.user_id = user_id;
        this.oxygenMax = oxygenMax;
        this.oxygenAverage = oxygenAverage;
        this.oxygenMini = oxygenMini;
        this.heartMax = heartMax;
        this.heartMini = heartMini;
        this.heartAverage = heartAverage;
        this.oxygenTimeTest = oxygenTimeTest;
        this.timeLong = timeLong;
        this.heartJson = heartJson;
        this.oxygeJson = oxygeJson;
        this.piJson = piJson;
        this.pulsePath = pulsePath;
        this.role = role;
        this.isException = isException;

    }

    @Override
    public String toString() {
        // Lists all 22 fields. String values are wrapped in single quotes, so a null field prints
        // as 'null'.
        return "OxygenData{" +
                "id=" + id +
                ", isRead='" + isRead + '\'' +
                ", user_id=" + user_id +
                ", oxygenMax=" + oxygenMax +
                ", oxygenAverage=" + oxygenAverage +
                ", oxygenMini=" + oxygenMini +
                ", heartMax=" + heartMax +
                ", heartMini=" + heartMini +
                ", heartAverage=" + heartAverage +
                ", oxygenTimeTest=" + oxygenTimeTest +
                ", timeLong='" + timeLong + '\'' +
                ", heartJson='" + heartJson + '\'' +
                ", oxygeJson='" + oxygeJson + '\'' +
                ", piJson='" + piJson + '\'' +
                ", pulsePath='" + pulsePath + '\'' +
                ", role=" + role +
                ", isException='" + isException + '\'' +
                ", spo2Tips=" + spo2Tips +
                ", prTipsBig=" + prTipsBig +
                ", prTipsSmall=" + prTipsSmall +
                ", isUpdate='" + isUpdate + '\'' +
                ", delete_id=" + delete_id +
                '}';
    }

    /**
     * The write order is the wire format: the Parcel constructor reads back strictly in this
     * sequence. A field added here must be read at the same position there, or every later value
     * shifts and is read with the wrong type. The flags argument is ignored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.isRead);
        dest.writeInt(this.user_id);
        dest.writeInt(this.oxygenMax);
        dest.writeInt(this.oxygenAverage);
        dest.writeInt(this.oxygenMini);
        dest.writeInt(this.heartMax);
        dest.writeInt(this.heartMini);
        dest.writeInt(this.heartAverage);
        dest.writeLong(this.oxygenTimeTest);
        dest.writeString(this.timeLong);
        dest.writeString(this.heartJson);
        dest.writeString(this.oxygeJson);
        dest.writeString(this.piJson);
        dest.writeString(this.pulsePath);
        dest.writeInt(this.role);
        dest.writeString(this.isException);
        dest.writeString(this.isUpdate);
        dest.writeInt(this.delete_id);
        dest.writeInt(this.spo2Tips);
        dest.writeInt(this.prTipsBig);
        dest.writeInt(this.prTipsSmall);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Reached through CREATOR and mirrors writeToParcel step by step. Strings written as null come
     * back as null.
     */
    protected OxygenData(Parcel in) {
        this.id = in.readInt();
        this.isRead = in.readString();
        this.user_id = in.readInt();
        this.oxygenMax = in.readInt();
        this.oxygenAverage = in.readInt();
        this.oxygenMini = in.readInt();
        this.heartMax = in.readInt();
        this.heartMini = in.readInt();
        this.heartAverage = in.readInt();
        this.oxygenTimeTest = in.readLong();
        this.timeLong = in.readString();
        this.heartJson = in.readString();
        this.oxygeJson = in.readString();
        this.piJson = in.readString();
        this.pulsePath = in.readString();
        this.role = in.readInt();
        this.isException = in.readString();
        this.isUpdate = in.readString();
        this.delete_id = in.readInt();
        this.spo2Tips = in.readInt();
        this.prTipsBig = in.readInt();
        this.prTipsSmall = in.readInt();
    }

    /**
     * Public constant; nothing in this class reads it, so its use lies with callers.
     */
    public static final String INTENT_KEY = "oxygenData";
    /**
     * Android looks up this static field by name to unmarshal instances, so it must stay public,
     * static and named CREATOR.
     */
    public static final Parcelable.Creator<OxygenData> CREATOR = new Parcelable.Creator<OxygenData>() {
        @Override
        public OxygenData createFromParcel(Parcel source) {
            return new OxygenData(source);
        }

        @Override
        public OxygenData[] newArray(int size) {
            // Returns an array of nulls that the framework fills.
            return new OxygenData[size];
        }
    };
}
