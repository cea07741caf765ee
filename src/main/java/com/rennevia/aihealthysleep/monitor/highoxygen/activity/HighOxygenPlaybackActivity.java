/*
 * Replays one recorded high-oxygen-chamber session passed in as mdata. On setup it loads the pulse
 * waveform from a file and parses JSON series for oxygen, heart rate and PI, one value per second.
 * It shows the first readings with colour bands and the full trend chart. A RecordTimeCreater
 * ticking every 20 ms drives playback: each tick adds one pulse sample to a rolling waveform.
 * Every 50th tick (one second) adds the next trend point, updates the readings and grows the
 * chart, until the oxygen series runs out and Refresh stops the timer. The play button starts or
 * pauses the timer, and two tabs switch between the waveform and the trend chart.
 */
package com.rennevia.aihealthysleep.monitor.highoxygen.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.db.bean.HighOxygenData;
import com.rennevia.aihealthysleep.oxygen.widget.ChartView;
import com.rennevia.aihealthysleep.oxygen.widget.WareformView;
import com.rennevia.aihealthysleep.utils.FileTools;
import com.rennevia.base.TopBaseActivity;
import com.rennevia.data.WareformEntity;
import com.rennevia.help.RecordTimeCreater;
import com.rennevia.help.TimeScheduleCallBack;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 高氧舱回放页
 */
@EActivity(R.layout.activity_high_oxygen_playback)
public class HighOxygenPlaybackActivity extends TopBaseActivity {

    @ViewById
    TextView tv_o2, tv_bpm, tv_PI,  tv_tips,mChartViewCompany,tv_trend, tv_pulse,tv_Altitude,tv_Time;
    @ViewById
    ChartView mChartView;
    @ViewById
    WareformView wfv_pulse;
    @ViewById
    Button bt_pay;
    @ViewById
    LinearLayout ll_tips;

    /**
     * initData dereferences this without a null check, so the screen must be opened with this
     * extra.
     */
    @Extra
    HighOxygenData mdata;    // 高氧舱记录对象

    /**
     * Replaced in initData by the parsed series; index i is the value shown at second i of
     * playback.
     */
    private List<Integer> mvalue = new ArrayList<>(); // Blood oxygen value  血氧数值
    private List<Integer> mvaluepr = new ArrayList<>(); //Heart rate value 心率数值
    private List<Float> mvaluepi = new ArrayList<>(); //Blood Pi value        血氧 PI 数值
    /**
     * The points played so far; they grow by one each second so the chart draws only the elapsed
     * part.
     */
    private List<Integer> mvalue_n = new ArrayList<>(); // Blood oxygen value 血氧 动画曲线使用
    private List<Integer> mvaluepr_n = new ArrayList<>(); //Heart rate value 心率变动画曲线使用
    private List<Float> mvaluepi_n = new ArrayList<>(); //Blood oxygen PI value   血氧  PI 动画曲线使用
    boolean isPlay = false;    // 播放按钮状态
    private RecordTimeCreater mRecordTimeCreater;    // 回放动画及数据控制计时器
    WareformEntity ware;

    // Heart rate thresholds
    private int heartLow = 50;
    /**
     * Heart-rate colour bands used in initData and initCharViewData: a value of 0 or less and
     * 60–100 use the default colour, below 50 and above 120 are red, and 50–59 and 101–120 are
     * orange.
     */
    private int heartNormalLow = 60;
    private int heartNormalHigh = 100;
    private int heartHigh = 120;
    /**
     * Rolling window fed to the waveform view, capped at 200 samples in initpulseViewData.
     */
    private LinkedList<WareformEntity> wareformData = new LinkedList<>();

    // Pulse waveform data    脉搏波形数据
    private ArrayList<Integer> pulseData;
    /**
     * 设置X轴坐标显示值
     */
    private List<String> xValue = new ArrayList<>();
    /**
     * 设置Y轴坐标显示值
     */
    private List<Integer> yValue = new ArrayList<>();

