/*
 * Passes a tap on the publish view to the activity's sendComment, with the text of et_pinglun_id
 * read at tap time. The text is sent as typed, with no trimming or empty check here.
 */
package com.belvaren.ui.activity;

import android.view.View;

import cn.nagain.nllvm.CLoadernllvm;

/**
 * The publish button: posts what the comment box holds. activity is the owning activity.
 */
class XF_NewsHtmlDetailActivity2PublishClickListener implements View.OnClickListener {
    final XF_NewsHtmlDetailActivity2 activity;

    static {
        CLoadernllvm.load();
    }

    XF_NewsHtmlDetailActivity2PublishClickListener(XF_NewsHtmlDetailActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendComment(activity.et_pinglun_id.getText().toString());
    }
}
