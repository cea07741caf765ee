/*
 * Stand-in for the AD5 / AD5H fetal heart monitors (Doppler monitors that stream the heart rate and
 * the heart sound), which can't be had here. Service 0000ffe0, notify 0000ffe4, write 0000fff2; the
 * stream goes out in 20-byte notifications, as ArlFhrDevice (AD5), ArlAD51gDevice (AD5H),
 * RingBuffer, ZJDecoder and BluetoothLeConnect read it:
 *   70    FE 0A 70 HR 00 00 00 00 00 00        the heart rate (0: no signal), twice a second
 *   71    FE 6B 71 PL PH IX 00 C0..C99          50 ms of heart sound, 20 a second: 200 samples of
 *                                              4000 Hz sound as 4-bit IMA ADPCM codes (low nibble
 *                                              first) from the predicted sample P (low byte first)
 *                                              and step index IX; the native-lib stand-in
 *                                              (stubs/native) decodes it for the app
 * The sound is a heartbeat made from the heart rate: a 60 Hz thump at each beat, silence between.
 * An AD5H (a name with AD5H) also answers the app (an AD5 answers nothing):
 *   74 T0..T3  sets its clock (local seconds, low byte first) -> 7C report
 *   76 Y M D   sets the due date (year - 1970, month 1-12, day) -> FE 07 76 Y M D 00
 *   7C         byte 3: 0 sets bytes 4..10, 1 back to the factory settings -> 7C report
 *              report: FE 14 7C 00 VP HH HL RO PH PL SL 0..  (alarm sound, fetal high/low, role,
 *              pulse high/low, SpO2 low)
 * and hands over the sessions it stored away from the phone, one file at a time (the stream pauses
 * from 77 to 7B):
 *   77 01      -> FE 05 77 N 00                    N files
 *   78 F       -> FE 17 78 F P 00 00 00 00 T0..T3 H0..H9 per 10 samples (part P, type 0 fetal heart,
 *                 start in local seconds, low byte first), then FE 05 78 FF FF
 *   7A F       -> deletes file F, FE 05 7A F 00
 *   7B 01      leaves the file exchange (no answer)
 * Replies go out on the next tick, before the stream. What it streams and stores comes from what a
 * test gives it (setFhr, store); sound() is the sound it sent as the app's decoder must hear it.
 */
package stubdevices;

import android.bluetooth.BluetoothGattDescriptor;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

