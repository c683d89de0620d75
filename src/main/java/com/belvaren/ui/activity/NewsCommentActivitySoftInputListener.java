/*
 * Infers on each layout pass whether the soft keyboard is open and switches NewsCommentActivity's
 * bottom bar: the publish button shows while typing, and the right-hand part shows otherwise.
 */
package com.belvaren.ui.activity;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import cn.nagain.nllvm.CLoadernllvm;

//监听键盘的消失和出现
class NewsCommentActivitySoftInputListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final NewsCommentActivity activity;
    /**
     * Decor view passed in at construction. It stays fixed for this listener's lifetime.
     */
    final View decorView;

    static {
        CLoadernllvm.load();
    }

    NewsCommentActivitySoftInputListener(NewsCommentActivity activity, View view) {
        this.activity = activity;
        this.decorView = view;
    }

    /**
     * Runs on every global layout pass, not only when the keyboard changes.
     */
    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        int screenHeight = decorView.getRootView().getHeight();
        // The keyboard counts as open when more than a quarter of the root height lies below the
        // visible frame. For example, a root of 2000 px with a visible bottom of 1200 leaves 800,
        // which is more than 500, so it is open. A 100 px bar at the bottom stays under the
        // threshold.
        boolean keyboardShown = screenHeight - rect.bottom > screenHeight / 4;
        activity.comment_fabu_tv.setVisibility(keyboardShown ? View.VISIBLE : View.GONE);
        activity.right_part_ll.setVisibility(keyboardShown ? View.GONE : View.VISIBLE);
    }
}
