/*
 * Lets the user view, enter and save a pelvic-floor treatment plan made of days, a session count
 * and minutes per session, and sends it to the device. AfterViews fills the fields from
 * mChooseTreatmentInfo, locked when timeTotal is positive and blank and editable otherwise, then
 * adds watchers that recompute the totals. Clicks moves between editing and locked states,
 * validates through save, and starts the monitor screen. save and the start button both call
 * sendTreatmentSet, which builds a frame from the entry fields. getBluetoothData copies those
 * fields into the stored record once the device reply reports success, and isSave blocks start
 * until a plan is saved or restored.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.db.bean.ChooseTreatmentInfo;
import com.rennevia.aihealthysleep.main.db.dao.DaoHelperChooseTreatmentInfo;
import com.rennevia.aihealthysleep.utils.Constants;
import com.rennevia.ble.BleActivity;
import com.rennevia.ble.PelvicfloorComm;
import com.rennevia.oximeter.ArtMonitor;
import com.hjq.toast.ToastUtils;

/**
 * @ClassName DoctorOrderActivity
 * @Description 医嘱
 */
public class DoctorOrderActivity extends BleActivity {

    /**
     * Plan being edited; AfterViews and sendTreatmentSet read it, so it must be set before the
     * views are bound. It holds interval (days), treatmentTotal (sessions) and timeTotal, the
     * minutes summed over all sessions.
     */
    ChooseTreatmentInfo mChooseTreatmentInfo;

    EditText et_Day, et_Number, et_Min;
    TextView tv_edit, tv_totalDay, tv_Min, tv_DayNumber, tv_Cancel;
    LinearLayout ll_belowButton;

    DaoHelperChooseTreatmentInfo mDaoHelperChooseTreatmentInfo;//医嘱数据库

    /**
     * Supplies the settings frame template that sendTreatmentSet fills in before writing it out.
     */
    PelvicfloorComm mPelvicfloorComm = new PelvicfloorComm();

    /**
     * Assigned in AfterViews before the first sendTreatmentSet call there; sendTreatmentSet writes
     * through it, so that call must not come earlier.
     */
    public ArtMonitor artmonitor;
    /**
     * True while the fields show a saved or restored plan and are locked; the start button refuses
     * to go on while it is false.
     */
    private boolean isSave = false;

