/*
 * Shows a paged list of live rooms in a RecyclerView inside a SmartRefreshLayout, with
 * pull-to-refresh and load-more. getServerList sends a GET request built from cid, page and
 * pageSize. A successful response goes to setData, which either replaces or appends the adapter's
 * items depending on mRefresh and isfirstin. Pull-to-refresh resets page to 1, load-more advances
 * it, and a failed request rolls it back. Item clicks open the room screen or a share sheet. The
 * fragment registers with EventBus in onCreate and unregisters in onDestroy.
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

public class LiveListFragment1 extends NewsBaseFragment implements OnRefreshListener, LiveListItemAdapter.onItemClick, OnLoadMoreListener {


    /**
     * One-based page number sent as pageNo; onRefresh resets it to 1, onLoadMore increments it,
     * and onFailure decrements it after a failed load-more.
     */
    private int page = 1;
    /**
     * Number of rooms requested per page.
     */
    private static final int pageSize = 15;
    private int position;


    /**
     * True from onRefresh until that request's response or failure is handled; it decides both
     * which indicator to finish and whether results replace or append.
     */
    private boolean mRefresh = false;


    private LiveListItemAdapter adapter;
    /**
     * Static, so it is shared by every instance and only the single-argument newInstance writes
     * it.
     */
    private static int categoryId;
    private String keyword;


    @ViewInject(R.id.nodata)
    private TextView nodata;
    @ViewInject(R.id.recycler_videolist_id)
    private RecyclerView recycler_videolist_id;
    @ViewInject(R.id.video_smart_layout)
    private SmartRefreshLayout video_smart_layout;

    private int mTouchSlop;
    private float mFirstY;
    private float mLastY;

    /**
     * Lets init fetch only on its first call; setData also reads it to decide between replacing
     * and appending.
     */
    private boolean isfirstin = true;
    /**
     * Category value sent as the categoryId query parameter on every request, independent of the
     * position argument.
     */
    private String cid = "4";


    /**
     * Backing list handed to the adapter at creation time.
     */
    private List<LiveItemBean> list = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.listvideoitem_layout, container, false);

        // Fills the @ViewInject fields from the inflated layout; the view setup below depends on
        // them being non-null.
        x.view().inject(this, view);

        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        recycler_videolist_id.setLayoutManager(manager);

        video_smart_layout.setRefreshHeader(new MaterialHeader(activity).setShowBezierWave(false));

        video_smart_layout.setRefreshFooter(new BallPulseFooter(activity).setSpinnerStyle(SpinnerStyle.Scale));

        // 设置列表的刷新与加载更多事件监听
        video_smart_layout.setOnRefreshListener(this);
        video_smart_layout.setOnLoadMoreListener(this);
        // The adapter keeps the list it was created with and reads items back through getList(),
        // which doitemclick relies on.
        adapter = new LiveListItemAdapter(activity, list);

        recycler_videolist_id.setAdapter(adapter);
        adapter.setonItemClickListener(this);



        return view;
    }

    public static final LiveListFragment1 newInstance(int categoryId) {
        LiveListFragment1 fragment = new LiveListFragment1();
        //将父分类id传给子fragment
        Bundle bundle = new Bundle();
        // The id is stored under "position", which onCreate reads back into the position field.
        bundle.putInt("position", categoryId);
        fragment.setArguments(bundle);
        // Writes the shared static field, so the most recently created fragment's id is seen by
        // all instances.
        LiveListFragment1.categoryId = categoryId;
        return fragment;
    }
    public static final LiveListFragment1 newInstance(int parentID, String keyWord) {
        LiveListFragment1 fragment = new LiveListFragment1();
        //将父分类id传给子fragment
        Bundle bundle = new Bundle();
        // With this factory the static categoryId is left unchanged.
        bundle.putInt("position", parentID);//父分类
        bundle.putString("keyword", keyWord);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Requires arguments set by one of the newInstance factories; keyword stays null when the
        // single-argument factory was used.
        position = getArguments().getInt("position");
        keyword = getArguments().getString("keyword");
        // Device touch slop in pixels, kept for scroll handling.
        mTouchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only a fragment whose position argument is 0 starts loading here.
        if (position == 0) {
            init();
            System.out.println("================================1");
        }
    }


    @Override
    public void init() {
        // Fetches on the first call only; later calls just redraw the current items and attach the
        // scroll listener.
        if (isfirstin){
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

    public void getServerList() {
        LogUtil.e("getLiveList");
        // Example: after two load-mores the query asks for pageNo=3 with pageSize=15 in category
        // cid.
        httpUtils.send(HttpMethod.GET, new RequestParams("https://live.newsportal.example/apiserver/categoryLiveRooms.action?categoryId="+cid+"&pageNo="+page+"&pageSize="+pageSize), new RequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("getVideoList-->" + result);
                // An empty body is only logged, without finishing either indicator; a body that
                // fails to parse shows a connection error toast.
                if (!TextUtils.isEmpty(result)) {
                    JSONObject object = FjsonUtil.parseObject(result);
                    if (object!=null){
                        setData(object);
                    }else {
                        TUtils.toast("网络连接失败");
                    }
                } else {
                    LogUtil.e("jsondata is null");
                }
            }

            @Override
            public void onFailure(String result) {
                // Finishes the indicator that started this request. A failed load-more restores
                // the previous page, so a failure going from page 2 to 3 leaves page at 2 and the
                // next load-more asks for 3 again. The page-1 guard keeps page from reaching 0.
                if (mRefresh) {
                    mRefresh = false;
                    video_smart_layout.finishRefresh();
                } else {
                    video_smart_layout.finishLoadMore();
                    if (page > 1) {
                        page--;
                    }
                }
                TUtils.toast("网络连接失败");
            }
        });
    }

    private String setFirstData(String s) {
        // Drops the first four characters and the last one; for example, a 10-character input
        // yields characters 4 through 8.
        String base64Str = s.substring(4, s.length() - 1);

        return base64Str;
    }

    public void setData(JSONObject datas) {
        // Items are read from the response's "list" field.
        List<LiveItemBean> arrays = FjsonUtil.parseArray(datas.getString("list"), LiveItemBean.class);
        // Appends only for a load-more after the first fetch. A refresh, or a response handled
        // while isfirstin is still true, replaces the items and clears mRefresh.
        if (!mRefresh && !isfirstin) {
            video_smart_layout.finishLoadMore();
            adapter.appendData(arrays);
        } else {
            mRefresh = false;
            video_smart_layout.finishRefresh();
            adapter.setNewData(arrays);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Starting again from page 1 makes setData replace the list instead of appending to it.
        page = 1;
        mRefresh = true;
        getServerList();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Advances before requesting; onFailure undoes this if the request fails.
        page++;
        getServerList();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void refreshData(int position){
    }

    private void addPraise(int position) {
    }

    private void handlerRecyclerViewScrollStatus(RecyclerView rlm_list_layout, int dx, int dy) {
    }


    @Override
    public void doitemclick(View view, int position) {
        switch (view.getId()) {
            case R.id.item_littlevideo_outlist_root:
                LogUtil.e("root_clicked");
                Intent intent = new Intent();
                // position indexes the adapter's list. The bean is passed as a Serializable extra,
                // so LiveItemBean must implement Serializable or this cast throws.
                intent.putExtra("roomId", adapter.getList().get(position).getRoomID());
                intent.putExtra("bean", (Serializable) adapter.getList().get(position));
                intent.setClass(activity, HtmlActivityForZhibo.class);
                startActivity(intent);
                break;
            case R.id.live_list_item_more:
                LogUtil.e("more clicked");

                // Shares the room's title, description and picture with a play-page link built
                // from its room id.
                SharedUtil.showShareVideo(true,null,
                        adapter.getList().get(position).getRoomTitle(),adapter.getList().get(position).getRoomDescription(),
                        "https://live.newsportal.example/getRoomPlayPage.action?roomID="+
                                adapter.getList().get(position).getRoomID(),
                        null,adapter.getList().get(position).getRoomPic(),activity,"");
                LogUtil.e("更多分享");
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshDataEvent event) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
