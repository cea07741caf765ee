package com.rennevia.aihealthysleep.monitor.pelvicfloor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.db.bean.PelvicfloorRecord;
import com.rennevia.aihealthysleep.main.db.dao.DaoHelperPelvicfloorRecord;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.activity.PelvicfloorMainActivity_;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.activity.PelvicfloorPlanActivity_;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.activity.PlanListActivity_;

import java.util.Calendar;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import stubdevices.PelvicFloorDevice;

/** Job 6: the history tab's counts, a disease's records by calendar day, and downloads when none are kept here. */
@RunWith(RobolectricTestRunner.class)
public class PelvicHistoryTest {

    /** A tap on a day of the shown month of the calendar (7 columns under a 30dp weekday row, 6 rows). */
    private static void tapDay(View calendar, Calendar day) {
        Calendar first = (Calendar) day.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        int cell = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day.get(Calendar.DAY_OF_MONTH) - 1;
        float header = 30 * calendar.getResources().getDisplayMetrics().density;
        float x = (cell % 7 + 0.5f) * calendar.getWidth() / 7f;
        float y = header + (cell / 7 + 0.5f) * (calendar.getHeight() - header) / 6f;
        long now = SystemClock.uptimeMillis();
        calendar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void historyListsRecordsByDayAndDownloadsWhatIsOnlyOnTheServer() throws Exception {
        PelvicApp p = new PelvicApp("PelvicHistoryTest", "PF12-H06");
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 9);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        // Stress-incontinence sessions done yesterday and today on the device alone; mixed-incontinence
        // sessions were uploaded from another phone (the stand-in's seed for this user).
        p.device.records.add(new PelvicFloorDevice.Record(0, 0, 1, 12, 2040, 20, today.getTimeInMillis() - 86_400_000));
        p.device.records.add(new PelvicFloorDevice.Record(0, 0, 2, 12, 2040, 22, today.getTimeInMillis()));
        p.home("13900000106");
        DaoHelperPelvicfloorRecord records = new DaoHelperPelvicfloorRecord(p.runner.app);
        p.runUntil(() -> records.queryForAll().size() == 2, 20);

        // History tab: two therapy records, no reports; the therapy tile lists its diseases with their counts.
        ((ViewGroup) p.find(R.id.ll_belowButton)).getChildAt(1).performClick();
        p.until(R.id.tv_number1, () -> PelvicApp.text(p.find(R.id.tv_number1)).equals("2次"));
        assertEquals("0次", PelvicApp.text(p.find(R.id.tv_number5)));
        p.click(R.id.rl_mode1);
        p.open(PelvicfloorPlanActivity_.class);
        ListView diseases = (ListView) p.until(R.id.mlist, () -> ((ListView) p.find(R.id.mlist)).getChildCount() > 1);
        assertEquals("压力性尿失禁治疗", PelvicApp.text(diseases.getChildAt(0).findViewById(R.id.tv_Plan)));
        assertEquals("2次", PelvicApp.text(diseases.getChildAt(0).findViewById(R.id.tv_number)));

        // The disease's records: both days are marked on the calendar, a tap on today lists today's
        // record only; the month picker moves the calendar (January of this year: nothing that day).
        diseases.performItemClick(diseases.getChildAt(0), 0, 0);
        p.open(PlanListActivity_.class);
        ListView list = (ListView) p.until(R.id.lv_mlist, () -> ((ListView) p.find(R.id.lv_mlist)).getCount() == 2);
        View calendar = p.find(R.id.mCalendarView);
        Map<String, ?> marks = ReflectionHelpers.getField(calendar, "schemes");
        assertEquals(2, marks.size());
        assertTrue(marks.containsKey(String.format("%d%02d%02d", today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH))));
        tapDay(calendar, today);
        p.runUntil(() -> list.getCount() == 1, 20);
        assertEquals(22, ((PelvicfloorRecord) list.getItemAtPosition(0)).strength);
        p.click(R.id.tv_YearMouth);
        p.click(R.id.ok);
        assertEquals(today.get(Calendar.YEAR) + "年1月", PelvicApp.text(p.find(R.id.tv_YearMouth)));
        p.runUntil(() -> list.getVisibility() == View.GONE, 20);

        // Mixed incontinence has nothing kept here: its records come down from the server and are kept.
        p.runner.top().onBackPressed();
        p.open(PelvicfloorPlanActivity_.class);
        diseases.performItemClick(diseases.getChildAt(1), 1, 1);
        p.open(PlanListActivity_.class);
        p.until(R.id.lv_mlist, () -> ((ListView) p.find(R.id.lv_mlist)).getCount() == 2);
        assertEquals(2, records.queryForIdDisease(0, "混合型尿失禁").size());
        p.runner.top().onBackPressed();
        p.open(PelvicfloorPlanActivity_.class);
        p.runUntil(() -> PelvicApp.text(diseases.getChildAt(1).findViewById(R.id.tv_number)).equals("2次"), 20);
        p.runner.top().onBackPressed();
        p.open(PelvicfloorMainActivity_.class);
        p.until(R.id.tv_number1, () -> PelvicApp.text(p.find(R.id.tv_number1)).equals("4次"));
        p.runner.stop();
    }
}
