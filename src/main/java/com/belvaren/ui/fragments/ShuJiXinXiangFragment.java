/*
 * Shows a paged list of letters fetched from the server in a RecyclerView inside a
 * SmartRefreshLayout. Pull-to-refresh resets page to 1 and sets mFlagRefresh so the result
 * replaces the rows, while load-more increments page and appends. Both go through getDbList, which
 * just forwards to getServerList, and the response code decides in setData whether rows are added
 * or a toast is shown. The fragment at position 0 refreshes itself 800 ms after its view is built,
 * and other positions wait for init(). Touch drags post a ShowOrHideMainTopEvent, and the write
 * and query buttons require a signed-in user.
 */
package com.belvaren.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.adapter.SjxxListViewAdapter;
import com.belvaren.httputils.RequestCallBack;
import com.belvaren.modle.LetterBean;
import com.belvaren.modle.event.ShowOrHideMainTopEvent;
import com.belvaren.ui.App;
import com.belvaren.ui.activity.LoginActivity;
import com.belvaren.ui.activity.Sjxx_DetailActivity;
import com.belvaren.ui.activity.Sjxx_QueryActivity;
import com.belvaren.ui.activity.Sjxx_WriteActivity;
import com.belvaren.ui.interfaces.I_Control;
import com.belvaren.utils.AAnim;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.RequestParamsUtils;
import com.belvaren.utils.TUtils;
import com.belvaren.utils.db.LetterListDbTask;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tellerel.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.util.LogUtil;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ShuJiXinXiangFragment extends BaseFragment implements I_Control,
        SjxxListViewAdapter.onItemClick {
    private String newsItemPath;
    /**
     * One-based page number that goes into the request URL; load-more raises it and a failed
     * load-more lowers it back.
     */
    private int page = 1;
    private LetterListDbTask letterListDbTask;// 缓存
    /**
     * Set as soon as an automatic refresh is scheduled, so init() will not schedule a second one.
     */
    private boolean isRefresh = false;
    /**
     * Forces the first-load refresh for a non-zero position; firtstInitData clears it once used.
     */
    private boolean isNeedRefresh = false;
    /**
     * Stays -1 until onCreate reads the "position" argument; 0 marks the page that loads
     * immediately.
     */
    private int position = -1;
    @ViewInject(R.id.sjxx_write_tv)
    private TextView sjxx_write_tv;
    @ViewInject(R.id.sjxx_query_tv)
    private TextView sjxx_query_tv;
    @ViewInject(R.id.sjxx_tv1)
    private TextView sjxx_tv1;
    @ViewInject(R.id.no_letter)
    private LinearLayout no_letter;

    private SjxxListViewAdapter adapter;
    /**
     * Rows per request, also part of the URL: page 3 asks for ".../20_3.json".
     */
    private static final int pageSize = 20;
    /**
     * True when the next response should replace the list (refresh), false when it should be
     * appended (load-more).
     */
    private boolean mFlagRefresh;
    @ViewInject(R.id.sjxx_item_rv)
    private RecyclerView sjxx_item_rv;
    @ViewInject(R.id.sjxx_smart_layout)
    private SmartRefreshLayout sjxx_smart_layout;
    private float mFirstY;
    private float mLastY;

    private int mTouchSlop;
    private ShowOrHideMainTopEvent showtopevent;

    /**
     * onCreate reads "position" from the arguments, so a fragment created without this factory has
     * null arguments and fails in onCreate.
     */
    public static final ShuJiXinXiangFragment newInstance(int position) {
        ShuJiXinXiangFragment f = new ShuJiXinXiangFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        f.setArguments(bundle);
        return f;
    }

    private boolean mShow = true;
    private boolean posthideEvent = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showtopevent = new ShowOrHideMainTopEvent();
        newsItemPath = App.getInstance().getJsonFileCacheRootDir();
        letterListDbTask = new LetterListDbTask(activity);
        position = getArguments().getInt("position");
        ViewConfiguration configuration = ViewConfiguration.get(activity);
        // The system touch slop becomes the base of the drag threshold used by the touch listener.
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sjxx_fragment, container, false);
        x.view().inject(this, view);
        firtstInitData();
        return view;
    }

    private void firtstInitData() {
        initScrollList();
        getDbList();
        // isRefresh is set right away rather than only inside the delayed task, so an init() call
        // during the 800 ms wait does not schedule a second refresh.
        if (position == 0 || isNeedRefresh) {
            sjxx_smart_layout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sjxx_smart_layout.autoRefresh();
                    isRefresh = true;
                    mFlagRefresh = true;
                }
            }, 800);
            isRefresh = true;
            isNeedRefresh = false;
        }

    }

    private void initScrollList() {
        sjxx_smart_layout.setEnableRefresh(true);
        sjxx_smart_layout.setEnableLoadMore(true);// 是否启用上拉加载功能
        sjxx_smart_layout.setEnableAutoLoadMore(true);
        sjxx_smart_layout.setRefreshHeader(new ClassicsHeader(activity));
        sjxx_smart_layout
                .setRefreshFooter(new ClassicsFooter(activity)
                        .setFinishDuration(0));
        sjxx_item_rv.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter starts with no data and is filled later by setData through appendData.
        adapter = new SjxxListViewAdapter(activity, null);
        adapter.setonItemClickListener(this);
        sjxx_item_rv.setAdapter(adapter);
        sjxx_smart_layout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                LogUtil.i("下拉刷新");
                LogUtil.e("mLastY_手指下滑=" + mLastY);
                // autoRefresh also lands here, so the initial load is always page 1 in replace
                // mode.
                page = 1;
                mFlagRefresh = true;
                getDbList();
            }
        });
        sjxx_smart_layout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                LogUtil.i("上拉加载");
                mFlagRefresh = false;
                // page is raised before the request; onFailure lowers it again if the load fails.
                page++;
                getDbList();
            }
        });
        sjxx_item_rv.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mFirstY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (posthideEvent) {
                            mLastY = event.getY();
                            LogUtil.e("mFirstY" + mFirstY);
                            LogUtil.e("mLastY" + mLastY);
                            // The threshold is the touch slop plus 50 px: with a slop of 24, a
                            // drag of more than 74 px down posts show=true, more than 74 px up
                            // posts show=false, and anything shorter posts nothing. The one event
                            // object is reused for every post.
                            if ((mLastY - mFirstY) > (mTouchSlop + 50)) {
                                LogUtil.e("mLastY_手指下滑=" + mLastY);
                                showtopevent.setShow(true);
                                EventBus.getDefault().post(showtopevent);
                            } else if ((mFirstY - mLastY) > (mTouchSlop + 50)) {
                                LogUtil.e("mLastY_手指上滑=" + mLastY);
                                showtopevent.setShow(false);
                                EventBus.getDefault().post(showtopevent);
                            }
                        }
                        break;
                }
                // Returning false leaves the gesture to the RecyclerView, so scrolling and the
                // refresh layout keep working.
                return false;
            }
        });

    }

    /**
     * Schedules one automatic refresh 600 ms later unless one is already scheduled. It uses
     * sjxx_smart_layout, so it must be called only after onCreateView has injected the views.
     */
    public void init() {
        if (!isRefresh) {
            sjxx_smart_layout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sjxx_smart_layout.autoRefresh();
                    isRefresh = true;
                }
            },600);
        }
    }

    /**
     * Redraws the rows, so a letter read meanwhile shows as read.
     */
    @Override
    public void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getDbList() {
        // No cache lookup happens here; every refresh and load-more goes straight to the server.
        getServerList();
    }

    @Override
    public void getServerList() {
        LogUtil.e("getServerList");
        RequestParams requestParams = RequestParamsUtils.getParamsNew();
        httpUtils.send(HttpMethod.POST, "https://ssl.app.example/ftsjxx/get/list/" + pageSize + "_" + page + ".json",
                requestParams, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtil.e("getLetterList-->" + result);
                        // Both finish calls run because the same callback serves refresh and
                        // load-more, and only one of them is active.
                        sjxx_smart_layout.finishRefresh();
                        sjxx_smart_layout.finishLoadMore();
                        JSONObject jsonObject = FjsonUtil.parseObject(result);
                        if (jsonObject != null) {
                            setData(jsonObject);
                        } else {
                            // Unparsable text leaves the rows as they were and only redraws them.
                            adapter.notifyDataSetChanged();
                            TUtils.toast("服务器错误");
                        }
                    }

                    @Override
                    public void onFailure(String ex) {
                        // A failed load-more rolls page back, so the next load-more asks for the
                        // same page: page 2 fails, page returns to 1, and the next pull requests
                        // page 2 again. A failed refresh leaves page at 1.
                        if (!mFlagRefresh && page > 1) {
                            page--;
                        }
                        sjxx_smart_layout.finishRefresh();
                        sjxx_smart_layout.finishLoadMore();
                        adapter.notifyDataSetChanged();
                        LogUtil.e("error msg:" + ex);
                        TUtils.toast(ex);
                    }
                });
    }

    @Override
    public void setData(JSONObject result) {
        // getIntValue gives 0 when "code" is missing, which falls to the default branch and toasts
        // the "msg" field.
        int i = result.getIntValue("code");
        switch (i) {
            case 200:
                List<LetterBean> list = FjsonUtil.parseArray(result.getString("data"), LetterBean.class);
                // mFlagRefresh tells the adapter whether this page replaces the current rows or is
                // added after them.
                adapter.appendData(list, mFlagRefresh);
                adapter.notifyDataSetChanged();
                break;
            // 209 and 202 only show a toast and 201 does nothing, so in those cases the list keeps
            // its current rows.
            case 209:
                TUtils.toast("暂无数据");
                break;
            case 201:
                break;
            case 202:
                TUtils.toast("已到最后");
                break;
            default:
                TUtils.toast(result.getString("msg"));
                break;
        }
    }

    @Event(value = {R.id.sjxx_write, R.id.sjxx_query})
    private void onclick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.sjxx_write:
                // Without a stored user, both buttons show a toast and open LoginActivity instead
                // of the letter screens.
                if (spu.getUser() != null) {
                    intent = new Intent(getActivity(), Sjxx_WriteActivity.class);
                    startActivity(intent);
                } else {
                    TUtils.toast("请登录");
                    intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                    AAnim.ActivityStartAnimation(activity);
                }
                break;
            case R.id.sjxx_query:
                if (spu.getUser() != null) {
                    intent = new Intent(getActivity(), Sjxx_QueryActivity.class);
                    startActivity(intent);
                } else {
                    TUtils.toast("请登录");
                    intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                    AAnim.ActivityStartAnimation(activity);
                }
                break;
        }
    }

    @Override
    public void doitemclick(View view, int postion) {
        LogUtil.i("position-->" + postion + "  id-->");
        // The row index comes from the adapter's click callback, and the detail screen receives
        // the letter's itemid under the key "id1".
        LetterBean letterBean = (LetterBean) adapter.getItem(postion);
        Intent intent = new Intent(getActivity(), Sjxx_DetailActivity.class);
        intent.putExtra("id1", letterBean.getItemid());
        startActivity(intent);
    }

    @Override
    public void docloseclick(View view, int postion) {
    }
}
