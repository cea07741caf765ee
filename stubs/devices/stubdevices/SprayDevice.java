/*
 * Stand-in for the nasal spray device (Bluetooth name containing "NS"), which can't be had here.
 * It offers service 0000ffe0 with notify 0000ffe4 (CCCD 2902) and write 0000fff2, and speaks the
 * frames the app's own code builds and parses (SprayMainActivity, SprayMoniterFragment,
 * AarmClockActivity): the app writes FF 5A LEN CMD .. SUM, the device answers FE 5A LEN CMD .. SUM,
 * LEN counting the whole frame and SUM the low byte of the sum of bytes 2..LEN-2; one frame per
 * notification, sent on the tick after the command, as a device answers a moment later.
 * From the app:  F4 set clock (4..7 local seconds, little-endian), F3 send stored records,
 * F8 start / pause, F6 next mode, F2 alarm (4 slot 1..3, 5 hour, 6 minute, 7 0 off 1 on 2 all off,
 * 8 daily).
 * To the app:    F1 status (6 mode, 7 run state) and F7 elapsed seconds (4) after a clock set;
 * F8 run state (4: 0 paused, 1 running, 2 stopped); F6 mode (4: 0 low 10 ml/min, 1 full 12 ml/min,
 * 2 pulsed 7 ml/min, 3 none); F7 elapsed seconds (4) once a second while running; F3 one stored
 * record (4..7 local end seconds, little-endian, 8 records left after it, 9 mode, 10 seconds),
 * or an empty F3 (LEN 5) when none is stored; F2 the alarm switch just set (4).
 * A run lasts RUN_SECONDS; when it ends (or the mode is cycled to none) it is stored as a record
 * and, while the app is linked, sent at once. Its stored records and readings come from what a
 * test gives it (store, elapse).
 */
package stubdevices;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

public class SprayDevice extends BleDevice {
    static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    static final UUID NOTIFY = UUID.fromString("0000ffe4-0000-1000-8000-00805f9b34fb");
    static final UUID WRITE = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    public static final int PAUSED = 0, RUNNING = 1, STOPPED = 2;
    public static final int NO_MODE = 3;
    /** One spray run's length, in seconds (the device counts it in one byte). */
    public static final int RUN_SECONDS = 180;

    /** One finished run: its end in local seconds (the device's clock), mode and length. */
    public static class Record {
        public final long endLocalSeconds;
        public final int mode, seconds;

        public Record(long endLocalSeconds, int mode, int seconds) {
            this.endLocalSeconds = endLocalSeconds;
            this.mode = mode;
            this.seconds = seconds;
        }
    }

    public final List<Record> records = new ArrayList<>();
    /** Alarms 1..3: hour, minute, on (1) or off (0), daily (1). Index 0 unused. */
    public final int[][] alarms = new int[4][4];
    private int mode = 0, state = STOPPED, elapsed;
    /** The device's clock less the phone's epoch seconds; it keeps local wall time, from 0 until the app sets it. */
    private long clockOffset = -System.currentTimeMillis() / 1000;
    private long lastSecond;
    private final Queue<byte[]> replies = new ConcurrentLinkedQueue<>();

    public SprayDevice(String name, String mac) {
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

    public int mode() {
        return mode;
    }

    public int state() {
        return state;
    }

    /** The device's clock, local seconds. */
    public long clock() {
        return System.currentTimeMillis() / 1000 + clockOffset;
    }

    /** Stores a run made away from the phone. */
    public SprayDevice store(Record record) {
        records.add(record);
        return this;
    }

    /** Lets the running spray go on for seconds more (ending it at RUN_SECONDS). */
    public void elapse(int seconds) {
        if (state != RUNNING) return;
        elapsed = Math.min(RUN_SECONDS, elapsed + seconds);
        if (elapsed >= RUN_SECONDS) finish(mode);
    }

    @Override
    protected void onConnected() {
        lastSecond = System.currentTimeMillis();
    }

    @Override
    protected void onWrite(byte[] d) {
        if (d.length < 5 || (d[0] & 0xFF) != 0xFF || d[1] != 0x5A || (d[2] & 0xFF) != d.length) return;
        switch (d[3] & 0xFF) {
            case 0xF4:
                if (d.length < 9) return;
                long local = (d[4] & 0xFFL) | (d[5] & 0xFFL) << 8 | (d[6] & 0xFFL) << 16 | (d[7] & 0xFFL) << 24;
                clockOffset = local - System.currentTimeMillis() / 1000;
                reply(0xF1, 0, 0, mode, state);
                reply(0xF7, elapsed);
                break;
            case 0xF3:
                sendRecords();
                break;
            case 0xF8:
                if (state == RUNNING) {
                    state = PAUSED;
                } else if (mode != NO_MODE) {
                    if (state == STOPPED) elapsed = 0;
                    state = RUNNING;
                }
                reply(0xF8, state);
                break;
            case 0xF6:
                int was = mode;
                mode = (mode + 1) % 4;
                reply(0xF6, mode);
                if (mode == NO_MODE && state != STOPPED) finish(was);
                break;
            case 0xF2:
                if (d.length < 10) return;
                int slot = d[4], on = d[7];
                if (on == 2) {
                    for (int[] alarm : alarms) alarm[2] = 0;
                } else if (slot >= 1 && slot <= 3) {
                    alarms[slot] = new int[]{d[5], d[6], on, d[8]};
                }
                reply(0xF2, on);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onTick() {
        long now = System.currentTimeMillis();
        if (now - lastSecond >= 1000) {
            lastSecond = now;
            if (state == RUNNING) {
                elapsed++;
                reply(0xF7, elapsed);
                if (elapsed >= RUN_SECONDS) finish(mode);
            }
        }
        byte[] f;
        while ((f = replies.poll()) != null) notifyApp(f);
    }

    /** Ends the run sprayed in runMode: it is stored as a record and, while linked, sent with the stop. */
    private void finish(int runMode) {
        records.add(new Record(clock(), runMode, elapsed));
        state = STOPPED;
        elapsed = 0;
        reply(0xF8, state);
        if (isConnected()) sendRecords();
    }

    /** Each stored record as its own F3 frame, then they are gone from the device. */
    private void sendRecords() {
        if (records.isEmpty()) {
            reply(0xF3);
            return;
        }
        for (int i = 0; i < records.size(); i++) {
            Record r = records.get(i);
            long t = r.endLocalSeconds;
            reply(0xF3, (int) t, (int) (t >> 8), (int) (t >> 16), (int) (t >> 24), records.size() - 1 - i, r.mode, r.seconds);
        }
        records.clear();
    }

    private void reply(int cmd, int... payload) {
        byte[] f = new byte[5 + payload.length];
        f[0] = (byte) 0xFE;
        f[1] = 0x5A;
        f[2] = (byte) f.length;
        f[3] = (byte) cmd;
        for (int i = 0; i < payload.length; i++) f[4 + i] = (byte) payload[i];
        int sum = 0;
        for (int i = 2; i < f.length - 1; i++) sum += f[i] & 0xFF;
        f[f.length - 1] = (byte) sum;
        replies.add(f);
    }
}
