/*
 * Shows a report for one stored SleepInfo: summary values, an apnea-event count, two line charts
 * and text verdicts on oxygen and pulse. AfterViews fills the header and value views, shows a
 * loading indicator, then calls InitChart and stateJudge. InitChart finds or downloads two JSON
 * files, parses each into an Integer list, and on success calls setDate to build the axes and feed
 * both charts. A share button opens a CustomShareDialog that is given the scroll view and this
 * activity as its share monitor.
 */
package com.rennevia.aihealthysleep.monitor.sleep.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.db.bean.SleepInfo;
import com.rennevia.aihealthysleep.monitor.sleep.bean.Ahi;
import com.rennevia.aihealthysleep.monitor.sleep.widget.ShowDataView;
import com.rennevia.aihealthysleep.oxygen.widget.NewChartView;
import com.rennevia.aihealthysleep.share.CustomShareDialog;
import com.rennevia.aihealthysleep.share.ShareBaseActivity;
import com.rennevia.aihealthysleep.utils.FileTools;
import com.rennevia.utils.timeutils.TimeHelp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class DailyReportActivity extends ShareBaseActivity implements CustomShareDialog.SharedMonitor {
    ShowDataView sd_maxSpo;
    ShowDataView sd_miniPr;
    ShowDataView sd_averagePr;
    ShowDataView sd_maxPr;
    ShowDataView sd_miniSpo;
    ShowDataView sd_averageSpo;
    ShowDataView sd_Obstructive;

    TextView tv_Judge;
    TextView tv_spoJudge;
    TextView tv_prJudge;
    TextView tv_time;
    NewChartView ncv_spo;
    NewChartView ncv_pr;
    ScrollView mScrollView;
    /**
     * Must be set before AfterViews runs, because every line there reads from it.
     */
    SleepInfo mSleepInfo;
    CustomShareDialog mShareDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Entry point once the views are bound; a null mSleepInfo fails on the first read below.
     */
    void AfterViews() {
        setBackOn();
        setTopTitle(R.string.sleep_watch_daily_test_report);
        setRightIv(R.mipmap.nav_ic_share, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The privacy grant is submitted before the check below, so it happens even when a
                // dialog is already open.
                DailyReportActivity.this.submitPrivacyGrantResult(true);
                // Prevents a second share dialog from stacking on top of one that is still
                // showing.
                if (mShareDialog != null && mShareDialog.isShowing()) {
                    return;
                }
                ncv_pr.setReduceY(0);
                mShareDialog = new CustomShareDialog(DailyReportActivity.this, false);
                mShareDialog.setScrollView(mScrollView);
                // The dialog cannot be dismissed with back or by touching outside it.
                mShareDialog.setCancelable(false);
                mShareDialog.setmSharedMonitor(DailyReportActivity.this);
                mShareDialog.show();
            }
        });

        tv_time.setText(TimeHelp.parseTimeString_(mSleepInfo.oxygenTimeTest));
        sd_maxSpo.setDataAndColorSop(mSleepInfo.oxygenMax);
        sd_miniPr.setDataAndColorPR(mSleepInfo.heartMini);
        sd_averagePr.setDataAndColorPR(mSleepInfo.heartAverage);
        sd_maxPr.setDataAndColorPR(mSleepInfo.heartMax);
        sd_miniSpo.setDataAndColorSop(mSleepInfo.oxygenMini);
        sd_averageSpo.setDataAndColorSop(mSleepInfo.oxygenAverage);
        // The event count is shown only when AHI JSON is present; otherwise the view is hidden.
        // For example, 2 central, 3 obstructive and 1 mixed events display as "6".
        if (mSleepInfo.ahiJson != null) {
            mAhi = gson.fromJson(mSleepInfo.ahiJson, new TypeToken<Ahi>() {
            }.getType());
            sd_Obstructive.setVisibility(View.VISIBLE);
            int count = mAhi.getHI_CentralNum() + mAhi.getHI_ObstructiveNum() + mAhi.getHI_MixNum();
            sd_Obstructive.setData("" + count);
        } else sd_Obstructive.setVisibility(View.GONE);

        showLoading("数据加载中...");
        // In the subclass InitChart returns immediately because its work runs on a background
        // thread, so stateJudge does not wait for the charts.
        InitChart();
        stateJudge();
    }

    /**
     * Branches are checked in order, and the first match wins. Low oxygen combined with a high or
     * low pulse comes first, then low oxygen alone, then a high pulse, then a low pulse. If both
     * pulse flags are set without low oxygen, the high branch is chosen. Flagged values are shown
     * in E50C0C, normal values in 0DA462.
     */
    private void stateJudge() {
        if (mSleepInfo.oxygeJudge > 0 && mSleepInfo.heartJudgeHigh > 0) {
            tv_Judge.setTextColor(getResources().getColor(R.color.text_E50C0C));
            tv_Judge.setText(getString(R.string.oxygen_heart_high_ox_low));

            tv_spoJudge.setTextColor(getColor(R.color.text_E50C0C));
            tv_spoJudge.setText("— " + getString(R.string.oxygen_low));

            tv_prJudge.setTextColor(getColor(R.color.text_E50C0C));
            tv_prJudge.setText("— " + getString(R.string.oxygen_high));
        } else if (mSleepInfo.oxygeJudge > 0 && mSleepInfo.heartJudgeLow > 0) {
            tv_Judge.setTextColor(getColor(R.color.text_E50C0C));
            tv_Judge.setText(getString(R.string.oxygen_heart_low_ox_low));

            tv_spoJudge.setTextColor(getColor(R.color.text_E50C0C));
            tv_spoJudge.setText("— " + getString(R.string.oxygen_low));

            tv_prJudge.setTextColor(getColor(R.color.text_E50C0C));
            tv_prJudge.setText("— " + getString(R.string.oxygen_low));
        } else if (mSleepInfo.oxygeJudge > 0) {
            tv_Judge.setTextColor(getResources().getColor(R.color.text_E50C0C));
            tv_Judge.setText(getString(R.string.oxygen_ox_low));

            tv_spoJudge.setTextColor(getColor(R.color.text_E50C0C));
            tv_spoJudge.setText("— " + getString(R.string.oxygen_low));

            tv_prJudge.setTextColor(getColor(R.color.text_0DA462));
            tv_prJudge.setText("— " + getString(R.string.oxygen_normal));
        } else if (mSleepInfo.heartJudgeHigh > 0) {
            tv_Judge.setTextColor(getResources().getColor(R.color.text_E50C0C));
            tv_Judge.setText(getString(R.string.oxygen_heart_high));

            tv_spoJudge.setTextColor(getColor(R.color.text_0DA462));
            tv_spoJudge.setText("— " + getString(R.string.oxygen_normal));

            tv_prJudge.setTextColor(getColor(R.color.text_E50C0C));
            tv_prJudge.setText("— " + getString(R.string.oxygen_high));
        } else if (mSleepInfo.heartJudgeLow > 0) {
            tv_Judge.setTextColor(getResources().getColor(R.color.text_E50C0C));
            tv_Judge.setText(getString(R.string.oxygen_heart_low));

            tv_spoJudge.setTextColor(getColor(R.color.text_0DA462));
            tv_spoJudge.setText("— " + getString(R.string.oxygen_normal));

            tv_prJudge.setTextColor(getColor(R.color.text_E50C0C));
            tv_prJudge.setText("— " + getString(R.string.oxygen_low));
        } else {
            tv_Judge.setTextColor(getResources().getColor(R.color.text_0DA462));
            tv_Judge.setText(getString(R.string.oxygen_healthy));

            tv_spoJudge.setTextColor(getColor(R.color.text_0DA462));
            tv_spoJudge.setText("— " + getString(R.string.oxygen_normal));

            tv_prJudge.setTextColor(getColor(R.color.text_0DA462));
            tv_prJudge.setText("— " + getString(R.string.oxygen_normal));
        }
    }

    public void InitChart() {
        // Local files are used only when both exist. Otherwise both are downloaded again, named
        // from the test time, for example oxyge_<time>.json and heart_<time>.json.
        if (FileTools.isFileEXISTS(mSleepInfo.oxygeJsonPath) && FileTools.isFileEXISTS(mSleepInfo.heartJsonPath)) {
            oxygeJsonPath = mSleepInfo.oxygeJsonPath;
            heartJsonPath = mSleepInfo.heartJsonPath;
        } else {
            oxygeJsonPath = FileTools.DownloadFileNew(this, mSleepInfo.oxygeJsonPath, "oxyge_" + TimeHelp.parseTimeString(mSleepInfo.oxygenTimeTest) + ".json");
            heartJsonPath = FileTools.DownloadFileNew(this, mSleepInfo.heartJsonPath, "heart_" + TimeHelp.parseTimeString(mSleepInfo.oxygenTimeTest) + ".json");
        }
        // The loading indicator is cleared before any result check, so it is removed on both
        // success and failure paths.
        cancelLoading();
        // An empty path ends the load with a toast; mvalue and mvaluepr stay as they were and
        // setDate is not called.
        if (TextUtils.isEmpty(oxygeJsonPath)) {
            ToastUtils.show("数据异常");
            return;
        }
        if (TextUtils.isEmpty(heartJsonPath)) {
            ToastUtils.show("数据异常");
            return;
        }
        String data = FileTools.ReadJsonFile(oxygeJsonPath);
        if (TextUtils.isEmpty(data)) {
            ToastUtils.show(getString(R.string.sleep_watch_data_exception));
            return;
        }
        // Each file must hold a JSON array of integers, one chart point per element.
        mvalue = gson.fromJson(data, new TypeToken<ArrayList<Integer>>() {
        }.getType());

        String datapr = FileTools.ReadJsonFile(heartJsonPath);
        if (TextUtils.isEmpty(datapr)) {
            ToastUtils.show(getString(R.string.sleep_watch_data_exception));
            return;
        }
        mvaluepr = gson.fromJson(datapr, new TypeToken<ArrayList<Integer>>() {
        }.getType());

        // Reached only when both files were read and parsed.
        setDate();
    }

    private List<Integer> mvalue = new ArrayList<>();
    private List<Integer> mvaluepr = new ArrayList<>();
    protected Gson gson = new Gson();

    void setDate() {
        // The x axis gets four labels at offsets of step*1000 from oxygenTimeTest. For example,
        // 900 samples give step 300, so the offsets are 0, 300000, 600000 and 900000. Fewer than 3
        // samples give step 0, and all four labels are the same.
        int step = mvalue.size() / 3;
        xTimes.add(TimeHelp.parseTimeStringDay(mSleepInfo.oxygenTimeTest));
        xTimes.add(TimeHelp.parseTimeStringDay(mSleepInfo.oxygenTimeTest + step * 1 * 1000));
        xTimes.add(TimeHelp.parseTimeStringDay(mSleepInfo.oxygenTimeTest + step * 2 * 1000));
        xTimes.add(TimeHelp.parseTimeStringDay(mSleepInfo.oxygenTimeTest + step * 3 * 1000));
        // The SpO2 chart's y axis labels are 70, 80, 90 and 100.
        for (int i = 7; i < 11; i++) {
            yValueNew.add(i * 10);
        }
        ncv_spo.setPointInterval(step, mvalue, xTimes, yValueNew);
        ncv_spo.setIschangeColour(true);

        // The pulse chart's y axis labels are 0, 50, 100, 150, 200 and 250.
        for (int i = 0; i < 6; i++) {
            yValueNew_.add(i * 50);
        }
        ncv_pr.setReduceY(0);
        // Both charts use the same step and x labels, which are derived from the oxygen list's
        // size alone.
        ncv_pr.setPointInterval(step, mvaluepr, xTimes, yValueNew_);
    }

    private List<String> xTimes = new ArrayList<>();
    private List<Integer> yValueNew = new ArrayList<>();
    private List<Integer> yValueNew_ = new ArrayList<>();
    private String oxygeJsonPath, heartJsonPath;

    @Override
    public boolean isNeedEventBus() {
        // This screen does not take part in the event bus.
        return false;
    }

    Ahi mAhi;

    void Download(String filename, String url) {
        FileTools fileTools = new FileTools();
        // Logs whatever DownloadFile returns for the given url and file name.
        Log.e("@@@@@@@", "=======" + fileTools.DownloadFile(this, url, filename));
    }

    @Override
    public void startShare() {

    }

    @Override
    public void endShare() {

    }

    @Override
    public void CancelShare() {

    }
}
