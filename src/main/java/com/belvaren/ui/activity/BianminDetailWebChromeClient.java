/*
 * Connects the WebView's load progress to the activity's number bar and turns script alert() calls
 * into a native dialog.
 */
package com.belvaren.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.nagain.nllvm.CLoadernllvm;

class BianminDetailWebChromeClient extends WebChromeClient {
    final BianminDetailActivity activity;

    static {
        CLoadernllvm.load();
    }

    BianminDetailWebChromeClient(BianminDetailActivity activity){
        this.activity=activity;
    }


    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        activity.bianmindetail_pb.setProgress(newProgress);
        // The bar hides only at exactly 100; at 40 it shows 40 and stays visible.
        activity.bianmindetail_pb.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        // The dialog is not cancelable, so the page waits until 确定 calls confirm; returning true
        // tells the WebView the alert is handled here.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                })
                .show();
        return true;
    }
}
