/*
 * Bundles a list of service content items, one customer message and a list of consult messages
 * into a Parcelable so they can pass between Android components. ServiceInfo, CustomerMsg and the
 * nested UserTreatment each write their fields to a Parcel in a fixed order. Each reads them back
 * in that same order, either in its Parcel constructor (which its CREATOR calls) or in
 * readFromParcel on an existing object. ServiceContent is only Serializable, so its items travel
 * inside the parcel through Java serialization. A field added to any of these classes must go in
 * at the same position in its write, its constructor and its readFromParcel.
 */
package com.rennevia.aihealthysleep.aisleep.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 客服信息和智能问诊列表
 */

public class ServiceInfo implements Parcelable {
    public List<ServiceContent> serviceContent;

    /**
     * Because this is Serializable rather than Parcelable, writeList stores each item with Java
     * serialization, and reading the parcel yields new objects rather than the originals.
     */
    public static class ServiceContent implements Serializable {
        public int id;
        public String contentUrl;
        public String img;
        public String title;
        public String contentType;
        public String keywords;

        @Override
        public String toString() {
            return "ServiceContentDTO{" +
                    "id=" + id +
                    ", contentUrl='" + contentUrl + '\'' +
                    ", img='" + img + '\'' +
                    ", title='" + title + '\'' +
                    ", contentType='" + contentType + '\'' +
                    ", keywords='" + keywords + '\'' +
                    '}';
        }
    }

    /**
     * One message written as a nested Parcelable; consultMsg below holds a list of the same type.
     */
    public CustomerMsg customerMsg;
    
    public List<CustomerMsg> consultMsg;

    /**
     * One message in a customer service session. It is Parcelable so it can be nested in
     * ServiceInfo or passed on its own, and it nests its own UserTreatment through
     * writeParcelable.
     */
    public static class CustomerMsg implements Parcelable {
        public int sessionId;
        public int serviceId;
        public String msgType;
        public String content;
        public int msgId;
        public int customerFlag;
        public String replyTime;
        public int msgUser;
        public String msgUserName;
        public int unreadCount;
        public UserTreatment userTreatment;

        /**
         * Treatment link attached to a message; its thirteen fields match MyDoctorInfo except that
         * treatmentTime is missing.
         */
        public static class UserTreatment implements Parcelable{
            public int id;
            public int userId;
            public String orgId;
            public int deptId;
            public int doctorId;
            public int treatmentFlag;
            public int treatmentType;
            public int lastFlag;
            public String orgName;
            public String deptName;
            public String doctorName;
            public String treatmentTypeName;
            public String doctorPostName;

            @Override
            public String toString() {
                return "UserTreatmentDTO{" +
                        "id=" + id +
                        ", userId=" + userId +
                        ", orgId='" + orgId + '\'' +
                        ", deptId=" + deptId +
                        ", doctorId=" + doctorId +
                        ", treatmentFlag=" + treatmentFlag +
                        ", treatmentType=" + treatmentType +
                        ", lastFlag=" + lastFlag +
                        ", orgName='" + orgName + '\'' +
                        ", deptName='" + deptName + '\'' +
                        ", doctorName='" + doctorName + '\'' +
                        ", treatmentTypeName='" + treatmentTypeName + '\'' +
                        ", doctorPostName='" + doctorPostName + '\'' +
                        '}';
            }

            /**
             * Returns zero because no field holds a file descriptor.
             */
            @Override
            public int describeContents() {
                return 0;
            }


            /**
             * Writes the fields in declaration order, and the constructor and readFromParcel must
             * read them back in exactly this sequence. A Parcel stores no field names, so a shift
             * of one step would misread an int or put orgId's text into a different field.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.id);
                dest.writeInt(this.userId);
                dest.writeString(this.orgId);
                dest.writeInt(this.deptId);
                dest.writeInt(this.doctorId);
                dest.writeInt(this.treatmentFlag);
                dest.writeInt(this.treatmentType);
                dest.writeInt(this.lastFlag);
                dest.writeString(this.orgName);
                dest.writeString(this.deptName);
                dest.writeString(this.doctorName);
                dest.writeString(this.treatmentTypeName);
                dest.writeString(this.doctorPostName);
            }

            /**
             * Refills an existing object with the same reads as the Parcel constructor, so the two
             * must change together.
             */
            public void readFromParcel(Parcel source) {
                this.id = source.readInt();
                this.userId = source.readInt();
                this.orgId = source.readString();
                this.deptId = source.readInt();
                this.doctorId = source.readInt();
                this.treatmentFlag = source.readInt();
                this.treatmentType = source.readInt();
                this.lastFlag = source.readInt();
                this.orgName = source.readString();
                this.deptName = source.readString();
                this.doctorName = source.readString();
                this.treatmentTypeName = source.readString();
                this.doctorPostName = source.readString();
            }

            /**
             * Builds an object in code; every field keeps its default of 0 or null.
             */
            public UserTreatment() {
            }

            /**
             * Called by CREATOR.createFromParcel, and reads the fields in the order writeToParcel
             * wrote them.
             */
            protected UserTreatment(Parcel in) {
                this.id = in.readInt();
                this.userId = in.readInt();
                this.orgId = in.readString();
                this.deptId = in.readInt();
                this.doctorId = in.readInt();
                this.treatmentFlag = in.readInt();
                this.treatmentType = in.readInt();
                this.lastFlag = in.readInt();
                this.orgName = in.readString();
                this.deptName = in.readString();
                this.doctorName = in.readString();
                this.treatmentTypeName = in.readString();
                this.doctorPostName = in.readString();
            }

