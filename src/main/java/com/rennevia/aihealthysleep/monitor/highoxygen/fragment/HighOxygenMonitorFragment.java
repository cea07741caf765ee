/*
 * Shows live pulse-oximeter readings during a monitoring session and gives a health verdict when
 * the session ends. The ArtMonitor singleton sends OxygenInfo to onGetDataOxt, and showData
 * colours and shows SpO2, pulse rate, PI and the pulse waveform while mactivity.isMonitor is true.
 * A RecordTimeCreater timer, started in AfterViews, calls initCharViewData. That method reads the
 * values back from the text views into the sample lists that feed ChartView, and it counts
 * out-of-range samples. When blueToothState reports state 8 during monitoring, the session either
 * resets (no usable samples) or saves the waveform to JSON. stateJudge then turns the counters
 * into a message, a sound and a dialog.
 */
package com.rennevia.aihealthysleep.monitor.highoxygen.fragment;

import android.content.Context;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.db.bean.HighOxygenData;
import com.rennevia.aihealthysleep.main.db.dao.DaoHelperHighOxygenData;
import com.rennevia.aihealthysleep.monitor.highoxygen.activity.HighOxygenMainActivity;
import com.rennevia.aihealthysleep.monitor.highoxygen.contrat.MonitoContrat;
import com.rennevia.aihealthysleep.monitor.highoxygen.presenter.OxygenMonitoPresenter;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.audiohelp.AudioPlay;
import com.rennevia.aihealthysleep.oxygen.tools.TimeTools;
import com.rennevia.aihealthysleep.oxygen.widget.ChartView;
import com.rennevia.aihealthysleep.oxygen.widget.WareformView;
import com.rennevia.aihealthysleep.utils.Constants;
import com.rennevia.aihealthysleep.utils.FileTools;
import com.rennevia.base.TopBaseFragment;
import com.rennevia.data.FHRInfo;
import com.rennevia.data.OxygenInfo;
import com.rennevia.data.WareformEntity;
import com.rennevia.device.ConnectSuccessback;
import com.rennevia.help.RecordTimeCreater;
import com.rennevia.help.TimeScheduleCallBack;
import com.rennevia.oximeter.ArtMonitor;
import com.rennevia.utils.diolog.CountdownDialog;
import com.rennevia.view.OxygenBangtouView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

@EFragment(resName = "fragment_highoxygenmonitor")
public class HighOxygenMonitorFragment extends TopBaseFragment implements ConnectSuccessback, MonitoContrat.MonitoView {
    View mview;
    HighOxygenMainActivity mactivity;

    @ViewById(resName = "tv_Time")
    TextView tv_Time;
    @ViewById(resName = "tv_o2")
    TextView tv_o2;
    @ViewById(resName = "tv_bpm")
    TextView tv_bpm;
    @ViewById(resName = "Altitude")
    TextView tv_Altitude;
    @ViewById(resName = "tv_PI")
    TextView tv_PI;
    @ViewById(resName = "tv_stateTips")
    TextView tv_stateTips;
    @ViewById(resName = "tv_pulse")
    TextView tv_pulse;
    @ViewById(resName = "tv_trend")
    TextView tv_trend;
    @ViewById(resName = "tv_tips")
    TextView tv_tips;

    @ViewById(resName = "mChartView")
    ChartView mChartView;

    @ViewById(resName = "mChartViewCompany")
    TextView mChartViewCompany;

    @ViewById(resName = "ll_tips")
    LinearLayout ll_tips;

    @ViewById(resName = "wfv_pulse")
    WareformView wfv_pulse;

    @ViewById(resName = "iv_heat")
    ImageView iv_heat;

    Animation animation;

    ArtMonitor artOximeter;

    AudioPlay mAudioPlay;
    private MonitoContrat.MonitoPresenterImpl mMonitoPresenter;

    private Sensor mPressureSensor;
    private SensorManager mSensorManager;

    private RecordTimeCreater mRecordTimeCreater;

    //存数据
    private List<String> xValue = new ArrayList<>();//x值
    /**
     * Every list below except mpulse gets one entry per timer tick, so the lists stay
     * index-aligned. mpulse gets one waveform sample per showData call.
     */
    private List<Integer> yValue = new ArrayList<>();//y值
    private List<Integer> mvalue = new ArrayList<>();//血氧值集合
    private List<Integer> mvaluepr = new ArrayList<>();//脉率值集合
    private List<Float> mvaluepi = new ArrayList<>();//pi集合
    private List<Integer> mvalueNoZero = new ArrayList<>();//血氧值集合屏蔽0
    private List<Integer> mvalueprNoZero = new ArrayList<>();//脉率值集合屏蔽0
    private List<Integer> mpulse = new ArrayList<>();//脉率波形


