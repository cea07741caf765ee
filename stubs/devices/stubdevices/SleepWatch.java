/*
 * Stand-in for the WS20 sleep watch (a wrist pulse oximeter that records overnight sessions), which
 * can't be had here. It speaks the frames the app's own parsers read (SleepMoniterFragment,
 * SleepHistoryFragment, DailyMonitorActiviy, MoniterFragment): FE 5A LEN CMD ... CRC, LEN counting
 * the whole frame, CRC the low byte of the sum of bytes 2..LEN-2; one frame per notification.
 * From the app:  11 set clock (4..7 local seconds, big-endian), 12 start a session (4: 1 spot,
 * 2 overnight), 13 end it, 14 list files, 15 read file (5: index), 17 delete file (5: index),
 * 1B settings (4: 0 set bytes 5..13, 1 restore defaults), 1C file count (4: 1 ask, 0 leave file mode).
 * To the app:    10 live reading once a second, 1B settings (after 11 and 1B), 1C count,
 * 13 session ended, 14 file entries (4 00, 5 index; FF FF ends the list; an overnight session of
 * 30 minutes or more that ends is stored as file 0 and announced the same way), 15 file parts
 * (0 header, 1 samples, 2 summary and sleep stages, 3 apnea statistics, FF FF end), 05 error.
 * Its readings and stored files come from what a test gives it (setReading, store, elapse).
 */
package stubdevices;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

