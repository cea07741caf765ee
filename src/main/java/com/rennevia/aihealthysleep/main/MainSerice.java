/*
 * Declares the app's main-screen HTTP API for Retrofit. Every endpoint is a POST whose relative
 * path is kept in the constant just above it. Each one returns an rx Observable of a Result or
 * ResultList wrapper. With Retrofit's RxJava adapter, nothing is sent until the Observable is
 * subscribed. Arguments marked @Query go into the URL, and those marked @Body are serialised by
 * the configured converter as the request body.
 */
package com.rennevia.aihealthysleep.main;

import com.rennevia.aihealthysleep.main.db.bean.VersionCheck;
import com.rennevia.aihealthysleep.main.db.requestInfo.MessageListInfo;
import com.rennevia.aihealthysleep.main.db.requestInfo.PerfectUserInfo;
import com.rennevia.aihealthysleep.main.db.requestInfo.Sendsms;
import com.rennevia.aihealthysleep.main.db.requestInfo.SmsLogin;
import com.rennevia.aihealthysleep.main.db.requestInfo.ThirdLogin;
import com.rennevia.bean.LoginInfo;
import com.rennevia.bean.LoginUserInfo;
import com.rennevia.bean.Result;
import com.rennevia.bean.ResultList;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * @function 主界面相关api
 */
public interface MainSerice {
    /**
     * 检查应用更新 post
     */
    String CHECK_VERSION = "/rest/mobile/app/checkVersion";

    @POST(CHECK_VERSION)
    Observable<Result<VersionCheck>> checkVersion();

    /**
     * 主题页消息列表
     */
    String MAIN_MSG = "/rest/mobile/msg";

    @POST(MAIN_MSG)
    Observable<ResultList<MessageListInfo>> mainMsg();

    /**
     * 根据消息ID设置消息为已读
     */
    String MSG_HAS_READ = "/rest/mobile/msg/setMsgHasRead";

    /**
     * messageId is appended to the URL, e.g. id 42 becomes ?messageId=42, and the request body is
     * empty.
     */
    @POST(MSG_HAS_READ)
    Observable<Result<Object>> setMsgHasRead(@Query("messageId") int messageId);

    /**
     * 设置全部消息已读
     */
    String ALLMSGHASREAD = "/rest/mobile/msg/setAllMsgHasRead";

    @POST(ALLMSGHASREAD)
    Observable<Result<Object>> setAllMsgHasRead();

    /**
     * 消息分类列表
     */
    String CATEGORY_LIST = "/rest/mobile/msg/categoryList";

    /**
     * Returns the categories for the given categoryType as a map from integer key to text.
     */
    @POST(CATEGORY_LIST)
    Observable<Result<Map<Integer, String>>> categoryList(@Query("categoryType") String categoryType);

    /**
     * 完善用户基本信息
     */
    String PERFECT_BASIC_INFO = "/rest/mobile/user/perfectUser";

    /**
     * perfectUser and updateUser send the same PerfectUserInfo body type to different paths, and
     * both return a LoginUserInfo.
     */
    @POST(PERFECT_BASIC_INFO)
    Observable<Result<LoginUserInfo>> perfectUser(@Body PerfectUserInfo person);

    /**
     * 更新用户基本信息
     */
    String UPDATE_BASIC_INFO = "/rest/mobile/user/updateUser";

    @POST(UPDATE_BASIC_INFO)
    Observable<Result<LoginUserInfo>> updateUser(@Body PerfectUserInfo perfectUserInfo);

    /**
     * 注销用户
     */
    String UNREGISTER_USER = "/rest/mobile/user/unRegisterUser";

    @POST(UNREGISTER_USER)
    Observable<Result<Object>> unRegisterUser();

    /**
     * 三方授权登录
     */
    String THIRDLOGIN = "/rest/mobile/auth/thirdLogin";

    @POST(THIRDLOGIN)
    Observable<Result<LoginInfo>> getThirdLogin(@Body ThirdLogin thirdLogin);

    /**
     * 短信登录
     */
    String SMS_LOGIN = "/rest/mobile/auth/smsLogin";
    @POST(SMS_LOGIN)
    Observable<Result<LoginInfo>> smsLogin(@Body SmsLogin smsLogin);

    /**
     * 手机号绑定
     */
    String BINDMOBILE="/rest/mobile/auth/bindMobile";
    /**
     * Reuses the SmsLogin body type of smsLogin and also returns a LoginInfo.
     */
    @POST(BINDMOBILE)
    Observable<Result<LoginInfo>> bindMobile(@Body SmsLogin smsLogin);
    /**
     * 短信验证
     */
    String GET_SENDSMS = "/rest/mobile/auth/sendSms";
    @POST(GET_SENDSMS)
    Observable<Result<Object>> getSendsms(@Body Sendsms sendsms);

}
