package com.belvaren.ui.activity;

import com.belvaren.ui.video.utils.HandlerTip;

import cn.nagain.nllvm.CLoadernllvm;

/**
 * Wraps the delayed callback from HandlerTip for a MainClickListener. The posted work runs
 * natively.
 */
class MainClickHandlerCallback implements HandlerTip.HandlerCallback {
    final MainClickListener listener;

    static {
        CLoadernllvm.load();
    }

    MainClickHandlerCallback(MainClickListener listener) {
        this.listener = listener;
    }

    @Override
    public native void postDelayed();
}
