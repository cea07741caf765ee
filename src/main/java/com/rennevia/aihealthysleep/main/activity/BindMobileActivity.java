/*
 * Binds a phone number to a third-party login. The user requests an SMS code, then submits the
 * number with the code, and the server reply decides whether to go to profile entry or straight to
 * the oxygen scan screen. bt_code validates the number, disables the button, starts a one-second
 * countdown and requests the code. The sendSms reply supplies the uuid that bt_next later sends
 * with the code. timeCount is shared by the countdown and the network callbacks, which set it to 0
 * on failure so the next tick re-enables the button.
 */
package com.rennevia.aihealthysleep.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rennevia.AppInfos;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.MainSerice;
import com.rennevia.aihealthysleep.main.db.requestInfo.Sendsms;
import com.rennevia.aihealthysleep.main.db.requestInfo.SmsLogin;
import com.rennevia.aihealthysleep.main.db.requestInfo.ThirdLogin;
import com.rennevia.aihealthysleep.oxygen.OxygenScanActivity_;
import com.rennevia.base.TopBaseActivity;
import com.rennevia.bean.LoginInfo;
import com.rennevia.bean.LoginUserInfo;
import com.rennevia.bean.Result;
import com.rennevia.help.PreferencesUtils;
import com.rennevia.help.Tools;
import com.rennevia.net.NetManager;
import com.rennevia.net.ResultListener;
import com.rennevia.utils.timeutils.TimeHelp;
import com.hjq.toast.ToastUtils;

public class BindMobileActivity extends TopBaseActivity {
    EditText et_phoneNumber;
    EditText et_code;
    Button bt_code;
    Button bt_next;
    TextView tv_phoneTips;
    TextView tv_codeTips;
    /**
     * Filled from the firstLogin intent extra by BindMobileActivity_.
     */
    int firstLogin;
    /**
     * Seconds left on the code button. 60 is both the starting value and the value restored when
     * the countdown ends.
     */
    private int timeCount = 60;
    /**
     * Set from the sendSms reply and sent with bindMobile; it stays null until a code request
     * succeeds.
     */
    private String uuid = null;
    /*
    第三方传过来的信息
     */
    ThirdLogin mThirdLogin;

    @Override
    public boolean isNeedEventBus() {
        return false;
    }

