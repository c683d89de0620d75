/*
 * Receives the WeChat requests that ShareSDK's handler activity routes here. An app-message
 * request relaunches this app through the launch intent for its own package. A show-message
 * request toasts the extra info, but only when the attached media object is an app-extend object.
 */
package com.tellerel.wxapi;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

/**
 * 微信渠道入口
 *
 */

public class WXEntryActivity extends WechatHandlerActivity{
    /**
     * 处理微信发出的向第三方应用请求app message
     * <p>
     * 此处仅打开本应用
     */
    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        PackageManager pm = getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(getPackageName());
        startActivity(intent);
    }

    /**
     * 处理微信向第三方应用发起的消息
     */
    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        // 显示消息附带的扩展信息
        if (msg != null && msg.mediaObject != null
                && (msg.mediaObject instanceof WXAppExtendObject)) {
            Toast.makeText(this, ((WXAppExtendObject) msg.mediaObject).extInfo,
                    Toast.LENGTH_SHORT).show();
        }
    }
}
