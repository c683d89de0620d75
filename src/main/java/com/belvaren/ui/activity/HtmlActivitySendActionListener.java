/*
 * Keyboard send handler for the comment box: the send action posts the field's text through
 * HtmlActivity.sendComment.
 */
package com.belvaren.ui.activity;

import android.view.KeyEvent;
import android.widget.TextView;

import android.view.inputmethod.EditorInfo;
import cn.nagain.nllvm.CLoadernllvm;

/**
 * The boolean returned tells the TextView whether the editor action was consumed.
 */
class HtmlActivitySendActionListener implements TextView.OnEditorActionListener {
    final HtmlActivity activity;

    static {
        CLoadernllvm.load();
    }

    HtmlActivitySendActionListener(HtmlActivity htmlActivity) {
        this.activity = htmlActivity;
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only IME_ACTION_SEND is consumed; returning false for other actions, such as done or
        // next, lets the TextView run its default handling.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            activity.sendComment(v.getText().toString());
            return true;
        }
        return false;
    }
}
