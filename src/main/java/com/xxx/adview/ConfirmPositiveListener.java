/*
 * Button handler that answers a page's confirm dialog with yes.
 */
package com.xxx.adview;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * "确定" on a page's confirm dialog.
 */
final class ConfirmPositiveListener implements DialogInterface.OnClickListener {
    private final JsResult result;

    ConfirmPositiveListener(JsDialogChromeClient client, JsResult result) {
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // confirm makes the page's waiting confirm() call return true.
        result.confirm();
    }
}
