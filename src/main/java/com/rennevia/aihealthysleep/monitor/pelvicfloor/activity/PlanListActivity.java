/*
 * Shows one disease's treatment history as a calendar plus a list, reading local records first and
 * downloading from the server only when none are stored. The disease and treatmentId fields must
 * be set before AfterViews runs. AfterViews picks the list adapter, builds the empty-state view
 * and calls getData. getData either marks each recorded day on the calendar or falls back to
 * getCloudData. getCloudData saves and displays the records through insertCloudData and then posts
 * an EventBus event. Picking a day reloads the list from the database for that day only, and the
 * year/month label opens a wheel picker that scrolls the calendar.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevia.AppInfos;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.db.bean.ChooseTreatmentInfo;
import com.rennevia.aihealthysleep.main.db.bean.PelvicfloorRecord;
import com.rennevia.aihealthysleep.main.db.dao.DaoHelperChooseTreatmentInfo;
import com.rennevia.aihealthysleep.main.db.dao.DaoHelperPelvicfloorRecord;
import com.rennevia.aihealthysleep.main.error.ErrorType;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.PelvicfloorSerice;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.adapter.PelvicfloorRecordAdapter;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.adapter.PelvicfloortTrainAdapter;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.bean.PelvicfloorDownload;
import com.rennevia.aihealthysleep.oxygen.widget.ErrorView;
import com.rennevia.aihealthysleep.utils.Constants;
import com.rennevia.base.TopBaseActivity;
import com.rennevia.bean.ResultList;
import com.rennevia.net.NetManager;
import com.rennevia.net.ResultListener;
import com.rennevia.utils.timeutils.TimeHelp;
import com.aigestudio.wheelpicker.WheelPicker;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Expects the view fields and the disease and treatmentId extras to be filled in by a subclass
 * before AfterViews is called.
 */
public class PlanListActivity extends TopBaseActivity {

    //选择的病症
    String disease;
    //选择的病症类型
    int treatmentId;

    CalendarView mCalendarView;
    TextView tv_YearMouth;
    ListView lv_mlist;
    SmartRefreshLayout mRefreshLayout;
    FrameLayout fl_content;
    ErrorView mErrorView;
    DaoHelperChooseTreatmentInfo mDaoHelperChooseTreatmentInfo;
    DaoHelperPelvicfloorRecord mDaoHelperPelvicfloorRecord;
    /**
     * Only one of these two adapters is created, depending on treatmentId, and every later addData
     * call branches the same way so the null one is never touched.
     */
    PelvicfloorRecordAdapter madapter;//盆底康复
    PelvicfloortTrainAdapter mPelvicfloortTrainAdapter;//盆底训练
    String startTime = null;

