package com.rennevia.aihealthysleep.monitor.sleep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.aisleep.AiMainActivity_;
import com.rennevia.aihealthysleep.monitor.sleep.activity.SleepReportActivity_;
import com.rennevia.aihealthysleep.monitor.sleep.bean.SleepSetInfo;
import com.rennevia.help.PreferencesUtils;
import com.google.gson.Gson;

import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubdevices.SleepWatch;

/** Job 1: the watch home tab (SleepMoniterFragment). */
@RunWith(RobolectricTestRunner.class)
public class SleepHomeTest {
    private final WatchApp app = new WatchApp("SleepHomeTest");
    private final SleepWatch watch = app.watch;

    @After
    public void tearDown() {
        app.stop();
    }

    private String text(int id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    @Test
    public void liveValuesSettingsPromptAndLatestRecord() throws Exception {
        watch.store(new SleepWatch.Recording(System.currentTimeMillis() - 8 * 3600_000L, 2)
                .add(97, 70, 1200).add(86, 64, 120).add(95, 66, 1200));
        watch.setBattery(3);
        AiMainActivity_ main = app.startConnected();
        List<byte[]> written = watch.written;
        int before = written.size();
        app.openSleepModule(main);
        watch.setReading(96, 75);
        app.waitFor("live reading", 3, () -> "96".equals(text(R.id.tv_spo)));
        assertEquals("75", text(R.id.tv_pr));
        assertTrue(app.find(R.id.tv_sleep).isEnabled());
        assertEquals(R.mipmap.watch_ic_notice3,
                shadowOf(((ImageView) app.find(R.id.iv_Electric)).getDrawable()).getCreatedFromResId());

        // Opening set the watch's clock to local time and asked for its file count.
        byte[] sync = null;
        boolean count = false;
        for (byte[] w : written.subList(before, written.size())) {
            if (w[3] == 0x11) sync = w;
            if (w[3] == 0x1C && w[4] == 1) count = true;
        }
        assertNotNull(sync);
        assertTrue(count);
        long clock = (sync[4] & 0xFFL) << 24 | (sync[5] & 0xFF) << 16 | (sync[6] & 0xFF) << 8 | (sync[7] & 0xFF);
        long local = System.currentTimeMillis() / 1000 + TimeZone.getDefault().getRawOffset() / 1000;
        assertTrue(Math.abs(local - clock) < 30);
        // The settings the watch reported are kept; its stored file brings up the fetch prompt.
        SleepSetInfo kept = new Gson().fromJson(PreferencesUtils.getString(app.runner.app, "SleepSetInfo"), SleepSetInfo.class);
        assertEquals(watch.settings()[0] + 1, kept.getUserId());
        assertEquals(watch.settings()[4], kept.getLowSpo());
        assertEquals(watch.settings()[6], kept.getHighPr());

        app.click(R.id.bt_getData);
        app.waitFor("file fetched", 10, () -> watch.files().isEmpty());
        app.runner.run(0.3);
        ((ViewGroup) app.find(R.id.ll_belowButton)).getChildAt(0).performClick();
        app.runner.run(0.3);
        assertEquals("86", text(R.id.tv_o2));
        assertEquals("00:42:00", text(R.id.tv_TimeLong));
        app.click(R.id.ll_content);
        assertNotNull(app.runner.runUntil(SleepReportActivity_.class, 3));
    }
}
