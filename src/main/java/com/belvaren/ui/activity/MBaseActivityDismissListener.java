/*
 * Keeps MBaseActivity's dialogshow flag in step with its dialog: when the dialog goes away, the
 * flag is set false.
 */
package com.belvaren.ui.activity;

import android.content.DialogInterface;

import cn.nagain.nllvm.CLoadernllvm;

/**
 * Android fires this however the dialog goes away, including cancel.
 */
class MBaseActivityDismissListener implements DialogInterface.OnDismissListener {
    final MBaseActivity activity;

    static {
        CLoadernllvm.load();
    }

    MBaseActivityDismissListener(MBaseActivity activity) {
        this.activity = activity;
    }

    public void onDismiss(DialogInterface dialog) {
        // Only the flag changes; the activity itself stays open.
        activity.dialogshow = false;
    }
}
