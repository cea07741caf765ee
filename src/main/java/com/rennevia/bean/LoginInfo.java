/*
 * Holds a login response: first-login and phone-binding flags, a token and the user's profile.
 * toString prints every field, including the token.
 */
package com.rennevia.bean;

public class LoginInfo {
    /**
     * 是否首次登陆
     */
    public int firstLogin;
    public String token;
    public LoginUserInfo userInfo;

    /**
     * 手机绑定验证标志
     */
    public int mobileBindFlag;

    @Override
    public String toString() {
        return "LoginInfo{" +
                "firstLogin=" + firstLogin +
                ", token='" + token + '\'' +
                ", userInfo=" + userInfo +
                ", mobileBindFlag=" + mobileBindFlag +
                '}';
    }
}
