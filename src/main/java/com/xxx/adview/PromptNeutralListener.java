/*
 * Button handler that cancels a page's pending prompt.
 */
package com.xxx.adview;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

/**
 * "取消" on a page's dialog.
 */
final class PromptNeutralListener implements DialogInterface.OnClickListener {
    private final JsPromptResult result;

    PromptNeutralListener(JsDialogChromeClient client, JsPromptResult result) {
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cancelling makes the page's waiting prompt() call return null.
        result.cancel();
    }
}
