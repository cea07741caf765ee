/*
 * Mutable FHRInfo value with public fields; a shallow clone gives a separate copy of those fields.
 */
package com.rennevia.data;

public class FHRBean implements FHRInfo, Cloneable {
    public int fhr = 0;
    public byte toco = 0;
    public byte devicePower = 0;
    public String PregnantWeeks = null;

    public String getPregnantWeeks() {
        return PregnantWeeks;
    }

    @Override
    public int getFhr() {
        return fhr;
    }

    @Override
    public int getToco() {
        return toco;
    }

    @Override
    public int getDevicePower() {
        return devicePower;
    }

    /**
     * If cloning fails the method returns this, so the caller may get the same instance rather
     * than a copy.
     */
    @Override
    public Object clone() {
        FHRBean fhr = this;
        try {
            fhr = (FHRBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return fhr;
    }

    @Override
    public void clear() {
        // Only fhr and toco are reset; devicePower and PregnantWeeks keep their values.
        fhr = 0;
        toco = 0;
    }
}
