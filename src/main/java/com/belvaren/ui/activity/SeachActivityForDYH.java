/*
 * Lets the user search subscription accounts by keyword, switching between a saved keyword history
 * list and paged server results. onCreate injects the views, builds the adapters and listeners,
 * then shows the stored history. Submitting a keyword through the search button, the enter key or
 * a history tap hides the history and, after a short delay, triggers the refresh layout's refresh,
 * whose listener resets page to 1 and calls getSearchData; pulling up increments page and calls it
 * too. The shared fields page and isRefresh tell the HTTP callback whether to replace or append
 * results and whether to roll the page back after a failed load-more.
 */
package com.belvaren.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.adapter.DingYueHaoListAdapter;
import com.belvaren.adapter.ListDataSetObserver;
import com.belvaren.adapter.SearchRecordAdapter;
import com.belvaren.custorm.MyScrollView;
import com.belvaren.httputils.RequestCallBack;
import com.belvaren.modle.DingYueHaoBean;
import com.belvaren.modle.event.DingYueEvent;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.MD5;
import com.belvaren.utils.MyCommonUtil;
import com.belvaren.utils.RequestParamsUtils;
import com.belvaren.utils.StringUtils;
import com.belvaren.utils.TUtils;
import com.belvaren.utils.db.SearchRecordDbTask;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tellerel.R;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Registers itself as the result adapter's item click listener, so taps on results arrive in
 * doitemclick.
 */
public class SeachActivityForDYH extends MBaseActivity implements DingYueHaoListAdapter.onItemClick {

    @ViewInject(R.id.search_record_lv)
    private ListView search_record_lv;
    @ViewInject(R.id.record_sv)
    private MyScrollView record_sv;
    @ViewInject(R.id.search_rv)
    private RecyclerView search_rv;
    @ViewInject(R.id.search_edittext_id)
    private EditText search_edittext_id;
    @ViewInject(R.id.searchnullll)
    private LinearLayout searchnull;
    @ViewInject(R.id.search_smart_layout)
    private SmartRefreshLayout search_smart_layout;

    /**
     * Keyword history store; keywords are added on submit, read by udaptRecodeListView and wiped
     * by clean.
     */
    private SearchRecordDbTask searchTask;
    private SearchRecordAdapter recordAdapter;
    private DingYueHaoListAdapter adapter;

