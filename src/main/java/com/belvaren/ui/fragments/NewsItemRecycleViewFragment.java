/*
 * Shows one news channel as a list in a RecyclerView wrapped in a SmartRefreshLayout, with an
 * optional carousel header and an optional column ad. onCreate reads the channel bean and tab
 * position from the arguments, builds the adapter and registers on EventBus. onCreateView asks the
 * server for the channel's image-side setting, and only its callback wires up the list; for tab 0,
 * or when setIsNeedRefresh was called, it then starts the first auto refresh. A refresh resets to
 * page 1 and fetches both the page list and the carousel data, while a load-more fetches the next
 * page, and setData appends what arrives. EventBus handlers later patch the adapter's rows in
 * place (view counts, font size, follow state, voice-reading markers), and a row click counts a
 * view and routes to a detail screen by the item's rtype.
 */
package com.belvaren.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.adapter.NewsItemRecycleViewAdapter;
import com.belvaren.custorm.NewsBanner;
import com.belvaren.custorm.TopPicViewPager;
import com.belvaren.httputils.RequestCallBack;
import com.belvaren.modle.AdBeanNew;
import com.belvaren.modle.CityChannelBean;
import com.belvaren.modle.DingYueHaoBean;
import com.belvaren.modle.NewsBean;
import com.belvaren.modle.NewsChannelBean;
import com.belvaren.modle.NewsPageListBean;
import com.belvaren.modle.event.AddViewCountEvent;
import com.belvaren.modle.event.DingYue5TimesEvent;
import com.belvaren.modle.event.DingYueEvent;
import com.belvaren.modle.event.FontSizeEvent;
import com.belvaren.modle.event.ShowOrHideMainTopEvent;
import com.belvaren.modle.event.StopAdVideoEvent;
import com.belvaren.modle.event.UpdateVoicePlayEvent;
import com.belvaren.modle.event.VisibleEvent;
import com.belvaren.ui.App;
import com.belvaren.ui.activity.DingYueHaoDetailActivity;
import com.belvaren.ui.activity.HtmlActivity;
import com.belvaren.ui.activity.LoginActivity;
import com.belvaren.ui.activity.MainActivity;
import com.belvaren.ui.activity.NewsAlbumActivity;
import com.belvaren.ui.activity.WebViewActivity;
import com.belvaren.ui.activity.WebViewActivityForZhibo;
import com.belvaren.ui.activity.XF_NewsHtmlDetailActivity2;
import com.belvaren.ui.activity.ZhuanTiActivityNew;
import com.belvaren.ui.interfaces.I_Control;
import com.belvaren.utils.AAnim;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.MD5;
import com.belvaren.utils.MyCommonUtil;
import com.belvaren.utils.RequestParamsUtils;
import com.belvaren.utils.TUtils;
import com.belvaren.utils.db.NewsListDbTask;
import com.iflytek.cloud.SpeechSynthesizer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tellerel.R;