    void AfterViews() {
        setBackOn();
        setTopTitle("手机绑定");
        et_phoneNumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Hides the phone tip once exactly 11 characters are typed. The tip is shown again
                // only by the button checks.
                if (s.toString().length() == 11) {
                    tv_phoneTips.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The empty check uses trimmed text, but the length check uses the untrimmed text and requires
     * exactly 11 characters. When both pass, the button is disabled before the countdown starts
     * and the code is requested.
     */
    void bt_code() {
        if (TextUtils.isEmpty(et_phoneNumber.getText().toString().trim())) {
            tv_phoneTips.setVisibility(View.VISIBLE);
            tv_phoneTips.setText("请输入您的手机号");
            return;
        }
        if (et_phoneNumber.getText().toString().length() != 11) {
            tv_phoneTips.setVisibility(View.VISIBLE);
            tv_phoneTips.setText("请输入正确的手机号");
            return;
        }
        bt_code.setEnabled(false);
        setTimeText();
        getSmsCode();
    }

    // Countdown tick; the generated subclass runs each call one second later on the UI thread
    void setTimeText() {
        // Each tick schedules the next one first, then shows and lowers the count. From 60 the
        // ticks show 60s down to 1s, and the tick that finds 0 re-enables the button and resets
        // the count to 60, about 61 seconds after the tap. Any code that sets timeCount to 0 ends
        // the countdown at the next tick.
        if (timeCount > 0) {
            setTimeText();
            bt_code.setText(timeCount + "s");
            timeCount--;
        } else {
            enableButton();
            timeCount = 60;
        }
    }

    private void enableButton() {
        bt_code.setEnabled(true);
        bt_code.setText("获取验证码");
    }

    private void getSmsCode() {
        Sendsms mSendsms = new Sendsms();
        mSendsms.mobile = et_phoneNumber.getText().toString();
        MainSerice mService = NetManager.getInstence().getService(MainSerice.class);
        NetManager.handleWithLoading(getString(R.string.app_tip_getting), mService.getSendsms(mSendsms), "/rest/mobile/auth/sendSms", new ResultListener<Result<?>>() {
            @Override
            public void onResult(String url, Result<?> result) {
                // Stored only when the server accepts the request.
                if (result.code == 0) {
                    uuid = result.data.toString();
                } else {
                    ToastUtils.show(result.msg);
                    // Zeroing the count makes the next countdown tick re-enable the button, so the
                    // user can ask for a new code right away.
                    timeCount = 0;
                }
            }

            @Override
            public void onError(String url, String msg) {
                ToastUtils.show(msg);
                timeCount = 0;
            }
        });
    }

    /**
     * Runs the checks in order and shows at most one tip. Unlike bt_code, this checks the number
     * with Tools.isMobileNO. The bind request is sent only when every check passes.
     */
    void bt_next() {
        if (TextUtils.isEmpty(et_phoneNumber.getText().toString())) {
            tv_phoneTips.setVisibility(View.VISIBLE);
            tv_phoneTips.setText("请输入您的手机号");
        } else if (!Tools.isMobileNO(et_phoneNumber.getText().toString())) {
            tv_phoneTips.setVisibility(View.VISIBLE);
            tv_phoneTips.setText("请输入正确的手机号");
        } else if (TextUtils.isEmpty(et_code.getText().toString())) {
            tv_codeTips.setVisibility(View.VISIBLE);
            tv_codeTips.setText("请输入您的验证码");
        } else {
            getbindMobileLogin();
        }
    }

    /**
     * Sends the number, the typed code, the uuid from the code request, and the third-party type
     * and openId from the extra.
     */
    private void getbindMobileLogin() {
        SmsLogin mSmsLogin = new SmsLogin();
        mSmsLogin.mobile = et_phoneNumber.getText().toString();
        mSmsLogin.code = et_code.getText().toString();
        mSmsLogin.uuid = uuid;
        mSmsLogin.type = mThirdLogin.getType();
        mSmsLogin.openId = mThirdLogin.getOpenId();
        MainSerice mService = NetManager.getInstence().getService(MainSerice.class);
        NetManager.handleWithLoading("登录中", mService.bindMobile(mSmsLogin), "/rest/mobile/auth/bindMobile", new ResultListener<Result<?>>() {
            @Override
            public void onResult(String url, Result<?> result) {
                Log.e("@@@@@@@@@@", result.toString());
                // On success the token is saved first. A reply with firstLogin 1 sends the user to
                // profile entry; any other value stores the returned user and goes to the oxygen
                // scan screen. Either way this screen finishes.
                if (result.code == 0) {
                    LoginInfo info = (LoginInfo) result.getSingleItem();
                    AppInfos.getInstance().setToken(info.token);
                    if (info.firstLogin == 1) {
                        BasicInfoAcivity_.intent(BindMobileActivity.this).start();
                        finish();
                    } else {
                        toNext(info.userInfo);
                    }

                } else {
                    ToastUtils.show(result.msg);
                }
            }

            @Override
            public void onError(String url, String msg) {
                ToastUtils.show(msg);
                // The button is disabled only while a countdown runs, so this ends that countdown
                // at the next tick.
                if (!bt_code.isEnabled()) {
                    timeCount = 0;
                }
            }
        });

    }

    /**
     * Saves a timestamp under the time key and makes the user current before leaving. These are
     * the same steps the profile screen takes after a successful submit.
     */
    private void toNext(LoginUserInfo mLoginUserInfo) {
        PreferencesUtils.putString(this, "time", TimeHelp.getTime_());
        AppInfos.getInstance().setCurUser(mLoginUserInfo, true);
        startActivity(new Intent(this, OxygenScanActivity_.class));
        finish();
    }
}
