/*
 * Checks the history of a fetal heart monitor user end to end in one test: a live session saved as
 * a record, the date filter, fetching the device's stored sessions into the exception list,
 * playback with chart, seek bar and sound kept together, sharing and deleting. FetalJobs holds the
 * runner, the simulated device and the screen helpers; home is the main screen the session step
 * opens and is used to reach the history fragment and its child pages. The steps build on each
 * other, so their order matters: playback, share and delete all use the record the first session
 * made.
 */
package com.rennevia.aihealthysleep.fetalheart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.fetalheart.fragment.FhrHistoryFragment_;
import com.rennevia.aihealthysleep.fetalheart.fragment.FhrHistoryRecordErrorFragment_;
import com.rennevia.aihealthysleep.fetalheart.fragment.FhrHistoryRecordFragment_;
import com.rennevia.aihealthysleep.main.db.bean.FhrData;
import com.rennevia.aihealthysleep.main.db.dao.DaoHelperFhrData;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.time.LocalDate;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import stubdevices.FetalMonitor;

/** Job 2: the history of an AD5H user: records, the device's stored sessions, playback, share. */
@RunWith(RobolectricTestRunner.class)
public class FetalHistoryTest {
    private final FetalJobs f = new FetalJobs("FetalHistoryTest", "AD5H-FM02");
    private FetalHeartMainActivity_ home;

    @After
    public void release() {
        f.release();
    }

