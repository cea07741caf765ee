/*
 * Checks the health report history screen opened from the Files tab, which lists the user's server
 * records split by kind, one kind per fragment. The record helper builds what a watch upload
 * leaves on the server, registers its two data files with the server and wraps the result as the
 * user's record. The test then reads each fragment's adapter for the duration its row shows.
 */
package com.rennevia.aihealthysleep.aisleep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.aisleep.main.activity.SleepHistoryActivity_;
import com.rennevia.aihealthysleep.monitor.sleep.bean.SleepUploadInfo;
import com.rennevia.aihealthysleep.monitor.sleep.fragment.DailyReporFragment;
import com.rennevia.aihealthysleep.monitor.sleep.fragment.SleepReportFragment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.SleepRoutes;
import stubserver.StubServer;

/** Job 7: the health report history, filled from the user's records on the server. */
@RunWith(RobolectricTestRunner.class)
public class HealthHistoryTest extends AiMainBase {
    /** A record the user's watch uploaded earlier, as uploadWatch stored it. */
    private SleepRoutes.Record record(int measureType, String startTime, int seconds) {
        SleepUploadInfo info = new SleepUploadInfo();
        // Record and file ids both come from the server's own counter.
        info.id = runner.server.nextId();
        info.measureType = measureType;
        info.startTime = startTime;
        info.timeLen = seconds;
        info.minOxygen = 93;
        info.maxOxygen = 99;
        info.avgOxygen = 96;
        info.minHeart = 55;
        info.maxHeart = 88;
        info.avgHeart = 64;
        info.files = new ArrayList<>();
        // One OXYGEN and one HEART file per record, each stored under its id and linked by a URL
        // on the test server so the app can download it.
        for (String type : new String[]{"OXYGEN", "HEART"}) {
            StubServer.StoredFile f = new StubServer.StoredFile();
            f.id = runner.server.nextId();
            f.name = type.toLowerCase() + ".json";
            f.type = type;
            f.bytes = "[96,97]".getBytes(StandardCharsets.UTF_8);
            runner.server.files.put(f.id, f);
            SleepUploadInfo.FileData data = new SleepUploadInfo.FileData();
            data.id = f.id;
            data.fileType = type;
            data.fileName = f.name;
            data.url = runner.server.url() + "/files/" + f.id + "/" + f.name;
            info.files.add(data);
        }
        SleepRoutes.Record r = new SleepRoutes.Record();
        r.owner = user.userId;
        // The body is the Gson tree of the bean, the same form Gson reads back into
        // SleepUploadInfo.
        r.body = new Gson().toJsonTree(info).getAsJsonObject();
        return r;
    }

    @Test
    public void opensFromFilesAndListsDailyAndSleepReports() throws Exception {
        SleepRoutes sleep = runner.server.module(SleepRoutes.class);
        // Type 1 for 600 s is expected in the daily list as 00:10:00; type 2 for 25200 s in the
        // sleep list as 07:00:00.
        sleep.records.add(record(1, "2024-05-01 10:00:00", 600));
        sleep.records.add(record(2, "2024-04-30 23:00:00", 25200));
        runner.grantAll();
        startToAiMain();
        click(R.id.iv_close);
        click(R.id.ll_HealthReport);
        SleepHistoryActivity_ history = runner.runUntil(SleepHistoryActivity_.class, 3);
        assertNotNull(history);
        // Gives the history screen time to load its lists from the server.
        runner.run(1.5);
        DailyReporFragment daily = null;
        SleepReportFragment nights = null;
        // Both report fragments sit in one fragment manager, so they are told apart by class.
        for (Fragment f : history.getSupportFragmentManager().getFragments()) {
            if (f instanceof DailyReporFragment) daily = (DailyReporFragment) f;
            if (f instanceof SleepReportFragment) nights = (SleepReportFragment) f;
        }
        assertEquals(1, daily.madapter.getCount());
        assertEquals("00:10:00", daily.madapter.getItem(0).timeLong);
        // Switches to the sleep report tab before its adapter is read.
        click(R.id.tv_sleep_report);
        assertEquals(1, nights.madapter.getCount());
        assertEquals("07:00:00", nights.madapter.getItem(0).timeLong);
    }
}
