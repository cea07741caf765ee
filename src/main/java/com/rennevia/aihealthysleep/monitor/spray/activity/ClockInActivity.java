/*
 * Displays stored spray records on a month calendar: each day holding a SprayInfo gets a marker,
 * and the selected day's records fill a morning slot and an afternoon slot. ClockInActivity_ binds
 * the view fields and then calls AfterViews, which sets the select listener, loads today, fills
 * the picker lists and places the markers. Tapping the year-month label opens a bottom dialog with
 * two wheels, and the chosen year and month scroll the calendar. startTime is shared between the
 * select listener and getTodayData, which reads it for the noon cutoff.
 */
package com.rennevia.aihealthysleep.monitor.spray.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.db.dao.DaoHelperSprayData;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.activity.PlanListActivity;
import com.rennevia.aihealthysleep.monitor.spray.bean.SprayInfo;
import com.rennevia.aihealthysleep.oxygen.tools.TimeTools;
import com.rennevia.base.TopBaseActivity;
import com.rennevia.utils.timeutils.TimeHelp;
import com.aigestudio.wheelpicker.WheelPicker;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClockInActivity extends TopBaseActivity {
    TextView tv_YearMouth;

    TextView tv_Today;

    TextView tv_morningMode;

    TextView tv_afternoonMode;


    CalendarView mCalendarView;

    ImageView iv_Afternoon;

    ImageView iv_Morning;


    DaoHelperSprayData mDaoHelperSprayData;

    /**
     * Picker sources, both filled by AfterViews: ceoyear runs from the current year down to five
     * years back, newest first, and ceomonth holds 1 to 12 as text.
     */
    List<String> ceoyear = new ArrayList<>();
    List<String> ceomonth = new ArrayList<>();
    /**
     * Date part (year-month-day) of the day shown; the select listener builds it without zero
     * padding, and getTodayData appends clock times to it.
     */
    String startTime = null;

    @Override
    public boolean isNeedEventBus() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here because the subclass binds views and runs AfterViews only after this
        // onCreate returns, and AfterViews queries the DAO.
        mDaoHelperSprayData = new DaoHelperSprayData(getApplicationContext());
    }


    void AfterViews() {
        setBackOn();
        setTopTitle("打开记录");

        tv_YearMouth.setText(mCalendarView.getCurYear() + getString(R.string.pelvic_floor_year)
                + mCalendarView.getCurMonth() + getString(R.string.pelvic_floor_month));
        tv_Today.setText(mCalendarView.getCurYear() + "/" + mCalendarView.getCurMonth() + "/" + mCalendarView.getCurDay());

        // Each selection updates both labels and stores the day in startTime before calling
        // getTodayData for that day from 00:00:00 to 23:59:59.
        mCalendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {

            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                tv_YearMouth.setText(calendar.getYear() + getString(R.string.pelvic_floor_year) + calendar.getMonth() + getString(R.string.pelvic_floor_month));
                startTime = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();
                tv_Today.setText(calendar.getYear() + "/" + calendar.getMonth() + "/" + calendar.getDay());
                getTodayData(startTime + " 00:00:00", startTime + " 23:59:59");
            }
        });



        startTime = TimeTools.getToday_();
        getTodayData(startTime + " 00:00:00", startTime + " 23:59:59");

        // Six entries: with current year Y the list holds Y, Y-1, down to Y-5.
        for (int i = TimeHelp.getTimeYear(); i >= (TimeHelp.getTimeYear() - 5); i--) {
            ceoyear.add("" + i);
        }
        for (int i = 1; i < 13; i++) {
            ceomonth.add("" + i);
        }

        //设置日期上的标记点
        Map<String, Calendar> map = new HashMap<>();
        List<SprayInfo> mSportInfos = mDaoHelperSprayData.queryForAll();
        String sTime;
        for (int i = 0; i < mSportInfos.size(); i++) {
            // endTime is read as seconds, so it is scaled to milliseconds before formatting; the
            // split assumes the result starts with year, month and day separated by dashes, and a
            // part that is not a number makes parseInt throw.
            sTime = TimeHelp.parseTimeString_(mSportInfos.get(i).endTime * 1000L);
            String array[] = sTime.split("-");
            // The key is the marker Calendar's toString, so several records on one day collapse
            // into a single marker.
            map.put(getSchemeCalendar(Integer.parseInt(array[0].trim()), Integer.parseInt(array[1].trim()),
                    Integer.parseInt(array[2].trim()), 0xFF40db25).toString(),
                    getSchemeCalendar(Integer.parseInt(array[0].trim()), Integer.parseInt(array[1].trim()),
                            Integer.parseInt(array[2].trim()), 0xFF40db25));

        }
        mCalendarView.setSchemeDate(map);
    }

    void Clicks(View v) {
        switch (v.getId()) {
            case R.id.tv_YearMouth:
                showTwoWheelPicker(this, new PlanListActivity.TwoWheelListener() {
                    @Override
                    public void onOk(String year, String month) {
                        // Scrolls to day 1 of the chosen month; the strings come from the picker
                        // lists, so they always parse.
                        mCalendarView.scrollToCalendar(Integer.parseInt(year), Integer.parseInt(month), 1);
                    }
                });

                break;
        }
    }

    private Dialog getDialog(Context context) {
        // The dialog is shown before its content is set, and with setCancelable(false) back
        // presses and outside taps do not close it, leaving only the cancel and ok buttons.
        AlertDialog mDialog = new AlertDialog.Builder(context, R.style.RoundCornerDialog).setCancelable(false).show();
        return mDialog;
    }

    private void showTwoWheelPicker(Context context, PlanListActivity.TwoWheelListener mTwoWheelListener) {
        Dialog mDialog = getDialog(context);
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setContentView(R.layout.dialog_time);
        WheelPicker wv1 = window.findViewById(R.id.mWheelPicker_1);
        WheelPicker wv2 = window.findViewById(R.id.mWheelPicker_2);
        // The wheel positions read in the ok handler index back into these same lists.
        wv1.setData(ceoyear);
        wv2.setData(ceomonth);
        window.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        window.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (mTwoWheelListener != null) {
                    mTwoWheelListener.onOk(ceoyear.get(wv1.getCurrentItemPosition()),
                            ceomonth.get(wv2.getCurrentItemPosition()));
                }
            }
        });
    }

    /**
     * Resets both slots to the not-opened icon and empty text, then fetches records in the given
     * range and sorts each into morning or afternoon by its endTime; when several fall in one
     * half, the last one in query order sets the mode text.
     */
    public void getTodayData(String start, String end) {

        iv_Morning.setImageResource(R.mipmap.no_dakai);
        tv_morningMode.setText("");

        iv_Afternoon.setImageResource(R.mipmap.no_dakai);
        tv_afternoonMode.setText("");

        List<SprayInfo> mSportInfos = mDaoHelperSprayData.queryForTime(TimeHelp.parseTimeLong(start), TimeHelp.parseTimeLong(end));
        // Noon of the day in startTime, converted from milliseconds to seconds to match endTime; a
        // record ending exactly at noon counts as morning.
        long morTime = TimeHelp.parseTimeLong(startTime + " 12:00:00") / 1000;
        for (int i = 0; i < mSportInfos.size(); i++) {
            if (mSportInfos.get(i).endTime <= morTime) {
                iv_Morning.setImageResource(R.mipmap.dakai);
                tv_morningMode.setText(getMode(mSportInfos.get(i).sprayMode));
            } else {
                iv_Afternoon.setImageResource(R.mipmap.dakai);
                tv_afternoonMode.setText(getMode(mSportInfos.get(i).sprayMode));
            }
        }
    }


    /**
     * Mode codes 0, 1 and 2 map to fixed labels; any other code yields an empty string.
     */
    String getMode(int sprayMode) {
        if (sprayMode == 0) return "低速";
        else if (sprayMode == 1) return "全速";
        else if (sprayMode == 2) return "脉冲";
        return "";
    }


    /**
     * Builds a marker for one day with the given color and a fixed scheme text, the form
     * CalendarView.setSchemeDate takes.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color) {

        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);
        calendar.setScheme("打开");
        return calendar;
    }


}
