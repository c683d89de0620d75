// Stand-in for ShareSDK's WeChat platform (cn.sharesdk.wechat.friends.Wechat): its name and panel label.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME, "微信");
    }
}
