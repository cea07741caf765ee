/*
 * Default subscriber for calls returning a single Result. It combines the error-body parsing of
 * the list subscriber with the code checks of the loading one, but has no loading indicator.
 * Outcomes go to the listener through the ADSubscriber helpers, except a 401, which logs the user
 * out, shows a toast and restarts at the login screen instead.
 */
package com.rennevia.net;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.rennevia.AppInfos;
import com.rennevia.ApplicationContext;
import com.rennevia.bean.Result;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;

import okhttp3.ResponseBody;

import retrofit2.adapter.rxjava.HttpException;

/**
 * 调用网络接口的结果返回;
 */
public class BaseSubscriber<T> extends ADSubscriber<Result<T>> {
    public BaseSubscriber() {
    }

    public BaseSubscriber(String method, ResultListener<Result<?>> resultListener) {
        this.method = method;
        this.mResultListener = resultListener;

    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        Log.e("--->" , "接口请求报错--->" + method);

        // A non-HTTP throwable fails the cast and an unreadable body fails parsing. Both are
        // caught and end in the generic network message.
        try {
            //处理HttpException的错误响应体
            ResponseBody responseBody = ((HttpException) e).response().errorBody();

            Result result = gson.fromJson(responseBody.string(), new TypeToken<Result>() {
            }.getType());
            // Only a 401 in the error body stops here without a listener call; any other parsed
            // code also gets the generic message.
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
        if (mResultListener != null) {
            mResultListener.onError(method, "网络异常");
        }
    }

    @Override
    public void onNext(Result<T> result) {
        if (null == result) {
            postError(method, null);
        } else if (result.code < 0) {
            postError(method, result.msg);
        } else if (result.code == 401) {
            AppInfos.getInstance().CleanCurUser();
            AppInfos.destroy();
            Intent i = new Intent("android.intent.action.VIEW", Uri.parse("scheme://main/aisleepLoginActivity"));
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            ToastUtils.show("登录信息已失效,请重新登录");
            ApplicationContext.application.startActivity(i);
        } else if (result.data == null) {
            postSuccess(method, result);
        } else {
            if (result.code == 0) {
                postSuccess(method, result);
            } else {
                postError(method, result.msg);  //根据后台返回的异常 code 状态码 去做提示
            }
        }

    }
}
