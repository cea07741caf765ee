/*
 * Parses frames from a fetal-heart-only device: it accepts two header pairs, reads the heart rate
 * from a single byte and decodes audio through Fecoding, while oxygen parsing yields null.
 */
package com.rennevia.device;

import com.rennevia.audiofecoding.Fecoding;
import com.rennevia.data.BluetoothData;
import com.rennevia.data.FHRBean;
import com.rennevia.data.FHRInfo;
import com.rennevia.data.OxygenInfo;

public class ArlFhrDevice implements DeviceConfig {
    public static final byte[] HEAD1 = {-2, 10};
    public static final byte[] HEAD2 = {-2, 107};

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

    /**
     * Always null, so callers must check before using the result.
     */
    @Override
    public OxygenInfo OxygenparseResult(BluetoothData skmtData) {
        return null;
    }

    @Override
    public FHRInfo FHRparseResult(BluetoothData skmtData) {
        byte[] mValue3 = skmtData.mValue3;
        FHRBean bean = new FHRBean();
        // Read unsigned with no cap, so 0xF5 gives 245, unlike the combined device, which turns
        // values above 240 into 0.
        bean.fhr = mValue3[3] & 0xff;
        return bean;
    }

    @Override
    public byte[] adpcm(byte[] audioData) {
        // Output is always a fresh 200-byte buffer.
        byte[] adpcm = new byte[200];
        Fecoding.audioFecoding(audioData, adpcm, 0, 1f);
        return adpcm;
    }

    /**
     * Type code 2, shared with JPDfhr_100s.
     */
    @Override
    public int DataType() {
        return 2;
    }

    @Override
    public boolean isData(byte mValue) {
        return mValue == 0x70;
    }

    @Override
    public boolean isVoice(byte mValue) {
        return mValue == 0x71;
    }
}
