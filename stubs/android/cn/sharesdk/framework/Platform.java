/**
 * Stand-in for cn.sharesdk.framework.Platform (not served by any registry): only the members this
 * app calls. A plain sign-in stand-in: showUser signs in this phone's account of the platform (one
 * made up per platform for the run, the same on every sign-in) and reports onComplete with its id
 * in getDb(). Sharing is not available here: share reports onError with a Throwable saying the
 * service is a stand-in. Like a real service the answer comes later, posted to the main thread,
 * and goes to the listener set at that time.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public abstract class Platform {

    /** Share type: a single image. */
    public static final int SHARE_IMAGE = 2;

    /** Action code passed to the listener for showUser (sign-in and user info). */
    private static final int ACTION_USER_INFOR = 8;
    /** Action code passed to the listener for share. */
    private static final int ACTION_SHARE = 9;

    /** This phone's account of each platform, by platform name, made on its first sign-in. */
    private static final Map<String, String> sAccounts = new HashMap<>();

    private final String mName;
    private final PlatformDb mDb = new PlatformDb();
    private PlatformActionListener mListener;

    protected Platform(String name) {
        mName = name;
    }

    public PlatformDb getDb() {
        return mDb;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    /** Signs in (if needed) and fetches the user's info; account null means the signed-in user. */
    public void showUser(String account) {
        final String userId;
        synchronized (sAccounts) {
            if (!sAccounts.containsKey(mName)) {
                sAccounts.put(mName, mName.toLowerCase() + "-" + UUID.randomUUID());
            }
            userId = sAccounts.get(mName);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mDb.setUserId(userId);
                PlatformActionListener listener = mListener;
                if (listener != null) {
                    listener.onComplete(Platform.this, ACTION_USER_INFOR, new HashMap<String, Object>());
                }
            }
        });
    }

    public void share(ShareParams params) {
        String what = params != null && params.mShareType == SHARE_IMAGE
                ? "image share (" + params.mImagePath + ")" : "share";
        reportUnavailable(ACTION_SHARE, what);
    }

    /** Forgets the signed-in account. */
    public void removeAccount(boolean removeCookie) {
        mDb.clear();
    }

    private void reportUnavailable(final int action, String what) {
        final Throwable error = new UnsupportedOperationException(
                mName + " " + what + " is not available: ShareSDK is a stand-in in this build");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                PlatformActionListener listener = mListener;
                if (listener != null) {
                    listener.onError(Platform.this, action, error);
                }
            }
        });
    }

    /** What to share. */
    public static class ShareParams {

        private String mImagePath;
        private int mShareType;

        public void setImagePath(String imagePath) {
            mImagePath = imagePath;
        }

        public void setShareType(int shareType) {
            mShareType = shareType;
        }
    }
}
