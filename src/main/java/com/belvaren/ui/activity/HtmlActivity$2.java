package com.belvaren.ui.activity;

import android.view.View;

import cn.nagain.nllvm.CLoadernllvm;

/**
 * Click listener bound to this$0, fixed when it is constructed.
 */
class HtmlActivity$2 implements View.OnClickListener {
    final HtmlActivity this$0;

    static {
        CLoadernllvm.load();
    }

    HtmlActivity$2(HtmlActivity htmlActivity) {
        this.this$0 = htmlActivity;
    }

    public void onClick(View v) {
        this$0.sendComment(this$0.et_pinglun_id.getText().toString());
    }
}
