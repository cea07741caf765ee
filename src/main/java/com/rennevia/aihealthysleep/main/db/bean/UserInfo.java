package com.rennevia.aihealthysleep.main.db.bean;

/**
 * The local profile entered in UserInfoActivity and kept as JSON in preferences under "UserInfo"
 * (Gson names are the field names). Report screens show it beside a measurement; height is in cm
 * and weight in kg.
 */
public class UserInfo {
    String userName;
    String userSex;
    int userAge;
    int userHeight;
    int userWeight;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserSex() {
        return userSex;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

    public int getUserAge() {
        return userAge;
    }

    public void setUserAge(int userAge) {
        this.userAge = userAge;
    }

    public int getUserHeight() {
        return userHeight;
    }

    public void setUserHeight(int userHeight) {
        this.userHeight = userHeight;
    }

    public int getUserWeight() {
        return userWeight;
    }

    public void setUserWeight(int userWeight) {
        this.userWeight = userWeight;
    }
}
