/*
 * Handles phone sign-in with an SMS code, plus a WeChat sign-in path through ShareSDK, and hands a
 * logged-in user to the main screen. A code request (bt_code) validates the number, disables the
 * button, starts a one-second countdown via setTimeText and stores the uuid the server returns. A
 * login (tv_Login) validates phone, code and the agreement checkbox, then sends mobile, code and
 * that uuid. WeChat login obtains the platform user id and posts it as a third-party login. Both
 * login replies store the token, then route to phone binding, basic-info entry or the main screen
 * depending on flags. The flag isAgree gates both login paths, and timeCount is shared between the
 * countdown and the error handlers that end it early.
 */
package com.rennevia.aihealthysleep.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.rennevia.AppInfos;
import com.rennevia.aihealthysleep.CommonWebActivity;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.aisleep.AiMainActivity_;
import com.rennevia.aihealthysleep.main.MainSerice;
import com.rennevia.aihealthysleep.main.db.requestInfo.Sendsms;
import com.rennevia.aihealthysleep.main.db.requestInfo.SmsLogin;
import com.rennevia.aihealthysleep.main.db.requestInfo.ThirdLogin;
import com.rennevia.aihealthysleep.main.widget.BottomView;
import com.rennevia.base.TopBaseActivity;
import com.rennevia.bean.LoginInfo;
import com.rennevia.bean.LoginUserInfo;
import com.rennevia.bean.Result;
import com.rennevia.help.PreferencesUtils;
import com.rennevia.help.Tools;
import com.rennevia.net.NetManager;
import com.rennevia.net.ResultListener;
import com.rennevia.oximeter.ArtMonitor;
import com.rennevia.utils.timeutils.TimeHelp;
import com.hjq.toast.ToastUtils;
import com.mob.MobSDK;
import com.mob.OperationCallback;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import java.util.HashMap;

/*
验证码登录
 */
@EActivity(R.layout.activity_login)
public class LoginActivity extends TopBaseActivity {
    @ViewById
    EditText et_phoneNumber, et_code;
    @ViewById
    TextView tv_phoneTips, tv_codeTips, tv_Privacy;
    @ViewById
    BottomView bv_weChat;
    @ViewById
    Button bt_code;
    @ViewById
    ImageView iv_Agree;

    /**
     * Start of the current tap window and the number of taps counted in it, both used only by the
     * title click listener.
     */
    long startTime = 0;
    int clickCount = 0; // 连击计数
    private static final int MAX_CLICK_DURATION = 3000; // 连击时间间隔，毫秒
    /**
     * Seconds left on the code-request countdown; setTimeText counts it down to 0 and resets it to
     * 60, and failed requests set it to 0 to end the countdown early.
     */
    private int timeCount = 60;//倒计时60秒

    /**
     * Filled only by a successful getSmsCode reply and sent with the login request; it stays null
     * if no code was ever obtained.
     */
    private String uuid = null;//获取验证码返回的uuid

