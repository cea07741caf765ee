/*
 * Byte ring buffer that collects incoming device bytes and cuts them into frames. write copies
 * bytes in under mLock, bounded by the free space from checkSpace. getData scans from rp for a
 * header recognised by the DeviceConfig, then picks a frame layout from config.DataType() (1, 2 or
 * 3) and the header's type byte. It copies the frame into one reused BluetoothData whose dataType
 * shows which array was filled; with any other DataType a found header is left in place and null
 * is returned.
 */
package com.rennevia.utils;

import com.rennevia.data.BluetoothData;
import com.rennevia.device.DeviceConfig;

public class RingBuffer {
    private static final int DEFAULT_RING_BUFFER = 1024;
    private byte[] buffer;
    /**
     * rp is the next byte to read and wp the next to write; rp == wp means empty, and write keeps
     * one slot free so a full buffer never looks empty.
     */
    private int size, rp, wp;
    
    byte[] heads = new byte[3];// 头部
    byte[] headEnds = new byte[2];// 头部数据末尾

    private int VOICE_LEN = 107;
    private int DATA_LEN = 10;

    /**
     * One result object, refilled and returned by each successful getData call, so its arrays are
     * overwritten on the next call.
     */
    private BluetoothData mBluetoothData;

    private final Object mLock = new Object();

    public RingBuffer(int size) {
        this.size = size;
        buffer = new byte[size];
        rp= 0;
        wp = 0;
        mBluetoothData= new BluetoothData();
    }

    public RingBuffer() {
        this(DEFAULT_RING_BUFFER);
    }

    /**
     * Writes a buffer of data to the ring buffer.
     *
     * @param data A data to be written.
     * @param size Size of the data to write.
     * @return The number of bytes written to the ring buffer.
     */
    public int write(byte[] data, int size) {
        synchronized(mLock) {
            int couldSize = checkSpace(true);

            // Zero free bytes means wp sits one slot behind rp; both pointers are reset,
            // discarding unread data, and nothing is written.
            if(couldSize == 0) {
                rp= 0;
                wp = 0;
                L.e("Buffer overrun. Data will not be written");
                return 0;
            }

            // Write no more than the free space.
            if(size > couldSize) {
                size = couldSize;
            }

            // The parameter size shadows the field here and holds only the byte count; wp wraps at
            // this.size.
            for(int i = 0; i < size; i++) {
                buffer[wp++] = data[i];

                if(wp == this.size) {
                    wp = 0;
                }
            }

            return size;
        }
    }
    