    /**
     * Filled by AfterViews and read by index in the wheel picker, so the picker's positions map
     * directly onto these lists.
     */
    List<String> ceoyear = new ArrayList<>();
    List<String> ceomonth = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The DAO helpers are created here and used by AfterViews, so the subclass must call this
        // before the layout is set and the views are bound.
        mDaoHelperPelvicfloorRecord = new DaoHelperPelvicfloorRecord(getApplicationContext());
        mDaoHelperChooseTreatmentInfo=new DaoHelperChooseTreatmentInfo(getApplicationContext());

    }

    void AfterViews() {
        setBackOn();
        setTopTitle(disease);
        tv_YearMouth.setText(mCalendarView.getCurYear() + getString(R.string.pelvic_floor_year) +
                mCalendarView.getCurMonth() + getString(R.string.pelvic_floor_month));
        // The empty-state view is added over the list once and then toggled between GONE and
        // VISIBLE, always opposite to the list's visibility.
        mErrorView = ErrorView.build(this);
        mErrorView.setView(ErrorType.NoDataText);
        fl_content.addView(mErrorView);
        mErrorView.setVisibility(View.GONE);
        if (treatmentId == 2) {//盆底训练
            mPelvicfloortTrainAdapter = new PelvicfloortTrainAdapter(this);
            lv_mlist.setAdapter(mPelvicfloortTrainAdapter);
        } else {
            madapter = new PelvicfloorRecordAdapter(this);
            lv_mlist.setAdapter(madapter);
        }
        mCalendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {

            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                tv_YearMouth.setText(String.valueOf(calendar.getYear()) + getString(R.string.pelvic_floor_year) +
                        calendar.getMonth() + getString(R.string.pelvic_floor_month));
                // Month and day are not zero-padded, so day 5 of month 3 becomes "-3-5"; the query
                // bounds then span that whole day, from 00:00:00 to 23:59:59.
                startTime = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();
                getDataFromTime(startTime + " 00" + ":00:00", startTime + " 23:59:59");
            }
        });
        getData();
        //初始化时间选择器
        for (int i = TimeHelp.getTimeYear(); i >= TimeHelp.getTimeYear() - 5; i--) {
            ceoyear.add("" + i);
        }
        for (int j = 1; j < 13; j++) {
            ceomonth.add("" + j);
        }
    }

    /**
     * Queries by treatment type, disease and a start/end time range; an empty or null result hides
     * the list and shows the empty-state view instead.
     */
    public void getDataFromTime(String startTime, String endTime) {
        List<PelvicfloorRecord> pelvicfloorRecords = mDaoHelperPelvicfloorRecord.queryForTime(treatmentId, disease,
                TimeHelp.parseTimeLong(startTime), TimeHelp.parseTimeLong(endTime));
        if (pelvicfloorRecords != null && pelvicfloorRecords.size() > 0) {
            lv_mlist.setVisibility(View.VISIBLE);
            mErrorView.setVisibility(View.GONE);
            if (treatmentId == 2) {
                mPelvicfloortTrainAdapter.addData(pelvicfloorRecords);
            } else {
                madapter.addData(pelvicfloorRecords);
            }
        } else {
            mErrorView.setVisibility(View.VISIBLE);
            lv_mlist.setVisibility(View.GONE);
        }
    }


    private void getData() {
        // Keys are each marker's toString, so several records on the same day collapse into a
        // single calendar mark.
        Map<String, Calendar> map = new HashMap<>();
        if (disease.contains("治疗")) {
            disease = disease.replace("治疗", "");
        }
        List<PelvicfloorRecord> pelvicfloorRecords = mDaoHelperPelvicfloorRecord.queryForIdDisease(treatmentId, disease);
        if (pelvicfloorRecords != null && pelvicfloorRecords.size() > 0) {
            mErrorView.setVisibility(View.GONE);
            if (treatmentId == 2) {
                mPelvicfloortTrainAdapter.addData(pelvicfloorRecords);
            } else {
                madapter.addData(pelvicfloorRecords);
            }
            // The refresh indicator is finished only when local data exists; the cloud path does
            // not call finishRefresh.
            mRefreshLayout.finishRefresh();
            for (int i = 0; i < pelvicfloorRecords.size(); i++) {
                String time = TimeHelp.parseTimeString_(pelvicfloorRecords.get(i).StartTime);
                // The formatted start time is expected to begin with year, month and day separated
                // by dashes; the first three parts are parsed as integers.
                String[] timeStrings = time.split("-");
                int year = Integer.parseInt(timeStrings[0].trim());
                int month = Integer.parseInt(timeStrings[1].trim());
                int day = Integer.parseInt(timeStrings[2].trim());
                // The same day is built twice, once for the map key and once for the stored value,
                // both with the same fixed color.
                map.put(getSchemeCalendar(year, month, day, 0xFF40db25).toString(),
                        getSchemeCalendar(year, month, day, 0xFF40db25));
            }
            mCalendarView.setSchemeDate(map);
        } else {
            getCloudData();
        }
    }

    /**
     * Shared with insertCloudData, which uses it to look up the chosen treatment; it keeps its
     * previous value (0 at first) when treatmentId is not 0, 2, 3 or 4.
     */
    int diseaseId = 0;

    /**
     * 云端下载数据
     */
    public void getCloudData() {
        if (treatmentId == 0||treatmentId==2) {
            diseaseId = Constants.getTreatmentType(this, disease);
        } else if (treatmentId == 3) {
            diseaseId = Constants.getTreatmentType1(this, disease);
        } else if (treatmentId == 4) {
            diseaseId = Constants.getTreatmentType2(this, disease);
        }

        NetManager.handleList(NetManager.getInstence().getService(PelvicfloorSerice.class)
                        .downloadTreatmentDoes(treatmentId, diseaseId),
                "/rest/mobile/plevic/downloadTreatmentDoes",
                new ResultListener<ResultList<?>>() {
                    @Override
                    public void onResult(String api, ResultList<?> apiResult) {
                        // Only code 0 with a non-empty list reaches insertCloudData; a null or
                        // empty list shows the empty state, and any other code also shows the
                        // server message as a toast.
                        if (apiResult.code == 0) {
                            if (apiResult.data == null) {
                                mErrorView.setVisibility(View.VISIBLE);
                                if (lv_mlist != null)
                                    lv_mlist.setVisibility(View.GONE);
                            } else {
                                List<PelvicfloorDownload> pelvicfloorRecords = (List<PelvicfloorDownload>) apiResult.data;
                                if (pelvicfloorRecords != null && pelvicfloorRecords.size() > 0) {
                                    insertCloudData(pelvicfloorRecords);
                                } else {
                                    mErrorView.setVisibility(View.VISIBLE);
                                    lv_mlist.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            mErrorView.setVisibility(View.VISIBLE);
                            lv_mlist.setVisibility(View.GONE);
                            ToastUtils.show(apiResult.msg);
                        }
                    }

                    @Override
                    public void onError(String s, String apiError) {
                        mErrorView.setVisibility(View.VISIBLE);
                        lv_mlist.setVisibility(View.GONE);
                        ToastUtils.show(apiError);
                    }
                });
    }

    void insertCloudData(List<PelvicfloorDownload> pelvicfloorRecords) {
        List<PelvicfloorRecord> pelvicfloorRecordList = new ArrayList<>();
        Log.e("@@@@", disease + "======" + pelvicfloorRecords.size());
        for (int i = 0; i < pelvicfloorRecords.size(); i++) {
            ChooseTreatmentInfo chooseTreatmentInfo;
            String treatmentNum;
            String stageName;
            // Doctor plans show stage plus one and use a fixed stage name; the addition happens
            // before the string concatenation, so stage 0 of 3 becomes "1/3", while other plans
            // show the raw stage as "0/3".
            if(pelvicfloorRecords.get(i).planType.equals("DOCTOR")){
                treatmentNum = pelvicfloorRecords.get(i).stage+1 + "/" + pelvicfloorRecords.get(i).stages;
                stageName = "医嘱方案";
            }
            else {
                stageName = pelvicfloorRecords.get(i).stageName;
                treatmentNum = pelvicfloorRecords.get(i).stage + "/" + pelvicfloorRecords.get(i).stages;
            }
            // If this stage was already chosen locally, its stored treatment number is overwritten
            // with the raw stage from the server, not with the plus-one value shown for doctor
            // plans.
            chooseTreatmentInfo = mDaoHelperChooseTreatmentInfo.getChooseTreatment(treatmentId, diseaseId, stageName);
            if (chooseTreatmentInfo != null) {// 已确定的阶段
                chooseTreatmentInfo.treatmentNum = pelvicfloorRecords.get(i).stage;

                mDaoHelperChooseTreatmentInfo.updataChooseTreatmentInfoFromId(chooseTreatmentInfo);
            }
            PelvicfloorRecord pelvicfloorRecord = new PelvicfloorRecord(AppInfos.getInstance().getUserId(),
                    TimeHelp.parseTimeLong(pelvicfloorRecords.get(i).startTime), treatmentNum,
                    pelvicfloorRecords.get(i).timeLongStr, pelvicfloorRecords.get(i).strength, stageName,
                    disease, treatmentId, "1", "");
            pelvicfloorRecordList.add(pelvicfloorRecord);
        }
        // Records are saved before being shown, so the next getData finds them locally and does
        // not download them again.
        mDaoHelperPelvicfloorRecord.addListDaily(pelvicfloorRecordList);
        if (treatmentId == 2) {
            mPelvicfloortTrainAdapter.addData(pelvicfloorRecordList);
        } else {
            madapter.addData(pelvicfloorRecordList);
        }
        // Broadcasts a bare true on the default bus; isNeedEventBus returning true tells the base
        // class that this screen takes part in event delivery.
        EventBus.getDefault().post(true);
    }

    @Override
    public boolean isNeedEventBus() {
        return true;
    }

    void Clicks(View view) {
        switch (view.getId()) {
            case R.id.tv_YearMouth:
                showTwoWheelPicker(PlanListActivity.this, new TwoWheelListener() {
                    @Override
                    public void onOk(String year, String month) {
                        // Scrolls to the first day of the chosen month; the strings come from
                        // ceoyear and ceomonth, so they always parse as integers.
                        mCalendarView.scrollToCalendar(Integer.parseInt(year), Integer.parseInt(month), 1);
                    }
                });
                break;
        }
    }

    private TwoWheelListener mTwoWheelListener = null;

    /**
     * 初始化时间选择器
     */
    private void showTwoWheelPicker(Context mContext, final TwoWheelListener twoWheelListener) {
        // The dialog is already shown by getDialog before its window gets the bottom gravity, full
        // width and the time layout.
        final Dialog dialog = getDialog(mContext);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setContentView(R.layout.dialog_time);
        final WheelPicker wv1 = window.findViewById(R.id.mWheelPicker_1);
        final WheelPicker wv2 = window.findViewById(R.id.mWheelPicker_2);
        wv1.setData(ceoyear);
        wv2.setData(ceomonth);
        window.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        window.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, and then the values at the wheels' current
                // positions are read from the same lists that were given to the wheels.
                dialog.dismiss();
                if (twoWheelListener != null) {
                    twoWheelListener.onOk(ceoyear.get(wv1.getCurrentItemPosition()), ceomonth.get(wv2.getCurrentItemPosition()));
                }
            }
        });
    }

    /**
     * 不带美化
     */
    private Dialog getDialog(Context mContext) {
        // The dialog cannot be cancelled by back or outside taps, so only the cancel and ok
        // buttons in the layout close it.
        return new AlertDialog.Builder(mContext, R.style.RoundCornerDialog)
                .setCancelable(false)
                .show();
    }

    public interface TwoWheelListener {
        void onOk(String year, String month);
    }

    /**
     * Year, month and day are set, and the color marks the day.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color) {
        // Builds a calendar day with a scheme color, used by getData both as a map key and as the
        // value that marks a recorded day.
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);
        return calendar;
    }

}
