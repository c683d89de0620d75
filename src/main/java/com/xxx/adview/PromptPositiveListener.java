/*
 * Button handler that answers a page's prompt with the text in the given field.
 */
package com.xxx.adview;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.widget.EditText;

/**
 * "确定" on a page's prompt dialog: the page gets the text typed.
 */
final class PromptPositiveListener implements DialogInterface.OnClickListener {
    private final JsPromptResult result;
    private final EditText editText;

    PromptPositiveListener(JsDialogChromeClient client, JsPromptResult result, EditText editText) {
        this.result = result;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The text is read when the button is pressed, so edits made up to then count; an empty
        // field confirms an empty string, not null.
        result.confirm(editText.getText().toString());
    }
}
