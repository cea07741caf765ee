/*
 * Hosts the fetal heart section as four fragments (monitor, history, messages, profile) in one
 * container, switched by bottom-bar children whose tags hold their index. initFragment runs in
 * onCreate, reusing fragments found by tag after recreation or building new ones. It must run
 * before AfterViews, which attaches and shows the fragments, wires the bar and registers the
 * screen receiver. Bluetooth data from the base class goes to a registered FhrException listener,
 * unlocking the screen tells the monitor fragment to scroll, and message counts from the message
 * fragment set the badge on the third bar item.
 */
package com.rennevia.aihealthysleep.fetalheart;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.fetalheart.fragment.FhrHistoryFragment;
import com.rennevia.aihealthysleep.fetalheart.fragment.FhrHistoryFragment_;
import com.rennevia.aihealthysleep.fetalheart.fragment.FhrMoniterFragment;
import com.rennevia.aihealthysleep.fetalheart.fragment.FhrMoniterFragment_;
import com.rennevia.aihealthysleep.main.fragment.MessageMainFragment;
import com.rennevia.aihealthysleep.main.fragment.MessageMainFragment_;
import com.rennevia.aihealthysleep.main.widget.BottomView;
import com.rennevia.aihealthysleep.oxygen.fragment.OxygenMyFragment;
import com.rennevia.aihealthysleep.oxygen.fragment.OxygenMyFragment_;
import com.rennevia.ble.BleNotTopActivity;

public class FetalHeartMainActivity extends BleNotTopActivity implements MessageMainFragment.UpdateMessage {
    LinearLayout ll_belowButton;

    FrameLayout fl_contents;
    public String deviceName;
    /**
     * When this is 0, setup ends on the history tab; any other value leaves the first tab showing.
     */
    public int From = 0;

    public void setmFhrException(FhrException mFhrException) {
        this.mFhrException = mFhrException;
    }

    FhrException mFhrException;

    public interface FhrException {
        void ExceptionData(byte[] data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFragment(savedInstanceState);
    }

    public void AfterViews() {
        startScreenBroadcastReceiver();
        initBelowView();
    }

    private int itemPosition = 0;
    /**
     * These initial instances may be replaced in initFragment by the ones the FragmentManager
     * restored.
     */
    private FhrMoniterFragment mFhrMoniterFragment = FhrMoniterFragment_.builder().build();
    private FhrHistoryFragment mFhrHistoryFragment = FhrHistoryFragment_.builder().build();
    private MessageMainFragment mMessageMainFragment = MessageMainFragment_.builder().build();
    private OxygenMyFragment mFhrMyFragment = OxygenMyFragment_.builder().build();
    /**
     * Each tag's index matches both the fragments array and the order of the bottom-bar children.
     */
    private String[] fragmentTags = new String[]{FhrMoniterFragment_.class.getName(),
            FhrHistoryFragment_.class.getName(),
            MessageMainFragment_.class.getName(),
            OxygenMyFragment_.class.getName()};
    private Fragment[] fragments = null;

