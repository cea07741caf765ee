/*
 * An abstract base activity that listens for broadcasts carrying Bluetooth data and connection
 * status and passes them to two subclass hooks. The receiver is registered in onResume and removed
 * in onDestroy. Each status is saved to preferences under DEVICE_STATU before its hook runs. The
 * PelvicfloorComm, AudioPlay and ArtMonitor instances are prepared for subclasses to use.
 */
package com.rennevia.ble;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.rennevia.ApplicationContext;
import com.rennevia.audioplay.AudioPlay;
import com.rennevia.base.TopBaseActivity;
import com.rennevia.help.PreferencesUtils;
import com.rennevia.oximeter.ArtMonitor;

public abstract class BleActivity extends TopBaseActivity {

    //蓝牙数据、蓝牙状态广播
    public static final String DEVICE_STATU = "Device_statu";
    public static final String BLUETOOTH_DATA = "bluetooth_data";
    protected byte[] datas;
    public PelvicfloorComm mPelvicfloorComm = new PelvicfloorComm();
    public ArtMonitor artmonitor;
    //蓝牙数据 音频播放
    protected AudioPlay mAudioPlay = new AudioPlay(ApplicationContext.application);
    protected int status = 0;
    //蓝牙数据播放进度花瓣
    protected int mDataIndex = 0;

    // 分包数
    protected int dataLenth = 0;

    /**
     * 广播接收蓝牙数据和状态
     */
    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter admits only the two actions, so getAction is set on every delivered
            // intent.
            if (intent.getAction().equals(BLUETOOTH_DATA)) {
                byte[] bytes = intent.getExtras().getByteArray("data");
                getBluetoothData(bytes);
            } else if (intent.getAction().equals("bluetooth_status")) {
                // A missing status extra reads as 0 in both calls. The value is stored first, so
                // the hook can already read it from preferences.
                PreferencesUtils.putInt(BleActivity.this, DEVICE_STATU, intent.getIntExtra("status", 0));
                getBluetoothStatus(intent.getIntExtra("status", 0));
            }
        }
    };
    private BleService mBleService;

    /**
     * 蓝牙数据
     *
     * @param bluetoothData 蓝牙数据
     */
    protected abstract void getBluetoothData(byte[] bluetoothData);

    /**
     * 蓝牙状态
     *
     * @param status 状态
     */
    protected abstract void getBluetoothStatus(int status);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        artmonitor = ArtMonitor.getInstance(getApplicationContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 a receiver must declare its export flag, and NOT_EXPORTED keeps out
            // broadcasts from other apps.
            registerReceiver(mBroadcastReceiver, getIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBroadcastReceiver, getIntentFilter());
        }
    }

    public IntentFilter getIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BLUETOOTH_DATA);
        intentFilter.addAction("bluetooth_status");
        return intentFilter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
        if (mBleService != null) {
            mBleService = null;
        }
    }
}
