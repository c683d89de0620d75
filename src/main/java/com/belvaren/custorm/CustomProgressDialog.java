/*
 * Built through createDialog, which applies the progressDialog style and the
 * custom_progress_dialog layout and returns the dialog unshown, so the caller calls show() and
 * later dismiss().
 */
package com.belvaren.custorm;

import android.app.Dialog;
import android.content.Context;

import com.tellerel.R;

/**
 * Loading spinner shown while a request runs.
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * @param cancelable whether Back or a touch outside may close the spinner
     */
    public static CustomProgressDialog createDialog(Context context, boolean cancelable) {
        CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.progressDialog);
        dialog.setContentView(R.layout.custom_progress_dialog);
        dialog.setCancelable(cancelable);
        // Touch-outside follows the same flag, so a non-cancelable spinner can't be closed by the
        // user.
        dialog.setCanceledOnTouchOutside(cancelable);
        return dialog;
    }
}
