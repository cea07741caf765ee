package com.rennevia.aihealthysleep.monitor.sleep;

import com.rennevia.aihealthysleep.monitor.sleep.bean.FileUploadInfo;
import com.rennevia.aihealthysleep.monitor.sleep.bean.PagingInfo;
import com.rennevia.aihealthysleep.monitor.sleep.bean.SleepDownloadInfo;
import com.rennevia.aihealthysleep.monitor.sleep.bean.SleepUploadInfo;
import com.rennevia.bean.Result;

import java.util.Map;

import okhttp3.MultipartBody;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit endpoints for the common file upload and the sleep watch records. Callers pass the path
 * constants to NetManager.handle as the request tag.
 */
public interface SleepSerice {
    /**
     * 通用附件上传
     */
    String FILE_UPLOAD = "/rest/common/attach/upload";
    /**
     * 上传手表睡眠数据
     */
    String UPLOAD_WATCH = "/rest/mobile/measure/uploadWatch";
    /**
     * 下载手表睡眠数据
     */
    String DOWNLOAD_WATCH = "/rest/mobile/measure/downloadWatch";
    /**
     * 删除一条云端测量数据
     */
    String DELETE_DATA = "/rest/mobile/measure/deleteData";

    /**
     * Sends one file as the multipart part "file"; the category ("IMAGE", "VIDEO", "PULSE",
     * "OXYGEN", "HEART") goes in the query string, since a String part would be written as JSON
     * (quoted) by the app's Gson converter. The reply describes the stored attachment.
     */
    @Multipart
    @POST(FILE_UPLOAD)
    Observable<Result<FileUploadInfo>> fileUpload(@Query("type") String type, @Part MultipartBody.Part file);

    /**
     * The reply maps a name to the cloud id of the stored record; callers keep it as delete_id.
     */
    @POST(UPLOAD_WATCH)
    Observable<Result<Map<String, Integer>>> uploadWatchData(@Body SleepUploadInfo sleepUploadInfo);

    @POST(DOWNLOAD_WATCH)
    Observable<Result<SleepDownloadInfo>> downloadWatchData(@Body PagingInfo pagingInfo);

    /**
     * The cloud id (delete_id) travels in the query string.
     */
    @POST(DELETE_DATA)
    Observable<Result<Object>> deleteWatchData(@Query("id") int id);
}
