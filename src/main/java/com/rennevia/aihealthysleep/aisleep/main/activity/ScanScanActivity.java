package com.rennevia.aihealthysleep.aisleep.main.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.rennevia.aihealthysleep.aisleep.main.widget.view.MacInputEditText;
import com.rennevia.base.TopBaseActivity;
import com.hjq.toast.ToastUtils;

import java.util.Locale;

/**
 * QR scan page of a watch. The code on the watch carries its Bluetooth MAC; the page returns it
 * to the caller under MAC with result code RESULT_MAC. fl_Preview is where the camera preview
 * goes; the decoded text is shown in et_Mac and confirmed with bt_Sure.
 */
public class ScanScanActivity extends TopBaseActivity {
    /** Result extra (and preference key) holding the MAC, as "XX:XX:XX:XX:XX:XX". */
    public static final String MAC = "mac";
    /** Result extra with the watch's monitor mode; callers fall back to 1 without it. */
    public static final String CONNCTTYPE = "conncttype";
    /** Result code of a page that returns a MAC. */
    public static final int RESULT_MAC = 2;

    FrameLayout fl_Preview;
    MacInputEditText et_Mac;

    void AfterViews() {
        setBackOn();
        setTopTitle("扫描二维码");
    }

    void bt_Sure() {
        onScanResult(et_Mac.getText().toString());
    }

    /**
     * Takes the text read from a code. Twelve hex digits, with or without separators, make a MAC;
     * anything else is refused with a message and the page stays open.
     */
    void onScanResult(String text) {
        String mac = toMac(text);
        if (mac == null) {
            ToastUtils.show("未识别到设备MAC地址");
            return;
        }
        returnMac(this, mac);
    }

    /**
     * "a4c1381f02e3" or "A4-C1-38-1F-02-E3" give "A4:C1:38:1F:02:E3"; null when the text holds
     * any other number of hex digits.
     */
    static String toMac(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        String hex = text.replaceAll("[^0-9A-Fa-f]", "").toUpperCase(Locale.ROOT);
        if (hex.length() != 12) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 12; i += 2) {
            if (i > 0) {
                sb.append(':');
            }
            sb.append(hex, i, i + 2);
        }
        return sb.toString();
    }

    /**
     * Hands mac back to the page that started this one and closes it.
     */
    static void returnMac(TopBaseActivity activity, String mac) {
        Intent data = new Intent();
        data.putExtra(MAC, mac);
        activity.setResult(RESULT_MAC, data);
        activity.finish();
    }

    @Override
    public boolean isNeedEventBus() {
        return false;
    }
}
