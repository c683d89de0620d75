/*
 * Shows a vertical, full-screen pager of short videos, starting at the item index passed in by the
 * launching intent together with the item list, a category id and a page number. MyLayoutManager
 * reports page changes. Each selected page goes to playVideo, which wires the attached child
 * view's player, progress ticker, like, comment and share controls to that list item, and each
 * released page is stopped by releaseVideo. Selecting the last item calls getMoreData, which
 * appends the next server page to the adapter. The position field is shared state: playVideo sets
 * it, and isPraise and addPraise read it to find the current item.
 */
package com.belvaren.littlevideo;

import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.gyf.barlibrary.ImmersionBar;
import com.belvaren.httputils.HttpUtils;
import com.belvaren.httputils.RequestCallBack;
import com.belvaren.likebutton.LikeButton;
import com.belvaren.likebutton.OnLikeListener;
import com.belvaren.modle.CommentsCountBean;
import com.belvaren.modle.NewsBean;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.MD5;
import com.belvaren.utils.MyCommonUtil;
import com.belvaren.utils.RequestParamsUtils;
import com.belvaren.utils.SPUtil;
import com.belvaren.utils.TUtils;
import com.belvaren.videopart.customview.CommentDialog;
import com.belvaren.videopart.customview.FullWindowVideoView;
import com.belvaren.videopart.customview.Love;
import com.belvaren.videopart.customview.MyLayoutManager;
import com.belvaren.videopart.customview.OnViewPagerListener;
import com.belvaren.videopart.utils.NetWorkReceiver;
import com.tellerel.R;
import com.tellerel.wxapi.SharedUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.util.LogUtil;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;

public class WatchLittleVideoDiyActivity extends AppCompatActivity {

    private RecyclerView mRecyclerView;
    private LinearLayout back_layout;
    /**
     * Last page number requested. It starts from the intent extra (default 1), is raised before
     * each getMoreData request and lowered again whenever that request fails or brings no items,
     * so it tracks the last page actually appended.
     */
    private int page;
    private WatchLittleVideoDiyAdapter mAdapter;
    protected HttpUtils httpUtils;
    /**
     * Items handed over by the intent; the adapter is built over this list, playVideo reads the
     * praise count from it, and every other lookup goes through mAdapter.getListdata().
     */
    private List<NewsBean> list;
    /**
     * Comment count (cou) and praise count (pcou) last parsed by refreshData; each is overwritten
     * only when the server string is all digits and fits in an int.
     */
    private int cou;
    private int pcou;
    private String nid;
    /**
     * Display height for the video; while it is zero, onVideoSizeChanged falls back to 300dp
     * converted to pixels.
     */
    private int showVideoHeight;
    /**
     * mVideoWidth and mVideoHeight hold the size the player reports and scale holds their ratio;
     * refreshPortraitScreen later replaces mVideoWidth with the derived display width.
     */
    private int mVideoHeight;
    private int mVideoWidth;
    private float scale;
    /**
     * Main-thread handler created with the activity; the progress runnable reposts itself on it
     * every 500 ms.
     */
    private Handler handler = new Handler();
    /**
     * Index of the page on screen; starts from the intent extra (default 0) and is reassigned by
     * every playVideo call.
     */
    private int position;
    /**
     * Progress ticker of the current page; each playVideo replaces it, onPageSelected removes the
     * old one first, and onDestroy removes the last one.
     */
    private Runnable runnable;
    @ViewInject(R.id.close_ximalaya)
    private RelativeLayout close_ximalaya;
    private static final String TAG = "douyin";
    private NetWorkReceiver netReceiver;
    MyLayoutManager myLayoutManager;
    private String cid;
    /**
     * Last CommentsCountBean whose nid matched the requested item in refreshData.
     */
    private CommentsCountBean ccBean;
    private ImmersionBar mImmersionBar;
    private String tid;
    @ViewInject(R.id.float_lang_mu)
    private RelativeLayout float_lang_mu;
    @ViewInject(R.id.message_item_title)
    public RelativeLayout message_item_title;
    @ViewInject(R.id.text_title)
    private TextView text_title;
    @ViewInject(R.id.play_or_pause)
    private ImageView play_or_pause;

