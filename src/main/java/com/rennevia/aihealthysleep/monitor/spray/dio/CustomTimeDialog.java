/*
 * A date-and-time picker dialog. Its constructors only store the starting date, hour, minute,
 * listener and flags; the view is built later in onCreate, which wires up the pickers and then
 * resizes them. While the dialog is open, the picker listeners copy each change into the public
 * fields, which hold a 0-based month. The right button can check the chosen date against a start
 * date and a day limit, then reports the choice through the listener with a 1-based month and
 * closes; the left button only closes. Setters that touch the picker or text views need onCreate
 * to have run, while plain field setters must run before it.
 */
package com.rennevia.aihealthysleep.monitor.spray.dio;

import android.annotation.SuppressLint;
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
import android.widget.LinearLayout.LayoutParams;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.oxygen.tools.TimeTools;
import com.rennevia.utils.diolog.BaseDialog;
import com.rennevia.utils.diolog.TimeDiglog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@SuppressLint("InlinedApi")
public class CustomTimeDialog extends BaseDialog implements
        View.OnClickListener {
    private TextView tvTitle, btnLeft, btnRight;
    private DatePicker mDatePicker;
    private TimePicker mTimePicker;
    private TimeDiglog.OnDateChangeListener onDateChangedListener;
    /**
     * The current selection. A constructor or setNum seeds it, and the picker listeners update it;
     * monthOfYear is 0-based, as DatePicker uses it.
     */
    public int year;
    public int monthOfYear;
    public int dayOfMonth;
    public int hours;
    public int minutes;

    /**
     * When true, initView hides the TimePicker so that only a date is picked. It is tested before
     * dateShow, so it wins if both flags are set.
     */
    private boolean timeShow;

    /**
     * Set only by setCheckRight. When it is on, confirming needs the chosen date to lie within
     * maxDif days of startTime.
     */
    private boolean checkRight = false;
    private String startTime;
    private int maxDif;
    private boolean maxDate=true;

    private LinearLayout llNotknowpredate;
    private TextView tvNotKnowContent;

    private Context context;

    /**
     * Only stores the values. initView reads them once, when the dialog is created, so calling
     * this afterwards does not move the picker.
     */
    public void setNum(int year,int monthOfYear,int dayOfMonth){
        this.year=year;
        this.monthOfYear=monthOfYear;
        this.dayOfMonth=dayOfMonth;
    }
    public void toNormal(){}


    public CustomTimeDialog(Context context) {
        // Every constructor that takes a listener chains through here. It applies the myDialog
        // style and keeps the context used by the old-API text colouring in initView.
        this(context, R.style.myDialog);
        this.context = context;
    }

    public CustomTimeDialog(Context context, boolean cancelable) {
        this(context);
    }

    public CustomTimeDialog(Context context,boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);    }

    public CustomTimeDialog(Context context,int themeResId) {
        super(context,themeResId);

    }

    public CustomTimeDialog(Context context, int year,
                                    int monthOfYear, int dayOfMonth, int hours, int minutes,
                                    TimeDiglog.OnDateChangeListener onDateChangedListener) {
        this(context);
        this.year = year;
        this.monthOfYear = monthOfYear;
        this.dayOfMonth = dayOfMonth;
        this.hours = hours;
        this.minutes = minutes;
        this.onDateChangedListener = onDateChangedListener;
    }

    /**
     * A caller-chosen tag that is handed back as the first listener argument. Only the constructor
     * taking a type sets it; otherwise it stays 0.
     */
    private int mtype;

    public CustomTimeDialog(int type, Context context,
                                    int year, int monthOfYear, int dayOfMonth,
                                    TimeDiglog.OnDateChangeListener onDateChangedListener, boolean timeShow) {
        this(context);
        this.year = year;
        mtype = type;
        this.monthOfYear = monthOfYear;
        this.dayOfMonth = dayOfMonth;
        this.onDateChangedListener = onDateChangedListener;
        this.timeShow = timeShow;
    }

    public CustomTimeDialog(Context context,
                                    int year, int monthOfYear, int dayOfMonth,
                                    TimeDiglog.OnDateChangeListener onDateChangedListener, boolean timeShow, boolean maxDate) {
        this(context);
        this.year = year;
        this.monthOfYear = monthOfYear;
        this.dayOfMonth = dayOfMonth;
        this.onDateChangedListener = onDateChangedListener;
        this.timeShow = timeShow;
        this.maxDate = maxDate;
    }

    private boolean dateShow;

    public CustomTimeDialog(Context context,
                                    int year, int monthOfYear, int dayOfMonth,
                                    TimeDiglog.OnDateChangeListener onDateChangedListener, boolean timeShow, boolean dateShow, boolean maxDate) {
        this(context);
        this.year = year;
        this.monthOfYear = monthOfYear;
        this.dayOfMonth = dayOfMonth;
        this.onDateChangedListener = onDateChangedListener;
        this.timeShow = timeShow;
        this.dateShow = dateShow;
        this.maxDate = maxDate;
    }
    /**
     * Seeds the time only, so the date fields keep whatever values they already had unless setNum
     * sets them before creation.
     */
    public CustomTimeDialog(Context context,
                                    int hours, int minutes,
                                    TimeDiglog.OnDateChangeListener onDateChangedListener, boolean timeShow, boolean dateShow, boolean maxDate) {
        this(context);
        this.hours = hours;
        this.minutes = minutes;
        this.onDateChangedListener = onDateChangedListener;
        this.timeShow = timeShow;
        this.dateShow = dateShow;
        this.maxDate = maxDate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resizing comes after initView because it needs the pickers that initView looks up. For
        // any NumberPicker both methods reach, the layout params set here replace those set in
        // initView.
        initView();
        resizePikcer(mDatePicker);
        resizePikcer(mTimePicker);

    }

    @SuppressLint("NewApi")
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
        // Keeps focus off the pickers' child views, so their inner text fields cannot be focused
        // for typing.
        mDatePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        mTimePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);

        // These casts rely on the platform picker layout: the date picker's first child is a
        // LinearLayout whose first child is a LinearLayout of NumberPickers. A different structure
        // throws ClassCastException here.
        LinearLayout mDatePicker_daoci = (LinearLayout) mDatePicker.getChildAt(0);
        LinearLayout mDatePicker_daoci2 = (LinearLayout) mDatePicker_daoci.getChildAt(0);

        LinearLayout mTimePicker_daoci = (LinearLayout) mTimePicker.getChildAt(0);

        // Only one picker is hidden at most. When both are shown, the columns are laid out again
        // by hand, but only on screens narrower than 720 px.
        if (timeShow) {
            mTimePicker.setVisibility(View.GONE);
        } else if (dateShow) {
            mDatePicker.setVisibility(View.GONE);
        } else {
            int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
            if (screenWidth < 720) {
                int margin = TimeTools.dp2px(getContext(), 10);
                // Splits the width left after six margins into five equal columns. For example,
                // with a 480 px screen and a margin of 20 px: (480 − 120) / 5 = 72 px per column.
                float weight1 = (float) (screenWidth - margin * 6) * 1f / 5f;
                for (int key = 0; key < mDatePicker_daoci2.getChildCount(); key++) {
                    View itemView1 = mDatePicker_daoci2.getChildAt(key);
                    if (itemView1 instanceof NumberPicker) {
                        NumberPicker numberPicker1 = (NumberPicker) itemView1;
                        LayoutParams params = new LayoutParams((int) weight1,
                                LayoutParams.WRAP_CONTENT);
                        // Only the first date column gets a left margin. Every column gets a right
                        // margin, so the gaps are not doubled.
                        if (key == 0) {
                            params.leftMargin = margin;
                        }else{
                            params.leftMargin = 0;
                        }
                        params.rightMargin = margin;
                        numberPicker1.setLayoutParams(params);
                    }
                }
                for (int key = 0; key < mTimePicker_daoci.getChildCount(); key++) {
                    View itemView1 = mTimePicker_daoci.getChildAt(key);
                    if (itemView1 instanceof LinearLayout) {
                        LinearLayout linearLayout = (LinearLayout) itemView1;
                        for (int keyy = 0; keyy < linearLayout.getChildCount(); keyy++) {
                            View itemView2 = linearLayout.getChildAt(keyy);
                            if (itemView2 instanceof NumberPicker) {
                                NumberPicker numberPicker1 = (NumberPicker) itemView2;
                                // Time columns are one margin narrower and have no margins. With
                                // the numbers above, each is 72 − 20 = 52 px wide.
                                LayoutParams params = new LayoutParams((int) weight1 - margin,
                                        LayoutParams.WRAP_CONTENT);
                                params.leftMargin = 0;
                                params.rightMargin = 0;
                                numberPicker1.setLayoutParams(params);
                            }
                        }
                    }

                }
            }
        }
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        // Starts the picker on the stored date. The listener keeps year, monthOfYear and
        // dayOfMonth in step with each scroll.
        mDatePicker.init(year, monthOfYear, dayOfMonth,
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                        getDates(year, monthOfYear, dayOfMonth);
                    }
                });
        // hours and minutes stay 0 unless a constructor set them, so the picker then opens at
        // 00:00.
        mTimePicker.setCurrentHour(hours);
        mTimePicker.setCurrentMinute(minutes);
        // Only records the change. Nothing reaches the caller until the right button is pressed.
        mTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                hours = hourOfDay;
                minutes = minute;
            }
        });

        // 兼容API 14及以下的系统
        if (Build.VERSION.SDK_INT <= 14) {
            // Recolours the EditText and Button children inside each date NumberPicker to
            // blue_dark, using the context kept by the one-argument constructor.
            for (int key = 0; key < mDatePicker_daoci2.getChildCount(); key++) {
                View itemView = mDatePicker_daoci2.getChildAt(key);
                if (itemView instanceof NumberPicker) {
                    NumberPicker numberPicker = (NumberPicker) itemView;
                    for (int keyy = 0; keyy < numberPicker.getChildCount(); keyy++) {
                        View item = ((NumberPicker) itemView).getChildAt(keyy);
                        if (item instanceof EditText) {
                            ((EditText) item).setTextColor(context
                                    .getResources().getColor(R.color.blue_dark));
                        } else if (item instanceof Button) {
                            ((Button) item).setTextColor(context
                                    .getResources().getColor(R.color.blue_dark));
                        }
                    }
                }
            }
            // Takes the time picker's first child as the row of hour and minute pickers. TextViews
            // in that row are recoloured along with the pickers' inner views.
            LinearLayout ln = (LinearLayout) mTimePicker_daoci.getChildAt(0);
            for (int key = 0; key < ln.getChildCount(); key++) {
                View itemView = ln.getChildAt(key);
                if (itemView instanceof NumberPicker) {
                    NumberPicker numberPicker = (NumberPicker) itemView;
                    for (int keyy = 0; keyy < numberPicker.getChildCount(); keyy++) {
                        View item = ((NumberPicker) itemView).getChildAt(keyy);
                        if (item instanceof EditText) {
                            ((EditText) item).setTextColor(context.getResources().getColor(R.color.blue_dark));
                        } else if (item instanceof Button) {
                            ((Button) item).setTextColor(context.getResources().getColor(R.color.blue_dark));
                        }
                    }
                } else if (itemView instanceof TextView) {
                    ((TextView) itemView).setTextColor(context.getResources().getColor(R.color.blue_dark));
                }
            }
        }

        // Default bounds: 5 hours before now (18,000,000 ms) up to 280 days ahead. 280*24*60*60 =
        // 24,192,000 still fits in an int, and the final 1000L makes the product the long
        // 24,192,000,000 ms. Because these bounds are applied during onCreate, the setters below
        // must be called afterwards to change them.
        mDatePicker.setMinDate(System.currentTimeMillis()-5*60*60*1000L);
        mDatePicker.setMaxDate(System.currentTimeMillis() + 280*24*60*60*1000L);
    }

    /**
     * Like setMaxDate, setMinData and setData, this needs mDatePicker, which exists only once
     * onCreate has run.
     */
    public void setMinDate(long time){
        mDatePicker.setMinDate(time);
    }

    public void setTitle(String titleName) {
        // Before onCreate tvTitle is still null, so a call made then does nothing rather than
        // failing.
        if (tvTitle != null) {
            tvTitle.setText(titleName);
        }
    }


    public void setMaxDate(long time){
        mDatePicker.setMaxDate(time);
    }


    /**
     * Sets the maximum first, then the minimum. An IllegalArgumentException from either call is
     * printed and swallowed, leaving whatever bounds were already applied.
     */
    public void setData(long dateMax, long minDate) {
        try {

            mDatePicker.setMaxDate(dateMax);
            mDatePicker.setMinDate(minDate);

        }catch (IllegalArgumentException e ){
            e.printStackTrace();
        }
    }

    /**
     * Formatting today as yyyy-MM-dd and parsing it back gives midnight in the default time zone.
     * If parsing fails, the Calendar keeps the current instant instead.
     */
    public static Long getTodyZeroClockMillions() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            calendar.setTime(format.parse(format.format(new Date())));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar.getTime().getTime();
    }

    public void setMinData(long time){
        mDatePicker.setMinDate(time);
    }

    /**
     * Updates both the fields and the live picker, and registers the same sync listener again. It
     * needs onCreate to have run.
     */
    public void setstartTime(int startYear, int startMonth, int startDay){
        this.year = startYear;
        this.monthOfYear = startMonth;
        this.dayOfMonth = startDay;
        mDatePicker.init(startYear, startMonth,
                startDay, new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                        getDates(year, monthOfYear, dayOfMonth);
                    }
                });
    }

    void getDates(int y, int m, int d) {
        this.year = y;
        this.monthOfYear = m;
        this.dayOfMonth = d;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLeft:
                dismiss();
                break;
            case R.id.btnRight:
                // For example, with maxDif 7 and a chosen date 12 days before or after startTime,
                // |12| > 7, so the press is ignored. The sign of either value does not matter.
                if (checkRight) {
                    try {
                        int difference = CustomTimeDialog.daysBetween(startTime, getSelectDateString());
                        if (!(Math.abs(difference) <= Math.abs(maxDif))) {
                            // Returning here leaves the dialog open and the listener uncalled, so
                            // the user can choose again.
                            return;
                        }
                    }catch(ParseException e){
                        // A startTime that cannot be parsed also keeps the dialog open.
                        e.printStackTrace();
                        return;
                    }
                }
                // DatePicker months are 0-based, so 1 is added. For example, month index 2 is
                // reported as 3. A listener is needed here, and only the constructors that take
                // one provide it.
                onDateChangedListener.onDateChange(mtype, year,
                        monthOfYear + 1, dayOfMonth, hours, minutes);
                dismiss();
                break;
            default:
                break;
        }
    }

    public interface OnDateChangeListener {
        void onDateChange(int type, int year, int monthOfYear,
                          int dayOfMonth, int hours, int minutes);
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_custom_timer;
    }

    public String getSelectDateString(){
        // Not zero-padded. For example, month index 2 and day 5 give "<year>-3-5", which
        // SimpleDateFormat still parses with the yyyy-MM-dd pattern.
        return year+"-"+(monthOfYear+1)+"-"+dayOfMonth;
    }

    public void setCheckRight(String startTime,int maxDif){
        // Switches on the range check that the right button applies before reporting.
        checkRight = true;
        this.startTime=startTime;
        this.maxDif=maxDif;
    }

    public void setNotKnowPreDate(String msg, View.OnClickListener mListener){
        // A null or empty msg keeps the layout's own text. The views used here exist only after
        // onCreate.
        if (!TextUtils.isEmpty(msg)) {
            tvNotKnowContent.setText(msg);
        }
        llNotknowpredate.setVisibility(View.VISIBLE);
        llNotknowpredate.setOnClickListener(mListener);
    }
    /**
     * 计算两个日期相差的天数
     * @param start
     * @param end
     * @return 相差天数
     * @throws ParseException
     */
    public static int daysBetween(Date start, Date end ) throws ParseException {
        // Formatting and then parsing drops the time of day. So, for example, 23:00 on one day and
        // 01:00 on the next day are 1 day apart, not 0.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date startTime = sdf.parse(sdf.format(start));
        Date endTime = sdf.parse(sdf.format(end));
        Calendar cal = Calendar.getInstance();

        cal.setTime(startTime);
        long time1 = cal.getTimeInMillis();

        cal.setTime(endTime);
        long time2 = cal.getTimeInMillis();
        // Rounded to whole days, so a day made an hour short by a daylight-saving change still
        // counts as one.
        long between_days = Math.round((time2 - time1) / (1000.0 * 3600 * 24));

        // A span outside int range makes parseInt throw NumberFormatException.
        return Integer.parseInt(String.valueOf(between_days));
    }
    //计算两个日期相差的天数 yyyy-MM-dd
    public static int daysBetween(String dateString1,String dateString2) throws ParseException {

        // Each string is read as midnight of its date, and the result is rounded in the same way
        // as the Date overload. A string that does not start with a date in this pattern throws
        // ParseException.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        cal.setTime(sdf.parse(dateString1));
        long time1 = cal.getTimeInMillis();

        cal.setTime(sdf.parse(dateString2));
        long time2 = cal.getTimeInMillis();
        long between_days = Math.round((time2 - time1) / (1000.0 * 3600 * 24));

        return Integer.parseInt(String.valueOf(between_days));
    }

    public void resizePikcer(FrameLayout yearpicWarp) {
        List<NumberPicker> npList = findNumberPicker(yearpicWarp);
        float percentage[] = null;
        // Widths are shares of (screen width − 100). With three pickers the first is wider: on a
        // 1080 px screen, 980 × 0.16 gives 156 px and 980 × 0.135 gives 132 px.
        if (npList.size() == 3) {
            percentage = new float[] {0.16f, 0.135f, 0.135f};
        } else if (npList.size() == 2) {
            percentage = new float[] {0.135f, 0.135f};
        }
        for (int i = 0; i < npList.size(); i++) {
            resizeNumberPicker(npList.get(i), percentage[i]);
        }
    }

    /**
     * 得到viewGroup里面的numberpicker组件
     *
     * @param viewGroup
     * @return
     */
    private List<NumberPicker> findNumberPicker(ViewGroup viewGroup) {
        List<NumberPicker> npList = new ArrayList<NumberPicker>();
        // A null group gives an empty list. The search goes down only into LinearLayouts, and
        // returns as soon as one of them yields pickers, so only the first such group comes back.
        if (null != viewGroup) {
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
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

    /**
     * 调整numberpicker大小
     *
     * @param np
     */
    private void resizeNumberPicker(NumberPicker np, float percentage) {
        int width = getScreenWidth(np.getContext());
        // Each picker keeps its content height and gets 5 px of margin on its left and right.
        LayoutParams params = new LayoutParams((int) ((width - 100) * percentage), LayoutParams.WRAP_CONTENT);
        params.setMargins(5, 0, 5, 0);
        np.setLayoutParams(params);
    }

    /**
     * 获取屏幕分辨率宽度
     *
     * @param context
     * @return
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
