/*
 * Makes the first upload of two fetched records fail, then restarts the app and checks that the
 * pending records go up. The file-upload route is swapped for one that throws while the records
 * are fetched. The rows are then left in the pending list and the server gets no record. After the
 * route is restored and the app is launched again, both rows must be uploaded. Each upload must
 * carry the row's id and the server's id, and its oxygen and heart files in that order.
 */
package com.rennevia.aihealthysleep.monitor.sleep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.aisleep.AiMainActivity_;
import com.rennevia.aihealthysleep.main.db.bean.SleepInfo;
import com.rennevia.aihealthysleep.main.db.dao.DaoHelperSleepInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubdevices.SleepWatch;
import stubserver.SleepRoutes;
import stubserver.StubServer;

/** Job 7: records whose upload failed are sent again when the app starts (UploadSleepListService). */
@RunWith(RobolectricTestRunner.class)
public class SleepUploadTest {
    /**
     * The file-upload path. Replacing its handler makes every series upload fail, so no record can
     * go up.
     */
    private static final String UPLOAD = "/rest/common/attach/upload";
    private final WatchApp app = new WatchApp("SleepUploadTest");
    private final SleepWatch watch = app.watch;

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void pendingUploadsAreRetriedOnTheNextStart() throws Exception {
        // Trimmed to whole seconds, as the recordings' start times are.
        long start = System.currentTimeMillis() / 1000 * 1000;
        watch.store(new SleepWatch.Recording(start - 30 * 3600_000L, 2).add(96, 64, 1900));
        watch.store(new SleepWatch.Recording(start - 6 * 3600_000L, 2).add(95, 61, 2000));
        app.openSleepModule();
        StubServer server = app.runner.server;
        // The file service is down while the watch's files are fetched.
        StubServer.Handler upload = server.handler("POST", UPLOAD);
        server.route("POST", UPLOAD, true, req -> {
            throw new StubServer.ApiError(-1, "服务暂不可用");
        });
        // The fetch waits behind a bt_getData prompt, so that button is awaited and clicked.
        app.waitFor("fetch prompt", 3, () -> app.find(R.id.bt_getData) != null);
        app.click(R.id.bt_getData);
        DaoHelperSleepInfo dao = new DaoHelperSleepInfo(app.runner.app);
        app.waitFor("both saved", 10, () -> dao.queryForType(2).size() == 2);
        // Gives the failed upload attempts time to finish before the pending rows are counted.
        app.runner.run(1);
        // Both rows stay pending after the failure.
        assertEquals(2, dao.queryForisUpdate().size());
        SleepRoutes routes = server.module(SleepRoutes.class);
        // A failed file upload also keeps the record itself from reaching the server.
        assertEquals(0, routes.records.size());

        // Back up; the app is left and started again from the launcher.
        server.route("POST", UPLOAD, true, upload);
        app.runner.top().onBackPressed();
        // A fresh launch from the launcher is what triggers the retry; no fetch is started here.
        app.runner.start();
        assertNotNull(app.runner.runUntil(AiMainActivity_.class, 8));
        app.waitFor("uploaded", 10, () -> dao.queryForisUpdate().isEmpty());
        assertEquals(2, routes.records.size());
        for (SleepInfo row : dao.queryForType(2)) {
            JsonObject up = null;
            // Matches uploads by clientId, which must equal the local row id.
            for (SleepRoutes.Record r : routes.records) if (r.body.get("clientId").getAsInt() == row.id) up = r.body;
            assertNotNull(up);
            assertEquals(row.delete_id, up.get("id").getAsInt());
            // Its oxygen file went up first, then its heart file, then the record (ids run in order).
            JsonObject oxygen = up.getAsJsonArray("files").get(0).getAsJsonObject();
            JsonObject heart = up.getAsJsonArray("files").get(1).getAsJsonObject();
            assertEquals("OXYGEN", oxygen.get("fileType").getAsString());
            assertEquals("HEART", heart.get("fileType").getAsString());
            // The stub gives ids in increasing order, so oxygen id < heart id < record id shows
            // the order of the three uploads.
            assertTrue(oxygen.get("id").getAsInt() < heart.get("id").getAsInt());
            assertTrue(heart.get("id").getAsInt() < row.delete_id);
        }
    }
}
