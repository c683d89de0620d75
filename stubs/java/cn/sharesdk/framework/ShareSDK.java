// Stand-in for ShareSDK's entry point (cn.sharesdk.framework.ShareSDK): the platforms the app
// shares to and signs in with (WeChat, WeChat Moments, QQ, Sina Weibo), one instance each.
package cn.sharesdk.framework;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
    private static final Platform[] PLATFORMS = new Platform[]{
            new Wechat(), new WechatMoments(), new QQ(), new SinaWeibo()
    };

    public static Platform[] getPlatformList() {
        return PLATFORMS.clone();
    }

    /** The platform of that name, or null when the app has none by that name. */
    public static Platform getPlatform(String name) {
        for (Platform platform : PLATFORMS) {
            if (platform.getName().equals(name)) {
                return platform;
            }
        }
        return null;
    }

    /** Sign-in pages keep no cookies here, so there is nothing to remove. */
    public static void removeCookieOnAuthorize(boolean remove) {
    }
}
