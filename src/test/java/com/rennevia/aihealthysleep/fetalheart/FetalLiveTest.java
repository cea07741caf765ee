package com.rennevia.aihealthysleep.fetalheart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.DatePicker;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rennevia.AppInfos;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.db.bean.FetalRecord;
import com.rennevia.aihealthysleep.main.db.bean.FhrData;
import com.rennevia.aihealthysleep.main.db.dao.DaoHelperFhrData;
import com.rennevia.fhrchart.view.ADFetalHeartChart;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Job 1: live monitoring of an AD5H fetal monitor, from the start. */
@RunWith(RobolectricTestRunner.class)
public class FetalLiveTest {
    private final FetalJobs f = new FetalJobs("FetalLiveTest", "AD5H-FM01");
    private final ByteArrayOutputStream played = new ByteArrayOutputStream();
    private final ShadowAudioTrack.OnAudioDataWrittenListener speaker = (track, data, format) -> {
        synchronized (played) {
            played.write(data, 0, data.length);
        }
    };

    @After
    public void release() {
        ShadowAudioTrack.removeAudioDataListener(speaker);
        f.release();
    }

    private TextView value() {
        return (TextView) f.find(R.id.tv_fhrValue);
    }

    /** Whether part is found in whole at a frame boundary (200 bytes of sound per voice frame). */
    private static boolean soundOf(byte[] whole, byte[] part) {
        for (int at = 0; at + part.length <= whole.length; at += 200) {
            if (Arrays.equals(whole, at, at + part.length, part, 0, part.length)) return true;
        }
        return false;
    }

