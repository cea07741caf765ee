/**
 * Stand-in for com.socks.library.KLog (not served by any registry): only the members this app
 * calls, handed on to android.util.Log.
 */
package com.socks.library;

import android.util.Log;

public final class KLog {

    private static final String TAG = "KLog";

    private KLog() {
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, msg, tr);
    }
}
