/*
 * Stand-in for the pelvic-floor rehabilitation device (PF12-/PH12-/PC- models, which can't be had
 * here): service 0000ffe0, notify 0000ffe4, write 0000fff2. It speaks the frames of
 * com.rennevia.ble.PelvicfloorComm, F1 5A LEN CMD DATA CS with CS the low byte of the sum of bytes
 * 2..n-2, answers each command with the reply the app's parsers read, keeps the treatment records
 * and assessments done away from the app until the app pulls and deletes them, and runs sessions
 * itself: electrical stimulation counting down (04), inflation, assessment and training streaming
 * pressure (08) from the curve a test gives it, doctor plans stage by stage (43). Time passes
 * secondsPerTick device seconds on every tick. Replies go out in 20-byte notifications.
 */
package stubdevices;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

public class PelvicFloorDevice extends BleDevice {
    static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    static final UUID NOTIFY = UUID.fromString("0000ffe4-0000-1000-8000-00805f9b34fb");
    static final UUID WRITE = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");

    /** A treatment done on the device alone: disease code (as the app's getTypeCom), plan code, stage of total. */
    public static class Record {
        public int disease, plan, total, stage, seconds, strength;
        public long start;

        public Record(int disease, int plan, int stage, int total, int seconds, int strength, long start) {
            this.disease = disease;
            this.plan = plan;
            this.stage = stage;
            this.total = total;
            this.seconds = seconds;
            this.strength = strength;
            this.start = start;
        }
    }

    /** A muscle assessment: its figures (the order of the app's report page) and its pressure curve. */
    public static class Assessment {
        /** fillingState, result, resting, shrink, muscleGradeI, shrinkI, gradeITime, gradeI, muscleGradeII, shrinkII, gradeIINumber, gradeII */
        public int[] figures;
        public int[] curve;
        public long start;

        public Assessment(long start, int[] figures, int[] curve) {
            this.start = start;
            this.figures = figures;
            this.curve = curve;
        }
    }

    public int power = 4;
    /** Device seconds that pass on every tick of a running session. */
    public int secondsPerTick = 1;
    /** Seconds an inflation takes. */
    public int inflateSeconds = 3;
    public final List<Record> records = new ArrayList<>();
    public final List<Assessment> assessments = new ArrayList<>();
    /** The pressure the probe reads, sample by sample (repeated when the session is longer). */
    public int[] pressure = {20, 40, 60, 80, 60, 40};
    /** What the next assessment run from the app measures. */
    public Assessment nextAssessment;
    /** Frames the device refused (bad checksum), for a test to look at. */
    public final List<byte[]> rejected = new ArrayList<>();

    /** Device clock: local seconds set by the app's time sync. */
    public long clock;
    public int mode, plan, strength, seconds, page, courseNumber;
    public int[] presetCurrent = new int[16];
    /** The doctor plan's stages sent with 0x43: minutes and (state << 4 | type) of each. */
    public int[] stageMinutes = new int[0], stageKinds = new int[0];
    public int stage = -1;

    /** Session state: IDLE, or what runs now. */
    public static final int IDLE = 0, TREATING = 1, INFLATING = 2, ASSESSING = 3, TRAINING = 4;
    public int state = IDLE;
    public boolean paused;
    int remaining, elapsed, sample, repetitions, last;
    Assessment lastResult;
    private final ByteArrayOutputStream in = new ByteArrayOutputStream();

