/*
 * Replays a stored high-altitude oxygen record as if it were live. InitData makes sure the
 * pulse-wave file is local, then parses it together with the record's oxygen, heart-rate, PI and
 * two extra series. setDate then starts a RecordTimeCreater with interval 20. Each tick feeds one
 * pulse sample to wfv_pulse, and every 50th tick pushes the next point of each series into the two
 * scrolling charts and the value labels. Refresh ends playback when the series run out, bt_pay
 * pauses or resumes it, and isPlay tracks which state the timer is in.
 */
package com.rennevia.aihealthysleep.monitor.highoxygen.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.db.bean.HighOxygenData;
import com.rennevia.aihealthysleep.monitor.highoxygen.widget.HighChart;
import com.rennevia.aihealthysleep.monitor.highoxygen.widget.HighScrollLineView;
import com.rennevia.aihealthysleep.monitor.highoxygen.widget.chart.HighOxygenChart;
import com.rennevia.aihealthysleep.monitor.highoxygen.widget.chart.HighOxygenScrollLineView;
import com.rennevia.aihealthysleep.oxygen.widget.WareformView;
import com.rennevia.aihealthysleep.utils.FileTools;
import com.rennevia.base.TopBaseActivity;
import com.rennevia.data.WareformEntity;
import com.rennevia.help.RecordTimeCreater;
import com.rennevia.help.TimeScheduleCallBack;
import com.rennevia.utils.timeutils.TimeHelp;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 历史回放
 */
public class PlateauPlayActivity extends TopBaseActivity {

    /**
     * The record being replayed; every method here reads it, so it must be set before AfterViews
     * runs.
     */
    HighOxygenData mdata;


    HighChart mHighChart;
    HighOxygenChart mHighOxygenChart;


    TextView tv_Time;

    TextView tv_nottrain;

    TextView tv_train;

    Button bt_pay;

    TextView tv_Pi;
    TextView tv_Altitude;
    TextView tv_O2;
    TextView tv_Bpm;
    TextView tv_Location;
    TextView tv_TrainTime;
    TextView tv_action;
    TextView tv_timeTotal;
    TextView tv_testTime;

    WareformView wfv_pulse;

    LinearLayout ll_status;

    HighScrollLineView lineView;
    HighOxygenScrollLineView lineView1;


    /**
     * Starts true because setDate starts the timer at once; bt_pay and Refresh flip it to match
     * the timer.
     */
    boolean isPlay = true;

    private RecordTimeCreater mRecordTimeCreater;
    private List<Integer> mvalue_n = new ArrayList<>();
    private List<Integer> mvaluepr_n = new ArrayList<>();
    private List<Float> mvaluepi_n = new ArrayList<>();


    /**
     * Full series parsed in InitData; index i is shown at tick 50*(i+1).
     */
    private List<Integer> mvalue = new ArrayList<>();
    private List<Integer> mvaluepr = new ArrayList<>();
    private List<Integer> mvalue_=new ArrayList<>();
    private List<Integer> mvaluepr_=new ArrayList<>();
    private List<Float> mvaluepi = new ArrayList<>();
    private ArrayList<Integer> pulseData;

    /**
     * Rolling window of the latest pulse samples handed to wfv_pulse, capped at 200 in
     * initpulseViewData.
     */
    private LinkedList<WareformEntity> wareformData = new LinkedList<>();
    WareformEntity ware;


    private int heartLow = 50, heartNormalLow = 60, heartNormalHigh = 100, heartHigh = 120;//心率阈值

    @Override
    public boolean isNeedEventBus() {
        return false;
    }

