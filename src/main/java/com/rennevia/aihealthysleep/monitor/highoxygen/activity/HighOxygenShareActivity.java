/*
 * Shows one stored blood-oxygen measurement as a shareable report. AfterViews fills the summary
 * text from mdata, parses its two JSON sample arrays into the oxygen and pulse charts, and then
 * opens a share dialog over the scroll view straight away. onResume refreshes the profile block
 * from the "UserInfo" preference each time the screen returns, including after the
 * UserInfoActivity_ opened from the avatar closes. AfterViews reads the bound views and mdata
 * without null checks, so both must be set before it runs.
 */
package com.rennevia.aihealthysleep.monitor.highoxygen.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.activity.UserInfoActivity_;
import com.rennevia.aihealthysleep.main.db.bean.HighOxygenData;
import com.rennevia.aihealthysleep.main.db.bean.UserInfo;
import com.rennevia.aihealthysleep.oxygen.widget.NewChartView;
import com.rennevia.aihealthysleep.share.CustomShareDialog;
import com.rennevia.aihealthysleep.share.ShareBaseActivity;
import com.rennevia.help.PreferencesUtils;
import com.rennevia.utils.timeutils.TimeHelp;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class HighOxygenShareActivity extends ShareBaseActivity implements CustomShareDialog.SharedMonitor {

    /**
     * Measurement behind the whole report; every value and chart in AfterViews comes from it.
     */
    HighOxygenData mdata;
    TextView tv_textTime, tv_timeLong, tv_oxygenMax, tv_heartMax, tv_oxygenMini, tv_heartMini, tv_oxygenAverage, tv_heartAverage, tv_Altitude;
    TextView Tv_Name, Tv_Sex, Tv_Age, Tv_Weight, Tv_Height;
    ImageView iv_userInfo;

    /**
     * Replaced in AfterViews by the list Gson builds from mdata.oxygeJson; mvaluepr below is
     * filled the same way from heartJson.
     */
    private List<Integer> mvalue = new ArrayList<>();

    private List<Integer> mvaluepr = new ArrayList<>();
    /**
     * Four x-axis labels shared by both charts, built from the test start time and the sample
     * count.
     */
    private List<String> xTimes = new ArrayList<>();

    NewChartView ncv_spo, ncv_pr;
    ScrollView mscolview;
    private List<Integer> yValueNew = new ArrayList<>();
    private List<Integer> yValueNew_ = new ArrayList<>();
    CustomShareDialog mShareDialog;

    @Override
    public boolean isNeedEventBus() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The profile is kept as JSON under "UserInfo"; when the lookup returns null, the profile
        // fields keep their layout text. onResume follows onCreate, so the views are already bound
        // here.
        String mspUserInfo = PreferencesUtils.getString(this, "UserInfo");
        if (mspUserInfo != null) {
            UserInfo userInfo = gson.fromJson(mspUserInfo, new TypeToken<UserInfo>() {
            }.getType());
            Tv_Name.setText(userInfo.getUserName());
            Tv_Sex.setText(userInfo.getUserSex());
            Tv_Age.setText(userInfo.getUserAge() + "");
            Tv_Weight.setText(userInfo.getUserWeight() + "kg");
            Tv_Height.setText(userInfo.getUserHeight() + "cm");
        }
    }

    void AfterViews() {
        setBackOn();
        setTopTitle("血氧报告");
        setRightIv(R.mipmap.nav_ic_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Grant submission runs before each new dialog, so sharing from the toolbar icon
                // always follows a fresh grant report.
                submitPrivacyGrantResult(true);
                mShareDialog = new CustomShareDialog(HighOxygenShareActivity.this, false);
                mShareDialog.setScrollView(mscolview);
                mShareDialog.setCancelable(false);
                mShareDialog.setmSharedMonitor(HighOxygenShareActivity.this);
                mShareDialog.show();
            }
        });
        tv_Altitude.setText(mdata.Altitude + "m");
        tv_textTime.setText(TimeHelp.parseTimeString(mdata.oxygenTimeTest));
        tv_timeLong.setText(mdata.timeLong);
        tv_oxygenMax.setText("" + mdata.oxygenMax);
        tv_oxygenMini.setText("" + mdata.oxygenMini);
        tv_oxygenAverage.setText("" + mdata.oxygenAverage);
        tv_heartMax.setText("" + mdata.heartMax);
        tv_heartMini.setText("" + mdata.heartMini);
        tv_heartAverage.setText("" + mdata.heartAverage);
        iv_userInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoActivity_.intent(HighOxygenShareActivity.this).start();
            }
        });
        mvalue = gson.fromJson(mdata.oxygeJson, new TypeToken<ArrayList<Integer>>() {
        }.getType());
        mvaluepr = gson.fromJson(mdata.heartJson, new TypeToken<ArrayList<Integer>>() {
        }.getType());
        // Splits the samples into three equal spans for the labels; for example, 900 samples give
        // count 300, so the labels sit at start + 0, 300000, 600000 and 900000. Integer division
        // means fewer than three samples give count 0 and four identical labels.
        int count = mvalue.size() / 3;
        xTimes.add(TimeHelp.parseTimeStringDay(mdata.oxygenTimeTest));
        xTimes.add(TimeHelp.parseTimeStringDay(mdata.oxygenTimeTest + count * 1 * 1000));
        xTimes.add(TimeHelp.parseTimeStringDay(mdata.oxygenTimeTest + count * 2 * 1000));
        xTimes.add(TimeHelp.parseTimeStringDay(mdata.oxygenTimeTest + count * 3 * 1000));
        // Oxygen axis labels 70, 80, 90, 100; the 70 passed to setReduceY below matches the lowest
        // label.
        for (int i = 7; i < 11; i++) {
            yValueNew.add(i * 10);
        }
        ncv_spo.setReduceY(70);
        ncv_spo.setIschangeColour(true);
        ncv_spo.setPointInterval(count, mvalue, xTimes, yValueNew);
        // Pulse axis labels 0, 50, 100, 150, 200, 250, with setReduceY(0) matching the lowest
        // label.
        for (int i = 0; i < 6; i++) {
            yValueNew_.add(i * 50);
        }
        ncv_pr.setReduceY(0);
        ncv_pr.setPointInterval(count, mvaluepr, xTimes, yValueNew_);
        // Open the share dialog right away unless one is already showing
        if (mShareDialog != null && mShareDialog.isShowing()) return;
        ncv_pr.setReduceY(0);
        ncv_spo.setReduceY(70);
        mShareDialog = new CustomShareDialog(this, false);
        mShareDialog.setScrollView(mscolview);
        mShareDialog.setCancelable(false);
        mShareDialog.setmSharedMonitor(this);
        mShareDialog.show();
    }

    @Override
    public void startShare() {
        // The dialog's start callback submits the grant again, the same call the toolbar icon
        // makes.
        submitPrivacyGrantResult(true);
    }

    @Override
    public void CancelShare() {

    }

    @Override
    public void endShare() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog window from outliving the activity that owns it.
        if (mShareDialog != null) {
            mShareDialog.dismiss();
        }
    }

}
