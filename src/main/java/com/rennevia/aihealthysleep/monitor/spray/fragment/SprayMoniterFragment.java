/*
 * Drives the spray device screen, showing the connection state, today's morning and afternoon
 * usage, and the live mode and run status the device reports. Taps on the start area and the mode
 * label send fixed command arrays through the shared ArtMonitor, but only while the stored
 * Device_statu preference is 0. Incoming device packets go to updata, which dispatches on byte 3
 * to refresh the timer text, the mode, the start button and the animation. One packet type goes to
 * saveData instead, which stores a record and redraws the today view. getTodayData runs on every
 * resume and after each successful save.
 */
package com.rennevia.aihealthysleep.monitor.spray.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.db.dao.DaoHelperSprayData;
import com.rennevia.aihealthysleep.monitor.sleep.widget.SleepKnowledgeDialog;
import com.rennevia.aihealthysleep.monitor.spray.activity.ClockInActivity_;
import com.rennevia.aihealthysleep.monitor.spray.bean.SprayInfo;
import com.rennevia.aihealthysleep.oxygen.tools.TimeTools;
import com.rennevia.base.TopBaseFragment;
import com.rennevia.help.PreferencesUtils;
import com.rennevia.help.RecordTimeCreater;
import com.rennevia.oximeter.ArtMonitor;
import com.rennevia.utils.timeutils.TimeHelp;
import com.airbnb.lottie.LottieAnimationView;
import com.hjq.toast.ToastUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import java.util.List;
import java.util.TimeZone;

/**
 * Fields marked ViewById are usable only after view binding, and AfterViews runs once they have
 * been set.
 */
