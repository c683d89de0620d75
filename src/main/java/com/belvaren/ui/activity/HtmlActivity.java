/*
 * Displays one news item in the imported WebView and connects its comment box, praise button and
 * share action to the server. onCreate reads the intent extras and runs init, then either fetches
 * a pushed item through getNewsBean or goes straight to setData. setData loads the page and starts
 * four independent requests: details, comment counts, praise state and view count. Each reply goes
 * to its own callback class built with this activity; those classes are referenced without
 * imports, so they live in this package and can reach the package-private fields such as nb, ndb,
 * ccBean, cou and pcou.
 */
package com.belvaren.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.modle.CommentsCountBean;
import com.belvaren.modle.NewsBean;
import com.belvaren.modle.NewsDetailBean;
import com.belvaren.utils.MD5;
import com.belvaren.utils.MyCommonUtil;
import com.belvaren.utils.RequestParamsUtils;
import com.belvaren.utils.StringUtils;
import com.belvaren.utils.TUtils;
import com.tellerel.R;
import com.tellerel.wxapi.SharedUtil;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.Event;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Shows one news item in html_wv (its newsurl, or the page for its nid), with the comment box, the
 * praise button and count, and share. Extras "newbean", "from" ("push": only the nid is known) and
 * "tid".
 */
public class HtmlActivity extends MBaseActivityForH5HasSwiper {
    /**
     * Prefix for the page of an item without a newsurl; setData appends the nid, so nid "42" loads
     * this prefix followed by 42.
     */
    private static final String BASEURL = "https://app.news.example/city/index.php?s=/Public/newsview/nid/";
    @ViewInject(R.id.html_wv)
    private WebView html_wv;
    @ViewInject(R.id.float_lang_mu)
    private LinearLayout float_lang_mu;
    @ViewInject(R.id.right_part_ll)
    LinearLayout right_part_ll;
    @ViewInject(R.id.message_item_title)
    public LinearLayout message_item_title;
    int cou;//文章评论书
    private String tid;
    /**
     * Item details used for sharing; while this is null the share click returns without doing
     * anything.
     */
    NewsDetailBean ndb;
    /**
     * The item being shown, taken from the "newbean" extra; every request reads its nid, tid or
     * rtype from here.
     */
    NewsBean nb;
    int pcou;//图集评论数

    @ViewInject(R.id.xf_newshtmldetail_iv_zan)
    ImageView xf_newshtmldetail_iv_zan;
    @ViewInject(R.id.rl_newdetail_zan)
    private RelativeLayout rl_newdetail_zan;
    @ViewInject(R.id.zan_number_tx)
    TextView zan_number_tx;//点赞总数量的显示
    CommentsCountBean ccBean;
    @ViewInject(R.id.et_pinglun_id)
    EditText et_pinglun_id;
    @ViewInject(R.id.comment_fabu_tv)
    TextView comment_fabu_tv;
    @ViewInject(R.id.close_ximalaya)
    private LinearLayout close_ximalaya;
    @ViewInject(R.id.news_detail_ll_bottom1)
    private LinearLayout news_detail_ll_bottom1;
    /**
     * Only the value "push" changes behaviour: onCreate then fetches the item instead of calling
     * setData.
     */
    private String from;
    @ViewInject(R.id.play_or_pause)
    private ImageView play_or_pause;
    @ViewInject(R.id.text_title)
    TextView text_title;
    /**
     * baseurl and times are written by HtmlActivityPageClient. times counts every shouldOverrideUrlLoading
     * call, and baseurl keeps the url from the first call.
     */
    String baseurl = "";
    int times = 0;

    static {
        CLoadernllvm.load();
    }

    /**
     * Sets up the WebView for pages that need JavaScript and DOM storage and that lay out wide
     * content to fit the screen, then attaches the page client and the comment-box and window
     * listeners. It reads no item data, so onCreate can call it before a pushed item has been
     * fetched.
     */
    private void init() {
        float_lang_mu.setVisibility(View.GONE);
        WebSettings settings = html_wv.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        html_wv.setWebViewClient(new HtmlActivityPageClient(this));
        initCommentEdittext();
        addSoftInputListener();
    }

