package com.rennevia.aihealthysleep.aisleep.main.activity;

import com.rennevia.aihealthysleep.aisleep.main.widget.view.MacInputEditText;
import com.rennevia.base.TopBaseActivity;
import com.hjq.toast.ToastUtils;

/**
 * Adds a watch by typing its MAC. et_Mac groups the digits as XX:XX:...; bt_Sure returns the MAC
 * the same way the scan page does (ScanScanActivity.MAC, result code RESULT_MAC).
 */
public class HandAddActivity extends TopBaseActivity {

    MacInputEditText et_Mac;

    void AfterViews() {
        setBackOn();
        setTopTitle("手动添加设备");
    }

    void bt_Sure() {
        String mac = ScanScanActivity.toMac(et_Mac.getInputText());
        if (mac == null) {
            ToastUtils.show("请输入正确的MAC地址");
            return;
        }
        ScanScanActivity.returnMac(this, mac);
    }

    @Override
    public boolean isNeedEventBus() {
        return false;
    }
}
