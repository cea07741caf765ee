/*
 * Shows a live pulse-oximetry readout from a watch and syncs the watch's stored overnight
 * recordings into the local database. ShowData receives frames, checks the FE 5A header and
 * branches on byte 3. Live frames update the text views and the button states, and settings frames
 * are saved to preferences. File frames add samples and statistics to fields that are shared
 * across many calls. A sync runs getdata, then the file-list reply, then getAppointFile for each
 * index; each file's end marker calls saveLoadSleep, which writes JSON files, adds a SleepInfo
 * row, deletes that file on the watch and then asks for the next file until fileTotal is reached.
 */
package com.rennevia.aihealthysleep.aisleep.main.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.rennevia.AppInfos;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.aisleep.AiMainActivity;
import com.rennevia.aihealthysleep.aisleep.main.widget.dio.ConventionDiolog;
import com.rennevia.aihealthysleep.main.db.bean.SleepInfo;
import com.rennevia.aihealthysleep.main.db.dao.DaoHelperSleepInfo;
import com.rennevia.aihealthysleep.monitor.sleep.activity.DailyMonitorActiviy_;
import com.rennevia.aihealthysleep.monitor.sleep.bean.Ahi;
import com.rennevia.aihealthysleep.monitor.sleep.bean.SleepSetInfo;
import com.rennevia.aihealthysleep.monitor.sleep.serivce.UploadSleepService;
import com.rennevia.aihealthysleep.oxygen.OxygenScanActivity_;
import com.rennevia.aihealthysleep.utils.FileTools;
import com.rennevia.eventtype.SendMessage;
import com.rennevia.help.PreferencesUtils;
import com.rennevia.help.RecordTimeCreater;
import com.rennevia.help.ServerUtils;
import com.rennevia.utils.L;
import com.rennevia.utils.diolog.LoadingColorDialog;
import com.rennevia.utils.timeutils.TimeHelp;
import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * Fields persist between frames: sync counters, the current file's sample lists and statistics,
 * and view and helper references; ResetData clears the per-file statistics and lists but not the
 * time, type, device-id or apnea fields.
 */
public class MoniterFragment extends Fragment {


    /**
     * Created in AfterViews; saveLoadSleep uses it to turn the end-minus-start seconds into the
     * timeLong string that updata later splits on ':'.
     */
    private RecordTimeCreater mRecordTimeCreater;
    LoadingColorDialog mloadialog;
    DaoHelperSleepInfo mDaoHelperSleepInfo;
    /**
     * Mode byte 14 of the latest live frame; distinct from monitorType below, which comes from a
     * file's statistics frame, defaults to 1 and is stored with the record.
     */
    private int moniterType = 0;
    String binddevice = null;
    Gson  gson = new Gson();
    /**
     * fileTotal is the file count reported by the watch and nowFileTotal is the index of the file
     * being fetched; both go back to 0 after the last file is saved or when a 0x05 frame arrives.
     */
    private int fileTotal = 0;
    private int nowFileTotal = 0;
    /**
     * Seconds after the zone adjustment in ShowData; it names the JSON files and is multiplied by
     * 1000 when the record is built.
     */
    private long sleepStartTime = 0;
    private long sleepEndTime = 0;
    private int oxygenMax;
    private int oxygenMini;
    private int oxygenAverage;
    private int heartMax;
    private int heartMini;
    private int heartAverage;
    private int oxygenLowTotal;
    private int oxygenTimeLow;
    private int sleepDeep;
    private int sleepSober;
    private int sd_sleepShallow;
    /**
     * SpO2 sample counts per band: 1 is 70–79, 2 is 80–84, 3 is 85–89, 4 is 90–94, 5 is 95–100;
     * spo2Tips counts bands 1 to 4 together.
     */
    private int oxUnusual1;
    private int oxUnusual2;
    private int oxUnusual3;
    private int oxUnusual4;
    private int oxUnusual5 = 0 ;
    private int spo2Tips;
    /**
     * Pulse sample counts: 1 is above 100, 2 is below 60, 3 is 60–100; prTipsBig and prTipsSmall
     * repeat the counts of 1 and 2.
     */
    private int prUnusual1;
    private int prUnusual2;
    private int prUnusual3;
    private int odi;
    private int AHI;
    private int nAHI;
    private int prTipsBig;
    private int prTipsSmall;
    private int monitorType = 1;
    /**
     * One entry per oxygen byte and one per pulse byte of the current file, in arrival order; they
     * are written to the JSON files and cleared after each save attempt.
     */
    private List<Integer> mvalue = new ArrayList<>();//血氧值
    private List<Integer> mvaluepr = new ArrayList<>();//pr值
    private List<Integer> sleepStages = new ArrayList<>();//睡眠阶段
    private int testResult;
    /**
     * Parsed from byte 14 of a file's header frame and not reset between files, so a file without
     * that frame keeps the previous value.
     */
    private int userDeviceId = 0 ;
    /**
     * Last live SpO2, pulse and respiration texts; "--" marks a reading the watch flagged as
     * invalid.
     */
    String spo = "--" , pr="--",rr="--";
    /**
     * One decimal place, e.g. a PI of 1.234 prints as "1.2".
     */
    DecimalFormat df = new DecimalFormat("#0.0");
    /**
     * Both paths name the same folder, chosen in onViewCreated; saveLoadSleep adds a subfolder and
     * a file name to each.
     */
    String heartJsonPath ;
    String oxygeJsonPath ;
    /**
     * Null unless a type-3 file frame for the current file has arrived; ResetData clears it so the
     * next record cannot reuse it.
     */
    private String ahiJson;

    /**
     * Filled from the "SleepSetInfo" preference inside saveLoadSleep.
     */
    SleepSetInfo mSleepSetInfo = null;


