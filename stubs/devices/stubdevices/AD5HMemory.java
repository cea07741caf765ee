/*
 * What an AD5H monitor keeps between sessions, shared by its two stand-ins (AD5HOximeter and
 * FetalMonitor): its clock, its settings and the sessions it stored away from the phone, with the
 * commands that read and change them:
 *   74 T0..T3  sets its clock (local seconds, low byte first) -> 7C report
 *   7C         byte 3: 0 sets bytes 4..10, 1 back to the factory settings -> 7C report
 *              report: FE 14 7C 00 VP HH HL RO PH PL SL 0..  (alarm sound, fetal high/low, role,
 *              pulse high/low, SpO2 low)
 *   77 01      -> FE 05 77 N 00                 N files
 *   7A F       -> deletes file F, FE 05 7A F 00
 * How a file goes out (78) is each stand-in's own.
 */
package stubdevices;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

final class AD5HMemory<R> {
    /** The factory settings: alarm sound on, fetal 160/110, adult, pulse 100/60, SpO2 94. */
    static final int[] FACTORY = {1, 160, 110, 0, 100, 60, 94};

    final int[] settings = FACTORY.clone();
    final List<R> files = new ArrayList<>();
    /** The clock in local seconds as the app last set it (0: never). */
    volatile long clock;

    /** Answers a command it keeps (74, 7C, 77, 7A) into replies; false for any other. */
    boolean answer(byte[] data, Collection<byte[]> replies) {
        int arg = data[3] & 0xff;
        switch (data[2] & 0xff) {
            case 0x74:
                clock = (data[3] & 0xffL) | (data[4] & 0xffL) << 8 | (data[5] & 0xffL) << 16 | (data[6] & 0xffL) << 24;
                replies.add(settingsFrame());
                return true;
            case 0x7C:
                if (arg == 1) {
                    System.arraycopy(FACTORY, 0, settings, 0, FACTORY.length);
                } else {
                    for (int i = 0; i < settings.length; i++) settings[i] = data[4 + i] & 0xff;
                }
                replies.add(settingsFrame());
                return true;
            case 0x77:
                synchronized (files) {
                    replies.add(new byte[]{(byte) 0xFE, 0x05, 0x77, (byte) files.size(), 0});
                }
                return true;
            case 0x7A:
                synchronized (files) {
                    if (arg < files.size()) files.remove(arg);
                }
                replies.add(new byte[]{(byte) 0xFE, 0x05, 0x7A, (byte) arg, 0});
                return true;
            default:
                return false;
        }
    }

    /** The stored file with this index, or null. */
    R file(int index) {
        synchronized (files) {
            return index < files.size() ? files.get(index) : null;
        }
    }

    private byte[] settingsFrame() {
        byte[] frame = new byte[20];
        frame[0] = (byte) 0xFE;
        frame[1] = 20;
        frame[2] = 0x7C;
        for (int i = 0; i < settings.length; i++) frame[4 + i] = (byte) settings[i];
        return frame;
    }
}
