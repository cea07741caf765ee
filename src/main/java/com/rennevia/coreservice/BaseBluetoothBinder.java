/*
 * Binder returned by BaseBluetoothService.onBind that gives bound clients a direct reference to
 * the running service instance.
 */
package com.rennevia.coreservice;

import android.os.Binder;

public class BaseBluetoothBinder extends Binder {
    private BaseBluetoothService bluetoothService;

    public BaseBluetoothBinder(BaseBluetoothService bluetoothService){

        this.bluetoothService=bluetoothService;
    }
    public BaseBluetoothService getService(){
        return bluetoothService;
    }
}
