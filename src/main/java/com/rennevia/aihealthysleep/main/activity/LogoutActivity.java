/*
 * Account-deletion screen: a button opens a confirm dialog whose confirm action asks the server to
 * unregister the user, and a tips link opens an explanation screen. On success the cached WeChat
 * authorization is removed and the app exits through MyApp. On failure only a message is shown.
 */
package com.rennevia.aihealthysleep.main.activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.rennevia.aihealthysleep.MyApp;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.MainSerice;
import com.rennevia.aihealthysleep.main.widget.CustomExitDialog;
import com.rennevia.base.TopBaseActivity;
import com.rennevia.bean.Result;
import com.rennevia.net.NetManager;
import com.rennevia.net.ResultListener;
import com.hjq.toast.ToastUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

/*
注销
 */
@EActivity(R.layout.activity_logout)
public class LogoutActivity extends TopBaseActivity {

    CustomExitDialog mCustomExitDialog;

    @AfterViews
    void AfterViews() {
        setBackOn();
        setTopTitle("注销账户");
    }

    @Click
    void bt_logout(){
        // A new dialog is built on every tap and its texts are set after show(); its exit callback
        // is the only path to unRegisterUser in this class.
        mCustomExitDialog = new CustomExitDialog(LogoutActivity.this);
        mCustomExitDialog.setMonExitClick(new CustomExitDialog.onExitClick() {
            @Override
            public void ExitOlick() {
                unRegisterUser();
            }
        });
        mCustomExitDialog.show();
        mCustomExitDialog.settext("账号注销");
        mCustomExitDialog.cancleText("取消注销");

    }

    public void unRegisterUser(){
        MainSerice mainSerice = NetManager.getInstence().getService(MainSerice.class);
        NetManager.handleWithLoading(
                "注销中",
                mainSerice.unRegisterUser(),
                "/rest/mobile/user/unRegisterUser",
                new ResultListener<Result<?>>() {
                    @Override
                    public void onResult(String url, Result<?> result) {
                        if (result.code == 0) {
                            // Clears the cached WeChat authorization before MyApp.exit(); the null
                            // check covers getPlatform returning no platform.
                            Platform plat = ShareSDK.getPlatform(Wechat.NAME);
                            if(plat!=null) {
                                plat.removeAccount(true);
                            }
                            MyApp.getInstance().exit();
                        } else {
                            // A non-zero code keeps the user on this screen with the server's
                            // message, and the account is left as it was.
                            ToastUtils.show(result.msg);
                        }
                    }

                    @Override
                    public void onError(String url, String message) {
                        ToastUtils.show(message);
                    }
                });
    }

    @Click
    void tv_Tips(){
        LogoutTipsActivity_.intent(LogoutActivity.this).start();
    }

    @Override
    public boolean isNeedEventBus() {
        // Answers false to the base class's event-bus query, unlike the login screen.
        return false;
    }
}
