/*
 * Keeps the activity's comment_fabu_tv enabled only while the comment box holds text; the before
 * and on hooks are left empty.
 */
package com.belvaren.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

import cn.nagain.nllvm.CLoadernllvm;

/**
 * Android calls beforeTextChanged, onTextChanged and then afterTextChanged for each edit. Changing
 * the text inside afterTextChanged starts all three again.
 */
class XF_NewsHtmlDetailActivity2CommentBoxWatcher implements TextWatcher {
    final XF_NewsHtmlDetailActivity2 activity;

    static {
        CLoadernllvm.load();
    }

    XF_NewsHtmlDetailActivity2CommentBoxWatcher(XF_NewsHtmlDetailActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any character counts, spaces included: typing "a" gives length 1 and enables it,
        // deleting back to "" gives 0 and disables it.
        activity.comment_fabu_tv.setEnabled(s.length() > 0);
    }
}
