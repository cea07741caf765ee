/*
 * Shows a date picker and a 24-hour time picker in one dialog and reports the chosen year, month,
 * day, hour and minute to a listener when the right button is pressed. Constructors and setters
 * store the starting values in fields. onCreate then builds the views, seeds both pickers from
 * those fields and resizes their wheels, and the picker listeners write every change back into the
 * same fields. Setters that touch mDatePicker need onCreate to have run first. After
 * setCheckRight, the right button reports and closes only when the chosen date lies within a given
 * number of days of a start date.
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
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

public class CustomTimeDialog extends BaseDialog implements View.OnClickListener{

    private Context context;
    private DatePicker mDatePicker;
    private TimePicker mTimePicker;
    private TextView btnLeft;
    private TextView btnRight;
    /**
     * Hold the current selection. monthOfYear is 0-based, as DatePicker uses it, and onClick adds
     * 1 before reporting.
     */
    public int year, monthOfYear, dayOfMonth, hours, minutes;
    /**
     * When timeShow is true, the time picker is hidden. When dateShow is true and timeShow is
     * false, the date picker is hidden.
     */
    private boolean timeShow, dateShow;
    private TimeDiglog.OnDateChangeListener onDateChangedListener;

    /**
     * Set by setCheckRight. When true, onClick limits the selection to maxDif days from startTime,
     * which must be in yyyy-MM-dd form.
     */
    private boolean checkRight = false;
    private String startTime;
    private int maxDif;

    private LinearLayout llNotknowpredate;
    private TextView tvNotKnowContent;
    private TextView tvTitle;
    /**
     * When true, initView caps the date picker at 280 days from now.
     */
    private boolean maxDate = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

        // These widths are set after initView's narrow-screen layout params, so where both touch
        // the same wheel, these win.
        resizePikcer(mDatePicker);
        resizePikcer(mTimePicker);
    }

    private void initView() {
        btnLeft = findViewById(R.id.btnLeft);
        btnRight = findViewById(R.id.btnRight);
        tvTitle=findViewById(R.id.txtTitle);
        tvNotKnowContent=findViewById(R.id.tvNotKnowContent);
        llNotknowpredate=findViewById(R.id.llNotknowpre);
        mDatePicker = (DatePicker) findViewById(R.id.datePicker1);
        mDatePicker.setBackgroundColor(Color.WHITE);
        mTimePicker = (TimePicker) findViewById(R.id.timePicker1);
        mTimePicker.setIs24HourView(true);
        // FOCUS_BLOCK_DESCENDANTS keeps the wheels' inner text fields from taking focus, so
        // tapping a wheel does not open it for typing.
        mDatePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        mTimePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);

        // Reaches into the pickers' internal layout by position: the date wheels sit in the first
        // child of the first child, and the time picker's first child holds its wheel rows. The
        // casts depend on LinearLayouts being at these positions.
        LinearLayout dateParent = (LinearLayout) mDatePicker.getChildAt(0);
        LinearLayout dateChild = (LinearLayout) dateParent.getChildAt(0);
        LinearLayout timeParents = (LinearLayout) mTimePicker.getChildAt(0);
        // The wheels are narrowed for screens under 720px only when both pickers are shown.
        if (timeShow) {
            mTimePicker.setVisibility(View.GONE);
        } else if (dateShow) {
            mDatePicker.setVisibility(View.GONE);
        } else {
            int screen_w = getContext().getResources().getDisplayMetrics().widthPixels;
            if (screen_w < 720) {
                int dp_10 = Tools.dp2px(getContext(), 10);
                // Five wheel widths share the screen after six 10dp gaps. For a 480px screen with
                // dp_10 = 15, width = (480 - 90) / 5 = 78px.
                int width = (int) ((screen_w - dp_10 * 6) * (1.0f) / 5);
                for (int i = 0; i < dateChild.getChildCount(); i++) {
                    View view = dateChild.getChildAt(i);
                    if (view instanceof NumberPicker) {
                        NumberPicker numberPicker = (NumberPicker) view;
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Only the first wheel gets a left margin, so each gap appears once
                        // between wheels.
                        params.leftMargin = i == 0 ? dp_10 : 0;
                        params.rightMargin = dp_10;
                        numberPicker.setLayoutParams(params);
                    }
                }
                // 调整时间控件
                for (int i = 0; i < timeParents.getChildCount(); i++) {
                    View view = timeParents.getChildAt(i);
                    if (view instanceof LinearLayout) {
                        LinearLayout timeChild = (LinearLayout) view;
                        for (int j = 0; j < timeChild.getChildCount(); j++) {
                            View childView = timeChild.getChildAt(j);
                            if (childView instanceof NumberPicker) {
                                NumberPicker numberPicker = (NumberPicker) childView;
                                // Time wheels are one gap narrower (63px in the example above) and
                                // have no margins.
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width - dp_10, ViewGroup.LayoutParams.WRAP_CONTENT);
                                params.leftMargin = 0;
                                params.rightMargin = 0;
                                numberPicker.setLayoutParams(params);
                            }
                        }
                    }
                }
            }
        }

        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        // init sets the starting date from the fields. The listener copies each change back
        // through getDates, so onClick reports what is on screen.
        mDatePicker.init(year, monthOfYear, dayOfMonth, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                getDates(year, monthOfYear, dayOfMonth);
            }
        });
        mTimePicker.setCurrentHour(hours);
        mTimePicker.setCurrentMinute(minutes);
        // This listener likewise keeps hours and minutes current as the wheels move.
        mTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                hours = hourOfDay;
                minutes = minute;
            }
        });

        // Tint the picker texts on old API levels
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Only EditText and Button children inside each wheel, and TextViews directly in the
            // time row, are tinted.
            for (int i = 0; i < dateChild.getChildCount(); i++) {
                View view = dateChild.getChildAt(i);
                if (view instanceof NumberPicker) {
                    NumberPicker numberPicker = (NumberPicker) view;
                    for (int j = 0; j < numberPicker.getChildCount(); j++) {
                        View v = numberPicker.getChildAt(j);
                        if (v instanceof EditText) {
                            ((EditText) v).setTextColor(context.getResources().getColor(R.color.blue_dark));
                        } else if (v instanceof Button) {
                            ((Button) v).setTextColor(context.getResources().getColor(R.color.blue_dark));
                        }
                    }
                }
            }
            // 调整时间控件
            LinearLayout timeParent = (LinearLayout) timeParents.getChildAt(0);
            for (int i = 0; i < timeParent.getChildCount(); i++) {
                View view = timeParent.getChildAt(i);
                if (view instanceof NumberPicker) {
                    NumberPicker numberPicker = (NumberPicker) view;
                    for (int j = 0; j < numberPicker.getChildCount(); j++) {
                        View v = numberPicker.getChildAt(j);
                        if (v instanceof EditText) {
                            ((EditText) v).setTextColor(context.getResources().getColor(R.color.blue_dark));
                        } else if (v instanceof Button) {
                            ((Button) v).setTextColor(context.getResources().getColor(R.color.blue_dark));
                        }
                    }
                } else if (view instanceof TextView) {
                    ((TextView) view).setTextColor(context.getResources().getColor(R.color.blue_dark));
                }
            }
        }
        // The earliest selectable date is five hours before now. At 02:00, for example, the
        // previous day can still be picked. The product 18,000,000 fits in an int.
        mDatePicker.setMinDate(System.currentTimeMillis() - 5 * 60 * 60 * 1000);
        if (maxDate) {
            // The L suffix keeps the product in long arithmetic: 280 days is 24,192,000,000 ms,
            // far beyond int range.
            mDatePicker.setMaxDate(System.currentTimeMillis() + 280 * 24 * 60 * 60 * 1000L);
        }
    }


    /**
     * Passed unchanged as the first listener argument. Only the constructor taking mtype sets it;
     * otherwise it stays 0.
     */
    private int mtype;
    /**
     * Needs onCreate to have run, since mDatePicker is assigned in initView.
     */
    public void setMinDate(long date){
        mDatePicker.setMinDate(date);
    }

    public void setTitle(String title){
        // Guarded because tvTitle is null until onCreate, so a title set earlier is dropped.
        if(tvTitle!=null) {
            tvTitle.setText(title);
        }
    }
    public void setMaxDate(long date){

        mDatePicker.setMaxDate(date);
    }
    /**
     * Sets the upper bound before the lower. An IllegalArgumentException from either call is
     * printed and swallowed, and if the first call throws, the second is skipped.
     */
    public void setData(long enddata, long startData) {
        try {
            mDatePicker.setMaxDate(enddata);
            mDatePicker.setMinDate(startData);
        }catch (IllegalArgumentException e){
            e.printStackTrace();
        }


    }
    /**
     * Returns today's local midnight in epoch millis by formatting now as yyyy-MM-dd and parsing
     * it back, which drops the time of day. If parsing failed, the calendar would keep the current
     * instant.
     */
    public static Long getTodyZeroClockMillions() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String formatString = format.format(new Date());
        try {
            c.setTime(format.parse(formatString));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return c.getTime().getTime();
    }
   public void setMinData(long data){
       mDatePicker.setMinDate(data);
}
    /**
     * Updates the fields and re-initialises the visible date picker with a fresh listener. Unlike
     * setNum, this needs onCreate to have run.
     */
    public void setstartTime(int iyear, int imonthOfYear, int idayOfMonth) {
        year = iyear;
        monthOfYear = imonthOfYear;
        dayOfMonth = idayOfMonth;
        mDatePicker.init(year, monthOfYear, dayOfMonth, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                getDates(year, monthOfYear, dayOfMonth);
            }
        });
    }
    public CustomTimeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public CustomTimeDialog(Context context, boolean cancelable,
                            DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void toNormal() {

    }

    /**
     * Only updates the fields. It affects the picker only when called before onCreate, which seeds
     * init from them.
     */
    public void setNum(int year, int monthOfYear, int dayOfMonth) {
        this.year = year;
        this.monthOfYear = monthOfYear;
        this.dayOfMonth = dayOfMonth;
    }

    /**
     * Stores context for the old-API text tinting. Constructors that chain through this one get it
     * as well.
     */
    public CustomTimeDialog(Context context) {
        this(context, R.style.myDialog);
        this.context = context;
    }

    public CustomTimeDialog(Context context, int year, int monthOfYear, int dayOfMonth,
                            int hours, int minutes, TimeDiglog.OnDateChangeListener onDateChangedListener) {
        this(context);
        this.year = year;
        this.monthOfYear = monthOfYear;
        this.dayOfMonth = dayOfMonth;
        this.hours = hours;
        this.minutes = minutes;
        this.onDateChangedListener = onDateChangedListener;
    }


    public CustomTimeDialog(int mtype,Context context, int year, int monthOfYear, int dayOfMonth, TimeDiglog.OnDateChangeListener onDateChangeListener, boolean timeShow) {
        this(context);
        this.year = year;
        this.mtype=mtype;
        this.monthOfYear = monthOfYear;
        this.dayOfMonth = dayOfMonth;
        this.onDateChangedListener = onDateChangeListener;
        this.timeShow = timeShow;
    }


    public CustomTimeDialog(Context context, int year, int monthOfYear, int dayOfMonth, TimeDiglog.OnDateChangeListener onDateChangeListener,
                            boolean timeShow, boolean maxDate) {
        this(context);
        this.year = year;
        this.monthOfYear = monthOfYear;
        this.dayOfMonth = dayOfMonth;
        this.onDateChangedListener = onDateChangeListener;
        this.timeShow = timeShow;
        this.maxDate = maxDate;
    }

    public CustomTimeDialog(Context context, int year, int monthOfYear, int dayOfMonth, TimeDiglog.OnDateChangeListener onDateChangeListener,
                            boolean timeShow, boolean dateShow, boolean maxDate) {
        this(context);
        this.year = year;
        this.monthOfYear = monthOfYear;
        this.dayOfMonth = dayOfMonth;
        this.onDateChangedListener = onDateChangeListener;
        this.timeShow = timeShow;
        this.dateShow = dateShow;
        this.maxDate = maxDate;
    }

    /**
     * Time-only variant: year, monthOfYear and dayOfMonth stay 0 unless set later.
     */
    public CustomTimeDialog(Context context, int hours, int minutes, TimeDiglog.OnDateChangeListener onDateChangeListener,
                            boolean timeShow, boolean dateShow, boolean maxDate) {
        this(context);
        this.hours = hours;
        this.minutes = minutes;
        this.onDateChangedListener = onDateChangeListener;
        this.timeShow = timeShow;
        this.dateShow = dateShow;
        this.maxDate = maxDate;
    }

    public CustomTimeDialog(Context context, boolean flag) {
        this(context);
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_custom_timer;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnLeft) {
            dismiss();
        } else if (id == R.id.btnRight) {
            // With checkRight set, the dialog reports and closes only if the absolute day gap from
            // startTime to the selection is at most |maxDif|. For example, a 10-day gap with
            // maxDif -7 gives 10 > 7, so the click does nothing and the dialog stays open.
            if (checkRight) {
                try {
                    int maxAbs = Math.abs(maxDif);
                    String selectDate = getSelectDateString();
                    int days = Math.abs(daysBetween(startTime, selectDate));
                    if (days <= maxAbs) {
                        if (onDateChangedListener != null) {
                            // monthOfYear + 1 turns DatePicker's 0-based month into 1 to 12.
                            onDateChangedListener.onDateChange(mtype,year, monthOfYear + 1, dayOfMonth, hours, minutes);
                        }
                        dismiss();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                if (onDateChangedListener != null) {
                    onDateChangedListener.onDateChange(mtype,year, monthOfYear + 1, dayOfMonth, hours, minutes);
                }
                dismiss();
            }
        }
    }

    void getDates(int year, int monthOfYear, int dayOfMonth) {
        this.year = year;
        this.monthOfYear = monthOfYear;
        this.dayOfMonth = dayOfMonth;
    }

    /**
     * Builds the date without zero padding: month index 0 and day 5 give "...-1-5". The yyyy-MM-dd
     * parser in daysBetween still reads these shorter numeric fields.
     */
    public String getSelectDateString() {
        String date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
        return date;
    }

    /**
     * checkRight stays true once set; later calls only replace startTime and maxDif.
     */
    public void setCheckRight(String startTime, int maxdif) {
        checkRight = true;
        this.startTime = startTime;
        maxDif = maxdif;
    }

    /**
     * A null or empty title keeps the row's layout text. The row is then made visible and given
     * the listener. Needs onCreate to have run.
     */
    public void setNotKnowPreDate(String title, View.OnClickListener listener) {
        if (!TextUtils.isEmpty(title)) {
            tvNotKnowContent.setText(title);
        }
        llNotknowpredate.setVisibility(View.VISIBLE);
        llNotknowpredate.setOnClickListener(listener);
    }

    public interface OnDateChangeListener {
        void onDateChange(int type,int year, int monthOfYear, int dayOfMonth, int hours, int minutes);
    }


    /**
     * Drops each date's time of day by formatting to yyyy-MM-dd and parsing back, so the result
     * counts calendar days: 23:00 one day and 01:00 the next give 1, not 0.
     */
    public static int daysBetween(Date rq1, Date rq2) throws ParseException {
        SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd");
        String s1 = myFormatter.format(rq1);
        String s2 = myFormatter.format(rq2);
        Date date1 = myFormatter.parse(s1);
        Date date2 = myFormatter.parse(s2);
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        long time1 = cal1.getTimeInMillis();
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        long time2 = cal2.getTimeInMillis();

        // Rounded to whole days, so a day made an hour short by a daylight-saving change still
        // counts as one.
        long between_days = Math.round((time2 - time1) / (1000.0 * 3600 * 24));
        return Integer.parseInt(String.valueOf(between_days));
    }

    /**
     * Same count for yyyy-MM-dd strings. The result is positive when date2 is later, and onClick
     * takes its absolute value.
     */
    public static int daysBetween(String date1, String date2) throws ParseException {
        SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(myFormatter.parse(date1));
        long time1 = cal1.getTimeInMillis();
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(myFormatter.parse(date2));
        long time2 = cal2.getTimeInMillis();
        long between_days = Math.round((time2 - time1) / (1000.0 * 3600 * 24));
        return Integer.parseInt(String.valueOf(between_days));
    }


    /**
     * Gives each wheel a width as a share of the screen width minus 100px. Three wheels get 16%,
     * 13.5% and 13.5%; two get 13.5% each. On a 1080px screen that is 156px, 132px and 132px.
     */
    public void resizePikcer(FrameLayout v) {

        List<NumberPicker> npList = findNumberPicker(v);

        float[] fs = null;
        if (npList.size() == 3) {
            fs = new float[]{0.160f, 0.135f, 0.135f};
        } else if (npList.size() == 2) {
            fs = new float[]{0.135f, 0.135f};
        }

        for (int i = 0; i < npList.size(); i++) {
            NumberPicker mnp = npList.get(i);
            resizeNumberPicker(mnp, fs[i]);

        }

    }

    /**
     * Walks children in order and collects NumberPickers at this level. It returns as soon as a
     * nested LinearLayout yields any pickers, discarding those gathered so far; otherwise it
     * returns this level's list, which may be empty.
     */
    private List<NumberPicker> findNumberPicker(ViewGroup viewGroup) {
        List<NumberPicker> npList = new ArrayList();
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

    private void resizeNumberPicker(NumberPicker np, float size) {
        // The width is size times the screen width less 100px, truncated. Margins are 5px on each
        // side.
        int width = (int) ((Utils.getScreenWidth(np.getContext()) - 100) * size);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);

        params.setMargins(5, 0, 5, 0);
        np.setLayoutParams(params);
    }
}
