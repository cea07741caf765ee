/*
 * Contract for a Bluetooth link that can be pointed at a device, connected, reconnected, closed
 * and written to, with default retry-sleep and read-timeout values.
 */
package com.rennevia.connect;

import android.bluetooth.BluetoothDevice;

public interface Connectable {
    int DEFAULT_RETRY_SLEEP_TIME = 100;
    long DEFAULT_READ_TIMEOUT = 3000;

    boolean getReadingStatus();

    int getRetrySleepTime();

    boolean isDataReadTimeOut();

    void setBluetoothDevice(BluetoothDevice paramBluetoothDevice);

    void startConnect();

    void reConnect();
    void close();

    void writeData(byte[] bytes);
}
