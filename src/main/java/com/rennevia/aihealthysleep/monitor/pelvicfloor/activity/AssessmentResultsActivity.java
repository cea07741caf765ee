/*
 * Shows one stored pelvic floor assessment report with the signed-in user's profile, and can save
 * the whole page as an image or share it. mPelvicfloorReport and from arrive as intent extras
 * before the layout is bound; AfterViews then fills the header from the cached user and the body
 * from the report. If the cached user has no age, updateInfo posts the profile to the server and
 * fills the age when the reply arrives. The back, share and download buttons are wired in the top
 * bar; when from is non-zero, going back first writes a frame from mPelvicfloorComm through
 * artmonitor.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rennevia.AppInfos;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.MainSerice;
import com.rennevia.aihealthysleep.main.db.bean.PelvicfloorReport;
import com.rennevia.aihealthysleep.main.db.requestInfo.PerfectUserInfo;
import com.rennevia.aihealthysleep.oxygen.widget.FillChartView;
import com.rennevia.aihealthysleep.share.CustomShareDialog;
import com.rennevia.base.TopBaseActivity;
import com.rennevia.bean.LoginUserInfo;
import com.rennevia.bean.Result;
import com.rennevia.ble.PelvicfloorComm;
import com.rennevia.net.NetManager;
import com.rennevia.net.ResultListener;
import com.rennevia.oximeter.ArtMonitor;
import com.rennevia.utils.timeutils.TimeHelp;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;
import com.mob.MobSDK;
import com.mob.OperationCallback;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@EActivity(R.layout.activity_assessment_results)
public class AssessmentResultsActivity extends TopBaseActivity implements CustomShareDialog.SharedMonitor {
    /**
     * Views bound by id once the layout is set. All of them are used in AfterViews, so nothing
     * here can be touched before binding.
     */
    @ViewById
    TextView tv_Time,tv_Results, tv_ShrinkI, tv_ShrinkII, tv_GradeI, tv_GradeII, tv_MuscleGradeITime, tv_MuscleGradeIINumber, tv_MuscleGradeI, tv_MuscleGradeII, tv_Shrink, tv_Resting;
    @ViewById
    FillChartView mFillChartView1, mFillChartView2;

    /**
     * Chart axis labels built in AfterViews: a single empty x label and y ticks 0, 30, 60, 90, 120
     * and 150.
     */
    private List<String> xValue = new ArrayList<>();
    private List<Integer> yValue = new ArrayList<>();
    /**
     * Series for the two charts; AfterViews replaces these empty lists with lists parsed from the
     * report's JSON.
     */
    private List<Integer> mvalueI = new ArrayList<>(), mvalueII = new ArrayList<>();

    /**
     * Report to display; AfterViews dereferences it without a null check, so every launch must
     * supply this extra.
     */
    @Extra
    PelvicfloorReport mPelvicfloorReport;

    /**
     * Launch source; 0 means back only closes the screen, and any other value also sends a frame
     * to the device first.
     */
    @Extra
    int from = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Singleton taken from the application context so it does not hold this activity; the back
        // handler needs it when from is non-zero.
        artmonitor = ArtMonitor.getInstance(this.getApplicationContext());
    }

    @Override
    public boolean isNeedEventBus() {
        return false;
    }

    @ViewById
    ScrollView sv_all;

    @ViewById
    TextView tv_Name, tv_nickName, tv_Age, tv_Sex, tv_Weight, tv_Height;
    @ViewById
    ImageView iv_Icon, iv_open;

    @ViewById
    LinearLayout ll_info;

    public ArtMonitor artmonitor;


    @AfterViews
    void AfterViews() {
        // Back handler: with from non-zero, the frame from getNextPage(0) is written through
        // artmonitor and the screen then closes.
        setBackOn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (from == 0) {
                    finish();
                } else {
                    byte[] com = mPelvicfloorComm.getNextPage(0);
                    artmonitor.writeDataCRC(com);
                    finish();
                }
            }
        });
        setTopTitle(R.string.pelvic_floor_treatment_assessment_results_);
        setRightIv(R.mipmap.nav_ic_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Privacy consent is submitted on every share tap, before the check for an open
                // dialog.
                submitPrivacyGrantResult(true);
                // Stops a second dialog from opening while one is showing; after it closes, a new
                // dialog is created on the next tap.
                if (mShareDialog != null && mShareDialog.isShowing()) {
                    return;
                } else {

                    mShareDialog = new CustomShareDialog(AssessmentResultsActivity.this, false);
                    // The dialog gets the scroll view so it can share the full page content.
                    mShareDialog.setScrollView(sv_all);
                    mShareDialog.setCancelable(false);
                    mShareDialog.setmSharedMonitor(AssessmentResultsActivity.this);
                    mShareDialog.show();



                }
            }
        });
        setRightIv1(R.mipmap.nav_ic_download, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Renders the full scroll content to a PNG and saves it.
                getScrollViewBitmap(sv_all);
            }

        });
        // The header is filled only when a user is cached; otherwise its fields keep their layout
        // defaults.
        if (AppInfos.getInstance().getCurUser() != null) {
            LoginUserInfo user = AppInfos.getInstance().getCurUser();
            tv_nickName.setText(user.nickName);
            tv_Name.setText(getString(R.string.app_select_name) + user.realName);
            tv_Weight.setText(getString(R.string.app_select_weight) + (int) user.weight + "kg");
            tv_Height.setText(getString(R.string.app_select_height) + user.height + "cm");
            if (user.sex == 1) {
                tv_Sex.setText(getString(R.string.app_select_sex));
            } else {
                tv_Sex.setText(getString(R.string.app_select_sex_));
            }

            // Avatar load falls back to a man or woman icon chosen by sex (1 or other).
            Glide.with(AssessmentResultsActivity.this)
                    .load(user.avatar)
                    .error(user.sex == 1 ? R.mipmap.user_man : R.mipmap.user_woman)
                    .into(iv_Icon);

            // With no age cached, the label is filled later by the server reply in updateInfo.
            if (user.age != null) {
                tv_Age.setText(getString(R.string.app_select_age) + user.age);
            } else {
                updateInfo();

            }

        }

        for (int i = 1; i < 2; i++) {
            xValue.add("");

        }
        for (int i = 0; i < 6; i++) {
            yValue.add(i * 30);

        }
        // Axes are set first with the still-empty series; the overload used below then replaces
        // only the data.
        mFillChartView1.setValue(mvalueI, xValue, yValue);
        mFillChartView2.setValue(mvalueII, xValue, yValue);


        // Both series are parsed into integer lists from the report's JSON strings before they go
        // to the charts.
        mvalueI = gson.fromJson(mPelvicfloorReport.MuscleGradeIJson, new TypeToken<ArrayList<Integer>>() {
        }.getType());
        mvalueII = gson.fromJson(mPelvicfloorReport.MuscleGradeIIJson, new TypeToken<ArrayList<Integer>>() {
        }.getType());
        mFillChartView1.setValue(mvalueI);
        mFillChartView2.setValue(mvalueII);

        tv_Time.setText(getString(R.string.app_select_date) + TimeHelp.parseTimeString(mPelvicfloorReport.StartTime));
        tv_ShrinkI.setText(mPelvicfloorReport.ShrinkI + "");
        tv_ShrinkII.setText(mPelvicfloorReport.ShrinkII + "");
        tv_GradeI.setText(mPelvicfloorReport.GradeI + "");
        tv_GradeII.setText(mPelvicfloorReport.GradeII + "");
        // Stored in tenths; for example 35 is shown as "3.5".
        tv_MuscleGradeITime.setText(mPelvicfloorReport.MuscleGradeITime / 10f + "");
        tv_MuscleGradeIINumber.setText(mPelvicfloorReport.MuscleGradeIINumber + "");
        // Grade 0 shows the raw pressure in mmHg; grades 1 to 5 show the matching appraisal text
        // from GradeResults.
        if (mPelvicfloorReport.GradeI == 0) {
            tv_MuscleGradeI.setText(mPelvicfloorReport.MuscleGradeI + "mmHg");
        } else {
            tv_MuscleGradeI.setText(GradeResults(mPelvicfloorReport.GradeI));
        }
        if (mPelvicfloorReport.GradeII == 0) {
            tv_MuscleGradeII.setText(mPelvicfloorReport.MuscleGradeII + "mmHg");
        } else {
            tv_MuscleGradeII.setText(GradeResults(mPelvicfloorReport.GradeII));
        }
        tv_Shrink.setText(mPelvicfloorReport.Shrink + "mmHg");
        tv_Resting.setText(mPelvicfloorReport.Resting + "mmHg");


        // Results 0 to 5 map to appraise1 through appraise6, each prefixed with the comprehensive
        // label; any other value leaves the view unchanged.
        switch (mPelvicfloorReport.AssessmentResults){
            case 0:
                tv_Results.setText(getString(R.string.pelvic_floor_comprehensive)+getString(R.string.pelvic_floor_appraise1));
                break;
            case 1:
                tv_Results.setText(getString(R.string.pelvic_floor_comprehensive)+getString(R.string.pelvic_floor_appraise2));
                break;
            case 2:
                tv_Results.setText(getString(R.string.pelvic_floor_comprehensive)+getString(R.string.pelvic_floor_appraise3));
                break;
            case 3:
                tv_Results.setText(getString(R.string.pelvic_floor_comprehensive)+getString(R.string.pelvic_floor_appraise4));
                break;
            case 4:
                tv_Results.setText(getString(R.string.pelvic_floor_comprehensive)+getString(R.string.pelvic_floor_appraise5));
                break;
            case 5:
                tv_Results.setText(getString(R.string.pelvic_floor_comprehensive)+getString(R.string.pelvic_floor_appraise6));
                break;
            default:
                break;
        }

    }


    /**
     * Maps grade 1 to 5 onto appraise2 through appraise6 (for example 3 gives appraise4). Any
     * other grade, 0 included, returns an empty string.
     */
    private String GradeResults(int Grade) {
        String info = "";
        switch (Grade) {
            case 1:
                info = getString(R.string.pelvic_floor_appraise2);
                break;
            case 2:
                info = getString(R.string.pelvic_floor_appraise3);
                break;
            case 3:
                info = getString(R.string.pelvic_floor_appraise4);
                break;
            case 4:
                info = getString(R.string.pelvic_floor_appraise5);
                break;
            case 5:
                info = getString(R.string.pelvic_floor_appraise6);
                break;
        }
        return info;
    }

    /**
     * True while the info panel is visible, which matches its starting state.
     */
    boolean isOpen = true;

    /**
     * Toggles the info panel and swaps the arrow icon to match isOpen.
     */
    @Click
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

    /**
     * Posts the cached profile fields to the server. On code 0 the returned user replaces the
     * cached one and its age is shown; otherwise the server message or error appears in a toast.
     * Callers must ensure a user is cached, because it is dereferenced directly.
     */
    public void updateInfo() {
        LoginUserInfo user = AppInfos.getInstance().getCurUser();

        PerfectUserInfo info = new PerfectUserInfo();
        info.nickName = user.nickName;
        // The concatenation with an empty string turns birth into its text form for the request.
        info.birth = "" + user.birth;
        info.realName = user.realName;
        info.sex = user.sex;
        info.weight = (int) user.weight;
        info.height = user.height;
        info.disease = user.disease;
        NetManager.handle(NetManager.getInstence().getService(MainSerice.class).updateUser(info), "/rest/mobile/user/perfectUser", new ResultListener<Result<?>>() {
            @Override
            public void onResult(String command, Result<?> result) {
                if (result.code == 0) {
                    // Assumes the reply body is a LoginUserInfo; the cast fails for any other
                    // type.
                    LoginUserInfo m_user = (LoginUserInfo) result.data;
                    AppInfos.getInstance().setCurUser(m_user, true);
                    tv_Age.setText(getString(R.string.sleep_watch_age) + m_user.age);
                } else {
                    ToastUtils.show(result.msg);
                }
            }

            @Override
            public void onError(String command, String errorMsg) {
                ToastUtils.show(errorMsg);
            }
        });


    }


    /**
     * Dialog created on the share tap and kept so repeat taps reuse the guard and onDestroy can
     * dismiss it.
     */
    CustomShareDialog mShareDialog;

    @Override
    public void startShare() {

    }

    @Override
    public void CancelShare() {

    }

    @Override
    public void endShare() {

    }


    /**
     * Draws the whole scroll content, not only the visible part, into one bitmap and passes it to
     * saveBitmap.
     */
    public void getScrollViewBitmap(final ScrollView scrollView) {
        int h = 0;
        Bitmap bitmap = null;
        // 获取scrollview实际高度
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            // The height is the sum of the child heights, so the bitmap matches the full content
            // height.
            h += scrollView.getChildAt(i).getHeight();
        }

        // 创建对应大小的bitmap
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h,
                Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        // Drawing the scroll view onto a canvas sized to the full height paints all of its
        // content.
        scrollView.draw(canvas);
        if (bitmap != null) {
            saveBitmap(bitmap, SystemClock.currentThreadTimeMillis() + ".png");
        }
    }

    /**
     * 保存图片
     */
    public void saveBitmap(Bitmap bitmap, String imageName) {
        // Builds the target file, creates its folders and file, writes the PNG, copies it into the
        // gallery, then deletes the local file.
        File file = null;
        // API 30 and later writes under the app's own external files folder. Older versions write
        // under the shared external storage root.
        if (Build.VERSION.SDK_INT >= 30) {//11 表示版本号
            // There is no separator between "img" and the name, so "1234.png" becomes
            // healthdata/img1234.png.
            file = new File(getExternalFilesDir(null).getPath() + File.separator + "healthdata" + File.separator + "img" + imageName);

        } else {
            file = new File(Environment.getExternalStorageDirectory() + File.separator + "healthdata" + File.separator + "img" + imageName);
        }
        try {
            // Parent folders and the empty file are created first. A failure here is only printed,
            // and the open below then decides the outcome.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality argument of 90 has no effect. The gallery insert and
            // the success toast run only when compression succeeds.
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 90, out)) {
                out.flush();
                out.close();
                ToastUtils.show("已保存至相册");
                // insertImage copies the file into the media store, so the gallery keeps the image
                // after the local file is deleted below.
                MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), imageName, null);

            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.e("@@@@@@@@@@22", "======" + e.toString());
            ToastUtils.show("保存失败");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The local file is deleted in every case, whether or not the save succeeded.
            if (file.exists()) {
                file.delete();
            }
        }

        String path = file.getPath();
        Uri uri = Uri.parse("file://" + path);
        Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        sendBroadcast(scannerIntent);

    }

    /**
     * 授予隐私协议
     */
    protected void submitPrivacyGrantResult(boolean isGrantForAll) {
        // Reports the consent choice to the share SDK asynchronously; success and failure are only
        // logged.
        MobSDK.submitPolicyGrantResult(isGrantForAll, new OperationCallback<Void>() {
            public void onComplete(Void data) {

                Log.e("-------", "隐私协议授权结果提交：成功 " + data);
            }

            public void onFailure(Throwable t) {

                Log.e("-------", "隐私协议授权结果提交：失败: " + t);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any share dialog still attached so it does not outlive the activity.
        if (mShareDialog != null) {
            mShareDialog.dismiss();
        }
    }

    /**
     * Builds the device frame sent when leaving a screen opened with a non-zero from.
     */
    public PelvicfloorComm mPelvicfloorComm = new PelvicfloorComm();

}
