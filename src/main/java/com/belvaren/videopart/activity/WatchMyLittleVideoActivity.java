/*
 * Shows the user's own short videos as a vertical, one-video-per-screen pager, opened from an
 * intent that carries the item list, the starting index and the current page number.
 * MyLayoutManager drives everything: a page release stops playback in a RecyclerView child, and a
 * page selection calls playVideo on the first attached child, which wires that page's buttons and
 * starts a 500 ms progress ticker. Selecting the last item fetches the next page and appends it to
 * the adapter. Like, follow, view-count and detail requests are form POSTs. refreshData writes the
 * server's latest counts back into the adapter's bean and broadcasts them as a sticky
 * RefreshDataEvent. The shared fields position, page and runnable tie these steps together.
 */
package com.belvaren.videopart.activity;

import android.app.Dialog;
import android.media.MediaPlayer;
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

import androidx.appcompat.app.AppCompatActivity;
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
import com.tellerel.R;
import com.tellerel.wxapi.SharedUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.util.LogUtil;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class WatchMyLittleVideoActivity extends AppCompatActivity {

    private ImmersionBar mImmersionBar;
    private RecyclerView mRecyclerView;

    /**
     * Width-to-height ratio of the current video, computed in onVideoSizeChanged and used by
     * refreshPortraitScreen to turn a target height into a width.
     */
    private float scale;
    /**
     * Target display height in pixels; while it is 0, onVideoSizeChanged falls back to 300dp
     * converted to pixels.
     */
    private int showVideoHeight;
    private ImageView video_backiv;

    private static final String TAG = "douyin";
    private WatchLittleVideoAdapter mAdapter;
    /**
     * Created on the main thread, so the progress ticker it runs can touch views directly.
     */
    private Handler handler = new Handler();
    protected HttpUtils httpUtils;
    private List<LittleVideoItemBean> list;
    /**
     * Index into the adapter's list: set from the intent at start, then updated by playVideo on
     * every page selection; addPraise reads this field rather than a parameter.
     */
    private int position;
    /**
     * Last page number requested; getMoreData raises it before the request and every failure path
     * lowers it again, so the next attempt asks for the same page.
     */
    private int page;
    private boolean pulltoshowmore = true;//默认是可以上拉加载的
    /**
     * Natural video size from the MediaPlayer; refreshPortraitScreen later overwrites mVideoWidth
     * with the scaled display width.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    MyLayoutManager myLayoutManager;

    /**
     * Progress ticker of the page now playing; playVideo replaces it each time, and it must be
     * removed before replacement or in onDestroy, because it reposts itself forever.
     */
    private Runnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_littlevideo_main);
        httpUtils = new HttpUtils();
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarDarkFont(false);
        mImmersionBar.init();
        // Unchecked cast of the serialized list; this same list is handed to the adapter and is
        // also read directly by playVideo for the like count and like state.
        list = (List<LittleVideoItemBean>) getIntent().getSerializableExtra("datalist");
        position = getIntent().getIntExtra("position", 0);
        page = getIntent().getIntExtra("page", 1);
        // initView must run first, because initListener registers on myLayoutManager and
        // video_backiv, which initView creates.
        initView();
        initListener();
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler);
        video_backiv = (ImageView) findViewById(R.id.video_backiv);
        myLayoutManager = new MyLayoutManager(this, RecyclerView.VERTICAL, false);
        mAdapter = new WatchLittleVideoAdapter(this, list, position);
        mRecyclerView.setLayoutManager(myLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // Jumps straight to the tapped item; playback itself starts only when the layout manager
        // reports onPageSelected.
        mRecyclerView.scrollToPosition(position);
    }

    @Override
    protected void onDestroy() {
        // Without this removal the self-reposting ticker would keep running after the activity is
        // gone, holding its views.
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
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

            @Override
            public void onPageRelease(boolean isNext, int position) {

                Log.e(TAG, "释放位置:" + position + " 下一页:" + isNext);
                // releaseVideo takes a RecyclerView child index, not an adapter position: 0 when
                // isNext is true, otherwise 1.
                int index = 0;
                if (isNext) {
                    index = 0;
                } else {
                    index = 1;
                }
                releaseVideo(index);
            }

            @Override
            public void onPageSelected(int position, boolean isNext) {
                Log.e(TAG, "选择位置:" + position + " 下一页:" + isNext);

                // With 15 items, selecting position 14 while pulltoshowmore is true requests page
                // + 1; any other position loads nothing.
                if (position == (mAdapter.getItemCount() - 1) && pulltoshowmore) {
                    //如果当前位置是最后一个,则去添加更多的数据
                    getMoreData();
                }
                // Stops the previous page's ticker before playVideo builds a new one, so only one
                // ticker posts at a time.
                if (runnable != null) {
                    handler.removeCallbacks(runnable);
                }
                playVideo(position);
            }
        });
        video_backiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * 获取更多的数据
     */
    private void getMoreData() {
        // Advances the page by one, e.g. from 1 to 2, before the request is built.
        page = ++page;
        LogUtil.e("getLittleVideoList");
        RequestParams params = new RequestParams();
        // siteid and pageSize are fixed; device is always sent, and uid only when a user is logged
        // in.
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("pageSize", "15");
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(this));
        if (SPUtil.getInstance().getUser() != null) {
            params.addBodyParameter("uid", SPUtil.getInstance().getUser().getUid());
        }
        httpUtils.send(HttpMethod.POST, "https://app.example/jhxtapi//api.php?s=/SzVideo/myVideo", params, new RequestCallBack<String>() {
            @Override
            public void onFailure(String errMsg) {
                // Rolls the page back so a later attempt asks for the same page again.
                page = --page;
            }

            @Override
            public void onSuccess(String result) {
                LogUtil.e("getVideoList-->" + result);
                com.alibaba.fastjson.JSONObject obj = FjsonUtil.parseObject(result);
                // A null result means the body could not be parsed as JSON; that is treated like a
                // failed network call.
                if (obj != null) {
                    setData(obj);
                } else {
                    page = --page;
                    TUtils.toast("网络连接失败");
                }
            }
        });
    }

    private void setData(com.alibaba.fastjson.JSONObject bean) {
        // Only code 200 appends data; every other code rolls the page back.
        if (200 == bean.getIntValue("code")) {
            List<LittleVideoItemBean> dataToAdd = FjsonUtil.parseArray(bean.getString("data"), LittleVideoItemBean.class);
            List<LittleVideoItemBean> list1 = new ArrayList<>();
            for (int i = 0; i < dataToAdd.size(); i++) {
                // Items with status "-1" are dropped; that is the status the share handlers report
                // as still under review.
                if (!"-1".equals(dataToAdd.get(i).getStatus())) {
                    list1.add(dataToAdd.get(i));
                }
            }
            // Appends even if filtering left the list empty; in that case the page stays advanced.
            mAdapter.addData(list1);

        } else if (209 == bean.getIntValue("code")) {
            page = --page;
            LogUtil.e("下一页无数据");
        } else if (202 == bean.getIntValue("code")) {
            page = --page;
            TUtils.toast("已到最后");
        } else {
            page = --page;
            TUtils.toast(bean.getString("msg"));
        }
    }

    /**
     * 释放视频
     */
    private void releaseVideo(int index) {
        // The child is looked up by visible index, so this acts on whichever page is attached at
        // that slot.
        View itemView = mRecyclerView.getChildAt(index);
        VideoView videoView = itemView.findViewById(R.id.video_view);
        ImageView imgThumb = itemView.findViewById(R.id.img_thumb);
        ImageView imgPlay = itemView.findViewById(R.id.img_play);
        videoView.stopPlayback();
        // Brings the thumbnail back and hides the play icon, so the page shows a still frame if it
        // is scrolled into view again.
        imgThumb.animate().alpha(1).start();
        imgPlay.animate().alpha(0).start();
    }

    /**
     * 播放视频
     */
    private void playVideo(int position) {
        LogUtil.e("position:" + position);
        // The field follows the page shown, so likes, follows and shares act on it.
        this.position = position;
        // Takes the first attached child as the selected page; every view below is found inside
        // it.
        View itemView = mRecyclerView.getChildAt(0);
        final FullWindowVideoView videoView = itemView.findViewById(R.id.video_view);
        final ImageView imgPlay = itemView.findViewById(R.id.img_play);
        final ImageView imgThumb = itemView.findViewById(R.id.img_thumb);
        final RelativeLayout rootView = itemView.findViewById(R.id.root_view);
        ImageView comment = itemView.findViewById(R.id.comment_iv);
        final LikeButton likeBtn = itemView.findViewById(R.id.mylikebu);
        final Love love = itemView.findViewById(R.id.love_view);      //双击爱心
        // One-element array so the anonymous onInfo listener can store the MediaPlayer in a local.
        MediaPlayer[] mediaPlayer = new MediaPlayer[1];
        ImageView share = itemView.findViewById(R.id.share_iv);
        ImageView jubao = itemView.findViewById(R.id.video_jubao);
        final TextView like_tv = itemView.findViewById(R.id.like_tv);
        TextView comment_tv = itemView.findViewById(R.id.comment_tv);
        TextView share_tv = itemView.findViewById(R.id.share_tv);

        CircleImageView video_user_circlepic = itemView.findViewById(R.id.video_user_circlepic);
        final ImageView video_focus_iv = itemView.findViewById(R.id.video_focus_iv);

        // Fetches fresh counts for this item; only the follow icon is passed, so refreshData sets
        // its visibility, while the like button and count are set just below from the intent list.
        refreshData(position, null, null, video_focus_iv);
        final ProgressBar video_progress = itemView.findViewById(R.id.video_progress);
        // The id is captured once here and used by the report dialog.
        final String vid = mAdapter.getListdata().get(position).getVid();
        // Every 500 ms, while playing, the progress bar is set to the current position in
        // milliseconds, the same unit as the duration that onPrepared sets as the maximum. The
        // ticker reposts itself even when paused, so it runs until it is removed.
        runnable = new Runnable() {
            @Override
            public void run() {
                if (videoView.isPlaying()) {
                    int position = videoView.getCurrentPosition();
                    video_progress.setProgress(position);
                }
                handler.postDelayed(runnable, 500);
            }
        };
        LogUtil.e("vid:" + vid);
        like_tv.setText(list.get(position).getCollectnum());
        if ("1".equals(list.get(position).getIscollected())) {
            likeBtn.setLiked(true);
        } else {
            likeBtn.setLiked(false);
        }

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The view is counted when the player is prepared; looped replays reuse the
                // prepared player and do not count again.
                addViewCount(position);
                video_progress.setMax(videoView.getDuration());
                mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                        mVideoWidth = mp.getVideoWidth();
                        mVideoHeight = mp.getVideoHeight();
                        // Example: a 720x1280 video gives a scale of 0.5625; with a 900 px height,
                        // refreshPortraitScreen sets the width to 506 px.
                        scale = (float) mVideoWidth / (float) mVideoHeight;
                        int i = 0;
                        // 300dp is converted to pixels for the current screen density.
                        if (showVideoHeight == 0) {
                            i = MyCommonUtil.dip2px(WatchMyLittleVideoActivity.this, (float) 300);
                        } else {
                            i = showVideoHeight;
                        }
                        refreshPortraitScreen(i, videoView);
                    }
                });
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Every info event, such as rendering start, sets looping, stores the player and
                // fades out the thumbnail. Returning false marks the event as not handled here.
                mediaPlayer[0] = mp;
                mp.setLooping(true);//重播
                imgThumb.animate().alpha(0).setDuration(200).start();
                return false;
            }
        });
        // Playback starts before the ticker, and the ticker's first tick comes 500 ms later.
        videoView.start();
        handler.postDelayed(runnable, 500);

        imgPlay.setOnClickListener(new View.OnClickListener() {
            boolean isPlaying = true;

            @Override
            public void onClick(View v) {
                // The decision follows the VideoView's real state: pausing shows the play icon at
                // 0.7 alpha, and resuming hides it.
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
        // The comment icon and the comment count open the same dialog for this item's vid and cid;
        // its width is set to the display width after show().
        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("right_clicked:", "coment:" + position);
                CommentDialog commentDialog = new CommentDialog();
                Dialog dialog = commentDialog.getdialog(WatchMyLittleVideoActivity.this, mAdapter.getListdata().get(position).getVid(), mAdapter.getListdata().get(position).getCid());
                dialog.show();
                Display dis = getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                params.width = dis.getWidth();
                dialog.getWindow().setAttributes(params);
            }
        });
        comment_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("right_clicked:", "coment:" + position);
                CommentDialog commentDialog = new CommentDialog();
                Dialog dialog = commentDialog.getdialog(WatchMyLittleVideoActivity.this, mAdapter.getListdata().get(position).getVid(), mAdapter.getListdata().get(position).getCid());
                dialog.show();
                Display dis = getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                params.width = dis.getWidth();
                dialog.getWindow().setAttributes(params);
            }
        });
        jubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JubaoDiaolog jubaoDiaolog = new JubaoDiaolog();
                // Reports use the vid captured when the page began playing and the cid read at
                // click time.
                Dialog dialog = jubaoDiaolog.getdialog(WatchMyLittleVideoActivity.this, vid, mAdapter.getListdata().get(position).getCid());
                dialog.show();
                Display dis = getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                params.width = dis.getWidth();
                dialog.getWindow().setAttributes(params);
                LogUtil.e("举报" + mAdapter.getListdata().get(position).getTitle());
            }
        });
        // Liking and unliking send the same request, which toggles the state on the server; the
        // button and count are then reset from the server's answer by refreshData.
        likeBtn.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                addPraise(likeBtn, like_tv);
                Log.e("likebu", "liked");
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                addPraise(likeBtn, like_tv);
                Log.e("likebu", "unliked");
            }
        });
        love.setListener(new Love.listener() {
            @Override
            public void doclick() {
                // A double tap can only like: if the item is already liked, nothing happens.
                if (!likeBtn.isLiked()) {
                    likeBtn.setLiked(true);
                    addPraise(likeBtn, like_tv);
                }
            }
        });

        share_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only status "1" can be shared; "-1" and "2" show a message, and any other status
                // does nothing.
                if ("1".equals(mAdapter.getListdata().get(position).getStatus())) {
                    String title = mAdapter.getListdata().get(position).getTitle();
                    String share_url = mAdapter.getListdata().get(position).getShare_url();
                    String mainpic = mAdapter.getListdata().get(position).getMainpic();
                    SharedUtil.showShareVideo(true, null, title, null, share_url, null, mainpic, WatchMyLittleVideoActivity.this, mAdapter.getListdata().get(position).getVid());
                } else if ("-1".equals(mAdapter.getListdata().get(position).getStatus())) {
                    TUtils.toast("视频审核中，不能分享");
                } else if ("2".equals(mAdapter.getListdata().get(position).getStatus())) {
                    TUtils.toast("视频被驳回，不能分享");
                }
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(mAdapter.getListdata().get(position).getStatus())) {
                    String title = mAdapter.getListdata().get(position).getTitle();
                    String share_url = mAdapter.getListdata().get(position).getShare_url();
                    String mainpic = mAdapter.getListdata().get(position).getMainpic();
                    SharedUtil.showShareVideo(true, null, title, null, share_url, null, mainpic, WatchMyLittleVideoActivity.this, mAdapter.getListdata().get(position).getVid());
                } else if ("-1".equals(mAdapter.getListdata().get(position).getStatus())) {
                    TUtils.toast("视频审核中，不能分享");
                } else if ("2".equals(mAdapter.getListdata().get(position).getStatus())) {
                    TUtils.toast("视频被驳回，不能分享");
                }
            }
        });
        video_focus_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断一下是否已经登录
                if (SPUtil.getInstance().getUser() != null) {
                    addFocus(position, video_focus_iv);
                } else {
                    TUtils.toast("请先登录！");
                }
            }
        });
    }

    public void refreshPortraitScreen(int showvideoheight, FullWindowVideoView videoView) {
        // A height of 0 falls back to the showVideoHeight field.
        if (showvideoheight == 0) {
            showvideoheight = showVideoHeight;
        }
        // Skips resizing until the player has reported a non-zero size, because scale is
        // meaningless before then.
        if (mVideoHeight > 0 && mVideoWidth > 0) {
            int width = (int) (showvideoheight * scale); //定的高度通过宽高比例来定宽度(mVideoWidth / mVideoHeight可以定出正确比例)
            // Overwritten with the display width; the next size change reads the natural size from
            // the player again.
            mVideoWidth = width;
            videoView.getHolder().setFixedSize(width, showvideoheight);
            Log.i("竖屏时视频的宽高==", "宽=" + width + "，高=" + mVideoHeight);
            // Passes the size to FullWindowVideoView; the layout request makes it measure again.
            videoView.setMeasure(width, showvideoheight);
            //设置最大的高度，然后跟宽度自适应
            videoView.requestLayout();
        }
    }

    //关注
    private void addFocus(final int position, final ImageView view) {
        LogUtil.e("Addfocus");
        RequestParams params = new RequestParams();
        params.addBodyParameter("siteid", "1");
        // Requires a logged-in user, which the follow click handler checks first.
        params.addBodyParameter("from_uid", SPUtil.getInstance().getUser().getUid());
        params.addBodyParameter("from_device", MyCommonUtil.getMyUUID(this));
        params.addBodyParameter("to_uid", mAdapter.getListdata().get(position).getAuthorid());
        params.addBodyParameter("cid", mAdapter.getListdata().get(position).getCid());
        httpUtils.send(HttpMethod.POST, "https://app.example/jhxtapi//api.php?s=/SzVideo/doFocus", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtil.e("addfocus" + s);
                com.alibaba.fastjson.JSONObject obj = FjsonUtil.parseObject(s);
                if (obj != null)
                {
                    if (200 == obj.getIntValue("code")) {
                        // On success the item is reloaded so the follow icon reflects the server's
                        // isfocus value.
                        refreshData(position, null, null, view);
                        LogUtil.e("关注成功");
                    } else {
                        LogUtil.e("关注失败");
                    }
                } else {
                    LogUtil.e("请求到的obj为null");
                }
            }

            @Override
            public void onFailure(String s) {
                LogUtil.e("关注失败" + s);
            }
        });
    }

    //添加点赞
    private void addPraise(final LikeButton likeButton, final TextView like_tv) {
        LogUtil.e("AddorCancel PraiseCount");
        RequestParams params = new RequestParams();
        params.addBodyParameter("siteid", "1");
        // Uses the position field that playVideo keeps in step with the page on screen.
        params.addBodyParameter("vid", mAdapter.getListdata().get(position).getVid());
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(this));
        if (SPUtil.getInstance().getUser() != null) {
            params.addBodyParameter("uid", SPUtil.getInstance().getUser().getUid());
        }
        params.addBodyParameter("cid", mAdapter.getListdata().get(position).getCid());
        httpUtils.send(HttpMethod.POST, "https://app.example/jhxtapi//api.php?s=/SzVideo/doCollect", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtil.e("addpraise（collection）" + s);
                com.alibaba.fastjson.JSONObject obj = FjsonUtil.parseObject(s);
                if (obj != null)//添加收藏 点赞成功之后设置高亮
                {
                    if (200 == obj.getIntValue("code")) {
                        // Passes only the like views, so the button and the count come from the
                        // server's latest state.
                        refreshData(position, likeButton, like_tv, null);
                        LogUtil.e("点赞/取消点赞（收藏）成功");
                    } else {
                        LogUtil.e("点赞/取消点赞（收藏）失败");
                    }
                } else {
                    LogUtil.e("请求到的obj为null");
                }
            }

            @Override
            public void onFailure(String s) {
                LogUtil.e("点赞/取消点赞（收藏）失败" + s);
            }
        });
    }

    //数据更新
    public void refreshData(final int position, final LikeButton likeButton, final TextView liketv, final ImageView isfocus) {
        LogUtil.e("get New Data");
        RequestParams params = new RequestParams();
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("vid", mAdapter.getListdata().get(position).getVid());
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(this));
        if (SPUtil.getInstance().getUser() != null) {
            params.addBodyParameter("uid", SPUtil.getInstance().getUser().getUid());
        }
        params.addBodyParameter("cid", mAdapter.getListdata().get(position).getCid());
        httpUtils.send(HttpMethod.POST, "https://app.example/jhxtapi//api.php?s=/SzVideo/VideoDetail", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtil.e("get New Data" + s);
                com.alibaba.fastjson.JSONObject obj = FjsonUtil.parseObject(s);
                if (obj != null)
                {
                    if (200 == obj.getIntValue("code")) {
                        JSONObject jsonObject = obj.getJSONObject("data");
                        // The counts are stored as strings, as the server returns them.
                        mAdapter.getListdata().get(position).setSharenum(jsonObject.getString("share_num"));
                        mAdapter.getListdata().get(position).setComcount(jsonObject.getString("dis_num"));
                        mAdapter.getListdata().get(position).setCollectnum(jsonObject.getString("collect_num"));
                        mAdapter.getListdata().get(position).setIscollected(jsonObject.getString("iscollected"));
                        if (isfocus != null) {
                            // isfocus "0" shows the follow icon; any other value hides it but
                            // keeps its space.
                            if ("0".equals(jsonObject.getString("isfocus"))) {
                                isfocus.setVisibility(View.VISIBLE);
                            } else {
                                isfocus.setVisibility(View.INVISIBLE);
                            }
                        }
                        RefreshDataEvent refreshDataEvent = new RefreshDataEvent();
                        refreshDataEvent.setBean(mAdapter.getListdata().get(position));
                        refreshDataEvent.setCid(mAdapter.getListdata().get(position).getCid());
                        // Sticky, so a subscriber that registers later still receives the latest
                        // bean for this cid.
                        EventBus.getDefault().postSticky(refreshDataEvent);
                        if (liketv != null) {
                            liketv.setText(jsonObject.getString("collect_num"));
                        }
                        // Any iscollected value other than "1" sets the button to not liked.
                        if ("1".equals(jsonObject.getString("iscollected"))) {
                            if (likeButton != null) {
                                likeButton.setLiked(true);
                            }
                        } else {
                            if (likeButton != null) {
                                likeButton.setLiked(false);
                            }
                        }
                    } else {
                        LogUtil.e("获取最新数据失败");
                    }
                } else {
                    LogUtil.e("请求到的obj为null");
                }
            }

            @Override
            public void onFailure(String s) {
                LogUtil.e("获取最新数据失败" + s);
            }
        });
    }

    //增加浏览量
    private void addViewCount(final int position) {
        // Reports one play of the item; the result is only logged and never changes the UI.
        LogUtil.e("addViewCount");
        RequestParams params = new RequestParams();
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("vid", mAdapter.getListdata().get(position).getVid());
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(this));
        if (SPUtil.getInstance().getUser() != null) {
            params.addBodyParameter("uid", SPUtil.getInstance().getUser().getUid());
        }
        params.addBodyParameter("cid", mAdapter.getListdata().get(position).getCid());
        httpUtils.send(HttpMethod.POST, "https://app.example/jhxtapi//api.php?s=/SzVideo/playCount", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtil.e("addvisit" + s);
                com.alibaba.fastjson.JSONObject obj = FjsonUtil.parseObject(s);
                if (obj != null) {
                    if (200 == obj.getIntValue("code")) {
                        LogUtil.e("浏览量添加成功");
                    } else {
                        LogUtil.e("浏览量添加失败");
                    }
                } else {
                    LogUtil.e("请求到的obj为null");
                }
            }

            @Override
            public void onFailure(String s) {
                LogUtil.e("添加浏览量失败" + s);
            }
        });
    }

}
