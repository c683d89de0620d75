/*
 * Reads a NewsBean from the "newbean" extra and a string from the "from" extra, puts the bean's
 * title in the title bar, and posts the bean's nid and tid to News/relatedNews. onCreate calls
 * getMyIntent, init and initList in that order, because init and initList read nb, which
 * getMyIntent sets. The response goes to a callback object that is given this activity; nothing in
 * this file fills list or adapter.
 */
package com.belvaren.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.adapter.NewsItemListViewAdapter;
import com.belvaren.modle.NewsBean;
import com.belvaren.utils.RequestParamsUtils;
import com.tellerel.R;

import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The news of a news item's channel (extras "newbean" and "from"), in rv_news_id.
 */
public class MyNewsDetilsActivity extends MBaseActivity {
    NewsBean nb;

    List<NewsBean> list;

    NewsItemListViewAdapter adapter;
    private String from;

    @ViewInject(R.id.rv_news_id)
    ListView rv_news_id;

    // Kept from the packed build; nothing is left to load.
    static {
        CLoadernllvm.load();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_news_detils);
        x.view().inject(this);
        getMyIntent();
        init();
        initList();
    }

    private void getMyIntent() {
        // nb is null when the "newbean" extra is missing, and init then fails on getTitle.
        nb = (NewsBean) getIntent().getSerializableExtra("newbean");
        // from is stored here but is not read anywhere in this file.
        from = getIntent().getStringExtra("from");
    }

    private void init() {
        ((TextView) findViewById(R.id.stitle_tv_content)).setText(nb.getTitle());
        findViewById(R.id.login_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initList() {
        RequestParams params = RequestParamsUtils.getParamsNew();
        params.addBodyParameter("nid", nb.getNid());
        params.addBodyParameter("tid", nb.getTid());
        // siteid is always "1". Unlike the history requests, this one is sent without an
        // MD5.ADDSIGN call.
        params.addBodyParameter("siteid", "1");
        httpUtils.send(HttpMethod.POST, "https://app.example/jhxtapi//api.php?s=/News/relatedNews", params, new MyNewsDetilsActivityRelatedNewsCallBack(this));
    }

}
