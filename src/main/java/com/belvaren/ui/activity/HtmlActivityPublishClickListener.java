/*
 * Publish button handler: the comment box's current text goes to HtmlActivity.sendComment, the
 * same call the keyboard's send action makes.
 */
package com.belvaren.ui.activity;

import android.view.View;

import cn.nagain.nllvm.CLoadernllvm;

/**
 * Click listener bound to activity, fixed when it is constructed.
 */
class HtmlActivityPublishClickListener implements View.OnClickListener {
    final HtmlActivity activity;

    static {
        CLoadernllvm.load();
    }

    HtmlActivityPublishClickListener(HtmlActivity htmlActivity) {
        this.activity = htmlActivity;
    }

    public void onClick(View v) {
        // The text is read at click time, not when the listener is built.
        activity.sendComment(activity.et_pinglun_id.getText().toString());
    }
}
