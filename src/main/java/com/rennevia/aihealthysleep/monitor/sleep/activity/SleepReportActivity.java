/*
 * Shows an overnight sleep and oxygen report for one SleepInfo record: summary figures, ODI and
 * AHI severity markers, an impression text, SpO2 and pulse line charts, a sleep-stage chart and
 * two time-in-range tables. AfterViews fills in the fixed figures, then calls InitChart. InitChart
 * finds or downloads two JSON sample files, parses them into mvalue and mvaluepr, and hands off to
 * setDate. setDate draws the charts and ends in setadapter, which builds the range tables. Marker
 * positions wait for onWindowFocusChanged, when layout widths have been measured, and a share
 * button opens CustomShareDialog over the scroll view.
 */
package com.rennevia.aihealthysleep.monitor.sleep.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.db.bean.SleepInfo;
import com.rennevia.aihealthysleep.monitor.sleep.adapter.OxyContextAdapter;
import com.rennevia.aihealthysleep.monitor.sleep.adapter.OxyRangeAdapter;
import com.rennevia.aihealthysleep.monitor.sleep.bean.Ahi;
import com.rennevia.aihealthysleep.monitor.sleep.bean.OxygenDistribution;
import com.rennevia.aihealthysleep.monitor.sleep.widget.ShowDataView;
import com.rennevia.aihealthysleep.monitor.sleep.widget.SleepKnowledgeDialog;
import com.rennevia.aihealthysleep.monitor.sleep.widget.SquareCharView;
import com.rennevia.aihealthysleep.oxygen.widget.NewChartView;
import com.rennevia.aihealthysleep.share.CustomShareDialog;
import com.rennevia.aihealthysleep.share.ShareBaseActivity;
import com.rennevia.aihealthysleep.utils.FileTools;
import com.rennevia.help.RecordTimeCreater;
import com.rennevia.utils.timeutils.TimeHelp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements CustomShareDialog.SharedMonitor so the share dialog it creates can call back into it.
 * mSleepInfo must be set before AfterViews runs, because nearly every method here reads it without
 * a null check.
 */
public class SleepReportActivity extends ShareBaseActivity implements CustomShareDialog.SharedMonitor{
    NewChartView ncv_spo;
    NewChartView ncv_pr;
    SquareCharView scv_chart;
    GridView gv_oxyData;
    GridView gv_heartData;
    GridView gv_oxyDataContext;
    ScrollView mscolview;
    ShowDataView sd_sleep_deep;
    ShowDataView sd_sleep_shallow;
    ShowDataView sd_sleep_sober;
    ShowDataView sd_maxSpo;
    ShowDataView sd_miniPr;
    ShowDataView sd_averagePr;
    ShowDataView sd_maxPr;
    ShowDataView sd_miniSpo;
    ShowDataView sd_averageSpo;
    TextView tv_ahiTitle;
    TextView tv_nahi;
    TextView tv_testTime;
    TextView tv_odi;
    TextView tv_dio1;
    TextView tv_oxygenTotal;
    TextView tv_oxygenTotalTime;
    TextView tv_ahi;
    TextView tv_impressions;
    TextView tv_pauseTotalNum;
    TextView tv_ObstructiveTotalNum;
    RelativeLayout rl_ll;
    RelativeLayout rl_ll1;
    ImageView iv_red;
    ImageView iv_blue;
    LinearLayout ll_ahi;
    SleepInfo mSleepInfo;
    OxyRangeAdapter mdaapter;
    OxyRangeAdapter mdaapter_;
    OxyContextAdapter mOxyContextAdapter;
    /**
     * Oxygen saturation samples parsed from the oxygen JSON file. Its size drives the x-axis
     * spacing of both line charts and is the 100% base for every oxygen range percentage.
     */
    private List<Integer> mvalue = new ArrayList<>();
    /**
     * Pulse samples parsed from the heart JSON file. Its size is the 100% base for the pulse range
     * percentages.
     */
    private List<Integer> mvaluepr = new ArrayList<>();
    /**
     * Rows for the oxygen range grid, filled by setadapter and handed to mdaapter.
     */
    private List<OxygenDistribution> mOxygenDistribution = new ArrayList<>();
    /**
     * Rows for the pulse range grid, handed to mdaapter_.
     */
    private List<OxygenDistribution> mOxygenDistribution_ = new ArrayList<>();
    protected Gson gson = new Gson();
    /**
     * Always gives two decimals and at least one integer digit, so 0.5 becomes "0.50" and 82
     * becomes "82.00".
     */
    DecimalFormat df = new DecimalFormat("#0.00");

