package com.belvaren.ui.activity;

import android.view.View;

import cn.nagain.nllvm.CLoadernllvm;

//发布评论
class NewsCommentActivity$4 implements View.OnClickListener {
    /**
     * Outer activity the publish click acts on, set once in the constructor.
     */
    final NewsCommentActivity this$0;

    static {
        CLoadernllvm.load();
    }

    NewsCommentActivity$4(NewsCommentActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void onClick(View v) {
        this$0.sendComment(this$0.et_pinglun_id.getText().toString());
    }
}
