/*
 * Android service that owns one Bluetooth LE link and one ZJDecoder, and forwards what the decoder
 * produces to a single registered BlueServiceCallBack. A client binds, calls setCallback, then
 * setDeviceConfig, which builds a BluetoothLeConnect around the decoder and the main-thread
 * handler, then setBluetoothDevice and start. Decoded oxygen data, heart-rate data and raw bytes
 * come back through LMTPDListener, which refreshes the read timestamp before calling the callback.
 * Status codes arrive as handler messages on the main looper, and recording start and end are
 * reported through the same status call.
 */
package com.rennevia.coreservice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.rennevia.connect.BluetoothLeConnect;
import com.rennevia.connect.Connectable;
import com.rennevia.data.FHRInfo;
import com.rennevia.data.OxygenInfo;
import com.rennevia.decoder.ZJDecoder;
import com.rennevia.decoder.ZJDecoderListener;
import com.rennevia.device.ArlFhrDevice;
import com.rennevia.device.ArlOxygenDevice;
import com.rennevia.device.DeviceConfig;
import com.rennevia.utils.TimeOutHelper;

import java.io.File;
import java.lang.ref.WeakReference;

public class BaseBluetoothService extends Service {
    BluetoothDevice mBtDevice;
    Connectable mConnectable;
    String TAG = "BaseBluetoothService";
    BlueServiceCallBack mCallback = null;
    public ZJDecoder mZjDecoder = null;
    LMTPDListener mLMTPDListener = null;
    public static final int RECORDING_START = 3;
    public static final int RECORDING_END = 4;
    private String filePath = null;
    private File mp3File = null;
    boolean isRecord = false;
    private TimeOutHelper mTimeOutHelper;
    private SimpleHandler mHandler;
    public BaseBluetoothBinder mBinder;
    @Override
    public void onCreate() {
        Log.e(TAG, "onCreate");
        mLMTPDListener = new LMTPDListener(this);
        mTimeOutHelper = new TimeOutHelper();
        mHandler = new SimpleHandler(this);
        mZjDecoder = new ZJDecoder();
        mZjDecoder.setLMTPDecoderListener(mLMTPDListener);
        mZjDecoder.prepare();
    }

    /**
     * Each decoded reading counts as a read: the timestamp is refreshed even when no callback is
     * registered yet.
     */
    public void onDataChange(OxygenInfo oxInfo) {
        mTimeOutHelper.setLastReadTime();
        if (mCallback != null) {
            mCallback.dispInfor(oxInfo);
        }
    }

    public void onFhrDataChange(FHRInfo info) {
        mTimeOutHelper.setLastReadTime();
        if (mCallback != null) {
            mCallback.dispFhrInfo(info);
        }
    }

    public void rawData(byte[] da) {
        mTimeOutHelper.setLastReadTime();
        if (mCallback != null) {
            mCallback.rawData(da);
        }
    }

    public void recordFinished() {
        isRecord = false;
        if (mZjDecoder != null) {
            mZjDecoder.finishRecordWave();
        }
        if (mCallback != null) {
            mCallback.dispServiceStatus(RECORDING_END);
        }
    }

    /**
     * Stops recording, closes the link and stops the decoder but keeps both objects, so start()
     * can run them again. onDestroy calls this first.
     */
    public void rest() {
        isRecord = false;
        if (mConnectable != null) {
            mConnectable.close();
        }
        if (mZjDecoder != null) {

            mZjDecoder.stopWork();
        }
    }

    /**
     * Reached from SimpleHandler on the main looper with msg.what as the status code. The code is
     * dropped when no callback is set.
     */
    private void dispserViceCheck(int arg1) {
        if (mCallback != null) {
            mCallback.dispServiceStatus(arg1);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.e(TAG, "onBind");
        // Each onBind call creates a new binder, and every one wraps this same service.
        mBinder = new BaseBluetoothBinder(this);
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "onStartCommand");
        // Notification channels exist from Android 8.0 (API 26) on. Below that, startForeground is
        // never called and the service runs as a plain started service.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            createNotificationChannel();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    private void createNotificationChannel() {
        String id="my_channel";
        String name="rennevia monitor";
        String des="rennevia monitor";
        NotificationManager mNotificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        NotificationChannel mChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
        mChannel.setDescription(des);

        mNotificationManager.createNotificationChannel(mChannel);
        Notification.Builder builder=new Notification.Builder(this);

        builder.setContentTitle("rennevia").setContentText("monitoring")
        .setSmallIcon(getApplicationInfo().icon)
        .setWhen(System.currentTimeMillis())
                .setChannelId(id);

        Notification notification = builder.build();
        // Id 100 names the ongoing notification, so a repeated onStartCommand reposts the same
        // notification rather than adding another.
        startForeground(100, notification);
    }

    /**
     * Writes are ignored until setDeviceConfig has created a connection.
     */
    public void sendComand(byte[] da) {
        if (mConnectable != null) {
            mConnectable.writeData(da);
        }

    }

    /**
     * Call this after setDeviceConfig. Before it, mConnectable is null and the device is only
     * stored, and setDeviceConfig builds a fresh connection without handing it mBtDevice.
     */
    public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
        if (mConnectable != null) {
            mConnectable.setBluetoothDevice(bluetoothDevice);
        }