    /**
     * Reads the three bytes at rp without consuming them. If they are not a header, rp moves one
     * byte, so repeated calls slide along until one is found. On a match, the copy starts at rp
     * itself, so the header bytes are part of the copied frame.
     */
    public BluetoothData getData(DeviceConfig config) {
    	if (config == null) return null;
		// 获取3字节的头
    	for (int i = 0; i < 3; i++) {
			int index = rp + i;
               if (index >= size) index = index - size;
               heads[i] = buffer[index];
		}
    	// Two header layouts are accepted: the marker pair in bytes 0 and 1, or in bytes 0 and 2.
    	if (!config.isHeader(heads[0], heads[1]) && !config.isHeader(heads[0], heads[2])) {
    		++rp;
    		if (rp == size) rp = 0;	
				return null;
		}
    	if (config.DataType() == 1) {
    		mBluetoothData.dataType = 0;
    		if (config.isData(heads[2])) {
				// The length comes from header byte 1 as a signed byte. Zero, negative (0x80 and
				// up) or longer than the target array drops one byte and returns null.
				byte dataLen = heads[1];
				if (dataLen <= 0 || dataLen > mBluetoothData.mValue2.length) {
					return skipHeader();
				}
				for (int i = 0; i < dataLen; i++) {
					mBluetoothData.mValue2[i] = buffer[rp++];
					if (rp == size) rp = 0;	
				}
			}else {
				byte dataLen = heads[1];
				if (dataLen <= 0 || dataLen > mBluetoothData.mValue1.length) {
					return skipHeader();
				}
				for (int i = 0; i < dataLen; i++) {
					mBluetoothData.mValue1[i] = buffer[rp++];
					if (rp == size) rp = 0;		
				}
			}
			return mBluetoothData;
		}else if (config.DataType() == 2) {
			if (config.isData(heads[2]) || config.isVoice(heads[2])) {
				if (mBluetoothData == null) {
					mBluetoothData = new BluetoothData();
				}
				if (config.isData(heads[2])) {
							// A data frame is taken only if the two bytes DATA_LEN past rp form a
							// header, the start of the next frame. Otherwise three bytes are
							// skipped and the final return gives null.
							int index = rp + DATA_LEN;
							for (int i = 0; i <2; i++) {
								if (index >= size) index = index - size;
								headEnds[i] = buffer[index++];
							}
							if (config.isHeader(headEnds[0], headEnds[1])) {
								for (int i = 0; i < DATA_LEN; i++) {
									mBluetoothData.mValue3[i] = buffer[rp++];// data
									if (rp == size) rp = 0;		
								}
								mBluetoothData.dataType = 1;
								return mBluetoothData;
							}else {
								for (int i = 0; i < 3; i++) {
									++rp;
									if (rp == size) rp = 0;	
								}
							}
						}else {
							// Voice frames use the same end check at VOICE_LEN, then copy 107
							// bytes into mValue4.
							int index = rp + VOICE_LEN;
							for (int i = 0; i <2; i++) {
								if (index >= size) index = index - size;
								headEnds[i] = buffer[index++];
							}
							if (config.isHeader(headEnds[0], headEnds[1])) {
								for (int i = 0; i < VOICE_LEN; i++) {
									mBluetoothData.mValue4[i] = buffer[rp++];// data
									if (rp == size) rp = 0;		
								}
								mBluetoothData.dataType = 2;
								return mBluetoothData;
							}else {
								for (int i = 0; i < 3; i++) {
									++rp;
									if (rp == size) rp = 0;	
								}
							}
						}
					}else {
						// The header's type byte is neither data nor voice, so rp steps one byte.
						++rp;
						if (rp == size) rp = 0;
					}
			}else if (config.DataType() == 3) {
				// The type byte chooses the target array and dataType. 0x71 copies a fixed
				// VOICE_LEN bytes; the others use the length byte, and only 0x7C also rejects zero
				// or negative lengths, so a negative length copies nothing here.
				if (heads[2] == 0x70) {
					mBluetoothData.dataType = 1;
					byte dataLen = heads[1];
					if (dataLen > mBluetoothData.mValue3.length) {
						return skipHeader();
					}
					for (int i = 0; i < dataLen; i++) {
						mBluetoothData.mValue3[i] = buffer[rp++];
						if (rp == size) rp = 0;		
					}
					return mBluetoothData;
				}else if (heads[2] == 0x71) {
					for (int i = 0; i < VOICE_LEN; i++) {
						mBluetoothData.mValue4[i] = buffer[rp++];
						if (rp == size) rp = 0;		
					}
					mBluetoothData.dataType = 2;
					return mBluetoothData;
				}else if (heads[2] == 0x76) {
					mBluetoothData.dataType = 5;
					byte dataLen = heads[1];
					if (dataLen > mBluetoothData.mValue6.length) {
						return skipHeader();
					}
					for (int i = 0; i < dataLen; i++) {
						mBluetoothData.mValue6[i] = buffer[rp++];
						if (rp == size) rp = 0;		
					}
					return mBluetoothData;
				}else if (heads[2] == 0x75) {
					mBluetoothData.dataType = 0;
					byte dataLen = heads[1];
					if (dataLen > mBluetoothData.mValue7.length) {
						return skipHeader();
					}
					for (int i = 0; i < dataLen; i++) {
						mBluetoothData.mValue7[i] = buffer[rp++];
						if (rp == size) rp = 0;		
					}
					return mBluetoothData;
				}else if (heads[2] == 0x7C) {
					mBluetoothData.dataType = 4;
					byte dataLen = heads[1];
					if (dataLen <= 0 || dataLen > mBluetoothData.mValue9.length) {
						return skipHeader();
					}
					for (int i = 0; i < dataLen; i++) {
						mBluetoothData.mValue9[i] = buffer[rp++];
						if (rp == size) rp = 0;		
					}
					return mBluetoothData;
				}else if (heads[2] == 0x55) {
					mBluetoothData.dataType = 0;
					byte dataLen = heads[1];
					if (dataLen > mBluetoothData.mValue1.length) {
						return skipHeader();
					}
					for (int i = 0; i < dataLen; i++) {
						mBluetoothData.mValue1[i] = buffer[rp++];
						if (rp == size) rp = 0;		
					}
					return mBluetoothData;
				}else if (heads[2] == 0x56) {
					mBluetoothData.dataType = 0;
					byte dataLen = heads[1];
					if (dataLen > mBluetoothData.mValue2.length) {
						return skipHeader();
					}
					for (int i = 0; i < dataLen; i++) {
						mBluetoothData.mValue2[i] = buffer[rp++];
						if (rp == size) rp = 0;		
					}
					return mBluetoothData;
				}else if ((heads[2] & 0xFF) == (0x90 & 0xFF)) {
					mBluetoothData.dataType = 5;
					byte dataLen = heads[1];
					if (dataLen > mBluetoothData.mValue6.length) {
						return skipHeader();
					}
					for (int i = 0; i < dataLen; i++) {
						mBluetoothData.mValue6[i] = buffer[rp++];
						if (rp == size) rp = 0;		
					}
					return mBluetoothData;
				}
				// A header whose type byte matches none of these (the 0x77/0x78 file replies) is
				// stepped over, so the search goes on past it.
				return skipHeader();
			}
    	return null;
	}
    
    /**
     * Advances rp by one with wraparound and returns null, so the next getData tries the following
     * byte.
     */
    private BluetoothData skipHeader() {
        ++rp;
        if (rp == size) rp = 0;
        return null;
    }

    public void clear() {
        rp = 0;
        wp = 0;
    }

    public boolean canRead(){
        // True once at least 120 bytes are readable, more than the 107-byte voice frame plus the
        // two bytes checked after it.
        if (checkSpace(false) >= 120) return true;
    	return false;
    }
    
    /**
     * Calculates the amount of bytes that could be written or read.
     *
     * @param isSpace type of counting
     * @return space for write operation if it is <b>true</b>.
     *         Or space for read operation if it is <b>false</b>.
     */
    private int checkSpace(boolean isSpace) {
        int result = 0;

        if (isSpace) { // SPACE_TYPE_WRITE
            if(wp > rp) {
                // With size 1024, rp 10 and wp 1000 give 24 + 10 - 1 = 33 writable bytes.
                result = (size - wp) + rp;
            } else if(wp < rp) {
                result = rp - wp;
            } else {
                return size - 1;
            }

            result--; // keep 1 byte between read and write pointer.
        } else { // SPACE_TYPE_READ
            if(wp > rp) {
                result = wp - rp;
            } else if(wp < rp) {
                // Readable bytes when wp has wrapped: rp 1000 and wp 10 give 1024 - 990 = 34.
                result = size - (rp - wp);
            } else {
                result = 0;
            }
        }

        return result;
     }
}