    @Override
    public boolean isNeedEventBus() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Stops the tick callbacks when the screen goes away.
        if (mRecordTimeCreater != null) {
            mRecordTimeCreater.cancelTimer();
        }
        super.onDestroy();
    }

    @AfterViews
    void AfterViews() {
        // initData must run before the timer and chart setup below, since it fills mvalue, which
        // the tick callback and setValue read.
        setBackOn();
        setTopTitle(R.string.oxygen_test);
        initData();

        setRightIv(R.mipmap.nav_ic_share, v -> {
            HighOxygenShareActivity_.intent(this)
                    .mdata(mdata)
                    .start();
        });

        tv_pulse.setSelected(true);
        mRecordTimeCreater = new RecordTimeCreater();
        // 20 ms per tick gives 50 ticks per second, which is where the 50 in the callback and in
        // initCharViewData comes from.
        mRecordTimeCreater.setTimeInterval(20); // 设置计时器间隔为20毫秒
        mRecordTimeCreater.setTimeScheduleCallBack(new TimeScheduleCallBack() {
            @Override
            public void run() {
                /*mRecordTimeCreater.getTimeCount() % 50 表示计时是否到整秒，每50次计时为一秒*/
                if (mRecordTimeCreater.getTimeCount() % 50 == 0) {// 每整秒刷新一次趋势数据
                    // Example with 3 seconds of data: ticks 50, 100 and 150 give Count 49, 99 and
                    // 149, all below 150, and play points 0–2. Tick 200 gives 199, so playback
                    // ends.
                    int Count = mRecordTimeCreater.getTimeCount() - 1;
                    if (Count < mvalue.size() * 50) {// 数据未播放完，更新曲线数据
                        initCharViewData();
                    } else {
                        Refresh();// 播放结束，重置播放
                    }
                }
                // Runs on every tick, independent of the once-a-second trend update.
                initpulseViewData();
            }
        });

        // X labels run from "1min" to "30min"; Y labels are 0, 30, … 180.
        for (int i = 1; i < 31; i++) {
            xValue.add(i + "min"); // X轴的显示值设置
        }
        for (int i = 0; i < 7; i++) {
            yValue.add(i * 30); //Y value showing coordinates are set   Y轴的坐标显示值设置
        }
        mChartView.setValue(mvalue, xValue, yValue);
    }

    //Refresh
    @UiThread
    public void Refresh() {
        // Puts the button back to its play icon.
        isPlay = false;
        mRecordTimeCreater.cancelTimer();// 结束计时器
        bt_pay.setBackgroundResource(R.mipmap.ic_play);// 修改按钮显示为未点击状态
    }

    @Click
    void bt_pay() {
        // 如果从未开始播放，清空动画曲线数据
        if (mRecordTimeCreater.getTimeCount() <= 0) {
            mvalue_n.clear();
            mvaluepr_n.clear();
        }
        // Start
        if (!isPlay) {
            isPlay = true;
            // Start or resume; the second branch pauses. The icon shows the state.
            mRecordTimeCreater.initTimer();
            bt_pay.setBackgroundResource(R.mipmap.ic_play_n);
        } else {// Pause
            isPlay = false;
            mRecordTimeCreater.pauseTimer();
            bt_pay.setBackgroundResource(R.mipmap.ic_play);
        }

    }

    //Wave graph and trend graph selection 切换波形图和趋势图选择
    @Click({R.id.tv_trend, R.id.tv_pulse})
    void onClicks(View view) {
        // The pulse tab shows the waveform and hides the chart, its unit label and the tips; the
        // trend tab does the reverse. Selection and text colour mark the active tab in both cases.
        switch (view.getId()) {
            case R.id.tv_pulse:
                mChartView.setVisibility(View.GONE);
                mChartViewCompany.setVisibility(View.GONE);
                ll_tips.setVisibility(View.GONE);
                wfv_pulse.setVisibility(View.VISIBLE);
                tv_pulse.setTextColor(getColor(R.color.bg_1E61E7));
                tv_trend.setTextColor(getColor(R.color.bg_9A9A9A));
                tv_trend.setSelected(false);
                tv_pulse.setSelected(true);
                break;
            case R.id.tv_trend:
                mChartView.setVisibility(View.VISIBLE);
                mChartViewCompany.setVisibility(View.VISIBLE);
                ll_tips.setVisibility(View.VISIBLE);
                wfv_pulse.setVisibility(View.GONE);
                tv_trend.setSelected(true);
                tv_pulse.setSelected(false);
                tv_trend.setTextColor(getColor(R.color.bg_1E61E7));
                tv_pulse.setTextColor(getColor(R.color.bg_9A9A9A));
                break;
        }
    }


    private void initData() {
        // A missing pulse file is silent: pulseData stays null and initpulseViewData draws
        // nothing.
        if (FileTools.isFileEXISTS(mdata.pulsePath)) {
            String json = FileTools.ReadJsonFile(mdata.pulsePath);
            // An empty file leaves pulseData null; the trend series and first readings still load.
            if (TextUtils.isEmpty(json)) {
                ToastUtils.show(getString(R.string.sleep_watch_data_exception));
            } else {
                pulseData = gson.fromJson(json, new TypeToken<ArrayList<Integer>>() {

                }.getType());
            }
        }
        tv_Time.setText(getString(R.string.oxygen_time_Long)+mdata.timeLong);
        // Each of the three series must hold at least one value, since the first element of each
        // is read below.
        mvalue = gson.fromJson(mdata.oxygeJson, new TypeToken<ArrayList<Integer>>() {

        }.getType());
        mvaluepr = gson.fromJson(mdata.heartJson, new TypeToken<ArrayList<Integer>>() {

        }.getType());
        mvaluepi = gson.fromJson(mdata.piJson, new TypeToken<ArrayList<Float>>() {

        }.getType());

        // Blood oxygen font color renewal 血氧字体颜色更新
            if (mvalue.get(0) <= 0) {
                // Oxygen bands: 0 or less (no reading) and 90 or above use the default colour;
                // below 80 is red; 80–89 is orange.
                tv_o2.setTextColor(getColor(R.color.text_333333));
            } else if (mvalue.get(0) < 80) {
                tv_o2.setTextColor(Color.RED);
            } else if (mvalue.get(0) < 90) {
                tv_o2.setTextColor(getColor(R.color.text_FF8000));
            } else {
                tv_o2.setTextColor(getColor(R.color.text_333333));
            }
            // heartrate font color renewal 心率字体颜色更新
            if (mvaluepr.get(0) <= 0) {
                tv_bpm.setTextColor(getResources().getColor(R.color.text_333333));
            } else if (mvaluepr.get(0) < heartLow) {
                tv_bpm.setTextColor(Color.RED);
            } else if (mvaluepr.get(0) < heartNormalLow) {
                tv_bpm.setTextColor(getResources().getColor(R.color.text_FF8000));
            } else if (mvaluepr.get(0) <= heartNormalHigh) {
                tv_bpm.setTextColor(getResources().getColor(R.color.text_333333));
            } else if (mvaluepr.get(0) <= heartHigh) {
                tv_bpm.setTextColor(getResources().getColor(R.color.text_FF8000));
            } else {
                tv_bpm.setTextColor(Color.RED);
            }


        tv_o2.setText("" + mvalue.get(0));
        tv_bpm.setText("" + mvaluepr.get(0));
        tv_PI.setText("" + mvaluepi.get(0));
        // The chart starts with the whole session; once playback starts, initCharViewData replaces
        // these with the growing lists.
        mChartView.setValue(mvalue);
        mChartView.setValuePr(mvaluepr);
        mChartView.invalidate();
        tv_Altitude.setText(mdata.Altitude+"m");
    }
    /**
     * pulse waveform value
     */
    @UiThread
    public void initpulseViewData() {
        // Tick count indexes pulseData directly, so samples play at 50 per second; 1000 samples
        // last 20 s, after which the waveform stops adding.
        if (pulseData != null && mRecordTimeCreater.getTimeCount() < pulseData.size()) {
            int mcount = mRecordTimeCreater.getTimeCount();
            int value = pulseData.get(mcount);
            ware = new WareformEntity();
            ware.setWareform(value);
            wareformData.offer(ware);
            // Offer-then-poll keeps the newest 200 samples, about 4 s at 20 ms per tick.
            if (wareformData.size() > 200) {
                wareformData.poll();
            }
            wfv_pulse.updateWareform(wareformData);
        }
    }

    /**
     * trend chart value
     */
    @UiThread
    public void initCharViewData() {
        // Tick 50 gives index 0, tick 100 gives index 1, and so on.
        int mcount = mRecordTimeCreater.getTimeCount()/50-1;// 减1组显示与动画匹配

        // Current active data collection acquisition 底层动态数据集合获取
        if(mvalue == null) return;
        // Elapsed time in whole seconds, formatted by the timer.
        tv_Time.setText(getString(R.string.oxygen_time_Long)+mRecordTimeCreater.getTimeString(mRecordTimeCreater.getTimeCount()/50));
        mvalue_n.add(mvalue.get(mcount));
        // The heart-rate and PI series are indexed like oxygen but the end check uses only
        // mvalue's size, so they must be at least as long.
        mvaluepr_n.add(mvaluepr.get(mcount));
        mvaluepi_n.add(mvaluepi.get(mcount));

        if (mvalue.get(mcount) <= 0) {
            tv_o2.setTextColor(getColor(R.color.text_333333));
        } else if (mvalue.get(mcount) < 80) {
            tv_o2.setTextColor(Color.RED);
        } else if (mvalue.get(mcount) < 90) {
            tv_o2.setTextColor(getColor(R.color.text_FF8000));
        } else {
            tv_o2.setTextColor(getColor(R.color.text_333333));
        }
        // Heart rate font color renewal 心率字体颜色更新
        if (mvaluepr.get(mcount) <= 0) {
            tv_bpm.setTextColor(getResources().getColor(R.color.text_333333));
        } else if (mvaluepr.get(mcount) < heartLow) {
            tv_bpm.setTextColor(Color.RED);
        } else if (mvaluepr.get(mcount) < heartNormalLow) {
            tv_bpm.setTextColor(getResources().getColor(R.color.text_FF8000));
        } else if (mvaluepr.get(mcount) <= heartNormalHigh) {
            tv_bpm.setTextColor(getResources().getColor(R.color.text_333333));
        } else if (mvaluepr.get(mcount) <= heartHigh) {
            tv_bpm.setTextColor(getResources().getColor(R.color.text_FF8000));
        } else {
            tv_bpm.setTextColor(Color.RED);
        }

        tv_o2.setText("" + mvalue.get(mcount));
        tv_bpm.setText("" + mvaluepr.get(mcount));
        tv_PI.setText("" + mvaluepi.get(mcount));

        // Swapping in the growing lists and invalidating redraws the chart up to the current
        // second.
        mChartView.setValue(mvalue_n);
        mChartView.setValuePr(mvaluepr_n);
        mChartView.invalidate();
    }


}
