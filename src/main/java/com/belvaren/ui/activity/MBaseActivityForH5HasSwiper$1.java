package com.belvaren.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.modle.NewsBean;

/**
 * Click handler holding the activity, news item, intent and dialog passed at creation; all are
 * final, so they stay fixed for its lifetime.
 */
class MBaseActivityForH5HasSwiper$1 implements View.OnClickListener {
    final MBaseActivityForH5HasSwiper this$0;
    final NewsBean val$nb;
    final Intent val$finalMyintent1;
    final AlertDialog val$dialog;

    static {
        CLoadernllvm.load();
    }

    MBaseActivityForH5HasSwiper$1(MBaseActivityForH5HasSwiper swiper, NewsBean bean, Intent intent, AlertDialog dialog) {
        this$0 = swiper;
        val$nb = bean;
        val$finalMyintent1 = intent;
        val$dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        val$dialog.dismiss();
        if ("1".equals(val$nb.getIsHeadLine())) {
            this$0.getDyhBean(val$nb.getCelebrityid());
            return;
        }
        this$0.startActivity(val$finalMyintent1);
    }
}
