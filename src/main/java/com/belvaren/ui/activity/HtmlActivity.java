package com.belvaren.ui.activity;

import android.os.Bundle;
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
import com.tellerel.R;
import com.tellerel.wxapi.SharedUtil;
import com.tencent.smtt.sdk.WebView;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Shows one news item in html_wv. Back, share and praise clicks are handled in Java here; loading,
 * comments, praise state and lifecycle are native.
 */
public class HtmlActivity extends MBaseActivityForH5HasSwiper {
    private static final String BASEURL = "https://app.news.example/city/index.php?s=/Public/newsview/nid/";
    @ViewInject(R.id.html_wv)
    private WebView html_wv;
    @ViewInject(R.id.float_lang_mu)
    private LinearLayout float_lang_mu;
    @ViewInject(R.id.right_part_ll)
    private LinearLayout right_part_ll;
    @ViewInject(R.id.message_item_title)
    public LinearLayout message_item_title;
    private int cou;//文章评论书
    private String tid;
    private NewsDetailBean ndb;
    private NewsBean nb;
    private int pcou;//图集评论数

    @ViewInject(R.id.xf_newshtmldetail_iv_zan)
    private ImageView xf_newshtmldetail_iv_zan;
    @ViewInject(R.id.rl_newdetail_zan)
    private RelativeLayout rl_newdetail_zan;
    @ViewInject(R.id.zan_number_tx)
    private TextView zan_number_tx;//点赞总数量的显示
    private CommentsCountBean ccBean;
    @ViewInject(R.id.et_pinglun_id)
    private EditText et_pinglun_id;
    @ViewInject(R.id.comment_fabu_tv)
    private TextView comment_fabu_tv;
    @ViewInject(R.id.close_ximalaya)
    private LinearLayout close_ximalaya;
    @ViewInject(R.id.news_detail_ll_bottom1)
    private LinearLayout news_detail_ll_bottom1;
    private String from;
    @ViewInject(R.id.play_or_pause)
    private ImageView play_or_pause;
    @ViewInject(R.id.text_title)
    private TextView text_title;
    /**
     * baseurl and times are written by HtmlActivity$6. times counts every shouldOverrideUrlLoading
     * call, and baseurl keeps the url from the first call.
     */
    String baseurl = "";
    int times = 0;

    static {
        // Runs once at class initialisation, so CLoadernllvm.load() always precedes any native
        // method below.
        CLoadernllvm.load();
    }

    private native void init();

    private native void getNewsBean(String nid);

    private native void setData();

    @Override
    protected native void onCreate(Bundle savedInstanceState);

    private native void getNewsDetails();

    private native void addSoftInputListener();

    private native void initCommentEdittext();

    @Event(2131297548)
    private void goback(View v) {
        if (html_wv.canGoBack()) {
            html_wv.goBack();
        } else {
            finish();
        }
    }

    @Event(value = {R.id.newdetail_share, R.id.rl_newdetail_zan})
    private void myClick(View v) {
        int id = v.getId();
        if (id != R.id.newdetail_share) {
            if (id == R.id.rl_newdetail_zan) {
                addPraise();
            }
        } else {
            LogUtil.i("click share");
            // A share click before ndb is set is ignored.
            if (ndb == null) {
                return;
            }
            // first image of the news item, if any, is used as share thumbnail
            String imageUrl = nb.getImgs() != null && nb.getImgs().length > 0 ? nb.getImgs()[0] : null;
            // ndb supplies the title, outline and link; nb supplies the thumbnail and the id.
            SharedUtil.showShares(true, null, ndb.getTitle(), ndb.getOutline(), ndb.getNewsurl(), null, imageUrl, this,
                    nb.getNid());
        }
    }

    @Override
    protected native void onPause();

    @Override
    protected native void onResume();

    @Override
    protected native void onDestroy();

    @Override
    public native void finish();

    private native void sendComment(String contentStr);

    private native void isPraise();

    private native void getCommentsCounts();

    private native void addPraise();

    private native void addBrowse(String nid);

}
