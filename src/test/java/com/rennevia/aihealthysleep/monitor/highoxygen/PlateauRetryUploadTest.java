/*
 * Seeds three stored plateau sessions, two of them still marked as not uploaded, then opens the
 * plateau home. It checks that only those two reach the stub server, newest first, each with its
 * own pulse file content and the row's delete_id.
 */
package com.rennevia.aihealthysleep.monitor.highoxygen;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.rennevia.AppInfos;
import com.rennevia.aihealthysleep.main.db.bean.HighOxygenData;
import com.rennevia.aihealthysleep.main.db.dao.DaoHelperHighOxygenData;
import com.rennevia.utils.timeutils.TimeHelp;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.OxygenRoutes;
import stubserver.StubServer;

/** Job 3: sessions whose upload failed earlier are uploaded, one after the other, when the plateau home opens. */
@RunWith(RobolectricTestRunner.class)
public class PlateauRetryUploadTest {
    private final PlateauApp p = new PlateauApp("PlateauRetryUploadTest");

    @After
    public void stop() {
        p.release();
    }

    /** A session as the monitor page saves it; isUpdate "0" until its upload goes through. */
    private HighOxygenData session(String start, int altitude, String uploaded) throws Exception {
        // Each session gets its own pulse file named after its start time, so the three rows point
        // at distinct files.
        File pulse = new File(p.runner.app.getExternalFilesDir(null), "rennevia/json/pulse/pulse_" + start + ".json");
        pulse.getParentFile().mkdirs();
        // Known content, read back from the server's file store at the end to show that the file
        // itself was uploaded.
        Files.write(pulse.toPath(), "[40,60,80,60,40]".getBytes(StandardCharsets.UTF_8));
        HighOxygenData d = new HighOxygenData(AppInfos.getInstance().getUserId(), 93, 91, 90, 88, 84, 80,
                TimeHelp.parseTimeLong(start), "00:03", "[80,84,88]", "[90,91,93]", "[1.5,1.6,1.7]", pulse.getPath(),
                altitude, 0, "[0,0,0]", "[0,0,0]", "...", "...", "...", "...", 0.0, 0.0, 0, 0, 0);
        // Set after construction, so the caller chooses whether the row counts as pending ("0") or
        // already uploaded ("1").
        d.isUpdate = uploaded;
        new DaoHelperHighOxygenData(p.runner.app).add(d);
        return d;
    }

    @Test
    public void pendingSessionsAreUploaded() throws Exception {
        StubServer.User user = p.signIn("13900000123");
        session("2024-08-01 08:00:00", 3650, "0");
        // This session is already uploaded and must not be sent again, so the server ends with 2
        // records, not 3.
        session("2024-08-02 08:00:00", 3700, "1");
        session("2024-08-03 08:00:00", 3840, "0");

        p.home("13900000123");
        DaoHelperHighOxygenData rows = new DaoHelperHighOxygenData(p.runner.app);
        // Waits up to 10 seconds until queryForisUpdate returns no rows.
        p.runUntil("uploads", () -> rows.queryForisUpdate().isEmpty(), 10);
        List<JsonObject> server = p.runner.server.module(OxygenRoutes.class).records;
        assertEquals(2, server.size());
        // Newest first, each with its pulse file and the id the row keeps for deleting.
        List<HighOxygenData> all = rows.queryForAll();
        assertEquals("2024-08-03 08:00:00", server.get(0).get("startTime").getAsString());
        // queryForAll is read in insertion order here: index 2 is the third session and index 0
        // the first.
        assertEquals(all.get(2).delete_id, server.get(0).get("id").getAsInt());
        assertEquals(3650, server.get(1).get("altitude").getAsInt());
        assertEquals(all.get(0).delete_id, server.get(1).get("id").getAsInt());
        assertEquals(user.userId, server.get(1).get("userId").getAsInt());
        // The id of the first files entry is the key into the stub server's stored files.
        int file = server.get(1).getAsJsonArray("files").get(0).getAsJsonObject().get("id").getAsInt();
        assertEquals("[40,60,80,60,40]", new String(p.runner.server.files.get(file).bytes, StandardCharsets.UTF_8));
    }
}
