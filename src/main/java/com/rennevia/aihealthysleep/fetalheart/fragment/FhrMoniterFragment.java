/*
 * Runs a live fetal heart monitoring session. The device callbacks on the ArtMonitor singleton
 * only store the latest FHRInfo. Each RecordTimeCreater tick, which runs only when the activity's
 * From is 1, reads that sample, updates the readout, bar, chart and signal warning, and appends it
 * to the session lists. Ending a session through the end button or Bluetooth state 8 writes every
 * tick's value to a JSON file, stops audio recording and stores an FhrData summary through
 * DaoHelperFhrData; the same button then starts a fresh session. Raw device frames are dispatched
 * by their third byte, and isMonitor gates all collection while clean() resets the shared
 * per-session state.
 */
package com.rennevia.aihealthysleep.fetalheart.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rennevia.AppInfos;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.fetalheart.FetalHeartMainActivity;
import com.rennevia.aihealthysleep.fetalheart.PregnancyManageActivity_;
import com.rennevia.aihealthysleep.main.db.bean.FetalRecord;
import com.rennevia.aihealthysleep.main.db.bean.FhrData;
import com.rennevia.aihealthysleep.main.db.dao.DaoHelperFhrData;
import com.rennevia.aihealthysleep.oxygen.bean.OxygenSetInfo;
import com.rennevia.aihealthysleep.oxygen.tools.TimeTools;
import com.rennevia.aihealthysleep.utils.FileTools;
import com.rennevia.base.TopBaseFragment;
import com.rennevia.data.BluetoothData;
import com.rennevia.data.FHRInfo;
import com.rennevia.data.OxygenInfo;
import com.rennevia.device.ArlAD51gDevice;
import com.rennevia.device.ConnectSuccessback;
import com.rennevia.fhrchart.view.ADFetalHeartChart;
import com.rennevia.fhrchart.view.FHRAndTocoScrollLineView;
import com.rennevia.fhrchart.view.FetalRecords;
import com.rennevia.help.PreferencesUtils;
import com.rennevia.help.RecordTimeCreater;
import com.rennevia.help.TimeScheduleCallBack;
import com.rennevia.oximeter.ArtMonitor;
import com.rennevia.utils.ByteHelper;
import com.rennevia.utils.diolog.CurrencyDialog;
import com.rennevia.utils.diolog.CustomTimeDialog;
import com.rennevia.utils.diolog.TimeDiglog;
import com.rennevia.utils.timeutils.TimeHelp;
import com.rennevia.view.BangtouView;
import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

@EFragment(R.layout.fragment_fhr_monitors)
public class FhrMoniterFragment extends TopBaseFragment implements ConnectSuccessback, CurrencyDialog.CurrencyDialogInterface {
    /**
     * Root view returned by setContentView in onViewCreated and handed to init to look up the
     * Lottie view and chart.
     */
    View mview;

    @ViewById
    TextView tv_status;

    @ViewById
    ImageView iv_move;

    @ViewById
    BangtouView bt_heat;

    @ViewById
    TextView tv_fhrValue,tv_time,tv_end,tv_tt,tv_rest,tv_fetalCount,tv_PregnantWeeks;

    /**
     * Folder for session JSON files; saveData appends fhr/<startTime>.json to it.
     */
    private String FrontPath;
    /**
     * Ends with a separator, so audio file names are appended directly.
     */
    private String fhrAudioPath;

    /**
     * True while a session is collecting samples. It is set false in onCreate when From is 0 and
     * flipped by saveData at the end and start of each session.
     */
    private boolean isMonitor = true;


    //每秒胎心值，保存时写入json文件
    private ArrayList<Integer> FetalheartList = new ArrayList<>();
    //胎动时间列表
    private ArrayList<String> fetalList = new ArrayList<>();

    /**
     * FetalRecord entries added alongside fetalList. They are serialized into the saved FhrData
     * and passed to the chart to draw fetal movement markers.
     */
    private ArrayList<FetalRecords> fetalListMs = new ArrayList<>();
    //非零数据
    private List<Integer> FetalheartListNoZero  = new ArrayList<>();

