/*
 * Base RxJava subscriber that holds a method key, an optional ResultListener and a shared Gson for
 * subclasses. postSuccess stamps the key onto the Result and broadcasts it through ServerUtils
 * only when the key is non-empty, then passes it to the listener. postError only forwards the key
 * and message to the listener, if one is set.
 */
package com.rennevia.net;

import android.text.TextUtils;

import com.rennevia.bean.Result;
import com.rennevia.help.ServerUtils;
import com.google.gson.Gson;

import rx.Subscriber;

public abstract class ADSubscriber<T> extends Subscriber<T> {
    protected ResultListener mResultListener;
    protected String method;
    protected Gson gson = new Gson();


    public ADSubscriber() {
    }

    public ADSubscriber(String method, ResultListener resultListener) {
        this.method = method;
        this.mResultListener = resultListener;
    }

    public void postError(String method, String message) {
        if (TextUtils.isEmpty(method)) {

        }
        if (mResultListener != null) {
            mResultListener.onError(method, message);
        }
    }

    public <E> void postSuccess(String method, Result<E> dataResult) {

        if (!TextUtils.isEmpty(method)) {
            dataResult.method = method;
            ServerUtils.post(dataResult);
        }
        if (mResultListener != null) {
            dataResult.method = method;
            mResultListener.onResult(method, dataResult);
        }
    }
}
