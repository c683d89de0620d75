package com.belvaren.ui.activity;

import android.content.DialogInterface;

import cn.nagain.nllvm.CLoadernllvm;

/**
 * Dismiss listener fixed to one activity; it keeps that activity reachable for as long as the
 * listener is referenced.
 */
class MBaseActivityForH5HasSwiper$3 implements DialogInterface.OnDismissListener {
    final MBaseActivityForH5HasSwiper this$0;

    static {
        CLoadernllvm.load();
    }

    MBaseActivityForH5HasSwiper$3(MBaseActivityForH5HasSwiper swiper) {
        this$0 = swiper;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        this$0.dialogshow = false;
    }
}
