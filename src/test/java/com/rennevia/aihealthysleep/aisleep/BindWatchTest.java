/*
 * Checks that a watch gets bound to the signed-in user from the Treatment tab, either by feeding
 * the scanner camera frames drawn with a QR code or by typing its MAC on the manual-entry screen.
 * Each test registers the simulated watches with the runner before the app starts and walks the
 * screens through the base class's tap helpers. Both tests end in assertBound, which checks the
 * server's stored binding, the app's "Device_binding" preference and the tab's page together.
 */
package com.rennevia.aihealthysleep.aisleep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.aisleep.main.activity.HandAddActivity_;
import com.rennevia.aihealthysleep.aisleep.main.activity.ScanScanActivity_;
import com.rennevia.help.PreferencesUtils;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import stubdevices.SleepWatch;
import stubserver.AiSleepRoutes;

/** Job 3: binding a watch from the Treatment tab, by its QR code or by its typed MAC. */
@RunWith(RobolectricTestRunner.class)
public class BindWatchTest extends AiMainBase {
    /**
     * The watch both tests bind; assertBound compares against this model and MAC.
     */
    private final SleepWatch watch = new SleepWatch("WS20A-1A2B", "A4:C1:38:1F:02:E3");

    /** A 640 x 480 NV21 camera frame showing a QR code with this text on white. */
    private static byte[] frameWithCode(String text) throws Exception {
        // NV21 is a full-size luma plane followed by a half-size interleaved chroma plane, so 640
        // x 480 needs 307200 + 153600 = 460800 bytes.
        int w = 640, h = 480;
        byte[] nv21 = new byte[w * h * 3 / 2];
        Arrays.fill(nv21, (byte) 255);
        // Luma 255 is white and chroma 128 is neutral, so before the code is drawn the frame is a
        // plain white picture.
        Arrays.fill(nv21, w * h, nv21.length, (byte) 128);
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                // Dark modules set luma to 0; the offsets centre the 300 x 300 code, since (640 -
                // 300) / 2 = 170 and (480 - 300) / 2 = 90.
                if (code.get(x, y)) nv21[(90 + y) * w + 170 + x] = 0;
            }
        }
        return nv21;
    }

    /** The binding the server stored and the app keeps, and the monitor page shown. */
    private void assertBound() {
        // Gives the bind request, the connection and the page switch time to finish before
        // anything is checked.
        runner.run(2);
        assertTrue(watch.isConnected());
        assertEquals(1, routes.bindings.size());
        AiSleepRoutes.Binding b = routes.bindings.get(0);
        assertEquals(user.userId, b.userId);
        assertEquals("WATCH", b.deviceType);
        assertEquals("WS20A-1A2B", b.model);
        assertEquals("A4:C1:38:1F:02:E3", b.mac);
        // The preference keeps model and MAC joined by '#'.
        assertEquals("WS20A-1A2B#A4:C1:38:1F:02:E3", PreferencesUtils.getString(runner.app, "Device_binding"));
        ViewPager pages = (ViewPager) find(R.id.vp_content);
        // Page 1 of the Treatment pager is where the app is expected to land after a bind.
        assertEquals(1, pages.getCurrentItem());
    }

    @Test
    public void scansTheWatchsCodeBindsItThenATypedWatchReplacesIt() throws Exception {
        SleepWatch second = new SleepWatch("WS20B-5A9F", "A4:C1:38:5A:9F:01");
        watch.setReading(96, 75);
        second.setReading(91, 88);
        // Both watches are present from the start, so the typed MAC later has to single out the
        // second of two devices.
        runner.grantAll().with(watch).with(second);
        startToAiMain();
        click(R.id.iv_close);
        click(R.id.iv_no_device);
        ScanScanActivity_ scan = runner.runUntil(ScanScanActivity_.class, 3);
        assertNotNull(scan);
        Camera camera = ReflectionHelpers.getField(scan, "camera");
        // This code is not a watch MAC, so the scanner screen must stay on top instead of binding.
        shadowOf(camera).invokePreviewCallback(frameWithCode("https://example.invalid/pair"));
        runner.run(0.5);
        assertEquals(scan, runner.top());
        // Twelve lowercase hex digits with no separators; assertBound expects them stored as the
        // watch's upper-case, colon-separated MAC.
        shadowOf(camera).invokePreviewCallback(frameWithCode("a4c1381f02e3"));
        assertBound();

        // The binding page again, the second watch's MAC typed in: the app drops the first link,
        // and the watch page shows the second watch and its readings alone.
        ((ViewPager) find(R.id.vp_content)).setCurrentItem(0);
        click(R.id.bt_Add);
        assertNotNull(runner.runUntil(HandAddActivity_.class, 3));
        ((EditText) find(R.id.et_Mac)).setText("A4C1385A9F01");
        click(R.id.bt_Sure);
        // Both conditions are needed: the second watch connecting would not by itself show that
        // the first link was dropped.
        waitFor("second watch linked", 10, () -> second.isConnected() && !watch.isConnected());
        waitFor("second watch's page", 5, () -> second.mac.equals(text(R.id.tv_Mac)) && "91".equals(text(R.id.tv_Sp)));
        // Running two more seconds and then re-reading 91 and 88 makes sure no late reading from
        // the first watch (96 and 75) overwrites the page.
        runner.run(2);
        assertEquals("91", text(R.id.tv_Sp));
        assertEquals("88", text(R.id.tv_Pr));
        assertEquals("WS20B-5A9F#A4:C1:38:5A:9F:01", PreferencesUtils.getString(runner.app, "Device_binding"));
    }

    @Test
    public void refusesAWrongMacThenBindsTheTypedOne() throws Exception {
        runner.grantAll().with(watch);
        startToAiMain();
        click(R.id.iv_close);
        click(R.id.iv_treatment);
        click(R.id.bt_Add);
        HandAddActivity_ hand = runner.runUntil(HandAddActivity_.class, 3);
        ((EditText) find(R.id.et_Mac)).setText("A4C1381F02");
        click(R.id.bt_Sure);
        assertEquals(hand, runner.top());
        ((EditText) find(R.id.et_Mac)).setText("A4C1381F02E3");
        click(R.id.bt_Sure);
        assertBound();
    }
}
