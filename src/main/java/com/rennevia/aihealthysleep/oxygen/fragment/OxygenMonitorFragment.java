/*
 * Runs a live pulse-oximeter screen. Readings arrive through the ConnectSuccessback callbacks and
 * are shown as SpO2, pulse rate, PI and a scrolling waveform, and a RecordTimeCreater tick copies
 * the displayed values into lists that drive the trend chart and the alarm counters. A session
 * ends on Bluetooth state 8 or a 0x90 device packet. stateJudge then grades the counters, and
 * saveLoad computes max, average and min, writes the pulse samples to a JSON file and stores an
 * OxygenData row. Each record is uploaded in two requests: the pulse file first, then a HighInfo
 * summary carrying the returned file id. Records that queryForisUpdate returns at creation are
 * sent the same way, one after another, before the next one starts.
 */
package com.rennevia.aihealthysleep.oxygen.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.rennevia.AppInfos;
import com.rennevia.ApplicationContext;
import com.rennevia.aihealthysleep.MainActivity;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.db.bean.DeviceInfo;
import com.rennevia.aihealthysleep.main.db.bean.OxygenData;
import com.rennevia.aihealthysleep.main.db.dao.DaoHelperDeviceInfo;
import com.rennevia.aihealthysleep.main.db.dao.DaoHelperOxygenInfo;
import com.rennevia.aihealthysleep.monitor.highoxygen.HighSerice;
import com.rennevia.aihealthysleep.monitor.highoxygen.bean.HighInfo;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.audiohelp.AudioPlay;
import com.rennevia.aihealthysleep.monitor.sleep.SleepSerice;
import com.rennevia.aihealthysleep.monitor.sleep.bean.FileUploadInfo;
import com.rennevia.aihealthysleep.oxygen.bean.OxygenSetInfo;
import com.rennevia.aihealthysleep.oxygen.tools.TimeTools;
import com.rennevia.aihealthysleep.oxygen.widget.ChartView;
import com.rennevia.aihealthysleep.oxygen.widget.ProgressPIView;
import com.rennevia.aihealthysleep.oxygen.widget.ProgressView;
import com.rennevia.aihealthysleep.oxygen.widget.WareformView;
import com.rennevia.aihealthysleep.utils.Constants;
import com.rennevia.aihealthysleep.utils.FileTools;
import com.rennevia.aihealthysleep.utils.PushUtil;
import com.rennevia.base.TopBaseFragment;
import com.rennevia.bean.Result;
import com.rennevia.data.BluetoothData;
import com.rennevia.data.FHRInfo;
import com.rennevia.data.OxygenInfo;
import com.rennevia.data.WareformEntity;
import com.rennevia.device.ArlAD51gDevice;
import com.rennevia.device.ConnectSuccessback;
import com.rennevia.help.PreferencesUtils;
import com.rennevia.help.RecordTimeCreater;
import com.rennevia.help.TimeScheduleCallBack;
import com.rennevia.net.NetManager;
import com.rennevia.net.ResultListener;
import com.rennevia.oximeter.ArtMonitor;
import com.rennevia.utils.diolog.CountdownDialog;
import com.rennevia.utils.timeutils.TimeHelp;
import com.rennevia.view.OxygenBangtouView;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class OxygenMonitorFragment extends TopBaseFragment implements ConnectSuccessback {

    /**
     * Trend chart axis labels: xValue holds "1min" to "30min" and yValue holds 0 to 210 in steps
     * of 30, both filled in AfterViews.
     */
    private List<String> xValue = new ArrayList<>();
    private List<Integer> yValue = new ArrayList<>();
    /**
     * Per-tick SpO2 samples, zeros included, so its size counts ticks and gives the session length
     * passed to getTimeString.
     */
    private List<Integer> mvalue = new ArrayList<>();
    /**
     * Per-tick pulse-rate samples, zeros included; it feeds the chart's second line and the stored
     * heart JSON.
     */
    private List<Integer> mvaluepr = new ArrayList<>();
    /**
     * Per-tick PI values parsed back from tv_PI, stored as the PI JSON.
     */
    private List<Float> mvaluepi = new ArrayList<>();
    /**
     * Only the non-zero SpO2 samples; saveLoad uses them as the divisor for the average and as the
     * source of the minimum.
     */
    private List<Integer> mvalueNoZero = new ArrayList<>();
    private List<Integer> mvalueprNoZero = new ArrayList<>();
    /**
     * Raw waveform samples, one per reading rather than one per tick, serialised into the pulse
     * JSON file.
     */
    private List<Integer> mpulse = new ArrayList<>();
    private RecordTimeCreater mRecordTimeCreater;
    private String startTime;
    private String pulsePath;
    /**
     * Cleared when the device drops to state 8, after which showData ignores any further readings.
     */
    private boolean isMonitor = true;
    private DaoHelperOxygenInfo mDaoHelperOxygenInfo;
    public AnimationDrawable drawable;
    Animation animation;
    MainActivity mactivity;
    /**
     * Alarm counters that count timer ticks, not readings; stateJudge compares each against 10,
     * and saveLoad resets them after a save.
     */
    private int spo2Tips = 0;
    private int prTipsBig = 0;
    private int prTipsSmall = 0;
    /**
     * Device role: 0 adult, 1 children, 2 baby, as mapped in earlyWarningFromRole and the popup
     * menu.
     */
    private int role = 0;

    ArtMonitor artOximeter;
    CountdownDialog mCountdownDialog;
    OxygenSetInfo mOxygenSetInfo;
    private DaoHelperDeviceInfo mDaoHelperDeviceInfo;
    PushUtil mPushUtil;

    TextView tv_o2, tv_bpm, tv_PI, tv_Time, tv_stateTips, tv_tips, tv_role;
    TextView tv_pulse, tv_trend, mChartViewCompany;
    ImageView iv_heat;
    ProgressView pr_spo2, pr_bpm;
    WareformView wfv_pulse;
    ProgressPIView pv_pi;
    ChartView mChartView;
    LinearLayout ll_tips;
    OxygenBangtouView iv_anim;
    WareformEntity ware;
    View mview;
    AudioPlay mAudioPlay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be MainActivity; later code reads its From, deviceName and
        // blueToothStatu fields.
        mactivity = (MainActivity) getActivity();
        artOximeter = ArtMonitor.getInstance(mactivity.getApplicationContext());
        mDaoHelperOxygenInfo = new DaoHelperOxygenInfo(mactivity.getApplicationContext());
        mDaoHelperDeviceInfo = new DaoHelperDeviceInfo(mactivity.getApplicationContext());
        mPushUtil = PushUtil.getInstance(mactivity);
        mAudioPlay = new AudioPlay(mactivity);
        // Records still waiting for upload are sent before any new session starts, one request
        // chain at a time.
        oxygenData = mDaoHelperOxygenInfo.queryForisUpdate();
        if (oxygenData != null && oxygenData.size() > 0) {
            oxygenData();
        }
    }

    List<OxygenData> oxygenData;

    /**
     * Uploads the head of oxygenData. Its success path in UploadDatas removes that head and calls
     * back here, so the list drains in order and the recursion ends when it is empty.
     */
    void oxygenData() {
        if (oxygenData.size() <= 0) {
            return;
        }
        OxygenData mOxygenData = oxygenData.get(0);
        File file = new File(mOxygenData.pulsePath);
        // An existing file of zero length stops the chain here, with the record still at the head.
        if (file.exists() && file.length() <= 0) {
            return;
        }
        SleepSerice service = NetManager.getInstence().getService(SleepSerice.class);
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // Step one of two: the pulse file goes as the multipart part "file" with type "PULSE";
        // only a result with code 0 moves on to the summary upload.
        NetManager.handle(service.fileUpload("PULSE", MultipartBody.Part.createFormData("file", file.getName(), body)), "/rest/common/attach/upload", new ResultListener<Result<?>>() {
            @Override
            public void onResult(String tag, Result<?> result) {
                if (result != null) {
                    if (result.code == 0) {
                        FileUploadInfo mfileuploadinfo = (FileUploadInfo) result.getSingleItem();
                        UploadDatas(mOxygenData, mfileuploadinfo);
                    }
                }
            }

            @Override
            public void onError(String tag, String err) {

            }
        });
    }

    List<DeviceInfo> mydevicelist;

    /**
     * Step two for a queued record: sends the summary and the uploaded file's metadata, then marks
     * the row uploaded and continues the chain.
     */
    public void UploadDatas(OxygenData mOxygenData, FileUploadInfo fileUploadInfo) {
        HighInfo mDiastolicBloodPressure = new HighInfo();
        mDiastolicBloodPressure.setClientId(mOxygenData.id);
        mDiastolicBloodPressure.setDeviceUserId(mOxygenData.id);
        mDiastolicBloodPressure.setSn("");
        // The binding string is expected as "model#mac"; index 0 becomes the model and category,
        // and index 1 the MAC.
        String name = PreferencesUtils.getString(ApplicationContext.application, "Device_binding");
        String[] split = name.split("#");
        mDiastolicBloodPressure.setMac(split[1]);
        mDiastolicBloodPressure.setModel(split[0]);
        mDiastolicBloodPressure.setCategory(BluetoothData.isDevice(split[0]));
        mDiastolicBloodPressure.setStartTime(TimeHelp.parseTimeString(mOxygenData.oxygenTimeTest));
        // A duration of "12:30" splits into two parts and becomes 12 * 60 + 30 = 750; any other
        // shape leaves timeLen unset.
        String[] split1 = mOxygenData.timeLong.split(":");
        if (split1.length == 2) {
            mDiastolicBloodPressure.setTimeLen(Integer.parseInt(split1[0]) * 60 + Integer.parseInt(split1[1]));
        }
        mDiastolicBloodPressure.setMaxOxygen(mOxygenData.oxygenMax);
        mDiastolicBloodPressure.setAvgOxygen(mOxygenData.oxygenAverage);
        mDiastolicBloodPressure.setMinOxygen(mOxygenData.oxygenMini);
        mDiastolicBloodPressure.setMaxHeart(mOxygenData.heartMax);
        mDiastolicBloodPressure.setAvgHeart(mOxygenData.heartAverage);
        mDiastolicBloodPressure.setMinHeart(mOxygenData.heartMini);
        mDiastolicBloodPressure.setHeartJson(mOxygenData.heartJson);
        mDiastolicBloodPressure.setOxygeJson(mOxygenData.oxygeJson);
        mDiastolicBloodPressure.setPiJson(mOxygenData.piJson);
        mDiastolicBloodPressure.setSpo2Tips(mOxygenData.spo2Tips);
        mDiastolicBloodPressure.setPrTipsBig(mOxygenData.prTipsBig);
        mDiastolicBloodPressure.setPrTipsSmall(mOxygenData.prTipsSmall);
        // The summary carries exactly one file entry, the pulse file from step one.
        List<HighInfo.FileData> filesDatas = new ArrayList<>();
        HighInfo.FileData fileDatas = new HighInfo.FileData();
        fileDatas.id = fileUploadInfo.getId();
        fileDatas.fileName = fileUploadInfo.getFileName();
        fileDatas.fileType = fileUploadInfo.getFileType();
        fileDatas.fileSize = fileUploadInfo.getFileSize();
        filesDatas.add(fileDatas);
        mDiastolicBloodPressure.setFiles(filesDatas);
        HighSerice authService = NetManager.getInstence().getService(HighSerice.class);
        NetManager.handle(authService.uploadOximeter(mDiastolicBloodPressure), "/rest/mobile/user/updateUserPic", new ResultListener<Result<?>>() {
            @Override
            public void onResult(String tag, Result<?> result) {
                // The response data is read as a map of integers; if it holds several values, the
                // last one iterated becomes delete_id.
                Map<String, Integer> data = (Map) result.data;
                for (Integer delete_id : data.values()) {
                    mOxygenData.delete_id = delete_id;
                }
                // Setting isUpdate to "1" and saving it marks the row as sent; saveLoad creates
                // rows with "0".
                mOxygenData.isUpdate = "1";
                mDaoHelperOxygenInfo.updataIsred(mOxygenData);
                // Removing the sent head before recursing is what advances the chain; without it
                // the same record would be uploaded again.
                oxygenData.remove(0);
                oxygenData();
            }

            @Override
            public void onError(String tag, String err) {
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The content view is inflated here, and only iv_anim is looked up; pulsePath is set
        // before any saveLoad can write a file.
        mview = setContentView(R.layout.fragment_monitors);
        iv_anim = mview.findViewById(R.id.iv_anim);
        // From API level 30 the JSON directory sits under the app's own external files directory;
        // before that it sits under the shared external storage root.
        if (Build.VERSION.SDK_INT >= 30) {
            pulsePath = mactivity.getExternalFilesDir(null).getPath() + File.separator + "rennevia" + File.separator + "json";
        } else {
            pulsePath = Environment.getExternalStorageDirectory() + File.separator + "rennevia" + File.separator + "json";
        }
    }

    DecimalFormat df = new DecimalFormat("#0.0");
    int Oxygen = 0;
    int bpm = 0;

    @Override
    public void onResume() {
        super.onResume();
        // The fragment is registered as the monitor's callback on every resume; onDestroy sets it
        // back to null.
        artOximeter.setmConnectSuccessback(this);
    }

    public void closeDevice() {
        // Device status 8 is stored before the monitor stops, and the activity is finished only
        // while the fragment is still attached.
        PreferencesUtils.putInt(mactivity, "Device_statu", 8);
        artOximeter.stopWork();
        if (mRecordTimeCreater != null) {
            mRecordTimeCreater.cancelTimer();
        }
        if (isAdded()) {
            mactivity.finish();
        }

    }

    public void MainClose() {
        if (mCountdownDialog != null) {
            mCountdownDialog.dismiss();
        }
        closeDevice();
    }

    /**
     * The argument is not read; the icon always mirrors mAudioPlay.isPlayerAudio().
     */
    public void isPlayerAudio(boolean bl) {
        if (isAdded()) {
            setRightIv(mAudioPlay.isPlayerAudio() ? R.mipmap.nav_ic_voice_off : R.mipmap.nav_ic_voice_on);
        }
    }

    /**
     * Sets up the toolbar, gauges, chart axes and tick timer. Each tick calls initCharViewData,
     * which is the only place samples are added to the chart lists.
     */
    void AfterViews() {
        setTopTitle(R.string.real_time);
        setBackOn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainClose();
            }
        });
        setRightIv(mAudioPlay.isPlayerAudio() ? R.mipmap.nav_ic_voice_off : R.mipmap.nav_ic_voice_on, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // playerAudio toggles playback and returns the new state, which picks the icon;
                // true shows the "on" icon.
                setRightIv(mAudioPlay.playerAudio() ? R.mipmap.nav_ic_voice_on : R.mipmap.nav_ic_voice_off);
            }
        });
        animation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_heart_big);
        mydevicelist = mDaoHelperDeviceInfo.queryForAll();
        writePermission();
        tv_pulse.setSelected(true);
        pr_spo2.setrotate(170, 195);
        pr_bpm.setrotate(135, 270);
        // A maximum of 250 matches the cap in showData, where a pulse rate above 250 leaves the
        // text unchanged.
        pr_bpm.setMaxValue(250);
        pv_pi.setrotate(135, 270);
        // The loop runs i = 1..30, giving thirty labels "1min" to "30min"; the second loop gives
        // eight y labels, 0 to 210.
        for (int i = 1; i < 31; i++) {
            xValue.add(i + "min");
        }
        for (int i = 0; i < 8; i++) {
            yValue.add(i * 30);
        }
        mChartView.setValue(mvalue, xValue, yValue);
        mRecordTimeCreater = new RecordTimeCreater();
        mRecordTimeCreater.setTimeScheduleCallBack(new TimeScheduleCallBack() {
            @Override
            public void run() {
                initCharViewData();
            }
        });
        // Only From == 1 starts the timer and the heart animation; any other value clears the
        // timer and shows the offline tip until readings arrive.
        if (mactivity.From == 1) {
            mRecordTimeCreater.initTimer();
            iv_heat.startAnimation(animation);
        } else {
            mRecordTimeCreater.clear();
            tv_tips.setVisibility(View.VISIBLE);
            tv_tips.setText(getResources().getString(R.string.oxygen_off_line));
        }
        startTime = TimeTools.getDataString_();


        // Role handling, the clock sync and saved settings apply only when BluetoothData.isDevice
        // reports type 3.
        if (mactivity.deviceName != null && BluetoothData.isDevice(mactivity.deviceName) == 3) {
            tv_role.setVisibility(View.VISIBLE);
            sendSync_Time();
            String oxygenSetInfo = PreferencesUtils.getString(mactivity, "OxygenSetInfo");
            // Saved settings restore the role before earlyWarningFromRole runs, so the label and
            // thresholds match the last known device setting.
            if (oxygenSetInfo != null) {
                mOxygenSetInfo = gson.fromJson(oxygenSetInfo, new TypeToken<OxygenSetInfo>() {
                }.getType());
                role = mOxygenSetInfo.getRole();
            }
            earlyWarningFromRole();
        }
    }

    /**
     * Asks for storage write permission through XXPermissions; a denial only shows a toast, and
     * granting does nothing further.
     */
    public void writePermission() {
        XXPermissions.with(this)
                .permission("android.permission.WRITE_EXTERNAL_STORAGE")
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
     * Sends local time as seconds since the epoch plus the zone's raw offset. It ignores daylight
     * saving: with a raw offset of +8 h, 28,800 s are added.
     */
    void sendSync_Time() {
        long timeStamp = System.currentTimeMillis() / 1000L;
        timeStamp = timeStamp + TimeZone.getDefault().getRawOffset() / 1000;
        // The bytes are written into the array that ArlAD51gDevice.SYNCHRO_TIME refers to, since
        // assigning an array does not copy it.
        byte[] t = ArlAD51gDevice.SYNCHRO_TIME;
        // Little-endian into bytes 3 to 6: for a value of 0x12345678, t[3] = 0x78, t[4] = 0x56,
        // t[5] = 0x34 and t[6] = 0x12.
        t[3] = (byte) (timeStamp & 0x000000FF);
        t[4] = (byte) ((timeStamp >> 8) & 0x000000FF);
        t[5] = (byte) ((timeStamp >> 16) & 0x000000FF);
        t[6] = (byte) ((timeStamp >> 24) & 0x000000FF);
        artOximeter.writeDataFhr(t);
    }

    /**
     * Switches between the trend view (chart, unit label and legend) and the live waveform; the
     * tv_role case opens the role menu.
     */
    void onClicks(View view) {
        switch (view.getId()) {
            case R.id.tv_trend:
                mChartView.setVisibility(View.VISIBLE);
                mChartViewCompany.setVisibility(View.VISIBLE);
                ll_tips.setVisibility(View.VISIBLE);
                wfv_pulse.setVisibility(View.GONE);
                tv_trend.setSelected(true);
                tv_pulse.setSelected(false);
                tv_trend.setTextColor(getResources().getColor(R.color.bg_0095B6));
                tv_pulse.setTextColor(getResources().getColor(R.color.bg_9A9A9A));
                break;
            case R.id.tv_pulse:
                mChartView.setVisibility(View.GONE);
                mChartViewCompany.setVisibility(View.GONE);
                ll_tips.setVisibility(View.GONE);
                wfv_pulse.setVisibility(View.VISIBLE);
                tv_pulse.setTextColor(getResources().getColor(R.color.bg_0095B6));
                tv_trend.setTextColor(getResources().getColor(R.color.bg_9A9A9A));
                tv_trend.setSelected(false);
                tv_pulse.setSelected(true);
                break;
            case R.id.tv_role:
                // The arrow changes to the "off" image while the menu is open, and the dismiss
                // listener puts back the "on" image.
                tv_role.setCompoundDrawablesWithIntrinsicBounds(null, null, mactivity.getDrawable(R.mipmap.measure_ic_off), null);
                initMenu(view);
                break;
        }
    }

    private void initMenu(View view) {
        PopupMenu menu = new PopupMenu(getActivity(), view);
        MenuInflater inflater = menu.getMenuInflater();
        inflater.inflate(R.menu.role_text, menu.getMenu());
        menu.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {
                tv_role.setCompoundDrawablesWithIntrinsicBounds(null, null, mactivity.getDrawable(R.mipmap.measure_ic_on), null);
            }
        });
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Role ids 0, 1 and 2 match the branches in earlyWarningFromRole. This only sends
                // the setting to the device. The label and pulse thresholds are refreshed only by
                // earlyWarningFromRole, which is called from AfterViews and on a 0x7c packet.
                // Until settings are known, there is nothing to send.
                if (mOxygenSetInfo == null) {
                    return false;
                }
                switch (menuItem.getItemId()) {
                    case R.id.it_adult:
                        role = 0;
                        mOxygenSetInfo.setRole(role);
                        updateRole();
                        break;
                    case R.id.it_children:
                        role = 1;
                        mOxygenSetInfo.setRole(role);
                        updateRole();
                        break;
                    case R.id.it_baby:
                        role = 2;
                        mOxygenSetInfo.setRole(role);
                        updateRole();
                        break;
                }
                return false;
            }
        });
        menu.show();
    }

    /**
     * Writes the current settings into the DATA_SYNC array, which is also not copied, and sends
     * it. Bytes 4 to 10 follow the same order that getRawData reads from a 0x7c packet.
     */
    private void updateRole() {
        byte sCmd[] = ArlAD51gDevice.DATA_SYNC;
        sCmd[4] = (byte) mOxygenSetInfo.getVideo_play();
        sCmd[5] = (byte) mOxygenSetInfo.getHeart_high();
        sCmd[6] = (byte) mOxygenSetInfo.getHeart_low();
        sCmd[7] = (byte) mOxygenSetInfo.getRole();
        sCmd[8] = (byte) mOxygenSetInfo.getPr_high();
        sCmd[9] = (byte) mOxygenSetInfo.getPr_low();
        sCmd[10] = (byte) mOxygenSetInfo.getSp_low();
        artOximeter.writeDataFhr(sCmd);
    }

    /**
     * Sets the pulse-rate bands for the role; showData colours and alerts against them, and
     * initCharViewData counts ticks outside the normal range. A role other than 0, 1 or 2 leaves
     * the previous bands and label unchanged.
     */
    public void earlyWarningFromRole() {
        if (pr_bpm != null) {
            pr_bpm.setRole(role);
        }
        if (role == 0) {
            tv_role.setText(R.string.oxygen_adult);
            heartLow = 50;
            heartNormalLow = 60;
            heartNormalHigh = 100;
            heartHigh = 120;
        } else if (role == 1) {
            tv_role.setText(R.string.oxygen_children);
            heartLow = 75;
            heartNormalLow = 110;
            heartNormalHigh = 130;
            heartHigh = 180;
        } else if (role == 2) {
            tv_role.setText(R.string.oxygen_baby);
            heartLow = 100;
            heartNormalLow = 120;
            heartNormalHigh = 140;
            heartHigh = 200;
        }
    }

    @Override
    public void onGetDataOxt(OxygenInfo oxygenInfo) {
        if (isAdded()) {
            if (oxygenInfo != null) {
                showData(oxygenInfo);
            }

        }
    }

    @Override
    public void onGetDataFhr(FHRInfo bpmInfo) {

        //退出
        if (mCountdownDialog != null) {
            mCountdownDialog.dismiss();
        }
        if (mactivity != null) {
            mactivity.finish();
        }
    }

    /**
     * Sliding window of the latest waveform entries drawn by wfv_pulse, capped at 200 in showData.
     */
    private LinkedList<WareformEntity> wareformData = new LinkedList<>();
    /**
     * Defaults match the adult band set by role 0 in earlyWarningFromRole.
     */
    private int heartLow = 50;
    private int heartNormalLow = 60;
    private int heartNormalHigh = 100;
    private int heartHigh = 120;

    /**
     * Handles one live reading: it updates the values and colours, raises notifications for
     * out-of-range values, sets the sensor tips and appends the waveform. Nothing runs once the
     * fragment is detached or isMonitor is false.
     */
    public void showData(OxygenInfo oxygenInfo) {
        if (isAdded() && isMonitor) {

            Oxygen = oxygenInfo.getOxygen();
            // A reported pulse rate of 511 is treated as no reading and shown as 0.
            if (oxygenInfo.getBPM() == 511) {
                bpm = 0;
            } else {
                bpm = oxygenInfo.getBPM();
            }
            if (Oxygen <= 0) {
                tv_o2.setTextColor(getResources().getColor(R.color.text_333333));
            } else {
                // SpO2 below 89 shows red and 89 to 94 shows orange, and both notify; for example,
                // 92 turns orange and raises notification 0. A value of 0 or below shows as plain
                // "0".
                if (Oxygen < 89) {
                    ShowNotification(0);
                    tv_o2.setTextColor(Color.RED);
                } else if (Oxygen < 95) {
                    ShowNotification(0);
                    tv_o2.setTextColor(getResources().getColor(R.color.text_FF8000));
                } else {
                    tv_o2.setTextColor(getResources().getColor(R.color.text_333333));
                }
            }
            if (Oxygen <= 0) {
                tv_o2.setText("0");
            } else {
                tv_o2.setText(Oxygen + "");
            }
            if (bpm <= 0) {
                tv_bpm.setTextColor(getResources().getColor(R.color.text_333333));
            } else {
                // With the adult bands, 45 is red, 55 orange, 60 to 100 normal, 110 orange and 130
                // red; every band except the normal one notifies.
                if (bpm < heartLow) {
                    ShowNotification(1);
                    tv_bpm.setTextColor(Color.RED);
                } else if (bpm < heartNormalLow) {
                    ShowNotification(1);
                    tv_bpm.setTextColor(getResources().getColor(R.color.text_FF8000));
                } else if (bpm <= heartNormalHigh) {
                    tv_bpm.setTextColor(getResources().getColor(R.color.text_333333));
                } else if (bpm <= heartHigh) {
                    ShowNotification(1);
                    tv_bpm.setTextColor(getResources().getColor(R.color.text_FF8000));
                } else {
                    ShowNotification(1);
                    tv_bpm.setTextColor(Color.RED);
                }
            }
            if (bpm <= 0) {
                tv_bpm.setText("0");
            } else {
                // A pulse rate above 250 keeps the previous text, so the next tick samples the old
                // value.
                if (bpm <= 250) {
                    tv_bpm.setText(bpm + "");
                }
            }
            iv_anim.setMax(oxygenInfo.getStrength());
            pr_spo2.setSugerValue(oxygenInfo.getOxygen());
            pr_bpm.setSugerValue_(bpm);
            ware = oxygenInfo.getWare();
            // The "#0.0" format keeps one decimal place, and replacing a comma with a dot keeps
            // the text readable by Float.parseFloat in initCharViewData under locales that use a
            // decimal comma.
            String format = df.format(oxygenInfo.getPI()).replace(",", ".");
            // PI is displayed only above 0.511; smaller values leave the previous PI on screen.
            if (oxygenInfo.getPI() > 0.511) {
                tv_PI.setText(format);
                pv_pi.setSugerValue(oxygenInfo.getPI());
            }
            WareformEntity ware = oxygenInfo.getWare();
            // The sensor-state tip takes precedence over the motion tip and also zeroes the PI
            // display.
            if (ware.getSensorState() == 1) {
                tv_tips.setVisibility(View.VISIBLE);
                tv_tips.setText(getResources().getString(R.string.oxygen_tips2));
                tv_PI.setText("0");
                pv_pi.setSugerValue(0);
            } else if (ware.getSportsState() == 1) {
                tv_tips.setVisibility(View.VISIBLE);
                tv_tips.setText(getResources().getString(R.string.oxygen_tips1));
            } else {
                tv_tips.setVisibility(View.GONE);
            }
            mpulse.add(ware.getWareform());
            if (ware != null) {
                wareformData.offer(ware);
                // Adding the new entry and then removing the oldest once the size passes 200 keeps
                // the window at 200 entries.
                if (wareformData.size() > 200) {
                    wareformData.poll();
                }
                wfv_pulse.updateWareform(wareformData);

            }
        }

    }

    /**
     * A new dialog is built on every call and replaces the stored reference, so MainClose and
     * onDestroy dismiss only the latest one.
     */
    public void showCountdownDialog(String msg) {
        mCountdownDialog = new CountdownDialog(mactivity, CountdownDialog.TYPE_TEXT);
        if (!mactivity.isFinishing() && !mCountdownDialog.isShowing()) {
            mCountdownDialog.show();
            mCountdownDialog.setContextTexg(msg);
        }
    }

    /**
     * Clears the notification with id 10001, the same id that ShowNotification posts under.
     */
    public void retNotification() {
        if (mPushUtil != null) {
            mPushUtil.reset(String.valueOf(10001));
        }
    }

    /**
     * 通知
     *
     * @param statu
     */
    public void ShowNotification(int statu) {
        // Posts only when mPushUtil.isApplicationBroughtToBackground returns false. Both messages
        // are always included, and the reading that triggered the alert is placed first.
        if (!mPushUtil.isApplicationBroughtToBackground(mactivity)) {
            if (statu == 1) {
                mPushUtil.showNotification(10001, getString(R.string.oxygen_warning_pr, bpm + ""), getString(R.string.oxygen_warning_sp, Oxygen + ""));
            } else {
                mPushUtil.showNotification(10001, getString(R.string.oxygen_warning_sp, Oxygen + ""), getString(R.string.oxygen_warning_pr, bpm + ""));
            }
        }
    }

    /**
     * Timer tick: samples the values currently shown, not the last raw reading, and appends them
     * to the chart lists. The guard covers ticks that arrive before tv_o2 is bound.
     */
    public void initCharViewData() {
        if (tv_o2 == null) {
            return;
        }

        // These parses require the text views to hold plain integers; showData writes "0" when
        // there is no reading.
        int oxygen = Integer.parseInt(tv_o2.getText().toString());
        int bpm = Integer.parseInt(tv_bpm.getText().toString());

        mvalue.add(oxygen);
        if (oxygen != 0) {
            mvalueNoZero.add(oxygen);
        }
        mChartView.setValue(mvalue);
        mvaluepr.add(bpm);
        mChartView.setValuePr(mvaluepr);
        if (bpm != 0) {
            mvalueprNoZero.add(bpm);
        }
        mvaluepi.add(Float.parseFloat(tv_PI.getText().toString()));
        mChartView.invalidate();
        if (isMonitor) {
            // The duration label is built from the tick count, so 90 ticks give getTimeString(90).
            tv_Time.setText(getString(R.string.oxygen_time_Long) + mRecordTimeCreater.getTimeString(mvalue.size()));
        }
        // The counters tick once per timer tick: SpO2 between 1 and 94 counts as low, a pulse rate
        // above heartNormalHigh as high, and a pulse rate between 1 and heartNormalLow - 1 as low.
        if (oxygen < 95 && oxygen != 0) {
            spo2Tips++;
        }
        if (bpm > heartNormalHigh) {
            prTipsBig++;
        }
        if (bpm < heartNormalLow && bpm != 0) {
            prTipsSmall++;
        }
    }

    /**
     * Ends a session. isOnLine true continues with a fresh session on the same connection; false
     * stops the device and the timer.
     */
    public void saveLoad(boolean isOnLine) {
        // With no usable samples, nothing is saved; a continuing session only restarts the timer
        // and gets a new startTime.
        if (mvalue.size() == 0 || mvalueNoZero.size() == 0 || mvaluepr.size() == 0 || mvalueprNoZero.size() == 0) {
            mactivity.cancelLoading();
            if (isOnLine) {
                startTime = TimeTools.getDataString_();
                mRecordTimeCreater.cancelTimer();
                mRecordTimeCreater.initTimer();
                set();
            }
            return;
        }
        int min = 0;
        int max = Collections.max(mvalue);//最大血氧
        int avg = 0;
        for (int i = 0; i < mvalue.size(); i++) {
            avg += mvalue.get(i);
        }
        // The sum includes zero samples, but those add nothing, so dividing by the non-zero count
        // averages only real readings: [0, 96, 98] gives 194 / 2 = 97.
        if (mvalueNoZero.size() > 0) {
            avg = avg / mvalueNoZero.size();
        }
        // The minimums come from the non-zero lists so that missing readings are not reported as a
        // minimum of 0.
        min = Collections.min(mvalueNoZero);//最小血氧
        int maxPr = Collections.max(mvaluepr);
        int avgPr = 0;
        for (int i = 0; i < mvaluepr.size(); i++) {
            avgPr += mvaluepr.get(i);
        }
        // Same averaging as SpO2: [0, 70, 80] gives 150 / 2 = 75 for the pulse rate.
        avgPr = avgPr / mvalueprNoZero.size();
        int minPr = Collections.min(mvalueprNoZero);
        String pulseString = gson.toJson(mpulse);
        // One file per session, named by startTime, under pulsePath/pulse; UploadOxygen later
        // reads it back through pulsePath.
        String path = pulsePath + File.separator + "pulse" + File.separator + "pulse_" + startTime + ".json";
        FileTools.writeJsonFile(path, pulseString);
        // The row is created with isUpdate "0" and the current tick counters, so it counts as
        // pending until the summary upload succeeds.
        OxygenData mOxygenData = new OxygenData(AppInfos.getInstance().getUserId(), max, avg, min, maxPr, avgPr, minPr, TimeHelp.parseTimeLong(startTime),
                mRecordTimeCreater.getTimeString(mvalue.size()), gson.toJson(mvaluepr), gson.toJson(mvalue), gson.toJson(mvaluepi), path, role, "0",
                spo2Tips, prTipsBig, prTipsSmall);
        // An add result of -1 means the insert failed; then nothing is uploaded and the sample
        // lists are kept.
        long isSave = mDaoHelperOxygenInfo.add(mOxygenData);
        if (isSave != -1) {
            UploadOxygen(mOxygenData);
            // Once the activity is finishing, the method returns here, after the upload starts but
            // before the lists and counters are cleared.
            if (mactivity == null || mactivity.isFinishing()) {
                return;
            }
            ToastUtils.show(getString(R.string.oxygen_saved_successfully));
            restart();
        } else {
            ToastUtils.show(getString(R.string.oxygen_saved_failed));
        }
        spo2Tips = 0;
        prTipsBig = 0;
        prTipsSmall = 0;
        // When the session stops, the role label is hidden and the monitor stops and resets its
        // connection; when it continues, a new startTime and timer start.
        if (!isOnLine) {
            if (isAdded()) {
                tv_role.setVisibility(View.GONE);
            }
            if (iv_heat != null) {
                iv_heat.clearAnimation();
            }
            artOximeter.stopWork();
            artOximeter.resetconnect();
            mRecordTimeCreater.cancelTimer();
        } else {
            //连续检测
            startTime = TimeTools.getDataString_();
            mRecordTimeCreater.cancelTimer();
            mRecordTimeCreater.initTimer();
            set();
        }
    }


    /**
     * Same two-step upload as oxygenData, for the record just saved; it does not touch the queued
     * list or recurse.
     */
    public void UploadOxygen(OxygenData mOxygenData) {

        //创建上传的文件对象
        File file = new File(mOxygenData.pulsePath);
        // An existing file of zero length means no upload for this record, and its row stays at
        // isUpdate "0".
        if (file.exists() && file.length() <= 0) {
            return;
        }
        SleepSerice service = NetManager.getInstence().getService(SleepSerice.class);
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        NetManager.handle(service.fileUpload("PULSE", MultipartBody.Part.createFormData("file", file.getName(), body)), "/rest/common/attach/upload", new ResultListener<Result<?>>() {
            @Override
            public void onResult(String tag, Result<?> result) {
                if (result != null) {
                    if (result.code == 0) {
                        FileUploadInfo mfileuploadinfo = (FileUploadInfo) result.getSingleItem();
                        UploadData(mOxygenData, mfileuploadinfo);
                    }
                }
            }

            @Override
            public void onError(String tag, String err) {

            }
        });
    }

    /**
     * Builds the summary exactly as UploadDatas does, including the "model#mac" binding split and
     * the "mm:ss" duration parse, but only marks the row as sent.
     */
    public void UploadData(OxygenData mOxygenData, FileUploadInfo fileUploadInfo) {
        HighInfo mDiastolicBloodPressure = new HighInfo();
        mDiastolicBloodPressure.setClientId(mOxygenData.id);
        mDiastolicBloodPressure.setDeviceUserId(mOxygenData.id);
        mDiastolicBloodPressure.setSn("");
        String name = PreferencesUtils.getString(ApplicationContext.application, "Device_binding");
        String[] split = name.split("#");
        mDiastolicBloodPressure.setMac(split[1]);
        mDiastolicBloodPressure.setModel(split[0]);
        mDiastolicBloodPressure.setCategory(BluetoothData.isDevice(split[0]));
        mDiastolicBloodPressure.setStartTime(TimeHelp.parseTimeString(mOxygenData.oxygenTimeTest));
        String[] split1 = mOxygenData.timeLong.split(":");
        if (split1.length == 2) {
            mDiastolicBloodPressure.setTimeLen(Integer.parseInt(split1[0]) * 60 + Integer.parseInt(split1[1]));
        }
        mDiastolicBloodPressure.setMaxOxygen(mOxygenData.oxygenMax);
        mDiastolicBloodPressure.setAvgOxygen(mOxygenData.oxygenAverage);
        mDiastolicBloodPressure.setMinOxygen(mOxygenData.oxygenMini);
        mDiastolicBloodPressure.setMaxHeart(mOxygenData.heartMax);
        mDiastolicBloodPressure.setAvgHeart(mOxygenData.heartAverage);
        mDiastolicBloodPressure.setMinHeart(mOxygenData.heartMini);
        mDiastolicBloodPressure.setHeartJson(mOxygenData.heartJson);
        mDiastolicBloodPressure.setOxygeJson(mOxygenData.oxygeJson);
        mDiastolicBloodPressure.setPiJson(mOxygenData.piJson);
        mDiastolicBloodPressure.setSpo2Tips(mOxygenData.spo2Tips);
        mDiastolicBloodPressure.setPrTipsBig(mOxygenData.prTipsBig);
        mDiastolicBloodPressure.setPrTipsSmall(mOxygenData.prTipsSmall);
        List<HighInfo.FileData> filesDatas = new ArrayList<>();
        HighInfo.FileData fileDatas = new HighInfo.FileData();
        fileDatas.id = fileUploadInfo.getId();
        fileDatas.fileName = fileUploadInfo.getFileName();
        fileDatas.fileType = fileUploadInfo.getFileType();
        fileDatas.fileSize = fileUploadInfo.getFileSize();
        filesDatas.add(fileDatas);
        mDiastolicBloodPressure.setFiles(filesDatas);
        HighSerice authService = NetManager.getInstence().getService(HighSerice.class);
        NetManager.handle(authService.uploadOximeter(mDiastolicBloodPressure), "/rest/mobile/user/updateUserPic", new ResultListener<Result<?>>() {
            @Override
            public void onResult(String tag, Result<?> result) {
                // As in UploadDatas, the last value in the returned map becomes delete_id before
                // the row is updated.
                Map<String, Integer> data = (Map) result.data;
                for (Integer delete_id : data.values()) {
                    mOxygenData.delete_id = delete_id;
                }
                mOxygenData.isUpdate = "1";
                mDaoHelperOxygenInfo.updataIsred(mOxygenData);
            }

            @Override
            public void onError(String tag, String err) {
            }
        });
    }

    /**
     * Clears the state verdict text, guarded because it can run after the view has gone.
     */
    void set() {
        if (mactivity.isFinishing() || !isAdded()) {
            return;
        }
        tv_stateTips.setText("");
    }

    @Override
    public void blueToothState(int i) {
        // Every state is copied to the activity; only state 8 is acted on here.
        mactivity.blueToothStatu = i; //ConnectStatus
        // State 8 while monitoring, and with From other than 0, ends the session once: isMonitor
        // is cleared so this branch and showData do not run again.
        if (i == 8) {
            if (isMonitor && mactivity.From != 0) {
                mactivity.CloseLoad();
                isMonitor = false;

                // Without samples the session is discarded and reset; otherwise the verdict is
                // shown first, and saveLoad(false) then stores the data and stops the device.
                if (mvalue.size() == 0 || mvalueNoZero.size() == 0 || mvaluepr.size() == 0 || mvalueprNoZero.size() == 0) {
                    mactivity.cancelLoading();
                    if (iv_heat != null) {
                        iv_heat.clearAnimation();
                    }
                    if (mRecordTimeCreater != null) {
                        mRecordTimeCreater.cancelTimer();
                    }
                    restart();
                } else {
                    stateJudge();
                    saveLoad(false);
                }

            }
        }
    }

    @Override
    public void getRawData(byte[] bytes) {
        // Byte 2 selects the packet type. 0x7c fits in a signed byte and can be compared directly,
        // while 0x90 needs the & 0xff mask because the byte reads as negative.
        if (bytes[2] == 0x7c) {
            mOxygenSetInfo = new OxygenSetInfo();
            mOxygenSetInfo.setVideo_play(bytes[4]);
            mOxygenSetInfo.setHeart_high(bytes[5] & 0xff);
            mOxygenSetInfo.setHeart_low(bytes[6] & 0xff);
            mOxygenSetInfo.setRole(bytes[7] & 0xff);
            mOxygenSetInfo.setPr_high(bytes[8] & 0xff);
            mOxygenSetInfo.setPr_low(bytes[9] & 0xff);
            mOxygenSetInfo.setSp_low(bytes[10] & 0xff);
            // The role comes from byte 7 so that earlyWarningFromRole applies the device's
            // setting, which is also saved for the next AfterViews.
            role = bytes[7] & 0xff;
            PreferencesUtils.putString(mactivity, "OxygenSetInfo", gson.toJson(mOxygenSetInfo));
            earlyWarningFromRole();
            mactivity.sendBroadcast(new Intent("update_ui"));
        } else if ((bytes[2] & 0xff) == 0x90) {//一键录入
            stateJudge();
            saveLoad(true);
            iv_heat.startAnimation(animation);
        }
    }

    /**
     * Chooses one verdict from the tick counters, each compared against a threshold of 10. It
     * shows the verdict, plays the matching clip from Constants.PBLOOD_OXYGEN_MP3 and opens the
     * countdown dialog.
     */
    public void stateJudge() {
        if (mactivity == null) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        if (mvalue.size() == 0 || mvalueNoZero.size() == 0 || mvaluepr.size() == 0 || mvalueprNoZero.size() == 0) {
            mactivity.cancelLoading();
            return;
        }
        // The branch order sets the priority: with spo2Tips 12, prTipsBig 15 and prTipsSmall 0,
        // the second branch wins. If all three pass 10, the first branch wins.
        if (spo2Tips > 10 && prTipsSmall > 10) {
            tv_stateTips.setTextColor(getResources().getColor(R.color.text_E50C0C));
            tv_stateTips.setText(getString(R.string.oxygen_heart_low_ox_low));
            mAudioPlay.PlayAudio(getString(Constants.PBLOOD_OXYGEN_MP3[6]));
            showCountdownDialog(getString(R.string.oxygen_heart_low_ox_low));
        } else if (spo2Tips > 10 && prTipsBig > 10) {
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
            tv_stateTips.setTextColor(getResources().getColor(R.color.text_0DA462));
            tv_stateTips.setText(getString(R.string.oxygen_healthy));
            mAudioPlay.PlayAudio(getString(Constants.PBLOOD_OXYGEN_MP3[2]));
            showCountdownDialog(getString(R.string.oxygen_healthy));
        }
    }


    /**
     * The lists are cleared before the view check, so a later session starts empty even when the
     * UI can no longer be updated.
     */
    private void restart() {
        mvalueprNoZero.clear();
        mvalue.clear();
        mvaluepr.clear();
        mvaluepi.clear();
        mvalueNoZero.clear();
        wareformData.clear();
        mpulse.clear();
        // Only the widgets need an attached fragment; the counters are not touched here.
        if (mactivity.isFinishing() || !isAdded()) {
            return;
        }
        tv_PI.setText("0");
        pv_pi.setSugerValue(0);
        tv_Time.setText(getString(R.string.oxygen_time_Long) + "00:00");
        tv_tips.setVisibility(View.VISIBLE);
        tv_tips.setText(getResources().getString(R.string.oxygen_off_line));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // closeDevice also finishes the host activity if the fragment is still attached, and it
        // stores device status 8.
        closeDevice();
        // Clearing the callback keeps the monitor from calling back into this destroyed fragment.
        artOximeter.setmConnectSuccessback(null);
        mAudioPlay.closeAudio();
        if (mCountdownDialog != null) {
            mCountdownDialog.dismiss();
        }
    }
}
