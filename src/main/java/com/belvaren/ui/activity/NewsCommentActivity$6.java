package com.belvaren.ui.activity;

import android.view.View;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.adapter.NewsCommentDetailAdapter;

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
    public native void onItemClick(View view, int position);
}