        mBtDevice = bluetoothDevice;
    }

    /**
     * Order matters: the decoder gets the new config first, any old link is closed, then a new
     * BluetoothLeConnect is built and initialized. Only the oxygen branch uses getOxZJDecoder,
     * which skips prepare() if it has to create the decoder; otherwise the three branches build
     * the same connection.
     */
    public void setDeviceConfig(DeviceConfig deviceConfig) {
        if (mZjDecoder != null) {
            mZjDecoder.setDeviceConfig(deviceConfig);
        }

        if (mConnectable != null) {
            mConnectable.close();
        }
        if (deviceConfig instanceof ArlOxygenDevice) {
            BluetoothLeConnect connect = new BluetoothLeConnect(getOxZJDecoder(),getHandler(),this);
            connect.initialize();
            mConnectable = connect;
        } else if (deviceConfig instanceof ArlFhrDevice) {
            BluetoothLeConnect connect = new BluetoothLeConnect(getZJDecoder(),getHandler(),this);
            connect.initialize();
            mConnectable = connect;
        } else {
            BluetoothLeConnect connect = new BluetoothLeConnect(getZJDecoder(),getHandler(),this);
            connect.initialize();
            mConnectable = connect;
        }
    }

    /**
     * Recreates the decoder lazily, for example after onDestroy has nulled it, with a fresh weak
     * listener and prepare(). Otherwise it returns the shared existing instance.
     */
    public ZJDecoder getZJDecoder() {
        if (mZjDecoder == null) {
            mLMTPDListener = new LMTPDListener(this);
            mZjDecoder = new ZJDecoder();
            mZjDecoder.setLMTPDecoderListener(mLMTPDListener);
            mZjDecoder.prepare();
        }

        return mZjDecoder;
    }

    /**
     * Same as getZJDecoder, except that a newly created decoder is not prepared.
     */
    public ZJDecoder getOxZJDecoder() {
        if (mZjDecoder == null) {
            mLMTPDListener = new LMTPDListener(this);
            mZjDecoder = new ZJDecoder();
            mZjDecoder.setLMTPDecoderListener(mLMTPDListener);
        }

        return mZjDecoder;
    }

    public void isHistory(boolean b) {
        if (mZjDecoder != null) {
            mZjDecoder.setHistory(b);
        }
    }

    /**
     * Bound to the main looper, so status messages reach the callback on the UI thread whichever
     * thread posts them. The weak reference lets the service be collected while messages are still
     * queued.
     */
    static class SimpleHandler extends Handler {
        private WeakReference<BaseBluetoothService> mRef;

        public SimpleHandler(BaseBluetoothService bluetoothService) {
            super(Looper.getMainLooper());
            mRef = new WeakReference<BaseBluetoothService>(bluetoothService);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseBluetoothService service = mRef.get();
            if (service != null) {
                service.dispserViceCheck(msg.what);
            }
        }
    }

    /**
     * Rebuilt on demand because onDestroy sets mHandler to null.
     */
    public SimpleHandler getHandler() {
        if (mHandler == null) {
            mHandler = new SimpleHandler(this);
        }
        return mHandler;
    }

    /**
     * Stores the base name that getWavFile later extends, for example "rec1" becomes "rec1.wav".
     */
    public void recordStart(String fileName) {
        filePath = fileName;
        mZjDecoder.beginRecordWave(fileName);
        isRecord = true;
        if (mCallback != null) {
            mCallback.dispServiceStatus(RECORDING_START);
        }
    }

    /**
     * Creates a new File on each call. Before any recordStart, filePath is null and Java string
     * concatenation gives "null.wav".
     */
    public File getWavFile(){
        mp3File = new File( filePath+".wav");
        return mp3File;
    }
    /**
     * Starts the decoder only when it is idle, so repeated calls do not restart it. It then begins
     * connecting and clears the read timestamp that the data callbacks refresh.
     */
    public void start() {
        if (!mZjDecoder.isWorking()) {
            mZjDecoder.startWork();
        }
        if (mConnectable != null) {
            mConnectable.startConnect();
        }
        mTimeOutHelper.clearLastReadTime();
    }

    /**
     * Every callback re-reads the weak reference, and data is dropped once the service has been
     * collected.
     */
    static class LMTPDListener implements ZJDecoderListener {
        WeakReference<BaseBluetoothService> weakReference;

        public LMTPDListener(BaseBluetoothService bluetoothService) {
            weakReference = new WeakReference<BaseBluetoothService>(bluetoothService);
        }

        @Override
        public void OxrDataChanged(OxygenInfo setting) {
            if (weakReference.get() != null) {

                weakReference.get().onDataChange(setting);
            }
        }

        @Override
        public void FhrDataChanged(FHRInfo info) {
            if (weakReference.get() != null) {
                weakReference.get().onFhrDataChange(info);
            }
        }

        @Override
        public void DataAll(byte[] da) {
            if (weakReference.get() != null) {
                weakReference.get().rawData(da);
            }
        }
    }

    /**
     * Only one callback is held: a new one replaces the old, and null stops all forwarding.
     */
    public void setCallback(BlueServiceCallBack blueServiceCallBack) {
        mCallback = blueServiceCallBack;
    }


    /**
     * Calls rest() to close the link and stop the decoder, frees the decoder's audio track, then
     * drops references; getHandler and getZJDecoder rebuild lazily.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        rest();
        if (mZjDecoder != null) {
            mZjDecoder.releaseAudioTrack();
        }
        mHandler=null;
        Log.e("@@@@@","==服务被打死了");
        mCallback = null;
        mLMTPDListener =null;
        mZjDecoder=null;

    }
}
