package com.belvaren.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

import cn.nagain.nllvm.CLoadernllvm;

/**
 * Android calls all three methods on every edit of the watched text, in this order: before, on,
 * after.
 */
class HtmlActivity$3 implements TextWatcher {
    final HtmlActivity this$0;

    static {
        CLoadernllvm.load();
    }

    HtmlActivity$3(HtmlActivity htmlActivity) {
        this.this$0 = htmlActivity;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        this$0.comment_fabu_tv.setEnabled(s.toString().trim().length() > 0);
    }
}
