/*
 * Handles 查看 in the main-screen push dialog. It closes the dialog first; then a bean whose
 * headline flag is "1" fetches the writer by celebrity id, and any other bean opens the intent
 * built from the push.
 */
package com.belvaren.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.modle.NewsBean;

class BaseActivityForMainNewsClickListener implements View.OnClickListener {
    final BaseActivityForMain activity;
    final NewsBean bean;
    final Intent intent;
    final AlertDialog dialog;

    static {
        CLoadernllvm.load();
    }

    BaseActivityForMainNewsClickListener(BaseActivityForMain activity, NewsBean bean, Intent intent, AlertDialog dialog) {
        this.activity=activity;
        this.bean = bean;
        this.intent = intent;
        this.dialog = dialog;

    }


    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // Only the exact string "1" counts; a null or any other value falls through to the intent.
        if ("1".equals(bean.getIsHeadLine())) {
            activity.getDyhBean(bean.getCelebrityid());
            return;
        }
        activity.startActivity(intent);
    }
}
