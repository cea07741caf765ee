/*
 * Keeps one shared object that links the app to a Bluetooth device by two routes: a dual-mode
 * BaseBluetoothService managed through BlueServiceBindHelper, and a BluetoothLeService bound
 * directly for the common device. connect and resetconnect record the device, arm a timeout on the
 * main-thread handler, and then either bind the dual-mode service or call tryToConnected at once;
 * when the service binds, its notice calls tryToConnected. The first data callback after that
 * counts as a successful connection and cancels the timeout, and later ones go to
 * mConnectSuccessback. Recording calls need the dual-mode service bound, and setFile must come
 * before startRecording or resetRecording.
 */
package com.rennevia.oximeter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.rennevia.ble.BluetoothLeService;
import com.rennevia.coreservice.BaseBluetoothService;
import com.rennevia.coreservice.BlueServiceCallBack;
import com.rennevia.data.BluetoothData;
import com.rennevia.data.FHRInfo;
import com.rennevia.data.OxygenInfo;
import com.rennevia.device.ArlAD51gDevice;
import com.rennevia.device.ArlFhrDevice;
import com.rennevia.device.ArlOxygenDevice;
import com.rennevia.device.ConnectCallback;
import com.rennevia.device.ConnectSuccessback;
import com.rennevia.device.DeviceConfig;

import java.io.File;
import java.io.IOException;

public class ArtMonitor {
    private String TAG = "ArtOximeter";

    /**
     * Single shared object, set by getInstance and cleared by onDestroy.
     */
    public static ArtMonitor instance;
    public BluetoothLeService mBluetoothLeService;//普通四合一蓝牙
    /**
     * Receives live readings, raw bytes and every service status.
     */
    public ConnectSuccessback mConnectSuccessback;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothDevice mBluetoothDevice;//连接的蓝牙设备
    private BaseBluetoothService mConnectService;//双连接蓝牙
    MyServiceConnection mServiceConnection;//普通四合一蓝牙service绑定
    /**
     * Receives the outcome of connect attempts: success when the first reading arrives, failure on
     * timeout, on a null device or on service status 8.
     */
    private ConnectCallback mConnectCallback;
    private Context mContext;
    OxygenInfo minfo;

    FHRInfo mfhrInfo;//胎心设备传入对象
    private FinishCallback mFinishCallback;
    /**
     * Reset to false by each connect, reconnect and stopWork; the timeout runnable checks it to
     * decide whether to report failure.
     */
    private boolean isConnectedAndReaded = false;//是否已经连接并读到数据

    private ArtMonitor(Context mContext) {
        // The application context is kept so the long-lived singleton does not hold the caller's
        // context.
        this.mContext = mContext.getApplicationContext();
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // mBlueServiceCallBack and handler are declared further down, but as field initializers
        // they run before this body, so they are already set here. When the dual-mode service
        // binds, its instance is stored and a connection to mBluetoothDevice is started.
        blueServiceBindHelper = new BlueServiceBindHelper(mContext.getApplicationContext(), mBlueServiceCallBack, new BlueServiceBindHelper.BlueServiceChange() {
            @Override
            public void onServiceChange(BaseBluetoothService mService, boolean isConnected) {
                mConnectService = mService;
                if (isConnected) {//连接成功，尝试进行链接
                    Log.e("<-------->", "发起连接");
                    tryToConnected();
                }
            }
        });
        // Only starts the service; binding happens later, in connect or resetconnect, through
        // bindFhrService.
        blueServiceBindHelper.startService();//启动Service
    }

    /**
     * Same setup as the other constructor, with the connect callback stored up front.
     */
    private ArtMonitor(Context mContext, ConnectCallback mConnectCallback) {
        this.mContext = mContext.getApplicationContext();
        this.mConnectCallback = mConnectCallback;
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        blueServiceBindHelper = new BlueServiceBindHelper(mContext.getApplicationContext(), mBlueServiceCallBack, new BlueServiceBindHelper.BlueServiceChange() {
            @Override
            public void onServiceChange(BaseBluetoothService mService, boolean isConnected) {
                mConnectService = mService;
                if (isConnected) {//连接成功，尝试进行链接
                    Log.e("<-------->", "发起连接");
                    tryToConnected();
                }
            }
        });
        blueServiceBindHelper.startService();//启动Service
    }

