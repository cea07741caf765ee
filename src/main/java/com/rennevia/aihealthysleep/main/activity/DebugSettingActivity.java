/*
 * Lets the user switch which server the app talks to. Tapping one of three entries saves an
 * environment key with UrlAdr, rebuilds NetManager's base URL from UrlAdr.getBaseUrl80(), and
 * closes the screen.
 */
package com.rennevia.aihealthysleep.main.activity;

import android.view.View;

import com.rennevia.aihealthysleep.MyApp;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.utils.UrlAdr;
import com.rennevia.base.TopBaseActivity;
import com.rennevia.net.NetManager;

public class DebugSettingActivity extends TopBaseActivity {
    @Override
    public boolean isNeedEventBus() {
        return false;
    }

    void AfterViews() {
        setTopTitle("接口环境切换");
    }

    void Click(View view) {
        // Each case saves before calling getBaseUrl80, so the reset uses whatever UrlAdr returns
        // after the save. Ids other than these three leave the settings unchanged and keep the
        // screen open.
        switch (view.getId()) {
            case R.id.tv_formal://正式
                UrlAdr.save("Forma");
                NetManager.getInstence().resetUrl(MyApp.getInstance(), MyApp.getInstance(), UrlAdr.getBaseUrl80());
                finish();
                break;
            case R.id.tv_text01:
                UrlAdr.save("Debug");
                NetManager.getInstence().resetUrl(MyApp.getInstance(), MyApp.getInstance(), UrlAdr.getBaseUrl80());
                finish();
                break;
            case R.id.tv_text02:
                UrlAdr.save("Debug1");
                NetManager.getInstence().resetUrl(MyApp.getInstance(), MyApp.getInstance(), UrlAdr.getBaseUrl80());
                finish();
                break;
            default:
                break;
        }
    }
}
