/*
 * Builds a shareable summary of one HighOxygenData record. The record's fields fill the name,
 * avatar, heart-rate and oxygen min/max, duration, altitude, place and test time, and four JSON
 * integer arrays are parsed and fed point by point into two line charts. AfterViews does all the
 * setup, and it must run only after the view fields are bound and mdata is set. The download
 * button renders ll_head to a PNG through getScrollViewBitmap and saveBitmap, which hands it to
 * MediaStore. The share button reports privacy consent to MobSDK and opens CustomShareDialog over
 * the same layout, and onDestroy dismisses that dialog.
 */
package com.rennevia.aihealthysleep.monitor.highoxygen.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevia.AppInfos;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.db.bean.HighOxygenData;
import com.rennevia.aihealthysleep.monitor.highoxygen.widget.HighChart;
import com.rennevia.aihealthysleep.monitor.highoxygen.widget.HighScrollLineView;
import com.rennevia.aihealthysleep.monitor.highoxygen.widget.chart.HighOxygenChart;
import com.rennevia.aihealthysleep.monitor.highoxygen.widget.chart.HighOxygenScrollLineView;
import com.rennevia.aihealthysleep.share.CustomShareDialog;
import com.rennevia.base.TopBaseActivity;
import com.rennevia.bean.LoginUserInfo;
import com.rennevia.utils.timeutils.TimeHelp;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;
import com.mob.MobSDK;
import com.mob.OperationCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PlateauShareActivity extends TopBaseActivity implements CustomShareDialog.SharedMonitor {

    /**
     * The record on screen; AfterViews reads its fields with no null check, so it must be set
     * before AfterViews runs.
     */
    HighOxygenData mdata;
    TextView tv_Name;
    ImageView iv_Icon;
    TextView tv_textTime;
    TextView tv_timeLong;
    TextView tv_oxygenMax;
    TextView tv_heartMax;
    TextView tv_oxygenMini;
    TextView tv_heartMini;
    TextView tv_Altitude;
    TextView tv_Locale;
    TextView tv_nottrain;
    TextView tv_train;
    HighChart mHighChart;
    HighOxygenChart mHighOxygenChart;
    LinearLayout ll_head;
    LinearLayout ll_status;

    /**
     * Heart-rate series go to lineView, taken from mHighChart, and oxygen series go to lineView1,
     * taken from mHighOxygenChart; both are fetched in AfterViews before updata starts writing to
     * them.
     */
    HighScrollLineView lineView;
    HighOxygenScrollLineView lineView1;

    /**
     * Parsed in AfterViews: mvalue from oxygeJson and mvaluepr from heartJson, while the
     * underscored pair come from oxygeJsonNeed and heartJsonNeed and go to each line view's
     * addData_ rather than addData.
     */
    private List<Integer> mvalue = new ArrayList<>();
    private List<Integer> mvaluepr = new ArrayList<>();

    private List<Integer> mvalue_ = new ArrayList<>();
    private List<Integer> mvaluepr_ = new ArrayList<>();

    CustomShareDialog mShareDialog;

    void AfterViews() {
        setBackOn();
        setRightIv1(R.mipmap.nav_ic_download, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getScrollViewBitmap(ll_head);
            }
        });
        setRightIv(R.mipmap.nav_ic_share, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Consent is submitted on every tap, before the dialog is built.
                submitPrivacyGrantResult(true);
                mShareDialog = new CustomShareDialog(PlateauShareActivity.this, false);
                // The dialog gets ll_head, the same layout the download button renders, and this
                // activity as its SharedMonitor; setCancelable(false) stops the back key from
                // closing it.
                mShareDialog.setScrollView(ll_head);
                mShareDialog.setCancelable(false);
                mShareDialog.setmSharedMonitor(PlateauShareActivity.this);
                mShareDialog.show();
            }
        });
        // With no current user, the name and avatar views keep their layout defaults. The error
        // drawable depends on sex: 1 picks user_man and any other value picks user_woman.
        if (AppInfos.getInstance().getCurUser() != null) {
            LoginUserInfo curUser = AppInfos.getInstance().getCurUser();
            tv_Name.setText(curUser.nickName);
            Glide.with(this).load(curUser.avatar)
                    .error(curUser.sex == 1 ? R.mipmap.user_man : R.mipmap.user_woman)
                    .into(iv_Icon);
        }
        // Each value's text colour comes from the range helpers below; for example, a heartMini of
        // 55 gets text_FF8000.
        tv_heartMini.setTextColor(getHeartColor(mdata.heartMini));
        tv_heartMini.setText("" + mdata.heartMini);
        tv_heartMax.setTextColor(getHeartColor(mdata.heartMax));
        tv_heartMax.setText("" + mdata.heartMax);
        tv_oxygenMax.setTextColor(getOxygenColor(mdata.oxygenMax));
        tv_oxygenMax.setText("" + mdata.oxygenMax);
        tv_oxygenMini.setTextColor(getOxygenColor(mdata.oxygenMini));
        tv_oxygenMini.setText("" + mdata.oxygenMini);

        tv_timeLong.setText(mdata.timeLong);
        tv_Altitude.setText("海拔  " + mdata.Altitude + "m");
        // A null city shows the placeholder. district is not checked, so a non-null city with a
        // null district prints the text null inside the brackets.
        if (mdata.city == null) {
            tv_Locale.setText("...(...)");
        } else {
            tv_Locale.setText(mdata.city + "(" + mdata.district + ")");
        }
        tv_textTime.setText(TimeHelp.parseTimeString(mdata.oxygenTimeTest));
        // Gson yields one ArrayList<Integer> per series; updata indexes all four lists by the
        // length of mvaluepr, so the other three must be at least that long.
        mvalue = gson.fromJson(mdata.oxygeJson, new TypeToken<ArrayList<Integer>>() {
        }.getType());
        mvaluepr = gson.fromJson(mdata.heartJson, new TypeToken<ArrayList<Integer>>() {
        }.getType());
        mvalue_ = gson.fromJson(mdata.oxygeJsonNeed, new TypeToken<ArrayList<Integer>>() {
        }.getType());
        mvaluepr_ = gson.fromJson(mdata.heartJsonNeed, new TypeToken<ArrayList<Integer>>() {
        }.getType());
        // The line views must be fetched before updata, which writes into them.
        lineView = mHighChart.getLineView();
        lineView1 = mHighOxygenChart.getLineView();
        updata();

        // trainingMode 1 and 2 only change the two legend labels; any other value hides ll_status.
        if (mdata.trainingMode == 1) {
            ll_status.setVisibility(View.VISIBLE);
            tv_nottrain.setText("未训练");
            tv_train.setText("有训练");
        } else if (mdata.trainingMode == 2) {
            ll_status.setVisibility(View.VISIBLE);
            tv_nottrain.setText("未吸氧");
            tv_train.setText("有吸氧");
        } else {
            ll_status.setVisibility(View.GONE);
        }
    }

    /**
     * Index of the next point for updata. It only grows, so once every point has been fed, further
     * calls return at once.
     */
    int i = 0;

    /**
     * Adds point i from each of the four series and recurses until i reaches mvaluepr.size(). The
     * recursive call is virtual, so in PlateauShareActivity_ it lands on the override there, which
     * posts the next step to the UI thread. Example: with three heart values, the steps handle i =
     * 0, 1 and 2 and then stop when i is 3.
     */
    public void updata() {
        if (i >= mvaluepr.size()) {
            return;
        }
        lineView.addData(mvaluepr.get(i));
        lineView.addData_(mvaluepr_.get(i));
        lineView1.addData(mvalue.get(i));
        lineView1.addData_(mvalue_.get(i));
        i++;
        if (i < mvaluepr.size()) {
            updata();
        }
    }

    /**
     * Oxygen bands: 0 or below gets text_198EFF, the same colour as 90 and up; 1–80 gets
     * bg_EA5050; 81–89 gets text_FF8000. Example: 85 fails data <= 80, passes data < 90 and
     * returns text_FF8000.
     */
    public int getOxygenColor(int data) {
        //血氧饱和度：≤80% 危险；80%～89% 警告；90%以上 正常
        if (data <= 0) {
            return getColor(R.color.text_198EFF);
        } else if (data <= 80) {
            return getColor(R.color.bg_EA5050);
        } else if (data < 90) {
            return getColor(R.color.text_FF8000);
        } else {
            return getColor(R.color.text_198EFF);
        }
    }

    /**
     * Heart-rate bands: 0 or below and 60–100 get text_198EFF; 51–59 and 101–120 get text_FF8000;
     * 1–50 and anything above 120 get bg_EA5050. Example: 110 falls through to data <= 120 and
     * returns text_FF8000.
     */
    public int getHeartColor(int data) {
        //心率：≤50 或 >120 危险；51～59、101～120 警告；60～100 正常
        if (data <= 0) {
            return getColor(R.color.text_198EFF);
        } else if (data <= 50) {
            return getColor(R.color.bg_EA5050);
        } else if (data < 60) {
            return getColor(R.color.text_FF8000);
        } else if (data <= 100) {
            return getColor(R.color.text_198EFF);
        } else if (data <= 120) {
            return getColor(R.color.text_FF8000);
        } else {
            return getColor(R.color.bg_EA5050);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mShareDialog is still null if share was never tapped. Dismissing it here keeps the
        // dialog's window from outliving the activity.
        if (mShareDialog != null) {
            mShareDialog.dismiss();
        }
    }

    /**
     * The bitmap is the layout's width by the sum of its children's heights; for example, children
     * of 300 px and 500 px give an 800 px tall bitmap.
     */
    public void getScrollViewBitmap(LinearLayout scrollView) {
        int h = 0;

        // 获取布局实际高度
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
        }

        // 创建对应大小的bitmap
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), h,
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);

        // The bg_FBFBFB background is set before drawing so that draw() paints it into the bitmap;
        // the layout keeps this background afterwards.
        scrollView.setBackgroundColor(getColor(R.color.bg_FBFBFB));

        scrollView.draw(canvas);

        if (bitmap != null) {
            // The name is the calling thread's running time in milliseconds, from
            // SystemClock.currentThreadTimeMillis, plus .png.
            saveBitmap(bitmap, SystemClock.currentThreadTimeMillis() + ".png");
        }
    }


    /**
     * From API 30 the path is in the app-specific external dir, below that in shared external
     * storage. fileName follows "img" with no separator, e.g. ".../rennevia/img123.png".
     */
    public void saveBitmap(Bitmap mBitmap, String fileName) {
        String externalPath;
        if (Build.VERSION.SDK_INT >= 30) {
            externalPath = getExternalFilesDir(null).getPath() +
                    File.separator +
                    "rennevia" + File.separator + "img" + fileName;
        } else {
            externalPath = Environment.getExternalStorageDirectory() +
                    File.separator +
                    "rennevia" + File.separator + "img" + fileName;
        }
        File f = new File(externalPath);
        // The result of mkdirs is not checked, so a folder that can't be created shows up as the
        // FileNotFoundException caught below.
        f.getParentFile().mkdirs();
        FileOutputStream fOut = null;
        try {
            try {
                // PNG is lossless, so the quality argument 90 has no effect. On success the stream
                // is closed here and again in finally, and a second close on a FileOutputStream
                // does nothing.
                fOut = new FileOutputStream(f);
                // The toast is shown only when compress returns true;
                // insertImage then copies the file into MediaStore with fileName as the title.
                if (mBitmap.compress(Bitmap.CompressFormat.PNG, 90, fOut)) {
                    fOut.flush();
                    fOut.close();
                    ToastUtils.show("已保存至相册");
                    MediaStore.Images.Media.insertImage(getContentResolver(),
                            f.getAbsolutePath(), fileName, null);
                }
            } catch (FileNotFoundException e) {
                // Reached if the file can't be opened, or if insertImage can't read it back; in
                // the second case the success toast has already been shown.
                e.printStackTrace();
                ToastUtils.show("保存失败");
            } catch (IOException e) {
                // Other I/O errors, from writing, flushing or closing, are only logged, with no
                // toast.
                e.printStackTrace();
            }
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // This runs on success and on failure alike, so the PNG in the rennevia folder is
            // removed and only the copy made by insertImage remains.
            if (f.exists()) {
                f.delete();  // 删除图片
            }
        }
        Intent mintent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + externalPath));
        sendBroadcast(mintent);
    }

    /**
     * Reports the given privacy-policy choice to MobSDK. The result only reaches the log, and the
     * share flow goes on without waiting for it.
     */
    protected void submitPrivacyGrantResult(boolean granted) {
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

    @Override
    public boolean isNeedEventBus() {
        return false;
    }

    /**
     * The SharedMonitor callbacks from CustomShareDialog are accepted and ignored here.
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
}
