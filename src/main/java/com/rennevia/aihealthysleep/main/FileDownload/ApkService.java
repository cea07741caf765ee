/*
 * Service with no binding: onBind returns null, so it can be started but not bound.
 */
package com.rennevia.aihealthysleep.main.FileDownload;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * @function 下载服务
 */
public class ApkService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
