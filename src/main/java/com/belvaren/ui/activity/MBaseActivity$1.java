package com.belvaren.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.modle.NewsBean;

/**
 * Click listener holding val$nb, val$finalMyintent1 and val$dialog. All three are captured at
 * construction and stay fixed for the listener's life.
 */
class MBaseActivity$1 implements View.OnClickListener {
    final MBaseActivity this$0;
    final NewsBean val$nb;
    final Intent val$finalMyintent1;
    final AlertDialog val$dialog;

    static {
        CLoadernllvm.load();
    }

    MBaseActivity$1(MBaseActivity this$0, NewsBean newsBean, Intent intent, AlertDialog alertDialog) {
        this.this$0 = this$0;
        this.val$nb = newsBean;
        this.val$finalMyintent1 = intent;
        this.val$dialog = alertDialog;
    }

    public void onClick(View v) {
        val$dialog.dismiss();
        if ("1".equals(val$nb.getIsHeadLine())) {
            MBaseActivity.getDyhBean(this$0, val$nb.getCelebrityid());
            return;
        }
        this$0.startActivity(val$finalMyintent1);
    }
}