            /**
             * The Parcel framework finds this static field by its name CREATOR to rebuild
             * UserTreatment objects, including when CustomerMsg reads userTreatment with
             * readParcelable.
             */
            public static final Creator<UserTreatment> CREATOR = new Creator<UserTreatment>() {
                @Override
                public UserTreatment createFromParcel(Parcel source) {
                    return new UserTreatment(source);
                }

                @Override
                public UserTreatment[] newArray(int size) {
                    return new UserTreatment[size];
                }
            };
        }


        @Override
        public String toString() {
            return "CustomerMsg{" +
                    "sessionId=" + sessionId +
                    ", serviceId=" + serviceId +
                    ", msgType='" + msgType + '\'' +
                    ", content='" + content + '\'' +
                    ", msgId=" + msgId +
                    ", customerFlag=" + customerFlag +
                    ", replyTime='" + replyTime + '\'' +
                    ", msgUser=" + msgUser +
                    ", msgUserName='" + msgUserName + '\'' +
                    ", unreadCount=" + unreadCount +
                    ", userTreatment=" + userTreatment +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }


        /**
         * The order is sessionId, serviceId, msgType, content, msgId, customerFlag, replyTime,
         * msgUser, msgUserName, unreadCount and then userTreatment. writeParcelable also stores
         * the class name so the reader can locate UserTreatment's CREATOR.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.sessionId);
            dest.writeInt(this.serviceId);
            dest.writeString(this.msgType);
            dest.writeString(this.content);
            dest.writeInt(this.msgId);
            dest.writeInt(this.customerFlag);
            dest.writeString(this.replyTime);
            dest.writeInt(this.msgUser);
            dest.writeString(this.msgUserName);
            dest.writeInt(this.unreadCount);
            dest.writeParcelable(this.userTreatment, flags);
        }

        /**
         * Performs the same reads as the Parcel constructor. The class loader passed to
         * readParcelable resolves the UserTreatment class name written above.
         */
        public void readFromParcel(Parcel source) {
            this.sessionId = source.readInt();
            this.serviceId = source.readInt();
            this.msgType = source.readString();
            this.content = source.readString();
            this.msgId = source.readInt();
            this.customerFlag = source.readInt();
            this.replyTime = source.readString();
            this.msgUser = source.readInt();
            this.msgUserName = source.readString();
            this.unreadCount = source.readInt();
            this.userTreatment = source.readParcelable(UserTreatment.class.getClassLoader());
        }

        public CustomerMsg() {
        }

        /**
         * Used by CREATOR, and must mirror writeToParcel field for field.
         */
        protected CustomerMsg(Parcel in) {
            this.sessionId = in.readInt();
            this.serviceId = in.readInt();
            this.msgType = in.readString();
            this.content = in.readString();
            this.msgId = in.readInt();
            this.customerFlag = in.readInt();
            this.replyTime = in.readString();
            this.msgUser = in.readInt();
            this.msgUserName = in.readString();
            this.unreadCount = in.readInt();
            this.userTreatment = in.readParcelable(UserTreatment.class.getClassLoader());
        }

        /**
         * Used when a CustomerMsg is read with readParcelable, as for customerMsg, and for each
         * consultMsg item that readList meets.
         */
        public static final Creator<CustomerMsg> CREATOR = new Creator<CustomerMsg>() {
            @Override
            public CustomerMsg createFromParcel(Parcel source) {
                return new CustomerMsg(source);
            }

            @Override
            public CustomerMsg[] newArray(int size) {
                return new CustomerMsg[size];
            }
        };
    }

    @Override
    public String toString() {
        return "ServiceInfo{" +
                "serviceContent=" + serviceContent +
                ", customerMsg=" + customerMsg +
                ", consultMsg=" + consultMsg +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * serviceContent goes first as a list of Serializable items, then customerMsg as a Parcelable,
     * then consultMsg as a list. writeList tags each item with its kind, which lets the two lists
     * carry different element types.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.serviceContent);
        dest.writeParcelable(this.customerMsg, flags);
        dest.writeList(this.consultMsg);
    }

    /**
     * Creates fresh lists before readList fills them, so whatever the object held before is
     * discarded. The class loaders passed in are used to resolve the classes named in the parcel.
     */
    public void readFromParcel(Parcel source) {
        this.serviceContent = new ArrayList<ServiceContent>();
        source.readList(this.serviceContent, ServiceContent.class.getClassLoader());
        this.customerMsg = source.readParcelable(CustomerMsg.class.getClassLoader());
        this.consultMsg = new ArrayList<CustomerMsg>();
        source.readList(this.consultMsg, CustomerMsg.class.getClassLoader());
    }

    public ServiceInfo() {
    }

    /**
     * Makes the same reads as readFromParcel, run by CREATOR.createFromParcel to build a new
     * object.
     */
    protected ServiceInfo(Parcel in) {
        this.serviceContent = new ArrayList<ServiceContent>();
        in.readList(this.serviceContent, ServiceContent.class.getClassLoader());
        this.customerMsg = in.readParcelable(CustomerMsg.class.getClassLoader());
        this.consultMsg = new ArrayList<CustomerMsg>();
        in.readList(this.consultMsg, CustomerMsg.class.getClassLoader());
    }

    /**
     * Static CREATOR through which Intent and Bundle extras and readParcelable rebuild a
     * ServiceInfo from a Parcel.
     */
    public static final Parcelable.Creator<ServiceInfo> CREATOR = new Parcelable.Creator<ServiceInfo>() {
        @Override
        public ServiceInfo createFromParcel(Parcel source) {
            return new ServiceInfo(source);
        }

        @Override
        public ServiceInfo[] newArray(int size) {
            return new ServiceInfo[size];
        }
    };
}
