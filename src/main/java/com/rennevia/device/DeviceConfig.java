/*
 * Defines what each device class supplies: header matching, sorting bytes into data or voice,
 * parsing into fetal or oxygen results, audio conversion and an integer type code.
 */
package com.rennevia.device;

import com.rennevia.data.BluetoothData;
import com.rennevia.data.FHRInfo;
import com.rennevia.data.OxygenInfo;

public interface DeviceConfig {
    int DATA_LEN1 = 8;
    int DATA_LEN2 = 10;
    boolean isHeader(byte frameHead, byte frameHead2);

    OxygenInfo OxygenparseResult(BluetoothData bt);

    FHRInfo FHRparseResult(BluetoothData bt);

    byte[] adpcm(byte[] audioData);

    int DataType();

    boolean isData(byte value);

    boolean isVoice(byte value);
}
