/*
 * Parses frames from a device that reports both oxygen and fetal heart values, and holds the
 * command byte arrays sent to it. A caller spots a frame start with isHeader and sorts bytes with
 * isData or isVoice. It then hands the filled BluetoothData to OxygenparseResult or
 * FHRparseResult, or audio to adpcm. Each parse reads fixed offsets and keeps no state between
 * calls.
 */
package com.rennevia.device;

import com.rennevia.audiofecoding.Fecoding;
import com.rennevia.data.BluetoothData;
import com.rennevia.data.FHRBean;
import com.rennevia.data.FHRInfo;
import com.rennevia.data.OxygenBean;
import com.rennevia.data.OxygenInfo;
import com.rennevia.data.WareformEntity;

public class ArlAD51gDevice implements DeviceConfig {
    public static final byte[] HEAD1 = {-2, 10};
    public static final byte[] HEAD2 = {-2, 107};
    public static final byte[] HEAD3 = {-2, 10};
    public static final byte[] HEAD4 = {-2, 8};
    public static final byte[] HEAD5 = {-2, 7};
    public static final byte[] HEAD6 = {-2, 120};
    public static final byte[] HEAD7 = {-2, 119};
    public static final byte[] HEAD8 = {-2, 124};

    /**
     * In each command the second byte equals the array length, for example 7 here and 20 in
     * DATA_SYNC.
     */
    public static final byte[] PREGNANT_WEEKS = {-2, 7, 118, 0, 0, 0, 0};
    public static final byte[] OXYGEN_ROLE = {-2, 7, 117, 0, 0, 0, 0};
    public static final byte[] SYNCHRO_TIME = {-2, 9, 116, 0, 0, 0, 0, 0, 0};
    public static final byte[] GET_FILE_LIST = {-2, 5, 119, 1, 0};
    public static final byte[] GET_FILE = {-2, 5, 120, 0, 0};
    public static final byte[] SYNCHRO_EXIT = {-2, 5, 123, 1, 0};
    public static final byte[] DELETE_FILE = {-2, 5, 122, 0, 0};
    public static byte[] DATA_SYNC = {-2, 20, 124, 0, 1, -96, 110, 0, 100, 60, 94, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    public static byte[] AD_INIT = {-2, 20, 124, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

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

    /**
     * True when the two bytes match any HEAD pair; every pair starts with -2, so the second byte
     * decides.
     */
    @Override
    public boolean isHeader(byte firstByte, byte secondByte) {
        return (firstByte == HEAD1[0] && secondByte == HEAD1[1])
                || (firstByte == HEAD7[0] && secondByte == HEAD7[1])
                || (firstByte == HEAD2[0] && secondByte == HEAD2[1])
                || (firstByte == HEAD3[0] && secondByte == HEAD3[1])
                || (firstByte == HEAD4[0] && secondByte == HEAD4[1])
                || (firstByte == HEAD5[0] && secondByte == HEAD5[1])
                || (firstByte == HEAD6[0] && secondByte == HEAD6[1])
                || (firstByte == HEAD8[0] && secondByte == HEAD8[1]);
    }

    @Override
    public OxygenInfo OxygenparseResult(BluetoothData iskmtData) {
        byte[] mValue1 = iskmtData.mValue1;
        byte[] mValue2 = iskmtData.mValue2;
        OxygenBean bean = new OxygenBean();
        // The byte is signed: 127 yields 0, and anything below 70, negatives included, is raised
        // to 70, so 65 reads as 70 while 98 stays 98.
        if (mValue1[5] == 127)
            bean.setOxygenValue(0x00);
        else if (mValue1[5] < 70)
            bean.setOxygenValue(70);
        else
            bean.setOxygenValue(mValue1[5]);
        // Little-endian: mValue1[3]=72 and mValue1[4]=0 give 72, whereas the oxygen-only device
        // reads the same bytes the other way round.
        bean.setBpm((mValue1[4] & 0xff) << 8 | (mValue1[3] & 0xff));
        // Scaled by 1000: mValue1[6]=0xE8 and mValue1[7]=0x03 give 1000, a PI of 1.0.
        bean.setPI((float) ((mValue1[7] & 0xff) << 8 | (mValue1[6] & 0xff)) / 1000);
        // mValue2[3] is read signed, so 90 and 110 both give 10.
        final int exercise = Math.abs(100 - mValue2[3]);
        final byte wareAmp = mValue2[5];
        // Stamped with the phone's clock at parse time, not with a value from the frame.
        final long time = System.currentTimeMillis();
        final int sound = (mValue2[4] & 0x01) == 1 ? 1 : 0;
        final int jump = (mValue2[4] & 0x02) == 2 ? 1 : 0;
        final int prob = (mValue2[4] & 0x04) == 4 ? 1 : 0;
        final int low = (mValue2[4] & 0x08) == 0x08 ? 1 : 0;
        WareformEntity wareformEntity = new WareformEntity(exercise, sound, jump, prob, low, wareAmp, time);
        // Strength keeps only the low nibble, while the waveform gets the whole byte.
        bean.setStrength(mValue2[5] & 0x0F);
        bean.setWare(wareformEntity);
        return bean;
    }

    @Override
    public FHRInfo FHRparseResult(BluetoothData iskmtData) {
        byte[] mValue3 = iskmtData.mValue3;
        byte[] mValue6 = iskmtData.mValue6;
        byte[] mValue8 = iskmtData.mValue8;
        FHRBean bean = new FHRBean();
        // Values above 240 become 0, so 245 gives 0 and 140 stays 140.
        bean.fhr = (mValue3[3] & 0xFF) > 240 ? 0 : (mValue3[3] & 0xFF);
        return bean;
    }

    @Override
    public byte[] adpcm(byte[] audioData) {
        // Output is always a fresh 200-byte buffer, whatever the input length.
        byte[] adpcm = new byte[200];
        Fecoding.audioFecoding(audioData, adpcm, 0, 1f);
        return adpcm;
    }

    /**
     * Type code 3, against 1 for the oxygen-only class and 2 for the fetal-only ones.
     */
    @Override
    public int DataType() {
        return 3;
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
