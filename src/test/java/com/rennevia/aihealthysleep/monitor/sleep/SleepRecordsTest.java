/*
 * Checks the history tab's two record lists against a stub cloud. Fourteen records are sent to the
 * cloud: twelve of type 1 and two of type 2. The daily list must then fill from the cloud into the
 * local database and show ten rows per page. Deleting one record must remove it both on the server
 * and locally. The sleep-report tab must then list the two type-2 records. Each wait steps the app
 * until its condition holds.
 */
package com.rennevia.aihealthysleep.monitor.sleep;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.aisleep.AiMainActivity_;
import com.rennevia.aihealthysleep.main.db.dao.DaoHelperSleepInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.SleepRoutes;

/** Job 4: the daily and sleep record lists of the history tab. */
@RunWith(RobolectricTestRunner.class)
public class SleepRecordsTest {
    /**
     * One hour in milliseconds, used to space the seeded records back from now.
     */
    private static final long HOUR = 3600_000L;
    private final WatchApp app = new WatchApp("SleepRecordsTest");

    @After
    public void tearDown() {
        app.stop();
    }

    /** The list of the history page on screen. */
    private ListView list() {
        // A ViewPager lays page i out at left = i × width. Matching on that offset finds the page
        // now on screen, whatever the child order.
        ViewPager pages = (ViewPager) app.find(R.id.viewPager);
        for (int i = 0; pages != null && i < pages.getChildCount(); i++) {
            View page = pages.getChildAt(i);
            if (page.getLeft() == pages.getCurrentItem() * pages.getWidth()) return page.findViewById(R.id.lv_mlist);
        }
        // Null when there is no pager or no page matches, so callers test for null before using
        // the list.
        return null;
    }

    private int rows(int type) {
        // A fresh DAO on each call, so every count reads the database as it is at that moment.
        return new DaoHelperSleepInfo(app.runner.app).getCount(type);
    }

    @Test
    public void listsDownloadPageAndDelete() throws Exception {
        AiMainActivity_ main = app.start();
        CloudRecords cloud = new CloudRecords(app.runner.server, app.user);
        long now = System.currentTimeMillis();
        // Twelve type-1 records, one to twelve hours old, each differing in its sixth argument (71
        // to 82).
        for (int i = 1; i <= 12; i++) cloud.send(cloud.add(1, now - i * HOUR, 98, 93, 5, 70 + i, 60));
        cloud.send(cloud.add(2, now - 30 * HOUR, 97, 88, 60, 62, 1800));
        cloud.send(cloud.add(2, now - 54 * HOUR, 96, 90, 30, 60, 2400));
        // Only start() is used, not startConnected(), so the lists here come from the cloud and
        // not from the watch.
        app.openSleepModule(main);
        ((ViewGroup) app.find(R.id.ll_belowButton)).getChildAt(1).performClick();

        // Nothing stored here yet: the daily list is fetched from the cloud, then paged from the database.
        app.waitFor("daily page 1", 5, () -> list() != null && list().getAdapter().getCount() == 10);
        // All twelve are already stored although the page shows ten: paging reads the database,
        // not the network.
        assertEquals(12, rows(1));
        ((SmartRefreshLayout) app.find(R.id.mRefreshLayout)).autoLoadMore();
        app.waitFor("daily page 2", 5, () -> list().getAdapter().getCount() == 12);

        // Deleting a record removes it in the cloud and here.
        SleepRoutes routes = app.runner.server.module(SleepRoutes.class);
        View first = list().getChildAt(0);
        first.findViewById(R.id.rl_deleteHolder).performClick();
        // The cloud held 14 records and the database 12, so the delete leaves 13 and 11.
        app.waitFor("deleted", 5, () -> routes.records.size() == 13 && rows(1) == 11);
        // After a delete the list reloads from its first page, so it drops back to ten rows, not
        // eleven.
        app.waitFor("list reloaded", 3, () -> list().getAdapter().getCount() == 10);

        app.click(R.id.tv_sleep_report);
        app.waitFor("sleep list", 5, () -> list().getAdapter().getCount() == 2);
        // Opening the sleep tab stores both type-2 records locally as well.
        assertEquals(2, rows(2));
    }
}
