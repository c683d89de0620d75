/*
 * Cancel handler for a page's confirm dialog, holding the pending JsResult it must answer.
 */
package com.xxx.adview;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * A confirm dialog closed without an answer counts as "取消".
 */
final class ConfirmCancelListener implements DialogInterface.OnCancelListener {
    private final JsResult result;

    ConfirmCancelListener(JsDialogChromeClient client, JsResult result) {
        this.result = result;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Answering the JsResult releases the page's waiting confirm() call, which then returns
        // false.
        result.cancel();
    }
}
