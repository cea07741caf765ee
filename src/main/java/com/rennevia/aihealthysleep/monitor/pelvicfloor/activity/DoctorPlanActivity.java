/*
 * Shows the doctor-prescribed plan for the chosen treatment and mirrors it to the connected
 * device. Each onResume calls getData, which fetches the plan from the server. On success,
 * initView fills the summary texts, the list adapter and the progress bar. It then packs the plan
 * into the sync_doctor_advice frame, writes it to the device with a CRC, and passes the first
 * not-started stage to ProcessUI. ProcessUI stores that stage's doType, and tv_start later uses it
 * to choose between SetCurrentActivity_ and DoctorMoniterTrainActivity_.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor.activity;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.db.bean.ChooseTreatmentInfo;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.PelvicfloorSerice;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.adapter.PlanContentAdapter;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.bean.DoctorPlanInfo;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.bean.DoctorPlanInfoNew;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.bean.TreatmentDoctorStage;
import com.rennevia.aihealthysleep.utils.Constants;
import com.rennevia.bean.Result;
import com.rennevia.ble.BleActivity;
import com.rennevia.help.PreferencesUtils;
import com.rennevia.net.NetManager;
import com.rennevia.net.ResultListener;
import com.rennevia.utils.timeutils.TimeHelp;
import com.hjq.toast.ToastUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import java.util.List;
import java.util.TimeZone;

/**
 * Fields marked with AndroidAnnotations are filled by DoctorPlanActivity_. mChooseTreatmentInfo
 * arrives as an intent extra and must be non-null, because getData, initView and AfterViews all
 * read it without checks.
 */
@EActivity(R.layout.activity_doctor_plan)
public class DoctorPlanActivity extends BleActivity {

    @ViewById
    ListView lv_content;
    @ViewById
    TextView tv_start, tv_planNumber, tv_NowNumber, tv_PlanTime, tv_planState, tv_newStage, tv_statueColor, tv_process,tv_process2;
    @ViewById
    ProgressBar pb_speed;
    @ViewById
    ImageView iv_process1,iv_process2,iv_process3;
    @Extra
    ChooseTreatmentInfo mChooseTreatmentInfo;
    /**
     * Created in AfterViews; initView hands each fetched stage list to its addData.
     */
    PlanContentAdapter mPlanContentAdapter;
    DoctorPlanInfo mDoctorPlanInfo;
    /**
     * Latest plan returned by the server; it stays null until a fetch succeeds, which is why
     * tv_start and ll_details depend on a prior successful getData.
     */
    DoctorPlanInfoNew mDoctorPlanInfoNew;
    /**
     * Frame template obtained from mPelvicfloorComm; initView fills it in place before writing it
     * to the device.
     */
    byte[] sync_doctor_advice;
    /**
     * First stage in details whose state is 0; its doType is passed to ProcessUI.
     */
    TreatmentDoctorStage treatmentDoctorStage;
    /**
     * Stage type set by ProcessUI. Values 1 and 4 route the start button to SetCurrentActivity_,
     * and any other value, including the initial 0, routes it to DoctorMoniterTrainActivity_.
     */
    int doType = 0;

    @Override
    protected void getBluetoothStatus(int status) {

    }

    @Override
    protected void getBluetoothData(byte[] bytes) {

    }

    @Override
    public boolean isNeedEventBus() {
        return false;
    }

    private long firstclicktime = 0L;

    //获取本次方案
    void getData() {
        // Requests the plan for the chosen treatment id and type with a loading indicator. Results
        // are applied only when code is 0; other codes change nothing, and errors show their
        // message as a toast.
        NetManager.handleWithLoading(NetManager.getInstence().getService(PelvicfloorSerice.class).startDoTreatmentDoctor(mChooseTreatmentInfo.treatmentId, mChooseTreatmentInfo.treatmentType), "/rest/mobile/plevic/startDoTreatmentDoctor", new ResultListener<Result<?>>() {
            @Override
            public void onResult(String url, Result<?> result) {
                if (result.code == 0) {
                    mDoctorPlanInfoNew = (DoctorPlanInfoNew) result.data;
                    // Goes through the DoctorPlanActivity_ override, which runs the view updates
                    // on the UI thread.
                    initView(mDoctorPlanInfoNew);
                }
            }

            @Override
            public void onError(String url, String msg) {
                ToastUtils.show(msg);
            }
        });
    }

