package com.belvaren.ui.activity;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.httputils.RequestCallBack;

//完成发布动作
class NewsCommentActivity$7 extends RequestCallBack<String> {
    final NewsCommentActivity this$0;

    static {
        CLoadernllvm.load();
    }

    NewsCommentActivity$7(NewsCommentActivity activity) {
        super();
        this.this$0 = activity;
    }

    /**
     * Both outcomes of the publish request are handled natively. Success receives the raw String
     * body.
     */
    @Override
    public native void onSuccess(String result);

    @Override
    public native void onFailure(String ex);
}
