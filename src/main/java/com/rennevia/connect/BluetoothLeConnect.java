/*
 * Implements a BLE connection for the decoder framework. It opens a GATT client to the device
 * given to setBluetoothDevice, enables notifications on name-derived characteristics, and sends
 * commands through a write characteristic. Incoming notifications are reassembled into framed
 * packets, each broadcast as "bluetooth_data", and are also passed raw to the ZJDecoder. Every
 * state change is stored, broadcast, and sent to the handler as a Message whose what is the
 * status. Callers run initialize, setBluetoothDevice and startConnect in that order; status 133 or
 * 257 triggers at most one automatic reconnect per instance. mBluetoothGatt is shared by the
 * callback and the public methods, and releasing it through closeBt sends message 8.
 */
package com.rennevia.connect;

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
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.rennevia.decoder.ZJDecoder;
import com.rennevia.help.PreferencesUtils;
import com.rennevia.utils.ByteHelper;

import java.io.FileOutputStream;
import java.util.UUID;

public class BluetoothLeConnect extends BaseConnect {
    private final static String TAG = BluetoothLeConnect.class.getSimpleName();

    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    private String mBluetoothDeviceAddress;
    private BluetoothGatt mBluetoothGatt;
    BluetoothDevice mBtDevice;

    /**
     * Set to 0 when connecting starts, 1 when connected, -1 on disconnect and -2 after a 133 or
     * 257 error status.
     */
    private int mConnectionState = -1;
    /**
     * Never reset in this class, so the automatic retry happens at most once per instance.
     */
    private boolean Tag = false;   //特殊状态下，自动连接一次

    private Context context;

