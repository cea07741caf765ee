/*
 * Shows a dialog with a date picker and a 24-hour time picker, keeps the chosen values in the
 * public year, monthOfYear, dayOfMonth, hours and minutes fields, and passes them to an
 * OnDateChangeListener when the right button is tapped. Constructors only store starting values
 * and flags. onCreate then builds the views through initView, which reads those fields, so they
 * must be set before the dialog is shown. Methods that use mDatePicker or the "not known" row work
 * only after onCreate has run, because those views are null until then. Picker listeners keep the
 * fields current, and onClick can first check the day distance from a start date. Static helpers
 * compute today's midnight and whole-day differences.
 */
package com.rennevia.utils.diolog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.rennevia.help.Tools;
import com.rennevia.utils.Utils;
import com.accuratelibrary.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * monthOfYear is kept 0-based, as DatePicker reports it, and is made 1-based only when passed to
 * the listener, so a picker month of 0 reaches onDateChange as 1.
 */
public class TimeDiglog extends BaseAnimDialog implements View.OnClickListener {

    public int year;
    public int monthOfYear;
    public int dayOfMonth;
    public int hours;
    public int minutes;
    private TextView btnLeft;
    private TextView btnRight;
    private DatePicker mDatePicker;
    private TimePicker mTimePicker;
    private OnDateChangeListener onDateChangedListener;
    /**
     * When true, initView hides the time picker and leaves only the date picker visible.
     */
    private boolean timeShow;
    private Context context;
    /**
     * Passed through unchanged as the type argument of onDateChange; it stays 0 unless the
     * constructor that takes a message sets it.
     */
    private int mtype;
    /**
     * When true, onClick compares the selected date against startTime and reports it only if the
     * gap is within maxDif days.
     */
    private boolean checkRight = false;
    private String startTime;
    private int maxDif;

    /**
     * Defaults to true, so initView caps the picker at the moment it runs unless a constructor
     * turns this off.
     */
    private boolean maxDate = true;
    private TextView tvTitle;
    private boolean dateShow;
    private LinearLayout llNotknowpredate;
    private TextView tvNotKnowContent;


    public TimeDiglog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public TimeDiglog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Only updates the fields. The date picker reads them in initView, so the shown date changes
     * only when this is called before the dialog is created. After that it still changes what
     * onClick reports, until the picker next fires its listener.
     */
    public void setNum(int mYear, int mMonth, int mDay) {
        this.year = mYear;
        this.monthOfYear = mMonth;
        this.dayOfMonth = mDay;
    }

    public TimeDiglog(Context context, int mYear, int mMonth, int mDay, int mHour, int mMinute, OnDateChangeListener onDateChangedListener) {
        this(context);
        this.year = mYear;
        this.monthOfYear = mMonth;
        this.dayOfMonth = mDay;
        this.hours = mHour;
        this.minutes = mMinute;
        this.onDateChangedListener = onDateChangedListener;
    }

    public TimeDiglog(Context context) {
        this(context, R.style.myDialogAnimation_TextBlack);
        this.context = context;
    }

    public TimeDiglog(Context context, int mYear, int mMonth, int mDay, OnDateChangeListener onDateChangedListener, boolean timeShow) {
        this(context);
        this.year = mYear;
        this.monthOfYear = mMonth;
        this.dayOfMonth = mDay;
        this.onDateChangedListener = onDateChangedListener;
        this.timeShow = timeShow;
    }

    public TimeDiglog(int message, Context context, int mYear, int mMonth, int mDay, OnDateChangeListener onDateChangedListener, boolean timeShow) {
        this(context);
        this.year = mYear;
        this.mtype = message;
        this.monthOfYear = mMonth;
        this.dayOfMonth = mDay;
        this.onDateChangedListener = onDateChangedListener;
        this.timeShow = timeShow;

    }

    /**
     * b is stored as timeShow and b1 as maxDate.
     */
    public TimeDiglog(Context context, int mYear, int mMonth, int mDay,
                      OnDateChangeListener onDateChangedListener, boolean b,
                      boolean b1) {
        this(context);
        this.year = mYear;
        this.monthOfYear = mMonth;
        this.dayOfMonth = mDay;
        this.onDateChangedListener = onDateChangedListener;
        this.timeShow = b;
        this.maxDate = b1;

    }

