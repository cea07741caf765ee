/*
 * Scans for nearby Bluetooth devices, lists only those for which BluetoothData.isDevice returns 4,
 * and connects the one the user picks through the shared ArtMonitor instance. onCreate obtains the
 * Bluetooth adapter, the monitor and the device DAO. AfterViews runs once the list view is bound:
 * it checks location permission and then starts both classic discovery and LE scanning, and the LE
 * callback fills the list adapter. A row tap or the adapter's status button starts a connection,
 * and getBluetoothStatus handles the result: status 0 saves the device, and every status redraws
 * the selected row.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rennevia.AppInfos;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.db.bean.DeviceInfo;
import com.rennevia.aihealthysleep.main.db.dao.DaoHelperDeviceInfo;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.adapter.PelvicfloorDeviceAdapter;
import com.rennevia.aihealthysleep.share.PermissionsUseDialog;
import com.rennevia.ble.BleActivity;
import com.rennevia.data.BluetoothData;
import com.rennevia.help.PreferencesUtils;
import com.rennevia.oximeter.ArtMonitor;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;

import java.util.List;

/**
 * 盆底设备连接界面
 */
public class ReconnectionActivity extends BleActivity implements PelvicfloorDeviceAdapter.DeviceStatusOnClick {

    ListView lv_BlueToothDevice;

    private BluetoothDevice mBtDevice;
    private DaoHelperDeviceInfo mDaoHelperDeviceInfo;
    BluetoothAdapter mBluetoothAdapter;
    ArtMonitor artOximeter;  //血氧设备
    PelvicfloorDeviceAdapter mAdapter;
    View selectedItemView;
    PermissionsUseDialog mPermissionsUseDialog;

