/*
 * Shows a vertically paged list of short videos handed over by intent, plays the video on the
 * current page, and fetches further pages from the server when the last item is reached. onCreate
 * reads the list, start position, cid and page, then builds the pager; MyLayoutManager reports
 * page events, so a released page's video is stopped and a selected page is played by playVideo,
 * which also wires that item's controls. Shared state is the current index, the page counter
 * (raised before a fetch and lowered on any failure) and one handler-driven progress poll that
 * must be cancelled on each page change and on destroy. Collect, focus and detail requests go
 * through httpUtils, and refreshData writes the server's counts back into the adapter's list.
 */
package com.belvaren.videopart.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.gyf.barlibrary.ImmersionBar;
import com.belvaren.custorm.CircleImageView;
import com.belvaren.httputils.HttpUtils;
import com.belvaren.httputils.RequestCallBack;
import com.belvaren.likebutton.LikeButton;
import com.belvaren.likebutton.OnLikeListener;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.MyCommonUtil;
import com.belvaren.utils.SPUtil;
import com.belvaren.utils.TUtils;
import com.belvaren.videopart.adapter.WatchLittleVideoAdapter;
import com.belvaren.videopart.customview.CommentDialog;
import com.belvaren.videopart.customview.FullWindowVideoView;
import com.belvaren.videopart.customview.JubaoDiaolog;
import com.belvaren.videopart.customview.Love;
import com.belvaren.videopart.customview.MyLayoutManager;
import com.belvaren.videopart.customview.OnViewPagerListener;
import com.belvaren.videopart.model.LittleVideoItemBean;
import com.belvaren.videopart.model.RefreshDataEvent;
import com.belvaren.videopart.utils.NetWorkReceiver;
import com.tellerel.R;
import com.tellerel.wxapi.SharedUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.util.LogUtil;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

//观看短视频的主页面
public class WatchLittleVideoActivity extends AppCompatActivity  {

    /**
     * Log tag for the page release and page select messages.
     */
    private static final String TAG = "douyin";
    private RecyclerView mRecyclerView;
    private WatchLittleVideoAdapter mAdapter;
    /**
     * List passed in by intent and given to the adapter; playVideo reads the collect count and
     * collected flag of the playing item from this list.
     */
    private List<LittleVideoItemBean> list;
    /**
     * Index of the item now playing; set by playVideo and read later by addPraise and by the
     * addFocus success callback.
     */
    private int position;//当前位置
    protected HttpUtils httpUtils;
    /**
     * Last page number known to be loaded; getMoreData raises it before requesting and every
     * outcome that appends nothing lowers it again. Example: page 1, request sends 2, server
     * answers 209, page returns to 1, so the next bottom reach asks for 2 again.
     */
    private int page; //当前频道的页码
    private String cid;
    /**
     * Registered in initReceiver and unregistered in onDestroy; the two calls must stay paired or
     * the activity leaks the receiver.
     */
    private NetWorkReceiver netReceiver;
    MyLayoutManager myLayoutManager;
    /**
     * Native video height and width from the media player; refreshPortraitScreen returns early
     * until both are positive.
     */
    private int mVideoHeight;
    private int mVideoWidth;
    /**
     * Width divided by height of the video, used to derive the display width from a target height.
     */
    private float scale;
    private ImageView video_backiv;
    /**
     * When zero, the size-change handler uses 300 dp converted to pixels as the target height
     * instead.
     */
    private int showVideoHeight;
    private ImmersionBar mImmersionBar;

