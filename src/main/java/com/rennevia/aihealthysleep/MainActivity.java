/*
 * Hosts four fragments (OxygenMonitorFragment, OxygenHistoryFragment, MessageMainFragment,
 * OxygenMyFragment) in one content frame and switches which one is visible when a bottom button is
 * tapped. initFragment runs in onCreate and either reuses the fragments the FragmentManager
 * restored by tag or builds new ones. initBelowView runs through AfterViews once the views are
 * bound; it adds the fragments, wires the buttons and picks the starting tab. Bluetooth bytes and
 * status codes from the base activity go to one FhrException listener. A
 * "language_switching_close" broadcast closes the monitor fragment, and message counts come back
 * through UpdateMessage to drive the red dot on the third button.
 */
package com.rennevia.aihealthysleep;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.rennevia.aihealthysleep.main.fragment.MessageMainFragment;
import com.rennevia.aihealthysleep.main.fragment.MessageMainFragment_;
import com.rennevia.aihealthysleep.main.widget.BottomView;
import com.rennevia.aihealthysleep.oxygen.fragment.OxygenHistoryFragment;
import com.rennevia.aihealthysleep.oxygen.fragment.OxygenHistoryFragment_;
import com.rennevia.aihealthysleep.oxygen.fragment.OxygenMonitorFragment;
import com.rennevia.aihealthysleep.oxygen.fragment.OxygenMonitorFragment_;
import com.rennevia.aihealthysleep.oxygen.fragment.OxygenMyFragment;
import com.rennevia.aihealthysleep.oxygen.fragment.OxygenMyFragment_;
import com.rennevia.ble.BleNotTopActivity;

public class MainActivity extends BleNotTopActivity implements MessageMainFragment.UpdateMessage {
    FrameLayout fl_content;
    LinearLayout ll_belowButton;
    public String deviceName;
    /**
     * Index into fragments of the one to show when initBelowView first commits; switchShow keeps
     * it updated.
     */
    private int itemPosition = 0;// Display location of fragment

    /**
     * These initializers build fresh instances, but initFragment may replace them with fragments
     * restored by the FragmentManager, so read these fields only after onCreate.
     */
    private OxygenMonitorFragment mOxygenMonitorFragment = OxygenMonitorFragment_.builder().build();
    private OxygenHistoryFragment mOxygenHistoryFragment = OxygenHistoryFragment_.builder().build();
    private MessageMainFragment mMessageMainFragment = MessageMainFragment_.builder().build();
    private OxygenMyFragment mOxygenMyFragment = OxygenMyFragment_.builder().build();
    /**
     * Filled by initFragment in the same order as fragmentTags and the bottom buttons: index i of
     * each must name the same fragment, because the tag finds it again after recreation and a
     * button's tag indexes this array.
     */
    private Fragment[] fragments = null;

    public void setmFhrException(FhrException mFhrException) {
        this.mFhrException = mFhrException;
    }

    /**
     * Single listener: setting a new one replaces the old, and while it is null Bluetooth data and
     * status are dropped.
     */
    FhrException mFhrException;

    /**
     * Receives the raw bytes passed to getBluetoothData and the status codes passed to
     * getBluetoothStatus.
     */
    public interface FhrException {
        void ExceptionData(byte[] bytes);

        void getBluetoothStatus(int statu);
    }

