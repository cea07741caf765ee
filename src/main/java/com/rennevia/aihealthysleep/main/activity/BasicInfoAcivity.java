/*
 * Collects the user's profile details, checks them, and posts them to the perfect-user endpoint;
 * on success it stores the returned user and moves on to VisitInfoActivity_. BasicInfoAcivity_
 * binds the fields, calls bt_Submit, Et_Sex and tv_Age on taps, and calls AfterViews once the
 * views exist. The birth date text is filled by the TimeDiglog callback and the sex text by the
 * SlideDialog. Both are read back as plain strings on submit.
 */
package com.rennevia.aihealthysleep.main.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rennevia.AppInfos;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.aisleep.main.activity.VisitInfoActivity_;
import com.rennevia.aihealthysleep.main.MainSerice;
import com.rennevia.aihealthysleep.main.db.requestInfo.PerfectUserInfo;
import com.rennevia.aihealthysleep.monitor.sleep.widget.SlideDialog;
import com.rennevia.base.TopBaseActivity;
import com.rennevia.bean.LoginUserInfo;
import com.rennevia.bean.Result;
import com.rennevia.help.PreferencesUtils;
import com.rennevia.net.NetManager;
import com.rennevia.net.ResultListener;
import com.rennevia.utils.diolog.TimeDiglog;
import com.rennevia.utils.timeutils.TimeHelp;
import com.hjq.toast.ToastUtils;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Calendar;

public class BasicInfoAcivity extends TopBaseActivity {
    EditText Et_nickName;
    EditText Et_Weight;
    EditText Et_Height;
    EditText Et_disease;
    EditText Et_Name;
    TextView tv_Age;
    TextView Et_Sex;
    Button bt_Submit;
    /**
     * Order matters: the wheel position minus one indexes this array, and submit sends sex 1 for
     * the first entry and 2 for anything else.
     */
    private final String[] sexs = new String[]{"男", "女"};
    TimeDiglog mTimeDialog;
    SlideDialog mSlideDialog;
    @Override
    public boolean isNeedEventBus() {
        return false;
    }

    /**
     * Runs after view binding, so the title is set once the layout is in place.
     */
    void AfterViews() {
        setTopTitle(getString(R.string.app_info));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Writes the picked date into tv_Age as one run of digits: the year, then month and day padded
     * by df. For 1990, 3, 7 the text is 19900307. The wheel, hour and minute arguments are
     * ignored.
     */
    TimeDiglog.OnDateChangeListener onDataChangeListener = new TimeDiglog.OnDateChangeListener() {

        @Override
        public void onDateChange(int wheel, int year, int month,
                                 int dayOfMonth, int hour, int minute) {
            tv_Age.setText(year + df.format(month) + df.format(dayOfMonth));

        }

    };

    /**
     * Pads to at least two digits, so 3 becomes 03 and 12 stays 12. The listener above is created
     * before this field, but it only reads df when a date is picked, after both are set.
     */
    DecimalFormat df = new DecimalFormat("#00");

    /**
     * Builds the picker lazily, starting at today's date. The dismiss listener clears mTimeDialog,
     * so the next tap builds a fresh picker that starts at today again. The wheel argument is
     * passed straight to TimeDiglog.
     */
    private void showTimeDialog(int wheel) {
        Calendar today = Calendar.getInstance();
        if (mTimeDialog == null) {
            mTimeDialog = new TimeDiglog(
                    wheel,
                    BasicInfoAcivity.this,
                    today.get(Calendar.YEAR),
                    today.get(Calendar.MONTH),
                    today.get(Calendar.DATE),
                    onDataChangeListener, true);
            mTimeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mTimeDialog = null;
                }
            });
        }

        // Skips showing while the activity is finishing or while the dialog is already up, so
        // repeated taps do not stack dialogs.
        if (!this.isFinishing() && !mTimeDialog.isShowing()) {
            mTimeDialog.show();
        }
    }

    /**
     * Checks the fields in screen order and stops at the first failure with a toast, so each tap
     * shows at most one message. Weight must parse above 9 and height above 49, that is at least
     * 10 and 50. Disease is optional and is sent as typed, even when empty.
     */
    void bt_Submit() {
        String nickName = Et_nickName.getText().toString();
        if (TextUtils.isEmpty(nickName)) {
            ToastUtils.show("请输入昵称");
            return;
        }
        String name = Et_Name.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show("请输入姓名");
            return;
        }
        String birth = tv_Age.getText().toString();
        if (TextUtils.isEmpty(birth)) {
            ToastUtils.show("请输入出生日期");
            return;
        }
        String sex = Et_Sex.getText().toString();
        if (TextUtils.isEmpty(sex)) {
            ToastUtils.show("请输入性别");
            return;
        }
        String weightStr = Et_Weight.getText().toString();
        if (TextUtils.isEmpty(weightStr) || Integer.parseInt(weightStr) <= 9) {
            ToastUtils.show("请输入体重并且大于等于10");
            return;
        }
        String heightStr = Et_Height.getText().toString();
        if (TextUtils.isEmpty(heightStr) || Integer.parseInt(heightStr) <= 49) {
            ToastUtils.show("请输入身高并且大于等于50");
            return;
        }
        PerfectUserInfo mPerfectUserInfo = new PerfectUserInfo();
        mPerfectUserInfo.nickName = nickName;
        mPerfectUserInfo.realName = name;
        mPerfectUserInfo.birth = birth;
        // Any text other than the first entry of sexs, including the second entry, is sent as 2.
        if (sex.equals("男")) {
            mPerfectUserInfo.sex = 1;
        } else {
            mPerfectUserInfo.sex = 2;
        }
        mPerfectUserInfo.weight = Integer.parseInt(weightStr);
        mPerfectUserInfo.height = Integer.parseInt(heightStr);
        mPerfectUserInfo.disease = Et_disease.getText().toString();
        NetManager.handleWithLoading("保存中", NetManager.getInstence().getService(MainSerice.class).perfectUser(mPerfectUserInfo), "/rest/mobile/user/perfectUser", new ResultListener<Result<?>>() {
            @Override
            public void onResult(String url, Result<?> result) {
                // Code 0 means success. result.data is cast to LoginUserInfo, a timestamp is saved
                // under the time key, and the user is made current. This screen then finishes
                // after opening the visit screen, so back does not return here.
                if (result.code == 0) {
                    LoginUserInfo data = (LoginUserInfo) result.data;
                    PreferencesUtils.putString(BasicInfoAcivity.this, "time", TimeHelp.getTime_());
                    AppInfos.getInstance().setCurUser(data, true);
                    VisitInfoActivity_.intent(BasicInfoAcivity.this).start();
                    finish();
                } else {
                    ToastUtils.show(result.msg);
                }
            }

            @Override
            public void onError(String url, String msg) {
                ToastUtils.show(msg);
            }
        });
    }

    /**
     * Creates a new SlideDialog on every tap. The choice only fills Et_Sex; nothing is sent until
     * submit.
     */
    void Et_Sex() {
        mSlideDialog = new SlideDialog(this);
        mSlideDialog.show();
        mSlideDialog.setItems(Arrays.asList(sexs));
        mSlideDialog.setmOnWheelViewListener(new SlideDialog.OnWheelViewListener() {
            @Override
            public void onSelected(int posi) {
                // the wheel reports 1-based positions
                Et_Sex.setText(sexs[posi - 1]);
            }
        });
    }
    /**
     * Opens the birth date picker with wheel mode 1.
     */
    void tv_Age(){
        showTimeDialog(1);
    }
}