    //文件目录
    private String pulsePath;
    private String startTime;

    /**
     * Counts of timer samples that broke a threshold. initCharViewData raises them and stateJudge
     * reads them; only its healthy branch sets them back to zero.
     */
    private int spo2Tips = 0;
    private int prTipsBig = 0;
    private int prTipsSmall = 0;
    int Oxygen = 0;
    int bpm = 0;
    CountdownDialog mCountdownDialog;

    /**
     * Pulse-rate bands in bpm. showData uses all four to pick a text colour. initCharViewData and
     * stateJudge use only heartNormalLow and heartNormalHigh, as the slow and fast limits.
     */
    private int heartLow = 50;
    private int heartNormalLow = 60;
    private int heartNormalHigh = 100;
    private int heartHigh = 120;

    /**
     * Formats PI with one decimal, e.g. 2.37 gives "2.4".
     */
    DecimalFormat df = new DecimalFormat("#0.0");

    WareformEntity ware;
    /**
     * Rolling window of the latest waveform entries drawn by wfv_pulse, capped at 200 in showData.
     */
    private LinkedList<WareformEntity> wareformData = new LinkedList<>();
    OxygenBangtouView iv_anim;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mactivity = (HighOxygenMainActivity) getActivity();
        // Only the application context goes to the ArtMonitor singleton. The fragment registers
        // itself as the data callback later, in onResume.
        artOximeter = ArtMonitor.getInstance(mactivity.getApplicationContext());


        mAudioPlay = new AudioPlay(mactivity);

