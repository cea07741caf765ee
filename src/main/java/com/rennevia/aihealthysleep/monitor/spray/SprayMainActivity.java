/*
 * Hosts four tab pages in one container, reuses the page instances restored after recreation, and
 * talks to a Bluetooth device through methods inherited from its parent activity. After the views
 * are bound, AfterViews builds the tab bar and, one second later, starts send. Send writes a
 * timestamp frame twice at one-second intervals and then one fixed frame. Incoming bytes reach
 * getBluetoothData, which builds frames across calls in shared index fields and hands each
 * complete one to the monitor page. Tab clicks go to switchShow, which keeps itemPosition, the
 * visible page and button selection in step.
 */
package com.rennevia.aihealthysleep.monitor.spray;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.fragment.MessageMainFragment;
import com.rennevia.aihealthysleep.main.fragment.MessageMainFragment_;
import com.rennevia.aihealthysleep.monitor.spray.fragment.SprayHistoryFragment;
import com.rennevia.aihealthysleep.monitor.spray.fragment.SprayHistoryFragment_;
import com.rennevia.aihealthysleep.monitor.spray.fragment.SprayMoniterFragment;
import com.rennevia.aihealthysleep.monitor.spray.fragment.SprayMoniterFragment_;
import com.rennevia.aihealthysleep.oxygen.fragment.OxygenMyFragment;
import com.rennevia.aihealthysleep.oxygen.fragment.OxygenMyFragment_;
import com.rennevia.ble.BleNotTopActivity;
import com.rennevia.help.PreferencesUtils;

import java.util.TimeZone;

public class SprayMainActivity extends BleNotTopActivity implements MessageMainFragment.UpdateMessage {
    /**
     * Default kept when the launching intent has no blueToothStatu extra; the subclass reads the
     * extras before this class's onCreate runs.
     */
    public int blueToothStatu = 1000;
    public String user;
    FrameLayout fl_content;
    LinearLayout ll_belowButton;
    /**
     * 监测界面
     */
    private SprayMoniterFragment mSprayMoniterFragment = SprayMoniterFragment_.builder().build();
    /**
     * 历史界面
     */
    private SprayHistoryFragment mSprayHistoryFragment = SprayHistoryFragment_.builder().build();
    private MessageMainFragment mMessageMainFragment = MessageMainFragment_.builder().build();
    private OxygenMyFragment mFhrMyFragment = OxygenMyFragment_.builder().build();
    /**
     * 切换的页面
     */
    private Fragment fragments[] = null;
    /**
     * 当前的页面
     */
    private int itemPosition = 0;

