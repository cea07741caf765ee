/*
 * Shows a master switch and three daily spray alarms, keeps their on/off states and HH:mm times in
 * preferences, and sends each change to the device as a command built in the shared sync_alarm
 * buffer. AfterViews restores the saved states and times into the views. Clicks toggles the
 * switches or opens the time picker, and the picker callback writes the chosen time back.
 * getBluetoothData turns the device's reply into a toast. The master and each slot use the same
 * encoding, -1 for off and any other value for on, and the alarm field must be set before the
 * picker opens because the callback uses it to choose the slot.
 */
package com.rennevia.aihealthysleep.monitor.spray.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.monitor.spray.dio.CustomTimeDialog;
import com.rennevia.ble.BleActivity;
import com.rennevia.help.PreferencesUtils;
import com.rennevia.utils.diolog.TimeDiglog;
import com.hjq.toast.ToastUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.text.DecimalFormat;
import java.util.Calendar;

/**
 * Extends BleActivity, which supplies the artmonitor used for writes and the getBluetoothData and
 * getBluetoothStatus hooks overridden here.
 */
@EActivity(R.layout.activity_aarm_clock)
public class AarmClockActivity extends BleActivity {

    @ViewById
    ImageView iv_totalOpen, iv_open1, iv_open2, iv_open3;
    @ViewById
    TextView tv_setTime1, tv_setTime2, tv_setTime3;

    /**
     * Preference keys: IsOpen holds the master state, and time1 to time3 hold the slots' on/off
     * states, not their times; the times are stored under alarmKey1 to alarmKey3.
     */
    String IsOpen = "isOpen", time1 = "time1", time2 = "time2", time3 = "time3";
    /**
     * -1 means off; any other value means on, and this class sets 0 when it switches something on.
     */
    int totalOpenStatu = -1;


    //闹钟数据
    byte[] sync_alarm = {(byte) 0xFF, (byte) 0x5A, (byte) 0x0A, (byte) 0xF2, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00};
    int openStatu1 = -1, openStatu2 = -1, openStatu3 = -1;
    /**
     * Slot (1 to 3) that the time picker edits; the callback treats any value other than 1 or 2 as
     * slot 3.
     */
    int alarm = 1;

    /**
     * Saved HH:mm strings; a null leaves the layout's own text in the view.
     */
    String alarmTime1, alarmTime2, alarmTime3;
    String alarmKey1 = "alarmKey1", alarmKey2 = "alarmKey2", alarmKey3 = "alarmKey3";


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @AfterViews
    void AfterViews() {
        setBackOn();
        setTopTitle("喷雾闹钟设置");
        totalOpenStatu = PreferencesUtils.getInt(this, IsOpen);
        openStatu1 = PreferencesUtils.getInt(this, time1);
        openStatu2 = PreferencesUtils.getInt(this, time2);
        openStatu3 = PreferencesUtils.getInt(this, time3);
        alarmTime1 = PreferencesUtils.getString(this, alarmKey1);
        alarmTime2 = PreferencesUtils.getString(this, alarmKey2);
        alarmTime3 = PreferencesUtils.getString(this, alarmKey3);
        if (alarmTime1 != null) {
            tv_setTime1.setText(alarmTime1);
        }
        if (alarmTime2 != null) {
            tv_setTime2.setText(alarmTime2);
        }
        if (alarmTime3 != null) {
            tv_setTime3.setText(alarmTime3);
        }

        // While the master is off, every switch is drawn off, whatever the slots' saved states
        // are.
        if (totalOpenStatu == -1) {
            iv_totalOpen.setImageResource(R.mipmap.alarm_close);
            iv_open1.setImageResource(R.mipmap.alarm_close);
            iv_open2.setImageResource(R.mipmap.alarm_close);
            iv_open3.setImageResource(R.mipmap.alarm_close);
        } else {
            iv_totalOpen.setImageResource(R.mipmap.alarm_open);
            if (openStatu1 == -1) {
                iv_open1.setImageResource(R.mipmap.alarm_close);
            } else {
                iv_open1.setImageResource(R.mipmap.alarm_open);
            }

            if (openStatu2 == -1) {
                iv_open2.setImageResource(R.mipmap.alarm_close);
            } else {
                iv_open2.setImageResource(R.mipmap.alarm_open);
            }

            if (openStatu3 == -1) {
                iv_open3.setImageResource(R.mipmap.alarm_close);
            } else {
                iv_open3.setImageResource(R.mipmap.alarm_open);
            }
        }
    }

    @Override
    public boolean isNeedEventBus() {
        return false;
    }