    TextView tv_Sp , tv_Pr,tv_Pi, tv_MiniOxy , tv_Hear , tv_Mac  , tv_Time , tv_Odi   , tv_TimeLong , tv_Result , tv_BlueState, tv_Rr;
    ConventionDiolog mdiolog;
    View v_Result;
    ImageView iv_OldData , iv_Watch ,iv_Daily , iv_Sleep , iv_BlueState,iv_Electric;
    LinearLayout   ll_content;
    LinearLayout ll_rr1;
    LinearLayout ll_rr2;
    LottieAnimationView mlottieAnimationView;
    AiMainActivity        mAiMainActivity;


    /**
     * Respiration max, min and average from bytes 75–77 of the type-3 frame.
     */
    private int respMax, respMin, respAvg;


    /**
     * Apnea and hypopnea counts and durations are two-byte values and the timestamps are four-byte
     * values, all from the type-3 frame; ResetData leaves them set, but they reach a record only
     * through ahiJson, which is rebuilt from a new frame.
     */
    private long AI_MixTimestamp;
    private int  AI_MixTotalTimeLong;
    private int  AI_MixNum ;
    private int  AI_MixMaxTimeLong;
    private long AI_ObstructiveTimestamp;
    private int  AI_ObstructiveNum;
    private int  AI_ObstructiveMaxTimeLong;
    private int  AI_ObstructiveTotalTimeLong;
    private long AI_CentralTimestamp ;
    private int  AI_CentralNum ;
    private int  AI_CentralMaxTimeLong ;
    private int  AI_CentralTotalTimeLong ;
    private long HI_MixTimestamp;
    private int  HI_MixNum  ;
    private int  HI_MixMaxTimeLong ;
    private int  HI_MixTotalTimeLong ;
    private long HI_ObstructiveTimestamp ;
    private int  HI_ObstructiveNum  ;
    private int  HI_ObstructiveMaxTimeLong ;
    private int  HI_ObstructiveTotalTimeLong ;
    private long HI_CentralTimestamp;
    private int  HI_CentralNum ;
    private int  HI_CentralMaxTimeLong ;
    private int  HI_CentralTotalTimeLong ;

