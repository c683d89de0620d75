package com.belvaren.ui.activity;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import cn.nagain.nllvm.CLoadernllvm;

//监听键盘的消失和出现
class NewsCommentActivity$3 implements ViewTreeObserver.OnGlobalLayoutListener {
    final NewsCommentActivity this$0;
    /**
     * Decor view passed in at construction. It stays fixed for this listener's lifetime.
     */
    final View val$decorView;

    static {
        CLoadernllvm.load();
    }

    NewsCommentActivity$3(NewsCommentActivity activity, View view) {
        this.this$0 = activity;
        this.val$decorView = view;
    }

    /**
     * Runs on every global layout pass, not only when the keyboard changes.
     */
    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        val$decorView.getWindowVisibleDisplayFrame(rect);
        int screenHeight = val$decorView.getRootView().getHeight();
        boolean keyboardShown = screenHeight - rect.bottom > screenHeight / 4;
        this$0.comment_fabu_tv.setVisibility(keyboardShown ? View.VISIBLE : View.GONE);
        this$0.right_part_ll.setVisibility(keyboardShown ? View.GONE : View.VISIBLE);
    }
}
