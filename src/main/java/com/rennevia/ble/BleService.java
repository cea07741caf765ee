/*
 * Holds a Bluetooth device and three UUID strings. startService only stores the given device and
 * opens no connection.
 */
package com.rennevia.ble;

import android.bluetooth.BluetoothDevice;

public class BleService {

    private BluetoothDevice mDevice;
    private String serviceUUid = "0x00005500-D102-11E1-9B23-00025B00A5A";
    private String readUUid = "0x00005501-D102-11E1-9B23-00025B00A5A";
    private String writeUUid = "0x00005502-D102-11E1-9B23-00025B00A5A";
    public BluetoothLeService mBluetoothLeService;

    public void startService(BluetoothDevice device) {
        mDevice = device;
    }


}
