/**
 * Stand-in for cn.sharesdk.framework.ShareSDK (not served by any registry): only the members this
 * app calls. Hands out the stand-in platforms by name.
 */
package cn.sharesdk.framework;

import android.app.Activity;

import java.lang.ref.WeakReference;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public final class ShareSDK {

    private static WeakReference<Activity> sActivity;

    private ShareSDK() {
    }

    /** The activity that share/sign-in screens would be started from. */
    public static void setActivity(Activity activity) {
        sActivity = activity == null ? null : new WeakReference<>(activity);
    }

    /** The platform with the given NAME, or null for a platform this build does not know. */
    public static Platform getPlatform(String name) {
        if (Wechat.NAME.equals(name)) {
            return new Wechat();
        }
        if (WechatMoments.NAME.equals(name)) {
            return new WechatMoments();
        }
        return null;
    }
}
