/*
 * Builds the header map attached to server requests. Each call re-reads the installed version name
 * from the package manager and removes "V" from it. It then fills fixed keys with the platform,
 * device model and OS release, a device identifier, the request time, the login token, the app
 * language and a project code. versionName is a static field shared across calls.
 */
package com.rennevia.help;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.ArrayMap;

import com.rennevia.AppInfos;
import com.rennevia.ApplicationContext;
import com.rennevia.utils.timeutils.TimeHelp;
import com.hjq.language.MultiLanguages;

public class RequestHeader {
    static String versionName;

    /**
     * @return 头部信息
     */
    public static ArrayMap<String, String> getHeaders() {
        String packageName = ApplicationContext.application.getPackageName();
        try {
            PackageManager packageManager = ApplicationContext.application.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(packageName, 0);
            // If the lookup throws, versionName keeps whatever an earlier call stored.
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Removes every uppercase "V", e.g. "V1.2.3" becomes "1.2.3".
        versionName = versionName.replace("V", "");
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("appsrc", "android");//发起请求的平台
        headers.put("appsrctype", Build.MODEL + "|" + "android_" + Build.VERSION.RELEASE);//发起请求平台的系统信息
        headers.put("app_id", getUniqueId(ApplicationContext.application));//唯一硬件识别码
        headers.put("req_time", TimeHelp.getTimeString());//请求时间
        headers.put("token", getHeaderToken());//登录令牌
        headers.put("version", versionName);//APP版本
        headers.put("sign", "");//签名
        headers.put("language", MultiLanguages.getAppLanguage().getLanguage());//APP语言
        headers.put("app_code", "aisleep");//项目标识
        return headers;
    }

    /**
     * 唯一硬件识别码
     *
     * @param context
     * @return
     */
    public static String getUniqueId(Context context) {
        // The identifier is the ANDROID_ID setting joined directly to Build.SERIAL, with no
        // separator.
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId + Build.SERIAL;
    }

    /**
     * 获取token
     */
    public static String getHeaderToken() {
        // Maps a null token to an empty string, so the token header is never null.
        return AppInfos.getInstance().getToken() == null ? "" : AppInfos.getInstance().getToken();
    }
}
