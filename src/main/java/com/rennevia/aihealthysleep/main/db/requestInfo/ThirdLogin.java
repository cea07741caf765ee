/*
 * Holds a third-party login's type and openId and implements Parcelable so it can be passed
 * through an Android Parcel. writeToParcel writes the int and then the String, and the protected
 * Parcel constructor reads them back in that same order through CREATOR.
 */
package com.rennevia.aihealthysleep.main.db.requestInfo;

import android.os.Parcel;
import android.os.Parcelable;

public class ThirdLogin implements Parcelable {
    private int type;
    private String openId;

    public ThirdLogin() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    @Override
    public String toString() {
        return "ThirdLogin{" +
                "type=" + type +
                ", openId='" + openId + '\'' +
                '}';
    }


    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order here is a rule: it must match the read order in the Parcel constructor,
        // or type and openId are restored from the wrong slots.
        parcel.writeInt(type);
        parcel.writeString(openId);
    }

    // 从Parcel中读取属性赋值给自己
    protected ThirdLogin(Parcel in) {
        type = in.readInt();
        openId = in.readString();
    }

    /**
     * Android looks up this field by the exact name CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<ThirdLogin> CREATOR = new Creator<ThirdLogin>() {
        @Override
        public ThirdLogin createFromParcel(Parcel in) {// 获取传出的参数， 进行赋值
            return new ThirdLogin(in);
        }

        @Override
        public ThirdLogin[] newArray(int size) {
            // newArray returns an array of the requested size whose slots are all null.
            return new ThirdLogin[size];
        }

    };


}
