package com.belvaren.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.nagain.nllvm.CLoadernllvm;

import com.gyf.barlibrary.ImmersionBar;
import com.tellerel.R;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Web page screen whose lifecycle and key handling run in the native library. Only the back-button
 * handler is written in Java.
 */
public class Mtq_WebViewActivity extends Activity {

    @ViewInject(R.id.webview_zwfw)
    private WebView webView;


    @ViewInject(R.id.zwfwwebview_error)
    private RelativeLayout error;

    @ViewInject(R.id.zwfw_tv_content)
    private TextView zwfw_tv_content;

    @ViewInject(R.id.progressBar)
    private ProgressBar progressBar;

    private ImmersionBar mImmersionBar;

    // loads the native implementations of this class's methods
    static {
        CLoadernllvm.load();
    }

    @Override
    protected native void onCreate(Bundle savedInstanceState);

    String tag1 = null;

    /**
     * Back button. tag1 values "3" and "6" close the screen. Otherwise the WebView's history is
     * walked back until it is empty, and then the screen closes.
     */
    @Event(R.id.zwfw_bak)
    private void onclick(View view) {
        new Intent();
        if (view.getId() == R.id.zwfw_bak) {
            if (tag1.equals("3")) {
                finish();
            }
            if (tag1.equals("6")) {
                finish();
            }
            if (webView.canGoBack()) {
                // pages whose url contains "node_" close the activity instead of going back
                if (webView.getUrl().indexOf("node_") != -1) {
                    finish();
                } else {
                    webView.goBack();
                }
            } else {
                finish();
            }
        }
    }

    @Override
    protected native void onDestroy();

    @Override
    public native boolean onKeyDown(int keyCode, KeyEvent event);
}
