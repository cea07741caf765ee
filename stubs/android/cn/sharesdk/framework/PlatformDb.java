/**
 * Stand-in for cn.sharesdk.framework.PlatformDb (not served by any registry): only the members
 * this app calls. Holds the signed-in account of a platform.
 */
package cn.sharesdk.framework;

public class PlatformDb {

    private String mUserId;

    /** The platform's id of the signed-in user, or null when nobody is signed in. */
    public String getUserId() {
        return mUserId;
    }

    void setUserId(String userId) {
        mUserId = userId;
    }

    void clear() {
        mUserId = null;
    }
}
