/*
 * Opens the watch's settings screen through the My tab and its device list, makes two changes, and
 * checks what the stub watch receives. The stub exposes its current settings as an int array and
 * keeps every byte packet written to it. After each change the app must write the whole settings
 * array, not only the changed field. The last packet written must have 0x1B at byte 3 and 15 bytes
 * in all. pick() turns the picker wheel by scrolling it and then sending a touch-up.
 */
package com.rennevia.aihealthysleep.monitor.sleep;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.monitor.sleep.activity.SleepSetActivity_;
import com.rennevia.aihealthysleep.monitor.sleep.widget.WheelView;
import com.rennevia.aihealthysleep.oxygen.OxygenMyDeviceActivity_;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubdevices.SleepWatch;

/** Job 6: the watch settings (SleepSetActivity_ from the device list of the My tab). */
@RunWith(RobolectricTestRunner.class)
public class SleepSettingsTest {
    private final WatchApp app = new WatchApp("SleepSettingsTest");
    /**
     * The same stub watch the app connects to, so its settings and written packets can be read
     * here.
     */
    private final SleepWatch watch = app.watch;

    @After
    public void tearDown() {
        app.stop();
    }

    private String text(int id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    /** Turns the open picker's wheel to the row and confirms it. */
    private void pick(int row) {
        WheelView wheel = (WheelView) app.find(R.id.dia_wv);
        // Row height is read from the wheel's first item, so the offset for any row is row × that
        // height.
        int itemHeight = ((ViewGroup) wheel.getChildAt(0)).getChildAt(0).getHeight();
        wheel.scrollTo(0, row * itemHeight);
        long now = SystemClock.uptimeMillis();
        // The ACTION_UP makes the wheel settle on the row it was scrolled to, as a finger release
        // would.
        wheel.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        // Lets the wheel settle before OK reads its chosen value.
        app.runner.run(0.3);
        app.click(R.id.tv_ok);
    }

    @Test
    public void changesGoToTheWatchAsOnePacket() throws Exception {
        app.openSleepModule();
        app.runner.run(1.2); // a live reading tells the firmware version (113)
        ((ViewGroup) app.find(R.id.ll_belowButton)).getChildAt(3).performClick();
        app.runner.run(0.3);
        app.click(R.id.rl_device);
        assertNotNull(app.runner.runUntil(OxygenMyDeviceActivity_.class, 3));
        ListView devices = (ListView) app.find(R.id.lv_deviceList);
        // Waits for exactly one row: the single bound watch.
        app.waitFor("the watch listed", 3, () -> devices.getChildCount() == 1);
        devices.getChildAt(0).findViewById(R.id.tv_setting).performClick();
        assertNotNull(app.runner.runUntil(SleepSetActivity_.class, 3));
        app.runner.run(0.3);
        // The age shown comes from the watch, and the stub starts it at 30.
        assertEquals("30", text(R.id.tv_age));

        // The low-SpO2 alarm off, then age 45: each change sends every setting.
        app.click(R.id.rl_alarm);
        app.runner.run(0.3);
        // After the alarm tap, index 3 of the watch's settings reads 2.
        assertEquals(2, watch.settings()[3]);
        app.click(R.id.rl_userAge);
        app.runner.run(0.3);
        // Row 44 gives age 45, so wheel row n stands for age n + 1.
        pick(44);
        app.runner.run(0.3);
        // Index 3 is still 2 from the alarm change, which shows the second write carried every
        // setting again.
        assertArrayEquals(new int[]{0, 45, 0, 2, 89, 60, 100, 2, 1}, watch.settings());
        List<byte[]> written = watch.written;
        // The settings write is the newest packet the watch received.
        byte[] packet = written.get(written.size() - 1);
        assertEquals(0x1B, packet[3]);
        assertEquals(15, packet.length);
        // The watch's answer is kept and shown.
        app.waitFor("age shown", 3, () -> "45".equals(text(R.id.tv_age)));
    }
}
