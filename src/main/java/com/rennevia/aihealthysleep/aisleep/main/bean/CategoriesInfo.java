package com.rennevia.aihealthysleep.aisleep.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One discover category: id is passed as the content list's category, name is the tab title.
 * Parcelable because each category page gets it in its arguments.
 */
public class CategoriesInfo implements Parcelable {

    public int id;
    public String name;

    public CategoriesInfo() {
    }

    protected CategoriesInfo(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CategoriesInfo> CREATOR = new Creator<CategoriesInfo>() {
        @Override
        public CategoriesInfo createFromParcel(Parcel in) {
            return new CategoriesInfo(in);
        }

        @Override
        public CategoriesInfo[] newArray(int size) {
            return new CategoriesInfo[size];
        }
    };

    @Override
    public String toString() {
        return "CategoriesInfo{" +
                "id=" + id +
                ", name='" + name + '\'' +
                '}';
    }
}
