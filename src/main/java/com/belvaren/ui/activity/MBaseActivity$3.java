package com.belvaren.ui.activity;

import android.content.DialogInterface;

import cn.nagain.nllvm.CLoadernllvm;

/**
 * Android fires this however the dialog goes away, including cancel.
 */
class MBaseActivity$3 implements DialogInterface.OnDismissListener {
    final MBaseActivity this$0;

    static {
        CLoadernllvm.load();
    }

    MBaseActivity$3(MBaseActivity this$0) {
        this.this$0 = this$0;
    }

    public void onDismiss(DialogInterface dialog) {
        this$0.dialogshow = false;
    }
}
