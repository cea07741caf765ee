/*
 * Carries a user's profile as public fields that callers write directly. toString prints all seven
 * fields in declaration order; unset strings print as null and unset ints as 0.
 */
package com.rennevia.aihealthysleep.main.db.requestInfo;

public class PerfectUserInfo {
    public int sex;
    public String birth;
    public String nickName;//昵称
    /**
     * Weight and height are whole ints, so any fractional value must be rounded before it is
     * stored.
     */
    public int weight; //体重
    public int height;//身高
    public String disease;
    public String realName;

    @Override
    public String toString() {
        return "PerfectUserInfo{" +
                "sex=" + sex +
                ", birth='" + birth + '\'' +
                ", nickName='" + nickName + '\'' +
                ", weight=" + weight +
                ", height=" + height +
                ", disease='" + disease + '\'' +
                ", realName='" + realName + '\'' +
                '}';
    }
}
