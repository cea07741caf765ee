/*
 * Shows live pulse oximeter readings for a high-oxygen session and turns them into a stored
 * record. ArtMonitor callbacks feed showData, which writes SpO2, pulse and PI into TextViews. The
 * RecordTimeCreater tick then reads those TextViews back in initCharViewData, appends the values
 * to the sample lists and charts, and counts out-of-range readings. When Bluetooth drops, or the
 * user confirms the end of a training or oxygen session, saveLoad derives max, min and average
 * values and writes the waveform JSON. It then inserts a HighOxygenData row and passes it to the
 * presenter for upload. Most of this runs only while mactivity.isMonitor is true.
 */
package com.rennevia.aihealthysleep.monitor.highoxygen.fragment;

import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.rennevia.AppInfos;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.db.bean.HighOxygenData;
import com.rennevia.aihealthysleep.main.db.dao.DaoHelperHighOxygenData;
import com.rennevia.aihealthysleep.monitor.highoxygen.activity.HighOxygenMainActivity;
import com.rennevia.aihealthysleep.monitor.highoxygen.activity.TrainIntroduceActivity_;
import com.rennevia.aihealthysleep.monitor.highoxygen.contrat.MonitoContrat;
import com.rennevia.aihealthysleep.monitor.highoxygen.presenter.OxygenMonitoPresenter;
import com.rennevia.aihealthysleep.monitor.highoxygen.serivce.UploadHighListService;
import com.rennevia.aihealthysleep.monitor.highoxygen.widget.HighChart;
import com.rennevia.aihealthysleep.monitor.highoxygen.widget.HighEndDialog;
import com.rennevia.aihealthysleep.monitor.highoxygen.widget.HighScrollLineView;
import com.rennevia.aihealthysleep.monitor.highoxygen.widget.chart.HighOxygenChart;
import com.rennevia.aihealthysleep.monitor.highoxygen.widget.chart.HighOxygenScrollLineView;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.audiohelp.AudioPlay;
import com.rennevia.aihealthysleep.oxygen.tools.TimeTools;
import com.rennevia.aihealthysleep.oxygen.widget.WareformView;
import com.rennevia.aihealthysleep.utils.Constants;
import com.rennevia.aihealthysleep.utils.FileTools;
import com.rennevia.data.FHRInfo;
import com.rennevia.data.OxygenInfo;
import com.rennevia.data.WareformEntity;
import com.rennevia.device.ConnectSuccessback;
import com.rennevia.help.PreferencesUtils;
import com.rennevia.help.RecordTimeCreater;
import com.rennevia.help.TimeScheduleCallBack;
import com.rennevia.oximeter.ArtMonitor;
import com.rennevia.utils.Utils;
import com.rennevia.utils.timeutils.TimeHelp;
import com.rennevia.view.OxygenBangtouView;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.UiThreadExecutor;

/**
 * Serves as the presenter's view (altitude and upload results), the device callback (readings and
 * Bluetooth state) and the listener for the end-session dialog's two buttons.
 */
@EFragment(R.layout.fragment_plateau_monitor)
public class PlateauMonitorFragment extends Fragment implements MonitoContrat.MonitoView, ConnectSuccessback, HighEndDialog.CurrencyDialogInterface {

    private final String UI_THREAD_TAG = "PlateauMonitorFragment";
    @ViewById(R.id.text_ti)
    TextView text_ti;//标题栏

    @ViewById(R.id.tv_Bpm)
    TextView tv_Bpm;//脉率

    @ViewById(R.id.ll_train)
    LinearLayout ll_train;//训练

    @ViewById(R.id.tv_train)//训练页面中的有训练；
            TextView tv_train;
    @ViewById(R.id.tv_nottrain)
    TextView tv_nottrain;
    @ViewById(R.id.tv_TrainTime)
    TextView tv_TrainTime;
    @ViewById(R.id.tv_timeTotal)
    TextView tv_timeTotal;
    @ViewById(R.id.tv_action)
    TextView tv_action;
    @ViewById(R.id.tv_O2)
    TextView tv_O2;//血氧饱和度
    @ViewById(R.id.tv_Pi)
    TextView tv_Pi;//灌注指数

    @ViewById(R.id.lineView)
    HighScrollLineView lineView;
    @ViewById(R.id.iv_anim)
    OxygenBangtouView iv_anim;//血氧图标动画
    @ViewById(R.id.iv_rightIcon)
    ImageView iv_rightIcon;//音响图标

