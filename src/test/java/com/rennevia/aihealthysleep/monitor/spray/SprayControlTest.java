package com.rennevia.aihealthysleep.monitor.spray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.db.dao.DaoHelperSprayData;
import com.rennevia.aihealthysleep.monitor.spray.bean.SprayInfo;
import com.rennevia.aihealthysleep.oxygen.fragment.OxygenMyFragment;
import com.rennevia.aihealthysleep.oxygen.tools.TimeTools;
import com.rennevia.utils.timeutils.TimeHelp;

import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubdevices.SprayDevice;

/** Job 1: the scan screen links the sprayer into its home; time sync, stored records, mode and start/pause. */
@RunWith(RobolectricTestRunner.class)
public class SprayControlTest {
    private final SprayApp p = new SprayApp("SprayControlTest");

    @After
    public void stop() {
        p.release();
    }

    static long localSeconds(String clock) {
        return TimeHelp.parseTimeLong(TimeTools.getToday_() + " " + clock) / 1000 + TimeZone.getDefault().getRawOffset() / 1000;
    }

    @Test
    public void linkedSprayerSyncsAndRuns() throws Exception {
        // Runs made away from the phone this morning (full speed) and this afternoon (pulsed).
        p.device.store(new SprayDevice.Record(localSeconds("08:00:00"), 1, 120));
        p.device.store(new SprayDevice.Record(localSeconds("15:00:00"), 2, 90));
        p.home();

        // Two clock sets, then the record request: the records come over and are gone from the device.
        p.runUntil(() -> p.device.records.isEmpty(), 8);
        p.runner.run(0.5);
        // The device's clock now reads the phone's local time.
        assertTrue(Math.abs(p.device.clock() - System.currentTimeMillis() / 1000 - TimeZone.getDefault().getRawOffset() / 1000) < 5);
        List<SprayInfo> saved = new DaoHelperSprayData(p.runner.app).queryForAll();
        assertEquals(2, saved.size());
        assertEquals(12, saved.get(0).spraySpeed);
        assertEquals("全速", p.text(R.id.tv_morningMode));
        assertEquals("脉冲", p.text(R.id.tv_afternoonMode));
        ImageView blue = (ImageView) p.find(R.id.iv_blueState);
        assertEquals(R.mipmap.bluetooth_connct, shadowOf(blue.getDrawable()).getCreatedFromResId());

        // Mode: low speed -> full speed.
        p.click(R.id.tv_Mode);
        p.runUntil(() -> p.text(R.id.tv_Mode).equals("全速喷雾"), 3);
        assertEquals(1, p.device.mode());
        assertEquals("12ml/min", p.text(R.id.tv_seep));

        // Start, a second of spraying, pause, go on to the end of the run.
        p.click(R.id.ll_Start);
        p.runUntil(() -> p.text(R.id.tv_Start).equals("暂停"), 3);
        p.runUntil(() -> p.text(R.id.tv_time).compareTo("时长：00:02") >= 0, 4);
        p.click(R.id.ll_Start);
        p.runUntil(() -> p.text(R.id.tv_Start).equals("继续"), 3);
        assertEquals(SprayDevice.PAUSED, p.device.state());
        p.click(R.id.ll_Start);
        p.runUntil(() -> p.text(R.id.tv_Start).equals("暂停"), 3);
        p.device.elapse(SprayDevice.RUN_SECONDS);
        p.runUntil(() -> p.text(R.id.tv_Start).equals("开始"), 3);
        p.runner.run(0.3);
        saved = new DaoHelperSprayData(p.runner.app).queryForAll();
        assertEquals(3, saved.size());
        assertEquals(SprayDevice.RUN_SECONDS, saved.get(2).timeLong);
        assertEquals(1, saved.get(2).sprayMode);
        assertTrue(Math.abs(saved.get(2).endTime - System.currentTimeMillis() / 1000) < 5);

        // Turned, the home comes back with its four tab pages, one each (not a second "my" page).
        SprayMainActivity_ turned = (SprayMainActivity_) p.runner.rotate();
        p.runner.run(0.5);
        assertEquals(1, turned.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof OxygenMyFragment).count());
    }
}
