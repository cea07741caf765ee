/*
 * Runs a bound Android service that holds one BLE GATT connection and relays its traffic as
 * broadcasts. A client binds, gets the instance through LocalBinder, and calls initialize and then
 * connectDevice. The GATT callback then requests high priority, discovers services 200 ms later,
 * picks notify and write characteristics by UUIDs derived from the device name, and enables
 * notifications. Connection results go out as "bluetooth_status" broadcasts and each notification
 * value goes out as "bluetooth_data", while writeData sends commands through the chosen write
 * characteristic. mBluetoothGatt, mDevice and mWriteCharacteristic are shared between the callback
 * and the public methods.
 */
package com.rennevia.ble;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.rennevia.connect.BluetoothState;
import com.rennevia.data.BluetoothData;
import com.rennevia.help.PreferencesUtils;
import com.rennevia.utils.ByteHelper;

import java.util.UUID;

public class BluetoothLeService extends Service {
    private final static String TAG = BluetoothLeService.class.getSimpleName();
    private boolean Tag = false;
    private BluetoothManager     mBluetoothManager;
    private BluetoothAdapter     mBluetoothAdapter;
    private String               mBluetoothDeviceAddress;
    private BluetoothGatt        mBluetoothGatt;
    private BluetoothGattCharacteristic mWriteCharacteristic;
    /**
     * Device last passed to connectDevice; its name selects the service and characteristic UUIDs,
     * and it is reused to reconnect when enabling notifications fails.
     */
    BluetoothDevice mDevice;

