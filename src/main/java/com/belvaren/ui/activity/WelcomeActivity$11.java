package com.belvaren.ui.activity;

import android.view.View;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.ui.dialog.CustomDialog;

/**
 * Keeps the builder captured at creation, so every click sees that same builder even if a new
 * dialog is built later.
 */
class WelcomeActivity$11 implements View.OnClickListener {
    final WelcomeActivity this$0;
    final CustomDialog.Builder val$builder;

    static {
        CLoadernllvm.load();
    }

    WelcomeActivity$11(final WelcomeActivity activity, final CustomDialog.Builder builder) {
        this$0 = activity;
        val$builder = builder;
    }

    public void onClick(View view) {
        val$builder.getDialog().dismiss();
        this$0.sp.edit().putBoolean("agreePolicy", true).apply();
        this$0.init();
        this$0.checkPermissions();
    }
}
