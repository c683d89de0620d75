package com.belvaren.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

import cn.nagain.nllvm.CLoadernllvm;

/**
 * Android calls beforeTextChanged, onTextChanged and then afterTextChanged for each edit. Changing
 * the text inside afterTextChanged starts all three again.
 */
class XF_NewsHtmlDetailActivity2$5 implements TextWatcher {
    final XF_NewsHtmlDetailActivity2 this$0;

    static {
        CLoadernllvm.load();
    }

    XF_NewsHtmlDetailActivity2$5(XF_NewsHtmlDetailActivity2 activity) {
        this$0 = activity;
    }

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
