// Stand-in for the WeChat message ShareSDK hands to WechatHandlerActivity
// (cn.sharesdk.wechat.utils.WXMediaMessage); the app reads only its media object.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public Object mediaObject;
}
