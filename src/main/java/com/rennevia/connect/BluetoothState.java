/*
 * Holds the Bluetooth LE UUIDs used to reach a device's GATT service, its write characteristic and
 * its notification characteristic, plus integer codes for connection states. The three getters
 * pass a Bluetooth name to BluetoothData.isDevice and switch on the integer it returns. Every case
 * and the fallback return the same public constant, so the name never changes the result.
 */
package com.rennevia.connect;

import com.rennevia.data.BluetoothData;

import java.util.UUID;

public class BluetoothState {

    public static final UUID SERVICE_UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_UUID = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTICEFICATION_UUID = UUID.fromString("0000ffe4-0000-1000-8000-00805f9b34fb");

    public static final UUID WRITE_UUID_SLEEP = UUID.fromString("0000ffe9-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTICEFICATION_UUID_SLEEP = UUID.fromString("0000ffe5-0000-1000-8000-00805f9b34fb");

    private static final UUID SERVICE_UUID_JPD = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE_UUID_JPD = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTICEFICATION_UUID_JPD = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");

    /**
     * Standard Client Characteristic Configuration descriptor (0x2902) on the Bluetooth base UUID.
     * A client writes this descriptor to turn on notifications for a characteristic.
     */
    public static String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";

    /**
     * Codes 1 to 4 and any unmatched code all yield SERVICE_UUID.
     */
    public static UUID getServiceUUid(String bluetoothName) {
        switch (BluetoothData.isDevice(bluetoothName)) {
            case 1:
                return SERVICE_UUID;
            case 2:
                return SERVICE_UUID;
            case 3:
                return SERVICE_UUID;
            case 4:
                return SERVICE_UUID;
        }
        return SERVICE_UUID;
    }

    /**
     * Codes 1 to 5 and any unmatched code all yield WRITE_UUID.
     */
    public static UUID getWriteUUid(String bluetoothName) {
        switch (BluetoothData.isDevice(bluetoothName)) {
            case 1:
                return WRITE_UUID;
            case 2:
                return WRITE_UUID;
            case 3:
                return WRITE_UUID;
            case 4:
                return WRITE_UUID;
            case 5:
                return WRITE_UUID;
        }
        return WRITE_UUID;
    }

    /**
     * Codes 1 to 5 and any unmatched code all yield NOTICEFICATION_UUID.
     */
    public static UUID getNoticeficationUUid(String bluetoothName) {
        switch (BluetoothData.isDevice(bluetoothName)) {
            case 1:
                return NOTICEFICATION_UUID;
            case 2:
                return NOTICEFICATION_UUID;
            case 3:
                return NOTICEFICATION_UUID;
            case 4:
                return NOTICEFICATION_UUID;
            case 5:
                return NOTICEFICATION_UUID;
        }
        return NOTICEFICATION_UUID;
    }

    public static final int BLUETOOTH_SERIVCE=100;

    /**
     * These values do not overlap BaseBluetoothService's RECORDING_START (3) and RECORDING_END
     * (4), which are also sent through dispServiceStatus.
     */
    public static final int BLUETOOTH_CONNECTING = 0;
    public static final int BLUETOOTH_CONNECTED = 1;
    public static final int BLUETOOTH_DATA_OK = 2;
    public static final int BLUETOOTH_DISCONNECTED = -1;
    public static final int CONNECTION_FAILED = -2;
}
