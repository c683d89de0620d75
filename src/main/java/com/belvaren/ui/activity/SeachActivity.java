/*
 * Runs a news search screen: saved keywords show in a list until a search starts, and then paged
 * results appear in a pull-to-refresh list. Pressing enter or the search button saves the keyword;
 * tapping a saved keyword only copies it into the text box. In each case reflushListView hides the
 * saved list and triggers the refresh layout's auto refresh. The refresh and load-more listeners
 * read the text box and call getSearchData, whose callbacks share the page and isRefresh fields
 * with them. Tapping a result reports a view through addCount and opens a screen chosen by the
 * item's fields, and speech playback is stopped when a new search starts or the screen pauses.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.adapter.ListDataSetObserver;
import com.belvaren.adapter.NewsItemRecycleViewAdapter;
import com.belvaren.adapter.SearchRecordAdapter;
import com.belvaren.custorm.MyScrollView;
import com.belvaren.httputils.RequestCallBack;
import com.belvaren.modle.DingYueHaoBean;
import com.belvaren.modle.NewsBean;
import com.belvaren.modle.event.UpdateVoicePlayEvent;
import com.belvaren.utils.AAnim;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.MD5;
import com.belvaren.utils.MyCommonUtil;
import com.belvaren.utils.RequestParamsUtils;
import com.belvaren.utils.StringUtils;
import com.belvaren.utils.TUtils;
import com.belvaren.utils.db.SearchRecordDbTask;
import com.iflytek.cloud.SpeechSynthesizer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tellerel.R;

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
 * Registers itself as the result adapter's click listener, so taps on result rows arrive in
 * doitemclick and docloseclick.
 */
public class SeachActivity extends MBaseActivity implements NewsItemRecycleViewAdapter.onItemClick {

    @ViewInject(R.id.search_rv)
    private RecyclerView search_rv;

    private NewsItemRecycleViewAdapter adapter;

    @ViewInject(R.id.search_smart_layout)
    private SmartRefreshLayout search_smart_layout;

    /**
     * Set to true by the refresh listener, where page is also reset to 1, and to false by
     * load-more; getSearchData passes it to the adapter's appendData and reads it to decide
     * whether a failed request rolls page back.
     */
    private boolean isRefresh = false;
    /**
     * One-based page number sent as the Page parameter; load-more increments it before the
     * request, and a failed load-more decrements it again. For example, if a load of page 3 fails,
     * page returns to 2 and the next pull asks for 3 again.
     */
    private int page = 1;
    private final static int pageSize = 15;

    @ViewInject(R.id.search_edittext_id)
    private EditText search_edittext_id;

    @ViewInject(R.id.search_record_lv)
    private ListView search_record_lv;

    private SearchRecordAdapter recordAdapter;

    @ViewInject(R.id.record_sv)
    private MyScrollView record_sv;

    private SearchRecordDbTask searchTask;
    @ViewInject(R.id.searchnullll)
    private LinearLayout searchnull;

