/*
 * Button handler that cancels the pending JsResult, so the page's dialog call returns false.
 */
package com.xxx.adview;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * "取消" on a page's dialog.
 */
final class ConfirmNeutralListener implements DialogInterface.OnClickListener {
    private final JsResult result;

    ConfirmNeutralListener(JsDialogChromeClient client, JsResult result) {
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only cancel is called here; the dialog closes through its own button handling.
        result.cancel();
    }
}
