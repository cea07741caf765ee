/*
 * Mutable OxygenInfo value holding OxygenValue, Bpm, PI, strength and a linked WareformEntity. It
 * is filled through the setters and read through the interface getters. A shallow clone copies the
 * fields but shares the same WareformEntity reference with the original.
 */
package com.rennevia.data;

public class OxygenBean implements OxygenInfo, Cloneable {
    public int OxygenValue = 0;
    public int Bpm = 0;
    public float PI = 0f;
    public int strength;
    private WareformEntity mwareformEntity;

    public void setWare(WareformEntity ware) {
        this.mwareformEntity = ware;
    }

    public void setOxygenValue(int oxygenValue) {
        OxygenValue = oxygenValue;
    }

    public void setBpm(int bpm) {
        Bpm = bpm;
    }

    public void setPI(float PI) {
        this.PI = PI;
    }

    public void setStrength(int strength) {
        this.strength = strength;
    }

    @Override
    public float getPI() {
        return PI;
    }

    @Override
    public WareformEntity getWare() {
        return mwareformEntity;
    }

    @Override
    public int getStrength() {
        return strength;
    }

    @Override
    public int getOxygen() {
        return OxygenValue;
    }

    @Override
    public int getBPM() {
        return Bpm;
    }

    /**
     * Only OxygenValue and Bpm are reset; PI, strength and the waveform reference keep their
     * values.
     */
    @Override
    public void clear() {
        OxygenValue = 0;
        Bpm = 0;
    }


    /**
     * On CloneNotSupportedException this returns the original instance instead of a copy.
     */
    @Override
    public Object clone() {
        OxygenBean oxygenBean = this;
        try {
            oxygenBean = (OxygenBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return oxygenBean;
    }

    /**
     * Embeds the waveform's own toString, or null when setWare was never called.
     */
    @Override
    public String toString() {
        return "OxygenBean{" +
                "OxygenValue=" + OxygenValue +
                ", Bpm=" + Bpm +
                ", PI=" + PI +
                ", strength=" + strength +
                ", mwareformEntity=" + mwareformEntity +
                '}';
    }
}