    /**
     * At most one confirmation dialog is shown at a time; diaId 1 is the restart prompt and diaId
     * 2 is the exit prompt.
     */
    CurrencyDialog mCurrencyDialog ;

    FetalHeartMainActivity mactivity;

    ArtMonitor artmonitor;//得到工具类实例对象

    /**
     * Time in milliseconds of the last accepted fetal movement tap, used for the 15 second gap
     * check in fetalMoveAnther.
     */
    private long firstclicktime = 0;

    Gson gson = new Gson();

    /**
     * Its callback calls initCharViewData on each tick. It is created in AfterViews and set to
     * null there when From is not 1.
     */
    private RecordTimeCreater mRecordTimeCreater;

    /**
     * 设备状态 0 正在录制  2  设备关闭
     * */
    private int deviceStatus = 0;

    /**
     * Holds the running sum of non-zero samples inside saveData before it is divided by their
     * count; clean() resets it to 0.
     */
    private int heartAverage = 0;

    /**
     * Latest sample from onGetDataFhr. Ticks read it without clearing it, so the same sample is
     * read again if no new one arrives between ticks.
     */
    FHRInfo fhrinfo;


    DaoHelperFhrData mDaoHelperFhrData;



    Handler mHandler = new Handler();

    ADFetalHeartChart mAdFetalHeartChart;

    FHRAndTocoScrollLineView chartView;

    /**
     * Kept equal to fetalList.size() after each accepted tap; 0 means the next tap is treated as
     * the first and skips the gap check.
     */
    private int fetalTatalNumber = 0;

    /**
     * Counts consecutive ticks whose value is zero or less; any positive value resets it.
     */
    private int Tips = 0;


    CustomTimeDialog mTimeDialog;

    private String fhrAudioName = null;


    /**
     * The defaults are replaced in onResume when preferences hold an OxygenSetInfo.
     */
    private int HeartLow = 110;  //胎心率低值报警
    private int HeartHigh = 160; //胎心率高值报警

    LottieAnimationView lottieAnimationView;

    /**
     * Used both as the JSON file name and, parsed by TimeHelp, as the record time of the saved
     * FhrData.
     */
    private String startTime;//开始检测时间

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mactivity = (FetalHeartMainActivity) getActivity();
        mDaoHelperFhrData = new DaoHelperFhrData(mactivity.getApplicationContext());
        artmonitor = ArtMonitor.getInstance(getActivity().getApplicationContext());
        // The receiver is unregistered in onDestroy, so each fragment instance registers exactly
        // once.
        mactivity.registerReceiver(mbReceive, new IntentFilter(NOW_HHISTORY));

        // With From 0 the fragment opens in the stopped state: AfterViews shows the device-off
        // status and starts no recording.
        if (mactivity.From==0){
            isMonitor = false;
        }

