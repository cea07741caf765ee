/*
 * Runs one live FS20 session with the device bound and a steady reading of 97 SpO2, 130 bpm and
 * 3.2 PI. The test checks the live numbers, pulse colour, waveform and trend, then disconnects the
 * device and waits for the saved record to be marked uploaded. It then compares the record with
 * the stub server's upload and checks, through the media sources captured in played, that the
 * healthy tip's audio asset was played.
 */
package com.rennevia.aihealthysleep.oxygen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rennevia.aihealthysleep.AppRunner;
import com.rennevia.aihealthysleep.MainActivity_;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.db.bean.OxygenData;
import com.rennevia.aihealthysleep.main.db.dao.DaoHelperOxygenInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import stubdevices.FS20Oximeter;
import stubserver.OxygenRoutes;

/** Job 2: live oximetry from the device, judged, saved and uploaded when the device goes away. */
@RunWith(RobolectricTestRunner.class)
public class OxygenLiveTest {
    private final AppRunner runner = new AppRunner(new File("target/screens/OxygenLiveTest"));
    /**
     * Every data source the media player is asked about, in order, filled by the provider set in
     * fresh.
     */
    private final List<DataSource> played = new ArrayList<>();

    @Before
    public void fresh() {
        OxygenJobs.resetSingletons();
        // Asset-backed sources become the key asset@offset, so the source built later from the
        // same asset file descriptor equals the one the app played.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
    }

    @After
    public void stop() {
        OxygenJobs.release(runner);
    }

    @Test
    public void sessionIsJudgedSavedAndUploadedAtDisconnect() throws Exception {
        FS20Oximeter fs20 = new FS20Oximeter("FS20F-1234", "00:11:22:33:44:55").setReading(97, 130, 3.2f);
        OxygenJobs.signedInWithBound(runner, fs20).with(fs20).grantAll().start();
        OxygenJobs.openScan(runner);
        assertNotNull(runner.runUntil(MainActivity_.class, 20));
        OxygenJobs.waitFor(runner, "live SpO2", 20, () -> "97".equals(OxygenJobs.text(runner, R.id.tv_o2)));
        TextView bpm = (TextView) OxygenJobs.find(runner, R.id.tv_bpm);
        assertEquals("130", bpm.getText().toString());
        assertEquals(Color.RED, bpm.getCurrentTextColor()); // above an adult's 120
        assertEquals("3.2", OxygenJobs.text(runner, R.id.tv_PI));
        assertEquals(4, (int) ReflectionHelpers.getField(OxygenJobs.find(runner, R.id.iv_anim), "endValue"));
        assertFalse(((List<?>) ReflectionHelpers.getField(OxygenJobs.find(runner, R.id.wfv_pulse), "wareformData")).isEmpty());
        List<?> trend = ReflectionHelpers.getField(OxygenJobs.find(runner, R.id.mChartView), "mvalue");
        // trend is the chart's own list, read once; the wait polls it until at least three points
        // have come in.
        OxygenJobs.waitFor(runner, "trend", 20, () -> trend.size() >= 3);

        fs20.disconnect();
        DaoHelperOxygenInfo records = new DaoHelperOxygenInfo(runner.app);
        // The record counts as uploaded when its isUpdate field reads "1".
        OxygenJobs.waitFor(runner, "uploaded record", 20,
                () -> records.queryForAll().size() == 1 && "1".equals(records.queryForAll().get(0).isUpdate));
        OxygenData saved = records.queryForAll().get(0);
        assertEquals(97, saved.oxygenMax);
        // With one steady reading for the whole session, the maximum SpO2 is 97 and the average
        // heart rate is 130.
        assertEquals(130, saved.heartAverage);
        // The pulse waveform file the record points at has been written.
        assertTrue(new File(saved.pulsePath).length() > 0);
        assertEquals(runner.app.getString(R.string.oxygen_healthy), OxygenJobs.text(runner, R.id.tv_stateTips));
        try (AssetFileDescriptor healthy = runner.app.getAssets().openFd("oxygen_audio_2.mp3")) {
            assertTrue(played.contains(DataSource.toDataSource(healthy.getFileDescriptor(), healthy.getStartOffset(), healthy.getLength())));
        }

        // The first upload the stub backend received: its id is the record's delete_id, clientId
        // is the local id, and its first file is tagged PULSE.
        JsonObject uploaded = runner.server.module(OxygenRoutes.class).records.get(0);
        assertEquals(saved.delete_id, uploaded.get("id").getAsInt());
        assertEquals(saved.id, uploaded.get("clientId").getAsInt());
        assertEquals(saved.prTipsBig, uploaded.get("prTipsBig").getAsInt());
        assertEquals("PULSE", uploaded.getAsJsonArray("files").get(0).getAsJsonObject().get("fileType").getAsString());
    }
}
