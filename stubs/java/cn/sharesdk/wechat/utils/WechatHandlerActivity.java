// Stand-in for ShareSDK's WeChat callback activity (cn.sharesdk.wechat.utils.WechatHandlerActivity),
// the base of the app's WXEntryActivity. WeChat starts it with a request or a share/sign-in result;
// no WeChat app is here to send one, so it ends at once. Subclasses override the two handlers,
// which get the WeChat message.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    /** WeChat asks the app for a message to send back. */
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    /** WeChat shows the app a message that came from the app. */
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
