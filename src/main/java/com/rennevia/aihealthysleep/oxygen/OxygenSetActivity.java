/*
 * Shows the device settings held in an OxygenSetInfo, lets the user change them and pushes each
 * change to the device. AfterViews loads the saved settings from preferences and fills the wheel
 * choice lists. A row tap records in type which setting is being edited and opens a SlideDialog
 * over the matching list. onSelected then writes the pick into mOxygenSetInfo and calls sendCMD,
 * which packs the settings into a sync command for ArtMonitor. The on-screen text is refreshed
 * only by getData, which runs again whenever an UPDATE_UI broadcast arrives; that receiver is
 * registered in onCreate and removed in onDestroy.
 */
package com.rennevia.aihealthysleep.oxygen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.monitor.sleep.widget.SlideDialog;
import com.rennevia.aihealthysleep.oxygen.bean.OxygenSetInfo;
import com.rennevia.base.TopBaseActivity;
import com.rennevia.device.ArlAD51gDevice;
import com.rennevia.help.PreferencesUtils;
import com.rennevia.oximeter.ArtMonitor;
import com.rennevia.utils.diolog.CurrencyDialog;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OxygenSetActivity extends TopBaseActivity implements SlideDialog.OnWheelViewListener {

    ImageView  iv_video_play;
    TextView tv_heartHigh, tv_heartLow,  tv_Role, tv_spLow,tv_prLow,tv_prHigh;
    /**
     * Wheel labels for the three role codes: index 0, 1 and 2 match the values that getData
     * displays and onSelected stores through setRole.
     */
    private   final String role[] = new String[]{"成人", "儿童", "婴儿"};
    /**
     * maxheart holds 160 to 240 ascending and miniheart 110 down to 30, 81 entries each; minisp
     * holds 70 to 94. maxpr and minipr are rebuilt for the current role each time their wheel
     * opens.
     */
    private ArrayList<String> maxheart = new ArrayList<String>();
    private ArrayList<String> miniheart = new ArrayList<String>();
    private ArrayList<String> maxpr = new ArrayList<String>();
    private ArrayList<String> minipr = new ArrayList<String>();

    private ArrayList<String> minisp = new ArrayList<String>();

    CurrencyDialog mCurrencyDialog;
    public ArtMonitor artmonitor;

    /**
     * getData runs first, then the fixed lists are filled; unlike getMaxPR and getMiniPR these
     * loops append without clearing first.
     */
    void AfterViews() {
        setBackOn();
        setTopTitle("多功能胎心仪设置");
        getData();
        for (int i = 160; i <= 240; i++){
            maxheart.add(i + "");
        }
        // Counts down, so the heart-low wheel starts at 110 and its first position maps to 110.
        for (int i = 110; i >= 30; i--){
            miniheart.add(i + "");
        }
        for (int i = 70; i <= 94; i++){
            minisp.add(i + "");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver registered here is paired with the unregisterReceiver call in onDestroy.
        artmonitor = ArtMonitor.getInstance(getApplicationContext());
        registerReceiver(mBroadcastReceiver, getIntentFilter());

    }

    /**
     * Copies the seven settings into bytes 4 to 10 of the sync command and writes it to the
     * device. The bytes go into the array DATA_SYNC refers to, so those offsets keep the last
     * values sent. Values above 127 wrap when cast: a heart high of 240 becomes byte -16, bit
     * pattern 0xF0. mOxygenSetInfo must be non-null; both callers check it before calling.
     */
    private   void  sendCMD(){
        byte[] cmd = ArlAD51gDevice.DATA_SYNC;
        cmd[4] = (byte) mOxygenSetInfo.getVideo_play();
        cmd[5] = (byte) mOxygenSetInfo.getHeart_high();
        cmd[6] = (byte) mOxygenSetInfo.getHeart_low();
        cmd[7] = (byte) mOxygenSetInfo.getRole();
        cmd[8] = (byte) mOxygenSetInfo.getPr_high();
        cmd[9] = (byte) mOxygenSetInfo.getPr_low();
        cmd[10] = (byte) mOxygenSetInfo.getSp_low();
        artmonitor.writeDataFhr(cmd);
    }

    /**
     * Restores the settings saved as JSON under the key OxygenSetInfo and shows them. If nothing
     * is stored, mOxygenSetInfo and the texts keep their previous values, which can leave the
     * model null. It writes to the view fields, so the layout must already be bound.
     */
    void getData() {
        String json = PreferencesUtils.getString(this, "OxygenSetInfo");
        if (json != null) {
            mOxygenSetInfo = gson.fromJson(json, new TypeToken<OxygenSetInfo>() {
            }.getType());
            iv_video_play.setImageResource(mOxygenSetInfo.getVideo_play() == 0 ? R.mipmap.iv_switch_n : R.mipmap.iv_switch);
            tv_heartHigh.setText(mOxygenSetInfo.getHeart_high() + "");
            tv_heartLow.setText(mOxygenSetInfo.getHeart_low() + "");
            tv_spLow.setText(mOxygenSetInfo.getSp_low()+ "");
            tv_prLow.setText(mOxygenSetInfo.getPr_low()+ "");
            tv_prHigh.setText(mOxygenSetInfo.getPr_high()+ "");
            // Roles 0 and 1 get their own labels; every other value shows the third label.
            if (mOxygenSetInfo.getRole() == 0) {
                tv_Role.setText("成人");

            } else if (mOxygenSetInfo.getRole() == 1) {
                tv_Role.setText("儿童");

            } else {
                tv_Role.setText("婴儿");
            }


        }
    }


    SlideDialog mSlideDialog;

    /**
     * Selects which setting the open wheel edits: 0 heart high, 1 heart low, 2 role, 3 sp low, 4
     * pr low, 5 pr high. onSelected switches on it.
     */
    private int type = 0;

    /**
     * Handles taps on the setting rows. The video row flips its value between 0 and 1 and sends at
     * once. The value rows set type and open a wheel whose pick arrives in onSelected. The init
     * row asks for confirmation first.
     */
    void Click(View view) {
        switch (view.getId()) {
            case R.id.rl_video_play:
                if (mOxygenSetInfo == null) {
                    return;
                }

                if(mOxygenSetInfo.getVideo_play() == 0){
                    mOxygenSetInfo.setVideo_play(1);
                }else{
                    mOxygenSetInfo.setVideo_play(0);
                }
                sendCMD();
                break;
            case R.id.rl_heart_high:
                type = 0;
                mSlideDialog = new SlideDialog(this);
                mSlideDialog.show();
                mSlideDialog.setItems(maxheart);
                mSlideDialog.setmOnWheelViewListener(this);
                break;
            case R.id.rl_heart_low:
                type = 1;
                mSlideDialog = new SlideDialog(this);
                mSlideDialog.show();
                mSlideDialog.setItems(miniheart);
                mSlideDialog.setmOnWheelViewListener(this);
                break;
            case R.id.rl_sp_low:
                type = 3;
                mSlideDialog = new SlideDialog(this);
                mSlideDialog.show();
                mSlideDialog.setItems(minisp);
                mSlideDialog.setmOnWheelViewListener(this);
                break;
            case R.id.rl_init:
                showCurrencyDialog();
                break;
            case R.id.rl_fhr_role:
                type = 2;
                mSlideDialog = new SlideDialog(this);
                mSlideDialog.show();
                mSlideDialog.setItems(Arrays.asList(role));
                mSlideDialog.setmOnWheelViewListener(this);
                break;
            case R.id.rl_pr_low:
                // The pulse-rate lists depend on the current role, so these two rows need
                // mOxygenSetInfo loaded before a list can be built.
                if (mOxygenSetInfo == null) {
                    return;
                }
                type = 4;
                mSlideDialog = new SlideDialog(this);
                mSlideDialog.show();
                mSlideDialog.setItems(getMiniPR());
                mSlideDialog.setmOnWheelViewListener(this);
                break;
            case R.id.rl_pr_high:
                if (mOxygenSetInfo == null) {
                    return;
                }
                type = 5;
                mSlideDialog = new SlideDialog(this);
                mSlideDialog.show();
                mSlideDialog.setItems(getMaxPR());
                mSlideDialog.setmOnWheelViewListener(this);
                break;
            default:
                break;
        }
    }

    /**
     * Returns early while a dialog is already showing, so repeated taps open only one. Confirming
     * writes AD_INIT to the device; either button dismisses the dialog.
     */
    private void showCurrencyDialog() {
        if (mCurrencyDialog != null && mCurrencyDialog.isShowing())
            return;
        mCurrencyDialog = new CurrencyDialog(this);
        mCurrencyDialog.setmCurrencyDialogInterface(new CurrencyDialog.CurrencyDialogInterface() {
            @Override
            public void onPositiveButtonClicked(View v) {
                artmonitor.writeDataFhr(ArlAD51gDevice.AD_INIT);
                mCurrencyDialog.dismiss();
            }

            @Override
            public void onNegativeButtonClicked(View v) {
                mCurrencyDialog.dismiss();
            }
        });

        if (!isFinishing()&&!mCurrencyDialog.isShowing()) {
            mCurrencyDialog.show();
            mCurrencyDialog.setContextTexg(getString(R.string.app__device_Init))
                    .setPositiveTexg(getString(R.string.oxygen_top_determine))
                    .setNegativeTexg(getString(R.string.oxygen_top_cancel));
        }


    }

    OxygenSetInfo mOxygenSetInfo;

    /**
     * Rebuilds maxpr from a role-dependent start up to 250: role 0 starts at 100, role 1 at 130
     * and any other role at 140. Role 1 gives 130 to 250, which is 121 entries. onSelected reads
     * this same list, so its positions match what the wheel showed.
     */
    private List<String> getMaxPR() {
        maxpr.clear();
        int start=140  ;
        if(mOxygenSetInfo.getRole() == 0){
            start = 100;
        }else if(mOxygenSetInfo.getRole() == 1){
            start = 130;
        }
        for (int i = start; i <= 250; i++) {
            maxpr.add(i + "");
        }
        return maxpr;
    }
    /**
     * Works like getMaxPR for minipr: it starts at 60, 110 or 120 depending on the role and ends
     * at 250, so role 0 gives 191 entries.
     */
    private List<String> getMiniPR() {
        minipr.clear();
        int start=120  ;
        if(mOxygenSetInfo.getRole() == 0){
            start = 60;
        }else if(mOxygenSetInfo.getRole() == 1){
            start = 110;
        }
        for (int i = start; i <= 250; i++) {
            minipr.add(i + "");
        }
        return minipr;
    }


    @Override
    public void onSelected(int position) {
        if (mOxygenSetInfo == null) {
            return;
        }


        switch (type) {

            case 0:
                mOxygenSetInfo.setHeart_high(Integer.parseInt(maxheart.get(position - 1)));
                break;
            case 1:
                mOxygenSetInfo.setHeart_low(Integer.parseInt(miniheart.get(position - 1)));
                break;
            case 3:
                mOxygenSetInfo.setSp_low(Integer.parseInt(minisp.get(position - 1)));
                break;
            case 2:
                mOxygenSetInfo.setRole(position - 1);
                break;
            case 5:
                // The high rate is checked against the low value currently shown in tv_prLow, not
                // against the model: with 60 shown, 60 is rejected and 61 accepted. A rejected
                // pick returns without sending.
                int maxPR=Integer.parseInt(maxpr.get(position - 1));
                if(maxPR> Integer.parseInt(tv_prLow.getText().toString())){
                    mOxygenSetInfo.setPr_high(maxPR);
                }else{
                    ToastUtils.show("最高脉率必须大于最低脉率") ;
                    return;
                }

                break;
            case 4:
                int miniPR=Integer.parseInt(minipr.get(position - 1));
                // Mirrors the high-rate check against the value shown in tv_prHigh; equal values
                // fail, so the low rate must be strictly below the high rate.
                if(miniPR< Integer.parseInt(tv_prHigh.getText().toString())){
                    mOxygenSetInfo.setPr_low(miniPR);
                }else{
                    ToastUtils.show("最低脉率必须小于最高脉率") ;
                    return;
                }

                break;
        }
        // Sends after every accepted pick. The texts are not updated here but by getData when
        // UPDATE_UI arrives.
        sendCMD();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public boolean isNeedEventBus() {
        return false;
    }

    public static final String UPDATE_UI = "update_ui";
    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only UPDATE_UI is in the filter, so this reloads the saved settings and redraws the
            // texts.
            if (intent.getAction().equals(UPDATE_UI)) {
                getData();
            }
        }
    };

    public IntentFilter getIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(UPDATE_UI);
        return intentFilter;
    }
 }
