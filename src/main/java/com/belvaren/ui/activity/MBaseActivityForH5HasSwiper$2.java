package com.belvaren.ui.activity;

import android.app.AlertDialog;
import android.view.View;

import cn.nagain.nllvm.CLoadernllvm;

/**
 * Click handler bound to one activity and one dialog, both fixed at construction; a click closes
 * the dialog.
 */
class MBaseActivityForH5HasSwiper$2 implements View.OnClickListener {
    final MBaseActivityForH5HasSwiper this$0;
    final AlertDialog val$dialog;

    static {
        CLoadernllvm.load();
    }

    MBaseActivityForH5HasSwiper$2(MBaseActivityForH5HasSwiper swiper, AlertDialog dialog) {
        this$0 = swiper;
        val$dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        val$dialog.dismiss();
    }
}
