/*
 * Robolectric tests that put hand-built oximeter frames through ZJDecoder set up with
 * ArlOxygenDevice, and collect each OxygenInfo its listener reports. Each frame starts with 0xFE,
 * then a length byte equal to the frame's size (0x0A for 10 bytes, 0x08 for 8), then a type byte:
 * 0x55 for values, 0x56 for the waveform. The tests cover values, stray bytes, a wrong header and
 * a zero length.
 */
package com.rennevia.decoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rennevia.data.FHRInfo;
import com.rennevia.data.OxygenInfo;
import com.rennevia.device.ArlOxygenDevice;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The oximeter byte stream as BaseBluetoothService feeds it: ZJDecoder + RingBuffer + ArlOxygenDevice. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // a parser test: no app start
public class ZJDecoderOxygenTest {
    private final ZJDecoder decoder = new ZJDecoder();
    /**
     * OxrDataChanged may be called on the decoder's own thread while the test thread polls size(),
     * which CopyOnWriteArrayList allows without locks.
     */
    private final List<OxygenInfo> readings = new CopyOnWriteArrayList<>();

    @After
    public void stop() {
        decoder.stopWork();
    }

    private void feed(byte[]... frames) throws Exception {
        decoder.setLMTPDecoderListener(new ZJDecoderListener() {
            public void FhrDataChanged(FHRInfo fhrBean) { }
            public void OxrDataChanged(OxygenInfo oxygenBean) { readings.add(oxygenBean); }
            public void DataAll(byte[] value) { }
        });
        decoder.prepare();
        decoder.setDeviceConfig(new ArlOxygenDevice());
        decoder.startWork();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        for (byte[] frame : frames) stream.write(frame);
        // For example, the first test's frames come to 2 + 10 + 8 + 10 = 30 bytes, and 160 with
        // the padding, which is past the 120-byte threshold.
        stream.write(new byte[130]); // the decoder reads only while 120 bytes are buffered
        decoder.putData(stream.toByteArray());
        // Polls every 20 ms, at most 100 times (about 2 s), until two readings arrive. The further
        // 100 ms gives a third frame time to be decoded.
        for (int i = 0; i < 100 && readings.size() < 2; i++) Thread.sleep(20);
        Thread.sleep(100);
    }

    /**
     * Lets frames be written as 0x.. ints. Values above 0x7F wrap, so 0xFE becomes the byte -2.
     */
    private static byte[] bytes(int... values) {
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) out[i] = (byte) values[i];
        return out;
    }

    @Test
    public void streamGivesSpo2PulseAndPi() throws Exception {
        feed(bytes(0x11, 0x22),                                           // noise before the first header
                bytes(0xFE, 0x0A, 0x55, 0x00, 0x48, 0x62, 0x03, 0xE8, 0x00, 0x00), // SpO2 98, pulse 72, PI 1.0
                bytes(0xFE, 0x08, 0x56, 0x5A, 0x01, 0x07, 0x00, 0x00),         // wave frame
                bytes(0xFE, 0x0A, 0x55, 0x00, 0x50, 0x7F, 0x01, 0xF4, 0x00, 0x00)); // SpO2 127 = no reading

        assertTrue("readings: " + readings.size(), readings.size() >= 3);
        OxygenInfo first = readings.get(0);
        // In the first frame 0x62 = 98 and 0x48 = 72, and the PI bytes 0x03E8 = 1000 come out as
        // 1.0.
        assertEquals(98, first.getOxygen());
        assertEquals(72, first.getBPM());
        assertEquals(1.0f, first.getPI(), 0.001f);
        OxygenInfo wave = readings.get(1);
        assertEquals(10, wave.getWare().getWareform()); // |100 - 0x5A|
        assertEquals(1, wave.getWare().getPulseTone());
        assertEquals(7, wave.getStrength());
        OxygenInfo probeOff = readings.get(2);
        // SpO2 0x7F = 127 comes out as 0, while the pulse 0x50 = 80 is still reported.
        assertEquals(0, probeOff.getOxygen());
        assertEquals(80, probeOff.getBPM());
    }

    @Test
    public void frameWithoutItsHeaderIsRejected() throws Exception {
        feed(bytes(0xFD, 0x0A, 0x55, 0x00, 0x50, 0x50, 0x03, 0xE8, 0x00, 0x00), // bad first header byte
                bytes(0xFE, 0x0A, 0x55, 0x00, 0x48, 0x62, 0x03, 0xE8, 0x00, 0x00));

        // Only the FE-headed frame gives a reading. The FD frame, which would otherwise read as
        // SpO2 0x50 = 80, is dropped whole.
        assertEquals(1, readings.size());
        assertEquals(98, readings.get(0).getOxygen());
    }

    @Test
    public void headerWithZeroLengthIsSteppedOver() throws Exception {
        feed(bytes(0xFE, 0x00, 0x0A),                                     // link noise: FE .. 0A reads as a header of length 0
                bytes(0xFE, 0x0A, 0x55, 0x00, 0x48, 0x62, 0x03, 0xE8, 0x00, 0x00), // SpO2 98, pulse 72
                bytes(0xFE, 0x0A, 0x55, 0x00, 0x50, 0x7F, 0x01, 0xF4, 0x00, 0x00)); // SpO2 127 = no reading, pulse 80

        // The zero-length header costs no frame: both following frames give readings, exactly two.
        assertEquals(2, readings.size());
        assertEquals(98, readings.get(0).getOxygen());
        assertEquals(72, readings.get(0).getBPM());
        assertEquals(0, readings.get(1).getOxygen());
        assertEquals(80, readings.get(1).getBPM());
    }
}
