/**
 * Stand-in for com.mob.MobSDK (not served by any registry): only the members this app calls.
 * No network and no keys: it only remembers the context and the user's privacy-policy decision.
 * The decision is accepted locally; onComplete is posted to the main thread, so the call returns
 * before the outcome arrives.
 */
package com.mob;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class MobSDK {

    private static Context sContext;
    private static boolean sPolicyGranted;

    private MobSDK() {
    }

    public static void init(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static void submitPolicyGrantResult(boolean granted, final OperationCallback<Void> callback) {
        sPolicyGranted = granted;
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete(null);
            }
        });
    }
}
