/** Stand-in for com.haibin.calendarview.CalendarView (not served by any registry): only the members this app calls. */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.text.DateFormatSymbols;
import java.util.HashMap;
import java.util.Map;

/**
 * Month calendar: a row of weekday names (Sunday first) over a 6-row grid of the days of the shown
 * month. Days whose "yyyyMMdd" key is in the scheme map get a dot, today's number is coloured and
 * the selected day is circled. A tap selects a day; a horizontal fling shows the next or previous
 * month and selects its first day (today in the current month). Every selection is reported to
 * the OnCalendarSelectListener.
 */
public class CalendarView extends View {

    /**
     * Supported years are fixed at 1900 to 2099 in this stub, whereas the library lets the minimum
     * and maximum dates be set through layout attributes and setRange.
     */
    private static final int MIN_YEAR = 1900;
    private static final int MAX_YEAR = 2099;
    private static final int ROWS = 6;
    private static final int COLUMNS = 7;
    private static final int TEXT_COLOR = 0xFF333333;
    private static final int WEEK_COLOR = 0xFF999999;
    private static final int TODAY_COLOR = 0xFF40DB25;
    private static final int SELECTED_COLOR = 0xFF4A90E2;
    private static final int SCHEME_COLOR = 0xFF40DB25;

    /** Told when a day gets selected, and when a day outside the supported years is asked for. */
    public interface OnCalendarSelectListener {

        void onCalendarOutOfRange(Calendar calendar);

        /** isClick is true for a tap, false for a selection made by scrolling to another month. */
        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String[] weekNames = new String[COLUMNS];
    private final GestureDetector gestureDetector;
    private final float density;
    private Map<String, Calendar> schemes = new HashMap<>();
    private OnCalendarSelectListener selectListener;
    private int shownYear;
    private int shownMonth;
    private int selectedDay;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        textPaint.setTextAlign(Paint.Align.CENTER);
        String[] shortWeekdays = new DateFormatSymbols().getShortWeekdays();
        for (int i = 0; i < COLUMNS; i++) {
            // DateFormatSymbols indexes by java.util.Calendar.SUNDAY (1) to SATURDAY (7).
            weekNames[i] = shortWeekdays[java.util.Calendar.SUNDAY + i];
        }
        shownYear = getCurYear();
        shownMonth = getCurMonth();
        selectedDay = getCurDay();
        // This stub is one plain View that changes month on a horizontal fling, with no paging
        // animation, week view or year view; the library's CalendarView is a FrameLayout that
        // holds view pagers for its month, week and year views.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int day = dayAt(e.getX(), e.getY());
                if (day > 0) {
                    select(shownYear, shownMonth, day, true);
                }
                return day > 0;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                int month = shownMonth + (velocityX < 0 ? 1 : -1);
                int year = shownYear;
                if (month > 12) {
                    month = 1;
                    year++;
                } else if (month < 1) {
                    month = 12;
                    year--;
                }
                if (year < MIN_YEAR || year > MAX_YEAR) {
                    return false;
                }
                boolean current = year == getCurYear() && month == getCurMonth();
                select(year, month, current ? getCurDay() : 1, false);
                return true;
            }
        });
    }

    public int getCurYear() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
    }

    public int getCurMonth() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1;
    }

    public int getCurDay() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH);
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.selectListener = listener;
    }

    /** Days to mark, keyed by Calendar.toString(); replaces any earlier marks. */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        schemes = schemeDates == null ? new HashMap<String, Calendar>() : new HashMap<>(schemeDates);
        invalidate();
    }

    /** Shows the month of the given date and selects that day (clamped to the month's length). */
    public void scrollToCalendar(int year, int month, int day) {
        if (year < MIN_YEAR || year > MAX_YEAR || month < 1 || month > 12) {
            if (selectListener != null) {
                selectListener.onCalendarOutOfRange(make(year, month, day));
            }
            return;
        }
        select(year, month, Math.max(1, Math.min(day, daysInMonth(year, month))), false);
    }

    private void select(int year, int month, int day, boolean isClick) {
        shownYear = year;
        shownMonth = month;
        selectedDay = day;
        invalidate();
        if (selectListener != null) {
            selectListener.onCalendarSelect(make(year, month, day), isClick);
        }
    }

    private static Calendar make(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        return calendar;
    }

    private static int daysInMonth(int year, int month) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    /** Column (0 = Sunday) of the first day of the shown month. */
    private int firstColumn() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(shownYear, shownMonth - 1, 1);
        return c.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
    }

    private float headerHeight() {
        return 30 * density;
    }

    private float rowHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom() - headerHeight()) / ROWS;
    }

    private float columnWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) COLUMNS;
    }

    /** The day under the point, or 0 for the header and empty cells. */
    private int dayAt(float x, float y) {
        float top = getPaddingTop() + headerHeight();
        if (y < top || x < getPaddingLeft()) {
            return 0;
        }
        int column = (int) ((x - getPaddingLeft()) / columnWidth());
        int row = (int) ((y - top) / rowHeight());
        if (column >= COLUMNS || row >= ROWS) {
            return 0;
        }
        int day = row * COLUMNS + column - firstColumn() + 1;
        return day >= 1 && day <= daysInMonth(shownYear, shownMonth) ? day : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize((int) (COLUMNS * 48 * density), widthMeasureSpec);
        int wanted = (int) (headerHeight() + ROWS * 44 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellWidth = columnWidth();
        float cellHeight = rowHeight();
        float left = getPaddingLeft();
        float top = getPaddingTop();

        textPaint.setTextSize(12 * density);
        textPaint.setColor(WEEK_COLOR);
        for (int i = 0; i < COLUMNS; i++) {
            canvas.drawText(weekNames[i], left + (i + 0.5f) * cellWidth,
                    top + headerHeight() / 2 - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }

        textPaint.setTextSize(15 * density);
        float textOffset = -(textPaint.ascent() + textPaint.descent()) / 2;
        float radius = Math.min(cellWidth, cellHeight) * 0.4f;
        boolean currentMonth = shownYear == getCurYear() && shownMonth == getCurMonth();
        int today = getCurDay();
        int first = firstColumn();
        int days = daysInMonth(shownYear, shownMonth);
        for (int day = 1; day <= days; day++) {
            int index = first + day - 1;
            float cx = left + (index % COLUMNS + 0.5f) * cellWidth;
            float cy = top + headerHeight() + (index / COLUMNS + 0.5f) * cellHeight;
            boolean selected = day == selectedDay;
            if (selected) {
                fillPaint.setColor(SELECTED_COLOR);
                canvas.drawCircle(cx, cy, radius, fillPaint);
            }
            if (schemes.containsKey(make(shownYear, shownMonth, day).toString())) {
                // Every marked day gets the same fixed dot here, and the scheme colour and scheme
                // text set on the marked Calendar are never read, whereas the library's month
                // views draw each day's own scheme colour and text.
                fillPaint.setColor(selected ? 0xFFFFFFFF : SCHEME_COLOR);
                canvas.drawCircle(cx, cy + radius * 0.65f, 2.5f * density, fillPaint);
            }
            textPaint.setColor(selected ? 0xFFFFFFFF : currentMonth && day == today ? TODAY_COLOR : TEXT_COLOR);
            canvas.drawText(String.valueOf(day), cx, cy + textOffset, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
