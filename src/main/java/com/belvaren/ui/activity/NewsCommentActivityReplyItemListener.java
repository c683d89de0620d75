/*
 * Turns a tap on a reply into the reply target: the tapped reply's cid becomes the activity's
 * replycid, its nickname goes into the input hint, and the box takes focus.
 */
package com.belvaren.ui.activity;

import android.view.View;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.adapter.NewsCommentDetailAdapter;
import com.belvaren.modle.CommentBean;

class NewsCommentActivityReplyItemListener implements NewsCommentDetailAdapter.OnItemClickListener {
    final NewsCommentActivity activity;

    static {
        CLoadernllvm.load();
    }

    NewsCommentActivityReplyItemListener(NewsCommentActivity activity) {
        this.activity = activity;
    }

    /**
     * Receives the tapped item view and its position from NewsCommentDetailAdapter's listener.
     */
    @Override
    public void onItemClick(View view, int position) {
        CommentBean reply = activity.adapter.getItem(position);
        // After a successful post, the send callback resets replycid to the main comment's cid, so
        // this choice lasts only until the next publish.
        activity.replycid = reply.getCid();
        activity.et_pinglun_id.setHint("回复 " + reply.getNickname());
        activity.et_pinglun_id.requestFocus();
    }
}
