/*
 * Holds one decoded frame as fixed-size public byte buffers plus an integer dataType tag. It also
 * maps a device name string to an integer kind code by substring matching.
 */
package com.rennevia.data;

public class BluetoothData {

    public byte[] mValue1 = new byte[10];
    public byte[] mValue2 = new byte[8];
    public byte[] mValue3 = new byte[10];
    public byte[] mValue4 = new byte[107];
    public byte[] mValue5 = new byte[5];
    public byte[] mValue6 = new byte[7];
    public byte[] mValue7 = new byte[7];
    public int dataType = 0;
    public byte[] mValue8 = new byte[80];
    public byte[] mValue9 = new byte[20];

    /**
     * Returns 0 for null or for names that match nothing. Checks run in order and the first match
     * wins, so "FS20L-" must come before the broader "FS20", and "AD5H" before "AD5"; for example
     * "AD5H-1" yields 3, not 2.
     */
    public static int isDevice(String content) {
        if (content == null) {
            return 0;
        }

        if (content.contains("FS20L-")) {
            return 6;
        } else {
            if (content.contains("FS20A") || content.contains("20C") || content.contains("Tv") || content.contains("FS20") || content.contains("VTM")) {
                return 1;
            } else if (content.contains("AD5H")) {
                return 3;
            } else if (content.contains("AD5")) {
                return 2;
            } else if (content.contains("PF") || content.contains("PH12-") || content.contains("PC-") || content.contains("PF12-")) {
                return 4;
            } else if (content.contains("WS20") || content.contains("WS10")) {
                return 5;
            } else if (content.contains("NS")) {
                return 8;
            }
        }
        return 0;
    }
}
