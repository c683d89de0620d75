package com.belvaren.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.belvaren.utils.MyWebChromeClient;
import com.belvaren.utils.TUtils;
import com.belvaren.utils.db.DbUtils;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.tellerel.R;
import com.tellerel.wxapi.SharedUtil;
import com.tencent.smtt.sdk.WebView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * News detail screen: the article loads in a WebView, with bars for comments, praise, collection,
 * sharing, font size and read-aloud. Most lifecycle, request and UI methods are declared native
 * and run in the library loaded below.
 */
public class XF_NewsHtmlDetailActivity2 extends MBaseActivity {
    static {
        // The library has to be loaded before any native method of this class is called. This
        // block runs once, when the class initialises, which is ahead of onCreate.
        CLoadernllvm.load();
    }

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
    private LinearLayout news_detail_ll_bottom1;
    private NewsDetailBean ndb;
    private NewsBean nb;
    @ViewInject(R.id.comment_number_tx)
    private TextView comment_number_tx;
    @ViewInject(R.id.text_title)
    private TextView text_title;
    @ViewInject(R.id.zan_number_tx)
    private TextView zan_number_tx;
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
    private ImageView xf_newshtmldetail_iv_zan;
    @ViewInject(R.id.xf_newshtmldetail_iv_collection)
    private ImageView xf_newshtmldetail_iv_collection;
    @ViewInject(R.id.et_pinglun_id)
    private EditText et_pinglun_id;
    @ViewInject(R.id.comment_fabu_tv)
    private TextView comment_fabu_tv;
    @ViewInject(R.id.detail_play_bu)
    private ImageView detail_play_bu;
    private NewsItemListViewAdapter adapter;
    private AlertDialog.Builder builder;
    private AlertDialog alertDialog;
    private ArrayAdapter arrayAdapter;
    private CommentsCountBean ccBean;
    private CommentAdapter commAdapter;
    private int cou;
    private int pcou;
    private List<NewsBean> list;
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
     * While true, share clicks do nothing, so this flag has to change together with showErrorPage
     * and hideErrorPage.
     */
    private boolean isError = false;