    /**
     * b, b1 and b2 are stored as timeShow, dateShow and maxDate. If the first two are both true,
     * timeShow is checked first, so only the time picker is hidden.
     */
    public TimeDiglog(Context context, int mYear, int mMonth, int mDay,
                      OnDateChangeListener onDateChangedListener, boolean b,
                      boolean b1, boolean b2) {
        this(context);
        this.year = mYear;
        this.monthOfYear = mMonth;
        this.dayOfMonth = mDay;
        this.onDateChangedListener = onDateChangedListener;
        this.timeShow = b;
        this.dateShow = b1;
        this.maxDate = b2;
    }

    /**
     * Only hour and minute are set here, so the date fields stay 0. When b1 (dateShow) is true,
     * the date picker is hidden.
     */
    public TimeDiglog(Context context, int mHour, int mMinute,
                      OnDateChangeListener onDateChangedListener, boolean b,
                      boolean b1, boolean b2) {
        this(context);
        this.hours = mHour;
        this.minutes = mMinute;
        this.onDateChangedListener = onDateChangedListener;
        this.timeShow = b;
        this.dateShow = b1;
        this.maxDate = b2;
    }

    public TimeDiglog(Context context, boolean cancelable) {
        this(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Resizing comes after initView because it needs the pickers found there. For any picker
        // that initView's narrow-screen branch also sized, the layout params set by resizePikcer
        // replace the earlier ones.
        super.onCreate(savedInstanceState);
        initView();
        resizePikcer(mDatePicker);
        resizePikcer(mTimePicker);
    }

    private void initView() {
        btnLeft = (TextView) findViewById(R.id.btnLeft);
        btnRight = (TextView) findViewById(R.id.btnRight);
        tvTitle = (TextView) findViewById(R.id.txtTitle);
        tvNotKnowContent = (TextView) findViewById(R.id.tvNotKnowContent);
        llNotknowpredate = (LinearLayout) findViewById(R.id.llNotknowpre);
        mDatePicker = (DatePicker) findViewById(R.id.datePicker1);


        mDatePicker.setBackgroundColor(Color.WHITE);
        mTimePicker = (TimePicker) findViewById(R.id.timePicker1);
        mTimePicker.setIs24HourView(true);

        // Blocking descendant focus keeps the pickers' inner text fields from taking focus, so
        // values change by scrolling rather than by typing.
        mDatePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        mTimePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);

        // These casts assume the platform pickers place a LinearLayout first in their own
        // hierarchy, with the date columns in that layout's first child. A different internal
        // layout would throw ClassCastException here.
        LinearLayout dateLinearLayout = (LinearLayout) mDatePicker.getChildAt(0);
        LinearLayout dateNorViewGroup = (LinearLayout) dateLinearLayout.getChildAt(0);

        LinearLayout timeLinearLayout = (LinearLayout) mTimePicker.getChildAt(0);


        // Each flag only hides one picker. When neither is set, both pickers show and the
        // narrow-screen sizing below applies.
        if (timeShow) {
            mTimePicker.setVisibility(View.GONE);
        } else if (dateShow) {
            mDatePicker.setVisibility(View.GONE);
        } else {

            // On screens narrower than 720 px, the five columns (three date, two time) share the
            // width with six margins. Example: a 480 px width and a 15 px margin give (480 - 90) /
            // 5 = 78 px per date column and 63 px per time column.
            if (getContext().getResources().getDisplayMetrics().widthPixels < 720) {
                int leftMargin = Tools.dp2px(getContext(), 10.0f);

                int picerWidth = (int) (1.0f * (getContext().getResources().getDisplayMetrics().widthPixels - leftMargin * 6) / 5);
                for (int i = 0; i < dateNorViewGroup.getChildCount(); i++) {

                    View child = dateNorViewGroup.getChildAt(i);

                    if (child instanceof NumberPicker) {

                        NumberPicker sub = (NumberPicker) child;

                        LayoutParams linearParams = new LayoutParams(picerWidth, LayoutParams.WRAP_CONTENT);
                        // Only the first child gets a left margin, so the gaps between columns are
                        // not doubled.
                        linearParams.leftMargin = i == 0 ? leftMargin : 0;
                        linearParams.rightMargin = leftMargin;


                        sub.setLayoutParams(linearParams);

                    }
                }

                for (int i = 0; i < timeLinearLayout.getChildCount(); i++) {
                    if (timeLinearLayout.getChildAt(i) instanceof LinearLayout) {
                        LinearLayout subLayout = (LinearLayout) timeLinearLayout.getChildAt(i);


                        for (int j = 0; j < subLayout.getChildCount(); j++) {

                            View child = subLayout.getChildAt(j);

                            if (child instanceof NumberPicker) {
                                NumberPicker sub = (NumberPicker) child;

                                // Time columns are one margin narrower than date columns and have
                                // no margins of their own.
                                LayoutParams linearParams = new LayoutParams(picerWidth - leftMargin, LayoutParams.WRAP_CONTENT);
                                linearParams.leftMargin = 0;
                                linearParams.rightMargin = 0;


                                sub.setLayoutParams(linearParams);


                            }
                        }

                    }

                }
            }
        }


        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        // init sets the starting date and a listener that copies every change into the fields, so
        // onClick reports the date that is visible.
        mDatePicker.init(year, monthOfYear, dayOfMonth, new OnDateChangedListener() {

            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                getDates(year, monthOfYear, dayOfMonth);
            }
        });

