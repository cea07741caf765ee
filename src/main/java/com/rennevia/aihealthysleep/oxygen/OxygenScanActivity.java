/*
 * Searches for Bluetooth devices using classic discovery and an LE scan together, and lists those
 * whose name BluetoothData.isDevice maps to a nonzero type. It connects through the ArtMonitor
 * singleton when a found or tapped device's address matches the one stored under DEVICE_BINDING.
 * Results come back through mConnectCallback or the "bluetooth_status" broadcast. A success
 * records the device in history and hands the link to that type's home screen, and a callback
 * failure restarts discovery. The flags isDiscovery, isConnerction and handedOn are shared across
 * these paths, and AfterViews also asks the server for an app update.
 */
package com.rennevia.aihealthysleep.oxygen;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevia.AppInfos;
import com.rennevia.aihealthysleep.MainActivity_;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.fetalheart.FetalHeartMainActivity_;
import com.rennevia.aihealthysleep.main.MainSerice;
import com.rennevia.aihealthysleep.main.db.bean.DeviceInfo;
import com.rennevia.aihealthysleep.main.db.bean.VersionCheck;
import com.rennevia.aihealthysleep.main.db.dao.DaoHelperDeviceInfo;
import com.rennevia.aihealthysleep.main.widget.ApkDownDialog;
import com.rennevia.aihealthysleep.monitor.highoxygen.activity.HighOxygenMainActivity_;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.activity.PelvicfloorMainActivity_;
import com.rennevia.aihealthysleep.monitor.spray.SprayMainActivity_;
import com.rennevia.aihealthysleep.oxygen.adapter.BlueDeviceAdapter;
import com.rennevia.aihealthysleep.oxygen.widget.SpreadView;
import com.rennevia.aihealthysleep.share.PermissionsUseDialog;
import com.rennevia.base.TopBaseActivity;
import com.rennevia.bean.Result;
import com.rennevia.data.BluetoothData;
import com.rennevia.device.ConnectCallback;
import com.rennevia.help.PreferencesUtils;
import com.rennevia.net.NetManager;
import com.rennevia.net.ResultListener;
import com.rennevia.oximeter.ArtMonitor;
import com.rennevia.utils.DeviceUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.UiThreadExecutor;

//蓝牙搜索
public class OxygenScanActivity extends TopBaseActivity {

    /***
     * 蓝牙连接
     */
    public final static String DEVICE_BINDING = "Device_binding";
    private final static int DEFAULT_SCAN_TIME_OUT = 9 * 1000;//搜索扫码蓝牙默认9S
    /**
     * Passed to UiThreadExecutor.cancelAll in onConnectFail, toNextActivity, iv_mark and
     * onDestroy, which drops any pending UI tasks queued under this tag.
     */
    private final String UI_THREAD_TAG = "OxygenScanActivity";//ui线程管理标识
    BluetoothAdapter mBluetoothAdapter;
    BlueDeviceAdapter mAdapter;
    @ViewById()
    ListView gv_BlueToothDevice;
    @ViewById()
    SpreadView msv;
    @ViewById()
    TextView tv_tips, tv_text1;//提示
    @ViewById()
    ImageView iv_mark, iv_no_device;//帮助按钮   //无设备
    @ViewById()
    TextView tv_scan, tv_time;//重新扫描
    @ViewById()
    LinearLayout ll_;
    PermissionsUseDialog mPermissionsUseDialog;//权限弹窗
    /**
     * Split on '#', and the second field is compared with a device's MAC address, so the stored
     * value must contain a '#' with text after it.
     */
    String binddevice;//扫码的设备
    private boolean isDiscovery = false;//是否正在搜索
    /**
     * Starts as true, so no connect is attempted until startDiscovery or a failure sets it to
     * false; while it is true, further connect requests are ignored.
     */
    private boolean isConnerction = true;//是否正在连接出现重复连接
    /**
     * Set in toNextActivity and read in onDestroy, so ArtMonitor work is not stopped after the
     * link has been passed to the next screen.
     */
    private boolean handedOn = false;//连接已交给设备主页
    ArtMonitor artOximeter;
    private BluetoothDevice mBtDevice;
    private ConnectCallback mConnectCallback;
    /**
     * The time of the last accepted rescan tap in milliseconds; because it starts at 0, the first
     * tap always passes the check in tv_scan.
     */
    private long firstclicktime = 0;
    BlueBroadCastRecever mBlueToothStateRecever;
    /**
     * Guards against registering the receiver twice in onResume; it is cleared wherever the
     * receiver gets unregistered, so returning to this screen registers it again.
     */
    private boolean registerReceiver = false;//初始化广播为关闭状态
    private DaoHelperDeviceInfo mDaoHelperDeviceInfo;//历史设备
    ApkDownDialog build;
    /***
     * 搜索到设备数据
     */
    BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            // The name is needed for the type lookup, so devices without a name are skipped.
            if (null == device || device.getName() == null)
                return;
            // A type of 0 is treated as unsupported, so such a device is neither listed nor
            // connected.
            if (BluetoothData.isDevice(device.getName()) == 0)
                return;