    /**
     * Font size events are delivered on the main thread, which the WebView needs. The size goes to
     * setWebViewTextSize unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FontSizeEvent event) {
        int fontSize = event.getFontSize();
        LogUtil.e("字体-->" + fontSize);
        setWebViewTextSize(fontSize);
    }

    /**
     * adapter must already be assigned before this event arrives. Only the first bean whose nid
     * matches is flagged and redrawn, so any later duplicate keeps its old state.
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


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommentRefreshEvent event) {
        LogUtil.e("onEventMainThread -- >CommentRefreshEvent");
        // Events whose isRefresh() is false are ignored. isClear is set before either request is
        // issued.
        if (event.isRefresh()) {
            isClear = true;
            getCommentList();
            getCommentsCounts();
        }
    }

    /**
     * A single handler for the bottom bar, the more menu, the play button, both share buttons and
     * the error overlay. Only the ids listed here reach it.
     */
    @Event({R.id.rl_newdetail_collection, R.id.newdetail_share, R.id.newdetail_comments, R.id.rl_newdetail_zan, R.id.news_detail_more, R.id.detail_play_bu, R.id.newdetail_fontsize, R.id.video_top_share_rl, R.id.webview_error_rl})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.news_detail_more:
                //设置弹出框
                new NewsSetDialog(activity, R.style.Setdialog).show();
                break;
            case R.id.detail_play_bu:
                playorpause();
                break;
            case R.id.newdetail_comments:
                // A count of zero or less shows a toast and never opens the dialog.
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
                // Sharing needs loaded detail. The share image is the first entry of nb.getImgs(),
                // or none when that array is null or empty.
                if (ndb == null) return;
                LogUtil.i("click share");
                if (!isError && ndb != null) {
                    String iurl = null;
                    if (nb.getImgs() != null && nb.getImgs().length > 0) {
                        iurl = nb.getImgs()[0];
                    }
                    // Suffix added to the news URL: share=1, uid only when a user is logged in,
                    // then the device id. For example: "&share=1&uid=7&device=<id>".
                    StringBuffer stringBuffer = new StringBuffer("&share=1");
                    if (spu.getUser() != null) {
                        stringBuffer.append("&uid=" + spu.getUser().getUid());
                    }
                    stringBuffer.append("&device=" + MyCommonUtil.getMyUUID(activity));
                    SharedUtil.showShares(true, null, ndb.getTitle(),
                            ndb.getOutline(), ndb.getNewsurl() + stringBuffer.toString(), null,
                            iurl, activity, ndb.getNid());
                    // BASEURL plus the nid is only logged. The link that is shared comes from
                    // ndb.getNewsurl().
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

    private native void popCommentActivity(CommentBean cb);

    private native void initList();

    @Override
    protected native void onCreate(Bundle savedInstanceState);

    private boolean isplay = false;
    private boolean ispause = false;
    @ViewInject(R.id.tv_xgtj)
    private TextView tv_xgtj;

    private static final String HTMLURL = "https://app.example/jhxtapi//api.php?s=/News/newsInfo2Html/nid/";
    private static final String BASEURL = "https://app.example/jhxtapi//api.php?s=/index.php?s=/Public/newsview/nid/";

    @ViewInject(R.id.close_ximalaya)
    private LinearLayout close_ximalaya;
    // ******************语音参数************************
    private SpeechSynthesizer mTts;
    private String mEngineType = "cloud";// 语音引擎类型

    /**
     * Speech callbacks handed to getReadContent and from there to startSpeaking. The class loads
     * the library itself because its own methods are native.
     */
    private SynthesizerListener listener = new SynthesizerListener() {
        static {
            CLoadernllvm.load();
        }

        @Override
        public native void onSpeakBegin();

        @Override
        public native void onBufferProgress(int percent, int beginPos, int endPos, String info);

        @Override
        public native void onSpeakPaused();

        @Override
        public native void onSpeakResumed();

        @Override
        public native void onSpeakProgress(int percent, int beginPos, int endPos);

        @Override
        public native void onCompleted(SpeechError error);

        @Override
        public native void onEvent(int eventType, int arg1, int arg2, Bundle obj);
    };

    private native void showErrorPage();

    private native void hideErrorPage();

    /**
     * 请求详情数据
     */
    private native void getNewsDetails();


    private native void getMyIntent();

    /**
     * 初始化控件
     */
    private native void init();

    /**
     * 填充评论列表数据
     */
    private native void setData();

    /**
     * 点赞并更新数据
     */
    private native void addPraise();

    boolean isClear = true;

    @Override
    protected native void onResume();

    /**
     * 是否点赞接口
     */
    private native void isPraise();

    /**
     * 判断是否收藏
     */
    private native void isCollection();

    /**
     * 添加收藏
     */
    private native void addCollection();

    /**
     * 获取订阅号信息
     */
    private native void getDyhBean(String from);

    /**
     * 发表评论
     */
    private native void sendComment(String content);

    private native void sendComment(final String nid, String content);

    private native void getCommentsCounts();

    @Override
    public native boolean onKeyDown(int keyCode, KeyEvent event);

    private native void setParam();

    private native void playorpause();

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity.
     * FontsizePop receives this instance.
     */
    private Handler handler = new Handler() {
        static {
            CLoadernllvm.load();
        }

        @Override
        public native void handleMessage(android.os.Message msg);
    };

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private native void setWebView();

    private native void setWebViewTextSize(int textSize);

    private native void getCommentList();

    @Override
    protected native void onActivityResult(int requestCode, int resultCode, Intent data);

    private native void getReadContent(SynthesizerListener mTtsListener);

    /**
     * 读详情
     * 200 开始朗读，209 暂无数据，210 参数有误，其余视为失败
     */
    private void readcontent(JSONObject json, SynthesizerListener mTtsListener) {
        // Only code 200 starts speech. Every other code clears both isplay and ispause. btn_play
        // is the image shown while speaking, and btn_pause while idle.
        int code = json.getIntValue("code");
        if (code == 200) {
            isplay = true;
            ispause = false;
            detail_play_bu.setImageResource(R.drawable.btn_play);
            // Title and content are joined with no separator, so "Title" and "Body" are spoken as
            // "TitleBody". The result of startSpeaking is only logged.
            ReadItemBean bean = FjsonUtil.parseObject(json.getString("data"), ReadItemBean.class);
            LogUtil.i("code-->" + mTts.startSpeaking(bean.getTitle() + bean.getContent(), mTtsListener));
        } else if (code == 209) {
            isplay = false;
            ispause = false;
            detail_play_bu.setImageResource(R.drawable.btn_pause);
            // 209 is the only code the user hears about. 210 is logged, and any other code changes
            // only the flags and the image.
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
    protected native void onNewIntent(Intent intent);

    /**
     * One instance is run per page start with that URL. doInBackground runs off the main thread
     * and onPostExecute runs on it.
     */
    class WebViewStatusRequester extends AsyncTask<String, String, Integer> {
        static {
            CLoadernllvm.load();
        }

        @Override
        protected native void onPreExecute();

        @Override
        protected native Integer doInBackground(String... params);

        @Override
        protected native void onPostExecute(Integer s);

    }

    @Override
    public native void finish();

    private native void addBrowse();


    @Override
    public native void onPause();

    @Override
    protected native void onDestroy();

    private native void addSoftInputListener();

    @ViewInject(R.id.float_lang_mu)
    private LinearLayout float_lang_mu;
    @ViewInject(R.id.right_part_ll)
    private LinearLayout right_part_ll;
    //边界值限定
    private final int PAGE_SIZE = 15;
    private int page = 1;
    @ViewInject(R.id.comments_news_ll)
    private LinearLayout comments_news_ll;

    /**
     * Both view ids route through onBackPressed.
     */
    @Event({2131297548, 2131298417})
    private void goback(View view) {
        activity.onBackPressed();
    }

    private VideoEnabledWebChromeClient webChromeClient;
    private MyWebChromeClient myWebChromeClient;
    private String detailPathRoot;

    /**
     * Target of the MyApp.resize call made in onPageFinished. It receives the body height in CSS
     * pixels.
     */
    @JavascriptInterface
    public void resize(final float height) {
    }

}
