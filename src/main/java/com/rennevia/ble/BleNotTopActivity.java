/*
 * An abstract base activity that receives Bluetooth data and status broadcasts and passes each one
 * to a subclass hook. The receiver is registered in onResume and removed in onDestroy. Each status
 * is written to preferences under DEVICE_STATU before getBluetoothStatus runs. The
 * PelvicfloorComm, SeelpComm, AudioPlay and ArtMonitor instances, plus a device field, are held
 * for subclasses.
 */
package com.rennevia.ble;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.rennevia.ApplicationContext;
import com.rennevia.audioplay.AudioPlay;
import com.rennevia.base.BaseAtys;
import com.rennevia.help.PreferencesUtils;
import com.rennevia.oximeter.ArtMonitor;

public abstract class BleNotTopActivity extends BaseAtys {

    //蓝牙数据、蓝牙状态广播
    public static final String BLUETOOTH_STATUS = "bluetooth_status";
    public static final String BLUETOOTH_STATUS_ = "bluetooth_status_";
    public static final String DEVICE_STATU = "Device_statu";
    protected byte[] datas;
    public PelvicfloorComm mPelvicfloorComm = new PelvicfloorComm();
    public ArtMonitor artmonitor;
    //蓝牙数据 音频播放
    public AudioPlay mAudioPlay = new AudioPlay(ApplicationContext.application);
    public SeelpComm mSeelpComm = new SeelpComm();

    protected BluetoothDevice mConDevice;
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
            // Both actions in the filter are set, so getAction is never null for delivered
            // intents.
            if (intent.getAction().equals("bluetooth_data")) {
                byte[] bytes = intent.getExtras().getByteArray("data");
                getBluetoothData(bytes);
            } else if (intent.getAction().equals(BLUETOOTH_STATUS)) {
                // The status extra is read twice with the same default, so a missing value gives 0
                // to both the saved preference and the hook.
                PreferencesUtils.putInt(BleNotTopActivity.this, DEVICE_STATU, intent.getIntExtra("status", 0));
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
            // On API 33 and later, registering needs an export flag, and NOT_EXPORTED blocks
            // broadcasts sent by other apps.
            registerReceiver(mBroadcastReceiver, getIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBroadcastReceiver, getIntentFilter());
        }
    }

    /**
     * This is public so callers can reuse the two-action filter. The data action is matched by its
     * literal string and the status action by BLUETOOTH_STATUS.
     */
    public IntentFilter getIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("bluetooth_data");
        intentFilter.addAction(BLUETOOTH_STATUS);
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
