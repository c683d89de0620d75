/*
 * Handles the disagree button of the policy dialog: it closes the dialog and finishes the activity
 * without recording any choice, so agreePolicy stays as it was.
 */
package com.belvaren.ui.activity;

import android.view.View;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.ui.dialog.CustomDialog;

/**
 * Keeps the builder captured at creation, so every click sees that same builder even if a new
 * dialog is built later.
 */
class WelcomeActivityPolicyDisagreeListener implements View.OnClickListener {
    final WelcomeActivity activity;
    final CustomDialog.Builder builder;

    static {
        CLoadernllvm.load();
    }

    WelcomeActivityPolicyDisagreeListener(final WelcomeActivity activity, final CustomDialog.Builder builder) {
        this.activity = activity;
        this.builder = builder;
    }

    public void onClick(View view) {
        // Dismissed first so the dialog is not left showing while its activity finishes.
        builder.getDialog().dismiss();
        activity.finish();
    }
}
