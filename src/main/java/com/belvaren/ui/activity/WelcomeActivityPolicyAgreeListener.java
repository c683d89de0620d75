/*
 * Handles the agree button of the policy dialog: it closes the dialog, records agreePolicy as true
 * through sp, then runs init() and checkPermissions() on the activity.
 */
package com.belvaren.ui.activity;

import android.view.View;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.ui.dialog.CustomDialog;

/**
 * Keeps the builder captured at creation, so every click sees that same builder even if a new
 * dialog is built later.
 */
class WelcomeActivityPolicyAgreeListener implements View.OnClickListener {
    final WelcomeActivity activity;
    final CustomDialog.Builder builder;

    static {
        CLoadernllvm.load();
    }

    WelcomeActivityPolicyAgreeListener(final WelcomeActivity activity, final CustomDialog.Builder builder) {
        this.activity = activity;
        this.builder = builder;
    }

    public void onClick(View view) {
        // The dialog is dismissed first so it is gone before the activity starts its own setup.
        builder.getDialog().dismiss();
        activity.sp.edit().putBoolean("agreePolicy", true).apply();
        activity.init();
        activity.checkPermissions();
    }
}
