/*
 * Switches the comment bar between its two states on every global layout pass. It measures how
 * much of the root view's height lies below the visible window frame, and treats a large gap as an
 * open soft keyboard.
 */
package com.belvaren.ui.activity;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import cn.nagain.nllvm.CLoadernllvm;

/**
 * Runs on every global layout pass of the tree it is registered on, so its work repeats each
 * layout. decorView is fixed at construction.
 */
class XF_NewsHtmlDetailActivity2SoftInputListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final XF_NewsHtmlDetailActivity2 activity;
    final View decorView;

    static {
        CLoadernllvm.load();
    }

    XF_NewsHtmlDetailActivity2SoftInputListener(XF_NewsHtmlDetailActivity2 activity, View decorView) {
        this.activity = activity;
        this.decorView = decorView;
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        int screenHeight = decorView.getRootView().getHeight();
        // 键盘弹出时显示发布按钮, 收起时显示右侧按钮
        boolean keyboardShown = screenHeight - rect.bottom > screenHeight / 4;
        activity.comment_fabu_tv.setVisibility(keyboardShown ? View.VISIBLE : View.GONE);
        activity.right_part_ll.setVisibility(keyboardShown ? View.GONE : View.VISIBLE);
    }
}
