/**
 * Stand-in for cn.sharesdk.wechat.friends.Wechat (not served by any registry): only the members
 * this app calls. WeChat sign-in and chat sharing, answered as not available (see Platform).
 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME);
    }
}
