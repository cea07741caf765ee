/*
 * Sets up global state at process start: it stores itself in ApplicationContext and a static
 * field, configures screen adaptation and the in-app language, and initializes networking, toasts
 * and crash reporting only once a privacy value is saved. It also supplies request headers to
 * NetManager, pins font scale at 1.0, and offers exit() to clear the user and return to the login
 * screen.
 */
package com.rennevia.aihealthysleep;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.rennevia.AppInfos;
import com.rennevia.ApplicationContext;
import com.rennevia.aihealthysleep.main.activity.LoginActivity_;
import com.rennevia.aihealthysleep.utils.UrlAdr;
import com.rennevia.help.PreferencesUtils;
import com.rennevia.help.RequestHeader;
import com.rennevia.net.NetManager;
import com.hjq.language.MultiLanguages;
import com.hjq.toast.ToastUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Locale;
import java.util.Map;

import me.jessyan.autosize.AutoSizeConfig;

public class MyApp extends Application implements NetManager.IHeader {

    @Override
    public void onCreate() {
        super.onCreate();

        ApplicationContext.application = getApplication();
        mInstance = this;
        AutoSizeConfig.getInstance()
                .setExcludeFontScale(true);
        MultiLanguages.init(this);
        Locale locale = MultiLanguages.getSystemLanguage();
        // A system language containing "zh", "en" or "fr" is kept; any other falls back to
        // Locale.CHINA, so "de" gives Chinese.
        if (locale.getLanguage().contains("zh") || locale.getLanguage().contains("en") || locale.getLanguage().contains("fr")) {
            MultiLanguages.isSystemLanguage();
        } else {
            MultiLanguages.setAppLanguage(this, Locale.CHINA);
        }
        // Until a privacy value is stored, NetManager, toasts and crash reporting stay
        // uninitialized in this process.
        if (PreferencesUtils.getString(this,
                PreferencesUtils.PRIVACY) != null) {
            NetManager.getInstence().initConfig(ApplicationContext.application,
                    this,
                    UrlAdr.getBaseUrl80());
            ToastUtils.init(ApplicationContext.application);
            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        }

    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wrapping the base context makes the chosen language apply to this context's resources.
        super.attachBaseContext(MultiLanguages.attach(base));
    }

    public void exit() {
        AppInfos.getInstance().CleanCurUser();
        AppInfos.destroy();
        PreferencesUtils.putString(ApplicationContext.application,
                "Device_binding", null);

        Intent intent = new Intent(getApplication(), LoginActivity_.class);
        // CLEAR_TASK with NEW_TASK empties the task so the login screen is the only activity;
        // NEW_TASK is required when starting from the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplication().startActivity(intent);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // Forces fontScale back to 1.0 on any call where it differs, for example 1.3 becomes 1.0,
        // so text ignores the system font size.
        if (resources != null && resources.getConfiguration().fontScale != 1.0f) {
            Configuration configuration = resources.getConfiguration();
            configuration.fontScale = 1.0f;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    /**
     * The header parameter of the network interface is dynamically obtained
     */
    @Override
    public Map<String, String> getHeader() {
        return RequestHeader.getHeaders();
    }

    public Application getApplication() {
        return this;
    }

    /**
     * Returns null until onCreate has run.
     */
    public static MyApp getInstance() {
        return mInstance;
    }

    private static MyApp mInstance;
}
