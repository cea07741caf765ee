package com.rennevia.help;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's single SharedPreferences file. Absent keys give null for strings,
 * -1 for getInt(context, key) and 0 for getInt_(context, key).
 */
public class PreferencesUtils {

    private static final String PREFERENCE_NAME = "rennevia_preferences";

    /**
     * Holds "true" once the privacy terms were accepted; null until then.
     */
    public static final String PRIVACY = "privacy";
    /**
     * The remark text entered on the oxygen playback screen and shown on the share screen.
     */
    public static final String REMARKS = "remarks";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A null value removes the key, so a later getString returns null.
     */
    public static boolean putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString(key, value);
        return editor.commit();
    }

    public static String getString(Context context, String key) {
        return getPreferences(context).getString(key, null);
    }

    public static boolean putInt(Context context, String key, int value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    /**
     * -1 when absent, e.g. no user id stored or no Device_statu written yet.
     */
    public static int getInt(Context context, String key) {
        return getInt(context, key, -1);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return getPreferences(context).getInt(key, defaultValue);
    }

    /**
     * Same as getInt but 0 when absent, for values used as list positions.
     */
    public static int getInt_(Context context, String key) {
        return getInt(context, key, 0);
    }

    public static boolean putFloat(Context context, String key, float value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putFloat(key, value);
        return editor.commit();
    }

    public static float getFloat(Context context, String key, float defaultValue) {
        return getPreferences(context).getFloat(key, defaultValue);
    }
}