@EFragment(R.layout.fragment_spray_moniter)
public class SprayMoniterFragment extends TopBaseFragment {
    @ViewById
    TextView tv_Count, tv_time, tv_Start, tv_Mode, tv_today, tv_seep, tv_morningMode, tv_afternoonMode;
    @ViewById
    LinearLayout ll_Start;
    @ViewById
    ImageView iv_blueState, iv_battery, tv_clockIn, iv_Morning, iv_Afternoon, iv_StartIcon, iv_time;
    ArtMonitor artmonitor;
    SleepKnowledgeDialog mSleepKnowledgeDialog;
    @ViewById
    LottieAnimationView mlottieAnimationView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setContentView(R.layout.fragment_spray_moniter);
    }

    DaoHelperSprayData mDaoHelperSprayData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ArtMonitor is a shared instance obtained from the application context, and every command
        // this class sends is written through it.
        artmonitor = ArtMonitor.getInstance(getActivity().getApplicationContext());
        mDaoHelperSprayData = new DaoHelperSprayData(getActivity().getApplicationContext());
    }

    /**
     * On disconnect the mode, start label and duration text are reset along with the icons; on
     * connect only the icons change.
     */
    public void setBluetoothStatus(boolean isconnected) {
        if (isconnected) {
            iv_blueState.setImageResource(R.mipmap.bluetooth_connct);
            iv_battery.setImageResource(R.mipmap.battery_connct);
        } else {
            tv_Mode.setText("暂无模式");
            tv_Start.setText(getString(R.string.pelvic_floor_start));
            tv_time.setText("时长: 00:00");
            iv_blueState.setImageResource(R.mipmap.bluetooth_no_connct);
            iv_battery.setImageResource(R.mipmap.battery_no_connct);
        }
    }

    @AfterViews
    void AfterViews() {
        setTopTitle(R.string.spray_moniter_name);
        setBackOn();
        tv_today.setText(TimeTools.getToday());
        mSleepKnowledgeDialog = new SleepKnowledgeDialog(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        getTodayData();
    }

    /**
     * Queries today's whole-day range and sorts each record by endTime against noon: a record
     * ending at or before noon lights the morning slot, and a later one lights the afternoon slot.
     * When several records fall in one half, the last in list order sets that slot's mode text.
     * This method only switches slots on and never resets them.
     */
    public void getTodayData() {
        List<SprayInfo> mList = mDaoHelperSprayData.queryForTime(TimeHelp.parseTimeLong(TimeTools.getToday_() + " 00:00:00"), TimeHelp.parseTimeLong(TimeTools.getToday_() + " 23:59:59"));
        if (mList==null)
            return;
        // The noon bound is divided by 1000 before it is compared with each record's endTime.
        long time=TimeHelp.parseTimeLong(TimeTools.getToday_() + " 12:00:00")/1000;
        for(int i=0;i<mList.size();i++){
            if(mList.get(i).endTime<=time)
            {
                iv_Morning.setImageResource(R.mipmap.dakai);
                tv_morningMode.setText(getMode(mList.get(i).sprayMode));
            }
            else{
                iv_Afternoon.setImageResource(R.mipmap.dakai);
                tv_afternoonMode.setText(getMode(mList.get(i).sprayMode));

            }
        }
    }

    @Click
    void tv_clockIn() {
        ClockInActivity_.intent(getActivity()).start();
    }


    byte[] set_mode = {(byte) -1, (byte) 'Z', (byte) 5, (byte) -10, (byte) 0};
    byte[] set_start = {(byte) -1, (byte) 'Z', (byte) 5, (byte) -8, (byte) 0};

    int mode = 0;
    @Click
    void ll_Start() {
        // A non-zero Device_statu blocks the command and shows a connect prompt instead.
        if (PreferencesUtils.getInt(getActivity(), "Device_statu") != 0) {
            ToastUtils.show("请连接蓝牙");
            return;
        }
        artmonitor.writeDataCRC(set_start);
    }

    /**
     * Holds the time of the last accepted mode tap; taps within 500 ms of it are ignored.
     */
    private long firstclicktime = 0;

    @Click
    void tv_Mode() {
        if (PreferencesUtils.getInt(getActivity(), "Device_statu") != 0) {
            ToastUtils.show("请连接蓝牙");
            return;
        }
        // Debounce: a tap 300 ms after an accepted one is dropped, while a tap 600 ms later is
        // accepted and restarts the window.
        if (System.currentTimeMillis() - firstclicktime > 500) {
            firstclicktime = System.currentTimeMillis();
            // mode steps 0, 1, 2, 3 and back to 0 on each accepted tap, and every step writes
            // set_mode; the mode label changes only when the device reports back through updata.
            switch (mode) {
                case 0:
                    mode = 1;
                    artmonitor.writeDataCRC(set_mode);
                    break;
                case 1:
                    mode = 2;
                    artmonitor.writeDataCRC(set_mode);

                    break;
                case 2:
                    mode = 3;
                    artmonitor.writeDataCRC(set_mode);

                    break;
                case 3:
                    mode = 0;
                    artmonitor.writeDataCRC(set_mode);
                    break;
            }
        }

    }

    private RecordTimeCreater mRecordTimeCreater = new RecordTimeCreater();

    /**
     * Returns early for packets of five bytes or fewer. Otherwise bytes 4 to 7 are joined low byte
     * first into a seconds value, and the default time zone's raw offset in seconds is subtracted:
     * bytes 0x10, 0x0E, 0, 0 give 0x0E10 = 3600, which becomes 0 in a zone one hour ahead.
     */
    void saveData(byte[] d) {
        if (d.length <= 5)
            return;
        long time = ((d[5]&0xff)<<8|((d[6]&0xff)<<16)|(d[7]&0xff)<<24|(d[4]&0xff))
                - TimeZone.getDefault().getRawOffset() / 1000;
        byte mode = d[9];
        int time1 = d[10]&0xff;
        int add = 0;
        // The amount added per mode matches the rates shown by setMode: 10 for mode 0, 12 for mode
        // 1, 7 for mode 2 and 0 for any other mode.
        if (mode == 0) {
            add = 10;
        } else if (mode == 1) {
            add = 12;
        } else if (mode == 2) {
            add = 7;
        } else {
            add = 0;
        }
        SprayInfo mSprayInfo = new SprayInfo(time, time1, mode, add);

        // A return of -1 means the insert failed; only a successful insert redraws today's slots.
        long b = mDaoHelperSprayData.add(mSprayInfo);
        if (b != -1) {
            getTodayData();
        }
    }

    /**
     * Dispatches on byte 3 of a device packet and ignores unknown values. -9 formats byte 4
     * through RecordTimeCreater as the duration, -10 and -15 set the mode, -13 saves a record, and
     * -8 sets the run state: 1 plays the animation with the pause label, 0 pauses it with the
     * continue label, and any other value cancels it and resets to the start label.
     */
    public void updata(byte[] d) {
        if (d[3] == -9)
        {
            tv_time.setText("时长：" + mRecordTimeCreater.getTimeString(d[4]&0xff));
        } else if (d[3] == -15) {
            setMode(d[6]);
            // This is checked before the plain d[7] == 0 case, so mode 3 with state 0 shows the
            // start label instead of continue; setMode(3) has already paused the animation.
            if (d[6] == 3 && d[7] == 0) {

                tv_Start.setText(getString(R.string.pelvic_floor_start));
                iv_StartIcon.setImageResource(R.mipmap.continue_small);
            } else if (d[7]  == 1) {
                tv_Start.setText(getString(R.string.pelvic_floor_pause));
                iv_StartIcon.setImageResource(R.mipmap.pause_small);
            } else if (d[7]  == 0) {
                mlottieAnimationView.pauseAnimation();
                tv_Start.setText(getString(R.string.oxygen_top_continue));
                iv_StartIcon.setImageResource(R.mipmap.continue_small);
            }
        } else if (d[3] == -10) {
            setMode(d[4]);
        } else if (d[3] == -13) {
            saveData(d);
        } else if (d[3] == -8) {
            if (d[4] == 0) {

                mlottieAnimationView.pauseAnimation();
                tv_Start.setText(getString(R.string.oxygen_top_continue));
                iv_StartIcon.setImageResource(R.mipmap.continue_small);
            } else if (d[4] == 1) {
                mlottieAnimationView.playAnimation();

                tv_Start.setText(getString(R.string.pelvic_floor_pause));
                iv_StartIcon.setImageResource(R.mipmap.pause_small);
            }else
            {
                mlottieAnimationView.cancelAnimation();
                tv_Start.setText(getString(R.string.pelvic_floor_start));
                iv_StartIcon.setImageResource(R.mipmap.continue_small);
                tv_Mode.setText("暂无模式");
            }
        }
    }


    /**
     * Modes 0 to 2 load and play their own animation file and show their rate text; mode 3 pauses
     * the animation and shows 0ml/min; any other value leaves the display unchanged.
     */
    void setMode(byte mode) {

        if (mode == 0) {
            tv_Mode.setText("低速喷雾");
            mlottieAnimationView.setAnimation("low_speed.json");
            mlottieAnimationView.playAnimation();
            tv_seep.setText("10ml/min");
        } else if (mode == 1) {
            tv_Mode.setText("全速喷雾");
            mlottieAnimationView.setAnimation("full_speed.json");
            mlottieAnimationView.playAnimation();
            tv_seep.setText("12ml/min");
        } else if (mode == 2) {
            tv_Mode.setText("脉冲喷雾");
            mlottieAnimationView.setAnimation("pulsed_speed.json");
            mlottieAnimationView.playAnimation();
            tv_seep.setText("7ml/min");
        } else if (mode == 3) {
            tv_Mode.setText("暂无模式");
            mlottieAnimationView.pauseAnimation();
            tv_seep.setText("0ml/min");
        }
    }
    @Click({R.id.iv_time, R.id.tv_time})
    void tv_time(View view) {
        switch (view.getId()) {
            case R.id.iv_time:
            case R.id.tv_time:
                mSleepKnowledgeDialog.show();
                mSleepKnowledgeDialog.setSleepKnowldge(9);
                break;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the dialog if it is still open when the fragment is destroyed.
        if (mSleepKnowledgeDialog != null)
            mSleepKnowledgeDialog.dismiss();
    }
     /**
      * Returns short mode names for the today slots, using the same numbering as setMode; an
      * unknown mode gives an empty string.
      */
     String getMode(int mode){
        if(mode==0)
            return "低速";
        else if(mode==1)
            return "全速";
        else if(mode==2)
            return "脉冲";
        else
            return "";
     }
}