    /**
     * A pushed item carries little more than its nid: the item is fetched first.
     */
    private void getNewsBean(String nid) {
        RequestParams params = RequestParamsUtils.getParamsNew();
        params.addBodyParameter("nid", nid);
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(activity));
        // Same endpoint and parameters as getNewsDetails; only the callback passed in differs.
        httpUtils.send(HttpMethod.POST, "https://app.example/jhxtapi//api.php?s=/News/newsInfo", params, new HtmlActivityPushedNewsCallBack(this));
    }

    /**
     * Runs once nb is complete: it picks the url, shows the progress dialog and starts the page
     * load and four requests whose replies may arrive in any order. For example, an empty newsurl
     * with nid "42" loads BASEURL followed by 42, and a non-empty newsurl is loaded as given.
     */
    void setData() {
        text_title.setText(nb.getTitle());
        String url = StringUtils.isEmpty(nb.getNewsurl()) ? BASEURL + nb.getNid() : nb.getNewsurl();
        LogUtil.i("url-->" + url);
        // showDialog keeps a single dialog and does nothing while the activity is finishing or the
        // dialog is already showing.
        showDialog();
        html_wv.loadUrl(url);
        getNewsDetails();
        getCommentsCounts();
        isPraise();
        addBrowse(nb.getNid());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html);
        x.view().inject(this);
        // The "newbean" extra is required: both branches below dereference nb.
        nb = (NewsBean) getIntent().getSerializableExtra("newbean");
        from = getIntent().getStringExtra("from");
        tid = getIntent().getStringExtra("tid");
        init();
        // A pushed item holds only what the notification carried, so here it is fetched from the
        // server, and setData is not called for that case.
        if ("push".equals(from)) {
            getNewsBean(nb.getNid());
        } else {
            setData();
        }
    }

    private void getNewsDetails() {
        RequestParams params = RequestParamsUtils.getParamsNew();
        params.addBodyParameter("nid", nb.getNid());
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(activity));
        httpUtils.send(HttpMethod.POST, "https://app.example/jhxtapi//api.php?s=/News/newsInfo", params, new HtmlActivityNewsDetailCallBack(this));
    }

    /**
     * A global layout listener on the decor view fires on every layout pass of the window; the
     * listener is given the decor view along with the activity.
     */
    private void addSoftInputListener() {
        View decorView = getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new HtmlActivitySoftInputListener(this, decorView));
    }

    /**
     * Three ways into the comment flow: the publish button, text changes in the box, and the
     * keyboard's action key.
     */
    private void initCommentEdittext() {
        comment_fabu_tv.setOnClickListener(new HtmlActivityPublishClickListener(this));
        et_pinglun_id.addTextChangedListener(new HtmlActivityCommentBoxWatcher(this));
        et_pinglun_id.setOnEditorActionListener(new HtmlActivitySendActionListener(this));
    }

    /**
     * Back goes through the page's own history first and closes the screen only when no earlier
     * page is left.
     */
    @Event(2131297548)
    private void goback(View v) {
        if (html_wv.canGoBack()) {
            html_wv.goBack();
        } else {
            finish();
        }
    }

    /**
     * One handler for both share and praise, told apart by view id.
     */
    @Event(value = {R.id.newdetail_share, R.id.rl_newdetail_zan})
    private void myClick(View v) {
        int id = v.getId();
        if (id != R.id.newdetail_share) {
            if (id == R.id.rl_newdetail_zan) {
                addPraise();
            }
        } else {
            LogUtil.i("click share");
            if (ndb == null) {
                return;
            }
            // first image of the news item, if any, is used as share thumbnail
            String imageUrl = nb.getImgs() != null && nb.getImgs().length > 0 ? nb.getImgs()[0] : null;
            // The title, outline and link come from the details rather than from nb, which is why
            // sharing waits for ndb; nb still supplies the nid and the thumbnail.
            SharedUtil.showShares(true, null, ndb.getTitle(), ndb.getOutline(), ndb.getNewsurl(), null, imageUrl, this,
                    nb.getNid());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses and resumes the page together with the activity, so the page follows the
        // activity's lifecycle.
        html_wv.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        html_wv.onResume();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy, which unregisters from EventBus and
        // dismisses the progress dialog.
        html_wv.destroy();
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Checks run before any request: blank text only shows a toast, and with no logged-in user it
     * opens the login screen and sends nothing.
     */
    void sendComment(String contentStr) {
        if (TextUtils.isEmpty(contentStr.trim())) {
            TUtils.toast("请输入评论内容");
            return;
        }
        if (spu.getUser() == null) {
            TUtils.toast("请先登录！");
            startActivity(new Intent(activity, LoginActivity.class));
            return;
        }
        RequestParams params = RequestParamsUtils.getParams();
        // size counts the body parameters getParams already added, before the item fields go in;
        // it is passed to MD5.ADDSIGN with the finished params, so adding fields before this line
        // would change the count.
        int size = params.getBodyParams().size();
        params.addBodyParameter("uid", spu.getUser().getUid());
        params.addBodyParameter("nid", nb.getNid());
        params.addBodyParameter("tid", nb.getTid());
        params.addBodyParameter("type", nb.getRtype());
        params.addBodyParameter("content", contentStr);
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(activity));
        MD5.ADDSIGN(params, size);
        httpUtils.send(HttpMethod.POST, "https://news.example/jhxtapi//api.php?s=/Commentcheck/setComment", params, new HtmlActivitySendCommentCallBack(this));
    }

    /**
     * Asks for this item's praise state; uid is sent only when a user is logged in, while device,
     * nid and type are always sent.
     */
    void isPraise() {
        RequestParams params = RequestParamsUtils.getParams();
        if (spu.getUser() != null) {
            params.addBodyParameter("uid", spu.getUser().getUid());
        }
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(activity));
        params.addBodyParameter("nid", nb.getNid());
        params.addBodyParameter("type", nb.getRtype());
        httpUtils.send(HttpMethod.POST, "https://api.newsapp.example/jhxtapi//api.php?s=/Praise/isPraise", params, new HtmlActivityPraiseStateCallBack(this));
    }

    void getCommentsCounts() {
        // Built from a plain RequestParams, unlike the other requests here, so it carries only
        // type and nids and none of the fields the RequestParamsUtils helpers add.
        RequestParams params = new RequestParams();
        params.addBodyParameter("type", nb.getRtype());
        params.addBodyParameter("nids", nb.getNid());
        httpUtils.send(HttpMethod.POST, "https://api.newsapp.example/jhxtapi//api.php?s=/Stat/getStat", params, new HtmlActivityCommentsCountCallBack(this));
    }

    /**
     * Login is optional here: without a user, the praise goes out with type, tid, siteid, device
     * and nid only.
     */
    private void addPraise() {
        RequestParams params = RequestParamsUtils.getParams();
        params.addBodyParameter("type", nb.getRtype());
        params.addBodyParameter("tid", nb.getTid());
        params.addBodyParameter("siteid", "1");
        if (spu.getUser() != null) {
            params.addBodyParameter("uid", spu.getUser().getUid());
        }
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(activity));
        params.addBodyParameter("nid", nb.getNid());
        // Unlike sendComment, the count passed to ADDSIGN comes from
        // RequestParamsUtils.getParamsSize() rather than from these params.
        MD5.ADDSIGN(params, RequestParamsUtils.getParamsSize());
        httpUtils.send(HttpMethod.POST, "https://api.newsapp.example/jhxtapi//api.php?s=/Praise/praiseOnContent", params, new HtmlActivityAddPraiseCallBack(this));
    }

    /**
     * Records one view (num "1") of the item; with no logged-in user, uid is sent as "1".
     */
    private void addBrowse(String nid) {
        RequestParams params = RequestParamsUtils.getParamsNew();
        params.addBodyParameter("nid", nid);
        params.addBodyParameter("tid", nb.getTid());
        params.addBodyParameter("type", nb.getRtype());
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("num", "1");
        params.addBodyParameter("uid", spu.getUser() != null ? spu.getUser().getUid() : "1");
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(activity));
        httpUtils.send(HttpMethod.POST, "https://api.example/jhxtapi//api.php?s=/Stat/setView", params, new HtmlActivityAddBrowseCallBack(this));
    }

}
