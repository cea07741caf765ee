/*
 * Robolectric tests that drive the oxygen scan screen against a simulated FS20 oximeter through
 * OxygenJobs and the AppRunner. The first test keeps the device from advertising while an offer
 * dialog and the help screen are handled. It then expects the main activity with the device's
 * name, its MAC in the database and its live readings. The second test links a device that sends
 * nothing and times the failure toast against the ten-second limit.
 */
package com.rennevia.aihealthysleep.oxygen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import com.rennevia.aihealthysleep.AppRunner;
import com.rennevia.aihealthysleep.MainActivity_;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.db.dao.DaoHelperDeviceInfo;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubdevices.FS20Oximeter;

/** Job 1: the scan screen finds the bound oximeter, connects it and opens its live home. */
@RunWith(RobolectricTestRunner.class)
public class OxygenScanTest {
    private final AppRunner runner = new AppRunner(new File("target/screens/OxygenScanTest"));

    @Before
    public void fresh() {
        // Runs before each test, so both tests start from the same reset state whatever order
        // JUnit picks.
        OxygenJobs.resetSingletons();
    }

    @After
    public void stop() {
        // JUnit runs this even when a test fails, so the runner is released either way.
        OxygenJobs.release(runner);
    }

    @Test
    public void boundOximeterConnectsIntoLiveHome() throws Exception {
        // 97 and 75 are the values later expected in tv_o2 and tv_bpm.
        FS20Oximeter fs20 = new FS20Oximeter("FS20F-1234", "00:11:22:33:44:55").setReading(97, 75, 3.2f);
        // Advertising is turned on only after coming back from help, so the dialog and help steps
        // run while the device does not advertise.
        fs20.setAdvertising(false);
        OxygenJobs.signedInWithBound(runner, fs20).with(fs20).grantAll().start();
        OxygenScanActivity_ scan = OxygenJobs.openScan(runner);
        OxygenJobs.waitFor(runner, "update offer", 10, () -> OxygenJobs.find(runner, R.id.tv_Cancel) != null);
        OxygenJobs.find(runner, R.id.tv_Cancel).performClick();
        OxygenJobs.find(runner, R.id.iv_mark).performClick();
        assertNotNull(runner.runUntil(HelpActivity.class, 5));
        runner.top().onBackPressed();
        fs20.setAdvertising(true);

        MainActivity_ home = runner.runUntil(MainActivity_.class, 20);
        assertNotNull(home);
        assertEquals(1, home.From);
        assertEquals("FS20F-1234", home.deviceName);
        assertTrue(scan.isDestroyed());
        assertEquals("00:11:22:33:44:55", new DaoHelperDeviceInfo(runner.app).queryForAll().get(0).getDeviceMac());
        OxygenJobs.waitFor(runner, "live SpO2", 20, () -> "97".equals(OxygenJobs.text(runner, R.id.tv_o2)));
        assertEquals("75", OxygenJobs.text(runner, R.id.tv_bpm));
    }

    @Test
    public void silentDeviceFailsAfterTenSeconds() throws Exception {
        // The device links but sends no readings, so the ten-second limit is what ends the
        // connect.
        FS20Oximeter fs20 = new FS20Oximeter("FS20F-1234", "00:11:22:33:44:55").setSending(false);
        OxygenJobs.signedInWithBound(runner, fs20).with(fs20).grantAll().start();
        OxygenScanActivity_ scan = OxygenJobs.openScan(runner);
        // The ten seconds run from the connect, when the loading dialog shows; the link follows later.
        String connecting = runner.app.getString(R.string.oxygen_connecting) + "..";
        OxygenJobs.waitFor(runner, "connecting", 20, () -> runner.texts().contains(connecting));
        long connectAt = SystemClock.uptimeMillis();
        OxygenJobs.waitFor(runner, "link", 20, fs20::isConnected);
        String failed = runner.app.getString(R.string.oxygen_connecting_failed);
        // Idles the main looper up to 9.5 s after connectAt. If linking took 1200 ms, idleFor gets
        // 9500 - 1200 = 8300 ms, and no failure toast may show yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(connectAt + 9500 - SystemClock.uptimeMillis()));
        assertFalse(ShadowToast.showedToast(failed));
        // 600 ms more reaches 10.1 s, past the limit, so the toast must have shown by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(ShadowToast.showedToast(failed));
        runner.step();
        // A failed connect leaves the scan screen on top.
        assertSame(scan, runner.top());
    }
}
