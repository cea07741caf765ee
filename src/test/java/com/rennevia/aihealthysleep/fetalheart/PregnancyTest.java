/*
 * Drives the pregnancy screens from a live AD5H session opened by FetalJobs.monitor. The test goes
 * from the manager to the due-date screen and picks a date 100 days ahead. It then checks that
 * date on the stub device and checks the dated check list. Back in the manager, it checks the day
 * shown for today and drags the day strip three days forward. assertDay compares every field of
 * the manager against the app's per-day tables for one pregnancy day.
 */
package com.rennevia.aihealthysleep.fetalheart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.utils.Constants;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 3: the pregnancy manager and the antenatal check schedule, from an AD5H's live screen. */
@RunWith(RobolectricTestRunner.class)
public class PregnancyTest {
    /**
     * Each test gets its own screenshot folder and its own stub monitor, whose name and fixed
     * address the bound account is given in monitor().
     */
    private final FetalJobs f = new FetalJobs("PregnancyTest", "AD5H-FM03");

    /**
     * Disconnects the monitor and stops its decoder before the backend, so no decoder thread
     * outlives the test.
     */
    @After
    public void release() {
        f.release();
    }

    /** What the manager shows for pregnancy day i (0-280). */
    private void assertDay(PregnancyManageActivity_ manage, int i) {
        // Days left are counted from day 280: day 180 reads "100天", and day 183 reads "97天".
        assertEquals((280 - i) + "天", f.text(R.id.tv_Days));
        assertEquals(manage.getString(Constants.FHR_PREGNANCY_MOM[i]), f.text(R.id.tv_mom));
        assertEquals(manage.getString(Constants.FHR_PREGNANCY_BABY[i]), f.text(R.id.tv_baby));
        // The size entry holds length and weight joined by "-", so it must contain exactly one
        // "-".
        String[] size = manage.getString(Constants.FHR_PREGNANCY_SIZE[i]).split("-");
        assertEquals(size[0], f.text(R.id.tv_babybutt));
        assertEquals(size[1], f.text(R.id.tv_weight));
        // The length title changes at day 147, which is the start of week 21.
        assertEquals(i >= 147 ? "宝宝头脚长" : "宝宝头臀长", f.text(R.id.tv_babybutt_title));
        // Pictures are indexed by whole weeks, so day 180 and day 183 both use entry 25.
        assertEquals(Constants.BABY_PICTURES[i / 7], shadowOf(((ImageView) f.find(R.id.iv_pictures)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void dueDateGivesTheCheckScheduleAndTheDaysInfo() throws Exception {
        f.monitor();
        f.click(R.id.tv_PregnantWeeks);
        PregnancyManageActivity_ manage = f.runner.runUntil(PregnancyManageActivity_.class, 3);
        assertNotNull(manage);
        // The manager's right icon opens the due-date screen, where tv_PregnantDays holds the
        // picker.
        manage.iv_rightIcon.performClick();
        assertNotNull(f.runner.runUntil(PregnantWeeksActivity_.class, 3));

        // A due date 100 days on: sent to the device, and the 15 checks dated back from it.
        LocalDate due = LocalDate.now(ZoneId.of("GMT+8")).plusDays(100);
        f.click(R.id.tv_PregnantDays);
        ((DatePicker) f.find(R.id.datePicker1)).updateDate(due.getYear(), due.getMonthValue() - 1, due.getDayOfMonth());
        f.click(R.id.btnRight);
        assertEquals("您的宝宝离出生还有：100天", f.text(R.id.tv_PregnantDays));
        f.until(() -> f.device.dueDate != null, 3);
        assertEquals(Arrays.asList(due.getYear(), due.getMonthValue(), due.getDayOfMonth()),
                Arrays.asList(f.device.dueDate[0], f.device.dueDate[1], f.device.dueDate[2]));
        ListView checks = (ListView) f.find(R.id.lv_mlist);
        assertEquals(15, checks.getAdapter().getCount());
        // Each check is dated this many days before the due date. A row is expired when its offset
        // exceeds 100, because the due date is 100 days away. For example, offset 112 falls 12
        // days ago and reads "已过期", while offset 84 is 16 days ahead and reads "".
        int[] daysBefore = {245, 224, 196, 168, 140, 112, 84, 70, 56, 42, 28, 21, 14, 7, 0};
        SimpleDateFormat zh = new SimpleDateFormat("yyyy年MM月dd日");
        // Only rows the ListView has laid out are compared, while the adapter count covers all 15.
        for (int i = 0; i < checks.getChildCount(); i++) {
            View row = checks.getChildAt(i);
            Calendar day = Calendar.getInstance();
            // Clearing first leaves no time of day from now, so only the set date counts.
            day.clear();
            day.set(due.getYear(), due.getMonthValue() - 1, due.getDayOfMonth());
            day.add(Calendar.DAY_OF_MONTH, -daysBefore[i]);
            assertEquals(String.valueOf(i + 1), ((TextView) row.findViewById(R.id.tv_Id)).getText().toString());
            assertEquals(zh.format(day.getTime()), ((TextView) row.findViewById(R.id.tv_WeeksTime)).getText().toString());
            assertEquals(daysBefore[i] > 100 ? "已过期" : "", ((TextView) row.findViewById(R.id.tv_isOverdue)).getText().toString());
        }
        f.runner.top().finish();

        // Back in the manager: today's day of the pregnancy, then three days on by a drag.
        f.until(() -> f.runner.top() == manage, 3);
        // Drawing each step lets the strip's scroll to today run. "100天" is pregnancy day 180.
        f.untilDrawn(() -> f.text(R.id.tv_Days).equals("100天"), 10);
        assertDay(manage, 180);
        View days = f.find(R.id.hdsv_time);
        // The drag moves six half-third steps, three thirds of the strip to the left in total. The
        // test expects that to move the strip forward by three days.
        int width = days.getWidth() / 3;
        long t = SystemClock.uptimeMillis();
        days.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 4 * width, 10, 0));
        for (int step = 1; step <= 6; step++) {
            days.dispatchTouchEvent(MotionEvent.obtain(t, t + 200 * step, MotionEvent.ACTION_MOVE, 4 * width - step * width / 2, 10, 0));
        }
        days.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, width, 10, 0));
        f.untilDrawn(() -> f.text(R.id.tv_Days).equals("97天"), 10);
        assertDay(manage, 183);
    }
}
