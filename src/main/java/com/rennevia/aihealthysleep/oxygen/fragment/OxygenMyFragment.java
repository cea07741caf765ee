/*
 * Drives the user's profile page: nickname and avatar, app version label, and rows that open the
 * device, language, privacy, spray alarm and upgrade screens. The widget fields are bound by
 * OxygenMyFragment_, which also calls AfterViews and routes row taps to Click. onResume fills in
 * the current user each time the page comes back. Both version checks call the same checkVersion
 * service. getVersion, run during setup, only reveals a marker when an update is flagged.
 * getcheckVersion, run when the upgrade row is tapped, opens a download dialog or shows the
 * app__version_remind message.
 */
package com.rennevia.aihealthysleep.oxygen.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevia.AppInfos;
import com.rennevia.aihealthysleep.CommonWebActivity;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.MainSerice;
import com.rennevia.aihealthysleep.main.activity.LanguageActivity_;
import com.rennevia.aihealthysleep.main.activity.UpdateBasicInfoAcivity_;
import com.rennevia.aihealthysleep.main.db.bean.VersionCheck;
import com.rennevia.aihealthysleep.main.widget.ApkDownDialog;
import com.rennevia.aihealthysleep.monitor.spray.SprayMainActivity;
import com.rennevia.aihealthysleep.monitor.spray.activity.AarmClockActivity_;
import com.rennevia.aihealthysleep.oxygen.OxygenMyDeviceActivity_;
import com.rennevia.base.TopBaseFragment;
import com.rennevia.bean.LoginUserInfo;
import com.rennevia.bean.Result;
import com.rennevia.help.PreferencesUtils;
import com.rennevia.net.NetManager;
import com.rennevia.net.ResultListener;
import com.bumptech.glide.Glide;
import com.hjq.toast.ToastUtils;
import com.makeramen.roundedimageview.RoundedImageView;

public class OxygenMyFragment extends TopBaseFragment {
    RelativeLayout rl_device;

    RelativeLayout rl_language;

    RelativeLayout rl_privacy;

    RelativeLayout rl_upgrade;

    RelativeLayout rl_spray_setting;

    TextView tv_edition;
    TextView tv_Dot;

    TextView tv_phoneNum;

    ImageView iv_more;

    LinearLayout ll_userInfo;

    RoundedImageView iv_leftIcon12;

    View mview;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hands the fragment_my layout to the base class's setContentView and keeps the view it
        // returns.
        mview = setContentView(R.layout.fragment_my);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped when no user is logged in, which leaves the previous nickname and avatar in
        // place. If the avatar fails to load, it falls back to pic_head_man when sex is 1 and to
        // pic_head_man_n otherwise.
        if (AppInfos.getInstance().getCurUser() != null) {
            LoginUserInfo loginUserInfo = AppInfos.getInstance().getCurUser();
            tv_phoneNum.setText(loginUserInfo.nickName);
            Glide.with(getActivity()).load(loginUserInfo.avatar).error(loginUserInfo.sex == 1 ?R.mipmap.pic_head_man:R.mipmap.pic_head_man_n).into(iv_leftIcon12);
        }
        // The spray settings row is only ever made visible here, never hidden, so it keeps its
        // layout visibility unless the host is a SprayMainActivity.
        if (getActivity() instanceof SprayMainActivity) {
            rl_spray_setting.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called after the views are bound, so tv_edition and the version marker views are available
     * here.
     */
    void AfterViews() {
        setTopTitle(R.string.app__my);
        tv_edition.setText(getVersionName(getActivity()));
        //检查是否需要更新
        getVersion();
    }

    public String getVersionName(Context context) {
        // 获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();
        // getPackageName()是你当前类的包名，0代表是获取版本信息
        PackageInfo packInfo = null;
        // Stays empty if the package lookup throws, so the version label shows blank instead of
        // failing.
        String version = "";
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            version = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    void Click(View view) {
        switch (view.getId()) {
            case R.id.ll_userInfo:
                UpdateBasicInfoAcivity_.intent(getActivity()).start();
                break;
            case R.id.rl_device:
                OxygenMyDeviceActivity_.intent(getActivity()).start();
                break;
            case R.id.rl_language:
                LanguageActivity_.intent(getActivity()).start();
                break;
            case R.id.rl_privacy:
                Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                intent.putExtra("extra_info", "http://app.example/html/privacy.html");
                intent.putExtra("extra_title", "免责声明/隐私条款");
                getActivity().startActivity(intent);
                break;
            case R.id.rl_spray_setting:
                int connectStatus = PreferencesUtils.getInt(getActivity(), "Device_statu");
                // Any nonzero stored status stops here with a toast and never opens the alarm
                // clock screen.
                if (connectStatus != 0) {
                    //未连接
                    ToastUtils.show("请连接蓝牙后进行设置");
                    return;
                }
                AarmClockActivity_.intent(getActivity()).start();
                break;
            case R.id.rl_upgrade:
                //检查是否需要更新
                getcheckVersion();
                break;
            default:
                break;
        }
    }

    /**
     * Holds the most recently shown download dialog. Each showDialog call replaces it.
     */
    ApkDownDialog build;

    private void showDialog(VersionCheck minfo) {
        build = ApkDownDialog.build(getActivity());
        build.show();
        // The description and version info are set after show(), so the dialog is already on
        // screen when it is filled.
        build.setUpdataContext(minfo.versionDescription);

        build.setMinfo(minfo);
    }

    // Marks the upgrade entry when a newer version is available
    private void getVersion() {
        NetManager.handle(NetManager.getInstence().getService(MainSerice.class).checkVersion(), "/rest/mobile/app/checkVersion", new ResultListener<Result<?>>() {
            @Override
            public void onResult(String method, Result<?> result) {
                VersionCheck minfo = (VersionCheck) result.data;
                // Only updateFlag "1" counts as an update. In that case the tv_Dot marker is shown
                // and the iv_more arrow hidden; otherwise the row is left as it was.
                if (minfo != null && minfo.updateFlag.equals("1")) {
                    tv_Dot.setVisibility(View.VISIBLE);
                    iv_more.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String method, String errorMsg) {
                /**失败*/
                ToastUtils.show(errorMsg);
            }
        });
    }

    //检查是否需要更新
    private void getcheckVersion() {
        NetManager.handle(NetManager.getInstence().getService(MainSerice.class).checkVersion(), "/rest/mobile/app/checkVersion", new ResultListener<Result<?>>() {
            @Override
            public void onResult(String method, Result<?> result) {
                VersionCheck minfo = (VersionCheck) result.data;
                // Same test as getVersion, but here a pending update opens the dialog and any
                // other answer still tells the user something.
                if (minfo != null && minfo.updateFlag.equals("1")) {
                    showDialog(minfo);
                } else {
                    ToastUtils.show(getString(R.string.app__version_remind));
                }
            }

            @Override
            public void onError(String method, String errorMsg) {
                /**失败*/
                ToastUtils.show(errorMsg);
            }
        });
    }
}