    private String flag;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.search_main_layout);
        // Fills the @ViewInject fields and binds the @Event methods; it has to run after
        // setContentView and before initView, which uses those fields.
        x.view().inject(this);
        flag = getIntent().getStringExtra("flag");
        initData();
        initView();
        // Runs after initView because it fills recordAdapter, which initView creates.
        udaptRecodeListView();
    }

    @Event(R.id.searchgoback)
    private void goback(View v) {
        finish();
    }

    private void initData() {
        searchTask = new SearchRecordDbTask(activity);
    }

    private void initView() {
        // The result list starts with no data; rows are added later by getSearchData through
        // appendData.
        adapter = new NewsItemRecycleViewAdapter(activity, null);
        search_smart_layout.setRefreshHeader(new ClassicsHeader(activity));
        search_smart_layout.setRefreshFooter(new ClassicsFooter(activity).setFinishDuration(0));

        search_smart_layout.setEnableOverScrollBounce(false);
        search_rv.setLayoutManager(new LinearLayoutManager(activity));
        search_rv.setAdapter(adapter);
        adapter.setonItemClickListener(this);
        search_smart_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                String keyword = search_edittext_id.getText().toString();
                // The refresh may have been started by autoRefresh, so finishRefresh must still be
                // called here or the header would stay in its refreshing state.
                if (null == keyword || "".equals(keyword)) {
                    TUtils.toast("请输入内容");
                    search_smart_layout.finishRefresh();
                } else {
                    //只要上一次的搜索的id还在播放状态 就关闭
                    if (SpeechSynthesizer.getSynthesizer().isSpeaking()) {
                        SpeechSynthesizer.getSynthesizer().stopSpeaking();
                        // Stopping the speech also clears the stored play tid, position and nid,
                        // so no earlier item is still recorded as playing.
                        spu.setPlayTid("");
                        spu.setPlayPosition("");
                        spu.setPlayNid("");
                    }
                    isRefresh = true;
                    // A new search always restarts at the first page.
                    page = 1;
                    getSearchData(keyword);
                }
            }
        });
        search_smart_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                String keyword = search_edittext_id.getText().toString();
                if (null == keyword || "".equals(keyword)) {
                    TUtils.toast("请输入内容");
                    search_smart_layout.finishLoadMore();
                } else {
                    isRefresh = false;
                    // The incremented value is what getSearchData sends as Page.
                    page++;
                    getSearchData(keyword);
                }
            }
        });

        recordAdapter = new SearchRecordAdapter(activity);
        recordAdapter.registerDataSetObserver(new ListDataSetObserver(search_record_lv));
        search_record_lv.setAdapter(recordAdapter);

        searchnull.setVisibility(View.GONE);
        search_edittext_id.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an emptied box matters here: once the text is cleared, the saved keywords
                // are read again from the store and shown.
                if (TextUtils.isEmpty(s.toString())) {
                    udaptRecodeListView();
                }
            }
        });
        search_edittext_id.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Checking ACTION_DOWN makes one press of enter act once, even though both the
                // down and the up events reach this listener.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    // An empty box on enter only hides the keyboard; nothing is saved and no
                    // search starts.
                    if (!StringUtils.isEmpty(search_edittext_id.getText().toString())) {
                        searchTask.addKeyword(search_edittext_id.getText().toString());
                        reflushListView();
                    }
                    // Returning true consumes the enter press, so the text box does not handle it
                    // as well.
                    return true;
                }
                return false;
            }
        });

        search_record_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String keyword = (String) recordAdapter.getItem(position);
                // 注意以下顺序
                search_edittext_id.setText(keyword);
                // The keyword is not added to the store again; the delayed refresh reads the text
                // that was just set.
                reflushListView();
            }
        });
    }

    /**
     * Posts a view count for a tapped news item. When no user is logged in, the uid sent is "1",
     * and the device field carries the UUID from MyCommonUtil.
     */
    public void addCount(NewsBean newsBean, String tid, int num) {
        LogUtil.e("addcount");
        RequestParams p = RequestParamsUtils.getParamsNew();
        p.addBodyParameter("nid", newsBean.getNid());
        p.addBodyParameter("tid", tid);
        p.addBodyParameter("type", newsBean.getRtype());
        p.addBodyParameter("siteid", "1");
        p.addBodyParameter("num", "1");
        if (spu.getUser() != null) {
            p.addBodyParameter("uid", spu.getUser().getUid());
        } else {
            p.addBodyParameter("uid", "1");
        }
        p.addBodyParameter("device", MyCommonUtil.getMyUUID(activity));
        // ADDSIGN runs after every body parameter has been added.
        MD5.ADDSIGN(p, 0);
        httpUtils.send(HttpMethod.POST,
                "https://api.example/jhxtapi//api.php?s=/Stat/setView", p, new RequestCallBack<String>() {

                    public void onSuccess(String result) {
                        LogUtil.e("addCount" + result);
                        FjsonUtil.parseObject(result);
                    }

                    public void onFailure(String msg) {
                        LogUtil.i("failed msg-->" + msg);

                    }
                });
    }

    /**
     * Fetches the author record for uid and, when its data field parses into a DingYueHaoBean,
     * opens DingYueHaoDetailActivity with it; nowuid is sent only for a logged-in user.
     */
    private void getDyhBean(String uid) {
        LogUtil.e("getDYHBean");
        RequestParams p = RequestParamsUtils.getParamsNew();
        p.addBodyParameter("uid", uid);
        if (spu.getUser() != null) {
            p.addBodyParameter("nowuid", spu.getUser().getUid());
        }
        p.addBodyParameter("device", MyCommonUtil.getMyUUID(activity));
        MD5.ADDSIGN(p, 0);
        httpUtils.send(HttpMethod.POST, "https://api.example/jhxtapi//api.php?s=/Writer/writerInfo", p, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("getDYHBean-->" + result);
                JSONObject o = FjsonUtil.parseObject(result);
                // A reply that does not parse, or one without an account in its data field, counts
                // as a server error.
                DingYueHaoBean dBean = o == null ? null : FjsonUtil.parseObject(o.getString("data"), DingYueHaoBean.class);
                if (dBean != null) {
                    Intent intent = new Intent();
                    intent.putExtra("bean", dBean);
                    intent.setClass(activity, DingYueHaoDetailActivity.class);
                    activity.startActivityForResult(intent, 0);
                    AAnim.ActivityStartAnimation(activity);
                } else {
                    TUtils.toast("服务器错误");
                }
            }

            @Override
            public void onFailure(String msg) {
                // A failed request is only logged; the user gets no toast and no screen opens.
                LogUtil.e("DYHBean get error");
            }
        });
    }

    /**
     * Hides the soft keyboard only when the input method is active and a focused view with a
     * window token exists, which avoids calling getWindowToken on a null view.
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
        // Both the back button handler and every other finish call pass through here, so the
        // keyboard is always hidden before the screen closes.
        hintKbTwo();
        super.finish();
    }

    @Event(R.id.search_left_btn)
    private void search(View v) {
        String keyword = search_edittext_id.getText().toString();
        if (null == keyword || "".equals(keyword)) {
            TUtils.toast("请输入内容");
        } else {
            // The keyword is saved before the search runs, so it appears in the saved list the
            // next time the box is emptied.
            searchTask.addKeyword(keyword);
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(search_edittext_id.getWindowToken(), 0);
            reflushListView();
        }
    }

    @Event(R.id.search_cleanbtn)
    private void clean(View v) {
        // Clears the saved keywords in the store and in the adapter, then hides the saved-keyword
        // view.
        searchTask.deleteAll();
        recordAdapter.clear();
        recordAdapter.notifyDataSetChanged();
        record_sv.setVisibility(View.GONE);
    }

    private void reflushListView() {
        // Switches from the saved-keyword view to the result view; the refresh posted below then
        // calls onRefresh, which starts a page-1 search with the current text.
        record_sv.setVisibility(View.GONE);
        search_smart_layout.setVisibility(View.VISIBLE);
        search_smart_layout.postDelayed(new Runnable() {
            @Override
            public void run() {
                search_smart_layout.autoRefresh();
            }
        }, 400);
    }

    private void udaptRecodeListView() {
        // The stored keywords are reversed, so they appear in the opposite order to the one
        // findALL returns; a null or empty result skips the reverse and the branch below.
        List<String> array = searchTask.findALL();
        if (null != array && array.size() > 0) {
            Collections.reverse(array);
        }
        if (null != array && array.size() > 0) {
            searchnull.setVisibility(View.GONE);
            search_smart_layout.setVisibility(View.GONE);
            record_sv.setVisibility(View.VISIBLE);
            recordAdapter.appendData(array, true);
            recordAdapter.notifyDataSetChanged();
        } else {
            // With no saved keywords, only the saved-keyword view is hidden; the result view keeps
            // its current visibility.
            record_sv.setVisibility(View.GONE);

        }
    }

    /**
     * Requests one page of results for keyword, using the current page and pageSize. Each outcome
     * ends the refresh and load-more animations; errors show a toast, and on the result-code paths
     * the empty view shows when there is nothing to list.
     */
    private void getSearchData(String keyword) {
        RequestParams p = RequestParamsUtils.getParams();
        p.addBodyParameter("siteid", "1");
        p.addBodyParameter("content", keyword);
        p.addBodyParameter("Page", "" + page);
        p.addBodyParameter("PageSize", pageSize + "");
        MD5.ADDSIGN(p, 0);
        httpUtils.send(HttpMethod.POST, "https://api.example/jhxtapi//api.php?s=/Search/getSearchv2", p, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtil.e("result-->" + s);
                // 在回调的时候结束刷新
                search_smart_layout.finishLoadMore();
                search_smart_layout.finishRefresh();

                JSONObject object = FjsonUtil.parseObject(s);
                // A reply that does not parse shows the empty view and returns without touching
                // page or the adapter.
                if (null == object) {
                    TUtils.toast("暂无数据");
                    searchnull.setVisibility(View.VISIBLE);
                    return;
                }
                // Only code 200 counts as success; its data field is parsed as an array of
                // NewsBean.
                if (200 == object.getIntValue("code")) {
                    List<NewsBean> beanList = FjsonUtil.parseArray(object.getString("data"), NewsBean.class);
                    if (null != beanList) {
                        adapter.appendData(beanList, isRefresh);
                        LogUtil.e("size-->" + beanList.size());
                        searchnull.setVisibility(View.GONE);
                    } else {
                        TUtils.toast("暂无数据");
                        searchnull.setVisibility(View.VISIBLE);
                        return;
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    TUtils.toast(object.getString("msg"));
                    adapter.notifyDataSetChanged();
                    // On the first page an error clears the old results and shows the empty view;
                    // on later pages the rows already loaded stay in place.
                    if (page == 1) {
                        adapter.clear();
                        searchnull.setVisibility(View.VISIBLE);
                    }
                    // Only load-more rolls page back, because a refresh always requests page 1.
                    if (!isRefresh) page--;
                }
            }

            @Override
            public void onFailure(String s) {
                TUtils.toast("服务器未响应");
                // 在回调的时候结束刷新
                search_smart_layout.finishLoadMore();
                search_smart_layout.finishRefresh();
                // As with the error code, a failed load-more rolls page back so the same page can
                // be asked for again.
                if (!isRefresh) page--;
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing the screen stops any playback, redraws the result rows and clears the stored
        // play identifiers, as a new search does.
        if (SpeechSynthesizer.getSynthesizer().isSpeaking()) {
            adapter.notifyDataSetChanged();
            SpeechSynthesizer.getSynthesizer().stopSpeaking();
            spu.setPlayTid("");
            spu.setPlayPosition("");
            spu.setPlayNid("");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateVoicePlayEvent event) {

    }

    @Override
    public void doitemclick(View parent, int position) {
        NewsBean newsBean = (NewsBean) adapter.getItem(position);
        // The view is counted before any branch below, so headline items and items whose type
        // opens nothing are counted too.
        addCount(newsBean, newsBean.getTid(), position);
        Intent intent = new Intent();
        intent.putExtra("newbean", newsBean);
        intent.putExtra("from", "newsitem");
        intent.putExtra("tid", newsBean.getTid());
        // findViewById returns null when the tapped row has no view with this id; the title is
        // greyed only when it is found.
        TextView title = (TextView) parent.findViewById(R.id.newsitem_title);
        if(title != null)
            title.setTextColor(getResources().getColor(R.color.grey_font));
        // A headline item opens its author detail through getDyhBean instead of the article
        // itself. A null isHeadLine value counts as not a headline.
        if ("1".equals(newsBean.getIsHeadLine())) {
            getDyhBean(newsBean.getCelebrityid());
        } else {
            // The rtype value selects the screen to open; a value outside 1 to 7 returns without
            // opening anything.
            if ("1".equals(newsBean.getRtype())) {
                // 一般的图文
                intent.setClass(activity, XF_NewsHtmlDetailActivity2.class);
            } else if ("2".equals(newsBean.getRtype())) {
                // 新闻组图
                // 打开组图activity
                intent.putExtra("did", newsBean.getDid());
                intent.setClass(activity, NewsAlbumActivity.class);
            } else if ("3".equals(newsBean.getRtype())) {
                //打开h5页面
                intent.setClass(activity, HtmlActivity.class);
            } else if ("4".equals(newsBean.getRtype())) {
                //打开专题
                intent.setClass(activity, ZhuanTiActivityNew.class);
            } else if ("5".equals(newsBean.getRtype())) {
                //视频
                intent.setClass(activity, XF_NewsHtmlDetailActivity2.class);
            } else if ("6".equals(newsBean.getRtype())) {
                //音频
                intent.setClass(activity, XF_NewsHtmlDetailActivity2.class);
            } else if ("7".equals(newsBean.getRtype())) {
                //直播
                if ("1".equals(newsBean.getH5type())) {
                    intent.putExtra("url", newsBean.getNewsurl());
                    intent.setClass(activity, WebViewActivityForZhibo.class);
                } else {
                    intent.setClass(activity, HtmlActivity.class);
                }
            } else {
                return;
            }
            // Every non-headline item that reaches here carries the newbean, from and tid extras;
            // album items also carry did, and live web items carry url.
            activity.startActivityForResult(intent, 0);
            AAnim.ActivityStartAnimation(activity);
        }
    }

    /**
     * Close taps reported by the result adapter are ignored.
     */
    @Override
    public void docloseclick(View parent, int position) {

    }
}
