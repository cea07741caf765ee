/*
 * Retrofit declarations for the oximeter and avatar endpoints: each method POSTs its argument as
 * the request body and returns an RxJava Observable that emits the server's Result wrapper.
 */
package com.rennevia.aihealthysleep.monitor.highoxygen;

import com.rennevia.aihealthysleep.im.bean.ListInfoAll;
import com.rennevia.aihealthysleep.monitor.highoxygen.bean.HighInfo;
import com.rennevia.aihealthysleep.monitor.highoxygen.bean.UniversalId;
import com.rennevia.aihealthysleep.monitor.sleep.bean.PagingInfo;
import com.rennevia.bean.Result;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface HighSerice {
    /**
     * Paths are public constants so callers can also pass them as request tags, as the avatar
     * update does with UPDATE_USER_PIC.
     */
    String DOWNLOAD_NORMAL_OXIMETER = "/rest/mobile/measure/downloadNormalOximeter";
    String DOWNLOAD_OXIMETER = "/rest/mobile/measure/downloadOximeter";
    String UPLOAD_OXIMETER = "/rest/mobile/measure/uploadOximeter";
    String UPDATE_USER_PIC = "/rest/mobile/user/updateUserPic";

    @POST(HighSerice.DOWNLOAD_NORMAL_OXIMETER)
    Observable<Result<ListInfoAll<HighInfo>>> downloadNormalOximeter(@Body PagingInfo pagingInfo);
    @POST(HighSerice.DOWNLOAD_OXIMETER)
    Observable<Result<ListInfoAll<HighInfo>>> downloadOximeter(@Body PagingInfo pagingInfo);
    @POST(HighSerice.UPLOAD_OXIMETER)
    Observable<Result<Map<String,Integer>>> uploadOximeter(@Body HighInfo highInfo);
    /**
     * Takes the id of an already uploaded attachment, wrapped in UniversalId.
     */
    @POST(HighSerice.UPDATE_USER_PIC)
    Observable<Result<Object>> updateUserPic(@Body UniversalId universalId);

}
