/*
 * Publishes the contents of NewsCommentActivity's input box when the publish button is tapped,
 * using the same sendComment as the keyboard's send action.
 */
package com.belvaren.ui.activity;

import android.view.View;

import cn.nagain.nllvm.CLoadernllvm;

//发布评论
class NewsCommentActivityPublishClickListener implements View.OnClickListener {
    /**
     * Outer activity the publish click acts on, set once in the constructor.
     */
    final NewsCommentActivity activity;

    static {
        CLoadernllvm.load();
    }

    NewsCommentActivityPublishClickListener(NewsCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The text is sent as typed. This listener does no empty check itself; it relies on the
        // box watcher keeping the button disabled while the box is empty.
        activity.sendComment(activity.et_pinglun_id.getText().toString());
    }
}
