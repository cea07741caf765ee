/*
 * Drives a pelvic-floor treatment plan over Bluetooth, one stage at a time. A button press resets
 * the course and stage counters to zero and sends the first stage. Each stage goes out as either
 * an electrical-stimulation frame or a Kegel frame, depending on its doType. Incoming bytes are
 * rebuilt into frames in getBluetoothData, and each full frame reaches ParseData. There, a zero
 * status byte moves the counters to the next stage, or to the next course once the current one is
 * used up, and sends that stage.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor.activity;

import android.os.Bundle;
import android.os.SystemClock;
import android.widget.Button;
import android.widget.TextView;

import com.rennevia.aihealthysleep.monitor.pelvicfloor.bean.DistinctTreatmentDoctorStage;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.bean.DoctorPlanInfoNew;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.bean.ILibraryKegelService;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.bean.TreatmentDoctorStage;
import com.rennevia.ble.BleActivity;

import java.util.List;

public class WeldingActivity extends BleActivity {

    /**
     * Holds the course and stage lists that every lookup below reads through stagesDetails, so it
     * must be set before AfterViews runs.
     */
    DoctorPlanInfoNew mDoctorPlanInfoNew;

    //treatmentType 1：电刺激   2：Kegel   3：全康复
    public int treatmentType;

    Button btSend;
    TextView tv_Progress;

    /**
     * totalCourses is the plan's course list and details is the current course's stage list;
     * nowTreatmentDoctorStage is the stage at the current counters.
     */
    List<DistinctTreatmentDoctorStage> totalCourses;
    List<TreatmentDoctorStage> details;
    TreatmentDoctorStage nowTreatmentDoctorStage;
    int totalCoursesNumber = 0; //第totalCoursesNumber疗程
    int stageNumber = 0; //当前第stageNumber是疗程内的阶段
    int totalCoursesNumberTotal = 0; //共totalCoursesNumberTotal个疗程
    int stageNumberTotal = 0; //每个疗程里面有stageNumberTotal个阶段

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * Expects a plan with at least one course that holds at least one stage; otherwise get(0)
     * throws. It only loads counts and the first stage and sends nothing.
     */
    void AfterViews() {
        totalCourses = mDoctorPlanInfoNew.stagesDetails;
        totalCoursesNumberTotal = totalCourses.size();
        details = mDoctorPlanInfoNew.stagesDetails.get(totalCoursesNumber).details;
        stageNumberTotal = details.size();
        nowTreatmentDoctorStage = mDoctorPlanInfoNew.stagesDetails.get(totalCoursesNumber).details.get(stageNumber);

    }


    @Override
    protected void getBluetoothStatus(int status) {
    }

    /**
     * Restarts at course 0, stage 0, refreshes the counts and progress text, then sends that
     * stage; later stages are sent only from ParseData.
     */
    void btSend() {
        totalCoursesNumber = 0;
        stageNumber = 0;
        details = mDoctorPlanInfoNew.stagesDetails.get(totalCoursesNumber).details;
        stageNumberTotal = details.size();
        tv_Progress.setText("当前第" + totalCoursesNumber + "课，第" + stageNumber + "阶段");
        nowTreatmentDoctorStage = mDoctorPlanInfoNew.stagesDetails.get(totalCoursesNumber).details.get(stageNumber);
        startSend(nowTreatmentDoctorStage);
    }

    /**
     * Runs a small state machine across calls, using the inherited mDataIndex, dataLenth and
     * datas, so a frame may arrive split over several chunks. It matches two fixed header bytes,
     * then a length byte, then copies bytes until the frame is full.
     */
    @Override
    protected void getBluetoothData(byte[] b) {
        //循环分包将字节放到bytedata[]数组中
        for (int i = 0; i < b.length; i++) {
            if (mDataIndex == 0) {
                //数据头的第一个字节
                if (b[i] == (byte) 0xf1) {
                    mDataIndex++;
                    //数据的第二个字节
                } else {
                    mDataIndex = 0;
                }
            } else if (mDataIndex == 1) {
                if (b[i] == (byte) 0x5a) {
                    // The length byte is only peeked here; if it would fall in the next chunk, the
                    // header is dropped and matching starts over.
                    if (i + 1 >= b.length) {
                        mDataIndex = 0;
                    } else {
                        int max1 = b[i + 1] & 0xFF;
                        // The length counts the whole frame, header included, so 0x0A means a
                        // 10-byte frame; 2 or less is rejected.
                        if (max1 <= 2) {
                            mDataIndex = 0;
                        } else {
                            dataLenth = max1; //数据长度
                            datas = new byte[dataLenth];
                            datas[0] = (byte) 0xf1;
                            // mDataIndex becomes 2, so the length byte itself is copied to
                            // datas[2] on the next pass through the else branch.
                            datas[mDataIndex++] = b[i]; //数据段的第一个字节
                        }
                    }
                } else {
                    mDataIndex = 0;
                }
                //数据段：第2到第n-1字节
            } else {
                // Protects against an index past the buffer or no buffer at all by discarding the
                // byte and resetting.
                if (datas == null || mDataIndex >= datas.length) {
                    mDataIndex = 0;
                    continue;
                }
                datas[mDataIndex++] = b[i];
                // Once all bytes are in place, the frame is handed to ParseData and the parser
                // waits for a new header.
                if (mDataIndex == dataLenth) {
                    mDataIndex = 0;
                    ParseData(datas);
                }
            }
        }
    }

    /**
     * Acts only on frames longer than 7 bytes whose byte 7 is 0. With 2 courses of 3 stages, stage
     * counts go 1, 2, then the end of course 0 sends the closing frame and moves to course 1,
     * stage 0.
     */
    void ParseData(byte[] b) {
        //状态字节为0时发送下一阶段
        if (b != null && b.length > 7 && b[7] == 0) {
            stageNumber++;
            if (stageNumber < stageNumberTotal) {
                nowTreatmentDoctorStage = mDoctorPlanInfoNew.stagesDetails.get(totalCoursesNumber).details.get(stageNumber);
                startSend(nowTreatmentDoctorStage);
            } else {
                // When the current course has no stages left, the closing frame is written with
                // byte 8 cleared before the course counter moves on.
                byte[] to3 = mPelvicfloorComm.getSync_all_details3();
                to3[8] = 0;
                artmonitor.writeDataCRC(to3);
                totalCoursesNumber++; //疗程数++
                if (totalCoursesNumber < totalCoursesNumberTotal) {
                    stageNumber = 0;//当前疗程下面阶段从0开始
                    details = mDoctorPlanInfoNew.stagesDetails.get(totalCoursesNumber).details;
                    stageNumberTotal = details.size();//当前疗程下面有多少阶段疗程
                    nowTreatmentDoctorStage = mDoctorPlanInfoNew.stagesDetails.get(totalCoursesNumber).details.get(stageNumber);
                    startSend(nowTreatmentDoctorStage);
                }
                // After the last course, totalCoursesNumber equals the total and nothing more is
                // sent. The pause follows either branch.
                SystemClock.sleep(30);
            }

            // Shows the zero-based counters as they stand after the step above.
            tv_Progress.setText("当前第" + totalCoursesNumber + "课，第" + stageNumber + "阶段");
        }
    }

    //判断是电刺激还是Kegel
    void startSend(TreatmentDoctorStage treatmentDoctorStage) {
        // doType 1 or 4 takes the electrical-stimulation frame; every other value takes the Kegel
        // frame.
        if (treatmentDoctorStage.doType == 1 || treatmentDoctorStage.doType == 4) {
            sendParameter1(treatmentDoctorStage); //电刺激
        } else {
            sendParameter2(treatmentDoctorStage); //Kegel
        }
    }


    void bt_send() {
    }

    //电刺激
    public void sendParameter1(TreatmentDoctorStage treatmentDoctorStage) {
        byte[] sync_all_details = mPelvicfloorComm.getSync_all_details1();
        sync_all_details[4] = (byte) treatmentType;//1,电刺激;2,Kegel;3,全康复
        sync_all_details[5] = 1;//方案编号
        sync_all_details[6] = (byte) (totalCoursesNumber);//课程编号
        sync_all_details[7] = (byte) stageNumber;//阶段编号
        sync_all_details[8] = 1;//0x00：仅变更此条方案   0x01：变更此课程所有方案   0x02：变更所有方案
        sync_all_details[9] = 1;//0x00：停止   0x01：执行   0x02：循环
        sync_all_details[10] = (byte) treatmentDoctorStage.sortTimeLong;//执行顺序

        sync_all_details[11] = 0;
        sync_all_details[12] = (byte) treatmentDoctorStage.eletricProgram.cycleCount;//循环次数
        sync_all_details[13] = (byte) (treatmentDoctorStage.eletricProgram.upTime & 0xff);//起点慢
        // Low byte, then high byte: an upTime of 300 (0x012C) is stored as 0x2C, 0x01.
        sync_all_details[14] = (byte) (treatmentDoctorStage.eletricProgram.upTime >> 8 & 0xff);

        sync_all_details[15] = (byte) (treatmentDoctorStage.eletricProgram.fallTime & 0xff);//尾点慢
        sync_all_details[16] = (byte) (treatmentDoctorStage.eletricProgram.fallTime >> 8 & 0xff);

        sync_all_details[17] = (byte) (treatmentDoctorStage.eletricProgram.runTime & 0xff);//收缩时间
        sync_all_details[18] = (byte) (treatmentDoctorStage.eletricProgram.runTime >> 8 & 0xff);

        sync_all_details[19] = (byte) (treatmentDoctorStage.eletricProgram.breakTime & 0xff);//休息时间
        sync_all_details[20] = (byte) (treatmentDoctorStage.eletricProgram.breakTime >> 8 & 0xff);

        String[] strength = treatmentDoctorStage.eletricProgram.tpTimeData.split(","); //电流强度
        String[] shouSuoShiJian = treatmentDoctorStage.eletricProgram.baseWaveTime.split(",");//收缩时间
        // Each pair takes 4 bytes from index 21. strength needs at least as many comma-separated
        // entries as baseWaveTime, and every entry must parse as an int.
        for (int i = 0; i < shouSuoShiJian.length; i++) {
            sync_all_details[21 + i * 4] = (byte) (Integer.parseInt(strength[i]) & 0xff); //强度
            sync_all_details[21 + i * 4 + 1] = (byte) (Integer.parseInt(strength[i]) >> 8 & 0xff);
            sync_all_details[21 + i * 4 + 2] = (byte) (Integer.parseInt(shouSuoShiJian[i]) & 0xff); //收缩时间
            sync_all_details[21 + i * 4 + 3] = (byte) (Integer.parseInt(shouSuoShiJian[i]) >> 8 & 0xff);
        }
        // Sums bytes 2 through length-2 with byte overflow, so only the low 8 bits remain, and
        // stores the result in the last byte.
        byte sum = 0;
        for (int i = 2; i < sync_all_details.length - 1; i++) {
            sum += sync_all_details[i];
        }
        sync_all_details[sync_all_details.length - 1] = (byte) (sum & 0xff);
        artmonitor.CRCwriteData(sync_all_details);
        SystemClock.sleep(20);
    }


    //Kegel
    public void sendParameter2(TreatmentDoctorStage treatmentDoctorStage) {
        byte[] sync_all_details = mPelvicfloorComm.getSync_all_details2();
        sync_all_details[4] = (byte) treatmentType;//1,电刺激;2,Kegel;3,全康复
        sync_all_details[5] = 1;//方案编号
        sync_all_details[6] = (byte) (totalCoursesNumber);//课程编号
        sync_all_details[7] = (byte) stageNumber;//阶段编号
        sync_all_details[8] = 2;//0x00：仅变更此条方案   0x01：变更此课程所有方案   0x02：变更所有方案
        sync_all_details[9] = 2;//0x00：停止   0x01：执行   0x02：循环
        sync_all_details[10] = (byte) treatmentDoctorStage.sortTimeLong;//执行顺序

        //组数
        sync_all_details[11] = (byte) treatmentDoctorStage.kegelPlanInfo.stages;//组数

        List<ILibraryKegelService.kegelProgramList> kegelProgramLists = treatmentDoctorStage.kegelPlanInfo.kegelProgramList;
        for (int i = 0; i < kegelProgramLists.size(); i++) {
            // timeLong is scaled by ten and cast to int before splitting into low and high bytes,
            // so 3 becomes 30 (0x1E, 0x00).
            sync_all_details[12 + i * 4] = (byte) ((int) (kegelProgramLists.get(i).timeLong * 10) & 0xff); //时间
            sync_all_details[12 + i * 4 + 1] = (byte) ((int) (kegelProgramLists.get(i).timeLong * 10) >> 8 & 0xff);

            sync_all_details[12 + i * 4 + 2] = (byte) kegelProgramLists.get(i).strength;//强度
            sync_all_details[12 + i * 4 + 3] = (byte) kegelProgramLists.get(i).type;//0,快,1为慢
        }
        // The checksum is filled in by splitByteArray, not here.
        splitByteArray(sync_all_details);
    }

    //分包
    public void splitByteArray(byte[] bytes) {
        byte sum = 0;
        for (int i = 2; i < bytes.length - 1; i++) {
            sum += bytes[i];
        }
        bytes[bytes.length - 1] = (byte) (sum & 0xff);
        int blockSize = 20; // 指定每个区块的大小
        // Integer division: a 60-byte frame gives 3 blocks.
        int numBlocks = bytes.length / blockSize; // 计算需要分成多少个区块
        byte[] block = new byte[blockSize]; // 创建一个指定大小的区块数组

        for (int i = 0; i < numBlocks; i++) {
            // One buffer is reused for every block, overwritten before each write.
            System.arraycopy(bytes, i * blockSize, block, 0, blockSize); // 将原始数组复制到区块数组中
            artmonitor.CRCwriteData(block); // 写入区块数组
            SystemClock.sleep(50);
        }
    }


    @Override
    public boolean isNeedEventBus() {
        return false;
    }


}
