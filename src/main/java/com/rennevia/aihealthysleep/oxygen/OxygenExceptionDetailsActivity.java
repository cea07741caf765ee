/*
 * Shows one oximetry record passed in as an OxygenData: its test time, the max, min and average
 * values for oxygen and heart rate, the subject category, and two charts built from the record's
 * JSON sample lists. AfterViews runs once the views are bound and fills everything from
 * mOxygenData, so the record must be set by then. onResume reloads the profile fields from stored
 * preferences each time the screen returns. A top-bar share button opens a CustomShareDialog that
 * captures the scroll view, and onDestroy dismisses that dialog.
 */
package com.rennevia.aihealthysleep.oxygen;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.activity.UserInfoActivity_;
import com.rennevia.aihealthysleep.main.db.bean.OxygenData;
import com.rennevia.aihealthysleep.main.db.bean.UserInfo;
import com.rennevia.aihealthysleep.oxygen.widget.NewChartView;
import com.rennevia.aihealthysleep.share.CustomShareDialog;
import com.rennevia.base.TopBaseActivity;
import com.rennevia.help.PreferencesUtils;
import com.rennevia.utils.timeutils.TimeHelp;
import com.google.gson.reflect.TypeToken;
import com.mob.MobSDK;
import com.mob.OperationCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 血氧异常详情展示界面
 *
 */
public class OxygenExceptionDetailsActivity extends TopBaseActivity implements CustomShareDialog.SharedMonitor{
    //=============控件定义区域============
    TextView             tv_textTime,tv_timeLong,Tv_Name,
            Tv_Sex,Tv_Weight,Tv_Age,Tv_Height,
            tv_oxygenMax,tv_heartMax,tv_oxygenMini,
            tv_heartMini,tv_oxygenAverage,tv_heartAverage,
            tv_role;
    ImageView            iv_userInfo;
    NewChartView        ncv_spo, ncv_pr;
    ScrollView        mscolview;
    CustomShareDialog           mShareDialog;
    /**
     * Four x-axis labels, filled in AfterViews and shared by both charts.
     */
    private List<String>        xTimes = new ArrayList<>();
    /**
     * Y-axis tick values for the oxygen and pulse charts, plus the sample lists that AfterViews
     * parses from the record's JSON.
     */
    private List<Integer>       yValueNew = new ArrayList<>(), yValueNew_ = new ArrayList<>(),spdata = new ArrayList<>(),
            prdata = new ArrayList<>();
    OxygenData        mOxygenData;          //传入数据对象

