/*
 * Keeps the signed-in user's data (token, user id, phone, pregnancy weeks and a JSON snapshot of
 * LoginUserInfo) under fixed keys through PreferencesUtils, using the global Application from
 * ApplicationContext as the context. setCurUser writes the phone and id and, on request, the
 * snapshot that getCurUser parses back. CleanCurUser resets the id to -1 and blanks the snapshot.
 * ApplicationContext.application must be assigned before any getter or setter runs.
 */
package com.rennevia;

import android.content.Context;

import com.rennevia.bean.LoginUserInfo;
import com.rennevia.help.PreferencesUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class AppInfos {
    /**
     * Created lazily by getInstance and cleared by destroy; the class has no instance fields, so
     * dropping and rebuilding it loses nothing because all values live in preferences.
     */
    private static AppInfos INSTANCE;
    public static final String TIME = "time";
    public static final String UID = "uid";
    public static final String PHONE = "phone";
    public static final String USERINFO = "userinfo";
    public static final String TOKEN = "token";

    public static AppInfos getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AppInfos();
        }
        return INSTANCE;
    }

    public static void destroy() {
        INSTANCE = null;
    }

    public String getUserPregnantWeeks() {
        return PreferencesUtils.getString(getContext(), MyAppInfo.USES_PREGNANTWEEKS);
    }

    public void setUserPregnantWeeks(String Weeks) {
        PreferencesUtils.putString(getContext(), MyAppInfo.USES_PREGNANTWEEKS, Weeks);
    }

    public void setToken(String token) {
        PreferencesUtils.putString(getContext(), TOKEN, token);
    }

    public String getToken() {
        return PreferencesUtils.getString(getContext(), TOKEN);
    }

    public int getUserId() {
        return PreferencesUtils.getInt(getContext(), UID);
    }

    /**
     * value must be non-null since its fields are read directly; with info false only the phone
     * and id change and any earlier JSON snapshot is left as it was.
     */
    public void setCurUser(LoginUserInfo value, boolean info) {
        PreferencesUtils.putString(getContext(), PHONE, value.phonenumber);
        PreferencesUtils.putInt(getContext(), UID, value.userId);
        if (info) {
            String jsonStr = new Gson().toJson(value);
            PreferencesUtils.putString(getContext(), USERINFO, jsonStr);
        }

    }

    /**
     * Returns null when no snapshot is stored or it is empty, e.g. right after CleanCurUser has
     * written "" under USERINFO.
     */
    public LoginUserInfo getCurUser() {
        String userInfo = PreferencesUtils.getString(getContext(), USERINFO);
        if (userInfo != null && userInfo.length() > 0) {
            Gson gson = new Gson();
            Type type = new TypeToken<LoginUserInfo>() {
            }.getType();
            LoginUserInfo user = gson.fromJson(userInfo, type);
            return user;
        }
        return null;
    }

    /**
     * -1 stands for "no user"; the phone, token and pregnancy weeks are left untouched.
     */
    public void CleanCurUser() {
        PreferencesUtils.putInt(getContext(), UID, -1);
        PreferencesUtils.putString(getContext(), USERINFO, "");
    }

    private static Context getContext() {
        return ApplicationContext.application;
    }
}
