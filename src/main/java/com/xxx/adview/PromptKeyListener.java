/*
 * Dialog key hook used for JavaScript prompt dialogs.
 */
package com.xxx.adview;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Keeps Back from closing a page's prompt dialog.
 */
final class PromptKeyListener implements DialogInterface.OnKeyListener {
    PromptKeyListener(JsDialogChromeClient client) {
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // True only for Back, both down and up; every other key goes on to the dialog's default
        // handling.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