    /**
     * Both are overwritten by the matching intent extras when present; From == 0 makes
     * initBelowView end on index 1.
     */
    public int From = 0;
    public int blueToothStatu = 8;
    /**
     * Class names used as FragmentManager tags; the order must match fragments.
     */
    private String[] fragmentTags = new String[]{OxygenMonitorFragment_.class.getName(), OxygenHistoryFragment_.class.getName(), MessageMainFragment_.class.getName(), OxygenMyFragment_.class.getName()};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the layout is set, since initBelowView iterates fragments and would fail
        // on a null array.
        initFragment(savedInstanceState);
        // Paired with unregisterReceiver in onDestroy; the two must stay in step.
        registerReceiver(receiver, getIntentFilterMain());
    }

    public IntentFilter getIntentFilterMain() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("language_switching_close");
        return intentFilter;
    }

    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("language_switching_close")) {
                mainClose();
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys tell the monitor fragment whether to play audio (up on, down off) and skip
        // the superclass handling; all other keys go to the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                mOxygenMonitorFragment.isPlayerAudio(true);
                return false;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                mOxygenMonitorFragment.isPlayerAudio(false);
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void mainClose() {
        if (mOxygenMonitorFragment != null) {
            mOxygenMonitorFragment.MainClose();
        }
    }

    /**
     * After recreation, findFragmentByTag returns the fragments the manager already restored, so
     * those replace the field instances and no duplicates are added; a tag that is not found gives
     * null, and the checks below rebuild just that fragment.
     */
    private void initFragment(Bundle savedInstanceState) {
        // 获取到fragment集合
        if (savedInstanceState != null) {
            mOxygenMonitorFragment = (OxygenMonitorFragment) getSupportFragmentManager().findFragmentByTag(
                    fragmentTags[0]);
            mOxygenHistoryFragment = (OxygenHistoryFragment) getSupportFragmentManager().findFragmentByTag(
                    fragmentTags[1]);
            mMessageMainFragment = (MessageMainFragment) getSupportFragmentManager().findFragmentByTag(
                    fragmentTags[2]);
            mOxygenMyFragment = (OxygenMyFragment) getSupportFragmentManager().findFragmentByTag(
                    fragmentTags[3]);
        }
        if (mOxygenMonitorFragment == null) {
            mOxygenMonitorFragment = OxygenMonitorFragment_.builder().build();
        }
        if (mOxygenHistoryFragment == null) {
            mOxygenHistoryFragment = OxygenHistoryFragment_.builder().build();
        }
        if (mMessageMainFragment == null) {
            mMessageMainFragment = MessageMainFragment_.builder().build();
        }
        if (mOxygenMyFragment == null) {
            mOxygenMyFragment = OxygenMyFragment_.builder().build();
        }
        fragments = new Fragment[]{mOxygenMonitorFragment,
                mOxygenHistoryFragment,
                mMessageMainFragment,
                mOxygenMyFragment};
        // Done after the restore step so the callback lands on the instance that is actually in
        // the array.
        mMessageMainFragment.setmUpdateMessage(this);
    }

    public void CloseLoad() {
        if (mOxygenHistoryFragment != null) {
            mOxygenHistoryFragment.CloseLoad();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Asks the monitor fragment to refresh its notification each time the activity comes back
        // from being stopped.
        mOxygenMonitorFragment.retNotification();
    }

    /**
     * Called once fl_content and ll_belowButton are bound; before that both are null.
     */
    public void AfterViews() {
        initBelowView();
    }

    /**
     * Switching the bottom and showing the fragment
     */
    private void initBelowView() {

        // Restored fragments are already added, so only show or hide applies to them. Example: a
        // fresh start with itemPosition 0 adds all four, shows index 0 and hides 1 to 3, in one
        // commit.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            Fragment fragment = fragments[i];
            if (!fragment.isAdded())
                ft.add(R.id.fl_content, fragment, fragmentTags[i]);
            if (i == itemPosition)
                ft.show(fragment);
            else
                ft.hide(fragment);
        }
        ft.commit();
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button's tag must be a numeric string, or parseInt throws
                // NumberFormatException; numbers outside the array are ignored.
                int pos = Integer.parseInt((String) v.getTag());
                if (pos < 0 || pos >= fragments.length)
                    return;
                switchShow(pos);
            }
        };
        for (int i = 0; i < ll_belowButton.getChildCount(); i++) {
            ll_belowButton.getChildAt(i).setOnClickListener(onClickListener);
        }
        // The click runs the listener with the first button's tag. Then, when From is 0 (also the
        // default when no extra was sent), the view moves to index 1. With From 1, the first
        // button's tab stays shown.
        ll_belowButton.getChildAt(0).performClick();
        if (From == 0) {
            switchShow(1);
        }
    }

    /**
     * Marks only button pos as selected, then hides every fragment and shows the chosen one in a
     * single transaction; getChildAt(pos) relies on the button order matching fragments.
     */
    private void switchShow(int pos) {
        if (pos != 4) {
            for (int i = 0; i < ll_belowButton.getChildCount(); i++) {
                ll_belowButton.getChildAt(i).setSelected(false);
            }
            ll_belowButton.getChildAt(pos).setSelected(true);
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment fragment = fragments[pos];
        for (Fragment f : fragments) {
            ft.hide(f);
        }
        itemPosition = pos;
        ft.show(fragment).commit();
        // The history fragment reloads its data every time it is shown.
        if (pos == 1) {
            mOxygenHistoryFragment.getData();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on the main screen.
    }

    @Override
    public boolean isNeedEventBus() {
        return false;
    }

    /**
     * Forwards raw Bluetooth bytes to the listener, or drops them if none is set.
     */
    @Override
    protected void getBluetoothData(byte[] data) {
        if (mFhrException != null) {
            mFhrException.ExceptionData(data);
        }
    }

    @Override
    protected void getBluetoothStatus(int statu) {
        if (mFhrException != null)
            mFhrException.getBluetoothStatus(statu);
    }

    @Override
    public void updateMessageNum(int messageNum) {
        setBottomRedPointer(messageNum);
    }

    /**
     * The red dot shows whether there's a message.
     *
     * @param messageNum number of messages to show
     */
    public void setBottomRedPointer(int messageNum) {
        if (ll_belowButton == null) {
            return;
        }
        // Assumes child 2 is a BottomView, the message button matching fragments index 2; the null
        // check above covers calls that arrive before the views are bound.
        BottomView bottomView = (BottomView) ll_belowButton.getChildAt(2);
        bottomView.setMessageNum(messageNum);
    }
}
