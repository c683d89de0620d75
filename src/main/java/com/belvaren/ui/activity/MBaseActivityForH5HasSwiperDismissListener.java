/*
 * Resets MBaseActivityForH5HasSwiper's dialogshow flag whenever the dialog it is set on is
 * dismissed, so the flag reads false once no dialog is up.
 */
package com.belvaren.ui.activity;

import android.content.DialogInterface;

import cn.nagain.nllvm.CLoadernllvm;

/**
 * Dismiss listener fixed to one activity; it keeps that activity reachable for as long as the
 * listener is referenced.
 */
class MBaseActivityForH5HasSwiperDismissListener implements DialogInterface.OnDismissListener {
    final MBaseActivityForH5HasSwiper activity;

    static {
        CLoadernllvm.load();
    }

    MBaseActivityForH5HasSwiperDismissListener(MBaseActivityForH5HasSwiper swiper) {
        activity = swiper;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Only the flag changes; nothing else on the activity is touched.
        activity.dialogshow = false;
    }
}
