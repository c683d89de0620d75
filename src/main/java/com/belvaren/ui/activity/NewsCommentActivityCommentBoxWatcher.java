/*
 * Enables NewsCommentActivity's publish button only while the comment box holds text.
 */
package com.belvaren.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

import cn.nagain.nllvm.CLoadernllvm;

//对输入框加编辑监听
class NewsCommentActivityCommentBoxWatcher implements TextWatcher {
    /**
     * Outer activity this input watcher acts on, set once in the constructor.
     */
    final NewsCommentActivity activity;

    static {
        CLoadernllvm.load();
    }

    NewsCommentActivityCommentBoxWatcher(NewsCommentActivity activity) {
        this.activity = activity;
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
        // Runs after every edit, so clearing the box, as the send callback does, disables the
        // button again. The two earlier hooks are left empty.
        activity.comment_fabu_tv.setEnabled(s.length() > 0);
    }
}