    /**
     * Order matters: initView creates myLayoutManager and video_backiv, which initListener then
     * uses, so initListener must run after it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_littlevideo_main);
        httpUtils=new HttpUtils();
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarDarkFont(false);
        mImmersionBar.init();
        list = (List<LittleVideoItemBean>) getIntent().getSerializableExtra("datalist");
        position =getIntent().getIntExtra("position",0);
        cid=getIntent().getStringExtra("cid");
        // The page the caller had already loaded, so the first getMoreData asks for the next one;
        // defaults to 1 when absent.
        page = getIntent().getIntExtra("page",1);//初始页码是1
        initReceiver();
        initView();
        initListener();
    }
    /**
     * Only a mobile connection produces a toast warning about data usage; wifi and no-connection
     * callbacks do nothing.
     */
    private void initReceiver(){
        netReceiver = new NetWorkReceiver();//注册网络状态广播
        netReceiver.addListener(new NetWorkReceiver.NetworkNotifyListener() {
            @Override
            public void wifiConnected() {

            }

            @Override
            public void mobileConnected() {
                TUtils.toast("当前为非wifi环境，请注意流量消耗");
            }

            @Override
            public void nothingConnected() {

            }
        });
        // Listens for ethernet, general connectivity and wifi state broadcasts so the receiver can
        // classify the current connection.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.ethernet.ETHERNET_STATE_CHANGED");
        filter.addAction("android.net.ethernet.STATE_CHANGE");
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // RECEIVER_NOT_EXPORTED keeps other apps from delivering to this receiver while system
        // broadcasts still arrive.
        registerReceiver(netReceiver,filter, Context.RECEIVER_NOT_EXPORTED);
    }
    /**
     * Scrolling to the start position makes the chosen item the first child, which playVideo later
     * finds with getChildAt(0).
     */
    private void initView() {
        mRecyclerView = findViewById(R.id.recycler);
        video_backiv=findViewById(R.id.video_backiv);
        // Vertical, not reversed; this layout manager pages one item at a time and reports through
        // OnViewPagerListener.
        myLayoutManager = new MyLayoutManager(this, OrientationHelper.VERTICAL, false);
        mAdapter = new WatchLittleVideoAdapter(this, list,position);
        mRecyclerView.setLayoutManager(myLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.scrollToPosition(position);
    }

    /**
     * The progress runnable reposts itself forever, so it is removed first to stop it touching
     * views after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        if (runnable!=null){
            handler.removeCallbacks(runnable);
        }

        unregisterReceiver(netReceiver);
        super.onDestroy();
        if (mImmersionBar != null)
            mImmersionBar.destroy();
    }

    private void initListener() {
        myLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                LogUtil.e("initcomplete");
            }

            // Picks which attached child to stop: moving forward the old item is child 0, moving
            // back it is child 1. Example: swiping up from item 3 to item 4 gives isNext true, so
            // child 0 (item 3) is stopped.
            @Override
            public void onPageRelease(boolean isNext, int position) {
                Log.e(TAG, "释放位置:" + position + " 下一页:" + isNext);
                int index = 0;
                if (isNext) {
                    index = 0;
                } else {
                    index = 1;
                }
                releaseVideo(index);
            }

            // Reaching the last item starts a fetch before playing; the old poll is cancelled
            // first because playVideo creates a new runnable and would otherwise leave two loops
            // updating bars.
            @Override
            public void onPageSelected(int position, boolean isBottom) {
                Log.e(TAG, "选择位置:" + position + " 下一页:" + isBottom);
                if (position==mAdapter.getItemCount()-1){ //滑到最后
                    getMoreData();
                }
                if (runnable!=null){
                    handler.removeCallbacks(runnable);//重置进度条监听
                }
                playVideo(position);
            }
        });

        // The back icon behaves like the system back key.
        video_backiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                  onBackPressed();
            }
        });
    }


    /**
     * Requests 15 items of the next page for this cid; uid is sent only when a user is stored. A
     * response that does not parse, or a failed request, rolls page back so the same page is asked
     * for next time.
     */
    private void getMoreData() {
         page++;
        LogUtil.e("getLittleVideoList");
        RequestParams entity = new RequestParams();
        entity.addBodyParameter("siteid", "1");
        entity.addBodyParameter("cid", cid);
        entity.addBodyParameter("page", page + "");
        entity.addBodyParameter("pageSize", "15");
        entity.addBodyParameter("device", MyCommonUtil.getMyUUID(this));
        if (SPUtil.getInstance().getUser()!=null){
            entity.addBodyParameter("uid", SPUtil.getInstance().getUser().getUid());
        }
        httpUtils.send(HttpMethod.POST, "https://api.example/jhxtapi//api.php?s=/SzVideo/getVideo", entity, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtil.e("getVideoList-->"+s);
                com.alibaba.fastjson.JSONObject obj = FjsonUtil.parseObject(s);
                if (obj != null) {
                    setData(obj);
                } else {
                    page--;
                    TUtils.toast("网络连接失败");
                }
            }

            @Override
            public void onFailure(String s) {
                page--;
            }
        });
    }

    /**
     * Only code 200 parses the data array and appends it to the adapter; 209 only logs, 202 shows
     * an end-of-list toast, and any other code shows the server's msg, each rolling page back by
     * one.
     */
    private void setData(JSONObject obj) {
        if (200 ==obj.getIntValue("code")) {
            List<LittleVideoItemBean> getlist = FjsonUtil.parseArray(obj.getString("data"), LittleVideoItemBean.class);
            mAdapter.addData(getlist);
        }else if (209 ==obj.getIntValue("code")){
            page--;
            LogUtil.e("下一页无数据");
        }else if (202 ==obj.getIntValue("code")){
            page--;
            TUtils.toast("已到最后");
        }else{
            page--;
            TUtils.toast(obj.getString("msg"));
        }
    }

    /**
     * Stops playback in the given child and restores the item to its idle look: thumbnail fully
     * visible, play icon hidden.
     */
    private void releaseVideo(int index) {
        View itemView = mRecyclerView.getChildAt(index);
        VideoView videoView = itemView.findViewById(R.id.video_view);
        ImageView imgThumb = itemView.findViewById(R.id.img_thumb);
        ImageView imgPlay = itemView.findViewById(R.id.img_play);
        videoView.stopPlayback();
        imgThumb.animate().alpha(1).start();
        imgPlay.animate().alpha(0f).start();
    }
    /**
     * Created on the main thread with the activity, so posted runnables update the progress bar on
     * the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * The single active progress poll; replaced on every playVideo call.
     */
    private Runnable runnable;
    /**
     * Treats child 0 as the selected item, records its index, asks the server for fresh focus
     * state only (like views passed as null), sets up progress polling and player listeners,
     * starts playback, then attaches every click handler with this position captured.
     */
    private void playVideo(final int position) {
        LogUtil.e("position:"+position);
        this.position = position;
        View itemView = mRecyclerView.getChildAt(0);
        final FullWindowVideoView videoView = itemView.findViewById(R.id.video_view);
        final ImageView imgPlay = itemView.findViewById(R.id.img_play);
        final ImageView imgThumb = itemView.findViewById(R.id.img_thumb);
        final RelativeLayout itemlayout = itemView.findViewById(R.id.root_view);
        final ImageView comment_iv = itemView.findViewById(R.id.comment_iv);
        final LikeButton likebutton = itemView.findViewById(R.id.mylikebu);
        final Love loveview = itemView.findViewById(R.id.love_view);
        // One-element array so the anonymous info listener can store the player it receives.
        final MediaPlayer[] mediaPlayer = new MediaPlayer[1];
        ImageView share_iv=itemView.findViewById(R.id.share_iv);
        ImageView video_jubao = itemView.findViewById(R.id.video_jubao);
        TextView likenum_textview = itemView.findViewById(R.id.like_tv);
        TextView commentnum_textview = itemView.findViewById(R.id.comment_tv);
        TextView share_tv = itemView.findViewById(R.id.share_tv);
        CircleImageView video_user_circlepic= itemView.findViewById(R.id.video_user_circlepic);
        ImageView video_focus_iv= itemView.findViewById(R.id.video_focus_iv);
        refreshData(position,null,null,video_focus_iv);
        final ProgressBar progressBar = (ProgressBar) itemView.findViewById(R.id.video_progress);
        final String vid = mAdapter.getListdata().get(position).getVid();
        // Runs every 500 ms for as long as it is not removed, updating the bar only while playing.
        // Example: at 12.3 s the bar gets 12300, matching a max set to the duration in
        // milliseconds.
        runnable = new Runnable() {
            @Override
            public void run() {
                if (videoView.isPlaying()) {
                    int position1 = videoView.getCurrentPosition();
                    progressBar.setProgress(position1);
                }
                handler.postDelayed(runnable, 500);
            }
        };
        LogUtil.e("vid:"+vid);
        likenum_textview.setText(list.get(position).getCollectnum());
        if ("1".equals(list.get(position).getIscollected())) {//是否已收藏
            likebutton.setLiked(true);
        }else{
            likebutton.setLiked(false);
        }
        // Counts a view only once the player is ready, and sets the bar's max to the duration so
        // current-position values map directly onto it.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                addViewCount(position); //准备好了才添加浏览量
                progressBar.setMax(videoView.getDuration());
                mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp1, int width, int height) {//用于修复视频尺寸
                        // Records the native size and ratio, e.g. 720x1280 gives scale 0.5625,
                        // then resizes the view to the stored or default height.
                        mVideoWidth = mp1.getVideoWidth();
                        mVideoHeight = mp1.getVideoHeight();
                        scale = (float) mVideoWidth / (float) mVideoHeight;
                        //刷新布局(竖屏)
                        refreshPortraitScreen(showVideoHeight==0?MyCommonUtil.dip2px(WatchLittleVideoActivity.this,300):showVideoHeight, videoView);
                    }
                });
            }
        });
        // On an info event, keeps the player, makes it loop and fades the thumbnail out over 200
        // ms; returning false marks the event as not handled here.
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {//视频开始播放
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                mediaPlayer[0] = mp;
                mp.setLooping(true);
                imgThumb.animate().alpha(0).setDuration(200).start();
                return false;
            }
        });


        // Playback starts immediately; the first progress update comes 500 ms later.
        videoView.start();
        handler.postDelayed(runnable, 500);
        //暂停/播放
        imgPlay.setOnClickListener(new View.OnClickListener() {
            // The toggle is decided by the view's own playing state; the flag only mirrors the
            // last action. Pausing shows the play icon at 0.7 alpha, resuming hides it.
            boolean isPlaying = true;
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    imgPlay.animate().alpha(0.7f).start();
                    videoView.pause();
                    isPlaying = false;
                } else {
                    imgPlay.animate().alpha(0f).start();
                    videoView.start();
                    isPlaying = true;
                }
            }
        });
        //评论按钮
        comment_iv.setOnClickListener(new View.OnClickListener() {
            // Opens the comment dialog for this item's vid and cid, then widens its window to the
            // full display width after it is shown.
            @Override
            public void onClick(View v) {
                Log.e("right_clicked:", "coment:" + position);
                CommentDialog mycommentdialog = new CommentDialog();
                Dialog dialog = mycommentdialog.getdialog(WatchLittleVideoActivity.this, mAdapter.getListdata().get(position).getVid(), cid);
                dialog.show();
                Display display = getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                lp.width = display.getWidth();
                dialog.getWindow().setAttributes(lp);
            }
        });
        //评论条数
        commentnum_textview.setOnClickListener(new View.OnClickListener() {
            // Tapping the comment count opens the same full-width comment dialog as the comment
            // icon.
            @Override
            public void onClick(View v) {
                Log.e("right_clicked:", "coment:" + position);
                CommentDialog mycommentdialog = new CommentDialog();
                Dialog dialog = mycommentdialog.getdialog(WatchLittleVideoActivity.this, mAdapter.getListdata().get(position).getVid(), cid);
                dialog.show();
                Display display = getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                lp.width = display.getWidth();
                dialog.getWindow().setAttributes(lp);
            }
        });
        //举报
        video_jubao.setOnClickListener(new View.OnClickListener() {
            // Opens the report dialog for the vid captured when this item started playing, widened
            // to the display width.
            @Override
            public void onClick(View v) {
                JubaoDiaolog mycommentdialog = new JubaoDiaolog();
                Dialog dialog = mycommentdialog.getdialog(WatchLittleVideoActivity.this, vid,cid);
                dialog.show();
                Display display = getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                lp.width = display.getWidth();
                dialog.getWindow().setAttributes(lp);
                LogUtil.e("举报"+mAdapter.getListdata().get(position).getTitle());
            }
        });
    //点赞
        likebutton.setOnLikeListener(new OnLikeListener() {
            // Liking and unliking send the same request; the shown state and count are then
            // replaced by the server's values through refreshData.
            @Override
            public void liked(LikeButton likeButton) {
                addPraise(likebutton, likenum_textview);
                Log.e("likebu", "liked");
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                addPraise(likebutton, likenum_textview);
                Log.e("likebu", "unliked");
            }
        });


        //播放器双击的事件
        loveview.setListener(new Love.listener() {
            // A double tap only ever sets liked: if the item is already liked nothing happens, so
            // it cannot undo a like.
            @Override
            public void doclick() {
                if (!likebutton.isLiked()){
                    likebutton.setLiked(true);
                    addPraise(likebutton, likenum_textview);
                }
            }
        });
        //分享数文字
        share_tv.setOnClickListener(new View.OnClickListener() {
            // Shares the item's title, share url and main picture, passing its vid along.
            @Override
            public void onClick(View v) {
                String shareTitle = mAdapter.getListdata().get(position).getTitle();
                String shareImageUrl = mAdapter.getListdata().get(position).getShare_url();
                String shareImage =  mAdapter.getListdata().get(position).getMainpic();
                //启动分享
                SharedUtil.showShareVideo(true, null, shareTitle, null,shareImageUrl, null, shareImage,WatchLittleVideoActivity.this, mAdapter.getListdata().get(position).getVid());
            }
        });
        //视频右侧边栏的分享按钮
        share_iv.setOnClickListener(new View.OnClickListener() {
            // Same share action as the share count text.
            @Override
            public void onClick(View v) {
                String shareTitle = mAdapter.getListdata().get(position).getTitle();
                String shareImageUrl = mAdapter.getListdata().get(position).getShare_url();
                String shareImage =  mAdapter.getListdata().get(position).getMainpic();
                //启动分享
                SharedUtil.showShareVideo(true, null, shareTitle, null,shareImageUrl, null, shareImage, WatchLittleVideoActivity.this, mAdapter.getListdata().get(position).getVid());
            }
        });
        //关注按钮 先判断是否登录
        video_focus_iv.setOnClickListener(new View.OnClickListener() {
            // Following needs a stored user, since addFocus sends that user's uid; otherwise a
            // login prompt is toasted.
            @Override
            public void onClick(View v) {
                if (SPUtil.getInstance().getUser()!=null){
                    addFocus(position,video_focus_iv);
                }else{
                    TUtils.toast("请先登录！");
                }
            }
        });
    }

    /**
     * A zero height falls back to showVideoHeight; the width is the height times scale and
     * overwrites mVideoWidth. Example: height 900 px and scale 0.5625 give width 506, applied to
     * both the surface and the view's measure.
     */
    public void refreshPortraitScreen(int height, FullWindowVideoView mVideoView) {
        if (height == 0) {
            height = showVideoHeight;
        }
        if (mVideoHeight <=0 || mVideoWidth <=0) {
            return;
        }
        mVideoWidth=(int) (height*scale);
        mVideoView.getHolder().setFixedSize(mVideoWidth, height);
        Log.i("竖屏时视频的宽高==", "宽=" + mVideoWidth + "，高=" + mVideoHeight);
        mVideoView.setMeasure(mVideoWidth, height);
        mVideoView.requestLayout();
    }

    //关注
    private void addFocus(int position,ImageView video_focus_iv) {
        // Sends a follow from the stored user and device to the item's author id; on code 200 it
        // refreshes the currently playing index, which may differ from the argument if the user
        // swiped meanwhile, updating only the focus icon.
        LogUtil.e("Addfocus");
        RequestParams entity = new RequestParams();
        entity.addBodyParameter("siteid", "1");
        entity.addBodyParameter("from_uid", SPUtil.getInstance().getUser().getUid());
        entity.addBodyParameter("from_device", MyCommonUtil.getMyUUID(this));
        entity.addBodyParameter("to_uid", mAdapter.getListdata().get(position).getAuthorid());
        entity.addBodyParameter("cid", cid);
        httpUtils.send(HttpMethod.POST, "https://api.example/jhxtapi//api.php?s=/SzVideo/doFocus", entity, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtil.e("addfocus"+s);
                JSONObject obj = FjsonUtil.parseObject(s);
                if (obj != null) {
                    if (200 == obj.getIntValue("code")) {
                      //手动关注后 远程拉去最新数据
                        refreshData(WatchLittleVideoActivity.this.position,null,null,video_focus_iv);
                        LogUtil.e("关注成功");
                    }else {
                        LogUtil.e("关注失败");
                    }
                } else {
                    LogUtil.e("请求到的obj为null");
                }
            }
            @Override
            public void onFailure(String s) {
                LogUtil.e("关注失败"+s);
            }
        });


    }
    //收藏
    private void addPraise(LikeButton likebutton, TextView likenum_textview) {
        // Sends the collect request for the item at the current index; on code 200 it refreshes
        // that item with the like views so the count and liked state follow the server.
        LogUtil.e("AddorCancel PraiseCount");
        RequestParams entity = new RequestParams();
        entity.addBodyParameter("siteid", "1");
        entity.addBodyParameter("vid", mAdapter.getListdata().get(position).getVid());
        entity.addBodyParameter("device", MyCommonUtil.getMyUUID(this));
        if (SPUtil.getInstance().getUser()!=null){
            entity.addBodyParameter("uid", SPUtil.getInstance().getUser().getUid());
        }
        entity.addBodyParameter("cid", cid);
        httpUtils.send(HttpMethod.POST, "https://api.example/jhxtapi//api.php?s=/SzVideo/doCollect", entity, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtil.e("addpraise（collection）"+s);
                JSONObject obj = FjsonUtil.parseObject(s);
                if (obj != null) {
                    if (200 == obj.getIntValue("code")) {
                        refreshData(position,likebutton,likenum_textview,null);
                        LogUtil.e("点赞/取消点赞（收藏）成功");
                    }else {
                        LogUtil.e("点赞/取消点赞（收藏）失败");
                    }
                } else {
                    LogUtil.e("请求到的obj为null");
                }
            }
            @Override
            public void onFailure(String s) {
                LogUtil.e("点赞/取消点赞（收藏）失败"+s);
            }
        });
    }
  //用户操作后手动刷新数据
    public void refreshData(int position,LikeButton likebutton,TextView likenum_textview,ImageView video_focus_iv) {
        // Fetches one video's details and, on code 200, stores share, comment and collect counts
        // and the collected flag into the adapter's item at the given index. Any view argument may
        // be null and is then skipped. The focus icon is visible only when isfocus is "0".
        LogUtil.e("get New Data");
        RequestParams entity = new RequestParams();
        entity.addBodyParameter("siteid", "1");
        entity.addBodyParameter("vid", mAdapter.getListdata().get(position).getVid());
        entity.addBodyParameter("device", MyCommonUtil.getMyUUID(this));
        if (SPUtil.getInstance().getUser()!=null){
            entity.addBodyParameter("uid", SPUtil.getInstance().getUser().getUid());
        }
        entity.addBodyParameter("cid", cid);
        httpUtils.send(HttpMethod.POST, "https://api.example/jhxtapi//api.php?s=/SzVideo/VideoDetail", entity, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtil.e("get New Data"+s);
                JSONObject obj = FjsonUtil.parseObject(s);
                if (obj != null) {
                    if (200 == obj.getIntValue("code")) {
                       JSONObject object=obj.getJSONObject("data");
                        //更新分享 评论 收藏 数据
                        mAdapter.getListdata().get(position).setSharenum(object.getString("share_num"));
                        // The updated item and cid are posted as a sticky event, so subscribers
                        // that register later still receive the latest state.
                        mAdapter.getListdata().get(position).setComcount(object.getString("dis_num"));
                        mAdapter.getListdata().get(position).setCollectnum(object.getString("collect_num"));
                        mAdapter.getListdata().get(position).setIscollected(object.getString("iscollected"));
                        //更新关注状态
                        if (video_focus_iv!=null){
                            if ("0".equals(object.getString("isfocus"))){
                                video_focus_iv.setVisibility(View.VISIBLE);
                            }else{
                                video_focus_iv.setVisibility(View.INVISIBLE);
                            }
                        }
                        //通过EventBus同步更新后的数据
                        RefreshDataEvent event=new RefreshDataEvent();
                        event.setBean(mAdapter.getListdata().get(position));
                        event.setCid(cid);
                        EventBus.getDefault().postSticky(event);
                        //收藏图标和数据
                        if (likenum_textview != null) {
                            likenum_textview.setText(object.getString("collect_num"));
                        }
                        if ("1".equals(object.getString("iscollected"))) {
                            if (likebutton!=null){
                                likebutton.setLiked(true);
                            }

                        }else{
                            if (likebutton!=null){
                                likebutton.setLiked(false);
                            }
                        }
                    }else {
                        LogUtil.e("获取最新数据失败");
                    }
                } else {
                    LogUtil.e("请求到的obj为null");
                }
            }
            @Override
            public void onFailure(String s) {
                LogUtil.e("获取最新数据失败"+s);
            }
        });
    }
    //添加浏览量  添加时机： 播放器准备好后
    private void addViewCount(int position) {
        // Called from onPrepared for the prepared item; the outcome is only logged and changes
        // nothing on screen.
        LogUtil.e("addViewCount");
        RequestParams entity = new RequestParams();
        entity.addBodyParameter("siteid", "1");
        entity.addBodyParameter("vid", mAdapter.getListdata().get(position).getVid());
        entity.addBodyParameter("device", MyCommonUtil.getMyUUID(this));
        if (SPUtil.getInstance().getUser()!=null){
            entity.addBodyParameter("uid", SPUtil.getInstance().getUser().getUid());
        }
        entity.addBodyParameter("cid", cid);
        httpUtils.send(HttpMethod.POST, "https://api.example/jhxtapi//api.php?s=/SzVideo/playCount", entity, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtil.e("addvisit"+s);
                JSONObject obj = FjsonUtil.parseObject(s);
                if (obj != null) {
                    if (200 == obj.getIntValue("code")) {
                        LogUtil.e("浏览量添加成功");
                    }else {
                        LogUtil.e("浏览量添加失败");
                    }
                } else {
                    LogUtil.e("请求到的obj为null");
                }
            }
            @Override
            public void onFailure(String s) {
                LogUtil.e("添加浏览量失败"+s);
            }
        });
    }
}
