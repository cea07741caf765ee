/*
 * Shows one stored fetal heart recording for sharing. AfterViews fills the summary text views from
 * the FhrData passed in, reads the heart-rate samples from the recording's file, and stacks one
 * scrolling chart for every 480 samples inside ll_context. FetalHeartShareActivity_ assigns the
 * views and mFhrData before it calls AfterViews, so onCreate here does no setup of its own. The
 * share icon in the top bar submits a MobSDK privacy grant result and opens a CustomShareDialog
 * over the scroll view, with this activity as its monitor. onDestroy dismisses that dialog.
 */
package com.rennevia.aihealthysleep.fetalheart;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.db.bean.FetalRecord;
import com.rennevia.aihealthysleep.main.db.bean.FhrData;
import com.rennevia.aihealthysleep.share.CustomShareDialog;
import com.rennevia.aihealthysleep.utils.FileTools;
import com.rennevia.base.TopBaseActivity;
import com.rennevia.fhrchart.view.ADFetalHeartChart;
import com.rennevia.fhrchart.view.FHRAndTocoScrollLineView;
import com.rennevia.fhrchart.view.FetalRecords;
import com.rennevia.utils.timeutils.TimeHelp;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;
import com.mob.MobSDK;
import com.mob.OperationCallback;

import java.util.ArrayList;
import java.util.List;

public class FetalHeartShareActivity extends TopBaseActivity implements CustomShareDialog.SharedMonitor {

    TextView tv_textTime;
    TextView tv_timeLong;
    TextView tv_fhrMax;
    TextView tv_heartMini;
    TextView tv_fhrAverage;
    TextView tv_movement;
    TextView tv_remarks;
    LinearLayout ll_context;
    ScrollView mscolview;
    FhrData mFhrData;
    CustomShareDialog mShareDialog;
    /**
     * Heart-rate samples parsed from the JSON file; each chart below holds a subList view of this
     * list.
     */
    private ArrayList<Integer> fhrdata;

    /**
     * Fetal movement records parsed from the fetal_move_time string of the FhrData and handed to
     * every chart.
     */
    private ArrayList<FetalRecords> movelist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    void AfterViews() {
        setBackOn();
        setTopTitle("胎心数据分享");
        setRightIv(R.mipmap.nav_ic_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs on every tap, even when the dialog is already showing and no new dialog
                // opens.
                submitPrivacyGrantResult(true);
                //开始分享
                if(mShareDialog==null||!mShareDialog.isShowing()){
                    // A fresh dialog is built only once the previous one has closed, so the scroll
                    // view and the monitor are set on it again.
                    mShareDialog=new CustomShareDialog(FetalHeartShareActivity.this,false);
                    mShareDialog.setScrollView(mscolview);
                    mShareDialog.setCancelable(false);
                    mShareDialog.setmSharedMonitor(FetalHeartShareActivity.this);
                    mShareDialog.show();
                }
            }
        });

        // mFhrData is dereferenced without a check, so the launching intent must carry it under
        // the mFhrData extra.
        tv_textTime.setText(TimeHelp.parseTimeString(mFhrData.StartTime));
        tv_timeLong.setText(mFhrData.timeLong);
        tv_fhrMax.setText(mFhrData.fhrMax +"");
        tv_heartMini.setText(mFhrData.fhrMini +"");
        tv_fhrAverage.setText(mFhrData.fhrAverage +"");
        tv_movement.setText(mFhrData.fetal_move_count +"");

        // A missing file or an empty JSON body shows a toast and returns before any chart is
        // built, leaving only the summary text filled.
        if (FileTools.isFileEXISTS(mFhrData.FhrFilePath)) {
            String json = FileTools.ReadJsonFile(mFhrData.FhrFilePath);
            if (TextUtils.isEmpty(json)) {
                ToastUtils.show(getString(R.string.sleep_watch_data_exception));
                return;
            }
            fhrdata = gson.fromJson(json, new TypeToken<ArrayList<Integer>>() {
            }.getType());
            //胎动
            movelist = gson.fromJson(mFhrData.fetal_move_time, new TypeToken<ArrayList<FetalRecord>>() {
            }.getType());
        } else {
            ToastUtils.show(getString(R.string.fhr_file_missing));
            return;
        }



        //创建多张图表视图  并把胎心数据分批次显示
        // 每张图表显示480个数据

        int SERIES = 480;


        // Float division rounds up to cover a partial last chunk. For example, 1000 samples give
        // ceil(2.083) = 3 charts of 480, 480 and 40 samples; 960 give exactly 2; an empty list
        // gives 0 and no charts.
        int tempSize =(int) Math.ceil(fhrdata.size()/(float) SERIES);
        for (int i = 0; i < tempSize; i++) {
            int fromindex = i * SERIES;
            int toindex = fromindex + SERIES;

            //最后一段不足SERIES个数据时 取到集合末尾
            if (toindex > fhrdata.size()) {
                // Here toindex runs past the end (1440 for 1000 samples), so the slice stops at
                // the list end, 960 to 1000.
                List<Integer> fhrList = fhrdata.subList(fromindex, fhrdata.size());
                ADFetalHeartChart mLineChartView = ADFetalHeartChart.build(this);
                FHRAndTocoScrollLineView fhrline = mLineChartView.getLineView();
                fhrline.clean();
                // The start time advances by 8 for each chunk, giving 0, 8 and 16 for the first
                // three charts.
                fhrline.setStartTime(i * 8);
                fhrline.setOneScreenMinute(9);
                fhrline.setFetalMoveBitmap(R.mipmap.ic_count);
                // The chart number passed here is 1-based.
                fhrline.notnotify(movelist, i + 1);
                fhrline.addData(fhrList, null);
                ll_context.addView(mLineChartView);
            } else {

                // Full chunks take exactly 480 samples, and so does the last chunk when the size
                // is an exact multiple of 480. The setup below matches the branch above except for
                // the end index.
                List<Integer> fhrList = fhrdata.subList(fromindex, toindex);
                ADFetalHeartChart mLineChartView = ADFetalHeartChart.build(this);
                FHRAndTocoScrollLineView fhrline = mLineChartView.getLineView();
                fhrline.clean();
                fhrline.setStartTime(i * 8);
                fhrline.setOneScreenMinute(9);
                fhrline.setFetalMoveBitmap(R.mipmap.ic_count);
                fhrline.notnotify(movelist, i + 1);
                fhrline.addData(fhrList, null);
                ll_context.addView(mLineChartView);
            }
        }
    }

    /**
     * Share progress callbacks from CustomShareDialog are accepted but do nothing here.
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
    public boolean isNeedEventBus() {
        return false;
    }

    // 提交本次隐私合规接口请求结果.
    protected void submitPrivacyGrantResult(boolean granted) {
        // The submission runs asynchronously and its outcome is only logged; the share dialog
        // opens without waiting for it.
        MobSDK.submitPolicyGrantResult(granted, new OperationCallback<Void>() {
            @Override
            public void onComplete(Void aVoid) {
                Log.e("-------","隐私协议授权结果提交：成功 " + aVoid);
            }

            @Override
            public void onFailure(Throwable throwable) {
                Log.e("-------","隐私协议授权结果提交：失败: " + throwable);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check is needed because the dialog exists only after the share icon has been
        // tapped.
        if(mShareDialog!=null){
            mShareDialog.dismiss();
        }
    }
}
