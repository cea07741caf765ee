/*
 * Replays a stored blood-oxygen recording as a timed animation. The record's SpO2, pulse-rate and
 * PI series are parsed from JSON, and a tick timer drives two paths. Every 50th tick shows the
 * next sample on the gauges, the text and the trend chart, and every tick pushes one
 * pulse-waveform point into a sliding window. The play button starts and pauses the timer, and
 * playback stops itself once the samples run out. Heart-rate color bands depend on the record's
 * role, remarks are saved to preferences, and share opens another screen with the same record.
 */
package com.rennevia.aihealthysleep.oxygen;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.db.bean.OxygenData;
import com.rennevia.aihealthysleep.oxygen.widget.ChartView;
import com.rennevia.aihealthysleep.oxygen.widget.ProgressPIView;
import com.rennevia.aihealthysleep.oxygen.widget.ProgressView;
import com.rennevia.aihealthysleep.oxygen.widget.WareformView;
import com.rennevia.aihealthysleep.share.ShareBaseActivity;
import com.rennevia.aihealthysleep.utils.FileTools;
import com.rennevia.data.WareformEntity;
import com.rennevia.help.PreferencesUtils;
import com.rennevia.help.RecordTimeCreater;
import com.rennevia.help.TimeScheduleCallBack;
import com.rennevia.utils.diolog.CurrencyDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 血氧回顾
 */
public class OxygenPlaybackActivity extends ShareBaseActivity implements CurrencyDialog.CurrencyDialogInterface {
    ChartView mChartView;
    ProgressView pr_spo2;//血氧
    ProgressView pr_bpm;//脉率
    ProgressPIView pv_pi;
    WareformView wfv_pulse;
    ScrollView sv_all;
    LinearLayout ll_all;
    LinearLayout ll_head;
    LinearLayout ll_button;
    LinearLayout ll_tips;
    Button bt_pay;//播放、停止按钮
    Button bt_remarks;
    TextView tv_Time;//记录时间
    TextView tv_o2;//血氧值
    TextView tv_bpm;//脉率
    TextView tv_PI;//PI值
    TextView tv_testTime;//测量时间
    TextView tv_textTime;//时长
    TextView tv_timeLong;//监测时间段
    TextView tv_oxygenMax;//血氧最大值
    TextView tv_heartMax;
    TextView tv_oxygenMini;
    TextView tv_heartMini;
    TextView tv_oxygenAverage;
    TextView tv_heartAverage;
    TextView tv_pulse;//脉搏波
    TextView tv_trend;//血氧曲线
    TextView mChartViewCompany;
    CurrencyDialog mCurrencyDialog;

    private RecordTimeCreater mRecordTimeCreater;

    /**
     * The record being replayed; it must be assigned before AfterViews runs, because that method
     * reads its JSON fields, pulse path and role straight away.
     */
    OxygenData mdata;
    private List<String> xValue = new ArrayList<>();
    private List<Integer> yValue = new ArrayList<>();
    /**
     * Full SpO2 series; index i is shown when the timer reaches tick (i+1)*50, and the two lists
     * below use the same indexing.
     */
    private List<Integer> mvalue = new ArrayList<>();
    private List<Integer> mvaluepr = new ArrayList<>();
    private List<Float> mvaluepi = new ArrayList<>();
    /**
     * Samples shown so far, one entry added per displayed sample and handed to the chart, so the
     * trend line covers only the played part.
     */
    private List<Integer> mvalue_n = new ArrayList<>();
    private List<Integer> mvaluepr_n = new ArrayList<>();
    private List<Float> mvaluepi_n = new ArrayList<>();

    private Gson gson = new Gson();

    /**
     * Whether the timer is running; bt_pay reads it to choose between start and pause, while
     * Refresh, back and onDestroy reset it.
     */
    boolean isPlay = false;

    //脉搏波
    private ArrayList<Integer> pulseData;
    /**
     * Sliding window of the latest pulse-waveform points, kept at most 200 long by
     * initpulseViewData.
     */
    private LinkedList<WareformEntity> wareformData = new LinkedList<>();
    WareformEntity ware;

    /**
     * These defaults equal the role 1 values; earlyWarningFromRole overwrites them for roles 1 to
     * 3 and leaves them unchanged for any other role.
     */
    private int heartLow = 50;//心率低值
    private int heartNormalLow = 60;//心率正常低值
    private int heartNormalHigh = 100;//心率正常高值
    private int heartHigh = 120;//心率高值

