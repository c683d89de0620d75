/*
 * Lets the keyboard's send key publish the comment typed into NewsCommentActivity's box, using the
 * same sendComment as the publish button.
 */
package com.belvaren.ui.activity;

import android.view.inputmethod.EditorInfo;
import android.view.KeyEvent;
import android.widget.TextView;

import cn.nagain.nllvm.CLoadernllvm;

class NewsCommentActivitySendActionListener implements TextView.OnEditorActionListener {
    /**
     * Outer activity whose input box this listener serves.
     */
    final NewsCommentActivity activity;

    static {
        CLoadernllvm.load();
    }

    NewsCommentActivitySendActionListener(NewsCommentActivity activity) {
        this.activity = activity;
    }

    /**
     * The returned boolean tells the EditText whether the editor action was consumed.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the send action is consumed. Any other action id returns false, so the EditText
        // applies its default handling.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            activity.sendComment(v.getText().toString());
            return true;
        }
        return false;
    }
}
