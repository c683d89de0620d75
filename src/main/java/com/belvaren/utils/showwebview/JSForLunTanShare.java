/*
 * Lets forum page JavaScript open the app's share UI with a title and image URL taken from the
 * page.
 */
package com.belvaren.utils.showwebview;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.tellerel.wxapi.SharedUtil;

public class JSForLunTanShare {
    private Activity context;

    public JSForLunTanShare(Activity activity) {
        this.context = activity;
    }

    @JavascriptInterface
    public void doShare(String title, String imgurl) {
        // Only the title, the image URL and the activity come from this bridge; every other
        // argument is null, and the leading flag is true.
        SharedUtil.showShares(true, null, title, null, imgurl, null, null,
                context, null);
    }
}
