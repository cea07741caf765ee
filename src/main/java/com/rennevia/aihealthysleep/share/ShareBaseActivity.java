/*
 * Base activity that reports the user's privacy-policy consent to MobSDK; subclasses call
 * submitPrivacyGrantResult with true to grant consent or false to withdraw it.
 */
package com.rennevia.aihealthysleep.share;

import android.os.Bundle;
import android.util.Log;

import com.rennevia.base.TopBaseActivity;
import com.mob.MobSDK;
import com.mob.OperationCallback;

public abstract class ShareBaseActivity extends TopBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 隐私协议授权结果提交
     * @param result true 代表授权，false 代表撤回授权
     */
    protected void submitPrivacyGrantResult(boolean result) {
        // The submission is asynchronous and both outcomes are only logged, so the caller gets no
        // signal of success or failure.
        MobSDK.submitPolicyGrantResult(result, new OperationCallback<Void>() {
            @Override
            public void onComplete(Void data) {
                Log.e("-------","隐私协议授权结果提交：成功 " + data);
            }
            @Override
            public void onFailure(Throwable t) {
                Log.e("-------","隐私协议授权结果提交：失败: " + t);
            }
        });
    }


}
