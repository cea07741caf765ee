/*
 * Receives parsed fetal and oxygen readings, raw frames and integer Bluetooth state codes.
 */
package com.rennevia.device;

import com.rennevia.data.FHRInfo;
import com.rennevia.data.OxygenInfo;

public interface ConnectSuccessback {
    void onGetDataFhr(FHRInfo fhr);

    void onGetDataOxt(OxygenInfo oxt);

    void getRawData(byte[] rawdata);

    void blueToothState(int status);

}
