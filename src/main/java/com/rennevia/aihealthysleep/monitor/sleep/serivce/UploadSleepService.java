/*
 * Uploads a single stored sleep record to the server from a background IntentService. startMe puts
 * the record into an intent, and onHandleIntent passes it to UploadOxygeDate to send the oxygen
 * file. That success callback calls uploadHeartDate to send the heart-rate file, and its success
 * callback calls UploadData to post the measurement summary with both file descriptors. When the
 * summary post returns code 0, the record is flagged uploaded and saved through the DAO created in
 * onCreate; onError at any step ends the chain without a retry.
 */
package com.rennevia.aihealthysleep.monitor.sleep.serivce;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.rennevia.aihealthysleep.main.db.bean.SleepInfo;
import com.rennevia.aihealthysleep.main.db.dao.DaoHelperSleepInfo;
import com.rennevia.aihealthysleep.monitor.sleep.SleepSerice;
import com.rennevia.aihealthysleep.monitor.sleep.bean.FileUploadInfo;
import com.rennevia.aihealthysleep.monitor.sleep.bean.SleepUploadInfo;
import com.rennevia.bean.Result;
import com.rennevia.data.BluetoothData;
import com.rennevia.help.PreferencesUtils;
import com.rennevia.net.NetManager;
import com.rennevia.net.ResultListener;
import com.rennevia.utils.timeutils.TimeHelp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UploadSleepService extends IntentService {

    /**
     * Set in onCreate and used for both file uploads; the summary post fetches its own copy.
     */
    SleepSerice mSleepSerice;
    DaoHelperSleepInfo mDaoHelperSleepInfo;
    /**
     * Extra key that startMe writes and onHandleIntent reads, so the two must stay equal.
     */
    public final static String ACC_SLEEPINFO = "acc_sleepInfo";

    public UploadSleepService() {
        super("Upload_Sleep_Service");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate runs before onHandleIntent, so the DAO and the service are ready before the
        // first upload.
        mDaoHelperSleepInfo = new DaoHelperSleepInfo(getApplicationContext());
        mSleepSerice = NetManager.getInstence().getService(SleepSerice.class);


    }

    @Override
    protected void onHandleIntent(Intent intent) {
        //获取单个数据的信息
        SleepInfo mSleepInfo = intent.getParcelableExtra(ACC_SLEEPINFO);
        // Each intent carries one record, so one upload chain runs per startMe call.
        UploadOxygeDate(mSleepInfo);

    }

    public void UploadOxygeDate(SleepInfo mSleepInfo) {
        File heartFile = new File(mSleepInfo.heartJsonPath);//文件 心率
        File oxygenFile = new File(mSleepInfo.oxygeJsonPath); //文件 血氧

        // Only an existing file with zero length stops the upload; a path that does not exist
        // passes both checks.
        if (heartFile.exists() && heartFile.length() <= 0) {
            return;
        }
        if (oxygenFile.exists() && oxygenFile.length() <= 0) {
            return;
        }
        // The oxygen file is sent first, in form field "file" under its own name, tagged "OXYGEN".
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), oxygenFile);
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("file", oxygenFile.getName(), requestFile);
        NetManager.handle(mSleepSerice.fileUpload("OXYGEN", body), "/rest/common/attach/upload", new ResultListener<Result<?>>() {

            @Override
            public void onResult(String s, Result<?> result) {
                if (result != null && result.code == 0) {
                    // The server's descriptor of the stored oxygen file is kept for the summary's
                    // file list.
                    final FileUploadInfo oxygeFileInfo = (FileUploadInfo) result.getSingleItem();
                    uploadHeartDate(mSleepInfo, heartFile, oxygeFileInfo);
                }
            }

            // Failures are ignored, so the record stays not uploaded.
            @Override
            public void onError(String s, String s1) {

            }
        });

    }

    /**
     * Sends the heart file tagged "HEART". Only after the server accepts it are both descriptors
     * passed on, so the summary never lists a file that failed.
     */
    public void uploadHeartDate(SleepInfo mSleepInfo, File heartFile, FileUploadInfo oxygeFileInfo) {
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("multipart/form-data"), heartFile);
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("file", heartFile.getName(), requestBody);
        NetManager.handle(mSleepSerice.fileUpload("HEART", body), "/rest/common/attach/upload", new ResultListener<Result<?>>() {
            @Override
            public void onResult(String s, Result<?> result) {
                if (result != null && result.code == 0) {
                    final FileUploadInfo heartFileInfo = (FileUploadInfo) result.getSingleItem();
                    //添加所有数据的信息
                    UploadData(mSleepInfo, heartFileInfo, oxygeFileInfo);
                }
            }

            @Override
            public void onError(String s, String s1) {

            }
        });
    }

    //上传整个数据
    public void UploadData(SleepInfo mSleepInfo, FileUploadInfo heartFileInfo, FileUploadInfo oxygeFileInfo) {
        // The summary post goes through this locally fetched service rather than the field set in
        // onCreate.
        SleepSerice mSleepSerice = NetManager.getInstence().getService(SleepSerice.class);
        SleepUploadInfo mSleepInfoUplad = new SleepUploadInfo();
        mSleepInfoUplad.setClientId(mSleepInfo.id);
        mSleepInfoUplad.setDeviceUserId(mSleepInfo.deviceUserId);
        mSleepInfoUplad.setSn("");
        // The stored binding is split on "#", with the model first and the MAC second; for example
        // "A#B" gives model "A" and mac "B". A null value or fewer than two parts ends the method
        // before the post, even though both files were already uploaded.
        String deviceBinding = PreferencesUtils.getString(UploadSleepService.this, "Device_binding");
        String[] deviceBindings = deviceBinding == null ? new String[0] : deviceBinding.split("#");
        if (deviceBindings.length < 2) {
            return;
        }
        mSleepInfoUplad.setMac(deviceBindings[1]);
        mSleepInfoUplad.setStartTime(TimeHelp.parseTimeString(mSleepInfo.oxygenTimeTest));
        mSleepInfoUplad.setModel(deviceBindings[0]);
        mSleepInfoUplad.setCategory(BluetoothData.isDevice(deviceBindings[0]));
        // Converts timeLong from h:m:s to seconds; for example "00:45:30" gives 0 + 2700 + 30 =
        // 2730. Any other number of parts leaves timeLen unset.
        String[] mTimeStr = mSleepInfo.timeLong.split(":");
        if (mTimeStr.length == 3) {
            int mTimeLong = Integer.parseInt(mTimeStr[0]) * 3600 + Integer.parseInt(mTimeStr[1]) * 60 + Integer.parseInt(mTimeStr[2]);
            mSleepInfoUplad.setTimeLen(mTimeLong);
        }

        // Unlike the batch service, this path also sends ahiJson.
        mSleepInfoUplad.setAhi(mSleepInfo.ahiJson);
        mSleepInfoUplad.setMeasureType(mSleepInfo.SleepType);
        mSleepInfoUplad.setConclusion(mSleepInfo.testResult);
        mSleepInfoUplad.setMaxOxygen(mSleepInfo.oxygenMax);
        mSleepInfoUplad.setAvgOxygen(mSleepInfo.oxygenAverage);
        mSleepInfoUplad.setMinOxygen(mSleepInfo.oxygenMini);
        mSleepInfoUplad.setMaxHeart(mSleepInfo.heartMax);
        mSleepInfoUplad.setAvgHeart(mSleepInfo.heartAverage);
        mSleepInfoUplad.setMinHeart(mSleepInfo.heartMini);
        mSleepInfoUplad.setLowOxygenTimelen(mSleepInfo.oxygenTimeLow);
        mSleepInfoUplad.setOxygenReduceTimes(mSleepInfo.oxygenLowTotal);
        mSleepInfoUplad.setOxygenReduce(mSleepInfo.odi);
        mSleepInfoUplad.setLowOxygenRate(mSleepInfo.AHI);
        mSleepInfoUplad.setOxygeJudge(mSleepInfo.oxygeJudge);
        mSleepInfoUplad.setHeartJudgeHigh(mSleepInfo.heartJudgeHigh);
        mSleepInfoUplad.setHeartJudgeLow(mSleepInfo.heartJudgeLow);

        mSleepInfoUplad.setOxUnusual1(mSleepInfo.oxUnusual1);
        mSleepInfoUplad.setOxUnusual2(mSleepInfo.oxUnusual2);
        mSleepInfoUplad.setOxUnusual3(mSleepInfo.oxUnusual3);
        mSleepInfoUplad.setOxUnusual4(mSleepInfo.oxUnusual4);
        mSleepInfoUplad.setOxUnusual5(mSleepInfo.oxUnusual5);
        mSleepInfoUplad.setPrUnusual1(mSleepInfo.prUnusual1);
        mSleepInfoUplad.setPrUnusual2(mSleepInfo.prUnusual2);
        mSleepInfoUplad.setPrUnusual3(mSleepInfo.prUnusual3);

        //睡眠赋值
        mSleepInfoUplad.setSleepDeep(mSleepInfo.sleepDeep);
        mSleepInfoUplad.setSleepShallow(mSleepInfo.sleepShallow);
        mSleepInfoUplad.setSleepSober(mSleepInfo.sleepSober);
        mSleepInfoUplad.setSleepValues(mSleepInfo.sleepStages);
        mSleepInfoUplad.setOxygenLowTotal(mSleepInfo.oxygenLowTotal);
        // Logs the filled summary before the file list is attached.
        Log.e("@@@@@@", "====" + mSleepInfoUplad.toString());
        // The files list holds the oxygen descriptor first and the heart descriptor second.
        List<SleepUploadInfo.FileData> fileDatas = new ArrayList<>();
        SleepUploadInfo.FileData oxygeSleepData = new SleepUploadInfo.FileData();
        oxygeSleepData.id = oxygeFileInfo.getId();
        oxygeSleepData.fileName = oxygeFileInfo.getFileName();
        oxygeSleepData.fileType = oxygeFileInfo.getFileType();
        oxygeSleepData.fileSize = oxygeFileInfo.getFileSize();
        fileDatas.add(oxygeSleepData);

        SleepUploadInfo.FileData heartSleepData = new SleepUploadInfo.FileData();
        heartSleepData.id = heartFileInfo.getId();
        heartSleepData.fileName = heartFileInfo.getFileName();
        heartSleepData.fileType = heartFileInfo.getFileType();
        heartSleepData.fileSize = heartFileInfo.getFileSize();
        fileDatas.add(heartSleepData);
        mSleepInfoUplad.setFiles(fileDatas);
        NetManager.handle(mSleepSerice.uploadWatchData(mSleepInfoUplad), "/rest/mobile/measure/uploadWatch", new ResultListener<Result<?>>() {
            @Override
            public void onResult(String s, Result<?> result) {
                if (result.code == 0) {
                    // The reply data is read as a map of integers. The loop leaves delete_id
                    // holding the last value the map yields, which is that value itself when the
                    // map has one entry.
                    Map<String, Integer> maps = (Map<String, Integer>) result.data;
                    mSleepInfo.isUpdate = "1";//表示已上传

                    for (Integer integerHeart : maps.values()) {
                        mSleepInfo.delete_id = integerHeart;
                    }
                    // Saving isUpdate "1" and delete_id marks the row as sent to the server.
                    mDaoHelperSleepInfo.updataIsred(mSleepInfo);
                }
            }

            @Override
            public void onError(String s, String s1) {

            }
        });


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Queues the service for a single record, which goes in as a single extra under ACC_SLEEPINFO.
     */
    public static void startMe(Context context, SleepInfo imgs) {
        Intent intent = new Intent();
        intent.setClass(context, UploadSleepService.class);
        intent.putExtra(ACC_SLEEPINFO, imgs);
        context.startService(intent);
    }
}
