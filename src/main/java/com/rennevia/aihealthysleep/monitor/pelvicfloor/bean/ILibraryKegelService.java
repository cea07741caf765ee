/*
 * Holds a kegel library entry (id, name, total length, stage count) and its list of
 * kegelProgramList steps, and passes both levels between Android components as Parcelables. Each
 * step has its own id, library id, stage, type, length and strength. The outer class writes the
 * list with writeList, which tags each step with its class name. It reads the list back with
 * readList, using the step class's loader to resolve those names. Each class keeps one fixed field
 * order shared by writeToParcel, readFromParcel and its Parcel constructor.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ILibraryKegelService implements Parcelable {
    public String id;
    public String name;
    public int timeLong;
    public int stages;
    /**
     * The field and the nested class share the name kegelProgramList. In a type position, such as
     * the ArrayList type argument below, the name means the class; the full qualification here
     * makes that explicit.
     */
    public List<ILibraryKegelService.kegelProgramList> kegelProgramList;

    @Override
    public String toString() {
        return "ILibraryKegelService{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", timeLong=" + timeLong +
                ", stages=" + stages +
                ", kegelProgramList=" + kegelProgramList +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.timeLong);
        dest.writeInt(this.stages);
        // Unlike writeTypedList, writeList records the class name for every element, so readList
        // needs a class loader that can find kegelProgramList.
        dest.writeList(this.kegelProgramList);
    }

    public void readFromParcel(Parcel source) {
        this.id = source.readString();
        this.name = source.readString();
        this.timeLong = source.readInt();
        this.stages = source.readInt();
        // A new ArrayList is assigned before readList, which appends into the list it is given.
        // The field is therefore non-null after reading, and any entries the instance held before
        // are dropped.
        this.kegelProgramList = new ArrayList<kegelProgramList>();
        source.readList(this.kegelProgramList, ILibraryKegelService.kegelProgramList.class.getClassLoader());
    }

    public ILibraryKegelService() {
    }

    protected ILibraryKegelService(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.timeLong = in.readInt();
        this.stages = in.readInt();
        this.kegelProgramList = new ArrayList<kegelProgramList>();
        in.readList(this.kegelProgramList, ILibraryKegelService.kegelProgramList.class.getClassLoader());
    }

    public static final Parcelable.Creator<ILibraryKegelService> CREATOR = new Parcelable.Creator<ILibraryKegelService>() {
        @Override
        public ILibraryKegelService createFromParcel(Parcel source) {
            return new ILibraryKegelService(source);
        }

        @Override
        public ILibraryKegelService[] newArray(int size) {
            return new ILibraryKegelService[size];
        }
    };

    /**
     * Static nested, so it can be created without an ILibraryKegelService instance, as its CREATOR
     * does.
     */
    public static class kegelProgramList implements Parcelable {
        public int id;
        public String libraryId;
        public int stage;
        public int type;
        /**
         * A float here, while the outer timeLong is an int; writeFloat and readFloat must stay
         * paired with this field.
         */
        public float timeLong;
        public int strength;


        @Override
        public String toString() {
            return "kegelProgramList{" +
                    "id=" + id +
                    ", libraryId='" + libraryId + '\'' +
                    ", stage=" + stage +
                    ", type=" + type +
                    ", timeLong=" + timeLong +
                    ", strength=" + strength +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.libraryId);
            dest.writeInt(this.stage);
            dest.writeInt(this.type);
            dest.writeFloat(this.timeLong);
            dest.writeInt(this.strength);
        }

        /**
         * Refills an existing step in the same order as writeToParcel and the Parcel constructor.
         */
        public void readFromParcel(Parcel source) {
            this.id = source.readInt();
            this.libraryId = source.readString();
            this.stage = source.readInt();
            this.type = source.readInt();
            this.timeLong = source.readFloat();
            this.strength = source.readInt();
        }

        public kegelProgramList() {
        }

        protected kegelProgramList(Parcel in) {
            this.id = in.readInt();
            this.libraryId = in.readString();
            this.stage = in.readInt();
            this.type = in.readInt();
            this.timeLong = in.readFloat();
            this.strength = in.readInt();
        }

        /**
         * Also reached when the outer readList resolves the class name written by writeList for
         * each step.
         */
        public static final Parcelable.Creator<kegelProgramList> CREATOR = new Parcelable.Creator<kegelProgramList>() {
            @Override
            public kegelProgramList createFromParcel(Parcel source) {
                return new kegelProgramList(source);
            }

            @Override
            public kegelProgramList[] newArray(int size) {
                return new kegelProgramList[size];
            }
        };
    }
}