import java.io.File;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class NewsItemRecycleViewFragment extends NewsBaseFragment implements I_Control, OnRefreshListener, NewsItemRecycleViewAdapter.onItemClick, OnLoadMoreListener {

    /**
     * Both views are filled in by x.view().inject in onCreateView, so they stay null until the
     * view exists; every method that touches them needs a built view.
     */
    @ViewInject(R.id.news_item_sv)
    private RecyclerView news_item_sv;
    @ViewInject(R.id.newsitem_smart_layout)
    private SmartRefreshLayout newsitem_smart_layout;

    private NewsListDbTask newsListDbTask;
    private NewsItemRecycleViewAdapter adapter;
    /**
     * Only the tid 303 path sends this as PageSize; the other path downloads pre-built page files
     * and never asks for a size.
     */
    private static final int pageSize = 15;
    /**
     * One-based page cursor: refresh resets it to 1, onLoadMore adds one before fetching, and a
     * failed load-more on the 303 path steps it back; setData also checks it, because only page 1
     * fetches the column ad.
     */
    private int page = 1;
    /**
     * Tells finishSmartLayout to close the refresh header rather than the load-more footer;
     * refresh and the first-load runnable set it, finishSmartLayout and setIsRefresh clear it.
     */
    private boolean isRefresh = false;
    /**
     * Lets a tab other than position 0 auto-refresh once when its first setup runs; firtstInitData
     * clears it after use.
     */
    private boolean isNeedRefresh = false;
    private NewsBanner banner;
    private NewsChannelBean channelbean;
    private TopPicViewPager topViewpager;
    /**
     * Tab index taken from the arguments in onCreate, which replaces any value set earlier through
     * setPosition; 0 makes the first load start on its own.
     */
    private int position = -1;
    private LinearLayout news_viewpage_myroot;
    private TextView viewpage_txt_Denominator, viewpage_txt_Molecular;
    private boolean isContinue = true;
    private MyRun switchTask;
    /**
     * MyRun reposts itself on this handler, and onDestroy removes the pending switchTask from it.
     */
    private Handler viewHandler = new Handler();
    /**
     * Seconds between carousel page switches, read from the flash data's interval field and set to
     * 4 when that field does not parse; MyRun multiplies it by 1000 for the handler delay.
     */
    private int interval;
    private boolean mShow = true;

    /**
     * While true, vertical drags on the list post ShowOrHideMainTopEvent; setdontposthideevent
     * turns it off and nothing here turns it back on.
     */
    private boolean posthideEvent = true;
    private String newsItemPath;
    /**
     * System touch slop in pixels; a drag has to exceed it by 50 more pixels before the top bar is
     * shown or hidden.
     */
    private int mTouchSlop;
    private float mFirstY;
    private float mLastY;
    private boolean hasStarted = false;
    private boolean visibleadded = false;
    /**
     * Set once the banner view has been installed as the adapter header, so later flash data only
     * refreshes the banner instead of adding a second header.
     */
    private boolean banneradded = false;
    private boolean canadd = true;
    private boolean upscroll = false;
    private int mPreviousFirstVisibleItem;
    /**
     * The imgpostion value from the type-info request; "1" turns the adapter's leftshow off, and
     * anything else, including null after a failed request, turns it on.
     */
    private String channelType;
    /**
     * Flag passed to adapter.appendData with each page: true for a pull refresh, false for
     * load-more.
     */
    private boolean mFlagRefresh;
    /**
     * True only when the host is MainActivity and that activity's withad flag is set; it enables
     * the page-1 column-ad request in setData.
     */
    private boolean withad = false;
    private String adid, adtype;
    /**
     * Zero-based row index for the ad, the server's position minus one, so a server position of
     * "3" puts the ad at index 2; it is -1 when the ad list comes back empty.
     */
    private int adposition;
    /**
     * A single event object, reused for every show or hide post from the touch listener.
     */
    private ShowOrHideMainTopEvent showtopevent;
    /**
     * True until init has run the first auto refresh; while true, finishSmartLayout closes the
     * refresh header whatever isRefresh says.
     */
    private boolean isfirstin = true;
    private int permissionscount = 0;
    private boolean showedtoast = false;
    private TextView mTextView;
    private boolean mIsVisibleToUser = true;

    /**
     * onCreate reads "position" and "bean" from these arguments without a null check, so the
     * fragment has to be built through one of the two factories.
     */
    public static final NewsItemRecycleViewFragment newInstance(int position, NewsChannelBean channelBean) {
        NewsItemRecycleViewFragment f = new NewsItemRecycleViewFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putSerializable("bean", channelBean);
        f.setArguments(args);
        return f;
    }

    /**
     * Turns a city channel into a plain NewsChannelBean with only tid and name copied and no child
     * channels, so the rest of the fragment treats both kinds alike.
     */
    public static final NewsItemRecycleViewFragment newInstance(int position, CityChannelBean ncb) {
        NewsItemRecycleViewFragment f = new NewsItemRecycleViewFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        NewsChannelBean channelBean = new NewsChannelBean();
        channelBean.setTid(ncb.getTid());
        channelBean.setCnname(ncb.getCnname());
        channelBean.setChilds(null);
        args.putSerializable("bean", channelBean);
        f.setArguments(args);
        return f;
    }

    public void setPosition(int pos) {
        this.position = pos;
    }

    public void setdontposthideevent() {
        this.posthideEvent = false;
    }

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them; all
     * data arrives through the arguments bundle instead.
     */
    public NewsItemRecycleViewFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showtopevent = new ShowOrHideMainTopEvent();
        // Root of the JSON cache folders; getFlash reads its fallback carousel file from
        // channel_<tid>/flash under it.
        newsItemPath = App.getInstance().getJsonFileCacheRootDir();
        newsListDbTask = new NewsListDbTask(activity);
        channelbean = (NewsChannelBean) getArguments().getSerializable("bean");
        position = getArguments().getInt("position");
        // 首页（MainActivity）的频道带栏目广告
        withad = activity instanceof MainActivity && ((MainActivity) activity).withad;
        mTouchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();

        // Tids "303" and "316303" build the adapter with true as its third argument and every
        // other tid with false; the adapter outlives the view, so it is made here and not in
        // onCreateView.
        if (channelbean.getTid().equals("316303") || channelbean.getTid().equals("303")) {
            adapter = new NewsItemRecycleViewAdapter(activity, null, true, channelbean.getTid());
        } else {
            adapter = new NewsItemRecycleViewAdapter(activity, null, false, channelbean.getTid());
        }
        // Paired with unregister in onDestroy, so the handlers below receive events even while the
        // view is destroyed; they only touch the adapter, which exists for that whole span.
        EventBus.getDefault().register(this);
    }

    /**
     * The banner is fetched from NewsBanner.Instance and tagged with this tid; its view only
     * becomes the list header once setFlashData receives a non-empty list.
     */
    private void initTopView() {
        banner = NewsBanner.Instance(activity);
        banner.settid(channelbean.getTid());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.news_ryview, container, false);
        // Injection has to happen before the SmartRefreshLayout calls below, which would otherwise
        // hit null fields.
        x.view().inject(this, v);
        ClassicsFooter footer = new ClassicsFooter(activity).setFinishDuration(0);
        newsitem_smart_layout.setRefreshFooter(footer);
        newsitem_smart_layout.setOnRefreshListener(this);
        newsitem_smart_layout.setOnLoadMoreListener(this);
        newsitem_smart_layout.setEnableOverScrollBounce(false);
        // Starts the asynchronous type-info request; the list gets its layout manager and adapter
        // only in that request's callback.
        getLeftorRight();
        return v;
    }

    /**
     * Both callbacks go on to firtstInitData, so setup always continues; on failure, a null reply
     * or a non-200 code, channelType keeps its previous value.
     */
    private void getLeftorRight() {
        LogUtil.e("getPicType");
        RequestParams params = RequestParamsUtils.getParamsNew();
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("tid", channelbean.getTid());
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(activity));

        httpUtils.send(HttpMethod.POST, "https://api.newsapp.example/jhxtapi//api.php?s=/Type/getSelfTypeInfo", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("getChannelType-->" + result);
                JSONObject jo = FjsonUtil.parseObject(result);
                if (jo != null) {
                    if (jo.getIntValue("code") == 200) {
                        JSONObject joData = FjsonUtil.parseObject(jo.getString("data"));
                        channelType = joData.getString("imgpostion");
                    }
                }
                firtstInitData();
            }

            @Override
            public void onFailure(String msg) {
                firtstInitData();
                LogUtil.e("error msg:" + msg);
            }

        });

    }

    /**
     * Runs once the type-info reply is in, so initScrollList can already see channelType when it
     * picks the left or right layout.
     */
    private void firtstInitData() {
        initTopView();
        initScrollList();
        // Tab 0, or a tab flagged by setIsNeedRefresh, starts loading now; any other tab stays
        // empty until init runs.
        if (position == 0 || isNeedRefresh) {
            // After 800 ms it closes any open header, runs init, whose autoRefresh calls
            // onRefresh, and only then sets isRefresh. Init has already cleared isfirstin, so the
            // flag makes the first page's finishSmartLayout close the header and not the footer.
            news_item_sv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finishSmartLayout(0);
                    init();
                    isRefresh = true;
                    isNeedRefresh = false;
                }
            }, 800L);
        }
    }

    /**
     * Builds the ad row as a NewsBean of type "99", the type doitemclick ignores, and inserts it
     * into the adapter's current data at adposition.
     */
    private void initAd() {
        RequestParams params = RequestParamsUtils.getParamsNew();
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("tid", channelbean.getTid());
        httpUtils.send(HttpMethod.POST, "https://api.newsapp.example/jhxtapi//api.php?s=/Version/getColumnAdList", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("yong_tid:" + channelbean.getTid() + "getAdData-->" + result);
                JSONObject jo = FjsonUtil.parseObject(result);
                setAdData(jo);
                NewsBean adbean = new NewsBean();
                adbean.setType("99");
                adbean.setAdid(adid);
                adbean.setAdtype(adtype);
                adapter.getAdapterData().add(adposition, adbean);
                adapter.setAdadded(false);
                mFlagRefresh = false;
                adapter.appendData(adapter.getAdapterData(), mFlagRefresh);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String msg) {
                LogUtil.e("error msg:" + msg);
            }

        });

    }

    /**
     * On code 200 it keeps only the first ad of the list; an empty list sets adposition to -1, and
     * any other code only logs the message and leaves the previous ad fields unchanged.
     */
    private void setAdData(JSONObject jo) {
        if (jo != null) {
            int code = jo.getIntValue("code");
            switch (code) {
                case 200:
                    List<AdBeanNew> ll = FjsonUtil.parseArray(jo.getString("data"), AdBeanNew.class);
                    if (ll == null || ll.isEmpty()) {
                        adposition = -1;
                        break;
                    }
                    adid = ll.get(0).getAdid();
                    adposition = Integer.parseInt(ll.get(0).getPosition()) - 1;
                    adtype = ll.get(0).getPictype();
                    break;
                default:
                    LogUtil.e(jo.getString("msg"));
                    break;
            }
        } else {
            LogUtil.e("服务器错误");
        }
    }

    private void initScrollList() {
        // The string comparison also covers a null channelType, for example after the type-info
        // request failed, and that case ends with leftshow true.
        if ("1".equals(channelType)) {
            adapter.setLeftshow(false);
        } else {
            adapter.setLeftshow(true);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        news_item_sv.setLayoutManager(linearLayoutManager);
        news_item_sv.setAdapter(adapter);
        adapter.setonItemClickListener(this);
        // An item touch listener sees the ACTION_DOWN too when a row takes it (a plain touch
        // listener would keep the last gesture's start point).
        news_item_sv.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mFirstY = motionEvent.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (posthideEvent) {
                            mLastY = motionEvent.getY();
                            LogUtil.e("mFirstY" + mFirstY);
                            LogUtil.e("mLastY" + mLastY);
                            // With a touch slop of 8 px the threshold is 58 px: a finger moving
                            // from y=100 to y=170 (70 down) shows the top bar, and one moving from
                            // 100 to 30 hides it.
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
                    default:
                        break;
                }
                // Returning false never takes the gesture, so rows still get their clicks and the
                // list still scrolls.
                return false;
            }
        });
    }

    /**
     * 点击item点击事件
     */
    @Override
    public void doitemclick(View view, int position) {
        LogUtil.i("position-->" + position + "  id-->");
        TextView title = (TextView) view.findViewById(R.id.newsitem_title);
        NewsBean obj;
        if (banneradded) {
            obj = (NewsBean) adapter.getItem(position);
        } else {
            obj = (NewsBean) adapter.getItem(position);
        }
        if (obj.getType().equals("99")) {
            return;
        }
        if ("1760".equals(obj.getType()) || "4410".equals(obj.getType()) || (obj.getMedianews() != null && obj.getMedianews().size() > 0)) {
            return;
        }
        // The view count is sent before navigating; its reply comes back through an
        // AddViewCountEvent that updates this same row position.
        addCount(obj, channelbean.getTid(), position);
        Intent intent = new Intent();
        intent.putExtra("newbean", obj);
        intent.putExtra("from", "newsitem");
        intent.putExtra("tid", channelbean.getTid());
        LogUtil.e("type-->" + obj.getType());
        LogUtil.i("rtype-->" + obj.getRtype());
        // Marks the item as read in the adapter before the detail screen opens.
        adapter.setReadedId(obj.getNid());
        //将正在播放的新闻内容停止
        UpdateVoicePlayEvent upvp = new UpdateVoicePlayEvent();
        // Stops whatever is being read aloud by posting a stop event with the stored play tid,
        // position and nid, then blanks those stored values. Unlike refresh, it does not call
        // stopSpeaking itself.
        upvp.setTid(spu.getPlayTid());
        upvp.setPosition(spu.getPlayPosition());
        upvp.setPlay(false);
        upvp.setNid(spu.getPlayNid());
        EventBus.getDefault().post(upvp);
        spu.setPlayTid("");
        spu.setPlayPosition("");
        spu.setPlayNid("");


        // Headline items open no news page here; getDyhBean fetches the writer's profile and its
        // callback opens the profile screen.
        if ("1".equals(obj.getIsHeadLine())) {
            getDyhBean(obj.getCelebrityid());
        } else {
            // Routing by rtype: "1", "5" and "6" open the HTML detail with setClickData; "2" opens
            // the album with the did; "3" opens HtmlActivity; "4" opens the topic screen; "7"
            // branches on h5type; anything else opens a WebView on the item's URL.
            if ("1".equals(obj.getRtype())) {
                intent.setClass(activity, XF_NewsHtmlDetailActivity2.class);
                adapter.setClickData(obj, view);
            } else if ("2".equals(obj.getRtype())) {
                intent.putExtra("did", obj.getDid());
                intent.setClass(activity, NewsAlbumActivity.class);
                adapter.setClickData(obj, view);
            } else if ("3".equals(obj.getRtype())) {
                intent.setClass(activity, HtmlActivity.class);
            } else if ("4".equals(obj.getRtype())) {
                intent.setClass(activity, ZhuanTiActivityNew.class);
            } else if ("5".equals(obj.getRtype())) {
                intent.setClass(activity, XF_NewsHtmlDetailActivity2.class);
                adapter.setClickData(obj, view);
            } else if ("6".equals(obj.getRtype())) {
                intent.setClass(activity, XF_NewsHtmlDetailActivity2.class);
                adapter.setClickData(obj, view);
            } else if ("7".equals(obj.getRtype())) {
                if ("1".equals(obj.getH5type())) {
                    intent.putExtra("url", obj.getNewsurl());
                    intent.setClass(activity, WebViewActivityForZhibo.class);
                } else if ("2".equals(obj.getH5type())) {
                    intent.putExtra("gotoVote", "others");
                    // A vote page with no logged-in user goes to login, and the "gotoVote" extra
                    // travels along to it.
                    if (spu.getUser() == null) {
                        intent.setClass(activity, LoginActivity.class);
                    } else {
                        intent.putExtra("fromAct", "adv");
                        intent.setClass(activity, HtmlActivity.class);
                    }
                } else if ("4".equals(obj.getH5type())) {
                    intent.putExtra("gotoVote", "others");
                    intent.putExtra("url", obj.getNewsurl());
                    intent.setClass(activity, HtmlActivity.class);
                } else {
                    intent.setClass(activity, HtmlActivity.class);
                }
            } else {
                intent.putExtra("url", obj.getNewsurl());
                intent.setClass(activity, WebViewActivity.class);
            }
            // Launched from the host activity with request code 0, so the result goes to the
            // activity's onActivityResult and not to this fragment.
            activity.startActivityForResult(intent, 0);
            AAnim.ActivityStartAnimation(activity);
        }

    }

    @Override
    public void docloseclick(View view, int position) {
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        refresh();
    }

    private void refresh() {
        LogUtil.i("下拉刷新");
        LogUtil.e("mLastY_手指下滑=" + mLastY);
        //将正在播放的新闻内容停止
        if (spu.getPlayTid().equals(channelbean.getTid()) && SpeechSynthesizer.getSynthesizer() != null && SpeechSynthesizer.getSynthesizer().isSpeaking()) {
            UpdateVoicePlayEvent upvp = new UpdateVoicePlayEvent();
            upvp.setTid(spu.getPlayTid());
            upvp.setPosition(spu.getPlayPosition());
            upvp.setPlay(false);
            upvp.setNid(spu.getPlayNid());
            EventBus.getDefault().post(upvp);
            SpeechSynthesizer.getSynthesizer().stopSpeaking();
            spu.setPlayTid("");
            spu.setPlayPosition("");
            spu.setPlayNid("");
        }
        // Page 1 and both flags must be set before getDbList, because the reply handlers read
        // page, mFlagRefresh and isRefresh when the data arrives.
        page = 1;
        mFlagRefresh = true;
        isRefresh = true;
        getDbList();
        // The carousel and the list are fetched at the same time, and either reply may arrive
        // first.
        getFlash();
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        LogUtil.i("上拉加载");
        mFlagRefresh = false;
        page++;
        getDbList();
    }

    private void getDyhBean(String uid) {
        // A null top-level reply or a null data field only shows a toast.
        LogUtil.e("getDYHBean");
        RequestParams params = RequestParamsUtils.getParamsNew();
        params.addBodyParameter("uid", uid);
        if (spu.getUser() != null) {
            // nowuid is sent only for a logged-in user; a failed request only logs and shows no
            // message.
            params.addBodyParameter("nowuid", spu.getUser().getUid());
        }
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(activity));

        httpUtils.send(HttpMethod.POST, "https://api.newsapp.example/jhxtapi//api.php?s=/Writer/writerInfo", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("getDYHBean-->" + result);
                JSONObject jo = FjsonUtil.parseObject(result);
                if (jo != null) {
                    DingYueHaoBean dyhb = FjsonUtil.parseObject(jo.getString("data"), DingYueHaoBean.class);
                    if (dyhb == null) {
                        TUtils.toast("服务器错误");
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("bean", dyhb);
                    intent.setClass(activity, DingYueHaoDetailActivity.class);
                    activity.startActivityForResult(intent, 0);
                    AAnim.ActivityStartAnimation(activity);
                } else {
                    TUtils.toast("服务器错误");
                }

            }

            @Override
            public void onFailure(String msg) {
                LogUtil.e("DYHBean get error");
            }

        });
    }

    public void setIsNeedRefresh() {
        isNeedRefresh = true;
    }

    public void setIsRefresh() {
        isRefresh = false;
    }

    /**
     * Anonymous users are reported as uid "1", and every click adds a num of "1". A reply with a
     * valid JSON body goes on to setViewCount.
     */
    public void addCount(NewsBean nb, String tid, int position) {
        LogUtil.e("addcount");
        RequestParams params = RequestParamsUtils.getParamsNew();
        params.addBodyParameter("nid", nb.getNid());
        params.addBodyParameter("tid", tid);
        params.addBodyParameter("type", nb.getRtype());
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("num", "1");
        if (spu.getUser() != null) {
            params.addBodyParameter("uid", spu.getUser().getUid());
        } else {
            params.addBodyParameter("uid", "1");
        }
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(activity));

        httpUtils.send(HttpMethod.POST, "https://api.newsapp.example/jhxtapi//api.php?s=/Stat/setView", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("addCount" + result);
                JSONObject jo = FjsonUtil.parseObject(result);
                if (jo != null) {
                    setViewCount(jo, nb, position);
                }
            }

            @Override
            public void onFailure(String msg) {
                LogUtil.i("failed msg-->" + msg);
            }

        });
    }

    /**
     * Takes data.viewcount as a string and posts it with this tid and the clicked position; the
     * AddViewCountEvent handler of every registered list with the same tid writes it into that
     * row.
     */
    private void setViewCount(JSONObject jo, NewsBean nb, int position) {
        if (jo.getIntValue("code") == 200) {
            String viewcount = jo.getJSONObject("data").getString("viewcount");
            AddViewCountEvent ev = new AddViewCountEvent();
            ev.setCount(viewcount);
            ev.setTid(channelbean.getTid());
            ev.setPosition(position);
            EventBus.getDefault().post(ev);
        }
    }

    /**
     * Runs at most once per fragment because it clears isfirstin; autoRefresh triggers onRefresh,
     * and the scroll listener is attached here, so only once as well.
     */
    @Override
    public void init() {
        if (isfirstin && adapter != null) {
            newsitem_smart_layout.autoRefresh();
            isfirstin = false;
            adapter.notifyDataSetChanged();
            addScrollListener();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void addScrollListener() {
        news_item_sv.addOnScrollListener(new RecyclerView.OnScrollListener() {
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

    private void handlerRecyclerViewScrollStatus(RecyclerView recyclerView, int dx, int dy) {
    }

    private void initFlash() {
    }

    /**
     * Both refresh and load-more come through here, and it goes straight to the server fetch.
     */
    @Override
    public void getDbList() {
        getServerList();
    }

    @Override
    public void getServerList() {
        LogUtil.e("getServerList");
        // Every tid except "303" GETs a pre-built page file named <tid>_<page>.json in a folder
        // per tid, so tid 12 on page 2 asks for 12/12_2.json. Tid "303" instead POSTs page, page
        // size and user to the list API.
        if (!"303".equals(channelbean.getTid())) {
            String tid = channelbean.getTid();
            String url = null;
            Random random = new Random(47);
            int seed = random.nextInt(10000000);
            Math.random();
            url = "https://static.newsapp.example/app/files/Public/news/json/" + tid + "/" + tid + "_" + page + ".json?" + seed;


            httpUtils.send(HttpMethod.GET, url, null, new RequestCallBack<String>() {
                @Override
                public void onSuccess(String responseInfo) {
                    LogUtil.e("getNewsList-->" + responseInfo);
                    // The indicator is closed before parsing, so it also closes when the body does
                    // not parse.
                    finishSmartLayout(0);
                    JSONObject jo = FjsonUtil.parseObject(responseInfo);
                    if (null != jo) {
                        setData(jo);
                    } else {
                        adapter.notifyDataSetChanged();
                        TUtils.toast("服务器错误");
                    }
                }

                @Override
                public void onFailure(String msg) {
                    // On this path any failure is treated as the end of the list: both indicators
                    // close, load-more is marked as having no more data, and a "all loaded" toast
                    // appears. page is not stepped back here.
                    adapter.notifyDataSetChanged();
                    newsitem_smart_layout.finishRefresh(true);
                    newsitem_smart_layout.finishLoadMore(true);
                    newsitem_smart_layout.finishLoadMoreWithNoMoreData();
                    Toast.makeText(activity, "已加载全部数据", Toast.LENGTH_SHORT).show();
                    LogUtil.e("error msg:" + msg);
                }

            });
        } else {
            RequestParams params = RequestParamsUtils.getParamsNew();
            params.addBodyParameter("siteid", "1");
            params.addBodyParameter("tid", channelbean.getTid());
            params.addBodyParameter("Page", page + "");
            params.addBodyParameter("PageSize", pageSize + "");
            if (spu.getUser() != null) {
                params.addBodyParameter("uid", spu.getUser().getUid());
            }
            params.addBodyParameter("device", MyCommonUtil.getMyUUID(activity));
            params.addBodyParameter("new_subject_theme", "1");
            httpUtils.send(HttpMethod.POST, "https://api.newsapp.example/jhxtapi//api.php?s=/News/getNewsListCachev2", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    LogUtil.e("getNewsList-->" + result);
                    // Closes the indicator after 1 s; setData then calls finishSmartLayout(0)
                    // again, and because the first call cleared isRefresh, that second call closes
                    // the footer.
                    finishSmartLayout(1000);
                    JSONObject jo = FjsonUtil.parseObject(result);
                    if (jo != null) {
                        setData(jo);
                    } else {
                        adapter.notifyDataSetChanged();
                        TUtils.toast("服务器错误");
                    }
                }

                @Override
                public void onFailure(String msg) {
                    // On the "303" path a failure closes the indicator after 2 s and keeps the
                    // current list; a failed load-more steps the page back for the retry.
                    if (!mFlagRefresh && page > 1) {
                        page--;
                    }
                    finishSmartLayout(2000);
                    adapter.notifyDataSetChanged();
                    LogUtil.e("error msg:" + msg);
                }

            });
        }

    }

    /**
     * Code 200 with rows appends them; 201 and 209 add nothing, 202 and 209 show fixed toasts, and
     * any other code shows the server's msg.
     */
    @Override
    public void setData(JSONObject jo) {
        int code = jo.getIntValue("code");
        switch (code) {
            case 200:
                List<NewsBean> ll = FjsonUtil.parseArray(jo.getString("data"), NewsBean.class);
                // An empty page marks load-more as finished and returns before touching the
                // adapter.
                if (ll == null || ll.size() < 1) {
                    newsitem_smart_layout.finishLoadMoreWithNoMoreData();
                    Toast.makeText(activity, "暂无数据", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (adapter == null) {
                    return;
                }
                // On page 1 of an ad-enabled channel the rows are held until the ad request ends,
                // so the list appears only after both calls finish, with or without the ad.
                if (withad) {
                    if (page == 1) {
                        RequestParams params = RequestParamsUtils.getParamsNew();
                        params.addBodyParameter("siteid", "1");
                        params.addBodyParameter("tid", channelbean.getTid());
                        httpUtils.send(HttpMethod.POST, "https://api.newsapp.example/jhxtapi//api.php?s=/Version/getColumnAdList", params, new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(String result) {
                                LogUtil.e("yong_tid:" + channelbean.getTid() + "getAdData-->" + result);
                                JSONObject jo = FjsonUtil.parseObject(result);
                                setAdData(jo);
                                // The ad goes in only when its index fits the fresh page: with 15
                                // rows, a server position of 16 gives index 15 and sits at the
                                // end, while 17 gives 16 and is skipped. The code check keeps a
                                // stale adposition from an earlier reply from being used.
                                if (jo != null && jo.getIntValue("code") == 200
                                        && adposition >= 0 && adposition <= ll.size()) {
                                    NewsBean adbean = new NewsBean();
                                    adbean.setType("99");
                                    adbean.setAdid(adid);
                                    adbean.setAdtype(adtype);
                                    ll.add(adposition, adbean);
                                    adapter.setAdadded(false);
                                }
                                finishSmartLayout(0);
                                adapter.appendData(ll, mFlagRefresh);
                                adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onFailure(String msg) {
                                // A failed ad request still shows the page, just without the ad
                                // row.
                                adapter.appendData(ll, mFlagRefresh);
                                adapter.notifyDataSetChanged();
                                finishSmartLayout(0);
                                LogUtil.e("ad error msg:" + msg);
                            }

                        });
                    } else {
                        finishSmartLayout(0);
                        adapter.appendData(ll, mFlagRefresh);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    finishSmartLayout(0);
                    adapter.appendData(ll, mFlagRefresh);
                    adapter.notifyDataSetChanged();
                }
                break;
            case 201:
                break;
            case 202:
                TUtils.toast("已到最后");
                break;
            case 209:
                TUtils.toast("暂无数据");
                break;
            default:
                TUtils.toast(jo.getString("msg"));
                break;
        }
    }

    /**
     * 收起刷新或加载的框
     */
    public void finishSmartLayout(int delay) {
        if (isRefresh || isfirstin) {
            isRefresh = false;
            newsitem_smart_layout.finishRefresh(delay);
        } else {
            newsitem_smart_layout.finishLoadMore(delay);
        }
    }

    private void getFlash() {
        // Cache file for the carousel, read only when the network request fails.
        File f = App.getFile(newsItemPath + File.separator + "channel_" + channelbean.getTid() + File.separator + "flash");
        String url = null;
        String tid = channelbean.getTid();
        Random random = new Random(47);
        int seed = random.nextInt(10000000);
        Math.random();
        url = "https://static.newsapp.example/app/files/Public/flash/json/" + tid + "/1.json?" + seed;
        LogUtil.i("getFlash-->" + url);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("tid", channelbean.getTid());
        LogUtil.i("tid-->" + channelbean.getTid());
        httpUtils.send(HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jo = FjsonUtil.parseObject(result);
                if (jo == null) {
                    return;
                }
                List<NewsPageListBean> lnt = null;
                // A non-200 reply leaves lnt null, so setFlashData clears the banner.
                if (200 == jo.getIntValue("code")) {
                    JSONObject job = jo.getJSONObject("data");
                    lnt = FjsonUtil.parseArray(job.getString("flash"), NewsPageListBean.class);
                    try {
                        interval = Integer.parseInt(job.getString("interval"));
                    } catch (Exception e) {
                        interval = 4;
                    }
                }
                setFlashData(lnt);
            }

            @Override
            public void onFailure(String msg) {
                LogUtil.i("getFlash-failed");
                List<NewsPageListBean> lnt = null;
                // On failure the cached copy is parsed the same way; if it does not parse, the
                // banner is cleared and the file is deleted.
                JSONObject jo = FjsonUtil.parseObject(App.getFileContext(f));
                if (jo == null) {
                    setFlashData(null);
                    f.delete();
                    return;
                } else {
                    if (200 == jo.getIntValue("code")) {
                        JSONObject job = jo.getJSONObject("data");
                        lnt = FjsonUtil.parseArray(job.getString("flash"), NewsPageListBean.class);
                        try {
                            interval = Integer.parseInt(job.getString("interval"));
                        } catch (Exception e) {
                            interval = 4;
                        }
                    }
                    setFlashData(lnt);
                }
            }
        });
    }

    @Override
    public void onPause() {
        LogUtil.e(getTitle() + "yong fragment onPause");
        super.onPause();
        // Playback in the adapter stops whenever the fragment pauses.
        stopPlay();
    }

    /**
     * setUserVisibleHint can be called before onCreate, while the adapter is still null, hence the
     * check.
     */
    private void stopPlay() {
        if (adapter != null) {
            adapter.stopPlay();
        }
    }

    /**
     * 设置轮播数据
     */
    private void setFlashData(List<NewsPageListBean> lnt) {
        // An empty or null list only clears the banner's data; a header installed earlier stays in
        // the list.
        if (lnt == null || lnt.size() < 1) {
            banner.reFreshFlashData(null);
            return;
        }
        // banneradded makes sure the banner's view becomes the header at most once per fragment.
        if (!banneradded) {
            banneradded = true;
            adapter.setHeaderView(banner.getView());
        }
        banner.reFreshFlashData(lnt);
    }

    @Override
    public void onDestroyView() {
        // The adapter outlives this view: the old list gives back its rows (the "听新闻" footer
        // too), so that the next view's list can take them.
        news_item_sv.setAdapter(null);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (viewHandler != null) {
            // switchTask is removed before unregistering, so no carousel step runs after the
            // fragment is gone.
            viewHandler.removeCallbacks(switchTask);
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StopAdVideoEvent ev) {
        // false pauses the banner ad video in the adapter, and true resumes it.
        if (!ev.isPlay()) {
            if (adapter != null) {
                adapter.stopplaybannerad();
            }
        } else {
            if (adapter != null) {
                adapter.resumeplaybannerad();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FontSizeEvent ev) {
        adapter.setFontSize(ev.getFontSize());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddViewCountEvent ev) {
        // Applies only to this channel's tid and to counts above zero, for example "12" for row 3
        // sets row 3's viewcount to "12". The position is used directly as an index into the
        // adapter's data.
        if (ev.getTid().equals(channelbean.getTid()) && Integer.parseInt(ev.getCount()) > 0) {
            adapter.getAdapterData().get(ev.getPosition()).setViewcount(ev.getCount());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 用新的订阅号列表刷新列表中的订阅号
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DingYue5TimesEvent ev) {
        // An empty list is ignored; otherwise every row that already holds a non-empty media-news
        // list gets the new list in its place.
        if (ev.getList().size() > 0) {
            for (int i = 0; i < adapter.getAdapterData().size(); i++) {
                if (adapter.getAdapterData().get(i).getMedianews() != null && adapter.getAdapterData().get(i).getMedianews().size() > 0) {
                    adapter.getAdapterData().get(i).setMedianews(ev.getList());
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 用于接受关注达人事件，刷新列表中达人的关注状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DingYueEvent ev) {
        {
            // For each media-news entry whose did matches, isfocus becomes "1" when following and
            // "0" otherwise, and the adapter's subscription views are redrawn after each match.
            for (int i = 0; i < adapter.getAdapterData().size(); i++) {
                if (adapter.getAdapterData().get(i).getMedianews() != null && adapter.getAdapterData().get(i).getMedianews().size() > 0) {
                    for (int j = 0; j < adapter.getAdapterData().get(i).getMedianews().size(); j++) {
                        if (ev.getDid().equals(adapter.getAdapterData().get(i).getMedianews().get(j).getDid())) {
                            LogUtil.e("onEventMainThread() in NewsItemRecycleViewFragment");
                            if (ev.isDingyue()) {
                                adapter.getAdapterData().get(i).getMedianews().get(j).setIsfocus("1");
                            } else {
                                adapter.getAdapterData().get(i).getMedianews().get(j).setIsfocus("0");
                            }
                            adapter.notifyDYHDataSetChanged();
                        }
                    }
                }

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateVoicePlayEvent ev) {
        // The match uses the tid of the first row, not channelbean's tid, and ev's position is a
        // string index, so "4" marks row 4 as reading or not reading.
        if (adapter.getAdapterData() != null && adapter.getAdapterData().size() > 0 && adapter.getAdapterData().get(0).getTid().equals(ev.getTid())) {
            if (ev.isPlay()) {
                adapter.getAdapterData().get(Integer.parseInt(ev.getPosition())).setReading(true);
            } else {
                adapter.getAdapterData().get(Integer.parseInt(ev.getPosition())).setReading(false);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VisibleEvent ev) {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.e("onHiddenChanged:" + hidden);
        // Hidden-state changes before onAttach or onCreate find activity or adapter null and
        // return.
        if (activity == null || adapter == null) {
            return;
        }
        if (hidden) {
            // Hiding the fragment refreshes the writer lists inside the rows; showing it again
            // only redraws, and only for tid "303".
            getAnotherList();
        } else if (channelbean.getTid().equals("303")) {
            if (withad) {
                adapter.setAdadded(false);
            }
            adapter.notifyDataSetChanged();
        }


    }

    @Override
    public void onResume() {
        LogUtil.e(getTitle() + "yong fragment onResume");
        super.onResume();
    }

    public void pause() {
    }

    public void play() {
    }

    @Override
    public void onStart() {
        LogUtil.e(getTitle() + "yong fragment onStart");
        super.onStart();
    }

    @Override
    public void onStop() {
        LogUtil.e(getTitle() + "yong fragment onStop");
        super.onStop();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("secondFragment", "isVisibleToUser=" + isVisibleToUser + "  position=" + position);
        // Playback stops when the tab leaves view, for example on a ViewPager swipe.
        if (!isVisibleToUser) {
            stopPlay();
        }
    }

    private void getAnotherList() {
        LogUtil.e("getServerList");
        RequestParams params = RequestParamsUtils.getParamsNew();
        params.addBodyParameter("siteid", "1");
        if (spu.getUser() != null) {
            params.addBodyParameter("uid", spu.getUser().getUid());
        }

        params.addBodyParameter("device", MyCommonUtil.getMyUUID(activity));
        // The request is signed with MD5.ADDSIGN before sending.
        MD5.ADDSIGN(params, 3);
        httpUtils.send(HttpMethod.POST, "https://api.newsapp.example/jhxtapi//api.php?s=/Writercheck/writerMore", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("getLIKEDYHList-->" + result);
                JSONObject jo = FjsonUtil.parseObject(result);
                if (jo != null) {
                    int code = jo.getIntValue("code");
                    switch (code) {
                        // On 200 the returned writer list replaces the media-news list in every
                        // row that already had a non-empty one; a failed request changes nothing.
                        case 200:
                            List<DingYueHaoBean> list = FjsonUtil.parseArray(jo.getString("data"), DingYueHaoBean.class);
                            for (int i = 0; i < adapter.getAdapterData().size(); i++) {
                                if (adapter.getAdapterData().get(i).getMedianews() != null && adapter.getAdapterData().get(i).getMedianews().size() > 0) {
                                    adapter.getAdapterData().get(i).setMedianews(list);
                                }
                            }

                            adapter.notifyDataSetChanged();
                            break;
                        case 201:
                            break;
                        case 202:
                            TUtils.toast("已到最后");
                            break;
                        case 209:
                            break;
                        default:
                            TUtils.toast(jo.getString("msg"));
                            break;
                    }
                } else {
                    TUtils.toast("服务器错误");
                }
            }

            @Override
            public void onFailure(String msg) {
            }

        });
    }

    /**
     * Carousel stepper: the first run only sets isStart, and each later run, while isContinue
     * holds, advances topViewpager one page. Every run reposts itself after interval seconds.
     */
    private class MyRun implements Runnable {
        private boolean isStart = false;

        @Override
        public void run() {
            if (isContinue && isStart) {

                int current = topViewpager.getCurrentItem();
                int max = topViewpager.getAdapter().getCount();
                int next = current + 1;
                // Wraps without animation: with 5 pages, from page 4 next is 5, which equals max,
                // so the pager jumps to 0; other steps animate.
                if (max == next) {
                    topViewpager.setCurrentItem(0, false);
                } else {
                    topViewpager.setCurrentItem(next, true);
                }
            } else {
                isStart = true;
            }
            viewHandler.postDelayed(switchTask, interval * 1000);
        }
    }
}
