/*
 * Shows a web page in a WebView under a title bar, taking url and title from the launching intent.
 * JavaScript and DOM storage are on. BianminDetailWebViewClient keeps links in this view, and
 * BianminDetailWebChromeClient drives the progress bar and shows script alerts.
 */
package com.belvaren.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.nagain.nllvm.CLoadernllvm;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.tellerel.R;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 便民服务网页：extras url、title，带数字进度条。
 */
public class BianminDetailActivity extends MBaseActivity {


    @ViewInject(R.id.stitle_tv_content)
    private TextView stitle_tv_content;
    /**
     * Package-private so BianminDetailWebChromeClient can update it.
     */
    @ViewInject(R.id.bianmindetail_pb)
    NumberProgressBar bianmindetail_pb;

    @ViewInject(R.id.bm_detail_wv)
    private WebView bm_detail_wv;
    private String url;
    private String title;

    static {
        CLoadernllvm.load();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bianmin_detail);
        x.view().inject(this);
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        // A missing title extra leaves the label empty.
        stitle_tv_content.setText(title);
        bm_detail_wv.getSettings().setJavaScriptEnabled(true);
        bm_detail_wv.getSettings().setDomStorageEnabled(true);
        bm_detail_wv.setWebViewClient(new BianminDetailWebViewClient(this));
        bm_detail_wv.setWebChromeClient(new BianminDetailWebChromeClient(this));
        // Without a url extra the page stays blank and only the title shows.
        if (url != null) {
            bm_detail_wv.loadUrl(url);
        }
    }


    @Event(R.id.login_back)
    private void goback(View v) {
        finish();
    }



}
