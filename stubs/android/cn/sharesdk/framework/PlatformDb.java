/**
 * Stand-in for cn.sharesdk.framework.PlatformDb (not served by any registry): only the members
 * this app calls. Holds the signed-in account of a platform; with the stand-in nobody can sign
 * in, so it stays empty.
 */
package cn.sharesdk.framework;

public class PlatformDb {

    private String mUserId;

    /** The platform's id of the signed-in user, or null when nobody is signed in. */
    public String getUserId() {
        return mUserId;
    }

    void clear() {
        mUserId = null;
    }
}
