/*
 * Shows one news article in a WebView loaded from HTMLURL plus the item's nid, and around it
 * fetches the detail data, comment count and list, praise and favorite state, related news and a
 * view count. Each fetch is a separate POST whose response goes to a callback class built with
 * this activity. The NewsBean read in getMyIntent is the shared key: most requests send its nid,
 * tid or rtype, so getMyIntent must run before them, both in onCreate and in onNewIntent. Toolbar
 * clicks come through the annotated onClick, and EventBus subscribers update font size,
 * related-list reading marks and comments on the main thread. Read-aloud is a small state machine
 * over isplay and ispause: idle fetches the text and starts speaking, playing pauses, and paused
 * resumes.
 */
package com.belvaren.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.nagain.nllvm.CLoadernllvm;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.adapter.CommentAdapter;
import com.belvaren.adapter.NewsItemListViewAdapter;
import com.belvaren.custorm.NewsSetDialog;
import com.belvaren.custorm.VideoEnabledWebChromeClient;
import com.belvaren.modle.CommentBean;
import com.belvaren.modle.CommentsCountBean;
import com.belvaren.modle.NewsBean;
import com.belvaren.modle.NewsDetailBean;
import com.belvaren.modle.ReadItemBean;
import com.belvaren.modle.event.CommentRefreshEvent;
import com.belvaren.modle.event.FontSizeEvent;
import com.belvaren.modle.event.UpdateVoicePlayEvent;
import com.belvaren.ui.dialog.CommentDialogDiy;
import com.belvaren.ui.dialog.CustomDialog;
import com.belvaren.ui.dialog.FontsizePop;
import com.belvaren.ui.dialog.InputPop;
import com.belvaren.ui.dialog.QRCodeDialog;
import com.belvaren.ui.dialog.QRCodeDialog1;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.MyCommonUtil;
import com.belvaren.utils.MD5;
import com.belvaren.utils.MyWebChromeClient;
import com.belvaren.utils.RequestParamsUtils;
import com.belvaren.utils.TUtils;
import com.belvaren.utils.db.DbUtils;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.tellerel.R;
import com.tellerel.wxapi.SharedUtil;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.net.HttpURLConnection;
import java.net.URL;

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
 * News detail screen: the article loads in a WebView, with bars for comments, praise, collection,
 * sharing, font size and read-aloud.
 */
public class XF_NewsHtmlDetailActivity2 extends MBaseActivity {
    static {
        // The packer's loader: this class's methods are Java now, so nothing is left to load.
        CLoadernllvm.load();
    }

