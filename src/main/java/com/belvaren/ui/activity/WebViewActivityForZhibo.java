/*
 * Shows a live page from the url extra in a com.tencent.smtt WebView with JavaScript and DOM
 * storage on. The share button sends the newbean item's title, outline and first image together
 * with the live url through SharedUtil; with no item, share does nothing. Back walks page history
 * before closing.
 */
package com.belvaren.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.belvaren.modle.NewsBean;
import com.tellerel.R;
import com.tellerel.wxapi.SharedUtil;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 直播: the live page of an item (rtype 7, h5type 1), extras "url", "newbean", "from" and "tid".
 * Share sends the item with the live link.
 */
public class WebViewActivityForZhibo extends MBaseActivityForH5HasSwiper {
    @ViewInject(R.id.webview_id)
    private WebView webview_id;
    private String url;
    private NewsBean nb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_for_zhibo);
        x.view().inject(this);
        url = getIntent().getStringExtra("url");
        nb = (NewsBean) getIntent().getSerializableExtra("newbean");
        WebSettings settings = webview_id.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        webview_id.setWebViewClient(new WebViewClient() {
            // http(s) links stay in the live page; other schemes and the store download page are
            // dropped.
            public boolean shouldOverrideUrlLoading(WebView view, String s) {
                LogUtil.e("overrideUrl:" + s);
                if (s == null || !(s.startsWith("https://") || s.startsWith("http://"))
                        || s.contains("a.app.qq.com/o/simple.jsp?pkgname=")) {
                    // Returning true here blocks the link outright, since this client never hands
                    // it back to the WebView.
                    return true;
                }
                view.loadUrl(s);
                return true;
            }
        });
        webview_id.loadUrl(url);
    }

    @Event(value = {R.id.news_detail_bak, R.id.newdetail_share})
    private void myClick(View v) {
        if (v.getId() == R.id.newdetail_share) {
            if (nb != null) {
                // A null or empty image array gives a null share picture, so zero images means no
                // image rather than an index error.
                String imageUrl = nb.getImgs() != null && nb.getImgs().length > 0 ? nb.getImgs()[0] : null;
                // The shared link is this screen's url extra, not a field of the item, and the
                // item's nid is passed along with it.
                SharedUtil.showShares(true, null, nb.getTitle(), nb.getOutline(), url, null, imageUrl, this, nb.getNid());
            }
        } else {
            // Goes through onBackPressed, so page history is walked before the screen closes.
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        if (webview_id.canGoBack()) {
            webview_id.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        webview_id.destroy();
        super.onDestroy();
    }
}
