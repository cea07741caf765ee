/*
 * Reads saturation, pulse rate, PI and waveform fields from mValue1 and mValue2, and reports no
 * fetal data and no audio. Each call builds a new OxygenBean and keeps no state.
 */
package com.rennevia.device;

import com.rennevia.data.BluetoothData;
import com.rennevia.data.FHRInfo;
import com.rennevia.data.OxygenBean;
import com.rennevia.data.OxygenInfo;
import com.rennevia.data.WareformEntity;

/**
 * 血氧设备
 */
public class ArlOxygenDevice implements DeviceConfig {
    public static final byte[] HEAD1 = {-2, 10};
    public static final byte[] HEAD2 = {-2, 8};
    public static final byte[] HEAD3 = {-2, 8};
    private String serials;
    private int blueType = 0;

    public void initSerials(String serials){
        this.serials = serials;
    }

    public void initSerials(String serials,int type)
    {
        this.serials = serials;
        this.blueType = type;
    }

    @Override
    public boolean isHeader(byte firstByte, byte secondByte) {
        return (firstByte == HEAD1[0] && secondByte == HEAD1[1])
                || (firstByte == HEAD2[0] && secondByte == HEAD2[1]);
    }

    @Override
    public OxygenInfo OxygenparseResult(BluetoothData skmtData) {
        byte[] mValue1 = skmtData.mValue1;
        byte[] mValue2 = skmtData.mValue2;
        OxygenBean bean = new OxygenBean();
        // 127 becomes 0; any other value, negatives included, passes through unchanged, with no
        // floor at 70.
        bean.setOxygenValue(mValue1[5] == 127 ? 0x00 : mValue1[5]);
        // Big-endian here: mValue1[3]=0 and mValue1[4]=72 give 72.
        bean.setBpm((mValue1[3] & 0xff) << 8 | (mValue1[4] & 0xff));
        // Also big-endian: bytes 0x03 then 0xE8 give 1000, a PI of 1.0.
        bean.setPI((float) ((mValue1[6] & 0xff) << 8 | (mValue1[7] & 0xff)) / 1000);
        final int exercise = Math.abs(100 - mValue2[3]);
        final byte wareAmp = mValue2[5];
        // Stamped with the phone's clock when parsed.
        final long time = System.currentTimeMillis();
        final int sound = (mValue2[4] & 0x01) == 1 ? 1 : 0;
        final int jump = (mValue2[4] & 0x02) == 2 ? 1 : 0;
        final int prob = (mValue2[4] & 0x04) == 4 ? 1 : 0;
        final int low = (mValue2[4] & 0x08) == 0x08 ? 1 : 0;
        WareformEntity wareformEntity = new WareformEntity(exercise, sound, jump, prob, low, wareAmp, time);
        // Only the low nibble of mValue2[5] is kept as strength; the waveform gets the full byte.
        bean.setStrength(mValue2[5] & 0x0F);
        bean.setWare(wareformEntity);
        return bean;
    }

    @Override
    public FHRInfo FHRparseResult(BluetoothData skmtData) {
        return null;
    }

    @Override
    public byte[] adpcm(byte[] audioData) {
        // No audio: returns an empty array, not null.
        return new byte[0];
    }

    @Override
    public int DataType() {
        return 1;
    }

    @Override
    public boolean isData(byte mValue) {
        // Data bytes are 0x56 here, and isVoice never matches.
        return mValue == 0x56;
    }

    @Override
    public boolean isVoice(byte mValue) {
        return false;
    }
}
