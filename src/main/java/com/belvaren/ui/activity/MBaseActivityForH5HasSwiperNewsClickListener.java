/*
 * Click handler for a news entry shown in an MBaseActivityForH5HasSwiper dialog. It closes the
 * dialog, then either fetches the headline's writer or opens the prepared intent.
 */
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
class MBaseActivityForH5HasSwiperNewsClickListener implements View.OnClickListener {
    final MBaseActivityForH5HasSwiper activity;
    final NewsBean nb;
    final Intent finalMyintent1;
    final AlertDialog dialog;

    static {
        CLoadernllvm.load();
    }

    MBaseActivityForH5HasSwiperNewsClickListener(MBaseActivityForH5HasSwiper swiper, NewsBean bean, Intent intent, AlertDialog dialog) {
        activity = swiper;
        nb = bean;
        finalMyintent1 = intent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // An isHeadLine of "1" calls getDyhBean with the item's celebrityid instead of using the
        // intent. Any other value, null included, starts finalMyintent1.
        if ("1".equals(nb.getIsHeadLine())) {
            activity.getDyhBean(nb.getCelebrityid());
            return;
        }
        activity.startActivity(finalMyintent1);
    }
}
