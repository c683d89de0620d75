package com.belvaren.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.nagain.nllvm.CLoadernllvm;

import com.gyf.barlibrary.ImmersionBar;
import com.belvaren.modle.LetterBean;
import com.tellerel.R;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Detail screen with a title, a WebView and a separate error layout.
 */
public class Sjxx_DetailActivity extends MBaseActivity {

    @ViewInject(R.id.sjxx_detail1_tv_content)
    private TextView sjxx_detail1_tv_content;
    @ViewInject(R.id.webview_letter_detail)
    private WebView webView;
    @ViewInject(R.id.webview_error_detail)
    private RelativeLayout error;
    private ImmersionBar mImmersionBar;

    private LetterBean lb;

    static {
        CLoadernllvm.load();
    }

    @Override
    protected native void onCreate(Bundle savedInstanceState);

    @Override
    protected native void onDestroy();

    @Event({R.id.sjxx_detail1_bak})
    private void onclick(View view) {
        new Intent();
        // Only the back view finishes the screen; any other id is ignored.
        if (view.getId() == R.id.sjxx_detail1_bak) {
            finish();
        }
    }
}
