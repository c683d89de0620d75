/*
 * Shows one comment passed in the "comment" extra, with a paged list of its replies, and lets the
 * user post a reply to it. onCreate reads the "newsdetail" and "comment" extras, then runs init,
 * setTopMainData, setEvent, getInfoFromServer and addSoftInputListener in that order, because
 * setEvent registers a listener on the adapter that init creates. getInfoFromServer and
 * sendComment build signed POST requests whose answers go to separate callback classes. Every
 * listener class is handed this activity and shares its package-private fields such as replycid,
 * adapter and et_pinglun_id.
 */
package com.belvaren.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import com.belvaren.utils.MD5;
import com.belvaren.utils.MyCommonUtil;
import com.belvaren.utils.RequestParamsUtils;
import com.belvaren.utils.TUtils;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.adapter.NewsCommentDetailAdapter;
import com.belvaren.custorm.CircleImageView;
import com.belvaren.modle.CommentBean;
import com.belvaren.modle.NewsDetailBean;
import com.tellerel.R;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 展示所有评论的页面
 */
public class NewsCommentActivity extends MBaseActivity {
    @ViewInject(R.id.newdetail_share)
    private RelativeLayout newdetail_share;
    /**
     * Read from the "newsdetail" extra; sendComment takes the news item's nid, tid and rtype from
     * it.
     */
    NewsDetailBean newsDetailBean;
    @ViewInject(R.id.reply_recycle)
    private RecyclerView reply_recycle;
    @ViewInject(R.id.xf_newshtmldetail_iv_zan)
    ImageView xf_newshtmldetail_iv_zan;
    @ViewInject(R.id.xf_newshtmldetail_iv_collection)
    private ImageView xf_newshtmldetail_iv_collection;
    CommentBean commentBean;
    /**
     * Starts as the shown comment's cid in init and is sent as cid by sendComment, so a reply
     * attaches to whatever comment this holds.
     */
    String replycid;
    @ViewInject(R.id.et_pinglun_id)
    EditText et_pinglun_id;
    NewsCommentDetailAdapter adapter;

    private LinearLayoutManager linearLayoutManager;
    @ViewInject(R.id.news_detail_bak)
    private LinearLayout news_detail_bak;//左上角的返回按钮
    @ViewInject(R.id.comment_fabu_tv)
    TextView comment_fabu_tv;//发布评论按钮
    @ViewInject(R.id.newscomment_avatar1)
    private CircleImageView newscomment_avatar1;
    @ViewInject(R.id.comment_number_tx)
    private TextView comment_number_tx;
    @ViewInject(R.id.right_part_ll)
    LinearLayout right_part_ll;
    @ViewInject(R.id.newscomment_title)
    private TextView newscomment_title;
    @ViewInject(R.id.newscomment_content)
    private TextView newscomment_content;
    @ViewInject(R.id.newscomment_time)
    private TextView newscomment_time;
    @ViewInject(R.id.zan_number_tx)
    TextView  zan_number_tx;
    @ViewInject(R.id.comment_detail_top_rl)
    private RelativeLayout comment_detail_top_rl;
    /**
     * One-based page number and page size sent by getInfoFromServer; with these defaults the first
     * request asks for replies 1 to 15.
     */
    int Page = 1;
    private int PageSize = 15;

