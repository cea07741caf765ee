/*
 * Runs two sessions back to back on one live plateau home: breathing training, then oxygen intake.
 * Each must be ended through its confirm dialog, saved with its own trainingMode and uploaded in
 * order. The shared end helper waits for the newest row's upload before the next session starts,
 * so the second session begins from a settled state.
 */
package com.rennevia.aihealthysleep.monitor.highoxygen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.db.bean.HighOxygenData;
import com.rennevia.aihealthysleep.main.db.dao.DaoHelperHighOxygenData;
import com.rennevia.aihealthysleep.monitor.highoxygen.activity.TrainIntroduceActivity_;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.OxygenRoutes;

/** Job 2: breathing training with its 6-second cues and an oxygen-intake session, each ended and saved; the training introduction. */
@RunWith(RobolectricTestRunner.class)
public class PlateauTrainTest {
    private final PlateauApp p = new PlateauApp("PlateauTrainTest");

    @After
    public void stop() {
        p.release();
    }

    /** Ends the session through the dialog and waits for its record to be uploaded. */
    private void end(String label, int records) {
        assertEquals(label, p.text(R.id.tv_trainEnd));
        p.click(R.id.tv_trainEnd);
        p.click(R.id.determine);
        DaoHelperHighOxygenData rows = new DaoHelperHighOxygenData(p.runner.app);
        // records - 1 is the newest row: with records at 2, the condition checks index 1 for
        // isUpdate "1".
        p.runUntil("record " + records, () -> rows.queryForAll().size() == records
                && "1".equals(rows.queryForAll().get(records - 1).isUpdate), 10);
        // After a session ends, both start buttons must be visible again for the next one.
        assertEquals(View.VISIBLE, p.find(R.id.bt_train).getVisibility());
        assertEquals(View.VISIBLE, p.find(R.id.bt_oxygen).getVisibility());
    }

    @Test
    public void trainingAndOxygenSessionsAreRecorded() throws Exception {
        p.device.setReading(89, 98, 1.6f);
        p.live("13900000122");
        p.runUntil("live SpO2", () -> p.text(R.id.tv_O2).equals("89"), 10);

        p.click(R.id.ll_introduce);
        assertNotNull(p.runner.runUntil(TrainIntroduceActivity_.class, 3));
        assertTrue(p.runner.texts().contains("高原呼吸训练"));
        p.runner.top().onBackPressed();
        // Gives the back press 0.3 seconds to return to the home before its buttons are clicked.
        p.runner.run(0.3);

        // Breathing training: breathe in first, then after 6 s breathe out.
        p.click(R.id.bt_train);
        assertEquals("有训练", p.text(R.id.tv_train));
        assertEquals("吸气", p.text(R.id.tv_action));
        // The breathe-out cue comes 6 seconds in, and the 10-second wait leaves room for it.
        p.runUntil("breathe-out cue", () -> p.text(R.id.tv_action).equals("呼气"), 10);
        assertTrue(p.played("xiqi.mp3"));
        assertTrue(p.played("huqi.mp3"));
        // Zero-padded mm:ss values compare correctly as text, so "00:07" >= "00:06" holds and the
        // total covers at least 6 seconds.
        assertTrue(p.text(R.id.tv_timeTotal).compareTo("00:06") >= 0);
        end("结束训练", 1);

        // Oxygen intake.
        p.device.setReading(95, 80, 2.2f);
        p.click(R.id.bt_oxygen);
        assertEquals("有吸氧", p.text(R.id.tv_train));
        // Two seconds of samples are taken before the session is ended.
        p.runner.run(2);
        end("结束吸氧测量", 2);

        List<HighOxygenData> rows = new DaoHelperHighOxygenData(p.runner.app).queryForAll();
        assertEquals(1, rows.get(0).trainingMode);
        assertTrue(rows.get(0).oxygeJsonNeed.contains("89"));
        assertEquals(2, rows.get(1).trainingMode);
        assertEquals(95, rows.get(1).oxygenMax);
        List<com.google.gson.JsonObject> server = p.runner.server.module(OxygenRoutes.class).records;
        assertEquals(2, server.size());
        assertEquals(2, server.get(1).get("trainingMode").getAsInt());
    }
}