    /**
     * InitData is called before the time label and status row are filled, so tv_Time first shows
     * the record's full duration until initCharViewData replaces it with the elapsed time.
     * trainingMode 1 labels the row untrained/trained, 2 labels it without/with oxygen intake, and
     * any other value hides it.
     */
    void AfterViews() {
        setBackOn();
        setTopTitle("历史回放");
        setRightIv(R.mipmap.nav_ic_share, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlateauShareActivity_.intent(PlateauPlayActivity.this).mdata(mdata).start();
            }
        });
        lineView = mHighChart.getLineView();
        lineView1 = mHighOxygenChart.getLineView();

        InitData();

        tv_Time.setText(getString(R.string.oxygen_time_Long) + mdata.timeLong);
        if (mdata.trainingMode == 1) {
            ll_status.setVisibility(View.VISIBLE);
            tv_nottrain.setText("未训练");
            tv_train.setText("有训练");
        } else if (mdata.trainingMode == 2) {
            ll_status.setVisibility(View.VISIBLE);
            tv_nottrain.setText("未吸氧");
            tv_train.setText("有吸氧");
        } else {
            ll_status.setVisibility(View.GONE);
        }
    }

    public void InitData() {
        // A missing local file is downloaded and pulsePath is replaced by the downloaded path, so
        // the read below uses that copy.
        if (!FileTools.isFileEXISTS(mdata.pulsePath))
            mdata.pulsePath = FileTools.DownloadFileNew(this, mdata.pulsePath, "pulse_" + TimeHelp.parseTimeString(mdata.oxygenTimeTest) + ".json");
        String ppg = FileTools.ReadJsonFile(mdata.pulsePath);
        // Without pulse data the method returns before setDate, so no timer is created and the
        // charts stay empty.
        if (TextUtils.isEmpty(ppg)) {
            ToastUtils.show(getString(R.string.sleep_watch_data_exception));
            return;
        }
        pulseData = gson.fromJson(ppg, new TypeToken<ArrayList<Integer>>() {
        }.getType());

        mvalue = gson.fromJson(mdata.oxygeJson, new TypeToken<ArrayList<Integer>>() {
        }.getType());
        mvaluepr = gson.fromJson(mdata.heartJson, new TypeToken<ArrayList<Integer>>() {
        }.getType());
        mvaluepi = gson.fromJson(mdata.piJson, new TypeToken<ArrayList<Float>>() {
        }.getType());


        // These extra series may be absent; a null JSON string gives null, which initCharViewData
        // checks before drawing.
        mvalue_ = gson.fromJson(mdata.oxygeJsonNeed, new TypeToken<ArrayList<Integer>>() {
        }.getType());
        mvaluepr_ = gson.fromJson(mdata.heartJsonNeed, new TypeToken<ArrayList<Integer>>() {
        }.getType());
        setDate();
    }

    void setDate() {
        mRecordTimeCreater = new RecordTimeCreater();
        mRecordTimeCreater.setTimeInterval(20);
        mRecordTimeCreater.setTimeScheduleCallBack(new TimeScheduleCallBack() {
            @Override
            public void run() {
                // The charts advance once per 50 ticks. With mvalue.size() of 3, ticks 50, 100 and
                // 150 draw indexes 0 to 2 (149 < 150); at tick 200, 199 is not below 150, so
                // Refresh stops playback.
                if (mRecordTimeCreater.getTimeCount() % 50 == 0) {
                    //绘图
                    if (mvalue == null || mRecordTimeCreater.getTimeCount() - 1 < 50 * mvalue.size()) {
                        initCharViewData();
                    } else {
                        Refresh();
                    }
                }
                //绘图 脉搏波
                initpulseViewData();
            }
        });
        initData();
        mRecordTimeCreater.initTimer();
        bt_pay.setBackgroundResource(R.mipmap.ic_play_n);
    }

    public void initpulseViewData() {

        // The tick count doubles as the sample index; once it passes the end of pulseData, the
        // wave stops changing.
        if (mRecordTimeCreater.getTimeCount() < pulseData.size()) {

            int wareform = pulseData.get(mRecordTimeCreater.getTimeCount());
            ware = new WareformEntity();
            ware.setWareform(wareform);

            wareformData.offer(ware);
            if (wareformData.size() > 200) {
                wareformData.poll();
            }
            wfv_pulse.updateWareform(wareformData);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer only exists if setDate ran, which is skipped when the pulse file was empty.
        if (mRecordTimeCreater != null) {
            mRecordTimeCreater.cancelTimer();
        }
    }

    /**
     * Called at the end of the series; unlike the pause in bt_pay, it cancels the timer outright
     * and shows the play icon.
     */
    public void Refresh() {
        isPlay = false;
        mRecordTimeCreater.cancelTimer();
        bt_pay.setBackgroundResource(R.mipmap.ic_play);
    }

    public void initCharViewData() {
        //图表
        int cout = mRecordTimeCreater.getTimeCount() / 50 - 1;
        if (mvalue == null) return;
        tv_Time.setText(getString(R.string.oxygen_time_Long) + mRecordTimeCreater.getTimeString(mRecordTimeCreater.getTimeCount() / 50));
        mvalue_n.add(mvalue.get(cout));
        mvaluepr_n.add(mvaluepr.get(cout));
        mvaluepi_n.add(mvaluepi.get(cout));

        // Zero or less means no reading and stays blue; below 80 is red, 80 to 89 orange, and 90
        // or more blue, so 85 shows orange.
        if (mvalue.get(cout) <= 0 ) {
            tv_O2.setTextColor(getColor(R.color.text_198EFF));
        } else if (mvalue.get(cout) < 80 ) {
            tv_O2.setTextColor(Color.RED);
        } else if (mvalue.get(cout) < 90) {
            tv_O2.setTextColor(getColor(R.color.text_FF8000));
        } else {
            tv_O2.setTextColor(getColor(R.color.text_198EFF));
        }

        // With the thresholds above, 55 and 110 show orange, 45 and 130 red, 60 to 100 blue, and
        // zero or less stays blue.
        if (mvaluepr.get(cout) <= 0 ) {
            tv_Bpm.setTextColor(getColor(R.color.text_198EFF));
        } else if (mvaluepr.get(cout) < heartLow) {
            tv_Bpm.setTextColor(Color.RED);
        } else if (mvaluepr.get(cout) < heartNormalLow) {
            tv_Bpm.setTextColor(getColor(R.color.text_FF8000));
        } else if (mvaluepr.get(cout) <= heartNormalHigh) {
            tv_Bpm.setTextColor(getColor(R.color.text_198EFF));
        } else if (mvaluepr.get(cout) <= heartHigh) {
            tv_Bpm.setTextColor(getColor(R.color.text_FF8000));
        } else {
            tv_Bpm.setTextColor(Color.RED);
        }

        tv_O2.setText("" + String.valueOf(mvalue.get(cout)));
        tv_Bpm.setText("" + String.valueOf(mvaluepr.get(cout)));
        tv_Pi.setText("" + String.valueOf(mvaluepi.get(cout)));


        // The extra series are drawn through addData_ into the same charts, and only when the
        // record supplied them.
        if (mvaluepr_ != null) {
            lineView.addData_(mvaluepr_.get(cout));
        }
        lineView.addData(mvaluepr.get(cout));
        lineView1.addData(mvalue.get(cout));
        if (mvalue_ != null) {
            lineView1.addData_(mvalue_.get(cout));
        }
    }


    private void initData() {
        tv_Altitude.setText(mdata.Altitude + "m");
        // Without a city, a placeholder is shown instead of concatenating null.
        if (mdata.city == null) {
            tv_Location.setText("...(...)");
        } else {
            tv_Location.setText(mdata.city + "(" + mdata.district + ")");
        }
        tv_testTime.setText(TimeHelp.parseTimeString(mdata.oxygenTimeTest));
    }


    void bt_pay() {
        // A count of zero or less means nothing has been replayed yet, so both charts are cleared
        // first.
        if (mRecordTimeCreater.getTimeCount() <= 0) {
            lineView.clean();
            lineView1.clean();
        }
        // Resuming calls initTimer and pausing calls pauseTimer, and the button icon follows the
        // new state.
        if (!isPlay) {
            isPlay = true;
            mRecordTimeCreater.initTimer();
            bt_pay.setBackgroundResource(R.mipmap.ic_play_n);
        } else {
            isPlay = false;
            mRecordTimeCreater.pauseTimer();
            bt_pay.setBackgroundResource(R.mipmap.ic_play);
        }

    }

}
