/**
 * Stand-in for com.hjq.language.MultiLanguages (not served by any registry): only the members this
 * app calls. The language chosen for the app is kept in a SharedPreferences file; while none is
 * chosen the app follows the system language. attach() applies the chosen language to a base
 * context through Configuration.setLocale and createConfigurationContext.
 */
package com.hjq.language;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

public final class MultiLanguages {

    private static final String PREFS_NAME = "multi_languages";
    private static final String KEY_APP_LANGUAGE = "app_language";

    private static Application sApplication;

    private MultiLanguages() {
    }

    public static void init(Application application) {
        sApplication = application;
    }

    /** Returns base, or a context whose configuration carries the chosen app language. */
    public static Context attach(Context base) {
        Locale locale = readAppLanguage(base);
        if (locale == null) {
            return base;
        }
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(locale);
        return base.createConfigurationContext(config);
    }

    /** The language of the system (device settings), independent of the app's choice. */
    public static Locale getSystemLanguage() {
        return getLocale(Resources.getSystem().getConfiguration());
    }

    /** True while no app language is chosen, i.e. the app follows the system language. */
    public static boolean isSystemLanguage() {
        return sApplication == null || readAppLanguage(sApplication) == null;
    }

    /** The chosen app language, or the system language when none is chosen. */
    public static Locale getAppLanguage() {
        Locale locale = sApplication == null ? null : readAppLanguage(sApplication);
        return locale != null ? locale : getSystemLanguage();
    }

    /**
     * Stores the app language and applies it to the resources of context right away; contexts
     * attached later get it through attach().
     */
    @SuppressWarnings("deprecation")
    public static void setAppLanguage(Context context, Locale locale) {
        prefs(context).edit().putString(KEY_APP_LANGUAGE, locale.toLanguageTag()).apply();
        Resources resources = context.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        if (!locale.equals(getLocale(config))) {
            config.setLocale(locale);
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
    }

    private static Locale readAppLanguage(Context context) {
        String tag = prefs(context).getString(KEY_APP_LANGUAGE, null);
        return tag == null || tag.isEmpty() ? null : Locale.forLanguageTag(tag);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    @SuppressWarnings("deprecation")
    private static Locale getLocale(Configuration config) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return config.getLocales().get(0);
        }
        return config.locale;
    }
}
