// Stand-in for the WeChat app-extend media object (cn.sharesdk.wechat.utils.WXAppExtendObject),
// the media of a WXMediaMessage that carries extra text for the app.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject {
    public String extInfo;
}