    /**
     * Builds the object on the first call; later calls ignore context and return the same object
     * until onDestroy clears it.
     */
    public static ArtMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new ArtMonitor(context);
        }
        return instance;
    }

    private BlueServiceBindHelper blueServiceBindHelper;//管理双连接设备service启动
    /**
     * Passed to every device config; nothing in this class assigns it, so it stays 0.
     */
    private int blueType = 0;//双连接蓝牙类型
    /**
     * Main-looper handler that runs the connection timeout.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private BlueServiceCallBack mBlueServiceCallBack = new BlueServiceCallBack() {

        @Override
        public void dispFhrInfo(FHRInfo fhrInfo) {//胎心设备
            // The first reading after connect or resetconnect counts as proof of connection. It
            // reports success with type 1 and cancels the timeout, and the reading is stored but
            // not forwarded, even when it is null.
            if (!isConnectedAndReaded) {//已经连接，但是还没读到数据，还没获取数据
                isConnectedAndReaded = true;
                mfhrInfo = fhrInfo;
                if (mConnectCallback != null) mConnectCallback.onConnectSuccess(mBluetoothDevice, 1);
                handler.removeCallbacks(runnable);//去除连接超时
            } else {//获取到已经读取到数据缓存的数据，刚开始是有传情况为null的
                if (fhrInfo != null) {
                    mfhrInfo = fhrInfo;
                    if (mConnectSuccessback != null) {
                        mConnectSuccessback.onGetDataFhr(fhrInfo);
                    }
                }
            }

        }


        @Override
        public void dispInfor(OxygenInfo info) {//血氧设备
            // Same pattern as dispFhrInfo, but success is reported with type 0.
            if (!isConnectedAndReaded) {//已经连接，但是还没读到数据，还没获取数据
                isConnectedAndReaded = true;
                minfo = info;
                if (mConnectCallback != null) mConnectCallback.onConnectSuccess(mBluetoothDevice, 0);
                handler.removeCallbacks(runnable);//去除连接超时
            } else {//获取到已经读取到数据缓存的数据，刚开始是有传情况为null的
                if (info != null) {
                    minfo = info;
                    if (mConnectSuccessback != null) {
                        mConnectSuccessback.onGetDataOxt(minfo);
                    }
                }
            }
        }

        @Override
        public void dispServiceStatus(int status) {
            // Every status goes to mConnectSuccessback; only status 8 is also reported to
            // mConnectCallback as a failed connection.
            if (mConnectSuccessback != null) {
                mConnectSuccessback.blueToothState(status);
            }
            if (mConnectCallback != null) {
                if (status == 8) {
                    mConnectCallback.onConnectFail(true);
                }

            }
        }

        @Override
        public void rawData(byte[] param) {
            // Raw bytes are passed on unchanged.
            if (mConnectSuccessback != null) {
                mConnectSuccessback.getRawData(param);
            }
        }
    };

    public void setmConnectSuccessback(ConnectSuccessback mConnectSuccessback) {
        this.mConnectSuccessback = mConnectSuccessback;
    }


    public void setFinishCallback(FinishCallback finishCallback) {
        this.mFinishCallback = finishCallback;
    }

    private String filePath;//保存地址

    /**
     * Creates any missing parent folders and an empty file at path, and remembers the path for
     * startRecording. An IOException is only printed, so filePath is set even if the file could
     * not be made.
     */
    public void setFile(String path) {
        File file = new File(path);
        filePath = path;
        try {
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void startRecording() {
        // Does nothing until the dual-mode service has bound, so a call made before connect has no
        // effect.
        if (mConnectService == null) {
            return;
        }
        mConnectService.recordStart(filePath);//传入地址
    }

    public void resetRecording(String path) {
        // filePath must already be set by setFile, because a null path makes new File throw. The
        // old file is deleted, the new path is prepared, and recording restarts on it.
        File file = new File(filePath);
        if (file.isFile() && file.exists()) {
            file.delete();
        }
        setFile(path);
        this.startRecording();
    }

    public void isHistory(boolean flag) {
        if (mConnectService == null)
            return;
        mConnectService.isHistory(flag);
    }

    public void stopRecording() {
        if (mConnectService != null) {
            // The service finishes the recording first, so getWavFile names the completed file
            // that is passed to the finish callback.
            mConnectService.recordFinished();
            if (mFinishCallback != null) {
                mFinishCallback.onFinish(mConnectService.getWavFile().getAbsolutePath());
            }
        } else {
            Log.w(TAG, " stopRecording || you have not connected or you have been invoke the destroy method");
        }
    }

    public void setConnectCallback(final ConnectCallback mConnectCallback) {
        this.mConnectCallback = mConnectCallback;
    }

    public void connect(BluetoothDevice device) {
        this.connect(device, null);
    }

    /**
     * 连接设备，超时未读到数据则回调连接失败
     *
     * @param device 选择的设备
     */
    private void connect(BluetoothDevice device, byte[] param) {
        Log.e("<-------->", "开始慢速连接设备");
        mBluetoothDevice = device;
        // Clearing the flag and replacing any pending timeout keeps an earlier attempt's timer
        // from firing for this one; if no reading comes within 10000 ms, runnable reports failure.
        isConnectedAndReaded = false;
        handler.removeCallbacks(runnable);// 除去连接超时
        handler.postDelayed(runnable, 10000);//10秒后判定连接超时
        if (checkName()) {
            // If the service is not bound yet, binding it leads to tryToConnected through
            // onServiceChange; otherwise the connection starts at once.
            if (mConnectService == null)//没启动
                blueServiceBindHelper.bindFhrService();
            else {
                tryToConnected();
            }
        } else {
            // A null device fails at once, and the timeout is cancelled so the failure is not
            // reported a second time.
            if (mConnectCallback != null) mConnectCallback.onConnectFail(true);
            handler.removeCallbacks(runnable);
        }
    }

    public String getDeviceName() {
        if (mBluetoothDevice == null) {
            return null;
        } else {
            return mBluetoothDevice.getName();
        }
    }

    public class MyServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Runs after connectCommon's bind: the service is initialized and then told to connect
            // to mBluetoothDevice.
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            mBluetoothLeService.initialize();
            connectDevice();

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mBluetoothLeService = null;

        }
    }

    /**
     * Retries the device from the last connect or connectCommon; after stopWork the device is
     * null, so this only logs and returns.
     */
    public void resetconnect() {//重连上一个连过得设备上去
        if (mBluetoothDevice == null) {
            Log.e("<-------->", "设备没连不了");
            return;
        }
        Log.e("<-------->", "重連了" + mBluetoothDevice.getAddress());
        // Same flow as connect, but with a longer 30000 ms timeout.
        isConnectedAndReaded = false;
        handler.removeCallbacks(runnable);// 除去连接超时
        handler.postDelayed(runnable, 30000);//30秒后判定连接超时
        if (mConnectService == null)//没启动service,绑定监听，当启动的时候，发起有效连接
            blueServiceBindHelper.bindFhrService();
        else {//已经启动了
            tryToConnected();
        }

    }

    //设备配置
    private DeviceConfig getDeviceConfig() {
        if (mBluetoothDevice == null || mBluetoothDevice.getName() == null) {
            return null;
        }
        DeviceConfig deviceConfig = null;
        // Picks the config class from BluetoothData.isDevice on the device name: 1 or 6 gives
        // ArlOxygenDevice, 3 gives ArlAD51gDevice and 2 gives ArlFhrDevice. Any other result
        // returns null.
        if (BluetoothData.isDevice(mBluetoothDevice.getName()) == 1 ||
                BluetoothData.isDevice(mBluetoothDevice.getName()) == 6) {
            ArlOxygenDevice arlOxygenDevice = new ArlOxygenDevice();
            arlOxygenDevice.initSerials(mBluetoothDevice.getName(), blueType);
            deviceConfig = arlOxygenDevice;
        } else if (BluetoothData.isDevice(mBluetoothDevice.getName()) == 3) {

            ArlAD51gDevice arlOxygenDevice = new ArlAD51gDevice();
            arlOxygenDevice.initSerials(mBluetoothDevice.getName(), blueType);
            deviceConfig = arlOxygenDevice;
        } else if (BluetoothData.isDevice(mBluetoothDevice.getName()) == 2) {
            ArlFhrDevice fhrDevice = new ArlFhrDevice();
            fhrDevice.initSerials(mBluetoothDevice.getName(), blueType);
            deviceConfig = fhrDevice;
        }
        return deviceConfig;
    }

    /**
     * Needs mConnectService to be bound. Callback, config and device are all set before start, so
     * the service begins with the current target; the config is rebuilt from the device name on
     * each call.
     */
    private void tryToConnected() {
        Log.e("<-------->", "蓝牙连接中");
        mConnectService.setCallback(mBlueServiceCallBack);
        mConnectService.setDeviceConfig(getDeviceConfig());
        mConnectService.setBluetoothDevice(mBluetoothDevice);
        mConnectService.start();
    }

    /**
     * Only checks that a device is set; its name is not examined.
     */
    private boolean checkName() {
        return mBluetoothDevice != null;

    }

    private static final int IDEL = 0;
    private static final int WORKING = 1;
    private static final int STOPED = 2;//服务结束，暂停模式

    private int mWorkState = IDEL;

    public void stopWork() {//置服务和状态为空
        // Cancels the timeout, resets the dual-mode service and forgets the device, so
        // resetconnect cannot reuse it until a new connect.
        mWorkState = STOPED;
        handler.removeCallbacks(runnable);
        if (mConnectService != null) mConnectService.rest();
        isConnectedAndReaded = false;
        mBluetoothDevice = null;
    }

    /**
     * Unbinds and stops the dual-mode service and unbinds the common service. Clearing instance
     * makes getInstance build a fresh object next time.
     */
    public void onDestroy() {
        if (blueServiceBindHelper != null) {
            blueServiceBindHelper.unbindFhrDervice();
            blueServiceBindHelper.stopSerVice();
        }
        if (mServiceConnection != null) {
            mContext.unbindService(mServiceConnection);
            mServiceConnection = null;
        }
        instance = null;
    }


    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Fails only if no reading has arrived since the attempt began; a run after success
            // does nothing.
            if (!isConnectedAndReaded) {
                if (mConnectCallback != null)
                    mConnectCallback.onConnectFail(true);
            }
        }
    };


    //普通四合一蓝牙
    public void connectCommon(BluetoothDevice device) {
        Log.e("<-------->", "开始快速连接设备");
        // No timeout is armed on this path, and any pending one from connect is cancelled.
        handler.removeCallbacks(runnable);// 除去连接超时
        mBluetoothDevice = device;
        Intent gattServiceIntent = new Intent(mContext, BluetoothLeService.class);
        // The new binding is made before the old one is released, so the service always keeps a
        // binding and is not torn down in between; the new connection's onServiceConnected then
        // connects the device.
        MyServiceConnection oldConnection = mServiceConnection;
        mServiceConnection = new MyServiceConnection();
        mContext.bindService(gattServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
        if (oldConnection != null) mContext.unbindService(oldConnection);
    }

    private void connectDevice() {

        // Uses whatever device is current when the binding completes.
        mBluetoothLeService.connectDevice(mBluetoothDevice);//连接选中的设备
    }

    public void writeDataPelvicfloor(byte[] array) {
        // Writes are dropped while the common service is not bound.
        if (mBluetoothLeService != null) {
            mBluetoothLeService.writeData(array);
        }
    }

    public void writeDataCRC(byte[] array) {//末字节写入从第3字节起的累加校验和
        // Example: {0xAA, 0x55, 0x01, 0x02, 0x00} sums 0x01 + 0x02 = 3, so the last byte becomes
        // 0x03. Adding signed byte values still gives the right low 8 bits after the mask. The
        // array is changed in place and must hold at least one byte.
        int crc = 0;
        for (int i = 2; i < array.length - 1; i++) {
            crc += array[i];
        }
        array[array.length - 1] = (byte) (crc & 0xFF);
        if (mBluetoothLeService != null) {
            mBluetoothLeService.writeData(array);
        }
    }

    public void CRCwriteData(byte[] write) {
        // Sends the bytes as given, with no checksum added.
        if (mBluetoothLeService != null) {
            mBluetoothLeService.writeData(write);
        }
    }

    public void writeDataFhr(byte[] msg) {//透传指令给已连接的设备
        // Goes to the dual-mode service, unlike the write methods above, which use the common
        // service.
        if (mConnectService != null)
            mConnectService.sendComand(msg);
    }

    public void disconnect() {
        // disconnect, close, disconnectBlue and discon all act only on the common service and
        // return quietly when it is not bound; discon calls disconnect and then close.
        if (mBluetoothLeService == null) {
            return;
        }
        mBluetoothLeService.disconnect();
    }

    public void close() {
        if (mBluetoothLeService == null) {
            return;
        }
        mBluetoothLeService.close();

    }

    public void disconnectBlue() {

        if (mBluetoothLeService != null) {

            mBluetoothLeService.close();

        }
    }

    public void discon() {

        if (mBluetoothLeService == null) {

            return;
        }

        mBluetoothLeService.disconnect();
        mBluetoothLeService.close();
    }




}
