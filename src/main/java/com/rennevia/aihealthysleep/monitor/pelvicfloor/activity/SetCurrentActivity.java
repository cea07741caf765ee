/*
 * Lets the user set a stimulation current level for each pending electrical stage of a
 * pelvic-floor treatment plan, then moves on to the monitoring screen. AfterViews runs once the
 * views exist. It picks the stages, streams each one's parameters to the device through
 * sendParameter and splitByteArray, and fills the list. Taps on a row's buttons reach
 * setCurrentOnclick, which steps a per-sort level and sends the shared preset_current packet. Skip
 * and finish send that same packet with a different mode byte and open DoctorMoniterActivity_,
 * while device replies reaching getBluetoothData can block both exits.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor.activity;

import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.db.bean.ChooseTreatmentInfo;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.adapter.SetCurrentAdapterNew;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.bean.DoctorPlanInfoNew;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.bean.NeedDoStage;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.bean.TreatmentDoctorStage;
import com.rennevia.aihealthysleep.utils.Constants;
import com.rennevia.ble.BleActivity;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SetCurrentActivity extends BleActivity implements SetCurrentAdapterNew.SetCurrentOnclick {

    RecyclerView lv_Current;
    TextView tv_title;
    LinearLayout ll_tips;

    ChooseTreatmentInfo mChooseTreatmentInfo;
    DoctorPlanInfoNew mDoctorPlanInfoNew;

    NeedDoStage mNeedDoStage;
    SetCurrentAdapterNew mSetCurrentAdapterNew;
    /**
     * Stages shown in the list; AfterViews fills and prunes it, then hands it to the adapter.
     */
    List<TreatmentDoctorStage> mdetailslist = new ArrayList<>();

    /**
     * One packet buffer, taken from mPelvicfloorComm when the activity is built and reused by
     * skip, finish and every level change. Bytes 4 to 7 are rewritten each time, but bytes 8 and 9
     * are set only by setCurrentOnclick, so skip and finish send whatever those bytes held last.
     */
    byte[] preset_current = mPelvicfloorComm.getPreset_current();

    /**
     * Runs after the views are bound and the extras injected, so mChooseTreatmentInfo,
     * mDoctorPlanInfoNew and the three views must be non-null here; the title comes from indexing
     * Constants.TREATMENT with treatmentType.
     */
    void AfterViews() {
        setBackOn(v -> {
            // Title-bar back tells the device to go to page 0 before closing, as onBackPressed
            // does.
            artmonitor.writeDataCRC(mPelvicfloorComm.getNextPage(0));
            finish();
        });
        setTopTitle(getString(Constants.TREATMENT[mChooseTreatmentInfo.treatmentType]));
        mNeedDoStage = mDoctorPlanInfoNew.needDoStage;
        // Skip button: mode byte 6 is 0 here, against 1 for finish and 2 for a level change.
        setRightText("跳过", view -> {
            long nowtime = System.currentTimeMillis();
            // Ignores taps within one second of the last onResume.
            if (nowtime - firstclicktime < 1000) {
                return;
            }
            // A matching device reply clears expire; after that both exits only show a toast.
            if (!expire) {
                ToastUtils.show("电极探头使用次数已满，请更换");
                return;
            }
            preset_current[4] = ((byte) mChooseTreatmentInfo.treatmentType);
            preset_current[5] = 0;
            preset_current[6] = 0;
            // Byte 7 counts all stages of the plan, not just the listed ones.
            preset_current[7] = ((byte) mNeedDoStage.details.size());
            artmonitor.writeDataCRC(preset_current);
            DoctorMoniterActivity_.intent(SetCurrentActivity.this).mDoctorPlanInfoNew(mDoctorPlanInfoNew)
                    .mChooseTreatmentInfo(mChooseTreatmentInfo).start();
            finish();
        }, R.drawable.shape_bg_text_cc);

        mSetCurrentAdapterNew = new SetCurrentAdapterNew(this, null);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        lv_Current.setLayoutManager(manager);
        lv_Current.setAdapter(mSetCurrentAdapterNew);
        mSetCurrentAdapterNew.setmSetCurrentOnclick(this);
        List<TreatmentDoctorStage> details = mNeedDoStage.details;
        //取出doType为1或4且state为0的阶段，填写电流并发送参数
        for (int i = 0; i < details.size(); i++) {
            // Parameters are sent here for every matching stage, including stages that the next
            // loop drops from the list.
            if ((details.get(i).doType == 1 && details.get(i).state == 0) || (details.get(i).doType == 4 && details.get(i).state == 0)) {
                mdetailslist.add(details.get(i));
                sendParameter(details.get(i));
            }
        }
        // Keeps only stages whose sort exceeds that of the kept stage before it by at most one;
        // after a removal i steps back, so the next stage is compared with the same predecessor.
        // Sorts 0,1,3,4 leave 0,1: 3 minus 1 is 2, so 3 goes, then 4 minus 1 is 3, so 4 goes too.
        for (int i = 0; i < mdetailslist.size(); i++) {
            if (i >= 1) {
                if (mdetailslist.get(i).sort - mdetailslist.get(i - 1).sort > 1) {
                    mdetailslist.remove(i);
                    i--;

                }
            }
        }
        // The count shown is that of the pruned list.
        tv_title.setText("本次治疗中" + mdetailslist.size() + "个阶段需设置电流");
        mSetCurrentAdapterNew.addData(mdetailslist);
    }

    /**
     * Fills the parameter packet for one stage and sends it in 20-byte chunks. Byte 5 holds the
     * stage sort and byte 7 its duration. Each 16-bit time is stored low byte first, so an upTime
     * of 300 gives 44 in byte 10 and 1 in byte 11; values above 65535 lose their high bits.
     */
    public void sendParameter(TreatmentDoctorStage parameters) {
        byte[] sync_parameter_details = mPelvicfloorComm.getSync_parameter_details();
        sync_parameter_details[4] = 1;
        sync_parameter_details[5] = ((byte) parameters.sort);
        sync_parameter_details[6] = 1;
        sync_parameter_details[7] = ((byte) parameters.sortTimeLong);
        sync_parameter_details[8] = 0;
        sync_parameter_details[9] = (byte) parameters.eletricProgram.cycleCount;
        sync_parameter_details[10] = (byte) (parameters.eletricProgram.upTime & 0xff);
        sync_parameter_details[11] = (byte) ((parameters.eletricProgram.upTime >> 8) & 0xff);
        sync_parameter_details[12] = (byte) (parameters.eletricProgram.fallTime & 0xff);
        sync_parameter_details[13] = (byte) ((parameters.eletricProgram.fallTime >> 8) & 0xff);
        sync_parameter_details[14] = (byte) (parameters.eletricProgram.runTime & 0xff);
        sync_parameter_details[15] = (byte) ((parameters.eletricProgram.runTime >> 8) & 0xff);
        sync_parameter_details[16] = (byte) (parameters.eletricProgram.breakTime & 0xff);
        sync_parameter_details[17] = (byte) ((parameters.eletricProgram.breakTime >> 8) & 0xff);
        // Both fields are comma lists of integers. The loop runs over the baseWaveTime entries, so
        // tpTimeData needs at least as many, and any non-numeric entry throws
        // NumberFormatException.
        String[] strArray = parameters.eletricProgram.tpTimeData.split(",");
        String[] strArray1 = parameters.eletricProgram.baseWaveTime.split(",");
        // Each pair takes four bytes from index 18: i = 1 fills bytes 22 and 23 with the tp time
        // and bytes 24 and 25 with the base wave time, both low byte first.
        for (int i = 0; i < strArray1.length; i++) {
            sync_parameter_details[18 + (i * 4)] = (byte) (Integer.parseInt(strArray[i]) & 0xff);
            sync_parameter_details[18 + (i * 4) + 1] = (byte) ((Integer.parseInt(strArray[i]) >> 8) & 0xff);
            sync_parameter_details[18 + (i * 4) + 2] = (byte) (Integer.parseInt(strArray1[i]) & 0xff);
            sync_parameter_details[18 + (i * 4) + 3] = (byte) ((Integer.parseInt(strArray1[i]) >> 8) & 0xff);
        }

        // Runs on the calling thread, which during AfterViews is the UI thread, sleeping 20 ms per
        // chunk.
        splitByteArray(sync_parameter_details);

    }

    //最后一个byte写入从第3个byte起的累加校验和，然后每20个byte数据去写一次
    public void splitByteArray(byte[] sync_parameter) {
        // Java bytes are signed, but keeping only the low 8 bits of the sum gives the same result
        // as an unsigned byte sum: bytes summing to 300 store 44.
        int plus = 0;
        for (int i = 2; i < sync_parameter.length - 1; i++) {
            plus += sync_parameter[i];
        }
        sync_parameter[sync_parameter.length - 1] = ((byte) (plus & 0xff));


        // Only whole 20-byte chunks are written; a 40-byte packet makes two writes, each followed
        // by a 20 ms pause.
        int splitnum = sync_parameter.length / 20;
        // One buffer is reused for every chunk, and the next arraycopy overwrites it.
        byte[] destArr = new byte[20];
        for (int i = 0; i < splitnum; i++) {
            System.arraycopy(sync_parameter, i * 20, destArr, 0, 20);
            artmonitor.CRCwriteData(destArr);
            SystemClock.sleep(20);
        }

    }

    /**
     * Level for stages with sort 0 to 5, ranging from 0 to 10 and kept per sort value rather than
     * per row; Java already zeroes all six.
     */
    int current0, current1, current2, current3, current4, current5 = 0;
    /**
     * Starts true; getBluetoothData sets it false and nothing here sets it back.
     */
    boolean expire = true;

    @Override
    public void setCurrentOnclick(boolean isSmall, TreatmentDoctorStage parameters, int position) {
        preset_current[4] = ((byte) mChooseTreatmentInfo.treatmentType);
        preset_current[5] = 0;
        preset_current[6] = 2;
        preset_current[7] = ((byte) mNeedDoStage.details.size());
        preset_current[8] = ((byte) parameters.sort);
        Log.e("@@@@@@@@@@", "设置第几个===" + position);
        Log.e("@@@@@@@@@@", "current0===" + current0);
        Log.e("@@@@@@@@@@", "current1===" + current1);
        Log.e("@@@@@@@@@@", "current2===" + current2);
        Log.e("@@@@@@@@@@", "current3===" + current3);
        Log.e("@@@@@@@@@@", "current4===" + current4);
        Log.e("@@@@@@@@@@", "current5===" + current5);
        switch (parameters.sort) {
            case 0:
                if (isSmall) {
                    if (current0 >= 10) {
                        return;
                    }
                    current0++;
                } else {
                    if (current0 == 0) {
                        return;
                    }
                    current0--;
                }
                preset_current[9] = (byte) current0;
                parameters.strength = current0;
                // Passing the stage as payload makes the adapter rebind just that row with its new
                // strength.
                mSetCurrentAdapterNew.notifyItemChanged(position, parameters);
                break;
            case 1:
                if (isSmall) {
                    if (current1 >= 10) {
                        return;
                    }
                    current1++;
                } else {
                    if (current1 == 0) {
                        return;
                    }
                    current1--;
                }
                preset_current[9] = (byte) current1;
                parameters.strength = current1;
                mSetCurrentAdapterNew.notifyItemChanged(position, parameters);
                break;
            case 2:
                if (isSmall) {
                    if (current2 >= 10) {
                        return;
                    }
                    current2++;
                } else {
                    if (current2 == 0) {
                        return;
                    }
                    current2--;
                }
                preset_current[9] = (byte) current2;
                parameters.strength = current2;
                mSetCurrentAdapterNew.notifyItemChanged(position, parameters);
                break;
            case 3:
                if (isSmall) {
                    if (current3 >= 10) {
                        return;
                    }
                    current3++;
                } else {
                    if (current3 == 0) {
                        return;
                    }
                    current3--;
                }
                preset_current[9] = (byte) current3;
                parameters.strength = current3;
                mSetCurrentAdapterNew.notifyItemChanged(position, parameters);
                break;
            case 4:
                if (isSmall) {
                    if (current4 >= 10) {
                        return;
                    }
                    current4++;
                } else {
                    if (current4 == 0) {
                        return;
                    }
                    current4--;
                }
                preset_current[9] = (byte) current4;
                parameters.strength = current4;
                mSetCurrentAdapterNew.notifyItemChanged(position, parameters);
                break;
            case 5:
                if (isSmall) {
                    if (current5 >= 10) {
                        return;
                    }
                    current5++;
                } else {
                    if (current5 == 0) {
                        return;
                    }
                    current5--;
                }
                preset_current[9] = (byte) current5;
                parameters.strength = current5;
                mSetCurrentAdapterNew.notifyItemChanged(position, parameters);
                break;

        }
        artmonitor.writeDataCRC(preset_current);
    }

    @Override
    protected void getBluetoothData(byte[] data) {
        if (data[0] == (byte) 0xF1 && data[3] == 5) {
            expire = false;
            ll_tips.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void getBluetoothStatus(int status) {

    }

    /**
     * Set on each onResume; skip and finish compare against it to ignore taps in the first second
     * after the screen returns.
     */
    long firstclicktime = 0l;

    /**
     * Finish button, bound in SetCurrentActivity_: same checks and packet as skip, except mode
     * byte 1.
     */
    void tv_finishSet() {
        long nowtime = System.currentTimeMillis();
        if (nowtime - firstclicktime < 1000) {
            return;
        }
        if (!expire) {
            ToastUtils.show("电极探头使用次数已满，请更换");
            return;
        }
        preset_current[4] = ((byte) mChooseTreatmentInfo.treatmentType);
        preset_current[5] = 0;
        preset_current[6] = 1;
        preset_current[7] = ((byte) mNeedDoStage.details.size());
        artmonitor.writeDataCRC(preset_current);
        DoctorMoniterActivity_.intent(this).mDoctorPlanInfoNew(mDoctorPlanInfoNew)
                .mChooseTreatmentInfo(mChooseTreatmentInfo).start();
        finish();
    };


    @Override
    protected void onResume() {
        super.onResume();
        firstclicktime = System.currentTimeMillis();
    }

    @Override
    public boolean isNeedEventBus() {
        return false;
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        artmonitor.writeDataCRC(mPelvicfloorComm.getNextPage(0));
        finish();
    }
}
