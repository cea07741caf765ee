/*
 * Holds two int flags from a third-party login response, mobileBindFlag and firstLogin. Both read
 * 0 when unset, and toString prints both.
 */
package com.rennevia.aihealthysleep.main.db.requestInfo;

public class ThirdLoginRequest {
    public int mobileBindFlag;//是否绑定手机号
    public int firstLogin;

    @Override
    public String toString() {
        return "ThirdLoginRequest{" +
                "mobileBindFlag=" + mobileBindFlag +
                ", firstLogin=" + firstLogin +
                '}';
    }
}
