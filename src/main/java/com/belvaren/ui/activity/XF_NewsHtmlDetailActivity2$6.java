package com.belvaren.ui.activity;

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
    public native boolean onEditorAction(TextView v, int actionId, KeyEvent event);
}