public class FetalMonitor extends BleDevice {
    private static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY = UUID.fromString("0000ffe4-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    static final int RATE = 4000, FRAME_SAMPLES = 200, FRAME_MS = 50;
    private static final int[] STEPS = {
            7, 8, 9, 10, 11, 12, 13, 14, 16, 17, 19, 21, 23, 25, 28, 31, 34, 37, 41, 45,
            50, 55, 60, 66, 73, 80, 88, 97, 107, 118, 130, 143, 157, 173, 190, 209, 230, 253, 279, 307,
            337, 371, 408, 449, 494, 544, 598, 658, 724, 796, 876, 963, 1060, 1166, 1282, 1411, 1552, 1707, 1878, 2066,
            2272, 2499, 2749, 3024, 3327, 3660, 4026, 4428, 4871, 5358, 5894, 6484, 7132, 7845, 8630, 9493, 10442, 11487, 12635, 13899,
            15289, 16818, 18500, 20350, 22385, 24623, 27086, 29794, 32767};
    private static final int[] INDEX_STEP = {-1, -1, -1, -1, 2, 4, 6, 8, -1, -1, -1, -1, 2, 4, 6, 8};

    /** One session stored on the device: one heart rate a second. */
    public static class Recording {
        public final long startMillis;
        public final List<Integer> samples = new ArrayList<>();

        public Recording(long startMillis) {
            this.startMillis = startMillis;
        }

        public Recording add(int fhr, int seconds) {
            for (int i = 0; i < seconds; i++) samples.add(fhr);
            return this;
        }
    }

    private final AD5HMemory<Recording> memory = new AD5HMemory<>();
    public final int[] settings = memory.settings;
    public final List<Recording> files = memory.files;
    /** The due date {y, m, d} as the app last set it. */
    public volatile int[] dueDate;
    private volatile int fhr = 140;
    private final ConcurrentLinkedQueue<byte[]> replies = new ConcurrentLinkedQueue<>();
    private final ByteArrayOutputStream sound = new ByteArrayOutputStream();
    private volatile boolean fileMode;
    private long nextFrame;
    private int frames, beatSample, predicted, index;

    public FetalMonitor(String name, String mac) {
        super(name, mac);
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

    /** The heart rate the probe picks up; 0 for none (no signal, and no sound). */
    public void setFhr(int fhr) {
        this.fhr = fhr;
    }

    /** Keeps a session in the device's memory, as one recorded away from the phone. */
    public FetalMonitor store(Recording recording) {
        synchronized (files) {
            files.add(recording);
        }
        return this;
    }

    /** The sound sent so far, as 8-bit PCM at 4000 Hz: what the app's decoder makes of each frame. */
    public byte[] sound() {
        synchronized (sound) {
            return sound.toByteArray();
        }
    }

    private boolean isAd5h() {
        return name.contains("AD5H");
    }

    @Override
    protected void onConnected() {
        fileMode = false;
        frames = 0;
    }

    /** The app has switched notifications on (its CCCD write), as it does after discovery. */
    private boolean notifying() {
        BluetoothGattDescriptor cccd = notifyChar.getDescriptor(CCCD);
        return Arrays.equals(cccd.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
    }

    @Override
    protected void onTick() {
        if (!notifying()) return;
        byte[] reply;
        while ((reply = replies.poll()) != null) send(reply);
        long now = System.currentTimeMillis();
        if (fileMode || frames == 0) nextFrame = now;
        if (fileMode) return;
        // Frames due since the last tick, at most a fifth of a second's worth (a slow tick loses
        // sound rather than flooding the app's 1 KB buffer).
        for (int n = 0; now >= nextFrame && n < 4; n++) {
            if (frames++ % 10 == 0) send(heartRate());
            send(voice());
            nextFrame += FRAME_MS;
        }
        if (now >= nextFrame) nextFrame = now;
    }

    /** Sends a frame as the device's radio does, in notifications of up to 20 bytes. */
    private void send(byte[] frame) {
        for (int at = 0; at < frame.length; at += 20) {
            byte[] part = new byte[Math.min(20, frame.length - at)];
            System.arraycopy(frame, at, part, 0, part.length);
            notifyApp(part);
        }
    }

    private byte[] heartRate() {
        return new byte[]{(byte) 0xFE, 0x0A, 0x70, (byte) fhr, 0, 0, 0, 0, 0, 0};
    }

    /** The next 50 ms of heart sound, encoded; what it decodes to is added to sound(). */
    private byte[] voice() {
        byte[] frame = new byte[107];
        frame[0] = (byte) 0xFE;
        frame[1] = 107;
        frame[2] = 0x71;
        frame[3] = (byte) predicted;
        frame[4] = (byte) (predicted >> 8);
        frame[5] = (byte) index;
        byte[] pcm = new byte[FRAME_SAMPLES];
        int rate = fhr;
        for (int i = 0; i < FRAME_SAMPLES; i++) {
            int code = encode(heartbeat(rate));
            frame[7 + i / 2] |= (byte) (i % 2 == 0 ? code : code << 4);
            pcm[i] = (byte) ((predicted + 32768) >> 8);
        }
        synchronized (sound) {
            sound.write(pcm, 0, pcm.length);
        }
        return frame;
    }

    /** One sample of the heartbeat: a 60 Hz thump fading over 100 ms at each beat. */
    private int heartbeat(int rate) {
        if (rate <= 0) {
            beatSample = 0;
            return 0;
        }
        int period = RATE * 60 / rate, at = beatSample++ % period;
        if (at >= RATE / 10) return 0;
        double fade = 1.0 - at / (RATE / 10.0);
        return (int) (12000 * fade * Math.sin(2 * Math.PI * 60 * at / RATE));
    }

    /** IMA ADPCM: the 4-bit code nearest the sample, the predictor then moved as a decoder does. */
    private int encode(int sample) {
        int step = STEPS[index], diff = sample - predicted, code = 0;
        if (diff < 0) {
            code = 8;
            diff = -diff;
        }
        if (diff >= step) {
            code |= 4;
            diff -= step;
        }
        if (diff >= step >> 1) {
            code |= 2;
            diff -= step >> 1;
        }
        if (diff >= step >> 2) code |= 1;
        int delta = step >> 3;
        if ((code & 1) != 0) delta += step >> 2;
        if ((code & 2) != 0) delta += step >> 1;
        if ((code & 4) != 0) delta += step;
        predicted = Math.max(-32768, Math.min(32767, predicted + ((code & 8) != 0 ? -delta : delta)));
        index = Math.max(0, Math.min(88, index + INDEX_STEP[code]));
        return code;
    }

    @Override
    protected void onWrite(byte[] data) {
        if (!isAd5h() || data.length < 4 || data[0] != (byte) 0xFE) return;
        int arg = data[3] & 0xff;
        switch (data[2] & 0xff) {
            case 0x76:
                dueDate = new int[]{1970 + arg, data[4] & 0xff, data[5] & 0xff};
                replies.add(new byte[]{(byte) 0xFE, 0x07, 0x76, data[3], data[4], data[5], 0});
                break;
            case 0x77:
                fileMode = true;
                memory.answer(data, replies);
                break;
            case 0x78:
                sendFile(arg);
                break;
            case 0x7B:
                fileMode = false;
                break;
            default:
                memory.answer(data, replies);
                break;
        }
    }

    /** Its clock in local seconds as the app last set it (0: never). */
    public long clock() {
        return memory.clock;
    }

    private void sendFile(int index) {
        Recording file = memory.file(index);
        if (file != null) {
            long start = file.startMillis / 1000 + TimeZone.getDefault().getRawOffset() / 1000;
            for (int part = 0; part * 10 < file.samples.size(); part++) {
                byte[] frame = new byte[23];
                frame[0] = (byte) 0xFE;
                frame[1] = 23;
                frame[2] = 0x78;
                frame[3] = (byte) index;
                frame[4] = (byte) part;
                for (int b = 0; b < 4; b++) frame[9 + b] = (byte) (start >> (8 * b));
                for (int i = 0; i < 10; i++) {
                    int at = part * 10 + i;
                    frame[13 + i] = (byte) (at < file.samples.size() ? file.samples.get(at) : 0);
                }
                replies.add(frame);
            }
        }
        replies.add(new byte[]{(byte) 0xFE, 0x05, 0x78, (byte) 0xFF, (byte) 0xFF});
    }
}
