package com.belvaren.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

import cn.nagain.nllvm.CLoadernllvm;

//对输入框加编辑监听
class NewsCommentActivity$1 implements TextWatcher {
    /**
     * Outer activity this input watcher acts on, set once in the constructor.
     */
    final NewsCommentActivity this$0;

    static {
        CLoadernllvm.load();
    }

    NewsCommentActivity$1(NewsCommentActivity activity) {
        this.this$0 = activity;
    }

    /**
     * The publish button is enabled only while the box holds text.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        this$0.comment_fabu_tv.setEnabled(s.length() > 0);
    }
}
