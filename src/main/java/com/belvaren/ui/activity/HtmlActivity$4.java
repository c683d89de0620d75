package com.belvaren.ui.activity;

import android.view.KeyEvent;
import android.widget.TextView;

import android.view.inputmethod.EditorInfo;
import cn.nagain.nllvm.CLoadernllvm;

/**
 * The boolean returned tells the TextView whether the editor action was consumed.
 */
class HtmlActivity$4 implements TextView.OnEditorActionListener {
    final HtmlActivity this$0;

    static {
        CLoadernllvm.load();
    }

    HtmlActivity$4(HtmlActivity htmlActivity) {
        this.this$0 = htmlActivity;
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            this$0.sendComment(v.getText().toString());
            return true;
        }
        return false;
    }
}
