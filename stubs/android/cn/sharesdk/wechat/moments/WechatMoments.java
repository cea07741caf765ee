/**
 * Stand-in for cn.sharesdk.wechat.moments.WechatMoments (not served by any registry): only the
 * members this app calls. Sharing to WeChat Moments, answered as not available (see Platform).
 */
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    public WechatMoments() {
        super(NAME);
    }
}
