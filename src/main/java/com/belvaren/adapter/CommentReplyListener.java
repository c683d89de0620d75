/*
 * Forwards a tap on a comment's reply count to the adapter's registered listener with the comment
 * captured at bind time, and does nothing while no listener is set.
 */
package com.belvaren.adapter;

import android.view.View;

import com.belvaren.modle.CommentBean;

class CommentReplyListener implements View.OnClickListener {

    CommentReplyListener(CommentAdapter adapter, CommentBean replyto) {
        this.adapter = adapter;
        this.replyto = replyto;
    }

    final CommentAdapter adapter;
    final CommentBean replyto;

    @Override
    public void onClick(View v) {
        if (adapter.commentListener != null) {
            adapter.commentListener.clickComment(replyto);
        }
    }
}