    /**
     * Stage details of needDoStage from the latest plan; initView uses them both to build the
     * device frame and to find the next stage.
     */
    List<TreatmentDoctorStage> details;

    void initView(DoctorPlanInfoNew mDoctorPlanInfoNew) {
        // timeLong is split into hours and minutes, so 135 reads as 2 hours 15 minutes.
        tv_planNumber.setText("本方案共" + mDoctorPlanInfoNew.stages + "次，总时长" + mDoctorPlanInfoNew.timeLong / 60 + "小时" + mDoctorPlanInfoNew.timeLong % 60 + "分钟");
        tv_NowNumber.setText("已治疗" + mDoctorPlanInfoNew.finishStages + "节/共" + mDoctorPlanInfoNew.stages + "节");
        // timestr defaults to now and is replaced by the parsed startTime when one is present. The
        // literal text "null" counts as missing. timestr later becomes the timestamp in bytes
        // 13-16.
        String timestr = TimeHelp.getNowTime();
        if (mDoctorPlanInfoNew.startTime != null && !mDoctorPlanInfoNew.startTime.equals("null")) {
            timestr = TimeHelp.parseTimeString(mDoctorPlanInfoNew.startTime);
            tv_PlanTime.setText("方案开始时间" + TimeHelp.parseTimeString(mDoctorPlanInfoNew.startTime));
        } else {
            tv_PlanTime.setText("方案开始时间" + TimeHelp.getNowTime());
        }
        details = mDoctorPlanInfoNew.needDoStage.details;
        mPlanContentAdapter.addData(details);
        // The bar shows finished stages out of total stages, for example 3 of 10.
        pb_speed.setMax(mDoctorPlanInfoNew.stages);
        pb_speed.setProgress(mDoctorPlanInfoNew.finishStages);
        // Bytes before index 4 stay as the template supplied them. From byte 4 the frame carries:
        // treatment type, command code 0, total stages, total duration as two bytes, finished
        // stages, this session's duration, and two protocol bytes set to 1. Each value keeps only
        // its low 8 bits.
        sync_doctor_advice = mPelvicfloorComm.getSync_doctor_advice();
        sync_doctor_advice[4] = (byte) mChooseTreatmentInfo.treatmentType;
        sync_doctor_advice[5] = (byte) 0;//指令码
        sync_doctor_advice[6] = (byte) mDoctorPlanInfoNew.stages;//总次数
        // Total duration is little-endian: timeLong 300 (0x012C) gives byte 7 = 0x2C and byte 8 =
        // 0x01.
        sync_doctor_advice[7] = (byte) (mDoctorPlanInfoNew.timeLong & 0xff);//总时长
        sync_doctor_advice[8] = (byte) ((mDoctorPlanInfoNew.timeLong >> 8) & 0xff);//总时长
        sync_doctor_advice[9] = (byte) mDoctorPlanInfoNew.finishStages;//已治疗次数
        sync_doctor_advice[10] = (byte) mDoctorPlanInfoNew.needDoStage.timeLong;//本次时长
        sync_doctor_advice[11] = (byte) 0x01;//方案协议
        sync_doctor_advice[12] = (byte) 0x01;//协议版本
        // The parsed day value is divided by 1000, shifted by the default zone's raw offset in
        // seconds (for UTC+8, plus 28800), then stored little-endian in bytes 13 to 16.
        // getRawOffset does not include daylight saving.
        long value = TimeHelp.parseDayLong(timestr) / 1000L;

        value = value + TimeZone.getDefault().getRawOffset() / 1000;
        Log.e("@@@@",value+"========"+timestr);
        sync_doctor_advice[13] = (byte) (value & 0xff);
        sync_doctor_advice[14] = (byte) ((value >> 8) & 0xff);
        sync_doctor_advice[15] = (byte) ((value >> 16) & 0xff);
        sync_doctor_advice[16] = (byte) ((value >> 24) & 0xff);
        // Byte 17 holds the stage count, and each stage then takes two bytes starting at 18: its
        // duration, then a byte with state in the high nibble and doType in the low nibble. The
        // second stage (i = 1) with state 1 and doType 4 writes its duration at byte 20 and 0x14
        // at byte 21. The template must therefore hold at least 18 + 2 × details.size() bytes.
        sync_doctor_advice[17] = (byte) details.size();
        for (int i = 0; i < details.size(); i++) {
            TreatmentDoctorStage treatmentDoctorStage = details.get(i);
            sync_doctor_advice[18 + i * 2] = (byte) treatmentDoctorStage.sortTimeLong;
            sync_doctor_advice[18 + i * 2 + 1] = (byte) (((treatmentDoctorStage.state & 0xf) << 4) | treatmentDoctorStage.doType & 0xf);// 高4位：状态，低4位：类型
        }
        artmonitor.writeDataCRC(sync_doctor_advice);
        // State 0 shows not started in red, 1 shows completed in green, and any other value shows
        // not finished in orange.
        if (mDoctorPlanInfoNew.needDoStage.state == 0) {
            tv_planState.setText("未开始");
            tv_statueColor.setBackground(getDrawable(R.drawable.shape_oval_red));
        } else if (mDoctorPlanInfoNew.needDoStage.state == 1) {
            tv_planState.setText("已完成");
            tv_statueColor.setBackground(getDrawable(R.drawable.shape_oval_green));
        } else {
            tv_planState.setText("未完成");
            tv_statueColor.setBackground(getDrawable(R.drawable.shape_oval_orange));
        }
        // Only the first stage with state 0 is used. If no stage has state 0, ProcessUI is not
        // called and doType keeps its previous value.
        for (int i = 0; i < details.size(); i++) {
            if (details.get(i).state == 0) {
                treatmentDoctorStage = details.get(i);
                ProcessUI(treatmentDoctorStage.doType);
                return;
            }
        }
    }

