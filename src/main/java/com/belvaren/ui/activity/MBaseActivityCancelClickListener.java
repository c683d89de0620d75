/*
 * Cancel handler for an MBaseActivity dialog: a click dismisses the dialog it was built with, and
 * by Android's dialog rules that also fires the dialog's dismiss listener if one is set.
 */
package com.belvaren.ui.activity;

import android.app.AlertDialog;
import android.view.View;

import cn.nagain.nllvm.CLoadernllvm;

/**
 * Click listener tied to the one AlertDialog it was built with.
 */
class MBaseActivityCancelClickListener implements View.OnClickListener {
    final MBaseActivity activity;
    final AlertDialog dialog;

    static {
        CLoadernllvm.load();
    }

    MBaseActivityCancelClickListener(MBaseActivity activity, AlertDialog alertDialog) {
        this.activity = activity;
        this.dialog = alertDialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
    }
}
