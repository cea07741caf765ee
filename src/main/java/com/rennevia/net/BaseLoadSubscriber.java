/*
 * Subscriber that dismisses the loading indicator posted through ServerUtils. onCompleted and
 * onError both post the cancel, so the indicator goes away on either end. Errors report a fixed
 * network message without reading the response body.
 */
package com.rennevia.net;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.rennevia.AppInfos;
import com.rennevia.ApplicationContext;
import com.rennevia.bean.Result;
import com.rennevia.help.ServerUtils;

/**
 * 调用网络接口的带loading动画的返回;
 */
public class BaseLoadSubscriber<T> extends ADSubscriber<Result<T>> {

    public BaseLoadSubscriber() {
    }

    public BaseLoadSubscriber(String method, ResultListener<Result<?>> resultListener) {
        this.method = method;
        this.mResultListener = resultListener;
    }

    @Override
    public void onCompleted() {
        ServerUtils.postCancelLoading();
    }

    @Override
    public void onError(Throwable e) {
        ServerUtils.postCancelLoading();
        Log.e("--->" , "接口请求报错--->" + method);
        Log.e("--->" , e.toString());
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
        }else if(result.code == 401){
            AppInfos.getInstance().CleanCurUser();
            AppInfos.destroy();
            Intent i = new Intent("android.intent.action.VIEW", Uri.parse("scheme://main/LoginActivity"));
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            ApplicationContext.application.startActivity(i);
        } else if (result.data == null) {
            postSuccess(method, result);
        } else {
            if(result.code == 0) {
                postSuccess(method, result);
            }else{
                postError(method, result.msg);  //根据后台返回的异常 code 状态码 去做提示
            }
        }

    }
}