    void AfterViews() {
        setTopTitle(R.string.oxygen_test);
        setBackOn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timer is stopped before finishing so ticks stop driving updates on a closing
                // screen.
                if (mRecordTimeCreater != null) {
                    mRecordTimeCreater.cancelTimer();
                    isPlay = false;
                }
                finish();
            }
        });
        setRightIv(R.mipmap.nav_ic_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OxygenShareActivity_.intent(OxygenPlaybackActivity.this).mdata(mdata).start();
            }
        });
        // Each JSON field is parsed as an array of numbers; index i of the three lists describes
        // the same sample, which initCharViewData relies on when it reads all three at one index.
        mvalue = gson.fromJson(mdata.oxygeJson, new TypeToken<ArrayList<Integer>>() {
        }.getType());
        mvaluepr = gson.fromJson(mdata.heartJson, new TypeToken<ArrayList<Integer>>() {
        }.getType());
        mvaluepi = gson.fromJson(mdata.piJson, new TypeToken<ArrayList<Float>>() {
        }.getType());

        tv_pulse.setSelected(true);
        pr_spo2.setrotate(170, 195);
        pr_bpm.setrotate(135, 270);
        pr_bpm.setMaxValue(250);
        pv_pi.setrotate(135, 270);

        // X labels run from "1min" to "30min" (30 labels); Y ticks are 0, 30, ... 210 (8 values).
        for (int i = 1; i < 31; i++) {
            xValue.add(i + "min");
        }
        for (int i = 0; i < 8; i++) {
            yValue.add(30 * i);
        }
        mChartView.setValue(mvalue, xValue, yValue);

        pr_bpm.setRole(mdata.role);

        // One sample appears every 50 ticks, so each sample stays on screen for 50 of these
        // 20-unit intervals.
        mRecordTimeCreater = new RecordTimeCreater();
        mRecordTimeCreater.setTimeInterval(20);
        mRecordTimeCreater.setTimeScheduleCallBack(new TimeScheduleCallBack() {
            @Override
            public void run() {
                // Only every 50th tick advances the sample. With 3 samples, ticks 50, 100 and 150
                // show indexes 0, 1 and 2 (149 < 150). At tick 200, 199 is not below 150, so
                // Refresh stops playback.
                if (mRecordTimeCreater.getTimeCount() % 50 == 0) {
                    if (mRecordTimeCreater.getTimeCount() - 1 < mvalue.size() * 50) {
                        initCharViewData();
                    } else {
                        Refresh();
                    }
                }
                // The waveform advances on every tick, apart from the 50-tick sample step.
                initpulseViewData();
            }
        });

        //脉搏波
        if (FileTools.isFileEXISTS(mdata.pulsePath)) {
            String json = FileTools.ReadJsonFile(mdata.pulsePath);
            if (TextUtils.isEmpty(json)) {
                ToastUtils.show(getString(R.string.sleep_watch_data_exception));
                earlyWarningFromRole();
                return;
            }
            pulseData = gson.fromJson(json, new TypeToken<ArrayList<Integer>>() {
            }.getType());
        }

        //根据角色指定预警值
        earlyWarningFromRole();
    }

    /**
     * Ends playback by resetting the flag and the button icon and cancelling the timer; the tick
     * callback calls it once every sample has been shown.
     */
    public void Refresh() {
        isPlay = false;
        bt_pay.setBackgroundResource(R.mipmap.ic_play);
        mRecordTimeCreater.cancelTimer();
    }

    /**
     * Roles 1, 2 and 3 each set their own bands. For example, role 2 with a pulse of 125 is above
     * 110 but within 130, so it is shown in orange.
     */
    private void earlyWarningFromRole() {
        if (mdata.role == 1) {
            heartLow = 50;
            heartNormalLow = 60;
            heartNormalHigh = 100;
            heartHigh = 120;
        } else if (mdata.role == 2) {
            heartLow = 55;
            heartNormalLow = 70;
            heartNormalHigh = 110;
            heartHigh = 130;
        } else if (mdata.role == 3) {
            heartLow = 59;
            heartNormalLow = 70;
            heartNormalHigh = 190;
            heartHigh = 200;
        }
    }

    //脉搏波
    public void initpulseViewData() {
        // The tick count doubles as the index into pulseData, so the waveform stops growing once
        // the count reaches its size.
        if (pulseData != null && mRecordTimeCreater.getTimeCount() < pulseData.size()) {
            int timeCount = pulseData.get(mRecordTimeCreater.getTimeCount());
            ware = new WareformEntity();
            ware.setWareform(timeCount);
            wareformData.offer(ware);
            //长度太长，多余数据移除
            if (wareformData.size() > 200) {
                wareformData.poll();
            }
            wfv_pulse.updateWareform(wareformData);
        }
    }

    //血氧值
    public void initCharViewData() {
        // Converts ticks to a sample index: ticks 50, 100 and 150 map to indexes 0, 1 and 2.
        int timeCount = mRecordTimeCreater.getTimeCount() / 50 - 1;
        if (mvalue == null || timeCount > mvalue.size()) {
            return;
        }
        // The elapsed label uses count/50, which is the number of samples shown so far.
        tv_Time.setText(getString(R.string.oxygen_time_Long) + mRecordTimeCreater.getTimeString(mRecordTimeCreater.getTimeCount() / 50));
        mvalue_n.add(mvalue.get(timeCount));
        mvaluepr_n.add(mvaluepr.get(timeCount));
        mvaluepi_n.add(mvaluepi.get(timeCount));
        pr_spo2.setSugerValue(mvalue.get(timeCount));
        pr_bpm.setSugerValue_(mvaluepr.get(timeCount));

        //血氧
        if (mvalue.get(timeCount) <= 0) {
            tv_o2.setTextColor(getColor(R.color.text_333333));
        } else {
            if (mvalue.get(timeCount) < 90) {
                tv_o2.setTextColor(Color.RED);
            } else if (mvalue.get(timeCount) < 95) {
                tv_o2.setTextColor(getColor(R.color.text_FF8000));
            } else {
                tv_o2.setTextColor(getColor(R.color.text_333333));
            }
        }

        //脉率
        if (mvaluepr.get(timeCount) <= 0) {
            tv_bpm.setTextColor(getResources().getColor(R.color.text_333333));
        } else {
            if (mvaluepr.get(timeCount) < heartLow) {
                tv_bpm.setTextColor(Color.RED);
            } else if (mvaluepr.get(timeCount) < heartNormalLow) {
                tv_bpm.setTextColor(getResources().getColor(R.color.text_FF8000));
            } else if (mvaluepr.get(timeCount) <= heartNormalHigh) {
                tv_bpm.setTextColor(getResources().getColor(R.color.text_333333));
            } else if (mvaluepr.get(timeCount) <= heartHigh) {
                tv_bpm.setTextColor(getResources().getColor(R.color.text_FF8000));
            } else {
                tv_bpm.setTextColor(Color.RED);
            }
        }

        tv_o2.setText("" + String.valueOf(mvalue.get(timeCount)));
        tv_bpm.setText("" + String.valueOf(mvaluepr.get(timeCount)));
        tv_PI.setText("" + String.valueOf(mvaluepi.get(timeCount)));
        pv_pi.setSugerValue(mvaluepi.get(timeCount));

        // The chart gets the accumulated lists rather than the full series, and invalidate forces
        // the redraw.
        mChartView.setValue(mvalue_n);
        mChartView.setValuePr(mvaluepr_n);
        mChartView.invalidate();
    }

    /**
     * Switches the lower panel between the pulse waveform and the trend chart with its units label
     * and tips, swapping the selected state and color of the two tabs.
     */
    void onClicks(View view) {
        switch (view.getId()) {
            case R.id.tv_pulse:
                mChartView.setVisibility(View.GONE);
                mChartViewCompany.setVisibility(View.GONE);
                ll_tips.setVisibility(View.GONE);
                wfv_pulse.setVisibility(View.VISIBLE);
                tv_pulse.setTextColor(getColor(R.color.bg_0095B6));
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
                tv_trend.setTextColor(getColor(R.color.bg_0095B6));
                tv_pulse.setTextColor(getColor(R.color.bg_9A9A9A));
                break;
        }
    }

    void bt_pay() {
        // At a tick count of zero or below, the accumulated lists are cleared so a fresh start
        // draws the chart from empty; after a pause the count is above zero and the lists are
        // kept.
        if (mRecordTimeCreater.getTimeCount() <= 0) {
            mvalue_n.clear();
            mvaluepr_n.clear();
        }
        // The first press starts the timer through initTimer and the next press pauses it; a press
        // after Refresh starts it again through initTimer.
        if (!isPlay) {
            isPlay = true;
            mRecordTimeCreater.initTimer();//开始播放
            bt_pay.setBackgroundResource(R.mipmap.ic_play_n);
        } else {
            isPlay = false;
            mRecordTimeCreater.pauseTimer();//暂停播放
            bt_pay.setBackgroundResource(R.mipmap.ic_play);
        }
    }

    /**
     * A new dialog is built on each press unless one is already showing.
     */
    void bt_remarks() {
        if (isFinishing() || (mCurrencyDialog != null && mCurrencyDialog.isShowing())) {
            return;
        }
        mCurrencyDialog = new CurrencyDialog(this, CurrencyDialog.TYPE_TEXT);
        mCurrencyDialog.show();
        // Routes the dialog buttons to onPositiveButtonClicked and onNegativeButtonClicked on this
        // activity.
        mCurrencyDialog.setmCurrencyDialogInterface(this);
        mCurrencyDialog
                .setContextEdits(R.string.share_remarks)
                .setNegativeTexg(getResources().getString(R.string.oxygen_top_cancel))
                .setPositiveTexg(getResources().getString(R.string.oxygen_top_determine));
    }

    @Override
    public boolean isNeedEventBus() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // Same stop as the back button, so a timer that is still running stops ticking when the
        // activity is destroyed.
        if (mRecordTimeCreater != null) {
            mRecordTimeCreater.cancelTimer();
            isPlay = false;
        }
        super.onDestroy();
    }

    @Override
    public void onPositiveButtonClicked(View v) {
        // Saves the entered text under one fixed preferences key, so each save replaces the
        // previous remark.
        PreferencesUtils.putString(OxygenPlaybackActivity.this, PreferencesUtils.REMARKS, mCurrencyDialog.getRemarks());
        mCurrencyDialog.dismiss();
    }

    @Override
    public void onNegativeButtonClicked(View v) {
        if (mCurrencyDialog != null) {
            mCurrencyDialog.dismiss();
        }
    }
}
