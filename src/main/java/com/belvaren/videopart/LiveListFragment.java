/*
 * Shows one category of live rooms in a vertical RecyclerView with pull-to-refresh and load-more,
 * and opens a room screen or a share sheet on item clicks. Loading is lazy: the fragment at
 * position 0 calls init() itself, and the host calls init() for the others when their page is
 * selected. init() starts the first fetch only once. getServerList asks for page number page of 15
 * rooms in category cid. setData replaces the adapter's data on a refresh and appends it
 * otherwise. The fields page and mRefresh are shared by the refresh and load-more handlers and the
 * response callback, which reads them to decide how to finish.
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

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.httputils.RequestCallBack;
import com.belvaren.ui.fragments.NewsBaseFragment;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.TUtils;
import com.belvaren.videopart.adapter.LiveListItemAdapter;
import com.belvaren.videopart.junshilive.HtmlActivityForZhibo;
import com.belvaren.videopart.junshilive.LiveItemBean;
import com.belvaren.videopart.model.RefreshDataEvent;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tellerel.R;
import com.tellerel.wxapi.SharedUtil;

import java.io.Serializable;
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

public class LiveListFragment extends NewsBaseFragment implements OnRefreshListener, LiveListItemAdapter.onItemClick, OnLoadMoreListener {
    /**
     * Static, so all instances share one value: the position from the latest one-argument
     * newInstance call.
     */
    private static int categoryId;
    @ViewInject(R.id.recycler_videolist_id)
    private RecyclerView recycler_videolist_id;
    @ViewInject(R.id.video_smart_layout)
    private SmartRefreshLayout video_smart_layout;
    @ViewInject(R.id.nodata)
    private TextView nodata;
    /**
     * One-based page number sent as pageNo; refresh resets it to 1, load-more increments it, and a
     * failed load-more steps it back.
     */
    private int page = 1;//默认分页
    private int position;
    private int mTouchSlop;
    private float mFirstY;
    private float mLastY;
    private static final int pageSize = 15;
    /**
     * True from onRefresh until its response, so the callbacks know to end the refresh spinner and
     * replace the data rather than append.
     */
    private boolean mRefresh = false;
    private LiveListItemAdapter adapter;
    /**
     * Guards init() so the first fetch happens once per fragment instance.
     */
    private boolean isfirstin = true;
    /**
     * The category sent as categoryId in the request URL: the channel's own when the host set one,
     * else 7.
     */
    private String cid = "7";
    /**
     * Read from the arguments in onCreate; only the two-argument newInstance sets it.
     */
    private String keyword;
    private List<LiveItemBean> list = new ArrayList<LiveItemBean>();

    @Nullable
    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.listvideoitem_layout, container, false);
        x.view().inject(this, view);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);//垂直
        recycler_videolist_id.setLayoutManager(manager);
        video_smart_layout.setRefreshHeader(new MaterialHeader(activity).setShowBezierWave(false));
        video_smart_layout.setRefreshFooter(new BallPulseFooter(activity).setSpinnerStyle(SpinnerStyle.Scale));
        video_smart_layout.setOnRefreshListener(LiveListFragment.this);
        video_smart_layout.setOnLoadMoreListener(LiveListFragment.this);
        // The adapter starts over the empty list; setData later fills it through setNewData or
        // appendData.
        adapter = new LiveListItemAdapter(activity, list);
        recycler_videolist_id.setAdapter(adapter);
        adapter.setonItemClickListener(LiveListFragment.this);
        return view;
    }

    /**
     * Stores position in the arguments, where onCreate reads it back, and also overwrites the
     * shared categoryId.
     */
    public final static LiveListFragment newInstance(int position) {
        LiveListFragment fragment = new LiveListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        categoryId = position;
        return fragment;
    }

    /**
     * Also stores keyword, and leaves categoryId untouched.
     */
    public final static LiveListFragment newInstance(int position, String keyword) {
        LiveListFragment fragment = new LiveListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putString("keyword", keyword);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy; the empty @Subscribe method below gives
        // EventBus a subscriber method, which register requires.
        EventBus.getDefault().register(this);
        // The arguments must be set, as newInstance does; a fragment built without them fails
        // here.
        position = getArguments().getInt("position", 0);
        keyword = getArguments().getString("keyword");
        // Hosts call setCid before the fragment is created, so an inherited cid overrides the
        // default; tabs that never set one keep "7".
        if (getCid() != null) cid = getCid();
        mTouchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only the first page loads itself, since the host's page-selection listener calls init()
        // for the others.
        if (position == 0) {
            init();
            System.out.println("================================1");
        }
    }

    @Override
    public void init() {
        // isfirstin is cleared right after the request is sent, so later visits only redraw the
        // list.
        if (isfirstin) {
            getServerList();
            isfirstin = false;//防止第二次进入重复刷新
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

    public void getServerList() {
        LogUtil.e("getLiveList");
        // Example: cid "7" and page 2 give categoryId=7&pageNo=2&pageSize=15.
        RequestParams params = new RequestParams("https://live.example/apiserver/categoryLiveRooms.action?categoryId="+cid+"&pageNo="+page+"&pageSize="+pageSize);
        httpUtils.send(HttpMethod.GET, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String jsondata) {
                LogUtil.e("getVideoList-->" + jsondata);
                // An empty body is only logged; a body that does not parse shows a toast.
                if (!TextUtils.isEmpty(jsondata)) {
                    JSONObject obj = FjsonUtil.parseObject(jsondata);
                    if (obj != null) {
                        setData(obj);
                    } else {
                        TUtils.toast("网络连接失败");
                    }
                } else {
                    LogUtil.e("jsondata is null");
                }

            }

            @Override
            public void onFailure(String strMsg) {
                // A failed load-more steps page back: a failed request for page 3 leaves page at
                // 2, so the next load-more asks for 3 again.
                if (mRefresh) {
                    mRefresh = false;
                    video_smart_layout.finishRefresh();
                } else {
                    if (page > 1) page--;
                    video_smart_layout.finishLoadMore();
                }
            }
        });
    }

    /**
     * 去除首部四个字符和末尾一个字符
     *
     * @param str
     * @return
     */
    private String setFirstData(String str) {
        // Example: "abcdefg" has length 7, giving substring(4, 6) = "ef"; any string shorter than
        // 4 characters throws StringIndexOutOfBoundsException.
        return str.substring(4, str.length() - 1);
    }

    public void setData(JSONObject obj) {
        // The room list is read from the response's "list" field.
        List<LiveItemBean> mDataList = FjsonUtil.parseArray(obj.getString("list"), LiveItemBean.class);
        // A refresh, or a load while isfirstin still holds, replaces the rows and ends the refresh
        // spinner; otherwise the new page is appended and the load-more footer is finished.
        if (mRefresh || isfirstin) {
            mRefresh = false;
            video_smart_layout.finishRefresh();
            adapter.setNewData(mDataList);
        } else {
            video_smart_layout.finishLoadMore();
            adapter.appendData(mDataList);
        }
        adapter.notifyDataSetChanged();
    }

    public void refreshData(int type) {
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Going back to page 1 with mRefresh set makes setData replace the list instead of
        // appending to it.
        page = 1;
        mRefresh = true;
        getServerList();
    }

    /**
     * item点击事件
     *
     * @param view
     * @param position
     */
    @Override
    public void doitemclick(View view, int position) {
        // The clicked child view decides the action: the row root opens the room screen with its
        // roomId and whole bean, and the more button shares the room's title, description, picture
        // and a play-page URL built from its roomID.
        switch (view.getId()) {
            case R.id.item_littlevideo_outlist_root:
                LogUtil.e("root_clicked");
                Intent intent = new Intent();
                intent.putExtra("roomId",adapter.getList().get(position).getRoomID());
                intent.putExtra("bean", (Serializable)adapter.getList().get(position));
                intent.setClass(activity, HtmlActivityForZhibo.class);
                startActivity(intent);
                break;
            case R.id.live_list_item_more://点击更多
                LogUtil.e("more clicked");
                SharedUtil.showShareVideo(true, null, adapter.getList().get(position).getRoomTitle(), adapter.getList().get(position).getRoomDescription(), "https://live.example/getRoomPlayPage.action?roomID=" + adapter.getList().get(position).getRoomID(), null, adapter.getList().get(position).getRoomPic(), activity, "");
                LogUtil.e("更多分享");
                break;
        }
    }

    @Override
    public void onLoadMore(final RefreshLayout refreshlayout) {
        // page is raised before the request; onFailure lowers it again if the request fails.
        page++;
        getServerList();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshDataEvent event) {

    }

    private void addPraise(int videoId) {
    }

    private void handlerRecyclerViewScrollStatus(RecyclerView view, int dx, int dy) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the bus stops delivering to this fragment.
        EventBus.getDefault().unregister(this);
    }
}
