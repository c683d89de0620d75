/*
 * Clears dialogshow on BaseActivityForMain each time its push dialog closes, whichever way it
 * closes, so JpushBR will show the next message.
 */
package com.belvaren.ui.activity;

import android.content.DialogInterface;

import cn.nagain.nllvm.CLoadernllvm;

class BaseActivityForMainDismissListener implements DialogInterface.OnDismissListener {
    final BaseActivityForMain activity;

    static {
        CLoadernllvm.load();
    }

    BaseActivityForMainDismissListener(BaseActivityForMain activity) {
        this.activity=activity;
    }

    @Override
    public void onDismiss(DialogInterface arg0) {
        activity.dialogshow = false;
    }
}
