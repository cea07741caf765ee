/*
 * Avatar screen: shows the current user's picture and lets the user replace it from the photo
 * picker or save it to the gallery, through an action dialog whose callbacks are select and save.
 * Replacing runs select, then onActivityResult with request code 666, then upload of the picked
 * file to the attachment endpoint, then updatePic, which sends the new attachment id and stores
 * the returned avatar URL on the current user. The picked file is held in tempFile between these
 * steps and deleted once the upload responds. Saving writes the shown bitmap to a PNG, inserts it
 * into MediaStore and then removes the written file.
 */
package com.rennevia.aihealthysleep.monitor.highoxygen.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.rennevia.AppInfos;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.im.activity.PhotoSelectActivityNew_;
import com.rennevia.aihealthysleep.monitor.highoxygen.HighSerice;
import com.rennevia.aihealthysleep.monitor.highoxygen.bean.UniversalId;
import com.rennevia.aihealthysleep.monitor.sleep.SleepSerice;
import com.rennevia.aihealthysleep.monitor.sleep.bean.FileUploadInfo;
import com.rennevia.aihealthysleep.share.HeadActionDialog;
import com.rennevia.aihealthysleep.share.PermissionsUseDialog;
import com.rennevia.base.TopBaseActivity;
import com.rennevia.bean.LoginUserInfo;
import com.rennevia.bean.Result;
import com.rennevia.net.NetManager;
import com.rennevia.net.ResultListener;
import com.bumptech.glide.Glide;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class HeadUpdateitActivity extends TopBaseActivity implements HeadActionDialog.HeadAction {
    /**
     * Bound by the subclass's onViewChanged just before it calls AfterViews, so it is non-null
     * there.
     */
    ImageView iv_head;
    HeadActionDialog mHeadActionDialog;
    PermissionsUseDialog mPermissionsUseDialog;

    /**
     * Runs once the layout is bound. The more button builds a fresh action dialog only when none
     * is showing, so repeated taps do not stack dialogs. The avatar falls back to the man image
     * when sex is 1 and to the other image otherwise.
     */
    void AfterViews() {
        setBackOn();
        setTopTitle("头像");
        setRightIv(R.mipmap.nav_ic_more, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mHeadActionDialog==null||!mHeadActionDialog.isShowing()) {
                    mHeadActionDialog = new HeadActionDialog(HeadUpdateitActivity.this, false);
                    mHeadActionDialog.setmHeadAction(HeadUpdateitActivity.this);
                    mHeadActionDialog.show();
                }
            }
        });
        if(AppInfos.getInstance().getCurUser()!=null) {
            LoginUserInfo loginUserInfo = AppInfos.getInstance().getCurUser();
            Glide.with(this).load(loginUserInfo.avatar).error(loginUserInfo.sex==1?R.mipmap.pic_head_man:R.mipmap.pic_head_man_n).into(iv_head);
        }
    }

    @Override
    public boolean isNeedEventBus() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mHeadActionDialog!=null)
            mHeadActionDialog.dismiss();
        if(mPermissionsUseDialog!=null)
            mPermissionsUseDialog.dismiss();
    }

    @Override
    public void select() {
        // Without storage permission, the request is issued and an explanation dialog is shown
        // beside the system prompt; both callbacks dismiss it, and only a grant opens the picker.
        // With permission, the picker opens at once. In both cases the action dialog is closed at
        // the end.
        if (!XXPermissions.isGranted(HeadUpdateitActivity.this, Permission.MANAGE_EXTERNAL_STORAGE)) {
            XXPermissions.with(HeadUpdateitActivity.this).permission(Permission.MANAGE_EXTERNAL_STORAGE).request(new OnPermissionCallback() {
                @Override
                public void onGranted(List<String> permissions, boolean all) {
                    if(mPermissionsUseDialog!=null)
                        mPermissionsUseDialog.dismiss();
                    // Request code 666 is the one onActivityResult checks for.
                    PhotoSelectActivityNew_.intent(HeadUpdateitActivity.this).startForResult(666);
                }

                @Override
                public void onDenied(List<String> permissions, boolean never) {
                    ToastUtils.show("不打开储存将打开不了相册");
                    if(mPermissionsUseDialog!=null)
                        mPermissionsUseDialog.dismiss();
                }
            });
            if(mPermissionsUseDialog==null||!mPermissionsUseDialog.isShowing()) {
                mPermissionsUseDialog = new PermissionsUseDialog(this);
                mPermissionsUseDialog.show();
                mPermissionsUseDialog.setSer("查看数据相册,需要的对储存读写权限，否则将打开不了相差");
            }
        }else{
            PhotoSelectActivityNew_.intent(HeadUpdateitActivity.this).startForResult(666);
        }
        mHeadActionDialog.dismiss();
    }

    /**
     * The picked image, shared by onActivityResult, upload and its callbacks; it is deleted once
     * the upload responds.
     */
    File tempFile;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; any non-null data carrying a selImageList path starts an
        // upload.
        if (requestCode==666) {
            if(data!=null) {
                Bundle bundle = data.getExtras();
                tempFile = new File(bundle.getString("selImageList"));
                if (tempFile != null) {
                    upload();
                }
            }
        }
    }

    /**
     * Sends tempFile as multipart part "file" with type IMAGE. On code 0 the single FileUploadInfo
     * in the result goes to updatePic, and other codes end silently. Either way, and also on a
     * network error, the file is removed.
     */
    void upload() {
        SleepSerice mSleepSerice = NetManager.getInstence().getService(SleepSerice.class);
        RequestBody mRequestBodyfile = RequestBody.create(MediaType.parse("multipart/form-data"), tempFile);
        MultipartBody.Part headimage = MultipartBody.Part.createFormData("file", tempFile.getName(), mRequestBodyfile);
        NetManager.handle(mSleepSerice.fileUpload("IMAGE",headimage), "/rest/common/attach/upload", new ResultListener<Result<?>>() {
            @Override
            public void onResult(String tag, Result<?> result) {
                if(result!=null&&result.code==0){
                    FileUploadInfo mFileUploadInfo = (FileUploadInfo) result.getSingleItem();
                    updatePic(mFileUploadInfo);
                }
                if(tempFile!=null&&tempFile.exists()){
                    tempFile.delete();
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if(tempFile!=null&&tempFile.exists()){
                    tempFile.delete();
                }
            }
        });
    }

    /**
     * Sets the avatar to the uploaded attachment by its id. A null result, a non-zero code or null
     * data all count as failure and show the same toast as a network error. On success, data is
     * taken as the avatar URL, stored on the current user with setCurUser(..., true) and shown.
     */
    private void updatePic(FileUploadInfo mFileUploadInfo) {
        UniversalId mUniversalId = new UniversalId();
        mUniversalId.id = mFileUploadInfo.getId();
        NetManager.handle(NetManager.getInstence().getService(HighSerice.class).updateUserPic(mUniversalId), HighSerice.UPDATE_USER_PIC, new ResultListener<Result<?>>() {
            @Override
            public void onResult(String tag, Result<?> result) {
                if(result==null||result.code!=0||result.data==null){
                    ToastUtils.show("上传头像失败，请稍后重试");
                    return;
                }
                LoginUserInfo loginUserInfo = AppInfos.getInstance().getCurUser();
                loginUserInfo.avatar = (String) result.data;
                AppInfos.getInstance().setCurUser(loginUserInfo, true);
                Glide.with(HeadUpdateitActivity.this).load(loginUserInfo.avatar).error(loginUserInfo.sex==1?R.mipmap.user_man:R.mipmap.user_woman).into(iv_head);
            }
            @Override
            public void onError(String errorCode, String errorMsg) {
                ToastUtils.show("上传头像失败，请稍后重试");
            }
        });
    }

    /**
     * Saves whatever the image view currently shows. Anything other than a BitmapDrawable is not
     * saved.
     */
    @Override
    public void save() {
        mHeadActionDialog.dismiss();
        if(!(iv_head.getDrawable() instanceof BitmapDrawable)){
            return;
        }
        BitmapDrawable bitmapDrawable = (BitmapDrawable) iv_head.getDrawable();
        Bitmap bitmap = bitmapDrawable.getBitmap();
        if(bitmap!=null){
            Log.e("@@@@@@","保存了啥东西");
            // SystemClock.currentThreadTimeMillis counts this thread's running time, so for
            // example 1234 yields the name 1234.png.
            saveBitmap(bitmap, SystemClock.currentThreadTimeMillis()+".png");
        }
    }

    /**
     * From Android 11 (R) on, the path is under the app's own external files directory; before
     * that it is under the shared external storage root. picName follows "img" with no separator,
     * e.g. rennevia/img1234.png.
     */
    public void saveBitmap(Bitmap bm, String picName) {
        String path = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            path = getExternalFilesDir(null).getPath() + File.separator  + "rennevia" + File.separator+ "img" + picName;
        } else {
            path = Environment.getExternalStorageDirectory() + File.separator + "rennevia" + File.separator+ "img" + picName;
        }

        File f = new File(path);
        // Creates the rennevia directory if it is missing; without it FileOutputStream would fail
        // with FileNotFoundException.
        f.getParentFile().mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(f);
            // Encodes as PNG, matching the file name. The gallery entry is created only if the
            // encoding succeeded.
            if (bm.compress(Bitmap.CompressFormat.PNG, 90, out)) {
                out.flush();
                out.close();
                // After this toast the file is copied into the shared gallery through MediaStore,
                // and that copy is the one that survives the delete in finally.
                ToastUtils.show("保存成功");
                //通知相册更新  只更新一张
                MediaStore.Images.Media.insertImage(
                        getContentResolver(),
                        f.getAbsolutePath(), picName, null
                );
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastUtils.show("保存失败");
            return;
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.show("保存失败");
            return;
        } finally {
            // Runs on every path: it closes the stream and deletes the written file, so once this
            // method ends only the MediaStore copy remains, if one was made.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (f.exists()) {
                f.delete();
            }
        }

        // Reached only when no exception was caught, including when compress returned false; the
        // failure paths return early above and skip this broadcast.
        Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + path));
        sendBroadcast(scannerIntent);

    }

}
