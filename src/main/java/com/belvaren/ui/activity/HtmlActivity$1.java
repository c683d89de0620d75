package com.belvaren.ui.activity;

import android.view.View;
import android.view.ViewTreeObserver;

import cn.nagain.nllvm.CLoadernllvm;

/**
 * Called on every global layout pass of the tree it is attached to, so its work repeats on each
 * relayout. val$decorView is fixed at construction.
 */
class HtmlActivity$1 implements ViewTreeObserver.OnGlobalLayoutListener {
    final HtmlActivity this$0;
    final View val$decorView;

    static {
        CLoadernllvm.load();
    }

    HtmlActivity$1(HtmlActivity htmlActivity, View view) {
        this.this$0 = htmlActivity;
        this.val$decorView = view;
    }

    public native void onGlobalLayout();
}
