/*
 * Bundles the values for an SMS login as public fields that callers set directly. openId goes
 * alongside mobile, code, uuid and type, and toString prints all five.
 */
package com.rennevia.aihealthysleep.main.db.requestInfo;

public class SmsLogin {

    public String mobile;//手机号
    public String code;//验证码
    public String uuid;//uuid
    /**
     * type is a bare int whose meaning is not checked here; it defaults to 0 when unset.
     */
    public int type;//类型
    public String openId;//第三方注册账号ID
    @Override
    public String toString() {
        return "SmsLogin{" +
                "mobile='" + mobile + '\'' +
                ", code='" + code + '\'' +
                ", uuid='" + uuid + '\'' +
                ", type=" + type +
                ", openId='" + openId + '\'' +
                '}';
    }
}
