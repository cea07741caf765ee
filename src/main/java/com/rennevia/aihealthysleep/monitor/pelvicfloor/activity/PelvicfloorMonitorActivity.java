/*
 * Runs one pelvic-floor stimulation session on a connected Bluetooth device, where the user
 * starts, pauses, resumes, ends or cancels it and tunes strength and, for custom plans, duration.
 * Each user action sends a treatment-set frame whose key byte says what changed. Device frames are
 * handled in getBluetoothData: the progress frame carries the remaining seconds, drives the
 * countdown UI and, at zero, ends the session. The isRunning state (0 not started, 1 running, 2
 * paused, 3 finished) gates the buttons, back handling and the confirm dialog. At the end,
 * TestSave advances or restarts the course counter in the chosen plan by interval days, stores a
 * local record and, if the insert succeeded, uploads it.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevia.AppInfos;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.db.bean.ChooseTreatmentInfo;
import com.rennevia.aihealthysleep.main.db.bean.PelvicfloorRecord;
import com.rennevia.aihealthysleep.main.db.dao.DaoHelperChooseTreatmentInfo;
import com.rennevia.aihealthysleep.main.db.dao.DaoHelperPelvicfloorRecord;
import com.rennevia.aihealthysleep.main.widget.BottomView_;
import com.rennevia.aihealthysleep.main.widget.CirclePercentViewNew;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.PelvicfloorSerice;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.bean.PelvicfloorRecordUpload;
import com.rennevia.aihealthysleep.oxygen.tools.TimeTools;
import com.rennevia.aihealthysleep.utils.Constants;
import com.rennevia.bean.Result;
import com.rennevia.ble.BleActivity;
import com.rennevia.help.PreferencesUtils;
import com.rennevia.net.NetManager;
import com.rennevia.net.ResultListener;
import com.rennevia.utils.diolog.CurrencyDialog;
import com.rennevia.utils.timeutils.TimeHelp;
import com.hjq.toast.ToastUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.UiThreadExecutor;

/**
 * 盆底治疗界面，主要是治疗
 */
@EActivity(R.layout.mo_layout_pelvicfloor_monitor)
public class PelvicfloorMonitorActivity extends BleActivity implements CurrencyDialog.CurrencyDialogInterface {
    /**
     * The three bottom buttons are always switched together, in both selected and enabled state,
     * to match isRunning.
     */
    @ViewById(R.id.bv_start)
    BottomView_ bv_start;
    @ViewById(R.id.bv_pause)
    BottomView_ bv_pause;
    @ViewById(R.id.bv_end)
    BottomView_ bv_end;

    /**
     * String resource id, shown as the title and stored as text in the session record through
     * getString(Tile).
     */
    @Extra
    int Tile;
    /**
     * Copied into byte 4 of every treatment-set frame; values 6, 25 and 9 also choose the default
     * duration and the custom duration cap.
     */
    @Extra
    byte TypeCom;
    @Extra
    byte typeTreatment;//治疗方案
    /**
     * Must be non-null, since AfterViews reads treatmentName without a check; TestSave changes
     * treatmentNum and updateTime on it and writes them back to the database.
     */
    @Extra
    ChooseTreatmentInfo mChooseTreatmentInfo;
    @Extra
    boolean isCustom = false;//是否是自定义

    @ViewById(R.id.tv_Percentage)
    TextView tv_Percentage;
    @ViewById(R.id.tv_strength)
    TextView tv_strength;//强度
    @ViewById(R.id.iv_strengthAdd)
    ImageView iv_strengthAdd;
    @ViewById(R.id.iv_strengthReduce)
    ImageView iv_strengthReduce;

    @ViewById(R.id.tv_treatmentTime)
    TextView tv_treatmentTime;

    @ViewById(R.id.iv_pelvicAdd)
    ImageView iv_pelvicAdd;
    @ViewById(R.id.iv_pelvicReduce)
    ImageView iv_pelvicReduce;

