/*
 * Runs one doctor-prescribed pelvic floor stimulation session against a Bluetooth device. After
 * views are bound it shows a start countdown, sorts the plan's pending stages into queues, and
 * drives the device with treatment-set frames built by sendTreatmentSet. Incoming bytes are
 * reassembled into frames by getBluetoothData and dispatched by ParseData, which updates remaining
 * time, strength and the stimulate/rest phase. On stage-end frames ParseData uploads the stage,
 * then moves to the next stimulation stage, hands over to Kegel training, or saves a local record
 * and closes. The fields countTime, strength and mTreatmentDoctorStage are shared by outgoing
 * frames, uploads and the display.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rennevia.AppInfos;
import com.rennevia.ApplicationContext;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.db.bean.ChooseTreatmentInfo;
import com.rennevia.aihealthysleep.main.db.bean.PelvicfloorRecord;
import com.rennevia.aihealthysleep.main.db.dao.DaoHelperPelvicfloorRecord;
import com.rennevia.aihealthysleep.main.widget.BottomView_;
import com.rennevia.aihealthysleep.main.widget.CirclePercentViewNew;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.PelvicfloorSerice;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.bean.DoctorPlanInfoNew;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.bean.NeedDoStage;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.bean.PelvicfloorDownload;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.bean.TreatmentDoctorStage;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.bean.UpoloadTreatmentDoctor;
import com.rennevia.aihealthysleep.oxygen.tools.TimeTools;
import com.rennevia.aihealthysleep.utils.Constants;
import com.rennevia.audioplay.AudioPlay;
import com.rennevia.bean.Result;
import com.rennevia.ble.BleActivity;
import com.rennevia.help.PreferencesUtils;
import com.rennevia.help.TimeCreater;
import com.rennevia.net.NetManager;
import com.rennevia.net.ResultListener;
import com.rennevia.utils.diolog.CountDownOneDialog;
import com.rennevia.utils.diolog.CurrencyDialog;
import com.rennevia.utils.diolog.DownTimeDialog;
import com.rennevia.utils.timeutils.TimeHelp;
import com.airbnb.lottie.LottieAnimationView;
import com.hjq.toast.ToastUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.UiThreadExecutor;

/**
 * 医生处方
 */
@EActivity(R.layout.activity_doctor_moniter)
public class DoctorMoniterActivity extends BleActivity implements CurrencyDialog.CurrencyDialogInterface, CountDownOneDialog.CurrencyDialogInterface {
    private final String UI_THREAD_TAG = "DoctorMoniterActivity";
    @ViewById
    LottieAnimationView mlottieAnimationView;
    @ViewById
    TextView tv_action, tv_treatmentTime,tv_Percentage, tv_totalTime, tv_nowTime, tv_strength, tv_tips;
    @ViewById
    ImageView iv_strengthReduce, iv_strengthAdd, iv_notice;
    @ViewById
    BottomView_ bv_start, bv_pause, bv_end;
    @ViewById
    LinearLayout ll_tips;
    @ViewById
    ProgressBar sbProgress;

    //圆形区域
    @ViewById
    CirclePercentViewNew cp_time;

    /**
     * Dereferenced in AfterViews, sendTreatmentSet and TestSave, so it has to be non-null before
     * views are bound.
     */
    ChooseTreatmentInfo mChooseTreatmentInfo;

    /**
     * Seconds left in whichever countdown is running; getDataFile and setTimeNunber each decrement
     * it once per second, so only one of them should be ticking at a time.
     */
    int timeCount = 0;

    /**
     * Set when the start countdown reaches zero and again when the session finishes; sent in
     * uploads and parsed into the local record.
     */
    private String startTime;

    CurrencyDialog mCurrencyDialog;
    DownTimeDialog mDownTimeDialog;
    CountDownOneDialog mDownTimeOneDialog;
    DaoHelperPelvicfloorRecord mDaoHelperPelvicfloorRecord;

    protected AudioPlay mAudioPlay = new AudioPlay(ApplicationContext.application);

    ArrayList<Integer> strengthList;

    /**
     * Intensity kept in 0..100 by the buttons; shown zero-padded in tv_strength and sent as byte 9
     * of each treatment-set frame.
     */
    int strength = 0;
    /**
     * Stage length in seconds (sortTimeLong * 60); the device reports remaining seconds against
     * this value.
     */
    int totalTime = 0;

