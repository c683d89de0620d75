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

    public native void beforeTextChanged(CharSequence s, int start, int count, int after);

    public native void onTextChanged(CharSequence s, int start, int before, int count);

    public native void afterTextChanged(Editable s);
}
