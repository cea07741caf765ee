/*
 * Shows an update prompt and, when the user confirms, either downloads and installs a new APK or
 * opens the store listing. Tapping the download view checks the app label. If the label contains a
 * fixed literal, the text panel is swapped for a progress panel and DownloadUtil fetches
 * minfo.versionFile. Otherwise rateNow opens the store. Download callbacks become Messages for
 * mHandler, which updates the percentage, dismisses on failure, or dismisses and calls installApk
 * with the saved path. The static helpers share the static mcontext, so build or the constructor
 * must run before any of them is called.
 */
package com.rennevia.aihealthysleep.main.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.rennevia.ApplicationContext;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.FileDownload.DownloadUtil;
import com.rennevia.aihealthysleep.main.db.bean.VersionCheck;
import com.rennevia.utils.diolog.BaseDialog;
import com.hjq.toast.ToastUtils;

import java.io.File;
import java.util.Arrays;

public class ApkDownDialog extends BaseDialog {

    private LinearLayout ll_updata;
    private LinearLayout ll_context;
    private TextView tv_updataContext;
    private TextView tv_Cancel;
    private TextView tv_down;
    private TextView tv_percentage;
    ProgressBar sbProgress;
    /**
     * Must be set through setMinfo before the download view is tapped on the in-app path, because
     * its versionFile is the URL handed to DownloadUtil.
     */
    VersionCheck minfo;
    public void setMinfo(VersionCheck minfo) {
        this.minfo = minfo;
    }

    public ApkDownDialog(Activity oncontext) {
        super(oncontext, R.style.myDialog);
        mcontext = oncontext;

    }

    static ApkDownDialog mCurrencyDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());

        tv_updataContext = findViewById(R.id.tv_updataContext);
        tv_Cancel = findViewById(R.id.tv_Cancel);
        tv_down = findViewById(R.id.tv_down);
        ll_context = findViewById(R.id.ll_context);
        ll_updata = findViewById(R.id.ll_updata);
        tv_percentage = findViewById(R.id.tv_percentage);
        sbProgress = findViewById(R.id.sbProgress);

        tv_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAppName resolves the label from the package's labelRes. This branch chooses
                // between downloading in the app and sending the user to the store.
                if(getAppName().contains("艾瑞特")){
                    // Hides the description panel and shows the progress panel before the download
                    // begins.
                    ll_updata.setVisibility(View.VISIBLE);
                    ll_context.setVisibility(View.GONE);
                    DownAPK(minfo.versionFile);
                }else {
                    rateNow(mcontext);
                }


            }
        });
    }
    public static void rateNow(Context context) {
        final String appPackageName = "com.rennevia.aihealthysleep";

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + appPackageName)); //主要使用market://协议，从已安装的应用商店进行下载
            intent.setPackage("com.android.vending");
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);//有线上商店
            } else {
                Intent web_intent = new Intent(Intent.ACTION_VIEW);
                web_intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                if (web_intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(web_intent);//没安装商店，使用浏览器进入 google play
                }
            }
        } catch (ActivityNotFoundException anfe) {
        }
    }
    /**
     * Looks up the application label resource through PackageInfo and returns it as a string. Any
     * failure, such as a label with no resource id, is logged and yields null. It reads the static
     * mcontext, so a dialog must have been built first.
     */
    public synchronized static String getAppName() {
        try {
            PackageInfo packageInfo = mcontext.getPackageManager().getPackageInfo
                    (mcontext.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return mcontext.getResources().getString(labelRes);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }
    /**
     * Created with the no-argument constructor, so it delivers to the Looper of the thread that
     * built the dialog, and views are updated there. The what codes are: 1 carries an Integer
     * percent, 2 means failure, and 3 carries the saved file path.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Unboxes the Integer sent by onDownloading; for example, 42 shows "42%" and sets
                // the bar to 42.
                int progress = (int) msg.obj;
                tv_percentage.setText(progress + "%");
                sbProgress.setProgress(progress);
            } else if (msg.what == 2) {
                dismiss();
                ToastUtils.show("更新失败");
            } else if (msg.what == 3) {
                // Dismisses first, then passes the path to installApk, which checks the file
                // before launching the installer.
                dismiss();
                installApk((String) msg.obj);
            }
        }
    };
    /**
     * 下载
     *
     * @param mDownAPKUrl 安装包下载地址
     */
    private void DownAPK(String mDownAPKUrl) {
        DownloadUtil downloadUtil = DownloadUtil.get();
        downloadUtil.setMcontext(mcontext);
        // Each listener callback builds a fresh Message instead of touching views; see mHandler
        // for what the codes mean.
        downloadUtil.download(
                mDownAPKUrl,
                new DownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(String Path) {
                        // 安装由 mHandler 处理
                        Message message = new Message();
                        message.what = 3;
                        message.obj = Path;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onDownloading(int progress) {
                        Message message = new Message();
                        message.obj = progress;
                        message.what = 1;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onDownloadFailed() {
                        Message message = new Message();
                        message.what = 2;
                        mHandler.sendMessage(message);
                    }
                });
    }

    /***
     * 安装APP
     */
    public static void installApk(String Path) {
        // Rejects the file before building any intent if its package name or signatures differ
        // from the installed app, and shows the same toast as a failed download.
        if (!isSignedLikeInstalledApp(Path)) {
            ToastUtils.show("更新失败");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(Path);
        if (Build.VERSION.SDK_INT >= 24) {
            Uri apkUri = FileProvider.getUriForFile(mcontext, ApplicationContext.application.getPackageName() + ".aiprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            //低于AndroidN的版本
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Older versions accept a plain file URI; only this branch sets NEW_TASK.
            intent.setDataAndType(Uri.fromFile(file),
                    "application/vnd.android.package-archive");
        }
        mcontext.startActivity(intent);

    }

    /**
     * Returns true only when all of these hold: the archive parses, it declares this app's package
     * name, it carries at least one signature, and its signature array equals the installed app's
     * element by element in the same order. Any exception yields false.
     */
    private static boolean isSignedLikeInstalledApp(String path) {
        try {
            PackageManager pm = mcontext.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
            if (archive == null || !mcontext.getPackageName().equals(archive.packageName)
                    || archive.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(mcontext.getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }
    }

    /**
     * Shared by every static helper here. Each build or constructor call overwrites it with the
     * latest activity.
     */
    private static Activity mcontext;

    public static ApkDownDialog build(Activity oncontext) {
        mcontext = oncontext;
        return new ApkDownDialog(oncontext);
    }

    /**
     * Writes to a view found in onCreate, so it works only after the dialog has been shown.
     */
    public void setUpdataContext(String content) {
        tv_updataContext.setText(content);
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_apk;
    }
}
