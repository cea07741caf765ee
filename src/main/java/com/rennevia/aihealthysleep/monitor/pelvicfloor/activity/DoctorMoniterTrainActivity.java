/*
 * Runs a doctor-planned pelvic floor session on a Bluetooth device from this screen. AfterViews
 * splits the plan's pending stages into kegel stages (doType 2) and other stages (doType 1 or 4).
 * It sends each kegel stage's parameters in 20-byte pieces and builds one expected-strength curve
 * per kegel stage. getBluetoothData reassembles notification bytes into frames for ParseData,
 * which drives the pressure ring, the live and standard chart lines, voice prompts and the
 * inflation and leak screens. Stage-boundary frames upload the finished stage and advance
 * mTreatmentDoctorStage and nowDetailsIndex, and a final boundary saves a local record, uploads it
 * and closes; AfterViews must run before any frame is parsed, since ParseData indexes the lists it
 * fills.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor.activity;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rennevia.AppInfos;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.db.bean.ChooseTreatmentInfo;
import com.rennevia.aihealthysleep.main.db.bean.PelvicfloorRecord;
import com.rennevia.aihealthysleep.main.db.dao.DaoHelperPelvicfloorRecord;
import com.rennevia.aihealthysleep.main.widget.BottomView_;
import com.rennevia.aihealthysleep.main.widget.CirclePercentViewNew;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.PelvicfloorSerice;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.bean.DoctorPlanInfoNew;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.bean.ILibraryKegelService;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.bean.NeedDoStage;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.bean.PelvicfloorDownload;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.bean.TreatmentDoctorStage;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.bean.UpoloadTreatmentDoctor;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.widget.MoreChartView;
import com.rennevia.aihealthysleep.oxygen.tools.TimeTools;
import com.rennevia.aihealthysleep.utils.Constants;
import com.rennevia.bean.Result;
import com.rennevia.ble.BleActivity;
import com.rennevia.help.PreferencesUtils;
import com.rennevia.help.TimeCreater;
import com.rennevia.net.NetManager;
import com.rennevia.net.ResultListener;
import com.rennevia.utils.diolog.CountDownOneDialog;
import com.rennevia.utils.diolog.CurrencyDialog;
import com.rennevia.utils.timeutils.TimeHelp;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.UiThreadExecutor;

/**
 * 医生训练
 */
public class DoctorMoniterTrainActivity extends BleActivity implements CurrencyDialog.CurrencyDialogInterface, CountDownOneDialog.CurrencyDialogInterface {
    /**
     * Set when the opening countdown reaches zero in setTimeNunber(); upload() and TestSave() use
     * it as the session start.
     */
    private String startTime;
    /**
     * Length of the running stage in seconds, set by renew() as its minutes times 60.
     */
    int totalTime = 0;
    CurrencyDialog mCurrencyDialog;
    CirclePercentViewNew cpv;
    TextView tv_Percentage, tv_nowTime, tv_totalTime;
    TextView tv_tips, tv_control, tv_controlTime;
    CountDownOneDialog mDownTimeOneDialog;
    DoctorPlanInfoNew mDoctorPlanInfoNew;
    NeedDoStage mNeedDoStage;
    /**
     * Countdown counter shared by both setTimeNunber methods and checked by
     * onPositiveOneButtonClicked; starts at 10 and is reset to 5 or 10 when a stage boundary
     * arrives.
     */
    int timeCount = 10;
    /**
     * All stages of the plan's needDoStage; sendParameter compares its index with this list's last
     * index to decide when to end the loading state.
     */
    List<TreatmentDoctorStage> mdetails;
    //量程图表
    private List<String> xValue = new ArrayList<>();
    private List<Integer> yValue = new ArrayList<>();
    /**
     * Live samples, one per training frame, taken from byte 9 of each real-time frame.
     */
    private List<Integer> mvalue = new ArrayList<>();
    /**
     * One expected-strength curve per kegel stage, appended in the same order as nowDetails, so
     * nowDetailsIndex selects the curve of the running stage.
     */
    private List<List<Integer>> mAllStandardList = new ArrayList<>();
    /**
     * Working buffer from which each 20-value standard window is taken; sendParameter declares a
     * local of the same name, so only ParseData fills this field.
     */
    List<Integer> mStandardListdata = new ArrayList<>();
    /**
     * Pending kegel stages (doType 2, state 0), walked in order by nowDetailsIndex.
     */
    List<TreatmentDoctorStage> nowDetails = new ArrayList<>();
    /**
     * Pending stages with doType 1 or 4 and state 0; only the first is read, when the device
     * reports the switch to that kind of stage.
     */
    List<TreatmentDoctorStage> newDetails = new ArrayList<>();
    int nowDetailsIndex = 0;
    MoreChartView mMoreChartView;
    TreatmentDoctorStage mTreatmentDoctorStage;
    private final String UI_THREAD_TAG = "DoctorMoniterTrainActivity";
    LinearLayout ll_belowButton, ll_time;
    ProgressBar sbProgress;
    BottomView_ bv_start, bv_pause, bv_end;
    /**
     * A single array fetched when the activity is built; Clicks overwrites its byte 4 in place
     * before each send, so the same buffer is reused for every Start and Pause.
     */
    byte[] sync_assessment_control = mPelvicfloorComm.getSync_Assessment_Control();
    /**
     * Last action label chosen by setprocess(); action code 0x00 shows it again.
     */
    private String action = " ";
    /**
     * Elapsed training count from bytes 6–7 of a training frame; sendTreatmentSet echoes it in
     * bytes 7–8.
     */
    int countTime = 0;
    /**
     * Each 20-value standard window drawn on the chart is appended here.
     */
    List<Integer> msd = new ArrayList<>();
    ChooseTreatmentInfo mChooseTreatmentInfo;
    ImageView iv_notice;
    DaoHelperPelvicfloorRecord mDaoHelperPelvicfloorRecord;

