package com.belvaren.ui.activity;

import android.view.inputmethod.EditorInfo;
import android.view.KeyEvent;
import android.widget.TextView;

import cn.nagain.nllvm.CLoadernllvm;

class NewsCommentActivity$2 implements TextView.OnEditorActionListener {
    /**
     * Outer activity whose input box this listener serves.
     */
    final NewsCommentActivity this$0;

    static {
        CLoadernllvm.load();
    }

    NewsCommentActivity$2(NewsCommentActivity activity) {
        this.this$0 = activity;
    }

    /**
     * The returned boolean tells the EditText whether the editor action was consumed.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            this$0.sendComment(v.getText().toString());
            return true;
        }
        return false;
    }
}
