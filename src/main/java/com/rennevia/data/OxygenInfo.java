/*
 * Read access to oxygen, BPM, PI, strength and waveform data, with reset and copy.
 */
package com.rennevia.data;

public interface OxygenInfo {
    WareformEntity getWare();
    float getPI();
    int getStrength();
    int getOxygen();
    int getBPM();
    public void clear();
    Object clone();
}