    @ViewById(R.id.iv_leftIcon)
    ImageView iv_leftIcon; //返回图标

    @ViewById(R.id.wfv_pulse)
    WareformView wfv_pulse;//波形图

    @ViewById(R.id.ll_status)
    LinearLayout ll_status;

    @ViewById(R.id.tv_tips)
    TextView tv_tips;
    @ViewById(R.id.ll_introduce)
    LinearLayout ll_introduce;//简介

    @ViewById(R.id.bt_oxygen)
    TextView bt_oxygen;//吸氧

    @ViewById(R.id.bt_train)
    TextView bt_train;//训练
    @ViewById(R.id.iv_heat)
    ImageView iv_heat;//心跳图标
    @ViewById(R.id.tv_Time)
    TextView tv_Time;//计时
    @ViewById(R.id.tv_stateTips)
    TextView tv_stateTips;

    @ViewById(R.id.tv_trainEnd)
    TextView tv_trainEnd;

    @ViewById(R.id.v_view)
    View v_view;

    @ViewById(R.id.tv_Location)
    TextView tv_Location;
    @ViewById(R.id.tv_Altitude)
    TextView tv_Altitude;

    @ViewById(R.id.mHighOxygenChart)
    HighOxygenChart mHighOxygenChart;

    @ViewById(R.id.lineView1)
    HighOxygenScrollLineView lineView1;
    @ViewById(R.id.high_chart)
    HighChart mHighChart;

    private MonitoContrat.MonitoPresenterImpl mMonitoPresenter;//presenter声明


    /**
     * Per-tick counters of SpO2 below 90, pulse above heartNormalHigh, and nonzero pulse below
     * heartNormalLow. stateJudge flags a condition once its count passes 10. The counters are
     * stored in the record and zeroed after a successful save.
     */
    private int spo2Tips = 0;
    private int prTipsBig = 0;
    private int prTipsSmall = 0;

    // 脉率正常范围
    private int heartNormalLow =60;
    /**
     * These bounds feed only the counters in initCharViewData; the colour bands in showData use
     * their own literal limits.
     */
    private int heartNormalHigh =100;

    private RecordTimeCreater mRecordTimeCreater;//计时

    HighEndDialog mdialog;
    /**
     * Rolling window for the live waveform view, capped at the newest 200 entities in showData.
     */
    private LinkedList<WareformEntity> wareformData = new LinkedList<>();
    /**
     * SpO2 per tick, zeros included. Its size is the number of ticks and drives the elapsed-time
     * text and the stored duration.
     */
    private List<Integer> mvalue = new ArrayList<>();
    private List<Integer> mvalue_ = new ArrayList<>();
    /**
     * Pulse per tick, appended together with mvalue, so both lists have the same length.
     */
    private List<Integer> mvaluepr = new ArrayList<>();
    private List<Float> mvaluepi = new ArrayList<>();
    /**
     * Every raw waveform sample since the last clear, with no cap. saveLoad writes it as JSON to
     * the pulse file.
     */
    private List<Integer> mpulse = new ArrayList<>();//收集波形数据用啦缓存成本地波形
    /**
     * Only nonzero readings. saveLoad takes the minimum from these lists and divides the sums by
     * their sizes, so an empty list blocks saving.
     */
    private List<Integer> mvalueNoZero = new ArrayList<>();
    private List<Integer> mvalueprNoZero = new ArrayList<>();

    private int Oxygen = 0;
    /**
     * Pulse as last shown; the device value 511 is replaced by 0 in showData.
     */
    private int bpm = 0;
    Gson gson = new Gson();//本地化波形

    /**
     * While true, the charts' secondary series get real values instead of zeros, and Train() keeps
     * rescheduling itself.
     */
    private boolean isTrain = false;//判断是否有训练，训练过程中不进行异常语音播报
    /**
     * Stored in the record. A nonzero mode skips stateJudge on disconnect and makes saveLoad call
     * reSet rather than restart.
     */
    private int trainMode = 0;//判断训练方式，0：无训练,1：训练，2：吸氧

    /**
     * Base directory chosen in onViewCreated; saveLoad appends pulse/pulse_<startTime>.json.
     */
    private String pulsePath;//波形图数据存储路径
    /**
     * Set when monitoring starts and again after each save. It names the pulse file and is parsed
     * into the record's start time.
     */
    private String startTime;//开始记录时间

    AudioPlay mAudioPlay;// 音频播放

    /**
     * Formats PI to one decimal place, e.g. 2.34 becomes "2.3".
     */
    DecimalFormat df = new DecimalFormat("#0.0");

