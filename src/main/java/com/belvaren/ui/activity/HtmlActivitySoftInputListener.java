/*
 * Watches layout passes to tell whether the soft keyboard is open and swaps HtmlActivity's bottom
 * bar: right_part_ll is hidden and comment_fabu_tv is shown while the keyboard is up.
 */
package com.belvaren.ui.activity;

import android.view.View;
import android.view.ViewTreeObserver;

import android.graphics.Rect;
import cn.nagain.nllvm.CLoadernllvm;

/**
 * Called on every global layout pass of the tree it is attached to, so its work repeats on each
 * relayout. decorView is fixed at construction.
 */
class HtmlActivitySoftInputListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final HtmlActivity activity;
    final View decorView;

    static {
        CLoadernllvm.load();
    }

    HtmlActivitySoftInputListener(HtmlActivity htmlActivity, View view) {
        this.activity = htmlActivity;
        this.decorView = view;
    }

    public void onGlobalLayout() {
        // While the keyboard is up the publish button replaces praise and share.
        Rect r = new Rect();
        decorView.getWindowVisibleDisplayFrame(r);
        int height = decorView.getRootView().getHeight();
        // The keyboard counts as open when the part hidden below the visible frame is more than a
        // quarter of the root height. Example: root 2000 and visible bottom 1200 gives 800 > 500,
        // so open; bottom 1900 gives 100, so closed.
        boolean keyboard = height - r.bottom > height / 4;
        activity.right_part_ll.setVisibility(keyboard ? View.GONE : View.VISIBLE);
        activity.comment_fabu_tv.setVisibility(keyboard ? View.VISIBLE : View.GONE);
    }
}
