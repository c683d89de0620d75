/*
 * Shows a two-column grid of short videos for one category. Videos are fetched page by page from a
 * server, with pull-to-refresh and load-more. Tapping an item opens a player, and a floating
 * button opens a recording screen. The refresh and load-more callbacks change the shared page
 * counter and the mRefresh flag, then call getServerList, whose response handler setData reads
 * those same fields to decide whether to replace or append items and which spinner to stop.
 * Event-bus posts patch counters on items already loaded, and a matching result from the recording
 * screen reloads the first page.
 */
package com.belvaren.videopart;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.httputils.RequestCallBack;
import com.belvaren.ui.fragments.NewsBaseFragment;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.MyCommonUtil;
import com.belvaren.utils.TUtils;
import com.belvaren.videopart.activity.RecordActivity;
import com.belvaren.videopart.activity.WatchLittleVideoActivity;
import com.belvaren.videopart.adapter.LittleVideoItemAdapter;
import com.belvaren.videopart.model.LittleVideoItemBean;
import com.belvaren.videopart.model.RefreshDataEvent;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tellerel.R;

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

public class VideoItemFragment extends NewsBaseFragment implements OnRefreshListener, LittleVideoItemAdapter.onItemClick,OnLoadMoreListener{

    /**
     * One-based page number sent to the server. Refresh resets it to 1, load-more increments it
     * before requesting, and a failed load-more steps it back down, but never below 1.
     */
    private int page = 1;
    @ViewInject(R.id.recycler_videolist_id)private RecyclerView recycler_videolist_id;
    @ViewInject(R.id.video_smart_layout)private SmartRefreshLayout video_smart_layout;
    @ViewInject(R.id.nodata)private TextView nodata;
    /**
     * Index taken from the arguments; only index 0 starts loading in onActivityCreated, every
     * other index loads only when init is called.
     */
    private int position;
    private int mTouchSlop;
    /**
     * True from a refresh request until its response or failure is handled, so the handlers know
     * to stop the refresh header rather than the load-more footer.
     */
    private boolean mRefresh = false;
    private float mFirstY;
    private float mLastY;
    /**
     * Optional search term from the arguments; it is sent to the server only when non-empty.
     */
    private String keyword;
    @ViewInject(R.id.gotoaddVideoiv) ImageView gotoaddVideoiv;
    /**
     * Lets init request the server list only on its first call; later calls just redraw the
     * adapter.
     */
    private boolean isfirstin = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.videoitem_layout, container, false);
        // Must run before any @ViewInject field is touched, since those fields stay null until
        // injection fills them from the inflated view.
        x.view().inject(this, view);
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recycler_videolist_id.setLayoutManager(layoutManager);
        video_smart_layout.setRefreshHeader(new MaterialHeader(activity).setShowBezierWave(false));
        video_smart_layout.setRefreshFooter(new BallPulseFooter(activity).setSpinnerStyle(SpinnerStyle.Scale));
        video_smart_layout.setOnRefreshListener(this);
        video_smart_layout.setOnLoadMoreListener(this);
        // The adapter receives the fragment's list at creation; later data arrives through
        // setNewData and appendData.
        adapter = new LittleVideoItemAdapter(activity, list);
        recycler_videolist_id.setAdapter(adapter);
        adapter.setonItemClickListener(this);
        gotoaddVideoiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, RecordActivity.class);
                intent.putExtra("cid", getCid());
                // onActivityResult checks only the result code, so any screen returning 777
                // triggers the reload, whatever request code it was started with.
                startActivityForResult(intent, 0X111);
            }
        });
        return view;
    }

    private LittleVideoItemAdapter adapter;
    private List<LittleVideoItemBean> list = new ArrayList<LittleVideoItemBean>();
    private static final int pageSize = 15;

    /**
     * Without a keyword, getString returns null for "keyword", so TextUtils.isEmpty skips the
     * filter in getServerList.
     */
    public static final VideoItemFragment newInstance(int position) {
        VideoItemFragment fragment = new VideoItemFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static final VideoItemFragment newInstance(int position, String word) {
        VideoItemFragment fragment = new VideoItemFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putString("keyword", word);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events reach the fragment for its
        // whole lifetime, even while its view is destroyed.
        EventBus.getDefault().register(this);
        // getArguments must be non-null, so the fragment has to be created through one of the
        // newInstance methods.
        position = getArguments().getInt("position");
        keyword = getArguments().getString("keyword");
        mTouchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (position == 0) {
            init();
        }
    }

    @Override
    public void init() {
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
    /**
     * Positive dy means the list moved toward later items, which hides the add button; zero or
     * negative dy shows it again, and the visibility checks skip redundant calls.
     */
    private void handlerRecyclerViewScrollStatus(RecyclerView recyclerView, int dx, int dy) {
        if (dy > 0) {
            if (gotoaddVideoiv.getVisibility() == View.VISIBLE) {
                gotoaddVideoiv.setVisibility(View.GONE);
            }
        } else {
            if (gotoaddVideoiv.getVisibility() == View.GONE) {
                gotoaddVideoiv.setVisibility(View.VISIBLE);
            }
        }
    }
    public void getServerList() {
        LogUtil.e("getLittleVideoList");
        RequestParams params = new RequestParams();
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("cid", getCid());
        // Sent as text, for example page 3 with pageSize 15 asks for items 31 to 45.
        params.addBodyParameter("page", "" + page);
        params.addBodyParameter("pageSize", pageSize + "");
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(activity));
        if (!TextUtils.isEmpty(keyword)) {
            params.addBodyParameter("keyword", keyword);
        }
        // The user id is added only when a user is stored, so anonymous requests carry just the
        // device id.
        if (null != spu.getUser()){
            params.addBodyParameter("uid",spu.getUser().getUid());
        }
        httpUtils.send(HttpMethod.POST, "https://video-api.example/jhxtapi//api.php?s=/SzVideo/getVideo", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                LogUtil.e("getVideoList-->" + data);
                JSONObject json = FjsonUtil.parseObject(data);
                if (null != json) {
                    setData(json);
                } else {
                    TUtils.toast("网络连接失败");
                }
            }
            @Override
            public void onFailure(String msg) {
                // A failed refresh only closes the header, while a failed load-more undoes its
                // page increment, so the next load-more asks for the same page again.
                if (mRefresh) {
                    mRefresh = false;
                    video_smart_layout.finishRefresh();
                } else {
                    if (page > 1) {
                        page--;
                    }
                    video_smart_layout.finishLoadMore();
                }
            }
        });
    }

    /**
     * Dispatches on the response code: 200 carries a data array, 209 and 202 carry no items, and
     * any other code shows the server's msg text.
     */
    public void setData(JSONObject json) {
        if (200 == json.getIntValue("code")) {
            List<LittleVideoItemBean> mlist = FjsonUtil.parseArray(
                    json.getString("data"), LittleVideoItemBean.class);
            // A refresh or first load replaces the whole list through setNewData; otherwise the
            // page is appended, so items from page 2 follow those from page 1.
            if (mRefresh == true || isfirstin) { // 刷新
                mRefresh = false;
                video_smart_layout.finishRefresh();
                adapter.setNewData(mlist);
            } else {
                video_smart_layout.finishLoadMore();
                adapter.appendData(mlist);
            }
            adapter.notifyDataSetChanged();
        } else if (209 == json.getIntValue("code")) {
            if (mRefresh == true || isfirstin) {
                mRefresh = false;
                video_smart_layout.finishRefresh();
            } else {
                // Marks the footer as having no more data, which stops further load-more triggers
                // until the layout is reset.
                video_smart_layout.finishLoadMoreWithNoMoreData();
            }
        }else if (202 == json.getIntValue("code")) {
            // This branch ignores mRefresh, so a refresh answered with 202 closes the footer and
            // leaves the header's state to the layout.
            video_smart_layout.finishLoadMore();
            TUtils.toast("已到最后");
        } else {
            if (mRefresh == true || isfirstin) {
                mRefresh = false;
                video_smart_layout.finishRefresh();
            } else {
                video_smart_layout.finishLoadMore();
            }
            TUtils.toast(json.getString("msg"));
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Resetting to page 1 and setting mRefresh before the request makes setData replace the
        // list instead of appending to it.
        page = 1;
        mRefresh = true;
        getServerList();
    }

    @Override
    public void doitemclick(View view, int position) {
        if (view.getId()==R.id.item_littlevideo_outlist_root){
            Intent intent = new Intent(activity, WatchLittleVideoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            bundle.putString("cid", getCid());
            // The current page is passed along with the loaded list so the player screen knows how
            // far paging has progressed.
            bundle.putInt("page", page);
            // The cast needs the adapter's list object to implement Serializable; otherwise this
            // line throws ClassCastException.
            bundle.putSerializable("datalist", (Serializable) adapter.getList());
            intent.putExtras(bundle);
            startActivity(intent);
        }

    }
    @Override
    public void docloseclick(View view, int position) {
        LogUtil.e("delete video");
    }
    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Incremented before the request, so a failure must decrement it, as onFailure does.
        page++;
        getServerList();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshDataEvent event){
        LogUtil.e("received received received");
        //watch item 收藏 评论 分享
        if (getCid().equals(event.getCid())){
            // The loop does not stop at the first match, so every loaded item with the same vid is
            // updated, and the adapter redraws after each match.
            for (int m = 0; m < adapter.getList().size(); m++) {
                if (event.getBean().getVid().equals(adapter.getList().get(m).getVid())){
                    LittleVideoItemBean bean = event.getBean();
                    adapter.getList().get(m).setIscollected(bean.getIscollected());
                    adapter.getList().get(m).setCollectnum(bean.getCollectnum());
                    adapter.getList().get(m).setComcount(bean.getComcount());
                    adapter.getList().get(m).setSharenum(bean.getSharenum());
                    adapter.notifyDataSetChanged();
                }
            }
        }

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a successful upload, the tip is shown and the first page is fetched again in
        // refresh mode, so the new video can appear in the list.
        if (resultCode == 777){
            showUploadSuccessDialog();
            page = 1;
            mRefresh = true;
            getServerList();

        }
    }
    private void showUploadSuccessDialog(){
        final QMUITipDialog qmuiTipDialog = new QMUITipDialog.Builder(activity).setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS).setTipWord("上传成功！").create();
        qmuiTipDialog.show();
        // The dismissal is posted on the button's view and runs after 1500 milliseconds, so the
        // tip closes without user action.
        gotoaddVideoiv.postDelayed(new Runnable() {
            @Override
            public void run() {
                qmuiTipDialog.dismiss();
            }
        },1500);
    }
}
