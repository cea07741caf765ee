/*
 * Uploads a batch of stored sleep records to the server from a background IntentService. startMe
 * puts the records into an intent, and onHandleIntent walks them. For each record, UploadDateList
 * sends the oxygen file. Its success callback calls uploadHeartDate to send the heart-rate file,
 * and that success callback calls UploadData to post the summary with both file descriptors. Only
 * when that last post succeeds is the record marked uploaded and saved through the DAO created in
 * onCreate; an onError or a non-zero result code at any step ends that record's chain with no
 * retry.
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

public class UploadSleepListService extends IntentService {
    /**
     * Network service fetched once in onCreate and shared by all three upload steps of every
     * record.
     */
    SleepSerice mSleepSerice;

    /**
     * Used only after the summary post succeeds, to store the uploaded flag and the id the server
     * returns.
     */
    DaoHelperSleepInfo mDaoHelperSleepInfo;
    /**
     * Extra key that startMe and onHandleIntent share; if they differ, the list never arrives and
     * nothing is uploaded.
     */
    public final static String ACC_SLEEPINFO = "acc_sleepInfo";

    public UploadSleepListService() {
        super("UploadSleepListService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate runs before onHandleIntent, so both fields are set before any upload starts.
        mDaoHelperSleepInfo = new DaoHelperSleepInfo(getApplicationContext());
        mSleepSerice = NetManager.getInstence().getService(SleepSerice.class);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ArrayList<SleepInfo> imgs = intent.getParcelableArrayListExtra(ACC_SLEEPINFO);
        // With no list extra, there is nothing to send and the intent is dropped.
        if (imgs == null) {
            return;
        }
        // Each record starts its own oxygen-first chain, so a failure in one record's chain does
        // not prevent the next record from being tried.
        for (int i = 0; i < imgs.size(); i++) {
            Log.e("@@@@@@@@", "当前上传第=" + i);
            UploadDateList(imgs.get(i));
        }

    }

    /**
     * First step of a record's chain: the oxygen file must be accepted before the heart file is
     * sent.
     */
    public void UploadDateList(SleepInfo mSleepInfo) {
        File mSleepFile = new File(mSleepInfo.heartJsonPath);  //文件 心率
        File mOxygeFile = new File(mSleepInfo.oxygeJsonPath);  //文件 血氧

        // Only a file that exists with zero length stops the upload here; a path that does not
        // exist passes both checks.
        if (mSleepFile.exists() && mSleepFile.length() <= 0) {
            return;
        }
        if (mOxygeFile.exists() && mOxygeFile.length() <= 0) {
            return;
        }

        // The oxygen file goes in the form field "file" under its own name, tagged "OXYGEN" as the
        // first argument of fileUpload.
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), mOxygeFile);
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("file", mOxygeFile.getName(), requestFile);
        NetManager.handle(mSleepSerice.fileUpload("OXYGEN", body), "/rest/common/attach/upload", new ResultListener<Result<?>>() {
            @Override
            public void onResult(String msg, Result<?> result) {
                if (result != null && result.code == 0) {
                    // The server's descriptor for the stored oxygen file is carried forward so
                    // UploadData can list it beside the heart file.
                    final FileUploadInfo oxygeFileInfo = (FileUploadInfo) result.getSingleItem();
                    uploadHeartDate(mSleepInfo, mSleepFile, oxygeFileInfo);
                }

            }

            // Errors are dropped: the record keeps its not-uploaded state and this service does
            // not try it again.
            @Override
            public void onError(String errorcode, String msg) {

            }
        });

    }

    /**
     * Second step: sends the heart file, then hands both server descriptors to UploadData, so the
     * summary is only posted after both files are stored.
     */
    public void uploadHeartDate(SleepInfo mSleepInfo, File mSleepFile, FileUploadInfo oxygeFileInfo) {
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("multipart/form-data"), mSleepFile);
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("file", mSleepFile.getName(), requestBody);
        NetManager.handle(mSleepSerice.fileUpload("HEART", body), "/rest/common/attach/upload", new ResultListener<Result<?>>() {
            @Override
            public void onResult(String msg, Result<?> result) {
                if (result != null && result.code == 0) {
                    final FileUploadInfo heartFileInfo = (FileUploadInfo) result.getSingleItem();
                    //添加所有数据的信息
                    UploadData(mSleepInfo, heartFileInfo, oxygeFileInfo);
                }

            }

            @Override
            public void onError(String errorcode, String msg) {

            }
        });
    }

    /**
     * Copies the record's measurements into a SleepUploadInfo, attaches both file descriptors and
     * posts it, then marks the record uploaded on success.
     */
    public void UploadData(SleepInfo mSleepInfo, FileUploadInfo heartFileInfo, FileUploadInfo oxygeFileInfo) {
        SleepUploadInfo mSleepInfoUplad = new SleepUploadInfo();
        mSleepInfoUplad.setClientId(mSleepInfo.id);
        mSleepInfoUplad.setDeviceUserId(mSleepInfo.deviceUserId);
        mSleepInfoUplad.setSn("");
        // The stored binding is split on "#", with the model first and the MAC second; for example
        // "A#B" gives model "A" and mac "B". With fewer than two parts, the summary is never
        // posted even though both files were already uploaded.
        String deviceBinding = PreferencesUtils.getString(UploadSleepListService.this, "Device_binding");
        if (deviceBinding == null || deviceBinding.split("#").length < 2) {
            return;
        }
        String[] deviceBindings = deviceBinding.split("#");
        mSleepInfoUplad.setMac(deviceBindings[1]);
        mSleepInfoUplad.setStartTime(TimeHelp.parseTimeString(mSleepInfo.oxygenTimeTest));
        mSleepInfoUplad.setModel(deviceBindings[0]);
        mSleepInfoUplad.setCategory(BluetoothData.isDevice(deviceBindings[0]));

        // Converts timeLong from h:m:s to seconds; for example "01:30:15" gives 3600 + 1800 + 15 =
        // 5415. Any other number of parts leaves timeLen unset.
        String[] mTimeStr = mSleepInfo.timeLong.split(":");
        if (mTimeStr.length == 3) {
            int mTimeLong = Integer.parseInt(mTimeStr[0]) * 3600 + Integer.parseInt(mTimeStr[1]) * 60 + Integer.parseInt(mTimeStr[2]);
            mSleepInfoUplad.setTimeLen(mTimeLong);
        }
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
            public void onResult(String msg, Result<?> result) {
                if (result != null && result.code == 0) {
                    // The reply data is read as a map of integers. The loop leaves delete_id
                    // holding whichever value the map yields last, so with a single entry it is
                    // that entry's value.
                    Map<String, Integer> maps = (Map<String, Integer>) result.data;
                    mSleepInfo.isUpdate = "1";//表示已上传

                    for (Integer integerHeart : maps.values()) {
                        mSleepInfo.delete_id = integerHeart;
                    }
                    // Saving isUpdate "1" together with delete_id records that this row has
                    // reached the server.
                    mDaoHelperSleepInfo.updataIsred(mSleepInfo);
                }

            }

            @Override
            public void onError(String errorcode, String msg) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Starts the service with a list of records; each call is queued and handled in turn by the
     * IntentService worker.
     */
    public static void startMe(Context context, ArrayList<SleepInfo> imgs) {
        Intent intent = new Intent();
        intent.setClass(context, UploadSleepListService.class);
        intent.putParcelableArrayListExtra(ACC_SLEEPINFO, imgs);
        context.startService(intent);
    }
}