    /**
     * Holder for full-screen video; it is handed to VideoEnabledWebChromeClient together with the
     * normal layout in setWebView.
     */
    @ViewInject(R.id.xf_newshtmldetail_videoLayout)
    private FrameLayout xf_newshtmldetail_videoLayout;
    @ViewInject(R.id.xf_newshtmldetail_nonVideoLayout)
    private LinearLayout xf_newshtmldetail_nonVideoLayout;
    private View xf_newshtmldetail_videoLoading;
    @ViewInject(R.id.xf_newshtmldetail_wv_detail)
    WebView xf_newshtmldetail_wv_detail;
    private CustomDialog customDialog;
    private CustomDialog.Builder setTouxiangDialogBuilder;
    private DbUtils dbUtils;
    private String from;
    @ViewInject(R.id.news_detail_ll_bottom1)
    LinearLayout news_detail_ll_bottom1;
    /**
     * Detail bean for the article; share returns early while it is null, and it is passed to the
     * comment dialog and to NewsCommentActivity.
     */
    NewsDetailBean ndb;
    /**
     * Item this screen shows, read from the "newbean" extra; its nid, tid and rtype feed nearly
     * every request, so it must be set before any request method runs.
     */
    NewsBean nb;
    @ViewInject(R.id.comment_number_tx)
    TextView comment_number_tx;
    @ViewInject(R.id.text_title)
    TextView text_title;
    @ViewInject(R.id.zan_number_tx)
    TextView zan_number_tx;
    private QRCodeDialog qrCodeDialog;
    private QRCodeDialog.Builder qrCodeDialogBuilder;
    private LinearLayout qrCodeLayout;
    private View qrLayout;
    private LayoutInflater inflater;
    @ViewInject(R.id.newdetail_comments)
    private RelativeLayout newdetail_comments;
    @ViewInject(R.id.rl_newdetail_zan)
    private RelativeLayout rl_newdetail_zan;
    @ViewInject(R.id.rl_newdetail_collection)
    private RelativeLayout rl_newdetail_collection;
    @ViewInject(R.id.newdetail_share)
    private RelativeLayout newdetail_share;
    private InputPop inputPop;
    @ViewInject(R.id.news_detail_layout)
    private RelativeLayout news_detail_layout;
    @ViewInject(R.id.xf_newshtmldetail_iv_zan)
    ImageView xf_newshtmldetail_iv_zan;
    @ViewInject(R.id.xf_newshtmldetail_iv_collection)
    ImageView xf_newshtmldetail_iv_collection;
    @ViewInject(R.id.et_pinglun_id)
    EditText et_pinglun_id;
    @ViewInject(R.id.comment_fabu_tv)
    TextView comment_fabu_tv;
    @ViewInject(R.id.detail_play_bu)
    private ImageView detail_play_bu;
    NewsItemListViewAdapter adapter;
    private AlertDialog.Builder builder;
    private AlertDialog alertDialog;
    private ArrayAdapter arrayAdapter;
    CommentsCountBean ccBean;
    CommentAdapter commAdapter;
    /**
     * Comment count; the comments button shows a toast instead of the dialog while it is zero or
     * less.
     */
    int cou;
    int pcou;
    List<NewsBean> list;
    private QRCodeDialog1.Builder qrCodeDialogBuilder1;
    private QRCodeDialog1 qrCodeDialog1;
    @ViewInject(R.id.pull_root_rl)
    private RelativeLayout pull_root_rl;
    @ViewInject(R.id.webview_error_rl)
    private RelativeLayout webview_error_rl;
    @ViewInject(R.id.play_or_pause)
    private ImageView play_or_pause;
    @ViewInject(R.id.video_top_rl)
    private RelativeLayout video_top_rl;

