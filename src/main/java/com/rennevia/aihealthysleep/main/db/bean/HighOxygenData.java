/*
 * Defines a persisted measurement session record. It holds oxygen and heart maximum, minimum and
 * average values, a test timestamp, duration text, several JSON strings, a pulse file path,
 * altitude and training mode, a location as both place names and coordinates, three tip values,
 * and read, update and delete markers. ORMLite maps each annotated field to a column and assigns
 * the id on insert. Parcelable support writes and reads all 30 fields in one fixed order.
 * compareTo orders records by Altitude alone, so a list of them can be sorted by altitude.
 */
package com.rennevia.aihealthysleep.main.db.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * No table name is given, so ORMLite derives it from the class name.
 */
@DatabaseTable
public class HighOxygenData implements Parcelable, Comparable<HighOxygenData>{

    /**
     * Assigned by the database on insert; it stays 0 until the object is saved.
     */
    @DatabaseField(generatedId = true)
    public int id;

    /**
     * A string flag with a database default of "0"; no constructor sets it, so objects built in
     * code hold null here until it is assigned.
     */
    @DatabaseField(defaultValue = "0")
    public String isRead;

    @DatabaseField
    public int user_id;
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
    @DatabaseField
    public long oxygenTimeTest;
    @DatabaseField
    public String timeLong;
    @DatabaseField
    public String heartJson;
    @DatabaseField
    public String oxygeJson;
    @DatabaseField
    public String piJson;
    @DatabaseField
    public String pulsePath;
    @DatabaseField
    public int Altitude;
    @DatabaseField
    public int trainingMode;
    @DatabaseField
    public String heartJsonNeed;
    @DatabaseField
    public String oxygeJsonNeed;
    @DatabaseField
    public String country;
    @DatabaseField
    public String province;
    @DatabaseField
    public String city;
    @DatabaseField
    public String district;
    @DatabaseField
    public double longitude;
    @DatabaseField
    public double latitude;
    @DatabaseField(defaultValue = "0")
    public String isUpdate;
    /**
     * No constructor sets delete_id or isUpdate; they get values only from the database, a Parcel
     * or direct assignment.
     */
    @DatabaseField
    public int delete_id;

    /**
     * These three tip fields are set only by the longer constructor; the shorter one leaves them
     * at 0.
     */
    @DatabaseField
    public int spo2Tips;
    @DatabaseField
    public int prTipsBig;
    @DatabaseField
    public int prTipsSmall;


    /**
     * ORMLite needs this no-argument constructor to build objects from query rows.
     */
    public HighOxygenData() {
    }

    /**
     * Parameter order differs from field order in two places: heartAverage comes before heartMini,
     * and oxygeJsonNeed comes before heartJsonNeed. Each value is assigned by name, so a caller
     * passing arguments in field order would swap those values.
     */
    public HighOxygenData(int user_id, int oxygenMax, int oxygenAverage, int oxygenMini, int heartMax, int heartAverage, int heartMini, long oxygenTimeTest, String timeLong, String heartJson, String oxygeJson, String piJson, String pulsePath, int altitude, int trainingMode, String oxygeJsonNeed, String heartJsonNeed, String country, String province, String city, String district, double longitude, double latitude) {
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
        this.Altitude = altitude;
        this.trainingMode = trainingMode;
        this.heartJsonNeed = heartJsonNeed;
        this.oxygeJsonNeed = oxygeJsonNeed;
        this.country = country;
        this.province = province;
        this.city = city;
        this.district = district;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    /**
     * Same as the constructor above, with the same parameter order, plus three trailing tip
     * values.
     */
    public HighOxygenData(int user_id, int oxygenMax, int oxygenAverage, int oxygenMini, int heartMax, int heartAverage, int heartMini, long oxygenTimeTest, String timeLong, String heartJson, String oxygeJson, String piJson, String pulsePath, int altitude, int trainingMode, String oxygeJsonNeed, String heartJsonNeed, String country, String province, String city, String district, double longitude, double latitude, int spo2Tips, int prTipsBig, int prTipsSmall) {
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
        this.Altitude = altitude;
        this.trainingMode = trainingMode;
        this.heartJsonNeed = heartJsonNeed;
        this.oxygeJsonNeed = oxygeJsonNeed;
        this.country = country;
        this.province = province;
        this.city = city;
        this.district = district;
        this.longitude = longitude;
        this.latitude = latitude;
        this.spo2Tips = spo2Tips;
        this.prTipsBig = prTipsBig;
        this.prTipsSmall = prTipsSmall;
    }

    @Override
    public String toString() {
        // Omits isUpdate, delete_id and the three tip fields, so log output built from this string
        // does not show them.
        return "HighOxygenData{" +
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
                ", Altitude=" + Altitude +
                ", trainingMode=" + trainingMode +
                ", heartJsonNeed='" + heartJsonNeed + '\'' +
                ", oxygeJsonNeed='" + oxygeJsonNeed + '\'' +
                ", country='" + country + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", district='" + district + '\'' +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the parcel layout. The Parcel constructor reads the same 30 values in
        // the same order, and each write type (int, long, double or String) must match its read;
        // changing only one side corrupts every later field.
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
        dest.writeInt(this.Altitude);
        dest.writeInt(this.trainingMode);
        dest.writeString(this.heartJsonNeed);
        dest.writeString(this.oxygeJsonNeed);
        dest.writeString(this.country);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.district);
        dest.writeDouble(this.longitude);
        dest.writeDouble(this.latitude);
        dest.writeString(this.isUpdate);
        dest.writeInt(this.delete_id);
        dest.writeInt(this.spo2Tips);
        dest.writeInt(this.prTipsBig);
        dest.writeInt(this.prTipsSmall);

    }

    protected HighOxygenData(Parcel in) {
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
        this.Altitude = in.readInt();
        this.trainingMode = in.readInt();
        this.heartJsonNeed = in.readString();
        this.oxygeJsonNeed = in.readString();
        this.country = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.district = in.readString();
        this.longitude = in.readDouble();
        this.latitude = in.readDouble();
        this.isUpdate = in.readString();
        this.delete_id = in.readInt();
        this.spo2Tips = in.readInt();
        this.prTipsBig = in.readInt();
        this.prTipsSmall = in.readInt();
    }

    /**
     * Android looks up this public static field by name to rebuild objects from a Parcel; newArray
     * only allocates an empty array.
     */
    public static final Creator<HighOxygenData> CREATOR = new Creator<HighOxygenData>() {
        @Override
        public HighOxygenData createFromParcel(Parcel source) {
            return new HighOxygenData(source);
        }

        @Override
        public HighOxygenData[] newArray(int size) {
            return new HighOxygenData[size];
        }
    };

    /**
     * Compares only Altitude, so records at the same altitude return 0 whatever their other fields
     * hold. For example, Altitude 120 against 80 gives 1 and 80 against 120 gives -1, which puts
     * lower altitudes first in an ascending sort. Collections.sort is stable, so records with
     * equal altitudes keep their prior order. A null argument throws NullPointerException when
     * obj.Altitude is read.
     */
    @Override
    public int compareTo(HighOxygenData obj) {

        if (this.Altitude > obj.Altitude) {
            return 1;
        } else if (this.Altitude < obj.Altitude) {
            return -1;
        }
        return 0;
    }
}
