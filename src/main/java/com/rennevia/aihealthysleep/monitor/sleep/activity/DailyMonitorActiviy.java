/*
 * Drives a live pulse-oximeter screen over Bluetooth in two modes: monitorType 1 samples the shown
 * oxygen and pulse values once per timer tick, and any other value runs a sleep session whose
 * history and analysis the device sends back at the end. Byte chunks arrive in getBluetoothData,
 * which rebuilds whole frames and hands each to updata, which switches on the command byte to
 * refresh the gauges, count alarm streaks or fill the report fields. The end dialog and some
 * device frames lead to saving. saveLoad builds a record from the samples collected on the phone,
 * while saveLoadSleep builds one from the fields the history frames filled in. Both write the two
 * sample lists as JSON files, insert a SleepInfo through the DAO and start the upload service.
 */
package com.rennevia.aihealthysleep.monitor.sleep.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevia.AppInfos;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.db.bean.SleepInfo;
import com.rennevia.aihealthysleep.main.db.dao.DaoHelperSleepInfo;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.audiohelp.AudioPlay;
import com.rennevia.aihealthysleep.monitor.sleep.bean.Ahi;
import com.rennevia.aihealthysleep.monitor.sleep.bean.SleepSetInfo;
import com.rennevia.aihealthysleep.monitor.sleep.serivce.UploadSleepService;
import com.rennevia.aihealthysleep.oxygen.tools.TimeTools;
import com.rennevia.aihealthysleep.oxygen.widget.ProgressView;
import com.rennevia.aihealthysleep.utils.FileTools;
import com.rennevia.ble.BleActivity;
import com.rennevia.ble.SeelpComm;
import com.rennevia.help.PreferencesUtils;
import com.rennevia.help.RecordTimeCreater;
import com.rennevia.help.TimeScheduleCallBack;
import com.rennevia.utils.diolog.CurrencyDialog;
import com.rennevia.utils.diolog.LoadingColorDialog;
import com.rennevia.utils.timeutils.TimeHelp;
import com.rennevia.view.OxygenBangtouView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

@EActivity(R.layout.fragment_daily)
public class DailyMonitorActiviy extends BleActivity implements CurrencyDialog.CurrencyDialogInterface {
    @ViewById
    TextView tv_o2, tv_pi, tv_bpm, tv_rr, tv_Rr, tv_Time, tv_tip, tv_end;
    @ViewById
    ImageView iv_heat;
    @ViewById
    ProgressView pr_bpm, pr_spo2;
    /**
     * One decimal place for the perfusion index; the result is later passed through a comma-to-dot
     * replace, because DecimalFormat follows the default locale's decimal separator.
     */
    DecimalFormat df = new DecimalFormat("#0.0");
    /**
     * Oxygen and pulse sample lists, filled in step: by the timer in mode 1 and by history frames
     * in sleep mode. Both are written to the JSON files, and saveLoad indexes them together, so
     * they must stay the same length.
     */
    private List<Integer> mvalue = new ArrayList<>();
    private List<Integer> mvaluepr = new ArrayList<>();
    private List<Integer> sleepStages = new ArrayList<>();
    /**
     * Only the non-zero samples from the mode-1 timer, kept so that minimums and averages ignore
     * ticks where the sensor reported nothing.
     */
    private List<Integer> mvalueNoZero = new ArrayList<>();
    private List<Integer> mvalueprNoZero = new ArrayList<>();
    /**
     * 1 selects the instant mode; any other value takes the sleep branches, though cont is
     * refreshed only when it equals 2.
     */
    int monitorType;
    String startTime, heartJsonPath, oxygeJsonPath;
    Animation animation;
    OxygenBangtouView iv_anim;
    SeelpComm mSeelpComm = new SeelpComm();
    Gson gson = new Gson();
    CurrencyDialog mCurrencyDialog;
    /**
     * spo2Tips, prTipsBig and prTipsSmall grow only in initCharViewData; cont holds the session
     * length from live frames and gates ending a sleep session; userDeviceId comes from a history
     * frame.
     */
    private int spo2Tips = 0, prTipsBig = 0, prTipsSmall = 0, cont = 0, oxUnusual5 = 0, prUnusual3 = 0, userDeviceId = 0;
    private long sleepStartTime = 0, sleepEndTime = 0;
    private int BloodOxygenAlarm = 0;
    private int HeartRateAlarm = 0;
    /**
     * Alarm thresholds used by Ararm and the colour rules; these defaults hold until the first
     * live frame overwrites them with the device's own settings.
     */
    private int lowspo = 89;
    private int highPR = 100;
    private int lowPR = 60;
    // 选段数据
    private int odi, AHI, // 血氧相关
            oxygenMax, oxygenMini, oxygenAverage, // 血氧最大最小平均值
            heartMax, heartMini, heartAverage, // 心率最大最小平均值
            sleepSober, sd_sleepShallow, sleepDeep, oxUnusual1, oxUnusual2, oxUnusual3, oxUnusual4, prUnusual1, prUnusual2;
    private int oxygenLowTotal;
    private int oxygenTimeLow;
    //睡眠分期等分析报告
    private int testResult;

