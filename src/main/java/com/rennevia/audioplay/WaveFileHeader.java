/*
 * Builds the 44-byte header of a mono, 8-bit PCM WAV file at 4000 samples per second and writes it
 * over the start of a file. writeFileHeader always seeks to offset 0 and leaves the bytes after
 * the header in place. That allows one write with zero sizes before recording and another after
 * setDataSize.
 */
package com.rennevia.audioplay;

import com.rennevia.utils.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class WaveFileHeader {

    // wave文件头
    // riff头(12字节)
    public final static byte[] sRiffID = new byte[]{'R', 'I', 'F', 'F'};
    public final static byte[] sRiffFormat = new byte[]{'W', 'A', 'V', 'E'};

    // fmt(24字节)
    public final static byte[] sFmtID = new byte[]{'f', 'm', 't', ' '};
    /**
     * Length of the fmt body that follows this field: 2+2+4+4+2+2 = 16 bytes.
     */
    public final static int sFmtSize = 16;
    /**
     * 1 marks uncompressed PCM in WAV.
     */
    public final static short sFormatTag = 1;
    public final static short sChannels = 1;
    public final static int sSamplesPerSec = 4000;
    /**
     * 4000 samples/s × 1 channel × 1 byte per sample = 4000.
     */
    public final static int sAvgBytesPerSec = 4000;
    /**
     * Bytes per frame: 1 channel × 8 bits / 8 = 1.
     */
    public final static short sBlockAlign = 1;
    public final static short sBitsPerSample = 8;

    // data(8字节)
    public final static byte[] sDataID = new byte[]{'d', 'a', 't', 'a'};

    // 写入的文件长度
    public int mRiffSize;
    public int mDataSize;

    /**
     * 编写wave文件头
     *
     * @param file
     */
    public void writeFileHeader(File file) {

        try {
            RandomAccessFile ras = new RandomAccessFile(file, "rw");

            // riff头(12字节)
            ras.seek(0x00);
            ras.write(sRiffID);
            // RandomAccessFile writes multi-byte values big-endian, but WAV fields are
            // little-endian, so each number passes through a Util conversion first.
            ras.writeInt(Util.BigEndian2LittleEndian32(mRiffSize));
            ras.write(sRiffFormat);

            // fmt(24字节)
            ras.write(sFmtID);
            ras.writeInt(Util.BigEndian2LittleEndian32(sFmtSize));
            ras.writeShort(Util.BigEndian2LittleEndian16(sFormatTag));
            ras.writeShort(Util.BigEndian2LittleEndian16(sChannels));
            ras.writeInt(Util.BigEndian2LittleEndian32(sSamplesPerSec));
            ras.writeInt(Util.BigEndian2LittleEndian32(sAvgBytesPerSec));
            ras.writeShort(Util.BigEndian2LittleEndian16(sBlockAlign));
            ras.writeShort(Util.BigEndian2LittleEndian16(sBitsPerSample));

            // data(8字节)
            ras.write(sDataID);
            ras.writeInt(Util.BigEndian2LittleEndian32(mDataSize));

            // 关闭文件句柄
            ras.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置数据大小
     *
     * @param dataSize
     */
    public void setDataSize(int dataSize) {
        // For 4000 data bytes (one second at 4000 bytes/s) this gives mRiffSize = 4 + 24 + 8 +
        // 4000 = 4036.
        this.mRiffSize = 4 + 24 + 8 + dataSize;
        // The RIFF size counts everything after the 8-byte RIFF id and size: the WAVE tag, the fmt
        // chunk, the data chunk header and the samples. mDataSize counts only the samples.
        this.mDataSize = dataSize;
    }
}