    /**
     * Mirrors the checkbox image toggled in iv_Agree; both login paths refuse to proceed while it
     * is false.
     */
    private boolean isAgree = false;
    /**
     * Obtained in AfterViews, where its connection is dropped and it is closed.
     */
    public ArtMonitor artmonitor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void AfterViews() {
        setTopTitle("注册/登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Five taps on the title within MAX_CLICK_DURATION open the server switch.
                long now = System.currentTimeMillis();
                // The window is measured from its first tap, not the last: taps at 0, 1000, 2000,
                // 2900 and 3100 ms reset at 3100 (3100 - 0 > 3000), so that tap counts as 1 of a
                // new window and the debug screen does not open.
                if (now - startTime > MAX_CLICK_DURATION) {
                    startTime = now;
                    clickCount = 0;
                }
                if (++clickCount == 5) {
                    clickCount = 0;
                    startActivity(new Intent(LoginActivity.this, DebugSettingActivity_.class));
                }
            }
        });
        // Clears any stored token on entering this screen; a new one is set only when a login
        // reply succeeds.
        AppInfos.getInstance().setToken("");
        et_phoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Hides the phone error once exactly 11 characters are present; it is shown again
                // only by the bt_code or tv_Login validation.
                if (s.toString().length() == 11) {
                    tv_phoneTips.setVisibility(View.INVISIBLE);
                }
            }
        });
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same for the code field, whose expected length here is 4 characters.
                if (s.toString().length() == 4) {
                    tv_codeTips.setVisibility(View.INVISIBLE);
                }
            }
        });

        // otherLogin checks the agreement flag itself, so the button is always clickable.
        bv_weChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 otherLogin();
            }
        });
        SpannableString mSpannableString = new SpannableString(

                String.format("未注册Ai健康睡眠账号的手机号，登录时将自动注册且代表您已经同意%s和%s。", "《使用条款》", "《隐私条款》"));
        // Locates each bracketed title so only that text becomes clickable; each marker is 6
        // characters long, which is why the spans below end at index + 6.
        int indexTerms = mSpannableString.toString().indexOf("《使用条款》");
        int indexTerms1 = mSpannableString.toString().indexOf("《隐私条款》");

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The terms link opens InstructionsActivity; the privacy link below instead opens
                // a web page in CommonWebActivity through the extra_info extra.
                InstructionsActivity_.intent(LoginActivity.this).start();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Colors the link and removes the default underline; the privacy span repeats the
                // same styling.
                ds.setColor(getResources().getColor(R.color.text_0A98B6));
                ds.setUnderlineText(false);
            }
        };
        mSpannableString.setSpan(clickableSpan, indexTerms, indexTerms + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intentRegister = new Intent(LoginActivity.this, CommonWebActivity.class);
                intentRegister.putExtra("extra_info", "http://sleep-health.example/html/privacy.html");
                startActivity(intentRegister);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.text_0A98B6));
                ds.setUnderlineText(false);
            }
        };
        mSpannableString.setSpan(clickableSpan1, indexTerms1, indexTerms1 + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv_Privacy.setText(mSpannableString);
        // Without LinkMovementMethod the ClickableSpans would be drawn, but taps on them would not
        // reach their onClick.
        tv_Privacy.setMovementMethod(LinkMovementMethod.getInstance());

        // Starts unchecked to match the initial false value of isAgree.
        iv_Agree.setImageResource(R.mipmap.isagree_n);

        artmonitor =  ArtMonitor.getInstance(getApplicationContext());
        // Drops any monitor connection before closing the monitor when the login screen appears.
        artmonitor.disconnect();
        artmonitor.close();

    }
    /**
     * Reports the privacy consent result to MobSDK; both callbacks only log, so a failed
     * submission does not stop the login flow.
     */
    protected void submitPrivacyGrantResult(boolean result) {
        MobSDK.submitPolicyGrantResult(result, new OperationCallback<Void>() {
            @Override
            public void onComplete(Void data) {
                Log.e("-------", "隐私协议授权结果提交：成功 " + data);

            }
            @Override
            public void onFailure(Throwable t) {
                Log.e("-------", "隐私协议授权结果提交：失败: " + t);

            }
        });
    }
    /**
     * Kept as a field so onBackPressed can clear the WeChat authorization if this flow was
     * started.
     */
    Platform plat=null;
    void otherLogin() {
        // Consent must be given before the consent result is submitted and WeChat authorization
        // begins.
        if (!isAgree){
            ToastUtils.show("请仔细阅读，勾选《使用条款》、《隐私条款》");
            return ;
        }
        submitPrivacyGrantResult(true);
        plat = ShareSDK.getPlatform(Wechat.NAME);
        //设置回调接口，用于接收各种回调信息
        plat.setPlatformActionListener(new PlatformActionListener() {
            //微信授权成功回调
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                //判断回调信息的操作类型
                if (i == 8) {
                    //先获取userId
                    String userId = platform.getDb().getUserId();

                    // Only callbacks with action code 8 are handled; the user id from the
                    // platform's stored data is posted as the open id with type 0.
                    ThirdLogin(0,userId);

                }
            }
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // Errors with other action codes, and cancellations, produce no feedback to the
                // user.
                if (i == 8) {
                    ToastUtils.show("请安装微信客户端");
                }
            }
            @Override
            public void onCancel(Platform platform, int i) {

            }
        });

        //显示并发起微信登录授权
        plat.showUser(null);

    }



    @Click
    void iv_Agree() {
        // Flips the flag and swaps the checkbox image together so the two never disagree.
        if (isAgree){
            isAgree =false;

            iv_Agree.setImageResource(R.mipmap.isagree_n);
        }else{
            isAgree =true;
            iv_Agree.setImageResource(R.mipmap.isagree);
        }
    }

    @Click
    void tv_Login() {
        // Checks run in order and stop at the first failure, so only one message shows: empty
        // phone, phone format per Tools.isMobileNO, empty code, then the agreement flag.
        if (TextUtils.isEmpty(et_phoneNumber.getText().toString())) {
            tv_phoneTips.setVisibility(View.VISIBLE);
            tv_phoneTips.setText("请输入您的手机号");
        } else if (!Tools.isMobileNO(et_phoneNumber.getText().toString())) {
            tv_phoneTips.setVisibility(View.VISIBLE);
            tv_phoneTips.setText("请输入正确的手机号");
        }
        else if (TextUtils.isEmpty(et_code.getText().toString())) {
            tv_codeTips.setVisibility(View.VISIBLE);
            tv_codeTips.setText("请输入您的验证码");
        }
        else if (!isAgree){
            ToastUtils.show("请仔细阅读，勾选《使用条款》、《隐私条款》");
        }
        else {
            getSmsCodeLogin();
        }
    }

    /**
     * Shared success exit for both login paths when no extra step is needed: it saves the user,
     * records the current time under "time" in preferences, opens the main screen and finishes so
     * Back does not return here.
     */
    private void toNext(LoginUserInfo loginUserInfo) {

        AppInfos.getInstance().setCurUser(loginUserInfo, true);
        PreferencesUtils.putString(this, "time", TimeHelp.getTime_());
        AiMainActivity_.intent(this).start();
        finish();

    }
    @Click
    void bt_code() {

        // Unlike tv_Login, this path checks only emptiness and an 11-character length before
        // requesting a code, not Tools.isMobileNO.
        if (TextUtils.isEmpty(et_phoneNumber.getText().toString().trim())) {

            tv_phoneTips.setVisibility(View.VISIBLE);
            tv_phoneTips.setText("请输入您的手机号");
        } else if (et_phoneNumber.getText().toString().length() != 11) {
            tv_phoneTips.setVisibility(View.VISIBLE);
            tv_phoneTips.setText("请输入正确的手机号");
        } else {
            // Disabling first prevents repeated requests; only the end of the countdown in
            // setTimeText re-enables the button, and the countdown starts before the request's
            // reply is known.
            bt_code.setEnabled(false);
            setTimeText();
            getSmsCode();
        }
    }
    private void getSmsCode(){

        Sendsms sendsms = new Sendsms();
        sendsms.mobile = et_phoneNumber.getText().toString();
        MainSerice mainSerice = NetManager.getInstence().getService(MainSerice.class);
        NetManager.handleWithLoading(
                getString(R.string.app_tip_getting),
                mainSerice.getSendsms(sendsms),
                "/rest/mobile/auth/sendSms",
                new ResultListener<Result<?>>() {
                    @Override
                    public void onResult(String url, Result<?> data) {
                        // On success the returned data is kept as uuid for the login request; a
                        // non-zero code only shows the message and lets the countdown run on.
                        if (data.code == 0) {
                            uuid=data.data.toString();
                        } else {
                            ToastUtils.show(data.msg);
                        }
                    }
                    @Override
                    public void onError(String url, String message) {
                        ToastUtils.show(message);
                        // Zeroing the count makes the next countdown tick re-enable the button
                        // instead of waiting out the full minute.
                        timeCount = 0;
                    }
                });
    }
    private void ThirdLogin(int type,String openId) {
        // mThirdLogin is captured by the reply callback and passed on to the binding screen, so it
        // must stay effectively final.
        ThirdLogin mThirdLogin= new ThirdLogin();
        mThirdLogin.setType(type);
        mThirdLogin.setOpenId(openId);
        MainSerice mainSerice = NetManager.getInstence().getService(MainSerice.class);
        NetManager.handleWithLoading(
                "登录中",
                mainSerice.getThirdLogin(mThirdLogin),
                "/rest/mobile/auth/thirdLogin",
                new ResultListener<Result<?>>() {
                    @Override
                    public void onResult(String url, Result<?> data) {
                        if (data.code == 0) {
                            LoginInfo loginInfo = (LoginInfo) data.getSingleItem();
                            // The token is stored in both branches before routing.
                            AppInfos.getInstance().setToken(loginInfo.token);
                            // A mobileBindFlag of 0 sends the user to bind a phone number, passing
                            // the original request and the firstLogin value; this screen is not
                            // finished in that branch.
                            if (loginInfo.mobileBindFlag == 0){
                                BindMobileActivity_.intent(LoginActivity.this).mThirdLogin(mThirdLogin).firstLogin(loginInfo.firstLogin).start();

                            }else {
                                toNext(loginInfo.userInfo);
                            }


                        } else {
                            ToastUtils.show(data.msg);
                        }
                    }
                    @Override
                    public void onError(String url, String message) {
                        ToastUtils.show(message);
                    }
                });
    }
    private void getSmsCodeLogin(){
        SmsLogin smsLogin = new SmsLogin();
        smsLogin.mobile = et_phoneNumber.getText().toString();
        smsLogin.code = et_code.getText().toString();
        // If no code request succeeded, uuid is still null and is sent as is.
        smsLogin.uuid = uuid;
        MainSerice mainSerice = NetManager.getInstence().getService(MainSerice.class);
        NetManager.handleWithLoading(
                "登录中",
                mainSerice.smsLogin(smsLogin),
                "/rest/mobile/auth/smsLogin",
                new ResultListener<Result<?>>() {
                    @Override
                    public void onResult(String url, Result<?> data) {
                        if (data.code == 0) {
                            LoginInfo loginInfo = (LoginInfo) data.getSingleItem();
                            AppInfos.getInstance().setToken(loginInfo.token);
                            // A firstLogin of 1 goes to the basic-info screen without toNext, so
                            // setCurUser and the stored time are not written in this branch.
                            if (loginInfo.firstLogin == 1){
                                BasicInfoAcivity_.intent(LoginActivity.this).start();
                                LoginActivity.this.finish();
                            }else {
                                toNext(loginInfo.userInfo);
                            }
                        } else {
                            ToastUtils.show(data.msg);
                        }
                    }
                    @Override
                    public void onError(String url, String message) {
                        ToastUtils.show(message);
                        // As in getSmsCode, zeroing the count ends a running countdown on the next
                        // tick so a new code can be requested.
                        if (!bt_code.isEnabled()) {
                            // Without a running countdown the count is still 60; zeroing it then
                            // would make the next code request's countdown end on its first tick.
                            timeCount = 0;
                        }
                    }
                });
    }

	/*
     *设置倒计时
	 */

    @UiThread(delay = 1000)
    void setTimeText() {
        // Runs once per second on the UI thread because the override in LoginActivity_ posts each
        // call 1000 ms later. Trace: after a tap the first tick shows "60s" and leaves 59, the
        // 60th tick shows "1s" and leaves 0, and the 61st re-enables the button and resets the
        // count to 60.
        bt_code.setTextColor(getColor(R.color.color000000));
        if (timeCount > 0) {
            // Schedules the next tick before updating the text; through the override this call
            // returns at once instead of recursing.
            setTimeText();
            bt_code.setText(timeCount + "s");
            timeCount--;
        } else {
            enableButton();
            // Reset so the next code request starts a fresh 60-second countdown.
            timeCount = 60;
        }
    }

    /**
     * Restores the enabled color and default label that the countdown replaced.
     */
    private void enableButton() {
        bt_code.setEnabled(true);
        bt_code.setTextColor(getColor(R.color.bg_0095B6));
        bt_code.setText("获取验证码");
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // plat is set only after otherLogin has passed the agreement check; removing the account
        // drops the cached WeChat authorization.
        if(plat!=null) {
            plat.removeAccount(true);
        }
        finish();
    }

    @Override
    public boolean isNeedEventBus() {
        // Answers true to the base class's event-bus query, unlike the logout screen.
        return true;
    }
}