    void AfterViews(){
        setBackOn();
        setTopTitle(R.string.fhr_exception_details);
        setRightIv(R.mipmap.nav_ic_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The privacy grant is sent on every tap, before the check below, so it is sent
                // even when the tap is ignored because a dialog is already showing.
                submitPrivacyGrantResult(true);
                // Stops repeated taps from stacking a second dialog on top of the first.
                if (mShareDialog != null && mShareDialog.isShowing()){
                    return;
                }
                mShareDialog = new CustomShareDialog(OxygenExceptionDetailsActivity.this,false);
                //设置需要截屏的布局view
                mShareDialog.setScrollView(mscolview);
                // Back cannot dismiss the dialog, and it reports to this activity through the
                // SharedMonitor callbacks.
                mShareDialog.setCancelable(false);
                mShareDialog.setmSharedMonitor(OxygenExceptionDetailsActivity.this);
                mShareDialog.show();
            }
        });
        tv_textTime.setText(TimeHelp.parseTimeString(mOxygenData.oxygenTimeTest));
        tv_oxygenMax.setText(mOxygenData.oxygenMax+"");
        tv_heartMax.setText(mOxygenData.heartMax+"");
        tv_oxygenMini.setText(mOxygenData.oxygenMini+"");
        tv_heartMini.setText(mOxygenData.heartMini+"");
        tv_oxygenAverage.setText(mOxygenData.oxygenAverage+"");
        tv_heartAverage.setText(mOxygenData.heartAverage+"");

        // Role 0, 1 and 2 map to the adult, child and baby labels; any other value leaves tv_role
        // showing its layout text.
        if(mOxygenData.role==0)
            tv_role.setText(R.string.oxygen_adult);
        else if(mOxygenData.role==1)
            tv_role.setText(R.string.oxygen_children);
        else if(mOxygenData.role==2)
            tv_role.setText(R.string.oxygen_baby);
        iv_userInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the profile editor with request code 1; the edited profile appears because
                // onResume re-reads preferences when this screen comes back.
                UserInfoActivity_.intent(OxygenExceptionDetailsActivity.this).startForResult(1);
            }
        });

        spdata = gson.fromJson(mOxygenData.oxygeJson,new TypeToken<ArrayList<Integer>>(){}.getType());
        int intervalLength = 3;
        // Integer division of the sample count by 3: 300 samples give 100 and 2 samples give 0.
        // The pulse chart uses the same spacing.
        intervalLength = spdata.size()/ intervalLength;
        prdata = gson.fromJson(mOxygenData.heartJson,new TypeToken<ArrayList<Integer>>(){}.getType());
        // Only the first and last of the four labels have text, marking 0s and 10s.
        xTimes.add("0s");
        xTimes.add("");
        xTimes.add("");
        xTimes.add("10s");
        int lowercount = 7;             //spo上下限
        int uppercount=11;              //spo上下限
        // i runs from 7 to 10, giving ticks 70, 80, 90 and 100.
        for (int i =  lowercount ; i <  uppercount ; i++) {
            yValueNew.add(i*10);
        }
        ncv_spo.setReduceY(70);        //70
        ncv_spo.setPointInterval((float) intervalLength,spdata,xTimes,yValueNew,true);
        ncv_spo.setIschangeColour(true);         //根据范围改变spo颜色

        lowercount = 1;                 //pr上下限
        uppercount= 8;                  //pr上下限
        // i runs from 1 to 7, giving ticks 30, 60, 90 and so on up to 210.
        for (int i =  lowercount ; i <  uppercount ; i++) {
            yValueNew_.add(i*30);
        }
        ncv_pr.setReduceY(30);  //30
        // Unlike the oxygen chart, this call passes no trailing flag and enables no colour change.
        ncv_pr.setPointInterval((float) intervalLength,prdata,xTimes,yValueNew_);
    }
    @Override
    public boolean isNeedEventBus() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The profile is stored as a JSON string under the key "UserInfo"; when it is absent, the
        // profile fields keep what they already showed.
        String userInfo = PreferencesUtils.getString(OxygenExceptionDetailsActivity.this, "UserInfo");
        if (userInfo != null) {
            UserInfo UserInfo1 = gson.fromJson(userInfo, new TypeToken<UserInfo>() {
            }.getType());
            Tv_Name.setText(UserInfo1.getUserName());
            Tv_Sex.setText(UserInfo1.getUserSex());
            Tv_Age.setText(UserInfo1.getUserAge() + "");
            // Weight and height are shown with fixed kg and cm suffixes.
            Tv_Weight.setText(UserInfo1.getUserWeight() + "kg");
            Tv_Height.setText(UserInfo1.getUserHeight() + "cm");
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps an open dialog from outliving the activity's window.
        if (mShareDialog != null){
            mShareDialog.dismiss();
        }
    }

    /**
     * Reports the privacy consent result to MobSDK. Both outcomes are only logged, so a failure
     * does not stop the share dialog from opening.
     */
    protected void submitPrivacyGrantResult(boolean granted) {
        MobSDK.submitPolicyGrantResult(granted, new OperationCallback<Void>() {

            @Override
            public void onComplete(Void t) {
                Log.e("-------","隐私协议授权结果提交：成功 " + t);
            }

            @Override
            public void onFailure(Throwable t) {
                Log.e("-------","隐私协议授权结果提交：失败: " + t);
            }

        });
    }

}
