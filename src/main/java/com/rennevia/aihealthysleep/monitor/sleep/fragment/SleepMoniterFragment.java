/*
 * Shows the newest stored sleep-oxygen record and the live readings from a connected monitor, and
 * lets the user start monitoring or pull data from it. Device frames arrive through updata, which
 * reads a type byte and then refreshes pulse, SpO2, battery, firmware and settings state. Outgoing
 * commands are built by the host SleepMainActivity's mSeelpComm and written through its
 * artmonitor. Each resume reloads the record from DaoHelperSleepInfo. The Daily and Sleep buttons
 * stay disabled until a frame carries both a valid SpO2 and a valid pulse.
 */
package com.rennevia.aihealthysleep.monitor.sleep.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.db.bean.SleepInfo;
import com.rennevia.aihealthysleep.main.db.dao.DaoHelperSleepInfo;
import com.rennevia.aihealthysleep.main.error.ErrorType;
import com.rennevia.aihealthysleep.monitor.sleep.activity.DailyMonitorActiviy_;
import com.rennevia.aihealthysleep.monitor.sleep.activity.SleepMainActivity;
import com.rennevia.aihealthysleep.monitor.sleep.activity.SleepReportActivity_;
import com.rennevia.aihealthysleep.monitor.sleep.bean.SleepSetInfo;
import com.rennevia.aihealthysleep.monitor.sleep.serivce.UploadSleepListService;
import com.rennevia.aihealthysleep.oxygen.widget.ErrorView;
import com.rennevia.aihealthysleep.oxygen.widget.ProgressView;
import com.rennevia.aihealthysleep.utils.FileTools;
import com.rennevia.base.TopBaseFragment;
import com.rennevia.help.PreferencesUtils;
import com.rennevia.utils.timeutils.TimeHelp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class SleepMoniterFragment extends TopBaseFragment{

    public static final int REQUEST_CODE_ASK_PERMISSIONS = 100;

    SleepMainActivity mSleepMainActivity;

    FrameLayout fl_content;

    ErrorView mErrorView;

    LinearLayout ll_content;

    TextView tv_pr,tv_spo,tv_Daily,tv_sleep,tv_Time,tv_TimeLong,tv_o2,tv_odi,tv_odiJudge,tv_oxJudge,tv_ignore;

    ImageView iv_Electric;

    ProgressView pr_spo2,pv_odi;

    LinearLayout ll_getData;

    Button bt_getData;

    /**
     * Oxygen series parsed from the record's JSON file in getSleepData; it keeps its previous
     * contents when the file is missing.
     */
    private List<Integer> mvalue = new ArrayList<>();

    Gson gson = new Gson();

    /**
     * Mode byte from the last type-16 frame; value 2 opens the daily monitor screen with type 2
     * when this app's activity is on top.
     */
    private int moniterType = 0;

    DaoHelperSleepInfo mDaoHelperSleepInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDaoHelperSleepInfo = new DaoHelperSleepInfo(getActivity().getApplicationContext());
        // Records from queryForisUpdate are handed to UploadSleepListService when the fragment is
        // created; a null or empty result starts nothing.
        List<SleepInfo>  sleepInfos =  mDaoHelperSleepInfo.queryForisUpdate();
        if(sleepInfos != null && sleepInfos.size()>0){
            UploadSleepListService.startMe(getActivity(), (ArrayList<SleepInfo>) sleepInfos);
        }
    }

    /**
     * Runs once the views are bound. It adds the no-data view, hidden, to fl_content, makes a tap
     * on the date resend the clock, and makes a tap on the summary open the report for minfo. It
     * then sends the clock and the file-count request. minfo is null until getSleepData finds a
     * record, so a tap on the summary before that does nothing.
     */
    void AfterViews(){
        setTopTitle(R.string.sleep_watch_name_);
        setBackOn();

        mErrorView = ErrorView.build(getActivity());
        mErrorView.setView(ErrorType.NoData,getString(R.string.sleep_watch_no_sleep_monitoring),R.mipmap.default_empty);
        fl_content.addView(mErrorView);
        mErrorView.setVisibility(View.GONE);

        tv_Time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendSync_Time();
            }
        });

        ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(minfo != null){
                    SleepReportActivity_.intent(getActivity()).mSleepInfo(minfo).start();
                }

            }
        });



        sendSync_Time();
        sendFileTotal();

    }

    /**
     * Returns early when the fragment is detached. The isEnabled check skips the background change
     * when the buttons are already disabled.
     */
    public void resetStatu(){
        if(!isAdded()){
            return;
        }
        tv_spo.setText("--");
        tv_pr.setText("--");
        if(tv_Daily.isEnabled()){
            tv_Daily.setEnabled(false);
            tv_sleep.setEnabled(false);

            tv_Daily.setBackgroundResource(R.drawable.shape_bg_button_n);
            tv_sleep.setBackgroundResource(R.drawable.shape_bg_button_n);
        }



    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the stored record each time the screen returns, then blanks the live readings
        // until a new frame arrives.
        getSleepData();
        resetStatu();
    }

    /**
     * Newest record found by getSleepData; a later empty query does not clear it, so the summary
     * tap still opens the last one found.
     */
    SleepInfo minfo;
    public void getSleepData(){

        // The first element of the result is the record shown; a null or empty list shows the
        // no-data view instead.
        List<SleepInfo> sleepInfoList = mDaoHelperSleepInfo.queryForType(2);

        if(sleepInfoList!= null && sleepInfoList.size()>0){
            mErrorView.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
            // Both gauges get the same rotate arguments, and the ODI gauge is capped at 40.
            pr_spo2.setrotate(170,195);
            pv_odi.setrotate(170,195);
            pv_odi.setMaxValue(40);
            minfo = sleepInfoList.get(0);

            pr_spo2.setValue(minfo.oxygenMini);
            tv_o2.setText(""+minfo.oxygenMini);

            pv_odi.setSugerValue__(minfo.odi);
            tv_odi.setText(""+minfo.odi);

            tv_TimeLong.setText(minfo.timeLong);
            // Only the text before the first space of the parsed time is shown. An empty or null
            // result leaves tv_Time unchanged.
            String date = TimeHelp.parseTimeString(minfo.oxygenTimeTest);
            if(date!=null && date.length()>0){
                String[] dates = date.split(" ");
                tv_Time.setText(dates[0]);
            }

            if(FileTools.isFileEXISTS(minfo.oxygeJsonPath)){
                String json = FileTools.ReadJsonFile(minfo.oxygeJsonPath);

                // An empty file shows a data-exception toast and returns before either judgement
                // text is set, so the previous judgements stay on screen.
                if(TextUtils.isEmpty(json)){
                    ToastUtils.show(getString(R.string.sleep_watch_data_exception));
                    return;
                }
                mvalue = gson.fromJson(json, new TypeToken<ArrayList<Integer>>(){}.getType());
            }

            // A lowest oxygen of 90 or more picks the high text and anything below picks the low
            // text, e.g. 89 gives low.
            if(minfo.oxygenMini >=90){
                tv_oxJudge.setText(getString(R.string.sleep_watch_sp_high));
            }else {
                tv_oxJudge.setText(getString(R.string.sleep_watch_sp_low));
            }
            // ODI bands are below 5 normal, below 15 light, up to and including 30 moderate, and
            // above that severe. For example, odi 12 gives light, 30 gives moderate and 31 gives
            // severe.
            if(minfo.odi <5){
                tv_odiJudge.setText(getString(R.string.sleep_watch_odi1)+getString(R.string.oxygen_normal));
            }else if(minfo.odi <15){
                tv_odiJudge.setText(getString(R.string.sleep_watch_odi1)+getString(R.string.oxygen_light));
            }else if(minfo.odi <=30){
                tv_odiJudge.setText(getString(R.string.sleep_watch_odi1)+getString(R.string.oxygen_moderate));
            }else {
                tv_odiJudge.setText(getString(R.string.sleep_watch_odi1)+getString(R.string.oxygen_severe));
            }
        }else{
            mErrorView.setVisibility(View.VISIBLE);
            ll_content.setVisibility(View.GONE);
        }
    }

    /**
     * Sends local time in seconds: epoch seconds plus the default zone's raw offset, so daylight
     * saving is not added. For UTC+8 this adds 28800. The value is packed big-endian into bytes 4
     * to 7 of the clock template, e.g. 0x12345678 becomes 0x12, 0x34, 0x56, 0x78, and bits above
     * 32 are dropped.
     */
    public void sendSync_Time() {
        long timeTamp = System.currentTimeMillis()/1000 + TimeZone.getDefault().getRawOffset()/1000;
        byte [] datas = mSleepMainActivity.mSeelpComm.getSync_Time();
        datas[4] =  (byte)((timeTamp>>24)&0xFF);
        datas[5] =  (byte)((timeTamp>>16)&0xFF);
        datas[6] =  (byte)((timeTamp>>8)&0xFF);
        datas[7] =  (byte)(((timeTamp)&0xFF));
        mSleepMainActivity.artmonitor.writeDataPelvicfloor(datas);

    }

    public void sendFileTotal() {
        byte [] datas = mSleepMainActivity.mSeelpComm.getFileTotal(1);
        mSleepMainActivity.artmonitor.writeDataPelvicfloor(datas);
    }

    void sendSync_Daily(int type){
        // Byte 4 of the daily template carries the mode: Click passes 1 for tv_Daily and 2 for
        // tv_sleep.
        byte [] datas = mSleepMainActivity.mSeelpComm.getSync_Daily();
        datas [4] = (byte)type;
        mSleepMainActivity.artmonitor.writeDataPelvicfloor(datas);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setContentView(R.layout.fragment_sleep_moniter);
        // The host is cast here, before the subclass binds views and calls AfterViews, so the send
        // methods can use mSleepMainActivity. A host of another type throws ClassCastException.
        mSleepMainActivity = (SleepMainActivity) getActivity();
    }

    /**
     * Last pulse and SpO2 texts shown; both start as "--".
     */
    String spo = "--";
    String pr = "--";

    /**
     * Parses one device frame. The first byte must be 0xFE (254 unsigned) and the second 0x5A,
     * then byte 3 selects the handler. Any other frame or type is ignored, and frames arriving
     * after the fragment is detached are dropped.
     */
    public void updata(byte [] value){
        if(!isAdded()){
            return;
        }

        if((value[0]&0xFF) == 254 && value[1] == 0x5a){
            byte type = value[3];

            switch (type) {
                case 16:
                    // Byte 2 is taken as the declared length, and a shorter array is dropped
                    // whole.
                    if(value.length<value[2]){
                        return;
                    }
                    // SpO2 is the signed byte 6, where 0x7F shows "--". Pulse is bytes 4 and 5
                    // big-endian, e.g. 0x00 0x48 gives 72, and anything above 250 shows "--".
                    spo = value[6] == 0x7F ? "--" : value[6] + "";

                    int prValue = ( (value[4]&0xFF)<<8 | value[5] &0xFF );
                    if (prValue > 250) {
                        pr = "--";
                    } else {
                        pr = "" + prValue;
                    }
                    tv_spo.setText(spo);
                    tv_pr.setText(pr);
                    // If either reading is missing the monitor buttons are disabled; if both are
                    // present they are enabled.
                    if(spo.equals("--") || pr.equals("--")){
                        resetStatu();
                    }else{
                        OpenEnabled();
                    }

                    // Firmware version is bytes 10 and 11 big-endian. It is written to preferences
                    // when the stored value is not positive or differs, so afterwards the stored
                    // value equals the frame's.
                    int version = (( (value[10]&0xFF)<<8 | value[11] &0xFF));
                    int oldversion = PreferencesUtils.getInt(mSleepMainActivity, "FirmwareVersion");
                    if(oldversion >0){
                        if(oldversion != version){
                            PreferencesUtils.putInt(mSleepMainActivity,"FirmwareVersion",version);
                        }
                    }else{
                        PreferencesUtils.putInt(mSleepMainActivity,"FirmwareVersion",version);
                    }

                    // Byte 9 selects the battery icon for levels 0 to 4; any other value keeps the
                    // current icon.
                    int batteryLevel =  value[9];
                    if( batteryLevel == 0){
                        iv_Electric.setImageResource(R.mipmap.watch_ic_notice1);
                    }else  if(  batteryLevel == 1){
                        iv_Electric.setImageResource(R.mipmap.watch_ic_notice0);
                    } else if( batteryLevel == 2){
                        iv_Electric.setImageResource(R.mipmap.watch_ic_notice2);
                    }else  if( batteryLevel == 3){
                        iv_Electric.setImageResource(R.mipmap.watch_ic_notice3);
                    } else if(batteryLevel == 4){
                        iv_Electric.setImageResource(R.mipmap.watch_ic_notice4);
                    }

                    // Byte 14 with value 2 opens the daily monitor screen with type 2, but only
                    // while isTopActivity reports this app on top.
                    moniterType =  value[14];
                    if(moniterType ==2 && isTopActivity(mSleepMainActivity)){
                        DailyMonitorActiviy_.intent(getActivity()).monitorType(2).start();
                    }
                    break;
                case 19:
                    // Type 19 blanks the live readings and disables the buttons.
                    resetStatu();
                    break;
                case 27:
                    // Frames of 7 bytes or fewer are ignored. Bytes 5 to 13 fill the settings,
                    // each read unsigned except the user id, which is the signed byte 5 plus one,
                    // so 0 becomes 1. The result is saved as JSON under "SleepSetInfo".
                    if(value.length <= 7){
                        return;
                    }
                    SleepSetInfo setInfo = new SleepSetInfo();
                    setInfo.setUserId(value[5]+1);
                    setInfo.setUserAge((int) value[6]&0xFF);
                    setInfo.setUserSex((int) value[7]&0xFF);
                    setInfo.setIsAlarm((int) value[8]&0xFF);
                    setInfo.setLowSpo((int) value[9]&0xFF);
                    setInfo.setLowPr((int) value[10]&0xFF);
                    setInfo.setHighPr((int) value[11]&0xFF);
                    setInfo.setBrightness((int) value[12]&0xFF);
                    setInfo.setBacklightTime((int) value[13]&0xFF);
                    PreferencesUtils.putString(mSleepMainActivity,"SleepSetInfo",gson.toJson(setInfo));
                    break;

                case 28:
                    // Byte 4 is signed, so only 1 to 127 shows the get-data panel; 0, or any byte
                    // from 0x80 up, leaves it as it is.
                    if(value[4]>0){
                        ll_getData.setVisibility(View.VISIBLE);
                    }
                    break;

            }
        }
    }

    /**
     * Reads the top activity of the most recent running task. It counts as ours when its class
     * name contains this app's package name; the argument only supplies that package name.
     */
    private boolean isTopActivity(Activity activity){

        ActivityManager am = (ActivityManager)mSleepMainActivity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo runingTask = am.getRunningTasks(1).get(0);
        ComponentName cn = runingTask.topActivity;
        if (cn.getClassName().contains(activity.getPackageName())) {
            return true;
        }
        return false;

    }

    public void OpenEnabled(){
        if(!tv_Daily.isEnabled()){
            tv_Daily.setEnabled(true);
            tv_sleep.setEnabled(true);

            tv_Daily.setBackgroundResource(R.drawable.shape_bg_button);
            tv_sleep.setBackgroundResource(R.drawable.shape_bg_button);
        }
    }

    /**
     * Handles taps on the two monitor buttons, get-data and ignore. When blueToothStatu is 8, a
     * toast is shown and nothing is sent. Below API 30 each action first needs write-storage
     * permission. If it is missing, a request is raised and the action is skipped for this tap, so
     * the user must tap again after granting.
     */
    void Click(View view){

        if(mSleepMainActivity.blueToothStatu == 8){
            ToastUtils.show("蓝牙已断开，请退出重新连接");
            return;
        }

        switch (view.getId()){
            case R.id.tv_Daily:
              if(Build.VERSION.SDK_INT<30){
                  boolean havestorage = requestStorage(getActivity());
                  if(havestorage){
                      // The mode command is written before the monitor screen opens, and both use
                      // the same type.
                      sendSync_Daily(1);
                      DailyMonitorActiviy_.intent(getActivity()).monitorType(1).start();
                  }else{
                      ToastUtils.show("请打开储存权限");
                  }
              }else{
                  sendSync_Daily(1);
                  DailyMonitorActiviy_.intent(getActivity()).monitorType(1).start();
              }
                break;
            case R.id.tv_sleep:
                if(Build.VERSION.SDK_INT<30){
                    boolean haveSotrage = requestStorage(getActivity());
                    if(haveSotrage){
                        sendSync_Daily(2);
                        DailyMonitorActiviy_.intent(getActivity()).monitorType(2).start();
                    }else{
                        ToastUtils.show("请打开储存权限");
                    }

                }else{
                    sendSync_Daily(2);
                    DailyMonitorActiviy_.intent(getActivity()).monitorType(2).start();
                }
                break;
            case R.id.bt_getData:
                if(Build.VERSION.SDK_INT<30){
                    boolean isSotrage = requestStorage(getActivity());
                   if(isSotrage){
                       // Hides the panel, then lets the host activity pull the data.
                       ll_getData.setVisibility(View.GONE);
                       mSleepMainActivity.autoSynDta();
                   }else{
                       ToastUtils.show("请打开储存权限");
                   }

                }else{
                    ll_getData.setVisibility(View.GONE);
                    mSleepMainActivity.autoSynDta();
                }

                break;

            case R.id.tv_ignore:
                // Ignore only hides the panel; a later type-28 frame with a positive count can
                // show it again.
                ll_getData.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Returns true below API 23 or when write-storage permission is granted. Otherwise it asks
     * through the activity with request code 100 and returns false at once, without waiting for
     * the answer.
     */
    private boolean requestStorage(Activity activity) {
        boolean isPermission = true;
        /*动态申请外部存储的写权限*/
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            int writePermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (writePermission != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},REQUEST_CODE_ASK_PERMISSIONS);
                isPermission = false;
            }
        }
        return isPermission;
    }

}
