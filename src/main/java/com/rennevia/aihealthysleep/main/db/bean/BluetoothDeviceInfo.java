/*
 * Declares an empty class that holds no state and defines no behavior.
 */
package com.rennevia.aihealthysleep.main.db.bean;

public class BluetoothDeviceInfo {
}
