/*
 * Drives the AD5H oximeter through the history tab in two tests that share syncFromHistory. That
 * helper signs in with the device bound, reaches the main screen through the scan screen, waits
 * for the device's settings to land in preferences, then starts a sync from the history tab. The
 * first test follows the synced report and a one-key record through playback, remarks, sharing,
 * date filtering, deletion and the exception details with an edited profile. The second stores a
 * probe-off recording beside a good one and checks that only the good one becomes a report.
 */
package com.rennevia.aihealthysleep.oxygen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.rennevia.aihealthysleep.AppRunner;
import com.rennevia.aihealthysleep.MainActivity_;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.activity.UserInfoActivity_;
import com.rennevia.aihealthysleep.main.db.bean.OxygenData;
import com.rennevia.aihealthysleep.main.db.dao.DaoHelperOxygenInfo;
import com.rennevia.help.PreferencesUtils;

import java.io.File;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import stubdevices.AD5HOximeter;

/**
 * Job 3: the history tab. The AD5H's stored session is synced into the reports, a one-key save
 * adds a record, and records are played back, remarked, shared, filtered by date and deleted;
 * a report opens its exception details with the local profile.
 */
@RunWith(RobolectricTestRunner.class)
public class OxygenHistoryTest {
    /**
     * One day in milliseconds, used to date stored recordings two days back.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    private final AppRunner runner = new AppRunner(new File("target/screens/OxygenHistoryTest"));

    @Before
    public void fresh() {
        OxygenJobs.resetSingletons();
        // Every media source reports a 1000 ms duration, since Robolectric's media player shadow
        // needs such info for each source it is given.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void stop() {
        OxygenJobs.release(runner);
    }

    @Test
    public void syncRecordPlaybackShareFilterDeleteAndDetails() throws Exception {
        AD5HOximeter ad5h = new AD5HOximeter("AD5H-0001", "00:11:22:33:44:66");
        ad5h.setReading(96, 80, 2.0f);
        ad5h.store(new AD5HOximeter.Recording(System.currentTimeMillis() - 2 * DAY, 0).add(93, 85, 30));
        Fragment history = syncFromHistory(ad5h);
        DaoHelperOxygenInfo records = new DaoHelperOxygenInfo(runner.app);
        // Both must hold: one exception report in the database and no files left on the device, so
        // the sync has taken the recording.
        OxygenJobs.waitFor(runner, "synced report", 20, () -> records.queryForException().size() == 1 && ad5h.files.isEmpty());
        OxygenData report = records.queryForException().get(0);
        assertEquals(93, report.oxygenMini);

        // The key save adds a record; queryForAll does not count the synced report, so a size of 1
        // means this record.
        ad5h.keySave();
        OxygenJobs.waitFor(runner, "one-key record", 20, () -> records.queryForAll().size() == 1);
        OxygenJobs.find(runner, R.id.ll_belowButton).findViewWithTag("1").performClick();
        Fragment recordPage = page(history, 0);
        ListView list = recordPage.getView().findViewById(R.id.lv_mlist);
        OxygenJobs.waitFor(runner, "record row", 10, () -> list.getAdapter().getCount() == 1);

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertNotNull(runner.runUntil(OxygenPlaybackActivity_.class, 5));
        OxygenJobs.find(runner, R.id.bt_remarks).performClick();
        runner.step();
        ((EditText) OxygenJobs.find(runner, R.id.et_text)).setText("after a walk");
        OxygenJobs.find(runner, R.id.determine).performClick();
        OxygenJobs.find(runner, R.id.iv_rightIcon).performClick();
        assertNotNull(runner.runUntil(OxygenShareActivity_.class, 5));
        assertEquals("after a walk", OxygenJobs.text(runner, R.id.tv_remarks));
        // Two finishes close the share and playback screens to return to the main screen.
        runner.top().finish();
        runner.run(0.3);
        runner.top().finish();
        assertNotNull(runner.runUntil(MainActivity_.class, 5));

        // Yesterday as both start and end excludes today's one-key record, so the filtered list is
        // empty.
        pickDates(recordPage, -1);
        assertEquals(0, list.getAdapter().getCount());
        // Clicking the history tab again brings the unfiltered row back before it is deleted.
        OxygenJobs.find(runner, R.id.ll_belowButton).findViewWithTag("1").performClick();
        OxygenJobs.waitFor(runner, "record row", 10, () -> list.getAdapter().getCount() == 1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.rl_deleteHolder).performClick();
        // Deleting the only record empties queryForAll, while the synced report stays for the
        // reports page opened below.
        assertEquals(0, records.queryForAll().size());

        history.getView().findViewById(R.id.tv_report).performClick();
        ListView reports = page(history, 1).getView().findViewById(R.id.lv_mlist);
        reports.performItemClick(reports.getAdapter().getView(0, null, reports), 0, 0);
        assertNotNull(runner.runUntil(OxygenExceptionDetailsActivity_.class, 5));
        OxygenJobs.find(runner, R.id.iv_userInfo).performClick();
        assertNotNull(runner.runUntil(UserInfoActivity_.class, 5));
        int[] fields = {R.id.Et_userName, R.id.Et_Sex, R.id.Et_Age, R.id.Et_Height, R.id.Et_Weight};
        String[] values = {"Li Na", "女", "34", "165", "55"};
        for (int i = 0; i < fields.length; i++) ((EditText) OxygenJobs.find(runner, fields[i])).setText(values[i]);
        OxygenJobs.find(runner, R.id.tv_Submit).performClick();
        // Submitting the profile returns to the details screen, which then shows the entered name
        // beside the report's minimum SpO2 of 93.
        assertNotNull(runner.runUntil(OxygenExceptionDetailsActivity_.class, 5));
        assertEquals("Li Na", OxygenJobs.text(runner, R.id.Tv_Name));
        assertEquals("93", OxygenJobs.text(runner, R.id.tv_oxygenMini));
    }

    @Test
    public void syncSkipsARecordingWithoutUsableSamples() throws Exception {
        AD5HOximeter ad5h = new AD5HOximeter("AD5H-0001", "00:11:22:33:44:66");
        ad5h.setReading(96, 80, 2.0f);
        long start = System.currentTimeMillis() - 2 * DAY;
        ad5h.store(new AD5HOximeter.Recording(start, 0).add(127, 0, 10)); // probe off throughout: SpO2 127, pulse 0
        // A good recording one hour after the probe-off one, with 93 and 85 as its values.
        ad5h.store(new AD5HOximeter.Recording(start + 3600 * 1000L, 0).add(93, 85, 30));
        syncFromHistory(ad5h);
        DaoHelperOxygenInfo records = new DaoHelperOxygenInfo(runner.app);
        OxygenJobs.waitFor(runner, "both files taken", 20, () -> ad5h.files.isEmpty());
        OxygenJobs.waitFor(runner, "synced report", 10, () -> !records.queryForException().isEmpty());
        // Waits for the loading dialog to close, so the count below is taken once syncing is over.
        OxygenJobs.waitFor(runner, "loading dialog closed", 10, () -> OxygenJobs.find(runner, R.id.tv_loadContext) == null);
        // Only the good recording yields a report, and its minima of 93 and 85 show that no sample
        // from the probe-off recording was taken in.
        assertEquals(1, records.queryForException().size());
        OxygenData report = records.queryForException().get(0);
        assertEquals(93, report.oxygenMini);
        assertEquals(85, report.heartMini);
    }

    /** Signs in with the AD5H bound, waits for its settings, then starts the sync on the history tab. */
    private Fragment syncFromHistory(AD5HOximeter ad5h) throws Exception {
        OxygenJobs.signedInWithBound(runner, ad5h).with(ad5h).grantAll().start();
        OxygenJobs.openScan(runner);
        MainActivity_ home = runner.runUntil(MainActivity_.class, 20);
        assertNotNull(home);
        // The settings arrive under the OxygenSetInfo preference once the device has reported
        // them; the sync starts only after that, with up to 40 s allowed.
        OxygenJobs.waitFor(runner, "settings report", 40, () -> PreferencesUtils.getString(home, "OxygenSetInfo") != null);
        OxygenJobs.find(runner, R.id.ll_belowButton).findViewWithTag("1").performClick();
        runner.run(0.5);
        // Reads the main screen's private history fragment to reach its views directly.
        Fragment history = ReflectionHelpers.getField(home, "mOxygenHistoryFragment");
        // The left icon of the history page starts the sync from the device.
        history.getView().findViewById(R.id.iv_leftIcon).performClick();
        return history;
    }

    /** One page of the history pager: 0 records, 1 reports. */
    private static Fragment page(Fragment history, int index) {
        Object adapter = ReflectionHelpers.getField(history, "mHisatoryVpAdapter");
        return ((androidx.fragment.app.FragmentPagerAdapter) adapter).getItem(index);
    }

    /** Picks the same day, days from today, as start and end of the page's filter, then queries. */
    private void pickDates(Fragment page, int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        // Start and end take the same day; each picker dialog is opened, set and confirmed, with a
        // step in between so it appears and closes.
        for (int field : new int[]{R.id.tv_timeStart, R.id.tv_timeStop}) {
            page.getView().findViewById(field).performClick();
            runner.step();
            ((DatePicker) OxygenJobs.find(runner, R.id.datePicker1))
                    .updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
            OxygenJobs.find(runner, R.id.btnRight).performClick();
            runner.step();
        }
        page.getView().findViewById(R.id.tv_query).performClick();
        runner.step();
    }
}
