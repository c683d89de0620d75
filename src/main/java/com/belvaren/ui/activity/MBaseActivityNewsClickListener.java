/*
 * Click handler for a news entry in an MBaseActivity dialog. The dialog is dismissed first. A
 * headline item then fetches its writer through the static MBaseActivity.getDyhBean, and any other
 * item starts finalMyintent1.
 */
package com.belvaren.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.modle.NewsBean;

/**
 * Click listener holding nb, finalMyintent1 and dialog. All three are captured at
 * construction and stay fixed for the listener's life.
 */
class MBaseActivityNewsClickListener implements View.OnClickListener {
    final MBaseActivity activity;
    final NewsBean nb;
    final Intent finalMyintent1;
    final AlertDialog dialog;

    static {
        CLoadernllvm.load();
    }

    MBaseActivityNewsClickListener(MBaseActivity activity, NewsBean newsBean, Intent intent, AlertDialog alertDialog) {
        this.activity = activity;
        this.nb = newsBean;
        this.finalMyintent1 = intent;
        this.dialog = alertDialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
        // Only the exact string "1" counts as a headline; null or any other value takes the intent
        // path.
        if ("1".equals(nb.getIsHeadLine())) {
            MBaseActivity.getDyhBean(activity, nb.getCelebrityid());
            return;
        }
        activity.startActivity(finalMyintent1);
    }
}