    /**
     * Set by showErrorPage and cleared by hideErrorPage; sharing is skipped while it is true.
     */
    private boolean isError = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FontSizeEvent event) {
        int fontSize = event.getFontSize();
        LogUtil.e("字体-->" + fontSize);
        setWebViewTextSize(fontSize);
    }

    /**
     * Marks the matching related item as reading or not, and refreshes only on the first match. A
     * null or empty list, or a nid that matches nothing, changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateVoicePlayEvent event) {
        if (adapter.getAdapterData() != null && adapter.getAdapterData().size() > 0) {
            for (NewsBean bean : adapter.getAdapterData()) {
                if (bean.getNid().equals(event.getNid())) {
                    if (event.isPlay()) {
                        bean.setReading(true);
                    } else {
                        bean.setReading(false);
                    }
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }


    /**
     * Only a refresh event acts: isClear is raised, as onNewIntent also does, before the list and
     * the count are fetched again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommentRefreshEvent event) {
        LogUtil.e("onEventMainThread -- >CommentRefreshEvent");
        if (event.isRefresh()) {
            isClear = true;
            getCommentList();
            getCommentsCounts();
        }
    }

    @Event({R.id.rl_newdetail_collection, R.id.newdetail_share, R.id.newdetail_comments, R.id.rl_newdetail_zan, R.id.news_detail_more, R.id.detail_play_bu, R.id.newdetail_fontsize, R.id.video_top_share_rl, R.id.webview_error_rl})
    private void onClick(View view) {
        // Each case below is one toolbar or overlay view listed in the @Event annotation; the two
        // share ids fall through to the same branch.
        switch (view.getId()) {
            case R.id.news_detail_more:
                //设置弹出框
                new NewsSetDialog(activity, R.style.Setdialog).show();
                break;
            case R.id.detail_play_bu:
                playorpause();
                break;
            case R.id.newdetail_comments:
                // With cou at 0 there is nothing to open; otherwise the dialog is shown first and
                // then its window width is set to the display width, so it spans the screen.
                if (cou <= 0) {
                    TUtils.toast("暂无评论");
                } else {
                    Dialog d;
                    CommentDialogDiy diy = new CommentDialogDiy();
                    d = diy.getdialog(this, ndb);
                    d.show();
                    //设置宽度充满屏幕
                    WindowManager m = XF_NewsHtmlDetailActivity2.this
                            .getWindowManager();
                    Display disp = m.getDefaultDisplay();
                    WindowManager.LayoutParams params = d.getWindow()
                            .getAttributes();
                    params.width = disp.getWidth();
                    d.getWindow().setAttributes(params);
                }
                break;
            case R.id.newdetail_fontsize:
                //字体
                if (fontpop == null) {
                    View fontview = activity.getLayoutInflater().inflate(
                            R.layout.nd_fontsize_pop, null);
                    fontpop = new FontsizePop(fontview, handler);
                    fontpop.showAsDropDown(news_detail_ll_bottom1, 0, -news_detail_ll_bottom1.getHeight() * 2 - 20);
                } else {
                    if (fontpop.isShowing()) {
                        fontpop.dismiss();
                    } else {
                        fontpop.showAsDropDown(news_detail_ll_bottom1, 0, -news_detail_ll_bottom1.getHeight() * 2 - 20);
                    }
                }
                break;
            case R.id.newdetail_share://分享
            case R.id.video_top_share_rl://分享
                if (ndb == null) return;
                LogUtil.i("click share");
                if (!isError && ndb != null) {
                    String iurl = null;
                    // The first article image, when there is one, becomes the share thumbnail;
                    // otherwise iurl stays null.
                    if (nb.getImgs() != null && nb.getImgs().length > 0) {
                        iurl = nb.getImgs()[0];
                    }
                    // The shared link is the article URL plus a suffix, e.g.
                    // "&share=1&uid=7&device=<uuid>" for a signed-in user; without a user the uid
                    // part is left out.
                    StringBuffer stringBuffer = new StringBuffer("&share=1");
                    if (spu.getUser() != null) {
                        stringBuffer.append("&uid=" + spu.getUser().getUid());
                    }
                    stringBuffer.append("&device=" + MyCommonUtil.getMyUUID(activity));
                    SharedUtil.showShares(true, null, ndb.getTitle(),
                            ndb.getOutline(), ndb.getNewsurl() + stringBuffer.toString(), null,
                            iurl, activity, ndb.getNid());
                    LogUtil.e("url---" + BASEURL + ndb.getNid());
                }
                break;
            case R.id.rl_newdetail_collection:
                addCollection();
                break;
            case R.id.rl_newdetail_zan:
                addPraise();
                break;
            case R.id.webview_error_rl:
                hideErrorPage();
                break;
        }
    }

    private FontsizePop fontpop;
    @ViewInject(R.id.message_item_title)
    public LinearLayout message_item_title;

    /**
     * Opens the comment screen for one comment; the adapter's child-comment listener calls it with
     * the comment being answered.
     */
    void popCommentActivity(CommentBean cb) {
        Intent intent = new Intent(activity, NewsCommentActivity.class);
        intent.putExtra("newsdetail", ndb);
        intent.putExtra("comment", cb);
        startActivity(intent);
    }

    /**
     * 相关推荐: news of the same channel
     */
    private void initList() {
        // Related news is looked up by the item's nid and tid; the response goes to the
        // related-news callback, which is built with this activity.
        RequestParams params = RequestParamsUtils.getParamsNew();
        params.addBodyParameter("nid", nb.getNid());
        params.addBodyParameter("tid", nb.getTid());
        params.addBodyParameter("siteid", "1");
        httpUtils.send(HttpMethod.POST, "https://app.example/jhxtapi//api.php?s=/News/relatedNews", params, new XF_NewsHtmlDetailActivity2RelatedNewsCallBack(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: views are injected before init uses them, getMyIntent sets nb before
        // any request reads it, setParam creates mTts before playback, and setWebView configures
        // the page before it loads.
        setContentView(R.layout.activity_news_detail);
        x.view().inject(this);
        getMyIntent();
        init();
        setParam();
        setWebView();
        getNewsDetails();
        getCommentsCounts();
        isPraise();
        isCollection();
        getCommentList();
        initList();
        addBrowse();
        addSoftInputListener();
    }

    private boolean isplay = false;
    private boolean ispause = false;
    @ViewInject(R.id.tv_xgtj)
    TextView tv_xgtj;

    private static final String HTMLURL = "https://app.example/jhxtapi//api.php?s=/News/newsInfo2Html/nid/";
    private static final String BASEURL = "https://app.example/jhxtapi//api.php?s=/index.php?s=/Public/newsview/nid/";

    @ViewInject(R.id.close_ximalaya)
    private LinearLayout close_ximalaya;
    // ******************语音参数************************
    private SpeechSynthesizer mTts;
    /**
     * setParam applies the cloud voice settings only when this is "cloud", which is its initial
     * value.
     */
    private String mEngineType = "cloud";// 语音引擎类型

    /**
     * Speech callbacks handed to getReadContent and from there to startSpeaking.
     */
    private SynthesizerListener listener = new SynthesizerListener() {
        {
            CLoadernllvm.load();
        }

        @Override
        public void onSpeakBegin() {
            // Covers the case where speaking starts by some other path than readcontent, which has
            // already set the flag itself.
            isplay = true;
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
        }

        @Override
        public void onSpeakPaused() {
        }

        @Override
        public void onSpeakResumed() {
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
        }

        @Override
        public void onCompleted(SpeechError error) {
            // Runs when speaking ends, with or without an error, and returns the state to idle so
            // the next tap fetches and speaks the text again.
            isplay = false;
            ispause = false;
            detail_play_bu.setImageResource(R.drawable.btn_pause);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    /**
     * Shows the error overlay; tapping it goes to hideErrorPage, which hides it and reloads the
     * WebView.
     */
    void showErrorPage() {
        isError = true;
        webview_error_rl.setVisibility(View.VISIBLE);
    }

    private void hideErrorPage() {
        isError = false;
        webview_error_rl.setVisibility(View.GONE);
        xf_newshtmldetail_wv_detail.reload();
    }

    /**
     * 请求详情数据
     */
    private void getNewsDetails() {
        // Detail request keyed by nid, with the device id added; the news-info callback handles
        // the response.
        RequestParams params = RequestParamsUtils.getParamsNew();
        params.addBodyParameter("nid", nb.getNid());
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(activity));
        httpUtils.send(HttpMethod.POST, "https://app.example/jhxtapi//api.php?s=/News/newsInfo", params, new XF_NewsHtmlDetailActivity2NewsInfoCallBack(this));
    }


    private void getMyIntent() {
        Intent intent = getIntent();
        // The cast assumes "newbean" holds a NewsBean. When that bean has no tid, the separate
        // "tid" extra is used, which the related-list click also sets.
        nb = (NewsBean) intent.getSerializableExtra("newbean");
        from = intent.getStringExtra("from");
        if (nb.getTid() == null) {
            nb.setTid(intent.getStringExtra("tid"));
        }
    }

    /**
     * 初始化控件
     */
    private void init() {
        inflater = LayoutInflater.from(activity);
        commAdapter = new CommentAdapter(activity, 0);
        // Replies inside a comment row open NewsCommentActivity for that comment through
        // popCommentActivity.
        commAdapter.setChildCommentListener(new CommentAdapter.OnlicckChildCommentListener() {
            @Override
            public void clickComment(CommentBean replyTo) {
                popCommentActivity(replyTo);
            }
        });
        // Publish button, text watcher and keyboard send action are each handled by their own
        // listener class, which receives this activity.
        comment_fabu_tv.setOnClickListener(new XF_NewsHtmlDetailActivity2PublishClickListener(this));
        et_pinglun_id.addTextChangedListener(new XF_NewsHtmlDetailActivity2CommentBoxWatcher(this));
        et_pinglun_id.setOnEditorActionListener(new XF_NewsHtmlDetailActivity2SendActionListener(this));
        message_item_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The author header uses celebrityid when it is present and falls back to did.
                getDyhBean(nb.getCelebrityid() != null ? nb.getCelebrityid() : nb.getDid());
            }
        });
        webview_error_rl.setVisibility(View.GONE);
        // Related news starts with no data; the related-news callback fills it later, and the
        // voice-play event reads the same list.
        adapter = new NewsItemListViewAdapter(activity, null);
        ListView xgtj_lv = findViewById(R.id.xgtj_lv);
        xgtj_lv.setAdapter(adapter);
        xgtj_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NewsBean bean = (NewsBean) adapter.getItem(position);
                Intent intent = new Intent();
                intent.putExtra("newbean", bean);
                intent.putExtra("from", "newsitem");
                intent.putExtra("tid", bean.getTid());
                // The screen is chosen by rtype: "1", "5" and "6" open this activity again, "2"
                // opens the album screen and also passes did, "4" opens the topic screen, and any
                // other value, null included, opens HtmlActivity.
                if ("1".equals(bean.getRtype()) || "5".equals(bean.getRtype()) || "6".equals(bean.getRtype())) {
                    intent.setClass(activity, XF_NewsHtmlDetailActivity2.class);
                } else if ("2".equals(bean.getRtype())) {
                    intent.putExtra("did", bean.getDid());
                    intent.setClass(activity, NewsAlbumActivity.class);
                } else if ("4".equals(bean.getRtype())) {
                    intent.setClass(activity, ZhuanTiActivityNew.class);
                } else {
                    intent.setClass(activity, HtmlActivity.class);
                }
                startActivity(intent);
            }
        });
    }

    /**
     * 填充评论列表数据
     */
    void setData() {
        // Rebuilds the whole comment block from the adapter on every call. Clearing it first keeps
        // rows from being doubled, and passing a null convertView makes each row a new view.
        comments_news_ll.removeAllViews();
        for (int i = 0; i < commAdapter.getCount(); i++) {
            comments_news_ll.addView(commAdapter.getView(i, null, comments_news_ll));
        }
    }

    /**
     * 点赞并更新数据
     */
    private void addPraise() {
        // The signature call is given the size reported by RequestParamsUtils.getParamsSize(),
        // while addCollection and sendComment count the base parameters themselves.
        RequestParams params = RequestParamsUtils.getParams();
        params.addBodyParameter("type", nb.getRtype());
        params.addBodyParameter("tid", nb.getTid());
        params.addBodyParameter("siteid", "1");
        if (spu.getUser() != null) {
            params.addBodyParameter("uid", spu.getUser().getUid());
        }
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(activity));
        params.addBodyParameter("nid", nb.getNid());
        MD5.ADDSIGN(params, RequestParamsUtils.getParamsSize());
        httpUtils.send(HttpMethod.POST, "https://api.newsapp.example/jhxtapi//api.php?s=/Praise/praiseOnContent", params, new XF_NewsHtmlDetailActivity2PraiseCallBack(this));
    }

    boolean isClear = true;

    @Override
    protected void onResume() {
        super.onResume();
        // The WebView is resumed and paused together with the activity, in onResume and onPause.
        xf_newshtmldetail_wv_detail.onResume();
    }

    /**
     * 是否点赞接口
     */
    void isPraise() {
        RequestParams params = RequestParamsUtils.getParams();
        // uid is sent only when a user is signed in; the device id is always sent, so a guest
        // request still names a device.
        if (spu.getUser() != null) {
            params.addBodyParameter("uid", spu.getUser().getUid());
        }
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(activity));
        params.addBodyParameter("nid", nb.getNid());
        params.addBodyParameter("type", nb.getRtype());
        httpUtils.send(HttpMethod.POST, "https://api.newsapp.example/jhxtapi//api.php?s=/Praise/isPraise", params, new XF_NewsHtmlDetailActivity2IsPraiseCallBack(this));
    }

    /**
     * 判断是否收藏
     */
    private void isCollection() {
        // Guests skip the request and the icon is shown as not collected.
        if (spu.getUser() == null) {
            xf_newshtmldetail_iv_collection.setSelected(false);
            return;
        }
        RequestParams params = RequestParamsUtils.getParams();
        params.addBodyParameter("uid", spu.getUser().getUid());
        params.addBodyParameter("nid", nb.getNid());
        params.addBodyParameter("siteid", "1");
        httpUtils.send(HttpMethod.POST, "https://api.example/jhxtapi//api.php?s=/Favorite/isFavorite", params, new XF_NewsHtmlDetailActivity2IsFavoriteCallBack(this));
    }

    /**
     * 添加收藏
     */
    private void addCollection() {
        // Collecting needs a signed-in user; otherwise the login screen opens.
        if (spu.getUser() == null) {
            TUtils.toast("请先登录！");
            startActivity(new Intent(activity, LoginActivity.class));
            return;
        }
        RequestParams params = RequestParamsUtils.getParams();
        // Counts the parameters from getParams before the request fields are added; that count is
        // what ADDSIGN receives.
        int size = params.getBodyParams().size();
        params.addBodyParameter("uid", spu.getUser().getUid());
        params.addBodyParameter("nid", nb.getNid());
        params.addBodyParameter("tid", nb.getTid());
        params.addBodyParameter("type", nb.getRtype());
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(activity));
        MD5.ADDSIGN(params, size);
        httpUtils.send(HttpMethod.POST, "https://api.example/jhxtapi//api.php?s=/Favorite/doFavorite", params, new XF_NewsHtmlDetailActivity2DoFavoriteCallBack(this));
    }

    /**
     * 获取订阅号信息
     */
    private void getDyhBean(String from) {
        // The local from parameter hides the field of the same name; here it holds the author id,
        // and it is sent as uid.
        RequestParams params = RequestParamsUtils.getParamsNew();
        params.addBodyParameter("uid", from);
        if (spu.getUser() != null) {
            params.addBodyParameter("nowuid", spu.getUser().getUid());
        }
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(activity));
        httpUtils.send(HttpMethod.POST, "https://news.example/jhxtapi//api.php?s=/Writer/writerInfo", params, new XF_NewsHtmlDetailActivity2WriterInfoCallBack(this));
    }

    /**
     * 发表评论
     */
    void sendComment(String content) {
        // A comment that is only spaces counts as empty. The overload below runs only once the
        // user is signed in, so its spu.getUser() call always finds a user.
        if (TextUtils.isEmpty(content.trim())) {
            TUtils.toast("请输入评论内容");
        } else if (spu.getUser() == null) {
            TUtils.toast("请先登录！");
            startActivity(new Intent(activity, LoginActivity.class));
        } else {
            sendComment(nb.getNid(), content);
        }
    }

    private void sendComment(final String nid, String content) {
        RequestParams params = RequestParamsUtils.getParams();
        int size = params.getBodyParams().size();
        params.addBodyParameter("uid", spu.getUser().getUid());
        params.addBodyParameter("nid", nid);
        params.addBodyParameter("tid", nb.getTid());
        params.addBodyParameter("type", nb.getRtype());
        params.addBodyParameter("content", content);
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(activity));
        MD5.ADDSIGN(params, size);
        httpUtils.send(HttpMethod.POST, "https://news.example/jhxtapi//api.php?s=/Commentcheck/setComment", params, new XF_NewsHtmlDetailActivity2SendCommentCallBack(this));
    }

    void getCommentsCounts() {
        // Built with a plain RequestParams instead of the helpers, so only type and the nid sent
        // as "nids" go out.
        RequestParams params = new RequestParams();
        params.addBodyParameter("type", nb.getRtype());
        params.addBodyParameter("nids", nb.getNid());
        httpUtils.send(HttpMethod.POST, "https://api.newsapp.example/jhxtapi//api.php?s=/Stat/getStat", params, new XF_NewsHtmlDetailActivity2CommentsCountsCallBack(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes first to the chrome client, which can consume it when it returns true, then to
        // the WebView history, and only then to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webChromeClient != null && webChromeClient.onBackPressed()) {
                return true;
            }
            if (xf_newshtmldetail_wv_detail.canGoBack()) {
                xf_newshtmldetail_wv_detail.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setParam() {
        // A synthesizer that already exists has its parameters cleared; otherwise one is created.
        // The values below are then set the same way in both cases.
        if (null != mTts) {
            mTts.setParameter("params", null);
        } else {
            mTts = SpeechSynthesizer.createSynthesizer(activity, null);
        }
        if (mEngineType.equals("cloud")) {
            mTts.setParameter("engine_type", "cloud");
            mTts.setParameter("voice_name", "xiaoyan");
            mTts.setParameter("speed", "50");
            mTts.setParameter("pitch", "50");
            mTts.setParameter("volume", "50");
        }
        mTts.setParameter("stream_type", "3");
        mTts.setParameter("request_audio_focus", "true");
        mTts.setParameter("audio_format", "wav");
    }

    private void playorpause() {
        // Three states: playing pauses and shows btn_pause, paused resumes and shows btn_play, and
        // idle asks the server for the text, with readcontent then starting playback.
        if (isplay) {
            mTts.pauseSpeaking();
            isplay = false;
            ispause = true;
            detail_play_bu.setImageResource(R.drawable.btn_pause);
        } else if (ispause) {
            mTts.resumeSpeaking();
            isplay = true;
            ispause = false;
            detail_play_bu.setImageResource(R.drawable.btn_play);
        } else {
            getReadContent(listener);
        }
    }

    /**
     * This handler is passed to FontsizePop; the what of any message it handles is taken as the
     * new text size.
     */
    private Handler handler = new Handler() {
        {
            CLoadernllvm.load();
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            setWebViewTextSize(msg.what);
        }
    };

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void setWebView() {
        WebSettings webSettings = xf_newshtmldetail_wv_detail.getSettings();
        // JavaScript runs on the page, and the activity is exposed to it as "MyApp", where methods
        // marked @JavascriptInterface, here resize, can be called.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        xf_newshtmldetail_wv_detail.addJavascriptInterface(this, "MyApp");
        xf_newshtmldetail_wv_detail.setWebViewClient(new XF_NewsHtmlDetailActivity2PageClient(this, webSettings));
        xf_newshtmldetail_wv_detail.setDownloadListener(new XF_NewsHtmlDetailActivity2DownloadListener(this));
        webChromeClient = new VideoEnabledWebChromeClient(xf_newshtmldetail_nonVideoLayout, xf_newshtmldetail_videoLayout, xf_newshtmldetail_videoLoading);
        xf_newshtmldetail_wv_detail.setWebChromeClient(webChromeClient);
        // The stored size is applied before loadUrl, so the first render already uses it.
        setWebViewTextSize(spu.getTextSize());
        xf_newshtmldetail_wv_detail.loadUrl(HTMLURL + nb.getNid());
    }

    /**
     * 19 is the normal size (100%).
     */
    private void setWebViewTextSize(int textSize) {
        // Converts a font step into a zoom percentage with integer division: 19 gives 100, 23
        // gives 2300/19 = 121, and 15 gives 1500/19 = 78.
        xf_newshtmldetail_wv_detail.getSettings().setTextZoom(textSize * 100 / 19);
    }

    private void getCommentList() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("nid", nb.getNid());
        params.addBodyParameter("type", nb.getRtype());
        // Page starts at 1 and onNewIntent sets it back to 1; each request asks for PAGE_SIZE,
        // that is 15, comments.
        params.addBodyParameter("Page", "" + page);
        params.addBodyParameter("PageSize", "" + PAGE_SIZE);
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(activity));
        // Unlike the signed requests above, the signature offset here is 0.
        MD5.ADDSIGN(params, 0);
        httpUtils.send(HttpMethod.POST, "https://news.example/jhxtapi//api.php?s=/Commentcheck/getCommentList", params, new XF_NewsHtmlDetailActivity2CommentListCallBack(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results go to myWebChromeClient only while it is non-null.
        if (myWebChromeClient != null) {
            myWebChromeClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void getReadContent(SynthesizerListener mTtsListener) {
        RequestParams params = RequestParamsUtils.getParamsNew();
        params.addBodyParameter("nid", nb.getNid());
        httpUtils.send(HttpMethod.POST, "https://news.example/jhxtapi//api.php?s=/Song/getSingleSongNews", params, new XF_NewsHtmlDetailActivity2ReadContentCallBack(this, mTtsListener));
    }

    /**
     * 读详情
     * 200 开始朗读，209 暂无数据，210 参数有误，其余视为失败
     */
    void readcontent(JSONObject json, SynthesizerListener mTtsListener) {
        // Only 200 starts playback; 209, 210 and any other code put the state back to idle with
        // the btn_pause icon, 209 also shows a toast and 210 writes a log line.
        int code = json.getIntValue("code");
        if (code == 200) {
            isplay = true;
            ispause = false;
            detail_play_bu.setImageResource(R.drawable.btn_play);
            // The text read aloud is the title joined directly to the content, with nothing in
            // between.
            ReadItemBean bean = FjsonUtil.parseObject(json.getString("data"), ReadItemBean.class);
            LogUtil.i("code-->" + mTts.startSpeaking(bean.getTitle() + bean.getContent(), mTtsListener));
        } else if (code == 209) {
            isplay = false;
            ispause = false;
            detail_play_bu.setImageResource(R.drawable.btn_pause);
            Toast.makeText(this, "暂无数据", Toast.LENGTH_SHORT).show();
        } else if (code == 210) {
            isplay = false;
            ispause = false;
            detail_play_bu.setImageResource(R.drawable.btn_pause);
            LogUtil.e("参数有误！");
        } else {
            isplay = false;
            ispause = false;
            detail_play_bu.setImageResource(R.drawable.btn_pause);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so that getMyIntent reads the new extras rather than the old ones.
        // After that everything that depends on nb is reloaded, while init, setParam, setWebView
        // and the soft-input listener stay as they were set in onCreate.
        setIntent(intent);
        getMyIntent();
        isClear = true;
        page = 1;
        xf_newshtmldetail_wv_detail.loadUrl(HTMLURL + nb.getNid());
        getNewsDetails();
        getCommentsCounts();
        isPraise();
        isCollection();
        getCommentList();
        initList();
        addBrowse();
    }

    /**
     * Checks whether the page URL in params[0] is reachable, on a background thread, and shows the
     * error overlay on the main thread when it is not.
     */
    class WebViewStatusRequester extends AsyncTask<String, String, Integer> {
        {
            CLoadernllvm.load();
        }

        @Override
        protected void onPreExecute() {
        }

        /**
         * The HTTP status of the page, 0 when it cannot be reached.
         */
        @Override
        protected Integer doInBackground(String... params) {
            try {
                // Both timeouts are 10 s. Any exception, such as a bad URL or no network, yields
                // 0.
                HttpURLConnection connection = (HttpURLConnection) new URL(params[0]).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                int code = connection.getResponseCode();
                connection.disconnect();
                return code;
            } catch (Exception e) {
                return 0;
            }
        }

        @Override
        protected void onPostExecute(Integer s) {
            // 0 means unreachable and 400 or above is an HTTP error; for example 404 shows the
            // error page, while 200 or 302 do not.
            if (s == 0 || s >= 400) {
                showErrorPage();
            }
        }

    }

    @Override
    public void finish() {
        super.finish();
    }

    private void addBrowse() {
        RequestParams params = RequestParamsUtils.getParamsNew();
        params.addBodyParameter("nid", nb.getNid());
        params.addBodyParameter("tid", nb.getTid());
        params.addBodyParameter("type", nb.getRtype());
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("num", "1");
        // A guest is sent as uid "1"; num "1" is sent with every view.
        params.addBodyParameter("uid", spu.getUser() != null ? spu.getUser().getUid() : "1");
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(activity));
        httpUtils.send(HttpMethod.POST, "https://api.newsapp.example/jhxtapi//api.php?s=/Stat/setView", params, new XF_NewsHtmlDetailActivity2AddBrowseCallBack(this));
    }


    @Override
    public void onPause() {
        super.onPause();
        xf_newshtmldetail_wv_detail.onPause();
    }

    @Override
    protected void onDestroy() {
        // Speech is stopped while playing or paused, before the WebView is destroyed.
        if (isplay || ispause) {
            mTts.stopSpeaking();
        }
        xf_newshtmldetail_wv_detail.destroy();
        super.onDestroy();
    }

    private void addSoftInputListener() {
        View decorView = getWindow().getDecorView();
        // Watches global layout changes on the decor view, which the listener class uses to react
        // to the soft keyboard.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new XF_NewsHtmlDetailActivity2SoftInputListener(this, decorView));
    }

    @ViewInject(R.id.float_lang_mu)
    private LinearLayout float_lang_mu;
    @ViewInject(R.id.right_part_ll)
    LinearLayout right_part_ll;
    //边界值限定
    private final int PAGE_SIZE = 15;
    private int page = 1;
    @ViewInject(R.id.comments_news_ll)
    private LinearLayout comments_news_ll;

    /**
     * Bound to two views by numeric id; both hand off to the activity's own back handling.
     */
    @Event({2131297548, 2131298417})
    private void goback(View view) {
        activity.onBackPressed();
    }

    private VideoEnabledWebChromeClient webChromeClient;
    private MyWebChromeClient myWebChromeClient;
    private String detailPathRoot;

    @JavascriptInterface
    public void resize(final float height) {
    }

}
