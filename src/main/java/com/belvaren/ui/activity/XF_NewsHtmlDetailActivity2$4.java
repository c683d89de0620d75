package com.belvaren.ui.activity;

import android.view.View;

import cn.nagain.nllvm.CLoadernllvm;

/**
 * The publish button: posts what the comment box holds. this$0 is the owning activity.
 */
class XF_NewsHtmlDetailActivity2$4 implements View.OnClickListener {
    final XF_NewsHtmlDetailActivity2 this$0;

    static {
        CLoadernllvm.load();
    }

    XF_NewsHtmlDetailActivity2$4(XF_NewsHtmlDetailActivity2 activity) {
        this$0 = activity;
    }

    @Override
    public void onClick(View v) {
        this$0.sendComment(this$0.et_pinglun_id.getText().toString());
    }
}
