/*
 * Keeps the backend host in the private url_config preferences under one key, so the chosen
 * environment persists between launches. save maps a build type to a host, and getBaseUrl80 reads
 * it back, falling back to the formal address.
 */
package com.rennevia.aihealthysleep.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.rennevia.ApplicationContext;

public class UrlAdr {

    public static final String Build_TYPE_DEBUG = "Debug";
    public static final String BUILD_TYPE_FORMA = "Forma";
    // 自定义版本
    public static final String Build_TYPE_DEBUG1 = "Debug1";
    public static final String URL_KEY_HOST_SERVICE = "url_key_host_test_service_01";


    public static final String URL_HOST_FORMAL_SERVICE = "https://service.example";//正式地址

    public static SharedPreferences getSharePreferences() {
        return ApplicationContext.application.getSharedPreferences("url_config",
                Context.MODE_PRIVATE);
    }

    public static void save(String buildTypeDebug) {
        Log.e("", "==== 切换环境 ====");
        SharedPreferences.Editor editor = getSharePreferences().edit();
        // A type that matches no case writes nothing and leaves the stored host as it was, while a
        // null type throws NullPointerException.
        switch (buildTypeDebug) {
            case Build_TYPE_DEBUG:
                editor.putString(URL_KEY_HOST_SERVICE, "http://test-service.example");
                break;
            case BUILD_TYPE_FORMA:
                editor.putString(URL_KEY_HOST_SERVICE, URL_HOST_FORMAL_SERVICE);
                break;
            case Build_TYPE_DEBUG1:
                editor.putString(URL_KEY_HOST_SERVICE, "http://alt-service.example");
                break;
        }
        // commit writes synchronously, so the next getBaseUrl80 call sees the new host.
        editor.commit();
    }

    public static String getBaseUrl80() {


        // The host save stored, or the formal address when none is stored.
        return getSharePreferences().getString(URL_KEY_HOST_SERVICE, URL_HOST_FORMAL_SERVICE);
    }

    static {

        // Runs on class load and needs ApplicationContext.application to be set already. Because
        // the fallback is non-empty, this switches to Debug1 only when an empty string is stored.
        if (TextUtils.isEmpty(getBaseUrl80())) {
            save(Build_TYPE_DEBUG1);
        }

    }
}