    /**
     * Stays null when the record has no ahiJson. onWindowFocusChanged checks it before placing the
     * blue marker.
     */
    Ahi mAhi = null;
    @Override
    public boolean isNeedEventBus() {
        return false;
    }

    /**
     * The share start, end and cancel callbacks from the dialog take no action.
     */
    @Override
    public void startShare() {

    }

    @Override
    public void endShare() {

    }

    @Override
    public void CancelShare() {

    }

    /**
     * Order matters here. mRecordTimeCreater and both OxyRangeAdapter instances must exist before
     * InitChart, because InitChart can run straight through setDate into setadapter, which formats
     * durations with the former and adds rows to the latter.
     */
    void AfterViews() {
        setBackOn();
        setTopTitle(R.string.sleep_watch_sleep_test_report_n);
        setRightIv(R.mipmap.nav_ic_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPrivacyGrantResult(true);
                // A new dialog is built only when none is showing, so repeated taps don't stack
                // dialogs.
                if (mShareDialog == null || !mShareDialog.isShowing()) {
                    // The chart offsets are set before the dialog takes mscolview. onResume
                    // applies the same two values again.
                    ncv_pr.setReduceY(0);
                    ncv_spo.setReduceY(70);
                    mShareDialog = new CustomShareDialog(SleepReportActivity.this, false);
                    mShareDialog.setScrollView(mscolview);
                    mShareDialog.setCancelable(false);
                    mShareDialog.setmSharedMonitor(SleepReportActivity.this);
                    mShareDialog.show();
                }
            }
        });
        mRecordTimeCreater = new RecordTimeCreater();
        sd_maxSpo.setData(mSleepInfo.odi + "");
        sd_miniPr.setData(mSleepInfo.heartMini + "");
        sd_averagePr.setData(mSleepInfo.heartAverage + "");
        sd_maxPr.setData(mSleepInfo.heartMax + "");
        sd_miniSpo.setData(mSleepInfo.oxygenMini + "");
        sd_averageSpo.setData(mSleepInfo.oxygenAverage + "");
        tv_testTime.setText(TimeHelp.parseTimeString_(mSleepInfo.oxygenTimeTest));
        // The ODI colour bands are: below 5; 5 up to but not including 15; 15 through 30; above
        // 30. For example, odi 15 falls in the third band.
        if (mSleepInfo.odi < 5) {
            tv_odi.setTextColor(getColor(R.color.text_0DA462));
        }
        else if (mSleepInfo.odi < 15) {
            tv_odi.setTextColor(getColor(R.color.colorFFE84A));
        }
        else if (mSleepInfo.odi <= 30) {
            tv_odi.setTextColor(getColor(R.color.colorFF9627));
        }else {
            tv_odi.setTextColor(getColor(R.color.colorE50C0C));
        }
        tv_odi.setText(mSleepInfo.odi + "");
        tv_ahi.setText(getString(R.string.sleep_watch_ahi, mSleepInfo.AHI + ""));
        // The prefix and suffix come from string resources, and the numbers are inserted as they
        // are, with no formatting.
        tv_oxygenTotal.setText(getString(R.string.sleep_watch_desaturation) + mSleepInfo.oxygenLowTotal + getString(R.string.sleep_watch_second));
        tv_oxygenTotalTime.setText(getString(R.string.sleep_watch_Maximum) + mSleepInfo.oxygenTimeLow + getString(R.string.sleep_watch_s));
        // The second argument is 1 for the adapter behind gv_oxyData and 2 for the one behind
        // gv_heartData.
        mdaapter = new OxyRangeAdapter(SleepReportActivity.this, 1);
        gv_oxyData.setAdapter(mdaapter);
        mdaapter_ = new OxyRangeAdapter(SleepReportActivity.this, 2);
        gv_heartData.setAdapter(mdaapter_);
        mOxyContextAdapter = new OxyContextAdapter(SleepReportActivity.this);
        gv_oxyDataContext.setAdapter(mOxyContextAdapter);
        sd_sleep_deep.setData_(mRecordTimeCreater.getTimeString_(mSleepInfo.sleepDeep));
        sd_sleep_shallow.setData_(mRecordTimeCreater.getTimeString_(mSleepInfo.sleepShallow));
        sd_sleep_sober.setData_(mRecordTimeCreater.getTimeString_(mSleepInfo.sleepSober));
        // InitChart closes this indicator by calling cancelLoading right after its file step,
        // whether or not that step succeeded.
        showLoading("数据加载中...");
        InitChart();
        // With no ahiJson the whole AHI block is hidden and mAhi stays null.
        if (mSleepInfo.ahiJson != null) {
            mAhi = gson.fromJson(mSleepInfo.ahiJson, new TypeToken<Ahi>() {
            }.getType());
            ll_ahi.setVisibility(View.VISIBLE);
            tv_pauseTotalNum.setVisibility(View.VISIBLE);
            tv_ObstructiveTotalNum.setVisibility(View.VISIBLE);
            tv_ahiTitle.setVisibility(View.VISIBLE);
            rl_ll1.setVisibility(View.VISIBLE);
            // The first total adds the three AI_ getters and the second adds the three HI_
            // getters.
            tv_pauseTotalNum.setText("呼吸暂停总次数 :" + (mAhi.getAI_MixNum() + mAhi.getAI_CentralNum() + mAhi.getAI_ObstructiveNum()));
            tv_ObstructiveTotalNum.setText("低通气总次数 :" + (mAhi.getHI_CentralNum() + mAhi.getHI_ObstructiveNum() + mAhi.getHI_MixNum()));
            tv_nahi.setText(mAhi.getnAHI() + "");
        }else {
            rl_ll1.setVisibility(View.GONE);
            tv_pauseTotalNum.setVisibility(View.GONE);
            tv_ObstructiveTotalNum.setVisibility(View.GONE);
            ll_ahi.setVisibility(View.GONE);
            tv_ahiTitle.setVisibility(View.GONE);
        }
        // Overall impression from ODI severity and minimum oxygen saturation
        if (mSleepInfo.odi < 5 &&  mSleepInfo.oxygenMini >= 90) {
            tv_impressions.setText(getString(R.string.oxygen_healthy));
        }
        else if (mSleepInfo.odi <= 15 && mSleepInfo.oxygenMini >= 90) {
            tv_impressions.setText(getString(R.string.sleep_watch_impressions1, getString(R.string.oxygen_light)));
        }
        else if (mSleepInfo.odi <= 30 &&  mSleepInfo.oxygenMini >= 90) {
            tv_impressions.setText(getString(R.string.sleep_watch_impressions1, getString(R.string.oxygen_moderate)));
        }
        else if (mSleepInfo.odi > 30 &&  mSleepInfo.oxygenMini >= 90) {
            tv_impressions.setText(getString(R.string.sleep_watch_impressions1, getString(R.string.oxygen_severe)));
        }
        else if (mSleepInfo.odi < 5 && mSleepInfo.oxygenMini < 80) {
            tv_impressions.setText(getString(R.string.sleep_watch_impressions2, getString(R.string.oxygen_severe)));
        }
        else if (mSleepInfo.odi < 5 && mSleepInfo.oxygenMini < 85) {
            tv_impressions.setText(getString(R.string.sleep_watch_impressions2, getString(R.string.oxygen_moderate)));
        }
        else if (mSleepInfo.odi < 5 && mSleepInfo.oxygenMini < 90) {
            tv_impressions.setText(getString(R.string.sleep_watch_impressions2, getString(R.string.oxygen_light)));
        }
        else if (mSleepInfo.odi <= 15 && mSleepInfo.oxygenMini < 80) {
            // In these three-argument strings, the first grade is for ODI and the second is for
            // minimum saturation.
            tv_impressions.setText(getString(R.string.sleep_watch_impressions3, getString(R.string.oxygen_light), getString(R.string.oxygen_severe)));
        }
        else if (mSleepInfo.odi <= 15 && mSleepInfo.oxygenMini < 85) {
            tv_impressions.setText(getString(R.string.sleep_watch_impressions3, getString(R.string.oxygen_light), getString(R.string.oxygen_moderate)));
        }
        else if (mSleepInfo.odi <= 15 && mSleepInfo.oxygenMini < 90) {
            tv_impressions.setText(getString(R.string.sleep_watch_impressions3, getString(R.string.oxygen_light), getString(R.string.oxygen_light)));
        }
        else if (mSleepInfo.odi <= 30 && mSleepInfo.oxygenMini < 80) {
            tv_impressions.setText(getString(R.string.sleep_watch_impressions3, getString(R.string.oxygen_moderate), getString(R.string.oxygen_severe)));
        }
        else if (mSleepInfo.odi <= 30 && mSleepInfo.oxygenMini < 85) {
            tv_impressions.setText(getString(R.string.sleep_watch_impressions3, getString(R.string.oxygen_moderate), getString(R.string.oxygen_moderate)));
        }
        else if (mSleepInfo.odi <= 30 && mSleepInfo.oxygenMini < 90) {
            tv_impressions.setText(getString(R.string.sleep_watch_impressions3, getString(R.string.oxygen_moderate), getString(R.string.oxygen_light)));
        }
        else if (mSleepInfo.odi > 30 && mSleepInfo.oxygenMini < 80) {
            tv_impressions.setText(getString(R.string.sleep_watch_impressions3, getString(R.string.oxygen_severe), getString(R.string.oxygen_severe)));
        }
        else if (mSleepInfo.odi > 30 && mSleepInfo.oxygenMini < 85) {
            tv_impressions.setText(getString(R.string.sleep_watch_impressions3, getString(R.string.oxygen_severe), getString(R.string.oxygen_moderate)));
        }
        else if (mSleepInfo.odi > 30 && mSleepInfo.oxygenMini < 90) {
            tv_impressions.setText(getString(R.string.sleep_watch_impressions3, getString(R.string.oxygen_severe), getString(R.string.oxygen_light)));
        }
    }
    /**
     * Runs after layout, when getMeasuredWidth returns real widths. It runs again on every focus
     * change and recomputes the same positions.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Position the markers along their scales (0..40)
        if (mSleepInfo.odi >= 40) {
            iv_red.setX(rl_ll.getMeasuredWidth() - iv_red.getMeasuredWidth());
        }else if (mSleepInfo.odi <= 0) {
            iv_red.setX(0);
        }else {
            iv_red.setX((rl_ll.getMeasuredWidth() - iv_red.getMeasuredWidth()) * (mSleepInfo.odi / 40));
        }
        if (mAhi != null) {
            if (mAhi.getnAHI() >= 40) {
                iv_blue.setX(rl_ll1.getMeasuredWidth() - iv_blue.getMeasuredWidth());
            }else if (mAhi.getnAHI() <= 0) {
                iv_blue.setX(0);
            }else {
                iv_blue.setX((rl_ll1.getMeasuredWidth() - iv_blue.getMeasuredWidth()) * (mAhi.getnAHI() / 40));
            }
            // nAHI uses the same colour bands as the ODI text in AfterViews.
            if (mAhi.getnAHI() < 5) {
                tv_nahi.setTextColor(getColor(R.color.text_0DA462));
            }
            else if (mAhi.getnAHI() < 15) {
                tv_nahi.setTextColor(getColor(R.color.colorFFE84A));
            }
            else if (mAhi.getnAHI() <= 30) {
                tv_nahi.setTextColor(getColor(R.color.colorFF9627));
            }else {
                tv_nahi.setTextColor(getColor(R.color.colorE50C0C));
            }
        }

    }

    /**
     * The paths InitChart actually reads: either the record's stored paths or the ones
     * DownloadFileNew returns.
     */
    private String oxygeJsonPath;
    private String heartJsonPath;
    /**
     * Both files are reused only when both exist locally. If either is missing, both are
     * downloaded again and named by the test start time. DownloadFileNew's result is used at once
     * as a path, and an empty one ends the method.
     */
    public void InitChart() {
        if (FileTools.isFileEXISTS(mSleepInfo.oxygeJsonPath) && FileTools.isFileEXISTS(mSleepInfo.heartJsonPath)) {
            oxygeJsonPath = mSleepInfo.oxygeJsonPath;
            heartJsonPath = mSleepInfo.heartJsonPath;

        }else {
            oxygeJsonPath = FileTools.DownloadFileNew(this, mSleepInfo.oxygeJsonPath,
                    "oxyge_" + TimeHelp.parseTimeString(mSleepInfo.oxygenTimeTest) + ".json");
            heartJsonPath = FileTools.DownloadFileNew(this, mSleepInfo.heartJsonPath,
                    "heart_" + TimeHelp.parseTimeString(mSleepInfo.oxygenTimeTest) + ".json");
        }
        // Called before the checks below, so every early return still leaves the loading indicator
        // closed.
        cancelLoading();
        if (TextUtils.isEmpty(oxygeJsonPath)) {
            ToastUtils.show("数据异常");
            return;
        }
        if (TextUtils.isEmpty(heartJsonPath)) {
            ToastUtils.show("数据异常");
            return;
        }
        // Any failure below shows a toast and returns before setDate, which leaves the charts and
        // tables empty.
        String ds = FileTools.ReadJsonFile(oxygeJsonPath);
        if(TextUtils.isEmpty(ds)) {
            ToastUtils.show(getString(R.string.sleep_watch_data_exception));
            return;
        }
        // Each file holds a JSON array of integers, one sample per entry.
        mvalue = gson.fromJson(ds, new TypeToken< ArrayList<Integer> >(){}.getType());
        String ds1 = FileTools.ReadJsonFile(heartJsonPath);
        if(TextUtils.isEmpty(ds1)) {
            ToastUtils.show(getString(R.string.sleep_watch_data_exception));
            return;
        }
        mvaluepr = gson.fromJson(ds1, new TypeToken< ArrayList<Integer> >(){}.getType());
        setDate();
    }


    /**
     * Converts mSleepInfo.timeLong in "H:M:S" form to seconds. For example, "1:30:05" gives 3600 +
     * 1800 + 5 = 5405. A string without exactly three parts gives 0, and a non-numeric part makes
     * Integer.parseInt throw NumberFormatException.
     */
    private int getTime() {
        int time = 0;
        String[] ss = mSleepInfo.timeLong.split(":");
        if (ss.length == 3) {
            time = Integer.parseInt(ss[0]) * 3600 + Integer.parseInt(ss[1]) * 60 + Integer.parseInt(ss[2]);
        }
        return time;
    }

    /**
     * Axis data appended by setDate. xTimes holds four line-chart tick labels, xTimeSquare holds
     * the stage chart's start and end labels, and yValueNew and yValueNew_ hold the SpO2 and pulse
     * axis values.
     */
    private List<String> xTimes = new ArrayList<>();
    private List<Integer> yValueNew = new ArrayList<>();
    private List<Integer> yValueNew_ = new ArrayList<>();
    private List<Integer> sleepStages = new ArrayList<>();
    private List<Integer> yValue = new ArrayList<>();
    private List<String> xTimeSquare = new ArrayList<>();
    /**
     * Splits the oxygen sample count into three steps of dd samples each and adds dd * 1000 per
     * step to the start timestamp, so each sample counts as one second. For example, 7200 samples
     * give dd = 2400 and ticks at the start, +40 min, +80 min and +120 min. 7201 samples give the
     * same ticks, because the division drops the remainder. Both line charts use the dd taken from
     * the oxygen series.
     */
    void setDate() {
        int datainterval = 3;
        int dd = mvalue.size() / datainterval;
        xTimes.add(TimeHelp.parseTimeStringDay(mSleepInfo.oxygenTimeTest));
        xTimes.add(TimeHelp.parseTimeStringDay(mSleepInfo.oxygenTimeTest + dd * 1 * 1000));
        xTimes.add(TimeHelp.parseTimeStringDay(mSleepInfo.oxygenTimeTest + dd * 2 * 1000));
        xTimes.add(TimeHelp.parseTimeStringDay(mSleepInfo.oxygenTimeTest + dd * datainterval * 1000));
        xTimeSquare.add(TimeHelp.parseTimeStringDay(mSleepInfo.oxygenTimeTest));
        xTimeSquare.add(TimeHelp.parseTimeStringDay(mSleepInfo.oxygenTimeTest + dd * datainterval * 1000));
        // SpO2 axis values 70, 80, 90 and 100.
        for (int i = 7; i < 11; i ++) {
            yValueNew.add(i * 10);
        }
        ncv_spo.setIschangeColour(true);
        ncv_spo.setPointInterval(dd, mvalue, xTimes, yValueNew);
        // Pulse axis values 0, 50, 100, 150, 200 and 250.
        for (int i = 0; i < 6; i ++) {
            yValueNew_.add(i * 50);
        }
        ncv_pr.setReduceY(0);
        ncv_pr.setPointInterval(dd, mvaluepr, xTimes, yValueNew_);
        // Gson returns null for a null sleepStages string, which is why the posted runnable checks
        // before drawing.
        sleepStages = gson.fromJson(mSleepInfo.sleepStages, new TypeToken< ArrayList<Integer> >(){}.getType());
        for (int i = 0; i < 3; i ++) {
            yValue.add(i);
        }
        // The start timestamp cancels out, so time is dd * 3 seconds, for example 7200 for 7200
        // samples.
        int time = (int) ((mSleepInfo.oxygenTimeTest + dd * datainterval) - mSleepInfo.oxygenTimeTest);
        // post queues the drawing on the UI thread to run after the current call chain.
        scv_chart.post(new Runnable() {
            @Override
            public void run() {
                if (sleepStages != null) {
                    // Partial last hour gets an extra column, scaled to the covered fraction
                    if (time % 3600 > 0) {
                        scv_chart.setMdata(sleepStages, xTimeSquare, time / 3600 + 2, (float) time / ((time / 3600 + 1) * 3600));
                    }else {
                        scv_chart.setMdata(sleepStages, xTimeSquare, time / 3600 + 1, 1f);
                    }
                }
            }
        });
        setadapter();
    }

    /**
     * Maps each info view id to a knowledge topic from 1 to 7 in mSleepKnowledgeDialog. Any other
     * id does nothing.
     */
    void Click(View v) {
        switch (v.getId()) {
            case R.id.tv_dio1:
                mSleepKnowledgeDialog.show();
                mSleepKnowledgeDialog.setSleepKnowldge(1);
                break;
            case R.id.sd_maxSpo:
                mSleepKnowledgeDialog.show();
                mSleepKnowledgeDialog.setSleepKnowldge(2);
                break;
            case R.id.tv_dio2:
                mSleepKnowledgeDialog.show();
                mSleepKnowledgeDialog.setSleepKnowldge(3);
                break;
            case R.id.tv_dio3:
                mSleepKnowledgeDialog.show();
                mSleepKnowledgeDialog.setSleepKnowldge(4);
                break;
            case R.id.tv_dio4:
                mSleepKnowledgeDialog.show();
                mSleepKnowledgeDialog.setSleepKnowldge(5);
                break;
            case R.id.tv_dio5:
                mSleepKnowledgeDialog.show();
                mSleepKnowledgeDialog.setSleepKnowldge(6);
                break;
            case R.id.tv_dio6:
                mSleepKnowledgeDialog.show();
                mSleepKnowledgeDialog.setSleepKnowldge(7);
                break;
            default:
                break;
        }
    }

    /**
     * Builds time and percentage rows for both grids from mSleepInfo's bucket counts. Sample
     * counts are passed to getTimeString as seconds, and list sizes serve as the 100% base.
     */
    public void setadapter() {
        OxygenDistribution mOxygenDistribution1 = new OxygenDistribution();
        // When oxUnusual5 is not positive, the ≥95 row is everything outside the four lower
        // buckets. For example, 1000 samples with buckets of 100, 50, 20 and 10 leave 820, or
        // 82.00%. Otherwise oxUnusual5 is used directly.
        float value_ = (float) (mvalue.size() - mSleepInfo.oxUnusual4 - mSleepInfo.oxUnusual3
                - mSleepInfo.oxUnusual2 - mSleepInfo.oxUnusual1) / mvalue.size() * 100;
        if (mSleepInfo.oxUnusual5 <= 0) {
            mOxygenDistribution1.setPercentage(df.format(value_));
            mOxygenDistribution1.setTime(mRecordTimeCreater.getTimeString(mvalue.size() - mSleepInfo.oxUnusual4 -
                    mSleepInfo.oxUnusual3 - mSleepInfo.oxUnusual2 - mSleepInfo.oxUnusual1));
        }else {
            mOxygenDistribution1.setTime(mRecordTimeCreater.getTimeString(mSleepInfo.oxUnusual5));
            value_ = (float) mSleepInfo.oxUnusual5 / mvalue.size() * 100;
            mOxygenDistribution1.setPercentage(df.format(value_));
        }
        mOxygenDistribution1.setRange("≥95");
        mOxygenDistribution.add(mOxygenDistribution1);

        mOxygenDistribution1 = new OxygenDistribution();
        mOxygenDistribution1.setTime(mRecordTimeCreater.getTimeString(mSleepInfo.oxUnusual4));
        value_ = (float) mSleepInfo.oxUnusual4 / mvalue.size() * 100;
        mOxygenDistribution1.setPercentage(df.format(value_));
        mOxygenDistribution1.setRange("<95");
        mOxygenDistribution.add(mOxygenDistribution1);

        mOxygenDistribution1 = new OxygenDistribution();
        mOxygenDistribution1.setTime(mRecordTimeCreater.getTimeString(mSleepInfo.oxUnusual3));
        value_ = (float) mSleepInfo.oxUnusual3 / mvalue.size() * 100;
        mOxygenDistribution1.setPercentage(df.format(value_));
        mOxygenDistribution1.setRange("<90");
        mOxygenDistribution.add(mOxygenDistribution1);

        mOxygenDistribution1 = new OxygenDistribution();
        // The <85 row merges oxUnusual2 and oxUnusual1 into one row.
        mOxygenDistribution1.setTime(mRecordTimeCreater.getTimeString(mSleepInfo.oxUnusual2 + mSleepInfo.oxUnusual1));
        value_ = (float) (mSleepInfo.oxUnusual2 + mSleepInfo.oxUnusual1) / mvalue.size() * 100;
        mOxygenDistribution1.setPercentage(df.format(value_));
        mOxygenDistribution1.setRange("<85");
        mOxygenDistribution.add(mOxygenDistribution1);

        // The oxygen grid receives four rows in the order ≥95, <95, <90, <85.
        mdaapter.addData(mOxygenDistribution);

        // Pulse rows are added in the order >100, 60~100, <60, taken from prUnusual1, prUnusual3
        // and prUnusual2 respectively.
        mOxygenDistribution1 = new OxygenDistribution();
        mOxygenDistribution1.setTime(mRecordTimeCreater.getTimeString(mSleepInfo.prUnusual1));
        // Multiplying by 100f first makes the division floating-point, as the casts do in the
        // other rows. For example, 30 of 600 samples gives "5.00".
        value_ = mSleepInfo.prUnusual1 * 100f / mvaluepr.size();
        mOxygenDistribution1.setPercentage(df.format(value_));
        mOxygenDistribution1.setRange(">100");
        mOxygenDistribution_.add(mOxygenDistribution1);

        mOxygenDistribution1 = new OxygenDistribution();
        mOxygenDistribution1.setTime(mRecordTimeCreater.getTimeString(mSleepInfo.prUnusual3));
        value_ = (float) mSleepInfo.prUnusual3 / mvaluepr.size() * 100;
        mOxygenDistribution1.setPercentage(df.format(value_));
        mOxygenDistribution1.setRange("60~100");
        mOxygenDistribution_.add(mOxygenDistribution1);

        mOxygenDistribution1 = new OxygenDistribution();
        mOxygenDistribution1.setTime(mRecordTimeCreater.getTimeString(mSleepInfo.prUnusual2));
        value_ = (float) mSleepInfo.prUnusual2 / mvaluepr.size() * 100;
        mOxygenDistribution1.setPercentage(df.format(value_));
        mOxygenDistribution1.setRange("<60");
        mOxygenDistribution_.add(mOxygenDistribution1);

        mdaapter_.addData(mOxygenDistribution_);
    }

    /**
     * Created in onCreate so that Click can show it.
     */
    SleepKnowledgeDialog mSleepKnowledgeDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSleepKnowledgeDialog = new SleepKnowledgeDialog(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Either view may still be null here, so each is checked. Otherwise this applies the same
        // offsets that the share button sets.
        if (ncv_pr != null) {
            ncv_pr.setReduceY(0);
        }
        if (ncv_spo != null) {
            ncv_spo.setReduceY(70);
        }
    }

    /**
     * Created in AfterViews and used there and in setadapter to format durations.
     */
    private RecordTimeCreater mRecordTimeCreater;



    CustomShareDialog mShareDialog;
    @Override
    protected void onDestroy() {
        // Dismissing the share dialog here keeps its window from outliving the activity.
        super.onDestroy();
        if (mShareDialog != null) {
            mShareDialog.dismiss();
        }
    }

}
