/*
 * Lets the keyboard's send action post a comment. The text is taken from the TextView that raised
 * the action, not from a field of the activity.
 */
package com.belvaren.ui.activity;

import android.view.inputmethod.EditorInfo;
import android.view.KeyEvent;
import android.widget.TextView;

import cn.nagain.nllvm.CLoadernllvm;

/**
 * Returning true from onEditorAction consumes the action, so the keyboard's default handling is
 * skipped.
 */
class XF_NewsHtmlDetailActivity2SendActionListener implements TextView.OnEditorActionListener {
    final XF_NewsHtmlDetailActivity2 activity;

    static {
        CLoadernllvm.load();
    }

    XF_NewsHtmlDetailActivity2SendActionListener(XF_NewsHtmlDetailActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any other action returns false, so the keyboard handles it as usual. This includes
        // IME_ACTION_DONE and the IME_NULL sent by a hardware Enter key.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            activity.sendComment(v.getText().toString());
            return true;
        }
        return false;
    }
}