    DoctorPlanInfoNew mDoctorPlanInfoNew;

    NeedDoStage mNeedDoStage;

    TreatmentDoctorStage mTreatmentDoctorStage;

    /**
     * 0 means running, 1 means paused; both strength buttons ignore clicks while paused.
     */
    int action = 0;

    TimeCreater mTimeCreater;

    /**
     * Pending stages of doType 1 or 4, walked in order through nowDetailsIndex.
     */
    List<TreatmentDoctorStage> nowDetails = new ArrayList<>();
    /**
     * Pending doType 2 stages; only the first one is used, for the hand-over to Kegel training.
     */
    List<TreatmentDoctorStage> newDetails = new ArrayList<>();
    int nowDetailsIndex = 0;
    /**
     * Pads to three digits, e.g. 7 becomes "007"; Integer.parseInt in Clicks reads that back as 7.
     */
    DecimalFormat df = new DecimalFormat("#000");

    /**
     * Remaining seconds from the latest 0x04 frame; echoed back to the device in bytes 7 and 8.
     */
    int countTime = 0;
    DecimalFormat df1 = new DecimalFormat("#0");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDaoHelperPelvicfloorRecord = new DaoHelperPelvicfloorRecord(getApplicationContext());
    }

    @Override
    public boolean isNeedEventBus() {
        return false;
    }


    @Override
    public void onBackPressed() {
        UiThreadExecutor.cancelAll(UI_THREAD_TAG);
        if (mCurrencyDialog != null) {
            mCurrencyDialog.dismiss();
        }
        mAudioPlay.PlayAudio(getString(R.string.pelvic_floor_audio_13));
        // Command type 4 is sent on every exit path (back, title back, confirmed end, worn-out
        // electrode) before the screen closes.
        sendTreatmentSet((byte) 04);
        finish();
    }

    @AfterViews
    void AfterViews() {
        // The title-bar back button repeats onBackPressed step for step.
        setBackOn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiThreadExecutor.cancelAll(UI_THREAD_TAG);
                if (mCurrencyDialog != null) {
                    mCurrencyDialog.dismiss();
                }
                mAudioPlay.PlayAudio(getString(R.string.pelvic_floor_audio_13));
                sendTreatmentSet((byte) 04);
                finish();
            }
        });
        // treatmentType indexes Constants.TREATMENT, whose entries are string resource ids.
        setTopTitle(getString(Constants.TREATMENT[mChooseTreatmentInfo.treatmentType]));
        mlottieAnimationView.setAnimation("electrode_therapy.json");
        mlottieAnimationView.playAnimation();
        mDownTimeDialog = new DownTimeDialog(DoctorMoniterActivity.this);
        mDownTimeDialog.show();
        // The dialog supplies the countdown length; getDataFile then ticks it down once per
        // second.
        timeCount = mDownTimeDialog.getNumber();
        getDataFile();
        mAudioPlay.PlayAudio("dowmtime.mp3");
        mTimeCreater = new TimeCreater();
        // strength is still 0 here at startup, so the reduce button starts in its disabled look.
        if (strength == 0) {
            iv_strengthReduce.setImageResource(R.mipmap.pelvic_ic_reduce_new_n);
        } else if (strength == 100) {
            iv_strengthAdd.setImageResource(R.mipmap.pelvic_ic_add_new_n);
        }

        // A value of 1 draws the circle at 100 percent until the first time frame arrives.
        setData(1f);
        enabledSet();
        // The stored Power level 0..4 picks the notice icon; any other value keeps the layout's
        // image.
        switch (PreferencesUtils.getInt(this, "Power", 0)) {
            case 0:
                iv_notice.setImageResource(R.mipmap.watch_ic_notice1);
                break;
            case 1:
                iv_notice.setImageResource(R.mipmap.watch_ic_notice0);
                break;
            case 2:
                iv_notice.setImageResource(R.mipmap.watch_ic_notice2);
                break;
            case 3:
                iv_notice.setImageResource(R.mipmap.watch_ic_notice3);
                break;
            case 4:
                iv_notice.setImageResource(R.mipmap.watch_ic_notice4);
                break;
        }
        mNeedDoStage = mDoctorPlanInfoNew.needDoStage;
        List<TreatmentDoctorStage> details = mNeedDoStage.details;
        // Only stages with state 0 are kept: doType 1 or 4 go to the stimulation queue, doType 2
        // to newDetails, all others are dropped.
        for (int i = 0; i < details.size(); i++) {
            if ((details.get(i).doType == 1 && details.get(i).state == 0) || (details.get(i).doType == 4 && details.get(i).state == 0)) {
                nowDetails.add(details.get(i));
            } else if ((details.get(i).doType == 2 && details.get(i).state == 0)) {
                newDetails.add(details.get(i));
            }
        }
        Log.e("=====", nowDetails.toString());
        // nowDetails needs at least one entry here, since get on an empty list throws.
        mTreatmentDoctorStage = nowDetails.get(nowDetailsIndex);
        renew();
    }

    /**
     * Resets the display for mTreatmentDoctorStage: a sortTimeLong of 15 gives totalTime 900,
     * label "15:00", progress max 900, and strength 0 shown as "000".
     */
    void renew() {
        totalTime = mTreatmentDoctorStage.sortTimeLong * 60;
        tv_totalTime.setText(mTreatmentDoctorStage.sortTimeLong + ":00");
        sbProgress.setMax(totalTime);
        iv_strengthAdd.setImageResource(R.mipmap.pelvic_ic_add_new);
        iv_strengthAdd.setEnabled(true);
        strength = 0;
        String format = df.format(0);
        tv_strength.setText(format);

    }

    /**
     * Running (0) enables pause and end; paused (1) enables start and end; the selected state
     * mirrors enabled so the buttons look active.
     */
    void enabledSet() {
        if (action == 0) {
            bv_start.setEnabled(false);
            bv_start.setSelected(false);
            bv_pause.setEnabled(true);
            bv_pause.setSelected(true);
            bv_end.setEnabled(true);
            bv_end.setSelected(true);
        } else if (action == 1) {
            bv_start.setEnabled(true);
            bv_start.setSelected(true);
            bv_pause.setEnabled(false);
            bv_pause.setSelected(false);
            bv_end.setEnabled(true);
            bv_end.setSelected(true);
        }
    }


    @Click({R.id.bv_start, R.id.bv_pause, R.id.bv_end, R.id.iv_strengthReduce, R.id.iv_strengthAdd})
    void Clicks(View view) {
        // Start and pause both send command type 2; on this side they differ only in animation,
        // action, audio and button states.
        switch (view.getId()) {
            case R.id.bv_start:
                Animation(true);
                action = 0;
                enabledSet();
                mAudioPlay.PlayAudio(getString(R.string.pelvic_floor_audio_12));
                sendTreatmentSet((byte) 02);
                mlottieAnimationView.playAnimation();
                break;
            case R.id.bv_pause:
                Animation(false);
                action = 1;
                enabledSet();
                mAudioPlay.PlayAudio(getString(R.string.pelvic_floor_audio_10));
                sendTreatmentSet((byte) 02);
                break;
            case R.id.bv_end:
                // End asks for confirmation only after the device has reported some remaining
                // time; before the first time frame the click does nothing.
                if (countTime > 0) {
                    showBackDialog();
                }
                break;
            case R.id.iv_strengthReduce:
                if (action == 1) {
                    return;
                }
                // Lower bound: at 0 the click is ignored and the reduce button stays disabled.
                if (strength <= 0) {
                    return;
                }
                iv_strengthAdd.setImageResource(R.mipmap.pelvic_ic_add_new);
                iv_strengthAdd.setEnabled(true);
                strength = strength - 1;
                if (strength == 0) {
                    iv_strengthReduce.setImageResource(R.mipmap.pelvic_ic_reduce_new_n);
                    iv_strengthReduce.setEnabled(false);
                }
                String format = df.format(strength);
                tv_strength.setText(format);
                sendTreatmentSet((byte) 5);
                break;
            case R.id.iv_strengthAdd:
                if (action == 1) {
                    return;
                }
                // Increases are blocked while ParseData shows the rest label in tv_Percentage.
                if (tv_Percentage.getText().toString().equals("休息")) {
                    return;
                }
                // Reads strength back from the display first, because ParseData may have replaced
                // it with a device value.
                strength = Integer.parseInt("" + tv_strength.getText().toString());
                iv_strengthReduce.setEnabled(true);
                iv_strengthReduce.setImageResource(R.mipmap.pelvic_ic_reduce_new);
                strength = strength + 1;

                // Upper bound of 100 disables the add button until a reduce re-enables it.
                if (strength == 100) {
                    iv_strengthAdd.setImageResource(R.mipmap.pelvic_ic_add_new_n);
                    iv_strengthAdd.setEnabled(false);
                }
                String format1 = df.format(strength);
                tv_strength.setText(format1);
                sendTreatmentSet((byte) 5);
                break;

        }
    }

    void Animation(boolean x) {
        if (x == true) {
            mlottieAnimationView.playAnimation();
        } else {
            mlottieAnimationView.pauseAnimation();
        }
    }

    /**
     * 返回对话框
     */
    private void showBackDialog() {
        // The guard stops a second confirmation dialog stacking on top of an open one.
        if (mCurrencyDialog != null && mCurrencyDialog.isShowing())
            return;
        mCurrencyDialog = new CurrencyDialog(this, CurrencyDialog.TYPE_TEXT);
        mCurrencyDialog.setmCurrencyDialogInterface(this);
        // Showing on a finishing activity would fail, so the dialog is only shown while the
        // activity is alive.
        if (!isFinishing() && !mCurrencyDialog.isShowing()) {
            mCurrencyDialog.show();
            mCurrencyDialog.setContextTexg(getString(R.string.pelvic_floor_cancel))
                    .setPositiveTexg(getString(R.string.oxygen_top_determine))
                    .setNegativeTexg(getString(R.string.oxygen_top_cancel));
        }
    }

    /**
     * Confirming end follows the same exit sequence as back: dismiss, play audio, send type 4,
     * finish.
     */
    @Override
    public void onPositiveButtonClicked(View contentView) {

        if (mCurrencyDialog != null) {
            mCurrencyDialog.dismiss();
        }
        mAudioPlay.PlayAudio(getString(R.string.pelvic_floor_audio_13));
        sendTreatmentSet((byte) 04);
        finish();
    }

    @Override
    public void onNegativeButtonClicked(View contentView) {
        if (mCurrencyDialog != null) {
            mCurrencyDialog.dismiss();
        }
    }


    /**
     * Copies the template from mPelvicfloorComm and fills byte 4 with the treatment type code, 5
     * with the treatment name code, 6 with the command, 7–8 with countTime low byte first, and 9
     * with strength; e.g. countTime 300 (0x012C) puts 0x2C in byte 7 and 0x01 in byte 8.
     */
    void sendTreatmentSet(byte type) {
        byte[] treatment_Set = mPelvicfloorComm.getTreatment_Set();

        treatment_Set[4] = Constants.getTypeCom(this, Constants.TREATMENT[mChooseTreatmentInfo.treatmentType]);
        treatment_Set[5] = Constants.getTypeTreatment(this, mChooseTreatmentInfo.treatmentName);
        treatment_Set[6] = type;
        treatment_Set[7] = (byte) (countTime & 0xff);
        treatment_Set[8] = (byte) (countTime >> 8 & 0xff);
        treatment_Set[9] = (byte) strength;

        artmonitor.writeDataCRC(treatment_Set);
    }

    /**
     * Self-rescheduling one-second tick. With timeCount 3 it shows 2, then 1, then the start label
     * while enabling the strength buttons and recording startTime; the next tick finds 0 and
     * dismisses the dialog.
     */
    @UiThread(delay = 1000, id = UI_THREAD_TAG)
    void getDataFile() {
        if (timeCount > 0) {
            timeCount = timeCount - 1;
            if (timeCount == 0) {
                iv_strengthAdd.setEnabled(true);
                iv_strengthReduce.setEnabled(true);
                startTime = TimeTools.getDataString_();
                mDownTimeDialog.setNumber("开始");
            } else {
                mDownTimeDialog.setNumber(timeCount + "");
            }
            // The call goes through the generated delayed method, so it queues another tick one
            // second later instead of recursing at once.
            getDataFile();
        } else {
            mDownTimeDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps queued ticks from showing dialogs on a destroyed activity.
        UiThreadExecutor.cancelAll(UI_THREAD_TAG);
        if (mDownTimeDialog != null) {
            mDownTimeDialog.dismiss();
        }
        if (mDownTimeOneDialog != null) {
            mDownTimeOneDialog.dismiss();
        }
    }

    @Override
    protected void getBluetoothStatus(int i) {
        // Kept in the shared status field; setTimeNunber checks it for 8, the same value ParseData
        // broadcasts on disconnect.
        status = i;
        Log.e("@@@@@@@@@", status + "=============");
    }

    /**
     * Byte-level frame assembler whose state (mDataIndex, datas, dataLenth) persists between
     * calls, so a frame may span several chunks. State 0 waits for 0xF1, state 1 for 0x5A, and the
     * byte after 0x5A is the total frame length including the header.
     */
    @Override
    protected void getBluetoothData(byte[] data) {
        int aa = data.length;
        for (int i = 0; i < aa; i++) {
            if (mDataIndex == 0) {
                if (data[i] == (byte) 0xf1) {
                    mDataIndex++;
                } else {
                    mDataIndex = 0;
                }
            } else if (mDataIndex == 1) {
                if (data[i] == (byte) 0x5a) {
                    // When 0x5A is the last byte of the chunk the length is unknown, so the parser
                    // returns to hunting for 0xF1.
                    if (i + 1 >= data.length) {
                        mDataIndex = 0;
                    } else {
                        dataLenth = data[i + 1] & 0xff;
                        datas = new byte[dataLenth];
                        datas[0] = (byte) 0xf1;
                        // Stores 0x5A at index 1 and leaves mDataIndex at 2; the length byte is
                        // then copied by the branch below as element 2.
                        datas[mDataIndex++] = data[i];
                    }
                } else {
                    mDataIndex = 0;
                }
            } else {
                // For a length byte of 12, bytes 0..11 are collected, then ParseData runs and
                // hunting restarts.
                datas[mDataIndex++] = data[i];
                if (mDataIndex == dataLenth) {
                    mDataIndex = 0;
                    ParseData(datas);
                }
            }
        }
    }

    /**
     * Byte 3 selects the command: 0x0F with byte 5 equal to 1 disconnects; 0x03 with byte 6 equal
     * to 1 carries strength; 0x05 reports a worn-out electrode; 0x04 carries time and phase; 0x43
     * marks the end of a stage.
     */
    void ParseData(byte[] data) {
        switch (data[3]) {
            case (byte) 0xf:
                if (data[5] == (byte) 0x01) {
                    artmonitor.disconnectBlue();
                    // Status 8 is the disconnected value that setTimeNunber checks before
                    // restarting the countdown.
                    sendBroadcast(new Intent("bluetooth_status").putExtra("status", 8));
                }
                break;
            case (byte) 3:
                if (data[6] == (byte) 1) {
                    // The device value replaces the local strength, so the next add click
                    // continues from it.
                    strength = data[7] & 0xff;
                    if (strength > 0) {
                        iv_strengthReduce.setImageResource(R.mipmap.pelvic_ic_reduce_new);
                    }
                    String format1 = df.format(strength);
                    tv_strength.setText("" + format1);
                }

                break;
            case (byte) 0x05:
                ll_tips.setVisibility(View.VISIBLE);
                // Shows a tip asking the user to replace the probe, then stops the treatment and
                // closes.
                tv_tips.setText("电极探头使用次数已满，请更换");
                mAudioPlay.PlayAudio(getString(R.string.pelvic_floor_audio_13));
                sendTreatmentSet((byte) 04);
                Back();
                break;
            case (byte) 0x04:
                // Remaining seconds arrive low byte first: byte 7 0x2C and byte 8 0x01 give 300.
                countTime = ((data[8] & 0xff) << 8) | (data[7] & 0xff);
                updataUi();
                // Byte 10 of 0 means rest: the animation pauses and the rest label, which also
                // blocks strength increases, is shown; any other value means stimulation.
                if (data[10] == 0) {
                    mlottieAnimationView.pauseAnimation();
                    tv_Percentage.setText("休息");
                    tv_action.setText("下一阶段：刺激");

                } else {

                    mlottieAnimationView.playAnimation();
                    tv_Percentage.setText("刺激");
                    tv_action.setText("下一阶段：休息");

                }
                break;

            case (byte) 0x43:
                // Byte 6 of 1 means another stimulation stage follows: upload the finished stage,
                // lock the strength buttons, advance to the next stage, renew the display and
                // start a 5-second dialog countdown in mode 1.
                if (data[6] == (byte) 0x01) {
                    // Runs before mTreatmentDoctorStage advances, so the upload describes the
                    // stage just finished.
                    upload();
                    timeCount = 5;
                    iv_strengthAdd.setEnabled(false);
                    iv_strengthReduce.setEnabled(false);
                    mTreatmentDoctorStage = nowDetails.get(++nowDetailsIndex);

                    mDownTimeOneDialog = new CountDownOneDialog(DoctorMoniterActivity.this);
                    mDownTimeOneDialog.show();
                    mDownTimeOneDialog.setTvTitleTexg("下一阶段：电刺激 " + mTreatmentDoctorStage.sortTimeLong + "分钟");
                    mDownTimeOneDialog.setmCurrencyDialogInterface(this);
                    renew();
                    setTimeNunber(1);
                } else if (data[6] == (byte) 0x02) {
                    upload();
                    timeCount = 10;

                    mTreatmentDoctorStage = newDetails.get(0);

                    mDownTimeOneDialog = new CountDownOneDialog(DoctorMoniterActivity.this);
                    mDownTimeOneDialog.show();
                    mDownTimeOneDialog.setAction(R.mipmap.changing_);
                    mDownTimeOneDialog.setTvTitleTexg("下一阶段：kegel训练 " + mTreatmentDoctorStage.sortTimeLong + "分钟");

                    mDownTimeOneDialog.setmCurrencyDialogInterface(this);
                    setTimeNunber(2);
                } else {
                    // Any other value ends the session; startTime is refreshed here and used by
                    // the saved record and its upload.
                    startTime = TimeTools.getDataString_();
                    mAudioPlay.PlayAudio(getString(R.string.pelvic_floor_audio_11));
                    TestSave();
                }
                break;
        }
    }

    /**
     * Button values 0 and 1 request next page 1 and keep the screen open; any other value requests
     * page 0 and closes it.
     */
    @Override
    public void onPositiveOneButtonClicked(View contentView, int i) {
        if (mDownTimeOneDialog != null) {
            mDownTimeOneDialog.dismiss();
        }

        if (i == 0 || i == 1) {
            byte[] nextPage = mPelvicfloorComm.getNextPage(1);
            artmonitor.writeDataCRC(nextPage);
        } else {
            byte[] nextPage = mPelvicfloorComm.getNextPage(0);
            artmonitor.writeDataCRC(nextPage);
            finish();
        }

    }

    void upload() {
        // The binding preference is split on '#' and its first two fields become the first two
        // upload arguments, so it has to hold at least two fields.
        String[] userInfo = PreferencesUtils.getString(this, "Device_binding").split("#");
        // Strength is taken from the displayed text rather than the field, so a device-reported
        // value shown in tv_strength is what gets uploaded.
        UpoloadTreatmentDoctor upoloadTreatmentDoctor = new UpoloadTreatmentDoctor(userInfo[0], userInfo[1], startTime,
                mTreatmentDoctorStage.sortTimeLong, mTreatmentDoctorStage.treatmentId,
                "", mDoctorPlanInfoNew.finishStages,
                Integer.parseInt(tv_strength.getText().toString()), mTreatmentDoctorStage.sort + "", mTreatmentDoctorStage.stageId);
        Log.e("=====", "=====" + upoloadTreatmentDoctor.toString());
        // Success is ignored; only errors are surfaced, as a toast of the server message.
        NetManager.handle(NetManager.getInstence().getService(PelvicfloorSerice.class).upoloadTreatmentDoctorDo(upoloadTreatmentDoctor), "/rest/mobile/plevic/upoloadTreatmentDoctorDo", new ResultListener<Result<?>>() {
            @Override
            public void onError(String code, String message) {
                ToastUtils.show(message);
            }

            @Override
            public void onResult(String url, Result<?> onResult) {

            }
        });
    }


    /**
     * 本地保存治疗记录，保存成功后上传
     */

    void TestSave() {
        // One entry per stage of the plan, done or not, each with strength 0; the list is stored
        // as JSON in the record.
        List<PelvicfloorDownload.DetailsDTO> details = new ArrayList<>();
        for (int i = 0; i < mDoctorPlanInfoNew.needDoStage.details.size(); i++) {
            PelvicfloorDownload.DetailsDTO detailsDTO = new PelvicfloorDownload.DetailsDTO();
            detailsDTO.setSortName(mDoctorPlanInfoNew.needDoStage.details.get(i).sortName);
            detailsDTO.setSortTimeLong(mDoctorPlanInfoNew.needDoStage.details.get(i).sortTimeLong);
            detailsDTO.setStrength(0);
            details.add(detailsDTO);
        }
        // Progress is finishStages + 1 over stages, e.g. 2 finished of 6 gives "3/6"; duration is
        // the stage block's timeLong followed by a fixed zero seconds suffix.
        PelvicfloorRecord pelvicfloorRecord = new PelvicfloorRecord(
                AppInfos.getInstance().getUserId(), TimeHelp.parseTimeLong(startTime),
                mDoctorPlanInfoNew.finishStages + 1 + "/" + mDoctorPlanInfoNew.stages, mNeedDoStage.timeLong + "分钟00秒", strength, mChooseTreatmentInfo.treatmentName,
                getString(Constants.TREATMENT[mChooseTreatmentInfo.treatmentType]), mChooseTreatmentInfo.treatmentId,
                "1", gson.toJson(details));
        // The upload only runs when the local insert does not return -1.
        if (mDaoHelperPelvicfloorRecord.add(pelvicfloorRecord) != -1) {
            upload();
        }
        ll_tips.setVisibility(View.VISIBLE);
        tv_tips.setText(getString(R.string.pelvic_floor_treatment_tips));
        tv_tips.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.mipmap.commen_ic_normal_n), null, null, null);
        // All control buttons are locked before closing so no further commands are sent.
        bv_start.setSelected(false);
        bv_start.setEnabled(false);
        bv_pause.setEnabled(false);
        bv_pause.setSelected(false);
        bv_end.setEnabled(false);
        bv_end.setSelected(false);
        Back();
    }

    public void Back() {
        finish();
    }

    /**
     * Between-stage countdown showing "Ns" each second. At zero, mode 2 finishes the activity;
     * mode 1 opens a fresh 3-second start countdown through getDataFile and returns, unless the
     * activity is finishing or status is 8. In those cases it schedules one more tick, which finds
     * 0 and dismisses the dialog.
     */
    @UiThread(delay = 1000, id = UI_THREAD_TAG)
    void setTimeNunber(int i) {
        if (timeCount > 0) {
            timeCount = timeCount - 1;
            if (timeCount == 0) {
                if (i == 2) {
                    finish();
                } else {
                    if (!isFinishing()) {
                        if (status != 8) {
                            mDownTimeDialog = new DownTimeDialog(DoctorMoniterActivity.this);
                            mDownTimeDialog.show();
                            // Reuses timeCount for the start countdown, so this branch returns
                            // without rescheduling to avoid two ticks sharing the counter.
                            timeCount = 3;
                            getDataFile();
                            mAudioPlay.PlayAudio("dowmtime.mp3");
                            mDownTimeOneDialog.dismiss();
                            return;
                        }
                    }
                }
            } else {
                mDownTimeOneDialog.setNumber(timeCount + "s");
            }
            setTimeNunber(i);
        } else {
            if (mDownTimeOneDialog != null) {
                mDownTimeOneDialog.dismiss();
            }
        }
    }

    /**
     * 设置圆形进度
     *
     * @param ProgressText
     */
    private void setData(float ProgressText) {
        // A zero duration makes the circle jump straight to the value, e.g. 0.5 becomes 50
        // percent.
        ObjectAnimator animator = ObjectAnimator.ofFloat(cp_time, "percentage", 0f, ProgressText * 100);
        animator.setDuration(0);//设置时间
        animator.start();//开启动画
    }


    /**
     * Derives every value from totalTime and countTime: with 900 and 725, elapsed is 175, progress
     * 175, remaining minutes "12", and the circle shows 5 of 60 seconds, about 8.3 percent.
     */
    @UiThread
    void updataUi() {
        //已治疗时间
        tv_nowTime.setText(mTimeCreater.getTimeString(totalTime - countTime));
        sbProgress.setProgress(totalTime - countTime);
        //剩余分钟
        String format1 = df1.format(countTime / 60);
        tv_treatmentTime.setText(format1);
        //当前分钟内剩余秒数
        setData(((countTime % 60) / 60f));

    }


}
