/*
 * Holds a user profile with personal, body and device fields. Outside code fills it, and toString
 * prints all of it.
 */
package com.rennevia.bean;

public class LoginUserInfo {
    /**
     * userId, birth and age are boxed, so they can be null when absent. The int and float fields
     * default to 0.
     */
    public Integer userId;
    public String userName;
    public String nickName;
    public String email;
    public String realName;
    public String phonenumber;
    public int sex;
    public String avatar;
    public int height;
    public float weight;
    /**
     * bmi is stored as given and is not computed from height and weight here.
     */
    public float bmi;
    public Integer birth;
    public Integer age;
    public String disease;
    public String idCard;

    public String uuid;
    public String appVer;
    public String mobileType;
    public String sysVer;
    public String mobileModel;
    public String language;

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null one reads 'null'. Boxed numbers
        // print null without quotes.
        return "LoginUserInfo{" +
                "userId=" + userId +
                ", userName='" + userName + '\'' +
                ", nickName='" + nickName + '\'' +
                ", email='" + email + '\'' +
                ", realName='" + realName + '\'' +
                ", phonenumber='" + phonenumber + '\'' +
                ", sex=" + sex +
                ", avatar='" + avatar + '\'' +
                ", height=" + height +
                ", weight=" + weight +
                ", bmi=" + bmi +
                ", birth=" + birth +
                ", age=" + age +
                ", disease='" + disease + '\'' +
                ", idCard='" + idCard + '\'' +

                ", uuid='" + uuid + '\'' +
                ", appVer='" + appVer + '\'' +
                ", mobileType='" + mobileType + '\'' +
                ", sysVer='" + sysVer + '\'' +
                ", mobileModel='" + mobileModel + '\'' +
                ", language='" + language + '\'' +
                '}';
    }
}
