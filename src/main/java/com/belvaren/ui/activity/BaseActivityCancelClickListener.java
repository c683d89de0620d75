/*
 * Closes the push-message dialog when cancel is tapped; the dismissal then fires
 * BaseActivityDismissListener, which lets the next pushed message show.
 */
package com.belvaren.ui.activity;

import android.app.AlertDialog;
import android.view.View;

import cn.nagain.nllvm.CLoadernllvm;

class BaseActivityCancelClickListener implements View.OnClickListener {
    final BaseActivity activity;
    final AlertDialog dialog;

    static {
        CLoadernllvm.load();
    }

    BaseActivityCancelClickListener(BaseActivity activity, AlertDialog dialog) {
        this.activity=activity;
        this.dialog = dialog;
    }


    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
