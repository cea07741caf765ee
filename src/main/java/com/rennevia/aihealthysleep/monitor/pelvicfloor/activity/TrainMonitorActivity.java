/*
 * Runs one pelvic floor training session over Bluetooth. Clicks and the current text of tv_control
 * pick a command byte, which is written into a frame from mPelvicfloorComm and sent with
 * artmonitor.writeDataCRC. Incoming chunks are put back together into frames by getBluetoothData
 * and handed to ParseData, which updates the percentage ring, the fill chart, the counters and the
 * phase text. isRunning holds the session state that back handling, clicks and frame parsing all
 * read and change. When a completion frame arrives, TestSave or TestSavePlanB stores and uploads a
 * PelvicfloorRecord, and Back returns mChooseTreatmentInfo to the caller.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.rennevia.aihealthysleep.oxygen.widget.FillChartView;
import com.rennevia.aihealthysleep.utils.Constants;
import com.rennevia.bean.Result;
import com.rennevia.ble.BleActivity;
import com.rennevia.help.PreferencesUtils;
import com.rennevia.net.NetManager;
import com.rennevia.net.ResultListener;
import com.rennevia.utils.diolog.CurrencyDialog;
import com.rennevia.utils.timeutils.TimeHelp;
import com.hjq.toast.ToastUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@EActivity(R.layout.activity_train_monitor)
public class TrainMonitorActivity extends BleActivity implements CurrencyDialog.CurrencyDialogInterface {
    /**
     * Extra key under which Back and BackFinish return the possibly advanced ChooseTreatmentInfo
     * in the result Intent.
     */
    public static String CHOOSETREATMENTINFO = "ChooseTreatmentInfo";
    @ViewById
    CirclePercentViewNew cpv;
    @ViewById
    TextView tv_Percentage;
    @ViewById
    TextView tv_control;
    @ViewById
    TextView tv_tips;
    @ViewById
    BottomView_ bv_start, bv_pause, bv_end;
    @ViewById
    FillChartView mFillChartView;
    @ViewById
    TextView tv_controlTime, tv_time, tv_Number;
    @ViewById
    ImageView iv_Reduce, iv_Add;
    @ViewById
    LinearLayout ll_ReduceAdd, ll_Action, ll_belowButton;
    /**
     * Plan being trained; it must be assigned before views are bound, because AfterViews indexes
     * Constants.TREATMENT with its treatmentType, and TestSave may change its treatmentNum.
     */
    public ChooseTreatmentInfo mChooseTreatmentInfo;
    DaoHelperChooseTreatmentInfo mDaoHelperChooseTreatmentInfo;
    DaoHelperPelvicfloorRecord mDaoHelperPelvicfloorRecord;
    /**
     * Chart axis labels and plotted samples; mvalue receives byte 8 of each live value frame and
     * is cleared when a new run starts or Louqi resets the screen.
     */
    private List<String> xValue = new ArrayList<>();
    private List<Integer> yValue = new ArrayList<>();
    private List<Integer> mvalue = new ArrayList<>();
    private List<Integer> MuscleGradeIJson = new ArrayList<>();
    private List<Integer> MuscleGradeIIJson = new ArrayList<>();
    /**
     * Label of the current exercise phase; it is kept between frames so that phase 0 frames reuse
     * the label set by the last phase 1 to 5 frame.
     */
    private String action = " ";
    /**
     * 0 selects the assessment flow (ll_Action, tv_Number, TestSave); any other value selects the
     * timed flow with the minute adjusters and TestSavePlanB.
     */
    int TestType = 0;
    /**
     * Elapsed seconds taken from bytes 6 and 7 of a live value frame.
     */
    int countTime = 0;
    private String startTime;
    /**
     * Duration text stored in the record; the start click overwrites it from TrainTime, and
     * TestSave overwrites it by stage band.
     */
    private String TimeLong = "10分钟00秒";
    private boolean ispause = true;
    /**
     * Minutes for the timed flow, stepped by 5 and kept within 5 to 20 by the adjuster clicks
     * before sendTreatmentSet sends it.
     */
    private int TrainTime = 10;
    private int isRunning = 0;// 1 是 治疗中，2是暂停状态，3是结束，4是评估状态
    /**
     * Pads to at least two digits, so 7 becomes "07" in the mm:ss display.
     */
    DecimalFormat df1 = new DecimalFormat("#00");
    CurrencyDialog mCurrencyDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDaoHelperChooseTreatmentInfo = new DaoHelperChooseTreatmentInfo(getApplicationContext());
        mDaoHelperPelvicfloorRecord = new DaoHelperPelvicfloorRecord(getApplicationContext());
    }

    @Override
    public void onBackPressed() {
        // States 1, 2 and 4 ask for confirmation first; state 3 returns the plan through
        // BackFinish; any other state, such as 0 before a start, sends the frame with command 0x0A
        // and closes without setting a result.
        if (isRunning == 1 || isRunning == 2||isRunning==4) {
            // 1 是 治疗中，2是暂停状态，3是结束，4是评估状态
            showBackDialog();
        } else if (isRunning == 3) {
            BackFinish();
        } else {
            // Index 4 of the sync control frame carries the command code chosen by each caller;
            // writeDataCRC sends the frame.
            byte assComm[] = mPelvicfloorComm.getSync_Assessment_Control();
            assComm[4] = 0x0A;
            artmonitor.writeDataCRC((assComm));
            mAudioPlay.PlayAudio(getString(R.string.pelvic_floor_audio_13));
            iv_Reduce.setEnabled(true);
            iv_Add.setEnabled(true);
            if (mCurrencyDialog != null)
                mCurrencyDialog.dismiss();
            finish();
        }
    }

    /**
     * Sends the getNextPage(0) frame, then finishes with RESULT_CANCELED while still attaching the
     * plan, so the caller must read the extra and not rely on the result code.
     */
    private void BackFinish() {
        byte assComm[] = mPelvicfloorComm.getNextPage(0);
        artmonitor.writeDataCRC((assComm));
        Intent data = new Intent();
        data.putExtra(CHOOSETREATMENTINFO, mChooseTreatmentInfo);
        setResult(Activity.RESULT_CANCELED, data);
        finish();
    }

    @AfterViews
    void AfterViews() {
        // The toolbar back button follows the same three branches as onBackPressed, except that
        // the idle branch plays no audio.
        setBackOn(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isRunning == 1 || isRunning == 2||isRunning==4) {// 1 是 治疗中，2是暂停状态，3是结束，4是评估状态
                    showBackDialog();
                } else if (isRunning == 3) {
                    BackFinish();
                } else {
                    byte assComm[] = mPelvicfloorComm.getSync_Assessment_Control();
                    assComm[4] = 0x0A;
                    artmonitor.writeDataCRC((assComm));
                    iv_Reduce.setEnabled(true);
                    iv_Add.setEnabled(true);
                    if (mCurrencyDialog != null)
                        mCurrencyDialog.dismiss();
                    finish();
                }
            }
        });
        // Throws if mChooseTreatmentInfo is still null at this point.
        setTopTitle(Constants.TREATMENT[mChooseTreatmentInfo.treatmentType]);
        setRightIv(R.mipmap.nav_ic_voice_on, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // playerAudio toggles sound and returns the new state, which picks the icon.
                setRightIv(mAudioPlay.playerAudio() ? R.mipmap.nav_ic_voice_on : R.mipmap.nav_ic_voice_off);
            }
        });
        // Adds a single empty x label.
        for (int i = 1; i < 2; i++) {
            xValue.add("");
        }
        // The y axis runs 0, 30 ... 150, which matches the 150 full scale that ParseData uses for
        // the percentage ring.
        for (int i = 0; i < 6; i++) {
            yValue.add(i * 30);
        }
        mFillChartView.setValue(mvalue, xValue, yValue);
        if (TestType == 0) {
            ll_Action.setVisibility(View.VISIBLE);
        } else {
            ll_ReduceAdd.setVisibility(View.VISIBLE);
        }
        // Initial state: only start is active, and pause and end stay disabled until a run begins.
        bv_start.setSelected(true);
        bv_pause.setEnabled(false);
        bv_end.setEnabled(false);
    }

    private void showBackDialog() {
        // Returns early while a dialog is up, so repeated back presses never stack dialogs; the
        // positive button leads to onPositiveButtonClicked and the negative one only dismisses.
        if (mCurrencyDialog != null && mCurrencyDialog.isShowing())
            return;
        mCurrencyDialog = new CurrencyDialog(this, CurrencyDialog.TYPE_TEXT);
        mCurrencyDialog.setmCurrencyDialogInterface(this);
        if (!isFinishing() && !mCurrencyDialog.isShowing()){
            mCurrencyDialog.show();
            mCurrencyDialog.setContextTexg(getString(R.string.pelvic_floor_diolog_back))
                    .setPositiveTexg(getString(R.string.oxygen_top_determine))
                    .setNegativeTexg(getString(R.string.oxygen_top_cancel));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false leaves the volume keys unconsumed, so the default volume handling still
        // runs after the icon is updated.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                isPlayerAudio(false);
                return false;
            case KeyEvent.KEYCODE_VOLUME_UP:
                isPlayerAudio(true);
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void isPlayerAudio(boolean isAudio) {
        // Only volume up reopens audio; both keys refresh the toolbar icon from isPlayerAudio.
        if (isAudio)
            mAudioPlay.OpenplayerAudio();
        iv_rightIcon.setImageResource(mAudioPlay.isPlayerAudio() ? R.mipmap.nav_ic_voice_off
                : R.mipmap.nav_ic_voice_on);
    }

    private void setData(float result) {
        // The animator sets the "percentage" property on cpv through its setter; a duration of 0
        // makes the ring jump straight to the result.
        ObjectAnimator animator = ObjectAnimator.ofFloat(cpv, "percentage", 0.0f, result);
        animator.setDuration(0);
        animator.start();
    }

    @Click
    void tv_control() {
        // tv_control's label works as a state machine: start training sends 0x09 and becomes stop
        // training; assess inflation enters state 4 and becomes end inflation; both then fall
        // through and also send 0x03 in the same reused array, so two frames go out.
        byte assComm[] = mPelvicfloorComm.getSync_Assessment_Control();
        if (tv_control.getText().toString().equals(getString(R.string.pelvic_floor_start_training))) {
            assComm[4] = 0x09;
            artmonitor.writeDataCRC((assComm));
            mAudioPlay.PlayAudio(getString(Constants.PELVICFLOOR_MP3[2]));
            tv_control.setText(getString(R.string.pelvic_floor_stop_training));
        } else if (tv_control.getText().toString().equals(getString(R.string.pelvic_floor_end_inflation))) {
            mAudioPlay.PlayAudio(getString(Constants.PELVICFLOOR_MP3[14]));
            isRunning = 0;
            if (TestType == 0) {
                assComm[4] = 0x08;
                artmonitor.writeDataCRC((assComm));
                tv_control.setText(getString(R.string.pelvic_floor_assess_inflation));
            } else {
                assComm[4] = 0x07;
                artmonitor.writeDataCRC((assComm));
                finish();
            }
            return;
        } else if (tv_control.getText().toString().equals(getString(R.string.pelvic_floor_assess_inflation))) {
            isRunning = 4;// 4是评估状态
            ll_Action.setVisibility(View.VISIBLE);
            tv_controlTime.setVisibility(View.VISIBLE);
            tv_control.setText(getString(R.string.pelvic_floor_end_inflation));
        } else if (tv_control.getText().toString().equals(getString(R.string.pelvic_floor_stop_training))) {
            showBackDialog();
            return;
        }
        assComm[4] = 0x03;
        artmonitor.writeDataCRC((assComm));
        mAudioPlay.PlayAudio(getString(Constants.PELVICFLOOR_MP3[0]));
    }

    @Click({R.id.bv_start, R.id.bv_pause, R.id.bv_end, R.id.iv_Reduce, R.id.iv_Add})
    void Clicks(View view) {
        // After a completion frame sets state 3, every button is ignored.
        if (isRunning == 3)
            return;

        byte assComm[] = mPelvicfloorComm.getSync_Assessment_Control();
        switch (view.getId()) {
            case R.id.bv_start:
                // Starting from state 4 begins a fresh run: the chart and samples are cleared,
                // startTime is recorded for the saved record, 0x09 is sent, and the minute
                // adjusters are locked with their dimmed images; any other state sends 0x0C, the
                // same code that pause sends.
                if (isRunning == 4) {
                    mFillChartView.clear();
                    mvalue.clear();
                    startTime = TimeTools.getDataString_();
                    assComm[4] = 0x09;
                    artmonitor.writeDataCRC((assComm));
                    mAudioPlay.PlayAudio(getString(R.string.pelvic_floor_audio_4));
                    bv_start.setSelected(false);
                    bv_start.setEnabled(false);
                    bv_pause.setEnabled(true);
                    bv_pause.setSelected(true);
                    bv_end.setEnabled(true);
                    bv_end.setSelected(true);
                    iv_Reduce.setEnabled(false);
                    iv_Reduce.setImageResource(R.mipmap.new_pelvic_ic_reduce_n);
                    iv_Add.setEnabled(false);
                    iv_Add.setImageResource(R.mipmap.new_pelvic_ic_add_n);
                } else {
                    mAudioPlay.PlayAudio(getString(R.string.pelvic_floor_audio_12));
                    assComm[4] = 0x0C;
                    artmonitor.writeDataCRC((assComm));
                    bv_start.setSelected(false);
                    bv_start.setEnabled(false);
                    bv_pause.setEnabled(true);
                    bv_pause.setSelected(true);
                }
                isRunning = 1;// 1 是 治疗中
                if (TestType == 0) {
                    ll_Action.setVisibility(View.VISIBLE);
                    tv_Number.setVisibility(View.VISIBLE);
                } else {
                    // For example, TrainTime 15 gives "15" plus the time0 suffix; uploadData
                    // strips that suffix, parses 15 and uploads 900 seconds.
                    TimeLong = TrainTime + getString(R.string.pelvic_floor_time0);
                    ll_Action.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.bv_pause:
                // Pause acts only while running (state 1) and re-enables start so the run can
                // resume.
                if (isRunning == 1) {  // 1 是 治疗中
                    isRunning = 2;
                    mAudioPlay.PlayAudio(getString(R.string.pelvic_floor_audio_10));
                    bv_start.setSelected(true);
                    bv_start.setEnabled(true);
                    bv_pause.setEnabled(false);
                    bv_pause.setSelected(false);
                    assComm[4] = 0x0C;
                    artmonitor.writeDataCRC((assComm));
                }
                break;
            case R.id.bv_end:
                // End never stops the device directly; only the dialog's positive button sends the
                // stop frame.
                ispause = false;
                showBackDialog();
                break;
            case R.id.iv_Reduce:
                // The lower bound is 5: 10 steps down to 5, and a click at 5 is ignored before any
                // frame is sent.
                if (TrainTime <= 5)
                    return;
                TrainTime = TrainTime - 5;
                tv_time.setText(TrainTime + ":00");
                sendTreatmentSet();
                break;
            case R.id.iv_Add:
                if (TrainTime >= 20)
                    return;
                // Add first re-reads the minutes from tv_time, then adds 5 within the cap, so 15
                // becomes 20 and a click at 20 is ignored.
                TrainTime = Integer.parseInt(tv_time.getText().toString().split(":")[0]);
                TrainTime = TrainTime + 5;
                tv_time.setText(TrainTime + ":00");
                sendTreatmentSet();
                break;
        }
    }

    void sendTreatmentSet() {
        // Byte 4 is the treatment type code, and bytes 7 and 8 are the duration in seconds, low
        // byte first: 15 minutes is 900 = 0x0384, giving 0x84 then 0x03.
        byte assComm[] = mPelvicfloorComm.getTreatment_Set();
        assComm[4] = (byte) Constants.getTypeCom(Constants.TREATMENT[mChooseTreatmentInfo.treatmentType]);
        assComm[5] = 0x01;
        assComm[6] = 0x07;
        assComm[7] = (byte) (TrainTime * 60 & 0xFF);
        assComm[8] = (byte) (TrainTime * 60 >> 8 & 0xFF);
        artmonitor.writeDataCRC((assComm));
    }

    @Override
    protected void getBluetoothData(byte[] recData) {
        // mDataIndex, dataLenth and datas persist across calls, so a frame split over several
        // Bluetooth packets is completed on a later call; every frame starts with 0xF1 0x5A,
        // followed by a byte giving the total frame length including the header.
        for (int i = 0; i < recData.length; i++) {
            if (mDataIndex == 0) {
                if (recData[i] == (byte) (0xf1)) {
                    mDataIndex++;
                } else {
                    mDataIndex = 0;
                }
            } else if (mDataIndex == 1) {
                if (recData[i] == 0x5A) {
                    // When 0x5A is the last byte of the chunk, the length cannot be read yet, so
                    // the search restarts.
                    if (i + 1 >= recData.length) {
                        mDataIndex = 0;
                        continue;
                    }
                    dataLenth = recData[i + 1] & 0xff;
                    // Lengths under 4 are rejected, so ParseData can always read byte 3; datas[1]
                    // takes 0x5A, and the length byte itself is copied into datas[2] by the else
                    // branch on the next byte.
                    if (dataLenth < 4) {
                        mDataIndex = 0;
                        continue;
                    }
                    datas = new byte[dataLenth];
                    datas[0] = (byte) (0xf1);
                    datas[mDataIndex++] = recData[i];
                } else {
                    mDataIndex = 0;
                }
            } else {
                datas[mDataIndex++] = recData[i];
                // For example, F1 5A 0A followed by 7 more bytes fills 10 bytes, and ParseData
                // runs when mDataIndex reaches 10.
                if (mDataIndex == dataLenth) {
                    mDataIndex = 0;
                    ParseData(datas);
                }
            }
        }
    }

    /**
     * Byte 3 selects the frame type, and each branch checks the length before reading its highest
     * index.
     */
    void ParseData(byte data[]) {
        if (data == null || data.length < 4)
            return;
        if (data[3] == 0x08) {
            if (data.length < 9)
                return;
            // Byte 8 is shown raw and scaled against 150, so 75 draws a 50 percent ring.
            tv_Percentage.setText(((data[8] & 0xFF) + ""));
            float a = (data[8] & 0xFF) / 150f * 100;
            setData(a);
            if (data[4] == 1) {
                if (data.length < 10)
                    return;
                if (TestType == 0 && tv_controlTime.getVisibility() == View.INVISIBLE)
                    tv_controlTime.setVisibility(View.VISIBLE);

                // The chart keeps at most 335 samples (30*8+95); the 336th sample clears the list,
                // and plotting starts over.
                mvalue.add(data[8] & 0xFF);
                if (mvalue.size() > 30 * 8 + 95) {
                    mvalue.clear();
                }

                // Byte 9 is shown plus one; bytes 6 and 7 give the seconds, low byte first, so
                // 0x2C 0x01 is 300, displayed as "05:00".
                tv_Number.setText(((data[9] & 0xFF) + 1) + "次");
                countTime = ((data[7] & 0xFF) << 8 | data[6] & 0xFF);
                String str1 = df1.format(countTime / 60);
                String str2 = df1.format(countTime % 60);
                tv_time.setText(str1 + ":" + str2);

                mFillChartView.setValue(mvalue);
                setprocess(data);
            } else if (data[4] == 0x02) {
                // With byte 4 equal to 2, byte 5 equal to 0x07 resets through Louqi; otherwise
                // byte 6 is shown as inflation seconds, and when it reaches 0 during end inflation
                // the start, pause and end row replaces tv_control.
                if (data[5] == 0x07) {
                    Louqi();
                } else {
                    tv_controlTime.setText(getString(R.string.pelvic_floor_inflating) + data[6] + "s");
                    if (data[6] == 0) {
                        if (tv_control.getText().toString()
                                .equals(getString(R.string.pelvic_floor_end_inflation))) {
                            tv_control.setVisibility(View.GONE);
                            ll_belowButton.setVisibility(View.VISIBLE);
                            mAudioPlay.PlayAudio(getString(Constants.PELVICFLOOR_MP3[1]));
                        }
                    }
                }
            }
        } else if (data[3] == 0x07) {
            if (data.length < 5)
                return;
            // 1 是 治疗中，2是暂停状态，3是结束，4是评估状态
            if (data[4] == 0x0A) {
                isRunning = 3;
                bv_pause.setSelected(false);
                bv_end.setSelected(false);
                bv_pause.setEnabled(false);
                bv_end.setEnabled(false);
                if (TestType == 0) {
                    try {
                        TestSave(0);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    TestSavePlanB(1);
                }
            }
        } else if (data[3] == 0x0F) {
            if (data.length < 6)
                return;
            // Disconnects and broadcasts status 0x08, the same value 8 that getBluetoothStatus
            // treats as a reason to leave for the main screen.
            if (data[5] == 0x01) {
                artmonitor.disconnectBlue();
                sendBroadcast(new Intent("bluetooth_status").putExtra("status", 0x08));
            }
        }
    }

    // 0x07 是疗程结束，0x08 数值

    private void TestSave(int i) throws ParseException {
        // Takes the last record of the returned list as the previous session. Below
        // treatmentTotal, the stage advances on the first record, or when the whole days between
        // that record's date and startTime's date are at least interval: with interval 2, day 1 to
        // day 3 gives 2 and advances, while the same day gives 0. Math.round absorbs 23 or 25 hour
        // days between two midnights.
        List<PelvicfloorRecord> mPelvicfloorRecords = mDaoHelperPelvicfloorRecord.queryForIdDisease(
                mChooseTreatmentInfo.treatmentId, getString(Constants.TREATMENT[mChooseTreatmentInfo.treatmentType]),
                mChooseTreatmentInfo.treatmentName);
        if (mChooseTreatmentInfo.treatmentNum < mChooseTreatmentInfo.treatmentTotal) {
            if (mPelvicfloorRecords == null || mPelvicfloorRecords.size() == 0) {
                mChooseTreatmentInfo.treatmentNum = mChooseTreatmentInfo.treatmentNum + 1;
                mDaoHelperChooseTreatmentInfo.updataChooseTreatmentInfoFromId(mChooseTreatmentInfo);
            } else {
                String timePast = TimeHelp
                        .parseTimeString_(mPelvicfloorRecords.get((mPelvicfloorRecords.size() - 1)).StartTime);
                String now = TimeHelp.parseTimeString_(TimeHelp.parseTimeLong(startTime));
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date before = sdf.parse(timePast);
                Date after = sdf.parse(now);
                long diff = Math.round((after.getTime() - before.getTime()) / (double) (1000 * 60 * 60 * 24));
                if (diff >= mChooseTreatmentInfo.interval) {
                    mChooseTreatmentInfo.treatmentNum = mChooseTreatmentInfo.treatmentNum + 1;
                    mDaoHelperChooseTreatmentInfo.updataChooseTreatmentInfoFromId(mChooseTreatmentInfo);
                }
            }
        } else if (mPelvicfloorRecords != null && mPelvicfloorRecords.size() > 0) {
            String timePast = TimeHelp
                    .parseTimeString_(mPelvicfloorRecords.get((mPelvicfloorRecords.size() - 1)).StartTime);
            String now = TimeHelp.parseTimeString_(TimeHelp.parseTimeLong(startTime));
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date before = sdf.parse(timePast);
            Date after = sdf.parse(now);
            long diff = Math.round((after.getTime() - before.getTime()) / (double) (1000 * 60 * 60 * 24));
            if (diff > 0) {
                // 重新计数
                mChooseTreatmentInfo.treatmentNum = 1;
                mDaoHelperChooseTreatmentInfo.updataChooseTreatmentInfoFromId(mChooseTreatmentInfo);
            }
        }

        tv_tips.setVisibility(View.VISIBLE);
        mAudioPlay.PlayAudio(getString(Constants.PELVICFLOOR_MP3[12]));

        // Stage bands are 1 to 3, 4 to 9, 10 to 15 and 16 or more; uploadData mirrors these bands
        // in seconds.
        if (mChooseTreatmentInfo.treatmentNum <= 3) {
            TimeLong = getString(R.string.pelvic_floor_time1);
        } else if (mChooseTreatmentInfo.treatmentNum <= 9) {
            TimeLong = getString(R.string.pelvic_floor_time2);
        } else if (mChooseTreatmentInfo.treatmentNum <= 15) {
            TimeLong = getString(R.string.pelvic_floor_time3);
        } else {
            TimeLong = getString(R.string.pelvic_floor_time4);
        }

        // Strength is stored as 0, and progress is written as treatmentNum/treatmentTotal, for
        // example "4/20".
        PelvicfloorRecord mPelvicfloorRecord = new PelvicfloorRecord(AppInfos.getInstance().getUserId(),
                TimeHelp.parseTimeLong(startTime), mChooseTreatmentInfo.treatmentNum + "/" + mChooseTreatmentInfo.treatmentTotal,
                TimeLong, 0, mChooseTreatmentInfo.treatmentName, getString(Constants.TREATMENT[mChooseTreatmentInfo.treatmentType]),
                mChooseTreatmentInfo.treatmentId);
        // Only an insert that returns an id other than -1 is uploaded, but Back runs either way,
        // so the screen closes while the upload callback may still be pending.
        long id = mDaoHelperPelvicfloorRecord.add(mPelvicfloorRecord);
        if (id != -1)
            uploadData(mPelvicfloorRecord, i);

        Back();
    }

    void uploadData(PelvicfloorRecord mPelvicfloorRecord, int i) {
        PelvicfloorRecordUpload bloodOxResultUpload = new PelvicfloorRecordUpload();
        bloodOxResultUpload.setClientId(mPelvicfloorRecord.user_id+"");
        // Device_binding is expected as model#mac, split into index 0 and index 1.
        String[] mac = PreferencesUtils.getString(this, "Device_binding").split("#");
        bloodOxResultUpload.setModel(mac[0]);
        bloodOxResultUpload.setMac(mac[1]);
        bloodOxResultUpload.setStartTime(TimeHelp.parseTimeString(mPelvicfloorRecord.StartTime));

        // i is 0 when called from TestSave, which uses fixed seconds per stage band (stage 5 gives
        // 640); other values parse TimeLong without its suffix and convert minutes to seconds.
        if (i == 0) {
            long timeLong = 10 * 60;
            if (mChooseTreatmentInfo.treatmentNum <= 3) {
                timeLong = 10 * 60;
            } else if (mChooseTreatmentInfo.treatmentNum <= 9) {
                timeLong = 10 * 60 + 40;
            } else if (mChooseTreatmentInfo.treatmentNum <= 15) {
                timeLong = 10 * 60;
            } else {
                timeLong = 13 * 60 + 30;
            }
            bloodOxResultUpload.setTimeLong(timeLong);
        } else {
            long timeLong = Long
                    .parseLong(TimeLong.replace(getString(R.string.pelvic_floor_time0), ""));
            bloodOxResultUpload.setTimeLong(timeLong * 60);
        }

        bloodOxResultUpload.setTreatmentId(mPelvicfloorRecord.treatmentId);
        bloodOxResultUpload.setStrength(mPelvicfloorRecord.strength);
        bloodOxResultUpload.setIntervalDays(mChooseTreatmentInfo.interval);
        bloodOxResultUpload.setNowStage(mChooseTreatmentInfo.treatmentNum);
        bloodOxResultUpload.setStages(mChooseTreatmentInfo.treatmentTotal);
        bloodOxResultUpload.setTreatmentType(mChooseTreatmentInfo.treatmentType);
        bloodOxResultUpload.setPlanType(mPelvicfloorRecord.plan);
        Log.e("@@@@@@", bloodOxResultUpload.toString() + "========");
        NetManager.handle(NetManager.getInstence().getService(PelvicfloorSerice.class)
                .uploadTreatmentAbDo(bloodOxResultUpload), "/rest/mobile/plevic/uploadTreatmentAbDo",
                new ResultListener<Result<?>>() {
                    @Override
                    public void onError(String url, String error) {
                        ToastUtils.show(error);
                    }

                    @Override
                    public void onResult(String url, Result<?> result) {
                        Log.e("@@@@@@", result.toString() + "========");
                        // Only code 0 marks the local record as uploaded; errors just show a
                        // toast, and the record keeps its stored isUpdate value.
                        if (result.code == 0) {
                            mPelvicfloorRecord.isUpdate = "1";
                            mDaoHelperPelvicfloorRecord
                                    .isUpdate(mPelvicfloorRecord);
                        }
                    }
                });
    }

    /**
     * Same steps as BackFinish: it moves the device page with getNextPage(0) and returns the plan
     * under CHOOSETREATMENTINFO with RESULT_CANCELED.
     */
    public void Back() {
        byte assComm[] = mPelvicfloorComm.getNextPage(0);
        artmonitor.writeDataCRC((assComm));
        Intent data = new Intent();
        data.putExtra(CHOOSETREATMENTINFO, mChooseTreatmentInfo);
        setResult(Activity.RESULT_CANCELED, data);
        finish();
    }

    /**
     * The timed flow leaves treatmentNum untouched, stores an empty progress string, and passes i
     * = 1 so that uploadData derives the seconds from TimeLong.
     */
    private void TestSavePlanB(int i) {
        mAudioPlay.PlayAudio(getString(Constants.PELVICFLOOR_MP3[12]));
        tv_tips.setVisibility(View.VISIBLE);
        PelvicfloorRecord mPelvicfloorRecord = new PelvicfloorRecord(AppInfos.getInstance().getUserId(),
                TimeHelp.parseTimeLong(startTime), "",
                TimeLong, 0, mChooseTreatmentInfo.treatmentName, getString(Constants.TREATMENT[mChooseTreatmentInfo.treatmentType]),
                mChooseTreatmentInfo.treatmentId);
        long id = mDaoHelperPelvicfloorRecord.add(mPelvicfloorRecord);
        if (id != -1)
            uploadData(mPelvicfloorRecord, i);

        Back();
    }

    /**
     * Byte 5 is the phase code: 1 to 5 set a new label (1 to 4 also play a cue, and 1 and 2 share
     * the same clip), 0 only refreshes the seconds in byte 6 with the previous label, 7 resets
     * through Louqi, and any other value changes nothing.
     */
    void setprocess(byte[] data) {
        switch (data[5]) {
            case 0:
                tv_controlTime.setText(action + data[6] + "s");
                break;
            case 1:
                mAudioPlay.PlayAudio(getString(Constants.PELVICFLOOR_MP3[3]));
                action = getString(R.string.pelvic_floor_action1);
                tv_controlTime.setText(action + data[6] + "s");
                break;
            case 2:
                mAudioPlay.PlayAudio(getString(Constants.PELVICFLOOR_MP3[3]));
                action = getString(R.string.pelvic_floor_action2);
                tv_controlTime.setText(action + data[6] + "s");
                break;
            case 3:
                mAudioPlay.PlayAudio(getString(Constants.PELVICFLOOR_MP3[6]));
                action = getString(R.string.pelvic_floor_action3);
                tv_controlTime.setText(action + data[6] + "s");
                break;
            case 4:
                mAudioPlay.PlayAudio(getString(Constants.PELVICFLOOR_MP3[5]));
                action = getString(R.string.pelvic_floor_action4);
                tv_controlTime.setText(action + data[6] + "s");
                break;
            case 5:
                action = getString(R.string.pelvic_floor_action5);
                tv_controlTime.setText(action + data[6] + "s");
                break;
            case 7:
                Louqi();
                break;
        }
    }

    /**
     * Returns the screen to its pre-assessment layout: chart, samples and percentage cleared,
     * tv_control back to assess inflation, and only start active; it is reached from both
     * ParseData and setprocess.
     */
    public void Louqi() {
        tv_control.setVisibility(View.VISIBLE);
        ll_belowButton.setVisibility(View.GONE);
        tv_controlTime.setVisibility(View.INVISIBLE);
        tv_Number.setVisibility(View.INVISIBLE);
        mFillChartView.clear();
        mvalue.clear();
        tv_Percentage.setText("0");
        tv_control.setText(getString(R.string.pelvic_floor_assess_inflation));
        bv_start.setSelected(true);
        bv_start.setEnabled(true);
        bv_pause.setEnabled(false);
        bv_pause.setSelected(false);
        bv_end.setEnabled(false);
        bv_end.setSelected(false);
        mAudioPlay.PlayAudio(getString(Constants.PELVICFLOOR_MP3[11]));
        // Only the timed flow gets its minute adjusters back, with the full images and the last
        // TrainTime.
        if (TestType == 1) {
            iv_Reduce.setEnabled(true);
            iv_Reduce.setImageResource(R.mipmap.new_pelvic_ic_reduce);
            iv_Add.setEnabled(true);
            iv_Add.setImageResource(R.mipmap.new_pelvic_ic_add);
            tv_time.setText(TrainTime + ":00");
        }
    }

    /** 蓝牙连接状态 */
    @Override
    protected void getBluetoothStatus(int status) {
        // Status 8 replaces this screen with PelvicfloorMainActivity.
        if (status == 8) {
            PelvicfloorMainActivity_.intent(this).start();
            finish();
        }
    }

    @Override
    public boolean isNeedEventBus() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mvalue = null;
    }

    @Override
    public void onPositiveButtonClicked(View view) {
        // Confirming sends the same 0x0A frame as the idle back branch and closes without a
        // result, so the plan is not returned on this path.
        byte assComm[] = mPelvicfloorComm.getSync_Assessment_Control();
        assComm[4] = 0x0A;
        artmonitor.writeDataCRC((assComm));
        mAudioPlay.PlayAudio(getString(R.string.pelvic_floor_audio_13));
        iv_Reduce.setEnabled(true);
        iv_Add.setEnabled(true);
        if (mCurrencyDialog != null)
            mCurrencyDialog.dismiss();
        finish();
    }

    @Override
    public void onNegativeButtonClicked(View view) {
        // Cancel only closes the dialog; the session keeps its state and keeps running.
        if (mCurrencyDialog != null)
            mCurrencyDialog.dismiss();
    }
}
