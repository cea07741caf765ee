/*
 * Edit form for the logged-in user's profile. Each time the screen resumes, the fields are
 * refilled from the cached current user, so changes made on other screens, such as the avatar
 * screen, show on return. Taps on sex, birth date, avatar, logout and quit open dialogs or other
 * screens. The sex and date dialogs write their choice back into the matching TextView. bt_Submit
 * checks the form, sends it to the update endpoint and, on success, replaces the cached user and
 * closes. The view fields are assigned by UpdateBasicInfoAcivity_ before AfterViews, so they are
 * null during onCreate.
 */
package com.rennevia.aihealthysleep.main.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevia.AppInfos;
import com.rennevia.aihealthysleep.MyApp;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.MainSerice;
import com.rennevia.aihealthysleep.main.db.requestInfo.PerfectUserInfo;
import com.rennevia.aihealthysleep.main.widget.CustomExitDialog;
import com.rennevia.aihealthysleep.monitor.highoxygen.activity.HeadUpdateitActivity_;
import com.rennevia.aihealthysleep.monitor.sleep.widget.SlideDialog;
import com.rennevia.aihealthysleep.share.PeopleDialog;
import com.rennevia.base.TopBaseActivity;
import com.rennevia.bean.LoginUserInfo;
import com.rennevia.bean.Result;
import com.rennevia.help.PreferencesUtils;
import com.rennevia.net.NetManager;
import com.rennevia.net.ResultListener;
import com.rennevia.utils.diolog.TimeDiglog;
import com.rennevia.utils.timeutils.TimeHelp;
import com.bumptech.glide.Glide;
import com.hjq.toast.ToastUtils;

import java.text.DecimalFormat;
import java.util.Calendar;

public class UpdateBasicInfoAcivity extends TopBaseActivity implements PeopleDialog.HeadAction {

    EditText Et_nickName;

    EditText Et_Weight;
    EditText Et_Height;
    EditText Et_disease;
    EditText Et_Name;
    TextView tv_Age;
    TextView Et_Sex;
    TextView tv_phoneNumber;
    Button bt_Submit;
    Button bt_quit;
    RelativeLayout rl_headIcon;
    ImageView iv_userIcon;
    SlideDialog mSlideDialog;
    private String[] sexs;


