/*
 * Hosts five tab fragments in one container and switches between them from a bottom bar, while
 * passing Bluetooth state and incoming device bytes to the fragments that use them. onCreate keeps
 * or restores the fragment instances and starts an upload of sleep records the DAO reports as
 * pending. AfterViews runs once the views are bound; it adds the fragments, selects tab 0 and
 * listens for adapter state changes. One index, shared by fragments, fragmentTags and views, ties
 * a tab button to its fragment, and itemPosition remembers the visible one. Incoming byte chunks
 * are assembled into frames and handed to the treatment fragment.
 */
package com.rennevia.aihealthysleep.aisleep;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.aisleep.main.fragment.FilesFragment;
import com.rennevia.aihealthysleep.aisleep.main.fragment.FilesFragment_;
import com.rennevia.aihealthysleep.aisleep.main.fragment.FindFragment;
import com.rennevia.aihealthysleep.aisleep.main.fragment.FindFragment_;
import com.rennevia.aihealthysleep.aisleep.main.fragment.ServiceFragment;
import com.rennevia.aihealthysleep.aisleep.main.fragment.ServiceFragment_;
import com.rennevia.aihealthysleep.aisleep.main.fragment.TreatmentFragment;
import com.rennevia.aihealthysleep.aisleep.main.fragment.TreatmentFragment_;
import com.rennevia.aihealthysleep.main.db.bean.SleepInfo;
import com.rennevia.aihealthysleep.main.db.dao.DaoHelperSleepInfo;
import com.rennevia.aihealthysleep.main.widget.BottomView;
import com.rennevia.aihealthysleep.monitor.sleep.serivce.UploadSleepListService;
import com.rennevia.aihealthysleep.oxygen.fragment.OxygenMyFragment;
import com.rennevia.aihealthysleep.oxygen.fragment.OxygenMyFragment_;
import com.rennevia.ble.BleNotTopActivity;
import com.rennevia.eventtype.SendMessage;
import com.rennevia.help.PreferencesUtils;
import com.rennevia.net.NetManager;
import com.rennevia.oximeter.ArtMonitor;
import com.bumptech.glide.Glide;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class AiMainActivity extends BleNotTopActivity {
    ImageView iv_treatment;
    BottomView bt_Files;
    BottomView bt_Service;
    BottomView bt_Find;
    BottomView bt_My;
    /**
     * Built up front so these fields are set on a fresh start; after a restore, initFragment
     * replaces them with the manager's instances.
     */
    private FilesFragment mFilesFragment = FilesFragment_.builder().build();
    private ServiceFragment mServiceFragment = ServiceFragment_.builder().build();
    private TreatmentFragment mTreatmentFragment = TreatmentFragment_.builder().build();
    private FindFragment mFindFragment = FindFragment_.builder().build();
    private OxygenMyFragment mOxygenMyFragment = OxygenMyFragment_.builder().build();
    private int itemPosition = 0;
    /**
     * Filled by initFragment in the same order as fragmentTags and views, so one index picks the
     * fragment, its tag and its tab button.
     */
    private Fragment[] fragments = null;
    /**
     * initBelowView adds each fragment under its tag, and initFragment uses the same tags to find
     * those instances again after the activity is recreated.
     */
    private String[] fragmentTags = new String[]{FilesFragment_.class.getName(),
            ServiceFragment_.class.getName(), TreatmentFragment_.class.getName(),
            FindFragment_.class.getName(), OxygenMyFragment_.class.getName()
    };
    //当前蓝牙连接状态
    public int blueToothStatu = 1000;
    DaoHelperSleepInfo mDaoHelperSleepInfo;
    BLEStateReceiver mBLEStateReceiver;
    /**
     * Tab view ids in fragment order; index 2 is the treatment image rather than a BottomView, and
     * setBottomRedPointer relies on index 1 being a BottomView.
     */
    int[] views = new int[]{R.id.bt_Files, R.id.bt_Service, R.id.iv_treatment, R.id.bt_Find, R.id.bt_My};
    public ArtMonitor mArtMonitor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mArtMonitor = ArtMonitor.getInstance(this);
        // Must run before AfterViews, because initBelowView iterates the fragments array built
        // here.
        initFragment(savedInstanceState);
        mDaoHelperSleepInfo = new DaoHelperSleepInfo(getApplicationContext());
        // Sleep records the DAO returns as not yet uploaded; a null or empty result starts no
        // service.
        List<SleepInfo> lost = mDaoHelperSleepInfo.queryForisUpdate();
        if (lost != null && lost.size() > 0) {
            UploadSleepListService.startMe(AiMainActivity.this, (ArrayList<SleepInfo>) lost);
        }
    }


    public void AfterViews() {
        initBelowView();
        mBLEStateReceiver = new BLEStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Only adapter state changes are watched, and onDestroy unregisters the receiver.
        intentFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        registerReceiver(mBLEStateReceiver, intentFilter);
    }

    /**
     * Acts only on STATE_OFF and ignores other states. A broadcast without the extra reads as 0,
     * which is not STATE_OFF, so it is ignored too.
     */
    public class BLEStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
            if (state == BluetoothAdapter.STATE_OFF) {
                blueToothStatu = 8;
                mFilesFragment.getBluetoothStatus(blueToothStatu);
                mTreatmentFragment.getBluetoothStatus();
                // Persists the off state under "Device_statu" so it can be read outside this
                // activity.
                PreferencesUtils.putInt(AiMainActivity.this, "Device_statu", blueToothStatu);
            }
        }
    }

    private void initFragment(Bundle savedInstanceState) {
        // After recreation the fragment manager already holds the old fragments, and reusing them
        // by tag keeps a second copy from being added.
        if (savedInstanceState != null) {
            mFilesFragment = (FilesFragment) getSupportFragmentManager().findFragmentByTag(fragmentTags[0]);
            mServiceFragment = (ServiceFragment) getSupportFragmentManager().findFragmentByTag(fragmentTags[1]);
            mTreatmentFragment = (TreatmentFragment) getSupportFragmentManager().findFragmentByTag(fragmentTags[2]);
            mFindFragment = (FindFragment) getSupportFragmentManager().findFragmentByTag(fragmentTags[3]);
            mOxygenMyFragment = (OxygenMyFragment) getSupportFragmentManager().findFragmentByTag(fragmentTags[4]);
        }
        fragments = new Fragment[]{mFilesFragment, mServiceFragment, mTreatmentFragment, mFindFragment, mOxygenMyFragment};
    }

    public List<SleepInfo> getSleepData() {
        return mDaoHelperSleepInfo.queryAllForUser();
    }

    public List<SleepInfo> queryForType() {
        return mDaoHelperSleepInfo.queryForType(2);
    }

    private void initBelowView() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // A fragment already added after a restore is not added again, but its visibility is still
        // reset to match itemPosition.
        for (int i = 0; i < fragments.length; i++) {
            Fragment adder = fragments[i];
            if (!adder.isAdded()) transaction.add(R.id.fl_content, adder, fragmentTags[i]);
            if (i == itemPosition) {
                transaction.show(adder);
            } else {
                transaction.hide(adder);
            }
        }
        transaction.commit();
        // Simulates a tap on the files tab, so Clicks runs switchShow(0), which marks that tab
        // selected and calls bindDeviceList; the click listeners are attached before AfterViews is
        // called, so the tap reaches them.
        findViewById(views[0]).performClick();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the files list and the service info on every return to the foreground, not
        // only on the first show.
        mFilesFragment.onRresh();
        mServiceFragment.getSeekInfo();
    }

    void Clicks(View v) {
        // Each tab view's tag must hold its index as a numeric string, for example "3" for the
        // find tab; a non-numeric tag makes parseInt throw.
        int position = Integer.parseInt((String) v.getTag());
        if (position >= 0 && position < fragments.length) {
            switchShow(position);
        }
    }

    public void switchShow(int position) {
        if (position != 5) {
            for (int i = 0; i < views.length; i++) {
                findViewById(views[i]).setSelected(false);
            }
            findViewById(views[position]).setSelected(true);
        }
        // Hiding every fragment and then showing the target in one transaction means the
        // previously visible fragment never has to be tracked.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragmentTo = fragments[position];
        for (Fragment fragment : fragments) {
            transaction.hide(fragment);
        }
        itemPosition = position;
        transaction.show(fragmentTo).commit();
        // After the switch, the chosen tab is refreshed: files reloads its device list, service
        // reloads its info, and treatment refreshes only when a device MAC is stored.
        if (position == 0) {
            mFilesFragment.bindDeviceList();
        } else if (position == 1) {
            mServiceFragment.getSeekInfo();
        } else if (position == 2) {
            String deviceMac = PreferencesUtils.getString(this, "Device_binding");
            // With no bound device stored, the treatment tab is shown but not refreshed.
            if (deviceMac == null) {
                return;
            }
            mTreatmentFragment.ShowFragment();
        }
    }

    /**
     * Shows num as the message count on the service tab's button.
     */
    public void setBottomRedPointer(int num) {
        ((BottomView) findViewById(views[1])).setMessageNum(num);
    }

    /**
     * Performs the same switch as switchShow, then drives the treatment fragment whatever the
     * position: modle 0 starts a scan and any other value refreshes it. Position is not
     * range-checked here.
     */
    public void switchShowScan(int position, int modle) {
        if (position != 5) {
            for (int i = 0; i < views.length; i++) {
                findViewById(views[i]).setSelected(false);
            }
            findViewById(views[position]).setSelected(true);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragmentTo = fragments[position];
        for (Fragment fragment : fragments) {
            transaction.hide(fragment);
        }
        itemPosition = position;
        transaction.show(fragmentTo).commit();
        if (modle == 0) {
            mTreatmentFragment.scanScan();
        } else {
            mTreatmentFragment.ShowFragment();
        }
    }


    /**
     * Any SendMessage posted on the bus reloads the files fragment.
     */
    @Subscribe
    public void onEvent(SendMessage message) {
        mFilesFragment.onRresh();
    }

    @Override
    public boolean isNeedEventBus() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit. Example: a first press at 10000 ms (firstclicktime 0)
        // shows the prompt and stores 10000; a press at 11500 exits, while one at 12500 shows the
        // prompt again.
        if (System.currentTimeMillis() - firstclicktime > 2000) {
            ToastUtils.show("再按一次退出Ai健康睡眠");
            firstclicktime = System.currentTimeMillis();
        } else {
            exitApp();
        }
    }

    private long firstclicktime = 0;

    /**
     * Releases network services, disconnects the monitor and drops Glide's memory cache before
     * finishing.
     */
    private void exitApp() {
        NetManager.getInstence().clearService();
        mArtMonitor.discon();
        Glide.get(AiMainActivity.this.getApplicationContext()).clearMemory();
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in AfterViews.
        unregisterReceiver(mBLEStateReceiver);
    }

    /**
     * A frame is 0xFE, 0x5A, then a length byte that counts the whole frame including those three
     * bytes. Parsing state carries over between chunks, so one frame can span several calls.
     * Example: FE 5A 05 11 22 fills datas with 5 bytes and passes them to ShowData. Chunks shorter
     * than 4 bytes are dropped unless a frame is in progress.
     */
    @Override
    protected void getBluetoothData(byte[] bytes) {
        if (bytes.length < 4 && mDataIndex == 0) {
            return;
        }
        if (mTreatmentFragment != null) {
            for (int i = 0; i < bytes.length; i++) {
                if (mDataIndex == 0) {
                    // mDataIndex 0 means the parser is waiting for the 0xFE start byte.
                    if (bytes[i] == (byte) 0xFE) {
                        mDataIndex++;
                    } else {
                        mDataIndex = 0;
                    }
                } else if (mDataIndex == 1) {
                    if (bytes[i] == (byte) 0X5A) {
                        // The length byte must arrive in the same chunk as 0x5A and be at least 3;
                        // otherwise the partial frame is dropped and the search restarts at the
                        // next byte.
                        if (i + 1 >= bytes.length || (bytes[i + 1] & 0XFF) < 3) {
                            mDataIndex = 0;
                        } else {
                            dataLenth = (bytes[i + 1] & 0XFF);
                            // datas is sized to the full frame; the length byte itself is copied
                            // on the next iteration as index 2.
                            datas = new byte[dataLenth];
                            datas[0] = (byte) 0xFE;
                            datas[mDataIndex++] = bytes[i];
                        }
                    } else {
                        mDataIndex = 0;
                    }
                } else {
                    // Keeps writes inside datas; resetting makes the following byte start a new
                    // header search.
                    if (datas == null || mDataIndex >= datas.length) {
                        mDataIndex = 0;
                        continue;
                    }
                    datas[mDataIndex++] = bytes[i];
                    // Trace for FE 5A 05 11 22: the header leaves mDataIndex at 2, then 05, 11 and
                    // 22 fill positions 2 to 4, and mDataIndex reaches 5, which equals dataLenth
                    // and delivers the frame.
                    if (mDataIndex == dataLenth) {
                        mDataIndex = 0;
                        mTreatmentFragment.ShowData(datas);
                    }
                }
            }
        }
        if ((bytes[0] & 0xff) == 0xFE && bytes[1] == (byte) 0x5A) {
            switch (bytes[3]) {
                case 0x11:
                    break;
                default:
            }
        }
    }

    @Override
    protected void getBluetoothStatus(int BluetoothStatu) {
        Log.e("@@@@@@@@@", "当前蓝牙状态====" + BluetoothStatu);
        // Keeps the latest status in blueToothStatu, then forwards it to the files and treatment
        // fragments.
        this.blueToothStatu = BluetoothStatu;
        mFilesFragment.getBluetoothStatus(BluetoothStatu);
        mTreatmentFragment.getBluetoothStatus();
    }

}
