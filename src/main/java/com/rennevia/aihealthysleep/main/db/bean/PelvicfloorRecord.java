/*
 * Stores one pelvic-floor training session for a user as an ORMLite row. The row records when the
 * session began, its count and duration as text, a strength level, plan and disease labels, a
 * treatment id and, optionally, the session's values as JSON text. Unlike the other two beans
 * here, it does not implement Parcelable.
 */
package com.rennevia.aihealthysleep.main.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class PelvicfloorRecord { //记录 疗程记录

    /**
     * Required by ORMLite to create objects when reading rows.
     */
    public PelvicfloorRecord() {
    }

    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField
    public int user_id;

    /**
     * ORMLite uses field names as column names by default, so the capitalised StartTime and
     * TreatmentNumber are also the column names, and renaming them changes the schema.
     */
    @DatabaseField
    public long StartTime;  //开始时间

    @DatabaseField
    public String TreatmentNumber; //疗程次数

    @DatabaseField
    public String timeLong; //训练时长

    @DatabaseField
    public int strength; //盆底肌力等级

    @DatabaseField
    public String plan;//治疗方案 上1 男 上2女 上3

    @DatabaseField
    public String disease; //相关疾病 尿失禁只有女性

    @DatabaseField
    public int treatmentId;

    @DatabaseField(defaultValue = "0")
    public String isRead;   //1 代表已读 0是未读

    @DatabaseField(defaultValue = "0")
    public String isUpdate;//1 代表已经上传 0未上传


    /**
     * json 录入的目的是 保留治疗时的集合 方便单独展示
     */
    @DatabaseField
    public String treatJson;



    /**
     * Leaves isRead, isUpdate and treatJson null on the Java object.
     */
    public PelvicfloorRecord(int user_id, long startTime, String treatmentNumber, String timeLong, int strength, String plan, String disease, int treatmentId) {
        this.user_id = user_id;
        StartTime = startTime;
        TreatmentNumber = treatmentNumber;
        this.timeLong = timeLong;
        this.strength = strength;
        this.plan = plan;
        this.disease = disease;
        this.treatmentId = treatmentId;
    }


    /**
     * Adds isUpdate and treatJson to the shorter form, but isRead still stays null.
     */
    public PelvicfloorRecord(int user_id, long startTime, String treatmentNumber, String timeLong, int strength, String plan, String disease, int treatmentId, String isUpdate, String treatJson) {
        this.user_id = user_id;
        StartTime = startTime;
        TreatmentNumber = treatmentNumber;
        this.timeLong = timeLong;
        this.strength = strength;
        this.plan = plan;
        this.disease = disease;
        this.treatmentId = treatmentId;
        this.isUpdate = isUpdate;
        this.treatJson = treatJson;
    }

    @Override
    public String toString() {
        // Prints every column except treatJson.
        return "PelvicfloorRecord{" +
                "id=" + id +
                ", user_id=" + user_id +
                ", StartTime=" + StartTime +
                ", TreatmentNumber='" + TreatmentNumber + '\'' +
                ", timeLong='" + timeLong + '\'' +
                ", strength=" + strength +
                ", plan='" + plan + '\'' +
                ", disease='" + disease + '\'' +
                ", treatmentId=" + treatmentId +
                ", isRead='" + isRead + '\'' +
                ", isUpdate='" + isUpdate + '\'' +
                '}';
    }
}