    /**
     * Order matters: list and position must be read from the intent before initView builds the
     * adapter over them, and addBrowse reads the adapter item at position, so it has to run after
     * initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_littlevideo_main);
        httpUtils=new HttpUtils();
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarDarkFont(false);
        mImmersionBar.init();
        list = (List<NewsBean>) getIntent().getSerializableExtra("datalist_diy");
        position = getIntent().getIntExtra("position", 0);
        cid = getIntent().getStringExtra("cid");
        page = getIntent().getIntExtra("page", 1);
        initReceiver();
        initView();
        initListener();
        addBrowse();
    }

    /**
     * Builds a connectivity receiver that only toasts a mobile-data warning when a mobile network
     * connects; the wifi and no-connection callbacks do nothing. It is registered with
     * RECEIVER_NOT_EXPORTED, and onDestroy unregisters it.
     */
    private void initReceiver() {
        netReceiver = new NetWorkReceiver();
        netReceiver.addListener(new NetWorkReceiver.NetworkNotifyListener() {
            @Override
            public void mobileConnected() {
                TUtils.toast("当前为非wifi环境，请注意流量消耗");
            }

            @Override
            public void wifiConnected() {

            }

            @Override
            public void nothingConnected() {

            }
        });
        IntentFilter wifiFilter=new IntentFilter();
        wifiFilter.addAction("android.net.ethernet.ETHERNET_STATE_CHANGED");
        wifiFilter.addAction("android.net.ethernet.STATE_CHANGE");
        wifiFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        wifiFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        wifiFilter.addAction("android.net.wifi.STATE_CHANGE");
        wifiFilter.addAction("android.net.wifi.STATE_CHANGE");
        registerReceiver(netReceiver,wifiFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Gives the adapter the same list and start index as the pager, then jumps straight to that
     * index so the item tapped in the previous screen is the first page shown.
     */
    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler);
        back_layout = (LinearLayout) findViewById(R.id.back_layout);
        //使用自己重写的MyLayoutManager
        myLayoutManager = new MyLayoutManager(this, OrientationHelper.VERTICAL, false);
        mAdapter = new WatchLittleVideoDiyAdapter(this, list, position);
        mRecyclerView.setLayoutManager(myLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.scrollToPosition(position);


    }

    /**
     * Removing the runnable stops the 500 ms ticker, which otherwise keeps reposting itself and
     * holding the video view after the activity is gone; unregistering pairs with the registration
     * in initReceiver.
     */
    @Override
    protected void onDestroy() {
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
        unregisterReceiver(netReceiver);
        super.onDestroy();
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }

    private void initListener() {
        myLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                LogUtil.e("initcomplete");
            }

            // Moving forward releases attached child 0 and moving back releases child 1, so the
            // direction selects which of the currently attached children is taken as the outgoing
            // page.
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

            // Loading starts when the last loaded item is selected. For example, with 15 items,
            // selecting index 14 calls getMoreData before the video plays. The previous ticker is
            // removed so only one progress loop runs at a time.
            @Override
            public void onPageSelected(int position, boolean isNext) {
                Log.e(TAG, "选择位置:" + position + " 下一页:" + isNext);
                if (position == mAdapter.getItemCount() - 1) {
                    getMoreData();
                }
                if (runnable != null) {
                    handler.removeCallbacks(runnable);
                }
                playVideo(position);
            }
        });
        back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * page is raised before the request, so Page asks for the next one; with page at 1 the body
     * carries Page=2 and PageSize=15. Each failure path below undoes the increment.
     */
    private void getMoreData() {
        page++;
        LogUtil.e("getLittleVideoList");
        RequestParams params = RequestParamsUtils.getParamsNew();
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("tid", cid);
        params.addBodyParameter("Page", page + "");
        params.addBodyParameter("PageSize", "15");
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(WatchLittleVideoDiyActivity.this));
        if (SPUtil.getInstance().getUser() != null) {
            params.addBodyParameter("uid", SPUtil.getInstance().getUser().getUid());
        }
        httpUtils.send(HttpMethod.POST, "https://api.newsapp.example/jhxtapi//api.php?s=/News/getNewsListCachev2", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e("getVideoList-->" + json);
                JSONObject obj = FjsonUtil.parseObject(json);
                if (obj != null) {
                    // A null parse result is handled like a network failure: page goes back and a
                    // toast is shown.
                    setData(obj);
                } else {
                    page--;
                    TUtils.toast("网络连接失败");
                }
            }

            @Override
            public void onFailure(String msg) {
                page--;
            }
        });
    }

    /**
     * Only code 200 appends items. Codes 209 (no data), 202 (end reached) and any other code
     * restore page, so for example a 202 while requesting page 3 leaves page at 2, and reaching
     * the bottom again asks for page 3 once more.
     */
    private void setData(JSONObject obj) {
        if (200 == obj.getIntValue("code")) {
            List<NewsBean> temp = FjsonUtil.parseArray(obj.getString("data"), NewsBean.class);
            mAdapter.addData(temp);
        } else if (209 == obj.getIntValue("code")) {
            page--;
            LogUtil.e("下一页无数据");
        } else if (202 == obj.getIntValue("code")) {
            page--;
            TUtils.toast("已到最后");
        } else {
            page--;
            TUtils.toast(obj.getString("msg"));
        }
    }

    /**
     * Stops playback in the attached child at index, fades its thumbnail back to full opacity and
     * hides the play icon, so the page shows its poster if it scrolls back into view.
     */
    private void releaseVideo(int index) {
        View itemView = mRecyclerView.getChildAt(index);
        VideoView videoView = itemView.findViewById(R.id.video_view);
        ImageView imgThumb = itemView.findViewById(R.id.img_thumb);
        ImageView imgPlay = itemView.findViewById(R.id.img_play);

        videoView.stopPlayback();
        imgThumb.animate().alpha(1).start();
        imgPlay.animate().alpha(0).start();
    }

    /**
     * Binds the page at list index position to whatever view is attached as child 0, so this
     * relies on MyLayoutManager keeping the selected page first among the attached children.
     */
    private void playVideo(final int position) {
        LogUtil.e("position:" + position);
        // The field follows the page shown, so the like state and likes act on it.
        this.position = position;
        View itemView = mRecyclerView.getChildAt(0);
        final FullWindowVideoView videoView = itemView.findViewById(R.id.video_view);
        final ImageView imgPlay = itemView.findViewById(R.id.img_play);
        ImageView imgThumb = itemView.findViewById(R.id.img_thumb);
        RelativeLayout container = itemView.findViewById(R.id.root_view);
        ImageView comment_iv = itemView.findViewById(R.id.comment_iv);
        LikeButton likebu = (LikeButton) itemView.findViewById(R.id.mylikebu);
        Love love = itemView.findViewById(R.id.love_view);
        // One-element array so the anonymous onInfo listener can store the player in an
        // effectively final local.
        final MediaPlayer[] mediaPlayer = new MediaPlayer[1];
        ImageView share_iv = itemView.findViewById(R.id.share_iv);
        TextView like_tv = (TextView) itemView.findViewById(R.id.like_tv);
        TextView comment_tv = (TextView) itemView.findViewById(R.id.comment_tv);
        TextView share_tv = (TextView) itemView.findViewById(R.id.share_tv);
        // Passes only the comment text view, so this call updates the comment count shown and
        // nothing else.
        refreshData(position, null, null, comment_tv, null);
        final ProgressBar video_progress = (ProgressBar) itemView.findViewById(R.id.video_progress);

        String vid = mAdapter.getListdata().get(position).getNid();
        // Reposts itself every 500 ms whether or not the video is playing and only moves the bar
        // while playing; it ends only through removeCallbacks in onPageSelected or onDestroy.
        // setMax in onPrepared uses the duration in milliseconds, the same unit as
        // getCurrentPosition.
        runnable = new Runnable() {
            @Override
            public void run() {
                // 每隔500毫秒刷新一次进度
                if (videoView.isPlaying()) {
                    int c = videoView.getCurrentPosition();
                    video_progress.setProgress(c);
                }
                handler.postDelayed(runnable, 500);
            }
        };

        LogUtil.e("vid:" + vid);
        String praiseCount = list.get(position).getPraisecount();
        like_tv.setText(praiseCount);
        // isPraise reads this.position, which was set at the top of this method, so it queries the
        // same item as the other calls here.
        isPraise(likebu);
        // addViewCount runs each time this page's player finishes preparing, and the size listener
        // is attached to the prepared player so it can resize the view when the real dimensions
        // arrive.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                addViewCount(position);
                video_progress.setMax(videoView.getDuration());
                mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                        // 得到视频的宽，高
                        mVideoWidth = mp.getVideoWidth();
                        mVideoHeight = mp.getVideoHeight();
                        // Width over height, for example 720 by 1280 gives 0.5625.
                        scale = ((float) mVideoWidth) / mVideoHeight;

                        // A height of zero in showVideoHeight means no stored height, so 300dp is
                        // used instead.
                        int ht = 0;
                        if (showVideoHeight == 0) {
                            ht = MyCommonUtil.dip2px(WatchLittleVideoDiyActivity.this, 300);
                        } else {
                            ht = showVideoHeight;
                        }
                        refreshPortraitScreen(ht, videoView);
                    }
                });
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Runs on every info event from the player: it keeps the player, turns on looping
                // and fades the thumbnail out over 200 ms. Returning false leaves the event to the
                // default handling.
                mediaPlayer[0] = mp;
                mp.setLooping(true);
                imgThumb.animate().alpha(0).setDuration(200).start();
                return false;
            }
        });
        videoView.start();
        // The ticker starts together with playback; the bar only moves once the player reports
        // that it is playing.
        handler.postDelayed(runnable, 500);
        // Tapping toggles playback. The choice follows videoView.isPlaying(), and a paused page
        // shows the play icon at 0.7 opacity.
        imgPlay.setOnClickListener(new View.OnClickListener() {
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
        // Opens the comment dialog for the current item's nid and category, then widens its window
        // to the screen width; the attributes are changed after show() so they apply to the window
        // now on screen.
        comment_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("right_clicked:", "coment:" + position);
                CommentDialog commentDialog = new CommentDialog();
                Dialog dialog = commentDialog.getdialog(WatchLittleVideoDiyActivity.this, mAdapter.getListdata().get(position).getNid(), cid);
                dialog.show();
                Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
                WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
                p.width = d.getWidth(); //宽度设置为屏幕
                dialog.getWindow().setAttributes(p);     //设置生效
            }
        });
        // Tapping the comment count opens the same full-width dialog as the comment icon.
        comment_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("right_clicked:", "coment:" + position);
                CommentDialog commentDialog = new CommentDialog();
                Dialog dialog = commentDialog.getdialog(WatchLittleVideoDiyActivity.this, mAdapter.getListdata().get(position).getNid(), cid);
                dialog.show();
                Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
                WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
                p.width = d.getWidth(); //宽度设置为屏幕
                dialog.getWindow().setAttributes(p);     //设置生效
            }
        });
        // Liking and unliking send the same praiseOnContent request; on success the count shown is
        // replaced by the server's figure.
        likebu.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                addPraise(likebu, like_tv);
                Log.e("likebu", "liked");

            }

            @Override
            public void unLiked(LikeButton likeButton) {
                addPraise(likebu, like_tv);
                Log.e("likebu", "unliked");
            }
        });
        // The love view's click callback can only like: if the button is already liked nothing is
        // sent, otherwise the button is set to liked and the praise request goes out.
        love.setListener(new Love.listener() {
            @Override
            public void doclick() {
                if (!likebu.isLiked()) {
                    likebu.setLiked(true);
                    addPraise(likebu, like_tv);
                }
            }
        });
        // The share link is the item's news URL with "&share=1" appended, and the image is the
        // first entry of getImgs(), so the item must have at least one image.
        share_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = mAdapter.getListdata().get(position).getTitle();
                String shareUrl = mAdapter.getListdata().get(position).getNewsurl();
                String shareContent = shareUrl + "&share=1";
                String shareImage = mAdapter.getListdata().get(position).getImgs()[0];
                SharedUtil.showShareVideo(true, null, title, null, shareContent, null, shareImage, WatchLittleVideoDiyActivity.this, mAdapter.getListdata().get(position).getNid());
            }
        });
        share_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = mAdapter.getListdata().get(position).getTitle();
                String shareUrl = mAdapter.getListdata().get(position).getNewsurl();
                String shareContent = shareUrl + "&share=1";
                String shareImage = mAdapter.getListdata().get(position).getImgs()[0];
                SharedUtil.showShareVideo(true, null, title, null, shareContent, null, shareImage, WatchLittleVideoDiyActivity.this, mAdapter.getListdata().get(position).getNid());
            }
        });
    }


    /**
     * Height is fixed and width follows from scale. For example, a height of 900 with scale 0.5625
     * gives 506, because the int cast drops the 0.25. Nothing changes until the player has
     * reported a positive width and height.
     */
    public void refreshPortraitScreen(int height, FullWindowVideoView videoView) {
        if (height == 0) {
            height = showVideoHeight;
        }
        // When the passed height is zero it falls back to showVideoHeight; both the surface size
        // and the custom measure are set before requestLayout so the view is laid out at the new
        // size.
        if (mVideoHeight > 0 && mVideoWidth > 0) {
            mVideoWidth = (int) (height * scale);
            // 设置surfaceView的布局参数
            videoView.getHolder().setFixedSize(mVideoWidth, height);
            // 然后通过surfaceHolder.setFixdSize(width,height)来修改SurfaceView的尺寸.
            // 同时SurfaceView会回调SurfaceHolder.Callback的
            // surfaceChanged方法。
            Log.i("竖屏时视频的宽高==", "宽=" + mVideoWidth + "，高=" + mVideoHeight);
            videoView.setMeasure(mVideoWidth, height);
            videoView.requestLayout();
        }
    }

    /**
     * Reads the activity's position field, the page playVideo last showed. A status of "1" marks
     * the button liked, and any other value unliked.
     */
    private void isPraise(final LikeButton likebu) {
        // uid is sent only for a logged-in user, while the device id is always sent. A body that
        // fails to parse, or any code other than 200, leaves the button as it was.
        RequestParams params = RequestParamsUtils.getParams();
        if (SPUtil.getInstance().getUser() != null) {
            params.addBodyParameter("uid", SPUtil.getInstance().getUser().getUid());
        }
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(WatchLittleVideoDiyActivity.this));
        params.addBodyParameter("nid", mAdapter.getListdata().get(position).getNid());
        params.addBodyParameter("type", mAdapter.getListdata().get(position).getRtype());
        httpUtils.send(HttpMethod.POST, "https://api.newsapp.example/jhxtapi//api.php?s=/Praise/isPraise", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String json) {
                LogUtil.i("isPraise result-->" + json);
                JSONObject jo = null;
                try {
                    jo = JSONObject.parseObject(json);
                } catch (Exception e) {
                    return;
                }
                if (jo != null && 200 == jo.getIntValue("code")) {
                    JSONObject data = jo.getJSONObject("data");
                    String status = data.getString("status");
                    if ("1".equals(status)) {
                        likebu.setLiked(true);
                    } else {
                        likebu.setLiked(false);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                LogUtil.i("isCollection failed");
            }
        });
    }

    /**
     * Item lookups use the position field, the page shown. On success, refreshData re-reads
     * the counts so like_tv shows the server's number rather than a local increment.
     */
    private void addPraise(final LikeButton likebu, final TextView like_tv) {
        // Returns early if the adapter has no item at position. ADDSIGN is called once every body
        // parameter has been added.
        if (mAdapter.getListdata().get(position) == null) {
            return;
        }
        RequestParams params = RequestParamsUtils.getParams();
        params.addBodyParameter("type", mAdapter.getListdata().get(position).getRtype());
        params.addBodyParameter("tid", mAdapter.getListdata().get(position).getTid());
        params.addBodyParameter("siteid", "1");
        if (SPUtil.getInstance().getUser() != null) {
            params.addBodyParameter("uid", SPUtil.getInstance().getUser().getUid());
        }
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(WatchLittleVideoDiyActivity.this));
        params.addBodyParameter("nid", mAdapter.getListdata().get(position).getNid());
        MD5.ADDSIGN(params, RequestParamsUtils.getParamsSize());
        LogUtil.i("params-->" + params.toString());
        httpUtils.send(HttpMethod.POST, "https://api.newsapp.example/jhxtapi//api.php?s=/Praise/praiseOnContent", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e("addpraise（collection）" + json);
                JSONObject obj = FjsonUtil.parseObject(json);
                if (obj != null) {
                    if (200 == obj.getIntValue("code")) {
                        // Passes the like text view but no comment view, so only the praise count
                        // is rewritten from the server's numbers.
                        refreshData(position, likebu, like_tv, null, null);
                        LogUtil.e("点赞/取消点赞（收藏）成功");
                    } else {
                        LogUtil.e("点赞/取消点赞（收藏）失败");
                    }
                } else {
                    LogUtil.e("请求到的obj为null");
                }
            }

            @Override
            public void onFailure(String msg) {
                TUtils.toast("无法连接到服务器");
            }
        });
    }

    /**
     * Records one view for the start item each time the activity is created. A guest is sent uid
     * "1", and the response is parsed but not acted on.
     */
    private void addBrowse() {
        LogUtil.e("addcount");
        RequestParams params = RequestParamsUtils.getParamsNew();
        params.addBodyParameter("nid", mAdapter.getListdata().get(position).getNid());
        params.addBodyParameter("type", "1");
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("num", "1");
        if (SPUtil.getInstance().getUser() != null) {
            params.addBodyParameter("uid", SPUtil.getInstance().getUser().getUid());
        } else {
            params.addBodyParameter("uid", "1");
        }
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(WatchLittleVideoDiyActivity.this));
        httpUtils.send(HttpMethod.POST, "https://api.newsapp.example/jhxtapi//api.php?s=/Stat/setView", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e("addCount" + json);
                JSONObject obj = FjsonUtil.parseObject(json);
            }

            @Override
            public void onFailure(String msg) {
                LogUtil.i("failed msg-->" + msg);
            }
        });
    }
    /**
     * Posts the item's nid as vid, the category and the device to a collect endpoint and only logs
     * the outcome, leaving all views unchanged.
     */
    private void addPraise2(final LikeButton likebu, final TextView like_tv) {
        LogUtil.e("AddorCancel PraiseCount");
        RequestParams params = new RequestParams();
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("vid", mAdapter.getListdata().get(position).getNid());
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(this));
        if (SPUtil.getInstance().getUser() != null) {
            params.addBodyParameter("uid", SPUtil.getInstance().getUser().getUid());
        }
        params.addBodyParameter("cid", cid);
        httpUtils.send(HttpMethod.POST, "https://api.newsapp.example/jhxtapi//api.php?s=/SzVideo/doCollect", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e("addpraise（collection）" + json);
                JSONObject obj = FjsonUtil.parseObject(json);
                if (obj != null) {
                    if (200 == obj.getIntValue("code")) {
                        LogUtil.e("点赞/取消点赞（收藏）成功");
                    } else {
                        LogUtil.e("点赞/取消点赞（收藏）失败");
                    }
                } else {
                    LogUtil.e("请求到的obj为null");
                }
            }

            @Override
            public void onFailure(String msg) {
                LogUtil.e("点赞/取消点赞（收藏）失败" + msg);
            }
        });
    }

    /**
     * Uses its own HttpUtils instance and asks for stats on one nid. In the response it finds the
     * entry whose nid matches the item at position and copies its counts into the views given. Any
     * null view is skipped.
     */
    public void refreshData(final int position, final LikeButton button, final TextView liketv, final TextView comment_tv, final ImageView imageView) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("type", mAdapter.getListdata().get(position).getRtype());
        params.addBodyParameter("nids", mAdapter.getListdata().get(position).getNid());
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpMethod.POST, "https://api.newsapp.example/jhxtapi//api.php?s=/Stat/getStat", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String json) {
                LogUtil.i("getCommentsCounts-->" + json);
                JSONObject obj = FjsonUtil.parseObject(json);
                if (obj != null) {
                    if (200 == obj.getIntValue("code")) {
                        List<CommentsCountBean> temp = FjsonUtil.parseArray(obj.getString("data"), CommentsCountBean.class);
                        if (temp != null) {
                            for (int i = 0; i < temp.size(); i++) {
                                CommentsCountBean CCBean = temp.get(i);
                                // Matching by nid lets the loop ignore entries for other items
                                // when the data array holds more than one.
                                if (mAdapter.getListdata().get(position).getNid().equals(CCBean.getNid())) {
                                    ccBean = CCBean;
                                    // isDigitsOnly guards parseInt against signs and letters. When
                                    // the check fails or the number is too large for an int, cou
                                    // and pcou keep their previous values.
                                    if (!TextUtils.isEmpty(CCBean.getC_num()) && TextUtils.isDigitsOnly(CCBean.getC_num())) {
                                        try {
                                            cou = Integer.parseInt(CCBean.getC_num());
                                        } catch (NumberFormatException e) {
                                        }
                                    }
                                    if (!TextUtils.isEmpty(CCBean.getP_num()) && TextUtils.isDigitsOnly(CCBean.getP_num())) {
                                        try {
                                            pcou = Integer.parseInt(CCBean.getP_num());
                                        } catch (NumberFormatException e) {
                                        }
                                    }
                                    // The raw p_num string is shown even when the digit check
                                    // above skipped it, so the text can differ from pcou.
                                    if (liketv != null) {
                                        liketv.setText(CCBean.getP_num());
                                    }
                                    // Comment text is written only while cou is positive. For
                                    // example, c_num "0" leaves the view's existing text in place.
                                    if (cou > 0) {
                                        if (comment_tv != null) {
                                            comment_tv.setText(CCBean.getC_num());
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        LogUtil.i(obj.getString("msg"));
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }
    /**
     * Sends vid, category, device and video URL to the stats endpoint. On code 200 it posts a
     * sticky RefreshDataDiyEvent carrying the item and category, shows collect_num as the like
     * count, and marks the button liked only when iscollected is "1".
     */
    public void refreshData2(final int position, final LikeButton button, final TextView liketv, final ImageView imageView) {
        LogUtil.e("get New Data");
        RequestParams params = new RequestParams();
        params.addBodyParameter("siteid","1");
        params.addBodyParameter("vid",mAdapter.getListdata().get(position).getNid());
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(this));
        if (SPUtil.getInstance().getUser() != null) {
            params.addBodyParameter("uid", SPUtil.getInstance().getUser().getUid());
        }
        params.addBodyParameter("cid",cid);
        params.addBodyParameter("videourl",mAdapter.getListdata().get(position).getVideourl());
        httpUtils.send(HttpMethod.POST, "https://api.newsapp.example/jhxtapi//api.php?s=/Stat/getStat", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e("get New Data" + json);
                JSONObject obj = FjsonUtil.parseObject(json);
                List<CommentsCountBean> temp = obj == null ? null : FjsonUtil.parseArray(obj.getString("data"), CommentsCountBean.class);
                if (obj != null) {
                    if (200 == obj.getIntValue("code")) {
                        JSONObject data=obj.getJSONObject("data");
                        RefreshDataDiyEvent rdde = new
                                RefreshDataDiyEvent();
                        rdde.setBean(mAdapter.getListdata().get(position));
                        rdde.setCid(cid);
                        EventBus.getDefault().postSticky(rdde);
                        if(liketv!=null){
                            liketv.setText(data.getString("collect_num"));
                        }
                        if("1".equals(data.getString("iscollected"))){
                            if(button!=null){
                                button.setLiked(true);
                            }
                        }else {
                            if(button!=null){
                                button.setLiked(false);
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
            public void onFailure(String msg) {
                LogUtil.e("获取最新数据失败" + msg);
            }
        });
    }

    /**
     * Called from onPrepared, so one play count is posted for each time a page's player finishes
     * preparing, keyed by nid, category and device.
     */
    private void addViewCount(int position) {
        LogUtil.e("addViewCount");
        RequestParams params = new RequestParams();
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("nid", mAdapter.getListdata().get(position).getNid());
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(this));
        if (SPUtil.getInstance().getUser() != null) {
            params.addBodyParameter("uid", SPUtil.getInstance().getUser().getUid());
        }
        params.addBodyParameter("cid", cid);
        httpUtils.send(HttpMethod.POST, "https://api.newsapp.example/jhxtapi//api.php?s=/SzVideo/playCount", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e("addvisit" + json);
                JSONObject obj = FjsonUtil.parseObject(json);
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
            public void onFailure(String msg) {
                LogUtil.e("添加浏览量失败" + msg);
            }
        });
    }


    /**
     * Adds nothing to the default resume; playback is not restarted here.
     */
    @Override
    public void onResume() {
        super.onResume();
    }


}
