/**
 * Stand-in for com.hjq.permissions.XXPermissions (not served by any registry): only the members
 * this app calls. Permissions are checked with ContextCompat.checkSelfPermission. When some are
 * missing and an Activity is at hand they are requested with ActivityCompat.requestPermissions;
 * the callback is then posted to the main thread with the state at that moment (granted ones to
 * onGranted, the rest to onDenied). It does not wait for the user's answer to the system prompt.
 * When everything is already granted, onGranted(all = true) is called right away.
 * MANAGE_EXTERNAL_STORAGE is checked like the others (below API 30 as read + write external
 * storage); the app-op that grants it on a device in the system settings is not looked at.
 */
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public final class XXPermissions {

    private static final int REQUEST_CODE = 1025;

    private final Context mContext;
    private final Fragment mFragment;
    private final List<String> mPermissions = new ArrayList<>();

    private XXPermissions(Context context, Fragment fragment) {
        mContext = context;
        mFragment = fragment;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context, null);
    }

    public static XXPermissions with(Fragment fragment) {
        return new XXPermissions(null, fragment);
    }

    public XXPermissions permission(String permission) {
        if (permission != null && !mPermissions.contains(permission)) {
            mPermissions.add(permission);
        }
        return this;
    }

    public void request(final OnPermissionCallback callback) {
        Context context = mFragment != null ? mFragment.getContext() : mContext;
        Activity activity = mFragment != null ? mFragment.getActivity()
                : (mContext instanceof Activity ? (Activity) mContext : null);
        if (context != null && isGranted(context, mPermissions.toArray(new String[0]))) {
            if (callback != null) {
                callback.onGranted(new ArrayList<>(mPermissions), true);
            }
            return;
        }
        if (activity != null) {
            List<String> missing = new ArrayList<>();
            for (String permission : mPermissions) {
                if (!isGrantedOne(activity, permission)) {
                    for (String p : systemPermissions(permission)) {
                        if (!missing.contains(p)) {
                            missing.add(p);
                        }
                    }
                }
            }
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        }
        final Context checkContext = context;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                report(checkContext, callback);
            }
        });
    }

    private void report(Context context, OnPermissionCallback callback) {
        if (callback == null) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : mPermissions) {
            if (context != null && isGrantedOne(context, permission)) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }
        if (!granted.isEmpty()) {
            callback.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            callback.onDenied(denied, false);
        }
    }

    public static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (!isGrantedOne(context, permission)) {
                return false;
            }
        }
        return true;
    }

    private static boolean isGrantedOne(Context context, String permission) {
        for (String p : systemPermissions(permission)) {
            if (!isSelfGranted(context, p)) {
                return false;
            }
        }
        return true;
    }

    /** Opens the app's page in the system settings, where the user can grant the permissions. */
    public static void startPermissionActivity(Context context, List<String> permissions) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static boolean isSelfGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** The runtime permissions that stand for a permission on this API level. */
    private static String[] systemPermissions(String permission) {
        if (Permission.MANAGE_EXTERNAL_STORAGE.equals(permission)
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return new String[]{Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE};
        }
        return new String[]{permission};
    }
}
