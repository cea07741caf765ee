/*
 * Static, stateless byte helpers for frames: joining arrays, additive checksums, uppercase hex
 * text, and two-byte big-endian conversion between ints and arrays. The checksum and int helpers
 * put the high byte first, so intToBytes2 and bytesToInt undo each other for values 0 to 65535, as
 * main prints for 3600.
 */
package com.rennevia.utils;

import java.util.Arrays;

public class ByteHelper {

    public static byte[] combineArrays(byte[] arrayA, byte[] arrayB) {
        byte[] merged = new byte[arrayA.length + arrayB.length];
        for (int i = 0; i < merged.length; i++) {
            // Indexes below arrayA.length come from arrayA and the rest from arrayB shifted back,
            // so {1,2} and {3} give {1,2,3}.
            merged[i] = i < arrayA.length ? arrayA[i] : arrayB[i-arrayA.length];
        }
        return merged;
    }
    
	/**
	 * Adds the first length bytes as unsigned values into a short, so the total wraps at 65536,
	 * and returns it high byte first; {0x01,0xFF} sums to 0x100 and yields {0x01,0x00}. length
	 * must not exceed dest.length.
	 */
	public static final byte[] checkSum(byte[] dest, int length)
    {
        byte[] check = new byte[2];
        short lSum = 0;

        for (int index = 0; index < length; index++)
        {
            lSum += (int)(dest[index] & 0x00FF);
        }

        // 高字节
        check[0] = (byte) ((lSum >> 8) & 0x00FF);
        // 低字节
        check[1] = (byte) (lSum & 0x00FF);
        
        return check;
    }
	
	/**
	 * Same unsigned sum as checkSum, but only the low byte is kept, which is the total modulo 256.
	 */
	public static final byte checkSumOneByte(byte[] bytes, int length)
	{
		short lSum = 0;

		for (int index = 0; index < length; index++)
		{
			lSum += (int)(bytes[index] & 0x00FF);
		}

		// 低字节
		return (byte) (lSum & 0x00FF);
	}
	
    public static String byteToHexString(byte data) {
        StringBuilder stringBuilder = new StringBuilder();
        // Masking with 0xFF turns a negative byte such as -1 into 255 before formatting, and the
        // zero pad makes 0x0A print as 0A.
        String hexStr = Integer.toHexString(data & 0xFF);
        if (hexStr.length() < 2) {
            stringBuilder.append(0);
        }
        return stringBuilder.append(hexStr.toUpperCase()).toString();
    }
    
    public static String bytesToHexString(byte[] buffer) {
        if (buffer != null && buffer.length > 0) {
            return ByteHelper.bytesToHexString(buffer, 0, buffer.length);
        }
        return null;
    }
    
    public static String bytesTotring(byte[] buffer) {
    	StringBuffer sBuffer = new StringBuffer(buffer.length);
    	 String hexStr = "";
    	  for (int i = 0; i < buffer.length; i++) { 
    	   hexStr = Integer.toHexString(buffer[i] & 0xFF); 
    	   if (hexStr.length() < 2) 
    	     sBuffer.append(0); 
    	   sBuffer.append(hexStr.toUpperCase()); 
    	  } 
    	  return sBuffer.toString();

    }
    
    /**
     * end is exclusive and start >= end gives null; each byte is followed by one space, so
     * {0x0A,0xFF} over 0..2 gives "0A FF " with a trailing space.
     */
    public static String bytesToHexString(byte[] buffer, int start,int end) {
        if (buffer != null && buffer.length > 0) {
        	if (start >= end) {
        		return null;
        	}
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = start; i < end; i++) {
                String hexStr = Integer.toHexString(buffer[i] & 0xFF);
                if (hexStr.length() < 2) {
                    stringBuilder.append(0);
                }
                stringBuilder.append(hexStr.toUpperCase());
                stringBuilder.append(" ");
            }
            return stringBuilder.toString();
        } else {
            return null;
        }
    }
    
    public static int bytesToInt(byte[] buf, int offset) {
    	// The first byte is the high byte, so {0x90,0x00} gives 0x9000, which is 36864.
    	return ((buf[offset] & 0xFF ) << 8) | (buf[offset + 1] & 0xFF);
    }
    
    public static void main(String[] args) {
		byte[] buffer = new byte[]{(byte) 0x90, (byte) 0x00};
		bytesToInt(buffer, 0);
		byte[] bytes = intToBytes2(3600);
		
		System.out.println(Arrays.toString(bytes));
		System.out.println(bytesToInt(bytes, 0));
	}
    
    public static byte[] intToBytes2(int n) {
        byte[] b = new byte[2];
        // Keeps only the low 16 bits of n, high byte first; 3600 (0x0E10) becomes {0x0E,0x10}.
        b[0] = (byte) ((n >> 8) & 0xFF);
        b[1] = (byte) (n & 0xFF);
        return b;
    }
}
