/*
 * Lets the user bind a Bluetooth device, either by hand entry or by scanning a code. A scan tap
 * checks camera, storage and location permissions and then opens ScanScanActivity_. When that
 * screen returns result code 2 with a MAC and a connection type, classic and LE discovery start
 * along with a 30-second timeout. The LE callback connects to the device whose address matches and
 * whose isDevice type is 5. A "bluetooth_status" broadcast with status 0 then completes the
 * binding: a server call, a stored preference, a database record, cancelling the timeout and
 * calling ShowFragment on the parent TreatmentFragment.
 */
package com.rennevia.aihealthysleep.aisleep.main.fragment;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.rennevia.AppInfos;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.aisleep.AiMainActivity;
import com.rennevia.aihealthysleep.aisleep.main.AiSleepSerivce;
import com.rennevia.aihealthysleep.aisleep.main.activity.HandAddActivity_;
import com.rennevia.aihealthysleep.aisleep.main.activity.ScanScanActivity;
import com.rennevia.aihealthysleep.aisleep.main.activity.ScanScanActivity_;
import com.rennevia.aihealthysleep.main.db.bean.DeviceInfo;
import com.rennevia.aihealthysleep.main.db.dao.DaoHelperDeviceInfo;
import com.rennevia.aihealthysleep.share.PermissionsUseDialog;
import com.rennevia.bean.Result;
import com.rennevia.data.BluetoothData;
import com.rennevia.help.PreferencesUtils;
import com.rennevia.net.NetManager;
import com.rennevia.net.ResultListener;
import com.rennevia.utils.L;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;

import java.util.List;
import java.util.TimeZone;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.UiThreadExecutor;

@EFragment(R.layout.fragment_scan_code)
public class ScanCodeFragment extends Fragment {
    /**
     * This tag is shared by the delayed cancelDisCovery and the cancelAll call in ScanSuccess;
     * both must use the same value for a successful bind to stop the timeout.
     */
    private final String UI_THREAD_TAG = "AiMainActivity";

    AiMainActivity mainActivity;
    @ViewById
    TextView bt_Add;
    @ViewById
    LinearLayout ll_Scan;

    BluetoothAdapter mBluetoothAdapter;
    /**
     * Set in onViewCreated by casting getParentFragment, so the parent has to be a
     * TreatmentFragment.
     */
    TreatmentFragment mTreatmentFragment;
    private BluetoothDevice mBtDevice;
    BlueBroadCastRecever mBlueToothStateRecever;
    private DaoHelperDeviceInfo mDaoHelperDeviceInfo;


    @Click
    void bt_Add() {
        // Request code 1 is the same one the scan screen uses; onActivityResult tells results
        // apart only by result code and reacts only to 2.
        HandAddActivity_.intent(this).startForResult(1);
    }

