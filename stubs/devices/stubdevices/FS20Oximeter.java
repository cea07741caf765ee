/*
 * Stand-in for the FS20 fingertip pulse oximeter (the device can't be had here). It offers service
 * 0000ffe0 with notify 0000ffe4 and write 0000fff2, and streams while a finger is in, as the app's
 * own parsers read it (ArlOxygenDevice through RingBuffer, which decodes only while 120 bytes are
 * buffered, so the stream never pauses):
 *   PARAM FE 0A 55 BH BL SP PH PL 00 00   pulse (BH BL), SpO2 (127: none), PI in thousandths (PH PL)
 *   WAVE  FE 08 56 WV FL ST 00 00         100 - wave sample (0..100), flags (bit 0 beat, bit 1
 *                                         probe off, bit 2 motion, bit 3 low perfusion), bars 0..15
 * One PARAM and WAVE_PER_TICK waves go out per tick. Readings come from what a test (or the start's
 * defaults) gives it: setReading, setProbeOff, setMotion, setSending. The FS20 takes no commands.
 */
package stubdevices;

import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

public class FS20Oximeter extends BleDevice {
    static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    static final UUID NOTIFY = UUID.fromString("0000ffe4-0000-1000-8000-00805f9b34fb");
    static final UUID WRITE = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    static final int WAVE_PER_TICK = 5;
    /** Wave samples a second, which sets how fast the pulse beats in the wave. */
    static final int WAVE_RATE = 50;

    protected volatile int spo2 = 98, pulse = 72, piThousandths = 2500, bars = 8;
    protected volatile boolean probeOff, motion, sending = true;
    private long sample;
    /** Replies waiting for the next tick, as a device answers a moment after a command. */
    protected final Queue<byte[]> replies = new ConcurrentLinkedQueue<>();

    public FS20Oximeter(String name, String mac) {
        super(name, mac);
    }

    /** The finger's readings: SpO2 in %, pulse in bpm, PI in %. */
    public FS20Oximeter setReading(int spo2, int pulse, float pi) {
        this.spo2 = spo2;
        this.pulse = pulse;
        this.piThousandths = Math.round(pi * 1000);
        return this;
    }

    /** The finger is out: no SpO2 (127) or pulse (511), and the probe-off flag. */
    public FS20Oximeter setProbeOff(boolean off) {
        probeOff = off;
        return this;
    }

    public FS20Oximeter setMotion(boolean moving) {
        motion = moving;
        return this;
    }

    /** A device that sends nothing at all once linked (false), as a broken one would. */
    public FS20Oximeter setSending(boolean sending) {
        this.sending = sending;
        return this;
    }

    @Override
    protected UUID serviceUuid() {
        return SERVICE;
    }

    @Override
    protected UUID notifyUuid() {
        return NOTIFY;
    }

    @Override
    protected UUID writeUuid() {
        return WRITE;
    }

    @Override
    protected void onWrite(byte[] data) {
    }

    @Override
    protected void onTick() {
        if (!sending) return;
        byte[] reply;
        while ((reply = replies.poll()) != null) notifyApp(reply);
        notifyApp(param(probeOff ? 127 : spo2, probeOff ? 511 : pulse, probeOff ? 0 : piThousandths));
        for (int i = 0; i < WAVE_PER_TICK; i++) notifyApp(wave());
    }

    /** PARAM frame, pulse and PI high byte first. */
    protected byte[] param(int spo2, int pulse, int pi) {
        return new byte[]{(byte) 0xFE, 0x0A, 0x55, (byte) (pulse >> 8), (byte) pulse, (byte) spo2,
                (byte) (pi >> 8), (byte) pi, 0, 0};
    }

    /** WAVE frame: one sample of a pulse wave beating at the pulse rate. */
    private byte[] wave() {
        int beat = Math.max(1, WAVE_RATE * 60 / Math.max(1, probeOff ? 60 : pulse));
        int at = (int) (sample++ % beat);
        int w = probeOff ? 0 : (int) Math.round(50 - 45 * Math.cos(2 * Math.PI * at / beat));
        int flags = (at == 0 && !probeOff ? 1 : 0) | (probeOff ? 2 : 0) | (motion ? 4 : 0)
                | (!probeOff && piThousandths < 300 ? 8 : 0);
        return new byte[]{(byte) 0xFE, 0x08, 0x56, (byte) (100 - w), (byte) flags,
                (byte) (probeOff ? 0 : bars), 0, 0};
    }
}
