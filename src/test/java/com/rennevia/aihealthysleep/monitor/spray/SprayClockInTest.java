/*
 * Seeds three spray records, opens the clock-in screen from the spray home and checks three
 * things: today's mode labels, the calendar's private scheme map with one mark per sprayed day,
 * and, after a touch on another day's cell, that day's date and modes. The touch is a real down/up
 * pair, so the cell's position is worked out from the view's size and padding.
 */
package com.rennevia.aihealthysleep.monitor.spray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.haibin.calendarview.Calendar;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.monitor.spray.activity.ClockInActivity_;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Job 2: the clock-in calendar marks the days sprayed and shows a day's morning and afternoon modes. */
@RunWith(RobolectricTestRunner.class)
public class SprayClockInTest {
    private final SprayApp p = new SprayApp("SprayClockInTest");

    @After
    public void stop() {
        p.release();
    }

    @Test
    public void calendarMarksSprayedDays() throws Exception {
        java.util.Calendar now = java.util.Calendar.getInstance();
        int today = now.get(java.util.Calendar.DAY_OF_MONTH);
        // The other record's day must be in this month but not today: day 1, or day 2 when today
        // is the 1st.
        int other = today == 1 ? 2 : 1;
        // %<tm reuses the same Calendar argument for the month, giving a yyyy-MM- prefix.
        String month = String.format("%tY-%<tm-", now);
        String otherDay = month + String.format("%02d", other);
        p.homeWith(new String[][]{
                {otherDay + " 09:00:00", "150", "0"},
                {SprayApp.day(0) + " 16:00:00", "120", "2"},
                {SprayApp.day(40) + " 10:00:00", "90", "1"}});

        p.click(R.id.tv_clockIn);
        ClockInActivity_ clockIn = p.runner.runUntil(ClockInActivity_.class, 3);
        assertNotNull(clockIn);
        p.runner.run(0.3);
        // Today: nothing in the morning, pulsed in the afternoon.
        assertEquals("", p.text(R.id.tv_morningMode));
        assertEquals("脉冲", p.text(R.id.tv_afternoonMode));
        View calendar = p.find(R.id.mCalendarView);
        Map<String, Calendar> marks = ReflectionHelpers.getField(calendar, "schemes");
        // There is one mark per sprayed day, including the one 40 days back that lies outside the
        // shown month; keys are the dates with the dashes removed.
        assertEquals(3, marks.size());
        assertTrue(marks.containsKey(otherDay.replace("-", "")));
        assertTrue(marks.containsKey(SprayApp.day(40).replace("-", "")));

        // A tap on the other day of this month shows its morning spray.
        java.util.Calendar first = (java.util.Calendar) now.clone();
        first.set(java.util.Calendar.DAY_OF_MONTH, 1);
        // Cell index in a Sunday-first grid: day 1 sits at its weekday offset, so for a month
        // starting on a Wednesday (offset 3) day 1 is cell 3 and day 2 is cell 4, with row cell/7
        // and column cell%7.
        int cell = first.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY + other - 1;
        float density = calendar.getResources().getDisplayMetrics().density;
        float x = calendar.getPaddingLeft() + (cell % 7 + 0.5f) * (calendar.getWidth() - calendar.getPaddingLeft() - calendar.getPaddingRight()) / 7f;
        // Leaves a 30dp strip above the grid and splits the rest into six equal rows; the touch
        // goes to the centre of the cell's column and row.
        float rowHeight = (calendar.getHeight() - calendar.getPaddingTop() - calendar.getPaddingBottom() - 30 * density) / 6f;
        float y = calendar.getPaddingTop() + 30 * density + (cell / 7 + 0.5f) * rowHeight;
        long t = SystemClock.uptimeMillis();
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        p.runner.run(0.3);
        assertEquals(now.get(java.util.Calendar.YEAR) + "/" + (now.get(java.util.Calendar.MONTH) + 1) + "/" + other, p.text(R.id.tv_Today));
        assertEquals("低速", p.text(R.id.tv_morningMode));
        assertEquals("", p.text(R.id.tv_afternoonMode));
    }
}
