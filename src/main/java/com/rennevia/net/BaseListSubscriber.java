/*
 * Subscriber for calls whose body parses to a ResultList, reporting through the ADSubscriber
 * helpers. A 401 code, whether in a successful body or in an HTTP error body, clears the stored
 * user and opens the login screen with the task cleared. In that case the listener gets no
 * callback, while other failures reach it as errors.
 */
package com.rennevia.net;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.rennevia.AppInfos;
import com.rennevia.ApplicationContext;
import com.rennevia.bean.Result;
import com.rennevia.bean.ResultList;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;

import okhttp3.ResponseBody;

import retrofit2.adapter.rxjava.HttpException;

/**
 * 调用网络接口的list+s返回;
 */
public class BaseListSubscriber<T> extends ADSubscriber<ResultList<T>> {

    public BaseListSubscriber() {
    }

    public BaseListSubscriber(String method, ResultListener<ResultList<?>> resultListener) {
        super(method, resultListener);
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        Log.e("", "@@@@@@@"+"接口请求报错--->" + method);
        Log.e("--->list" , e.toString());
        try {

            // The cast assumes an HTTP error. Any other throwable, or an unreadable or unparsable
            // body, throws here, is caught below and ends in the generic network error message.
            ResponseBody responseBody = ((HttpException) e).response().errorBody();

            Result result = gson.fromJson(responseBody.string(), new TypeToken<Result>() {
            }.getType());
            // A body that parses to null is reported with a null message, and a parsed body with
            // any code other than 401 falls through to the generic message.
            if (result == null) {
                postError(method, null);
                return;
            } else if (result.code == 401) {
                AppInfos.getInstance().CleanCurUser();
                AppInfos.destroy();
                Intent i = new Intent("android.intent.action.VIEW", Uri.parse("scheme://main/aisleepLoginActivity"));
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                ToastUtils.show("登录信息已失效,请重新登录");
                ApplicationContext.application.startActivity(i);
                return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        postError(method, "网络异常");
    }

    @Override
    public void onNext(ResultList<T> result) {
        if (null == result) {
            postError(method, null);
            return;
        } else if (result.code == 401) {
            AppInfos.getInstance().CleanCurUser();
            AppInfos.destroy();
            Intent i = new Intent("android.intent.action.VIEW", Uri.parse("scheme://main/aisleepLoginActivity"));
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            ToastUtils.show("登录信息已失效,请重新登录");
            ApplicationContext.application.startActivity(i);

        } else if (result.isEmpty()) {
            postSuccess(method, result);
        } else {
            postSuccess(method, result);
        }

    }
}