    @Override
    protected void getBluetoothData(byte[] data) {
        // The mask reads the byte as unsigned: 0xF2 is stored as -14, so without & 0xFF the
        // comparison with 0xF2 (242) would never match.
        int value = data[3] & 0xFF;
        // The reply carries at index 3 the same value the outgoing command has there, and index 4
        // gives the result: 0 is one alarm off, 1 is one alarm on, 2 is all off.
        if (value == 0xF2) {
            if (data[4] == 0) {
                ToastUtils.show("关闭闹钟成功！");
            } else if (data[4] == 1) {
                ToastUtils.show("打开闹钟成功！");
            } else if (data[4] == 2) {
                ToastUtils.show("全部关闭闹钟成功！");
            }
        }
    }

    @Override
    protected void getBluetoothStatus(int value) {

    }

    @Click
    void Clicks(View view) {
        switch (view.getId()) {
            case R.id.iv_totalOpen:
                // Turning the master on only changes the icon and the saved state; no command is
                // sent, and the slots stay off until each is toggled.
                if (totalOpenStatu == -1) {
                    totalOpenStatu = 0;
                    iv_totalOpen.setImageResource(R.mipmap.alarm_open);
                } else {
                    totalOpenStatu = -1;
                    iv_totalOpen.setImageResource(R.mipmap.alarm_close);
                    // Value 2 at index 7 is the all-off case, which the reply toast for 2
                    // confirms; index 4 keeps whatever slot number was last written.
                    sync_alarm[7] = (byte) 2;//全部关闭闹钟
                    artmonitor.writeDataPelvicfloor(sync_alarm);
                    // All three slots are forced off and saved, so after the master comes back on
                    // each slot has to be switched on again.
                    openStatu1 = openStatu2 = openStatu3 = -1;
                    iv_open1.setImageResource(R.mipmap.alarm_close);
                    iv_open2.setImageResource(R.mipmap.alarm_close);
                    iv_open3.setImageResource(R.mipmap.alarm_close);
                    PreferencesUtils.putInt(this, time1, openStatu1);
                    PreferencesUtils.putInt(this, time2, openStatu2);
                    PreferencesUtils.putInt(this, time3, openStatu3);
                }
                // Saved in both branches, so the master state survives a restart either way.
                PreferencesUtils.putInt(this, IsOpen, totalOpenStatu);
                break;
            case R.id.tv_setTime1:
                alarm = 1;
                showTimeDialog();
                break;
            case R.id.tv_setTime2:
                alarm = 2;
                showTimeDialog();
                break;
            case R.id.tv_setTime3:
                alarm = 3;
                showTimeDialog();
                break;
            case R.id.iv_open1:
                // Switching a slot on or off while the master is off also turns the master on,
                // saved but not sent.
                if (totalOpenStatu == -1) {
                    totalOpenStatu = 0;
                    iv_totalOpen.setImageResource(R.mipmap.alarm_open);
                    PreferencesUtils.putInt(this, IsOpen, totalOpenStatu);
                }
                if (openStatu1 == -1) {
                    openStatu1 = 0;
                    iv_open1.setImageResource(R.mipmap.alarm_open);

                    // Example: the text 07:30 splits into 07 and 30, giving hour 7 and minute 30;
                    // this needs the text in HH:mm form, as the picker callback writes it.
                    String[] times = tv_setTime1.getText().toString().split(":");
                    sync_alarm[4] = 1;//闹钟编号
                    sync_alarm[5] = Byte.parseByte(times[0]);//时
                    sync_alarm[6] = Byte.parseByte(times[1]);//分
                    sync_alarm[7] = (byte) 1;//闹钟开关
                    sync_alarm[8] = (byte) 1;//每日闹钟
                } else {
                    // Switching off sets only the slot number and the switch byte; hour, minute
                    // and index 8 keep the buffer's last values.
                    openStatu1 = -1;
                    iv_open1.setImageResource(R.mipmap.alarm_close);
                    sync_alarm[4] = 1;//闹钟编号
                    sync_alarm[7] = (byte) 0;//闹钟开关
                }
                artmonitor.writeDataPelvicfloor(sync_alarm);
                PreferencesUtils.putInt(this, time1, openStatu1);
                // The shown time is saved even when unchanged, so AfterViews can restore it next
                // time.
                PreferencesUtils.putString(this, alarmKey1, tv_setTime1.getText().toString());
                break;
            // Same steps as slot 1, with slot number 2 and its own keys and views.
            case R.id.iv_open2:
                if (totalOpenStatu == -1) {
                    totalOpenStatu = 0;
                    iv_totalOpen.setImageResource(R.mipmap.alarm_open);
                    PreferencesUtils.putInt(this, IsOpen, totalOpenStatu);
                }
                if (openStatu2 == -1) {
                    openStatu2 = 0;
                    iv_open2.setImageResource(R.mipmap.alarm_open);

                    String[] times = tv_setTime2.getText().toString().split(":");
                    sync_alarm[4] = 2;//闹钟编号
                    sync_alarm[5] = Byte.parseByte(times[0]);//时
                    sync_alarm[6] = Byte.parseByte(times[1]);//分
                    sync_alarm[7] = (byte) 1;//闹钟开关
                    sync_alarm[8] = (byte) 1;//每日闹钟
                } else {
                    openStatu2 = -1;
                    iv_open2.setImageResource(R.mipmap.alarm_close);
                    sync_alarm[4] = 2;//闹钟编号
                    sync_alarm[7] = (byte) 0;//闹钟开关
                }
                artmonitor.writeDataPelvicfloor(sync_alarm);
                PreferencesUtils.putInt(this, time2, openStatu2);
                PreferencesUtils.putString(this, alarmKey2, tv_setTime2.getText().toString());
                break;
            // Same steps as slot 1, with slot number 3 and its own keys and views.
            case R.id.iv_open3:
                if (totalOpenStatu == -1) {
                    totalOpenStatu = 0;
                    iv_totalOpen.setImageResource(R.mipmap.alarm_open);
                    PreferencesUtils.putInt(this, IsOpen, totalOpenStatu);
                }
                if (openStatu3 == -1) {
                    openStatu3 = 0;
                    iv_open3.setImageResource(R.mipmap.alarm_open);

                    String[] times = tv_setTime3.getText().toString().split(":");
                    sync_alarm[4] = 3;//闹钟编号
                    sync_alarm[5] = Byte.parseByte(times[0]);//时
                    sync_alarm[6] = Byte.parseByte(times[1]);//分
                    sync_alarm[7] = (byte) 1;//闹钟开关
                    sync_alarm[8] = (byte) 1;//每日闹钟
                } else {
                    openStatu3 = -1;
                    iv_open3.setImageResource(R.mipmap.alarm_close);
                    sync_alarm[4] = 3;//闹钟编号
                    sync_alarm[7] = (byte) 0;//闹钟开关
                }
                artmonitor.writeDataPelvicfloor(sync_alarm);
                PreferencesUtils.putInt(this, time3, openStatu3);
                PreferencesUtils.putString(this, alarmKey3, tv_setTime3.getText().toString());
                break;

        }
    }

