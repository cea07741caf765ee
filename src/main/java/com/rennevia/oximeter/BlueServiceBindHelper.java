/*
 * Starts, binds, unbinds and stops the dual-mode BaseBluetoothService for its owner. startService
 * starts it, bindFhrService binds it, and the binding callback hands the service instance to
 * BlueServiceChange before attaching the data callback. unbindFhrDervice acts only after a bind,
 * as tracked by serveiceBindFlag. stopSerVice reuses the intent that startService builds, so
 * startService must have run first.
 */
package com.rennevia.oximeter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.rennevia.coreservice.BaseBluetoothBinder;
import com.rennevia.coreservice.BaseBluetoothService;
import com.rennevia.coreservice.BlueServiceCallBack;

/**
 * 双模蓝牙设备 Service 绑定管理
 */
public class BlueServiceBindHelper {
    public BaseBluetoothService mBluetoothService;
    private Context mContext;
    private Intent wireIntent;
    /**
     * Set when a bind is requested, not when it completes, and cleared by unbindFhrDervice so a
     * second unbind is skipped.
     */
    public boolean serveiceBindFlag = false;
    private BlueServiceCallBack mCallBack;
    private BlueServiceChange blueServiceChange;

    public BlueServiceBindHelper(Context context, BlueServiceCallBack mCallBack, BlueServiceChange blueServiceChange) {
        this.mContext = context;
        this.mCallBack = mCallBack;
        this.blueServiceChange = blueServiceChange;
    }

    private ServiceConnection mSCon = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The owner is notified before mCallBack is attached to the service.
            mBluetoothService = ((BaseBluetoothBinder) service).getService();
            Log.e("<-------->", "服务开启，开始连接");
            if (blueServiceChange != null) {
                blueServiceChange.onServiceChange(mBluetoothService, true);//监听已经启动并传递此Service
            }
            mBluetoothService.setCallback(mCallBack);//接收数据回调
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The lost service is reported as null with false, so the owner drops its reference.
            mBluetoothService = null;
            if (blueServiceChange != null) {
                blueServiceChange.onServiceChange(mBluetoothService, false);
            }
        }
    };

    //第一步：绑定Service对象。
    public void bindFhrService() {
        Intent bleIntent = new Intent(mContext, BaseBluetoothService.class);//发起意图
        mContext.bindService(bleIntent, mSCon, Context.BIND_AUTO_CREATE);
        serveiceBindFlag = true;
    }

    public void startService() {
        wireIntent = new Intent(mContext, BaseBluetoothService.class);
        // From Android 8 on, startForegroundService is the platform's way to start a service that
        // may run while the app is in the background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mContext.startForegroundService(wireIntent);
        } else {
            mContext.startService(wireIntent);
        }
    }

    public void unbindFhrDervice() {
        if (serveiceBindFlag) {
            mContext.unbindService(mSCon);
            mBluetoothService = null;
            serveiceBindFlag = false;
        }
    }

    public void stopSerVice() {
        mContext.stopService(wireIntent);
    }

    public interface BlueServiceChange {

        void onServiceChange(BaseBluetoothService service, boolean isBings);
    }

}
