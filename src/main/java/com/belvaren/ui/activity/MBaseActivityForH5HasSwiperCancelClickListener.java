/*
 * Cancel handler for an MBaseActivityForH5HasSwiper dialog: a click dismisses the dialog given at
 * construction. By Android's dialog rules, that also runs the dialog's dismiss listener if one is
 * set.
 */
package com.belvaren.ui.activity;

import android.app.AlertDialog;
import android.view.View;

import cn.nagain.nllvm.CLoadernllvm;

/**
 * Click handler bound to one activity and one dialog, both fixed at construction; a click closes
 * the dialog.
 */
class MBaseActivityForH5HasSwiperCancelClickListener implements View.OnClickListener {
    final MBaseActivityForH5HasSwiper activity;
    final AlertDialog dialog;

    static {
        CLoadernllvm.load();
    }

    MBaseActivityForH5HasSwiperCancelClickListener(MBaseActivityForH5HasSwiper swiper, AlertDialog dialog) {
        activity = swiper;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