        // From API 30 files go to the app-specific external folder. Older versions write under the
        // external storage root, which needs the WRITE_EXTERNAL_STORAGE permission requested in
        // writePermission.
        if (Build.VERSION.SDK_INT >= 30) {
            FrontPath = mactivity.getExternalFilesDir(null).getPath() + File.separator + "rennevia" + File.separator + "json";
            fhrAudioPath = mactivity.getExternalFilesDir(null).getPath() + File.separator + "rennevia" + File.separator + "audio" + File.separator;
        }else {
            FrontPath =   Environment.getExternalStorageDirectory()+File.separator+"rennevia"+File.separator+"json";
            fhrAudioPath =  Environment.getExternalStorageDirectory()+File.separator+"rennevia"+File.separator+"audio"+File.separator;
        }
    }

    /**
     * Builds the dialog only when none exists, preset to today's date. The dismiss listener clears
     * the field so the next call creates a new one. The type value is passed through to
     * onDateChange.
     */
    private void showTimeDialog(int type){
        Calendar calendar = Calendar.getInstance();
        if(mTimeDialog == null){
            mTimeDialog = new CustomTimeDialog(type, getActivity(), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),  onDataChangeListener,true);
            mTimeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mTimeDialog = null;
                }
            });
        }
        if(!getActivity().isFinishing() && !mTimeDialog.isShowing()){
            mTimeDialog.show();
        }
    }

    /**
     * Handles the chosen due date. It shows the whole days from today split into weeks and days,
     * where 17 days shows 2周3天 and integer division drops partial days. It then sends the date to
     * the device and stores it in AppInfos.
     */
    TimeDiglog.OnDateChangeListener  onDataChangeListener =
            new TimeDiglog.OnDateChangeListener() {

                @Override
                public void onDateChange(int type, int year, int month, int day, int hour, int minute) {
                    long nowTimeLong = TimeHelp.parseTimeLong2(TimeHelp.getNowTime());
                    long timeLong = TimeHelp.parseTimeLong2(year+"-"+month+"-"+day);
                    long diffTime = timeLong - nowTimeLong;
                    if (diffTime == 0){
                        tv_PregnantWeeks.setText("离宝宝出生：0周0天");
                    }else {
                        int days = (int) (diffTime / 1000 / 3600/24);
                        if (days < 7) {
                            tv_PregnantWeeks.setText("离宝宝出生：0周" + days + "天");
                        } else {
                            tv_PregnantWeeks.setText("离宝宝出生：" + days / 7 + "周"+ days%7 +"天");
                        }
                    }

                    // The array from ArlAD51gDevice is modified in place, so later reads of
                    // PREGNANT_WEEKS see this date. Byte 3 holds the year as an offset from 1970
                    // so it fits in one byte, and bytes 4 and 5 hold month and day.
                    byte[] bytes = ArlAD51gDevice.PREGNANT_WEEKS;
                    bytes[3] = (byte) (year-1970);
                    bytes[4] = (byte) (month);
                    bytes[5] = (byte) (day);
                    artmonitor.writeDataFhr(bytes);

                    tv_PregnantWeeks.setVisibility(View.VISIBLE);

                    AppInfos.getInstance().setUserPregnantWeeks(year+"-"+month+"-"+day);
                }
            };


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view returned here, not the view parameter, is the one init searches.
        mview = setContentView(R.layout.fragment_fhr_monitors);
        init(mview);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-registering on every resume makes device callbacks reach this fragment again after
        // another screen took them; isHistory(false) puts the monitor in live mode.
        artmonitor.setmConnectSuccessback(this);

        artmonitor.isHistory(false);

        // Only for device type 3: shows the countdown for the stored due date, or the days since
        // it once the date has passed.
        if (BluetoothData.isDevice(artmonitor.getDeviceName()) == 3){
            if (AppInfos.getInstance().getUserPregnantWeeks() != null){
                long nowTimeLong = TimeHelp.parseTimeLong2(TimeHelp.getNowTime());
                long timeLong = TimeHelp.parseTimeLong2(AppInfos.getInstance().getUserPregnantWeeks());
                long diffTime = timeLong - nowTimeLong;
                if (diffTime == 0){
                    tv_PregnantWeeks.setText("离宝宝出生：0周0天");
                }else if (diffTime < 0){
                    int days = (int) ((nowTimeLong-timeLong) / 1000 / 3600/24);
                    tv_PregnantWeeks.setText("您的宝宝已经出生："+ days +"天");
                }else {
                    int days = (int) (diffTime / 1000 / 3600/24);
                    if (days < 7) {
                        tv_PregnantWeeks.setText("离宝宝出生：0周" + days + "天");
                    } else {
                        tv_PregnantWeeks.setText("离宝宝出生：" + days / 7 + "周"+ days%7 +"天");
                    }
                }
            }
            tv_PregnantWeeks.setVisibility(View.VISIBLE);
        }

        // Alarm thresholds come from the settings stored by showRawData when a 0x7C frame arrives.
        String oxygenSetInfoStr = PreferencesUtils.getString(mactivity, "OxygenSetInfo");
        if(oxygenSetInfoStr != null){
            OxygenSetInfo oxygenSetInfo = gson.fromJson(oxygenSetInfoStr, new TypeToken<OxygenSetInfo>() {
            }.getType());
            HeartLow = oxygenSetInfo.getHeart_low();
            HeartHigh = oxygenSetInfo.getHeart_high();
        }
    }

    /**
     * 关闭设备
     * */
    public void closeDevice(){
        // Stores the value 8 under Device_statu, the same value blueToothState reacts to, then
        // stops the device, the timer and the activity.
        PreferencesUtils.putInt(mactivity, "Device_statu", 8);
        artmonitor.stopWork();
        if (mRecordTimeCreater != null){
            mRecordTimeCreater.cancelTimer();
        }
        if (mactivity!= null){
            mactivity.finish();
        }
    }

    /**
     * Loads the Lottie asset and clears any data left on the chart. The chart is optional in the
     * layout, so chartView stays null without it.
     */
    public void init(View view){
        lottieAnimationView = view.findViewById(R.id.mlottieAnimationView);
        lottieAnimationView.setAnimation("cardiac_ic_audio.json");

        mAdFetalHeartChart =  view.findViewById(R.id.aDFetalHeartChart);
        if (mAdFetalHeartChart!=null){
            chartView = mAdFetalHeartChart.getLineView();
            chartView.clean();
            chartView.requestLayout();
            chartView.setFetalMoveBitmap(R.mipmap.ic_count);
        }
    }

    /**
     * Scrolls the chart to its latest data; it does nothing when the layout has no chart.
     */
    public void setScrollNow() {
        if (mAdFetalHeartChart != null)
        mAdFetalHeartChart.setScrollNow();
    }

    @AfterViews
    void AfterViews(){
        // Back during a session asks for confirmation with dialog 2; otherwise the screen closes
        // at once.
        setBackOn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMonitor){
                    showDialog(2);//测量中
                }else {
                    closeDevice();
                }
            }
        });
        setTopTitle(R.string.fhr_title);

        mRecordTimeCreater = new RecordTimeCreater();

        mRecordTimeCreater.setTimeScheduleCallBack(new TimeScheduleCallBack() {
            @Override
            public void run() {
                initCharViewData();
            }
        });

        // The timer runs only when From is 1; otherwise it is cleared and nulled so closeDevice
        // and onDestroy skip cancelling it.
        if (mactivity.From == 1){
            mRecordTimeCreater.initTimer();
        }else {
            mRecordTimeCreater.clear();
            mRecordTimeCreater = null;
        }

        //申请外部储存写权限
        writePermission();

        // Set before recording starts so the first session has a name for its JSON file.
        startTime = TimeTools.getDataString_();

        if (isMonitor){
            deviceStatus = 0;
            lottieAnimationView.playAnimation();
            tv_status.setTextColor(getResources().getColor(R.color.text_999999));
            tv_status.setText(getString(R.string.fhr_audio_ing));
            tv_status.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

            // The audio file name carries the current time in milliseconds, so each session
            // records into its own file.
            fhrAudioName = fhrAudioPath+"audio_"+System.currentTimeMillis()+".wav";
            artmonitor.setFile(fhrAudioName);
            artmonitor.startRecording();//开始录音
        }else {
            deviceStatus = 2;
            lottieAnimationView.pauseAnimation();
            tv_status.setTextColor(getResources().getColor(R.color.text_FF8000));
            tv_status.setText(getString(R.string.fhr_device_off));
            tv_status.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.commen_ic_warn), null, null, null);
        }

        tv_tt.setOnClickListener(v -> showTimeDialog(1));
        // Only device type 3 gets a time sync.
        if (BluetoothData.isDevice(artmonitor.getDeviceName()) == 3){
            sendSync_Time();
        }
    }


    public void writePermission(){
        // Granting needs no action; denial only shows a toast, and monitoring continues.
        XXPermissions.with(this)
                // 申请单个权限
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        ToastUtils.show("不打开储存权限将会储存不了数据");
                    }
                });
    }

    /**
     * 同步时间
     * */
    void sendSync_Time(){
        // Seconds since the epoch shifted by the zone's raw offset, without daylight saving, so
        // the device receives local time. It is written little-endian into bytes 3 to 6: a value
        // of 0x12345678 is sent as 78 56 34 12.
        long time1 = System.currentTimeMillis() / 1000 + TimeZone.getDefault().getRawOffset() / 1000;
        byte[]  bytes = ArlAD51gDevice.SYNCHRO_TIME;
        bytes[3] = (byte) (time1 & 0xFF);
        bytes[4] = (byte) (time1 >> 8 & 0xFF);
        bytes[5] = (byte) (time1 >> 16 & 0xFF);
        bytes[6] = (byte) (time1 >> 24 & 0xFF);
        artmonitor.writeDataFhr(bytes);
    }

    /**
     * Timer callback. It waits for the first sample and for the fragment to be attached before
     * touching views.
     */
    public void initCharViewData(){
        if (fhrinfo != null&&isAdded()) {

            if(isMonitor){
                showData(fhrinfo);
                setBangtou();
                // Zero values are kept here, so the list size equals the number of ticks in the
                // session; that size drives the elapsed time text and the saved JSON.
                FetalheartList.add(fhrinfo.getFhr());
                chartView.addData(fhrinfo.getFhr(),0);
                // Only positive values feed the max, min and average computed in saveData.
                if (fhrinfo.getFhr()>0){
                    FetalheartListNoZero.add(fhrinfo.getFhr());
                }

                if (tv_time!=null){
                    tv_time.setText(mRecordTimeCreater.getTimeString(FetalheartList.size()));
                }

                // For example, 29 empty ticks followed by a positive one reset the count, while 30
                // empty ticks in a row switch the status to the weak-signal warning.
                if (fhrinfo.getFhr()<=0){
                    Tips = Tips+1;
                } else{
                    Tips = 0;
                }
                if (Tips>=30){   //三十秒持续没数据 提示信号不佳
                    tv_status.setTextColor(getResources().getColor(R.color.text_FF8000));
                    tv_status.setText(getString(R.string.fhr_tips));
                    tv_status.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.commen_ic_warn), null, null, null);
                }else {
                    tv_status.setTextColor(getResources().getColor(R.color.text_999999));
                    tv_status.setText(getString(R.string.fhr_audio_ing));
                    tv_status.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }else {
                // When no session is running, the elapsed time stays at 00:00.
                if (tv_time!=null){
                    tv_time.setText("00:00");
                }
            }
        }
    }

    private void setBangtou(){
        if (bt_heat == null){
            return;
        }
        // Scales the heart rate against 240 to a 0 to 10 bar level: 150 gives 150/240*10 = 6.25,
        // truncated to 6. After 500 ms the level moves up one, or down one at 10, so the bar
        // visibly pulses.
        int max = (int) (((float)fhrinfo.getFhr()/240)*10);
        bt_heat.setMax(max);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mactivity!=null&&!mactivity.isFinishing()){
                    if (max==10){
                        bt_heat.setMax(max-1);
                    }else {
                        bt_heat.setMax(max+1);
                    }
                }
            }
        },500);
    }

    @Override
    public void onGetDataOxt(OxygenInfo oxygenInfo) {
        // Oxygen data arriving on this screen closes it.
        if (mactivity!= null){
            mactivity.finish();
        }
    }

    /**
     * 获取到实时数据
     * @param fhrinfo
     */
    @Override
    public void onGetDataFhr(FHRInfo fhrinfo) {
        // Only stores the sample; the views and lists are updated on the next timer tick.
        this.fhrinfo = fhrinfo;
    }

    /**
     * 蓝牙状态回调，状态为8时保存数据并关闭设备
     */
    @Override
    public void blueToothState(int blueState) {
        if (blueState == 8){
            // saveData is called only during a session because its other branch would start a new
            // recording.
            if (isMonitor){
                saveData();
            }
            closeDevice();
        }
    }

    /**
     * 获取设备的原始数据
     */
    @Override
    public void getRawData(byte[] b) {
        showRawData(b);
    }


    BroadcastReceiver mbReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context mcontext,Intent intent) {
            boolean isHistory = intent.getBooleanExtra("history", false);
            // The extra defaults to false, and onResume sets live mode again.
            artmonitor.isHistory(isHistory);

        }
    };

    public static final String NOW_HHISTORY="now_history";

    public void showRawData(byte[] b){
        // b[2] carries the frame type; any other type is ignored.
        if(!isAdded())
            return;
        if (b[2] == 0x7C) { //同步数据的回调
            Log.e("@@@@@@","同步数据======" +ByteHelper.bytesToHexString(b));
            OxygenSetInfo oxygenSetInfo = new OxygenSetInfo();
            // Settings bytes 5 to 10 are read as unsigned through & 0xFF. They are stored as JSON
            // under OxygenSetInfo, which onResume reads for the alarm limits.
            oxygenSetInfo.setVideo_play(b[4]);
            oxygenSetInfo.setHeart_high(b[5] & 0xFF);
            oxygenSetInfo.setHeart_low(b[6] & 0xFF);
            oxygenSetInfo.setRole(b[7] & 0xFF);
            oxygenSetInfo.setPr_high(b[8] & 0xFF);
            oxygenSetInfo.setPr_low(b[9] & 0xFF);
            oxygenSetInfo.setSp_low(b[10] & 0xFF);

            PreferencesUtils.putString(mactivity, "OxygenSetInfo", gson.toJson(oxygenSetInfo));
            mactivity.sendBroadcast(new Intent("update_ui"));
        }else if (b[2] == 0x76) { //预产期回复
            // Uses the same byte layout as the PREGNANT_WEEKS command. The two ints are added
            // before the string concatenation, so a year byte of 60 becomes 2030.
            String pregnancyDate = (b[3] & 0xFF) + 1970 + "-" + (b[4] & 0xFF) + "-" + (b[5] & 0xFF);

            long nowTimeLong = TimeHelp.parseTimeLong2(TimeHelp.getNowTime());
            long timeLong = TimeHelp.parseTimeLong2(pregnancyDate);
            long diffTime = timeLong - nowTimeLong;
            if (diffTime == 0){
                tv_PregnantWeeks.setText("离宝宝出生：0周0天");
            }else if (diffTime < 0){
                int days = (int) ((nowTimeLong-timeLong) / 1000 / 3600/24);
                tv_PregnantWeeks.setText("您的宝宝已经出生："+ days +"天");
            }else {
                int days = (int) (diffTime / 1000 / 3600/24);
                if (days < 7) {
                    tv_PregnantWeeks.setText("离宝宝出生：0周" + days + "天");
                } else {
                    tv_PregnantWeeks.setText("离宝宝出生：" + days / 7 + "周"+ days%7 +"天");
                }
            }
            AppInfos.getInstance().setUserPregnantWeeks(pregnancyDate);
        } else if (b[2] == 0x77){ //转发设备数据
            // The full frame is rebroadcast under the extra data for other receivers.
            mactivity.sendBroadcast(new Intent("bluetooth_data")
                    .putExtra("data", b));
        }
    }

    /**
     * 显示实时参数
     * */
    public void showData(FHRInfo fhrinfo) {
        if (tv_fhrValue == null || fhrinfo == null) {
            return;
        }

        // The range is inclusive at both ends. A zero reading shows red with the default limits
        // because it is below HeartLow.
        if (fhrinfo.getFhr() <= HeartHigh && fhrinfo.getFhr() >= HeartLow){
            tv_fhrValue.setTextColor(getResources().getColor(R.color.text_333333));
        }else {
            tv_fhrValue.setTextColor(Color.RED);
        }

        int mFhr =  fhrinfo.getFhr();

        tv_fhrValue.setText(mFhr+"");
    }

    @Click({R.id.iv_move, R.id.tv_PregnantWeeks, R.id.tv_rest, R.id.tv_end})
    void onClick(View view){

        // deviceStatus is set to 2 only in AfterViews when the fragment opens stopped, and nothing
        // here sets it back.
        if (deviceStatus==2){
            return;
        }

        switch (view.getId()){
            case R.id.iv_move:
                fetalMoveAnther();
                break;


                //我的妊娠管理
            case R.id.tv_PregnantWeeks:
                PregnancyManageActivity_.intent(mactivity).start();
                break;

                //重新检测
            case R.id.tv_rest:
                showDialog(1);
                break;
                //结束检测
            case R.id.tv_end:
                // Acts as a toggle: saveData ends a running session or starts a new one.
                saveData();
                break;
        }

    }


    private void showDialog(int diaId){
        // Returning here keeps a second tap from stacking dialogs.
        if (mCurrencyDialog != null && mCurrencyDialog.isShowing())
            return;
        mCurrencyDialog = new CurrencyDialog(mactivity, diaId);
        mCurrencyDialog.setmCurrencyDialogInterface(this);
        if (!mactivity.isFinishing() && !mCurrencyDialog.isShowing()){
            mCurrencyDialog.show();
            // Texts are set after show(), on the dialog that is already on screen.
            if(diaId == 1){
                mCurrencyDialog.setContextTexg(getString(R.string.fhr_audio_reset_n)).setPositiveTexg(getString(R.string.oxygen_top_determine)).setNegativeTexg(getString(R.string.oxygen_top_cancel));
            }else if(diaId == 2){
                mCurrencyDialog.setContextTexg(getString(R.string.fhr_audio_exit)).setPositiveTexg(getString(R.string.oxygen_top_determine)).setNegativeTexg(getString(R.string.oxygen_top_cancel));
            }
        }
    }

    //保存数据
    public void saveData() {
        if(!isAdded()){
            return;
        }

        if (isMonitor){
            // Cleared first so later ticks stop adding samples to the session being saved.
            isMonitor = false;
            tv_end.setText(getString(R.string.fhr_audio_start));
            // Stats use only non-zero samples: [140, 0, 150] gives max 150, min 140 and average
            // (140+150)/2 = 145 by integer division. With no non-zero samples all three are 0.
            int maxHeart = FetalheartListNoZero.size()==0?0:Collections.max(FetalheartListNoZero);
            int minHeart = FetalheartListNoZero.size()==0?0:Collections.min(FetalheartListNoZero);
            for (int i = 0; i < FetalheartListNoZero.size(); i++) {
                heartAverage = heartAverage + FetalheartListNoZero.get(i);
            }
            // The per-tick JSON is written to FrontPath/fhr/<startTime>.json, and this path is
            // stored in the record so the file can be found again.
            String jsonFile = FrontPath+File.separator+"fhr"+File.separator+startTime+".json";

            // The saved record also holds the audio file, the fetal movement count, the serialized
            // FetalRecord list and the elapsed time text shown at the end.
            FhrData fhrData = new FhrData(1,maxHeart, FetalheartListNoZero.size()==0?0:
                    heartAverage / FetalheartListNoZero.size(),minHeart,"",jsonFile,fhrAudioName, TimeHelp.parseTimeLong(startTime),fetalTatalNumber,
                    (fetalList==null?"[]":gson.toJson(fetalListMs)),tv_time.getText().toString());

            FileTools.writeJsonFile(jsonFile,gson.toJson(FetalheartList));
            //结束录音
            artmonitor.stopRecording();
            long id = mDaoHelperFhrData.add(fhrData);
            // Only a returned id of 1 shows the finished status; any other value shows the
            // save-failed toast.
            if (id == 1){
                tv_status.setTextColor(getResources().getColor(R.color.text_FF8000));
                tv_status.setText(getString(R.string.fhr_audio_finish));
                tv_status.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.commen_ic_normal), null, null, null);
            }else {
                ToastUtils.show(getString(R.string.oxygen_saved_failed));
            }

        }else {
            // Starts the next session: a new audio file, a cleared chart, a new startTime and
            // empty lists.
            fhrAudioName = fhrAudioPath+"audio_"+System.currentTimeMillis()+".wav";
            artmonitor.setFile(fhrAudioName);
            artmonitor.startRecording();//开始录音
            isMonitor = true;
            chartView.clean();
            startTime = TimeTools.getDataString_();
            clean();
            tv_status.setTextColor(getResources().getColor(R.color.text_999999));
            tv_status.setText(getString(R.string.fhr_audio_ing));
            tv_status.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            tv_end.setText(getString(R.string.fhr_audio_end));
        }
    }

    /**
     * 胎动
     * */
    private void fetalMoveAnther() {
        // Taps are ignored when no session is running.
        if (!isMonitor){
            return;
        }
        if (fetalTatalNumber==0){
            fetalList.add(getTestTimeString());
            firstclicktime = System.currentTimeMillis();
            fetalListMs.add(new FetalRecord(getTestTimeString()));
        }else {
            // The gap is measured from the last accepted tap. After a tap at 0 s, a tap at 10 s is
            // rejected without moving the reference, and a tap at 16 s is accepted.
            if ((System.currentTimeMillis()- firstclicktime)<=15000){
                ToastUtils.show(getString(R.string.fhr_record));
                return;
            }else {
                firstclicktime = System.currentTimeMillis();
                fetalList.add(getTestTimeString());
                fetalListMs.add(new FetalRecord(getTestTimeString()));
            }
        }
        // The count is taken from the list size, so only accepted taps are counted.
        fetalTatalNumber = fetalList.size();
        tv_fetalCount.setText(fetalTatalNumber+"");
        chartView.notify(fetalListMs);
    }

    /**
     * Resets the per-session lists and counters. The chart and the Tips counter are left alone;
     * callers clear the chart themselves.
     */
    private void clean(){
        fetalList.clear();
        fetalTatalNumber=0;
        firstclicktime=0;
        fetalListMs.clear();
        FetalheartList.clear();
        FetalheartListNoZero.clear();
        heartAverage=0;
        tv_fetalCount.setText(fetalTatalNumber+"");
    }

    /**
     * 获取当前显示的检测时长
     */
    private String getTestTimeString() {
        // Fetal movement marks store the elapsed time text, so they are relative to the start of
        // the session.
        return tv_time.getText().toString();
    }

    @Override
    public void onPositiveButtonClicked(View view) {

        // The dialog is dismissed first, but the object is kept so its diaId can still be read
        // below.
        if(mCurrencyDialog!=null){
            mCurrencyDialog.dismiss();
        }

        // Dialog 1 restarts: recording stops and resumes into a new file, and counters are
        // cleared. startTime is set again. Dialog 2, reached from back while monitoring,
        // closes without calling saveData.
        if(mCurrencyDialog.getDiaId() == 1){
            chartView.restView();
            startTime = TimeTools.getDataString_();
            fhrAudioName = fhrAudioPath+"audio_"+System.currentTimeMillis()+".wav";
            artmonitor.stopRecording();
            artmonitor.resetRecording(fhrAudioName);
            clean();
        }else {
            closeDevice();
        }
    }

    @Override
    public void onNegativeButtonClicked(View view) {
        if (mCurrencyDialog != null) {
            mCurrencyDialog.dismiss();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the device work and the timer and unregisters the receiver added in onCreate. The
        // handler is then dropped.
        if (artmonitor!=null){
            artmonitor.stopWork();
        }
        mactivity.unregisterReceiver(mbReceive);
        if (mRecordTimeCreater != null){
            mRecordTimeCreater.cancelTimer();
        }
        mRecordTimeCreater = null;
        mHandler = null;
    }
}