    @Override
    public boolean isNeedEventBus() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sexs = new String[]{getString(R.string.sleep_watch_man), getString(R.string.sleep_watch_woman)};
    }

    @Override
    protected void onResume() {
        super.onResume();
        LoginUserInfo curUser = AppInfos.getInstance().getCurUser();
        // With no cached user the fields keep whatever they already hold, which is empty on first
        // show.
        if (curUser != null) {
            Et_nickName.setText(curUser.nickName);
            // Only sex code 1 shows man; any other value, including 0, shows woman.
            if (curUser.sex == 1) {
                Et_Sex.setText(getString(R.string.sleep_watch_man));
            } else {
                Et_Sex.setText(getString(R.string.sleep_watch_woman));
            }
            Et_Name.setText(curUser.realName == null ? "" : curUser.realName + "");
            // Cast to int so the text shows a whole number that Integer.parseInt can read back on
            // submit.
            Et_Weight.setText(((int) curUser.weight) + "");
            Et_Height.setText(curUser.height + "");
            Et_disease.setText(curUser.disease == null ? "" : curUser.disease + "");
            tv_Age.setText(curUser.birth + "");
            tv_phoneNumber.setText(curUser.phonenumber + "");
            // If the avatar URL fails, the placeholder is picked by the same rule: code 1 gets the
            // man image, and any other code gets the other image.
            Glide.with(this).load(curUser.avatar).error(curUser.sex == 1 ? R.mipmap.pic_head_man : R.mipmap.pic_head_man_n).into(iv_userIcon);
        }
    }

    void AfterViews() {
        setBackOn();
        setTopTitle(getString(R.string.app_info));
    }

    TimeDiglog mTimeDialog;

    /**
     * Pads to at least two digits: 5 becomes "05", and 12 stays "12".
     */
    DecimalFormat df = new DecimalFormat("#00");
    TimeDiglog.OnDateChangeListener onDataChangeListener = new TimeDiglog.OnDateChangeListener() {
        @Override
        public void onDateChange(int type, int year, int month, int day, int hour, int minute) {
            // Builds a date string with no separators. For example, year 1990, month 5 and day 3
            // give "19900503", and bt_Submit sends this text as birth.
            tv_Age.setText(year + df.format(month) + df.format(day));
        }
    };

    //年龄选择
    private void showTimeDialog(int type) {
        Calendar cal = Calendar.getInstance();
        // The dialog is created lazily and seeded with today's date. type only matters here, so it
        // has no effect while a dialog already exists.
        if (mTimeDialog == null) {
            mTimeDialog = new TimeDiglog(type, this, cal.get(Calendar.YEAR)
                    , cal.get(Calendar.MONTH)
                    , cal.get(Calendar.DAY_OF_MONTH), onDataChangeListener
                    , true);
            mTimeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Clearing the reference on dismiss makes the next tap build a fresh dialog,
                    // seeded again with today's date.
                    mTimeDialog = null;
                }
            });
        }
        // Skips showing once the activity is finishing, and never calls show a second time on a
        // dialog that is already visible.
        if (!isFinishing()) {
            if (!mTimeDialog.isShowing()) {
                mTimeDialog.show();
            }
        }
    }


    /**
     * Fields are checked in a fixed order, and the first failure shows a toast and stops, so each
     * tap gives at most one message.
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
        String age = tv_Age.getText().toString();
        if (TextUtils.isEmpty(age)) {
            ToastUtils.show("请输入出生日期");
            return;
        }
        String sex = Et_Sex.getText().toString();
        if (TextUtils.isEmpty(sex)) {
            ToastUtils.show("请输入性别");
            return;
        }
        String weight = Et_Weight.getText().toString();
        // Only weights of 10 or more pass: "9" is rejected and "10" is accepted.
        if (TextUtils.isEmpty(weight) || Integer.parseInt(weight) <= 9) {
            ToastUtils.show("请输入体重并且大于等于10");
            return;
        }
        String height = Et_Height.getText().toString();
        // Same rule for height, with a floor of 50: "49" is rejected and "50" is accepted.
        if (TextUtils.isEmpty(height) || Integer.parseInt(height) <= 49) {
            ToastUtils.show("请输入身高并且大于等于50");
            return;
        }
        PerfectUserInfo info = new PerfectUserInfo();
        info.nickName = nickName;
        info.birth = age;
        info.realName = name;

        // The exact text "男" maps to code 1 and any other text maps to 2, which matches the
        // 1-means-man reading in onResume.
        if (sex.equals("男"))
            info.sex = 1;
        else
            info.sex = 2;
        info.weight = Integer.parseInt(weight);
        info.height = Integer.parseInt(height);
        info.disease = Et_disease.getText().toString();
        MainSerice service = NetManager.getInstence().getService(MainSerice.class);
        // A loading message shows while the request runs, and the path string is handed back to
        // both callbacks.
        NetManager.handleWithLoading("修改中", service.updateUser(info), "/rest/mobile/user/updateUser", new ResultListener<Result<?>>() {
            @Override
            public void onResult(String url, Result<?> result) {
                // Code 0 means success: the returned data becomes the new cached user, the current
                // time is stored under "time", and the screen closes. Any other code shows the
                // server's msg.
                if (result.code == 0) {
                    LoginUserInfo data = (LoginUserInfo) result.data;
                    PreferencesUtils.putString(UpdateBasicInfoAcivity.this, "time", TimeHelp.getTime_());
                    AppInfos.getInstance().setCurUser(data, true);
                    finish();
                } else {
                    ToastUtils.show(result.msg);
                }
            }

            @Override
            public void onError(String url, String message) {
                ToastUtils.show(message);
            }
        });

    }

    CustomExitDialog mCustomExitDialog;

    void bt_quit() {
        // A new dialog is built on every tap, and confirming exit hands off to the app-wide exit.
        mCustomExitDialog = new CustomExitDialog(this);
        mCustomExitDialog.setMonExitClick(new CustomExitDialog.onExitClick() {
            @Override
            public void ExitOlick() {
                MyApp.getInstance().exit();
            }
        });
        mCustomExitDialog.show();
    }

    PeopleDialog mPeopleDialog;

    void Et_Sex() {
        // Stops dialogs from stacking: a new one is made only when none is showing.
        if (mPeopleDialog == null || !mPeopleDialog.isShowing()) {
            mPeopleDialog = new PeopleDialog(UpdateBasicInfoAcivity.this, false);
            mPeopleDialog.setmHeadAction(UpdateBasicInfoAcivity.this);
            mPeopleDialog.show();
        }
    }

    void tv_Age() {
        showTimeDialog(1);
    }

    void iv_logout() {
        LogoutActivity_.intent(this).start();
    }

    @Override
    public void getSex(String sex) {
        Et_Sex.setText(sex);
    }
    void rl_headIcon(){
        HeadUpdateitActivity_.intent(this).start();
    }
}