    /*AHI 字段*/
    private int nAHI;
    //阻塞型呼吸暂停AI （次，最大时长，总时长）
    private int AI_ObstructiveNum;
    private int AI_ObstructiveMaxTimeLong, AI_ObstructiveTotalTimeLong;
    //混合型呼吸暂停AI （次，最大时长，总时长）
    private int AI_MixNum, AI_MixMaxTimeLong, AI_MixTotalTimeLong;
    //中枢型呼吸暂停AI （次，最大时长，总时长）
    private int AI_CentralNum, AI_CentralMaxTimeLong, AI_CentralTotalTimeLong;
    //阻塞型低通气HI （次，最大时长，总时长）
    private int HI_ObstructiveNum, HI_ObstructiveMaxTimeLong, HI_ObstructiveTotalTimeLong;
    //混合型低通气HI （次，最大时长，总时长）
    private int HI_MixNum, HI_MixMaxTimeLong, HI_MixTotalTimeLong;
    //中枢型低通气HI （次，最大时长，总时长）
    private int HI_CentralNum, HI_CentralMaxTimeLong, HI_CentralTotalTimeLong;

    //混合型呼吸暂停AI 时间戳
    private long AI_MixTimestamp;
    //阻塞型呼吸暂停AI 时间戳
    private long AI_ObstructiveTimestamp;
    //中枢型呼吸暂停AI 时间戳
    private long AI_CentralTimestamp;
    //混合型低通气HI时间戳
    private long HI_MixTimestamp;
    //阻塞型低通气HI时间戳
    private long HI_ObstructiveTimestamp;
    //中枢型低通气HI时间戳
    private long HI_CentralTimestamp;

    private int respAvg;
    private int respMax;
    private int respMin;

    /**
     * Stays null until a history frame of type 3 arrives, and is stored as-is by saveLoadSleep.
     */
    private String ahiJson;
    AudioPlay mAudioPlay;

    private RecordTimeCreater mRecordTimeCreater;
    SleepSetInfo mSleepSetInfo = null;
    LoadingColorDialog mloadialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the views are bound, so saveLoad and saveLoadSleep can always insert
        // records.
        mDaoHelperSleepInfo = new DaoHelperSleepInfo(getApplicationContext());

