/*
 * Handles 查看 in BaseActivity's push dialog. It closes the dialog first; then a headline bean with
 * flag "1" starts the writer request through the static bridge, and any other bean opens the
 * pushed intent.
 */
package com.belvaren.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.modle.NewsBean;

class BaseActivityNewsClickListener implements View.OnClickListener {
    final BaseActivity activity;
    final NewsBean bean;
    final Intent intent;
    final AlertDialog dialog;

    static {
        CLoadernllvm.load();
    }

    BaseActivityNewsClickListener(BaseActivity activity,NewsBean bean, Intent intent, AlertDialog dialog) {
        this.activity=activity;
        this.bean = bean;
        this.intent = intent;
        this.dialog = dialog;

    }


    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // A null flag fails this check and falls through to the intent.
        if ("1".equals(bean.getIsHeadLine())) {
            BaseActivity.getDyhBean(activity, bean.getCelebrityid());
            return;
        }
        activity.startActivity(intent);
    }
}
