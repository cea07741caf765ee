/**
 * Stand-in for com.hjq.toast.ToastUtils (not served by any registry): only the members this app
 * calls. Shows an android.widget.Toast on the main thread; a new toast replaces the one still on
 * screen. Before init() has been called a show() is only logged, because the app initialises
 * toasts only after the privacy terms were accepted.
 */
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

public final class ToastUtils {

    private static final String TAG = "ToastUtils";

    private static Application sApplication;
    private static Handler sMainHandler;
    private static Toast sToast;

    private ToastUtils() {
    }

    public static void init(Application application) {
        sApplication = application;
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
    }

    public static void show(final CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (sApplication == null) {
            Log.w(TAG, "not initialised, toast dropped: " + text);
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(text);
        } else {
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showNow(text);
                }
            });
        }
    }

    private static void showNow(CharSequence text) {
        if (sToast != null) {
            sToast.cancel();
        }
        int duration = text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        sToast = Toast.makeText(sApplication, text, duration);
        sToast.show();
    }
}
