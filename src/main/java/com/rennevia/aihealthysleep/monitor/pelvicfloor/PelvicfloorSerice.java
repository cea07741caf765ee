/*
 * Declares the Retrofit endpoints of the pelvic-floor module as POST calls that each return an
 * RxJava Observable. The responses are wrapped in Result, ResultList or Result of ListInfoAll.
 * Each path is also a public constant, so callers can pass the same string to NetManager.handle as
 * the action key that identifies the request in the listener callbacks.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor;

import com.rennevia.aihealthysleep.im.bean.ListInfoAll;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.bean.DoctorDeviceData;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.bean.DoctorPlanInfoNew;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.bean.PelvicfloorDownload;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.bean.PelvicfloorRecordUpload;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.bean.PelvicfloorReportUpload;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.bean.UpoloadTreatmentDoctor;
import com.rennevia.aihealthysleep.monitor.sleep.bean.PagingInfo;
import com.rennevia.bean.Result;
import com.rennevia.bean.ResultList;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Implementations are obtained at runtime, for example through
 * NetManager.getInstence().getService(PelvicfloorSerice.class), and the paths resolve against that
 * client's base URL.
 */
public interface PelvicfloorSerice {
     //盆底检测报告信息

    String UPOLOAD_MUSCLEREPORT="/rest/mobile/plevic/upoloadMuscleReport";
    //下载医生处方
    String DOWNLOAD_TREATMENT_DOES="/rest/mobile/plevic/downloadTreatmentDoes";
    //上传医生处方治疗
    String UPOLOAD_TREATMENT_DOCTORDO="/rest/mobile/plevic/upoloadTreatmentDoctorDo";
    String VIEW_USER_INQUIRY="/rest/mobile/plevic/viewUserInquiry";

    //机器信息上传
    String UPLOAD_MACHINE_DOCTORDO="/rest/mobile/plevic/uploadMachineDoctorDo";

    //开始进行医生的处方
    String STARTDOTREATMENTDOCTOR="/rest/mobile/plevic/startDoTreatmentDoctor";

    //上传治疗处方
    String UPOLOAD_TREATMENTDOCTORDO="/rest/mobile/plevic/uploadTreatmentAbDo";

    //下载治疗处方
    String DOWNLOAD_TREATMENTABDO="/rest/mobile/plevic/downloadTreatmentAbDo";


    @POST(UPOLOAD_MUSCLEREPORT)
    Observable<Result<Object>> upoloadMuscleReport(@Body PelvicfloorReportUpload pelvicfloorAssess);

    /**
     * Both filters go as URL query parameters, not in a body, even though the method is POST.
     */
    @POST(DOWNLOAD_TREATMENT_DOES)
    Observable<ResultList<PelvicfloorDownload>> downloadTreatmentDoes (@Query("treatmentType") int treatmentType,@Query("disease") int disease);


    @POST(UPOLOAD_TREATMENT_DOCTORDO)
    Observable<Result<Object>> upoloadTreatmentDoctorDo(@Body UpoloadTreatmentDoctor upoloadTreatmentDoctor);

    /**
     * Takes no parameters or body; the payload type is left as Object.
     */
    @POST(VIEW_USER_INQUIRY)
    Observable<Result<Object>> viewUserInquiry();

    @POST(UPLOAD_MACHINE_DOCTORDO)
    Observable<Result<Object>> uploadMachineDoctorDo(@Body DoctorDeviceData doctorDeviceData);

    /**
     * treatmentId and treatmentType go as query parameters, and the reply carries a single
     * DoctorDeviceData-free DoctorPlanInfoNew object rather than a list.
     */
    @POST(STARTDOTREATMENTDOCTOR)
    Observable<Result<DoctorPlanInfoNew>> startDoTreatmentDoctor(@Query("treatmentId") int treatmentId,@Query("treatmentType") int treatmentType);

    /**
     * UPOLOAD_TREATMENTDOCTORDO (no underscore before DOCTORDO) maps to the uploadTreatmentAbDo
     * path, while UPOLOAD_TREATMENT_DOCTORDO maps to a different path; pick the constant by its
     * value, not its spelling.
     */
    @POST(UPOLOAD_TREATMENTDOCTORDO)
    Observable<Result<Object>> uploadTreatmentAbDo(@Body PelvicfloorRecordUpload  upoloadTreatmentRecord);

    /**
     * Paging parameters go in the JSON body, and the reply wraps one page of upload records in
     * ListInfoAll.
     */
    @POST(DOWNLOAD_TREATMENTABDO)
    Observable<Result<ListInfoAll<PelvicfloorRecordUpload>>>  downloadTreatmentAbDo(@Body PagingInfo pagingInfo);
}