    @ViewById(R.id.cp_time)
    CirclePercentViewNew cp_time;
    @ViewById(R.id.tv_tips)
    TextView tv_tips;

    /**
     * Start time string, restored from preferences in onCreate and saved when a session starts, so
     * that TestSave can still parse it after the activity is recreated.
     */
    private String startTime;
    /**
     * Kept between 0 and 100 by the add and reduce guards, and sent as a single byte at index 9.
     */
    private int strength = 0;
    /**
     * Minutes; turned into countTime seconds as treatmentTime * 60, so the default 25 gives 1500.
     */
    int treatmentTime = 25;//治疗时间

    private boolean isTreatment = false;
    /**
     * Remaining seconds, carried little-endian in bytes 7 and 8 of frames in both directions.
     */
    int countTime = 0;

    /**
     * Strength is shown padded to three digits, so 5 becomes "005"; df1 prints plain integers.
     */
    DecimalFormat df = new DecimalFormat("#000");
    DecimalFormat df1 = new DecimalFormat("#0");

    DaoHelperChooseTreatmentInfo mDaoHelperChooseTreatmentInfo;//治疗方案设置
    DaoHelperPelvicfloorRecord mDaoHelperPelvicfloorRecord;
    List<PelvicfloorRecord> pelvicfloorRecords;

