package com.belvaren.ui.activity;

import android.view.inputmethod.EditorInfo;
import android.view.KeyEvent;
import android.widget.TextView;

import cn.nagain.nllvm.CLoadernllvm;

/**
 * Returning true from onEditorAction consumes the action, so the keyboard's default handling is
 * skipped.
 */
class XF_NewsHtmlDetailActivity2$6 implements TextView.OnEditorActionListener {
    final XF_NewsHtmlDetailActivity2 this$0;

    static {
        CLoadernllvm.load();
    }

    XF_NewsHtmlDetailActivity2$6(XF_NewsHtmlDetailActivity2 activity) {
        this$0 = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            this$0.sendComment(v.getText().toString());
            return true;
        }
        return false;
    }
}
