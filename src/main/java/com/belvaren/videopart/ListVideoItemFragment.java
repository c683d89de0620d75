/*
 * Shows one video channel as a vertical list with pull-to-refresh and load-more, fetching pages
 * from the server and passing them to ListLittleVideoItemAdapter. The page counter and the
 * mRefresh and isfirstin flags decide whether setData replaces or appends items and which spinner
 * of the refresh layout it closes. onRefresh resets to page 1, onLoadMore moves one page ahead,
 * and a failed load-more steps the counter back. The fragment at position 0 loads itself once its
 * activity exists, and the other positions load when their host calls init. Playback is released
 * when the row holding the current player is recycled, and also on hiding, stopping, refreshing
 * and on a non-news StopVideoEvent.
 */
package com.belvaren.videopart;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.httputils.RequestCallBack;
import com.belvaren.modle.event.StopVideoEvent;
import com.belvaren.ui.fragments.NewsBaseFragment;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.MyCommonUtil;
import com.belvaren.utils.TUtils;
import com.belvaren.videopart.activity.LittleVideoDetailActivity;
import com.belvaren.videopart.adapter.ListLittleVideoItemAdapter;
import com.belvaren.videopart.model.LittleVideoItemBean;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tellerel.R;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ListVideoItemFragment extends NewsBaseFragment implements OnRefreshListener, ListLittleVideoItemAdapter.onItemClick, OnLoadMoreListener {
    /**
     * Tab index read from the arguments; index 0 fetches data in onActivityCreated.
     */
    private int position;
    /**
     * Optional filter, added to the list request only when non-empty.
     */
    private String keyword;
    @ViewInject(R.id.recycler_videolist_id)
    private RecyclerView recycler_videolist_id;
    @ViewInject(R.id.video_smart_layout)
    private SmartRefreshLayout video_smart_layout;
    @ViewInject(R.id.nodata)
    private TextView nodata;
    private ListLittleVideoItemAdapter adapter;
    /**
     * One-based page sent with each request; onLoadMore raises it before sending, and a failed
     * load-more lowers it again.
     */
    private int page = 1;
    /**
     * Set by onRefresh and cleared once the response or failure is handled; while true, a result
     * replaces the list and closes the header instead of the footer.
     */
    private boolean mRefresh = false;
    /**
     * Keeps init from fetching more than once, and setData treats it like a refresh.
     */
    private boolean isfirstin = true;
    private static final int pageSize = 15;
    /**
     * Backing list given to the adapter; doitemclick reads the clicked item from it by position.
     */
    private List<LittleVideoItemBean> list = new ArrayList<>();

    /**
     * Scaled touch slop, read from ViewConfiguration in onCreate.
     */
    private int mTouchSlop;
    private float mLastY, mFirstY;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.listvideoitem_layout, container, false);
        // Fills the @ViewInject fields from the inflated view, so it must run before they are used
        // below.
        x.view().inject(this, view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_videolist_id.setLayoutManager(layoutManager);
        MaterialHeader materialHeader = new MaterialHeader(activity);
        video_smart_layout.setRefreshHeader(materialHeader.setShowBezierWave(false));
        BallPulseFooter ballPulseFooter = new BallPulseFooter(activity);
        video_smart_layout.setRefreshFooter(ballPulseFooter.setSpinnerStyle(SpinnerStyle.Scale));
        video_smart_layout.setOnRefreshListener(this);
        video_smart_layout.setOnLoadMoreListener(this);

        // The adapter is built over the same list object this fragment indexes into on clicks.
        adapter = new ListLittleVideoItemAdapter(activity, list);
        recycler_videolist_id.setAdapter(adapter);
        adapter.setonItemClickListener(this);

        //ViewHolder被回收时，如果其中的播放器是当前播放器，则释放播放器
        recycler_videolist_id.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                // The cast expects every holder to be a MyHolder. Comparing by identity with the
                // manager's current player means only the player actually playing is released when
                // its row scrolls off and is reused.
                if (((ListLittleVideoItemAdapter.MyHolder) holder).mVideoPlayer
                        == NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer()) {
                    NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
                }
            }
        });

        return view;
    }

    private void handlerRecyclerViewScrollStatus(RecyclerView recyclerView, int dx, int dy) {
    }

    /**
     * Keeps the index in the arguments so it is still there when the fragment is recreated;
     * onCreate reads it back.
     */
    public final static ListVideoItemFragment newInstance(int p) {
        ListVideoItemFragment f = new ListVideoItemFragment();
        Bundle b = new Bundle();
        b.putInt("position", p);
        f.setArguments(b);
        return f;
    }

    /**
     * Same as the single-argument factory, and also stores a search keyword that getServerList
     * sends.
     */
    public final static ListVideoItemFragment newInstance(int p, String keyword) {
        ListVideoItemFragment f = new ListVideoItemFragment();
        Bundle b = new Bundle();
        b.putInt("position", p);
        b.putString("keyword", keyword);
        f.setArguments(b);
        return f;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stops the playing video when this page is no longer the visible tab.
        if (!isVisibleToUser) {
            NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Relies on the fragment having been made by newInstance, because getArguments is used
        // without a null check.
        position = getArguments().getInt("position");
        keyword = getArguments().getString("keyword");
        mTouchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only the first tab loads here. Other tabs wait for their host to call init when their
        // page is selected.
        if (position == 0) init();
    }

    @Override
    public void init() {
        // The first call starts the fetch. isfirstin is cleared as soon as the request is sent, so
        // later calls only redraw.
        if (isfirstin) {
//            初始化数据
            getServerList();
            isfirstin = false;
        }
        adapter.notifyDataSetChanged();

        addScrollListener();
    }

    private void addScrollListener() {
        recycler_videolist_id.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                handlerRecyclerViewScrollStatus(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

    }

    /**
     * Builds the POST body from page, pageSize, the device id, the cid and, when present, the
     * keyword and the user id. A parsed response goes to setData, and an unparsable one shows a
     * toast.
     */
    public void getServerList() {
        LogUtil.e("getLittleVideoList");
        RequestParams rp = new RequestParams();
        rp.addBodyParameter("siteid", "1");
        rp.addBodyParameter("cid", getCid());
        rp.addBodyParameter("page", page + "");
        rp.addBodyParameter("pageSize", pageSize + "");
        rp.addBodyParameter("device", MyCommonUtil.getMyUUID(activity));
        if (!TextUtils.isEmpty(keyword)) {
            rp.addBodyParameter("keyword", keyword);
        }
        if (spu.getUser() != null) {
            rp.addBodyParameter("uid", spu.getUser().getUid());
        }
        httpUtils.send(HttpMethod.POST, "https://app.example/jhxtapi//api.php?s=/SzVideo/getVideo", rp, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtil.e("getVideoList-->" + s);
                JSONObject obj = FjsonUtil.parseObject(s);
                if (obj != null) {
                    setData(obj);
                } else {
                    TUtils.toast("网络连接失败");
                }
            }

            @Override
            public void onFailure(String s) {
                // A refresh only closes the header. A load-more undoes its page step, so a failed
                // page 3 sets the counter back to 2 and the next load-more asks for 3 again. A
                // failed load at page 1 with no refresh changes nothing.
                if (mRefresh) {
                    mRefresh = false;
                    video_smart_layout.finishRefresh();
                } else if (page > 1) {
                    page--;
                    video_smart_layout.finishLoadMore();
                }
            }
        });
    }

    public void setData(JSONObject obj) {
        // The response code picks the branch: 200 brings items, 209 means no data, 202 means the
        // end was reached, and any other code is an error carrying msg.
        if (200 == obj.getIntValue("code")) {
            List<LittleVideoItemBean> mList = FjsonUtil.parseArray(obj.getString("data"), LittleVideoItemBean.class);
            // A refresh or first load replaces the items with the new page, and any other load
            // appends them. Example: after pages 1 and 2, a refresh that returns 15 items leaves
            // exactly those 15.
            if (mRefresh || isfirstin) {
                mRefresh = false;
                video_smart_layout.finishRefresh();
                adapter.setNewData(mList);
            } else {
                video_smart_layout.finishLoadMore();
                adapter.appendData(mList);
            }
            adapter.notifyDataSetChanged();
        } else if (209 == obj.getIntValue("code")) {//没有数据
            if (mRefresh || isfirstin) {
                mRefresh = false;
                video_smart_layout.finishRefresh();
            } else {
                // Closes the footer in its no-more-data state, so the list stops asking for
                // further pages.
                video_smart_layout.finishLoadMoreWithNoMoreData();
            }
        } else if (202 == obj.getIntValue("code")) {//已经到底部了
            // Closes only the footer, whatever mRefresh holds, and tells the user the last page
            // was reached.
            video_smart_layout.finishLoadMore();
            TUtils.toast("已到最后");
        } else {//出错
            if (mRefresh || isfirstin) {
                mRefresh = false;
                video_smart_layout.finishRefresh();
            } else {
                video_smart_layout.finishLoadMore();
            }
            // Shows the server's own msg text as the error.
            TUtils.toast(obj.getString("msg"));
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The page and the flag are set before the request so that setData sees a refresh. The
        // player is released because every row is about to be replaced.
        page = 1;
        mRefresh = true;
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        getServerList();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page is raised before the request; onFailure lowers it again if the request fails.
        page++;
        getServerList();
    }


    @Override
    public void doitemclick(View v, int pos) {
        // Taps on the row root or the comment area open the detail screen with the item and this
        // channel's cid. Taps on the like area toggle the like.
        switch (v.getId()) {
            case R.id.item_littlevideo_outlist_root:
            case R.id.video_item_commentll:
                Intent intent = new Intent(getContext(), LittleVideoDetailActivity.class);
                intent.putExtra("bean", list.get(pos));
                intent.putExtra("cid", getCid());
                getContext().startActivity(intent);
                break;
            case R.id.video_item_likell:
                addPraise(pos);
                break;
        }
    }

    /**
     * Sends a like toggle for the item's vid. On code 200, a flag of "-1" sets ispraise to "0" and
     * any other flag sets it to "1". refreshData then fetches the server's counts for that item.
     */
    private void addPraise(final int pos) {
        LogUtil.e("AddorCancel PraiseCount");
        RequestParams rp = new RequestParams();
        rp.addBodyParameter("siteid", "1");
        rp.addBodyParameter("vid", adapter.getList().get(pos).getVid());
        rp.addBodyParameter("device", MyCommonUtil.getMyUUID(activity));
        if (spu.getUser() != null) {
            rp.addBodyParameter("uid", spu.getUser().getUid());
        }
        rp.addBodyParameter("cid", getCid());
        httpUtils.send(HttpMethod.POST, "https://app.example/jhxtapi//api.php?s=/SzVideo/doVideoLike", rp, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtil.e("addpraise" + s);
                JSONObject obj = FjsonUtil.parseObject(s);
                if (obj != null) {
                    if (200 == obj.getIntValue("code")) {
                        String flag = obj.getString("flag");
                        // This starts another asynchronous request. When it returns, it overwrites
                        // ispraise with the server's isliked value, after the local update below.
                        refreshData(pos);

                        if ("-1".equals(flag)) {
                            adapter.getList().get(pos).setIspraise("0");
                            adapter.notifyDataSetChanged();
                            LogUtil.e("取消点赞成功");
                        } else {
                            adapter.getList().get(pos).setIspraise("1");
                            adapter.notifyDataSetChanged();
                            LogUtil.e("点赞成功");
                        }
                    } else {
                        LogUtil.e("点赞/取消点赞失败");
                    }
                } else {
                    LogUtil.e("请求到的obj为null");
                }
            }

            @Override
            public void onFailure(String s) {
                LogUtil.e("点赞/取消点赞失败" + s);
            }
        });

    }

    /**
     * Fetches one video's detail by vid and copies share_num, dis_num, like_num and isliked into
     * the item at pos, then redraws the list. pos is captured when the request is made, so it must
     * still point at the same item when the response arrives.
     */
    public void refreshData(final int pos) {
        LogUtil.e("get New Data");
        RequestParams rp = new RequestParams();
        rp.addBodyParameter("siteid", "1");
        rp.addBodyParameter("vid", adapter.getList().get(pos).getVid());
        rp.addBodyParameter("device", MyCommonUtil.getMyUUID(activity));
        if (spu.getUser() != null) {
            rp.addBodyParameter("uid", spu.getUser().getUid());
        }
        rp.addBodyParameter("cid", getCid());
        httpUtils.send(HttpMethod.POST, "https://app.example/jhxtapi//api.php?s=/SzVideo/VideoDetail", rp, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtil.e("get New Data" + s);
                JSONObject obj = FjsonUtil.parseObject(s);
                if (obj != null) {
                    if (200 == obj.getIntValue("code")) {
                        JSONObject data = obj.getJSONObject("data");
                        adapter.getList().get(pos).setSharenum(data.getString("share_num"));
                        adapter.getList().get(pos).setComcount(data.getString("dis_num"));
                        adapter.getList().get(pos).setPraisenum(data.getString("like_num"));
                        adapter.getList().get(pos).setIspraise(data.getString("isliked"));
                        adapter.notifyDataSetChanged();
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

    @Override
    public void onStop() {
        super.onStop();
        // Releases playback whenever the fragment leaves the screen.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters here to match the register call in onCreate, so events stop arriving after
        // destruction.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StopVideoEvent event) {
        // Events flagged as news are ignored, and any other StopVideoEvent stops this list's
        // player.
        if (!event.isIsnews()) {
            NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        }
    }
}
