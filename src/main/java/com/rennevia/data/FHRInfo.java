/*
 * Read access to fhr, toco, power and pregnancy-week values, with reset and copy.
 */
package com.rennevia.data;

public interface FHRInfo {
    String getPregnantWeeks();

    int getFhr();

    int getToco();

    int getDevicePower();

    void clear();

    Object clone();
}
