package com.belvaren.ui.activity;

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
    private NewsDetailBean newsDetailBean;
    @ViewInject(R.id.reply_recycle)
    private RecyclerView reply_recycle;
    @ViewInject(R.id.xf_newshtmldetail_iv_zan)
    private ImageView xf_newshtmldetail_iv_zan;
    @ViewInject(R.id.xf_newshtmldetail_iv_collection)
    private ImageView xf_newshtmldetail_iv_collection;
    private CommentBean commentBean;
    private String replycid;
    @ViewInject(R.id.et_pinglun_id)
    private EditText et_pinglun_id;
    private NewsCommentDetailAdapter adapter;

    private LinearLayoutManager linearLayoutManager;
    @ViewInject(R.id.news_detail_bak)
    private LinearLayout news_detail_bak;//左上角的返回按钮
    @ViewInject(R.id.comment_fabu_tv)
    private TextView comment_fabu_tv;//发布评论按钮
    @ViewInject(R.id.newscomment_avatar1)
    private CircleImageView newscomment_avatar1;
    @ViewInject(R.id.comment_number_tx)
    private TextView comment_number_tx;
    @ViewInject(R.id.right_part_ll)
    private LinearLayout right_part_ll;
    @ViewInject(R.id.newscomment_title)
    private TextView newscomment_title;
    @ViewInject(R.id.newscomment_content)
    private TextView newscomment_content;
    @ViewInject(R.id.newscomment_time)
    private TextView newscomment_time;
    @ViewInject(R.id.zan_number_tx)
    private TextView  zan_number_tx;
    @ViewInject(R.id.comment_detail_top_rl)
    private RelativeLayout comment_detail_top_rl;
    /**
     * The comment list is paged from page 1, with 15 comments per page.
     */
    private int Page = 1;
    private int PageSize = 15;

    // 加载实现本地方法的库
    static {
        // This load binds every native method below, onCreate included. It runs at class
        // initialisation, before the system can call onCreate.
        CLoadernllvm.load();
    }

    @Override
    protected native void onCreate(Bundle savedInstanceState);

    private native void init();

    private native void setTopMainData();

    /**
     * xUtils routes clicks on both ids here. The back button closes the page through finish().
     */
    @Event({R.id.news_detail_bak, R.id.newdetail_share})
    private void doclick(View v) {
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
    private native void getInfoFromServer();

    private native void setEvent();

    /**
     * @param content 发表文字的内容.
     * @method 完成发布评论的请求.
     * @return void
     */
    private native void sendComment(String content);

    /**
     * @method 监听键盘, 如何解决输入内容会把布局顶上去的问题.
     * @return void
     */
    private native void addSoftInputListener();
}