    public BluetoothLeConnect(ZJDecoder decoder, Handler handler, Context context) {
        super(decoder, handler);
        this.context = context;
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        /**
         * 连接状态发生变化
         */
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // On status 133 or 257 the GATT is released, and only the first time is connect
            // retried with the last stored address; the state checks below still run for this
            // callback.
            if (status == 133 || status == 257) {
                mConnectionState = -2;
                disconnect();
                closeBt();
                if (!Tag) {
                    Tag = true;
                    connect(mBluetoothDeviceAddress);
                }
            }
            if (newState == BluetoothProfile.STATE_CONNECTED) { // 如果连接成功
                if (!Build.MANUFACTURER.contains("iaomi"))
                    setRate();

                mConnectionState = 1;
                Log.e("<-------->", "主动发现服务");
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mBluetoothGatt != null)
                        mBluetoothGatt.discoverServices();
                    }
                },200);
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) { // 如果断开连接
                Log.e("<-------->", "主动发现服务失败");
                mConnectionState = -1;
                // A disconnect overwrites status with 8, so the stored value and the handler
                // message both carry 8, matching the message closeBt sends.
                status = 8;
            }
            Log.e("<-------->", "当前蓝牙状态:" + status);
            PreferencesUtils.putInt(context, "Device_statu", status);
            context.sendBroadcast(new Intent("bluetooth_status_"));
            // The handler receives the status as message.what for every state change, connects
            // included.
            Message message = new Message();
            message.what = status;
            handler.sendMessage(message);
        }

        /**
         * 发现新服务
         */
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) { // 如果服务发现成功了
                BluetoothGattService      mGattServices  = gatt.getService(BluetoothState.getServiceUUid(mBtDevice.getName()));
                if (mGattServices == null) {
                    Log.e(TAG, "Expected service not found on device.");
                    return;
                }
                BluetoothGattCharacteristic mNotifyCharacteristic  = mGattServices.getCharacteristic(BluetoothState.getNoticeficationUUid(mBtDevice.getName()));// 获取特征值
                // The write characteristic comes from the same service; it stays null if absent,
                // and writeData then only logs.
                mWriteCharacteristic  = mGattServices.getCharacteristic(BluetoothState.getWriteUUid(mBtDevice.getName()));
                if (mNotifyCharacteristic == null) {
                    return;
                }
                setCharacteristicNotification(mNotifyCharacteristic, true);
            }
        }

        // These three fields live on the callback object and persist between notifications, so one
        // packet can span several notification values.
        protected int mDataIndex = 0;// 标志位for循环计数
        protected int dataLenth = 0;// 标志位for循环数据长度
        protected byte[] datas;

        /**
         * 收到消息
         */
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if (characteristic == null) {
                return;
            }
            // Only values from the notify characteristic are parsed; any other value is ignored
            // and does not refresh the read time.
            if (BluetoothState.getNoticeficationUUid(mBtDevice.getName()).equals(characteristic.getUuid())) {
                byte[] data = characteristic.getValue();
                Log.e("<-------->", "收到的数据:" + ByteHelper.bytesToHexString(data));
                for (int i = 0; i < data.length; i++) {
                    if (mDataIndex == 0) { // 标志位为0的时候，如果是数据包头，将接下来的数据，存入对应的数组
                        if (data[i] == (byte) 0xFE) {
                            // 找了数据包头，看看下一个字节是什么，
                            mDataIndex++;// 开始下一次
                        } else
                            mDataIndex = 0;// 检测下一个字节的数据包头
                    } else if (mDataIndex == 1) {
                        // The byte after 0xFE is read unsigned as the packet's total length, which
                        // counts the 0xFE and the length byte themselves.
                        dataLenth = 0x00FF & data[i];
                        if (dataLenth < 4) {
                            // 长度不足以容纳包头、长度、协议头和数据，丢弃并重新检测包头
                            mDataIndex = 0;
                            continue;
                        }
                        // A fresh array is allocated per packet, so a broadcast packet is not
                        // overwritten by the next one; the header and length sit at indexes 0 and
                        // 1.
                        datas = new byte[dataLenth];
                        datas[mDataIndex++] = data[i];
                        datas[0] = (byte) 0xFE;
                    } else if (mDataIndex == 2) {

                        // 然后就是判断是否是协议头“0x78或0x77或0x7A”
                        if (data[i] == 0x78
                                || data[i] == 0x77
                                || data[i] == 0x7A) {
                            // Accepted protocol bytes go to index 2; on any other byte the parser
                            // resets, and that byte is not re-tested as a 0xFE header.
                            datas[mDataIndex++] = data[i];
                            continue;
                        } else
                            mDataIndex = 0;
                    } else {
                        // 其余数据只管往里装就是了，数组满了，就该校验了
                        datas[mDataIndex++] = data[i];
                        // Trace: FE 05 78 AA BB moves the index through 1, 2, 3, 4 and 5; at 5 it
                        // equals the length, so those five bytes are broadcast and the parser
                        // waits for the next 0xFE.
                        if (mDataIndex == dataLenth) {
                            mDataIndex = 0;
                            context.sendBroadcast(new Intent("bluetooth_data").putExtra("data", datas));
                        }
                    }
                }
                // Every notify value refreshes the read time for the timeout check and is also
                // handed whole to the decoder, whether or not it completed a packet.
                mTimeOutHelper.setLastReadTime();
                mZjDecoder.putData(data);
            }
        }

        /**
         * 当命令得到执行的时候返回的
         */
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        }
    };
    private BluetoothGattCharacteristic mWriteCharacteristic;

    @Override
    public void writeData(byte[] bytes){
        Log.e("<-------->", "写入的数据:"+ ByteHelper.bytesToHexString(bytes));
        // Both setValue and the write need the characteristic from service discovery; before that,
        // the call only logs.
        if (mWriteCharacteristic != null){
            mWriteCharacteristic.setValue(bytes);// 设置要写入的值
        }
        if (mBluetoothGatt != null && mWriteCharacteristic != null)
        mBluetoothGatt.writeCharacteristic(mWriteCharacteristic);// 执行写入
    }

    /**
     * 初始化蓝牙设备
     */
    public boolean initialize(){
        if (mBluetoothManager == null){
            mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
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
    @Override
    public void setBluetoothDevice(BluetoothDevice device){
        mBtDevice = device;
    }

    @Override
    public void startConnect() {
        mTimeOutHelper.clearLastReadTime();

        if (!mZjDecoder.isWorking())
            mZjDecoder.startWork();
        // Requires setBluetoothDevice first because mBtDevice is dereferenced here, and requires
        // initialize, without which connect returns false.
        connect(mBtDevice.getAddress());
    }

    /**
     * 蓝牙连接
     */
    public boolean connect(final String address) {
        if (mBluetoothAdapter == null || address == null) {
            return false;
        }

        Log.e("<-------->", "蓝牙连接地址:" + address);
        final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            return false;
        }
        if ( context == null)
            return false;
        // 如果之前有连接，先断开并释放
        if (mBluetoothGatt !=null){
            disconnect();
            closeBt();
        }
        // Uses autoConnect false and then also calls connect() on the new object; only when that
        // returns true is the state set to 0 and the address kept for the automatic retry.
        mBluetoothGatt = device.connectGatt(context,false, mGattCallback);
        if (mBluetoothGatt != null && mBluetoothGatt.connect()) {
            mConnectionState = 0;
            mBluetoothDeviceAddress = address;
            return true;
        }
        return false;
    }
    public void setRate(){
        // High priority is requested only on Android O and later; the callback skips this call
        // when the manufacturer string contains "iaomi".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (mBluetoothGatt != null)
                mBluetoothGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
        }
    }

    public void writeWaveData(byte[] bytes) {
        // Writes and flushes each chunk only when a stream is set; I/O errors are printed and
        // otherwise ignored.
        if (mWaveFileOutputStream != null) {
            try {
                mWaveFileOutputStream.write(bytes);
                mWaveFileOutputStream.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    FileOutputStream mWaveFileOutputStream;
    /**
     *  设置特征值通知并写入开启通知标志
     */
    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            return;
        }
        mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
        // Only the notify characteristic gets its client configuration descriptor written, and the
        // result of writeDescriptor is not checked here.
        if (BluetoothState.getNoticeficationUUid(mBtDevice.getName()).equals(characteristic.getUuid())){
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString(BluetoothState.CLIENT_CHARACTERISTIC_CONFIG));
            if (descriptor != null){
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                mBluetoothGatt.writeDescriptor(descriptor);
            }
        }
    }

    /**
     * 关闭连接资源
     */
    public void closeBt(){
        if (mBluetoothGatt == null){
            return;
        }
        Log.e("BluetoothLeConnect", "======主动断开蓝牙第二步======");
        // Closing and nulling the GATT makes repeated calls no-ops, so message 8 is sent once per
        // opened GATT.
        mBluetoothGatt.close();
        mBluetoothGatt = null;
        Message message = new Message();
        message.what = 8;
        handler.sendMessage(message);
    }

    /**
     * 断开连接
     */
    public boolean disconnect() {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            return false;
        }
        Log.e("BluetoothLeConnect", "======主动断开蓝牙第一步======");
        // Closes right after requesting the disconnect, so the GATT is already released when this
        // returns true.
        mBluetoothGatt.disconnect();
        closeBt();
        return true;
    }

    @Override
    public void reConnect() {
        // Reconnecting reuses startConnect, which clears the last read time and restarts the
        // decoder if it stopped.
        startConnect();
    }

    @Override
    public boolean getReadingStatus() {
        return false;
    }

    @Override
    public int getRetrySleepTime() {
        return 100;
    }

    @Override
    public void close() {
        // If the adapter is null, disconnect returns false without touching the GATT, and closeBt
        // still releases it.
        disconnect();
        closeBt();
    }

}