    /**
     * Pads to at least two digits: 7 becomes 07, so 7:05 shows as 07:05 and later splits into two
     * numbers.
     */
    DecimalFormat df = new DecimalFormat("#00");

    /**
     * Only one picker exists at a time; the dismiss listener clears this field.
     */
    CustomTimeDialog mTimeDialog;

    /**
     * 时间选择对话框
     */
    private void showTimeDialog() {
        // The picker is 24-hour, so it opens at the hour of day (0..23).
        Calendar calendar = Calendar.getInstance();
        // An existing dialog is reused, so a second tap while it is open does not create another.
        if (mTimeDialog == null) {
            mTimeDialog = new CustomTimeDialog(this, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), onDataChangeListener, false,
                    true, true);
            mTimeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Clearing the field makes the next open build a new dialog at the current
                    // time.
                    mTimeDialog = null;
                }
            });
        }
        // The dialog is not shown while the activity is finishing.
        if (!isFinishing()) {
            if (!mTimeDialog.isShowing()) {
                mTimeDialog.show();
            }
        }
    }

    TimeDiglog.OnDateChangeListener onDataChangeListener = new TimeDiglog.OnDateChangeListener() {
        @Override
        public void onDateChange(int year, int month, int day, int week, int hour, int minute) {
            Log.e("@@@@@@@@@@", hour + "========" + minute);
            if (alarm == 1) {
                // The time is shown and saved under the slot's key at once, whether or not the
                // slot is on.
                tv_setTime1.setText(df.format(hour) + ":" + df.format(minute));
                PreferencesUtils.putString(AarmClockActivity.this, alarmKey1, df.format(hour) + ":" + df.format(minute));
            } else if (alarm == 2) {
                tv_setTime2.setText(df.format(hour) + ":" + df.format(minute));
                PreferencesUtils.putString(AarmClockActivity.this, alarmKey2, df.format(hour) + ":" + df.format(minute));
            } else {
                tv_setTime3.setText(df.format(hour) + ":" + df.format(minute));
                PreferencesUtils.putString(AarmClockActivity.this, alarmKey3, df.format(hour) + ":" + df.format(minute));
            }
            // The new time is sent only if the edited slot is on. The edited slot's
            // stored on/off state is not changed here.
            if ((alarm == 1 ? openStatu1 : alarm == 2 ? openStatu2 : openStatu3) != -1) {
                // The casts lose nothing because hour (0 to 23) and minute (0 to 59) fit in a
                // byte.
                sync_alarm[4] = (byte) alarm;//闹钟编号
                sync_alarm[5] = (byte) hour;//时
                sync_alarm[6] = (byte) minute;//分
                sync_alarm[7] = (byte) 1;//闹钟开关
                sync_alarm[8] = (byte) 1;//每日闹钟
                artmonitor.writeDataPelvicfloor(sync_alarm);
            }
        }
    };
}
