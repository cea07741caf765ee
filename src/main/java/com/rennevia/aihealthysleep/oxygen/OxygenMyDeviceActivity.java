/*
 * Lists the devices stored in the local database, and shows a no-data view in place of the list
 * when there are none. onCreate creates the DAO and registers a receiver for the
 * "bluetooth_status_" broadcast. AfterViews sets up the adapter and the hidden error view. getData
 * reloads the list on each resume and on each such broadcast, and onDestroy unregisters the
 * receiver.
 */
package com.rennevia.aihealthysleep.oxygen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.db.bean.DeviceInfo;
import com.rennevia.aihealthysleep.main.db.dao.DaoHelperDeviceInfo;
import com.rennevia.aihealthysleep.main.error.ErrorType;
import com.rennevia.aihealthysleep.oxygen.adapter.MyDeviceAdapter;
import com.rennevia.aihealthysleep.oxygen.widget.ErrorView;
import com.rennevia.base.TopBaseActivity;

import java.util.List;

/**
 * 我的设备界面
 *
 */
public class OxygenMyDeviceActivity extends TopBaseActivity{
    //=============控件定义区域============
    ListView lv_deviceList;         //设备列表
    /**
     * Container that holds the error view added in AfterViews.
     */
    FrameLayout fl_content;
    ErrorView mErrorView;
    private DaoHelperDeviceInfo mDaoHelperDeviceInfo;
    MyDeviceAdapter myDeviceAdapter;

    @Override
    public boolean isNeedEventBus() {
        return false;
    }

    void AfterViews(){
        setBackOn();
        setTopTitle(R.string.oxygen_my_device);
        // The adapter starts with no data; rows arrive through addDevice in getData.
        myDeviceAdapter = new MyDeviceAdapter(this,null);
        lv_deviceList.setAdapter(myDeviceAdapter);

        mErrorView = ErrorView.build(OxygenMyDeviceActivity.this);
        mErrorView.setView(ErrorType.NoData);
        fl_content.addView(mErrorView);
        // Stays hidden until getData finds no devices.
        mErrorView.setVisibility(View.GONE);
    }

    public void getData(){
        List<DeviceInfo> deviceInfoList = mDaoHelperDeviceInfo.queryForAll();
        // With an empty list only the error view changes, so the adapter keeps any rows it already
        // had.
        if (deviceInfoList.size() < 1){
            mErrorView.setVisibility(View.VISIBLE);
            return;
        }else{
            mErrorView.setVisibility(View.GONE);
        }
        myDeviceAdapter.addDevice(deviceInfoList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDaoHelperDeviceInfo = new DaoHelperDeviceInfo(getApplicationContext());
        // Paired with unregisterReceiver in onDestroy; the filter holds a single action.
        registerReceiver(mBroadcastReceiver,getIntentFilter());
    }
    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the action from getIntentFilter is handled, and any status change reloads the
            // whole list.
            if (intent.getAction().equals("bluetooth_status_")){
                Log.e("<-------->","当前蓝牙状态：刷新列表了");
                getData();
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * @return IntentFilter
     */
    public IntentFilter getIntentFilter(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("bluetooth_status_");
        return filter;
    }
}
