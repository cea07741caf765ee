/*
 * Declares the Retrofit endpoints for chat messaging, each returning an RxJava Observable of a
 * Result wrapper. Two endpoint families sit side by side: the msg paths send and page messages
 * with a request body, and the servicecenter paths page a single session through query parameters,
 * send to it and mark it read.
 */
package com.rennevia.aihealthysleep.im;

import com.rennevia.aihealthysleep.im.bean.ListInfoAll;
import com.rennevia.aihealthysleep.im.bean.Message;
import com.rennevia.aihealthysleep.monitor.sleep.bean.PagingInfo;
import com.rennevia.bean.Result;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface ImService {
    String GET_IM_MSG_LIST = "/rest/mobile/servicecenter/msgList";
    String SEND_IM_MSG = "/rest/mobile/servicecenter/postMsg";
    String GET_MSG_LIST = "/rest/mobile/msg/msgList";
    String SEND_MSG = "/rest/mobile/msg/postMsg";
    String SET_SESSION_MSGHASREAD = "/rest/mobile/servicecenter/setSessionMsgHasRead";




    @POST(SEND_MSG)
    Observable<Result<Object>> sendMsg(@Body Message message);
    @POST(GET_MSG_LIST)
    Observable<Result<ListInfoAll<Message>>> getMsgList(@Body PagingInfo info);

    /**
     * The session's page is requested as a GET, with the session id, customer flag, page number
     * and page size passed as query parameters.
     */
    @GET(GET_IM_MSG_LIST)
    Observable<Result<ListInfoAll<Message>>> getMsgImList(@Query("sessionId") int sessionId,
                                                          @Query("customerFlag") int customerFlag,
                                                          @Query("pageNum") int pageNum,
                                                          @Query("pageSize") int pageSize);

    @POST(SEND_IM_MSG)
    Observable<Result<Object>> sendImLMsg(@Body Message info);

    //设置会话消息为已读
    @POST(SET_SESSION_MSGHASREAD)
    Observable<Result<Object>> setAllMsgHasRead(@Query("sessionId") int sessionId);

}
