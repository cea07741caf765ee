/*
 * Answers whether the phone's maker contains a given lowercase name; each is method passes one
 * name to the shared check.
 */
package com.rennevia.utils;

import android.os.Build;

import java.util.Locale;

/**
 * Phone maker checks on Build.MANUFACTURER, compared case-insensitively.
 */
public class DeviceUtils {

    private static boolean isManufacturer(String name) {
        String manufacturer = Build.MANUFACTURER;
        // Locale.ROOT keeps lower-casing independent of the device language; a null maker gives
        // false.
        return manufacturer != null && manufacturer.toLowerCase(Locale.ROOT).contains(name);
    }

    public static boolean isHuawei() {
        return isManufacturer("huawei");
    }

    public static boolean isOppo() {
        return isManufacturer("oppo");
    }

    public static boolean isSamsung() {
        return isManufacturer("samsung");
    }

    public static boolean isVivo() {
        return isManufacturer("vivo");
    }
}
