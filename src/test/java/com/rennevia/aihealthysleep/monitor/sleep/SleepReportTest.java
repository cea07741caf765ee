/*
 * Opens the newest daily record and then the newest sleep record from the history tab, and checks
 * the figures each report screen shows. One record of each type is seeded in the stub cloud.
 * openFirst taps the first row of the page on screen. Each report activity is awaited through
 * runUntil, and the run(0.3) calls give the screens time to fill before their texts are read. The
 * sleep report's two help views are opened at the end.
 */
package com.rennevia.aihealthysleep.monitor.sleep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.aisleep.AiMainActivity_;
import com.rennevia.aihealthysleep.monitor.sleep.activity.DailyReportActivity_;
import com.rennevia.aihealthysleep.monitor.sleep.activity.SleepMainActivity_;
import com.rennevia.aihealthysleep.monitor.sleep.activity.SleepReportActivity_;
import com.rennevia.aihealthysleep.monitor.sleep.bean.OxygenDistribution;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 5: the daily report and the sleep report of a record (its files fetched from the cloud). */
@RunWith(RobolectricTestRunner.class)
public class SleepReportTest {
    private static final long HOUR = 3600_000L;
    private final WatchApp app = new WatchApp("SleepReportTest");

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Reads the tv_data text nested in the tile with the given id.
     */
    private String tile(int id) {
        return ((TextView) app.find(id).findViewById(R.id.tv_data)).getText().toString();
    }

    private String text(int id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    /** Opens the first record of the history page on screen. */
    private void openFirst() {
        ViewPager pages = (ViewPager) app.find(R.id.viewPager);
        for (int i = 0; i < pages.getChildCount(); i++) {
            View page = pages.getChildAt(i);
            // Skips the off-screen pages; only the page laid out at currentItem × width is tapped.
            if (page.getLeft() != pages.getCurrentItem() * pages.getWidth()) continue;
            ListView list = page.findViewById(R.id.lv_mlist);
            // Waits per page because the list fills asynchronously after the tab is shown.
            app.waitFor("a record", 5, () -> list.getAdapter().getCount() > 0);
            list.performItemClick(list.getChildAt(0), 0, 0);
        }
    }

    /** A row of a distribution table (row 0 is its header). */
    private String percentage(int grid, int row) {
        return ((OxygenDistribution) ((GridView) app.find(grid)).getAdapter().getItem(row)).percentage;
    }

    @Test
    public void dailyAndSleepReports() throws Exception {
        AiMainActivity_ main = app.start();
        CloudRecords cloud = new CloudRecords(app.runner.server, app.user);
        long now = System.currentTimeMillis();
        // The daily record's 98 and 93 reappear below as the max and min tiles, and its 80 as the
        // max pulse.
        cloud.send(cloud.add(1, now - HOUR, 98, 93, 6, 80, 60));
        cloud.send(cloud.add(2, now - 30 * HOUR, 97, 88, 60, 62, 1800));
        app.openSleepModule(main);
        ((ViewGroup) app.find(R.id.ll_belowButton)).getChildAt(1).performClick();
        // Lets the daily list load before openFirst looks for a row.
        app.runner.run(0.3);
        openFirst();
        assertNotNull(app.runner.runUntil(DailyReportActivity_.class, 5));
        app.runner.run(0.3);
        assertEquals("98", tile(R.id.sd_maxSpo));
        assertEquals("93", tile(R.id.sd_miniSpo));
        assertEquals("97", tile(R.id.sd_averageSpo));
        assertEquals("80", tile(R.id.sd_maxPr));
        // Six readings under 95: oxygen low, pulse normal.
        assertEquals(app.runner.app.getString(R.string.oxygen_ox_low), text(R.id.tv_Judge));
        // Going back from the report must land on SleepMainActivity_, which still holds the tab
        // bar.
        app.runner.top().onBackPressed();
        assertNotNull(app.runner.runUntil(SleepMainActivity_.class, 3));

        app.click(R.id.tv_sleep_report);
        // The sleep list needs the same settling time as the daily list before a row can be
        // opened.
        app.runner.run(0.3);
        openFirst();
        assertNotNull(app.runner.runUntil(SleepReportActivity_.class, 5));
        app.runner.run(0.3);
        // The seeded sleep record gives an ODI of 2.0 and an AHI of 1.5 in the report's own
        // formats.
        assertEquals("2.0", text(R.id.tv_odi));
        assertEquals("AHI：1.5", text(R.id.tv_ahi));
        // ODI normal with a lowest SpO2 of 88: a light low-oxygen finding.
        assertEquals(app.runner.app.getString(R.string.sleep_watch_impressions2,
                app.runner.app.getString(R.string.oxygen_light)), text(R.id.tv_impressions));
        // SpO2 bands over the night's 1800 samples: 1740 at 95 or more, 60 under 90.
        assertEquals("96.67", percentage(R.id.gv_oxyData, 1));
        // Row 3 is the under-90 band: 60 / 1800 = 0.0333, shown as "3.33". Row 1 is 1740 / 1800 =
        // 0.9667, shown as "96.67".
        assertEquals("3.33", percentage(R.id.gv_oxyData, 3));
        // Row 2 of the heart table holds every sample, so it reads "100.00".
        assertEquals("100.00", percentage(R.id.gv_heartData, 2));
        assertEquals("呼吸暂停总次数 :2", text(R.id.tv_pauseTotalNum));

        // tv_dio1 opens a dialog titled with the first knowledge string. It must be closed with
        // iv_close before the next click can reach the activity.
        app.click(R.id.tv_dio1);
        app.runner.run(0.2);
        assertEquals(app.runner.app.getString(R.string.sleep_watch_knowledge_title1), text(R.id.tvTitle));
        app.click(R.id.iv_close);
        app.runner.run(0.2);
        // The right icon brings up a view holding tv_wechat. find() searches the topmost window
        // first, so it sees that view.
        app.click(R.id.iv_rightIcon);
        app.runner.run(0.3);
        assertTrue(app.find(R.id.tv_wechat).isShown());
    }
}
