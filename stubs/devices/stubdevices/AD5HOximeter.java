/*
 * Stand-in for the AD5H multi-function monitor used as a pulse oximeter (the device can't be had
 * here). Same service and stream as the FS20 (FS20Oximeter), but as ArlAD51gDevice, RingBuffer,
 * OxygenMonitorFragment, OxygenHistoryReportFragment and OxygenSetActivity read it:
 *   PARAM FE 0A 55 BL BH SP PL PH 00 00       pulse and PI low byte first
 *   7C    FE 14 7C 00 VP HH HL RO PH PL SL 0..  its settings: alarm sound, fetal high/low, role,
 *                                              pulse high/low, SpO2 low; sent after a 74 time sync,
 *                                              and as the echo of each 7C from the app (byte 3: 0 set
 *                                              bytes 4..10, 1 back to the factory settings)
 *   90    FE 07 90 00 00 00 00                 its one-key save button (keySave)
 * Stored files (store), fetched by the app one at a time:
 *   77 01      -> FE 05 77 N 00                 N files
 *   78 F       -> FE 2B 78 F P TY RO 00 00 T0..T3 S0..S9 R0L R0H..R9L R9H per 10 samples (part P,
 *                 type 1 SpO2 and pulse, role, start in local seconds, low byte first), then
 *                 FE 05 78 FF FF
 *   7A F       -> deletes file F, FE 05 7A F 00
 *   7B 01      leaves the file exchange (no answer)
 *   74 T0..T3  sets its clock (local seconds, low byte first)
 * Replies go out on the next tick, before the stream.
 */
package stubdevices;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class AD5HOximeter extends FS20Oximeter {
    /** One stored SpO2 session: one SpO2 and pulse sample per entry. */
    public static class Recording {
        public final long startMillis;
        public final int role;
        public final List<int[]> samples = new ArrayList<>();

        public Recording(long startMillis, int role) {
            this.startMillis = startMillis;
            this.role = role;
        }

        public Recording add(int spo2, int pulse, int count) {
            for (int i = 0; i < count; i++) samples.add(new int[]{spo2, pulse});
            return this;
        }
    }

    private final AD5HMemory<Recording> memory = new AD5HMemory<>();
    public final int[] settings = memory.settings;
    public final List<Recording> files = memory.files;

    public AD5HOximeter(String name, String mac) {
        super(name, mac);
    }

    /** Keeps a session in the device's memory, as one recorded away from the phone. */
    public AD5HOximeter store(Recording recording) {
        synchronized (files) {
            files.add(recording);
        }
        return this;
    }

    /** The user presses the one-key save button. */
    public void keySave() {
        replies.add(new byte[]{(byte) 0xFE, 0x07, (byte) 0x90, 0, 0, 0, 0});
    }

    @Override
    protected byte[] param(int spo2, int pulse, int pi) {
        return new byte[]{(byte) 0xFE, 0x0A, 0x55, (byte) pulse, (byte) (pulse >> 8), (byte) spo2,
                (byte) pi, (byte) (pi >> 8), 0, 0};
    }

    @Override
    protected void onWrite(byte[] data) {
        if (data.length < 4 || data[0] != (byte) 0xFE || memory.answer(data, replies)) return;
        if ((data[2] & 0xff) == 0x78) sendFile(data[3] & 0xff);
    }

    private void sendFile(int index) {
        Recording file = memory.file(index);
        if (file != null) {
            long start = file.startMillis / 1000 + TimeZone.getDefault().getRawOffset() / 1000;
            for (int part = 0; part * 10 < file.samples.size(); part++) {
                byte[] frame = new byte[43];
                frame[0] = (byte) 0xFE;
                frame[1] = 43;
                frame[2] = 0x78;
                frame[3] = (byte) index;
                frame[4] = (byte) part;
                frame[5] = 1;
                frame[6] = (byte) file.role;
                for (int b = 0; b < 4; b++) frame[9 + b] = (byte) (start >> (8 * b));
                for (int i = 0; i < 10; i++) {
                    int at = part * 10 + i;
                    int[] s = at < file.samples.size() ? file.samples.get(at) : new int[]{127, 0};
                    frame[13 + i] = (byte) s[0];
                    frame[23 + 2 * i] = (byte) s[1];
                    frame[24 + 2 * i] = (byte) (s[1] >> 8);
                }
                replies.add(frame);
            }
        }
        replies.add(new byte[]{(byte) 0xFE, 0x05, 0x78, (byte) 0xFF, (byte) 0xFF});
    }
}
