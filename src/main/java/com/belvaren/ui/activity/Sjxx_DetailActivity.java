/*
 * Letter detail page: it takes the letter id from the "id1" extra, marks that letter read in the
 * local database, and loads its HTML detail page in a WebView with JavaScript on. Loading is
 * handled by Sjxx_DetailActivityPageClient, and the back control finishes the activity.
 */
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
import com.belvaren.utils.db.LetterListDbTask;
import com.tellerel.R;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class Sjxx_DetailActivity extends MBaseActivity {

    @ViewInject(R.id.sjxx_detail1_tv_content)
    private TextView sjxx_detail1_tv_content;
    @ViewInject(R.id.webview_letter_detail)
    private WebView webView;
    @ViewInject(R.id.webview_error_detail)
    RelativeLayout error;
    private ImmersionBar mImmersionBar;

    private LetterBean lb;

    static {
        CLoadernllvm.load();
    }

    /**
     * Shows the letter page of the item id "id1" and records the letter as read.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sjxx_detail);
        x.view().inject(this);
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarDarkFont(true).init();
        sjxx_detail1_tv_content.setText("信件详情");
        String id1 = getIntent().getStringExtra("id1");
        lb = new LetterBean();
        // Only id and itemid are set, both to the intent value; asyncSetRead gets nothing else
        // from this bean.
        lb.setId(id1);
        lb.setItemid(id1);
        new LetterListDbTask(this).asyncSetRead(lb);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new Sjxx_DetailActivityPageClient(this));
        // Example: id "123" loads ".../detail/123.html"; a missing extra turns into the text
        // "null" in the URL.
        webView.loadUrl("https://ssl.app.example/ftsjxx/get/detail/" + id1 + ".html");
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the immersion bar and before super.
        webView.destroy();
        mImmersionBar.destroy();
        super.onDestroy();
    }

    @Event({R.id.sjxx_detail1_bak})
    private void onclick(View view) {
        new Intent();
        if (view.getId() == R.id.sjxx_detail1_bak) {
            finish();
        }
    }
}
