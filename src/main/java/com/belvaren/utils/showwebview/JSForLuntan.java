/*
 * JavaScript bridge that hands stored login data to forum pages, returning null to the page
 * whenever no user is stored.
 */
package com.belvaren.utils.showwebview;

import android.webkit.JavascriptInterface;

import com.belvaren.utils.SPUtil;

import org.xutils.common.util.LogUtil;

public class JSForLuntan {

    /**
     * Returns the stored user's wsqloginurl value unchanged.
     */
    @JavascriptInterface
    public String getCookieArray() {
        LogUtil.e("getCookieArray");
        if (SPUtil.getInstance().getUser() != null) {
            return SPUtil.getInstance().getUser().getWsqloginurl();
        }
        return null;
    }

    /**
     * For a logged-in user, returns a fixed string of two URLs separated by a comma. The string
     * does not depend on which user is logged in.
     */
    @JavascriptInterface
    public String getCookieString() {
        LogUtil.e("getCookieString");
        if (SPUtil.getInstance().getUser() != null) {
            return "https://forum.example/api/uc.php?time=1525942729&code=YOUR_UC_CODE,https://forum.example:88/default.php?a=synlogin&time=1525942729&code=YOUR_SYNLOGIN_CODE";
        } else {
            return null;
        }
    }
}
