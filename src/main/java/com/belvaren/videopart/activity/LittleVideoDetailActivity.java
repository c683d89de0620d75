/*
 * Plays one short video passed in as a serialized bean and shows its author, title, like and
 * collect state, and a paged list of related videos. onCreate reads the "bean" and "cid" extras,
 * and init then sets up the player and list, sends a play-count request, fetches current counters
 * through refreshData and requests the first page of related videos. Like and collect requests end
 * in refreshData on success, which writes the new counters into the shared bean, repaints the
 * icons and posts a sticky RefreshDataEvent with the bean and cid. The page counter and the
 * mRefresh/isfirstin flags decide whether setData replaces or appends related items. The player is
 * released in onStop.
 */
package com.belvaren.videopart.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.belvaren.custorm.CircleImageView;
import com.belvaren.httputils.HttpUtils;
import com.belvaren.httputils.RequestCallBack;
import com.belvaren.utils.CipherUtils;
import com.belvaren.utils.DeviceUtils;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.MyCommonUtil;
import com.belvaren.utils.RequestParamsUtils;
import com.belvaren.utils.SPUtil;
import com.belvaren.utils.TUtils;
import com.belvaren.videopart.adapter.RelatedAdapter;
import com.belvaren.videopart.customview.CommentDialog;
import com.belvaren.videopart.customview.CustomControllerForNiceVideo;
import com.belvaren.videopart.customview.InputTextMsgDialog;
import com.belvaren.videopart.model.LittleVideoItemBean;
import com.belvaren.videopart.model.RefreshDataEvent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.tellerel.R;
import com.tellerel.wxapi.SharedUtil;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.util.LogUtil;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

