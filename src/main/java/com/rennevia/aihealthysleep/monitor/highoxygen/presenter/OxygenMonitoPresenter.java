/*
 * Presenter for the oximeter monitor screen that feeds GPS fixes to the view and uploads one
 * measured record in two network steps. getAltitude stores the LocationManager in a field so that
 * stopAltitude can later remove the same listener. UploadOxygen sends the pulse file as a
 * multipart attachment. On success its callback passes the server's file description to
 * UploadData, which builds a HighInfo from the record and the stored device binding, then posts
 * it. Results of both requests reach the view through showUploadStatus, where null means failure.
 */
package com.rennevia.aihealthysleep.monitor.highoxygen.presenter;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import com.rennevia.ApplicationContext;
import com.rennevia.aihealthysleep.main.db.bean.HighOxygenData;
import com.rennevia.aihealthysleep.monitor.highoxygen.HighSerice;
import com.rennevia.aihealthysleep.monitor.highoxygen.bean.HighInfo;
import com.rennevia.aihealthysleep.monitor.highoxygen.contrat.MonitoContrat;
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

public class OxygenMonitoPresenter implements  MonitoContrat.MonitoPresenterImpl {
    /**
     * Receives altitude fixes and upload results; it is set once in the constructor and never
     * replaced.
     */
    private MonitoContrat.MonitoView knowledgeView;

    public   OxygenMonitoPresenter(MonitoContrat.MonitoView knowledgeView) {
        this.knowledgeView=knowledgeView;
    }

    @Override
    public void getLocation(Context ctx) {
    }

    /**
     * Stays null until getAltitude runs, which is why stopAltitude checks it before removing the
     * listener.
     */
    private LocationManager locationManager = null;
    @Override
    public void getAltitude(Context ctx) {
        //获取地理位置管理器
        locationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        // Without location permission, both calls below throw SecurityException, which is
        // swallowed here, so the view gets no fix and no listener is registered.
        try {
            //获取Location
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            // Passes null when the GPS provider has no cached fix, so the view must accept a null
            // Location.
            knowledgeView.showAltitude(location);
            //监听位置变化，0.5秒一次，距离1米以上
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 500, 1,myLocationListner);
        } catch (SecurityException e) {
        }

    }



    @Override
    public void stopAltitude() {
        // Makes stop harmless when getAltitude was never called.
        if (locationManager != null) {
            locationManager.removeUpdates(myLocationListner);
        }
    }

    /**
     * Registered with a 500 ms minimum interval and a 1 m minimum distance; each fix is forwarded
     * to the view unchanged.
     */
    LocationListener myLocationListner = new LocationListener() {
        public void onLocationChanged(final Location location) {
            knowledgeView.showAltitude(location);
        }
        public void onProviderDisabled(String provider) { }
        public void onProviderEnabled(String provider) { }
    };

    @Override
    public void UploadOxygen(final HighOxygenData mOxygenData) {
        File file = new File(mOxygenData.pulsePath);
        // A pulse file that exists but is empty ends the upload here with no call to the view; a
        // missing file passes this check.
        if(file.exists()&&file.length()<=0){
            return;
        }
        SleepSerice mSleepSerice = NetManager.getInstence().getService(SleepSerice.class);
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        // Step one is the attachment upload, tagged "PULSE"; the path string is handed to
        // NetManager.handle along with the call.
        NetManager.handle(mSleepSerice.fileUpload("PULSE",part), "/rest/common/attach/upload", new ResultListener<Result<?>>() {
            @Override
            public void onResult(String resultCode, Result<?> result) {
                // Only code 0 counts as success, and the single result item is cast to
                // FileUploadInfo before step two starts.
                if(result!=null&&result.code==0){
                    FileUploadInfo mFileUploadInfo =(FileUploadInfo)result.getSingleItem();
                    UploadData(mOxygenData,mFileUploadInfo);
                }else{
                    knowledgeView.showUploadStatus(null);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                knowledgeView.showUploadStatus(null);
            }
        });

    }


    /**
     * Step two needs the FileUploadInfo from a successful attachment upload and the
     * "Device_binding" preference stored as model, '#', MAC.
     */
    public  void UploadData(final HighOxygenData mOxygenData, FileUploadInfo mFileUploadInfo){
        final HighInfo mInfo=new HighInfo();
        // The local record id fills both the client id and the device user id.
        mInfo.setClientId(mOxygenData.id);
        mInfo.setDeviceUserId(mOxygenData.id);
        mInfo.setSn("");
        String mildString = PreferencesUtils.getString(ApplicationContext.application, "Device_binding");
        String[] mildArray = mildString.split("#");
        // Index 1 of the split binding is the MAC and index 0 is the model, and the category is
        // derived from the model.
        mInfo.setMac(mildArray[1]);
        mInfo.setModel(mildArray[0]);
        mInfo.setCategory(BluetoothData.isDevice(mildArray[0]));
        mInfo.setStartTime(TimeHelp.parseTimeString(mOxygenData.oxygenTimeTest));
        // For example, timeLong "12:30" gives 12*60+30 = 750; a string that does not split into
        // exactly two parts leaves the time length unset.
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
        // The list always holds exactly one entry, the attachment from step one, which ties the
        // record to its pulse file on the server.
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
                if(result==null||result.code!=0){
                    knowledgeView.showUploadStatus(null);
                    return;
                }
                // The response data is treated as a map, and each value is assigned to delete_id
                // in turn, so the last value in map iteration order remains.
                Map map = (Map) result.data;
                Collection<Integer> collection = map.values();
                for (Integer i:collection) {
                    mOxygenData.delete_id=i;
                }
                // Marks the record as uploaded; the view receives this same mutated object.
                mOxygenData.isUpdate="1";
                knowledgeView.showUploadStatus(mOxygenData);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                knowledgeView.showUploadStatus(null);
            }
        });
    }


}
