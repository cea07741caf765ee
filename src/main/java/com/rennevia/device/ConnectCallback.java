/*
 * Reports a connection outcome: the device with its signal strength, or failure.
 */
package com.rennevia.device;

import android.bluetooth.BluetoothDevice;

public interface ConnectCallback {
    void onConnectSuccess(BluetoothDevice device,int rssi);

    void onConnectFail(boolean isSwitch);

}
