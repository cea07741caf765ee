/*
 * Declares, for Retrofit, the server endpoints this sleep module calls. Each path is a String
 * constant fed to a @GET or @POST annotation. Each method returns an RxJava 1 Observable wrapping
 * either a Result, for one object, or a ResultList, for a list. The calls cover the sleep
 * statistics and treatment plan, a typed config dictionary, device binding, reading content and
 * banners, and a region lookup chain. In that chain, province, city and district ids narrow the
 * hospital list, and an orgId narrows departments and doctors.
 */
package com.rennevia.aihealthysleep.aisleep.main;

import com.rennevia.aihealthysleep.aisleep.main.bean.BindDeviceList;
import com.rennevia.aihealthysleep.aisleep.main.bean.CategoriesInfo;
import com.rennevia.aihealthysleep.aisleep.main.bean.ContentlistInfo;
import com.rennevia.aihealthysleep.aisleep.main.bean.DepartmentInfo;
import com.rennevia.aihealthysleep.aisleep.main.bean.DictWithType;
import com.rennevia.aihealthysleep.aisleep.main.bean.DoctorInfo;
import com.rennevia.aihealthysleep.aisleep.main.bean.HospitalInfo;
import com.rennevia.aihealthysleep.aisleep.main.bean.LatestdayStatSleepInfo;
import com.rennevia.aihealthysleep.aisleep.main.bean.MyDoctorInfo;
import com.rennevia.aihealthysleep.aisleep.main.bean.RegionInfo;
import com.rennevia.aihealthysleep.aisleep.main.bean.ServiceInfo;
import com.rennevia.aihealthysleep.aisleep.main.bean.UserTreatment;
import com.rennevia.aihealthysleep.aisleep.main.bean.WithDetaiInfo;
import com.rennevia.bean.Result;
import com.rennevia.bean.ResultList;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface AiSleepSerivce {
    /*睡眠-小组件 关联的服务计划*/
    String GET_INDEX = "/rest/mobile/servicecenter/index";
    /*获取用户诊疗计划*/
    String GET_USERTREATMENT = "/rest/mobile/osahs/getUserTreatment";
    /*修改用户诊疗计划*/
    String PERFECT_USERTREATMENT = "/rest/mobile/osahs/perfectUserTreatment";
    /*获取定制诊疗计划详情*/
    String GET_OSAHSINQUIRYWITHDETAIL = "/rest/mobile/user/getOsahsInquiryWithDetail";

    //设备管理配置列表
    String GET_DICTWITHTYPE = "/rest/common/dictWithType";

    /**
     * 指标详情页最新日统计指标数据
     */
    String GET_LATESTDAY_STATSLEEP = "/rest/mobile/sleep/getLatestdayStatSleep";

    /**
     * 获取指标详情页最新日统计指标数据
     * @return
     */
    @POST(GET_LATESTDAY_STATSLEEP)
    Observable<Result<LatestdayStatSleepInfo>> getLatestdayStatSleep();
    /**
     * 获取定制诊疗计划详情
     * @return
     */
    @GET(GET_OSAHSINQUIRYWITHDETAIL)
    Observable<Result<WithDetaiInfo>> getOsahsInquiryWithDetail();
    /**
     * 获取用户诊疗计划
     * @return
     */
    @GET(GET_USERTREATMENT)
    Observable<Result<MyDoctorInfo>> getUserTreatment(@Query("userId") int userId);

    /**
     * 修改用户诊疗计划
     * @return
     */
    @POST(PERFECT_USERTREATMENT)
    Observable<Result<Object>> perfectUserTreatment(@Body UserTreatment bean);
    /**
     * 睡眠-小组件 关联的服务计划
     * @return
     */
    @GET(GET_INDEX)
    Observable<Result<ServiceInfo>> getIndex();



    /**
     * 获取配置值列表
     * @param type
     * @return
     */
    @GET(GET_DICTWITHTYPE)
    Observable<ResultList<DictWithType>> getDictWithType(@Query("type") String type);
    //设备管理
    /*绑定列表*/
    String BIND_DEVICELIST = "/rest/mobile/user/bindDeviceList";
    /*解除绑定*/
    String UNBIND_DEVICET = "/rest/mobile/user/unbindDevice";
    /*绑定设备*/
    String BIND_DEVICEWITHMAC = "/rest/mobile/user/bindDeviceWithMac";

    //获取设备列表
    @POST(BIND_DEVICELIST)
    Observable<ResultList<BindDeviceList>> bindDeviceList(@Query("deviceType") String deviceType);

    //解除绑定
    @POST(UNBIND_DEVICET)
    Observable<Result<Object>> unbindDevicet(@Query("bindId") int bindId);

    //绑定设备
    @POST(BIND_DEVICEWITHMAC)
    Observable<Result<Object>> bindDeviceWithMac(@Query("deviceType") String deviceType,
                                                 @Query("model") String model,
                                                 @Query("mac") String mac);

    /*推荐阅读*/
    String GET_CONTENTLIST = "/rest/mobile/discover/contentlist";

    //推荐阅读
    @GET(GET_CONTENTLIST)
    Observable<ResultList<ContentlistInfo>> getContentlist(@Query("pageNum") int pageNum,
                                                           @Query("pageSize") int pageSize,
                                                           @Query("category") int category);

    /*首页轮播*/
    String GET_ADVS = "/rest/mobile/servicecenter/advs";

    //首页轮播
    @GET(GET_ADVS)
    Observable<ResultList<ContentlistInfo>> getAdvs();

    /*推荐阅读分类*/
    String CATEGORIES = "/rest/mobile/discover/categories";

    //推荐阅读分类
    @GET(CATEGORIES)
    Observable<ResultList<CategoriesInfo>> getCategories();

    /*省份*/
    String GET_PROVINCE = "/rest/mobile/org/province";

    //省份
    @GET(GET_PROVINCE)
    Observable<ResultList<RegionInfo>> getProvince();

    /*城市*/
    String GET_CITY = "/rest/mobile/org/city";

    //获取城市
    @GET(GET_CITY)
    Observable<ResultList<RegionInfo>> getCity(@Query("provinceId") String provinceId);

    /*区县*/
    String GET_DISTRICT = "/rest/mobile/org/district";

    //区县
    @GET(GET_DISTRICT)
    Observable<ResultList<RegionInfo>> getDistrict(@Query("cityId") String cityId);

    /*医院*/
    String GET_HOSPITAL = "/rest/mobile/org/list";

    //医院列表
    @GET(GET_HOSPITAL)
    Observable<ResultList<HospitalInfo>> getHospital(@Query("provinceId") String provinceId,
                                                     @Query("cityId") String cityId,
                                                     @Query("districtId") String districtId);

    /*科室*/
    String GET_DEPTS = "/rest/mobile/org/getDepts";

    //科室
    @GET(GET_DEPTS)
    Observable<ResultList<DepartmentInfo>> getDepts(@Query("orgId") String orgId);

    /*医生*/
    String GET_DOCTORS = "/rest/mobile/org/getDoctors";

    //医生
    @GET(GET_DOCTORS)
    Observable<ResultList<DoctorInfo>> getDoctors(@Query("orgId") String orgId, @Query("deptId") String deptId);

}
