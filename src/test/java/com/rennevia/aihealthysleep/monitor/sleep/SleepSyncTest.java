/*
 * Fetches two stored recordings from the stub watch through the AI main screen's old-data button
 * and checks how each is saved. The fetch must summarise each file into a type-2 database row and
 * write its oxygen and heart series to JSON files. It must then delete the files on the watch,
 * upload each record with its two series, and keep the server's id on the row as delete_id. The
 * last check looks for a packet with 0x1C at byte 3 and 0 at byte 4 among the writes to the watch.
 */
package com.rennevia.aihealthysleep.monitor.sleep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.db.bean.SleepInfo;
import com.rennevia.aihealthysleep.main.db.dao.DaoHelperSleepInfo;
import com.rennevia.aihealthysleep.utils.FileTools;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubdevices.SleepWatch;
import stubserver.SleepRoutes;

/**
 * Job 3: fetching the watch's stored files, here from the AI main watch page (MoniterFragment); the
 * sleep module's own fetch (SleepMainActivity.autoSynDta, SleepHistoryFragment) runs in SleepHomeTest.
 */
@RunWith(RobolectricTestRunner.class)
public class SleepSyncTest {
    private static final long HOUR = 3600_000L;
    private final WatchApp app = new WatchApp("SleepSyncTest");
    private final SleepWatch watch = app.watch;
    /**
     * Parses the JSON lists stored on the rows and in the series files.
     */
    private final Gson gson = new Gson();

    @After
    public void tearDown() {
        app.stop();
    }

    private List<Integer> ints(String json) {
        return gson.fromJson(json, new TypeToken<List<Integer>>() {
        }.getType());
    }

    @Test
    public void watchPageFetchesSavesUploadsAndDeletesEachFile() throws Exception {
        // Trimmed to whole seconds so the saved oxygenTimeTest can be compared exactly.
        long night1 = (System.currentTimeMillis() - 48 * HOUR) / 1000 * 1000;
        long night2 = (System.currentTimeMillis() - 24 * HOUR) / 1000 * 1000;
        watch.store(new SleepWatch.Recording(night1, 2).add(96, 62, 4 * 3600));
        // 1200 + 90 + 1110 = 2400 samples, which is 40 minutes. Its minimum SpO2 is 84, held for
        // 90 samples.
        SleepWatch.Recording second = new SleepWatch.Recording(night2, 2).add(97, 70, 1200).add(84, 58, 90).add(96, 66, 1110);
        // 57 tenths is the 5.7 expected below in AHI and in the nAHI field of ahiJson.
        second.ahiTenths = 57;
        watch.store(second);
        app.startConnected();
        app.click(R.id.iv_OldData);
        DaoHelperSleepInfo dao = new DaoHelperSleepInfo(app.runner.app);
        // Both conditions are needed: an empty watch means the files were deleted there, and two
        // rows mean both were saved.
        app.waitFor("both files", 15, () -> watch.files().isEmpty() && dao.queryForType(2).size() == 2);

        List<SleepInfo> rows = dao.queryForType(2);
        // Rows come back newest first, so index 0 is night2.
        SleepInfo newest = rows.get(0), oldest = rows.get(1);
        assertEquals(night2, newest.oxygenTimeTest);
        assertEquals("00:40:00", newest.timeLong);
        assertEquals(84, newest.oxygenMini);
        assertEquals(97, newest.oxygenMax);
        assertEquals(58, newest.heartMini);
        assertEquals(5.7f, newest.AHI, 0.01f);
        assertEquals(5.7f, gson.fromJson(newest.ahiJson, JsonObject.class).get("nAHI").getAsFloat(), 0.01f);
        // The 90 samples at 84 are the only ones counted as low time.
        assertEquals(90, newest.oxygenTimeLow);
        assertEquals(2400, ints(FileTools.ReadJsonFile(newest.oxygeJsonPath)).size());
        // 2400 samples give 40 stage entries, one per 60 samples. The 14400-sample night likewise
        // gives 240.
        assertEquals(40, ints(newest.sleepStages).size());
        // The long night's stages run on past the first summary part.
        assertEquals(night1, oldest.oxygenTimeTest);
        assertEquals("04:00:00", oldest.timeLong);
        assertEquals(240, ints(oldest.sleepStages).size());
        // The heart series keeps every sample: 4 × 3600 = 14400.
        assertEquals(4 * 3600, ints(FileTools.ReadJsonFile(oldest.heartJsonPath)).size());

        // Each saved file went up with its two series, and the rows keep the server's ids.
        SleepRoutes routes = app.runner.server.module(SleepRoutes.class);
        app.waitFor("uploaded", 15, () -> routes.records.size() == 2
                && dao.queryForisUpdate().isEmpty());
        for (SleepInfo row : dao.queryForType(2)) {
            JsonObject up = null;
            // Pairs each row with its upload through the server id stored in delete_id.
            for (SleepRoutes.Record r : routes.records) if (r.body.get("id").getAsInt() == row.delete_id) up = r.body;
            assertNotNull(up);
            assertEquals(row.id, up.get("clientId").getAsInt());
            assertEquals(watch.mac, up.get("mac").getAsString());
            assertEquals("OXYGEN", up.getAsJsonArray("files").get(0).getAsJsonObject().get("fileType").getAsString());
            assertEquals("HEART", up.getAsJsonArray("files").get(1).getAsJsonObject().get("fileType").getAsString());
        }
        boolean leftFileMode = false;
        // Passes if any packet written to the watch has 0x1C at byte 3 and 0 at byte 4.
        for (byte[] w : watch.written) if (w[3] == 0x1C && w[4] == 0) leftFileMode = true;
        assertTrue(leftFileMode);
    }
}
