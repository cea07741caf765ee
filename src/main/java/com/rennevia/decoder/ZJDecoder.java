/*
 * Decodes a byte stream into readings on a background thread. putData writes raw bytes into a
 * RingBuffer, and a DecodeThread loop pulls framed BluetoothData from it using the current
 * DeviceConfig. dataAnalyze then routes each frame by device type and dataType to the listener,
 * the audio track or a wave file. prepare or dataMemory must run before putData, setDeviceConfig,
 * beginRecordWave or the loop, because those two methods create the ring buffer. isWorking gates
 * input and recording, and isRecording gates file writes.
 */
package com.rennevia.decoder;

import com.rennevia.audioplay.FileRecord;
import com.rennevia.audioplay.MyAudioTrack8Bit;
import com.rennevia.data.BluetoothData;
import com.rennevia.data.FHRInfo;
import com.rennevia.data.OxygenInfo;
import com.rennevia.device.ArlAD51gDevice;
import com.rennevia.device.ArlFhrDevice;
import com.rennevia.device.ArlOxygenDevice;
import com.rennevia.device.DeviceConfig;
import com.rennevia.device.JPDfhr_100s;
import com.rennevia.utils.CycleThread;
import com.rennevia.utils.RingBuffer;

public class ZJDecoder {


    /**
     * Used both by the ring buffer to frame bytes and by dataAnalyze to parse them; while it is
     * null, dataAnalyze discards each frame.
     */
    private DeviceConfig mDeviceConfig;


    private DecodeThread mDecodeThread = null;
    private RingBuffer mRingBuffer = null;
    /**
     * Set true by startWork and false by stopWork, prepare and dataMemory; while it is false,
     * putData drops input and beginRecordWave refuses.
     */
    private boolean isWorking = false;

    private ZJDecoderListener mZJDecoderListener = null;

    /**
     * Created by prepare; while it is null, decoded audio is not played.
     */
    private MyAudioTrack8Bit mMyAudioTrack8Bit = null;

    private FileRecord mFileRecord = null;
    private boolean isRecording = false;
    /**
     * When true, decoded audio is not sent to the audio track, but it is still written to an
     * active recording.
     */
    private boolean isHistory = false;

    public void setHistory(boolean history) {
        isHistory = history;
    }

    /**
     * Runs on the decode thread. Oxygen devices parse every frame as oxygen. The two fhr device
     * types send dataType 2 to audio and every other type to the fhr parser. ArlAD51gDevice
     * handles dataType 2, 1, 0, 4, 5 and 6 and drops any other type. Any other config is parsed as
     * fhr.
     */
    private void dataAnalyze(BluetoothData mData) {
        if (mDeviceConfig == null) {
            return;
        }
        if (mDeviceConfig instanceof ArlOxygenDevice) {
            OxygenInfo oxygenBean = mDeviceConfig.OxygenparseResult(mData);
            if (mZJDecoderListener != null && oxygenBean != null) {
                mZJDecoderListener.OxrDataChanged(oxygenBean);
            }
        } else if (mDeviceConfig instanceof ArlFhrDevice || mDeviceConfig instanceof JPDfhr_100s) {
            if (mData.dataType == 2) {
                byte pcm[] = mDeviceConfig.adpcm(mData.mValue4);
                if (!isHistory && mMyAudioTrack8Bit != null) {
                    // Only the first 200 bytes of the decoded buffer are played, while the whole
                    // buffer is written to the recording.
                    mMyAudioTrack8Bit.writeAudioTrack(pcm, 0, 200);
                }
                if (mFileRecord != null) {
                    if (isRecording) {
                        mFileRecord.writeWaveData(pcm);
                    }
                }
            } else {
                FHRInfo fhrBean = mDeviceConfig.FHRparseResult(mData);
                // A null parser result skips the callback.
                if (mZJDecoderListener != null && fhrBean != null) {
                    mZJDecoderListener.FhrDataChanged(fhrBean);
                }
            }
        } else if (mDeviceConfig instanceof ArlAD51gDevice) {
            if (mData.dataType == 2) {
                byte pcm[] = mDeviceConfig.adpcm(mData.mValue4);
                if (!isHistory && mMyAudioTrack8Bit != null) {
                    mMyAudioTrack8Bit.writeAudioTrack(pcm, 0, 200);
                }
                if (mFileRecord != null) {
                    if (isRecording) {
                        mFileRecord.writeWaveData(pcm);
                    }
                }
            } else if (mData.dataType == 1) {
                FHRInfo fhrBean = mDeviceConfig.FHRparseResult(mData);
                if (mZJDecoderListener != null && fhrBean != null) {
                    mZJDecoderListener.FhrDataChanged(fhrBean);
                }
            } else if (mData.dataType == 0) {
                OxygenInfo oxygenBean = mDeviceConfig.OxygenparseResult(mData);
                if (mZJDecoderListener != null && oxygenBean != null) {
                    mZJDecoderListener.OxrDataChanged(oxygenBean);
                }
            } else if (mData.dataType == 4) {
                // dataType 4, 5 and 6 pass mValue9, mValue6 and mValue5 respectively to DataAll
                // without parsing.
                if (mZJDecoderListener != null) {
                    mZJDecoderListener.DataAll(mData.mValue9);
                }
            } else if (mData.dataType == 5) {
                if (mZJDecoderListener != null) {
                    mZJDecoderListener.DataAll(mData.mValue6);
                }
            } else if (mData.dataType == 6) {
                if (mZJDecoderListener != null) {
                    mZJDecoderListener.DataAll(mData.mValue5);
                }
            }
        }
        else {
            // Any config type not matched above falls back to fhr parsing for every frame,
            // whatever its dataType.
            FHRInfo fhrBean = mDeviceConfig.FHRparseResult(mData);
            if (mZJDecoderListener != null && fhrBean != null) {
                mZJDecoderListener.FhrDataChanged(fhrBean);
            }
        }

    }

