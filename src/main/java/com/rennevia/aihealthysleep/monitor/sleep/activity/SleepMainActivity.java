/*
 * Hosts four bottom-tab fragments (sleep monitoring, history, messages, profile) and routes
 * Bluetooth data to them. Fragments are created or recovered by tag in onCreate, then attached and
 * wired to the bottom buttons in AfterViews, which needs both the bound views and the filled
 * fragments array. Incoming BLE chunks are reassembled into frames that start with 0xFE 0x5A and
 * carry their total length in the third byte, and each finished frame goes to the registered
 * BlueToothDataMonitor. Each raw chunk of four or more bytes is also passed to the monitoring
 * fragment. Status changes are stored in blueToothStatu, and status 8 resets the monitoring and
 * history screens.
 */
package com.rennevia.aihealthysleep.monitor.sleep.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.fragment.MessageMainFragment;
import com.rennevia.aihealthysleep.main.fragment.MessageMainFragment_;
import com.rennevia.aihealthysleep.main.widget.BottomView;
import com.rennevia.aihealthysleep.monitor.sleep.fragment.SleepHistoryFragment;
import com.rennevia.aihealthysleep.monitor.sleep.fragment.SleepHistoryFragment_;
import com.rennevia.aihealthysleep.monitor.sleep.fragment.SleepMoniterFragment;
import com.rennevia.aihealthysleep.monitor.sleep.fragment.SleepMoniterFragment_;
import com.rennevia.aihealthysleep.oxygen.fragment.OxygenMyFragment;
import com.rennevia.aihealthysleep.oxygen.fragment.OxygenMyFragment_;
import com.rennevia.ble.BleNotTopActivity;
import com.rennevia.ble.SeelpComm;

import org.greenrobot.eventbus.Subscribe;

/**
 * 睡眠监测
 */
public class SleepMainActivity extends BleNotTopActivity implements MessageMainFragment.UpdateMessage {
    FrameLayout fl_content;
    /**
     * Both views are bound by SleepMainActivity_.onViewChanged and stay null until setContentView
     * runs, which is why setBottomRedPointer checks ll_belowButton first.
     */
    LinearLayout ll_belowButton;

    /**
     * Single receiver for reassembled frames; while it is null, getBluetoothData skips frame
     * assembly entirely.
     */
    BlueToothDataMonitor mBlueToothDataMonitor;

    public SeelpComm mSeelpComm = new SeelpComm();

    /**
     * Replaces any earlier receiver, so only one listener is kept at a time.
     */
    public void setmBlueToothDataMonitor(BlueToothDataMonitor mBlueToothDataMonitor) {
        this.mBlueToothDataMonitor = mBlueToothDataMonitor;
    }

    /**
     * Receives complete frames: the array begins 0xFE 0x5A, its third byte equals its length, and
     * a new array is allocated for each frame.
     */
    public interface BlueToothDataMonitor {
        void getBlueToothData(byte[] bleRecData);
    }


    /**
     * Last reported Bluetooth status; 1000 until overwritten by the intent extra injected in
     * SleepMainActivity_ or by getBluetoothStatus.
     */
    public int blueToothStatu = 1000;