    @Test
    public void monitorsPlaysRecordsAndSavesSessions() throws Exception {
        ShadowAudioTrack.addAudioDataListener(speaker);
        f.device.settings[1] = 150; // the device's own fetal limits: 120-150
        f.device.settings[2] = 120;
        f.device.setFhr(0); // the probe is not on the heart yet
        f.monitor();
        f.until(() -> f.device.clock() != 0, 3); // time sync on opening, in local seconds
        assertTrue(Math.abs(f.device.clock() - System.currentTimeMillis() / 1000 - TimeZone.getDefault().getRawOffset() / 1000) < 5);

        // The due date, picked here, goes to the device, whose answer shows the weeks left.
        f.click(R.id.tv_tt);
        LocalDate due = LocalDate.now(ZoneId.of("GMT+8")).plusDays(100);
        ((DatePicker) f.find(R.id.datePicker1)).updateDate(due.getYear(), due.getMonthValue() - 1, due.getDayOfMonth());
        f.click(R.id.btnRight);
        f.until(() -> f.device.dueDate != null, 3);
        assertEquals(Arrays.asList(due.getYear(), due.getMonthValue(), due.getDayOfMonth()),
                Arrays.asList(f.device.dueDate[0], f.device.dueDate[1], f.device.dueDate[2]));
        f.runner.run(0.5);
        assertEquals("离宝宝出生：14周2天", f.text(R.id.tv_PregnantWeeks));
        assertEquals(due.getYear() + "-" + due.getMonthValue() + "-" + due.getDayOfMonth(), AppInfos.getInstance().getUserPregnantWeeks());

        // Fetal moves: one mark per 15 s.
        f.click(R.id.iv_move);
        assertEquals("1", f.text(R.id.tv_fetalCount));
        f.click(R.id.iv_move);
        assertEquals("1", f.text(R.id.tv_fetalCount));
        assertEquals("15秒内只能记录一次胎动", ShadowToast.getTextOfLatestToast());
        f.runner.run(15);
        f.click(R.id.iv_move);
        assertEquals("2", f.text(R.id.tv_fetalCount));
        // 30 seconds without a heart rate: the signal warning.
        f.until(() -> f.text(R.id.tv_status).equals("信号不佳，请调整探头位置"), 20);
        assertEquals(Color.RED, value().getCurrentTextColor());

        // The heart found: each second's rate, dark inside the limits (110-160 until the screen
        // comes back with the device's own), the elapsed time going on.
        f.device.setFhr(140);
        f.until(() -> value().getText().toString().equals("140"), 3);
        assertEquals("监测中...", f.text(R.id.tv_status));
        assertEquals(0xFF333333, value().getCurrentTextColor());
        f.device.setFhr(155);
        f.until(() -> value().getText().toString().equals("155"), 3);
        assertEquals(0xFF333333, value().getCurrentTextColor());
        f.click(R.id.tv_PregnantWeeks);
        assertNotNull(f.runner.runUntil(PregnancyManageActivity_.class, 3));
        f.runner.top().finish();
        f.runner.run(1.5);
        assertEquals(Color.RED, value().getCurrentTextColor());
        int bars = ReflectionHelpers.getField(f.find(R.id.bt_heat), "endValue"); // 155 of 240: 6 bars, pulsing to 7
        assertTrue(bars == 6 || bars == 7);

        // End: the session is saved with its samples (the chart's), sound and fetal moves.
        f.click(R.id.tv_end);
        assertEquals("监测完成，数据已保存", f.text(R.id.tv_status));
        assertEquals("开始监测", f.text(R.id.tv_end));
        DaoHelperFhrData rows = new DaoHelperFhrData(f.runner.app);
        List<FhrData> saved = rows.queryForAll();
        assertEquals(1, saved.size());
        FhrData session = saved.get(0);
        List<Integer> samples = new Gson().fromJson(new String(Files.readAllBytes(Paths.get(session.FhrFilePath))),
                new TypeToken<List<Integer>>() { }.getType());
        assertTrue(samples.size() >= 33);
        assertEquals(0, (int) samples.get(0));
        assertEquals(155, (int) samples.get(samples.size() - 1));
        assertTrue(samples.contains(140));
        assertEquals(samples, ((ADFetalHeartChart) f.find(R.id.aDFetalHeartChart)).getLineView().getFhrData());
        assertEquals(155, session.fhrMax);
        assertEquals(140, session.fhrMini);
        assertEquals(String.format("%02d:%02d", samples.size() / 60, samples.size() % 60), session.timeLong);
        assertEquals(2, session.fetal_move_count);
        List<FetalRecord> moves = new Gson().fromJson(session.fetal_move_time, new TypeToken<List<FetalRecord>>() { }.getType());
        assertEquals(2, moves.size());
        assertTrue(moves.get(1).minutes * 60 + moves.get(1).seconds - moves.get(0).seconds >= 15);
        // The heart sound: what was played and recorded is what the device sent.
        byte[] wav = Files.readAllBytes(Paths.get(session.wavFilepath));
        byte[] pcm = Arrays.copyOfRange(wav, 44, wav.length);
        assertEquals("RIFF", new String(wav, 0, 4));
        assertEquals(pcm.length, (wav[40] & 0xff) | (wav[41] & 0xff) << 8 | (wav[42] & 0xff) << 16);
        assertTrue(pcm.length >= 30 * 4000);
        byte[] sent = f.device.sound();
        assertTrue(soundOf(sent, pcm));
        byte[] heard;
        synchronized (played) {
            heard = played.toByteArray();
        }
        assertTrue(soundOf(sent, Arrays.copyOfRange(heard, heard.length - 4000, heard.length)));

        // Start again; restart drops what was taken so far; the monitor switched off saves the
        // session and closes the screen.
        f.click(R.id.tv_end);
        assertEquals("结束监测", f.text(R.id.tv_end));
        f.device.setFhr(130);
        f.runner.run(3);
        f.device.setFhr(128);
        f.until(() -> value().getText().toString().equals("128"), 3);
        f.click(R.id.tv_rest);
        f.click(R.id.determine);
        f.runner.run(2.5);
        f.device.disconnect();
        f.until(() -> f.runner.top() != null && !(f.runner.top() instanceof FetalHeartMainActivity_), 5);
        saved = rows.queryForAll();
        assertEquals(2, saved.size());
        assertEquals(128, saved.get(1).fhrMax);
        assertEquals(128, saved.get(1).fhrMini);
    }
}
