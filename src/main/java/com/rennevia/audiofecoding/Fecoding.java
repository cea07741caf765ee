/*
 * Declares the native audioFecoding routine and loads native-lib when the class is first
 * initialized.
 */
package com.rennevia.audiofecoding;

public class Fecoding {
    public static native int audioFecoding(byte[] src,byte[] dst,int len,float times);
    static {
        System.loadLibrary("native-lib");
    }
}
