/*
 * Checks the watch monitor page of the Treatment tab for a watch bound on both server and phone
 * before the app starts. The first test reconnects through the bluetooth state label, checks live
 * values and the battery icon, fetches the watch's stored recording into the last record card and
 * the server, and starts daily mode. The second feeds raw notifications with a frame split across
 * two packets and checks that the page switches to standby.
 */
package com.rennevia.aihealthysleep.aisleep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.monitor.sleep.activity.DailyMonitorActiviy_;
import com.rennevia.aihealthysleep.oxygen.OxygenScanActivity_;
import com.rennevia.help.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubdevices.SleepWatch;
import stubserver.SleepRoutes;

/** Job 4: the watch monitor page of the Treatment tab (MoniterFragment). */
@RunWith(RobolectricTestRunner.class)
public class WatchMonitorTest extends AiMainBase {
    private final SleepWatch watch = new SleepWatch("WS20A-1A2B", "A4:C1:38:1F:02:E3");

    @Test
    public void reconnectsShowsLiveValuesFetchesTheStoredFileAndStartsDailyMode() throws Exception {
        // Bound earlier, as the bind job leaves it on the server and on the phone.
        routes.bind(user.userId, "WATCH", watch.name, watch.mac);
        // The preference has to match the server binding as model#MAC, as a bind leaves it.
        PreferencesUtils.putString(runner.app, "Device_binding", watch.name + "#" + watch.mac);
        // The three segments last 1200 + 120 + 1200 = 2520 s, which the card shows as 0 h 42 min,
        // and the lowest oxygen of the three, 86, is the minimum it shows.
        watch.store(new SleepWatch.Recording(System.currentTimeMillis() - 8 * 3600_000L, 2)
                .add(97, 70, 1200).add(86, 64, 120).add(95, 66, 1200));
        watch.setReading(96, 75);
        // Battery level 3 is expected to show the watch_ic_notice3 icon.
        watch.setBattery(3);
        runner.grantAll().with(watch);
        startToAiMain();
        click(R.id.iv_close);
        click(R.id.iv_treatment);
        assertEquals(1, ((ViewPager) find(R.id.vp_content)).getCurrentItem());
        waitFor("bound mac", 3, () -> watch.mac.equals(text(R.id.tv_Mac)));

        click(R.id.tv_BlueState);
        // Reconnecting passes through the oxygen scan screen, which must close and leave the main
        // screen on top again.
        waitFor("reconnected", 8, () -> watch.isConnected() && runner.top() instanceof AiMainActivity_);
        assertTrue(runner.log.contains("started " + OxygenScanActivity_.class.getSimpleName()));
        waitFor("live reading", 3, () -> "96".equals(text(R.id.tv_Sp)));
        assertEquals("75", text(R.id.tv_Pr));
        waitFor("connected", 3, () -> "已连接".equals(text(R.id.tv_BlueState)));
        assertEquals(R.mipmap.watch_ic_notice3,
                shadowOf(((ImageView) find(R.id.iv_Electric)).getDrawable()).getCreatedFromResId());

        // The watch holds a file: the prompt fetches it into the last record card and the server.
        click(R.id.tv_down);
        // The watch's file list empties once the app has fetched the recording.
        waitFor("file fetched", 10, () -> watch.files().isEmpty());
        waitFor("last record", 3, () -> "1次".equals(text(R.id.tv_Total)));
        assertEquals("86%", text(R.id.tv_MiniOxy));
        assertEquals("0小时42分钟", text(R.id.tv_TimeLong));
        waitFor("uploaded", 5, () -> runner.server.module(SleepRoutes.class).records.size() == 1);

        click(R.id.iv_Daily);
        DailyMonitorActiviy_ daily = runner.runUntil(DailyMonitorActiviy_.class, 3);
        assertNotNull(daily);
        // Daily mode must reach both the screen's intent and the watch's session as monitorType 1.
        assertEquals(1, daily.getIntent().getIntExtra("monitorType", 0));
        assertEquals(1, watch.session().monitorType);
    }

    @Test
    public void takesAFrameSplitRightAfterItsStartByte() throws Exception {
        routes.bind(user.userId, "WATCH", watch.name, watch.mac);
        PreferencesUtils.putString(runner.app, "Device_binding", watch.name + "#" + watch.mac);
        watch.setReading(96, 75);
        runner.grantAll().with(watch);
        startToAiMain();
        click(R.id.iv_close);
        click(R.id.iv_treatment);
        waitFor("bound mac", 3, () -> watch.mac.equals(text(R.id.tv_Mac)));
        click(R.id.tv_BlueState);
        waitFor("live reading", 10, () -> watch.isConnected() && runner.top() instanceof AiMainActivity_
                && "96".equals(text(R.id.tv_Sp)));
        // The daily button is enabled while live readings arrive.
        assertTrue(find(R.id.iv_Daily).isEnabled());

        // One notification ends with a file-count frame and the start byte 0xFE of a standby frame;
        // the next carries the rest of the standby frame (5A 06 13 00 19).
        watch.notifyApp(new byte[]{(byte) 0xFE, 0x5A, 0x06, 0x1C, 0x00, 0x22, (byte) 0xFE});
        watch.notifyApp(new byte[]{0x5A, 0x06, 0x13, 0x00, 0x19});
        // The standby frame exists only across the two packets, so reaching "--" shows the app
        // joined the trailing 0xFE with the next packet's bytes.
        waitFor("standby", 3, () -> "--".equals(text(R.id.tv_Sp)));
        // Standby disables the daily button.
        assertFalse(find(R.id.iv_Daily).isEnabled());
    }
}
