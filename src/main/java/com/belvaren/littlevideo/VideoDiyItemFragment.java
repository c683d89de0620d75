/*
 * Shows a channel's little videos as a two-column grid with pull-to-refresh and load-more,
 * fetching pages of 15 NewsBean items by POST and feeding them into a NewsLittleVideoItemAdapter
 * that shares the fragment's list. A refresh or the first load starts from page 1 and replaces the
 * list, while load-more increments the page and appends; setData picks between them using mRefresh
 * and isfirstin, and a failed load-more steps the page back. Arguments from newInstance are read
 * in onCreate, views are injected in onCreateView, and the fragment at position 0 starts loading
 * from onActivityCreated through init. Tapping a cell opens WatchLittleVideoDiyActivity with the
 * current list and page, and an activity result of 777 reloads from page 1.
 */
package com.belvaren.littlevideo;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.httputils.RequestCallBack;
import com.belvaren.modle.NewsBean;
import com.belvaren.modle.NewsChannelBean;
import com.belvaren.ui.fragments.NewsBaseFragment;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.MyCommonUtil;
import com.belvaren.utils.RequestParamsUtils;
import com.belvaren.utils.TUtils;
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

public class VideoDiyItemFragment extends NewsBaseFragment
            implements OnRefreshListener,NewsLittleVideoItemAdapter.onItemClick,OnLoadMoreListener {

    @ViewInject(R.id.recycler_videolist_id)
    private RecyclerView  recycler_videolist_id;
    @ViewInject(R.id.video_smart_layout)
    private SmartRefreshLayout video_smart_layout;
    @ViewInject(R.id.nodata)
    private TextView  nodata;

    /**
     * Items requested per page, sent as PageSize.
     */
    private static  final   int  pageSize=15;
    /**
     * One-based page number sent with each request; refresh resets it to 1 and load-more advances
     * it.
     */
    private  int page=1;
    /**
     * Set true before a pull-to-refresh request so the response replaces rather than appends;
     * cleared once that response is handled.
     */
    private boolean mRefresh = false;
    private NewsChannelBean  channelbean;
    /**
     * Backing list handed to the adapter; setNewData and appendData mutate this same ArrayList.
     */
    private List<NewsBean> list=new ArrayList<>();
    private NewsLittleVideoItemAdapter adapter;
    /**
     * True until init has issued its first request, so later init calls do not fetch again.
     */
    private boolean isfirstin=true;
    private   int   position;
    private   String  keyword;
    private float mFirstY;
    private float mLastY;
    private int mTouchSlop;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
            View  view=inflater.inflate(R.layout.videodiyitem_layout,container,false);
            // Fills the @ViewInject fields from the inflated view; they are null before this runs.
            x.view().inject(this,view);
            // Two spans laid out vertically, matching the adapter's even/odd margins.
            GridLayoutManager manager=new GridLayoutManager(this.activity,2);
            manager.setOrientation(GridLayoutManager.VERTICAL);
            recycler_videolist_id.setLayoutManager(manager);
            video_smart_layout.setRefreshHeader(new MaterialHeader(activity).setShowBezierWave(false));
            video_smart_layout.setRefreshFooter(new BallPulseFooter(activity).setSpinnerStyle(SpinnerStyle.Scale));
            video_smart_layout.setOnRefreshListener(this);
            video_smart_layout.setOnLoadMoreListener(this);
            // Passing the field list makes the adapter hold the same object the fragment keeps.
            adapter=new NewsLittleVideoItemAdapter(activity,list);
            recycler_videolist_id.setAdapter(adapter);
            adapter.setonItemClickListener(this);
            return view;
    }

    public static  final VideoDiyItemFragment newInstance(int position){
        VideoDiyItemFragment  instance=new VideoDiyItemFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("position",position);
        instance.setArguments(bundle);
        return instance;
    }


    /**
     * Also stores the channel bean, whose tid getServerList sends, and sets the cid used in
     * requests, item clicks and event matching.
     */
    public static  final VideoDiyItemFragment newInstance(int position,NewsChannelBean bean){
        VideoDiyItemFragment  instance=new VideoDiyItemFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("position",position);
        bundle.putSerializable("diybean",bean);
        instance.setArguments(bundle);
        instance.setCid(bean.getTid());
        return instance;
    }


    /**
     * Carries a keyword in the arguments in place of a channel bean.
     */
    public static  final VideoDiyItemFragment newInstance(int position,String keyword){
        VideoDiyItemFragment  instance=new VideoDiyItemFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("position",position);
        bundle.putString("keyword",keyword);
        instance.setArguments(bundle);
        return instance;
    }
    /**
     * Registers with EventBus here and unregisters in onDestroy; getArguments must be present,
     * which each newInstance overload ensures.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        channelbean= (NewsChannelBean) getArguments().getSerializable("diybean");
        position= getArguments().getInt("position");
        keyword=getArguments().getString("keyword");
        mTouchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    /**
     * Fetches only on the first call and clears isfirstin right after issuing that request; every
     * call still redraws and adds a scroll listener.
     */
    @Override
    public void init() {
        if(isfirstin){
            getServerList();
            isfirstin=false;
        }
            adapter.notifyDataSetChanged();
            addScrollListener();
    }
    /**
     * Only the fragment at position 0 starts loading from here.
     */
    @Override
    public void  onActivityCreated(Bundle  savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        if(position==0){
            init();
        }
    }

    private void addScrollListener() {
        recycler_videolist_id.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }


    /**
     * Builds the POST body from the channel's tid, the cid, paging values and a device id, adding
     * uid only when a user is logged in; parsed responses go to setData and failures are handled
     * in onFailure.
     */
    public void getServerList(){
        LogUtil.e("getLittleVideoList");
        RequestParams requestParams= RequestParamsUtils.getParamsNew();
        requestParams.addBodyParameter("siteid","1");
        requestParams.addBodyParameter("tid",channelbean.getTid());
        requestParams.addBodyParameter("cid",getCid());
        requestParams.addBodyParameter("Page",page+"");
        requestParams.addBodyParameter("PageSize",pageSize+"");
        requestParams.addBodyParameter("device", MyCommonUtil.getMyUUID(activity));
        if(spu.getUser()!=null){
            requestParams.addBodyParameter("uid", spu.getUser().getUid());
        }
        httpUtils.send(HttpMethod.POST, "https://news.example/jhxtapi//api.php?s=/News/getNewsListCachev2", requestParams, new RequestCallBack<String>() {

            @Override
            public void onSuccess(String s) {
                LogUtil.e("getVideoList-->"+s);
                JSONObject object= FjsonUtil.parseObject(s);
                // A null parse result is reported as a network failure.
                if(object!=null){
                    setData(object);
                }else{
                    TUtils.toast("网络连接失败");
                }
            }

            @Override
            public void onFailure(String s) {
                // A failed refresh or first load only stops the spinner; a failed load-more undoes
                // the increment from onLoadMore, so page 3 falls back to 2 and the next load-more
                // asks for page 3 again, while the page>1 guard keeps page at least 1.
                if(mRefresh||isfirstin){
                    mRefresh=false;
                    video_smart_layout.finishRefresh();
                }else{
                    if(page>1){
                        page--;
                    }
                    video_smart_layout.finishLoadMore();
                }
            }
        });
    }

    /**
     * Dispatches on the response code: 200 carries a data array, 209 means no next page, 202 ends
     * loading with a toast, and any other code shows the server's msg.
     */
    public void  setData(final JSONObject object){
        if(200==object.getIntValue("code")){
            List<NewsBean> rlist=FjsonUtil.parseArray(object.getString("data"),NewsBean.class);
            // Refresh or first load replaces the shared list, otherwise the page is appended; one
            // notifyDataSetChanged below covers both.
            if(mRefresh||isfirstin){
                mRefresh=false;
                video_smart_layout.finishRefresh();
                adapter.setNewData(rlist);
            }else{
                video_smart_layout.finishLoadMore();
                adapter.appendData(rlist);
            }
            adapter.notifyDataSetChanged();
        }else if(209== object.getIntValue("code")){  //获取下一页无数据
            if(mRefresh||isfirstin) {
                mRefresh=false;
                video_smart_layout.finishRefresh();
            }else{
                // Tells SmartRefreshLayout there is no more data, so the footer shows that state
                // instead of loading again.
                video_smart_layout.finishLoadMoreWithNoMoreData();
            }
        }else if(202==object.getIntValue("code")){
                  video_smart_layout.finishLoadMore();
                  TUtils.toast("已到最后");
        }else{
            // Other codes close whichever spinner is active before showing the msg text.
            if(mRefresh||isfirstin){
                mRefresh=false;
                video_smart_layout.finishRefresh();
            }else{
                video_smart_layout.finishLoadMore();
            }
            TUtils.toast(object.getString("msg"));
        }
    }


    /**
     * Resets paging and flags the response to replace the list.
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        page=1;
        mRefresh=true;
        getServerList();
    }

    /**
     * Only the cell root id is handled. The activity receives the tapped position, cid, current
     * page and the live list; the Serializable cast holds because that list is the fragment's
     * ArrayList.
     */
    @Override
    public void doitemclick(View v, int position) {
        switch (v.getId()){
            case R.id.item_littlevideo_outlist_root:
                Intent intent=new Intent(activity,WatchLittleVideoDiyActivity.class);
                Bundle  bundle=new Bundle();
                bundle.putInt("position",position);
                bundle.putString("cid",getCid());
                bundle.putInt("page",page);
                bundle.putSerializable("datalist_diy", (Serializable) adapter.getList());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    /**
     * The adapter here is built without showclose, so it never attaches a handler to the close
     * icon, and this only logs when called.
     */
    @Override
    public void docloseclick(View v, int position) {
        LogUtil.e("delete video");

    }

    /**
     * Advances the page before the request; onFailure undoes it if the call fails.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        page++;
        getServerList();
    }



    /**
     * Matches the register call in onCreate so EventBus drops its reference to this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread by ThreadMode.MAIN; acts only when the event's cid equals this
     * fragment's cid, so getCid must not be null here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshDataEvent event){
        LogUtil.e("received received received");
        if (getCid().equals(event.getCid())){  //说明当前的视频在这个频道
            for(int i=0;i<adapter.getList().size();i++){

            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 777 shows the upload-success tip and reloads from page 1 as a refresh,
        // replacing the list.
        if(resultCode==777){  //刷新页面
            showUploadSuccessDialog();
            page=1;
            mRefresh=true;
            getServerList();
        }
    }

    /**
     * Builds a QMUI success tip with the upload text and shows it straight away.
     */
    private void showUploadSuccessDialog() {
        new QMUITipDialog.Builder(activity)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                .setTipWord("上传成功！")
                .create().show();
    }

}