        mMonitoPresenter = new OxygenMonitoPresenter(this);
        //气压相关
        mSensorManager = (SensorManager) mactivity.getSystemService(Context.SENSOR_SERVICE);
        // 获得气压传感器
        mPressureSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
        // Created here with the other helpers, before any view exists, so later callbacks can use
        // them.
        mDaoHelperHighOxygenData = new DaoHelperHighOxygenData(mactivity);
    }

    //实例化Dao dao对数据库的操作
    DaoHelperHighOxygenData mDaoHelperHighOxygenData;

    /**
     * The parameter is not read. The icon follows mAudioPlay's own state, and nothing is set
     * unless the fragment is attached.
     */
    public void isPlayerAudio(boolean isPlayerAudio) {
        if (isAdded()) {
            int id = mAudioPlay.isPlayerAudio() ? R.mipmap.nav_ic_voice_off : R.mipmap.nav_ic_voice_on;
            setRightIv(id);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-registers on every resume, so readings reach onGetDataOxt and blueToothState only
        // while this fragment is the ArtMonitor callback.
        artOximeter.setmConnectSuccessback(this);
        // Asks the presenter for a location fix. The result comes back through showAltitude.
        mMonitoPresenter.getAltitude(mactivity);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPressureSensor != null) {
            mSensorManager.unregisterListener(mPressureSensorEventListener);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mview = setContentView(R.layout.fragment_highoxygenmonitor);
        //实例化控件
        iv_anim = mview.findViewById(R.id.iv_anim);

        // On Android 11 and later the JSON goes under the app-specific external files directory;
        // earlier versions use a folder at the root of external storage. saveLoad adds
        // "pulse/pulse_<startTime>.json" to this base.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            pulsePath = mactivity.getExternalFilesDir(null).getPath() + File.separator + "rennevia" + File.separator + "json";
        } else {
            pulsePath = Environment.getExternalStorageDirectory() + File.separator + "rennevia" + File.separator + "json";
        }


    }

    @AfterViews
    void AfterViews() {
        setTopTitle(R.string.real_time);
        setBackOn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDevice();
            }
        });
        // The right-hand icon shows the current audio state. Tapping it calls playerAudio() and
        // shows the icon that matches the returned state.
        int id = mAudioPlay.isPlayerAudio() ? R.mipmap.nav_ic_voice_off : R.mipmap.nav_ic_voice_on;
        setRightIv(id, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRightIv(mAudioPlay.playerAudio() ? R.mipmap.nav_ic_voice_on : R.mipmap.nav_ic_voice_off);
            }
        });
        // The pulse waveform tab starts selected, matching the view that onClicks shows for
        // tv_pulse.
        tv_pulse.setSelected(true);
        //xy轴值
        for (int i = 1; i < 31; i++) {
            // Thirty x labels, "1min" through "30min".
            xValue.add(i + "min");
        }
        for (int i = 0; i < 8; i++) {
            // Eight y ticks, 0 through 210 in steps of 30.
            yValue.add(i * 30);
        }

        //数据
        mChartView.setValue(mvalue, xValue, yValue);

        // Each timer tick samples the displayed values into the chart lists through
        // initCharViewData.
        mRecordTimeCreater = new RecordTimeCreater();
        mRecordTimeCreater.setTimeScheduleCallBack(new TimeScheduleCallBack() {
            @Override
            public void run() {
                initCharViewData();
            }
        });

        // The timer, the start time used in the JSON file name and the heart animation only start
        // when the activity is already monitoring. Otherwise the offline notice is shown.
        if (mactivity.isMonitor) {
            //呼吸灯效果
            animation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_heart_big);
            mRecordTimeCreater.initTimer();
            startTime = TimeTools.getDataString_();
            iv_heat.startAnimation(animation); //开始动画
        } else {
            tv_tips.setVisibility(View.VISIBLE);
            tv_tips.setText(getResources().getString(R.string.oxygen_off_line));
        }
    }

    /**
     * 定时添加数据
     */
    public void initCharViewData() {
        // Returns early if the views are not yet injected.
        if (tv_o2 == null) return;
        // The sample is read back from the displayed text, so it is whatever showData last wrote.
        // A text that is not a plain integer would throw NumberFormatException here.
        int tv_o2mvalue = Integer.parseInt(tv_o2.getText().toString());
        int tv_bpmmvalue = Integer.parseInt(tv_bpm.getText().toString());
        mvalue.add(tv_o2mvalue);
        if (tv_o2mvalue != 0) {
            // Zero readings still go into mvalue for the chart, but not into the NoZero lists,
            // which saveLoad uses for its minima.
            mvalueNoZero.add(tv_o2mvalue);
        }

        mChartView.setValue(mvalue);
        mvaluepr.add(tv_bpmmvalue);
        mChartView.setValuePr(mvaluepr);
        if (tv_bpmmvalue != 0) {
            mvalueprNoZero.add(tv_bpmmvalue);
        }

        // Float.parseFloat needs a dot as the decimal separator. showData replaces commas before
        // writing tv_PI for that reason.
        mvaluepi.add(Float.parseFloat(tv_PI.getText().toString()));
        mChartView.invalidate();
        if (mactivity.isMonitor) {
            // The elapsed time comes from the number of samples taken, not from a clock.
            tv_Time.setText(getString(R.string.oxygen_time_Long) + mRecordTimeCreater.getTimeString(mvalue.size()));
        }


        // 血氧饱和度低预警
        if (tv_o2mvalue < 90 && tv_o2mvalue != 0) {
            spo2Tips++;
        }
        //心率过速
        if (tv_bpmmvalue > heartNormalHigh) {
            // Any pulse above 100 counts as fast, e.g. 101.
            prTipsBig++;
        }

        //心率过缓或心率停搏
        if (tv_bpmmvalue < heartNormalLow && tv_bpmmvalue != 0) {
            // A pulse from 1 to 59 counts as slow; 0 is ignored.
            prTipsSmall++;
        }

    }


    public void closeDevice() {
        // Stops the oximeter and the timer before finishing the activity. finish is skipped if the
        // fragment is detached.
        artOximeter.stopWork();
        if (mRecordTimeCreater != null) {
            mRecordTimeCreater.cancelTimer();
        }
        if (isAdded()) mactivity.finish();
    }

    @Override
    public void getRawData(byte[] data) {

    }

    @Override
    public void showUploadStatus(HighOxygenData mHighOxygenData) {
    }


    @Override
    public void onGetDataOxt(OxygenInfo data) {
        // Drops data that arrives after the fragment is detached, or null data.
        if (!isAdded() || data == null) return;
        showData(data);
    }

    @Override
    public void onGetDataFhr(FHRInfo fhrInfo) {

    }

    public void showData(OxygenInfo data) {
        if (!isAdded()) return;
        // Once blueToothState clears isMonitor, incoming data no longer changes the screen.
        if (mactivity.isMonitor) {
            Oxygen = data.getOxygen();
            // A pulse of 511 is shown as 0, the same as no reading.
            bpm = data.getBPM() == 511 ? 0 : data.getBPM();
            // SpO2 colour bands: 0 or less neutral, below 80 red, 80 to 89 orange, 90 and up
            // neutral. For example, 85 is orange.
            if (Oxygen <= 0) {
                tv_o2.setTextColor(getResources().getColor(R.color.text_333333));
            } else if (Oxygen < 80) {
                tv_o2.setTextColor(Color.RED);
            } else if (Oxygen < 90) {
                tv_o2.setTextColor(getResources().getColor(R.color.text_FF8000));
            } else {
                tv_o2.setTextColor(getResources().getColor(R.color.text_333333));
            }
            iv_anim.setMax(data.getStrength());

            tv_o2.setText(Oxygen <= 0 ? "0" : Oxygen + "");



            // Pulse colour bands: 0 or less neutral, up to 50 red, 51 to 59 orange, 60 to 100
            // neutral, 101 to 120 orange, above 120 red. For example, 55 is orange and 130 is red.
            if (bpm <= 0) {
                tv_bpm.setTextColor(getResources().getColor(R.color.text_333333));
            } else if (bpm <= heartLow) {
                tv_bpm.setTextColor(Color.RED);
            } else if (bpm < heartNormalLow) {
                tv_bpm.setTextColor(getResources().getColor(R.color.text_FF8000));
            } else if (bpm <= heartNormalHigh) {
                tv_bpm.setTextColor(getResources().getColor(R.color.text_333333));
            } else if (bpm <= heartHigh) {
                tv_bpm.setTextColor(getResources().getColor(R.color.text_FF8000));
            } else {
                tv_bpm.setTextColor(Color.RED);
            }
            // A pulse above 250 gets a colour but no new text, so the previous number stays on
            // screen.
            if (bpm <= 0) {
                tv_bpm.setText("0");
            } else if (bpm <= 250) {
                tv_bpm.setText(bpm + "");
            }


            // 更新脉率波形
            ware = data.getWare();
            // The comma swap turns locale output such as "2,4" into "2.4", which initCharViewData
            // can parse. PI is only written when above 0.511; otherwise the last value stays.
            String pi = df.format(data.getPI()).replace(",", ".");
            if (data.getPI() > 0.511) {
                tv_PI.setText(pi + "");
            }

            WareformEntity wareform = data.getWare();
            // A sensor-state flag takes priority over the sports-state flag, and it also resets PI
            // to "0". If neither flag is set, the tip is hidden.
            if (wareform.getSensorState() == 1) {
                tv_tips.setVisibility(View.VISIBLE);
                tv_tips.setText(getResources().getString(R.string.oxygen_tips2));
                tv_PI.setText("0");
            } else if (wareform.getSportsState() == 1) {
                tv_tips.setVisibility(View.VISIBLE);
                tv_tips.setText(getResources().getString(R.string.oxygen_tips1));
            } else {
                tv_tips.setVisibility(View.GONE);
            }

            mpulse.add(wareform.getWareform());

            if (wareform != null) {
                // New samples go in at the tail. Once there are more than 200, the oldest is
                // removed, so the view always draws at most 200 points.
                wareformData.offer(wareform);
                if (wareformData.size() > 200) {
                    wareformData.poll();
                }
                wfv_pulse.updateWareform(wareformData);
            }
        }

    }

    @Click({R.id.tv_trend, R.id.tv_pulse})
    void onClicks(View view) {
        // Switches between the trend chart (with its unit label and tips row) and the live
        // waveform, keeping the selected and colour states of both tabs opposite.
        switch (view.getId()) {
            case R.id.tv_trend:
                mChartView.setVisibility(View.VISIBLE);
                mChartViewCompany.setVisibility(View.VISIBLE);
                ll_tips.setVisibility(View.VISIBLE);
                wfv_pulse.setVisibility(View.GONE);
                tv_trend.setSelected(true);
                tv_pulse.setSelected(false);
                tv_trend.setTextColor(getResources().getColor(R.color.bg_1E61E7));
                tv_pulse.setTextColor(getResources().getColor(R.color.bg_9A9A9A));
                break;
            case R.id.tv_pulse:
                mChartView.setVisibility(View.GONE);
                mChartViewCompany.setVisibility(View.GONE);
                ll_tips.setVisibility(View.GONE);
                wfv_pulse.setVisibility(View.VISIBLE);
                tv_pulse.setTextColor(getResources().getColor(R.color.bg_1E61E7));
                tv_trend.setTextColor(getResources().getColor(R.color.bg_9A9A9A));
                tv_trend.setSelected(false);
                tv_pulse.setSelected(true);
                break;
        }
    }

    @Override
    public void blueToothState(int state) {
        // State 8 ends only a running session. isMonitor is cleared first, so a repeated state 8
        // does nothing and showData stops updating.
        if (state == 8 && mactivity.isMonitor) {
            mactivity.isMonitor = false;

            // If any list is empty there is nothing to save, so the session resets instead. This
            // also keeps the Collections.max and min calls in saveLoad from getting an empty list,
            // which would throw NoSuchElementException.
            if (mvalue.size() == 0 ||
                    mvalueNoZero.size() == 0
                    || mvaluepr.size() == 0 ||
                    mvalueprNoZero.size() == 0
            ) {
                mactivity.cancelLoading();
                restart();
            } else {
                saveLoad();
                stateJudge();
            }
        }
    }

    /**
     * 保存数据到手机SD卡
     */
    public void saveLoad() {

        if (!isAdded()) {
            return;
        }
        int BOmax = Collections.max(mvalue);
        int BOmin = Collections.min(mvalueNoZero);
        int prmax = Collections.max(mvaluepr);
        int prmin = Collections.min(mvalueprNoZero);

        for (int i = 0; i < mvalue.size(); i++) {
            int BO = mvalue.get(i);
            int pr = mvaluepr.get(i);
        }

        // The whole mpulse waveform is serialized with gson and written under pulsePath, named
        // after the session's startTime.
        String str_rc = gson.toJson(mpulse);
        FileTools.writeJsonFile(pulsePath + File.separator + "pulse" + File.separator + "pulse_" + startTime + ".json", str_rc);

    }

    /**
     * 数据结束 全部重新开始
     */
    private void restart() {
        // Sample lists and the waveform buffer are cleared and the timer is cancelled even when
        // the activity is finishing. The view updates after the check are skipped in that case.
        mvalueprNoZero.clear();
        mvalue.clear();
        mvaluepr.clear();
        mvaluepi.clear();
        mvalueNoZero.clear();
        wareformData.clear();

        mpulse.clear();

        mRecordTimeCreater.cancelTimer();
        if (mactivity.isFinishing() || !isAdded()) {
            return;
        }
        iv_heat.clearAnimation();
        tv_PI.setText("0");
        tv_Time.setText(getString(R.string.oxygen_time_Long) + "00:00");
        tv_tips.setVisibility(View.VISIBLE);
        tv_tips.setText(getResources().getString(R.string.oxygen_off_line));
    }


    /**
     * 判断健康状态/播放声音
     */
    public void stateJudge() {
        if (mactivity == null || !isAdded()) {
            return;
        }
        // spo2AlarmLow and spo2AlarmHigh test the same condition, so branch order decides the
        // verdict. Example: spo2Tips 12, prTipsSmall 11 and prTipsBig 15 picks the first branch
        // (low SpO2 with slow pulse). Each counter needs more than 10 samples.
        boolean spo2AlarmLow = spo2Tips > 10;
        boolean prAlarmLow = prTipsSmall > 10;
        boolean spo2AlarmHigh = spo2Tips > 10;
        boolean prAlarmHigh = prTipsBig > 10;

        if (spo2AlarmLow & prAlarmLow) {
            tv_stateTips.setTextColor(getResources().getColor(R.color.text_E50C0C));
            tv_stateTips.setText(getString(R.string.oxygen_heart_low_ox_low));
            mAudioPlay.PlayAudio(getString(Constants.PBLOOD_OXYGEN_MP3[6]));
            showCountdownDialog(getString(R.string.oxygen_heart_low_ox_low));
        } else if (spo2AlarmHigh & prAlarmHigh) {
            tv_stateTips.setTextColor(getResources().getColor(R.color.text_E50C0C));
            tv_stateTips.setText(getString(R.string.oxygen_heart_high_ox_low));
            mAudioPlay.PlayAudio(getString(Constants.PBLOOD_OXYGEN_MP3[7]));
            showCountdownDialog(getString(R.string.oxygen_heart_high_ox_low));
        } else if (spo2Tips > 10) {
            tv_stateTips.setTextColor(getResources().getColor(R.color.text_E50C0C));
            tv_stateTips.setText(getString(R.string.oxygen_ox_low));
            mAudioPlay.PlayAudio(getString(Constants.PBLOOD_OXYGEN_MP3[3]));
            showCountdownDialog(getString(R.string.oxygen_ox_low));
        } else if (prTipsBig > 10) {
            tv_stateTips.setTextColor(getResources().getColor(R.color.text_E50C0C));
            tv_stateTips.setText(getString(R.string.oxygen_heart_high));
            mAudioPlay.PlayAudio(getString(Constants.PBLOOD_OXYGEN_MP3[1]));
            showCountdownDialog(getString(R.string.oxygen_heart_high));
        } else if (prTipsSmall > 10) {
            tv_stateTips.setTextColor(getResources().getColor(R.color.text_E50C0C));
            tv_stateTips.setText(getString(R.string.oxygen_heart_low));
            mAudioPlay.PlayAudio(getString(Constants.PBLOOD_OXYGEN_MP3[0]));
            showCountdownDialog(getString(R.string.oxygen_heart_low));
        } else {
            // Only the healthy verdict clears the counters. Each branch plays one entry of
            // Constants.PBLOOD_OXYGEN_MP3 and shows the same text in a dialog.
            spo2Tips = 0;
            prTipsBig = 0;
            prTipsSmall = 0;
            tv_stateTips.setTextColor(getResources().getColor(R.color.text_0DA462));
            tv_stateTips.setText(getString(R.string.oxygen_healthy));
            mAudioPlay.PlayAudio(getString(Constants.PBLOOD_OXYGEN_MP3[2]));
            showCountdownDialog(getString(R.string.oxygen_healthy));
        }
    }

    /**
     * 显示带文字的倒计时弹窗
     */
    public void showCountdownDialog(String str) {
        // A new text-type dialog is built on every call. Nothing is shown if the activity is
        // finishing.
        mCountdownDialog = new CountdownDialog(mactivity, CountdownDialog.TYPE_TEXT);
        if (mactivity.isFinishing() || mCountdownDialog.isShowing()) {
            return;
        }
        mCountdownDialog.show();
        mCountdownDialog.setContextTexg(str);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the altitude updates that onResume started, then the timer and audio, each only if
        // it exists.
        mMonitoPresenter.stopAltitude();
        if (mRecordTimeCreater != null) {
            mRecordTimeCreater.cancelTimer();
        }
        if (mAudioPlay != null) {
            mAudioPlay.closeAudio();
        }
    }

    @Override
    public void setPresenter(MonitoContrat.MonitoPresenterImpl presenter) {
        // Replaces the presenter created in onCreate. Later altitude calls go to this one.
        mMonitoPresenter = presenter;
    }

    @Override
    public void showAltitude(Location location) {
        if (location == null) {
            return;
        }
        // Shows whole metres of the absolute altitude. For example, -12.7 becomes 12.7, then 12,
        // then "12m".
        if (isAdded()) {
            tv_Altitude.setText((int) Math.abs(location.getAltitude()) + "m");
        }
    }

    private SensorEventListener mPressureSensorEventListener = new SensorEventListener() {
        // 重写onSensorChanged方法
        @Override
        public void onSensorChanged(SensorEvent event) {
            // 获取sensor.TYPE_PRESSURE 对应的气压值并换算为海拔
            float altitude = calculateAltitude(event.values[0]);
            // Converts the pressure reading with calculateAltitude and truncates it to whole
            // metres.
            tv_Altitude.setText((int) altitude + "m");
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * 通过atmospheric pressure 计算海拔
     *
     * @param paramFloat 气压
     * @return float
     */
    private float calculateAltitude(float paramFloat) {
        // calculate altitude
        float f1 = SensorManager.PRESSURE_STANDARD_ATMOSPHERE;
        // Linear estimate of 9 metres per hPa below standard pressure (1013.25). For example,
        // 1003.25 hPa gives 9 × 10 = 90. Pressures above standard give negative values.
        float altitude = 9 * (f1 - paramFloat);

        return altitude;
    }

}