    // The packer's loader: this class's methods are Java now, so nothing is left to load.
    static {
        CLoadernllvm.load();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_comment);
        x.view().inject(this);
        // Neither extra is null-checked, and init and setTopMainData dereference commentBean at
        // once, so the activity must be started with a "comment" extra.
        newsDetailBean = (NewsDetailBean) getIntent().getSerializableExtra("newsdetail");
        commentBean = (CommentBean) getIntent().getSerializableExtra("comment");
        init();
        setTopMainData();
        setEvent();
        getInfoFromServer();
        addSoftInputListener();
    }

    private void init() {
        linearLayoutManager = new LinearLayoutManager(this);
        reply_recycle.setLayoutManager(linearLayoutManager);
        adapter = new NewsCommentDetailAdapter(this);
        reply_recycle.setAdapter(adapter);
        replycid = commentBean.getCid();
    }

    private void setTopMainData() {
        // The header is filled from the passed comment before any network call, so it shows even
        // if the reply request fails.
        mImageLoader.displayImage(commentBean.getAvatar_path(), newscomment_avatar1);
        newscomment_title.setText(commentBean.getNickname());
        newscomment_content.setText(commentBean.getContent());
        newscomment_time.setText(commentBean.getDateline());
        comment_number_tx.setText(commentBean.getCount());
        zan_number_tx.setText(commentBean.getPraise());
        // The hint reads "回复 " plus the nickname, marking the input box as a reply to this
        // comment.
        et_pinglun_id.setHint("回复 " + commentBean.getNickname());
    }

    @Event({R.id.news_detail_bak, R.id.newdetail_share})
    private void doclick(View v) {
        // Back closes the page; the share case does nothing.
        switch (v.getId()) {
            case R.id.news_detail_bak:
                finish();
                break;
            case R.id.newdetail_share:
                break;
        }
    }

    /**
     * @method 获取服务器传来的数据并做相应处理.
     * @return void
     */
    void getInfoFromServer() {
        // Starts from an empty RequestParams, so MD5.ADDSIGN gets 0 below, whereas sendComment
        // passes the number of parameters already present before it added its own.
        RequestParams params = new RequestParams();
        params.addBodyParameter("PageSize", "" + PageSize);
        params.addBodyParameter("Page", "" + Page);
        params.addBodyParameter("cid", commentBean.getCid());
        params.addBodyParameter("siteid", "1");
        // uid is sent only when a user is logged in; without one the reply list is still
        // requested.
        if (spu.getUser() != null) {
            params.addBodyParameter("uid", spu.getUser().getUid());
        }
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(this));
        MD5.ADDSIGN(params, 0);
        // The reply list response is handled by NewsCommentActivityRepliesCallBack, which is given
        // this activity.
        httpUtils.send(HttpMethod.POST, "https://news.example/jhxtapi//api.php?s=/Commentcheck/getmoreComment", params, new NewsCommentActivityRepliesCallBack(this));
    }

    private void setEvent() {
        // Each listener gets this activity; adapter and et_pinglun_id must already exist, which
        // view injection and init in onCreate ensure.
        comment_fabu_tv.setOnClickListener(new NewsCommentActivityPublishClickListener(this));
        xf_newshtmldetail_iv_zan.setOnClickListener(new NewsCommentActivityPraiseClickListener(this));
        adapter.setOnItemClickListener(new NewsCommentActivityReplyItemListener(this));
        et_pinglun_id.addTextChangedListener(new NewsCommentActivityCommentBoxWatcher(this));
        et_pinglun_id.setOnEditorActionListener(new NewsCommentActivitySendActionListener(this));
    }

    /**
     * @param content 发表文字的内容.
     * @method 完成发布评论的请求.
     * @return void
     */
    void sendComment(String content) {
        // Whitespace-only input is refused with a toast, e.g. "   " trims to empty and nothing is
        // sent.
        if (TextUtils.isEmpty(content.trim())) {
            TUtils.toast("请输入评论内容");
            return;
        }
        // Without a logged-in user no request is built, and the login screen opens instead.
        if (spu.getUser() == null) {
            TUtils.toast("请先登录！");
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        // The size is taken before the reply fields are added, so if getParams returned, say, 3
        // parameters, ADDSIGN receives 3.
        RequestParams params = RequestParamsUtils.getParams();
        int size = params.getBodyParams().size();
        params.addBodyParameter("uid", spu.getUser().getUid());
        params.addBodyParameter("nid", newsDetailBean.getNid());
        params.addBodyParameter("tid", newsDetailBean.getTid());
        params.addBodyParameter("type", newsDetailBean.getRtype());
        params.addBodyParameter("content", content);
        // cid comes from replycid rather than commentBean, so changing replycid retargets the
        // reply.
        params.addBodyParameter("cid", replycid);
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(this));
        MD5.ADDSIGN(params, size);
        // The result goes to NewsCommentActivitySendCommentCallBack.
        httpUtils.send(HttpMethod.POST, "https://news.example/jhxtapi//api.php?s=/Commentcheck/setComment", params, new NewsCommentActivitySendCommentCallBack(this));
    }

    /**
     * @method 监听键盘, 如何解决输入内容会把布局顶上去的问题.
     * @return void
     */
    private void addSoftInputListener() {
        View decorView = getWindow().getDecorView();
        // The listener gets both the activity and the decor view, and runs on every global layout
        // pass of the window, including when the soft keyboard opens or closes.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new NewsCommentActivitySoftInputListener(this, decorView));
    }
}
