/*
 * Shows a paged, pull-to-refresh list of subscription accounts for one category, loaded by a
 * signed POST and handed to DingYueHaoListAdapter. Pull-to-refresh sets page back to 1 and sets
 * mFlagRefresh to true. Load-more increments page and clears the flag, and a failed load-more
 * rolls page back. The reply's code decides whether the empty-state text shows. A DingYueEvent on
 * the bus either reloads the whole list, when top is "我的订阅", or updates isfocus on matching rows
 * in place. Tapping a row opens DingYueHaoDetailActivity with that row's bean.
 */
package com.belvaren.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.adapter.DingYueHaoListAdapter;
import com.belvaren.httputils.RequestCallBack;
import com.belvaren.modle.DingYueHaoBean;
import com.belvaren.modle.event.DingYueEvent;
import com.belvaren.ui.activity.DingYueHaoDetailActivity;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.MD5;
import com.belvaren.utils.MyCommonUtil;
import com.belvaren.utils.RequestParamsUtils;
import com.belvaren.utils.TUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tellerel.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class DingYueHaoFragment extends NewsBaseFragment implements DingYueHaoListAdapter.onItemClick {

    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private DingYueHaoListAdapter adapter;
    private static final int pageSize = 15;         // 范围
    /**
     * 1-based page number sent as Page. It is set to 1 on refresh and on a subscription reload,
     * raised before each load-more, and lowered again if that load fails.
     */
    private int page = 1;                           // 起始点
    /**
     * True while the running request came from pull-to-refresh and false for load-more. onFailure
     * reads it to decide on the page rollback, and it is passed to appendData with the new rows.
     */
    private boolean mFlagRefresh;
    private TextView nofoucsdata;
    /**
     * Title of the tab this list sits under; the value "我的订阅" adds flag=1 to the request and makes
     * events trigger a full reload.
     */
    private String top;
    /**
     * Category id, sent to the server as the "who" parameter.
     */
    private String left;

    /**
     * Used when the system re-creates the page; top and left come back from the arguments.
     */
    public DingYueHaoFragment() {
    }

    /**
     * Copies both values into the arguments as well as the fields, so a fragment re-created
     * through the empty constructor still gets them back in onCreate.
     */
    public DingYueHaoFragment(String top, String left) {
        this.top = top;
        this.left = left;
        Bundle args = new Bundle();
        args.putString("top", top);
        args.putString("left", left);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments set by the two-argument constructor; getArguments() returns null when
        // none were ever set.
        top = getArguments().getString("top");
        left = getArguments().getString("left");
        // Paired with unregister in onDestroy, so onEventMainThread can run for the fragment's
        // whole created lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.news_prlistview, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.news_item_sv);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.newsitem_smart_layout);
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(activity).setFinishDuration(0));
        nofoucsdata = (TextView) view.findViewById(R.id.nofoucsdata);
        if (top.equals("我的订阅")) {
            nofoucsdata.setText("暂无订阅");
        } else {
            nofoucsdata.setText("暂无订阅");
        }
        // Starts with no rows; data only arrives through appendData after the first successful
        // reply.
        adapter = new DingYueHaoListAdapter(activity, null);
        recyclerView.setAdapter(adapter);
        adapter.setonItemClickListener(this);
        // No direct getServerData call is made here; the first request is left to the refresh
        // listener set just below.
        smartRefreshLayout.autoRefresh();
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                LogUtil.i("下拉刷新");
                // Reset before the request so a refresh always asks for the first page.
                page = 1;
                mFlagRefresh = true;
                getServerData();
            }

        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                LogUtil.i("上拉加载");
                mFlagRefresh = false;
                // Raised before sending; onFailure lowers it again, so a failed load of page 3
                // leaves page at 2 and the next pull asks for 3 again.
                page++;
                getServerData();
            }
        });
        return view;
    }

    /**
     * 列表
     */
    private void getServerData() {
        LogUtil.e("getServerList");
        // Body holds siteid, who, flag only for "我的订阅", Page, PageSize, uid only when a user is
        // signed in, and the device UUID.
        RequestParams params = RequestParamsUtils.getParamsNew();
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("who", left);
        if (top.equals("我的订阅")) {
            params.addBodyParameter("flag", "1");
        }
        params.addBodyParameter("Page", page + "");
        params.addBodyParameter("PageSize", pageSize + "");
        if (spu.getUser() != null) {
            params.addBodyParameter("uid", spu.getUser().getUid());
        }
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(activity));
        // Runs after every body parameter has been added.
        MD5.ADDSIGN(params, 3);
        httpUtils.send(HttpMethod.POST, "https://dpapp.portal.example/jhxtapi//api.php?s=/Writercheck/writerList", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtil.e("getNewsList-->" + result);
                        // Both are finished because the request may have come from either gesture;
                        // this happens before the detached check, so the spinners stop even when
                        // nothing is parsed.
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        if (activity == null) return;
                        JSONObject jsonObject = FjsonUtil.parseObject(result);
                        if (jsonObject != null)
                            setData(jsonObject);
                        else {
                            // An unparseable reply leaves the current rows unchanged and only
                            // shows a server-error toast.
                            adapter.notifyDataSetChanged();
                            TUtils.toast("服务器错误");
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // Only a failed load-more with page above 1 is rolled back; a failed
                        // refresh leaves page at 1.
                        if (!mFlagRefresh && page > 1) {
                            page--;
                        }
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Handles the reply codes: 200 parses "data" into beans and hides the empty text when any
     * arrived; 209 shows it only on page 1 (a 209 on page 3 hides it); 202 tells the user the end
     * was reached; 201 does nothing; any other code shows the server's msg.
     */
    private void setData(JSONObject result) {
        switch (result.getIntValue("code")) {
            case 200:
                List<DingYueHaoBean> list = FjsonUtil.parseArray(result.getString("data"), DingYueHaoBean.class);
                if (list.size() > 0) {
                    nofoucsdata.setVisibility(View.GONE);
                } else {
                    nofoucsdata.setVisibility(View.VISIBLE);
                }
                adapter.appendData(list, mFlagRefresh);
                adapter.notifyDataSetChanged();
                break;
            case 201:
                break;
            case 209:
                if (page == 1) {
                    nofoucsdata.setVisibility(View.VISIBLE);
                } else {
                    nofoucsdata.setVisibility(View.GONE);
                }
                break;
            case 202:
                TUtils.toast("已到最后");
                break;
            default:
                TUtils.toast(result.getString("msg"));
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DingYueEvent event) {
        LogUtil.e("onEventMainThread()");
        if (activity == null) return;
        if (top.equals("我的订阅")) {
            adapter.clear();
            adapter.notifyDataSetChanged();
            page = 1;
            getServerData();
        } else {
            for (int i = 0; i < adapter.getAdapterData().size(); i++) {
                if (event.getDid().equals(adapter.getAdapterData().get(i).getDid())) {
                    if (event.isDingyue()) {
                        adapter.getAdapterData().get(i).setIsfocus("1");
                    } else {
                        adapter.getAdapterData().get(i).setIsfocus("0");
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void doitemclick(View v, int id) {
        LogUtil.i("position-->" + id + "  id-->");
        LogUtil.e(adapter.getAdapterData().get(id).getNickname());
        Intent intent = new Intent();
        intent.putExtra("bean", adapter.getAdapterData().get(id));
        intent.setClass(activity, DingYueHaoDetailActivity.class);
        startActivity(intent);
    }

    @Override
    public void docloseclick(View v, int id) {

    }
}
