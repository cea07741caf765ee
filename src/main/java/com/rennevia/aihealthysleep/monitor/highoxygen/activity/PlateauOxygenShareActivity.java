/*
 * Builds a shareable summary of every high-altitude oxygen record in the local database. onCreate
 * loads all records first. AfterViews then fills the profile header from the current login user,
 * counts distinct countries and cities, and draws the altitude chart through RefreshChart. If the
 * user has no age, updateInfo posts the profile to the server and writes the returned age into the
 * header. The share icon opens a dialog that captures ll_head, and iv_open collapses or expands
 * the info panel.
 */
package com.rennevia.aihealthysleep.monitor.highoxygen.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevia.AppInfos;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.MainSerice;
import com.rennevia.aihealthysleep.main.db.bean.HighOxygenData;
import com.rennevia.aihealthysleep.main.db.dao.DaoHelperHighOxygenData;
import com.rennevia.aihealthysleep.main.db.requestInfo.PerfectUserInfo;
import com.rennevia.aihealthysleep.monitor.highoxygen.widget.AltitudeChart;
import com.rennevia.aihealthysleep.share.CustomShareDialog;
import com.rennevia.base.TopBaseActivity;
import com.rennevia.bean.LoginUserInfo;
import com.rennevia.bean.Result;
import com.rennevia.net.NetManager;
import com.rennevia.net.ResultListener;
import com.rennevia.utils.timeutils.TimeHelp;
import com.bumptech.glide.Glide;
import com.hjq.toast.ToastUtils;
import com.mob.MobSDK;
import com.mob.OperationCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PlateauOxygenShareActivity extends TopBaseActivity implements CustomShareDialog.SharedMonitor {
    ImageView iv_Icon, iv_gengduo, iv_open;
    TextView tv_nickName, tv_Name, tv_Sex, tv_Weight, tv_Height, tv_Age, tv_QueryTime, tv_textNum, tv_Country, tv_City;
    LinearLayout ll_head, ll_info;
    AltitudeChart mAltitudeChart;
    private List<Integer> yValue = new ArrayList<>();
    private List<Integer> yValue_ = new ArrayList<>();
    CustomShareDialog mShareDialog;
    DaoHelperHighOxygenData mDaoHelperHighOxygenData;
    /**
     * Every stored record, loaded in onCreate before any view code reads it.
     */
    List<HighOxygenData> highOxygenData;
    /**
     * Tracks whether ll_info is shown; it starts true to match a visible panel.
     */
    boolean isOpen = true;
    /**
     * Parallel per-record lists for the chart; index i in each list belongs to the same sorted
     * record.
     */
    private List<Integer> maxsp = new ArrayList<>();
    private List<Integer> minisp = new ArrayList<>();
    private List<Integer> maxpr = new ArrayList<>();
    private List<Integer> minipr = new ArrayList<>();
    private List<String> altitude = new ArrayList<>();
    private List<String> altitude_ = new ArrayList<>();
    /**
     * Sets collapse repeated names so their sizes give distinct counts; a null name counts once as
     * its own entry.
     */
    Set<String> mCountryset = new HashSet<>();
    Set<String> mCityset = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDaoHelperHighOxygenData = new DaoHelperHighOxygenData(this);
        highOxygenData = mDaoHelperHighOxygenData.queryForAll();
    }

    void AfterViews() {
        setBackOn();
        setTopTitle("分享");
        setRightIv(R.mipmap.nav_ic_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPrivacyGrantResult(true);
                mShareDialog = new CustomShareDialog(PlateauOxygenShareActivity.this, false);
                mShareDialog.setScrollView(ll_head);
                mShareDialog.setCancelable(false);
                mShareDialog.setmSharedMonitor(PlateauOxygenShareActivity.this);
                mShareDialog.show();
            }
        });
        // Without a logged-in user the profile header keeps its layout defaults.
        if (AppInfos.getInstance().getCurUser() != null) {
            LoginUserInfo mLoginChecksUserInfo = AppInfos.getInstance().getCurUser();
            tv_nickName.setText(mLoginChecksUserInfo.nickName);
            tv_Name.setText("姓名: " + mLoginChecksUserInfo.realName);
            tv_Weight.setText("体重: " + (int) mLoginChecksUserInfo.weight + "kg");
            tv_Height.setText("身高: " + mLoginChecksUserInfo.height + "cm");
            if (mLoginChecksUserInfo.sex == 1) {
                tv_Sex.setText("性别: 男");
            } else {
                tv_Sex.setText("性别: 女");
            }
            // Glide shows a gender-matched default picture when the avatar fails to load.
            Glide.with(this).load(mLoginChecksUserInfo.avatar).
                    error(mLoginChecksUserInfo.sex == 1 ? R.mipmap.user_man : R.mipmap.user_woman).into(iv_Icon);
            if (mLoginChecksUserInfo.age != null) {
                tv_Age.setText("年龄: " + mLoginChecksUserInfo.age);
            } else {
                // A missing age triggers the server update, which fills tv_Age when it answers.
                updateInfo();
            }
        }
        // Left axis labels 70 to 100 in steps of 10, right axis labels 30 to 150 in steps of 30;
        // the 70 and 30 passed below match each axis's lowest label.
        for (int i = 7; i <= 10; i++) {
            yValue.add(i * 10);
        }
        for (int i = 1; i <= 5; i++) {
            yValue_.add(i * 30);
        }
        mAltitudeChart.setyValue(70, 30, yValue, yValue_);
        if (highOxygenData != null && highOxygenData.size() > 0) {
            for (int i = 0; i < highOxygenData.size(); i++) {
                mCityset.add(highOxygenData.get(i).city);
                mCountryset.add(highOxygenData.get(i).country);
            }
            tv_textNum.setText(highOxygenData.size() + "次");
            // The period runs from the first stored record's test time to TimeHelp.getTime_().
            tv_QueryTime.setText(TimeHelp.parseTimeString_(highOxygenData.get(0).oxygenTimeTest) + "——" + TimeHelp.getTime_());
            tv_Country.setText(mCountryset.size() + "个");
            tv_City.setText(mCityset.size() + "个");
            RefreshChart();
        }

    }


    /**
     * Copies the current profile into a PerfectUserInfo and sends it; the server returns the full
     * user, including the computed age. It assumes a logged-in user, which AfterViews checks
     * before calling.
     */
    public void updateInfo() {
        LoginUserInfo mLoginChecksUserInfo = AppInfos.getInstance().getCurUser();
        PerfectUserInfo perfectUser = new PerfectUserInfo();
        perfectUser.nickName = mLoginChecksUserInfo.nickName;
        perfectUser.birth = mLoginChecksUserInfo.birth + "";
        perfectUser.realName = mLoginChecksUserInfo.realName;
        perfectUser.sex = mLoginChecksUserInfo.sex;
        perfectUser.weight = (int) mLoginChecksUserInfo.weight;
        perfectUser.height = mLoginChecksUserInfo.height;
        perfectUser.disease = mLoginChecksUserInfo.disease;
        //修改用户请求,网络成功后，直接返回用户相关的信息
        NetManager.handle(NetManager.getInstence().getService(MainSerice.class).updateUser(perfectUser),
                "/rest/mobile/user/perfectUser", new ResultListener<Result<?>>() {
            @Override
            public void onResult(String url, Result<?> result) {
                // Code 0 means success; the returned user replaces the cached one, so later
                // screens see the age too.
                if (result.code == 0) {
                    LoginUserInfo user = (LoginUserInfo) result.data;
                    AppInfos.getInstance().setCurUser(user, true);
                    tv_Age.setText("年龄: " + user.age);
                } else {
                    ToastUtils.show(result.msg);
                }
            }

            @Override
            public void onError(String url, String s) {
                ToastUtils.show(s);
            }
        });
    }

    public void RefreshChart() {
        // Uses only the records returned by queryForAltitude, not the full list loaded in
        // onCreate.
        List<HighOxygenData> highOxygenDataList = mDaoHelperHighOxygenData.queryForAltitude();
        if (highOxygenDataList != null && highOxygenDataList.size() > 0) {
            // Remember the first record before sorting so its new position can be marked on the chart
            HighOxygenData temp = highOxygenDataList.get(0);
            // Sorting relies on HighOxygenData being Comparable, and it moves the remembered first
            // record to some new index.
            Collections.sort(highOxygenDataList);
            // The "more" icon appears only when there are more than seven records.
            if (highOxygenDataList.size() > 7) {
                iv_gengduo.setVisibility(View.VISIBLE);
            } else {
                iv_gengduo.setVisibility(View.GONE);
            }

            if (highOxygenDataList.size() > 0) {
                // The lists are fields that are never cleared, so a second call appends another
                // full set of points.
                for (int i = 0; i < highOxygenDataList.size(); i++) {
                    maxsp.add(highOxygenDataList.get(i).oxygenMax);
                    minisp.add(highOxygenDataList.get(i).oxygenMini);
                    maxpr.add(highOxygenDataList.get(i).heartMax);
                    minipr.add(highOxygenDataList.get(i).heartMini);
                    altitude_.add(highOxygenDataList.get(i).Altitude + "");
                    // altitude gets an empty label per record while altitude_ holds the real
                    // heights; both lists have the same length.
                    altitude.add("");
                    // Matches by id rather than position; for example, if the first queried record
                    // sorts to index 3, setEndData receives 3 and the sorted list.
                    if (highOxygenDataList.get(i).id == temp.id) {
                        mAltitudeChart.setEndData(i, highOxygenDataList);
                    }
                }
            }
            mAltitudeChart.setValue(maxsp, minisp, maxpr, minipr, altitude, altitude_);

        }
    }

    /**
     * Each call flips isOpen, then switches the arrow icon and the info panel's visibility
     * together.
     */
    void iv_open() {
        if (isOpen) {
            isOpen = false;
            iv_open.setImageResource(R.mipmap.icon_open_n);
            ll_info.setVisibility(View.GONE);
        } else {
            isOpen = true;
            iv_open.setImageResource(R.mipmap.icon_open);
            ll_info.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void startShare() {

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
        // The dialog exists only after the share icon is tapped, hence the null check.
        if (mShareDialog != null) {
            mShareDialog.dismiss();
        }
        mCityset.clear();
        mCountryset.clear();
    }

    @Override
    public boolean isNeedEventBus() {
        return false;
    }


    /**
     * Reports the user's privacy choice to MobSDK; the callback only logs success or failure and
     * changes nothing on screen.
     */
    protected void submitPrivacyGrantResult(boolean granted) {
        // 提交隐私授权结果
        MobSDK.submitPolicyGrantResult(granted, new OperationCallback<Void>() {

            @Override
            public void onComplete(Void data) {
                Log.e("-------", "隐私协议授权结果提交：成功 " + data);
            }

            @Override
            public void onFailure(Throwable t) {
                Log.e("-------", "隐私协议授权结果提交：失败: " + t);
            }
        });
    }
}
