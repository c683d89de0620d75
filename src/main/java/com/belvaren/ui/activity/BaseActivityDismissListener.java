/*
 * Clears BaseActivity's dialogshow flag whenever the push-message dialog closes, whether by a
 * button or by back, so the next pushed message can open a new dialog.
 */
package com.belvaren.ui.activity;

import android.content.DialogInterface;

import cn.nagain.nllvm.CLoadernllvm;

class BaseActivityDismissListener implements DialogInterface.OnDismissListener {
    final BaseActivity activity;

    static {
        CLoadernllvm.load();
    }

    BaseActivityDismissListener(BaseActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onDismiss(DialogInterface arg0) {
        activity.dialogshow = false;
    }
}
