/*
 * Enables the activity's publish button only while the comment has a character that isn't
 * whitespace; the other two callbacks do nothing.
 */
package com.belvaren.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

import cn.nagain.nllvm.CLoadernllvm;

/**
 * Android calls all three methods on every edit of the watched text, in this order: before, on,
 * after.
 */
class HtmlActivityCommentBoxWatcher implements TextWatcher {
    final HtmlActivity activity;

    static {
        // Runs once, when the class is first initialized.
        CLoadernllvm.load();
    }

    HtmlActivityCommentBoxWatcher(HtmlActivity htmlActivity) {
        this.activity = htmlActivity;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        // trim removes the spaces, so text made only of spaces keeps the button off.
        // comment_fabu_tv must be set before the first edit.
        activity.comment_fabu_tv.setEnabled(s.toString().trim().length() > 0);
    }
}
