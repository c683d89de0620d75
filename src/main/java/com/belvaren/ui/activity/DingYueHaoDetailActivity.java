/*
 * Shows one subscription account's page: a header with cover, avatar, name, description and
 * subscribe button above a paged news list with pull-to-refresh and load-more. Setup is a chain of
 * callbacks. The account bean comes from the intent extra or, for a view-intent link, from a
 * server lookup. Then initTopData fills the header, setRestData attaches it, getLeftorRight
 * fetches the image layout, and firstInitData wires the list and calls getData. getData, setData
 * and setAdData share page, mFlagRefresh and the ad fields, and insert one column ad on the first
 * page.
 */
package com.belvaren.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.adapter.NewsItemRecycleViewAdapter;
import com.belvaren.custorm.CircleImageView;
import com.belvaren.httputils.HttpUtils;
import com.belvaren.httputils.RequestCallBack;
import com.belvaren.modle.AdBeanNew;
import com.belvaren.modle.DingYueHaoBean;
import com.belvaren.modle.NewsBean;
import com.belvaren.modle.event.AddViewCountEvent;
import com.belvaren.modle.event.DingYueEvent;
import com.belvaren.modle.event.UpdateVoicePlayEvent;
import com.belvaren.utils.AAnim;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.MD5;
import com.belvaren.utils.MyCommonUtil;
import com.belvaren.utils.RequestParamsUtils;
import com.belvaren.utils.SPUtil;
import com.belvaren.utils.TUtils;
import com.belvaren.utils.db.NewsListDbTask;
import com.iflytek.cloud.SpeechSynthesizer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tellerel.R;
import com.tellerel.wxapi.SharedUtil;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class DingYueHaoDetailActivity extends BaseActivity
	implements View.OnClickListener, OnRefreshListener, NewsItemRecycleViewAdapter.onItemClick, OnLoadMoreListener {
    @ViewInject(R.id.newsitem_smart_layout)
    private SmartRefreshLayout newsitem_smart_layout;
    @ViewInject(R.id.dyh_detail_lv)
    private RecyclerView dyh_detail_lv; //RecyclerView
    @ViewInject(R.id.dyh_detail_back)
    private ImageView dyh_detail_back;
    @ViewInject(R.id.dyh_detail_backll)
    private LinearLayout dyh_detail_backll;
    @ViewInject(R.id.dyh_detail_share)
    private ImageView dyh_detail_share;
    @ViewInject(R.id.dyh_detail_toprl)
    private RelativeLayout dyh_detail_toprl;
    private NewsItemRecycleViewAdapter adapter;
    private static final int pageSize = 15;
    protected HttpUtils httpUtils;
    /**
     * One-based page number sent as Page; onLoadMore raises it before the request, a failed
     * load-more lowers it again, and onRefresh resets it to 1.
     */
    private int page = 1;
    /**
     * True while the current request is a pull-to-refresh and false for load-more; it is passed to
     * appendData with every page and keeps a failed refresh from lowering page.
     */
    private boolean mFlagRefresh;
    /**
     * The account shown; its did identifies the account, and its tid selects the news column for
     * getData, the image-layout lookup and the ad lookup.
     */
    private DingYueHaoBean bean;
    private volatile Bitmap bitmap;
    private View headerview;
    private ImageView topImageView;
    /**
     * Image position value from getSelfTypeInfo; "1" makes firstInitData call setLeftshow(false),
     * and anything else, including null after a failed lookup, gives true.
     */
    private String channelType;
    private boolean isNeedRefresh = false;
    private NewsListDbTask newsListDbTask;
    /**
     * One event object, reused for every subscribe or unsubscribe result that dodingyue posts.
     */
    private DingYueEvent event;
    private String adid;
    private String adtype;
    /**
     * Zero-based list index for the column ad, derived in setAdData from the server's one-based
     * position; -1 when the ad list is empty.
     */
    private int adposition;
    private boolean adadded = false;
    /**
     * When true, the first page of news waits for the column-ad request before it is shown; when
     * false, setData appends pages directly.
     */
    private boolean withad = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	event = new DingYueEvent();
	newsListDbTask = new NewsListDbTask(this);
	httpUtils = new HttpUtils();
	Intent intent = getIntent();
	String action = intent.getAction();
	setContentView(R.layout.dingyuehao_detail_layout);
	// x.view().inject fills the @ViewInject fields from the layout set just before, so it must
	// follow setContentView and precede any use of those views.
	x.view().inject(this);
	setBRPriority(12);
	// The header is inflated without a parent, so it carries no list layout params until
	// setRestData gives it some.
	headerview = LayoutInflater.from(this).inflate(R.layout.dyh_detail_topview, null);
	topImageView = (ImageView) headerview.findViewById(R.id.dyh_detail_topiv);
	adapter = new NewsItemRecycleViewAdapter(this, null);
	// A view intent carries the account id in its URI path: with the separators removed, a path of
	// /123 gives did 123, and only this did is known until getDyhBean replaces the bean.
	if (action != null && Intent.ACTION_VIEW.equals(action)) {
	    Uri uri = intent.getData();
	    if (uri != null) {

		bean = new DingYueHaoBean();
		String did = uri.getPath().replace(File.separator, "");
		LogUtil.e("uri:" + uri + "did:" + did);
		bean.setDid(did);
		getDyhBean();
	    }
	} else {
	    // Otherwise the caller passes a complete bean, so the header and the list can be built at
	    // once.
	    bean = (DingYueHaoBean) getIntent().getSerializableExtra("bean");
	    initTopData();
	    setRestData();
	}

	// Registered last, after bean is assigned, because the subscribers compare incoming events
	// against bean and the adapter data.
	EventBus.getDefault().register(this);
    }

    /**
     * Looks up the full account by did, sent as uid, adding nowuid when a user is logged in; a
     * parsed data object replaces bean and continues the same setup chain as the extra path,
     * otherwise a server-error toast is shown and the list is never built.
     */
    private void getDyhBean() {
	LogUtil.e("getDYHBean");
	RequestParams params = RequestParamsUtils.getParamsNew();
	params.addBodyParameter("uid", bean.getDid());
	if (spu.getUser()!=null) {
		params.addBodyParameter("nowuid", spu.getUser().getUid());
	}

	params.addBodyParameter("device", MyCommonUtil.getMyUUID(DingYueHaoDetailActivity.this));
	httpUtils.send(HttpMethod.POST, "https://app-api.example/jhxtapi//api.php?s=/Writer/writerInfo", params, new RequestCallBack<String>() {
	    @Override
	    public void onSuccess(String s) {
		LogUtil.e("getDYHBean-->" + s);
		JSONObject object = FjsonUtil.parseObject(s);
		DingYueHaoBean parsed = object != null
			? FjsonUtil.parseObject(object.getString("data"), DingYueHaoBean.class) : null;
		if (parsed != null) {
		    bean = parsed;

		    initTopData();
		    setRestData();

		} else {
		    TUtils.toast("服务器错误");
		}
	    }

	    @Override
	    public void onFailure(String s) {
		LogUtil.e("DYHBean get error");
	    }
	});
    }

    /**
     * Fetches the column's image-layout setting by tid; both success and failure end in
     * firstInitData, so the list is built either way, falling back to left images when channelType
     * stays unset.
     */
    private void getLeftorRight() {
	LogUtil.e("getPicType");
	RequestParams params = RequestParamsUtils.getParamsNew();
	params.addBodyParameter("siteid", "1");
	params.addBodyParameter("tid", bean.getTid());
	params.addBodyParameter("device", MyCommonUtil.getMyUUID(DingYueHaoDetailActivity.this));
	httpUtils.send(HttpMethod.POST, "https://app-api.example/jhxtapi//api.php?s=/Type/getSelfTypeInfo", params, new RequestCallBack<String>() {
	    @Override
	    public void onSuccess(String s) {
		LogUtil.e("getChannelType-->" + s);
		JSONObject object = FjsonUtil.parseObject(s);
		if (object != null) {
		    if (object.getIntValue("code") == 200) {

			JSONObject data = FjsonUtil.parseObject(object.getString("data"));
			// channelType changes only on code 200; any other code keeps its current value.
			channelType = data.getString("imgpostion");

		    }
		} else {
		    TUtils.toast("服务器错误");
		}
		firstInitData();
	    }

	    @Override
	    public void onFailure(String s) {
		firstInitData();
		LogUtil.e("error msg:" + s);
	    }
	});
    }

    /**
     * Gives the header full width and wrap-content height before handing it to the adapter, then
     * starts the layout lookup that leads to the first page load.
     */
    private void setRestData() {

	RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
		RecyclerView.LayoutParams.WRAP_CONTENT);
	headerview.setLayoutParams(params);
	adapter.setHeaderView(headerview);
	getLeftorRight();
    }

    /**
     * The layout flag has to reach the adapter before the adapter is attached and data arrives;
     * then the refresh header and footer, listeners and click handlers are installed, and page 1
     * is requested.
     */
    private void firstInitData() {
	if ("1".equals(channelType)) {
	    adapter.setLeftshow(false);
	} else {
	    adapter.setLeftshow(true);
	}
	LinearLayoutManager layoutManager = new LinearLayoutManager(this);
	layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
	dyh_detail_lv.setLayoutManager(layoutManager);
	ClassicsHeader header = new ClassicsHeader(this);
	header.setEnableLastTime(false);
	newsitem_smart_layout.setRefreshHeader(header);
	newsitem_smart_layout.setRefreshFooter(new ClassicsFooter(this).setTextSizeTitle(20).setFinishDuration(0));
	newsitem_smart_layout.setOnRefreshListener(this);
	newsitem_smart_layout.setOnLoadMoreListener(this);
	newsitem_smart_layout.setEnableOverScrollBounce(false);
	dyh_detail_lv.setAdapter(adapter);
	adapter.setonItemClickListener(this);
	initAdapter();
	getData();
    }

    @Override
    protected void onPause() {
	// Leaving the screen stops any speech and posts a not-playing event for the stored tid,
	// position and nid so lists showing that item clear its reading mark, then clears the stored
	// play state in spu.
	if (SpeechSynthesizer.getSynthesizer()!=null) {
	    SpeechSynthesizer.getSynthesizer().stopSpeaking();
	    UpdateVoicePlayEvent event1 = new UpdateVoicePlayEvent();
	    event1.setTid(spu.getPlayTid());
	    event1.setPosition(spu.getPlayPosition());
	    event1.setPlay(false);
	    event1.setNid(spu.getPlayNid());
	    EventBus.getDefault().post(event1);
	    spu.setPlayTid("");
	    spu.setPlayPosition("");
	    spu.setPlayNid("");
	}
	super.onPause();
    }

    private void initTopData() {
	Log.e("Dingyue", bean.getInfoimg() + "");
	// With a cover image, the banner stretches it to fit; without one, the avatar fills the
	// banner, center-cropped.
	if (!TextUtils.isEmpty(bean.getInfoimg())) {
	    topImageView.setScaleType(ImageView.ScaleType.FIT_XY);
	    ImageLoader.getInstance().displayImage(bean.getInfoimg(),
		    (ImageView) headerview.findViewById(R.id.dyh_detail_topiv));
	} else {
	    topImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	    ImageLoader.getInstance().displayImage(bean.getAvatar_path(),
		    (ImageView) headerview.findViewById(R.id.dyh_detail_topiv));
	}
	// 移除头像的磁盘缓存，让头像重新加载
	ImageLoader.getInstance().getDiskCache()
		.remove(bean.getAvatar_path());
	ImageLoader.getInstance()
		.displayImage(bean.getAvatar_path(), (CircleImageView) headerview.findViewById(R.id.dyh_detail_pic));
	// isfocus "0" means not subscribed and gives the subscribe style; any other value shows the
	// subscribed style, the same two styles the DingYueEvent subscriber applies.
	if (bean.getIsfocus().equals("0")) {
	    ((TextView) headerview.findViewById(R.id.dyh_detail_dybu)).setText("+订阅");
	    ((TextView) headerview.findViewById(R.id.dyh_detail_dybu)).setTextColor(getResources().getColor(R.color.white));
	    headerview.findViewById(R.id.dyh_detail_dybu)
		    .setBackground(getResources().getDrawable(R.drawable.pop_grid_textview_shape_selected));
	} else {
	    ((TextView) headerview.findViewById(R.id.dyh_detail_dybu))
		    .setTextColor(getResources().getColor(R.color.white));
	    ((TextView) headerview.findViewById(R.id.dyh_detail_dybu)).setText("已订阅");
	    headerview.findViewById(R.id.dyh_detail_dybu)
		    .setBackground(getResources().getDrawable(R.drawable.pop_grid_textview_shape));
	}
	((TextView) headerview.findViewById(R.id.dyh_detail_name)).setText(bean.getNickname());
	((TextView) headerview.findViewById(R.id.dyh_detail_content)).setText(bean.getDesc());
	// Only an empty description hides the text view; null leaves it visible.
	if ("".equals(bean.getDesc())) {
	    headerview.findViewById(R.id.dyh_detail_content).setVisibility(View.GONE);
	}
    }

    /**
     * Registers clicks for back, share and the header's subscribe button, and makes the top bar
     * fade in as the header scrolls away.
     */
    private void initAdapter() {
	dyh_detail_backll.setOnClickListener(this);
	dyh_detail_share.setOnClickListener(this);
	headerview.findViewById(R.id.dyh_detail_dybu).setOnClickListener(this);
	dyh_detail_lv.setOnScrollChangeListener(new View.OnScrollChangeListener() {
	    @Override
	    public void onScrollChange(View view, int i, int i1, int i2, int i3) {
		LogUtil.e("oldscrollY:" + i3);
		LogUtil.e("scrollY:" + i1);
	    }
	});
	dyh_detail_lv.addOnScrollListener(new RecyclerView.OnScrollListener() {
	    @Override
	    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);
		int alpha = 0;
		// alpha grows with how far the header has moved above the list's top: a 400 px header with
		// top at -100 gives 100/400*255 = 63; the height check avoids dividing by zero before
		// layout.
		if (headerview.getBottom() - headerview.getTop() > 0) {
		    alpha = (int) ((float) (-headerview.getTop()) / (headerview.getBottom() - headerview.getTop())
			    * 255);
		}
		LogUtil.e("alpha:" + alpha);
		int firstV = ((LinearLayoutManager) dyh_detail_lv.getLayoutManager())
			.findFirstVisibleItemPosition();
		LogUtil.e("firstV:" + firstV);
		// Once the header is no longer the first visible row its top stops tracking the scroll, so
		// the bar is forced fully opaque.
		if (firstV > 0) {
		    alpha = 255;
		}
		// Only at full opacity do the icons switch to the gray set; while the bar is partly
		// transparent the black set is used.
		if (alpha == 255) {
		    dyh_detail_back.setImageDrawable(getResources().getDrawable(R.drawable.arrow_gray));
		    dyh_detail_share
			    .setImageDrawable(getResources().getDrawable(R.drawable.zqzx_bt_share));
		} else {
		    dyh_detail_back.setImageDrawable(getResources().getDrawable(R.drawable.arrow_black));
		    dyh_detail_share
			    .setImageDrawable(getResources().getDrawable(R.drawable.share_dingyue_black));
		}
		dyh_detail_toprl.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
	    }

	    @Override
	    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

	    }
	});
    }

    @Override
    public void doitemclick(View view, int position) {
	LogUtil.i("position-->" + position + "  id-->");
	TextView title = (TextView) view.findViewById(R.id.newsitem_title);
	NewsBean bean = (NewsBean) adapter.getItem(position);
	if (bean.getMedianews() == null || bean.getMedianews().size() <= 0) {
	    Intent intent = new Intent();
	    intent.putExtra("newbean", bean);
	    intent.putExtra("from", "newsitem");
	    intent.putExtra("tid", this.bean.getDid());
	    LogUtil.e("type-->" + bean.getType());
	    LogUtil.i("rtype-->" + bean.getRtype());
	    // The item is marked read before the rtype check, so even an unknown rtype leaves it
	    // marked.
	    adapter.setReadedId(bean.getNid());
	    // rtype picks the screen: 1, 5 and 6 the html detail, 2 the album with the item's did, 3
	    // HtmlActivity, 4 the topic page, and 7 either the live web view with newsurl when h5type
	    // is 1 or HtmlActivity.
	    if ("1".equals(bean.getRtype())) {
		intent.setClass(this, XF_NewsHtmlDetailActivity2.class);
	    } else if ("2".equals(bean.getRtype())) {
		intent.putExtra("did", bean.getDid());
		intent.setClass(this, NewsAlbumActivity.class);
	    } else if ("3".equals(bean.getRtype())) {
		intent.setClass(this, HtmlActivity.class);
	    } else if ("4".equals(bean.getRtype())) {
		intent.setClass(this, ZhuanTiActivityNew.class);
	    } else if ("5".equals(bean.getRtype())) {
		//图文
		intent.setClass(this, XF_NewsHtmlDetailActivity2.class);
	    } else if ("6".equals(bean.getRtype())) {
		//视频
		intent.setClass(this, XF_NewsHtmlDetailActivity2.class);
	    } else if ("7".equals(bean.getRtype())) {
		if ("1".equals(bean.getH5type())) {
		    intent.putExtra("url", bean.getNewsurl());
		    intent.setClass(this, WebViewActivityForZhibo.class);
		} else {
		    intent.setClass(this, HtmlActivity.class);
		}
	    } else {
		return;
	    }
	    // Counts a view before leaving; the result comes back asynchronously through setViewCount
	    // and the AddViewCountEvent subscriber, keyed by this position.
	    addCount(bean, bean.getTid(), position);
	    // 停止朗读，并通知列表更新朗读状态
	    if (SpeechSynthesizer.getSynthesizer()!=null && SpeechSynthesizer.getSynthesizer().isSpeaking()) {
		SpeechSynthesizer.getSynthesizer().stopSpeaking();
	    }
	    // The not-playing event is posted even when nothing was speaking, and the stored play
	    // state is cleared either way.
	    UpdateVoicePlayEvent event = new UpdateVoicePlayEvent();
	    event.setTid(spu.getPlayTid());
	    event.setPosition(spu.getPlayPosition());
	    event.setPlay(false);
	    event.setNid(spu.getPlayNid());
	    EventBus.getDefault().post(event);
	    spu.setPlayTid("");
	    spu.setPlayPosition("");
	    spu.setPlayNid("");
	    startActivityForResult(intent, 0);
	    AAnim.ActivityStartAnimation(this);
	}
    }

    @Override
    public void docloseclick(View view, int position) {

    }

    /**
     * Raises page before requesting; getData's failure path lowers it again, so a retry asks for
     * the same page.
     */
    public void onLoadMore(RefreshLayout refreshlayout) {
	LogUtil.i("上拉加载");
	mFlagRefresh = false;
	page++;
	getData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
	LogUtil.i("下拉刷新");
	adadded = false;
	// Speech is stopped only when what is playing belongs to this account, that is when the stored
	// play tid equals the did; playback from other lists goes on.
	if (spu.getPlayTid().equals(bean.getDid()) && SpeechSynthesizer.getSynthesizer()!=null && SpeechSynthesizer.getSynthesizer().isSpeaking()) {
	    UpdateVoicePlayEvent event = new UpdateVoicePlayEvent();
	    event.setTid(spu.getPlayTid());
	    event.setPosition(spu.getPlayPosition());
	    event.setPlay(false);
	    event.setNid(spu.getPlayNid());
	    EventBus.getDefault().post(event);
	    SpeechSynthesizer.getSynthesizer().stopSpeaking();
	    spu.setPlayTid("");
	    spu.setPlayPosition("");
	    spu.setPlayNid("");
	}
	// Back to page 1 with the refresh flag set, which also makes setData fetch the column ad
	// again.
	page = 1;
	mFlagRefresh = true;
	getData();
    }

    /**
     * Reports one view of the item; a guest is reported with uid 1, and tid is added only when it
     * is not null. A failure is only logged.
     */
    public void addCount(final NewsBean nb, String tid, final int position) {
	LogUtil.e("addcount");
	RequestParams params = RequestParamsUtils.getParamsNew();
	params.addBodyParameter("nid", nb.getNid());
	if (tid!=null) {
	    params.addBodyParameter("tid", tid);
	}
	params.addBodyParameter("type", nb.getRtype());
	params.addBodyParameter("siteid", "1");
	params.addBodyParameter("num", "1");
	if (spu.getUser()!=null) {
	    params.addBodyParameter("uid", spu.getUser().getUid());
	} else {
	    params.addBodyParameter("uid", "1");
	}
	params.addBodyParameter("device", MyCommonUtil.getMyUUID(DingYueHaoDetailActivity.this));
	httpUtils.send(HttpMethod.POST, "https://app-api.example/jhxtapi//api.php?s=/Stat/setView", params, new RequestCallBack<String>() {
	    @Override
	    public void onSuccess(String s) {
		LogUtil.e("addCount" + s);
		JSONObject result = FjsonUtil.parseObject(s);
		setViewCount(result, nb, position);
	    }

	    @Override
	    public void onFailure(String s) {
		LogUtil.i("failed msg-->" + s);
	    }
	});
    }

    /**
     * The event is tagged dyhdetail so that this activity's subscriber applies it, at the clicked
     * item's position.
     */
    private void setViewCount(JSONObject result, NewsBean nb, int position) {
	if (result != null && result.getIntValue("code") == 200) {
	    JSONObject data = result.getJSONObject("data");
	    String count = data.getString("viewcount");
	    AddViewCountEvent adde = new AddViewCountEvent();
	    adde.setCount(count);
	    adde.setTid("dyhdetail");
	    adde.setPosition(position);
	    EventBus.getDefault().post(adde);
	}
    }

    /**
     * Keeps only the first ad; a server position of 3 gives index 2, so the ad lands before the
     * third news item. A non-200 code leaves adid, adtype and adposition as they were.
     */
    private void setAdData(JSONObject object) {
	if (object!=null) {
	    if (object.getIntValue("code") != 200) {
		LogUtil.e(object.getString("msg"));
	    } else {
		List<AdBeanNew> list = FjsonUtil.parseArray(object.getString("data"), AdBeanNew.class);
		if (list == null || list.isEmpty()) {
		    adposition = -1;
		    return;
		}
		adid = list.get(0).getAdid();
		adposition = Integer.parseInt(list.get(0).getPosition()) - 1;
		adtype = list.get(0).getPictype();
	    }
	} else {
	    LogUtil.e("服务器错误");
	}
    }

    /**
     * Requests the current page of the account's column, 15 items per page, with uid when logged
     * in; both outcomes finish the refresh and load-more animations, and a parsed response goes to
     * setData.
     */
    private void getData() {
	LogUtil.e("getServerList");
	RequestParams params = RequestParamsUtils.getParamsNew();
	params.addBodyParameter("siteid", "1");
	params.addBodyParameter("tid", bean.getTid());
	params.addBodyParameter("Page", "" + page);
	params.addBodyParameter("PageSize", "15");//每页15条
	if (spu.getUser()!=null) {
	    params.addBodyParameter("uid", spu.getUser().getUid());
	}
	params.addBodyParameter("device", MyCommonUtil.getMyUUID(DingYueHaoDetailActivity.this));
	httpUtils.send(HttpMethod.POST, "https://app-api.example/jhxtapi//api.php?s=/News/getNewsListCachev2", params, new RequestCallBack<String>() {
	    @Override
	    public void onSuccess(String s) {
		LogUtil.e("getNewsList-->" + s);
		newsitem_smart_layout.finishLoadMore();
		newsitem_smart_layout.finishRefresh();
		JSONObject object = FjsonUtil.parseObject(s);
		if (object!=null) {
		    setData(object);
		} else {
		    adapter.notifyDataSetChanged();
		    TUtils.toast("服务器错误");
		}
	    }

	    @Override
	    public void onFailure(String s) {
		// Only a failed load-more rolls the page back, for example from 3 to 2; page 1 is never
		// lowered.
		if (!mFlagRefresh && page > 1) {
		    page--;
		}
		newsitem_smart_layout.finishLoadMore();
		newsitem_smart_layout.finishRefresh();
		adapter.notifyDataSetChanged();
	    }
	});
    }

    public void setData(JSONObject obj) {
	// Code 200 appends the parsed list; 202 shows the end-reached toast and falls through to the
	// silent 209 and 201 case; any other code toasts the server message.
	int code = obj.getIntValue("code");
	switch (code) {
	    case 200:
		final List<NewsBean> list = FjsonUtil.parseArray(obj.getString("data"), NewsBean.class);
		if (!withad) {
		    //无广告
		    adapter.appendData(list, mFlagRefresh);
		    adapter.notifyDataSetChanged();
		} else {
		    // Only the first page waits for the ad request; both of its callbacks append the list,
		    // with or without an ad, so the page is shown even when the ad request fails.
		    if (page == 1) {
			//第一页时请求栏目广告并插入列表
			RequestParams params = RequestParamsUtils.getParamsNew();
			params.addBodyParameter("siteid", "1");
			params.addBodyParameter("tid", bean.getTid());
			httpUtils.send(HttpMethod.POST, "https://app-api.example/jhxtapi//api.php?s=/Version/getColumnAdList", params, new RequestCallBack<String>() {
			    @Override
			    public void onSuccess(String s) {
				final JSONObject tempobj = FjsonUtil.parseObject(s);
				setAdData(tempobj);
				// The code 200 check means setAdData has just set adposition; the bound against
				// list.size() keeps list.add in range, and a value equal to the size appends the
				// ad at the end.
				if (tempobj != null && tempobj.getIntValue("code") == 200
					&& adposition >= 0 && adposition <= list.size()) {
				    NewsBean adlock = new NewsBean();
				    // Type 99 together with the ad id and picture type forms the ad row placed
				    // among the news items.
				    adlock.setType("99");
				    adlock.setAdid(adid);
				    adlock.setAdtype(adtype);
				    list.add(adposition, adlock);
				    adapter.setAdadded(false);
				}
				adapter.appendData(list, mFlagRefresh);
				adapter.notifyDataSetChanged();
			    }

			    @Override
			    public void onFailure(String s) {
				adapter.appendData(list, mFlagRefresh);
				adapter.notifyDataSetChanged();
				LogUtil.e("ad error msg:" + s);
			    }
			});
		    } else {
			adapter.appendData(list, mFlagRefresh);
			adapter.notifyDataSetChanged();
		    }
		}
		break;
	    case 202:
		TUtils.toast("已到最后");
	    case 209:
	    case 201:
		break;
	    default:
		TUtils.toast(obj.getString("msg"));
		break;
	}
    }


    @Override
    public void onClick(View view) {
	switch (view.getId()) {
	    case R.id.dyh_detail_dybu:
		dodingyue();
		break;
	    case R.id.dyh_detail_backll:
		this.finish();
		break;
	    case R.id.dyh_detail_share:
		// The share link is the account's newsurl with &uid, when logged in, and &device appended.
		StringBuffer buffer = new StringBuffer();
		if (spu.getUser()!=null) {
			buffer.append("&uid=" + spu.getUser().getUid());
		}
		buffer.append("&device=" + MyCommonUtil.getMyUUID(this));
		SharedUtil.showShares(true, null, bean.getNickname(), null,
			bean.getNewsurl() + buffer.toString(),
			null, null, this, null);
		break;
	}
    }

    /**
     * Subscribes when isfocus is "0" and unsubscribes otherwise; the endpoint is chosen before the
     * request, and MD5.ADDSIGN runs after the last parameter is added.
     */
    private void dodingyue() {
	LogUtil.e("focus " + bean.getDid());
	RequestParams params = RequestParamsUtils.getParamsNew();

	if (SPUtil.getInstance().getUser()!=null) {

	    params.addBodyParameter("uid", SPUtil.getInstance().getUser().getUid());
	}
	params.addBodyParameter("focusid", bean.getDid());
	params.addBodyParameter("device", MyCommonUtil.getMyUUID(DingYueHaoDetailActivity.this));
	String url = "";
	if (bean.getIsfocus().equals("0")) {
	    url = "https://app-api.example/jhxtapi//api.php?s=/Usercheck/focusOnUser";
	} else {
	    url = "https://app-api.example/jhxtapi//api.php?s=/Usercheck/removeFocus";

	}
	MD5.ADDSIGN(params, 3);
	httpUtils.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {
	    @Override
	    public void onSuccess(String s) {
		LogUtil.e("focus or cancel -->" + s);
		JSONObject object = FjsonUtil.parseObject(s);
		if (object!=null) {
		    switch (object.getIntValue("code")) {
			case 200:
			    // On 200 the local isfocus is flipped and a sticky DingYueEvent is posted; this
			    // activity's own subscriber then restyles the button, and subscribers registered
			    // later still receive the latest state.
			    if (bean.getIsfocus().equals("0")) {
				bean.setIsfocus("1");
				event.setDid(bean.getDid());
				event.setDingyue(true);
				EventBus.getDefault().postSticky(event);
				TUtils.toast("订阅成功");
			    } else {
				bean.setIsfocus("0");
				event.setDid(bean.getDid());
				event.setDingyue(false);
				TUtils.toast("取消成功");
				EventBus.getDefault().postSticky(event);
			    }
			    break;
			case 204:
			    TUtils.toast("不能关注本人");
			    break;
			case 210:
			    TUtils.toast("参数有误");
			    break;
			case 203:
			    // For 203 the message follows the unchanged isfocus, so it names the action that
			    // was attempted.
			    if (bean.getIsfocus().equals("0")) {
				TUtils.toast("订阅失败");
			    } else {
				TUtils.toast("取消失败");
			    }
			    break;
			default:
			    TUtils.toast(object.getString("msg"));
			    break;
		    }
		} else {
		    TUtils.toast("服务器错误");
		}
	    }

	    @Override
	    public void onFailure(String s) {
		LogUtil.e("focus or cancel onfailure");
	    }
	});
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DingYueEvent event) {
	//只处理当前订阅号的事件
	if (event.getDid().equals(bean.getDid())) {
	    if (!event.isDingyue()) {
		((TextView) headerview.findViewById(R.id.dyh_detail_dybu)).setText("+订阅");
		((TextView) headerview.findViewById(R.id.dyh_detail_dybu))
			.setTextColor(getResources().getColor(R.color.white));
		headerview.findViewById(R.id.dyh_detail_dybu)
			.setBackground(getResources().getDrawable(R.drawable.pop_grid_textview_shape_selected));
	    } else {
		((TextView) headerview.findViewById(R.id.dyh_detail_dybu))
			.setTextColor(getResources().getColor(R.color.white));
		((TextView) headerview.findViewById(R.id.dyh_detail_dybu)).setText("已订阅");
		headerview.findViewById(R.id.dyh_detail_dybu)
			.setBackground(getResources().getDrawable(R.drawable.pop_grid_textview_shape));
	    }
	}
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddViewCountEvent adde) {
	// Applies a view count from addCount only when it is positive, writing it onto the item at the
	// recorded position.
	if (adde.getTid().equals("dyhdetail")) {
	    int count = Integer.parseInt(adde.getCount());
	    if (count>0) {
		adapter.getAdapterData().get(adde.getPosition()).setViewcount(adde.getCount());
		adapter.notifyDataSetChanged();
	    }
	}
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateVoicePlayEvent event) {
	// Events belong to this page when their tid matches the first item's tid; the position string
	// is parsed as the list index whose reading mark is set or cleared.
	if (adapter.getAdapterData()!=null && adapter.getAdapterData().size() > 0) {
	    //判断event 是不是本页面tid的，不是跳过不予处理
	    if (adapter.getAdapterData().get(0).getTid().equals(event.getTid())) {
		if (event.isPlay()) {
		    adapter.getAdapterData().get(
			    Integer.parseInt(event.getPosition())).setReading(true);
		} else {
		    adapter.getAdapterData().get(
			    Integer.parseInt(event.getPosition())).setReading(false);
		}
		adapter.notifyDataSetChanged();
	    }
	}
    }


    protected void onDestroy() {
	super.onDestroy();
	// Unregisters from EventBus so no further events reach this activity's views, then calls
	// unregistBR.
	EventBus.getDefault().unregister(this);
	unregistBR();
    }
}