    @Override
    public boolean isNeedEventBus() {
        return false;
    }

    @Override
    protected void getBluetoothStatus(int isSign) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDaoHelperPelvicfloorRecord = new DaoHelperPelvicfloorRecord(getApplicationContext());
    }

    /**
     * Builds the treatment-set packet: bytes 4 and 5 come from the chosen treatment type and name,
     * byte 6 is the caller's state, bytes 7–8 hold countTime low byte first (300 becomes 0x2C,
     * 0x01), and byte 9 is zero. The back key and the back button both pass 0x04.
     */
    void sendTreatmentSet(byte state) {
        byte[] treatmentStart = mPelvicfloorComm.getTreatment_Set();
        treatmentStart[4] = Constants.getTypeCom(this, Constants.TREATMENT[mChooseTreatmentInfo.treatmentType]);
        treatmentStart[5] = Constants.getTypeTreatment(DoctorMoniterTrainActivity.this, mChooseTreatmentInfo.treatmentName);
        treatmentStart[6] = state;
        treatmentStart[7] = (byte) (countTime & 0xFF);
        treatmentStart[8] = (byte) ((countTime >> 8) & 0xFF);
        treatmentStart[9] = 0;
        artmonitor.writeDataCRC(treatmentStart);
    }

    @Override
    public void onBackPressed() {
        // Pending UI-thread tasks under this tag are dropped before the stop packet is sent and
        // the screen closes.
        UiThreadExecutor.cancelAll(UI_THREAD_TAG);
        mAudioPlay.PlayAudio(getString(R.string.pelvic_floor_audio_13));
        sendTreatmentSet((byte) 0x04);
        finish();
    }

    /**
     * Sets up the screen and starts the session; mChooseTreatmentInfo, mDoctorPlanInfoNew and the
     * views must already be set, and it has to run before device frames are parsed.
     */
    void AfterViews() {
        setBackOn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiThreadExecutor.cancelAll(UI_THREAD_TAG);
                mAudioPlay.PlayAudio(getString(R.string.pelvic_floor_audio_13));
                sendTreatmentSet((byte) 0x04);
                finish();
            }
        });
        setTopTitle(getString(Constants.TREATMENT[mChooseTreatmentInfo.treatmentType]));
        mNeedDoStage = mDoctorPlanInfoNew.needDoStage;
        mdetails = mNeedDoStage.details;
        // The loop runs once, so the x axis gets a single empty label.
        for (int i = 1; i < 2; i++) {
            xValue.add("");

        }
        // Y axis ticks 0, 20, 40, 60, 80 and 100.
        for (int i = 0; i < 6; i++) {
            yValue.add(i * 20);
        }
        mTimeCreater = new TimeCreater();
        mMoreChartView.setValue(mvalue, xValue, yValue);
        sendData(mdetails);
        // Values 0 to 4 of the saved "Power" preference pick a notice icon; any other value leaves
        // the image as laid out.
        int notice = PreferencesUtils.getInt(DoctorMoniterTrainActivity.this, "Power", 0);
        if (notice == 0) {
            iv_notice.setImageResource(R.mipmap.watch_ic_notice1);
        } else if (notice == 1) {
            iv_notice.setImageResource(R.mipmap.watch_ic_notice0);
        } else if (notice == 2) {
            iv_notice.setImageResource(R.mipmap.watch_ic_notice2);
        } else if (notice == 3) {
            iv_notice.setImageResource(R.mipmap.watch_ic_notice3);
        } else if (notice == 4) {
            iv_notice.setImageResource(R.mipmap.watch_ic_notice4);
        }
        mDownTimeOneDialog = new CountDownOneDialog(DoctorMoniterTrainActivity.this);
        mDownTimeOneDialog.show();
        mDownTimeOneDialog.setmCurrencyDialogInterface(DoctorMoniterTrainActivity.this);
        mDownTimeOneDialog.setTvTitleTexg("在训练开始前，请放松身体。");
        // The countdown dialog is already shown with this activity as its listener;
        // setTimeNunber() runs the count from timeCount and records startTime when it reaches
        // zero.
        setTimeNunber();
        // The session starts in the running state, so Start is disabled while Pause and End are
        // enabled.
        bv_start.setSelected(false);
        bv_start.setEnabled(false);
        bv_pause.setSelected(true);
        bv_pause.setEnabled(true);
        bv_end.setSelected(true);
        bv_end.setEnabled(true);
    }

    /**
     * Walks the pending stages in order, sending each kegel stage to the device as soon as it is
     * met and passing its index in details so sendParameter can tell when the last stage is done.
     * The second condition groups as (doType 1 and state 0) or (doType 4 and state 0), because &&
     * binds tighter than ||; stages whose state is not 0 are skipped.
     */
    void sendData(List<TreatmentDoctorStage> details) {
        for (int i = 0; i < details.size(); i++) {
            if (details.get(i).doType == 2 && details.get(i).state == 0) {
                nowDetails.add(details.get(i));
                sendParameter(details.get(i), i);
            } else if (details.get(i).doType == 1 && details.get(i).state == 0 || details.get(i).doType == 4 && details.get(i).state == 0) {
                newDetails.add(details.get(i));
            }
        }
        // Starts at the first kegel stage; with no pending doType 2 stage nowDetails is empty and
        // get throws IndexOutOfBoundsException.
        mTreatmentDoctorStage = nowDetails.get(nowDetailsIndex);
        renew();
    }

    /**
     * Start and Pause both send control code 0x0c in byte 4; they differ only in the voice prompt
     * and in which of the two buttons is enabled. End asks for confirmation first.
     */
    void Clicks(View v) {
        switch (v.getId()) {
            case R.id.bv_start:
                mAudioPlay.PlayAudio(getString(R.string.pelvic_floor_audio_12));
                sync_assessment_control[4] = 0x0c;
                artmonitor.writeDataCRC(sync_assessment_control);
                bv_start.setSelected(false);
                bv_start.setEnabled(false);
                bv_pause.setEnabled(true);
                bv_pause.setSelected(true);
                break;
            case R.id.bv_pause:
                mAudioPlay.PlayAudio(getString(R.string.pelvic_floor_audio_10));
                bv_start.setSelected(true);
                bv_start.setEnabled(true);
                bv_pause.setEnabled(false);
                bv_pause.setSelected(false);
                sync_assessment_control[4] = 0x0c;
                artmonitor.writeDataCRC(sync_assessment_control);
                break;
            case R.id.bv_end:
                showBackDialog();
                break;
        }
    }

    private void showBackDialog() {
        // Returns early while a confirm dialog is up, so repeated End taps do not stack dialogs;
        // the texts are set only after show().
        if (mCurrencyDialog != null && mCurrencyDialog.isShowing())
            return;
        mCurrencyDialog = new CurrencyDialog(DoctorMoniterTrainActivity.this, CurrencyDialog.TYPE_TEXT);
        mCurrencyDialog.setmCurrencyDialogInterface(DoctorMoniterTrainActivity.this);
        if (!isFinishing() && !mCurrencyDialog.isShowing()) {
            mCurrencyDialog.show();
            mCurrencyDialog.setContextTexg(getString(R.string.pelvic_floor_diolog_back)).setPositiveTexg(getString(R.string.oxygen_top_determine)).setNegativeTexg(getString(R.string.oxygen_top_cancel));
        }
    }

    /**
     * Maps the device's action code in byte 5 to a voice prompt and a label, keeping the label in
     * action. Code 0x00 shows the last label again, 0x07 switches to the leak screen, and codes
     * not listed (0x06, 0x08, above 0x0e) change nothing.
     */
    void setprocess(byte[] datas) {
        switch (datas[5]) {
            case 0x00:
                tv_controlTime.setText(action);
                break;
            case 0x01:
                mAudioPlay.PlayAudio(getString(Constants.PELVICFLOOR_MP3[3]));
                action = getString(R.string.pelvic_floor_action1);
                tv_controlTime.setText(action);
                break;
            case 0x02:
                mAudioPlay.PlayAudio(getString(Constants.PELVICFLOOR_MP3[3]));
                action = getString(R.string.pelvic_floor_action2);
                tv_controlTime.setText(action);
                break;
            case 0x03:
                mAudioPlay.PlayAudio(getString(Constants.PELVICFLOOR_MP3[6]));
                action = getString(R.string.pelvic_floor_action3);
                tv_controlTime.setText(action);
                break;
            case 0x04:
                mAudioPlay.PlayAudio(getString(Constants.PELVICFLOOR_MP3[5]));
                action = getString(R.string.pelvic_floor_action4);
                tv_controlTime.setText(action);
                break;
            case 0x05:
                action = getString(R.string.pelvic_floor_action5);
                tv_controlTime.setText(action);
                break;
            case 0x07:
                Louqi();
                break;
            case 0x09:
                mAudioPlay.PlayAudio(getString(Constants.DOCTOR_MP3[0]));
                action = getString(R.string.pelvic_floor_keep1);
                tv_controlTime.setText(action);
                break;
            case 0x0a:
                mAudioPlay.PlayAudio(getString(Constants.DOCTOR_MP3[1]));
                action = getString(R.string.pelvic_floor_keep2);
                tv_controlTime.setText(action);
                break;
            case 0x0b:
                mAudioPlay.PlayAudio(getString(Constants.DOCTOR_MP3[2]));
                action = getString(R.string.pelvic_floor_keep3);
                tv_controlTime.setText(action);
                break;
            case 0x0c:
                mAudioPlay.PlayAudio(getString(Constants.DOCTOR_MP3[3]));
                action = getString(R.string.pelvic_floor_keep4);
                tv_controlTime.setText(action);
                break;
            case 0x0d:
                mAudioPlay.PlayAudio(getString(Constants.DOCTOR_MP3[4]));
                action = getString(R.string.pelvic_floor_keep5);
                tv_controlTime.setText(action);
                break;
            case 0x0e:
                mAudioPlay.PlayAudio(getString(Constants.DOCTOR_MP3[5]));
                action = getString(R.string.pelvic_floor_keep6);
                tv_controlTime.setText(action);
                break;

        }
    }

    /**
     * Each call lowers timeCount by one and calls itself directly, with no delay between calls.
     * Starting from 10, calls for 9 down to 1 write the number into the dialog, the call that
     * reaches 0 records startTime, and the next call, finding 0, dismisses the dialog.
     */
    void setTimeNunber() {
        if (timeCount > 0) {
            timeCount -= 1;
            if (timeCount == 0) {
                startTime = TimeTools.getDataString_();
            } else {
                mDownTimeOneDialog.setNumber(timeCount + "s");
            }

            setTimeNunber();
        } else {
            mDownTimeOneDialog.dismiss();
        }
    }

    /**
     * Builds one kegel stage's parameter packet and its expected-strength curve, then sends the
     * packet. Header bytes 4–8 hold the doctor-mode marker, stage number, training type, minutes
     * and group count, each cast to a byte; each program entry j fills four bytes starting at 9 +
     * 4j.
     */
    public void sendParameter(TreatmentDoctorStage details, int i) {
        //缓慢提肛状态，2min内 ，一秒 2 个量（提肛量5min内，1s 1个量），每秒生成量程图时，量取 mAllStandardList 相应位置的量
        List<Integer> mStandardListdata = new ArrayList<>();
        byte[] Data = mPelvicfloorComm.getSync_parameter_details_();
        Data[4] = 0x02;//子标记，0x02是下发医生模式
        Data[5] = (byte) details.sort;//阶段序号
        Data[6] = 2;//kegel训练
        Data[7] = (byte) details.sortTimeLong;//阶段时长，分钟
        Data[8] = (byte) details.kegelPlanInfo.stages;//组数
        List<ILibraryKegelService.kegelProgramList> kegelProgramList = details.kegelPlanInfo.kegelProgramList;//关键组
        // For each entry the time is stored in tenths as two bytes, low first: timeLong 2.5 gives
        // 25, sent as 0x19, 0x00, followed by the strength byte and the type byte.
        for (int j = 0; j < kegelProgramList.size(); j++) {
            //保持状态，2min内 ，一秒 2 个量（提肛量5min内，1s 1个量）
            //每秒生成量程图时，量取 mAllStandardList 相应位置的量
            int timeLong = (int) (kegelProgramList.get(j).timeLong * 10);
            //充气时长
            Data[9 + j * 4] = (byte) (timeLong & 0xFF);
            Data[10 + j * 4] = (byte) ((timeLong >> 8) & 0xFF);
            //充气强度
            Data[11 + j * 4] = (byte) kegelProgramList.get(j).strength;
            //类型
            Data[12 + j * 4] = (byte) kegelProgramList.get(j).type;
            // The curve joins mAllStandardList only after the last entry, so an empty
            // kegelProgramList adds no curve for that stage. Loading ends here only when i is
            // mdetails' last index, which happens only if the last detail is itself a pending
            // kegel stage.
            if (j == kegelProgramList.size() - 1) {
                mAllStandardList.add(mStandardListdata);
                if (i == mdetails.size() - 1) {
                    cancelLoading();
                }
            } else {
                // Between entries j and j+1 the curve gets the next entry's strength once per half
                // unit of the gap, rounded up: a gap of 3.5 gives 7 values, and a gap of 1.25
                // gives 3 (z runs 0, 1, 2 while below 2.5). A zero or negative gap adds nothing.
                float timeLong2 = kegelProgramList.get(j + 1).timeLong - kegelProgramList.get(j).timeLong;
                Log.e("@@@@", kegelProgramList.get(j + 1).timeLong + "==" + kegelProgramList.get(j).timeLong);
                for (int z = 0; z < 2.0F * (timeLong2); z++) {
                    mStandardListdata.add(kegelProgramList.get(j + 1).strength);
                }
            }
        }
        splitByteArray(Data);
    }

    /**
     * Writes a checksum into the last byte, the 8-bit sum of bytes 2 through length−2 with
     * overflow wrapping, then sends the packet in 20-byte pieces 50 ms apart. Only length / 20
     * whole pieces are written, so the packet length must be a multiple of 20; 60 bytes go out as
     * three writes over about 150 ms, during which the calling thread sleeps.
     */
    public void splitByteArray(byte[] byteArray) {
        byte check = 0;
        for (int i = 2; i < byteArray.length - 1; i++) {
            check = (byte) (check + byteArray[i]);
        }
        byteArray[byteArray.length - 1] = (byte) (check & 0xFF);
        // The same 20-byte buffer is refilled for each piece.
        byte[] test = new byte[20];
        for (int i = 0; i < byteArray.length / 20; i++) {
            System.arraycopy(byteArray, i * 20, test, 0, 20);
            artmonitor.CRCwriteData(test);
            SystemClock.sleep(50);
        }
    }

    @Override
    protected void getBluetoothData(byte[] data) {
        for (int i = 0; i < data.length; i++) {
            if (mDataIndex == 0) {
                if (data[i] == -15) {
                    mDataIndex++;
                } else {
                    mDataIndex = 0;
                }
            } else if (mDataIndex == 1) {
                if (data[i] == 0x5a) {
                    // The length is read one byte ahead; if 0x5A ends the chunk, this start is
                    // dropped and the search begins again.
                    if (i + 1 >= data.length) {
                        mDataIndex = 0;
                    } else {
                        int length = data[i + 1] & 0xFF;
                        // Lengths below 3 cannot hold the header and are rejected.
                        if (length < 3) {
                            mDataIndex = 0;
                        } else {
                            dataLenth = length;
                            // datas[0] and datas[1] get the header, leaving mDataIndex at 2; the
                            // length byte itself is copied on the next pass. For F1 5A 0A … the
                            // frame is 10 bytes long, and ParseData runs once the tenth byte is
                            // stored.
                            datas = new byte[length];
                            datas[0] = (byte) 0xF1;
                            datas[mDataIndex++] = data[i];
                        }
                    }
                } else {
                    mDataIndex = 0;
                }
            } else {
                datas[mDataIndex++] = data[i];
                if (mDataIndex == dataLenth) {
                    mDataIndex = 0;
                    ParseData(datas);
                }
            }
        }


    }

    /**
     * Handles one complete frame by its type in byte 3: 0x08 carries real-time readings and 0x43
     * marks a stage boundary. The length checks before each branch keep the indexes inside the
     * frame.
     */
    void ParseData(byte[] data) {
        if (data == null || data.length < 4) {
            return;
        }
        if (data[3] == 0x08) {//实时监测数据
            if (data.length < 10) {
                return;
            }
            // Byte 8 is the raw pressure, shown as is and scaled against 150 for the ring: 75
            // shows 50 percent, and values above 150 go past 100.
            tv_Percentage.setText((data[8] & 0xFF) + "");
            float data_96 = (data[8] & 0xFF) / 150.0F * 100.0F;//量程变换
            setData(data_96);
            // Mode 0x01 is training: bytes 6–7 give countTime low byte first, so 0x2C, 0x01 is 300
            // and also sets the progress bar.
            if (data[4] == 0x01) {//锻炼
                //训练
                countTime = ((data[7] & 0xFF) << 8) | (data[6] & 0xFF);
                tv_nowTime.setText(mTimeCreater.getTimeString(countTime));//运动时间
                sbProgress.setProgress(countTime);//运动进度
                // Byte 9 is cast from a signed byte, so readings above 127 are stored as negative
                // numbers.
                mvalue.add((int) data[9]);
                mMoreChartView.setValue(mvalue);
                // Every 50 samples the chart is cleared and a 20-value standard window is drawn.
                // With fewer than 20 values buffered, the running stage's whole curve is appended
                // first, and if the total is still below 20, subList throws
                // IndexOutOfBoundsException. The window is a view of the first 20 values and
                // nothing is removed, so the buffer is not consumed.
                if (mvalue.size() % 50 == 0) {
                    mMoreChartView.clear();
                    List<Integer> list = null;
                    if (mStandardListdata.size() >= 20) {
                        list = mStandardListdata.subList(0, 20);
                    } else {
                        mStandardListdata.addAll(mAllStandardList.get(nowDetailsIndex));
                        list = mStandardListdata.subList(0, 20);
                    }
                    msd.addAll(list);
                    mMoreChartView.setMvalueStandard(list);
                }
                setprocess(data);
            } else if (data[4] == 0x02) {//评估
                if (data[5] == 0x07) {
                    Louqi();
                    return;
                }
                tv_controlTime.setText(getString(R.string.pelvic_floor_inflating) + (int) data[6] + "s");
                // Reaching 0 while tv_control shows the end-inflation label set by renew() reveals
                // the training controls, refills the buffer with the running stage's curve and
                // draws its first 20 values; a curve shorter than 20 makes subList throw.
                if (data[6] == 0) {
                    if (tv_control.getText().toString().equals(getString(R.string.pelvic_floor_end_inflation))) {
                        tv_control.setVisibility(View.GONE);
                        ll_belowButton.setVisibility(View.VISIBLE);
                        sbProgress.setVisibility(View.VISIBLE);
                        ll_time.setVisibility(View.VISIBLE);
                        mAudioPlay.PlayAudio(getString(Constants.PELVICFLOOR_MP3[1]));
                        mStandardListdata.clear();
                        mStandardListdata.addAll(mAllStandardList.get(nowDetailsIndex));
                        List<Integer> list = mStandardListdata.subList(0, 20);
                        mMoreChartView.setMvalueStandard(list);
                    }

                }
            }
        } else if (data[3] == 0x07) {
            if (data.length > 4 && data[4] == 0) {

            }
        } else if (data[3] == 0x43) {//碰到阶段
            if (data.length < 7) {
                return;
            }
            if (data[6] == 0x01) {
                // upload() runs before mTreatmentDoctorStage is replaced, so it reports the stage
                // that just ended.
                upload();
                timeCount = 5;
                //进入新训练的第一阶段
                mTreatmentDoctorStage = newDetails.get(0);
                // The countdown runs before the new dialog is assigned, so its number updates and
                // dismiss act on the previous dialog object. With state 1 it also calls finish()
                // when timeCount reaches 0.
                setTimeNunber(1);
                mDownTimeOneDialog = new CountDownOneDialog(DoctorMoniterTrainActivity.this);
                mDownTimeOneDialog.show();
                mDownTimeOneDialog.setAction(R.mipmap.changing);
                mDownTimeOneDialog.setTvTitleTexg("下一阶段：电刺激 " + mTreatmentDoctorStage.sortTimeLong + "分钟");
                mDownTimeOneDialog.setmCurrencyDialogInterface(DoctorMoniterTrainActivity.this);
            } else if (data[6] == 0x02) {
                upload();
                timeCount = 10;
                // Pre-increment moves to the next kegel stage, and get throws if none is left.
                // renew() then resets the totals and shows the end-inflation label for that stage.
                mTreatmentDoctorStage = nowDetails.get(++nowDetailsIndex);
                renew();
                setTimeNunber(2);
                mDownTimeOneDialog = new CountDownOneDialog(DoctorMoniterTrainActivity.this);
                mDownTimeOneDialog.show();
                mDownTimeOneDialog.setTvTitleTexg("下一阶段：kegel训练 " + mTreatmentDoctorStage.sortTimeLong + "分钟");
                mDownTimeOneDialog.setmCurrencyDialogInterface(DoctorMoniterTrainActivity.this);
            } else {
                mAudioPlay.PlayAudio(getString((R.string.pelvic_floor_audio_11)));
                TestSave();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown dialog is dismissed along with the activity, since several may have been
        // created over the session.
        if (mDownTimeOneDialog != null) {
            mDownTimeOneDialog.dismiss();
        }
    }


    /**
     * Reports the current stage to the server. The "Device_binding" preference is split on '#' and
     * its first two parts are sent, so it needs at least two parts or indexing throws
     * ArrayIndexOutOfBoundsException. A failure is shown as a toast.
     */
    void upload() {
        String[] blear = PreferencesUtils.getString(DoctorMoniterTrainActivity.this, "Device_binding").split("#");
        UpoloadTreatmentDoctor mUpoloadTreatmentDoctor = new UpoloadTreatmentDoctor(blear[0], blear[1], startTime, mTreatmentDoctorStage.sortTimeLong, mTreatmentDoctorStage.treatmentId, "", mDoctorPlanInfoNew.finishStages, 0, mTreatmentDoctorStage.sort + "", mTreatmentDoctorStage.stageId);
        NetManager.handle(NetManager.getInstence().getService(PelvicfloorSerice.class).upoloadTreatmentDoctorDo(mUpoloadTreatmentDoctor), "/rest/mobile/plevic/upoloadTreatmentDoctorDo", new ResultListener<Result<?>>() {
            @Override
            public void onResult(String url, Result<?> result) {
                int code = result.code;
            }

            @Override
            public void onError(String url, String error) {
                ToastUtils.show(error);
            }
        });
    }

    /**
     * Saves the finished session locally, reports it, and closes the screen. Every detail of
     * needDoStage, pending or not, goes into the record's JSON with strength 0.
     */
    void TestSave() {
        List<PelvicfloorDownload.DetailsDTO> details = new ArrayList<>();
        for (int i = 0; i < mDoctorPlanInfoNew.needDoStage.details.size(); i++) {
            PelvicfloorDownload.DetailsDTO detailsDTOS = new PelvicfloorDownload.DetailsDTO();
            detailsDTOS.setSortName(mDoctorPlanInfoNew.needDoStage.details.get(i).sortName);
            detailsDTOS.setSortTimeLong(mDoctorPlanInfoNew.needDoStage.details.get(i).sortTimeLong);
            detailsDTOS.setStrength(0);
            details.add(detailsDTOS);
        }
        // Progress is finishStages + 1 over stages, so 2 and 5 give "3/5"; the duration text is
        // the plan's minutes followed by 00 seconds, so 30 gives "30分钟00秒".
        PelvicfloorRecord mPelvicfloorRecord = new PelvicfloorRecord(AppInfos.getInstance().getUserId(), TimeHelp.parseTimeLong(startTime), (mDoctorPlanInfoNew.finishStages + 1) + "/" + mDoctorPlanInfoNew.stages, mNeedDoStage.timeLong + "分钟00秒", 0, mChooseTreatmentInfo.treatmentName, getString(Constants.TREATMENT[mChooseTreatmentInfo.treatmentType]), mChooseTreatmentInfo.treatmentId, "1", gson.toJson(details));
        long state = mDaoHelperPelvicfloorRecord.add(mPelvicfloorRecord);
        // add returns -1 on failure; then nothing is uploaded, but the buttons are still disabled
        // and the screen still closes.
        if (state != -1) {
            upload();
        }
        bv_start.setSelected(false);
        bv_start.setEnabled(false);
        bv_pause.setEnabled(false);
        bv_pause.setSelected(false);
        bv_end.setEnabled(false);
        bv_end.setSelected(false);
        tv_tips.setVisibility(View.VISIBLE);
        Back();
    }

    public void Back() {
        finish();
    }

    TimeCreater mTimeCreater;

    //两个状态的修改
    void renew() {
        // Prepares the screen for a new kegel stage. Minutes become seconds for the progress bar,
        // so 15 gives a maximum of 900 and the label "15:00".
        totalTime = mTreatmentDoctorStage.sortTimeLong * 60;
        tv_totalTime.setText(mTreatmentDoctorStage.sortTimeLong + ":00");
        sbProgress.setMax(totalTime);
        mMoreChartView.clear();
        ll_time.setVisibility(View.GONE);
        sbProgress.setVisibility(View.GONE);
        ll_belowButton.setVisibility(View.GONE);
        // ParseData checks for this label to reveal the training controls when inflation ends, and
        // tv_control() reads it as the stop-inflation state.
        tv_control.setText(getString(R.string.pelvic_floor_end_inflation));
        tv_control.setVisibility(View.VISIBLE);
    }

    //碰到下一个阶段
    void setTimeNunber(int state) {
        // Same direct recursion as the no-argument version, but it does not set startTime. State 1
        // calls finish() when timeCount hits 0 and state 2 does nothing extra; the last call
        // dismisses the dialog if one exists.
        if (timeCount > 0) {
            timeCount -= 1;
            if (timeCount == 0) {
                if (state == 1) {
                    finish();
                }
            } else {
                mDownTimeOneDialog.setNumber(timeCount + "s");
            }
            setTimeNunber(state);
        } else {
            if (mDownTimeOneDialog != null) {
                mDownTimeOneDialog.dismiss();
            }
        }
    }

    /**
     * Acts on the tv_control label. With the assess-inflation label it switches to the
     * end-inflation label, then sends control 0x03 with a prompt; with the end-inflation label it
     * sends 0x07 and closes the screen. Any other label also leads to 0x03.
     */
    void tv_control() {
        byte[] treatmentStart = mPelvicfloorComm.getSync_Assessment_Control();
        if (tv_control.getText().toString().equals(getString(R.string.pelvic_floor_assess_inflation))) {
            tv_controlTime.setVisibility(View.VISIBLE);
            tv_control.setText(getString(R.string.pelvic_floor_end_inflation));
        } else if (tv_control.getText().toString().equals(getString(R.string.pelvic_floor_end_inflation))) {
            mAudioPlay.PlayAudio(getString(Constants.PELVICFLOOR_MP3[14]));
            treatmentStart[4] = 0x07;
            artmonitor.writeDataCRC(treatmentStart);
            finish();
            return;
        }
        treatmentStart[4] = 0x03;
        artmonitor.writeDataCRC(treatmentStart);
        mAudioPlay.PlayAudio(getString(Constants.PELVICFLOOR_MP3[0]));
    }

    /**
     * Shows the leak state (action code 0x07): hides the training controls, clears the chart and
     * samples, and sets the assess-inflation label so the next tv_control() call starts inflation
     * again.
     */
    public void Louqi() {
        tv_control.setVisibility(View.VISIBLE);
        ll_belowButton.setVisibility(View.GONE);
        sbProgress.setVisibility(View.GONE);
        ll_time.setVisibility(View.GONE);
        tv_controlTime.setVisibility(View.INVISIBLE);
        mMoreChartView.clear();
        mvalue.clear();
        tv_Percentage.setText("0");
        tv_control.setText(getString(R.string.pelvic_floor_assess_inflation));
        bv_start.setSelected(false);
        bv_start.setEnabled(false);
        bv_pause.setEnabled(true);
        bv_pause.setSelected(true);
        bv_end.setEnabled(true);
        bv_end.setSelected(true);
        mAudioPlay.PlayAudio(getString(Constants.PELVICFLOOR_MP3[11]));
    }

    /**
     * A zero-duration ObjectAnimator sets the ring's "percentage" property at once through its
     * setter, going from 0 to the given value.
     */
    private void setData(float data_96) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(cpv, "percentage", new float[]{0.0f, data_96});
        animator.setDuration(0);
        animator.start();
    }

    @Override
    public void onPositiveButtonClicked(View v) {
        byte[] treatmentStart = mPelvicfloorComm.getSync_Assessment_Control();
        treatmentStart[4] = 0x0a;
        artmonitor.writeDataCRC(treatmentStart);
        mAudioPlay.PlayAudio(getString(R.string.pelvic_floor_audio_13));
        if (mCurrencyDialog != null) {
            mCurrencyDialog.dismiss();
        }
        if (mDownTimeOneDialog != null) {
            mDownTimeOneDialog.dismiss();
        }
        finish();
    }

    @Override
    public void onNegativeButtonClicked(View v) {
        // Cancel only closes the End dialog; the session keeps running.
        if (mCurrencyDialog != null) {
            mCurrencyDialog.dismiss();
        }
    }

    @Override
    public void onPositiveOneButtonClicked(View v, int model) {
        // For model 0 or 2 the tap is ignored while timeCount is above 7; otherwise next-page 1 is
        // sent and the countdown closes. Any other model sends next-page 0 and closes the screen.
        if (model == 0 || model == 2) {//点击确定进入下一次阶段
            if (timeCount > 7) {
                return;
            }
            byte[] Data = mPelvicfloorComm.getNextPage(1);
            artmonitor.writeDataCRC(Data);
            if (mDownTimeOneDialog != null) {
                mDownTimeOneDialog.dismiss();
            }
        } else { //退出训练
            if (mDownTimeOneDialog != null) {
                mDownTimeOneDialog.dismiss();
            }
            byte[] Data = mPelvicfloorComm.getNextPage(0);
            artmonitor.writeDataCRC(Data);
            finish();
        }
    }
}
