package com.belvaren.ui.activity;

import android.view.View;
import android.view.ViewTreeObserver;

import android.graphics.Rect;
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

    public void onGlobalLayout() {
        // While the keyboard is up the publish button replaces praise and share.
        Rect r = new Rect();
        val$decorView.getWindowVisibleDisplayFrame(r);
        int height = val$decorView.getRootView().getHeight();
        boolean keyboard = height - r.bottom > height / 4;
        this$0.right_part_ll.setVisibility(keyboard ? View.GONE : View.VISIBLE);
        this$0.comment_fabu_tv.setVisibility(keyboard ? View.VISIBLE : View.GONE);
    }
}
