/*
 * Closes the main-screen push dialog on cancel; the dismissal reaches
 * BaseActivityForMainDismissListener, which clears the flag so the next message can show.
 */
package com.belvaren.ui.activity;

import android.app.AlertDialog;
import android.view.View;

import cn.nagain.nllvm.CLoadernllvm;

class BaseActivityForMainCancelClickListener implements View.OnClickListener {
    final BaseActivityForMain activity;
    final AlertDialog dialog;

    static {
        CLoadernllvm.load();
    }

    BaseActivityForMainCancelClickListener(BaseActivityForMain activity, AlertDialog dialog) {
        this.activity=activity;
        this.dialog = dialog;
    }


    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
