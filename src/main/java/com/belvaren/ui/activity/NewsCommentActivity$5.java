package com.belvaren.ui.activity;

import android.view.View;

import cn.nagain.nllvm.CLoadernllvm;

//回复评论
class NewsCommentActivity$5 implements View.OnClickListener {
    /**
     * Outer activity the reply click acts on, set once in the constructor.
     */
    final NewsCommentActivity this$0;

    static {
        CLoadernllvm.load();
    }

    NewsCommentActivity$5(NewsCommentActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public native void onClick(View v);
}
