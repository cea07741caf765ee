/*
 * Splash screen that decides whether to show the usage and privacy agreement or a five-second
 * countdown, then routes to the main screen or login. onCreate shows the agreement dialog while
 * the PRIVACY preference is unset; accepting it starts the same countdown that returning users
 * get. Either the countdown ending or a tap on the skip area calls toNext, which runs initSDK and
 * opens the main screen when a current user exists, otherwise login. initSDK is what stores the
 * PRIVACY flag, so a user who accepts but leaves before toNext runs sees the dialog again on the
 * next launch.
 */
package com.rennevia.aihealthysleep.main.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevia.AppInfos;
import com.rennevia.ApplicationContext;
import com.rennevia.aihealthysleep.CommonWebActivity;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.aisleep.AiMainActivity_;
import com.rennevia.aihealthysleep.utils.UrlAdr;
import com.rennevia.base.BaseAtys;
import com.rennevia.help.PreferencesUtils;
import com.rennevia.help.RequestHeader;
import com.rennevia.net.NetManager;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;
import java.util.Map;

public class WelcomeActivity extends BaseAtys implements NetManager.IHeader {
    TextView tv_skip, tv_skip_t, tv_cpmpanyName;
    LinearLayout ll_skip;
    ImageView iv_welcome, iv_welcome_n;
    View v_view;
    /**
     * Stays null until Time() runs, which is why every cancel site checks for null first.
     */
    private CountDownTimer cdTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        tv_skip = (TextView) findViewById(R.id.tv_skip);
        ll_skip = (LinearLayout) findViewById(R.id.ll_skip);
        tv_skip_t = (TextView) findViewById(R.id.tv_skip_t);
        tv_cpmpanyName = (TextView) findViewById(R.id.tv_cpmpanyName);
        iv_welcome = (ImageView) findViewById(R.id.iv_welcome);
        iv_welcome_n = (ImageView) findViewById(R.id.iv_welcome_n);
        v_view = (View) findViewById(R.id.v_view);


        // When this activity is started into a task that already has activities below it, it
        // closes at once. The views above are already bound by then, but nothing else runs.
        if (!isTaskRoot()) {
            finish();
            return;
        }


        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // A null PRIVACY value means initSDK has never completed, so the agreement must be
        // accepted before the countdown can start.
        if (PreferencesUtils.getString(WelcomeActivity.this, PreferencesUtils.PRIVACY) == null) {
            showUserPrivacyDialog();
        } else {
            Time();
        }
    }

    private void Time() {
        cdTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates the remaining time, so a tick at 3990 ms shows 3.
                tv_skip.setText(millisUntilFinished / 1000 + "");
            }

            @Override
            public void onFinish() {
                toNext();
            }
        };
        cdTimer.start();

        ll_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling stops onFinish from calling toNext a second time after the skip tap
                // has already navigated.
                if (cdTimer != null) cdTimer.cancel();
                toNext();
            }
        });
    }

    private void toNext() {
        //app初始化参数
        initSDK();
        // The user check runs after initSDK, so the network and toast setup is already done
        // whichever screen opens next.
        if (AppInfos.getInstance().getCurUser() != null) {
            AiMainActivity_.intent(WelcomeActivity.this).start();
        } else {
            LoginActivity_.intent(WelcomeActivity.this).start();
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Without this cancel, the timer would still fire onFinish after the back press and launch
        // the next screen.
        if (cdTimer != null) {
            cdTimer.cancel();
        }
        finish();
    }


    //用户首次登录协议
    private void showUserPrivacyDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // With cancel disabled, back and outside touches do nothing, so only the cancel or agree
        // buttons can close the dialog.
        builder.setCancelable(false);
        final AlertDialog mDialog = builder.create();
        View view = View.inflate(this, R.layout.dialog_userprivacy, null);
        mDialog.setView(view);
        Window window = mDialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        mDialog.show();
        //设置宽高等属性
        Window dialog = mDialog.getWindow();
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getAttributes();
        // For example, a 1080 px wide display gives a 1026 px dialog. These attributes are applied
        // after show(), once the dialog's window exists.
        p.width = (int) (display.getWidth() * 0.95); // 宽度为屏幕宽度95%
        p.gravity = Gravity.CENTER;//设置位置
        dialog.setAttributes(p);
        TextView tv_content = mDialog.findViewById(R.id.userContent);
        TextView tv_cancel = mDialog.findViewById(R.id.userCancel);
        TextView tv_login = mDialog.findViewById(R.id.userLogin);
        SpannableString targetSpannable = new SpannableString(String.format("请您务必审慎阅读，充分理解\"使用条款\"和\"隐私条款\"各条款，包括但不限于：收集你的设备信息，用户信息等个人信息。你可阅读%s和%s了解详细信息。如你同意，请点击\"同意\"开始接受我们的服务。", "《使用条款》", "《隐私条款》"));
        //设置点击事件，
        int start = targetSpannable.toString().indexOf("《使用条款》");
        // The earlier quoted titles in the text use plain quotes rather than the bracketed form.
        // Both indexOf calls therefore find the substituted occurrences, and each title is 6
        // characters long, which matches the start + 6 span ends.
        int start1 = targetSpannable.toString().indexOf("《隐私条款》");
        targetSpannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                InstructionsActivity_.intent(WelcomeActivity.this).start();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.text_0A98B6));
                ds.setUnderlineText(false);
            }
        }, start, start + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        targetSpannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(WelcomeActivity.this, CommonWebActivity.class);
                intent.putExtra("extra_info", "http://privacy.example/html/privacy.html");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.text_0A98B6));
                ds.setUnderlineText(false);
            }
        }, start1, start1 + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_content.setText(targetSpannable);
        // Without LinkMovementMethod, the TextView does not deliver taps to the ClickableSpans.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //退出程序
                System.exit(0);
            }
        });
        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agreeing only starts the countdown. The PRIVACY flag is written later by initSDK
                // when toNext runs.
                Time();
                mDialog.cancel();
            }
        });


    }


    public void initSDK() {
        //设置手机状态权限
        getPhoneState();
        // The Bugly crash reporter is initialised only on this path, so crashes before toNext are
        // not reported through it.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        //网络框架初始化
        NetManager.getInstence().initConfig(ApplicationContext.application, this, UrlAdr.getBaseUrl80());
        //消息弹窗框架
        ToastUtils.init(ApplicationContext.application);
        //标识读取隐私条款
        PreferencesUtils.putString(this, PreferencesUtils.PRIVACY, "true");
        //设备类型
        PreferencesUtils.putInt(this,"Device_statu", 8);
    }

    //申请读取手机状态权限
    public void getPhoneState() {
        // The rest of initSDK continues right after this call without waiting for the user's
        // answer to the permission request.
        XXPermissions.with(this)
                .permission(Manifest.permission.READ_PHONE_STATE)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> granted, boolean all) {

                    }

                    @Override
                    public void onDenied(List<String> denied, boolean never) {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        if (cdTimer != null) {
            cdTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public Map<String, String> getHeader() {
        return RequestHeader.getHeaders();
    }

    @Override
    public boolean isNeedEventBus() {
        return false;
    }
}
