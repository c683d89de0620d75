package com.belvaren.ui.activity;

import android.view.View;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.adapter.NewsCommentDetailAdapter;
import com.belvaren.modle.CommentBean;

class NewsCommentActivity$6 implements NewsCommentDetailAdapter.OnItemClickListener {
    final NewsCommentActivity this$0;

    static {
        CLoadernllvm.load();
    }

    NewsCommentActivity$6(NewsCommentActivity activity) {
        this.this$0 = activity;
    }

    /**
     * Receives the tapped item view and its position from NewsCommentDetailAdapter's listener.
     */
    @Override
    public void onItemClick(View view, int position) {
        CommentBean reply = this$0.adapter.getItem(position);
        this$0.replycid = reply.getCid();
        this$0.et_pinglun_id.setHint("回复 " + reply.getNickname());
        this$0.et_pinglun_id.requestFocus();
    }
}