        // With the 24-hour view set above, hours is expected in the range 0 to 23.
        mTimePicker.setCurrentHour(hours);
        mTimePicker.setCurrentMinute(minutes);
        mTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                TimeDiglog.this.hours = hourOfDay;
                TimeDiglog.this.minutes = minute;

            }
        });
        // 旧版本系统上手动设置选择器文字颜色
        if (Build.VERSION.SDK_INT <= 14) {
            for (int i = 0; i < dateNorViewGroup.getChildCount(); i++) {

                View child = dateNorViewGroup.getChildAt(i);

                if (child instanceof NumberPicker) {

                    NumberPicker sub = (NumberPicker) child;

                    for (int j = 0; j < sub.getChildCount(); j++) {
                        View childNumber = sub.getChildAt(j);
                        if (childNumber instanceof EditText) {
                            ((EditText) childNumber).setTextColor(context.getResources().getColor(R.color.blue_dark));
                        } else if (childNumber instanceof Button) {
                            ((Button) childNumber).setTextColor(context.getResources().getColor(R.color.blue_dark));
                        }
                    }
                }
            }

            // Only the first sub-layout of the time picker is recolored. Besides the NumberPicker
            // text, plain TextViews in that layout are colored too.
            LinearLayout subLayout = (LinearLayout) timeLinearLayout.getChildAt(0);

            for (int j = 0; j < subLayout.getChildCount(); j++) {

                View child = subLayout.getChildAt(j);

                if (child instanceof NumberPicker) {
                    NumberPicker sub = (NumberPicker) child;

                    for (int k = 0; k < sub.getChildCount(); k++) {
                        View childNumber = sub.getChildAt(k);
                        if (childNumber instanceof EditText) {
                            ((EditText) childNumber).setTextColor(context.getResources().getColor(R.color.blue_dark));
                        } else if (childNumber instanceof Button) {
                            ((Button) childNumber).setTextColor(context.getResources().getColor(R.color.blue_dark));
                        }
                    }

                } else if (child instanceof TextView) {
                    TextView textview = (TextView) child;
                    textview.setTextColor(context.getResources().getColor(R.color.blue_dark));
                }
            }
        }
        // Unless maxDate is false, caps selection at the current moment. Call setMaxDate or
        // setData after the dialog is created to lift it.
        if (maxDate) {
            mDatePicker.setMaxDate(System.currentTimeMillis());
        }
    }

    /**
     * 设置最小值的时间
     */
    public void setMinDate(long time) {

        // mDatePicker is created in initView, so this setter and the other picker setters below
        // throw NullPointerException if called before the dialog has been created.
        mDatePicker.setMinDate(time);
    }

    public void setTitle(String dialogTitle) {
        if (tvTitle != null) {
            tvTitle.setText(dialogTitle);
        }

    }

    public void setMaxDate(long currentTimeMillis) {
        mDatePicker.setMaxDate(currentTimeMillis);

    }

    /**
     * The max bound is applied before the min bound. If the platform rejects a bound with
     * IllegalArgumentException, the stack trace is printed and any bound already applied stays in
     * place.
     */
    public void setData(long currentTimeMillis, long currentTimeMillisMin) {
        try {
            mDatePicker.setMaxDate(currentTimeMillis);
            mDatePicker.setMinDate(currentTimeMillisMin);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Formatting the current time as yyyy-MM-dd and parsing it back drops the time of day, which
     * gives midnight of today in the default time zone. If the parse fails, the calendar keeps the
     * current instant instead.
     */
    public static Long getTodyZeroClockMillions() {
        Calendar calendar = Calendar.getInstance();
        final SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            calendar.setTime(sdFormat.parse(sdFormat.format(new Date())));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar.getTime().getTime();
    }

    public void setMinData(long time) {
        mDatePicker.setMinDate(time);

    }

    /**
     * Unlike setNum, this also re-initializes the live picker with a new listener, so the dialog
     * must be created first.
     */
    public void setstartTime(int startyear, int monthOfYear2, int dayOfMonth2) {
        this.year = startyear;
        this.monthOfYear = monthOfYear2;
        this.dayOfMonth = dayOfMonth2;

        mDatePicker.init(startyear, monthOfYear2, dayOfMonth2, new OnDateChangedListener() {

            @Override
            public void onDateChanged(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                getDates(year, monthOfYear, dayOfMonth);
            }
        });
    }

    /**
     * 日期改变的方法
     */
    void getDates(int year, int monthOfYear, int dayOfMonth) {

        this.year = year;
        this.monthOfYear = monthOfYear;
        this.dayOfMonth = dayOfMonth;
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_timer;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnLeft) {

            dismiss();
        } else if (id == R.id.btnRight) {


            // With the check on, an out-of-range date or an unparsable startTime leaves the dialog
            // open and fires no callback. Example: a startTime ten days before the selection with
            // maxDif 7 gives 10 > 7, so nothing happens. A maxDif of -7 behaves like 7 because
            // both sides pass through Math.abs.
            if (checkRight) {
                try {
                    if (!(Math.abs(daysBetween(startTime, getSelectDateString())) > Math.abs(maxDif))) {
                        if (onDateChangedListener != null) {
                            onDateChangedListener.onDateChange(mtype, year, monthOfYear + 1, dayOfMonth, hours, minutes);
                        }
                        dismiss();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                if (onDateChangedListener != null) {
                    onDateChangedListener.onDateChange(mtype, year, monthOfYear + 1, dayOfMonth, hours, minutes);
                }
                dismiss();
            }
        }
    }

    /**
     * The month is shifted to 1-based and no field is zero-padded, so month index 2 and day 5 end
     * in "-3-5".
     */
    public String getSelectDateString() {

        return year + "-"
                + (monthOfYear + 1) + "-"
                + dayOfMonth;
    }

    public void toNormal() {

    }

    /**
     * startTime must parse as yyyy-MM-dd for daysBetween(String). Nothing clears checkRight, so
     * once set the check stays on for the life of the dialog.
     */
    public void setCheckRight(String startTime, int maxDif) {
        checkRight = true;
        this.startTime = startTime;
        this.maxDif = maxDif;

    }


    /**
     * An empty text keeps the label from the layout, but the row is still shown and still gets the
     * listener. The dialog must be created first.
     */
    public void setNotKnowPreDate(String noknowprecontent, View.OnClickListener listner) {
        if (!TextUtils.isEmpty(noknowprecontent)) {
            tvNotKnowContent.setText(noknowprecontent);
        }
        llNotknowpredate.setVisibility(View.VISIBLE);
        llNotknowpredate.setOnClickListener(listner);

    }

    // 计算两个日期所差的天数
    public static int daysBetween(Date smdate, Date bdate)
            throws ParseException {

        // Passing each date through yyyy-MM-dd strips the time of day, so only calendar days
        // count. Rounding absorbs daylight-saving days: a 23-hour gap gives 0.958, which rounds to
        // 1. The long is converted to int through its string, so a result beyond int range throws
        // NumberFormatException.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date smdatez = sdf.parse(sdf.format(smdate));
        Date bdatez = sdf.parse(sdf.format(bdate));
        Calendar cal = Calendar.getInstance();
        cal.setTime(smdatez);
        long time1 = cal.getTimeInMillis();
        cal.setTime(bdatez);
        long time2 = cal.getTimeInMillis();
        long between_days = Math.round((time2 - time1) / (1000.0 * 3600 * 24));

        return Integer.parseInt(String.valueOf(between_days));
    }

    // 计算两个日期所差的天数
    public static int daysBetween(String smdate, String bdate)
            throws ParseException {

        // SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
        // failing. Only text that does not fit the pattern at all throws ParseException.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        cal.setTime(sdf.parse(smdate));
        long time1 = cal.getTimeInMillis();
        cal.setTime(sdf.parse(bdate));
        long time2 = cal.getTimeInMillis();
        // Rounded to whole days; the sign follows the argument order. Both
        // strings must parse as "yyyy-MM-dd". The unpadded form from getSelectDateString is
        // accepted too.
        long between_days = Math.round((time2 - time1) / (1000.0 * 3600 * 24));

        // As in the Date overload, a day count outside int range throws NumberFormatException.
        return Integer.parseInt(String.valueOf(between_days));
    }


    /**
     * monthOfYear arrives 1-based. hours and minutes are the values the time picker last reported,
     * or the constructor values if it never changed.
     */
    public interface OnDateChangeListener {
        public void onDateChange(int type, int year, int monthOfYear, int dayOfMonth, int hours, int minutes);
    }


    /**
     * Each picker width is a share of (screen width - 100) px: 0.16, 0.135 and 0.135 for three
     * pickers, or 0.135 each for two. Example: a 1080 px screen gives 980 * 0.16 = 156 px and 980
     * * 0.135 = 132 px after truncation.
     */
    public void resizePikcer(FrameLayout tp) {
        List<NumberPicker> npList = findNumberPicker(tp);
        float[] s = null;
        if (npList.size() == 3) {
            s = new float[]{0.16f, 0.135f, 0.135f};
        } else if (npList.size() == 2) {
            s = new float[]{0.135f, 0.135f};
        }
        for (int i = 0; i < npList.size(); i++) {
            NumberPicker np = npList.get(i);
            resizeNumberPicker(np, s[i]);
        }
    }

    /**
     * 得到viewGroup里面的numberpicker组件
     */
    private List<NumberPicker> findNumberPicker(ViewGroup viewGroup) {
        // The search is depth-first. Direct NumberPicker children are collected, but the first
        // LinearLayout child whose subtree holds any picker returns that list at once, dropping
        // pickers already gathered at this level. Only LinearLayouts are searched into, and a null
        // group gives an empty list.
        List<NumberPicker> npList = new ArrayList<NumberPicker>();
        View child = null;
        if (null != viewGroup) {
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                child = viewGroup.getChildAt(i);
                if (child instanceof NumberPicker) {
                    npList.add((NumberPicker) child);
                } else if (child instanceof LinearLayout) {
                    List<NumberPicker> result = findNumberPicker((ViewGroup) child);
                    if (result.size() > 0) {
                        return result;
                    }
                }
            }
        }
        return npList;
    }


    private void resizeNumberPicker(NumberPicker np, float s) {
        LayoutParams lp = new LayoutParams((int) ((Utils.getScreenWidth(np.getContext()) - 100) * s),
                LayoutParams.WRAP_CONTENT);
        // These margins are raw pixels, not dp.
        lp.setMargins(5, 0, 5, 0);
        np.setLayoutParams(lp);
    }

}
