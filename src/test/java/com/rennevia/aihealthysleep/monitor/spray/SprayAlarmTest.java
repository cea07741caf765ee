package com.rennevia.aihealthysleep.monitor.spray;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.LinearLayout;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.monitor.spray.activity.AarmClockActivity_;
import com.rennevia.help.PreferencesUtils;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 4: the spray home's "my" page opens the alarm settings; alarms go to the device as F2 frames and stay in preferences. */
@RunWith(RobolectricTestRunner.class)
public class SprayAlarmTest {
    private final SprayApp p = new SprayApp("SprayAlarmTest");
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void stop() {
        TimeZone.setDefault(zone);
        p.release();
    }

    @Test
    public void alarmsReachTheDevice() throws Exception {
        p.home();
        p.runUntil(() -> p.device.written.stream().anyMatch(w -> (w[3] & 0xFF) == 0xF3), 8);
        ((LinearLayout) p.find(R.id.ll_belowButton)).getChildAt(3).performClick();
        p.runner.run(0.3);
        p.click(R.id.rl_spray_setting);
        assertNotNull(p.runner.runUntil(AarmClockActivity_.class, 3));
        p.runner.run(0.3);

        // Alarm 1 on at its shown 08:00, daily; the device confirms.
        p.click(R.id.iv_open1);
        p.runUntil(() -> ShadowToast.showedToast("打开闹钟成功！"), 3);
        assertArrayEquals(new int[]{8, 0, 1, 1}, p.device.alarms[1]);
        assertEquals(0, PreferencesUtils.getInt(p.runner.app, "time1"));
        assertEquals("08:00", PreferencesUtils.getString(p.runner.app, "alarmKey1"));

        // Alarm 2's time, in an afternoon: the 24-hour picker opens at the hour it is now.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        int offset = (15 - utcHour + 24) % 24;
        // An offset of -8 to +15 h keeps the local date on the UTC date, which the date picker needs.
        TimeZone.setDefault(new SimpleTimeZone((offset > 15 ? offset - 24 : offset) * 3_600_000, "afternoon"));
        p.click(R.id.tv_setTime2);
        p.click(R.id.btnRight);
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        assertEquals(hour, Integer.parseInt(p.text(R.id.tv_setTime2).split(":")[0]));
        p.runner.run(0.3);
        // Alarm 2 is off, so its new time is not sent; switched on, it goes out at that time.
        assertArrayEquals(new int[]{0, 0, 0, 0}, p.device.alarms[2]);
        p.click(R.id.iv_open2);
        p.runner.run(0.3);
        assertEquals(hour, p.device.alarms[2][0]);

        // The master switch off: every alarm off on the device and in preferences.
        p.click(R.id.iv_totalOpen);
        p.runUntil(() -> ShadowToast.showedToast("全部关闭闹钟成功！"), 3);
        assertEquals(0, p.device.alarms[1][2] + p.device.alarms[2][2]);
        assertEquals(-1, PreferencesUtils.getInt(p.runner.app, "isOpen"));
        assertEquals(-1, PreferencesUtils.getInt(p.runner.app, "time1"));
    }
}
