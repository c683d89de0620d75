package com.belvaren.ui.activity;

import android.view.View;
import android.view.ViewTreeObserver;

import cn.nagain.nllvm.CLoadernllvm;

/**
 * Runs on every global layout pass of the tree it is registered on, so its work repeats each
 * layout. decorView is fixed at construction.
 */
class XF_NewsHtmlDetailActivity2$3 implements ViewTreeObserver.OnGlobalLayoutListener {
    final XF_NewsHtmlDetailActivity2 this$0;
    final View val$decorView;

    static {
        CLoadernllvm.load();
    }

    XF_NewsHtmlDetailActivity2$3(XF_NewsHtmlDetailActivity2 activity, View decorView) {
        this$0 = activity;
        val$decorView = decorView;
    }

    @Override
    public native void onGlobalLayout();
}
