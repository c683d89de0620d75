/*
 * Shows the user's favourites as a paged news list with pull-to-refresh and load-more, and opens
 * the detail screen that matches each item's type. Refresh and load-more both set page and
 * mFlagRefresh before calling getServerData, whose parsed reply setData passes to the adapter.
 * Text-to-speech playback ids kept in spu are cleared and announced as an UpdateVoicePlayEvent on
 * pause, on refresh and on item tap, and this activity also receives those events to mark the row
 * being read. A tap also posts a view-count request, whose reply comes back as an
 * AddViewCountEvent tagged "collect" and updates that row.
 */
package com.belvaren.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.adapter.NewsItemRecycleViewAdapter;
import com.belvaren.httputils.RequestCallBack;
import com.belvaren.modle.DingYueHaoBean;
import com.belvaren.modle.MyCollectBean;
import com.belvaren.modle.NewsBean;
import com.belvaren.modle.TempCollectBean;
import com.belvaren.modle.event.AddViewCountEvent;
import com.belvaren.modle.event.UpdateVoicePlayEvent;
import com.belvaren.utils.AAnim;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.MD5;
import com.belvaren.utils.MyCommonUtil;
import com.belvaren.utils.RequestParamsUtils;
import com.belvaren.utils.TUtils;
import com.iflytek.cloud.SpeechSynthesizer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tellerel.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MyCollectActivity extends BaseActivity implements NewsItemRecycleViewAdapter.onItemClick {

	@ViewInject(R.id.mycollect_item_rv)
	private RecyclerView mycollect_item_rv;

	@ViewInject(R.id.mycollect_smart_layout)
	private SmartRefreshLayout mycollect_smart_layout;

	/**
	 * Pages are numbered from 1. Load-more raises the number before its request, and a failed
	 * load-more lowers it again.
	 */
	private int page = 1;
	private int pageSize = 15;

	private NewsItemRecycleViewAdapter adapter;

	/**
	 * Passed to adapter.appendData as its second argument. Refresh sets it to true and load-more
	 * sets it to false.
	 */
	private boolean mFlagRefresh;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_mycollect_layout);
		x.view().inject(this);

		mycollect_smart_layout.setEnableRefresh(true);
		mycollect_smart_layout.setEnableLoadMore(true);
		mycollect_smart_layout.setEnableAutoLoadMore(true);

		mycollect_smart_layout.setRefreshHeader(new ClassicsHeader(this));
		mycollect_smart_layout.setRefreshFooter(new ClassicsFooter(this).setFinishDuration(0));

		mycollect_item_rv.setLayoutManager(new LinearLayoutManager(this));

		// The adapter starts with no data, and rows arrive only through setData.
		adapter = new NewsItemRecycleViewAdapter(this, null);
		mycollect_item_rv.setAdapter(adapter);

		mFlagRefresh = true;

		// Registration is needed for the two @Subscribe methods below, and onDestroy undoes it.
		EventBus.getDefault().register(this);
		setBRPriority(11);

		adapter.setonItemClickListener(this);

		setEvent();
	}

	@Override
	protected void onPause() {
		// When the screen leaves the foreground, any speech is stopped, a stop event is posted
		// with the stored ids, and those ids are cleared so no row stays marked as reading.
		SpeechSynthesizer mTts = SpeechSynthesizer.getSynthesizer();
		if (mTts != null) {
			mTts.stopSpeaking();
			UpdateVoicePlayEvent event2 = new UpdateVoicePlayEvent();
			event2.setTid(spu.getPlayTid());
			event2.setPosition(spu.getPlayPosition());
			event2.setPlay(false);
			event2.setNid(spu.getPlayNid());
			EventBus.getDefault().post(event2);
			spu.setPlayTid("");
			spu.setPlayPosition("");
			spu.setPlayNid("");
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregistBR();
		EventBus.getDefault().unregister(this);
	}

	private void setEvent() {
		// onCreate never calls getServerData itself, so the first load depends on this automatic
		// refresh.
		mycollect_smart_layout.autoRefresh();
		mycollect_smart_layout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				LogUtil.i("下拉刷新");
				SpeechSynthesizer mTts = SpeechSynthesizer.getSynthesizer();
				if (mTts != null) {
					// Unlike onPause, this only posts and clears when speech is actually playing.
					if (mTts.isSpeaking()) {
						UpdateVoicePlayEvent event2 = new UpdateVoicePlayEvent();
						event2.setTid(spu.getPlayTid());
						event2.setPosition(spu.getPlayPosition());
						event2.setPlay(false);
						event2.setNid(spu.getPlayNid());
						EventBus.getDefault().post(event2);
						SpeechSynthesizer.getSynthesizer().stopSpeaking();
						spu.setPlayTid("");
						spu.setPlayPosition("");
						spu.setPlayNid("");
					}
				}
				// A refresh always restarts from page 1.
				page = 1;
				mFlagRefresh = true;
				getServerData();
			}
		});
		mycollect_smart_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshLayout) {
				LogUtil.i("上拉加载");
				mFlagRefresh = false;
				// The page number rises before the request is sent, and onFailure undoes the rise.
				page++;
				getServerData();
			}
		});
	}

	/**
	 * Fetches the author profile for a headline item and opens its detail screen. A null parse at
	 * either the outer reply or its data toasts a server error, while a network failure is only
	 * logged.
	 */
	private void getDyhBean(String celibrityID) {
		LogUtil.e("getDYHBean");
		RequestParams rp = RequestParamsUtils.getParamsNew();
		rp.addBodyParameter("uid", celibrityID);
		if (spu.getUser() != null)
			rp.addBodyParameter("nowuid", spu.getUser().getUid());

		rp.addBodyParameter("device", MyCommonUtil.getMyUUID(MyCollectActivity.this));
		MD5.ADDSIGN(rp, 0);
		httpUtils.send(HttpMethod.POST, "https://api.example/jhxtapi//api.php?s=/Writer/writerInfo", rp, new RequestCallBack<String>() {
			@Override
			public void onSuccess(String arg0) {
				LogUtil.e("getDYHBean-->" + arg0);
				JSONObject jsonObj = FjsonUtil.parseObject(arg0);
				if (jsonObj != null) {

					DingYueHaoBean dingYueHaoBean = FjsonUtil.parseObject(jsonObj.getString("data"), DingYueHaoBean.class);
					if (dingYueHaoBean == null) {
						TUtils.toast("服务器错误");
						return;
					}
					Intent intent = new Intent();
					intent.putExtra("bean", dingYueHaoBean);
					intent.setClass(MyCollectActivity.this, DingYueHaoDetailActivity.class);
					startActivityForResult(intent, 0);
					AAnim.ActivityStartAnimation(MyCollectActivity.this);

				} else {
					TUtils.toast("服务器错误");
				}
			}

			@Override
			public void onFailure(String arg0) {
				LogUtil.e("DYHBean get error");
			}
		});
	}

	/**
	 * Reports one view of the item, sending uid "1" for a guest. The position is carried through
	 * to the reply so that the same row gets the new count.
	 */
	public void addCount(NewsBean bean, final int position) {
		LogUtil.e("addcount");
		RequestParams rp = RequestParamsUtils.getParamsNew();

		rp.addBodyParameter("nid", bean.getNid());
		rp.addBodyParameter("type", bean.getRtype());
		rp.addBodyParameter("siteid", "1");// 站点id
		rp.addBodyParameter("num", "1");
		if (spu.getUser() != null) {
			rp.addBodyParameter("uid", spu.getUser().getUid());
		} else {
			rp.addBodyParameter("uid", "1");
		}
		rp.addBodyParameter("device", MyCommonUtil.getMyUUID(MyCollectActivity.this));
		MD5.ADDSIGN(rp, 0);
		httpUtils.send(HttpMethod.POST, "https://api.example/jhxtapi//api.php?s=/Stat/setView", rp, new RequestCallBack<String>() {
			@Override
			public void onSuccess(String arg0) {
				LogUtil.e("addCount" + arg0);
				JSONObject jsonObj = FjsonUtil.parseObject(arg0);
				setViewCount(jsonObj, position);
			}

			@Override
			public void onFailure(String err) {
				LogUtil.i("failed msg-->" + err);
			}
		});

	}

	private void setViewCount(JSONObject jsonObj, int position) {
		// Only a parsed reply with code 200 posts the count. The event returns on the main thread
		// to onEventMainThread(AddViewCountEvent), which acts only on the "collect" tid.
		if (jsonObj != null && jsonObj.getIntValue("code") == 200) {
			String count = jsonObj.getJSONObject("data").
					getString("viewcount");
			AddViewCountEvent event = new AddViewCountEvent();
			event.setCount(count);
			event.setTid("collect");
			event.setPosition(position);
			EventBus.getDefault().post(event);
		}
	}

	private void getServerData() {
		LogUtil.e("getCollectList");
		RequestParams rp = RequestParamsUtils.getParamsNew();

		rp.addBodyParameter("siteid", "1");

		// A guest sends no uid.
		if (spu.getUser() != null) {
			rp.addBodyParameter("uid", spu.getUser().getUid());
		}

		rp.addBodyParameter("device", MyCommonUtil.getMyUUID(MyCollectActivity.this));
		rp.addBodyParameter("Page", page + "");
		rp.addBodyParameter("PageSize", pageSize + "");
		MD5.ADDSIGN(rp, 0);
		httpUtils.send(HttpMethod.POST, "https://api.example/jhxtapi//api.php?s=/Favorite/getFavoriteListv3", rp, new RequestCallBack<String>() {
			@Override
			public void onSuccess(String arg0) {
				LogUtil.e("getCollectList-->" + arg0);
				// Both finish calls are made because the same request serves refresh and
				// load-more.
				mycollect_smart_layout.finishRefresh();
				mycollect_smart_layout.finishLoadMore();
				JSONObject jsonObj = FjsonUtil.parseObject(arg0);

				if (jsonObj != null) {
					setData(jsonObj);
				} else {
					adapter.notifyDataSetChanged();
					TUtils.toast("服务器错误");
				}
			}

			@Override
			public void onFailure(String arg0) {
				// For example, if load-more from page 2 to 3 fails, page goes back to 2 and the
				// next pull asks for 3 again. A failed refresh leaves page at 1.
				if (!mFlagRefresh && page > 1) {
					page--;
				}
				adapter.notifyDataSetChanged();
				mycollect_smart_layout.finishRefresh();
				mycollect_smart_layout.finishLoadMore();
			}
		});
	}

	private void setData(JSONObject jsonObj) {
		// Code 200 fills the list. Codes 201 and 209 are ignored silently, 202 means no more
		// pages, and any other code shows the server's msg.
		switch (jsonObj.getIntValue("code")) {
		case 200:

			TempCollectBean collectListBean = FjsonUtil.parseObject(jsonObj.getString("data"), TempCollectBean.class);
			List<MyCollectBean> collectNewsBean = collectListBean.getList();
			List<NewsBean> newsDataSourceList = new ArrayList<>();
			// Each favourite wrapper is unwrapped to the NewsBean it holds.
			for (MyCollectBean item : collectNewsBean) {
				newsDataSourceList.add(item.getData());
			}

			adapter.appendData(newsDataSourceList, mFlagRefresh);

			adapter.notifyDataSetChanged();

			break;
		case 201:
		case 209:
			break;
		case 202:
			TUtils.toast("已到最后");
			break;
		default:
			TUtils.toast(jsonObj.getString("msg"));
			break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(UpdateVoicePlayEvent event) {
		// Finds the first row whose nid matches and sets its reading flag from isPlay, stopping at
		// that match.
		for (int i = 0; i < adapter.getAdapterData().size(); i++) {
			if (adapter.getAdapterData().get(i).getNid().equals(event.getNid())) {
				if (event.isPlay()) {
					adapter.getAdapterData().get(i).setReading(true);

				} else {
					adapter.getAdapterData().get(i).setReading(false);
				}
				adapter.notifyDataSetChanged();
				break;
			}
		}

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(AddViewCountEvent event) {

		if (event.getTid().equals("collect")) {
			// The position is the adapter index captured when the item was tapped.
			adapter.getAdapterData().get(event.getPosition()).setViewcount(event.getCount());
			adapter.notifyDataSetChanged();
		}

	}

	@Event(R.id.goback)
	private void doback(View v) {
		finish();
	}

	@Override
	public void docloseclick(View v, int position) {
	}

	@Override
	public void doitemclick(View v, int position) {
		LogUtil.i("position-->" + position + "  id-->");
		NewsBean news = (NewsBean) adapter.getItem(position);
		// Tapping an item with a non-empty medianews list does nothing.
		if (news.getMedianews() == null || news.getMedianews().size() <= 0) {
			Intent intent = new Intent();
			intent.putExtra("newbean", news);
			intent.putExtra("from", "newsitem");
			LogUtil.e("type-->" + news.getType());
			LogUtil.i("rtype-->" + news.getRtype());

			adapter.setReadedId(news.getNid());

			// Before anything opens, a stop event for the last played item is posted and the
			// stored playback ids are cleared.
			UpdateVoicePlayEvent event = new UpdateVoicePlayEvent();
			event.setTid(spu.getPlayTid());
			event.setPosition(spu.getPlayPosition());
			event.setPlay(false);
			event.setNid(spu.getPlayNid());
			EventBus.getDefault().post(event);
			spu.setPlayTid("");
			spu.setPlayPosition("");
			spu.setPlayNid("");
			// A headline item opens its author page instead, and no view count is sent for it.
			if ("1".equals(news.getIsHeadLine())) {
				getDyhBean(news.getCelebrityid());
				return;
			}
			addCount(news, position);
			// Types 1, 5 and 6 open XF_NewsHtmlDetailActivity2 and type 2 opens the album with
			// did. Type 3 opens HtmlActivity and type 4 the topic screen. Type 7 opens the live
			// web view when h5type is "1" and HtmlActivity otherwise. Any other type returns after
			// its view count has already been posted.
			if ("1".equals(news.getRtype())) {
				intent.setClass(MyCollectActivity.this, XF_NewsHtmlDetailActivity2.class);
			} else if ("2".equals(news.getRtype())) {
				intent.putExtra("did", news.getDid());
				intent.setClass(MyCollectActivity.this, NewsAlbumActivity.class);
			} else if ("3".equals(news.getRtype())) {
				intent.setClass(MyCollectActivity.this, HtmlActivity.class);
			} else if ("4".equals(news.getRtype())) {
				intent.setClass(MyCollectActivity.this, ZhuanTiActivityNew.class);
			} else if ("5".equals(news.getRtype())) {
				intent.setClass(MyCollectActivity.this, XF_NewsHtmlDetailActivity2.class);
			} else if ("6".equals(news.getRtype())) {
				intent.setClass(MyCollectActivity.this, XF_NewsHtmlDetailActivity2.class);
			} else if ("7".equals(news.getRtype())) {
				if ("1".equals(news.getH5type())) {
					intent.putExtra("url", news.getNewsurl());
					intent.setClass(MyCollectActivity.this, WebViewActivityForZhibo.class);
				} else {
					intent.setClass(MyCollectActivity.this, HtmlActivity.class);
				}
			} else {
				return;
			}
			startActivityForResult(intent, 0);
			AAnim.ActivityStartAnimation(MyCollectActivity.this);
		}
	}
}
