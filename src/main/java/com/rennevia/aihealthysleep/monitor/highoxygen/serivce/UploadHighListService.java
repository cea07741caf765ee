/*
 * Background uploader that sends a list of oximeter records one at a time. It uses the same
 * attachment-then-record upload as the presenter, but stores results in the local database instead
 * of reporting to a view. onHandleIntent installs the list and resets the index, and update then
 * starts the upload for the record at that index. Only a fully accepted record advances the index
 * and calls update again, so records go strictly in list order. The list and index are shared
 * between the intent thread and the network callbacks, and each access to them holds the service's
 * lock.
 */
package com.rennevia.aihealthysleep.monitor.highoxygen.serivce;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.rennevia.ApplicationContext;
import com.rennevia.aihealthysleep.main.db.bean.HighOxygenData;
import com.rennevia.aihealthysleep.main.db.dao.DaoHelperHighOxygenData;
import com.rennevia.aihealthysleep.monitor.highoxygen.HighSerice;
import com.rennevia.aihealthysleep.monitor.highoxygen.bean.HighInfo;
import com.rennevia.aihealthysleep.monitor.sleep.SleepSerice;
import com.rennevia.aihealthysleep.monitor.sleep.bean.FileUploadInfo;
import com.rennevia.bean.Result;
import com.rennevia.data.BluetoothData;
import com.rennevia.help.PreferencesUtils;
import com.rennevia.net.NetManager;
import com.rennevia.net.ResultListener;
import com.rennevia.utils.timeutils.TimeHelp;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UploadHighListService extends IntentService {

    /**
     * Intent extra key for the ArrayList of HighOxygenData supplied by startMe.
     */
    public static final String    ACC_HIGHINFO  = "acc_highInfo";
    /**
     * The list currently being uploaded; a new intent replaces it as a whole.
     */
    ArrayList<HighOxygenData> mSleepInfolist;
    DaoHelperHighOxygenData mDaoHelperHighOxygenData;
    SleepSerice mSleepSerice;


    public UploadHighListService() {
        super("UploadHighListService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Created once per service instance; the success callback uses it to persist the uploaded
        // flag.
        mDaoHelperHighOxygenData=new DaoHelperHighOxygenData(getApplicationContext());
        mSleepSerice = NetManager.getInstence().getService(SleepSerice.class);

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Records arrive as Parcelables, and an intent without this extra is ignored.
        ArrayList<HighOxygenData> list = intent.getParcelableArrayListExtra(ACC_HIGHINFO);
        if (list==null) {
            return;
        }
        Log.e("@@@@@","=====又来了？"+list.size());
        // The list is replaced and the index reset together under the lock, so a callback still
        // pending from the previous list fails the identity check in UploadData and cannot advance
        // the new run.
        synchronized (this) {
            mSleepInfolist = list;
            i = 0;
        }
        update();
    }

    /**
     * Position of the record being uploaded; it moves forward only after the server accepts that
     * record.
     */
    int i=0;
    // Uploads the next pending record; UploadHighListService_ runs this on the UI thread.
    void  update(){
       // Once the index reaches the list size, nothing is started and the chain ends.
       HighOxygenData next = null;
       synchronized (this) {
           if(i<mSleepInfolist.size()){
               next = mSleepInfolist.get(i);
           }
       }
       if(next!=null){
           UploadOxygen(next);
       }
    }
    public void UploadOxygen(final HighOxygenData mOxygenData) {
        File file = new File(mOxygenData.pulsePath);
        // An existing empty file returns here without advancing the index, so the remaining
        // records are not sent in this run.
        if(file.exists()&&file.length()<=0){
            return;
        }
        SleepSerice mSleepSerice = NetManager.getInstence().getService(SleepSerice.class);
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        // A null result, a nonzero code or onError in either step likewise leaves the index
        // unchanged, which stops the chain at the current record.
        NetManager.handle(mSleepSerice.fileUpload("PULSE",part), "/rest/common/attach/upload", new ResultListener<Result<?>>() {
            @Override
            public void onResult(String resultCode, Result<?> result) {
                if(result!=null&&result.code==0){
                    FileUploadInfo mFileUploadInfo =(FileUploadInfo)result.getSingleItem();
                    UploadData(mOxygenData,mFileUploadInfo);
                }
            }
            @Override
            public void onError(String errorCode, String errorMsg) {

            }
        });

    }


    /**
     * Builds the same HighInfo as the presenter; for example, timeLong "05:07" gives 5*60+7 = 307
     * as the time length.
     */
    public  void UploadData(final HighOxygenData mOxygenData, FileUploadInfo mFileUploadInfo){

        final HighInfo mInfo=new HighInfo();
        mInfo.setClientId(mOxygenData.id);
        mInfo.setDeviceUserId(mOxygenData.id);
        mInfo.setSn("");
        String mildString = PreferencesUtils.getString(ApplicationContext.application, "Device_binding");
        String[] mildArray = mildString.split("#");
        mInfo.setMac(mildArray[1]);
        mInfo.setModel(mildArray[0]);
        mInfo.setCategory(BluetoothData.isDevice(mildArray[0]));
        mInfo.setStartTime(TimeHelp.parseTimeString(mOxygenData.oxygenTimeTest));
        String[] times = mOxygenData.timeLong.split(":");
        if(times.length==2){
            mInfo.setTimeLen(Integer.parseInt(times[0])*60+Integer.parseInt(times[1]));
        }

        mInfo.setMaxOxygen(mOxygenData.oxygenMax);
        mInfo.setAvgOxygen(mOxygenData.oxygenAverage);
        mInfo.setMinOxygen(mOxygenData.oxygenMini);
        mInfo.setMaxHeart(mOxygenData.heartMax);
        mInfo.setAvgHeart(mOxygenData.heartAverage);
        mInfo.setMinHeart(mOxygenData.heartMini);
        mInfo.setHeartJson(mOxygenData.heartJson);
        mInfo.setOxygeJson(mOxygenData.oxygeJson);
        mInfo.setHeartJsonNeed(mOxygenData.heartJsonNeed);
        mInfo.setOxygeJsonNeed(mOxygenData.oxygeJsonNeed);
        mInfo.setPiJson(mOxygenData.piJson);
        mInfo.setTrainingMode(mOxygenData.trainingMode);
        mInfo.setAltitude(mOxygenData.Altitude);
        mInfo.setLatitude(mOxygenData.latitude);
        mInfo.setLongitude(mOxygenData.longitude);
        mInfo.setCountry(mOxygenData.country);
        mInfo.setCity(mOxygenData.city);
        mInfo.setProvince(mOxygenData.province);
        mInfo.setDistrict(mOxygenData.district);
        mInfo.setSpo2Tips(mOxygenData.spo2Tips);
        mInfo.setPrTipsBig(mOxygenData.prTipsBig);
        mInfo.setPrTipsSmall(mOxygenData.prTipsSmall);
        List<HighInfo.FileData> mFileUploadInfos=new ArrayList<>();
        HighInfo.FileData mFileData=new HighInfo.FileData();
        mFileData.id=mFileUploadInfo.getId();
        mFileData.fileName=mFileUploadInfo.getFileName();
        mFileData.fileType=mFileUploadInfo.getFileType();
        mFileData.fileSize=mFileUploadInfo.getFileSize();
        mFileUploadInfos.add(mFileData);
        mInfo.setFiles(mFileUploadInfos);
        HighSerice mHighSerice = NetManager.getInstence().getService(HighSerice.class);
        NetManager.handle(mHighSerice.uploadOximeter(mInfo), "/rest/mobile/user/updateUserPic", new ResultListener<Result<?>>() {
            @Override
            public void onResult(String resultCode, Result<?> result) {
                if (result == null || result.code != 0) {
                    return;
                }
                Map map = (Map) result.data;
                Collection<Integer> collection = map.values();
                // Inside the loop, i is the Integer loop variable; after the loop, i again refers
                // to the service's index field.
                for (Integer i: collection) {
                    mOxygenData.delete_id=i;
                }
                mOxygenData.isUpdate="1";
                // The record is saved as uploaded before the chain moves on to the next one.
                mDaoHelperHighOxygenData.updataIsred(mOxygenData);
                synchronized (UploadHighListService.this) {
                    // The == check confirms that this callback still belongs to the current list
                    // and position. update is called while the lock is held, but the generated
                    // subclass only posts a task, so the next upload runs outside the lock.
                    if (i < mSleepInfolist.size() && mSleepInfolist.get(i) == mOxygenData) {
                        i++;
                        update();
                    }
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
            }
        });
    }
@Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Starts the generated subclass, so its main-thread override of update is the one that runs.
     */
    public  static  void startMe(Context ctx,ArrayList<HighOxygenData> mOxygenDataList){
        UploadHighListService_.intent(ctx).extra(UploadHighListService.ACC_HIGHINFO,mOxygenDataList).start();
    }
}
