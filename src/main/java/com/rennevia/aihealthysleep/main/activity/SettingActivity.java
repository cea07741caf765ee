/*
 * Settings screen with two rows. Once the rows are bound, AfterViews gives the device row a click
 * that opens OxygenMyDeviceActivity_. It gives the declaration row a click that opens
 * CommonWebActivity on the privacy page, with the page and its title passed as extras.
 */
package com.rennevia.aihealthysleep.main.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.rennevia.aihealthysleep.CommonWebActivity;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.oxygen.OxygenMyDeviceActivity_;
import com.rennevia.base.TopBaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/*
设置
 */
@EActivity(R.layout.activity_setting)
public class SettingActivity extends TopBaseActivity {
    /**
     * Both rows have to exist in activity_setting, because AfterViews calls setOnClickListener on
     * them without a null check.
     */
    @ViewById
    RelativeLayout rl_device, rl_declaration;

    /**
     * SettingActivity_ binds the two rows and wires no clicks, so both rows get their listeners
     * here.
     */
    @AfterViews
    void AfterViews() {
        setBackOn();
        setTopTitle("设置");
        rl_device.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //我的设备
                OxygenMyDeviceActivity_.intent(SettingActivity.this).start();
            }
        });
        rl_declaration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //免责声明/隐私条款
                Intent intent = new Intent(SettingActivity.this, CommonWebActivity.class);
                // CommonWebActivity reads the page url from EXTRA_INFO and the bar title from
                // EXTRA_TITLE; no visibility extra is passed.
                intent.putExtra(CommonWebActivity.EXTRA_INFO, "http://app.example/html/privacy.html");
                intent.putExtra(CommonWebActivity.EXTRA_TITLE, "免责声明/隐私条款");
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean isNeedEventBus() {
        return false;
    }
}