    //睡眠监测、历史记录、消息、我的
    private SleepMoniterFragment mSleepMoniterFragment = SleepMoniterFragment_.builder().build();
    /**
     * These instances are built at construction and may be replaced in initFragment by copies
     * recovered from the fragment manager.
     */
    private SleepHistoryFragment mSleepHistoryFragment = SleepHistoryFragment_.builder().build();
    private MessageMainFragment mMessageMainFragment = MessageMainFragment_.builder().build();
    private OxygenMyFragment mFhrMyFragment = OxygenMyFragment_.builder().build();
    /**
     * Index into fragments of the tab that initBelowView shows; switchShow updates it.
     */
    private int itemPosition = 0;//显示的fragment的下标
    /**
     * Tags under which each fragment is added; position i must match fragments[i] and the integer
     * tag of bottom button i, so restored fragments are found by the same index.
     */
    private String[] fragmentTags = {SleepMoniterFragment_.class.getName(), SleepHistoryFragment_.class.getName(),
            MessageMainFragment_.class.getName(), OxygenMyFragment_.class.getName()};
    /**
     * Filled by initFragment during onCreate and null until then, so initBelowView and switchShow
     * cannot run earlier.
     */
    private Fragment fragments[] = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFragment(savedInstanceState);
    }

    /**
     * Any String posted on EventBus, whatever its content, refreshes the history tab.
     */
    @Subscribe
    public void onEvent(String string) {
        mSleepHistoryFragment.updateDate();
    }

    @Override
    public boolean isNeedEventBus() {
        return true;
    }

    /**
     * 初始化 Fragment
     *
     * @param savedInstanceState 切换横竖屏保存的数据
     */
    private void initFragment(Bundle savedInstanceState) {
        // After the process is recreated, the fragment manager already holds the old fragments
        // under their tags, so they are reused instead of adding duplicates; a lookup that finds
        // nothing yields null and falls through to the builds below.
        if (savedInstanceState != null) {
            //app在后台被系统回收掉时，重新启动App时重新生成fragment并恢复数据
            mSleepMoniterFragment = (SleepMoniterFragment) getSupportFragmentManager().findFragmentByTag(fragmentTags[0]);
            mSleepHistoryFragment = (SleepHistoryFragment) getSupportFragmentManager().findFragmentByTag(fragmentTags[1]);
            mMessageMainFragment = (MessageMainFragment) getSupportFragmentManager().findFragmentByTag(fragmentTags[2]);
            mFhrMyFragment = (OxygenMyFragment) getSupportFragmentManager().findFragmentByTag(fragmentTags[3]);
        }
        if (mSleepMoniterFragment == null) {
            mSleepMoniterFragment = SleepMoniterFragment_.builder().build();
        }
        if (mSleepHistoryFragment == null) {
            mSleepHistoryFragment = SleepHistoryFragment_.builder().build();
        }
        if (mMessageMainFragment == null) {
            mMessageMainFragment = MessageMainFragment_.builder().build();
        }
        if (mFhrMyFragment == null) {
            mFhrMyFragment = OxygenMyFragment_.builder().build();
        }
        // The order fixes the tab index: 0 monitor, 1 history, 2 messages, 3 profile.
        fragments = new Fragment[]{mSleepMoniterFragment, mSleepHistoryFragment, mMessageMainFragment,mFhrMyFragment};
        // Lets the message fragment report its unread count back through updateMessageNum.
        mMessageMainFragment.setmUpdateMessage(this);
    }

    /**
     * 初始化底部按钮
     */
    private void initBelowView() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        //把 fragments 加入到 FragmentTransaction
        for (int i = 0; i < fragments.length; i++) {
            Fragment fragment = fragments[i];
            // Fragments restored by the fragment manager are already added, so only new ones are
            // added here, each with its tag so a later restore can find it.
            if (!fragment.isAdded()) {
                transaction.add(R.id.fl_content, fragment, fragmentTags[i]);
            }
            if (i == itemPosition) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
        }
        transaction.commit();
        //底部按钮
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each bottom button's tag is a string holding its tab index, so tag "1" opens
                // history; values outside 0 to 3 are ignored.
                int type = Integer.parseInt((String) v.getTag());
                if (type < 0 || type >= fragments.length) return;
                switchShow(type);
            }
        };
        for (int i = 0; i < ll_belowButton.getChildCount(); i++) {
            ll_belowButton.getChildAt(i).setOnClickListener(listener);
        }
        // Clicking the first button goes through the listener to switchShow(0), so at startup the
        // monitor tab is selected and its sleep data fetched.
        ll_belowButton.getChildAt(0).performClick();
    }

    @Override
    public void updateMessageNum(int num) {
        setBottomRedPointer(num);
    }

    public void setBottomRedPointer(int num) {
        // Calls made before the views are bound are dropped; child 2 of the button bar must be the
        // message tab's BottomView.
        if (ll_belowButton == null) return;
        ((BottomView) ll_belowButton.getChildAt(2)).setMessageNum(num);
    }

    /**
     * Jumps to the history tab (index 1), then asks it to load data.
     */
    public void autoSynDta() {
        switchShow(1);
        mSleepHistoryFragment.getdata();
    }

    public void switchShow(int type) {
        if (type != 4) {
            // Clears the selected state on every bottom button, then marks the button at type as
            // selected.
            for (int i = 0; i < ll_belowButton.getChildCount(); i++) {
                ll_belowButton.getChildAt(i).setSelected(false);
            }
            ll_belowButton.getChildAt(type).setSelected(true);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment toFragment = fragments[type];
        // Every fragment is hidden and only the target is shown in the same transaction, so
        // exactly one tab is visible after commit.
        for (Fragment fragment : fragments) {
            transaction.hide(fragment);
        }
        itemPosition = type;
        // Entering the monitor tab refreshes its sleep data every time.
        if (type == 0) {
            if (mSleepMoniterFragment != null) {
                mSleepMoniterFragment.getSleepData();
            }
        }
        transaction.show(toFragment).commit();
    }

    /**
     * Called from SleepMainActivity_.onViewChanged once the layout is bound.
     */
    void AfterViews() {
        initBelowView();
    }

    /**
     * 返回键 断开蓝牙并关闭页面
     */
    @Override
    public void onBackPressed() {
        // After the default back handling, the Bluetooth connection is closed before the activity
        // finishes.
        super.onBackPressed();
        artmonitor.disconnect();
        finish();
    }


    @Override
    protected void getBluetoothData(byte[] bleRecData) {

        //按 0xFE 0x5A 帧头拼接完整数据包
        if (mBlueToothDataMonitor != null) {
            // mDataIndex, dataLenth and datas persist between calls, so a frame split across
            // chunks keeps assembling on the next call. Trace for FE 5A 05 A1 B2: FE sets the
            // index to 1; 5A followed by length 5 allocates 5 bytes and stores FE 5A, giving index
            // 2; 05, A1 and B2 fill positions 2 to 4, and at index 5 the frame is delivered and
            // the index reset.
            for (int i = 0; i < bleRecData.length; i++) {
                if (mDataIndex == 0) {
                    if (bleRecData[i] == (byte) 0xfe) mDataIndex++;
                } else if (mDataIndex == 1) {
                    // The length byte must be readable in this same chunk and be at least 3,
                    // enough for the header and itself; otherwise the header search starts over
                    // from the next byte.
                    if (bleRecData[i] == (byte) 0x5a && (i + 1) < bleRecData.length
                            && (bleRecData[i + 1] & 0xff) >= 3) {
                        dataLenth = (bleRecData[i + 1] & 0xff);
                        datas = new byte[dataLenth];
                        datas[0] = (byte) 0xfe;
                        datas[mDataIndex++] = bleRecData[i];
                    } else mDataIndex = 0;
                } else {
                    // Guards writes past the frame buffer; on a mismatch the state is reset and
                    // the byte dropped.
                    if (datas == null || mDataIndex >= datas.length) {
                        mDataIndex = 0;
                        continue;
                    }
                    datas[mDataIndex++] = bleRecData[i];
                    // The length byte counts the whole frame, header included.
                    if (mDataIndex == dataLenth) {
                        mDataIndex = 0;
                        mBlueToothDataMonitor.getBlueToothData(datas);
                    }
                }
            }
        }
        // Chunks shorter than 4 bytes are not forwarded, which also keeps the bleRecData[3] check
        // below in range.
        if (bleRecData.length < 4) return;
        //第4字节为 0x11 的帧不转发给监测页
        if ((bleRecData[0] & 0xff) == 0xfe && bleRecData[1] == 0x5a && bleRecData[3] == 0x11) {

        } else mSleepMoniterFragment.updata(bleRecData);
    }




    /**
     * 蓝牙状态变化
     */
    @Override
    protected void getBluetoothStatus(int status) {
        blueToothStatu = status;
        // Status 8 resets the monitor fragment and closes the history loading dialog; other values
        // are only stored.
        if (status == 8) {
            mSleepMoniterFragment.resetStatu();
            mSleepHistoryFragment.LoadialogDismiss();
        }
    }


}