    private void initBelowView() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        int i = 0;
        while (i < fragments.length) {
            Fragment fragment = fragments[i];
            // Fragments restored after recreation are already attached, and adding them again
            // would throw IllegalStateException, so only missing ones are added.
            if (!fragment.isAdded()) {
                ft.add(R.id.fl_contents, fragment, fragmentTags[i]);
            }
            if (i == itemPosition) {
                ft.show(fragment);
            } else {
                ft.hide(fragment);
            }
            i++;
        }
        ft.commit();

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each bar child's tag must be a numeric string, or parseInt throws
                // NumberFormatException. Indices outside 0 to 3 are ignored.
                int i = Integer.parseInt((String) v.getTag());
                if (i >= 0 && i < fragments.length) switchShow(i);
            }
        };
        for (int j = 0; j < ll_belowButton.getChildCount(); j++) {
            ll_belowButton.getChildAt(j).setOnClickListener(listener);
        }
        // Clicking child 0 selects and shows the first tab. If From is 0, switchShow(1) then moves
        // to history, which also loads its data.
        ll_belowButton.getChildAt(0).performClick();
        if (From == 0) switchShow(1);
    }

    private void switchShow(int i) {
        if (i != 4) {
            for (int j = 0; j < ll_belowButton.getChildCount(); j++) {
                ll_belowButton.getChildAt(j).setSelected(false);
            }
            ll_belowButton.getChildAt(i).setSelected(true);
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment v = fragments[i];
        // Every fragment is hidden first, so only the chosen one stays visible after the commit.
        for (Fragment f : fragments) {
            ft.hide(f);
        }
        itemPosition = i;
        ft.show(v).commit();
        if (i == 1) {
            // The history tab reloads its data each time it is selected.
            mFhrHistoryFragment.getData();
        }
    }

    private void initFragment(Bundle savedInstanceState) {
        // After recreation the FragmentManager has already restored the fragments, so they are
        // looked up by tag. The fields then point at the live instances, not the unattached ones
        // from the field initializers.
        if (savedInstanceState != null) {
            mFhrMoniterFragment = (FhrMoniterFragment) getSupportFragmentManager().
                    findFragmentByTag(fragmentTags[0]);
            mFhrHistoryFragment = (FhrHistoryFragment) getSupportFragmentManager().
                    findFragmentByTag(fragmentTags[1]);
            mMessageMainFragment = (MessageMainFragment) getSupportFragmentManager().
                    findFragmentByTag(fragmentTags[2]);
            mFhrMyFragment = (OxygenMyFragment) getSupportFragmentManager().
                    findFragmentByTag(fragmentTags[3]);
        }
        // A tag lookup returns null when that fragment was not restored, so a fresh instance is
        // built in its place.
        if (mFhrMoniterFragment == null)
            mFhrMoniterFragment = FhrMoniterFragment_.builder().build();
        if (mFhrHistoryFragment == null)
            mFhrHistoryFragment = FhrHistoryFragment_.builder().build();
        if (mMessageMainFragment == null)
            mMessageMainFragment = MessageMainFragment_.builder().build();
        if (mFhrMyFragment == null)
            mFhrMyFragment = OxygenMyFragment_.builder().build();
        fragments = new Fragment[]{mFhrMoniterFragment,
                mFhrHistoryFragment,
                mMessageMainFragment,
                mFhrMyFragment};
        //设置监听
        mMessageMainFragment.setmUpdateMessage(this);
    }
    private final BroadcastReceiver ScreenBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Screen on and off are registered too, but only unlocking triggers an action.
            if (Intent.ACTION_USER_PRESENT.equals(action)) {
                mFhrMoniterFragment.setScrollNow();
            }
        }
    };

    /**
     * 监听屏幕状态
     */
    private void startScreenBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        //注册广播
        registerReceiver(ScreenBroadcastReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in AfterViews.
        unregisterReceiver(ScreenBroadcastReceiver);
    }

    @Override
    protected void getBluetoothData(byte[] data) {
        //接收到蓝牙发过来的数据
        if (mFhrException != null) mFhrException.ExceptionData(data);
    }

    @Override
    protected void getBluetoothStatus(int Status) {
        Log.e("@@@@@@", "====" + Status);
    }

    @Override
    public boolean isNeedEventBus() {
        return false;
    }

    @Override
    public void updateMessageNum(int itemid) {
        //通知主页面更新个数
        setBottomRedPointer(itemid);
    }

    /**
     * 设置底部红点
     */
    public void setBottomRedPointer(int msg_count) {
        // Counts that arrive before the bar is bound are ignored.
        if (ll_belowButton == null) return;
        // The third bar child must be a BottomView for the cast to succeed.
        BottomView BView = (BottomView) ll_belowButton.getChildAt(2);
        BView.setMessageNum(msg_count);
    }

    @Override
    public void onBackPressed() {

    }
}
