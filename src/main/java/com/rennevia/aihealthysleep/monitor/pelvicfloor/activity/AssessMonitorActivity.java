/*
 * Runs one pelvic-floor assessment over BLE. A single button cycles the device through inflation,
 * evaluation and stop by writing control frames whose command sits in byte 4. Incoming bytes are
 * reassembled into frames and dispatched on the command in byte 3. Pressure frames drive the
 * gauge, the chart and the action countdown, while result frames arrive as numbered sub-packets:
 * first the scalar scores, then curve samples split between two lists. The last sub-packet builds
 * a report, stores it, opens the results screen, uploads it and closes the page; isRunning decides
 * whether leaving first needs a confirmation dialog.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.rennevia.AppInfos;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.db.bean.PelvicfloorReport;
import com.rennevia.aihealthysleep.main.db.dao.DaoHelperPelvicfloorReport;
import com.rennevia.aihealthysleep.main.widget.CirclePercentViewNew;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.PelvicfloorSerice;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.bean.PelvicfloorReportUpload;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 盆底评估监测页面
 */

@EActivity(R.layout.a_pelvic_floor_assessment_monitor)
public class AssessMonitorActivity extends BleActivity implements CurrencyDialog.CurrencyDialogInterface {
    /**
     * Gauge that receives pressure as a percentage of 150 through setData.
     */
    @ViewById(R.id.cpv)
    CirclePercentViewNew cpv;//气压计
    @ViewById(R.id.tv_Percentage)
    TextView tv_Percentage;
    @ViewById(R.id.tv_control)
    TextView tv_control;
    @ViewById(R.id.tv_controlTime)
    TextView tv_controlTime;
    @ViewById(R.id.mFillChartView)
    FillChartView mFillChartView;
    @ViewById(R.id.tv_tips)
    TextView tv_tips;
    CurrencyDialog mCurrencyDialog;
    DaoHelperPelvicfloorReport mDaoHelperPelvicfloorReport;
    /**
     * Set only when evaluation starts in tv_control; it becomes the report's start time once the
     * final result packet arrives.
     */
    private String startTime;//开始检测时间
    /**
     * Chart axes: xValue holds one empty label and yValue holds the tick values. mvalue collects
     * every plotted pressure sample and is cleared when the device reports phase 7.
     */
    private List<String> xValue = new ArrayList<String>();
    private List<Integer> yValue = new ArrayList<Integer>();
    private List<Integer> mvalue = new ArrayList<Integer>();
    /**
     * Computed in AfterViews; no other method shown here reads it.
     */
    private String dataPath;//数据存储路径
    //json数据
    private List<Integer> MuscleGradeIJson = new ArrayList<>();
    /**
     * Curve samples filled from result sub-packets 1 to 5 and serialized to JSON with gson when
     * the report is built. They are only appended to, so they rely on each activity instance
     * handling a single assessment.
     */
    private List<Integer> MuscleGradeIIJson = new ArrayList<>();
    //显示动作指导
    private String action = " ";
    private ArrayList<Integer> PressureValue = new ArrayList<>();
    //评估过程异常
    private int fillingState;
    //评估结果
    private int result;
    //静息压
    private int Resting;
    //阴道收缩压
    private int Shrink;
    //slow肌评估结果
    private int MuscleGradeI;
    //一类快速阴道收缩压
    private int ShrinkI;
    //slow肌耐力评估结果
    private int MuscleGradeITime;
    //一类肌纤维级别
    private int GradeI;
    //II类快肌肉最大评估结果
    private int MuscleGradeII;
    //II类快肌肉快速阴道收缩压
    private int ShrinkII;
    //II类快评估结果
    private int MuscleGradeIINumber;
    //II类快肌织级别
    private int GradeII;
    //0 盆底评估控制0未开始，1开始评估压力，2开始评估，3结束评估
    private int isRunning = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The DAO is created before the views are injected, and saveData relies on it being ready.
        mDaoHelperPelvicfloorReport = new DaoHelperPelvicfloorReport(getApplicationContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean isNeedEventBus() {
        return false;
    }

    /**
     * While inflating (1) or evaluating (2), back only asks for confirmation. Otherwise it writes
     * control code 0x07 and closes the page, the same exit that the title back button and the
     * dialog's positive button perform.
     */
    @Override
    public void onBackPressed() {
        if (isRunning == 1 || isRunning == 2) {
            showBackDialog();
        } else {
            byte[] EndMonitorData = mPelvicfloorComm.getSync_Assessment_Control();
            EndMonitorData[4] = (byte) 0x07;
            artmonitor.writeDataCRC(EndMonitorData);
            if (mCurrencyDialog != null) {
                mCurrencyDialog.dismiss();
            }
            finish();
        }

    }

    @AfterViews
    void AfterViews() {
        setTopTitle(getString(R.string.pelvic_floor_option2));
        setBackOn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRunning == 1 || isRunning == 2) {
                    showBackDialog();
                } else {
                    byte[] EndMonitorData = mPelvicfloorComm.getSync_Assessment_Control();
                    EndMonitorData[4] = (byte) 0x07;
                    artmonitor.writeDataCRC(EndMonitorData);
                    if (mCurrencyDialog != null) {
                        mCurrencyDialog.dismiss();
                    }
                    finish();
                }
            }
        });
        // playerAudio toggles sound and returns the new state, which picks the icon.
        setRightIv(R.mipmap.nav_ic_voice_on, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean mVoiceIsOpen = mAudioPlay.playerAudio();
                setRightIv(mVoiceIsOpen ? R.mipmap.nav_ic_voice_on : R.mipmap.nav_ic_voice_off);
            }
        });

        // The loop runs once (i = 1 only), so the x axis gets one empty label. The six y ticks 0,
        // 30, … 150 match the 150 mmHg full scale used for the gauge.
        for (int i = 1; i < 2; i++) {
            xValue.add("");
        }
        for (int i = 0; i < 6; i++) {
            yValue.add(i * 30);
        }
        mFillChartView.setValue(mvalue, xValue, yValue);
        // From Android 11 (API 30) the app-specific external directory is used instead of the
        // shared external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            dataPath = this.getExternalFilesDir(null).getPath() + File.separator + "rennevia" + File.separator + "json";
        } else {
            dataPath = Environment.getExternalStorageDirectory() + File.separator + "rennevia" + File.separator + "json";
        }
    }

    /**
     * @Description: 显示是否退出评估弹出框
     */
    private void showBackDialog() {
        // A new dialog is built on each call while none is showing, replacing the previous
        // reference.
        if (mCurrencyDialog != null && mCurrencyDialog.isShowing())
            return;
        mCurrencyDialog = new CurrencyDialog(AssessMonitorActivity.this, CurrencyDialog.TYPE_TEXT);
        mCurrencyDialog.setmCurrencyDialogInterface(AssessMonitorActivity.this);
        // Showing is skipped once the activity is finishing, so no dialog is attached to a window
        // that is going away; the texts are set after show().
        if (!isFinishing() && !mCurrencyDialog.isShowing()) {
            mCurrencyDialog.show();
            mCurrencyDialog.setContextTexg(getString(R.string.pelvic_floor_diolog_back)).setPositiveTexg(getString(R.string.oxygen_top_determine)).setNegativeTexg(getString(R.string.oxygen_top_cancel));
        }
    }

    /**
     * @Description: 模拟气压数据
     */
    private void setData(float osbyteation) {
        // A zero-duration ObjectAnimator sets the gauge's "percentage" property at once through
        // its setter, with no visible animation.
        ObjectAnimator anim = ObjectAnimator.ofFloat(cpv, "percentage", 0, osbyteation);
        anim.setDuration(0);
        anim.start();
    }

    /**
     * @Description:控制开始，结束；
     */
    @Click(R.id.tv_control)
    void tv_control() {
        byte[] SyncTimeData = mPelvicfloorComm.getSync_Assessment_Control();
        // The button's current label acts as the state. Assess-inflation sends 0x03 and becomes
        // end-inflation (state 1). End-inflation sends 0x08 and closes the page. Start-evaluation
        // sends 0x05 and becomes stop-evaluation (state 2). Stop-evaluation opens the confirm
        // dialog.
        if (tv_control.getText().toString().equals(getString(R.string.pelvic_floor_start_evaluation))) {//开始评估
            startTime = TimeTools.getDataString_();
            SyncTimeData[4] = (byte) 0x05;
            artmonitor.writeDataCRC(SyncTimeData);
            isRunning = 2;
            mAudioPlay.PlayAudio(getString(Constants.PELVICFLOOR_MP3[2]));
            tv_control.setText(getString(R.string.pelvic_floor_stop_evaluation));
            return;
        }
        if (tv_control.getText().toString().equals(getString(R.string.pelvic_floor_end_inflation))) {//结束充放气压力
            SyncTimeData[4] = (byte) 0x08;
            isRunning = 0;
            artmonitor.writeDataCRC(SyncTimeData);
            tv_control.setText(getString(R.string.pelvic_floor_assess_inflation));
            mAudioPlay.PlayAudio(getString(Constants.PELVICFLOOR_MP3[14]));
            finish();
            return;
        }
        // This branch falls through to the shared 0x03 write below; every other label returns
        // before reaching it.
        if (tv_control.getText().toString().equals(getString(R.string.pelvic_floor_assess_inflation))) {//开始充气
            isRunning = 1;
            tv_control.setText(getString(R.string.pelvic_floor_end_inflation));
            tv_controlTime.setVisibility(View.VISIBLE);
        } else if (tv_control.getText().toString().equals(getString(R.string.pelvic_floor_stop_evaluation))) {//停止评估
            showBackDialog();
            return;
        }
        SyncTimeData[4] = (byte) 0x03;//开始充气
        artmonitor.writeDataCRC(SyncTimeData);
        mAudioPlay.PlayAudio(getString(Constants.PELVICFLOOR_MP3[0]));

    }


    /**
     * Reassembles frames that may be split across notifications, because mDataIndex, dataLenth and
     * datas are fields and keep their values between calls. A frame must start with 0xF1 0x5A,
     * followed by a total-length byte that counts the header. For example, F1 5A 0A plus seven
     * more bytes fills a 10-byte buffer and is passed to ParseData.
     */
    @Override
    protected void getBluetoothData(byte[] val) {
        for (int i = 0; i < val.length; i++) {
            if (mDataIndex == 0) {
                if (val[i] == (byte) 0xf1) {//包头
                    mDataIndex = 1;
                } else {
                    mDataIndex = 0;
                }
            } else if (mDataIndex == 1) {
                if (val[i] == (byte) 0x5A) {
                    // If 0x5A is the last byte of this chunk, the length byte is not visible yet,
                    // so the partial frame is dropped instead of waiting for the next chunk.
                    if ((i + 1) >= val.length) {
                        mDataIndex = 0;
                    } else {
                        dataLenth = val[i + 1] & 0x00ff;
                        // A length below 3 cannot hold even the header and length byte, so the
                        // frame is rejected.
                        if (dataLenth < 3) {
                            mDataIndex = 0;
                        } else {
                            datas = new byte[dataLenth];
                            datas[0] = (byte) 0xf1;
                            // mDataIndex is 1 here, so 0x5A lands at index 1 and the counter moves
                            // to 2. The length byte itself is then stored by the else branch on
                            // the next iteration.
                            datas[mDataIndex++] = val[i];
                        }
                    }
                } else {
                    mDataIndex = 0;
                }

            } else {
                datas[mDataIndex++] = val[i];
                // Once the buffer holds exactly dataLenth bytes, the frame is complete and the
                // state resets to look for the next 0xF1.
                if (mDataIndex == dataLenth) {
                    mDataIndex = 0;
                    ParseData(datas);
                }
            }
        }
    }

    void ParseData(byte data[]) {
        // Byte 3 is the command. Each branch checks the length it needs before indexing, and
        // frames that are too short are ignored.
        if (data == null || data.length < 4) {
            return;
        }
        //BLE_Pelvic.EvaluationAction.FillDataPressure命令
        if (data[3] == (byte) 0x08) {
            if (data.length < 9) {
                return;
            }
            // Command 0x08 is a pressure frame; byte 8 is read unsigned, 0 to 255.
            tv_Percentage.setText((data[8] & 0x00ff) + "");
            //模拟气压数据（MAX:150mmhg）
            float percentage = (data[8] & 0x00ff) / 150.0f * 100.0f;
            // Example: a reading of 75 gives 75 / 150 × 100 = 50 percent on the gauge. Readings
            // above 150 give more than 100 percent.
            setData(percentage);
            //评估界面
            if (data[4] == (byte) 0) {
                // Modes 0 and 1 in byte 4 are handled identically: the sample is charted and
                // setprocess updates the action guidance from bytes 5 and 6.
                if (tv_controlTime.getVisibility() == View.INVISIBLE) {
                    tv_controlTime.setVisibility(View.VISIBLE);
                }
                mvalue.add(data[8] & 0x00ff);
                mFillChartView.setValue(mvalue);
                setprocess(data);
            }  //检测车界面
            else if (data[4] == (byte) 1) {
                if (tv_controlTime.getVisibility() == View.INVISIBLE) {
                    tv_controlTime.setVisibility(View.VISIBLE);
                }
                mvalue.add(data[8] & 0x00ff);
                mFillChartView.setValue(mvalue);
                setprocess(data);
            }
            //充放气压力界面
            else if (data[4] == (byte) 2) {
                // In mode 2 (inflation), 0x07 in byte 5 means deflation has ended, and the button
                // returns to assess-inflation.
                if (data[5] == (byte) 0x07) {//结束放气
                    tv_control.setText(getString(R.string.pelvic_floor_assess_inflation));
                    mAudioPlay.PlayAudio(getString(Constants.PELVICFLOOR_MP3[11]));
                    tv_Percentage.setText("0");
                    tv_controlTime.setVisibility(View.INVISIBLE);
                } else {
                    // Byte 6 is the inflation countdown in seconds.
                    tv_controlTime.setText(getString(R.string.pelvic_floor_inflating) + data[6] + "s");
                    //控制按键状态
                    if (data[6] == 0 && tv_control.getText().toString().equals(getString(R.string.pelvic_floor_end_inflation))) {
                        // When the countdown hits 0 while the button still reads end-inflation,
                        // inflation is complete and the user is offered start-evaluation.
                        tv_control.setText(getString(R.string.pelvic_floor_start_evaluation));
                        mAudioPlay.PlayAudio(getString(Constants.PELVICFLOOR_MP3[1]));
                        tv_controlTime.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }  // BLE_Pelvic.EvaluationAction.FillDataCtl
        else if (data[3] == (byte) 0x07) {
            //评估界面
            if (data.length > 4 && data[4] == (byte) 0x06) {
                // Command 0x07 with byte 4 equal to 0x06 means the device finished the evaluation.
                // State 3 lets back leave without confirmation, and the end-assessment frame is
                // sent in reply.
                isRunning = 3;
                mAudioPlay.PlayAudio(getString(Constants.PELVICFLOOR_MP3[8]));
                tv_controlTime.setVisibility(View.INVISIBLE);
                //结束评估：向蓝牙设备发送结束评估指令
                byte[] sdata = mPelvicfloorComm.getend_Assessmen(0);
                artmonitor.writeDataCRC(sdata);
            }
        } //BLE_Pelvic.pelvicfloorfeedback.SyncTimeACK
        else if (data[3] == (byte) 0x09) {
            // Command 0x09 carries results split into sub-packets numbered in byte 7. Sub-packet 0
            // sets the scalar fields that sub-packet 5 later copies into the report, so the
            // packets must arrive in order 0 to 5.
            if (data.length < 8) {
                return;
            }
            if (data[7] == (byte) 0x00) {
                // Scalars sit at bytes 17 to 28, so at least 29 bytes are required.
                if (data.length < 29) {
                    return;
                }

                // fillingState, result, GradeI, MuscleGradeIINumber and GradeII are read as signed
                // bytes, so values of 128 and above become negative. The other scalars are masked
                // to 0 to 255.
                fillingState = data[17];//评估过程异常
                result = data[18];//评估结果
                Resting = data[19] & 0x00ff;//静息压
                Shrink = data[20] & 0x00ff;//收缩压
                MuscleGradeI = data[21] & 0x00ff;//slow肌评估结果
                ShrinkI = data[22] & 0x00ff;//快肌阴道收缩压
                MuscleGradeITime = data[23] & 0x00ff;//肌耐力评估结果
                GradeI = data[24];//一类快肌肉
                MuscleGradeII = data[25] & 0x00ff;//II类肌肉最大评估结果
                ShrinkII = data[26] & 0x00ff;//II类肌肉快速阴道收缩压
                MuscleGradeIINumber = data[27];//II类快评估结果
                GradeII = data[28];//II类快肌织级别


            } else if (data[7] == (byte) 0x01) {
                // Sub-packet 1 contributes only bytes from index 59 to the second-last byte; a
                // shorter frame adds nothing. Every sample loop here skips the final byte.
                for (int i = 59; i < data.length - 1; i++) {
                    int j = data[i] & 0x00ff;
                    MuscleGradeIIJson.add(j);
                }
            } else if (data[7] == (byte) 0x02) {
                for (int i = 9; i < data.length - 1; i++) {
                    int j = data[i] & 0x00ff;
                    MuscleGradeIIJson.add(j);
                }
            } else if (data[7] == (byte) 0x03) {
                for (int i = 9; i < data.length - 1; i++) {
                    int j = data[i] & 0x00ff;
                    if (i < 44) {//去除一类数据
                        MuscleGradeIIJson.add(j);
                        if (i >= 14) {//去除静息压
                            MuscleGradeIJson.add(j);
                        }
                    } else {
                        MuscleGradeIJson.add(j);
                    }
                }
            } else if (data[7] == (byte) 0x04) {

                // Sub-packet 4 is entirely type-I samples from byte 9 on.
                for (int i = 9; i < data.length - 1; i++) {
                    int j = data[i] & 0x00ff;
                    MuscleGradeIJson.add(j);
                }

            } else if (data[7] == (byte) 0x05) {
                for (int i = 9; i < data.length - 1; i++) {
                    int j = data[i] & 0x00ff;
                    MuscleGradeIJson.add(j);
                }
                // Sub-packet 5 adds its last type-I samples and then builds the report from the
                // current user, the scalars from sub-packet 0, the parsed startTime and both lists
                // as JSON.
                PelvicfloorReport pelvicfloorAssess = new PelvicfloorReport(AppInfos.getInstance().getUserId(), fillingState, result, Resting, Shrink, MuscleGradeI, MuscleGradeII, ShrinkI, ShrinkII, MuscleGradeITime, MuscleGradeIINumber, GradeI, GradeII, TimeHelp.parseTimeLong(startTime), gson.toJson(MuscleGradeIJson), gson.toJson(MuscleGradeIIJson));
                saveData(pelvicfloorAssess);
            }
        } else if (data[3] == (byte) 0x0f) {
            //BLE_Pelvic.pelvicfloorfeedback.Dis
            if (data.length > 5 && data[5] == (byte) 0x01) {
                // Command 0x0F with byte 5 equal to 0x01 drops the BLE link and broadcasts status
                // 8, the same code getBluetoothStatus reacts to.
                artmonitor.disconnectBlue();
                sendBroadcast(new Intent("bluetooth_status").putExtra("status", 8));
            }
        }

    }


    /**
     * @param pelvicfloorAssess 盆底评估实体类
     * @Description: 数据上传
     */
    void uploadData(PelvicfloorReport pelvicfloorAssess) {
        // The upload fields are built from the saved report rather than from the activity's
        // fields.
        PelvicfloorReportUpload upoloadpelvicfloorAssess = new PelvicfloorReportUpload();
        //用户ID
        upoloadpelvicfloorAssess.setClientId(pelvicfloorAssess.user_id + "");
        //设备mac
        String[] Device_binding = PreferencesUtils.getString(this, "Device_binding").split("#");
        // The stored "Device_binding" preference must contain at least one '#', with the MAC after
        // the first one; otherwise indexing [1] throws.
        upoloadpelvicfloorAssess.setMac(Device_binding[1]);
        //定义评估上传时间，结束采集时间
        String uploadtime = TimeHelp.parseTimeString(pelvicfloorAssess.StartTime);
        upoloadpelvicfloorAssess.setStartTime(uploadtime);
        //设置检测时长
        upoloadpelvicfloorAssess.setTimeLong(69L);
        upoloadpelvicfloorAssess.setFillingState(pelvicfloorAssess.fillingState);
        // Just below, the endurance value is sent divided by ten as a float, so a raw 57 becomes
        // 5.7; the other scores pass through unchanged, and the duration is a fixed 69.
        upoloadpelvicfloorAssess.setAssessmentResults(pelvicfloorAssess.AssessmentResults);
        //I类耐力评估结果
        upoloadpelvicfloorAssess.setMuscleGrade1Time(pelvicfloorAssess.MuscleGradeITime / 10.0f);//I类耐力评估结果最大值
        //I类快评估结果——提取最佳平均快肌数量
        upoloadpelvicfloorAssess.setMuscleGrade1Json(pelvicfloorAssess.MuscleGradeIJson);
        //II类快评估结果——提取最大快肌评估数量
        upoloadpelvicfloorAssess.setMuscleGrade2Json(pelvicfloorAssess.MuscleGradeIIJson);
        //II类快肌量
        upoloadpelvicfloorAssess.setMuscleGrade2Number(pelvicfloorAssess.MuscleGradeIINumber);
        //收缩压
        upoloadpelvicfloorAssess.setShrink(pelvicfloorAssess.Shrink);
        //快肌阴道收缩压
        upoloadpelvicfloorAssess.setShrink1(pelvicfloorAssess.ShrinkI);
        //最大阴道收缩压
        upoloadpelvicfloorAssess.setShrink2(pelvicfloorAssess.ShrinkII);
        //一类快肌等级
        upoloadpelvicfloorAssess.setGrade1(pelvicfloorAssess.GradeI);
        //二类快肌等级
        upoloadpelvicfloorAssess.setGrade2(pelvicfloorAssess.GradeII);
        //一类快肌量
        upoloadpelvicfloorAssess.setMuscleGrade1(pelvicfloorAssess.MuscleGradeI);
        //二类快肌量
        upoloadpelvicfloorAssess.setMuscleGrade2(pelvicfloorAssess.MuscleGradeII);
        //静息压
        upoloadpelvicfloorAssess.setResting(pelvicfloorAssess.Resting);
        // The response is only logged; an error message is shown as a toast, and the local record
        // is kept either way.
        NetManager.handle(NetManager.getInstence().getService(PelvicfloorSerice.class).upoloadMuscleReport(upoloadpelvicfloorAssess), PelvicfloorSerice.UPOLOAD_MUSCLEREPORT, new ResultListener<Result<?>>() {
            @Override
            public void onResult(String action, Result<?> data) {
                Log.e("@@@@@@", data.toString() + "========");
                int code = data.code;
            }


            @Override
            public void onError(String action, String msg) {
                ToastUtils.show(msg);
            }
        });
    }

    /**
     * The volume keys update the voice state and icon. Returning false without calling super
     * leaves these two keys unconsumed by this method.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //监听实体物理按键 音量加键执行的代码
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                isPlayerAudio(true);
                return false;
            //监听实体物理按键 音量减键执行的代码
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                isPlayerAudio(false);
                return false;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 状态改变
     */
    public void isPlayerAudio(boolean isOpen) {
        // Volume down does not change the audio state here; it only refreshes the icon from the
        // current state.
        if (isOpen) {
            //开启声音服务
            mAudioPlay.OpenplayerAudio();
        }
        //判断是否开始声音服务
        iv_rightIcon.setImageResource(mAudioPlay.isPlayerAudio() ? R.mipmap.nav_ic_voice_off : R.mipmap.nav_ic_voice_on);
    }

    /**
     * @Description: 根据动作状态设置界面
     */
    void setprocess(byte data[]) {
        // Byte 5 is the action phase and byte 6 the seconds left. Phases 1 to 5 play a cue and
        // store a new label in action. Phase 7 resets the gauge, chart and samples for a new
        // inflation. Phase 6 and any other value change nothing.
        switch (data[5]) {
            case 0: {
                // Phase 0 only updates the countdown and reuses the last label, which is a single
                // space before any phase has been seen.
                tv_controlTime.setText(action + (int) data[6] + "s");
                break;
            }
            case 1: {
                mAudioPlay.PlayAudio(getString(Constants.PELVICFLOOR_MP3[3]));
                action = getString(R.string.pelvic_floor_action1);
                tv_controlTime.setText(action + (data[6]) + "s");
                break;
            }
            case 2: {
                mAudioPlay.PlayAudio(getString(Constants.PELVICFLOOR_MP3[3]));
                action = getString(R.string.pelvic_floor_action2);
                tv_controlTime.setText(action + (data[6]) + "s");
                break;
            }
            case 3: {
                mAudioPlay.PlayAudio(getString(Constants.PELVICFLOOR_MP3[6]));
                action = getString(R.string.pelvic_floor_action3);
                tv_controlTime.setText(action + (data[6]) + "s");
                break;
            }
            case 4: {
                mAudioPlay.PlayAudio(getString(Constants.PELVICFLOOR_MP3[5]));
                action = getString(R.string.pelvic_floor_action4);
                tv_controlTime.setText(action + (data[6]) + "s");
                break;
            }
            case 5: {
                action = getString(R.string.pelvic_floor_action5);
                tv_controlTime.setText(action + (data[6]) + "s");
                break;
            }
            case 7: {
                tv_control.setText(getString(R.string.pelvic_floor_assess_inflation));
                mAudioPlay.PlayAudio(getString(Constants.PELVICFLOOR_MP3[11]));
                tv_Percentage.setText("0");
                mFillChartView.clear();
                tv_controlTime.setVisibility(View.INVISIBLE);
                mvalue.clear();
            }
        }
    }

    /**
     * 保存数据
     *
     * @param pelvicfloorAssess 盆底评估实体类
     */
    private void saveData(PelvicfloorReport pelvicfloorAssess) {
        // add returning -1 means the insert failed. On success, the results screen gets the report
        // with from(1), and then the upload starts.
        if (mDaoHelperPelvicfloorReport.add(pelvicfloorAssess) != -1) {
            AssessmentResultsActivity_.intent(this).mPelvicfloorReport(pelvicfloorAssess).from(1).start();
            uploadData(pelvicfloorAssess);
        } else {
            ToastUtils.show(getString(R.string.oxygen_saved_failed));
        }
        //更新页面数据信息
        byte pageData[] = mPelvicfloorComm.getNextPage(0);
        // The next-page request is written and the page is closed whether or not the save
        // succeeded.
        artmonitor.writeDataCRC(pageData);
        finish();

    }

    @Override
    protected void getBluetoothStatus(int status) {
        //8：设备断开
        if (status == 8) {
            // Status 8 means the device disconnected, so control returns to the pelvic-floor main
            // screen.
            PelvicfloorMainActivity_.intent(this).start();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mvalue = null;
    }

    @Override
    public void onPositiveButtonClicked(View v) {
        // Confirmed exit: plays the cue, writes control code 0x07 like the back paths do, and
        // closes the page.
        mAudioPlay.PlayAudio(getString(Constants.PELVICFLOOR_MP3[14]));
        byte[] EndMonitorData = mPelvicfloorComm.getSync_Assessment_Control();
        EndMonitorData[4] = (byte) 0x07;
        artmonitor.writeDataCRC(EndMonitorData);
        if (mCurrencyDialog != null) {
            mCurrencyDialog.dismiss();
        }
        finish();
    }

    @Override
    public void onNegativeButtonClicked(View v) {
        // Cancelling only closes the dialog; the device keeps inflating or evaluating and
        // isRunning is unchanged.
        if (mCurrencyDialog != null) {
            mCurrencyDialog.dismiss();
        }

    }
}