    private void ProcessUI(int type) {
        doType = type;
        // Takes the part of the Device_binding preference before the first '#'; if it contains
        // TFT, the alternate first image is used.
        String deviceBinding []= PreferencesUtils.getString(this,"Device_binding").split("#");
        // Types 1 and 4 show the electrode-probe instructions for channel CH2; every other type
        // shows the biofeedback-probe instructions for channel CH1.
        if (type == 1 || type == 4) {
            tv_process.setText("盆底治疗电极探头连接主机：将“探头”插头插入设备主机的“电刺激通道”CH2。");
            tv_process2.setText("放置盆底治疗电极探头:请探头的顶部及周边涂抹黄豆大小的润滑剂插入阴道内至硅胶挡板处。");
            if (deviceBinding[0].contains("TFT")){
                iv_process1.setImageResource(R.mipmap.stimulate1_);
            }else {
                iv_process1.setImageResource(R.mipmap.stimulate1);
            }
            iv_process2.setImageResource(R.mipmap.stimulate2);
            iv_process3.setImageResource(R.mipmap.stimulate3);
        } else {
            tv_process.setText("生物反馈探头连接主机：将“探头”插头插入设备主机的“训练通道”CH1。");
            tv_process2.setText("放置生物反馈探头:请将探头的顶部及周边涂黄豆大小的润滑剂,插入阴道内至硅胶挡板处。");
            if (deviceBinding[0].contains("TFT")){
                iv_process1.setImageResource(R.mipmap.treatment1_);
            }else {
                iv_process1.setImageResource(R.mipmap.treatment1);
            }
            iv_process2.setImageResource(R.mipmap.treatment2);
            iv_process3.setImageResource(R.mipmap.treatment3);
        }
        // The section label is finishStages plus one, so 2 finished stages gives section three
        // with this session's minutes. For 17 or more finished stages the default leaves the
        // previous label unchanged.
        int sortTimeLong = mDoctorPlanInfoNew.needDoStage.timeLong;
        switch (mDoctorPlanInfoNew.finishStages) {
            case 0://第一节
                tv_newStage.setText("第一节共" + sortTimeLong + "分钟");
                break;
            case 1://第二节
                tv_newStage.setText("第二节共" + sortTimeLong + "分钟");
                break;
            case 2://第三节
                tv_newStage.setText("第三节共" + sortTimeLong + "分钟");
                break;
            case 3://第四节
                tv_newStage.setText("第四节共" + sortTimeLong + "分钟");
                break;
            case 4://第五节
                tv_newStage.setText("第五节共" + sortTimeLong + "分钟");
                break;
            case 5://第六节
                tv_newStage.setText("第六节共" + sortTimeLong + "分钟");
                break;
            case 6://第七节
                tv_newStage.setText("第七节共" + sortTimeLong + "分钟");
                break;
            case 7://第八节
                tv_newStage.setText("第八节共" + sortTimeLong + "分钟");
                break;
            case 8://第九节
                tv_newStage.setText("第九节共" + sortTimeLong + "分钟");
                break;
            case 9://第十节
                tv_newStage.setText("第十节共" + sortTimeLong + "分钟");
                break;
            case 10://第十一节
                tv_newStage.setText("第十一节共" + sortTimeLong + "分钟");
                break;
            case 11://第十二节
                tv_newStage.setText("第十二节共" + sortTimeLong + "分钟");
                break;
            case 12://第十三节
                tv_newStage.setText("第十三节共" + sortTimeLong + "分钟");
                break;
            case 13://第十四节
                tv_newStage.setText("第十四节共" + sortTimeLong + "分钟");
                break;
            case 14://第十五节
                tv_newStage.setText("第十五节共" + sortTimeLong + "分钟");
                break;
            case 15://第十六节
                tv_newStage.setText("第十六节共" + sortTimeLong + "分钟");
                break;
            case 16://第17节
                tv_newStage.setText("第十七节共" + sortTimeLong + "分钟");
                break;
            default:
                break;
        }
    }

