/*
 * Describes a photo by a path and two long timestamps. It can be passed between Android components
 * in a Parcel through CREATOR. Equality and hashing look only at CreateTime.
 */
package com.rennevia.aihealthysleep.im.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class PhotoInfo  implements Parcelable {
    public String Path;
    public long CreateTime;
    public long time;

    public PhotoInfo(){

    }

    public String getPath() {
        return Path;
    }

    public void setPath(String path) {
        Path = path;
    }

    public long getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(long createTime) {
        CreateTime = createTime;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Path);
        dest.writeLong(CreateTime);
        dest.writeLong(time);
    }

    /**
     * Reads fields in the order writeToParcel wrote them: Path, then CreateTime, then time.
     * Changing one side without the other shifts values into the wrong fields.
     */
    protected PhotoInfo(Parcel in) {
        this.Path = in.readString();
        this.CreateTime = in.readLong();
        this.time = in.readLong();
    }

    /**
     * Two photos with the same CreateTime but different paths compare equal, so a set keeps just
     * one of them; hashCode uses the same single field to stay consistent.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PhotoInfo photoInfo = (PhotoInfo) o;
        return CreateTime == photoInfo.CreateTime;
    }

    @Override
    public int hashCode() {
        return Objects.hash(CreateTime);
    }

    @Override
    public String toString() {
        return "PhotoInfo{" +
                "Path='" + Path + '\'' +
                ", CreateTime=" + CreateTime +
                ", time=" + time +
                '}';
    }

    public static final Parcelable.Creator<PhotoInfo> CREATOR = new Parcelable.Creator<PhotoInfo>() {
        @Override
        public PhotoInfo createFromParcel(Parcel source) {return new PhotoInfo(source);}

        @Override
        public PhotoInfo[] newArray(int size) {return new PhotoInfo[size];}
    };
}