    public PelvicFloorDevice(String name, String mac) {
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

    /** Writes may carry part of a frame (long frames come in 20-byte blocks): frames are cut out by length. */
    @Override
    protected synchronized void onWrite(byte[] data) {
        in.write(data, 0, data.length);
        byte[] buf = in.toByteArray();
        int pos = 0;
        while (buf.length - pos >= 3) {
            if ((buf[pos] & 0xFF) != 0xF1 || (buf[pos + 1] & 0xFF) != 0x5A) {
                pos++;
                continue;
            }
            int len = buf[pos + 2] & 0xFF;
            if (len < 5) {
                pos++;
                continue;
            }
            if (buf.length - pos < len) break;
            byte[] frame = Arrays.copyOfRange(buf, pos, pos + len);
            pos += len;
            if ((checksum(frame) & 0xFF) != (frame[len - 1] & 0xFF)) rejected.add(frame);
            else command(frame);
        }
        in.reset();
        in.write(buf, pos, buf.length - pos);
    }

    static int checksum(byte[] frame) {
        int sum = 0;
        for (int i = 2; i < frame.length - 1; i++) sum += frame[i];
        return sum & 0xFF;
    }

    /** Builds F1 5A LEN CMD payload CS. */
    static byte[] frame(int cmd, int... payload) {
        byte[] f = new byte[payload.length + 5];
        f[0] = (byte) 0xF1;
        f[1] = 0x5A;
        f[2] = (byte) f.length;
        f[3] = (byte) cmd;
        for (int i = 0; i < payload.length; i++) f[4 + i] = (byte) payload[i];
        f[f.length - 1] = (byte) checksum(f);
        return f;
    }

    /** Sends a frame in 20-byte notifications, while the app's link is open. */
    void send(byte[] frame) {
        if (!isConnected()) return;
        for (int i = 0; i < frame.length; i += 20) {
            notifyApp(Arrays.copyOfRange(frame, i, Math.min(frame.length, i + 20)));
        }
    }

    static int u16(byte[] f, int i) {
        return (f[i] & 0xFF) | ((f[i + 1] & 0xFF) << 8);
    }

    private void command(byte[] f) {
        int cmd = f[3] & 0xFF;
        switch (cmd) {
            case 0x01: // time sync
                clock = (f[4] & 0xFFL) | ((f[5] & 0xFFL) << 8) | ((f[6] & 0xFFL) << 16) | ((f[7] & 0xFFL) << 24);
                send(frame(0x01, 0));
                break;
            case 0x02: // device info
                send(frame(0x02, 1, 1, 0, power));
                break;
            case 0x03:
                treatmentSet(f);
                break;
            case 0x05: // preset current: [6] 2 sets stage [8] to [9]; 1 done, 0 skipped: the plan starts
                if (f[6] == 2) presetCurrent[f[8] & 0x0F] = f[9];
                else startStage(nextStage(-1));
                break;
            case 0x06:
                recordCommand(f[4], u16(f, 5));
                break;
            case 0x07:
                control(f[4] & 0xFF);
                break;
            case 0x09:
                assessmentCommand(f[4], u16(f, 5));
                break;
            case 0x0A: // page: 0 home ends what runs, 1 goes on with the next stage of a plan
                page = f[4];
                if (page == 0) state = IDLE;
                else if (state == IDLE && stage >= 0 && stage < stageKinds.length) startStage(stage);
                break;
            case 0x0B:
                courseNumber = f[6];
                break;
            case 0x43: // doctor plan of this session: stage count at 17, then minutes and state/type pairs
                int n = f[17] & 0xFF;
                stageMinutes = new int[n];
                stageKinds = new int[n];
                for (int i = 0; i < n; i++) {
                    stageMinutes[i] = f[18 + 2 * i] & 0xFF;
                    stageKinds[i] = f[19 + 2 * i] & 0xFF;
                }
                stage = -1;
                break;
            case 0x42: // stage parameters: a Kegel stage starts once it has them
                if (f[4] == 2) {
                    int s = nextStage(-1);
                    if (s >= 0 && (stageKinds[s] & 0x0F) == 2 && state == IDLE) startStage(s);
                }
                break;
            default:
                break;
        }
    }

    /** 03: [6] key 1 start, 2 pause/resume, 3 end, 4 cancel, 5 strength, 6 choose, 7 time; [7..8] seconds, [9] strength. */
    private void treatmentSet(byte[] f) {
        int key = f[6];
        mode = f[4];
        plan = f[5];
        switch (key) {
            case 1:
                seconds = u16(f, 7);
                strength = f[9];
                remaining = seconds;
                stage = -1;
                state = TREATING;
                paused = false;
                break;
            case 2:
                paused = !paused;
                break;
            case 3:
            case 4:
                state = IDLE;
                break;
            case 5:
                strength = f[9];
                break;
            default: // 6 choose, 7 time: the length of what comes next; the 21-session course has its own
                seconds = plan == 0 && mode >= 11 && mode <= 20 ? courseSeconds(f[16] + 1) : u16(f, 7);
                break;
        }
        send(frame(0x03, mode, plan, 0, 0, key, strength));
    }

    /** Training length of session n of the four-phase course (plan 0 of the training modes 11..20). */
    static int courseSeconds(int n) {
        return n <= 3 ? 600 : n <= 9 ? 640 : n <= 15 ? 600 : 810;
    }

    private void recordCommand(int op, int index) {
        if (op == 0) {
            send(frame(0x06, 0, 0, records.size() & 0xFF, records.size() >> 8));
        } else if (op == 1) {
            if (index >= records.size()) return;
            Record r = records.get(index);
            long t = r.start / 1000 + TimeZone.getDefault().getRawOffset() / 1000;
            send(frame(0x06, 1, index & 0xFF, index >> 8, 0, r.disease, r.plan, r.total, r.seconds & 0xFF,
                    r.seconds >> 8, r.strength, r.stage, (int) t, (int) (t >> 8), (int) (t >> 16), (int) (t >> 24)));
        } else if (op == 2) {
            if (index < records.size()) records.remove(index);
            send(frame(0x06, 2, index & 0xFF, index >> 8, 0));
        }
    }

    /** 09: 0 count, 1 read (six 100-byte pages; index 0 right after an app-run assessment is its result), 2 delete. */
    private void assessmentCommand(int op, int index) {
        if (op == 0) {
            send(frame(0x09, 0, assessments.size() & 0xFF, assessments.size() >> 8));
        } else if (op == 1) {
            Assessment a = null;
            if (lastResult != null && index == 0) {
                a = lastResult;
                lastResult = null;
            } else if (index < assessments.size()) {
                a = assessments.get(index);
            }
            if (a == null) return;
            int[] curve = new int[400];
            for (int i = 0; i < curve.length && i < a.curve.length; i++) curve[i] = a.curve[i];
            int c = 0;
            for (int p = 0; p < 6; p++) {
                byte[] page = new byte[100];
                page[4] = 1;
                page[5] = (byte) index;
                page[6] = (byte) (index >> 8);
                page[7] = (byte) p;
                page[8] = 6;
                if (p == 0) {
                    long t = a.start / 1000 + TimeZone.getDefault().getRawOffset() / 1000;
                    for (int i = 0; i < 4; i++) page[13 + i] = (byte) (t >> (8 * i));
                    for (int i = 0; i < a.figures.length && i < 12; i++) page[17 + i] = (byte) a.figures[i];
                } else {
                    for (int i = p == 1 ? 59 : 9; i < 99; i++) page[i] = (byte) curve[c++];
                }
                page[0] = (byte) 0xF1;
                page[1] = 0x5A;
                page[2] = 100;
                page[3] = 0x09;
                page[99] = (byte) checksum(page);
                send(page);
            }
        } else if (op == 2) {
            if (index < assessments.size()) assessments.remove(index);
            send(frame(0x09, 2, index & 0xFF, index >> 8, 0));
        }
    }

    /** 07 from the app: 1 assessment page, 2 training page, 3 inflate, 5 assess, 7 end, 8 deflate, 9 train, 0A stop, 0C pause. */
    private void control(int action) {
        switch (action) {
            case 3:
                state = INFLATING;
                remaining = inflateSeconds;
                break;
            case 5:
                state = ASSESSING;
                sample = 0;
                break;
            case 9:
                state = TRAINING;
                elapsed = 0;
                sample = 0;
                repetitions = 0;
                last = 0;
                paused = false;
                break;
            case 0x0C:
                paused = !paused;
                break;
            case 7:
            case 8:
            case 0x0A:
                state = IDLE;
                break;
            default:
                break;
        }
    }

    /** The first stage after 'after' the plan marks as not done (state 0), or -1. */
    int nextStage(int after) {
        for (int i = after + 1; i < stageKinds.length; i++) if ((stageKinds[i] >> 4) == 0) return i;
        return -1;
    }

    private void startStage(int s) {
        if (s < 0) return;
        stage = s;
        paused = false;
        if ((stageKinds[s] & 0x0F) == 2) {
            state = INFLATING;
            remaining = inflateSeconds;
        } else {
            state = TREATING;
            remaining = stageMinutes[s] * 60;
            strength = presetCurrent[s];
        }
    }

    /** A stage of the doctor plan is over: 43 tells what follows (1 electrical, 2 Kegel, 0 nothing). */
    private void stageDone() {
        stageKinds[stage] |= 0x10;
        int next = nextStage(stage);
        int kind = next < 0 ? 0 : (stageKinds[next] & 0x0F) == 2 ? 2 : 1;
        state = IDLE;
        stage = next < 0 ? stage : next;
        send(frame(0x43, mode, stage, kind, 0));
    }

    int pressureAt(int i) {
        return pressure.length == 0 ? 0 : pressure[i % pressure.length];
    }

    @Override
    protected synchronized void onTick() {
        if (state == IDLE || paused) return;
        if (state == TREATING) {
            remaining = Math.max(0, remaining - secondsPerTick);
            boolean rest = (remaining / 5) % 2 == 1;
            send(frame(0x04, mode, plan, stage < 0 ? 0 : stage, remaining & 0xFF, remaining >> 8, strength, rest ? 0 : 1));
            if (remaining == 0) {
                if (stage >= 0) stageDone();
                else state = IDLE;
            }
        } else if (state == INFLATING) {
            remaining = Math.max(0, remaining - 1);
            send(frame(0x08, 2, 0, remaining, 0, pressureAt(sample++), 0));
            if (remaining == 0) {
                if (stage >= 0) {
                    state = TRAINING;
                    elapsed = 0;
                    sample = 0;
                } else {
                    state = IDLE;
                }
            }
        } else if (state == ASSESSING) {
            Assessment a = nextAssessment;
            int[] curve = a == null ? pressure : a.curve;
            for (int k = 0; k < secondsPerTick && sample < curve.length; k++, sample++) {
                int action = 1 + (sample * 5 / curve.length);
                send(frame(0x08, 0, action, 5, 0, curve[sample], 0));
            }
            if (sample >= curve.length) {
                lastResult = a;
                state = IDLE;
                send(frame(0x07, 6));
            }
        } else if (state == TRAINING) {
            int p = pressureAt(sample++);
            elapsed = Math.min(elapsed + secondsPerTick, stage >= 0 ? stageMinutes[stage] * 60 : seconds);
            if (p >= 60 && last < 60) repetitions++;
            last = p;
            send(frame(0x08, 1, 0, elapsed & 0xFF, elapsed >> 8, p, stage >= 0 ? Math.min(100, p * 100 / 150) : repetitions));
            if (elapsed >= (stage >= 0 ? stageMinutes[stage] * 60 : seconds)) {
                if (stage >= 0) {
                    stageDone();
                } else {
                    state = IDLE;
                    send(frame(0x07, 0x0A));
                }
            }
        }
    }

    /** The device's own buttons changed the strength: it tells the app (03 with [6] = 1). */
    public synchronized void pressStrength(int value) {
        strength = value;
        send(frame(0x03, mode, plan, 1, value));
    }

    /** The charger was plugged in (1) or the battery ran low (2): the device reports it (0F). */
    public synchronized void status(int what) {
        send(frame(0x0F, what, 0));
    }
}