    public void finishRecordWave() {
        // Returns early unless the decoder is both working and recording, so a call made after
        // isWorking is cleared leaves the file unfinished.
        if (!isWorking || !isRecording) {
            return;
        }
        if (mFileRecord != null) {
            // isRecording is cleared before finished() so that later frames from the decode thread
            // are no longer written to the file.
            isRecording = false;
            mFileRecord.finished();
        }
    }

    public boolean isWorking() {
        return isWorking;
    }

    public void putData(byte[] value) {
        if (isWorking) {
            // value must be non-null, since its length is read.
            mRingBuffer.write(value, value.length);
        }
    }

    public void stopWork() {
        if (isRecording) {
            // This runs before isWorking is cleared, because finishRecordWave returns early once
            // isWorking is false.
            finishRecordWave();
        }
        isWorking = false;
        if (mDecodeThread != null) {
            mDecodeThread.cancel();
        }
        mDecodeThread = null;
    }

    public void setLMTPDecoderListener(ZJDecoderListener l) {
        this.mZJDecoderListener = l;
    }

    public void startWork() {
        mDecodeThread = new DecodeThread();
        if (mDecodeThread != null) {
            mDecodeThread.start();
        }
        // isWorking is set only after the thread starts, so putData drops bytes that arrive before
        // this line.
        isWorking = true;
    }

    public void setDeviceConfig(DeviceConfig mDeviceConfig) {
        this.mDeviceConfig = mDeviceConfig;
        // Clearing drops bytes that were buffered for the previous device, so the new config never
        // parses them; the buffer must already exist.
        mRingBuffer.clear();
    }

    /**
     * Each call of cycle either decodes at most one frame or, when nothing is readable, sleeps 20
     * ms so the loop does not spin.
     */
    class DecodeThread extends CycleThread {

        @Override
        public void cycle() {
            if (mRingBuffer.canRead()) {
                BluetoothData mData = mRingBuffer.getData(mDeviceConfig);
                // A null result from getData skips this cycle.
                if (mData != null) {
                    dataAnalyze(mData);
                }
            } else {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Replaces the ring buffer and stops input but, unlike prepare, creates no audio track.
     */
    public void dataMemory() {
        isWorking = false;
        mRingBuffer = new RingBuffer();
    }

    /**
     * Creates the ring buffer and audio track; it always returns true.
     */
    public boolean prepare() {
        isWorking = false;
        mRingBuffer = new RingBuffer();
        mMyAudioTrack8Bit = new MyAudioTrack8Bit();
        mMyAudioTrack8Bit.prepareAudioTrack();
        return true;
    }

    /**
     * Frees the audio track made by prepare(). The service calls it when it is destroyed.
     */
    public void releaseAudioTrack() {
        if (mMyAudioTrack8Bit != null) {
            mMyAudioTrack8Bit.releaseAudioTrack();
        }
    }

    public boolean beginRecordWave(String path) {
        // Refuses and returns false while not working.
        if (!isWorking) {
            isRecording = false;
            return false;
        }
        // Clears buffered bytes before the wave file is prepared, and isRecording is enabled only
        // after the file exists.
        mRingBuffer.clear();
        mFileRecord = new FileRecord();
        mFileRecord.prepareWaveFile(path);
        isRecording = true;
        return true;
    }

}