    @Override
    public boolean isNeedEventBus() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDaoHelperChooseTreatmentInfo = new DaoHelperChooseTreatmentInfo(getApplicationContext());
    }

    /**
     * Handles device replies: only a frame with 0xF1 first, 0x03 at index 3 and 0 at index 7
     * counts as confirmation, and only then are the current field values written to the local
     * record.
     */
    @Override
    protected void getBluetoothData(byte[] bytes) {
        // Masking with 0xFF compares the byte as unsigned, since Java bytes are signed and 0xF1
        // would otherwise read as negative.
        if ((bytes[0] & 0xFF) == 0xF1) {
            if (bytes[3] == 0x03) {
                if (bytes[7] == 0) {
                    // All three fields must be non-empty before parsing; if any is empty the
                    // stored plan stays unchanged.
                    if (et_Day.getText().toString().length() != 0 &&
                            et_Number.getText().toString().length() != 0 &&
                            et_Min.getText().toString().length() != 0) {
                        int day = Integer.parseInt(et_Day.getText().toString());
                        int ci = Integer.parseInt(et_Number.getText().toString());
                        int min = Integer.parseInt(et_Min.getText().toString());
                        mChooseTreatmentInfo.interval = day;
                        //修改本地医嘱信息
                        mChooseTreatmentInfo.treatmentTotal = ci;
                        // Stored as a total rather than per session: 3 sessions of 20 minutes
                        // store timeTotal 60, which AfterViews divides back to 20.
                        mChooseTreatmentInfo.timeTotal = ci * min;
                        mDaoHelperChooseTreatmentInfo.updataChooseTreatmentInfoFromId(mChooseTreatmentInfo);
                    }
                }
            }
        }
    }

    /**
     * @return void
     * @Description 初始化控件
     */
    void AfterViews() {
        // Called by the subclass after the views are bound, so the widget fields are non-null
        // here.
        setBackOn();
        setTopTitle(getString(R.string.pelvic_floor_doctor_plan));
        /*********************获取ArtMonitor实例**********************/
        artmonitor = ArtMonitor.getInstance(getApplicationContext());
        /*****************************************************/
        if (mChooseTreatmentInfo.timeTotal > 0) {
            //天数
            et_Day.setText("" + mChooseTreatmentInfo.interval);
            //次数
            et_Number.setText("" + mChooseTreatmentInfo.treatmentTotal);
            //时间
            et_Min.setText("" + mChooseTreatmentInfo.timeTotal);
            //累计天数
            tv_totalDay.setText(getString(R.string.pelvic_floor_titalmin_) + (mChooseTreatmentInfo.interval *
                    mChooseTreatmentInfo.treatmentTotal) + getString(R.string.pelvic_floor_titalday));
            //单次时间
            et_Min.setText("" + mChooseTreatmentInfo.timeTotal / mChooseTreatmentInfo.treatmentTotal);
            //累计时间
            tv_Min.setText(getString(R.string.pelvic_floor_titalmin_) + mChooseTreatmentInfo.timeTotal + getString(R.string.pelvic_floor_titalmins_));
            // For a stored plan the minutes field ends up showing timeTotal / treatmentTotal (60 /
            // 3 = 20), which this call reads, sending state 0x06 as save does; the watchers are
            // not attached yet, so the setText calls above do not fire them.
            sendTreatmentSet((byte) 0x06);
            openButton(false);
            isSave = true;
            tv_edit.setVisibility(View.VISIBLE);
        } else {
            // No stored plan: the fields start empty and editable, and the cancel button gets the
            // reset label so Clicks treats it as a clear rather than a revert.
            et_Day.setText("");
            et_Number.setText("");
            et_Min.setText("");
            ll_belowButton.setVisibility(View.VISIBLE);
            tv_Cancel.setText(getString(R.string.pelvic_floor_resetting));
            tv_edit.setVisibility(View.GONE);
            isSave = false;
            openButton(true);
        }
        //监听中间文字输入框
        et_Day.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The day total is day × number (7 × 3 = 21) and the minute total is number × min.
                // Both need the other fields non-empty; otherwise the day total goes back to the
                // bare label string.
                if (et_Number.getText().toString().length() != 0 && s.toString().length() != 0) {
                    int day = Integer.parseInt(s.toString());
                    int number = Integer.parseInt(et_Number.getText().toString());
                    tv_totalDay.setText(getString(R.string.pelvic_floor_titalmin_) + (day * number) + getString(R.string.pelvic_floor_titalday));
                    if (et_Min.getText().toString().length() != 0) {
                        int min = Integer.parseInt(et_Min.getText().toString());
                        tv_Min.setText(getString(R.string.pelvic_floor_titalmin_) + (number * min) + getString(R.string.pelvic_floor_titalmins_));
                    }
                } else {
                    tv_totalDay.setText(getString(R.string.pelvic_floor_titalmin));
                }
            }
        });
        et_Number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Mirrors the day watcher but takes the count from the edited text, so editing
                // either field recomputes both totals.
                if (et_Day.getText().toString().length() != 0 && s.toString().length() != 0) {
                    int day = Integer.parseInt(et_Day.getText().toString());
                    int number = Integer.parseInt(s.toString());
                    tv_totalDay.setText(getString(R.string.pelvic_floor_titalmin_) + (day * number) + getString(R.string.pelvic_floor_titalday));
                    if (et_Min.getText().toString().length() != 0) {
                        int min = Integer.parseInt(et_Min.getText().toString());
                        tv_Min.setText(getString(R.string.pelvic_floor_titalmin_) + (number * min) + getString(R.string.pelvic_floor_titalmins_));
                    }
                } else {
                    tv_totalDay.setText(getString(R.string.pelvic_floor_titalmin));
                }
            }
        });
        et_Min.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the minute total depends on this field, and it is recomputed as number ×
                // min only when all three fields are non-empty.
                if (et_Number.getText().toString().length() != 0 && et_Day.getText().toString().length() != 0 &&
                        s.toString().length() != 0) {
                    int day = Integer.parseInt(et_Day.getText().toString());
                    int number = Integer.parseInt(et_Number.getText().toString());
                    int min = Integer.parseInt(s.toString());
                    tv_Min.setText(getString(R.string.pelvic_floor_titalmin_) + (number * min) + getString(R.string.pelvic_floor_titalmins_));
                } else {
                    tv_Min.setText(getString(R.string.pelvic_floor_titalmin));
                }
            }
        });

    }

    /**
     * @return void
     * @Description //禁止/允许编辑
     */
    public void openButton(boolean open) {
        // Locks or unlocks only the three entry fields; callers handle button visibility.
        et_Day.setEnabled(open);
        et_Number.setEnabled(open);
        et_Min.setEnabled(open);
    }

    /**
     * @return void
     * @Description 点击事件
     */
    void Clicks(View view) {
        // Each case is reached through the listeners that the subclass binds to tv_edit,
        // tv_Cancel, tv_Save and tv_start.
        switch (view.getId()) {
            case R.id.tv_edit:
                // Enters editing: the edit button is restyled and disabled, the lower buttons are
                // shown, and isSave is cleared so start is refused until save succeeds.
                tv_edit.setBackgroundResource(R.drawable.shape_bg_text_b_n);
                ll_belowButton.setVisibility(View.VISIBLE);
                tv_edit.setEnabled(false);
                tv_Cancel.setText(getString(R.string.oxygen_top_cancel));
                isSave = false;
                openButton(true);
                break;
            // The button's label picks the branch. With the cancel label it restores the stored
            // plan and locks the fields; with the reset label used for a new plan it only clears
            // them.
            case R.id.tv_Cancel:
                //取消
                if (tv_Cancel.getText().toString().equals(getString(R.string.oxygen_top_cancel))) {
                    ll_belowButton.setVisibility(View.GONE);
                    tv_edit.setBackgroundResource(R.drawable.shape_bg_text_b);
                    tv_edit.setEnabled(true);
                    //天数
                    et_Day.setText("" + mChooseTreatmentInfo.interval);
                    //次数
                    et_Number.setText("" + mChooseTreatmentInfo.treatmentTotal);
                    //时间
                    et_Min.setText("" + mChooseTreatmentInfo.timeTotal);
                    //单次时间
                    et_Min.setText("" + (mChooseTreatmentInfo.treatmentTotal == 0 ? 0 : mChooseTreatmentInfo.timeTotal / mChooseTreatmentInfo.treatmentTotal));
                    //累计天数
                    tv_totalDay.setText(getString(R.string.pelvic_floor_titalmin_) + (mChooseTreatmentInfo.interval *
                            mChooseTreatmentInfo.treatmentTotal) + getString(R.string.pelvic_floor_titalday));
                    //累计时间
                    tv_Min.setText(getString(R.string.pelvic_floor_titalmin_) + mChooseTreatmentInfo.timeTotal + getString(R.string.pelvic_floor_titalmins_));
                    // Restoring the stored plan counts as saved, so start works again without the
                    // settings being re-sent.
                    isSave = true;
                    openButton(false);
                } else {//重填
                    //天数
                    et_Day.setText("");
                    //次数
                    et_Number.setText("");
                    //时间
                    et_Min.setText("");
                }
                break;
            case R.id.tv_Save:
                //保存
                save();
                break;
            case R.id.tv_start:
                // Start needs a non-zero minute value and isSave, then sends state 0x07 and opens
                // the monitor. treatmentId 0 picks the title from TREATMENT and 3 from
                // POSTPARTUM_LIST; any other id sends the frame but opens no screen.
                if (et_Min.getText().toString().length() != 0 && Integer.parseInt(et_Min.getText().toString()) != 0) {
                    if (!isSave) {
                        ToastUtils.show("您的医嘱信息有误或者没保存医嘱信息！");
                        return;
                    }
                    sendTreatmentSet((byte) 0x07);
                    if (mChooseTreatmentInfo.treatmentId == 0) {
                        // treatmentTime passes the per-session minutes from the field, not
                        // timeTotal.
                        PelvicfloorMonitorActivity_.intent(this)
                                .mChooseTreatmentInfo(mChooseTreatmentInfo)
                                .Tile(Constants.TREATMENT[mChooseTreatmentInfo.treatmentType])
                                .TypeCom(Constants.getTypeCom(this, Constants.TREATMENT[mChooseTreatmentInfo.treatmentType]))
                                .typeTreatment(Constants.getTypeTreatment(this, mChooseTreatmentInfo.treatmentName))
                                .isCustom(true)
                                .treatmentTime(Integer.parseInt(et_Min.getText().toString()))
                                .start();
                    } else if (mChooseTreatmentInfo.treatmentId == 3) {
                        PelvicfloorMonitorActivity_.intent(this)
                                .mChooseTreatmentInfo(mChooseTreatmentInfo)
                                .Tile(Constants.POSTPARTUM_LIST[mChooseTreatmentInfo.treatmentType])
                                .TypeCom(Constants.getTypeCom(this, Constants.POSTPARTUM_LIST[mChooseTreatmentInfo.treatmentType]))
                                .typeTreatment(Constants.getTypeTreatment(this, mChooseTreatmentInfo.treatmentName))
                                .isCustom(true)
                                .treatmentTime(Integer.parseInt(et_Min.getText().toString()))
                                .start();
                    }
                } else {
                    ToastUtils.show("您的医嘱信息有误！");
                }
                break;
        }
    }

    /**
     * @return void
     * @Description 医嘱保存
     */
    private void save() {
        // Accepted values: days 1–15, count 1–42, minutes 5–30. All three fields are parsed as
        // int, so they must hold digits only.
        if (et_Day.getText().toString().length() == 0 ||
                et_Number.getText().toString().length() == 0 ||
                et_Min.getText().toString().length() == 0) {
            ToastUtils.show("您的医嘱信息填入不完整！");
            return;
        } else {
            // Checks run in order and stop at the first failure with a toast, so nothing is locked
            // or sent unless every range passes.
            if (Integer.parseInt(et_Day.getText().toString()) == 0) {
                ToastUtils.show("您的天数不能为0！");
                return;
            }
            if (Integer.parseInt(et_Day.getText().toString()) > 15) {
                ToastUtils.show("您的天数不能超过15天！");
                return;
            }
            if (Integer.parseInt(et_Number.getText().toString()) == 0) {
                ToastUtils.show("您的次数不能为0！");
                return;
            }
            if (Integer.parseInt(et_Number.getText().toString()) > 42) {
                ToastUtils.show("您的次数不能超过42次");
                return;
            }
            if (Integer.parseInt(et_Min.getText().toString()) < 5) {
                ToastUtils.show("您的时间治疗时间不能小于5分钟！");
                return;
            }
            if (Integer.parseInt(et_Min.getText().toString()) > 30) {
                ToastUtils.show("您的时间治疗时间不能大于30分钟！");
                return;
            }
            // Only after every check passes is the plan locked and sent with state 0x06; the local
            // record is updated later, when getBluetoothData sees the device's confirmation.
            isSave = true;
            openButton(false);
            tv_edit.setVisibility(View.VISIBLE);
            ll_belowButton.setVisibility(View.GONE);
            tv_edit.setBackgroundResource(R.drawable.shape_bg_text_b);
            tv_edit.setEnabled(true);
            sendTreatmentSet((byte) 0x06);
        }
    }

    /**
     * @return void
     * @Description 发送治疗设置
     */
    public void sendTreatmentSet(byte state) {
        // Session length goes out in seconds: 20 minutes gives 1200 = 0x04B0, written
        // little-endian as btData[7] = 0xB0 and btData[8] = 0x04.
        int Len = Integer.parseInt(et_Min.getText().toString()) * 60;
        byte[] btData = mPelvicfloorComm.getTreatment_Set();
        // Byte 4 is set only for treatmentId 0 or 3, from the matching list; any other id keeps
        // the template's value.
        if (mChooseTreatmentInfo.treatmentId == 0) {
            btData[4] = Constants.getTypeCom(this, Constants.TREATMENT[mChooseTreatmentInfo.treatmentType]);

        } else if (mChooseTreatmentInfo.treatmentId == 3) {
            btData[4] = Constants.getTypeCom(this, Constants.POSTPARTUM_LIST[mChooseTreatmentInfo.treatmentType]);
        }
        btData[5] = Constants.getTypeTreatment(this, mChooseTreatmentInfo.treatmentName);
        btData[6] = state;
        btData[7] = (byte) ((Len) & 0xff);
        btData[8] = (byte) ((Len >> 8) & 0xff);
        // Packs days into the high nibble and the tv_DayNumber value into the low nibble, so 7 and
        // 3 give 0x73; the 15-day limit in save keeps days within four bits.
        btData[17] = (byte) (((Integer.parseInt(et_Day.getText().toString()) & 0xf) << 4) | (Integer.parseInt(tv_DayNumber.getText().toString()) & 0xf));
        // The session count fills one byte; save caps it at 42.
        btData[18] = (byte) (Integer.parseInt(et_Number.getText().toString()) & 0xff);
        // Each field read above must hold digits only, because parseInt throws
        // NumberFormatException on empty or non-numeric text.
        artmonitor.writeDataCRC(btData);

    }


    @Override
    protected void getBluetoothStatus(int status) {

    }
}
