/*
 * Resolves and creates the app's image directory, and picks a camera directory: the shared
 * DCIM/Camera folder when it exists, otherwise a folder beside the image directory. Paths follow
 * the same API 30 split as FileTools, with app-specific external storage from R on and shared
 * storage before it.
 */
package com.rennevia.aihealthysleep.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class ImgSelFileUtil {

    public static String getFilePath(Context mContext){
        String path = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            path = mContext.getExternalFilesDir(null).getPath()+File.separator
                    +"rennevia"+File.separator+"img";
        }else{
            path = Environment.getExternalStorageDirectory()+File.separator
                    +"rennevia"+File.separator+"img";
        }

        // The directory is created as a side effect, and the returned path has no trailing
        // separator, e.g. ".../rennevia/img".
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }

    /**
     * 获取我的相机路径
     */
    public static File getMyCameraDir(Context mContext) {
        File dir = null;
        try {
            String imagePathDCIM = Environment.getExternalStorageDirectory() +
                    File.separator + "DCIM" + File.separator + "Camera" + File.separator;
            dir = new File(imagePathDCIM);
            // 系统相机目录不存在时使用应用自己的图片目录
            if (!dir.exists()) {
                // No separator is added here, so the fallback is ".../rennevia/imgCamera", a
                // sibling of img.
                dir = new File(getFilePath(mContext) + "Camera");
                if (!dir.exists())
                    dir.mkdirs();
            }
            Log.e("Robin", "我的图片路径：" + dir.getAbsolutePath());
        } catch (Exception e) {
            // On an exception dir keeps whatever it already held, which can be the DCIM path even
            // though that folder does not exist.
            e.printStackTrace();
        }
        return dir;
    }



}