    /**
     * Set by the refresh and load-more listeners just before each request and read again inside
     * the callback, so it describes the most recent request.
     */
    private boolean isRefresh = false;
    /**
     * One-based page index sent as Page. Example: a load-more raises it from 2 to 3, and if that
     * request fails it drops back to 2, so the next pull asks for page 3 again.
     */
    private int page = 1;
    private static final int pageSize = 15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_main_layout);
        // The injected view fields are null until this runs, so it has to come before initView.
        x.view().inject(this);
        initData();
        initView();
        udaptRecodeListView();
    }

    @Event(R.id.back)
    private void goback(View v) {
        finish();
    }

    private void initData() {
        searchTask = new SearchRecordDbTask(activity);
    }

    private void initView() {
        // Starts with no data; results only enter through appendData in getSearchData.
        adapter = new DingYueHaoListAdapter(activity, null);
        search_smart_layout.setRefreshHeader(new ClassicsHeader(activity));
        search_smart_layout.setRefreshFooter(new ClassicsFooter(activity).setFinishDuration(0));
        search_smart_layout.setEnableOverScrollBounce(false);

        search_rv.setLayoutManager(new LinearLayoutManager(activity));
        search_rv.setAdapter(adapter);
        adapter.setonItemClickListener(this);
        recordAdapter = new SearchRecordAdapter(activity);
        recordAdapter.registerDataSetObserver(new ListDataSetObserver(search_record_lv));
        search_record_lv.setAdapter(recordAdapter);

        searchnull.setVisibility(View.GONE);

        search_smart_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // An empty box ends the refresh at once with a prompt, so the header does not stay
                // spinning with no request in flight.
                String text = search_edittext_id.getText().toString();
                if (text != null && !"".equals(text)) {
                    isRefresh = true;
                    page = 1;
                    getSearchData(text);
                } else {
                    TUtils.toast("请输入内容");
                    search_smart_layout.finishRefresh();
                }
            }
        });
        search_smart_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                String text = search_edittext_id.getText().toString();
                if (text != null && !"".equals(text)) {
                    isRefresh = false;
                    // The page is advanced before the request and decremented in the callback if
                    // the load fails.
                    page++;
                    getSearchData(text);
                } else {
                    TUtils.toast("请输入内容");
                    search_smart_layout.finishLoadMore();
                }
            }
        });

        search_edittext_id.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only clearing the box brings the history back; typing new text does not start a
                // search by itself.
                if (TextUtils.isEmpty(s.toString())) {
                    udaptRecodeListView();
                }
            }
        });
        search_edittext_id.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of enter is handled, so one press does not search twice,
                // and returning true consumes the key.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    InputMethodManager mManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (mManager.isActive()) {
                        mManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }

                    // Unlike the search button, an empty box on enter does nothing and shows no
                    // prompt.
                    if (!StringUtils.isEmpty(search_edittext_id.getText().toString())) {
                        searchTask.addKeyword(search_edittext_id.getText().toString());
                        reflushListView();
                    }
                    return true;

                }
                return false;
            }
        });

        search_record_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A history tap fills the box and searches without calling addKeyword.
                String keyword = (String) recordAdapter.getItem(position);
                search_edittext_id.setText(keyword);
                reflushListView();
            }
        });
    }

    /**
     * Hides the keyboard only when some view has focus and that view still has a window token.
     */
    private void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void finish() {
        // Runs before super.finish so the keyboard is dismissed while the window still exists.
        hintKbTwo();
        super.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Event(R.id.search_id)
    private void search(View v) {
        String content = search_edittext_id.getText().toString();
        if (content != null && !"".equals(content)) {
            // The keyword is saved before the search starts, even if the request later fails.
            searchTask.addKeyword(content);
            //隐藏软键盘
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(search_edittext_id.getWindowToken(), 0);

            reflushListView();
        } else {
            TUtils.toast("请输入内容");
        }
    }

    @Event(R.id.search_clean_id)
    private void clean(View v) {
        // Clears the stored history and the list, then hides the history area.
        searchTask.deleteAll();
        recordAdapter.clear();
        recordAdapter.notifyDataSetChanged();
        record_sv.setVisibility(View.GONE);
    }

    /**
     * Swaps the history area for the result area, then after 400 ms calls autoRefresh, which fires
     * the onRefresh listener and so starts a page-1 search with whatever text is in the box at
     * that moment.
     */
    private void reflushListView() {
        record_sv.setVisibility(View.GONE);
        search_smart_layout.setVisibility(View.VISIBLE);
        search_smart_layout.postDelayed(new Runnable() {
            @Override
            public void run() {
                search_smart_layout.autoRefresh(); //延迟请求
            }
        }, 400);
    }

    private void udaptRecodeListView() {
        List<String> searchItems = searchTask.findALL();
        if (searchItems != null && searchItems.size() > 0) {
            // The stored keywords are shown in reverse of the order findALL returns them.
            Collections.reverse(searchItems);
        }
        if (searchItems != null && searchItems.size() > 0) {
            searchnull.setVisibility(View.GONE);
            search_smart_layout.setVisibility(View.GONE);
            record_sv.setVisibility(View.VISIBLE);
            // Passes true, the same value getSearchData passes for a first-page search.
            recordAdapter.appendData(searchItems, true);
            recordAdapter.notifyDataSetChanged();
        } else {
            // With no stored keywords the history area is hidden and the other views keep their
            // current visibility.
            record_sv.setVisibility(View.GONE);
        }
    }

    private void getSearchData(String text) {
        // The POST body carries the keyword, page, page size, device id and, when a user is logged
        // in, their uid.
        RequestParams params = RequestParamsUtils.getParams();
        params.addBodyParameter("nicknameortype", text);
        params.addBodyParameter("Page", "" + page);
        params.addBodyParameter("PageSize", pageSize + "");
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(activity));
        if (spu.getUser() != null) {
            params.addBodyParameter("uid", spu.getUser().getUid());
        }
        // Signing is applied only once every body parameter is in place.
        MD5.ADDSIGN(params, 0);
        httpUtils.send(HttpMethod.POST, "https://news.example/jhxtapi//api.php?s=/Writer/writerSearch", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("result-->" + result);
                // Both finish calls run because the callback cannot tell whether a refresh or a
                // load-more started the request.
                search_smart_layout.finishRefresh();
                search_smart_layout.finishLoadMore();
                JSONObject object = FjsonUtil.parseObject(result);
                // An unparseable response shows the empty view and leaves page unchanged.
                if (object == null) {
                    TUtils.toast("暂无数据");
                    searchnull.setVisibility(View.VISIBLE);
                    return;
                }
                // Only code 200 counts as success; the data field is parsed into a list of beans.
                if (200 == object.getIntValue("code")) {
                    List<DingYueHaoBean> list = FjsonUtil.parseArray(object.getString("data"), DingYueHaoBean.class);
                    if (list == null) {
                        TUtils.toast("暂无数据");
                        searchnull.setVisibility(View.VISIBLE);
                        return;
                    }
                    // On a refresh the list from page 1 is passed with isRefresh true; on a
                    // load-more it is passed with false.
                    adapter.appendData(list, isRefresh);
                    LogUtil.e("size-->" + list.size());
                    searchnull.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                } else {
                    // For any other code the server's msg is shown; on page 1 the old results are
                    // cleared and the empty view appears.
                    TUtils.toast(object.getString("msg"));
                    adapter.notifyDataSetChanged();
                    if (page == 1) {
                        adapter.clear();
                        searchnull.setVisibility(View.VISIBLE);
                    }
                    // A rejected load-more rolls the page back, so retrying requests the same page
                    // instead of skipping it.
                    if (!isRefresh) {
                        page--;
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                // A network failure keeps the current results and rolls back only a load-more
                // page.
                TUtils.toast("服务器未响应");
                search_smart_layout.finishRefresh();
                search_smart_layout.finishLoadMore();
                if (!isRefresh) {
                    page--;
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DingYueEvent event) {
        LogUtil.e("onEventMainThread()");
        // Every listed item whose did matches the event gets isfocus set to "1" or "0", and the
        // list is redrawn after each match.
        for (int i = 0; i < adapter.getAdapterData().size(); i++) {
            if (event.getDid().equals(adapter.getAdapterData().get(i).getDid())) {
                if (event.isDingyue()) {
                    adapter.getAdapterData().get(i).setIsfocus("1");
                } else {
                    adapter.getAdapterData().get(i).setIsfocus("0");
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void doitemclick(View v, int ps) {
        LogUtil.i("position-->" + ps + "  id-->");
        LogUtil.e(adapter.getAdapterData().get(ps).getNickname());
        Intent intent = new Intent();
        intent.putExtra("bean", (Serializable) adapter.getAdapterData().get(ps));
        intent.setClass(activity, DingYueHaoDetailActivity.class);
        startActivity(intent);
    }

    @Override
    public void docloseclick(View v, int ps) {
    }
}
