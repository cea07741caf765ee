/*
 * Gives every activity of the app a shared setup: onCreate keeps the screen on, styles the status
 * bar and, when the subclass opts in through isNeedEventBus, subscribes to EventBus. A single
 * LoadingDialog in the dialog field is shown, replaced or cancelled by the showLoading and
 * cancelLoading methods, either directly or through ShowLoading and CancelLoading events. Language
 * comes from MultiLanguages in attachBaseContext or from changeAppLanguage, and getResources
 * resets any font scale to 1. onDestroy undoes the EventBus registration and dismisses the dialog.
 */
package com.rennevia.base;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.rennevia.eventtype.CancelLoading;
import com.rennevia.eventtype.ShowLoading;
import com.rennevia.utils.StatusBarUtils;
import com.rennevia.utils.diolog.LoadingDialog;
import com.hjq.language.MultiLanguages;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseAtys extends AppCompatActivity {

    /**
     * Shared loading dialog: created lazily and reused by showLoading(String), replaced by
     * showLoading(String, Context), cancelled by cancelLoading and dismissed in onDestroy.
     */
    protected LoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        StatusBarUtils.initStatusBarStyle(this, true);
        StatusBarUtils.setStatusBarLightMode(this);
        // Registration is opt-in, and only registered subclasses get the ShowLoading and
        // CancelLoading handlers below; onDestroy unregisters only when registered.
        if (isNeedEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    public void showLoading(String string) {
        // Posting to the UI thread lets callers on worker threads, such as event handlers, show
        // the dialog.
        runOnUiThread(new Runnable() {


            @Override
            public void run() {
                // The dialog is built only on the first call and reused afterwards; no dialog is
                // shown while the activity is finishing.
                if (!isFinishing() && dialog == null) {
                    dialog = new LoadingDialog(BaseAtys.this);
                }
                if (!isFinishing()) {
                    dialog.show();
                    dialog.showText(string);
                    dialog.setCanceledOnTouchOutside(false);
                }

            }

        });

    }

    public abstract boolean isNeedEventBus();

    @Subscribe
    public void onEvent(ShowLoading eventType) {
        // A ShowLoading event with null loadText falls back to the default text of showLoading().
        if (eventType.loadText != null) {
            showLoading(eventType.loadText);
        } else {
            showLoading();
        }

    }

    @Subscribe
    public void onEvent(CancelLoading eventType) {
        cancelLoading();
    }

    /**
     * Writes the locale into the current Resources configuration, then starts clazz in a new task
     * that clears the existing one, so every screen is rebuilt with the new language.
     */
    public void changeAppLanguage(Locale locale, Class<?> clazz) {
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        // 应用用户选择语言
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale);
        } else {
            config.locale = locale;
        }
        resources.updateConfiguration(config, dm);
        Intent intent = new Intent(this, clazz);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // getResources is called only for its side effect of resetting fontScale before the
        // superclass handles the change.
        if (newConfig.fontScale != 1) {//非默认值时需要重置
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Only fontScale is replaced by its default. For example, a
        // system font scale of 1.3 becomes 1, so text ignores the user's font size.
        if (res.getConfiguration().fontScale != 1) {//非默认值
            Configuration newConfig = new Configuration(res.getConfiguration());
            newConfig.fontScale = 1;//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }


    /**
     * Unlike showLoading(String), this always dismisses any current dialog and builds a new one
     * bound to the given context.
     */
    public void showLoading(String text, Context context) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.dismiss();
                }
                dialog = new LoadingDialog(context);
                dialog.show();
                dialog.showText(text);
                dialog.setCanceledOnTouchOutside(false);
            }
        });

    }

    public void showLoading() {
        showLoading("加载中..");
    }


    /**
     * 关闭加载
     */
    public void cancelLoading() {
        // Does nothing if the activity is finishing; inside the UI task a missing or hidden dialog
        // also makes the call a no-op.
        if (isFinishing()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog == null) {
                    return;
                }
                if (!dialog.isShowing()) {
                    return;
                }
                // cancel keeps the object in dialog, so the next showLoading(String) shows the
                // same instance again.
                dialog.cancel();

            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context here applies the selected language before any resources are
        // loaded.
        super.attachBaseContext(MultiLanguages.attach(newBase));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        // Dismissing here keeps the dialog window from outliving the activity.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 获取栈顶是否为目标的activity
     *
     * @param context     上下文
     * @param packageName 栈顶Activity短类名需包含的文本
     * @return true:在前台, false:不在前台或无法获取.
     */
    public boolean isForeground(Context context, String packageName) {
        // A null context or empty match text gives false without querying the system.
        if (context == null || TextUtils
                .isEmpty(packageName)) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is requested, and its top activity's short class name is matched by
        // substring: ".ui.MainActivity" contains "MainActivity", so that call returns true.
        List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
        for (ActivityManager.RunningTaskInfo taskInfo : taskList) {
            if (taskInfo.topActivity.getShortClassName().contains(packageName)) {
                return true;
            }
        }
        return false;
    }
}