    @AfterViews
    void AfterViews() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // mainActivity must be assigned before registerReceiver, which registers the broadcast
        // receiver on it; the cast requires the host to be an AiMainActivity.
        mainActivity = (AiMainActivity) getActivity();
        mDaoHelperDeviceInfo = new DaoHelperDeviceInfo(getActivity().getApplicationContext());
        registerReceiver();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTreatmentFragment = (TreatmentFragment) getParentFragment();
    }

    @Click
    void ll_Scan() {
        scanScan();
    }

    public void scanScan() {
        getPermission();
    }

    PermissionsUseDialog mPermissionsUseDialog;

    public void getPermission() {
        // 判断摄像机权限，读写存储权限，GPS权限是否申请
        if (!XXPermissions.isGranted(getActivity(), Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
            XXPermissions.with(this)
                    // 申请单个权限
                    .permission(Manifest.permission.CAMERA)
                    // 申请读写存储权限
                    .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .permission(Manifest.permission.ACCESS_COARSE_LOCATION)
                    .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // A partial grant stops here, without opening the scanner and without
                            // dismissing the explanation dialog.
                            if (!all) {
                                ToastUtils.show("获取部分权限成功，但部分权限未正常授予");
                                return;
                            }
                            if (mPermissionsUseDialog != null) {
                                mPermissionsUseDialog.dismiss();
                            }
                            // 跳转到扫码页面
                            Intent intent = new Intent(getActivity(), ScanScanActivity_.class);
                            startActivityForResult(intent, 1);//进入扫码页面按钮
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // A denial that is not permanent only shows a toast; in both cases the
                            // explanation dialog is closed afterwards.
                            if (never) {
                                ToastUtils.show("请手动打开权限");
                                // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                XXPermissions.startPermissionActivity(getActivity(), permissions);
                            } else {
                                ToastUtils.show("获取权限失败");
                            }
                            if (mPermissionsUseDialog != null) {
                                mPermissionsUseDialog.dismiss();
                            }
                        }
                    });
            // The explanation is created only if none is already showing, so repeated taps while
            // the request is pending do not stack dialogs.
            if (mPermissionsUseDialog == null || !mPermissionsUseDialog.isShowing()) {
                mPermissionsUseDialog = new PermissionsUseDialog(getActivity());
                mPermissionsUseDialog.show();
                mPermissionsUseDialog.setSer("扫描二维码需要相机权限,搜索蓝牙需要发现附近设备权限，使用蓝牙保存数据到文件需要储存权限");
            }

        } else {
            // 跳转到扫码页面
            Intent intent = new Intent(getActivity(), ScanScanActivity_.class);
            startActivityForResult(intent, 1);//进入扫码页面按钮
        }
    }

    String devicemac = null;
    int conncttype = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 2) {//用于条形码扫描
            // devicemac is what the LE callback matches addresses against; conncttype defaults to
            // 1 when the extra is absent and later goes into the sync-time packet.
            devicemac = data.getStringExtra(ScanScanActivity.MAC);
            conncttype = data.getIntExtra(ScanScanActivity.CONNCTTYPE, 1);
            // With no adapter nothing happens, and with Bluetooth off the user only gets a toast
            // and no scan starts.
            if (mBluetoothAdapter != null) {
                if (mBluetoothAdapter.isEnabled()) {
                    startDiscovery();
                } else {
                    ToastUtils.show(getString(R.string.blue_open));
                }
            }
        }
    }

    /**
     * Sends mac to the server as a WATCH device named after mBtDevice, so mBtDevice must already
     * be set; a non-zero result code shows the server's message, and success shows nothing.
     */
    public void bindDeviceByQrcode(String mac) {
        NetManager.handle(NetManager.getInstence().getService(AiSleepSerivce.class).bindDeviceWithMac("WATCH",
                        mBtDevice.getName(), mac),
                "/rest/mobile/user/bindDeviceWithMac", new ResultListener<Result<?>>() {

                    @Override
                    public void onResult(String requestTag, Result<?> result) {
                        if (result.code != 0) {
                            ToastUtils.show(result.msg);
                        }
                    }

                    @Override
                    public void onError(String requestTag, String errorMsg) {
                        ToastUtils.show(errorMsg);
                    }
                });
    }

    private void startDiscovery() {
        // The current monitor connection is closed and stopped before both scans start.
        // cancelDisCovery is called last, and its declared 30-second delay makes it the scan
        // timeout rather than an immediate stop.
        mainActivity.showLoading("搜索设备中");//搜索设备中
        mainActivity.mArtMonitor.disconnect();
        mainActivity.mArtMonitor.stopWork();
        mBluetoothAdapter.startDiscovery();
        mBluetoothAdapter.startLeScan(mLeScanCallback);
        cancelDisCovery();
    }


    /**
     * 取消搜索
     */
    @UiThread(delay = 1000 * 30, propagation = UiThread.Propagation.REUSE, id = UI_THREAD_TAG) // androidannotations-api 4.8.0 has no resumeOnPause/serial
    void cancelDisCovery() {
        // When it fires, both scans end, the loading view hides and a not-found toast appears;
        // ScanSuccess cancels it by tag, so it fires only if ScanSuccess has not run first.
        StopScan();
        mainActivity.cancelLoading();
        ToastUtils.show("未搜索到此设备");//未搜索到此设备
    }

    private void StopScan() {
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.cancelDiscovery();
        }
        mBluetoothAdapter.stopLeScan(mLeScanCallback);
    }

    BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(final BluetoothDevice bluetoothDevice, final int i, final byte[] bytes) {
            // Devices without a name are dropped first, because every later check reads the name.
            if (bluetoothDevice == null || bluetoothDevice.getName() == null) {
                return;
            }
            // A device for which isDevice returns 0 is skipped before its address is compared.
            if (BluetoothData.isDevice(bluetoothDevice.getName()) == 0) {
                return;
            }
            if (bluetoothDevice.getAddress().equals(devicemac)) {
                mBtDevice = bluetoothDevice;
                // mBtDevice is stored for any matching address, but scanning stops and a
                // connection starts only when isDevice reports 5; for other types the scans run on
                // until the timeout.
                if (BluetoothData.isDevice(mBtDevice.getName()) == 5) {
                    StopScan();
                    mainActivity.showLoading(getString(R.string.oxygen_connecting) + "..");
                    mainActivity.mArtMonitor.connectCommon(mBtDevice);
                }
            }
        }
    };

    private void registerReceiver() {
        mBlueToothStateRecever = new BlueBroadCastRecever();
        mainActivity.registerReceiver(mBlueToothStateRecever, getIntentFilter(),
                Context.RECEIVER_NOT_EXPORTED);//蓝牙广播 (androidx core 1.6.0 has no ContextCompat.registerReceiver)
    }

    public IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter();
        // Only this custom action is received, and with RECEIVER_NOT_EXPORTED only broadcasts sent
        // by the app itself reach it.
        filter.addAction("bluetooth_status");
        return filter;
    }


    private class BlueBroadCastRecever extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("bluetooth_status".equals(intent.getAction())) {
                int blueconnect = intent.getIntExtra("status", 0);
                // Only status 0 leads to ScanSuccess; a broadcast without the extra also reads as
                // 0.
                if (blueconnect == 0) {
                    ScanSuccess();
                }
            }
        }
    }

    void ScanSuccess() {
        if (mBtDevice == null) {
            return;
        }
        bindDeviceByQrcode(mBtDevice.getAddress());
        // Cancels the pending 30-second cancelDisCovery, so no not-found toast follows a
        // successful bind.
        UiThreadExecutor.cancelAll(UI_THREAD_TAG);
        L.e("@@@@@@@" + mBtDevice.getName() + "#" + mBtDevice.getAddress());
        // Saved as name#address, so a device named N at address A is stored as N#A.
        PreferencesUtils.putString(getActivity(), "Device_binding", mBtDevice.getName() + "#" + mBtDevice.getAddress());

        // The record holds the user id, name, address, the fixed value 1 and the type that
        // isDevice returns for the name.
        DeviceInfo info = new DeviceInfo(AppInfos.getInstance().getUserId(),
                mBtDevice.getName(), mBtDevice.getAddress()
                , 1, BluetoothData.isDevice(mBtDevice.getName()));
        mDaoHelperDeviceInfo.addExists(info);
        mainActivity.cancelLoading();
        mTreatmentFragment.ShowFragment();
    }


    public void sendSync_Time() {
        // Local time in seconds: UTC seconds plus the zone's raw offset, which leaves out daylight
        // saving; a UTC+8 zone adds 28800.
        long currentSecond = System.currentTimeMillis() / 1000 + TimeZone.getDefault().getRawOffset() / 1000;//获取当前时间
        byte[] data = ((AiMainActivity) mainActivity).mSeelpComm.getSync_Time();
        // Bytes 4 to 7 take the low 32 bits of the seconds, most significant first, so 0x12345678
        // becomes 0x12, 0x34, 0x56, 0x78. The packet from getSync_Time must be at least 9 bytes
        // long.
        data[4] = (byte) ((currentSecond >> 24) & 0xFF);
        data[5] = (byte) ((currentSecond >> 16) & 0xFF);
        data[6] = (byte) ((currentSecond >> 8) & 0xFF);
        data[7] = (byte) (currentSecond & 0xFF);
        data[8] = (byte) conncttype;//监测模式
        mainActivity.artmonitor.writeDataPelvicfloor(data);
    }


    public void sendFileTotal() {
        // Writes the packet that getFileTotal builds for argument 1 through the same channel that
        // sendSync_Time uses.
        byte[] data = ((AiMainActivity) mainActivity).mSeelpComm.getFileTotal(1);
        mainActivity.artmonitor.writeDataPelvicfloor(data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering on the activity pairs with the registration made in onCreate.
        mainActivity.unregisterReceiver(mBlueToothStateRecever);
        if (mPermissionsUseDialog != null) {
            mPermissionsUseDialog.dismiss();   //错误防止dialog没有销毁
        }
    }


}