    DaoHelperHighOxygenData mDaoHelperHighOxygenData;//数据库

    HighOxygenMainActivity mactivity;


    View mview;

    ArtMonitor artOximeter;//蓝牙

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the layout directly and looks up iv_anim here; the other @ViewById fields are
        // bound by AndroidAnnotations before AfterViews runs.
        mview = inflater.inflate(R.layout.fragment_plateau_monitor, container, false);
        iv_anim =  mview.findViewById(R.id.iv_anim);
        return mview;

    }

    Animation animation;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a HighOxygenMainActivity, or this cast throws.
        mactivity = (HighOxygenMainActivity) getActivity();
        artOximeter = ArtMonitor.getInstance(mactivity);     //蓝牙设置
        mMonitoPresenter = new OxygenMonitoPresenter(this);
        mDaoHelperHighOxygenData = new DaoHelperHighOxygenData(mactivity);
        //启动服务
        List<HighOxygenData> aHighOxygenData = mDaoHelperHighOxygenData.queryForisUpdate();
        if(aHighOxygenData!=null&&aHighOxygenData.size()>0){
            UploadHighListService.startMe(getActivity(),( ArrayList<HighOxygenData>)aHighOxygenData);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // From Android 11 the app-specific external directory is used; older releases use the
        // shared external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            pulsePath = mactivity.getExternalFilesDir(null).getPath()+File.separator+"rennevia"+File.separator+"json";
        }else {
            pulsePath =  Environment.getExternalStorageDirectory()+ File.separator+"rennevia"+ File.separator+"json";
        }

    }


    @Override
    public void setPresenter(MonitoContrat.MonitoPresenterImpl presenter) {
        mMonitoPresenter = presenter;
    }


    /**
     * Runs once the injected views exist and sets up audio, the back button, the sampling timer
     * and the online or offline look.
     */
    @AfterViews
    void AfterViews() {
        // Sizes the title view to the status bar height, so it acts as a spacer under the status
        // bar.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) text_ti.getLayoutParams();
        params.height = Utils.getStatusBarHeight();
        text_ti.setLayoutParams(params);

        mAudioPlay = new AudioPlay(mactivity);
        boolean isPlayerAudio = mAudioPlay.isPlayerAudio();
        iv_rightIcon.setImageResource(isPlayerAudio ? R.mipmap.nav_ic_voice_off : R.mipmap.nav_ic_voice_on);
        iv_leftIcon.setVisibility(View.VISIBLE);
        // Stops the device, stores status 8 (the value blueToothState treats as disconnected),
        // stops the timer and closes the activity. Nothing is saved on this path.
        iv_leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                artOximeter.stopWork();
                PreferencesUtils.putInt(mactivity, "Device_statu", 8);
                if (mRecordTimeCreater != null) {
                    mRecordTimeCreater.cancelTimer();
                }
                if(isAdded()) {
                    mactivity.finish();
                }
            }
        });


        mRecordTimeCreater = new RecordTimeCreater();
        // Each timer tick samples the current readings into the lists and charts.
        mRecordTimeCreater.setTimeScheduleCallBack(new TimeScheduleCallBack() {
            @Override
            public void run() {

                initCharViewData();
            }

        });
        // When connected, starts the heart animation, the sampling timer and the record start
        // time. When offline, shows the offline tip and greys out and disables the oxygen button.
        if (mactivity.isMonitor){
            animation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_heart_big);
            iv_heat.startAnimation(animation);
            mRecordTimeCreater.initTimer();
            startTime = TimeTools.getDataString_();
            tv_Time.setCompoundDrawablesWithIntrinsicBounds(mactivity.getDrawable(R.mipmap.time_ic_timing), null, null, null);
            v_view.setVisibility(View.GONE);

        }else {
            tv_Time.setCompoundDrawablesWithIntrinsicBounds(mactivity.getDrawable(R.mipmap.time_ic_timing_d), null, null, null);
            v_view.setVisibility(View.VISIBLE);
            tv_tips.setVisibility(View.VISIBLE);
            tv_tips.setText(getResources().getString(R.string.oxygen_off_line));
            bt_oxygen.setEnabled(false);
            bt_oxygen.setBackgroundResource(R.mipmap.button_bg_hui);
            bt_oxygen.setTextColor(mactivity.getColor(R.color.text_666666));

        }
        tv_tips.setAlpha(0.5f);

        // Points lineView and lineView1 at the chart widgets' own line views, so samples are drawn
        // inside those charts.
        lineView = mHighChart.getLineView();
        lineView1 = mHighOxygenChart.getLineView();


    }


    /**
     * The TextViews act as the hand-off from showData: whatever value is displayed at tick time is
     * sampled, e.g. "97", "72" and "2.3". Parsing works because showData writes plain integers and
     * converts the PI comma to a dot.
     */
    public void initCharViewData() {
        if(!isAdded()){
            return;
        }
        int value = Integer.parseInt(tv_O2.getText().toString());
        int valuepr = Integer.parseInt(tv_Bpm.getText().toString());

        mvalue.add(value);

        // The addData_ series records real values only during a training or oxygen mode and zeros
        // otherwise, which lets switching() tell whether any mode samples exist.
        if(isTrain){
            //添加血氧
            lineView1.addData_(value);
            //添加脉率
            lineView.addData_(valuepr);
        }else {
            lineView1.addData_(0);
            lineView.addData_(0);
        }
        mvaluepr.add(valuepr);
        mvaluepi.add(Float.parseFloat(tv_Pi.getText().toString()));

        if(value != 0){
            mvalueNoZero.add(value);
        }
        if(valuepr != 0){
            mvalueprNoZero.add(valuepr);
        }

        // The main chart series always receives the real values.
        lineView.addData(valuepr);
        lineView1.addData(value);
        if (mactivity.isMonitor){
            // The elapsed time is derived from the sample count, not from a clock.
            tv_Time.setText(getString(R.string.oxygen_time_Long) + mRecordTimeCreater.getTimeString(mvalue.size()));
        }

        // A zero means no reading, so it is not counted. For example, 88 counts toward spo2Tips, 0
        // does not, and a pulse of 105 counts toward prTipsBig.
        if (value < 90&&value!=0) {
            spo2Tips++;
        }
        if (valuepr > heartNormalHigh) {
            prTipsBig++;
        }
        if (valuepr < heartNormalLow&&valuepr!=0) {
            prTipsSmall++;
        }


    }




    /**
     * 数据结束后的状态判断
     */
    public void stateJudge() {
        // Checks run in priority order: low SpO2 with low pulse, then high pulse with low SpO2,
        // then each condition alone, and healthy otherwise. For example, 11 low-SpO2 ticks and 3
        // high-pulse ticks give the plain low-oxygen message and audio. A count of exactly 10 does
        // not trigger.
        if(mactivity==null
                ||!isAdded()
        ){
            return;
        }
               tv_stateTips.setVisibility(View.VISIBLE);
                GoneTips();
                boolean oxLow = spo2Tips > 10;//血氧偏低
                boolean prLow = prTipsSmall > 10;//脉率偏低
                boolean prHigh = prTipsBig > 10;//脉率偏高
                if (oxLow & prLow) {   //重要
                    tv_stateTips.setTextColor(getResources().getColor(R.color.text_E50C0C));
                    tv_stateTips.setText(getString(R.string.oxygen_heart_low_ox_low));
                    mAudioPlay.PlayAudio(getString(Constants.PBLOOD_OXYGEN_MP3[6]));
                } else if (prHigh & oxLow) {
                    tv_stateTips.setTextColor(getResources().getColor(R.color.text_E50C0C));
                    tv_stateTips.setText(getString(R.string.oxygen_heart_high_ox_low));
                    mAudioPlay.PlayAudio(getString(Constants.PBLOOD_OXYGEN_MP3[7]));
                } else if (oxLow) {
                    tv_stateTips.setTextColor(getResources().getColor(R.color.text_E50C0C));
                    tv_stateTips.setText(getString(R.string.oxygen_ox_low));
                    mAudioPlay.PlayAudio(getString(Constants.PBLOOD_OXYGEN_MP3[3]));
                } else if (prHigh) {
                    tv_stateTips.setTextColor(getResources().getColor(R.color.text_E50C0C));
                    tv_stateTips.setText(getString(R.string.oxygen_heart_high));
                    mAudioPlay.PlayAudio(getString(Constants.PBLOOD_OXYGEN_MP3[1]));
                } else if (prLow) {
                    tv_stateTips.setTextColor(getResources().getColor(R.color.text_E50C0C));
                    tv_stateTips.setText(getString(R.string.oxygen_heart_low));
                    mAudioPlay.PlayAudio(getString(Constants.PBLOOD_OXYGEN_MP3[0]));
                } else {
                    tv_stateTips.setTextColor(getResources().getColor(R.color.text_0DA462));
                    tv_stateTips.setText(getString(R.string.oxygen_healthy));
                    mAudioPlay.PlayAudio(getString(Constants.PBLOOD_OXYGEN_MP3[2]));
                }
    }


    /**
     * Hides the tip only while the host activity is still alive.
     */
    void GoneTips(){
        if(mactivity!=null&& !mactivity.isFinishing()) {
            tv_stateTips.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this fragment for device callbacks on every resume. The presenter returns
        // altitude through showAltitude.
        artOximeter.setmConnectSuccessback(this);
        mMonitoPresenter.getAltitude(mactivity);
        mMonitoPresenter.getLocation(mactivity);
    }

    @Override
    public void showAltitude(Location location) {
        if(location!=null&&isAdded()) {
            // Shows the absolute altitude truncated to whole metres, e.g. -12.7 becomes "12m".
            // saveLoad strips "m" and spaces to parse it back.
            tv_Altitude.setText((int)Math.abs(location.getAltitude()) + "m");
        }

    }

    @Override
    public void showUploadStatus(HighOxygenData aHighOxygenData) {
        // The presenter reports a finished upload, and the matching row is marked in the database.
        if (aHighOxygenData != null) {
            mDaoHelperHighOxygenData.updataIsred(aHighOxygenData);
        }
    }



    @Override
    public void getRawData(byte[] bytes) {

    }

    @Override
    public void onGetDataOxt(OxygenInfo hd) {//血氧变换数据
        if(!isAdded()){
            return;
        }
        if (hd != null) {
            showData(hd);
        }
    }

    @Override
    public void onGetDataFhr(FHRInfo hd) {

    }

    public void showData(OxygenInfo hd) {
        if(!isAdded()){
            return;
        }
            if(mactivity.isMonitor) {
                Oxygen = hd.getOxygen();
                // 511 from the device means no pulse reading and is shown as 0.
                bpm = hd.getBPM() == 511 ? 0 : hd.getBPM();
                iv_anim.setMax(hd.getStrength());

                // SpO2 colours: 0 or below blue, 1–80 red, 81–89 orange, 90 and up blue. For
                // example, 85 is orange.
                if(Oxygen<=0){
                    tv_O2.setTextColor(mactivity.getColor(R.color.text_198EFF));
                }else if(Oxygen>0&&Oxygen<=80){
                    tv_O2.setTextColor(mactivity.getColor(R.color.bg_EA5050));
                }else if(Oxygen>80&&Oxygen<90){
                    tv_O2.setTextColor(mactivity.getColor(R.color.text_FF8000));
                }else{
                    tv_O2.setTextColor(mactivity.getColor(R.color.text_198EFF));
                }
                tv_O2.setText(Oxygen<=0?"0":Oxygen+"");
                // Pulse colours: 0 or below blue, 1–50 red, 51–59 orange, 60–100 blue, 101–120
                // orange, above 120 red.
                if(bpm<=0){
                    tv_Bpm.setTextColor(mactivity.getColor(R.color.text_198EFF));
                }else if(bpm>0&&bpm<=50){
                    tv_Bpm.setTextColor(mactivity.getColor(R.color.bg_EA5050));
                }else if(bpm>50&&bpm<60){
                    tv_Bpm.setTextColor(mactivity.getColor(R.color.text_FF8000));
                }else if(bpm>=60&&bpm<=100){
                    tv_Bpm.setTextColor(mactivity.getColor(R.color.text_198EFF));
                }else if(bpm>100&&bpm<=120){
                    tv_Bpm.setTextColor(mactivity.getColor(R.color.text_FF8000));
                }else{
                    tv_Bpm.setTextColor(mactivity.getColor(R.color.bg_EA5050));
                }
                // 超过250的脉率不刷新显示
                if(bpm<=0){
                    tv_Bpm.setText("0");
                }else if(bpm<=250){
                    tv_Bpm.setText(bpm+"");
                }

                // 佩戴提示
                WareformEntity aWareform = hd.getWare();
                // A sensor-state warning takes priority over a motion warning.
                if(aWareform.getSensorState() == 1){
                    tv_tips.setVisibility(View.VISIBLE);
                    tv_tips.setText(mactivity.getString(R.string.oxygen_tips2));
                }else if(aWareform.getSportsState() == 1){
                    tv_tips.setVisibility(View.VISIBLE);
                    tv_tips.setText(mactivity.getString(R.string.oxygen_tips1));
                }else {
                    tv_tips.setVisibility(View.GONE);
                }
                // 波形
                mpulse.add(aWareform.getWareform());
                if (aWareform != null) {
                    wareformData.offer(aWareform);
                    if (wareformData.size() >200) {
                        wareformData.poll();
                    }
                    wfv_pulse.updateWareform(wareformData);

                }
                String pi = df.format(hd.getPI());

                // A PI of 0.511 leaves the previous PI text in place, matching the 511 no-reading
                // convention for pulse.
                if(hd.getPI() == 0.511){
                }else {
                    tv_Pi.setText(pi.replace(",",".")); // 部分地区小数分隔符为逗号
                }
            }

    }

    @Override
    public void blueToothState(int bluestatu) {//处理蓝牙断开连接后 仪器指示灯,及时关闭蓝牙连接
        if(!isAdded()){
            return;
        }
        this.bluestatu = bluestatu;
        // Acts only on the first disconnect while monitoring, because isMonitor is cleared here.
        // With no usable samples it just resets. Otherwise stateJudge runs before saveLoad, since
        // saveLoad zeroes the counters it reads.
        if (bluestatu == 8) {//断开或关闭蓝牙
            if(mactivity.isMonitor){
                mactivity.isMonitor = false;
                artOximeter.stopWork();
                tv_Time.setCompoundDrawablesWithIntrinsicBounds(mactivity.getDrawable(R.mipmap.time_ic_timing_d), null, null, null);
                tv_tips.setText(getResources().getString(R.string.oxygen_off_line));
                tv_tips.setVisibility(View.VISIBLE);
                switching();
                bt_train.setVisibility(View.VISIBLE);
                bt_oxygen.setVisibility(View.VISIBLE);
                bt_oxygen.setEnabled(false);
                bt_oxygen.setBackgroundResource(R.mipmap.button_bg_hui);
                bt_oxygen.setTextColor(mactivity.getColor(R.color.text_666666));
                iv_heat.clearAnimation();
                //保存数据
                if(mvalue.size() == 0 ||mvalueNoZero.size() == 0 ||mvaluepr.size() == 0 ||mvalueprNoZero.size()== 0){
                    mactivity.cancelLoading();
                    restart();

                }else {
                    if (trainMode == 0) {//非训练状态下进行异常判断
                        stateJudge();
                    }
                    saveLoad();
                }
            }
        }
    }

    /**
     * Callers must make sure both NoZero lists are non-empty, or Collections.min and the averages
     * fail. Maxima use all samples, while minima and averages use only nonzero ones.
     */
    public void saveLoad(){
        if(!isAdded()){
            return;
        }
        int MaxValue = Collections.max(mvalue);
        int MinValue = Collections.min(mvalueNoZero);

        int MaxValuepr = Collections.max(mvaluepr);
        int MinValuepr = Collections.min(mvalueprNoZero);
        int sum = 0;
        int sumpr = 0;
        // Zeros add nothing to the sums, so dividing by the nonzero counts averages only real
        // readings with integer division. For example, SpO2 [0, 96, 98] gives a sum of 194, an
        // average of 97, a min of 96 and a max of 98.
        for(int i=0 ;i<mvalue.size();i++) {
            sum += mvalue.get(i);
            sumpr+=mvaluepr.get(i);
        }

        String path = pulsePath + File.separator + "pulse" + File.separator + "pulse_" + startTime + ".json";
        // 本地化波形数据
        FileTools.writeJsonFile(path, gson.toJson(mpulse));
        // 保存数据
        HighOxygenData aHighOxygenData = new HighOxygenData(
                AppInfos.getInstance().getUserId(), MaxValue, sum/mvalueNoZero.size(), MinValue,
                MaxValuepr, sumpr/mvalueprNoZero.size(), MinValuepr,
                TimeHelp.parseTimeLong(startTime), mRecordTimeCreater.getTimeString(mvalue.size()),
                gson.toJson(mvaluepr),
                gson.toJson(mvalue), gson.toJson(mvaluepi), path, Integer.parseInt(tv_Altitude.getText().toString().replace("m","").replace(" ","")),
                trainMode,gson.toJson(lineView1.getData_()),gson.toJson(lineView.getData_()),
                "...", "...","...", "...", 0.0, 0.0,
                spo2Tips,prTipsBig,prTipsSmall
        );
        // A result of -1 means the insert failed. Only the failure toast is shown, and samples and
        // counters stay as they are.
        long id = mDaoHelperHighOxygenData.add(aHighOxygenData);
        if(id!=-1){
            // The upload result returns asynchronously through showUploadStatus.
            mMonitoPresenter.UploadOxygen(aHighOxygenData);
            if(mactivity == null||mactivity.isFinishing()){
                return;
            }
            // A new start time is taken because monitoring may continue into a new record.
            startTime = TimeTools.getDataString_();

            spo2Tips = 0;
            prTipsBig= 0;
            prTipsSmall= 0;
            ll_status.setVisibility(View.GONE);

            // After a training or oxygen session, reSet clears the mode and restarts the timer
            // unless disconnected. Otherwise restart leaves the timer stopped.
            if(trainMode != 0){
                reSet();
            }else {
                restart();
            }

            mactivity.update();

            ToastUtils.show(getString(R.string.oxygen_saved_successfully));
        }else {
            ToastUtils.show(getString(R.string.oxygen_saved_failed));
        }

    }

    /**
     * Clears all samples and stops the timer and heart animation. Unlike reSet, it keeps trainMode
     * and does not restart the timer.
     */
    private void restart() {
        clear();
        mRecordTimeCreater.cancelTimer();
        iv_heat.clearAnimation();
        if(mactivity.isFinishing()){
            return;
        }
        if(isAdded()){
            tv_Time.setText(getString(R.string.oxygen_time_Long) +"00:00");
        }
    }

    /**
     * Last Bluetooth status seen, a 6-second breathing countdown, and seconds elapsed in training.
     */
    int bluestatu = 0;
    int Count = 6; //6s倒计时
    int timeCount = 0;//训练计时

    /**
     * Oxygen mode (2) only changes the UI. Training mode (1) also starts the Train() loop and
     * plays the inhale audio. The end button asks for confirmation through HighEndDialog while
     * monitoring, and offline it just restores the mode buttons.
     */
    @Click({R.id.bt_oxygen, R.id.bt_train, R.id.ll_introduce, R.id.tv_trainEnd})
    void Clicks(View v) {
        switch (v.getId()) {
            case R.id.bt_oxygen://吸氧
                isTrain = true;
                trainMode = 2;
                tv_trainEnd.setVisibility(View.VISIBLE);

                tv_trainEnd.setBackgroundResource(R.mipmap.button_bg_n);
                tv_trainEnd.setText("结束吸氧测量");
                bt_train.setVisibility(View.GONE);
                bt_oxygen.setVisibility(View.GONE);
                if(mactivity.isMonitor) {
                    ll_status.setVisibility(View.VISIBLE);
                }
                tv_nottrain.setText("未吸氧");
                tv_train.setText("有吸氧");
                break;
            case R.id.bt_train://训练

                isTrain = true;
                trainMode = 1;
                tv_trainEnd.setVisibility(View.VISIBLE);
                tv_trainEnd.setBackgroundResource(R.mipmap.button_bg);
                tv_trainEnd.setText("结束训练");
                ll_train.setVisibility(View.VISIBLE);
                Train();
                mAudioPlay.PlayAudio("xiqi.mp3");
                bt_train.setVisibility(View.GONE);
                bt_oxygen.setVisibility(View.GONE);
                if(mactivity.isMonitor) {
                    ll_status.setVisibility(View.VISIBLE);
                }
                tv_nottrain.setText("未训练");
                tv_train.setText("有训练");
                break;
            case R.id.ll_introduce://训练简介
                TrainIntroduceActivity_.intent(mactivity).start();
                break;
            case R.id.tv_trainEnd://结束按钮
                if(mactivity.isMonitor) {
                    mdialog = new HighEndDialog(mactivity);
                    mdialog.setmCurrencyDialogInterface(this);
                    mdialog.show();
                    if ((trainMode == 1)) {
                        mdialog.setPositiveTexg("结束训练");
                    }else if ((trainMode == 2)){
                        mdialog.setPositiveTexg("结束吸氧");
                    }
                }else {
                    switching();
                    bt_train.setVisibility(View.VISIBLE);
                    bt_oxygen.setVisibility(View.VISIBLE);
                }
                break;
        }
    }


    // 每秒在主线程执行一次，switching() 中按 UI_THREAD_TAG 取消
    @UiThread(delay = 1000, id = UI_THREAD_TAG)
    void Train() {
        if(mactivity.isFinishing()){
            return;
        }
        if (isTrain) {
            tv_timeTotal.setText(mRecordTimeCreater.getTimeString(++timeCount));
            if (Count > 1) {
                Count--;
            } else {
                Count = 6;
            }
            tv_TrainTime.setText(Count + "s");
            if (Count == 6) {
                if (tv_action.getText().toString().equals("呼气")) {
                    tv_action.setText("吸气");
                    mAudioPlay.PlayAudio("xiqi.mp3");
                } else {
                    tv_action.setText("呼气");
                    mAudioPlay.PlayAudio("huqi.mp3");
                }
            }
            Train();
        } else {
            timeCount = 0;
        }
    }


    @Override
    public void onPositiveButtonClicked(View view) {//点击结束训练 or 结束吸氧训练
        // Ends the mode UI first. While monitoring, it saves if samples exist and otherwise calls
        // reSet, which clears the mode and restarts the timer.
        switching();
        bt_train.setVisibility(View.VISIBLE);
        bt_oxygen.setVisibility(View.VISIBLE);
        if(mactivity.isMonitor) {
            if (mvalue.size() == 0 ||mvalueNoZero.size() == 0 ||mvaluepr.size() == 0 ||mvalueprNoZero.size()== 0) {
                mactivity.cancelLoading();
                reSet();

            } else {
                saveLoad();
            }
        }

    }

    @Override
    public void onNegativeButtonClicked(View view) {//点击弹窗“返回”
        // Stops the training loop but keeps trainMode, so only the current mode's start button
        // reappears.
        switching();
        if (trainMode == 1) {
            bt_train.setVisibility(View.VISIBLE);
            bt_oxygen.setVisibility(View.GONE);
        } else {
            bt_train.setVisibility(View.GONE);
            bt_oxygen.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Stops and resets the breathing loop. ll_status is shown only if a mode-period sample is
     * above zero, and stays as it is when the series is empty.
     */
    private void switching() {
        tv_action.setText("吸气");
        isTrain = false;

        Count = 6;
        timeCount = 0;

        ll_train.setVisibility(View.GONE);
        tv_trainEnd.setVisibility(View.GONE);

        UiThreadExecutor.cancelAll(UI_THREAD_TAG);
        tv_TrainTime.setText(Count + "s");
        tv_timeTotal.setText(mRecordTimeCreater.getTimeString(timeCount));

        List<Integer> data = lineView1.getData_();
        if(data!=null&&data.size()>0){
            if(((Integer) Collections.max(data))>0){
                ll_status.setVisibility(View.VISIBLE);
            }else {
                ll_status.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Empties both charts and every sample buffer. The tip counters are reset only by saveLoad.
     */
    public void clear() {


        lineView1.clean();

        lineView.clean();
        mvalueprNoZero.clear();
        mvalue.clear();
        mvaluepr.clear();
        mvaluepi.clear();
        mvalueNoZero.clear();
        wareformData.clear();
        mpulse.clear();
    }


    /**
     * When click is true, switches playback on through AudioPlay before refreshing the speaker
     * icon from the current state.
     */
    public void isPlayerAudio(boolean click) {
        if (click) {
            mAudioPlay.OpenplayerAudio();
        }
        boolean isPlayerAudio = mAudioPlay.isPlayerAudio();
        iv_rightIcon.setImageResource(isPlayerAudio ? R.mipmap.nav_ic_voice_off : R.mipmap.nav_ic_voice_on);
    }


    /**
     * Toggles playback and sets the icon from the state that playerAudio returns.
     */
    @Click({R.id.ll_power, R.id.iv_rightIcon,R.id.iv_leftIcon})
    void iv_rightIcon() {
        boolean isOK = mAudioPlay.playerAudio();
        iv_rightIcon.setImageResource(isOK ? R.mipmap.nav_ic_voice_on : R.mipmap.nav_ic_voice_off);
    }

    /**
     * Unlike restart, also resets trainMode to 0 and restarts sampling unless the last Bluetooth
     * status was the disconnect value 8.
     */
    private void reSet() {
        clear();
        trainMode = 0;
        lineView.clean();
        lineView1.clean();
        mRecordTimeCreater.cancelTimer();
        if(mactivity.isFinishing()){
            return;
        }
        if(isAdded()){
            tv_Time.setText(getString(R.string.oxygen_time_Long) +"00:00");
        }

        if(bluestatu != 8){
            mRecordTimeCreater.initTimer();
        }

    }

    @Override
    public void onDestroy() {
        // Releases the dialog, the audio player, the presenter's altitude updates and the sampling
        // timer.
        super.onDestroy();
        if (mdialog != null) {
            mdialog.dismiss();
        }
        mAudioPlay.closeAudio();
        mMonitoPresenter.stopAltitude();
        if (mRecordTimeCreater != null) {
            mRecordTimeCreater.cancelTimer();
        }
    }

}
