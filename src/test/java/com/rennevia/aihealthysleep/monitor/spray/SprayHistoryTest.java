/*
 * Seeds four spray records, opens the spray home's second bottom tab and works the history list:
 * the row text for the newest record, a delete that removes it from both the list and the
 * database, and a five-day date filter set through the date picker dialog. It then opens the
 * statistics screen and reads the bar chart's private counts list for the week, month and year
 * views. The assertions place two days ago at index 4 of 7 and at index 27 of 30.
 */
package com.rennevia.aihealthysleep.monitor.spray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.db.dao.DaoHelperSprayData;
import com.rennevia.aihealthysleep.monitor.spray.activity.CountActivity_;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Job 3: the history tab lists, filters by dates and deletes records; the statistics chart them by week, month and year. */
@RunWith(RobolectricTestRunner.class)
public class SprayHistoryTest {
    private final SprayApp p = new SprayApp("SprayHistoryTest");

    @After
    public void stop() {
        p.release();
    }

    /**
     * Opens the date dialog from the given field, sets the picker to daysAgo days before today and
     * confirms with the dialog's right button.
     */
    private void pickDate(int field, int daysAgo) {
        p.click(field);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        ((DatePicker) p.find(R.id.datePicker1)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        p.click(R.id.btnRight);
    }

    private List<Integer> barCounts() {
        return ReflectionHelpers.getField(p.find(R.id.mBarView), "counts");
    }

    @Test
    public void historyListsFiltersDeletesAndCounts() throws Exception {
        SprayMainActivity_ home = p.homeWith(new String[][]{
                {SprayApp.day(40) + " 11:00:00", "60", "2"},
                {SprayApp.day(2) + " 10:00:00", "120", "1"},
                {SprayApp.day(2) + " 20:00:00", "100", "1"},
                {SprayApp.day(0) + " 00:10:00", "150", "0"}});
        ((LinearLayout) p.find(R.id.ll_belowButton)).getChildAt(1).performClick();
        p.runner.run(0.5);

        // All four, newest first; deleting the newest leaves three.
        ListView list = (ListView) p.find(R.id.lv_list);
        assertEquals(4, list.getAdapter().getCount());
        View row = list.getChildAt(0);
        // The newest row is today's mode-0 run, and its speed is the 10 that SprayApp stores for
        // mode 0.
        assertEquals("喷雾模式：低速", ((TextView) row.findViewById(R.id.tv_mode)).getText().toString());
        assertEquals("喷雾速度：10ml/min", ((TextView) row.findViewById(R.id.tv_speed)).getText().toString());
        row.findViewById(R.id.rl_deleteHolder).performClick();
        p.runner.run(0.3);
        assertTrue(ShadowToast.showedToast("删除成功"));
        assertEquals(3, new DaoHelperSprayData(p.runner.app).queryForAll().size());
        assertEquals(3, list.getAdapter().getCount());

        // The last five days: the two of two days ago.
        pickDate(R.id.tv_timeStart, 5);
        pickDate(R.id.tv_timeStop, 0);
        p.click(R.id.tv_query);
        // Today's row was deleted, so five days ago to today keeps only the two runs of two days
        // ago; the 40-day-old one falls outside.
        assertEquals(2, list.getAdapter().getCount());

        // Statistics: a week, a month, a year.
        p.click(R.id.tv_rightText);
        assertNotNull(p.runner.runUntil(CountActivity_.class, 3));
        p.runner.run(0.3);
        assertEquals("周清洗统计: 2次", p.text(R.id.tv_Count));
        assertEquals(Arrays.asList(0, 0, 0, 0, 2, 0, 0), barCounts());
        p.click(R.id.tv_Month);
        assertEquals("月清洗统计: 2次", p.text(R.id.tv_Count));
        assertEquals(30, barCounts().size());
        assertEquals(2, (int) barCounts().get(27));
        p.click(R.id.tv_Year);
        // Three runs remain in the year view; the expected counts put the 40-day-old run in the
        // bar before the last and both runs of two days ago in the last.
        assertEquals("年清洗统计: 3次", p.text(R.id.tv_Count));
        assertEquals(Arrays.asList(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 2), barCounts());
    }
}