    /**
     * Tags under which each page is added and later looked up, in the same order as fragments;
     * index i here must match index i there.
     */
    private String[] fragmentTags = {SprayMoniterFragment_.class.getName(), SprayHistoryFragment_.class.getName(), MessageMainFragment.class.getName(),
            OxygenMyFragment_.class.getName()};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFragment(savedInstanceState);
    }

    /**
     * After recreation the fragment manager has already restored the pages, so they are fetched by
     * tag to avoid adding a second copy of each; any still missing is built new. The array order
     * fixes the tab index: 0 monitor, 1 history, 2 message, 3 the OxygenMyFragment page.
     */
    private void initFragment(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mSprayMoniterFragment = (SprayMoniterFragment) getSupportFragmentManager().findFragmentByTag(fragmentTags[0]);
            mSprayHistoryFragment = (SprayHistoryFragment) getSupportFragmentManager().findFragmentByTag(fragmentTags[1]);
            mMessageMainFragment = (MessageMainFragment) getSupportFragmentManager().findFragmentByTag(fragmentTags[2]);
            mFhrMyFragment = (OxygenMyFragment) getSupportFragmentManager().findFragmentByTag(fragmentTags[3]);
        }
        if (mSprayMoniterFragment == null) {
            mSprayMoniterFragment = SprayMoniterFragment_.builder().build();
        }
        if (mSprayHistoryFragment == null) {
            mSprayHistoryFragment = SprayHistoryFragment_.builder().build();
        }
        if (mMessageMainFragment == null) {
            mMessageMainFragment = MessageMainFragment_.builder().build();
        }
        if (mFhrMyFragment == null) {
            mFhrMyFragment = OxygenMyFragment_.builder().build();
        }
        fragments = new Fragment[]{
                mSprayMoniterFragment, mSprayHistoryFragment, mMessageMainFragment, mFhrMyFragment
        };
        // Registers this activity for message-count callbacks, which updateMessageNum accepts and
        // ignores.
        mMessageMainFragment.setmUpdateMessage(this);
    }

    void AfterViews() {
        initBelowView();
        // Waits one second after the views are bound before the first send.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                send();
            }
        }, 1000L);
    }

    /**
     * Counts the timestamp frames written in the current send cycle; it goes back to 0 when the
     * final frame is written.
     */
    int getTimeTotal = 0;

    void send() {
        // Once two timestamp frames have been written, this writes the fixed five-byte frame
        // through writeDataCRC and stops rescheduling.
        if (getTimeTotal >= 2) {
            getTimeTotal = 0;
            byte[] rawData = new byte[]{
                    (byte) 0xff,
                    (byte) 0x5a,
                    (byte) 0x05,
                    (byte) 0xf3,
                    (byte) 0x00
            };
            artmonitor.writeDataCRC(rawData);
            return;
        }
        // Local time in seconds: UTC epoch seconds plus the zone's raw offset, ignoring daylight
        // saving; for a zone at UTC+8 the offset adds 28800000 / 1000 = 28800 seconds.
        final long current = (System.currentTimeMillis() / 1000L + TimeZone.getDefault().getRawOffset() / 1000);
        // The four bytes after the fourth hold current little-endian, lowest byte first; for
        // current = 0x12345678 they are 0x78, 0x56, 0x34, 0x12. The byte casts drop any bits above
        // the lowest 32.
        byte[] rawData = new byte[]{
                (byte) 0xff,
                (byte) 0x5a,
                (byte) 0x09,
                (byte) 0xf4,
                (byte) (current & 0xFF),
                (byte) (current >> 8 & 0xFF),
                (byte) (current >> 16 & 0xFF),
                (byte) (current >> 24 & 0xFF),
                (byte) 0x00
        };
        artmonitor.writeDataPelvicfloor(rawData);
        getTimeTotal++;
        // Repeats once a second until getTimeTotal reaches 2, so one cycle writes two timestamp
        // frames and one fixed frame over about three seconds.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                send();
            }
        }, 1000L);
    }

    /**
     * Adds each page not yet attached under its tag, shows only the page at itemPosition, then
     * wires every child of the button bar to switchShow.
     */
    private void initBelowView() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            Fragment fragment = fragments[i];
            if (!fragment.isAdded())
                fragmentTransaction.add(R.id.fl_content, fragment, fragmentTags[i]);
            if (i == itemPosition) {
                fragmentTransaction.show(fragment);
            } else {
                fragmentTransaction.hide(fragment);
            }
        }
        fragmentTransaction.commit();
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button's tag must be a numeric string naming its page index; a non-numeric
                // tag throws NumberFormatException, and an out-of-range index is ignored.
                int i = Integer.parseInt((String) v.getTag());
                if (i >= 0 && i < fragments.length) {
                    SprayMainActivity.this.switchShow(i);
                }
            }
        };
        for (int i = 0; i < ll_belowButton.getChildCount(); i++) {
            View v = ll_belowButton.getChildAt(i);
            v.setOnClickListener(listener);
        }
        // The simulated click on the first button marks that button selected, which the
        // transaction above does not do.
        ll_belowButton.getChildAt(0).performClick();
    }

    /**
     * pos must be a valid index into both fragments and the button bar's children.
     */
    private void switchShow(int pos) {
        if (4 != pos) {
            for (int i = 0; i < ll_belowButton.getChildCount(); i++) {
                ll_belowButton.getChildAt(i).setSelected(false);
            }
            ll_belowButton.getChildAt(pos).setSelected(true);
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = fragments[pos];
        // Hiding every page, the target included, before showing the target leaves exactly one
        // page visible.
        for (Fragment f : fragments) {
            fragmentTransaction.hide(f);
        }
        itemPosition = pos;
        fragmentTransaction.show(fragment).commit();
        // The history page reloads its data each time it is shown.
        if (pos == 1) {
            mSprayHistoryFragment.getData();
        }
    }

    @Override
    public boolean isNeedEventBus() {
        return false;
    }

    @Override
    protected void getBluetoothData(byte[] data) {
        for (int i = 0; i < data.length; i++) {
            if (mDataIndex == 0) {
                if (data[i] == -2) {
                    mDataIndex = mDataIndex + 1;
                } else {
                    mDataIndex = 0;
                }
            } else if (mDataIndex == 1) {
                if (data[i] == 90) {
                    // the length byte must follow the header
                    if (i + 1 >= data.length) {
                        mDataIndex = 0;
                        continue;
                    }
                    // The & 0xff reads the length byte as unsigned, 0 to 255.
                    int v = data[i + 1] & 0xff;
                    // a frame holds at least the two header bytes and the length byte
                    if (v < 3) {
                        mDataIndex = 0;
                        continue;
                    }
                    dataLenth = v;
                    datas = new byte[dataLenth];
                    datas[0] = (byte) -2;
                    // Stores 0x5A at datas[1] and moves mDataIndex to 2; the next pass of the loop
                    // then stores the length byte itself in datas[2].
                    datas[mDataIndex++] = data[i];
                    continue;
                } else {
                    mDataIndex = 0;
                }
            } else {
                datas[mDataIndex++] = data[i];
                if (mDataIndex == dataLenth) {
                    mDataIndex = 0;
                    // datas[2] is the length byte, so this matches only six-byte frames whose
                    // fifth byte is zero; such a frame marks the monitor page connected and is
                    // then passed on like any other.
                    if (datas[2] == 0x06) {
                        if (datas[4] == 0x00) {
                            mSprayMoniterFragment.setBluetoothStatus(true);

                        }
                    }
                    mSprayMoniterFragment.updata(datas);
                }
            }
        }
    }

    @Override
    protected void getBluetoothStatus(int status) {
        // Status 8 marks the monitor page disconnected and stores 8 under Device_statu; other
        // statuses are ignored.
        if (status == 8) {
            mSprayMoniterFragment.setBluetoothStatus(false);
            PreferencesUtils.putInt(this, "Device_statu", 8);
        }
    }


    @Override
    public void updateMessageNum(int num) {
    }
}