    /**
     * The history fragment holds its record and exception pages as child fragments; this returns
     * the view of the first that is an instance of the class, and fails the test if there is none.
     */
    private View page(Class<? extends Fragment> cls) {
        Fragment history = home.getSupportFragmentManager().findFragmentByTag(FhrHistoryFragment_.class.getName());
        for (Fragment page : history.getChildFragmentManager().getFragments()) {
            if (cls.isInstance(page)) return page.getView();
        }
        throw new AssertionError("no page " + cls);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * LocalDate months run 1 to 12 and DatePicker months 0 to 11, hence the minus one; btnRight
     * confirms the dialog.
     */
    private void pickDate(int field, LocalDate day) {
        f.click(field);
        ((DatePicker) f.find(R.id.datePicker1)).updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        f.click(R.id.btnRight);
    }

    @Test
    public void listsSyncsPlaysSharesAndDeletes() throws Exception {
        // Milliseconds are dropped so the start times asserted later equal these values exactly.
        long now = System.currentTimeMillis() / 1000 * 1000;
        // Zero readings are left out of the stored figures: with 138 for 12 and 162 for 5, the
        // minimum is 138 and the average is (1656 + 810) / 17 = 145.
        f.device.store(new FetalMonitor.Recording(now - 2 * 86400_000L).add(138, 12).add(0, 3).add(162, 5));
        f.device.store(new FetalMonitor.Recording(now - 86400_000L).add(125, 10));

        // A short session, ended: one record.
        home = f.monitor();
        // The device starts at 140; the session's record is expected to end with maximum 150 and
        // minimum 140.
        f.until(() -> f.text(R.id.tv_fhrValue).equals("140"), 3);
        f.runner.run(2);
        f.device.setFhr(150);
        f.until(() -> f.text(R.id.tv_fhrValue).equals("150"), 3);
        f.runner.run(1.5);
        f.click(R.id.tv_end);
        // The platform's player knows the recorded sound's length from its file.
        String wav = new DaoHelperFhrData(f.runner.app).queryForAll().get(0).wavFilepath;
        // The length is given in milliseconds: the 44-byte WAV header is dropped and the remaining
        // bytes divided by 4.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(wav),
                new ShadowMediaPlayer.MediaInfo((int) ((new File(wav).length() - 44) / 4), 0));

        // The history tab: the record.
        ((ViewGroup) home.findViewById(R.id.ll_belowButton)).getChildAt(1).performClick();
        f.runner.run(1);
        View records = page(FhrHistoryRecordFragment_.class);
        ListView list = records.findViewById(R.id.lv_mlist);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("150", text(list.getChildAt(0), R.id.tv_fhrMax));
        assertEquals("140", text(list.getChildAt(0), R.id.tv_heartMini));

        // A date range: yesterday alone has none, today has it.
        LocalDate today = LocalDate.now();
        // A range of yesterday alone must exclude today's record; widening its end to today brings
        // the record back.
        pickDate(R.id.tv_timeStart, today.minusDays(1));
        pickDate(R.id.tv_timeStop, today.minusDays(1));
        records.findViewById(R.id.tv_query).performClick();
        f.runner.run(0.3);
        assertEquals(0, list.getAdapter().getCount());
        pickDate(R.id.tv_timeStop, today);
        records.findViewById(R.id.tv_query).performClick();
        f.runner.run(0.3);
        assertEquals(1, list.getAdapter().getCount());

        // The refresh button fetches the device's stored sessions into the exception list and
        // empties the device; the live stream then goes on (a new session shows it).
        View history = home.getSupportFragmentManager().findFragmentByTag(FhrHistoryFragment_.class.getName()).getView();
        // The left icon of the history page is its refresh button.
        history.findViewById(R.id.iv_leftIcon).performClick();
        // An empty file list on the device shows the app has fetched every stored session.
        f.until(() -> f.device.files.isEmpty(), 10);
        f.runner.run(1);
        List<FhrData> stored = new DaoHelperFhrData(f.runner.app).queryForException();
        assertEquals(2, stored.size());
        // The database keeps the older session first; the exception list below shows them newest
        // first.
        assertEquals(now - 2 * 86400_000L, stored.get(0).StartTime);
        assertEquals(162, stored.get(0).fhrMax);
        assertEquals(138, stored.get(0).fhrMini);
        assertEquals(145, stored.get(0).fhrAverage);
        assertEquals(125, stored.get(1).fhrMax);
        f.device.setFhr(133);
        ((ViewGroup) home.findViewById(R.id.ll_belowButton)).getChildAt(0).performClick();
        f.click(R.id.tv_end);
        // A new live value reaching the screen shows the stream kept running after the fetch.
        f.until(() -> f.text(R.id.tv_fhrValue).equals("133"), 5);
        ((ViewGroup) home.findViewById(R.id.ll_belowButton)).getChildAt(1).performClick();
        f.runner.run(0.5);

        // The exception list, newest first; a row's details.
        history.findViewById(R.id.tv_report).performClick();
        f.runner.run(0.5);
        ListView exceptions = page(FhrHistoryRecordErrorFragment_.class).findViewById(R.id.lv_mlist);
        assertEquals(2, exceptions.getAdapter().getCount());
        // Row 0 is yesterday's session, 125 for 10 s, shown as maximum 125 and 00:10.
        exceptions.performItemClick(exceptions.getChildAt(0), 0, 0);
        assertNotNull(f.runner.runUntil(ExceptionDetailsActivity_.class, 3));
        assertEquals("125", f.text(R.id.tv_fhrMax));
        assertEquals("00:10", f.text(R.id.tv_timeLong));
        f.runner.top().finish();
        f.runner.run(0.5);

        // Playback: chart, seek bar and sound go on together, and follow a drag of the chart.
        history.findViewById(R.id.tv_history).performClick();
        f.runner.run(0.5);
        list.performItemClick(list.getChildAt(0), 0, 0);
        FhrRecordPlayActivity_ play = f.runner.runUntil(FhrRecordPlayActivity_.class, 3);
        assertNotNull(play);
        FhrData record = new DaoHelperFhrData(f.runner.app).queryForAll().get(0);
        assertEquals(record.timeLong, f.text(R.id.tv_TotalTime));
        // timeLong is mm:ss, so substring(3) is the seconds; this holds only for sessions under a
        // minute, as this one is.
        int seconds = Integer.parseInt(record.timeLong.substring(3));
        SeekBar bar = (SeekBar) f.find(R.id.sbProgress);
        // The bar counts milliseconds, so its maximum is the length in seconds times 1000.
        assertEquals(seconds * 1000, bar.getMax());
        f.runner.run(2.5);
        Object player = ReflectionHelpers.getField(play, "fhrMediaPlayerNew");
        MediaPlayer sound = ReflectionHelpers.getField(player, "mediaPlayer");
        assertTrue(sound.isPlaying());
        // After 2.5 s of running, at least 2 s of progress is expected.
        assertTrue(bar.getProgress() >= 2000);
        HorizontalScrollView chart = ((com.rennevia.fhrchart.view.ADFetalHeartPlayChart) f.find(R.id.adFetalHeartPlayChart)).getHorizontalView();
        float wave = play.adFetalHeartPlayChart.getPlayChartView().getWaveWidth();
        long t = SystemClock.uptimeMillis();
        // A down before the scroll and an up after it make the scroll a drag, which the screen is
        // expected to answer by seeking.
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        chart.scrollTo((int) (wave / 2), 0);
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 10, 0));
        f.runner.run(0.3);
        // Scrolling to half the wave width should seek to half the length; integer division
        // truncates, so 7 s gives 3 * 1000 = 3000, within the 1000 ms tolerance.
        int half = seconds / 2 * 1000;
        assertEquals(half, bar.getProgress(), 1000);
        assertEquals(half, sound.getCurrentPosition(), 1000);
        // Tapping play while the sound plays pauses it.
        f.click(R.id.tv_play);
        assertFalse(sound.isPlaying());

        // Share: the record's summary and chart, and the share choices.
        play.iv_rightIcon.performClick();
        FetalHeartShareActivity_ share = f.runner.runUntil(FetalHeartShareActivity_.class, 3);
        assertNotNull(share);
        assertEquals("150", f.text(R.id.tv_fhrMax));
        assertEquals("140", f.text(R.id.tv_heartMini));
        // The share page's content area holds one child for this record.
        assertEquals(1, ((ViewGroup) f.find(R.id.ll_context)).getChildCount());
        share.iv_rightIcon.performClick();
        f.runner.run(0.3);
        // The share button opens the share choices; cancel closes them before both screens are
        // finished.
        assertTrue(f.find(R.id.tv_wechat).isShown());
        f.click(R.id.tv_cancle);
        share.finish();
        f.runner.run(0.3);
        play.finish();
        f.runner.run(0.5);

        // Delete.
        list.getChildAt(0).findViewById(R.id.rl_deleteHolder).performClick();
        f.runner.run(0.3);
        // Deleting the only record empties the database and hides the list.
        assertEquals(0, new DaoHelperFhrData(f.runner.app).queryForAll().size());
        assertEquals(View.GONE, list.getVisibility());
    }
}
