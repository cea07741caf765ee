/*
 * Bottom-aligned share sheet that captures a container view as an image and hands it to ShareSDK.
 * A click first reports startShare to the SharedMonitor. getScrollViewBitmap then draws the
 * attached LinearLayout, or the ScrollView when no LinearLayout was set, into a bitmap. saveBitmap
 * writes that bitmap to storage, adds it to the media store and shares it through a Wechat
 * platform. When saving or the platform lookup fails, saveBitmap reports endShare itself;
 * otherwise platformActionListener reports it. The monitor, a container and an Activity context
 * must all be in place before a click.
 */
package com.rennevia.aihealthysleep.share;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.rennevia.aihealthysleep.R;
import com.hjq.language.MultiLanguages;
import com.hjq.toast.ToastUtils;
import com.mob.MobSDK;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class CustomShareDialog extends ShareBaseDialog implements View.OnClickListener {

    TextView tv_cancle;

    /**
     * Button ids in index order: 0 wechat, 1 wechatCircle, 2 Twitter, 3 faceBook, 4 cancel.
     * initButtons hides entries by these indexes, so reordering this array changes which button
     * the language rule hides.
     */
    int[] resid = new int[]{R.id.tv_wechat, R.id.tv_wechatCircle, R.id.tv_Twitter, R.id.tv_faceBook, R.id.tv_cancle};
    TextView[] buttons = new TextView[resid.length];

    private Context context;
    LinearLayout scrollView;
    ScrollView scrollView_;


    private Activity mActivity;
    Platform plat;
    /**
     * Must be set before any click, because onClick calls startShare on it without a null check.
     */
    SharedMonitor mSharedMonitor;

    public void setmSharedMonitor(SharedMonitor mSharedMonitor) {
        this.mSharedMonitor = mSharedMonitor;
    }

    public CustomShareDialog(Context context) {
        super(context);
        this.context = context;
    }

    public CustomShareDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public CustomShareDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    /**
     * Only this constructor sets mActivity. onCreate hands it to ShareSDK, and saveBitmap uses it
     * for storage, the content resolver, toasts and the scan broadcast; the cast needs an Activity
     * context.
     */
    public CustomShareDialog(Context context, boolean cancelable) {
        this(context);
        this.context = context;
        mActivity = (Activity) context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialised on every creation of the dialog, before any button can start a
        // share.
        MobSDK.init(context);
        ShareSDK.setActivity(mActivity);
        initButtons();
    }

    void initButtons() {
        for (int i = 0; i < buttons.length; i++) {
            buttons[i] = (TextView) findViewById(resid[i]);
            buttons[i].setOnClickListener(this);
        }
        String language = MultiLanguages.getAppLanguage().getLanguage();
        // A null language, English or any code containing fr hides the wechatCircle button; any
        // other language hides faceBook. Twitter stays visible in both cases.
        if (language != null && !language.equals("en") && !language.contains("fr")) {
            buttons[3].setVisibility(View.GONE);
        } else {
            buttons[1].setVisibility(View.GONE);
        }

        // tv_cancle is also the last id in resid, so this returns the view the loop above already
        // bound.
        tv_cancle = (TextView) findViewById(R.id.tv_cancle);
        tv_cancle.setOnClickListener(this);
    }

    /** 截取ScrollView的内容并保存分享
     * @param scrollView
     */

    public void getScrollViewBitmap(LinearLayout scrollView, int platform) {

        int h = 0;

        // Height is the sum of the children's heights rather than the container's own height, so
        // content scrolled out of view is included. With no children h is 0, and
        // Bitmap.createBitmap throws.
        for (int i = 0; i < scrollView.getChildCount(); i++) {

            h += scrollView.getChildAt(i).getHeight();

        }

        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        // The colour is set on the live layout and stays after capture; the ScrollView overload
        // sets no background.
        scrollView.setBackgroundColor(context.getColor(R.color.bg_FBFBFB));
        scrollView.draw(canvas);

        if (bitmap != null) {
            // The file name uses wall-clock time, so names differ across runs.
            saveBitmap(bitmap, System.currentTimeMillis() + ".png", platform);
        }

    }

    public void getScrollViewBitmap(ScrollView scrollView, int platform) {

        int h = 0;

        for (int i = 0; i < scrollView.getChildCount(); i++) {

            h += scrollView.getChildAt(i).getHeight();

        }

        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);

        if (bitmap != null) {
            saveBitmap(bitmap, System.currentTimeMillis() + ".png", platform);
        }

    }

    public void setScrollView(LinearLayout scrollView) {
        this.scrollView = scrollView;
    }

    public void setScrollView(ScrollView scrollView) {
        this.scrollView_ = scrollView;
    }

    @Override
    public void onClick(View view) {
        mSharedMonitor.startShare();
        // Codes 0 to 3 follow the button order and go straight to saveBitmap. Share buttons close
        // the dialog with cancel after capture, while the cancel button reports CancelShare and
        // dismisses instead.
        switch (view.getId()) {
            case R.id.tv_wechat:
                if (scrollView == null) {
                    getScrollViewBitmap(scrollView_, 0);
                } else {
                    getScrollViewBitmap(scrollView, 0);
                }
                cancel();
                break;
            case R.id.tv_wechatCircle:
                if (scrollView == null) {
                    getScrollViewBitmap(scrollView_, 1);
                } else {
                    getScrollViewBitmap(scrollView, 1);
                }
                cancel();
                break;
            case R.id.tv_Twitter:
                if (scrollView == null) {
                    getScrollViewBitmap(scrollView_, 2);
                } else {
                    getScrollViewBitmap(scrollView, 2);
                }
                cancel();
                break;
            case R.id.tv_faceBook:
                if (scrollView == null) {
                    getScrollViewBitmap(scrollView_, 3);
                } else {
                    getScrollViewBitmap(scrollView, 3);
                }
                cancel();
                break;
            case R.id.tv_cancle:
                mSharedMonitor.CancelShare();
                dismiss();
                break;
        }
    }

    public interface SharedMonitor {
        void startShare();

        void CancelShare();

        void endShare();
    }

    /**
     * 微信分享单张图片
     */
    public Platform.ShareParams shareImg(String imagePath) {
        Platform.ShareParams sp = new Platform.ShareParams();
        //微信分享图片不需要设置title和text，只需要设置图片路径和分享类型就可以了

        sp.setImagePath(imagePath);
        sp.setShareType(Platform.SHARE_IMAGE);
        return sp;
    }

    public void saveBitmap(Bitmap bitmap, String bitmapName, int platform) {

        String new_AppVersionName;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // From API 30 the image goes to app-specific external storage, otherwise to shared
            // storage. There is no separator before the name, e.g. .../rennevia/img12345.png.
            new_AppVersionName = mActivity.getExternalFilesDir(null).getPath() + File.separator + "rennevia"
                    + File.separator + "img" + bitmapName;
        } else {
            new_AppVersionName = Environment.getExternalStorageDirectory() + File.separator + "rennevia"
                    + File.separator + "img" + bitmapName;
        }

        File fileName = new File(new_AppVersionName);
        try {
            // Missing folders and the file are created first. An IOException here is only printed;
            // the stream opened below then decides whether saving goes ahead.
            if (!fileName.getParentFile().exists()) fileName.getParentFile().mkdirs();
            if (!fileName.exists())
                fileName.createNewFile();

        } catch (IOException e) {
            e.printStackTrace();
        }

        FileOutputStream outtputStream = null;
        boolean saved = false;
        try {
            outtputStream = new FileOutputStream(fileName);
            // Writes JPEG at quality 90. saved becomes true only after compress succeeds and the
            // stream is flushed and closed; insertImage then registers a copy with the media
            // store, titled bitmapName.
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outtputStream)) {
                outtputStream.flush();
                outtputStream.close();
                saved = true;
                MediaStore.Images.Media.insertImage(mActivity.getContentResolver(), fileName.getAbsolutePath(), bitmapName, null);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outtputStream != null) {
                try {
                    outtputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Only 0 (Wechat) and 1 (WechatMoments) assign a platform; other values leave plat null.
            if (platform == 0) {
                plat = ShareSDK.getPlatform(Wechat.NAME);
            } else if (platform == 1) {
                plat = ShareSDK.getPlatform(WechatMoments.NAME);
            } else {
                plat = null;
            }
            // Sharing needs both a written file and a platform. Otherwise the monitor gets
            // endShare and a failure toast is shown, which is where codes 2 and 3 end up.
            if (saved && plat != null) {
                plat.share(shareImg(new_AppVersionName));
                plat.setPlatformActionListener(new platformActionListener());
            } else {
                mSharedMonitor.endShare();
                ToastUtils.show(mActivity.getString(R.string.share_fail));
            }
        }

        // Runs after the finally block whether or not saving succeeded, asking the media scanner
        // to index the file path.
        mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + new_AppVersionName)));

    }

    /**
     * Every outcome reports endShare to the monitor; error and cancel also show a toast.
     */
    class platformActionListener implements PlatformActionListener{

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            mSharedMonitor.endShare();
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            mSharedMonitor.endShare();
            ToastUtils.show(mActivity.getString(R.string.share_fail));
        }

        @Override
        public void onCancel(Platform platform, int i) {
            mSharedMonitor.endShare();
            ToastUtils.show(mActivity.getString(R.string.share_cancel));
        }
    }

    @Override
    public void windowDeploy() {
        // Both LayoutParams locals are the window's attribute object, so setAttributes applies the
        // display width together with bottom gravity.
        Window window = getWindow();
        Display display = window.getWindowManager().getDefaultDisplay();
        ViewGroup.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = (int) display.getWidth();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);

    }

    @Override
    public int getLayout() {
        return R.layout.dialog_share_all;
    }


}