    @AfterViews
    void AfterViews() {
        // Back first tells the device to show page 0 via getNextPage(0), then closes the screen.
        setBackOn(view -> {
            artmonitor.writeDataCRC(mPelvicfloorComm.getNextPage(0));
            finish();
        });
        // treatmentType indexes Constants.TREATMENT, so it must lie within that array.
        setTopTitle(getString(Constants.TREATMENT[mChooseTreatmentInfo.treatmentType]));
        // The adapter is created here, during onCreate and before onResume calls getData, so
        // initView always finds it set.
        mPlanContentAdapter = new PlanContentAdapter(this);
        lv_content.setAdapter(mPlanContentAdapter);
    }

    @Click
    void tv_start() {
        // Taps do nothing until a plan with a pending stage has loaded. The button is disabled to
        // block repeat taps and re-enabled in onResume.
        if (null != mDoctorPlanInfoNew && null != mDoctorPlanInfoNew.needDoStage) {
            tv_start.setEnabled(false);
            // Moves the device to page 1, then opens the session screen chosen by doType from
            // ProcessUI.
            artmonitor.writeDataCRC(mPelvicfloorComm.getNextPage(1));
            if (doType == 1||doType == 4) {
                SetCurrentActivity_.intent(DoctorPlanActivity.this).mDoctorPlanInfoNew(mDoctorPlanInfoNew).mChooseTreatmentInfo(mChooseTreatmentInfo).start();
            } else {
                DoctorMoniterTrainActivity_.intent(DoctorPlanActivity.this).mDoctorPlanInfoNew(mDoctorPlanInfoNew).mChooseTreatmentInfo(mChooseTreatmentInfo).start();
            }
        }
    }

    //查看疗程详情
    @Click
    void ll_details() {
        // Passes the current plan, which is still null if no fetch has succeeded.
        PlanDetailsActivity_.intent(this).mDoctorPlanInfoNew(mDoctorPlanInfoNew).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every resume, so returning from a session refreshes progress and resends
        // the frame.
        getData();
        tv_start.setEnabled(true);
    }
}
