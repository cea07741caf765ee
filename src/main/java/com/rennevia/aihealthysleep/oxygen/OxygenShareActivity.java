/*
 * Shows one saved blood-oxygen record on a screen that can be shared, and opens a share dialog
 * over it. Once views are bound, AfterViews sets up the title bar and share button. initData then
 * fills the text fields from the mdata extra, parses its two JSON arrays into sample lists, draws
 * both charts through ShareChart and shows the dialog, with ll_head as the content it captures.
 * The toolbar button, initData and onDestroy all use the single mShareDialog field, and mdata must
 * be set before AfterViews runs.
 */
package com.rennevia.aihealthysleep.oxygen;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.db.bean.OxygenData;
import com.rennevia.aihealthysleep.oxygen.widget.NewChartView;
import com.rennevia.aihealthysleep.share.CustomShareDialog;
import com.rennevia.aihealthysleep.share.ShareBaseActivity;
import com.rennevia.help.PreferencesUtils;
import com.rennevia.utils.timeutils.TimeHelp;
import com.google.gson.reflect.TypeToken;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

@EActivity(R.layout.activity_oxygen_share)
public class OxygenShareActivity extends ShareBaseActivity implements CustomShareDialog.SharedMonitor {

    @ViewById(R.id.ll_head)
    LinearLayout ll_head;

    @ViewById(R.id.ncv_spo)
    NewChartView ncv_spo;
    @ViewById(R.id.ncv_pr)
    NewChartView ncv_pr;

    @ViewById(R.id.tv_textTime)
    TextView tv_textTime;
    @ViewById(R.id.tv_timeLong)
    TextView tv_timeLong;

    @ViewById(R.id.tv_oxygenMax)
    TextView tv_oxygenMax;
    @ViewById(R.id.tv_heartMax)
    TextView tv_heartMax;
    @ViewById(R.id.tv_oxygenMini)
    TextView tv_oxygenMini;
    @ViewById(R.id.tv_heartMini)
    TextView tv_heartMini;
    @ViewById(R.id.tv_oxygenAverage)
    TextView tv_oxygenAverage;
    @ViewById(R.id.tv_heartAverage)
    TextView tv_heartAverage;

    @ViewById(R.id.tv_remarks)
    TextView tv_remarks;

    /**
     * Read from the launching intent under the key "mdata"; initData reads its fields without a
     * check, so the screen needs this extra present.
     */
    @Extra("mdata")
    OxygenData mdata;

    CustomShareDialog mShareDialog;
    /**
     * Oxygen and pulse samples. initData replaces these empty lists with Gson's result, which is
     * null when the JSON string is null.
     */
    private List<Integer> mvalue = new ArrayList<>();
    private List<Integer> mvaluepr = new ArrayList<>();
    /**
     * Axis labels and ticks built by ShareChart; they are only appended to, so each call of
     * ShareChart adds another set.
     */
    private List<String> xTimes = new ArrayList<>();
    private List<Integer> yValueNew = new ArrayList<>();
    private List<Integer> yValueNew_ = new ArrayList<>();

    @AfterViews
    void AfterViews() {
        setBackOn();
        setTopTitle(R.string.share_oxygen_share);
        submitPrivacyGrantResult(true);

        // Each tap builds a fresh dialog and stores it in mShareDialog, replacing the reference to
        // any earlier one.
        setRightIv(R.mipmap.nav_ic_share, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mShareDialog = new CustomShareDialog(OxygenShareActivity.this,false);
                mShareDialog.setScrollView(ll_head);
                mShareDialog.setCancelable(false);
                mShareDialog.setmSharedMonitor(OxygenShareActivity.this);
                mShareDialog.show();
            }
        });

        // AfterViews runs again whenever content is re-bound. If the dialog from an earlier run is
        // still up, stopping here keeps initData from refilling the lists and opening a second
        // dialog.
        if (mShareDialog != null) {
            if (mShareDialog.isShowing()) {
                return;
            }
        }

        ncv_pr.setReduceY(30);
        submitPrivacyGrantResult(true);
        initData();
    }

    private void initData() {
        tv_remarks.setText(PreferencesUtils.getString(this,PreferencesUtils.REMARKS));

        tv_textTime.setText(TimeHelp.parseTimeString(mdata.oxygenTimeTest));
        tv_timeLong.setText(mdata.timeLong);

        // Concatenating with an empty string turns each value into text, so setText always gets a
        // String; given an int it would treat the value as a resource id.
        tv_oxygenMax.setText(""+mdata.oxygenMax);
        tv_oxygenMini.setText(""+mdata.oxygenMini);
        tv_oxygenAverage.setText(""+mdata.oxygenAverage);

        tv_heartMax.setText(""+mdata.heartMax);
        tv_heartMini.setText(""+mdata.heartMini);
        tv_heartAverage.setText(""+mdata.heartAverage);

        // Both JSON strings are expected to be integer arrays; gson comes from the base class.
        mvalue = gson.fromJson(mdata.oxygeJson, new TypeToken<ArrayList<Integer>>() {
        }.getType());

        mvaluepr = gson.fromJson(mdata.heartJson, new TypeToken<ArrayList<Integer>>() {
        }.getType());
        ShareChart();

        // The dialog opens on its own once the charts are set. setCancelable(false) stops the back
        // key or an outside touch from closing it.
        mShareDialog = new CustomShareDialog(OxygenShareActivity.this,false);
        mShareDialog.setScrollView(ll_head);
        mShareDialog.setCancelable(false);
        mShareDialog.setmSharedMonitor(OxygenShareActivity.this);
        mShareDialog.show();
    }

    /**
     * Splits the oxygen series into three equal spans and labels their four borders. point is
     * size/3 with integer division, and each sample adds 1000 to the start time. So 900 samples
     * give point 300 and labels at start, +300000, +600000 and +900000, while 10 samples give
     * point 3 and the last label covers 9 samples. The oxygen chart gets ticks 70 to 100 in steps
     * of 10, the pulse chart 30 to 210 in steps of 30, and both share point and the labels.
     */
    @UiThread
    public void ShareChart(){
        // Returns when oxygeJson held no array; the pulse list is not checked here.
        if (mvalue == null){
            return;
        }
        int point = mvalue.size() / 3;

        xTimes.add(TimeHelp.parseTimeStringDay(mdata.oxygenTimeTest));
        xTimes.add(TimeHelp.parseTimeStringDay(mdata.oxygenTimeTest + (point * 1 * 1000)));
        xTimes.add(TimeHelp.parseTimeStringDay(mdata.oxygenTimeTest + (point * 2 * 1000)));
        xTimes.add(TimeHelp.parseTimeStringDay(mdata.oxygenTimeTest + (point * 3 * 1000)));

        for (int i = 7; i < 11; i++) {
            yValueNew.add(i * 10);
        }

        ncv_spo.setPointInterval(point,mvalue,xTimes,yValueNew);
        ncv_spo.setIschangeColour(true);

        for (int i = 1; i < 8; i++) {
            yValueNew_.add(i * 30);
        }

        ncv_pr.setReduceY(30);
        ncv_pr.setPointInterval(point,mvaluepr,xTimes,yValueNew_);
    }

    @Override
    public boolean isNeedEventBus() {
        return false;
    }

    /**
     * The dialog's share callbacks need no action on this screen.
     */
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
        // Dismissing here keeps the dialog's window from outliving the activity.
        super.onDestroy();
        if (mShareDialog != null) {
            mShareDialog.dismiss();
        }
    }
}