    public MoniterFragment() {
        // Required empty public constructor
    }




    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast needs the host to be AiMainActivity; any other host throws ClassCastException
        // here.
        mAiMainActivity = (AiMainActivity) getActivity();

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // From API 30 the JSON folder lives in the app's external files directory, which needs no
        // storage permission; earlier versions use shared external storage, which is why the click
        // handlers call requestStorage below 30.
        if (Build.VERSION.SDK_INT >= 30){
            heartJsonPath = mAiMainActivity.getExternalFilesDir(null).getPath()+ File.separator+"rennevia"+ File.separator+"json";
            oxygeJsonPath = mAiMainActivity.getExternalFilesDir(null).getPath()+ File.separator+"rennevia"+ File.separator+"json";
        }else {
            heartJsonPath = Environment.getExternalStorageDirectory()+ File.separator+"rennevia"+ File.separator+"json";
            oxygeJsonPath = Environment.getExternalStorageDirectory()+ File.separator+"rennevia"+ File.separator+"json";
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_moniter, container, false);
    }

    /**
     * Runs only while the daily button is disabled, so live frames that arrive one after another
     * do not restart the animation or reload images each time.
     */
    public void OpenEnabled( ) {
        if (!iv_Daily.isEnabled()) {
            iv_Watch.setImageResource(R.mipmap.pic_watch);
            mlottieAnimationView.playAnimation();
            iv_Daily.setEnabled(true);
            iv_Sleep.setEnabled(true);
            iv_Daily.setImageResource(R.mipmap.highlight_btn_daily );
            iv_Sleep.setImageResource(R.mipmap.highlight_btn_sleep  );

        }
    }

    /**
     * A blueToothStatu of 0 shows the connected state and the bound device; any other value, or a
     * detached fragment, falls to resetStatu.
     */
    public void getBluetoothStatus( ){
        if (isAdded()){
            if (mAiMainActivity.blueToothStatu == 0) {
                iv_BlueState.setImageResource(R.mipmap.icon_bluetooth_connected);
                tv_BlueState.setTextColor(mAiMainActivity.getColor(R.color.color000000));
                tv_BlueState.setText("已连接");
                updataMac();
            } else {
                resetStatu();
            }
        }else {
            resetStatu();
        }
    }

    /**
     * Clears the live readings and disables both monitor buttons, but leaves the connection icon
     * and animation alone; a later live frame with valid values turns the buttons on again through
     * OpenEnabled.
     */
    void reset( ){
        if (!isAdded()){
            return;
        }
        if (mloadialog != null)mloadialog.dismiss();
        if (mdiolog != null)mdiolog.dismiss();
        tv_Sp.setText("--");
        tv_Pr.setText("--");
        tv_Pi.setText("--");
        tv_Rr.setText("--");
        iv_Daily.setEnabled(false);
        iv_Sleep.setEnabled(false);
        iv_Daily.setImageResource(R.mipmap.disabled_btn_daily_n);
        iv_Sleep.setImageResource(R.mipmap.disabled_btn_sleep_n  );

    }
    /**
     * Full disconnected state: pauses the animation, shows the reconnect label and the notice
     * battery icon, closes both dialogs and clears the readings; the buttons are changed only if
     * they are enabled.
     */
    public void resetStatu(){
        if (!isAdded()){
            return;
        }
        mlottieAnimationView.pauseAnimation();
        iv_BlueState.setImageResource(R.mipmap.icon_bluetooth_not_connected);
        tv_BlueState.setText("重新连接");
        iv_Electric.setImageResource(R.mipmap.watch_ic_notice1);
        tv_BlueState.setTextColor(mAiMainActivity.getColor(R.color.colorE50C0C));
        if (mloadialog != null)mloadialog.dismiss();
        if (mdiolog != null) mdiolog.dismiss();
        tv_Sp.setText("--");
        tv_Pr.setText("--");
        tv_Pi.setText("--");
        tv_Rr.setText("--");
        iv_Watch.setImageResource(R.mipmap.pic_watch_n);
        iv_BlueState.setImageResource(R.mipmap.icon_bluetooth_not_connected);
        if (iv_Daily.isEnabled()) {
            iv_Daily.setEnabled(false);
            iv_Sleep.setEnabled(false);
            iv_Daily.setImageResource(R.mipmap.disabled_btn_daily_n);
            iv_Sleep.setImageResource(R.mipmap.disabled_btn_sleep_n  );
        }
    }

    /**
     * 处理手表返回的蓝牙数据
     */
    public void ShowData(byte[] data) {
        // Frames of 5 bytes or fewer are dropped, so byte 3, the selector used in the switch, and
        // byte 4 always exist.
        if (data == null || data.length <= 5) return;
        // The & 0xFF is needed because 0xFE as a signed byte is -2 and would never equal the int
        // 0xFE; 0x5A fits a positive byte, so it is compared directly.
        if ((data[0] & 0xFF) == 0xFE && data[1] == 0x5A) {
            switch (data[3]){
                case 0x05: //同步异常
                    // Abandons the current sync: counters and the current file's accumulated data
                    // are cleared, so a new sync starts again at index 0.
                    nowFileTotal = 0;
                    fileTotal = 0;
                    ResetData();
                    if (mloadialog != null)mloadialog.dismiss();
                    ToastUtils.show("数据异常，同步失败");
                    break;
                case 0x10: //实时数据
                    // Live frames touch views, so they are skipped once the fragment is detached
                    // or the activity is finishing.
                    if (!isAdded() || mAiMainActivity.isFinishing()) return;
                    // Byte 2 is treated as a length that the array must reach, and at least 15
                    // bytes are needed because byte 14 is read below.
                    if (data.length < data[2] || data.length <= 14) return;
                    // 127 is the invalid marker; any other value is printed as a signed byte.
                    spo =  ( data[6] == 127 ? "--" : Byte.valueOf(data[6]))+"";
                    // Pulse is big-endian in bytes 4–5, e.g. 0x00 0x48 gives "72"; anything above
                    // 250 shows "--".
                    pr = ( ( ((data[4] & 0xFF) << 8 )| (data[5] & 0xff)) > 250 ? "--" : "" + (((data[4] & 0xFF) << 8 )| (data[5] & 0xff)) );
                    // PI is big-endian in bytes 7–8 divided by 1000, e.g. 0x04 0xD2 = 1234 gives
                    // 1.234.
                    float pi1 = (((((data[7]) & 0xff) ) << 8) | ((data[8] & 0xff))) / 1000f;
                    tv_Sp.setText(spo);
                    tv_Pr.setText(pr);
                    // Respiration is read only when the respiration row is visible (see updataMac)
                    // and byte 18 exists; 0xFF shows "--".
                    if (ll_rr1.getVisibility() == View.VISIBLE && data.length > 18) tv_Rr.setText(rr = ( (data[18] & 0xFF)) == 0xff ? "--" : (Byte.valueOf(data[18])+"") );
                    // DecimalFormat follows the default locale, which can use a comma as the
                    // decimal sign; the replace keeps a dot.
                    String result11 = df.format((double) pi1).replace(",", ".");
                    // PI values from 0.001 to 0.511 leave the previous text unchanged; 0 and
                    // values above 0.511 are shown.
                    if (pi1 > 0.511 || pi1 == 0) tv_Pi.setText(result11);

                    // Only when both SpO2 and pulse are invalid are the buttons disabled; one
                    // valid value is enough to enable them.
                    if ((spo.equals("--") && pr.equals("--"))){
                        reset();
                    }else {
                        OpenEnabled();
                    }
                    // Firmware version is big-endian in bytes 10–11 and is stored whenever it is
                    // missing or differs from the saved one.
                    int version11 =(((data[10] &0xFF) << 8 )|(data[11] &0xFF));//获取版本的
                    int fg5811 = PreferencesUtils.getInt(getActivity(), "FirmwareVersion");
                    if (fg5811 <= 0 || fg5811 != version11){
                        PreferencesUtils.putInt(getActivity(), "FirmwareVersion", version11);
                    }
                    // Battery byte values 0 to 4 each pick an icon; any other value leaves the
                    // current icon.
                    if (data[9] == 0)
                        iv_Electric.setImageResource(R.mipmap.watch_ic_notice1);
                    else if (data[9] == 1)
                        iv_Electric.setImageResource(R.mipmap.watch_ic_notice0);
                    else if (data[9] == 2)
                        iv_Electric.setImageResource(R.mipmap.watch_ic_notice2);
                    else if (data[9] == 3)
                        iv_Electric.setImageResource(R.mipmap.watch_ic_notice3);
                    else if (data[9] == 4)
                        iv_Electric.setImageResource(R.mipmap.watch_ic_notice4);
                    // When byte 14 is 2, the daily monitor screen is opened with monitorType 2.
                    moniterType = data[0x0e];
                    if (moniterType == 2){
                        DailyMonitorActiviy_.intent(getActivity()).monitorType(2).start();
                    }
                    break;
                case 27: //手表设置信息
                    // Settings fields go up to byte 13, so shorter frames are ignored.
                    if (data.length <= 13) return;
                    SleepSetInfo setInfo = new SleepSetInfo();
                    // Byte 5 is read as a signed byte plus one, e.g. 0 gives user id 1.
                    setInfo.setUserId(data[5] + 1);
                    setInfo.setUserAge(data[6] & 0xff);
                    setInfo.setUserSex(data[7] & 0xff);
                    setInfo.setIsAlarm(data[8] & 0xff);
                    setInfo.setLowSpo(data[9] & 0xff);
                    setInfo.setLowPr(data[10] & 0xff);
                    setInfo.setHighPr(data[11] & 0xff);
                    setInfo.setBrightness(data[12] & 0xff);
                    setInfo.setBacklightTime(data[13] & 0xff);
                    // Saved as JSON so that saveLoadSleep can read the settings back when it
                    // builds a record.
                    PreferencesUtils.putString(getActivity(), "SleepSetInfo", gson.toJson(setInfo));
                    break;
                case 28: //手表上有数据，提示同步
                    // A positive byte 4 offers a sync; any dialog already open is closed first so
                    // only one stays on screen.
                    if (data[4] > 0){
                        if (mdiolog != null) mdiolog.dismiss();
                        mdiolog = new ConventionDiolog(getActivity());
                        mdiolog.setmOnClices(new ConventionDiolog.OnClices() {
                            @Override
                            public void OnClice(View view) {
                                // Below API 30 the sync starts only if storage permission is
                                // already granted; otherwise the request is made and the user has
                                // to tap again.
                                if (Build.VERSION.SDK_INT < 30){
                                    if (requestStorage(getActivity())) {
                                        getdata();
                                        mdiolog.dismiss();
                                    }else{
                                        ToastUtils.show("请打开储存权限");
                                    }
                                }else {
                                    mdiolog.dismiss();
                                    getdata();
                                }
                            }
                        });
                        mdiolog.show();
                    }
                    break;
                case 19: //待机
                    reset();
                    break;
                case 20: //文件列表
                    // FF FF in bytes 4–5 starts the fetch, so count frames must have set fileTotal
                    // before it; with a count of 0 the user is told there is no data.
                    if ((data[4] & 0xff) == 0xFF && (data[5] & 0xff) == 0xFF){  // start
                        if (fileTotal == 0){
                            ToastUtils.show(getString(R.string.sleep_watch_nodata));
                            if (mloadialog != null)mloadialog.dismiss();
                        }else {
                            Log.e("@@@@@@@@@", "开始获取第一条数据==");
                            // Requests the file at nowFileTotal, which is 0 at this point after a
                            // finished or failed sync.
                            mAiMainActivity.artmonitor.writeDataPelvicfloor(mAiMainActivity.mSeelpComm.getAppointFile(nowFileTotal));
                        }
                    }else if ((data[4] & 0xff) == 0xFE && (data[5] & 0xff) == 0xFE) {// end
                        if (mloadialog != null)mloadialog.dismiss();
                    }else {
                        // A count frame gives the last index in byte 5, so 2 means fileTotal 3;
                        // 0xFF is ignored.
                        if ((data[5] & 0xff) != 0xff)  // fileTotol
                            fileTotal = (data[5] & 0xff) + 1;
                    }
                    break;
                case 21: //文件内容
                    // File data is dropped while AiMainActivity is not in the foreground, so the
                    // samples of that file are lost and its end marker does not save it.
                    if (!mAiMainActivity.isForeground(mAiMainActivity, "AiMainActivity")) return;
                    if (data.length <= 6) return;
                    // The end marker saves the current file; its byte 4 is -1 as a signed byte, so
                    // none of the type checks below match it.
                    if ((data[4] & 0xff) == 0xFF && (data[5] & 0xff) == 0xFF){ // 文件结束
                        Log.e("<-------->", "======222");
                        saveLoadSleep();
                    }
                    // Type 0 with byte 6 equal to 0 is a file header; byte 14 is an ASCII digit,
                    // so subtracting 48 turns '3' (51) into 3.
                    if (data[4] == 0 && data[6] == 0){
                        if (data.length > 14) userDeviceId = data[14] - 48;
                        break;
                    }
                    if (data[4] == 1){ // 血氧与脉率
                        // From byte 7 up to the second-last byte, odd indexes carry oxygen and
                        // even indexes carry pulse; the last byte is never read as a sample.
                        for (int i = 7; i < data.length - 1; i++){
                            // Indexes 80–87 are skipped, so they add nothing to either list or any
                            // counter.
                            if (i >= 80 && i <= 87) continue;
                            if (i % 2 != 0){
                                // The top bit belongs to the next pulse value and is masked off;
                                // values of 101 and above become 0, e.g. 0xE0 gives 96.
                                int oxy = (data[i] & 0x7f) >= 101 ? 0 : (data[i] & 0x7f);
                                mvalue.add(oxy);
                                // The raw value is already in mvalue; the 70–100 filter decides
                                // only whether a band counter is increased.
                                if (oxy < 70 || oxy > 100) oxy = 0;
                                if (oxy > 0){
                                    if (oxy < 80){
                                        oxUnusual1++;
                                        spo2Tips++;
                                    }else if (oxy < 85){
                                        oxUnusual2++;
                                        spo2Tips++;
                                    }else if (oxy < 90){
                                        oxUnusual3++;
                                        spo2Tips++;
                                    }else if (oxy < 95){
                                        spo2Tips++;
                                        oxUnusual4++;
                                    }else {
                                        oxUnusual5++;
                                    }
                                }
                            }else {
                                // 前一字节最高位为脉率第9位
                                int prValue = ((data[i - 1] & 0xff) >> 7 << 8) | (data[i] & 0xff);
                                // The 9th bit comes from the top bit of the previous oxygen byte,
                                // e.g. 0x60 then 0x48 gives 72, while a set bit gives at least
                                // 256, which is stored as 0.
                                mvaluepr.add(prValue > 250 ? 0 : prValue);
                                // Zero and values above 250 are not counted in any band.
                                if (prValue > 0 && prValue < 251){
                                    if (prValue > 100){
                                        prTipsBig++;
                                        prUnusual1++;
                                    }else if (prValue < 60){
                                        prTipsSmall++;
                                        prUnusual2++;
                                    }else {
                                        prUnusual3++;
                                    }
                                }
                            }
                        }
                        break;
                    }
                    if (data[4] == 2){ // 统计结果与睡眠阶段
                        // A long type-2 frame holds the file statistics, with two-byte values in
                        // little-endian order, e.g. bytes 19–20 of 0x2C 0x01 give odi 300, which
                        // saveLoadSleep stores as 30.0.
                        if (data.length > 76){
                            odi = ((data[20] & 0xff) << 8) | (data[19] & 0xff);
                            AHI = ((data[22] & 0xff) << 8) | (data[21] & 0xff);
                            oxygenMax = data[44] & 0xff;
                            oxygenMini = data[42] & 0xff;
                            oxygenAverage = data[43] & 0xff;
                            heartMax = ((data[24] & 0xff) << 8) | (data[23] & 0xff);
                            heartMini = ((data[26] & 0xff) << 8) | (data[25] & 0xff);
                            heartAverage = ((data[28] & 0xff) << 8) | (data[27] & 0xff);
                            sleepDeep = ((data[38] & 0xff) << 8) | (data[37] & 0xff);
                            sleepSober = ((data[34] & 0xff) << 8) | (data[33] & 0xff);
                            sd_sleepShallow = ((data[36] & 0xff) << 8) | (data[35] & 0xff);
                            // The four-byte little-endian time has the zone's raw offset removed
                            // in seconds, e.g. 28800 at UTC+8; daylight saving is not included in
                            // getRawOffset.
                            sleepStartTime = (((data[14] & 0xff) << 24) | ((data[13] & 0xff) << 16)
                                    | ((data[12] & 0xff) << 8) | (data[11] & 0xff))
                                    - TimeZone.getDefault().getRawOffset() / 1000;
                            sleepEndTime = (((data[18] & 0xff) << 24) | ((data[17] & 0xff) << 16)
                                    | ((data[16] & 0xff) << 8) | (data[15] & 0xff))
                                    - TimeZone.getDefault().getRawOffset() / 1000;
                            // Signed byte 41 becomes the record type; updata shows type 2
                            // differently from the others.
                            monitorType = data[41];
                            testResult = data[45] & 0xff;
                            oxygenLowTotal = ((data[50] & 0xff) << 8) | (data[49] & 0xff);
                            oxygenTimeLow = ((data[52] & 0xff) << 8) | (data[51] & 0xff);
                            // Every nonzero byte from index 55 is a stage stored minus one, so 1
                            // becomes 0; zero bytes are padding.
                            for (int i = 55; i < data.length - 1; i++){
                                if (data[i] != 0) sleepStages.add(data[i] - 1);
                            }
                            break;
                        }
                        // Shorter type-2 frames carry only stages, starting at byte 7 and using
                        // the same minus-one rule.
                        for (int i = 7; i < data.length - 1; i++){
                            if (data[i] != 0) sleepStages.add(data[i] - 1);
                        }
                        break;
                    }
                    // The apnea frame is accepted only when byte 2 is 80 and the array is long
                    // enough for byte 77.
                    if (data[4] == 3 && data[2] == 80 && data.length > 77){ // 呼吸暂停统计
                        nAHI = ((data[14] & 0xff) << 8) | (data[13] & 0xff);
                        AI_ObstructiveNum = ((data[16] & 0xff) << 8) | (data[15] & 0xff);
                        AI_ObstructiveMaxTimeLong = ((data[18] & 0xff) << 8) | (data[17] & 0xff);
                        AI_ObstructiveTotalTimeLong = ((data[20] & 0xff) << 8) | (data[19] & 0xff);
                        AI_MixNum = ((data[22] & 0xff) << 8) | (data[21] & 0xff);
                        AI_MixMaxTimeLong = ((data[24] & 0xff) << 8) | (data[23] & 0xff);
                        AI_MixTotalTimeLong = ((data[26] & 0xff) << 8) | (data[25] & 0xff);
                        AI_CentralNum = ((data[28] & 0xff) << 8) | (data[27] & 0xff);
                        AI_CentralMaxTimeLong = ((data[30] & 0xff) << 8) | (data[29] & 0xff);
                        AI_CentralTotalTimeLong = ((data[32] & 0xff) << 8) | (data[31] & 0xff);
                        HI_ObstructiveNum = ((data[34] & 0xff) << 8) | (data[33] & 0xff);
                        HI_ObstructiveMaxTimeLong = ((data[36] & 0xff) << 8) | (data[35] & 0xff);
                        HI_ObstructiveTotalTimeLong = ((data[38] & 0xff) << 8) | (data[37] & 0xff);
                        HI_MixNum = ((data[40] & 0xff) << 8) | (data[39] & 0xff);
                        HI_MixMaxTimeLong = ((data[42] & 0xff) << 8) | (data[41] & 0xff);
                        HI_MixTotalTimeLong = ((data[44] & 0xff) << 8) | (data[43] & 0xff);
                        HI_CentralNum = ((data[46] & 0xff) << 8) | (data[45] & 0xff);
                        HI_CentralMaxTimeLong = ((data[48] & 0xff) << 8) | (data[47] & 0xff);
                        HI_CentralTotalTimeLong = ((data[50] & 0xff) << 8) | (data[49] & 0xff);
                        AI_MixTimestamp = ((data[54] & 0xff) << 24) | ((data[53] & 0xff) << 16)
                                | ((data[52] & 0xff) << 8) | (data[51] & 0xff);
                        AI_ObstructiveTimestamp = ((data[58] & 0xff) << 24) | ((data[57] & 0xff) << 16)
                                | ((data[56] & 0xff) << 8) | (data[55] & 0xff);
                        AI_CentralTimestamp = ((data[62] & 0xff) << 24) | ((data[61] & 0xff) << 16)
                                | ((data[60] & 0xff) << 8) | (data[59] & 0xff);
                        HI_MixTimestamp = ((data[66] & 0xff) << 24) | ((data[65] & 0xff) << 16)
                                | ((data[64] & 0xff) << 8) | (data[63] & 0xff);
                        HI_ObstructiveTimestamp = ((data[70] & 0xff) << 24) | ((data[69] & 0xff) << 16)
                                | ((data[68] & 0xff) << 8) | (data[67] & 0xff);
                        HI_CentralTimestamp = ((data[74] & 0xff) << 24) | ((data[73] & 0xff) << 16)
                                | ((data[72] & 0xff) << 8) | (data[71] & 0xff);
                        respMax = data[75] & 0xff;
                        respMin = data[76] & 0xff;
                        respAvg = data[77] & 0xff;
                        // nAHI is kept in tenths, so 125 becomes 12.5; the same division by 10 is
                        // done for odi and AHI in saveLoadSleep.
                        Ahi ahi = new Ahi(nAHI / 10f, AI_ObstructiveNum, AI_ObstructiveMaxTimeLong, AI_ObstructiveTotalTimeLong,
                                AI_MixNum, AI_MixMaxTimeLong, AI_MixTotalTimeLong,
                                AI_CentralNum, AI_CentralMaxTimeLong, AI_CentralTotalTimeLong,
                                HI_ObstructiveNum, HI_ObstructiveMaxTimeLong, HI_ObstructiveTotalTimeLong,
                                HI_MixNum, HI_MixMaxTimeLong, HI_MixTotalTimeLong,
                                HI_CentralNum, HI_CentralMaxTimeLong, HI_CentralTotalTimeLong,
                                AI_MixTimestamp, AI_ObstructiveTimestamp, AI_CentralTimestamp,
                                HI_MixTimestamp, HI_ObstructiveTimestamp, HI_CentralTimestamp,
                                respMax, respMin, respAvg);
                        // Only the JSON form is kept for the record; a second type-3 frame before
                        // the end marker replaces it.
                        ahiJson = gson.toJson(ahi);
                    }
                    break;
                default: break;
            }
        }
    }
    /**
     * Writes the sample lists to JSON files named by sleepStartTime and stores a SleepInfo row. On
     * success, it deletes that file on the watch, then either fetches the next file or finishes.
     * On failure the sync stops: the file stays on the watch, its samples are cleared and the file
     * counters are kept.
     */
    public void saveLoadSleep() {
        // Both files go into a "heartJsonPath" subfolder of the same directory and differ only in
        // their prefix; a later file with the same start time reuses these paths.
        String filePathHear = heartJsonPath + File.separator + "heartJsonPath" + File.separator + "heart_" + sleepStartTime + ".json";
        String filePathOxge = oxygeJsonPath + File.separator + "heartJsonPath" + File.separator + "oxyge_" + sleepStartTime + ".json";
        // The JSON files are written before the database insert and are not removed if the insert
        // fails.
        FileTools.writeJsonFile(filePathOxge, gson.toJson(mvalue));
        FileTools.writeJsonFile(filePathHear, gson.toJson(mvaluepr));

        // The duration in seconds is passed as an int, e.g. 27000 seconds for a 7.5-hour night.
        String timeHourString = mRecordTimeCreater.getTimeHourString((int) (sleepEndTime - sleepStartTime));
        String timeLong = timeHourString;
        String string = PreferencesUtils.getString(mAiMainActivity, "SleepSetInfo");
         // The settings saved by case 27 are read back here; a missing preference leaves the
         // earlier value.
         if (string != null) mSleepSetInfo = gson.fromJson(string, new TypeToken<SleepSetInfo>(){}.getType());
        // The start time is converted to milliseconds, and odi and AHI are divided by 10, e.g. 300
        // becomes 30.0.
        SleepInfo sleepInfo = new SleepInfo(AppInfos.getInstance().getUserId(), userDeviceId , monitorType, oxygenMax, oxygenAverage, oxygenMini,
                heartMax, heartMini, heartAverage, sleepStartTime*1000, timeLong,
                filePathHear, filePathOxge, spo2Tips,prTipsBig,prTipsSmall ,odi/10f , AHI/10f ,oxUnusual1,oxUnusual2,
                oxUnusual3, oxUnusual4 ,prUnusual1,prUnusual2,prUnusual3,sleepDeep,sleepSober,sd_sleepShallow,gson.toJson(sleepStages),
                testResult,oxygenLowTotal,oxygenTimeLow,oxUnusual5,ahiJson);
        // A result of -1 from the DAO is treated as a failed insert.
        long res =  mDaoHelperSleepInfo.add(sleepInfo);
        if (res != -1) {
            // The delete command uses nowFileTotal before it is increased, so the file just saved
            // is the one removed on the watch.
            mAiMainActivity.artmonitor.writeDataPelvicfloor(mAiMainActivity.mSeelpComm.deleteAppointFile(nowFileTotal));
            nowFileTotal++;
            UploadSleepService.startMe(mAiMainActivity , sleepInfo);
            ResetData();
            // More files remain: the next index is fetched; after the last one the summary is
            // refreshed, the counters return to 0 and a MSGUPDATA message is posted.
            if (nowFileTotal < fileTotal) {
                getData();
            } else {
                updata();
                if (mloadialog != null)mloadialog.dismiss();
                nowFileTotal = 0;
                fileTotal = 0;
                // Sends getFileTotal(0) after the last file.
                getExit();
                ServerUtils.postMsg(SendMessage.MSGUPDATA);
            }
        } else {
            // The samples of the failed file are cleared but nowFileTotal stays, and nothing more
            // is requested, so a new sync asks for the file list again.
            ResetData();
            if (mloadialog != null)mloadialog.dismiss();
            ToastUtils.show(getString(R.string.oxygen_saved_failed));
        }
    }

    /**
     * Requests the file at the current nowFileTotal; saveLoadSleep calls it after increasing the
     * index.
     */
    void getData() {
        mAiMainActivity.artmonitor.writeDataPelvicfloor(mAiMainActivity.mSeelpComm.getAppointFile(nowFileTotal));
    }
    void getExit(){
        mAiMainActivity.artmonitor.writeDataPelvicfloor(mAiMainActivity.mSeelpComm.getFileTotal(0));
    }




    /**
     * Called after every save attempt and on a 0x05 frame, so samples and counters from one file
     * never carry into the next; time, type and device-id fields are overwritten by the next
     * file's frames instead.
     */
    private void ResetData() {
        ahiJson = null;
        mvalue.clear();
        mvaluepr.clear();
        sleepStages.clear();
        oxUnusual1 = 0;
        oxUnusual2 = 0;
        oxUnusual3 = 0;
        oxUnusual4 = 0;
        oxUnusual5 = 0;//>=95+100 count
        prUnusual1 = 0;
        prUnusual2 = 0;
        prUnusual3 = 0;
        spo2Tips = 0;
        prTipsBig = 0 ;
        prTipsSmall = 0 ;
        odi = 0;
        AHI = 0;
        oxygenMax = 0;
        oxygenMini = 0;
        oxygenAverage = 0;
        heartMax = 0;
        heartMini = 0;
        heartAverage = 0;
        sleepDeep = 0;
        sd_sleepShallow = 0;
        sleepSober = 0;
        testResult = 0;
        oxygenLowTotal = 0;
        oxygenTimeLow = 0;
    }


    TextView tv_Total;

    /**
     * Disables both buttons and creates the time formatter and DAO that saveLoadSleep needs, so it
     * must run before any file data is saved.
     */
    void AfterViews() {
        mlottieAnimationView.setAnimation("start_treatment.json");
        mlottieAnimationView.pauseAnimation();
        iv_Daily.setEnabled(false);
        iv_Sleep.setEnabled(false);
        mRecordTimeCreater = new RecordTimeCreater();
        mDaoHelperSleepInfo = new DaoHelperSleepInfo(mAiMainActivity.getApplicationContext());
    }
    /**
     * Refreshes the summary of the last record, then clears the live values until a new live frame
     * arrives.
     */
    @Override
    public void onResume() {
        super.onResume();
        updata();
        reset();
    }
    /**
     * The "Device_binding" preference must contain '#' with text after it: the part before is the
     * model and the part after is the shown address.
     */
    public void updataMac(){
        binddevice = PreferencesUtils.getString(mAiMainActivity, "Device_binding");
        L.e("@@@@@@@@@@"+binddevice);
        if (binddevice != null){
            String[] s = binddevice.split("#");
            tv_Mac.setVisibility(View.VISIBLE);
            tv_Mac.setText(s[1]);
            // Only this model string shows the respiration rows, and live frames fill tv_Rr only
            // while they are visible.
            if (s[0].trim().equals("WS20A-P")){
                ll_rr1.setVisibility(View.VISIBLE);
                ll_rr2.setVisibility(View.VISIBLE);
            }else {
                // INVISIBLE rather than GONE keeps the layout the same for other models.
                ll_rr1.setVisibility(View.INVISIBLE);
                ll_rr2.setVisibility(View.INVISIBLE);
            }
        }else {
            tv_Mac.setVisibility(View.GONE);
        }
    }
    /**
     * Shows the record count and a summary of the last element of getSleepData.
     */
    void updata() {
        updataMac();
        List<SleepInfo> dailyData = mAiMainActivity.getSleepData();
        if (dailyData.size() > 0){
            SleepInfo sleepInfo = dailyData.get(dailyData.size()-1);
            tv_Total.setText(dailyData.size()+"次");
            // Elapsed whole seconds pick a label, e.g. 30 hours is 108000 s, which is within
            // 2×86400 and gives the "yesterday" text; beyond 7 days the date is shown.
            long time = (System.currentTimeMillis() - sleepInfo.oxygenTimeTest ) / 1000;
            if (time <= 3600)
                tv_Time.setText("刚刚");
            else if (time <= 86400)
                tv_Time.setText("今天");
            else if (time <= 86400*2)
                tv_Time.setText("昨天");
            else if (time <= 86400*3)
                tv_Time.setText("前天");
            else if (time <= 86400*7)
                tv_Time.setText("一周前");
            else
                tv_Time.setText(TimeHelp.parseTimeString_(sleepInfo.oxygenTimeTest));
            tv_MiniOxy.setText(sleepInfo.oxygenMini+"%");
            tv_Hear.setText(sleepInfo.heartMini+"~"+sleepInfo.heartMax+"次/分钟");
            // Type-2 records show ODI, use testResult, and read timeLong as hours and minutes.
            if (sleepInfo.SleepType == 2){
                tv_Odi.setText(sleepInfo.odi+"次");
                // Only a testResult of 64 gives the green text and bar; any other value gives
                // grey.
                if (sleepInfo.testResult == 64){
                    tv_Result.setText("正常");
                    tv_Result.setTextColor(mAiMainActivity.getColor(R.color.color0DA462));
                    v_Result.setBackgroundColor(mAiMainActivity.getColor(R.color.color0DA462));
                }else {
                    tv_Result.setText("异常");
                    tv_Result.setTextColor(mAiMainActivity.getColor(R.color.dimgrey));
                    v_Result.setBackgroundColor(mAiMainActivity.getColor(R.color.dimgrey));
                }
                // The text is set only when timeLong splits into exactly three parts, so
                // "07:30:00" shows 7 hours 30 minutes; any other format leaves the previous text.
                String[] s = sleepInfo.timeLong.split(":");
                if (s.length == 3){
                    int i0 = Integer.parseInt(s[0]);
                    int i1 = Integer.parseInt(s[1]);
                    tv_TimeLong.setText(i0+"小时"+i1+"分钟");
                }
            }else {
                tv_Odi.setText("--次");
                tv_Hear.setText(sleepInfo.heartMini+"~"+sleepInfo.heartMax+"次/分钟");
                // For other types any positive oxygen or high or low pulse judgment marks the
                // result as abnormal.
                if (sleepInfo.oxygeJudge <= 0 && sleepInfo.heartJudgeHigh <= 0 && sleepInfo.heartJudgeLow <= 0){
                    tv_Result.setText("正常");
                    tv_Result.setTextColor(mAiMainActivity.getColor(R.color.color0DA462));
                    v_Result.setBackgroundColor(mAiMainActivity.getColor(R.color.color0DA462));
                }else {
                    tv_Result.setText("异常");
                    tv_Result.setTextColor(mAiMainActivity.getColor(R.color.dimgrey));
                    v_Result.setBackgroundColor(mAiMainActivity.getColor(R.color.dimgrey));
                }
                // Other types read timeLong as minutes and seconds, so "00:12:40" shows 12 minutes
                // 40 seconds.
                String[] s = sleepInfo.timeLong.split(":");
                if (s.length == 3){
                    int i1 = Integer.parseInt(s[1]);
                    int i2 = Integer.parseInt(s[2]);
                    tv_TimeLong.setText(i1+"分钟"+i2+"秒");
                }
            }
        }
    }


    /**
     * Sends sync type 1 and opens the daily screen in type 1; below API 30 both are skipped
     * without storage permission.
     */
    void iv_Daily( ) {
        if (Build.VERSION.SDK_INT < 30){
            if (requestStorage(getActivity())) {
                sendSync_Daily(1);
                DailyMonitorActiviy_.intent(getActivity()).monitorType(1).start();
            }else{
                ToastUtils.show("请打开储存权限");
            }
        }else {
            sendSync_Daily(1);
            DailyMonitorActiviy_.intent(getActivity()).monitorType(1).start();
        }
    }

    /**
     * Same as iv_Daily but with type 2.
     */
    void iv_Sleep( ) {
        if (Build.VERSION.SDK_INT < 30){
            if (requestStorage(getActivity())) {
                sendSync_Daily(2);
                DailyMonitorActiviy_.intent(getActivity()).monitorType(2).start();
            }else{
                ToastUtils.show("请打开储存权限");
            }
        }else {
            sendSync_Daily(2);
            DailyMonitorActiviy_.intent(getActivity()).monitorType(2).start();
        }
    }
    /**
     * Byte 4 of the command from getSync_Daily is overwritten with the type before it is written.
     */
    void sendSync_Daily(int monitorType){
        byte[] sync_daily = mAiMainActivity.mSeelpComm.getSync_Daily();
        sync_daily[4] = (byte) monitorType; //监测类型
        mAiMainActivity.artmonitor.writeDataPelvicfloor(sync_daily);
    }
    ;
    /**
     * A tap within 10 s of the last accepted tap is refused; the time is recorded even when the
     * sync is then blocked by Bluetooth status.
     */
    void iv_OldData( ) {
        if (System.currentTimeMillis() - firstclicktime > 10000){
            firstclicktime = System.currentTimeMillis();
            // blueToothStatu values 1000 and 8 block the sync with a toast; any other value lets
            // it start.
            if (mAiMainActivity.blueToothStatu != 1000 && mAiMainActivity.blueToothStatu != 8){
                if (Build.VERSION.SDK_INT < 30){
                    if (requestStorage(getActivity())) {
                        getdata();
                    }
                }else {
                    getdata();
                }
            }else {
                ToastUtils.show("蓝牙已断开，不能同步数据");
            }
        }else {
            ToastUtils.show("不要频繁点击哦");
        }
    }
    private long firstclicktime = 0;


    /**
     * The non-cancelable loading dialog stays open until the file list ends, an error frame
     * arrives, the last file is saved or a save fails.
     */
    public void getdata(){
        mloadialog = LoadingColorDialog.build(getActivity());
        mloadialog.setCancelable(false);
        mloadialog.show();
        mloadialog.setLoadTexg(getString(R.string.sleep_watch_data_synchronization));
        sendFilelist();
    }

    /**
     * The watch's reply arrives as case 20 frames in ShowData.
     */
    void sendFilelist(){
        mAiMainActivity.artmonitor.writeDataPelvicfloor(mAiMainActivity.mSeelpComm.getFilelist());
    }

    /**
     * Opens the scan screen when the connection label is tapped.
     */
    void tv_BlueState(){
        OxygenScanActivity_.intent(getActivity()).start();
    }


    //请求权限
    private boolean requestStorage(Activity context) {
        // Returns true at once below API 23; otherwise it requests WRITE_EXTERNAL_STORAGE with
        // request code 100 and returns false, so the caller does nothing until the user taps again
        // after granting.
        if (Build.VERSION.SDK_INT >= 23) {
            int con = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (con != PackageManager.PERMISSION_GRANTED) {
                context.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},100);
                return false;
            }
        }
        return true;
    }


    /**
     * Closes the sync prompt so it does not outlive the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mdiolog != null)
            mdiolog.dismiss();

    }
}