//小视频详情播放页
public class LittleVideoDetailActivity extends AppCompatActivity implements OnLoadMoreListener, RelatedAdapter.onItemClick {
    /**
     * Related items asked for per request; sent as pageSize on every getRelateVideo call.
     */
    private static final int pageSize=15;
    /**
     * Channel id from the "cid" extra; sent with the like, collect, play-count and detail
     * requests, handed to the comment dialog, and forwarded to every related-video screen opened
     * from the list.
     */
    private String cid;
    /**
     * True while the title is collapsed to one line; each tap on show_alltitle_iv flips it and
     * rotates the arrow the matching way.
     */
    private boolean showall=true;
    private NiceVideoPlayer mNiceVideoPlayer;
    @ViewInject(R.id.show_alltitle_iv)
    ImageView show_alltitle_iv;
    @ViewInject(R.id.video_bottom_title)
    TextView video_bottom_title;
    @ViewInject(R.id.user_pic)
    CircleImageView userpic;
    @ViewInject(R.id.video_user_name)
    TextView username;
    @ViewInject(R.id.video_relate_rl)
    RecyclerView video_relate_rl;
    @ViewInject(R.id.like_iv)
    ImageView like_iv;
    @ViewInject(R.id.like_num)
    TextView like_num;
    @ViewInject(R.id.little_video_detail_collect)
    ImageView little_video_detail_collect;
    @ViewInject(R.id.little_video_detail_like)
    ImageView little_video_detail_like;
    @ViewInject(R.id.like_ll)
    LinearLayout like_ll;
    @ViewInject(R.id.video_smart_layout)
    SmartRefreshLayout video_smart_layout;
    private ImageView detail_back;
    /**
     * Video on screen, taken from the "bean" extra; init and every request read it without a null
     * check, so the launching intent must carry it. refreshData overwrites its counters in place.
     */
    private LittleVideoItemBean bean;
    private RelatedAdapter adapter;
    protected HttpUtils httpUtils;
    private InputTextMsgDialog inputTextMsgDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tiny_window_play);
        // Injection has to follow setContentView so that the @ViewInject fields and the @Event
        // handler bind to views that already exist; init uses those fields.
        x.view().inject(this);
        httpUtils=new HttpUtils();
        // getSerializableExtra returns a Serializable, so the cast throws if the extra holds any
        // other type.
        bean = (LittleVideoItemBean) getIntent().getSerializableExtra("bean");
        cid= getIntent().getStringExtra("cid");
        // mImmersionBar is declared further down and released in onDestroy.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarDarkFont(false);
        mImmersionBar.init();
        // init runs only after bean and cid are set, because its first requests read both.
        init();
    }

    private void init() {
        // Sent before the player is built; its reply is only logged.
        addViewCount();
        mNiceVideoPlayer = (NiceVideoPlayer) findViewById(R.id.nice_video_player);
        detail_back= (ImageView) findViewById(R.id.detail_back);
        detail_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mNiceVideoPlayer.setPlayerType(222); // IjkPlayer or MediaPlayer
        mNiceVideoPlayer.setUp(bean.getVideourl(),null);
        // The controller is told it is on a detail screen and gets the video id; its cover
        // ImageView is filled from mainpic through Glide, with a placeholder until the image
        // loads.
        CustomControllerForNiceVideo video = new CustomControllerForNiceVideo( this);
        video.setisdetail(true);
        video.setnid(bean.getVid());
        video.setTitle("");
        Glide.with(this).load(bean.getMainpic()).placeholder(R.drawable.default_big_bg).into(video.imageView());
        mNiceVideoPlayer.setController(video);

        Glide.with(this).load(bean.getAvatar_path()).dontAnimate().placeholder(R.drawable.user_no_login_pic).into(userpic);
        username.setText( bean.getEditorname());
        video_bottom_title.setText(bean.getTitle());
        // The title starts collapsed to one ellipsized line, which matches showall=true, so the
        // first arrow tap expands it.
        video_bottom_title.setSingleLine(true);
        video_bottom_title.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        video_relate_rl.setLayoutManager(layoutManager);
        // Only load-more is active: pulling down does nothing, and reaching the bottom calls
        // onLoadMore on this activity.
        video_smart_layout.setEnableRefresh(false);
        video_smart_layout.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        video_smart_layout.setOnLoadMoreListener(this);
        // The adapter starts without data; setData fills it from the related-video replies.
        adapter = new RelatedAdapter(this, null);
        adapter.setonItemClickListener(this);
        video_relate_rl.setAdapter(adapter);
        video_relate_rl.setNestedScrollingEnabled(false);
        showall=true;
        refreshData();
        // The page counter is reset and isfirstin is cleared just before the first related-video
        // request goes out.
        page=1;
        isfirstin=false;
        getRelateVideo();
    }
    /**
     * Page of related videos last requested; onLoadMore raises it before sending, and both failure
     * paths of getRelateVideo lower it again, so the next load-more retries the same page.
     */
    private int page=1;
    /**
     * When either flag is true, setData replaces the list and ends a refresh; otherwise it appends
     * and ends a load-more.
     */
    private boolean mRefresh =false,isfirstin=true;
    /**
     * Posts vid, page and pageSize, plus the device id and the uid when logged in; a parsed reply
     * goes to setData. Example: after two load-mores page is 3, so the body carries page=3 and
     * pageSize=15.
     */
    private void getRelateVideo(){
        LogUtil.e("getLittleVideoList");
        RequestParams params = new RequestParams();
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("vid", bean.getVid());
        params.addBodyParameter("page", page+ "");
        params.addBodyParameter("pageSize", pageSize + "");
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(this));
        if (SPUtil.getInstance().getUser() != null) {
            params.addBodyParameter("uid", SPUtil.getInstance().getUser().getUid());
        }
        httpUtils.send(HttpMethod.POST, "https://api.example/jhxtapi//api.php?s=/SzVideo/getRelationVideo"
                , params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(String msg) {
                        LogUtil.e("getVideoList-->" + msg);
                        com.alibaba.fastjson.JSONObject obj= FjsonUtil.parseObject(msg);
                        if(obj!=null){
                            setData(obj);
                        }else{
                            // An unparseable reply undoes the increment from onLoadMore so the
                            // page is not skipped, stops the footer spinner and shows a
                            // network-failure toast.
                            page--;
                            video_smart_layout.finishLoadMore();
                            TUtils.toast("网络连接失败");
                        }
                    }
                    @Override
                    public void onFailure(String msg) {
                        // On transport failure the same rollback runs, without a toast.
                        page--;
                        video_smart_layout.finishLoadMore();
                    }
                });
    }
    /**
     * Branches on the reply code. 200 parses "data" into beans, then replaces or appends. 209 ends
     * the refresh or marks the footer as having no more data. 202 ends the load-more with an
     * end-of-list toast. Any other code ends whichever spinner is active and toasts the server's
     * "msg".
     */
    public void setData(JSONObject obj) {
        if (200 == obj.getIntValue("code")) {
            List<LittleVideoItemBean> beans = FjsonUtil.parseArray(obj.getString("data"), LittleVideoItemBean.class);
            if (mRefresh ||isfirstin) {
                mRefresh = false;
                video_smart_layout.finishRefresh();
                adapter.setNewData(beans);
            } else {
                video_smart_layout.finishLoadMore();
                adapter.appendData(beans);
            }
            // A full notify follows both setNewData and appendData, so every row is redrawn.
            adapter.notifyDataSetChanged();
        } else if (209 == obj.getIntValue("code")) {
            if (mRefresh ||isfirstin) {
                video_smart_layout.finishRefresh();
            } else {
                // In SmartRefreshLayout this puts the footer into its no-more-data state, so later
                // scrolls to the bottom stop triggering onLoadMore.
                video_smart_layout.finishLoadMoreWithNoMoreData();
            }
        } else if (202 == obj.getIntValue("code")) {
            video_smart_layout.finishLoadMore();
            TUtils.toast("已到最后");
        } else {
            if (mRefresh ||isfirstin) {
                video_smart_layout.finishRefresh();
            } else {
                video_smart_layout.finishLoadMore();
            }
            TUtils.toast(obj.getString("msg"));
        }
    }


    /**
     * Opens the comment input dialog. Its send listener posts the typed text only when a user is
     * logged in; otherwise it shows a login prompt and sends nothing.
     */
    private void popComment(){
        inputTextMsgDialog = new InputTextMsgDialog(this, R.style.dialog_center);
        inputTextMsgDialog.setmOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {
            @Override
            public void onTextSend(String msg) {
                RequestParams params = RequestParamsUtils.getParams();
                if (SPUtil.getInstance().getUser() != null) {
                    params.addBodyParameter("uid", SPUtil.getInstance().getUser().getUid());
                    params.addBodyParameter("type",15+"");
                    params.addBodyParameter("content", msg);
                    params.addBodyParameter("siteid", 1+"");
                    params.addBodyParameter("szvid",bean.getVid());
                    params.addBodyParameter("device", MyCommonUtil.getMyUUID(LittleVideoDetailActivity.this));
                    params.addBodyParameter("unit", DeviceUtils.getDeviceInfo(LittleVideoDetailActivity.this));
                    // The sign is the MD5 of a fixed prefix followed by every body field written
                    // as name=value, joined in alphabetical name order with no separators. The
                    // values must match the body fields exactly, so any field added or changed
                    // above needs the same change here. Example: for uid 7 the string ends with
                    // "uid=7unit=" followed by the device info.
                    String sourceText = "YOUR_COMMENT_SIGN_KEY" + "content=" + msg
                            + "device=" + MyCommonUtil.getMyUUID(LittleVideoDetailActivity.this)
                            + "siteid=" + 1
                            + "szvid=" + bean.getVid()
                            + "type=" + 15
                            + "uid=" + SPUtil.getInstance().getUser().getUid()
                            + "unit=" + DeviceUtils.getDeviceInfo(LittleVideoDetailActivity.this);
                    String targetText = CipherUtils.md5(sourceText);
                    params.addBodyParameter("sign", targetText);
                    LogUtil.e("sign:" + targetText);
                    LogUtil.i("params-->" + params.toString());
                    httpUtils.send(HttpMethod.POST, "https://api.example/jhxtapi//api.php?s=/Commentcheck/setComment"
                            , params, new RequestCallBack<String>() {
                                @Override
                                public void onFailure(String msg) {
                                    TUtils.toast("发表评论失败");
                                    LogUtil.e("评论失败：" + "msg:" + msg);
                                }

                                @Override
                                public void onSuccess(String arg0) {
                                    LogUtil.e("news-comment--onSuccess-->" + arg0);
                                    // A reply that is not JSON is dropped in the catch with no
                                    // toast.
                                    JSONObject obj = null;
                                    try {
                                        obj = JSONObject.parseObject(arg0);
                                    } catch (Exception e) {
                                        return;
                                    }
                                    if (200 == obj.getIntValue("code")) {
                                        TUtils.toast("评论成功");

                                    } else {
                                        LogUtil.e("评论失败 code:" + obj.getIntValue("code"));
                                        TUtils.toast("评论失败！");
                                    }
                                }
                            }
                    );
                }else{
                    TUtils.toast("请先登录！");
                }
            }
        });
        inputTextMsgDialog.show();
    }
    /**
     * xUtils binds this single handler to all nine view ids, and the switch dispatches on the
     * clicked id.
     */
    @Event({R.id.little_video_detail_like,R.id.like_ll ,R.id.little_video_comment_tv,
            R.id.little_video_detail_comment,R.id.little_video_detail_share,R.id.wechat_ll,
            R.id.pyq_ll,R.id.little_video_detail_collect,R.id.show_alltitle_iv})
    private void doviewclick(View v){
        switch (v.getId()){
            case R.id.show_alltitle_iv:
                //展示全部文字/点击收起
                if(showall) {
                    // Rotates the arrow half a turn about its own centre over 300 ms at a constant
                    // rate; setFillAfter keeps the final angle after the animation ends, so the
                    // arrow stays flipped.
                    RotateAnimation animation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    LinearInterpolator lin = new LinearInterpolator();
                    animation.setInterpolator(lin);
                    animation.setDuration(300);
                    animation.setFillAfter(true);
                    show_alltitle_iv.setAnimation(animation);
                    video_bottom_title.setSingleLine(false);
                    showall=false;
                }else{
                    // Runs the rotation back from -180 to 0 while the title collapses to one line
                    // again.
                    RotateAnimation animation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    LinearInterpolator lin = new LinearInterpolator();
                    animation.setInterpolator(lin);
                    animation.setDuration(300);
                    animation.setFillAfter(true);
                    show_alltitle_iv.setAnimation(animation);
                    video_bottom_title.setSingleLine(true);
                    showall=true;
                }
                break;

            // Both like views send the same toggle request.
            case R.id.little_video_detail_like:
            case R.id.like_ll:
                addPraise();
                break;
            case R.id.little_video_comment_tv:
                popComment();
                break;
            case R.id.little_video_detail_comment:
                showCommentList();
                break;
            // The three share cases differ only in the platform name passed: "Wechat",
            // "WechatMoments", or null.
            case R.id.wechat_ll:
                SharedUtil.showShareVideo(true, "Wechat", bean.getTitle(), null, bean.getShare_url(),null,bean.getMainpic(), LittleVideoDetailActivity.this,bean.getVid());
                break;
            case R.id.pyq_ll:
                SharedUtil. showShareVideo(true, "WechatMoments", bean.getTitle(), null, bean.getShare_url(), null,bean.getMainpic(), LittleVideoDetailActivity.this,bean.getVid());
                break;
            case R.id.little_video_detail_share:
                SharedUtil.showShareVideo(true, null, bean.getTitle(), null, bean.getShare_url(), null,bean.getMainpic(), LittleVideoDetailActivity.this,bean.getVid());
                break;
            case R.id.little_video_detail_collect:
                addCollect();
                break;
        }
    }
    /**
     * Builds the comment-list dialog for this video and channel, shows it, then sets its window
     * width to the display width through the window attributes.
     */
    private void showCommentList() {
        CommentDialog cd=new CommentDialog();
        Dialog d=cd.getdialog(this,bean.getVid(),cid);
        d.show();
        //设置宽度满屏
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = d.getWindow().getAttributes();
        params.width = defaultDisplay.getWidth();
        d.getWindow().setAttributes(params);
    }
    /**
     * The request carries no like/unlike flag, only the video, device, user and channel. On code
     * 200, refreshData reloads the count and the liked state rather than flipping them locally.
     */
    private void addPraise() {//点赞/取消点赞
        LogUtil.e("AddorCancel PraiseCount");
        RequestParams params = new RequestParams();
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("vid", bean.getVid());
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(this));
        if (SPUtil.getInstance().getUser() != null) {
            params.addBodyParameter("uid", SPUtil.getInstance().getUser().getUid());
        }
        params.addBodyParameter("cid", cid);
        httpUtils.send(HttpMethod.POST, "https://api.example/jhxtapi//api.php?s=/SzVideo/doVideoLike"
                , params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(String msg) {
                        LogUtil.e("addpraise" + msg);
                        com.alibaba.fastjson.JSONObject obj= FjsonUtil.parseObject(msg);
                        if(obj!=null){
                            if (200 == obj.getIntValue("code")) {
                                refreshData();
                            }else{
                                LogUtil.e("点赞/取消点赞失败");
                            }
                        }else{
                            LogUtil.e("请求到的obj为null");
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtil.e("点赞/取消点赞失败"+msg);
                    }
                });
    }
    /**
     * Fetches the video's current share, comment and like counts and its liked and collected
     * flags. init, addPraise and addCollect all call it.
     */
    public void refreshData() {
        LogUtil.e("get New Data");
        RequestParams params = new RequestParams();
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("vid", bean.getVid());
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(this));
        if (SPUtil.getInstance().getUser() != null) {
            params.addBodyParameter("uid", SPUtil.getInstance().getUser().getUid());
        }
        params.addBodyParameter("cid", cid);
        httpUtils.send(HttpMethod.POST, "https://api.example/jhxtapi//api.php?s=/SzVideo/VideoDetail"
                , params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(String msg) {
                        LogUtil.e("get New Data" + msg);
                        com.alibaba.fastjson.JSONObject obj= FjsonUtil.parseObject(msg);
                        if(obj!=null){
                            if (200 == obj.getIntValue("code")) {
                                JSONObject sub = obj.getJSONObject("data");
                                // The counters are stored as strings in the shared bean, which
                                // later goes out in the event.
                                bean.setSharenum(sub.getString("share_num"));
                                bean.setComcount(sub.getString("dis_num"));
                                bean.setPraisenum(sub.getString("like_num"));
                                bean.setIspraise(sub.getString("isliked"));
                                RefreshDataEvent rd = new RefreshDataEvent();
                                rd.setBean(bean);
                                rd.setCid(cid);
                                // Because the post is sticky, a subscriber that registers later
                                // still receives the latest counts.
                                EventBus.getDefault().postSticky(rd);

                                like_num.setText(bean.getPraisenum());
                                // The collected flag drives only the icon and is never stored in
                                // the bean.
                                if ("1".equals(sub.getString("iscollected"))) {
                                    little_video_detail_collect.setImageResource(R.drawable.little_video_collect_selected);
                                } else {
                                    little_video_detail_collect.setImageResource(R.drawable.little_video_collect);
                                }
                                // Only "1" counts as liked; any other value, including a missing
                                // field, shows the unliked icons, grey count and grey background.
                                if("1".equals(bean.getIspraise())){
                                    like_iv .setImageResource( R.drawable.video_like);
                                    little_video_detail_like.setImageResource( R.drawable.video_like);
                                    like_ll.setBackground(getResources().getDrawable(R.drawable.bg_38_corner_ef));
                                    like_num.setTextColor(Color.parseColor("#EF2B51"));
                                    LogUtil.e("点赞成功");
                                }else{
                                    LittleVideoDetailActivity.this.like_iv .setImageResource( R.drawable.video_like_normal);
                                    little_video_detail_like.setImageResource( R.drawable.video_like_normal);
                                    like_ll.setBackground(getResources().getDrawable(R.drawable.bg_38_corner_bf));
                                    like_num.setTextColor(Color.parseColor("#BFBFBF"));
                                    LogUtil.e("取消点赞成功");
                                }
                            }else{
                                LogUtil.e("获取最新数据失败");
                            }
                        }else{
                            LogUtil.e("请求到的obj为null");
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtil.e("获取最新数据失败"+msg);
                    }
                });
    }

    /**
     * With no logged-in user this only logs and returns before sending anything.
     */
    private void addCollect() {//添加收藏/取消收藏
        LogUtil.e("AddorCancel Collect");
        RequestParams params = new RequestParams();
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("vid", bean.getVid());
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(this));
        if (SPUtil.getInstance().getUser() != null) {
            params.addBodyParameter("uid", SPUtil.getInstance().getUser().getUid());
        }else{
            LogUtil.e("未登录状态收藏");
            return;
        }
        params.addBodyParameter("cid", cid);
        httpUtils.send(HttpMethod.POST, "https://api.example/jhxtapi//api.php?s=/SzVideo/doCollect"
                , params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(String msg) {
                        LogUtil.e("addcollect" + msg);
                        refreshData();
                        com.alibaba.fastjson.JSONObject obj= FjsonUtil.parseObject(msg);
                        if(obj!=null){
                            if (200 == obj.getIntValue("code")) {
                                refreshData();
                            }else{
                                LogUtil.e("收藏/取消收藏失败");
                            }
                        }else{
                            LogUtil.e("请求到的obj为null");
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtil.e("收藏/取消收藏失败"+msg);
                    }
                });
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Runs whenever the screen stops being visible, including when a related video opens a new
        // detail screen on top of this one.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void onBackPressed() {
        // When the player manager reports that it handled the back press, the activity stays open.
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
        super.onBackPressed();
    }

    /**
     * Status-bar helper, created in onCreate with light status-bar text and destroyed in
     * onDestroy.
     */
    private ImmersionBar mImmersionBar;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }
    /**
     * Reports one play of the video to the server; the reply is only logged.
     */
    private void addViewCount(){
        LogUtil.e("addViewCount");
        RequestParams params = new RequestParams();
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("vid", bean.getVid());
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(this));
        if (SPUtil.getInstance().getUser() != null) {
            params.addBodyParameter("uid", SPUtil.getInstance().getUser().getUid());
        }
        params.addBodyParameter("cid", cid);
        httpUtils.send(HttpMethod.POST, "https://api.example/jhxtapi//api.php?s=/SzVideo/playCount"
                , params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(String msg) {
                        LogUtil.e("addvisit" + msg);
                        com.alibaba.fastjson.JSONObject obj= FjsonUtil.parseObject(msg);
                        if(obj!=null){
                            if (200 == obj.getIntValue("code")) {
                                LogUtil.e("浏览量添加成功");
                            }else{
                                LogUtil.e("浏览量添加失败");
                            }
                        }else{
                            LogUtil.e("请求到的obj为null");
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtil.e("添加浏览量失败"+msg);
                    }
                });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page is raised before the request; if the request fails, getRelateVideo lowers it
        // again.
        page++;
        getRelateVideo();
    }

    @Override
    public void doitemclick(View view, int position) {
        // Only taps on a row's root view open a video. Each tap pushes a new detail screen for
        // that item with the same cid, so screens stack.
        if(view.getId()==R.id.video_root_ll) {
            Intent it = new Intent(this, LittleVideoDetailActivity.class);
            it.putExtra("bean", (Serializable) adapter.getList().get(position));
            it.putExtra("cid", cid);
            startActivity(it);
        }
    }
}
