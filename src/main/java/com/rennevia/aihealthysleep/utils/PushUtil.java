/*
 * Posts status-bar notifications while suppressing repeats, and reports whether this app owns the
 * top running task. One shared instance keeps the Context from the first getInstance call, the ids
 * already posted (stored as strings) and the text last posted. showNotification records both
 * before posting. reset drops an id and cancels its notification, so that id can be posted again.
 */
package com.rennevia.aihealthysleep.utils;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.rennevia.aihealthysleep.MainActivity_;
import com.rennevia.aihealthysleep.R;

import java.util.ArrayList;
import java.util.List;

public class PushUtil {
    Context mContext;
    private static PushUtil instance;
    /**
     * Text of the last notification posted. It starts empty, and reset never clears it.
     */
    String pushContext = "";
    private PushUtil(Context context) {
        this.mContext = context;
        mpushId = new ArrayList<>();
    }

    public static PushUtil getInstance(Context context) {
        if (instance == null)
            instance = new PushUtil(context);
        return instance;
    }

    private List<String> mpushId;
    public void showNotification(int pushId, String notificationText, String pushContext) {
        // Posts only when the id is new and the text differs from the last text posted. Example:
        // after (5, t, "A"), a call with (6, t, "A") is skipped because the text matches, and (5,
        // t, "B") is skipped because id 5 is recorded.
        if((!mpushId.contains(String.valueOf(pushId)))&&(!this.pushContext.equals(pushContext))) {
            mpushId.add(String.valueOf(pushId));
            this.pushContext = pushContext;
            //1.获取通知系统服务
            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                // From Android O a notification needs a channel, and the app_acc_name string
                // serves as both the channel id and its visible name.
                notificationManager.createNotificationChannel(new NotificationChannel(mContext.getString(R.string.app_acc_name), mContext.getString(R.string.app_acc_name),NotificationManager.IMPORTANCE_DEFAULT));
                Notification.Builder notification_builder = new Notification.Builder(mContext);
                notification_builder.setChannelId(mContext.getString(R.string.app_acc_name));
                notification_builder.setSmallIcon(R.mipmap.logo);
                notification_builder.setContentTitle(notificationText);
                notification_builder.setContentText(pushContext);
                Intent notificationIntent = new Intent(mContext, MainActivity_.class);
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP| Intent.FLAG_ACTIVITY_NEW_TASK);
                // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
                // PendingIntent, which is updated on each post. Tapping brings MainActivity_
                // forward.
                PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                notification_builder.setContentIntent(pendingIntent);
                Notification notification = notification_builder.build();
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                // Posting under pushId lets reset cancel this notification by the same number.
                notificationManager.notify(pushId, notification);
            }else{
                NotificationCompat.Builder notification_builder = new NotificationCompat.Builder(mContext);
                //2.设置点击 消除 锁屏显示时间件
                notification_builder.setWhen(System.currentTimeMillis());
                //设置标题
                notification_builder.setContentTitle(notificationText);
                //设置 消息内容
                notification_builder.setContentText(pushContext);
                notification_builder.setSmallIcon(R.mipmap.logo);
                //3.构建
                Notification notification = notification_builder.build();
                //提示音
                notification.defaults = Notification.DEFAULT_SOUND;
                //当我们触摸通知图标后，该通知就会被自动删除(消失)
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                notificationManager.notify(pushId, notification);
            }
        }
    }

    /**
     * Ids that were never posted are ignored. The remembered text is kept, so posting the same
     * text again stays blocked.
     */
    public void reset(String pushId1)
    {
        if(mpushId.contains(pushId1))
        {
            mpushId.remove(pushId1);
            //1.获取通知系统服务
            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // Entries were added as String.valueOf(int), so any id found in the list parses back
            // to the number it was posted under.
            notificationManager.cancel(Integer.parseInt(pushId1));
        }
    }
    /**
     * Returns true when the top activity of the most recent task belongs to this app's package.
     * Returns false when it belongs to another package or no task is reported.
     */
    public boolean isApplicationBroughtToBackground(final Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }
}