    /**
     * Skips null devices and devices without a name. Every matching report goes to addDevices,
     * including repeat reports of the same device during one scan.
     */
    BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (device != null) {
                if (device.getName() != null) {
                    // 只保留盆底设备
                    if (BluetoothData.isDevice(device.getName()) != 4) {
                        return;
                    }
                    Log.e("<------------>", device.getName());
                    mAdapter.addDevices(device);
                }
            }
        }
    };

    /**
     * These fields must be set here, because AfterViews reads mBluetoothAdapter and the connection
     * methods use artOximeter and the DAO.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        artOximeter = ArtMonitor.getInstance(getApplicationContext());
        mDaoHelperDeviceInfo = new DaoHelperDeviceInfo(getApplicationContext());
    }

    @Override
    public void onBackPressed() {
        StopScan();
        finish();
    }

    /**
     * Needs lv_BlueToothDevice already bound. The permission check can start a scan before
     * mAdapter is created below, which is why startDiscovery checks mAdapter for null. If
     * Bluetooth is off, a toast is shown and no scan starts.
     */
    void AfterViews() {
        setBackOn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StopScan();
                finish();
            }
        });
        setTopTitle(getString(R.string.pelvic_floor_devices));
        if (mBluetoothAdapter.isEnabled())
            BlueToothPermission();
        else ToastUtils.show(getString(R.string.blue_open));

        mAdapter = new PelvicfloorDeviceAdapter(this);
        lv_BlueToothDevice.setAdapter(mAdapter);
        mAdapter.setmDeviceStatusOnClick(this);
        lv_BlueToothDevice.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                mBtDevice = (BluetoothDevice) adapterView.getItemAtPosition(position);

                // A stored "Device_statu" value of 0 makes the tap do nothing, although mBtDevice
                // has already been set above.
                if(PreferencesUtils.getInt(ReconnectionActivity.this,
                        "Device_statu")==0)return;

                if (mBtDevice != null) {
                    selectedItemView = view;
                    // The row view is kept so getBluetoothStatus can redraw this same row when the
                    // connection result arrives. Status 1 is shown while connecting.
                    mAdapter.updateView(selectedItemView, 1);
                    BluetoothConnerction(mBtDevice);
                }
            }
        });

    }

    /**
     * 设备连接
     */
    public void BluetoothConnerction(BluetoothDevice mBt) {
        // The monitor is disconnected and stopped before connectCommon, so the previous device is
        // released first. The loading dialog stays open until getBluetoothStatus cancels it.
        artOximeter.disconnect();
        artOximeter.stopWork();
        mBtDevice = mBt;
        showLoading(getString(R.string.oxygen_connecting) + "..");
        artOximeter.connectCommon(mBt);
    }

    /**
     * Incoming device data is ignored on this screen.
     */
    @Override
    protected void getBluetoothData(byte[] data) {

    }

    /**
     * On status 0 the device is stored as "name#address" under "Device_binding", so a device named
     * P1 with address A1 becomes "P1#A1". A database row is also added, with the user id, name,
     * address, 1 and the isDevice type. Any status value redraws the selected row and closes the
     * loading dialog.
     */
    @Override
    protected void getBluetoothStatus(int blue) {
        if (blue == 0) {
            if (mBtDevice != null) {
                PreferencesUtils.putString(ReconnectionActivity.this,
                        "Device_binding", mBtDevice.getName() + "#" + mBtDevice.getAddress());

                //保存数据库
                DeviceInfo info = new DeviceInfo(AppInfos.getInstance().getUserId(), mBtDevice.getName(),
                        mBtDevice.getAddress(), 1,BluetoothData.isDevice(mBtDevice.getName()));
                mDaoHelperDeviceInfo.addExists(info);
            }
        }
        mAdapter.updateView(selectedItemView, blue);
        cancelLoading();
    }

    /**
     * Both location permissions must be granted before scanning. While the request is pending, an
     * explanation dialog is shown, but only if none is already showing, so repeated calls do not
     * stack dialogs.
     */
    public void BlueToothPermission() {
        if (!XXPermissions.isGranted(this, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
            XXPermissions.with(this)
                    .permission(Manifest.permission.ACCESS_COARSE_LOCATION)
                    .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // A partial grant leaves the dialog open and does not start a scan.
                            if (!all) {
                                return;
                            }
                            if (mPermissionsUseDialog != null)
                                mPermissionsUseDialog.dismiss();
                            startDiscovery();
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // When the permission is denied for good, only a toast is shown and
                            // the dialog is not dismissed here.
                            if (never) {
                                ToastUtils.show("\u8bf7\u624b\u52a8\u6253\u5f00\u4f4d\u7f6e\u6743\u9650");
                            } else {
                                if (mPermissionsUseDialog != null)
                                    mPermissionsUseDialog.dismiss();
                            }
                        }
                    });

            if (mPermissionsUseDialog == null || !mPermissionsUseDialog.isShowing()) {
                mPermissionsUseDialog = new PermissionsUseDialog(this);
                mPermissionsUseDialog.show();
                mPermissionsUseDialog.setSer("\u626b\u7801\u84dd\u7259\u8bbe\u5907\u9700\u8981\u83b7\u53d6\u4f4d\u7f6e\u6743\u9650\u6216\u8005\u53d1\u73b0\u9644\u8fd1\u8bbe\u5907\u6743\u9650");
            }
        } else {
            startDiscovery();
        }
    }

    /**
     * The list is cleared so that each scan starts empty. Classic discovery and LE scanning run
     * together, but only the LE callback adds rows.
     */
    private void startDiscovery() {
        if (mAdapter != null)
            mAdapter.clear();
        mBluetoothAdapter.startDiscovery();
        mBluetoothAdapter.startLeScan(mLeScanCallback);
    }

    /**
     * This runs from the back key, from the title-bar back action and from onDestroy. After going
     * back, it therefore runs a second time during destroy.
     */
    private void StopScan() {
        if (mBluetoothAdapter == null)
            return;
        mBluetoothAdapter.cancelDiscovery();
        mBluetoothAdapter.stopLeScan(mLeScanCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        StopScan();
    }

    @Override
    public boolean isNeedEventBus() {
        return false;
    }

    /**
     * The status text is compared with two fixed literals. The first takes the same path as a row
     * tap, including the "Device_statu" check. The second disconnects and stops the monitor,
     * without touching the row or the loading dialog. Any other text is ignored.
     */
    @Override
    public void deviceStatusOnClick(View view, String statu, BluetoothDevice device) {
        if (statu.equals("\u672a\u8fde\u63a5")) {
            if(PreferencesUtils.getInt(ReconnectionActivity.this,
                    "Device_statu")==0)return;
            if (device != null) {
                selectedItemView = view;
                mAdapter.updateView(view, 1);
                BluetoothConnerction(device);
            }
        } else if (statu.equals("\u65ad\u5f00\u8fde\u63a5")) {
            artOximeter.disconnect();
            artOximeter.stopWork();
        }
    }
}
