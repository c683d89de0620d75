/*
 * Dialog key hook used for JavaScript alert dialogs.
 */
package com.xxx.adview;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Keeps Back from closing a page's alert dialog.
 */
final class AlertKeyListener implements DialogInterface.OnKeyListener {
    AlertKeyListener(JsDialogChromeClient client) {
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true consumes both the down and the up event for Back; every other key goes on
        // to default handling.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
