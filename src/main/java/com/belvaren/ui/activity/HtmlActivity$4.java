package com.belvaren.ui.activity;

import android.view.KeyEvent;
import android.widget.TextView;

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

    public native boolean onEditorAction(TextView v, int actionId, KeyEvent event);
}