            mAdapter.addDevices(device);
            // Auto-connects when the address equals the field after '#' in the binding, for
            // example "x#AA:BB:CC:DD:EE:FF" matches address AA:BB:CC:DD:EE:FF.
            if (binddevice != null) {
                String[] device1 = binddevice.split("#");
                if (device.getAddress().equals(device1[1])) {
                    BluetoothConnerction(device);
                }
            }

        }
    };

    /***
     *  初始化历史数据
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDaoHelperDeviceInfo = new DaoHelperDeviceInfo(getApplicationContext());
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        artOximeter = ArtMonitor.getInstance(getApplicationContext());

    }

    /*
     * 初始化
     * */
    protected void onResume() {
        super.onResume();
        // AfterViews runs during onCreate, so the callback already exists here; it is set again on
        // every resume because toNextActivity and iv_mark clear it.
        artOximeter.setConnectCallback(mConnectCallback);
        if (mAdapter != null) {
            mAdapter.clear();
        }
        mAdapter = new BlueDeviceAdapter(this);
        gv_BlueToothDevice.setAdapter(mAdapter);
        mAdapter.setThisPosition(999);

        // Read again on each resume so that a binding saved while this screen was hidden takes
        // effect; it may be null, which every reader checks.
        binddevice = PreferencesUtils.getString(this, DEVICE_BINDING);
        if (registerReceiver == false) {
            registerReceiver();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();


    }

    /***
     * 广播
     */
    private void registerReceiver() {
        // The flag is set before registering, so a second onResume does not register again.
        registerReceiver = true;
        /** 注册蓝牙变化广播 */
        mBlueToothStateRecever = new BlueBroadCastRecever();
        registerReceiver(mBlueToothStateRecever, getIntentFilter());
    }

    public IntentFilter getIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // A custom action carrying an int extra "status", handled by BlueBroadCastRecever.
        intentFilter.addAction("bluetooth_status");
        return intentFilter;
    }

    /***
     * 获取动态权限
     */
    public void BlueToothPermission() {
        // Both location permissions are requested if either one is missing.
        if (!XXPermissions.isGranted(this, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
            XXPermissions.with(this)
                    // 申请单个权限
                    .permission(Permission.ACCESS_COARSE_LOCATION)
                    // 申请多个权限
                    .permission(Permission.ACCESS_FINE_LOCATION)
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // A partial grant does nothing; discovery starts only when every
                            // requested permission was granted.
                            if (!all) {
                                return;
                            }
                            if (mPermissionsUseDialog != null)
                                mPermissionsUseDialog.dismiss();
                            startDiscovery();
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // A permanent denial only shows a toast and leaves the explanation
                            // dialog up.
                            if (never) {
                                ToastUtils.show("请手动打开位置权限");
                            } else {
                                if (mPermissionsUseDialog != null)
                                    mPermissionsUseDialog.dismiss();

                            }
                        }
                    });
            // The explanation dialog is shown next to the system request, and only if none is
            // already showing.
            if (mPermissionsUseDialog == null || !mPermissionsUseDialog.isShowing()) {
                mPermissionsUseDialog = new PermissionsUseDialog(this);
                mPermissionsUseDialog.show();
                mPermissionsUseDialog.setSer("扫码蓝牙设备需要获取位置权限或者发现附近设备权限");
            }
        } else {
            startDiscovery();
        }
    }

    /***
     * 数值初始化配置
     */
    @AfterViews
    void AfterViews() {

        /* 判断蓝牙是否支持  支持则获取蓝牙适配器 */
        if (mBluetoothAdapter != null) {
            // If Bluetooth is on, permissions are checked and discovery starts; if it is off, the
            // system enable prompt opens and its result returns to onActivityResult with code 1.
            if (mBluetoothAdapter.isEnabled()) {
                BlueToothPermission();
            } else {//蓝牙没有打开
                ToastUtils.show(getString(R.string.blue_open));
                BluetoothIsEnabled();
            }
        }

        setBackOn();
        setTitleInvisible();
        /* 控制连接设备 */
        gv_BlueToothDevice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is marked selected before the binding checks, so a rejected device still
                // shows as tapped.
                mBtDevice = (BluetoothDevice) parent.getItemAtPosition(position);
                mAdapter.setThisPosition(position);
                if (binddevice == null) {
                    ToastUtils.show("您未绑定设备,请扫码连接");
                    return;
                }
                // Tapping connects only the bound device: its address must match the field after
                // '#'.
                String[] device = binddevice.split("#");
                if (!mBtDevice.getAddress().equals(device[1])) {
                    ToastUtils.show("您绑定的不是此设备，请扫码连接");
                    return;
                }
                if (mBtDevice != null) {
                    BluetoothConnerction(mBtDevice);
                }
            }
        });

        mConnectCallback = new ConnectCallback() {

            @Override
            public void onConnectSuccess(final BluetoothDevice device, int Version) {
                // Left as true after success so that no second connect can start.
                isConnerction = true;
                toNextActivity(Version);
            }


            @Override
            public void onConnectFail(boolean isReconnect) {
                isConnerction = false;
                // Pending tagged UI tasks are dropped before the rescan below queues new ones.
                UiThreadExecutor.cancelAll(UI_THREAD_TAG);

                // Posted to the UI thread because the work changes views and dialogs.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startDiscovery();

                        ToastUtils.show(getString(R.string.oxygen_connecting_failed));


                        cancelLoading();

                        cancelShining();
                    }
                });
            }
        };
        getcheckVersion();


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is used both by the Bluetooth enable prompt and by HelpActivity, so
        // returning from either lands here.
        switch (requestCode) {
            case 1:
                if (mBluetoothAdapter != null) {
                    if (mBluetoothAdapter.isEnabled()) {
                        // An active scan is not restarted.
                        if (!isDiscovery) {
                            BlueToothPermission();

                        }
                    } else {
                        // On Samsung devices the enable prompt is not shown again after a refusal.
                        if (!DeviceUtils.isSamsung()) {
                            BluetoothIsEnabled();
                        }
                    }
                }
                break;

        }
    }

    /***
     * 连接设备
     */
    public void BluetoothConnerction(BluetoothDevice device) {
        if (isFinishing()) {
            return;
        }
        // The scan stops before connecting, even when the connect below is skipped.
        StopScan();
        mBtDevice = device;
        showLoading(getString(R.string.oxygen_connecting) + "..");
        // Types 4, 5 and 8 use connectCommon and all others use connect; in both cases the loading
        // dialog appears even if a connect is already under way.
        if (BluetoothData.isDevice(mBtDevice.getName()) == 4 || BluetoothData.isDevice(mBtDevice.getName()) == 5 || BluetoothData.isDevice(mBtDevice.getName()) == 8) {
            if (isConnerction == false) {
                isConnerction = true;
                artOximeter.connectCommon(mBtDevice);
            }
        } else {//其他设备
            if (isConnerction == false) {
                isConnerction = true;
                artOximeter.connect(mBtDevice);
            }
        }
    }

    void cancelShining() {
        /* 手动取消 */
        artOximeter.stopWork();
    }

    /***
     * 出现进行中的提示
     */
    public void tipsVisible() {
        tv_tips.setVisibility(View.VISIBLE);
    }

    /***
     * 连接成功，跳转
     */
    private void toNextActivity(int version) {
        if (mBtDevice == null)
            return;
        /* 获数据存入本地数据 */
        DeviceInfo record = new DeviceInfo(AppInfos.getInstance().getUserId(), mBtDevice.getName(), mBtDevice.getAddress(), 1, BluetoothData.isDevice(mBtDevice.getName()));
        // The history record holds the current user id, the device name, its address, 1 and the
        // device type.
        mDaoHelperDeviceInfo.addExists(record);
        UiThreadExecutor.cancelAll(UI_THREAD_TAG);
        // The receiver and callback are removed so no more events reach this screen; the try
        // covers unregisterReceiver, which throws IllegalArgumentException if the receiver was
        // already removed, and finally still hides loading and stops the scan.
        try {
            if (mBlueToothStateRecever != null) {
                artOximeter.setConnectCallback(null);
                unregisterReceiver(mBlueToothStateRecever);
                registerReceiver = false;
            }
        } catch (Exception e) {
        } finally {
            cancelLoading();
            StopScan();
            isDiscovery = false;
        }
        // The link is handed on: the home of the device's type (version 1 is fetal data) takes it
        // over live (the pelvic home is told the link is up, status 0); the watch goes back to its caller.
        handedOn = true;
        // For example, type 6 opens HighOxygen in monitor mode; a type other than 4, 5, 6 or 8
        // goes to FetalHeart when version is 1 and to MainActivity otherwise.
        int type = BluetoothData.isDevice(mBtDevice.getName());
        if (type == 4) PelvicfloorMainActivity_.intent(this).blueToothStatu(0).start();
        else if (type == 6) HighOxygenMainActivity_.intent(this).isMonitor(true).start();
        else if (type == 8) SprayMainActivity_.intent(this).start();
        else if (version == 1) FetalHeartMainActivity_.intent(this).From(1).deviceName(mBtDevice.getName()).start();
        else if (type != 5) MainActivity_.intent(this).From(1).deviceName(mBtDevice.getName()).start();
        // Reached on every branch, so this screen always closes after a success.
        finish();
    }

    /**
     * 当系统蓝牙没有打开的时候提示打开
     */
    private void BluetoothIsEnabled() {
        if (!mBluetoothAdapter.isEnabled()) {
            // The result comes back to onActivityResult with request code 1.
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 1);
        }
    }

    /***
     * 搜索设备
     */
    private void startDiscovery() {
        // Any earlier link and work are dropped so that the new scan starts clean, and resetting
        // isConnerction lets the next match connect.
        artOximeter.disconnect();
        artOximeter.stopWork();
        isConnerction = false;//初始化可以继续搜索
        if (mAdapter != null)
            mAdapter.clear();
        isDiscovery = true;
        // Classic discovery reports through the ACTION_FOUND broadcast and the LE scan through
        // mLeScanCallback, so one device can arrive by both paths.
        mBluetoothAdapter.startDiscovery();
        mBluetoothAdapter.startLeScan(mLeScanCallback);
        // The empty view is swapped for the scanning animation and rescan button.
        ll_.setVisibility(View.GONE);
        msv.setVisibility(View.VISIBLE);
        tv_scan.setVisibility(View.VISIBLE);
        tv_text1.setText(getString(R.string.blue_careful_n));
        iv_no_device.setVisibility(View.GONE);
        // OxygenScanActivity_ runs cancelDisCovery 9 s later, once the scan time is up. Unless a
        // device was added by then, the empty view is shown and CountDown follows.
        cancelDisCovery();

    }

    /**
     * 停止扫描
     */
    private void StopScan() {
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.cancelDiscovery();
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }

    }

    /**----取消搜索
     *
     */
    void cancelDisCovery() {
        cancelLoading();
        // The empty state only applies when no device was listed; if devices were found, the list
        // stays and scanning is not stopped here.
        if (mAdapter.getCount() == 0) {
            ll_.setVisibility(View.VISIBLE);
            msv.setVisibility(View.GONE);
            tv_scan.setVisibility(View.GONE);
            tv_text1.setText(getString(R.string.blue_careful_not));
            iv_no_device.setVisibility(View.VISIBLE);
            isDiscovery = false;
            isConnerction = false;
            /* 手动取消 */
            StopScan();
            // The countdown starts only after the scan is stopped, and it ends by calling
            // startDiscovery again.
            CountDown();
        }
    }

    /**
     * Seconds left before the automatic rescan; it starts at 6 and goes back to 6 at each restart.
     */
    int Count = 6;

    /**
     * 倒计时
     */
    void CountDown() {
        // OxygenScanActivity_ runs each call 1 s later, so Count steps from 6 down to 1 once a
        // second, then resets to 6 and discovery restarts. Each step writes Count to tv_time.
        if (Count > 1) {
            Count--;
            CountDown();
        } else {
            Count = 6;
            startDiscovery();//开始扫描
        }
        // Written after the branch, so the text shows the value after the decrement or reset, e.g.
        // 6 right after a restart.
        tv_time.setText(Count + "s");
    }

    /***
     * 扫描
     */
    @Click
    void tv_scan() {
        // 500 * 20 = 10000 ms, so taps within 10 s of the last accepted tap are ignored.
        if (System.currentTimeMillis() - firstclicktime > 500 * 20) {
            firstclicktime = System.currentTimeMillis();
            startDiscovery();
        }

    }

    @Click
    void iv_mark(View view) {
        /* 手动取消搜索 */
        StopScan();
        // This is the same teardown as toNextActivity, so onResume registers the receiver and
        // callback again on return.
        UiThreadExecutor.cancelAll(UI_THREAD_TAG);
        isDiscovery = false;
        try {
            if (mBlueToothStateRecever != null) {
                artOximeter.setConnectCallback(null);
                unregisterReceiver(mBlueToothStateRecever);
                registerReceiver = false;
            }
        } catch (Exception e) {

        }
        switch (view.getId()) {


            case R.id.iv_mark:
                // Disabled to block a double tap while HelpActivity starts, then turned back on
                // right away by openMark.
                iv_mark.setEnabled(false);
                // Request code 1 makes onActivityResult restart discovery on return if Bluetooth
                // is on and no scan is running.
                startActivityForResult(new Intent(OxygenScanActivity.this, HelpActivity.class), 1);
                openMark();
                break;

            default:
                break;
        }
    }

    void openMark() {
        iv_mark.setEnabled(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The scan stops before the try, so an exception from unregisterReceiver, such as after
        // toNextActivity or iv_mark already removed the receiver, cannot skip it.
        StopScan();
        Log.e("@@@@@@", "onDestroy=========");
        try {

            UiThreadExecutor.cancelAll(UI_THREAD_TAG);
            artOximeter.setConnectCallback(null);
            // After a handoff the link stays up for the screen that took it over.
            if (!handedOn) artOximeter.stopWork();
            mConnectCallback = null;
            unregisterReceiver(mBlueToothStateRecever);
        } catch (Exception e) {
        }
        // The update dialog is closed with the activity.
        if (build != null)
            build.dismiss();
    }

    @Override
    public boolean isNeedEventBus() {
        return false;
    }

    private class BlueBroadCastRecever extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Classic discovery results get the same filtering as the LE callback.
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device.getName() == null)
                    return;
                if (BluetoothData.isDevice(device.getName()) == 0)
                    return;
                mAdapter.addDevices(device);
                if (binddevice != null) {
                    String[] device1 = binddevice.split("#");
                    int device_statu = PreferencesUtils.getInt(OxygenScanActivity.this, "Device_statu");

                    // The extra "Device_statu" preference check means a stored value of 0 blocks
                    // auto-connect on this path, but not in mLeScanCallback.
                    if (device.getAddress().equals(device1[1]) && device_statu != 0) {
                        BluetoothConnerction(device);
                    }
                }

                return;
            } else if ("bluetooth_status".equals(action)) {
                // A missing extra defaults to 0 and counts as connected; toNextActivity then gets
                // version 0, so the FetalHeart branch is never chosen from here.
                int status = intent.getIntExtra("status", 0);
                if (status == 0) {//正常链接
                    toNextActivity(0);
                } else {
                    // A nonzero status allows another connect attempt and hides loading, but does
                    // not restart discovery.
                    isConnerction = false;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cancelLoading();
                        }
                    });


                }
            }
        }
    }

    /***
     * 自动弹窗数据
     */
    private void showDialog(VersionCheck checkversion) {
        build = ApkDownDialog.build(this);
        build.show();
        // Not cancelable, so the user has to use the dialog's own controls.
        build.setCancelable(false);
        build.setUpdataContext(checkversion.versionDescription);
        build.setMinfo(checkversion);

    }

    /**
     * 获取本App的更新信息的接口
     */
    private void getcheckVersion() {
        NetManager.handle(NetManager.getInstence().getService(MainSerice.class).checkVersion(), "/rest/mobile/app/checkVersion", new ResultListener<Result<?>>() {
            @Override
            public void onResult(String apiName, Result<?> result) {
                // result.data is cast to VersionCheck, and only updateFlag "1" opens the dialog;
                // updateFlag must be non-null whenever data is present.
                VersionCheck checkversion = (VersionCheck) result.data;
                if (checkversion != null) {
                    String updateFlag = checkversion.updateFlag;
                    if (updateFlag.equals("1")) {
                        showDialog(checkversion);
                    }

                }
            }

            @Override
            public void onError(String apiName, String msg) {
                // Errors are only shown as a toast, and the scan flow goes on.
                ToastUtils.show(msg);
            }
        });
    }

}
