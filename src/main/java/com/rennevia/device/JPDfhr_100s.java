/*
 * Parses frames from a fetal monitor that also fills toco, matching one header pair and separate
 * data and voice byte values. Oxygen parsing gives null and audio a blank buffer.
 */
package com.rennevia.device;

import com.rennevia.data.BluetoothData;
import com.rennevia.data.FHRBean;
import com.rennevia.data.FHRInfo;
import com.rennevia.data.OxygenInfo;

public class JPDfhr_100s implements DeviceConfig {
    public static final String SERIAL_JPD = "JPD";
    public static final String SERIAL_JPD_100 = "JPD100S";

    /**
     * 160 needs the cast because it exceeds the byte range, so it is stored as -96.
     */
    public static final byte[] HEAD = {-2, (byte) 160};

    public static final byte FHR_DATA = 0x0A;
    /**
     * The field may share the method's name, since Java keeps fields and methods apart.
     */
    public static final byte isVoice = 5;

    private String serials;
    private int blueType = 0;

    public void initSerials(String serials,int type)
    {
        this.serials = serials;
        this.blueType = type;
    }

    @Override
    public boolean isHeader(byte firstByte, byte secondByte) {
        return firstByte == HEAD[0] && secondByte == HEAD[1];
    }

    @Override
    public FHRInfo FHRparseResult(BluetoothData skmtData) {
        byte[] mValue3 = skmtData.mValue3;
        FHRBean bean = new FHRBean();
        bean.fhr = mValue3[3] & 0xff;
        // Copied as a signed byte, so raw values above 127 appear negative, unlike the masked fhr.
        bean.toco = mValue3[4];
        return bean;
    }

    @Override
    public int DataType() {
        return 2;
    }

    @Override
    public OxygenInfo OxygenparseResult(BluetoothData bt) {
        //血氧 不支持
        return null;
    }

    @Override
    public byte[] adpcm(byte[] audioData) {
        //非Adpcm
        return new byte[200];
    }

    @Override
    public boolean isData(byte mValue) {
        return mValue == FHR_DATA;
    }

    @Override
    public boolean isVoice(byte mValue) {
        return mValue == isVoice;
    }
}
