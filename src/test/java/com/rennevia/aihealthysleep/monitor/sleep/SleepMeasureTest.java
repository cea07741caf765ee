/*
 * Runs an overnight measurement and then a spot measurement from the sleep main screen against a
 * SleepWatch whose readings the test sets. A MediaPlayer info provider records each source the app
 * prepares, and this is how the low-oxygen alarm is detected. The overnight part checks the saved
 * SleepInfo row, its per-second oxygen file and the upload to the server. The spot part checks the
 * saved averages and the high-pulse count against its heart file. Both sessions end the same way,
 * with tv_end and then the confirm button determine.
 */
package com.rennevia.aihealthysleep.monitor.sleep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.db.bean.SleepInfo;
import com.rennevia.aihealthysleep.main.db.dao.DaoHelperSleepInfo;
import com.rennevia.aihealthysleep.monitor.sleep.activity.DailyMonitorActiviy_;
import com.rennevia.aihealthysleep.monitor.sleep.activity.SleepMainActivity_;
import com.rennevia.aihealthysleep.monitor.sleep.activity.SleepReportActivity_;
import com.rennevia.aihealthysleep.utils.FileTools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubdevices.SleepWatch;
import stubserver.SleepRoutes;

/** Job 2: overnight and spot measurements from the watch home tab (DailyMonitorActiviy_, monitorType 2 and 1). */
@RunWith(RobolectricTestRunner.class)
public class SleepMeasureTest {
    private final WatchApp app = new WatchApp("SleepMeasureTest");
    private final SleepWatch watch = app.watch;

    @After
    public void tearDown() {
        app.stop();
    }

    private String text(int id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    @Test
    public void overnightThenSpotMeasurement() throws Exception {
        List<DataSource> played = new ArrayList<>();
        // Every source the app prepares is added to played; the alarm check below only needs the
        // list to be non-empty.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            played.add(ds);
            return new ShadowMediaPlayer.MediaInfo();
        });
        watch.setReading(95, 66);
        app.openSleepModule();
        app.waitFor("buttons on", 3, () -> app.find(R.id.tv_sleep).isEnabled());
        app.click(R.id.tv_sleep);
        assertNotNull(app.runner.runUntil(DailyMonitorActiviy_.class, 3));
        // The overnight button starts the watch in monitor type 2; the spot button later uses type
        // 1.
        assertEquals(2, watch.session().monitorType);
        app.waitFor("live reading", 3, () -> "95".equals(text(R.id.tv_o2)));
        assertEquals("66", text(R.id.tv_bpm));

        // Forty low readings in a row below the watch's limit sound the low-oxygen alarm.
        watch.setInterval(0);
        // An interval of 0 makes the watch send readings with no gap, so forty low readings arrive
        // soon after 85 is set.
        watch.setReading(85, 66);
        app.waitFor("alarm", 15, () -> !played.isEmpty());
        watch.setReading(95, 66);
        // The normal reading and a one-second interval are restored before time is moved on.
        watch.setInterval(1000);

        // Moving the watch on by 1800 seconds is half an hour, which the elapsed time on screen
        // must show.
        watch.elapse(1800);
        app.waitFor("half an hour", 3, () -> text(R.id.tv_Time).contains("00:30"));
        app.click(R.id.tv_end);
        // A short run lets the end dialog appear before its confirm button is clicked.
        app.runner.run(0.2);
        app.click(R.id.determine);
        SleepReportActivity_ report = app.runner.runUntil(SleepReportActivity_.class, 10);
        assertNotNull(report);

        List<SleepInfo> rows = new DaoHelperSleepInfo(app.runner.app).queryForType(2);
        assertEquals(1, rows.size());
        SleepInfo row = rows.get(0);
        // The lowest oxygen is the 85 from the alarm readings and the highest is the normal 95.
        assertEquals(85, row.oxygenMini);
        assertEquals(95, row.oxygenMax);
        assertEquals(66, row.heartMax);
        assertTrue(row.ahiJson != null);
        // One sample a second from the watch, as long as the session it timed.
        List<Integer> oxygen = new Gson().fromJson(FileTools.ReadJsonFile(row.oxygeJsonPath), new TypeToken<List<Integer>>() {
        }.getType());
        assertTrue(oxygen.size() > SleepWatch.MIN_OVERNIGHT);
        String[] hms = row.timeLong.split(":");
        // The timer text converted to seconds must equal the number of samples, one per second, so
        // "00:30:05" would need 1805 samples.
        assertEquals(oxygen.size(), Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60 + Integer.parseInt(hms[2]));
        // The low readings came just after the start, so they sit near the front of the series.
        assertEquals(85, (int) oxygen.get(1));
        // The session's file is gone from the watch once it has been saved.
        assertTrue(watch.files().isEmpty());
        SleepRoutes routes = app.runner.server.module(SleepRoutes.class);
        // The upload is only complete when the server holds the record and the local row is marked
        // with isUpdate "1".
        app.waitFor("uploaded", 10, () -> routes.records.size() == 1
                && "1".equals(new DaoHelperSleepInfo(app.runner.app).queryForType(2).get(0).isUpdate));
        // The uploaded record carries two files, the oxygen and heart series.
        assertEquals(2, routes.records.get(0).body.getAsJsonArray("files").size());

        // A spot measurement: one reading a second on the phone's own timer, saved on ending.
        report.onBackPressed();
        assertNotNull(app.runner.runUntil(SleepMainActivity_.class, 3));
        // A pulse of 101 is just above 100, so each of these samples counts as high.
        watch.setReading(97, 101);
        // A little over a second lets the new reading reach the app before the spot measurement
        // starts.
        app.runner.run(1.2);
        app.click(R.id.tv_Daily);
        assertNotNull(app.runner.runUntil(DailyMonitorActiviy_.class, 3));
        assertEquals(1, watch.session().monitorType);
        app.waitFor("ten seconds", 15, () -> text(R.id.tv_Time).contains("00:00:10"));
        app.click(R.id.tv_end);
        app.runner.run(0.2);
        app.click(R.id.determine);
        assertNotNull(app.runner.runUntil(SleepMainActivity_.class, 3));
        List<SleepInfo> spot = new DaoHelperSleepInfo(app.runner.app).queryForType(1);
        assertEquals(1, spot.size());
        // Every spot sample is 97, so the average is 97.
        assertEquals(97, spot.get(0).oxygenAverage);
        assertEquals(101, spot.get(0).heartMax);
        // Each sample above 100 a minute counts once, whenever the first reading came in.
        List<Integer> heart = new Gson().fromJson(FileTools.ReadJsonFile(spot.get(0).heartJsonPath), new TypeToken<List<Integer>>() {
        }.getType());
        // At least ten samples, since the timer reached ten seconds on the phone's own one-second
        // tick.
        assertTrue(heart.size() >= 10);
        assertTrue(spot.get(0).heartJudgeHigh > 0);
        assertEquals(heart.stream().filter(bpm -> bpm > 100).count(), spot.get(0).heartJudgeHigh);
    }
}
