/*
 * Replaces the WebView's JavaScript alert, confirm and prompt dialogs with AlertDialogs built on
 * the web view's context, and passes every other callback straight to WebChromeClient. Each of the
 * three dialog methods returns true, which tells the WebView that the client handles the dialog.
 * The alert confirms its JsResult at once. Confirm and prompt instead hand the JsResult to the
 * listener objects for their buttons and for cancel, so the page waits until one of those
 * listeners runs. Each dialog also gets a key listener built with this client.
 */
package com.xxx.adview;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Message;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;

public final class JsDialogChromeClient extends WebChromeClient {
	
	@Override
	public final void onCloseWindow(WebView window) {
		super.onCloseWindow(window);
	}

    @Override
    public final void onConsoleMessage(String message, int lineNumber, String sourceID) {
    	super.onConsoleMessage(message, lineNumber, sourceID);
    }

    @Override
    public final boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
        return super.onCreateWindow(view, dialog, userGesture, resultMsg);
    }

    @Override
    public final boolean onJsAlert(final WebView webView, final String url, final String message, final JsResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(webView.getContext());
        // The 确定 button has a null listener, so pressing it only dismisses the dialog.
        builder.setTitle("").setMessage(message).setPositiveButton("确定", null);
        builder.setOnKeyListener(new AlertKeyListener(this));
        // 禁止响应按back键的事件
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();
        // The result is confirmed as soon as the dialog is shown, so the page's script carries on
        // without waiting for the user.
        result.confirm();
        return true;
    }

    @Override
    public final boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        return super.onJsBeforeUnload(view, url, message, result);
    }

    @Override
    public final boolean onJsConfirm(final WebView webView, final String url, final String message, final JsResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(webView.getContext());
        // The message is split on '#': "Title#Body" gives the title "Title" and the body "Body",
        // and "A#B#C" gives "A" and "B", dropping "C". For "A#" the split returns only ["A"]
        // because trailing empty strings are removed, so the whole text "A#" becomes the body
        // under an empty title.
        String[] m = message.split("#");
        String title = "";
        String msg = "";
        if (m.length >1) {
            title = m[0];
            msg = m[1];
        } else{
            msg = message;
        }
        builder.setTitle(title).setMessage(msg).setPositiveButton("确定", new ConfirmPositiveListener(this, result)).
                setNeutralButton("取消", new ConfirmNeutralListener(this, result));
        //设置点击空白处或按返回键时的监听
        builder.setOnCancelListener(new ConfirmCancelListener(this, result));
        // setCancelable is not turned off here, unlike the alert, so back or an outside tap
        // cancels the dialog and reaches the cancel listener, which holds the result.
        builder.setOnKeyListener(new ConfirmKeyListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
        return true;
    }

    @Override
    public final boolean onJsPrompt(final WebView webView, String url, String message, String defaultValue, final JsPromptResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(webView.getContext());
        builder.setTitle("").setMessage(message);

        // The single-line field is prefilled with defaultValue, and the positive listener receives
        // this EditText together with the result.
        final EditText editText = new EditText(webView.getContext());
        editText.setSingleLine();
        editText.setText(defaultValue);
        builder.setView(editText);
        builder.setPositiveButton("确定", new PromptPositiveListener(this, result, editText)).
                setNeutralButton("取消", new PromptNeutralListener(this, result));
        // The prompt reuses the confirm dialog's cancel listener, passing it the JsPromptResult,
        // which is a subclass of JsResult.
        builder.setOnCancelListener(new ConfirmCancelListener(this, result));
        builder.setOnKeyListener(new PromptKeyListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
        return true;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public final void onReceivedIcon(WebView view, Bitmap icon) {
        super.onReceivedIcon(view, icon);
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }

    @Override
    public final void onRequestFocus(WebView view) {
        super.onRequestFocus(view);
    }
}
