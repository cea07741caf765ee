/*
 * Static byte-order swaps that reverse the bytes of 16- and 32-bit values.
 */
package com.rennevia.utils;

/**
 * 字节序转换
 */
public class Util {
	
    /**
     * 16位的小端/大端 互换
     */
    public static short BigEndian2LittleEndian16(short v) {
        // Masking after each shift drops sign extension; 0x1234 becomes 0x3412.
        return (short) (((v & 0xFF) << 8) |
                        ((v >> 8) & 0xFF));
    }
	
	/**
	 * 32位的小端/大端 互换
	 */
    public static int BigEndian2LittleEndian32(int v) {
        return ((v & 0xFF) << 24) |
               ((((v >> 8) & 0xFF) << 16)) |
               ((((v >> 16) & 0xFF) << 8)) |
               ((v >> 24) & 0xFF);
    }
}
