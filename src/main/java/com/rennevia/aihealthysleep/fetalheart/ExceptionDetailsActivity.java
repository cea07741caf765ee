/*
 * Shows the details of one fetal heart rate record. It fills the time, duration and
 * max/min/average labels from an FhrData, parses that record's stored JSON integer list into the
 * chart, and reloads the user profile labels from preferences on every resume. The top-bar share
 * button submits the privacy consent result to MobSDK and then opens a CustomShareDialog over the
 * scroll view. The view fields and mFhrData must be assigned before AfterViews runs, because it
 * reads both right away.
 */
package com.rennevia.aihealthysleep.fetalheart;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.activity.UserInfoActivity_;
import com.rennevia.aihealthysleep.main.db.bean.FhrData;
import com.rennevia.aihealthysleep.main.db.bean.UserInfo;
import com.rennevia.aihealthysleep.share.CustomShareDialog;
import com.rennevia.base.TopBaseActivity;
import com.rennevia.fhrchart.view.ErrorFetalHeartChart;
import com.rennevia.help.PreferencesUtils;
import com.rennevia.utils.timeutils.TimeHelp;
import com.google.gson.reflect.TypeToken;
import com.mob.MobSDK;
import com.mob.OperationCallback;

import java.util.ArrayList;

public class ExceptionDetailsActivity extends TopBaseActivity implements CustomShareDialog.SharedMonitor {
    FhrData mFhrData;
    TextView tv_textTime, tv_timeLong,
            Tv_Name,
            Tv_Sex,
            Tv_Weight,
            Tv_Age,
            tv_fhrMax,
            tv_heartMini,
            tv_fhrAverage,
            Tv_Height;
    ErrorFetalHeartChart mFetalHeartChart;
    ImageView iv_userInfo;
    ScrollView mscolview;

    void AfterViews() {
        setBackOn();
        setTopTitle(R.string.fhr_exception_details);
        setRightIv(R.mipmap.nav_ic_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐私协议结果提交
                submitPrivacyGrantResult(true);
                // Repeated taps while the dialog is still showing are ignored, so only one dialog
                // is ever open at a time.
                if (mShareDialog != null && mShareDialog.isShowing()) return;
                mShareDialog = new CustomShareDialog(ExceptionDetailsActivity.this,false);
                // The dialog is handed the scroll view that holds the whole report.
                mShareDialog.setScrollView(mscolview);
                mShareDialog.setCancelable(false);
                mShareDialog.setmSharedMonitor(ExceptionDetailsActivity.this);
                mShareDialog.show();
            }
        });
        tv_textTime.setText(TimeHelp.parseTimeString(mFhrData.StartTime));
        tv_timeLong.setText(mFhrData.timeLong);
        tv_fhrMax.setText(mFhrData.fhrMax + "");
        tv_heartMini.setText(mFhrData.fhrMini + "");
        tv_fhrAverage.setText(mFhrData.fhrAverage + "");

        // FhrFilePath is parsed as JSON text, not opened as a file. For example, "[140,142,138]"
        // becomes a list of three Integers. A null string makes Gson return null.
        fhrdata = gson.fromJson(mFhrData.FhrFilePath, new TypeToken<ArrayList<Integer>>() {}.getType());

        mFetalHeartChart.addData(fhrdata);

        iv_userInfo.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the profile screen with request code 1. When it returns, onResume
                        // runs again and refreshes the name, sex, age, weight and height labels.
                        UserInfoActivity_.intent(ExceptionDetailsActivity.this).startForResult(1);
                    }
                });
    }

    private ArrayList<Integer> fhrdata;

    @Override
    public boolean isNeedEventBus() {
        return false;
    }

    CustomShareDialog mShareDialog;
    @Override
    protected void onResume() {
        super.onResume();
        // Returns null when no profile has been saved; the labels then keep their layout values.
        String userstr = PreferencesUtils.getString( this,"UserInfo");
        if (userstr != null) {
            UserInfo mUserInfo = gson.fromJson(userstr, new TypeToken<UserInfo>() {}.getType());
            Tv_Name.setText(mUserInfo.getUserName());
            Tv_Sex.setText(mUserInfo.getUserSex());
            Tv_Age.setText(mUserInfo.getUserAge() + "");
            // Units are appended to the raw numbers, so a weight of 60 shows as "60kg".
            Tv_Weight.setText(mUserInfo.getUserWeight() + "kg");
            Tv_Height.setText(mUserInfo.getUserHeight() + "cm");
        }
    }

    @Override
    public void startShare() {

    }

    @Override
    public void endShare() {

    }

    @Override
    public void CancelShare() {

    }

    protected void submitPrivacyGrantResult(boolean granted) {
        MobSDK.submitPolicyGrantResult(granted, new OperationCallback<Void>() {
            public void onComplete(Void data) {
                Log.e("-------","隐私协议授权结果提交：成功 "+data);
            }

            public void onFailure(Throwable t) {
                Log.e("-------","隐私协议授权结果提交：失败: "+t);
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps an open dialog from outliving the activity's window.
        if (mShareDialog != null)mShareDialog.dismiss();
    }

}
