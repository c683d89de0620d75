/*
 * Lets page JavaScript close a progress dialog that was supplied by the owner of the WebView.
 */
package com.belvaren.utils.showwebview;

import android.webkit.JavascriptInterface;

import com.belvaren.custorm.CustomProgressDialog;

import org.xutils.common.util.LogUtil;

public class JSForLuntanDismissDialog {
    private CustomProgressDialog dialog;

    public JSForLuntanDismissDialog(CustomProgressDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Does nothing when no dialog was supplied or the dialog is already hidden, so repeated calls
     * are harmless.
     */
    @JavascriptInterface
    public void dissdialog() {
        LogUtil.e("dismiss dismiss dismisssss");
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
