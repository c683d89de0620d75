package com.belvaren.ui.activity;

import android.app.AlertDialog;
import android.view.View;

import cn.nagain.nllvm.CLoadernllvm;

/**
 * Click listener tied to the one AlertDialog it was built with.
 */
class MBaseActivity$2 implements View.OnClickListener {
    final MBaseActivity this$0;
    final AlertDialog val$dialog;

    static {
        CLoadernllvm.load();
    }

    MBaseActivity$2(MBaseActivity this$0, AlertDialog alertDialog) {
        this.this$0 = this$0;
        this.val$dialog = alertDialog;
    }

    public void onClick(View v) {
        val$dialog.dismiss();
    }
}
