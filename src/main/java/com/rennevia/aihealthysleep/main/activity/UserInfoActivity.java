/*
 * Local-only profile form stored in shared preferences as JSON under the key "UserInfo".
 * AfterViews reads that entry and fills the fields when it exists. tv_Submit checks the input,
 * writes the JSON back under the same key and closes, so the next visit shows the saved values.
 * Nothing here touches the network.
 */
package com.rennevia.aihealthysleep.main.activity;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.rennevia.aihealthysleep.main.db.bean.UserInfo;
import com.rennevia.base.TopBaseActivity;
import com.rennevia.help.PreferencesUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;

public class UserInfoActivity extends TopBaseActivity {

    EditText Et_userName;
    EditText Et_Height;
    EditText Et_Weight;
    EditText Et_Age;
    EditText Et_Sex;
    TextView tv_Submit;

    void AfterViews() {
        setBackOn();
        setTopTitle("个人资料");
        String userInfoJson = PreferencesUtils.getString(this, "UserInfo");
        // When nothing is stored, the fields stay empty.
        if (userInfoJson != null) {
            UserInfo info = gson.fromJson(userInfoJson, new TypeToken<UserInfo>() {
            }.getType());
            Et_userName.setText(info.getUserName());
            Et_Age.setText(info.getUserAge() + "");
            Et_Weight.setText(info.getUserWeight() + "");
            Et_Height.setText(info.getUserHeight() + "");
            Et_Sex.setText(info.getUserSex());
        }

    }

    @Override
    public boolean isNeedEventBus() {
        return false;
    }

    /**
     * Checks run in the order name, sex, height, weight, age, and the first failure shows a toast
     * and returns.
     */
    void tv_Submit() {
        String name = Et_userName.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show("请输入姓名");
            return;
        }
        String sex = Et_Sex.getText().toString();
        if (TextUtils.isEmpty(sex)) {
            ToastUtils.show("请输入性别");
            return;
        }
        String height = Et_Height.getText().toString();
        // Height, weight and age must each be at least 1: "0" is rejected and "1" is accepted.
        if (TextUtils.isEmpty(height) || Integer.parseInt(height) <= 0) {
            ToastUtils.show("请输入身高并且大于0");
            return;
        }
        String weight = Et_Weight.getText().toString();
        if (TextUtils.isEmpty(weight) || Integer.parseInt(weight) <= 0) {
            ToastUtils.show("请输入体重并且大于0");
            return;
        }
        String age = Et_Age.getText().toString();
        if (TextUtils.isEmpty(age) || Integer.parseInt(age) <= 0) {
            ToastUtils.show("请输入年龄并且大于0");
            return;
        }
        UserInfo info = new UserInfo();
        info.setUserName(name);
        info.setUserSex(sex);
        info.setUserHeight(Integer.parseInt(height));
        info.setUserWeight(Integer.parseInt(weight));
        info.setUserAge(Integer.parseInt(age));
        Gson gson = new Gson();
        String json = gson.toJson(info);
        // Overwrites any earlier entry, so only the latest profile is kept.
        PreferencesUtils.putString(this, "UserInfo", json);
        finish();

    }

}
