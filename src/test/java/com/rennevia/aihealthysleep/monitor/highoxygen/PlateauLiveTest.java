/*
 * Drives one live plateau monitoring session end to end against a stub oximeter, a simulated GPS
 * fix and a stub server. The readings set on p.device must reach the home's labels, tips and
 * duration. A disconnect must then turn the sampled values into one saved, judged and uploaded
 * HighOxygenData row. The reading changes partway through, so the saved extremes mix values from
 * both phases, and the order of readings decides the asserted minimum and maximum.
 */
package com.rennevia.aihealthysleep.monitor.highoxygen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.db.bean.HighOxygenData;
import com.rennevia.aihealthysleep.main.db.dao.DaoHelperHighOxygenData;
import com.rennevia.aihealthysleep.monitor.highoxygen.activity.HighOxygenMainActivity_;
import com.rennevia.coreservice.BaseBluetoothService;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.OxygenRoutes;

/** Job 1: the scan screen opens the plateau home live; readings, tips, altitude, voice; saved, judged and uploaded at disconnect. */
@RunWith(RobolectricTestRunner.class)
public class PlateauLiveTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own PlateauApp,
     * released after it in stop.
     */
    private final PlateauApp p = new PlateauApp("PlateauLiveTest");

    @After
    public void stop() {
        // Runs after the test even when an assertion has failed.
        p.release();
    }

    /**
     * Reads the current text color of the view with this id; the cast requires that view to be a
     * TextView.
     */
    private int color(int id) {
        return ((TextView) p.find(id)).getCurrentTextColor();
    }

    @Test
    public void liveSessionIsSavedJudgedAndUploaded() throws Exception {
        p.device.setReading(88, 105, 2.5f);
        HighOxygenMainActivity_ home = p.live("13900000120");
        assertTrue(home.isMonitor);

        // A fix at Lhasa's height.
        LocationManager lm = (LocationManager) p.runner.app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(29.65);
        fix.setLongitude(91.13);
        fix.setAltitude(3650.4);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);

        // Waits up to 10 seconds for the first reading to reach the screen; SpO2 88 and pulse 105
        // are then both expected in the same #FF8000 color.
        p.runUntil("live SpO2", () -> p.text(R.id.tv_O2).equals("88"), 10);
        assertEquals(Color.parseColor("#FF8000"), color(R.id.tv_O2));
        assertEquals("105", p.text(R.id.tv_Bpm));
        assertEquals(Color.parseColor("#FF8000"), color(R.id.tv_Bpm));
        assertEquals("2.5", p.text(R.id.tv_Pi));
        p.runUntil("altitude", () -> p.text(R.id.tv_Altitude).equals("3650m"), 3);
        // A second's sample of this reading.
        String time = p.text(R.id.tv_Time);
        // Waiting for the duration label to change ensures at least one sample at 88/105 is
        // stored, which is where the saved oxygenMini 88 and heartMax 105 come from.
        p.runUntil("a sample", () -> !p.text(R.id.tv_Time).equals(time), 3);

        // Finger out, then moving: the tips say so.
        p.device.setProbeOff(true);
        p.runUntil("sensor tip", () -> p.text(R.id.tv_tips).equals("请将手指正确放入血氧仪"), 3);
        p.device.setProbeOff(false).setMotion(true);
        p.runUntil("motion tip", () -> p.text(R.id.tv_tips).equals("检测到手指移动，请保持静止"), 3);
        p.device.setMotion(false).setReading(97, 72, 3.0f);
        // Once a second a sample, counted in the duration.
        p.runUntil("sampling", () -> p.text(R.id.tv_Time).compareTo("时长：00:05") >= 0, 8);

        // Voice off and on again.
        AudioManager audio = (AudioManager) p.runner.app.getSystemService(Context.AUDIO_SERVICE);
        // The title's right icon toggles the mute of STREAM_MUSIC, so two clicks return it to
        // unmuted.
        p.click(R.id.iv_rightIcon);
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        p.click(R.id.iv_rightIcon);
        assertTrue(!audio.isStreamMute(AudioManager.STREAM_MUSIC));

        // The oximeter goes away: the session is judged, saved and uploaded.
        p.device.disconnect();
        DaoHelperHighOxygenData rows = new DaoHelperHighOxygenData(p.runner.app);
        // Both a count of exactly one row and isUpdate "1" are required, so the wait ends only
        // after the upload has marked the row.
        p.runUntil("uploaded record", () -> rows.queryForAll().size() == 1 && "1".equals(rows.queryForAll().get(0).isUpdate), 10);
        HighOxygenData saved = rows.queryForAll().get(0);
        // The 3650.4 m fix is stored as a whole 3650, the same figure the altitude label shows.
        assertEquals(3650, saved.Altitude);
        assertEquals(0, saved.trainingMode);
        // Readings of 88/105 and then 97/72 give a maximum SpO2 of 97, a minimum of 88 and a
        // maximum pulse of 105.
        assertEquals(97, saved.oxygenMax);
        assertEquals(88, saved.oxygenMini);
        assertEquals(105, saved.heartMax);
        // isMonitor is back to false once the disconnect has ended the session.
        assertTrue(!home.isMonitor);
        assertTrue(new File(saved.pulsePath).length() > 0);
        assertEquals("血氧和脉率均正常，请继续保持", p.text(R.id.tv_stateTips));
        assertTrue(p.played("oxygen_audio_2.mp3"));
        List<JsonObject> server = p.runner.server.module(OxygenRoutes.class).records;
        assertEquals(1, server.size());
        JsonObject up = server.get(0);
        // The uploaded record carries the row's delete_id as its id.
        assertEquals(saved.delete_id, up.get("id").getAsInt());
        assertEquals(OxygenRoutes.PLATEAU, up.get("category").getAsInt());
        assertEquals(3650, up.get("altitude").getAsInt());
        assertEquals("PULSE", up.getAsJsonArray("files").get(0).getAsJsonObject().get("fileType").getAsString());
        assertNotEquals(0, up.get("timeLen").getAsInt());

        // The Bluetooth service went foreground with an icon the system accepts.
        BaseBluetoothService service = (BaseBluetoothService) p.runner.services.stream()
                .filter(s -> s instanceof BaseBluetoothService).findFirst().get();
        assertNotNull(shadowOf(service).getLastForegroundNotification().getSmallIcon());
        // Leaving the screen stops its location updates.
        home.finish();
        // finish does not wait, so the loop steps until the shadow LocationManager lists no update
        // listeners.
        p.runUntil("location off", () -> shadowOf(lm).getLocationUpdateListeners().isEmpty(), 3);
    }
}
