/*
 * Records raw audio bytes into a WAV file. prepareWaveFile writes a 44-byte header with zero sizes
 * and opens the file for appending. writeWaveData appends bytes and counts them, and finished
 * closes the stream and rewrites the header with the final count. finished needs a prior
 * prepareWaveFile, because it uses the header object that call creates.
 */
package com.rennevia.audioplay;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileRecord {
    // 文件头写入
    private WaveFileHeader mWaveFileHeader = null;
    File mWaveFile = null;

    /**
     * 文件输出流
     */
    private FileOutputStream mWaveFileOutputStream = null;
    /**
     * 文件数据长度
     */
    private int dataLength = 0;

    BufferedWriter out = null;
    RandomAccessFile  raf = null;
    public void prepareWaveFile(String filename) {
        dataLength = 0;
            try {
                mWaveFile = new File(filename);
                mWaveFileHeader = new WaveFileHeader();
                if (mWaveFile.exists()) {
                    mWaveFile.delete();
                }
                mWaveFileHeader.writeFileHeader(mWaveFile);
                // Append mode keeps the header just written, so the audio data starts at byte 44.
                mWaveFileOutputStream = new FileOutputStream(mWaveFile, true);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
    }

    public void writeWaveData(byte[] data) {
        // Writes are dropped silently when preparation failed or after finished.
        if (mWaveFileOutputStream != null) {
            try {
                mWaveFileOutputStream.write(data);
                mWaveFileOutputStream.flush();
                dataLength += data.length;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void finished() {
        try {
            if (mWaveFileOutputStream != null) {
                mWaveFileOutputStream.close();
                mWaveFileOutputStream = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The header is rewritten after the stream closes, so its size fields cover every appended
        // byte.
        mWaveFileHeader.setDataSize(dataLength);
        mWaveFileHeader.writeFileHeader(mWaveFile);
        mWaveFileHeader = null;
    }
}
