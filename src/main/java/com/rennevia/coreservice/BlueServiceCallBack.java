/*
 * Receiver for the service's decoded oxygen and heart-rate readings, raw decoder bytes, and
 * integer status codes.
 */
package com.rennevia.coreservice;

import com.rennevia.data.FHRInfo;
import com.rennevia.data.OxygenInfo;

public interface BlueServiceCallBack {
    void dispInfor(OxygenInfo oxInfo);

    void dispFhrInfo(FHRInfo info);

    void rawData(byte[] da);

    void dispServiceStatus(int str);
}