    private final IBinder mBinder = new LocalBinder();
    /**
     * Main-looper handler, so the delayed discoverServices call runs on the main thread rather
     * than on the GATT callback thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    public class LocalBinder extends Binder {
        /**
         * Lets an in-process client that bound through onBind call the service's public methods
         * directly.
         */
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("@@@@@@@@","服务死了");
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        /**
         * 连接状态发生变化
         */
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Status 133 tears the link down first, but the state checks below still run for this
            // callback.
            if (status == 133) {
                disconnect();
                close();
            }
            // The raw status is stored for every callback, failures included.
            PreferencesUtils.putInt(getApplication(), "Device_statu", status);
            if (newState == BluetoothProfile.STATE_CONNECTED) { // 如果连接成功
                if (!Build.MANUFACTURER.contains("iaomi") || !Build.MANUFACTURER.contains("huawei"))
                    setRate();
                Log.e("<-------->","开始发现服务");
                // Service discovery is deferred by 200 ms; the null check covers a close that
                // happens within that delay.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mBluetoothGatt != null)
                            mBluetoothGatt.discoverServices();
                    }
                },200);
            } else if (newState == BluetoothGatt.STATE_DISCONNECTED) { // 如果断开连接
                Log.e("<-------->","发现服务失败");
                // A disconnect is reported as status 8 and the GATT is released; the early return
                // skips the trailing log.
                sendBroadcast(new Intent("bluetooth_status").putExtra("status", 8));
                close();
                return;
            }
            Log.e("<-------->", "onConnectionStateChange蓝牙状态" + status);
        }
        /**
         * 发现新服务
         */
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            Log.e("<-------->", "onServicesDiscovered蓝牙状态" + status);
            if (status == BluetoothGatt.GATT_SUCCESS) { // 如果服务发现成功了
                // If the device lacks the service for its name, nothing is enabled and no status
                // broadcast is sent.
                BluetoothGattService      mGattServices  = gatt.getService(BluetoothState.getServiceUUid(mDevice.getName()));
                if (mGattServices == null)
                    return;
                BluetoothGattCharacteristic mNotifyCharacteristic  = mGattServices.getCharacteristic(BluetoothState.getNoticeficationUUid(mDevice.getName()));// 获取特征值
                // When BluetoothData.isDevice returns 5, the write characteristic comes from a
                // separate service; otherwise it comes from the same service that notifies.
                if (BluetoothData.isDevice(mDevice.getName()) == 5){
                    BluetoothGattService  mGattServices2  = gatt.getService(BluetoothState.NOTICEFICATION_UUID_SLEEP);
                    if (mGattServices2 == null)
                        return;
                    mWriteCharacteristic  = mGattServices2.getCharacteristic(BluetoothState.WRITE_UUID_SLEEP);
                }else
                    mWriteCharacteristic  = mGattServices.getCharacteristic(BluetoothState.getWriteUUid(mDevice.getName()));
                // mWriteCharacteristic is already set here, so writes can work even when the
                // notify characteristic is absent and no ready broadcast follows.
                if (mNotifyCharacteristic == null)
                    return;
                setCharacteristicNotification(mNotifyCharacteristic,true);
                // status here is GATT_SUCCESS (0), which tells receivers the link is ready for
                // commands.
                sendBroadcast(new Intent("bluetooth_status").putExtra("status", status));
            }
        }
        /**
         * 收到消息
         */
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            Log.e("<-------->", ByteHelper.bytesToHexString(characteristic.getValue()) + "===");
            // Each notification value is broadcast whole, with no framing or reassembly across
            // packets.
            sendBroadcast(new Intent("bluetooth_data").putExtra("data",characteristic.getValue()));
        }
        /**
         * 当命令得到执行的时候返回的
         */
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        }
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            Log.e("<-------->", "==onDescriptorWrite==" + status);
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorRead(gatt, descriptor, status);
            Log.e("<-------->", "==onDescriptorRead==" + status);
        }
    };

    /**
     * 设置蓝牙通信优先
     */
    public void setRate(){
        // High priority is requested only on Android O and later; earlier versions keep the
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (mBluetoothGatt != null)
                mBluetoothGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
        }
    }
    /**
     *  设置特征值通知并写入开启通知标志
     */
    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            return;
        }
        // This only enables delivery locally; the device starts sending once the client
        // configuration descriptor below is written.
        mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
        // The descriptor is written only for the name-derived notify characteristic; any other
        // characteristic gets local enabling only.
        if (BluetoothState.getNoticeficationUUid(mDevice.getName()).equals(characteristic.getUuid())){
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString(BluetoothState.CLIENT_CHARACTERISTIC_CONFIG));
            if (descriptor != null){
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                boolean b = mBluetoothGatt.writeDescriptor(descriptor);
                Log.e("<-------->", "writeDescriptor="+b);
                // A false return means the descriptor write was not started, so the link is torn
                // down and connectDevice is called again with the same device.
                if (!b){
                    close();
                    disconnect();
                    connectDevice(mDevice);
                }
            }
        }
    }

    /**
     * 写入指令
     */
    public void writeData(byte[] bytes){
        // Does nothing until service discovery has set the write characteristic, or while no GATT
        // is open.
        if (mWriteCharacteristic != null){
            if (mBluetoothGatt == null)
                return;
            Log.e("@@@@@@@@@@@", mWriteCharacteristic.setValue(bytes)+"====="+"写入成功" +ByteHelper.bytesToHexString(bytes));// 设置要写入的值
            mBluetoothGatt.writeCharacteristic(mWriteCharacteristic);// 执行写入
            // Blocks the calling thread for 30 ms after each write, which spaces out consecutive
            // commands.
            SystemClock.sleep(30);
        }
    }


    /**
     * 初始化蓝牙设备
     */
    public boolean initialize(){
        // The manager is cached across calls, but disconnect clears it, so the next call fetches
        // it again; the adapter is fetched every time.
        if (mBluetoothManager == null){
            mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                Log.e(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }
        return true;
    }

    /**
     * Returns false unless initialize succeeded first; mDevice is stored before the checks, so it
     * changes even on failure.
     */
    public boolean connectDevice(BluetoothDevice device){
        mDevice = device;
        if (mBluetoothAdapter == null || device == null) {
            return false;
        }

        // Connects with autoConnect false, a direct attempt. It returns true once connectGatt has
        // been called, and the outcome arrives in onConnectionStateChange.
        final BluetoothDevice device2 = mBluetoothAdapter.getRemoteDevice(device.getAddress());
        if (device2 == null){
            return false;
        }
        mBluetoothGatt = device2.connectGatt(this, false, mGattCallback);
        mBluetoothDeviceAddress = mDevice.getAddress();
        return true;
    }

    /**
     * 断开连接
     */
    public boolean disconnect(){
        // Only starts the disconnect; the GATT object stays allocated until close.
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            return false;
        }
        mBluetoothManager = null;
        mBluetoothGatt.disconnect();
        Log.e("<-------->", "======蓝牙断开连接======");
        return true;
    }
    /**
     * 关闭连接资源
     */
    public boolean close(){
        // Releasing and nulling the GATT makes later calls see no connection; returns false if
        // none was open.
        if (mBluetoothGatt == null){
            return false;
        }
        mBluetoothGatt.close();
        mBluetoothGatt = null;
        Log.e("<-------->", "======蓝牙释放资源======");
        return true;
    }

}
