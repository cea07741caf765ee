/*
 * Main screen of the high-oxygen section: four tab fragments (monitor, history, messages, profile)
 * share fl_content and are switched by hiding all of them and showing one, driven by the buttons
 * in ll_belowButton. Fragment tags let a recreated activity reuse the instances the fragment
 * manager restored instead of adding duplicates. Volume keys are forwarded to the monitor
 * fragment, and the message fragment reports unread counts that become the badge on the third
 * bottom button.
 */
package com.rennevia.aihealthysleep.monitor.highoxygen.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.fragment.MessageMainFragment;
import com.rennevia.aihealthysleep.main.fragment.MessageMainFragment_;
import com.rennevia.aihealthysleep.main.widget.BottomView;
import com.rennevia.aihealthysleep.monitor.highoxygen.fragment.HighOxygenHistoryFragment;
import com.rennevia.aihealthysleep.monitor.highoxygen.fragment.HighOxygenHistoryFragment_;
import com.rennevia.aihealthysleep.monitor.highoxygen.fragment.PlateauMonitorFragment;
import com.rennevia.aihealthysleep.monitor.highoxygen.fragment.PlateauMonitorFragment_;
import com.rennevia.aihealthysleep.oxygen.fragment.OxygenMyFragment;
import com.rennevia.aihealthysleep.oxygen.fragment.OxygenMyFragment_;
import com.rennevia.base.BaseAtys;

public class HighOxygenMainActivity extends BaseAtys implements MessageMainFragment.UpdateMessage  {
    FrameLayout fl_content;
    LinearLayout ll_belowButton;
    /**
     * Field initializers always build new fragments; after recreation, initFragment replaces them
     * with the restored ones found by tag.
     */
    private PlateauMonitorFragment mHighOxygenMonitorFragment = PlateauMonitorFragment_.builder().build();
    private HighOxygenHistoryFragment mHighOxygenHistoryFragment = HighOxygenHistoryFragment_.builder().build();
    private MessageMainFragment mMessageMainFragment = MessageMainFragment_.builder().build();
    private OxygenMyFragment mOxygenMyFragment = OxygenMyFragment_.builder().build();
    /**
     * Tag i names fragment i, and both must follow the order of the bottom buttons' position tags.
     */
    private String[] fragmentTags = {PlateauMonitorFragment_.class.getName(), HighOxygenHistoryFragment_.class.getName(),
            MessageMainFragment_.class.getName(), OxygenMyFragment_.class.getName()};
    public boolean isMonitor = true;

    @Override
    public boolean isNeedEventBus() {
        return false;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFragment(savedInstanceState);
    }
    private Fragment[] fragments = null;
    private void initFragment(Bundle savedInstanceState) {
        // On recreation the manager already holds the fragments under these tags; a lookup that
        // finds nothing yields null, and that fragment is rebuilt below.
        if (savedInstanceState!=null){
            mHighOxygenMonitorFragment = (PlateauMonitorFragment)getSupportFragmentManager().findFragmentByTag(fragmentTags[0]);
            mHighOxygenHistoryFragment = (HighOxygenHistoryFragment)getSupportFragmentManager().findFragmentByTag(fragmentTags[1]);
            mMessageMainFragment = (MessageMainFragment) getSupportFragmentManager().findFragmentByTag(fragmentTags[2]);
            mOxygenMyFragment = (OxygenMyFragment) getSupportFragmentManager().findFragmentByTag(fragmentTags[3]);
        }
        if (mHighOxygenMonitorFragment==null){
            mHighOxygenMonitorFragment = PlateauMonitorFragment_.builder().build();
        }
        if (mHighOxygenHistoryFragment==null){
            mHighOxygenHistoryFragment = HighOxygenHistoryFragment_.builder().build();
        }
        if (mMessageMainFragment==null){
            mMessageMainFragment = MessageMainFragment_.builder().build();
        }
        if (mOxygenMyFragment==null){
            mOxygenMyFragment = OxygenMyFragment_.builder().build();
        }
        fragments = new Fragment[]{mHighOxygenMonitorFragment, mHighOxygenHistoryFragment, mMessageMainFragment, mOxygenMyFragment};
        // Registers this activity to receive unread counts through updateMessageNum.
        mMessageMainFragment.setmUpdateMessage(this);
    }
    /**
     * Needs the fragments from onCreate, and ll_belowButton bound, before it runs.
     */
    public void AfterViews(){
        initBelowView();
    }
    private int itemPosition=0;
    /**
     * @Title: initBelowView
     * @description: 初始化底部按钮视图
     */
    private void initBelowView() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            final Fragment fragment = fragments[i];
            // Restored fragments are already added, and adding one twice would throw.
            if (!fragment.isAdded()) {
                transaction.add(R.id.fl_content,fragment,fragmentTags[i]);
            }
            if (i == itemPosition) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
        }
        transaction.commit();

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each bottom button's tag must be a numeric string. A non-number throws
                // NumberFormatException, and a number outside 0..3, for example 4, is ignored.
                int position = Integer.parseInt((String)view.getTag());
                if (position >= 0 && position < fragments.length) {
                    switchShow(position);
                }
            }
        };
        for (int i = 0; i < ll_belowButton.getChildCount(); i++) {
            ll_belowButton.getChildAt(i).setOnClickListener(listener);
        }
        // Clicking the first button makes tab 0 current and highlighted each time this runs.
        ll_belowButton.getChildAt(0).performClick();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume up calls isPlayerAudio(true) and volume down calls isPlayerAudio(false), without
        // passing the key to super; the method then returns false. Other keys get default
        // handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP://音量加
                mHighOxygenMonitorFragment.isPlayerAudio(true);
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN://音量减
                mHighOxygenMonitorFragment.isPlayerAudio(false);
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return false;
    }
    private void switchShow(int position) {
        // Highlights only the chosen button; the bottom children share indexes with the fragments.
        if (position!=4) {
            for (int i = 0; i < ll_belowButton.getChildCount(); i++) {
                ll_belowButton.getChildAt(i).setSelected(false);
            }
            ll_belowButton.getChildAt(position).setSelected(true);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        final Fragment fragment = fragments[position];
        // All four are hidden and the target is shown in a single transaction, so exactly one tab
        // is visible after commit.
        for (Fragment f:fragments
        ) {
            transaction.hide(f);
        }
        itemPosition = position;
        transaction.show(fragment).commit();
        // The history chart is redrawn on every switch to that tab.
        if (position == 1){
            mHighOxygenHistoryFragment.RefreshChart();
        }
    }
    /**
     * Reloads data in the history fragment; it does nothing if that fragment is null.
     */
    public void update(){
        if (mHighOxygenHistoryFragment!=null) {
            mHighOxygenHistoryFragment.getDatas();
        }
    }

    @Override
    public void updateMessageNum(int num) {
        setBottomRedPointer(num);
    }


    public void setBottomRedPointer(int num) {
        // Ignores counts while the bottom bar is not yet bound.
        if (ll_belowButton == null) {
            return;
        }
        // Child 2 is the messages button, matching MessageMainFragment's index; it must be a
        // BottomView or the cast fails.
        BottomView but_message = (BottomView) ll_belowButton.getChildAt(2);
        but_message.setMessageNum(num);
    }
}