        mAudioPlay = new AudioPlay(this);
    }

    /**
     * Empty on purpose so the hardware back key cannot leave mid-session; leaving goes through the
     * title back button or tv_end, both of which open the end dialog.
     */
    @Override
    public void onBackPressed() {

    }

    DaoHelperSleepInfo mDaoHelperSleepInfo;

    @AfterViews
    void AfterViews() {
        // Looked up by hand because this view has no @ViewById binding; the 0x18 frame uses it.
        iv_anim = findViewById(R.id.iv_anim);
        setBackOn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEndDiolog();
            }
        });
        // The icon reflects the current voice setting, and the click flips it through playerAudio,
        // whose return value picks the new icon.
        setRightIv((mAudioPlay.isPlayerAudio() ? R.mipmap.nav_ic_voice_off : R.mipmap.nav_ic_voice_on), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setRightIv((mAudioPlay.playerAudio() ? R.mipmap.nav_ic_voice_on : R.mipmap.nav_ic_voice_off));
            }
        });
        if (monitorType == 1) {//即时血氧
            setTopTitle(R.string.sleep_watch_daily_test);
        } else {
            setTopTitle(R.string.sleep_watch_sleep_test);
            tv_tip.setVisibility(View.VISIBLE);
        }

        pr_spo2.setrotate(170.0f, 195f);
        pr_bpm.setrotate(135.0f, 270.0f);
        // 250 matches the limit above which a pulse value from the device is shown as 0.
        pr_bpm.setMaxValue(250);

        mRecordTimeCreater = new RecordTimeCreater();
        // Only the instant mode runs the timer; in sleep mode the elapsed time comes from the
        // device frames instead.
        if (monitorType == 1)//即时血氧
        {
            mRecordTimeCreater.setTimeScheduleCallBack(new TimeScheduleCallBack() {
                @Override
                public void run() {
                    initCharViewData();
                }
            });
            mRecordTimeCreater.initTimer();
        }

        // Also names the saved JSON files, and saveLoad parses it back into the record's start
        // time.
        startTime = TimeTools.getDataString_();
        // From Android 11 the app-specific external directory is used; older releases write under
        // the shared external storage root. Both paths are the same string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            heartJsonPath = getExternalFilesDir(null).getPath() + File.separator + "rennevia" + File.separator + "json";
            oxygeJsonPath = getExternalFilesDir(null).getPath() + File.separator + "rennevia" + File.separator + "json";
        } else {
            heartJsonPath = Environment.getExternalStorageDirectory() + File.separator + "rennevia" + File.separator + "json";
            oxygeJsonPath = Environment.getExternalStorageDirectory() + File.separator + "rennevia" + File.separator + "json";
        }
        animation = AnimationUtils.loadAnimation(this, R.anim.anim_heart_big);
        iv_heat.startAnimation(animation);
        // The stored binding is split on '#'; only the first field is checked, and one model name
        // reveals the respiration labels.
        String bindingInfo = PreferencesUtils.getString(this, "Device_binding");
        if (bindingInfo != null) {
            String[] split = bindingInfo.split("#");
            String mac = split[0].trim();
            if (mac.equals("WS20A-P")) {
                tv_rr.setVisibility(View.VISIBLE);
                tv_Rr.setVisibility(View.VISIBLE);
            } else {
                tv_rr.setVisibility(View.INVISIBLE);
                tv_Rr.setVisibility(View.INVISIBLE);
            }
        }
    }

    /*Y={数据数：1、2、3···(秒)
     * X={(次/分钟)*/
    public void initCharViewData() {
        // Reads back the numbers the last live frame put into the labels, so each tick samples
        // whatever was last shown.
        int pr1 = Integer.parseInt(tv_o2.getText().toString());
        int pr2 = Integer.parseInt(tv_bpm.getText().toString());
        mvalue.add(pr1);
        mvaluepr.add(pr2);
        if (pr1 > 0) {
            mvalueNoZero.add(pr1);
        }
        if (pr2 > 0) {
            mvalueprNoZero.add(pr2);
        }
        // The list size doubles as the elapsed tick count, so each sample adds one unit to the
        // shown duration.
        tv_Time.setText(getString(R.string.oxygen_time_Long) + mRecordTimeCreater.getTimeHourString(mvalue.size()));
        // Zero means no reading, so it is kept out of the low-oxygen and low-pulse counts; pulse
        // above 100 counts as high.
        if (pr1 < 95 && pr1 != 0)
            spo2Tips++;
        if (pr2 > 100)
            prTipsBig++;
        if (pr2 < 60 && pr2 != 0)
            prTipsSmall++;
    }

    @Override
    protected void getBluetoothData(byte[] data) {
        // A chunk shorter than 3 bytes is dropped only when no frame is in progress; while a frame
        // is being filled, any chunk continues it.
        if (data.length < 3 && mDataIndex == 0)
            return;
        for (int i = 0; i < data.length; i++) {
            // mDataIndex holds the parse state across chunks: 0 waits for the first header byte, 1
            // waits for the second, and any higher value is the next write position in datas.
            if (mDataIndex == 0) {
                if (data[i] == (byte) 0xFE) {
                    mDataIndex++;
                } else {
                    mDataIndex = 0;
                }
            } else if (mDataIndex == 1) {
                if (data[i] == (byte) 0x5A) {
                    // The length byte must sit in the same chunk as the second header byte; if it
                    // does not, the frame is abandoned and the search starts over.
                    if ((i + 1) >= data.length) {
                        mDataIndex = 0;
                    } else {
                        // The length counts the whole frame, header included. For example FE 5A 08
                        // … means 8 bytes: the header, the length byte itself and 5 more. Lengths
                        // under 4 are rejected as too short to hold a command byte.
                        dataLenth = data[i + 1] & 0xFF;
                        if (dataLenth < 4) {
                            mDataIndex = 0;
                        } else {
                            // After this, mDataIndex is 2, so the length byte at the next position
                            // is copied in as datas[2].
                            datas = new byte[dataLenth];
                            datas[0] = (byte) 0xFE;
                            datas[mDataIndex++] = data[i];
                        }
                    }
                } else {
                    mDataIndex = 0;
                }
            } else {
                // A frame can span several chunks; it is dispatched as soon as the counted length
                // is reached, and the rest of the chunk may start the next frame.
                datas[mDataIndex++] = data[i];
                if (mDataIndex == dataLenth) {
                    mDataIndex = 0;
                    updata(datas);
                }
            }
        }
    }

    /**
     * Counts consecutive out-of-range live readings; any normal reading resets its streak. After
     * 40 in a row, the oxygen, pulse or combined voice prompt plays and the streak starts again,
     * so a long episode repeats the prompt every 40 frames.
     */
    private void Ararm(int bloodOxygenValue, int heartRateValue) {
        if ((bloodOxygenValue < lowspo) && (bloodOxygenValue > 0)) {//血氧小于设置的低血氧阈值
            BloodOxygenAlarm++;
        } else {
            BloodOxygenAlarm = 0;
        }
        // Pulse is out of range when it is non-zero and below lowPR, or above highPR.
        if ((heartRateValue < lowPR) & (heartRateValue > 0) || (heartRateValue > highPR)) {//心率低于或高于范围
            HeartRateAlarm++;
        } else {
            HeartRateAlarm = 0;
        }
        // The combined case is tested first, so one prompt replaces the two single ones when both
        // streaks reach 40 together.
        if (BloodOxygenAlarm >= 40 && HeartRateAlarm >= 40) {
            BloodOxygenAlarm = 0;
            HeartRateAlarm = 0;
            mAudioPlay.PlayAudio(getString(R.string.sleep_audio_10));
        } else if (BloodOxygenAlarm >= 40) {
            BloodOxygenAlarm = 0;
            mAudioPlay.PlayAudio(getString(R.string.sleep_audio_9));
        } else if (HeartRateAlarm >= 40) {
            HeartRateAlarm = 0;
            mAudioPlay.PlayAudio(getString(R.string.sleep_audio_8));
        }

    }

    void updata(byte[] data) {
        // Re-checks the header; byte 3 is the command byte that picks the handler below.
        if (data.length > 3 && (data[0] & 0xff) == 0xFE && (data[1]) == 0x5A) {
            int validData = data[3];
            switch (validData) {
                case 0x13: {
                    if (monitorType == 1)//即时血氧
                    {
                        // Fewer than 10 samples closes the screen without saving; otherwise the
                        // record is saved first.
                        if (mvalue.size() < 10) {
                            finish();
                            return;
                        } else {
                            saveLoad();
                            finish();
                        }
                    } else//睡眠血氧
                    {
                        // A sleep session shorter than 1800 closes without saving; a longer one
                        // stays open for the frames that follow.
                        if (cont < 1800) {
                            finish();
                            return;
                        }

                    }
                }
                break;
                case 0x14://报告开始生成
                {
                    try {
                        if (!isFinishing()) {
                            // The dialog cannot be cancelled, so the screen stays blocked until
                            // saveLoadSleep dismisses it after a successful insert. Errors while
                            // showing it are ignored so the file request below is still sent.
                            mloadialog = LoadingColorDialog.build(this);
                            mloadialog.setCancelable(false);
                            mloadialog.show();
                            mloadialog.setLoadTexg(getString(R.string.sleep_watch_Report_generation));
                        }
                    } catch (Exception e) {
                    }
                    // Asks the device for stored file 0; its contents come back as 0x15 frames.
                    artmonitor.writeDataPelvicfloor(mSeelpComm.getAppointFile(0));
                }
                break;
                case 0x10:// 血氧和脉率结束仪器已经返回
                {
                    // Live reading frame; the byte offsets below need at least 19 bytes.
                    if (data.length < 19)
                        break;
                    // Oxygen is byte 6 and pulse is bytes 4–5 high byte first; readings above 100
                    // and 250 are shown as 0, the same as no reading.
                    int spo2 = (data[6] & 0xFF) > 100 ? 0 : (data[6] & 0xFF);//血氧值
                    //脉率值
                    int bpm = (((data[4] & 0xFF) << 8) | (data[5] & 0xFF)) > 250 ? 0 : (((data[4] & 0xFF) << 8) | (data[5] & 0xFF));
                    // Perfusion index in thousandths, for example bytes 03 E8 give 1000, which is
                    // 1.0. The next bytes reset the alarm thresholds each frame; the oxygen
                    // threshold is read as a signed byte.
                    int pi = (data[7] & 0xFF) << 8 | (data[8] & 0xFF);
                    double dpi = pi / 1000.0f;
                    //血氧报警值
                    lowspo = data[15];
                    //心率报警值--高
                    highPR = data[16] & 0xff;
                    //心率报警值--低
                    lowPR = data[17] & 0xff;
                    // Respiration is shown only when the label was made visible for the bound
                    // model; 255 means no value and shows "--".
                    if (tv_Rr.getVisibility() == View.VISIBLE) {
                        //胸状态呼吸值
                        String resp = (data[18] & 0xff) == 255 ? "--" : String.valueOf(data[18]);
                        tv_Rr.setText(resp + "");
                    }
                    pr_spo2.setSugerValue(spo2);
                    pr_bpm.setSugerValue_(bpm);
                    // Below 89 shows red whatever the threshold is; values between 89 and lowspo
                    // show orange, and zero stays in the normal colour.
                    if (spo2 <= 0)
                        tv_o2.setTextColor(getColor(R.color.text_333333));
                    else if (spo2 < 89)
                        tv_o2.setTextColor(Color.RED);
                    else if (spo2 <= lowspo)
                        tv_o2.setTextColor(getColor(R.color.text_FF8000));
                    else
                        tv_o2.setTextColor(getColor(R.color.text_333333));
                    pr_spo2.setLowSpo2(lowspo);
                    // The red floor for pulse is 50 in instant mode and 35 otherwise; between the
                    // floor and lowPR, or between highPR and 120, is orange, and above 120 is red.
                    if (bpm <= 0)
                        tv_bpm.setTextColor(getColor(R.color.text_333333));
                    else if (bpm < (monitorType == 1 ? 50 : 35))
                        tv_bpm.setTextColor(Color.RED);
                    else if (bpm < lowPR)
                        tv_bpm.setTextColor(getColor(R.color.text_FF8000));
                    else if (bpm <= highPR)
                        tv_bpm.setTextColor(getColor(R.color.text_333333));
                    else if (bpm <= 120)
                        tv_bpm.setTextColor(getColor(R.color.text_FF8000));
                    else
                        tv_bpm.setTextColor(Color.RED);
                    // Runs once per live frame, so the 40-count streaks in Ararm are counted in
                    // frames.
                    Ararm(spo2, bpm);
                    tv_o2.setText(spo2 + "");
                    tv_bpm.setText(bpm + "");

                    // The PI label changes only for a value above 0.511 or exactly 0; for example
                    // 400 gives 0.4 and the old text stays.
                    String sPi = df.format(dpi).replace(",", ".");

                    if (spo2 == 0 && bpm == 0)
                        tv_pi.setText("0");
                    else if (dpi > 0.511 || pi == 0)
                        tv_pi.setText(sPi);
                    // cont is the session length reported in bytes 12–13, high byte first; the
                    // checks against 1800 pair with the "30" shown in the end dialog.
                    if (monitorType == 2) {
                        cont = (data[12] & 0xff) << 8 | (data[13] & 0xff);
                        String timeHour = mRecordTimeCreater.getTimeHourString(cont);
                        tv_Time.setText(getString(R.string.oxygen_time_Long) + timeHour);
                        pr_bpm.setHeartNormalLow(35, lowPR, highPR);//心率曲线 ，需要传入参数
                    } else {
                        pr_bpm.setHeartNormalLow(50, lowPR, highPR);//心率曲线 ，需要传入参数
                    }

                }
                break;
                case 0x18:
                    // Only the low 4 bits of byte 6 reach the animation view.
                    if (data.length > 6)
                        iv_anim.setMax(data[6] & 0x0F);
                    break;
                case 0x15: {//SD历史数据
                    if (data.length < 7)
                        break;
                    // Frame length 7 with bytes 4 and 5 both 255 triggers the save of everything
                    // gathered from earlier history frames.
                    if ((data[2] & 255) == 7 && ((data[4] & 255) == 255)) {
                        if ((data[5] & 255) == 255) {
                            saveLoadSleep();
                        }
                    }
                    // A frame with bytes 4 and 6 both zero only carries the device id: byte 14 is
                    // an ASCII digit, and subtracting 48 turns '3' into 3.
                    if (data.length > 14 && (data[4] == 0) && (data[6] == 0)) {
                        userDeviceId = (data[14]) - 48;
                        return;
                    }
                    // Byte 4 picks the history record type: 1 holds samples, 2 the summary or
                    // sleep stages, and 3 with frame length 0x50 the apnea breakdown.
                    if ((data[4]) == 1) { //数据转义
                        // Samples run from byte 7 to the byte before last as oxygen/pulse pairs.
                        // Bytes 80–87 are skipped, so they add nothing to either list.
                        for (int i = 7; i < data.length - 1; i++) {
                            if (i >= 80 && i <= 87)
                                continue;

                            // Odd indices hold oxygen in the low 7 bits; the top bit belongs to
                            // the following pulse value.
                            if (i % 2 != 0) {//spo2
                                int spo2 = (data[i] & 0x7f) > 100 ? 0 : (data[i] & 0x7f);//血氧值
                                mvalue.add(spo2);
                                // Values outside 70–100 are still stored in the list above but are
                                // left out of the five oxygen bands.
                                spo2 = spo2 < 70 || spo2 > 100 ? 0 : spo2;
                                // 血氧分析
                                if (spo2 > 0) {
                                    if (spo2 < 80) {
                                        oxUnusual1++;
                                    } else if (spo2 < 85) {
                                        oxUnusual2++;
                                    } else if (spo2 < 90) {
                                        oxUnusual3++;
                                    } else if (spo2 < 95) {
                                        oxUnusual4++;
                                    } else {
                                        oxUnusual5++;
                                    }
                                }
                            } else {//pr
                                // The top bit of the previous byte is pulse bit 8. For example
                                // 0x60 then 0x48 gives 72; 0xE0 then 0x10 gives 256 + 16 = 272,
                                // which is above 250 and so becomes 0.
                                int spr = ((data[i - 1] & 0xff) >> 7) << 8 | (data[i] & 0xff);
                                spr = spr > 250 ? 0 : spr;
                                mvaluepr.add(spr);
                                // 心率分析
                                if (spr > 0 && spr < 251) {
                                    if (spr > 100) {
                                        prUnusual1++;
                                    } else if (spr < 60) {
                                        prUnusual2++;
                                    } else {
                                        prUnusual3++;
                                    }
                                }
                            }
                        }

                    } else if ((data[4]) == 2) {
                        // A long type-2 frame is the summary with stage bytes from 55; a short one
                        // carries only more stage bytes from 7.
                        if (data.length > 76) {
                            // Summary values are little-endian: low byte first, so bytes 19 and 20
                            // of 0x2D and 0x01 give 301. odi and AHI are divided by 10 when saved.
                            odi = (data[20] & 0xff) << 8 | data[19] & 0xff;
                            AHI = ((data[22] & 0xff) << 8 | data[21] & 0xff);

                            oxygenMax = (data[44] & 0xff);
                            oxygenMini = (data[42] & 0xff);
                            oxygenAverage = (data[43] & 0xff);

                            heartMax = (data[24] & 0xff) << 8 | data[23] & 0xff;
                            heartMini = (data[26] & 0xff) << 8 | data[25] & 0xff;
                            heartAverage = (data[28] & 0xff) << 8 | data[27] & 0xff;

                            sleepSober = ((data[34]) & 0xff) << 8 | data[33] & 0xff;
                            sd_sleepShallow = ((data[36]) & 0xff) << 8 | data[35] & 0xff;
                            sleepDeep = ((data[38]) & 0xff) << 8 | data[37] & 0xff;
                            // Start and end are 4-byte little-endian second counts, shifted by the
                            // zone's raw offset in seconds; saveLoadSleep takes their difference
                            // as the duration and multiplies the start by 1000.
                            sleepStartTime = (data[14] & 0xff) << 24
                                    | (data[13] & 0xff) << 16
                                    | (data[12] & 0xff) << 8
                                    | (data[11] & 0xff);
                            sleepStartTime = sleepStartTime - (TimeZone.getDefault().getRawOffset() / 1000);//时区差秒数
                            sleepEndTime = (data[18] & 0xff) << 24
                                    | (data[17] & 0xff) << 16
                                    | (data[16] & 0xff) << 8
                                    | (data[15] & 0xff);
                            sleepEndTime = sleepEndTime - (TimeZone.getDefault().getRawOffset() / 1000);//时区差秒数
                            testResult = data[45] & 0xff;
                            oxygenLowTotal = ((data[50]) & 0xff) << 8 | data[49] & 0xff;
                            oxygenTimeLow = ((data[52]) & 0xff) << 8 | 0xFF & data[51];
                            // Each non-zero byte up to the one before last becomes a stage value
                            // one lower, so 1 is stored as 0; zero bytes are skipped.
                            for (int i = 55; i < data.length - 1; i++) {
                                byte data1 = data[i];
                                if (data1 != 0) {
                                    sleepStages.add((data1 - 1));
                                }
                            }
                        } else {
                            for (int i = 7; i < data.length - 1; i++) {
                                byte data1 = data[i];
                                if (data1 != 0) {
                                    sleepStages.add((data1 - 1));
                                }
                            }
                        }

                    } else if ((data[4]) == 3 && (data[2]) == 0x50) {
                        // Every count and duration here is 2 bytes little-endian starting at byte
                        // 13, the six timestamps are 4 bytes each from byte 51, and bytes 75–77
                        // hold the respiration max, min and average.
                        nAHI = ((data[14]) & 0xff) << 8 | data[13] & 0xff;
                        //阻塞型呼吸暂停AI （次，最大时长，总时长）
                        AI_ObstructiveNum = ((data[16]) & 0xff) << 8 | data[15] & 0xff;
                        AI_ObstructiveMaxTimeLong = ((data[18]) & 0xff) << 8 | data[17] & 0xff;
                        AI_ObstructiveTotalTimeLong = ((data[20]) & 0xff) << 8 | data[19] & 0xff;
                        //混合型呼吸暂停AI （次，最大时长，总时长）
                        AI_MixNum = ((data[22]) & 0xff) << 8 | data[21] & 0xff;
                        AI_MixMaxTimeLong = ((data[24]) & 0xff) << 8 | data[23] & 0xff;
                        AI_MixTotalTimeLong = ((data[26]) & 0xff) << 8 | data[25] & 0xff;
                        //中枢型呼吸暂停AI （次，最大时长，总时长）
                        AI_CentralNum = ((data[28]) & 0xff) << 8 | data[27] & 0xff;
                        AI_CentralMaxTimeLong = ((data[30]) & 0xff) << 8 | data[29] & 0xff;
                        AI_CentralTotalTimeLong = ((data[32]) & 0xff) << 8 | data[31] & 0xff;
                        //阻塞型低通气HI （次，最大时长，总时长）
                        HI_ObstructiveNum = ((data[34]) & 0xff) << 8 | data[33] & 0xff;
                        HI_ObstructiveMaxTimeLong = ((data[36]) & 0xff) << 8 | data[35] & 0xff;
                        HI_ObstructiveTotalTimeLong = ((data[38]) & 0xff) << 8 | data[37] & 0xff;
                        //混合型低通气HI （次，最大时长，总时长）
                        HI_MixNum = ((data[40]) & 0xff) << 8 | data[39] & 0xff;
                        HI_MixMaxTimeLong = ((data[42]) & 0xff) << 8 | data[41] & 0xff;
                        HI_MixTotalTimeLong = ((data[44]) & 0xff) << 8 | data[43] & 0xff;
                        //中枢型低通气HI （次，最大时长，总时长）
                        HI_CentralNum = ((data[46]) & 0xff) << 8 | data[45] & 0xff;
                        HI_CentralMaxTimeLong = ((data[48]) & 0xff) << 8 | data[47] & 0xff;
                        HI_CentralTotalTimeLong = ((data[50]) & 0xff) << 8 | data[49] & 0xff;
                        //混合型呼吸暂停AI 时间戳
                        AI_MixTimestamp = (data[54] & 0xff) << 24
                                | (data[53] & 0xff) << 16
                                | (data[52] & 0xff) << 8
                                | (data[51] & 0xff);
                        //阻塞型呼吸暂停AI 时间戳
                        AI_ObstructiveTimestamp = (data[58] & 0xff) << 24
                                | (data[57] & 0xff) << 16
                                | (data[56] & 0xff) << 8
                                | (data[55] & 0xff);
                        //中枢型呼吸暂停AI 时间戳
                        AI_CentralTimestamp = (data[62] & 0xff) << 24
                                | (data[61] & 0xff) << 16
                                | (data[60] & 0xff) << 8
                                | (data[59] & 0xff);
                        //混合型低通气HI时间戳
                        HI_MixTimestamp = (data[66] & 0xff) << 24
                                | (data[65] & 0xff) << 16
                                | (data[64] & 0xff) << 8
                                | (data[63] & 0xff);
                        //阻塞型低通气HI时间戳
                        HI_ObstructiveTimestamp = (data[70] & 0xff) << 24
                                | (data[69] & 0xff) << 16
                                | (data[68] & 0xff) << 8
                                | (data[67] & 0xff);
                        //中枢型低通气HI时间戳
                        HI_CentralTimestamp = (data[74] & 0xff) << 24
                                | (data[73] & 0xff) << 16
                                | (data[72] & 0xff) << 8
                                | (data[71] & 0xff);

                        //呼吸（最大值、最小值、平均值）
                        respMax = data[75] & 0xff;
                        respMin = data[76] & 0xff;
                        respAvg = data[77] & 0xff;

                        // The AHI is sent in tenths, so a raw value of 57 becomes 5.7.
                        Ahi ahi = new Ahi(nAHI / 10.0f, AI_ObstructiveNum, AI_ObstructiveMaxTimeLong, AI_ObstructiveTotalTimeLong,
                                AI_MixNum, AI_MixMaxTimeLong, AI_MixTotalTimeLong,
                                AI_CentralNum, AI_CentralMaxTimeLong, AI_CentralTotalTimeLong,
                                HI_ObstructiveNum, HI_ObstructiveMaxTimeLong, HI_ObstructiveTotalTimeLong,
                                HI_MixNum, HI_MixMaxTimeLong, HI_MixTotalTimeLong,
                                HI_CentralNum, HI_CentralMaxTimeLong, HI_CentralTotalTimeLong,
                                AI_MixTimestamp, AI_ObstructiveTimestamp, AI_CentralTimestamp,
                                HI_MixTimestamp, HI_ObstructiveTimestamp, HI_CentralTimestamp,
                                respMax, respMin, respAvg);
                        // Kept as JSON until saveLoadSleep stores it with the record; a later
                        // type-3 frame replaces it.
                        ahiJson = gson.toJson(ahi);
                    }

                }
                break;
            }
        }

    }

    /**
     * Builds the sleep record from the fields the history frames filled in; run when the
     * end-of-history frame arrives.
     */
    public void saveLoadSleep() {
        // Both files go into a "heartJsonPath" subfolder under the base path and share startTime,
        // so each session gets one oxygen and one heart file.
        String heartFile = heartJsonPath + File.separator + "heartJsonPath" + File.separator + "heart_" + startTime + ".json";
        String oxygeFile = oxygeJsonPath + File.separator + "heartJsonPath" + File.separator + "oxyge_" + startTime + ".json";
        FileTools.writeJsonFile(oxygeFile, gson.toJson(mvalue));
        FileTools.writeJsonFile(heartFile, gson.toJson(mvaluepr));
        // Duration comes from the device's end minus start in seconds, not from the time shown on
        // screen.
        String time = mRecordTimeCreater.getTimeHourString((int) (sleepEndTime - sleepStartTime));
        String sleepSetInfo = PreferencesUtils.getString(this, "SleepSetInfo");
        // The saved sleep settings give the second user id; with none stored, 1 is used.
        if (sleepSetInfo != null)
            mSleepSetInfo = gson.fromJson(sleepSetInfo, new TypeToken<SleepSetInfo>() {
            }.getType());
        SleepInfo mSleepInfo = new SleepInfo(AppInfos.getInstance().getUserId(), mSleepSetInfo == null ? 1 : mSleepSetInfo.getUserId(), monitorType,
                oxygenMax, oxygenAverage, oxygenMini, heartMax, heartMini, heartAverage, (sleepStartTime * 1000),
                time, heartFile, oxygeFile, prTipsSmall, prTipsBig, spo2Tips, odi / 10.0f, AHI / 10.0f, oxUnusual1, oxUnusual2, oxUnusual3, oxUnusual4, prUnusual1, prUnusual2, prUnusual3,
                sleepDeep, sleepSober, sd_sleepShallow, gson.toJson(sleepStages),
                testResult, oxygenLowTotal, oxygenTimeLow, oxUnusual5, ahiJson);
        // Only after a successful insert is the device told to delete file 0, the upload started,
        // the report opened and the screen closed. On failure the screen and the loading dialog
        // stay as they are.
        if (mDaoHelperSleepInfo.add(mSleepInfo) != -1) {
            ToastUtils.show(getString(R.string.oxygen_saved_successfully));
            artmonitor.writeDataPelvicfloor(mSeelpComm.deleteAppointFile(0));
            UploadSleepService.startMe(this, mSleepInfo);//上传睡眠数据
            SleepReportActivity_.intent(this).mSleepInfo(mSleepInfo).start();
            if (mloadialog != null) {
                mloadialog.dismiss();
            }
            finish();
        } else {
            ToastUtils.show(getString(R.string.oxygen_saved_failed));
        }
    }

    @Override
    protected void getBluetoothStatus(int linkStatus) {
        // Status 8 ends the session: the screen shows a message and closes, and nothing collected
        // so far is saved.
        if (linkStatus == 8) {
            ToastUtils.show("蓝牙已断开，请退出重新连接");
            finish();
        }
    }

    @Override
    public void onPositiveButtonClicked(View sender) {
        if (monitorType == 1)//即时血氧
        {
            if (mvalue.size() < 10) {
                finish();
                return;
            } else {
                saveLoad();
                mCurrencyDialog.dismiss();
                finish();
            }
        } else//睡眠血氧
        {
            if (cont < 1800) {
                artmonitor.writeDataPelvicfloor(mSeelpComm.getSync_end());
                return;
            }

            artmonitor.writeDataPelvicfloor(mSeelpComm.getSync_end());
            mCurrencyDialog.dismiss();
        }
    }

    @Override
    public void onNegativeButtonClicked(View sender) {
        mCurrencyDialog.dismiss();
    }

    public void showEndDiolog() {
        // Stops a second dialog from stacking when the back button and tv_end are pressed
        // together.
        if (isFinishing() || (mCurrencyDialog != null && mCurrencyDialog.isShowing()))
            return;
        mCurrencyDialog = new CurrencyDialog(DailyMonitorActiviy.this, 1);
        mCurrencyDialog.setmCurrencyDialogInterface(this);
        mCurrencyDialog.show();
        // The text depends on whether the minimum has been reached: 10 samples in instant mode,
        // 1800 of cont in sleep mode.
        if (monitorType == 1)//即时血氧
        {
            if (mvalue.size() < 10) {
                mCurrencyDialog.setContextTexg(getString(R.string.sleep_watch_end_time_n, "10")).setPositiveTexg(getString(R.string.oxygen_top_determine)).setNegativeTexg(getString(R.string.oxygen_top_cancel));
            } else
                mCurrencyDialog.setContextTexg(getString(R.string.sleep_watch_end)).setPositiveTexg(getString(R.string.oxygen_top_determine)).setNegativeTexg(getString(R.string.oxygen_top_cancel));
        } else//睡眠血氧
        {
            if (cont < 1800) {
                mCurrencyDialog.setContextTexg(getString(R.string.sleep_watch_end_time, "30")).setPositiveTexg(getString(R.string.oxygen_top_determine)).setNegativeTexg(getString(R.string.oxygen_top_cancel));
                return;
            }
            mCurrencyDialog.setContextTexg(getString(R.string.sleep_watch_end)).setPositiveTexg(getString(R.string.oxygen_top_determine)).setNegativeTexg(getString(R.string.oxygen_top_cancel));
        }
    }

    public void saveLoad() {
        // With no non-zero sample in either list, nothing is saved, which also keeps the averages
        // below from dividing by zero.
        if (mvalueNoZero.size() == 0 || mvalueprNoZero.size() == 0) {
            return;
        }
        // The maximum uses every sample but the minimum only non-zero ones, so a missing reading
        // never becomes the minimum.
        int max = Collections.max(mvalue);
        int min = Collections.min(mvalueNoZero);
        //心率
        int prmax = Collections.max(mvaluepr);
        int prmmin = Collections.min(mvalueprNoZero);

        // Zeros add nothing to the sums, but the sums are divided by the non-zero counts. For
        // example oxygen samples 98, 0 and 96 give 194 / 2 = 97.
        int oxygenSum = 0;// 所有血氧和
        int prSum = 0;// 所有脉率和
        for (int j = 0; j < mvalue.size(); j++) {
            oxygenSum = oxygenSum + mvalue.get(j);
            prSum = prSum + mvaluepr.get(j);
        }
        //从SharedPreferences取
        String sleepSetInfo = PreferencesUtils.getString(this, "SleepSetInfo");
        if (sleepSetInfo != null)
            mSleepSetInfo = gson.fromJson(sleepSetInfo, new TypeToken<SleepSetInfo>() {
            }.getType());
        String heartFile = heartJsonPath + File.separator + "heartJsonPath" + File.separator + "heart_" + startTime + ".json";
        String oxygeFile = oxygeJsonPath + File.separator + "heartJsonPath" + File.separator + "oxyge_" + startTime + ".json";
        FileTools.writeJsonFile(oxygeFile, gson.toJson(mvalue));
        FileTools.writeJsonFile(heartFile, gson.toJson(mvaluepr));
        // The duration is the shown time label with its prefix removed, so it matches what the
        // user saw.
        SleepInfo mSleepInfo = new SleepInfo(AppInfos.getInstance().getUserId(), mSleepSetInfo == null ? 1 : mSleepSetInfo.getUserId(), monitorType, max, oxygenSum / mvalueNoZero.size(), min, prmax, prmmin, prSum / mvalueprNoZero.size(), TimeHelp.parseTimeLong(startTime),
                tv_Time.getText().toString().replace(getString(R.string.oxygen_time_Long), ""), heartFile, oxygeFile, prTipsSmall, prTipsBig, spo2Tips);
        if (mDaoHelperSleepInfo.add(mSleepInfo) != -1) {
            UploadSleepService.startMe(this, mSleepInfo);
            ToastUtils.show(getString(R.string.oxygen_saved_successfully));
        } else {
            ToastUtils.show(getString(R.string.oxygen_saved_failed));
        }
    }

    @Click
    void tv_end() {
        showEndDiolog();
    }

    @Override
    public boolean isNeedEventBus() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCurrencyDialog != null)
            mCurrencyDialog.dismiss();
        if (mloadialog != null)
            mloadialog.dismiss();
        // Dialogs are dismissed and audio released so nothing is left attached to the closed
        // screen.
        mAudioPlay.closeAudio();
    }
}