public class SleepWatch extends BleDevice {
    private static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY = UUID.fromString("0000ffe4-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE_SERVICE = UUID.fromString("0000ffe5-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE = UUID.fromString("0000ffe9-0000-1000-8000-00805f9b34fb");
    /** An overnight session shorter than this is not kept. */
    public static final int MIN_OVERNIGHT = 1800;

    /** One stored session: one SpO2/pulse sample a second, and what the watch's analysis adds. */
    public static class Recording {
        public final long startMillis;
        public final int monitorType;
        public final List<int[]> samples = new ArrayList<>();
        /** Sleep stage per minute: 0 awake, 1 light, 2 deep (computed from the pulse if not given). */
        public List<Integer> stages;
        public int ahiTenths, respMax, respMin, respAvg;
        /** AI obstructive, mixed, central, then HI obstructive, mixed, central: count, longest, total. */
        public final int[] apnea = new int[18];

        public Recording(long startMillis, int monitorType) {
            this.startMillis = startMillis;
            this.monitorType = monitorType;
        }

        /** Adds seconds samples of one reading. */
        public Recording add(int spo2, int pulse, int seconds) {
            for (int i = 0; i < seconds; i++) samples.add(new int[]{spo2, pulse});
            return this;
        }
    }

    private int spo2 = 98, pulse = 72, pi = 1500, battery = 4, firmware = 113, resp = 16;
    /** User id (0-based), age, sex, alarm bits, low SpO2, low pulse, high pulse, brightness, backlight. */
    private final int[] settings = {0, 30, 0, 3, 89, 60, 100, 2, 1};
    private final List<Recording> files = new ArrayList<>();
    /** The watch's clock less the phone's, in seconds; the watch keeps local wall time. */
    private long clockOffset = rawOffset();
    private Recording session;
    private long lastFrame;
    private int interval = 1000;
    private boolean reportMode;

    public SleepWatch(String name, String mac) {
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
    protected UUID writeServiceUuid() {
        return WRITE_SERVICE;
    }

    @Override
    protected UUID writeUuid() {
        return WRITE;
    }

    /** The reading on the wrist; 0 for none (no finger). */
    public void setReading(int spo2, int pulse) {
        this.spo2 = spo2;
        this.pulse = pulse;
    }

    /** How often a live reading goes out, in milliseconds (the watch sends one a second). */
    public void setInterval(int millis) {
        interval = millis;
    }

    public void setBattery(int level) {
        battery = level;
    }

    public void setFirmware(int version) {
        firmware = version;
    }

    /** Stores a session in the next file slot. */
    public void store(Recording recording) {
        files.add(recording);
    }

    /** The stored files still on the watch (deleted slots left out). */
    public List<Recording> files() {
        List<Recording> out = new ArrayList<>();
        for (Recording r : files) if (r != null) out.add(r);
        return out;
    }

    public int[] settings() {
        return settings.clone();
    }

    /** The running session, or null. */
    public Recording session() {
        return session;
    }

    /** Lets the running session go on for seconds more at the current reading. */
    public void elapse(int seconds) {
        if (session != null) session.add(spo2, pulse, seconds);
    }

    @Override
    protected void onConnected() {
        lastFrame = System.currentTimeMillis();
        reportMode = true;
    }

    @Override
    protected void onTick() {
        long now = System.currentTimeMillis();
        if (now - lastFrame < interval) return;
        lastFrame = now;
        if (session != null) session.add(spo2, pulse, 1);
        byte[] f = new byte[20];
        f[4] = 0;
        f[5] = (byte) (pulse > 0 ? pulse : 0xFF);
        f[6] = (byte) (spo2 > 0 ? spo2 : 0x7F);
        f[7] = (byte) (pi >> 8);
        f[8] = (byte) pi;
        f[9] = (byte) battery;
        f[10] = (byte) (firmware >> 8);
        f[11] = (byte) firmware;
        int seconds = session == null ? 0 : session.samples.size();
        f[12] = (byte) (seconds >> 8);
        f[13] = (byte) seconds;
        // The mode goes out once after the link comes up, so the app can take up a running session.
        f[14] = (byte) (reportMode && session != null ? session.monitorType : 0);
        reportMode = false;
        f[15] = (byte) settings[4];
        f[16] = (byte) settings[6];
        f[17] = (byte) settings[5];
        f[18] = (byte) (resp > 0 ? resp : 0xFF);
        send(0x10, f);
    }

    @Override
    protected void onWrite(byte[] d) {
        if (d.length < 5 || (d[0] & 0xFF) != 0xFE || d[1] != 0x5A) return;
        switch (d[3]) {
            case 0x11:
                long local = (d[4] & 0xFFL) << 24 | (d[5] & 0xFF) << 16 | (d[6] & 0xFF) << 8 | (d[7] & 0xFF);
                clockOffset = local - System.currentTimeMillis() / 1000;
                sendSettings();
                break;
            case 0x12:
                session = new Recording(nowMillis(), d[4]);
                break;
            case 0x13:
                endSession();
                break;
            case 0x14:
                for (int i = 0; i < files.size(); i++) if (files.get(i) != null) send(0x14, frame(7, 0, i));
                send(0x14, frame(7, 0xFF, 0xFF));
                break;
            case 0x15:
                int index = d[5] & 0xFF;
                if (index < files.size() && files.get(index) != null) sendFile(files.get(index));
                else send(0x05, frame(6, 0));
                break;
            case 0x17:
                int del = d[5] & 0xFF;
                if (del < files.size()) files.set(del, null);
                if (files().isEmpty()) files.clear();
                break;
            case 0x1B:
                if (d[4] == 1) {
                    int[] defaults = {0, 30, 0, 3, 89, 60, 100, 2, 1};
                    System.arraycopy(defaults, 0, settings, 0, settings.length);
                } else if (d.length >= 14) {
                    for (int i = 0; i < settings.length; i++) settings[i] = d[5 + i] & 0xFF;
                }
                sendSettings();
                break;
            case 0x1C:
                if (d[4] == 1) send(0x1C, frame(6, files().size()));
                break;
            default:
                break;
        }
    }

    private void endSession() {
        Recording ended = session;
        session = null;
        send(0x13, frame(6, 0));
        if (ended != null && ended.monitorType == 2 && ended.samples.size() >= MIN_OVERNIGHT) {
            files.add(0, ended);
            send(0x14, frame(7, 0, 0));
        }
    }

    private void sendSettings() {
        byte[] f = new byte[15];
        for (int i = 0; i < settings.length; i++) f[5 + i] = (byte) settings[i];
        send(0x1B, f);
    }

    /** The watch's clock (local wall time, as the phone set it) as UTC milliseconds. */
    private long nowMillis() {
        return (System.currentTimeMillis() / 1000 + clockOffset - rawOffset()) * 1000;
    }

    private static int rawOffset() {
        return TimeZone.getDefault().getRawOffset() / 1000;
    }

    private void sendFile(Recording r) {
        int user = settings[0] + 1;
        byte[] header = new byte[20];
        header[14] = (byte) ('0' + user);
        send(0x15, header);
        // Samples: bytes 7.. hold SpO2 (low 7 bits, top bit = pulse bit 8) and pulse, 36 a frame.
        int frameNo = 1;
        for (int s = 0; s < r.samples.size(); s += 36, frameNo++) {
            int n = Math.min(36, r.samples.size() - s);
            byte[] f = new byte[8 + 2 * n];
            f[4] = 1;
            f[5] = (byte) (frameNo >> 8);
            f[6] = (byte) frameNo;
            for (int i = 0; i < n; i++) {
                int[] v = r.samples.get(s + i);
                f[7 + 2 * i] = (byte) ((v[0] & 0x7F) | ((v[1] >> 8) & 1) << 7);
                f[8 + 2 * i] = (byte) v[1];
            }
            send(0x15, f);
        }
        sendSummary(r, frameNo);
        byte[] apnea = new byte[0x50];
        apnea[4] = 3;
        le16(apnea, 13, r.ahiTenths);
        for (int i = 0; i < 18; i++) le16(apnea, 15 + 2 * i, r.apnea[i]);
        apnea[75] = (byte) r.respMax;
        apnea[76] = (byte) r.respMin;
        apnea[77] = (byte) r.respAvg;
        send(0x15, apnea);
        send(0x15, frame(7, 0xFF, 0xFF));
    }

    /** The watch's analysis of a session, from its samples. */
    private void sendSummary(Recording r, int frameNo) {
        int spoMin = 255, spoMax = 0, spoSum = 0, spoN = 0, prMin = 0xFFFF, prMax = 0, prSum = 0, prN = 0;
        int drops = 0, lowRun = 0, longestLow = 0;
        boolean inDrop = false;
        for (int[] v : r.samples) {
            if (v[0] > 0) {
                spoMin = Math.min(spoMin, v[0]);
                spoMax = Math.max(spoMax, v[0]);
                spoSum += v[0];
                spoN++;
                lowRun = v[0] < 90 ? lowRun + 1 : 0;
                longestLow = Math.max(longestLow, lowRun);
            }
            if (v[1] > 0) {
                prMin = Math.min(prMin, v[1]);
                prMax = Math.max(prMax, v[1]);
                prSum += v[1];
                prN++;
            }
        }
        int spoAvg = spoN == 0 ? 0 : spoSum / spoN, prAvg = prN == 0 ? 0 : prSum / prN;
        for (int[] v : r.samples) {
            // A desaturation: a fall of 3 points or more below the session's average.
            boolean drop = v[0] > 0 && v[0] <= spoAvg - 3;
            if (drop && !inDrop) drops++;
            inDrop = drop;
        }
        int seconds = r.samples.size();
        int odiTenths = seconds == 0 ? 0 : drops * 36000 / seconds;
        List<Integer> stages = r.stages;
        if (stages == null) {
            stages = new ArrayList<>();
            for (int m = 0; m * 60 < seconds; m++) {
                int sum = 0, n = 0;
                for (int i = m * 60; i < Math.min(seconds, m * 60 + 60); i++) {
                    if (r.samples.get(i)[1] > 0) {
                        sum += r.samples.get(i)[1];
                        n++;
                    }
                }
                int p = n == 0 ? prAvg : sum / n;
                stages.add(p >= prAvg + 5 ? 0 : p <= prAvg - 5 ? 2 : 1);
            }
        }
        int[] time = new int[3];
        for (int s : stages) time[s] += 60;
        int n = Math.max(stages.size(), 1);
        int first = Math.min(stages.size(), 199);
        byte[] f = new byte[56 + Math.max(first, 21)];
        f[4] = 2;
        f[5] = (byte) (frameNo >> 8);
        f[6] = (byte) frameNo;
        long start = r.startMillis / 1000 + rawOffset();
        le32(f, 11, start);
        le32(f, 15, start + seconds);
        le16(f, 19, odiTenths);
        le16(f, 21, r.ahiTenths);
        le16(f, 23, prMax);
        le16(f, 25, prN == 0 ? 0 : prMin);
        le16(f, 27, prAvg);
        le16(f, 33, time[0] * seconds / (n * 60));
        le16(f, 35, time[1] * seconds / (n * 60));
        le16(f, 37, time[2] * seconds / (n * 60));
        f[41] = (byte) r.monitorType;
        f[42] = (byte) (spoN == 0 ? 0 : spoMin);
        f[43] = (byte) spoAvg;
        f[44] = (byte) spoMax;
        f[45] = (byte) (odiTenths < 50 && spoMin >= 90 ? 64 : 1);
        le16(f, 49, drops);
        le16(f, 51, longestLow);
        for (int i = 0; i < first; i++) f[55 + i] = (byte) (stages.get(i) + 1);
        send(0x15, f);
        // Stages that do not fit go on in shorter part-2 frames, from byte 7.
        for (int s = first; s < stages.size(); s += 68) {
            int k = Math.min(68, stages.size() - s);
            byte[] more = new byte[8 + k];
            more[4] = 2;
            for (int i = 0; i < k; i++) more[7 + i] = (byte) (stages.get(s + i) + 1);
            send(0x15, more);
        }
    }

    private static byte[] frame(int length, int... body) {
        byte[] f = new byte[length];
        for (int i = 0; i < body.length; i++) f[4 + i] = (byte) body[i];
        return f;
    }

    private static void le16(byte[] f, int at, int v) {
        f[at] = (byte) v;
        f[at + 1] = (byte) (v >> 8);
    }

    private static void le32(byte[] f, int at, long v) {
        for (int i = 0; i < 4; i++) f[at + i] = (byte) (v >> (8 * i));
    }

    /** Fills in header, command and checksum, and sends the frame. */
    private void send(int cmd, byte[] f) {
        f[0] = (byte) 0xFE;
        f[1] = 0x5A;
        f[2] = (byte) f.length;
        f[3] = (byte) cmd;
        int sum = 0;
        for (int i = 2; i < f.length - 1; i++) sum += f[i];
        f[f.length - 1] = (byte) sum;
        notifyApp(f);
    }
}