    CurrencyDialog mCurrencyDialog;
    /**
     * Tag passed to UiThreadExecutor.cancelAll on exit, so tasks queued under it are dropped.
     */
    private final String UI_THREAD_TAG = "PelvicfloorMonitorActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDaoHelperChooseTreatmentInfo = new DaoHelperChooseTreatmentInfo(getApplicationContext());
        mDaoHelperPelvicfloorRecord = new DaoHelperPelvicfloorRecord(getApplicationContext());
        // Restores the last saved start time, so it is set even before the start button is
        // pressed.
        startTime = PreferencesUtils.getString(this, "startTime");
    }

    /**
     * Animates the ring's percentage from 0 to 100 * ratio; with ANIMATOR_DURATION at 0 the ring
     * jumps there at once, so a ratio of 0.5 shows 50.
     */
    private void setData(float ratio) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(cp_time, "percentage", 0, 100 * ratio);
        animator.setDuration(ANIMATOR_DURATION);
        animator.start();
    }

    public static final int ANIMATOR_DURATION = 0;

    @Override
    public boolean isNeedEventBus() {
        return false;
    }


    /**
     * While running or paused, back only opens the confirm dialog; otherwise the getNextPage(0x00)
     * frame goes to the device before any queued UI tasks are cancelled and the screen closes.
     */
    @Override
    public void onBackPressed() {
        if (isRunning == 1 || isRunning == 2) {//正在治疗
            showBackDialog();
        } else {
            byte[] test = mPelvicfloorComm.getNextPage(0x00);
            artmonitor.writeDataCRC(test);
            UiThreadExecutor.cancelAll(UI_THREAD_TAG);
            finish();
        }
    }

    void enabled() {
        iv_leftIcon.setEnabled(true);
    }

    @AfterViews
    void AfterViews() {
        // The toolbar back icon follows the same rule as onBackPressed and is disabled once
        // handled, so a second tap cannot repeat the action.
        setBackOn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isRunning == 1 || isRunning == 2) {//正在治疗
                    enabled();
                    showBackDialog();
                    iv_leftIcon.setEnabled(false);
                } else {
                    UiThreadExecutor.cancelAll(UI_THREAD_TAG);
                    byte[] test = mPelvicfloorComm.getNextPage(0x00);
                    artmonitor.writeDataCRC(test);
                    iv_leftIcon.setEnabled(false);
                    finish();
                }
            }
        });
        setTopTitle(Tile);
        // The voice icon follows the boolean returned by playerAudio, showing the on icon when it
        // is true.
        setRightIv(R.mipmap.nav_ic_voice_on, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean status = mAudioPlay.playerAudio();
                setRightIv(status ? R.mipmap.nav_ic_voice_on : R.mipmap.nav_ic_voice_off);
            }
        });

        // Non-custom plans get a fixed duration: 34 minutes for TypeCom 6 and 25, and 20 for
        // TypeCom 9. Custom plans and any other TypeCom keep the 25-minute default.
        if (TypeCom == 6) {
            if (isCustom) {
                tv_treatmentTime.setText(treatmentTime + "");
            } else {
                treatmentTime = 34;
                tv_treatmentTime.setText("34");
            }
        } else if (TypeCom == 25) {
            if (isCustom) {
                tv_treatmentTime.setText(treatmentTime + "");
            } else {
                treatmentTime = 34;
                tv_treatmentTime.setText("34");
            }
        } else if (TypeCom == 9) {
            if (isCustom) {
                tv_treatmentTime.setText(treatmentTime + "");
            } else {
                treatmentTime = 20;
                tv_treatmentTime.setText("20");
            }
        }
        if (mChooseTreatmentInfo.treatmentName.equals(getString(R.string.pelvic_floor_treatment_plan_doctororder))) {
            tv_treatmentTime.setText(treatmentTime + "");
        }

        // The duration buttons are shown only for custom plans whose name is not the
        // doctor's-order plan.
        if (isCustom) {//自定义
            if (mChooseTreatmentInfo.treatmentName.equals(getString(R.string.pelvic_floor_treatment_plan_doctororder))) {
                iv_pelvicAdd.setVisibility(View.GONE);
                iv_pelvicReduce.setVisibility(View.GONE);
            } else {
                iv_pelvicAdd.setVisibility(View.VISIBLE);
                iv_pelvicReduce.setVisibility(View.VISIBLE);
            }
        } else {
            iv_pelvicAdd.setVisibility(View.GONE);
            iv_pelvicReduce.setVisibility(View.GONE);
        }
        // Initial idle screen: a full ring labelled 60s, start highlighted, and pause and end
        // disabled until a session starts.
        setData(1f);
        tv_Percentage.setText(60 + "s");
        bv_start.setSelected(true);
        bv_pause.setEnabled(false);
        bv_end.setEnabled(false);
    }

    /**
     * Frame layout: byte 4 is TypeCom, byte 5 is the plan code from the plan name, byte 6 is the
     * action key, bytes 7 and 8 are countTime low then high, and byte 9 is strength. For example,
     * countTime 1500 is written as 0xDC then 0x05. Keys used here: 1 start, 2 pause or resume, 3
     * end, 4 cancel, 5 strength, 7 duration.
     */
    void sendTreatmentSet(byte key) {
        byte[] test = mPelvicfloorComm.getTreatment_Set();
        test[4] = TypeCom;
        test[5] = Constants.getTypeTreatment(this, mChooseTreatmentInfo.treatmentName);
        test[6] = key;
        test[7] = (byte) (countTime & 0xff);
        test[8] = (byte) ((countTime >> 8) & 0xff);
        test[9] = (byte) strength;
        artmonitor.writeDataCRC(test);
    }

    /**
     * The label shows whole minutes left and the ring shows the seconds within the current minute.
     * For example, countTime 1530 gives "25", "30s" and a ratio of 0.5, while 1500 gives "25",
     * "0s" and an empty ring.
     */
    void updataUi() {
        String p = df.format(strength);
        tv_strength.setText(p);

        String s = df1.format(countTime / 60);
        Log.e("@@@@@@@", s + "=========");
        tv_treatmentTime.setText(s);

        tv_Percentage.setText(countTime % 60 + "s");
        float ratio = countTime % 60 / 60f;
        setData(ratio);
    }

    @Click({R.id.bv_start, R.id.bv_pause, R.id.bv_end, R.id.iv_strengthAdd, R.id.iv_strengthReduce,
            R.id.iv_pelvicAdd, R.id.iv_pelvicReduce})
    void Clicks(View view) {
        switch (view.getId()) {
            case R.id.bv_start:
                // TimeLong is built from the duration label plus the minutes suffix; uploadData
                // later removes that suffix and parses the rest as minutes, so the label must hold
                // a plain integer.
                if (isRunning == 0) {//开始
                    mAudioPlay.PlayAudio(getString(R.string.pelvic_floor_audio_4));
                    countTime = treatmentTime * 60;
                    startTime = TimeTools.getDataString_();
                    PreferencesUtils.putString(this, "startTime", startTime);
                    TimeLong = tv_treatmentTime.getText().toString() + getString(R.string.pelvic_floor_time0);
                    sendTreatmentSet((byte) 1);
                    if (isCustom) {
                        iv_pelvicAdd.setEnabled(false);
                        iv_pelvicReduce.setEnabled(false);
                    }
                    bv_start.setSelected(false);
                    bv_start.setEnabled(false);

                    bv_pause.setEnabled(true);
                    bv_pause.setSelected(true);

                    bv_end.setEnabled(true);
                    bv_end.setSelected(true);
                } else if (isRunning == 3) {//结束

                    return;
                } else {//继续
                    mAudioPlay.PlayAudio(getString(R.string.pelvic_floor_audio_12));
                    sendTreatmentSet((byte) 2);
                    bv_start.setSelected(false);
                    bv_start.setEnabled(false);

                    bv_pause.setEnabled(true);
                    bv_pause.setSelected(true);

                }
                // Reached after both a start and a resume; the finished state returns above
                // without changing isRunning.
                isRunning = 1;
                break;
            case R.id.bv_pause:
                if (isRunning == 1) {
                    isRunning = 2;
                    mAudioPlay.PlayAudio(getString(R.string.pelvic_floor_audio_10));
                    sendTreatmentSet((byte) 2);

                    bv_start.setSelected(true);
                    bv_start.setEnabled(true);

                    bv_pause.setEnabled(false);
                    bv_pause.setSelected(false);
                }
                break;
            case R.id.bv_end:
                // Ending is immediate only once the session is finished or the countdown is zero;
                // otherwise it goes through the confirm dialog, whose positive button sends key 4
                // instead of 3.
                if (isRunning == 3 || countTime == 0) {
                    sendTreatmentSet((byte) 3);
                    finish();
                } else {
                    showBackDialog();
                    return;
                }
                break;
            case R.id.iv_strengthAdd:
                // Strength changes only while running. The current value is read back from the
                // label first, and the >99 check stops at 100.
                if (isRunning != 1) return;
                strength = Integer.parseInt(tv_strength.getText().toString());
                if (strength > 99) {
                    return;
                }
                strength++;
                String p = df.format(strength);
                tv_strength.setText(p);

                sendTreatmentSet((byte) 5);
                break;
            case R.id.iv_strengthReduce:
                if (isRunning != 1) return;
                // The <1 check stops at 0; this branch uses the field rather than the label.
                if (strength < 1) {
                    return;
                }
                strength--;
                String p2 = df.format(strength);
                tv_strength.setText(p2);
                sendTreatmentSet((byte) 5);
                break;
            case R.id.iv_pelvicAdd:
                // Custom duration caps, in 5-minute steps: 40 for TypeCom 25, 25 for TypeCom 9 and
                // 30 otherwise. Each step also resets countTime to the full new duration, so 25
                // becomes 30 minutes and 1800 seconds.
                treatmentTime = Integer.parseInt(tv_treatmentTime.getText().toString());
                if (isCustom) {
                    if (TypeCom == 25) {
                        if (treatmentTime >= 40) {
                            return;
                        }
                    } else if (TypeCom == 9) {
                        if (treatmentTime >= 25) {
                            return;
                        }
                    } else {
                        if (treatmentTime >= 30) {
                            return;
                        }
                    }
                }
                treatmentTime += 5;
                String t = df1.format(treatmentTime);
                tv_treatmentTime.setText(t);

                countTime = treatmentTime * 60;
                sendTreatmentSet((byte) 7);
                break;
            case R.id.iv_pelvicReduce:
                // The <10 check stops at 5 minutes, since 10 goes to 5 and 5 is then refused. The
                // value comes from the field, not the label.
                if (treatmentTime < 10) {
                    return;
                }
                treatmentTime -= 5;
                String t2 = df1.format(treatmentTime);
                tv_treatmentTime.setText(t2);

                countTime = treatmentTime * 60;
                sendTreatmentSet((byte) 7);
                break;
        }
    }

    /**
     * The early return stops a second dialog from stacking while one is open; the texts are set
     * after show().
     */
    private void showBackDialog() {
        if (mCurrencyDialog != null && mCurrencyDialog.isShowing())
            return;
        mCurrencyDialog = new CurrencyDialog(this, CurrencyDialog.TYPE_TEXT);
        mCurrencyDialog.setmCurrencyDialogInterface(this);
        if (!isFinishing() && !mCurrencyDialog.isShowing()) {
            mCurrencyDialog.show();
            mCurrencyDialog.setContextTexg(getString(R.string.pelvic_floor_cancel)).
                    setPositiveTexg(getString(R.string.oxygen_top_determine)).
                    setNegativeTexg(getString(R.string.oxygen_top_cancel));
        }
    }

    /**
     * Frames shorter than 7 bytes, or whose first byte is not 0xf1, are ignored; byte 3 selects
     * the command.
     */
    @Override
    protected void getBluetoothData(byte[] mValues) {
        if (mValues.length < 7) return;
        if ((mValues[0] & 0xff) == 0xf1) {
            switch (mValues[3]) {
                case 3://当前强度
                    // Strength is updated only when byte 6 is 1, using the unsigned value of byte
                    // 7.
                    if (mValues[6] == 1) {
                        strength = (mValues[7] & 0xff);
                        String p = df.format(strength);
                        tv_strength.setText("" + p);
                    }
                    break;
                case 4://进度
                    // Bytes 7 and 8 are read little-endian, so 0xDC and 0x05 give 1500 seconds.
                    countTime = (mValues[7] & 0xff) | ((mValues[8] & 0xff) << 8);
                    updataUi();
                    // At zero the session becomes finished, an open confirm dialog is closed, and
                    // the course bookkeeping and record save run once.
                    if (countTime == 0) {//结束
                        isRunning = 3;
                        mAudioPlay.PlayAudio(getString(R.string.pelvic_floor_audio_11));
                        isTreatment = false;
                        if (mCurrencyDialog != null) {
                            mCurrencyDialog.dismiss();
                        }
                        try {
                            TestSave();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        return;
                    } else {
                        isTreatment = true;
                    }
                    break;
                // The device reports that the probe's use count is exhausted. All controls are
                // disabled and the tip is shown, then Back() sends the exit frame and closes the
                // screen.
                case 5://使用次数
                    bv_pause.setEnabled(false);
                    bv_end.setEnabled(false);
                    setBackOnEnabled();
                    tv_tips.setVisibility(View.VISIBLE);
                    iv_strengthAdd.setEnabled(false);
                    iv_strengthReduce.setEnabled(false);
                    tv_tips.setText("电极探头使用次数已满，请更换");
                    Back();
                    break;
                case 15:
                    // When byte 5 is 1, the link is dropped and a bluetooth_status broadcast with
                    // status 8 is sent; getBluetoothStatus treats status 8 by returning to the
                    // main screen.
                    if (mValues[5] == 1) {
                        artmonitor.disconnectBlue();
                        sendBroadcast(new Intent("bluetooth_status").putExtra("status", 8));
                    }
                    break;
            }
        }
    }

    /**
     * Overwritten on start with the label text plus the minutes suffix; uploadData parses it back
     * into minutes.
     */
    private String TimeLong = "25分钟00秒";
    private int isRunning = 0; // 状态 0未开始 1治疗中 2暂停 3结束

    /**
     * Looks up earlier records for the plan, using a name resource chosen by treatmentId (0 and 2
     * use TREATMENT, 3 uses POSTPARTUM_LIST, any other uses BREAST_LIST), indexed by
     * treatmentType. It then updates the course counter and saves this session.
     */
    private void TestSave() throws ParseException {
        if (mChooseTreatmentInfo.treatmentId == 0 || mChooseTreatmentInfo.treatmentId == 2) {
            pelvicfloorRecords = mDaoHelperPelvicfloorRecord.queryForIdDisease(mChooseTreatmentInfo.treatmentId, getString(Constants.TREATMENT[mChooseTreatmentInfo.treatmentType]), mChooseTreatmentInfo.treatmentName);//查当前疗程
        } else if (mChooseTreatmentInfo.treatmentId == 3) {
            pelvicfloorRecords = mDaoHelperPelvicfloorRecord.queryForIdDisease(mChooseTreatmentInfo.treatmentId, getString(Constants.POSTPARTUM_LIST[mChooseTreatmentInfo.treatmentType]), mChooseTreatmentInfo.treatmentName);//查当前疗程
        } else {
            pelvicfloorRecords = mDaoHelperPelvicfloorRecord.queryForIdDisease(mChooseTreatmentInfo.treatmentId, getString(Constants.BREAST_LIST[mChooseTreatmentInfo.treatmentType]), mChooseTreatmentInfo.treatmentName);//查当前疗程
        }

        // Once the course count reaches the total, except for the custom-named plan, the reference
        // date is updateTime or else the latest record's start. With neither, the screen closes
        // and no record is saved.
        if (mChooseTreatmentInfo.treatmentNum >= mChooseTreatmentInfo.treatmentTotal && !mChooseTreatmentInfo.treatmentName.equals(getString(R.string.pelvic_floor_treatment_plan_custom))) {//当前疗程已达总疗程数
            String t1;
            if (mChooseTreatmentInfo.updateTime != 0) {
                t1 = TimeHelp.parseTimeString_(mChooseTreatmentInfo.updateTime);
            } else {
                if (pelvicfloorRecords == null || pelvicfloorRecords.size() == 0) {
                    finish();
                    return;
                }
                t1 = TimeHelp.parseTimeString_(pelvicfloorRecords.get(pelvicfloorRecords.size() - 1).StartTime);
            }
            String t2 = TimeHelp.parseTimeString_(TimeHelp.parseTimeLong(startTime));
            SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd");
            Date date1 = myFormatter.parse(t1);
            Date date2 = myFormatter.parse(t2);
            // The day difference is rounded, so local midnights a 23- or 25-hour day apart still
            // count as 1. With an interval of 1, a session on the next calendar day gives a diff
            // of 1 and restarts the course at 1.
            long diff = Math.round((date2.getTime() - date1.getTime()) / (double) (1000 * 60 * 60 * 24));
            if (diff >= mChooseTreatmentInfo.interval) {
                mChooseTreatmentInfo.treatmentNum = 1;
                mChooseTreatmentInfo.updateTime = TimeHelp.parseTimeLong(startTime);
                mDaoHelperChooseTreatmentInfo.updataChooseTreatmentInfoFromId(mChooseTreatmentInfo);
            }
        } else {
            // With no earlier records the counter advances at once, without checking the interval.
            if (pelvicfloorRecords == null || pelvicfloorRecords.size() == 0) {//没有数据跳过间隔天数
                mChooseTreatmentInfo.treatmentNum++;
                mChooseTreatmentInfo.updateTime = TimeHelp.parseTimeLong(startTime);
                mDaoHelperChooseTreatmentInfo.updataChooseTreatmentInfoFromId(mChooseTreatmentInfo);
            } else {
                long mLong;
                if (mChooseTreatmentInfo.updateTime != 0) {
                    mLong = mChooseTreatmentInfo.updateTime;
                } else {
                    mLong = pelvicfloorRecords.get(pelvicfloorRecords.size() - 1).StartTime;
                }

                String t1 = TimeHelp.parseTimeString_(mLong);
                String t2 = TimeHelp.parseTimeString_(TimeHelp.parseTimeLong(startTime));
                SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd");
                Date date1 = myFormatter.parse(t1);
                Date date2 = myFormatter.parse(t2);
                long diff = Math.round((date2.getTime() - date1.getTime()) / (double) (1000 * 60 * 60 * 24));
                // Otherwise the counter advances only if at least interval days have passed since
                // the reference date; a repeat within the interval keeps the same stage number.
                if (diff >= mChooseTreatmentInfo.interval) {
                    mChooseTreatmentInfo.updateTime = TimeHelp.parseTimeLong(startTime);
                    mChooseTreatmentInfo.treatmentNum++;
                    mDaoHelperChooseTreatmentInfo.updataChooseTreatmentInfoFromId(mChooseTreatmentInfo);
                }
            }
        }
        bv_start.setSelected(true);
        bv_start.setEnabled(true);

        bv_pause.setSelected(false);
        bv_end.setSelected(false);

        bv_pause.setEnabled(false);
        bv_end.setEnabled(false);
        tv_tips.setVisibility(View.VISIBLE);

        // The stage text is "num/total", except for custom plans whose treatmentId is not 0 and
        // whose title is not the one compared below; those get an empty stage.
        PelvicfloorRecord mPelvicfloorRecord;
        if (isCustom) {//自定义
            if (mChooseTreatmentInfo.treatmentId == 0) {
                mPelvicfloorRecord = new PelvicfloorRecord(AppInfos.getInstance().getUserId(), TimeHelp.parseTimeLong(startTime), mChooseTreatmentInfo.treatmentNum + "/" + mChooseTreatmentInfo.treatmentTotal, TimeLong, strength, mChooseTreatmentInfo.treatmentName, getString(Tile), mChooseTreatmentInfo.treatmentId);
            } else if (getString(Tile).equals("腹直肌康复")) {
                mPelvicfloorRecord = new PelvicfloorRecord(AppInfos.getInstance().getUserId(), TimeHelp.parseTimeLong(startTime), mChooseTreatmentInfo.treatmentNum + "/" + mChooseTreatmentInfo.treatmentTotal, TimeLong, strength, mChooseTreatmentInfo.treatmentName, getString(Tile), mChooseTreatmentInfo.treatmentId);
            } else {
                mPelvicfloorRecord = new PelvicfloorRecord(AppInfos.getInstance().getUserId(), TimeHelp.parseTimeLong(startTime), "", TimeLong, strength, mChooseTreatmentInfo.treatmentName, getString(Tile), mChooseTreatmentInfo.treatmentId);
            }
        } else {
            mPelvicfloorRecord = new PelvicfloorRecord(AppInfos.getInstance().getUserId(), TimeHelp.parseTimeLong(startTime), mChooseTreatmentInfo.treatmentNum + "/" + mChooseTreatmentInfo.treatmentTotal, TimeLong, strength, mChooseTreatmentInfo.treatmentName, getString(Tile), mChooseTreatmentInfo.treatmentId);
        }

        // Back() only starts finishing the activity, so the insert and upload below still run.
        Back();
        long num = mDaoHelperPelvicfloorRecord.add(mPelvicfloorRecord);
        // Upload happens only when the local insert did not return -1.
        if (num != -1) {
            uploadData(mPelvicfloorRecord);
        }
    }

    void uploadData(PelvicfloorRecord mPelvicfloorRecord) {
        PelvicfloorRecordUpload mPelvicfloorRecordUpload = new PelvicfloorRecordUpload();
        mPelvicfloorRecordUpload.setClientId(mPelvicfloorRecord.user_id + "");
        // The Device_binding preference is split on '#' into model then MAC, so it must contain at
        // least one '#'.
        String[] Mac = PreferencesUtils.getString(this, "Device_binding").split("#");
        mPelvicfloorRecordUpload.setModel(Mac[0]);
        mPelvicfloorRecordUpload.setMac(Mac[1]);
        mPelvicfloorRecordUpload.setStartTime(TimeHelp.parseTimeString(mPelvicfloorRecord.StartTime));
        // TimeLong minus the minutes suffix is parsed as minutes and sent as seconds; for example,
        // 25 with the suffix becomes 1500.
        mPelvicfloorRecordUpload.setTimeLong((Long.parseLong(TimeLong.replace(getString(R.string.pelvic_floor_time0), ""))) * 60);
        mPelvicfloorRecordUpload.setTreatmentId(mPelvicfloorRecord.treatmentId);
        mPelvicfloorRecordUpload.setStrength(mPelvicfloorRecord.strength);
        mPelvicfloorRecordUpload.setIntervalDays(mChooseTreatmentInfo.interval);
        mPelvicfloorRecordUpload.setNowStage(mChooseTreatmentInfo.treatmentNum);
        mPelvicfloorRecordUpload.setStages(mChooseTreatmentInfo.treatmentTotal);
        mPelvicfloorRecordUpload.setTreatmentType(mChooseTreatmentInfo.treatmentType);
        mPelvicfloorRecordUpload.setPlanType(mPelvicfloorRecord.plan);
        Log.e("@@@@@@", mPelvicfloorRecordUpload.toString() + "========");

        PelvicfloorSerice service = NetManager.getInstence().getService(PelvicfloorSerice.class);
        NetManager.handle(service.uploadTreatmentAbDo(mPelvicfloorRecordUpload), "/rest/mobile/plevic/uploadTreatmentAbDo", new ResultListener<Result<?>>() {
            @Override
            public void onResult(String url, Result<?> mResult) {
                Log.e("@@@@@@", mResult.toString() + "========");
                // On result code 0 the local record is marked "1" and saved again; other codes
                // leave it unmarked, and transport errors only show a toast.
                if (mResult.code == 0) {
                    mPelvicfloorRecord.isUpdate = "1";
                    mDaoHelperPelvicfloorRecord.isUpdate(mPelvicfloorRecord);
                }
            }

            @Override
            public void onError(String url, String text) {
                ToastUtils.show(text);
            }
        });
    }

    /**
     * Sends the getNextPage(0x00) frame to the device, then closes the screen; it is used both for
     * probe exhaustion and after saving.
     */
    public void Back() {
        byte[] test = mPelvicfloorComm.getNextPage(0x00);
        artmonitor.writeDataCRC(test);
        finish();
    }

    /**
     * Status 8 opens the pelvic-floor main screen and closes this one.
     */
    @Override
    protected void getBluetoothStatus(int mArg1) {
        if (mArg1 == 8) {
            PelvicfloorMainActivity_.intent(this).start();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCurrencyDialog != null) {
            mCurrencyDialog.dismiss();
        }
    }

    /**
     * After the session has finished, confirming only shows a toast and leaves the dialog open.
     * Otherwise it sends key 4 and plays the cancel prompt, then the screen closes without saving
     * a record.
     */
    @Override
    public void onPositiveButtonClicked(View v) {
        if (isRunning == 3) {
            ToastUtils.show("治疗完毕，请重新开始");
            return;
        }
        if (mCurrencyDialog != null) {
            mCurrencyDialog.dismiss();
        }
        sendTreatmentSet((byte) 4);
        mAudioPlay.PlayAudio(getString(R.string.pelvic_floor_audio_13));
        finish();
    }

    @Override
    public void onNegativeButtonClicked(View v) {
        if (mCurrencyDialog != null) {
            mCurrencyDialog.dismiss();
        }
    }
}
