/*
 * Lists the signed-in user's letters. onCreate sets up an adapter with no data and posts the
 * stored uid to the query endpoint once. On a 200 reply it fills the adapter with LetterBean
 * items. The activity also listens for row taps, and a tap opens Sjxx_DetailActivity with that
 * letter's item id.
 */
package com.belvaren.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.adapter.SjxxListViewAdapter;
import com.belvaren.httputils.RequestCallBack;
import com.belvaren.modle.LetterBean;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.RequestParamsUtils;
import com.belvaren.utils.TUtils;
import com.tellerel.R;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 信件查询: the signed-in user's letters; a tap opens the letter page with its reply.
 */
public class Sjxx_QueryActivity extends MBaseActivity implements SjxxListViewAdapter.onItemClick {

    @ViewInject(R.id.sjxx_query_rv)
    private RecyclerView sjxx_query_rv;
    @ViewInject(R.id.sjxx_query_empty)
    private TextView sjxx_query_empty;
    private SjxxListViewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sjxx_query_layout);
        x.view().inject(this);
        sjxx_query_rv.setLayoutManager(new LinearLayoutManager(this));
        // No starting list is passed, so rows only appear once the reply arrives.
        adapter = new SjxxListViewAdapter(this, null);
        adapter.setonItemClickListener(this);
        sjxx_query_rv.setAdapter(adapter);
        RequestParams params = RequestParamsUtils.getParamsNew();
        // A stored user is a precondition here, since getUser() is dereferenced right away.
        params.addBodyParameter("uid", spu.getUser().getUid());
        httpUtils.send(HttpMethod.POST, "https://ssl.app.example/ftsjxx/get/query", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject jsonObject = FjsonUtil.parseObject(result);
                        if (jsonObject != null && jsonObject.getIntValue("code") == 200) {
                            adapter.appendData(FjsonUtil.parseArray(jsonObject.getString("data"), LetterBean.class), true);
                            adapter.notifyDataSetChanged();
                        }
                        // Runs on every success, even for a non-200 code or an unparseable body,
                        // so the empty text shows whenever the adapter has no items. A transport
                        // failure only toasts and leaves the text as it was.
                        sjxx_query_empty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFailure(String ex) {
                        TUtils.toast(ex);
                    }
                });
    }

    @Event(R.id.sjxx_query_back)
    private void onclick(View view) {
        finish();
    }

    @Override
    public void doitemclick(View v, int position) {
        LetterBean letterBean = (LetterBean) adapter.getItem(position);
        Intent intent = new Intent(this, Sjxx_DetailActivity.class);
        // The letter's item id is sent under the extra key id1.
        intent.putExtra("id1", letterBean.getItemid());
        startActivity(intent);
    }

    /**
     * Close taps from the adapter do nothing on this screen.
     */
    @Override
    public void docloseclick(View v, int position) {
    }
}
