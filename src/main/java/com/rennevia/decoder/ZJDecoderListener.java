/*
 * Callbacks that ZJDecoder invokes from its decode thread with each parsed reading or raw frame
 * payload.
 */
package com.rennevia.decoder;

import com.rennevia.data.FHRInfo;
import com.rennevia.data.OxygenInfo;

public interface ZJDecoderListener {
    //胎心
    void FhrDataChanged(FHRInfo fhrBean);
    //血氧
    void OxrDataChanged(OxygenInfo oxygenBean);
    //所有类型数据
    void DataAll(byte []value);
}
