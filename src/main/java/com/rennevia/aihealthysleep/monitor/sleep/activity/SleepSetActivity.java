/*
 * Lets the user edit a sleep monitor's settings and pushes each change to the device over BLE.
 * Saved settings are read as JSON from preferences into a SleepSetInfo model, or defaults are
 * built if none are saved. The model fills the text views and switch icons and sets the starting
 * position of each wheel dialog. Click opens a SlideDialog for the tapped row and records in type
 * which field it edits. onSelected writes the chosen value into the model, and sendCMD packs the
 * whole model into a parameter frame written through ArtMonitor. The alarm rows flip bits in a
 * shared bitmask instead of opening a dialog, and a confirm dialog sends an init frame.
 */
package com.rennevia.aihealthysleep.monitor.sleep.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.monitor.sleep.bean.SleepSetInfo;
import com.rennevia.aihealthysleep.monitor.sleep.widget.SlideDialog;
import com.rennevia.ble.BleActivity;
import com.rennevia.ble.SeelpComm;
import com.rennevia.help.PreferencesUtils;
import com.rennevia.oximeter.ArtMonitor;
import com.rennevia.utils.diolog.CurrencyDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class SleepSetActivity extends BleActivity implements SlideDialog.OnWheelViewListener {

    /**
     * Bound from the layout by SleepSetActivity_.onViewChanged, so they stay null until
     * setContentView has run.
     */
    RelativeLayout rl_init,rl_userId,rl_userAge,rl_userSex
            ,rl_lowSpo,rl_lowPr,rl_highPr,rl_brightness,rl_backlightTime,rl_alarm;
    TextView tv_userId,tv_age,tv_sex,tv_lowSpo,tv_lowPr,tv_highPr,tv_brightness,tv_backlight_time;
    ImageView iv_more3,iv_more9;
    SlideDialog mSlideDialog;
    
    /**
     * Values for the user id wheel; onSelected stores the 1-based selection directly, so position
     * 1 gives id 1.
     */
    private final String[] id = {"1","2"};
    /**
     * Brightness labels 1 to 5; the model stores selection-1 (0 to 4), and getData adds 1 back for
     * display.
     */
    private final String[] brightness = {"1","2","3","4","5"};
    
    SeelpComm mSeelpComm = new SeelpComm();

    Gson gson = new Gson();
    SleepSetInfo mSleepSetInfo = null;
    /**
     * Field that the open SlideDialog edits, set in Click before the dialog is shown and read in
     * onSelected: 0 id, 1 age, 2 sex, 3 low SpO2, 4 low rate, 5 high rate, 6 brightness, 7
     * backlight.
     */
    private int type = 0;
    private ArrayList<String> age = new ArrayList<>();
    private ArrayList<String> lowsp = new ArrayList<>();
    private ArrayList<String> pr = new ArrayList<>();
    private ArrayList<String> listsex = new ArrayList<>();
    private ArrayList<String> backlightTime = new ArrayList<>();

    /**
     * Starting wheel positions that match the defaults in getData: lowsp index 24 is 94, pr index
     * 35 is 60, pr index 75 is 100, and age index 29 is 30.
     */
    int lowSpIndex = 24, lowPrIndex = 35, HighPrIndex = 75, ageIndex = 29;
    
    public ArtMonitor artmonitor;
    
    @Override
    public boolean isNeedEventBus() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Obtained before the subclass sets the layout, so sendCMD and the init dialog can write
        // as soon as the rows are clickable.
        artmonitor = ArtMonitor.getInstance(getApplicationContext());
    }

    /**
     * Runs once the views are bound. getData is called before the age, SpO2 and rate lists are
     * filled; the subclass runs its body 200 ms later, so the index searches there see the full
     * lists.
     */
    void AfterViews() {
        setBackOn();
        setTopTitle(R.string.sleep_watch_settings);
        listsex.add(getString(R.string.sleep_watch_man));
        listsex.add(getString(R.string.sleep_watch_woman));

        // The order must match the backlight codes 0 to 4 used in getData and onSelected.
        backlightTime.add("10s");
        backlightTime.add("30s");
        backlightTime.add("60s");
        backlightTime.add("120s");
        backlightTime.add(getString(R.string.sleep_watch_light));
        
        getData();
        
        
        // Ages 1 to 100, where entry i holds i+1.
        for (int i = 1; i <= 100; i++)
        {
            age.add(i + "");
        }
        // SpO2 values 70 to 94, 25 entries.
        for (int i = 70; i <= 94; i++)
        {
            lowsp.add(i + "");
        }
        // Rates 25 to 250, 226 entries, shared by the low and high rate wheels.
        for (int i = 25; i <= 250; i++)
        {
            pr.add(i + "");
        }
        
    }

    /**
     * Loads the stored settings into the model and views, or builds defaults when none are saved.
     * Each wheel index is found by a linear scan; if a stored value is not in its list, the
     * previous index is kept.
     */
    void getData(){
        String data = PreferencesUtils.getString(this,"SleepSetInfo");
        if(data!=null) {
            // The parsed object replaces the in-memory model on every call, including calls made
            // from getBluetoothData.
            mSleepSetInfo = gson.fromJson(data,new TypeToken<SleepSetInfo>(){}.getType());
            tv_userId.setText(mSleepSetInfo.getUserId()+"");
            tv_age.setText(mSleepSetInfo.getUserAge()+"");
            // 0 shows man; any other value shows woman.
            tv_sex.setText(getString(mSleepSetInfo.getUserSex()==0?R.string.sleep_watch_man:R.string.sleep_watch_woman));
            tv_lowSpo.setText(mSleepSetInfo.getLowSpo()+"");
            tv_lowPr.setText(mSleepSetInfo.getLowPr()+"");
            tv_highPr.setText(mSleepSetInfo.getHighPr()+"");
            // Stored 0-based and shown 1-based, so a stored 2 shows 3.
            tv_brightness.setText((mSleepSetInfo.getBrightness()+1)+"");
            // Codes 0 to 3 map to fixed durations; any other code, including 4, shows the light
            // string.
            if(mSleepSetInfo.getBacklightTime()==0){
                tv_backlight_time.setText("10s");
            }else if(mSleepSetInfo.getBacklightTime()==1){
                tv_backlight_time.setText("30s");
            }else if(mSleepSetInfo.getBacklightTime()==2){
                tv_backlight_time.setText("60s");
            }else if(mSleepSetInfo.getBacklightTime()==3){
                tv_backlight_time.setText("120s");
            }else{
                tv_backlight_time.setText(getString(R.string.sleep_watch_light));
            }

            // Bit 0x02 drives iv_more9 and bit 0x01 drives iv_more3; for example, isAlarm 2 shows
            // iv_more9 on and iv_more3 off.
            if((mSleepSetInfo.getIsAlarm()&0x02)==0x02){
                iv_more9.setImageResource(R.mipmap.iv_switch);
            }else{
                iv_more9.setImageResource(R.mipmap.iv_switch_n);
            }

            if((mSleepSetInfo.getIsAlarm()&0x01)==0x01){
                iv_more3.setImageResource(R.mipmap.iv_switch);
            }else{
                iv_more3.setImageResource(R.mipmap.iv_switch_n);
            }

            for (int i = 0; i < age.size(); i++)
            {
                if(Integer.parseInt(age.get(i)) == mSleepSetInfo.getUserAge()){
                    ageIndex = i;
                }
            }

            for (int i = 0; i < lowsp.size(); i++)
            {
                if(Integer.parseInt(lowsp.get(i)) == mSleepSetInfo.getLowSpo()){
                    lowSpIndex = i;
                }
            }
            // One pass over pr sets both rate indices; for example, lowPr 60 matches entry 35
            // because entry i holds i+25.
            for (int i = 0; i < pr.size(); i++)
            {
                if(Integer.parseInt(pr.get(i)) == mSleepSetInfo.getLowPr()){
                    lowPrIndex = i;
                }
                
                if(Integer.parseInt(pr.get(i)) == mSleepSetInfo.getHighPr()){
                    HighPrIndex = i;
                }

            }

        }else{
            // Defaults go only into the model; the views keep their layout text, and the index
            // fields keep their initial values, which point at these same numbers. isAlarm 3 turns
            // on both alarm bits, brightness 2 displays as 3, and backlight 1 is 30s.
            mSleepSetInfo = new SleepSetInfo();
            mSleepSetInfo.setUserAge(30);
            mSleepSetInfo.setUserSex(0);
            mSleepSetInfo.setIsAlarm(3);
            mSleepSetInfo.setLowSpo(94);
            mSleepSetInfo.setLowPr(60);
            mSleepSetInfo.setHighPr(100);
            mSleepSetInfo.setBrightness(2);
            mSleepSetInfo.setBacklightTime(1);
        }
    }

    CurrencyDialog mCurrencyDialog;

    private void showCurrencyDialog()
    {
        mCurrencyDialog = new CurrencyDialog(this);
        mCurrencyDialog.setmCurrencyDialogInterface(new CurrencyDialog.CurrencyDialogInterface()
        {
            @Override
            public void onPositiveButtonClicked(View v)
            {
                // Sends SeelpComm's init frame as is; the model and the stored settings are left
                // alone.
                artmonitor.writeDataPelvicfloor(mSeelpComm.getInit());
                mCurrencyDialog.dismiss();
            }

            @Override
            public void onNegativeButtonClicked(View v)
            {
                mCurrencyDialog.dismiss();
            }
        });

        // Shows nothing while the activity is finishing, since the dialog cannot attach to a
        // closing window, and nothing if the dialog is already visible.
        if (!isFinishing() && !mCurrencyDialog.isShowing())
        {
            mCurrencyDialog.show();
            mCurrencyDialog.setContextTexg(getString(R.string.app__device_Init)).setPositiveTexg(getString(R.string.oxygen_top_determine)).setNegativeTexg(getString(R.string.oxygen_top_cancel));
        }
    }

    /**
     * Dispatches row taps by view id. Wheel rows set type first, create a new SlideDialog and
     * register this activity as its listener; only the age, SpO2 and rate wheels get a preselected
     * index. The alarm rows open no dialog and send straight away.
     */
    void Click(View view) {
        switch ( view.getId()) {
            case R.id.rl_init:
                showCurrencyDialog();
                break;
            case R.id.rl_userId:
                type = 0;
                mSlideDialog = new SlideDialog(this);
                mSlideDialog.show();
                mSlideDialog.setItems(Arrays.asList(id));
                mSlideDialog.setmOnWheelViewListener(this);
                break;
            case R.id.rl_userAge:
                type = 1;
                mSlideDialog = new SlideDialog(this);
                mSlideDialog.show();
                mSlideDialog.setItems(age);
                mSlideDialog.setSeletion(ageIndex);
                mSlideDialog.setmOnWheelViewListener(this);
                break;
            case R.id.rl_userSex:
                type = 2;
                mSlideDialog = new SlideDialog(this);
                mSlideDialog.show();
                mSlideDialog.setItems(listsex);
                mSlideDialog.setmOnWheelViewListener(this);
                break;
            case R.id.rl_lowSpo:
                type = 3;
                mSlideDialog = new SlideDialog(this);
                mSlideDialog.show();
                mSlideDialog.setItems(lowsp);
                mSlideDialog.setSeletion(lowSpIndex);
                mSlideDialog.setmOnWheelViewListener(this);
                break;
            case R.id.rl_lowPr:
                type = 4;
                mSlideDialog = new SlideDialog(this);
                mSlideDialog.show();
                mSlideDialog.setItems(pr);
                mSlideDialog.setSeletion(lowPrIndex);
                mSlideDialog.setmOnWheelViewListener(this);
                break;
            case R.id.rl_highPr:
                type = 5;
                mSlideDialog = new SlideDialog(this);
                mSlideDialog.show();
                mSlideDialog.setItems(pr);
                mSlideDialog.setSeletion(HighPrIndex);
                mSlideDialog.setmOnWheelViewListener(this);
                break;
            case R.id.rl_brightness:
                type = 6;
                mSlideDialog = new SlideDialog(this);
                mSlideDialog.show();
                mSlideDialog.setItems(Arrays.asList(brightness));
                mSlideDialog.setmOnWheelViewListener(this);
                break;
            case R.id.rl_backlightTime:
                type = 7;
                mSlideDialog = new SlideDialog(this);
                mSlideDialog.show();
                mSlideDialog.setItems(backlightTime);
                mSlideDialog.setmOnWheelViewListener(this);
                break;
            case R.id.rl_alarm:
                // Toggles bit 0x01 and leaves 0x02 alone: 3 becomes 2, and 2 becomes 3.
                if((mSleepSetInfo.getIsAlarm()&0x01)==0x01){
                    mSleepSetInfo.setIsAlarm(mSleepSetInfo.getIsAlarm()&~0x01);
                }else{
                    mSleepSetInfo.setIsAlarm(mSleepSetInfo.getIsAlarm()|0x01);
                }
                sendCMD();
                break;
            case R.id.rl_alarm_pr:
                mSleepSetInfo.getIsAlarm();
                // Same toggle on bit 0x02: 3 becomes 1, and 1 becomes 3.
                if((mSleepSetInfo.getIsAlarm()&0x02)==0x02){
                    mSleepSetInfo.setIsAlarm(mSleepSetInfo.getIsAlarm()&~0x02);
                }else{
                    mSleepSetInfo.setIsAlarm(mSleepSetInfo.getIsAlarm()|0x02);
                }
                sendCMD();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a wheel that is still open so it isn't left attached to the destroyed window.
        if(mSlideDialog!=null) {
            mSlideDialog.dismiss();
        }
    }

    @Override
    protected void getBluetoothStatus(int aInt) {

    }

    /**
     * The incoming bytes are not parsed; any data from the device just reloads the stored settings
     * into the model and views.
     */
    @Override
    protected void getBluetoothData(final byte[] bytes) {
        getData();
    }

    /**
     * Stores the chosen wheel position in the field picked by type, then sends all parameters.
     * Selection is 1-based, since list entry selection-1 is the shown value: age selection 30
     * reads "30" and is stored as 30, and sex selection 1 becomes 0, man.
     */
    @Override
    public void onSelected(int selection) {
        switch (type){
            case 0:
                mSleepSetInfo.setUserId(selection);
                break;
            case 1:
                mSleepSetInfo.setUserAge(selection);
                break;
            case 2:
                mSleepSetInfo.setUserSex(selection-1);
                break;
            case 3:
                mSleepSetInfo.setLowSpo(Integer.parseInt(lowsp.get(selection-1)));
                break;
            case 4:
                // The low rate must be strictly below the high rate currently shown; otherwise a
                // toast appears and nothing is sent. With high at 100, selection 76 ("100") is
                // rejected.
                int highPr = Integer.parseInt(tv_highPr.getText().toString());
                if(Integer.parseInt(pr.get(selection-1))<highPr){
                    mSleepSetInfo.setLowPr(Integer.parseInt(pr.get(selection-1)));
                }else{
                    ToastUtils.show(getString(R.string.sleep_watch_minimumt));
                    return;
                }
                break;
            case 5:
                // Mirror check: the high rate must be above the shown low rate. With low at 60,
                // selection 36 ("60") is rejected.
                int lowPr = Integer.parseInt(tv_lowPr.getText().toString());
                if(Integer.parseInt(pr.get(selection-1))>lowPr) {
                    mSleepSetInfo.setHighPr(Integer.parseInt(pr.get(selection-1)));
                }else{
                    ToastUtils.show(getString(R.string.sleep_watch_maximum));
                    return;
                }
                break;
            case 6:
                mSleepSetInfo.setBrightness(selection-1);
                break;
            case 7:
                // Selections 1 to 5 store 0 to 4, matching the backlight codes in getData.
                mSleepSetInfo.setBacklightTime(selection-1);
                break;
        }
        sendCMD();

    }

    /**
     * Takes a new parameter frame from SeelpComm and overwrites bytes 5 to 13 with every model
     * field, so each send carries the whole configuration, not just the changed value.
     */
    private void sendCMD() {
        byte[] cmd = mSeelpComm.setParameter();
        // User id 1 or 2 is sent as 0 or 1.
        cmd[5] = (byte) (mSleepSetInfo.getUserId()-1);
        // Each cast keeps the low 8 bits; values over 127 become negative Java bytes with the same
        // bits, so a high rate of 250 is sent as 0xFA.
        cmd[6] = (byte) mSleepSetInfo.getUserAge();
        cmd[7] = (byte) mSleepSetInfo.getUserSex();
        cmd[8] = (byte) mSleepSetInfo.getIsAlarm();
        cmd[9] = (byte) mSleepSetInfo.getLowSpo();
        cmd[10] = (byte) mSleepSetInfo.getLowPr();
        cmd[11] = (byte) mSleepSetInfo.getHighPr();
        cmd[12] = (byte) mSleepSetInfo.getBrightness();
        cmd[13] = (byte) mSleepSetInfo.getBacklightTime();
        artmonitor.writeDataPelvicfloor(cmd);
    }

}
