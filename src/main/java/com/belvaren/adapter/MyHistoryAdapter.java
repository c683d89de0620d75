/*
 * Shows reading history as groups that are keyed by a day flag, with each group row holding a
 * nested list of news items. Groups live in list, and their child NewsItemListViewAdapter
 * instances live in adapters2 at the same index, so appendData and clearAll change both together.
 * When a nested item is tapped, the adapter posts an event that turns off the stored play state
 * and clears those stored values. It then either fetches a writer record and opens its detail
 * screen, or it posts a view count and opens the screen that matches the item's rtype. View-count
 * replies are passed on to subscribers as an AddViewCountEvent.
 */
package com.belvaren.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.custorm.ListViewInScrollView;
import com.belvaren.httputils.HttpUtils;
import com.belvaren.httputils.RequestCallBack;
import com.belvaren.modle.DingYueHaoBean;
import com.belvaren.modle.HistoryBean;
import com.belvaren.modle.NewsBean;
import com.belvaren.modle.event.AddViewCountEvent;
import com.belvaren.modle.event.UpdateVoicePlayEvent;
import com.belvaren.ui.activity.DingYueHaoDetailActivity;
import com.belvaren.ui.activity.HtmlActivity;
import com.belvaren.ui.activity.NewsAlbumActivity;
import com.belvaren.ui.activity.WebViewActivityForZhibo;
import com.belvaren.ui.activity.XF_NewsHtmlDetailActivity2;
import com.belvaren.ui.activity.ZhuanTiActivityNew;
import com.belvaren.utils.AAnim;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.MyCommonUtil;
import com.belvaren.utils.RequestParamsUtils;
import com.belvaren.utils.SPUtil;
import com.belvaren.utils.TUtils;
import com.tellerel.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.util.LogUtil;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class MyHistoryAdapter extends RecyclerView.Adapter<MyHistoryAdapter.HistoryViewHolder> {

    private Activity context;
    private List<HistoryBean> list;
    /**
     * Runs in step with list: index i holds the child adapter for group i. onBindViewHolder and
     * notifyAdapterDataSetChanged read it by that same index.
     */
    private List<NewsItemListViewAdapter> adapters2;
    private NewsItemListViewAdapter[] adapters;
    private SPUtil spu = SPUtil.getInstance();
    protected HttpUtils httpUtils;

    /**
     * A null list becomes an empty list, so getItemCount returns 0 instead of throwing.
     */
    public MyHistoryAdapter(Activity context, List<HistoryBean> list) {
        this.context = context;
        this.list = list;
        adapters2 = new ArrayList<NewsItemListViewAdapter>();
        adapters = new NewsItemListViewAdapter[5];
        httpUtils = new HttpUtils();
        if (list == null) {
            this.list = new ArrayList<HistoryBean>();
        }
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HistoryViewHolder(LayoutInflater.from(context).inflate(R.layout.item_historyday_layout, parent, false));
    }

    /**
     * Clears groups and child adapters together so their indexes stay aligned.
     */
    public void clearAll() {
        list.clear();
        adapters2.clear();
    }


	public List<HistoryBean> getList() {
		return list;
	}

	/**
	 * Leaves adapters2 untouched, so callers must keep it the same length as the new list before
	 * any row is bound.
	 */
	public void setList(List<HistoryBean> list) {
		this.list = list;
	}

	/**
	 * Refreshes only the nested list of the group at this index, not the outer RecyclerView row.
	 */
	public void notifyAdapterDataSetChanged(int position) {
		adapters2.get(position).notifyDataSetChanged();
	}

	@Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {
		// Flag "0" shows 今天; any other flag is shown followed by 天前, so "3" becomes "3天前".
		if(list.get(position).getFlag().equals("0")) {
			holder.viewtime.setText("今天");
        }
        else {
        	holder.viewtime.setText(list.get(position).getFlag() + "天前");
        }
        holder.viewlist.setAdapter(adapters2.get(position));
        // A new listener is attached on every bind. It captures the outer group position, and
        // position2 indexes into that group's news list.
        holder.viewlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, final int position2, long id) {
				LogUtil.i("position-->" + position2 + "  id-->");
		        List<NewsBean> newslist = list.get(position).getNewslist();
		        TextView viewcount_id = (TextView) view.findViewById(R.id.newsitem_title);
				final NewsBean xf_IndexBean = newslist.get(position2);
		        // Items with a non-empty medianews list do nothing when tapped.
		        if((xf_IndexBean.getMedianews() != null && xf_IndexBean.getMedianews().size() >0)) {
			        
			        }
		        else {
			        final Intent intent = new Intent();
					intent.putExtra("newbean", xf_IndexBean);
				    intent.putExtra("from", "newsitem");
					LogUtil.e("type-->" + xf_IndexBean.getType());
					LogUtil.i("rtype-->" + xf_IndexBean.getRtype());
					// Posts the stored tid, position and nid with play set to false, then blanks
					// all three stored values so the next screen starts with no recorded play.
					UpdateVoicePlayEvent item = new UpdateVoicePlayEvent();
					item.setTid(spu.getPlayTid());
					item.setPosition(spu.getPlayPosition());
					item.setPlay(false);
					item.setNid(spu.getPlayNid());
					EventBus.getDefault().post(item);
					spu.setPlayTid("");
					spu.setPlayPosition("");
					spu.setPlayNid("");
					
					// Headline items go through getDyhBean and open the writer detail screen, and
					// no view count is posted for them.
					if ("1".equals(xf_IndexBean.getIsHeadLine())) {
	                    getDyhBean(xf_IndexBean.getCelebrityid());
	                } else {
						// The view count is posted before rtype is checked, so an rtype the chain
						// does not handle still counts a view even though nothing opens.
						addCount(xf_IndexBean, list.get(position).getFlag(), position2);
						// rtype 1, 5 and 6 open XF_NewsHtmlDetailActivity2, 2 opens the album with
						// its did, 3 opens HtmlActivity, 4 opens ZhuanTiActivityNew, and 7 is
						// split on h5type.
						if ("1".equals(xf_IndexBean.getRtype())) {//文章
							intent.setClass(context, XF_NewsHtmlDetailActivity2.class);
						} else if ("2".equals(xf_IndexBean.getRtype())) {//图集
							intent.putExtra("did", xf_IndexBean.getDid());
							intent.setClass(context, NewsAlbumActivity.class);
						} else if ("3".equals(xf_IndexBean.getRtype())) {//H5
							intent.setClass(context, HtmlActivity.class);
						} else if ("4".equals(xf_IndexBean.getRtype())) {//专题
							intent.setClass(context, ZhuanTiActivityNew.class);
						}
						else if ("5".equals(xf_IndexBean.getRtype())) {
							intent.setClass(context, XF_NewsHtmlDetailActivity2.class);
						}
						else if ("6".equals(xf_IndexBean.getRtype())) {
							intent.setClass(context, XF_NewsHtmlDetailActivity2.class);
						}
						else if ("7".equals(xf_IndexBean.getRtype())) {
							// An h5type of "1" passes newsurl as "url" to WebViewActivityForZhibo;
							// any other h5type falls back to HtmlActivity.
							if ("1".equals(xf_IndexBean.getH5type())){
								//h5直播类型，跳转webviewforzhibo
								intent.putExtra("url",xf_IndexBean.getNewsurl());
								intent.setClass(context, WebViewActivityForZhibo.class);
							}
							else {
								intent.setClass(context, HtmlActivity.class);
							}
						}
						else {
							return;
						}
	                    // Every branch that reaches this point starts the screen with request code
	                    // 0 and then runs the AAnim transition.
	                    context.startActivityForResult(intent, 0);
						AAnim.ActivityStartAnimation(context);
	                }
			        }
			}
       });


    }

    /**
     * Posts the writer id as uid, the logged-in user's uid as nowuid (sent only when a user
     * exists) and the device id. A parsed data object opens DingYueHaoDetailActivity; a failed
     * request is only logged.
     */
    private void getDyhBean(final String Celebrityid) {
        LogUtil.e("getDYHBean");
        RequestParams params = RequestParamsUtils.getParamsNew();
        params.addBodyParameter("uid", Celebrityid);
        if (spu.getUser() != null) {
            params.addBodyParameter("nowuid", spu.getUser().getUid());
        }
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(context));

        httpUtils.send(HttpMethod.POST, "https://news.example/jhxtapi//api.php?s=/Writer/writerInfo", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e("getDYHBean-->" + json);
                final com.alibaba.fastjson.JSONObject jsonObject = FjsonUtil.parseObject(json);
                // A null parse result, or a data field without an account, counts as a server
                // error.
                if (jsonObject != null) {
                    DingYueHaoBean dingYueHaoBean = FjsonUtil.parseObject(jsonObject.getString("data"), DingYueHaoBean.class);
                    if (dingYueHaoBean == null) {
                        TUtils.toast("服务器错误");
                        return;
                    }
                    final Intent intent = new Intent();
                    intent.putExtra("bean", dingYueHaoBean);
                    intent.setClass(context, DingYueHaoDetailActivity.class);
                    context.startActivityForResult(intent, 0);
                    AAnim.ActivityStartAnimation(context);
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
	 * Reports one view of the item, sending its rtype as type and a uid of "1" when no user is
	 * logged in. Only a reply that parses as JSON reaches setViewCount; a failure is only logged.
	 */
	public void addCount(final NewsBean newsBean,final String flag, final int position) {
		LogUtil.e("addcount");
		// 添加阅读数
		RequestParams params = RequestParamsUtils.getParamsNew();
		params.addBodyParameter("nid", newsBean.getNid());
		params.addBodyParameter("type", newsBean.getRtype());
		params.addBodyParameter("siteid", "1");
		params.addBodyParameter("num", "1");
		if (spu.getUser() != null) {
			params.addBodyParameter("uid", spu.getUser().getUid());
		} else {
			params.addBodyParameter("uid", "1");
		}
		params.addBodyParameter("device", MyCommonUtil.getMyUUID(context));
		httpUtils.send(HttpMethod.POST, "https://news.example/jhxtapi//api.php?s=/Stat/setView", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(String msg) {
						LogUtil.i("failed msg-->" + msg);
					}

					@Override
					public void onSuccess(String json) {
						LogUtil.e("addCount" + json);
						final JSONObject jsonObject = FjsonUtil
								.parseObject(json);
						if (jsonObject != null) {
							setViewCount(jsonObject, newsBean,flag,
									position);
						}

					}
				});

	}


	/**
	 * Acts only on code 200 and reads data.viewcount. The event's tid is "flag" plus the group
	 * flag, so flag "2" gives "flag2", and position is the row within that group.
	 */
	private void setViewCount(JSONObject jsonObject,final NewsBean newsBean,final  String flag,
							  int position) {
		int code = jsonObject.getIntValue("code");
		if (code == 200) {
			String data = jsonObject.getJSONObject("data").getString("viewcount");
			AddViewCountEvent addViewCountEvent = new AddViewCountEvent();
			addViewCountEvent.setCount(data);
			addViewCountEvent.setTid("flag"+flag);
			addViewCountEvent.setPosition(position);
			EventBus.getDefault().post(addViewCountEvent);
		}
	}

	@Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Neither branch notifies the RecyclerView, so callers refresh it after appending.
     */
    public void appendData(List<HistoryBean> list, int usePage) {
        // Page 1 appends every incoming group and builds one child adapter per group, without
        // merging.
        if (usePage == 1) {
            for (int i = 0; i < list.size(); i++) {
                NewsItemListViewAdapter adapter = new NewsItemListViewAdapter(context, list.get(i).getNewslist());
                adapters2.add(adapter);
            }
            this.list.addAll(list);
        } else {
            // On later pages, an incoming group whose flag equals the last existing group's flag
            // has its news merged into that group. Any other group becomes a new group with its
            // own adapter.
            List<HistoryBean> list2 = new ArrayList<HistoryBean>();
            for (int i = 0; i < list.size(); i++) {
                // The comparison is always against the last group that existed before this call,
                // because list2 is added only after the loop. If the last flag is "1", incoming
                // flags "1","2","2" merge the first and add two separate "2" groups. The size
                // check avoids index -1 when the list is empty.
                if (this.list.size() > 0 && list.get(i).getFlag().equals(this.list.get(getItemCount() - 1).getFlag())) {
                    this.list.get(getItemCount() - 1).getNewslist().addAll(list.get(i).getNewslist());
                } else {
                    list2.add(list.get(i));
                    NewsItemListViewAdapter adapter = new NewsItemListViewAdapter(context, list.get(i).getNewslist());
                    adapters2.add(adapter);
                }
            }
            this.list.addAll(list2);
        }

    }

    class HistoryViewHolder extends RecyclerView.ViewHolder {
        TextView viewtime;
        ListViewInScrollView viewlist;
        TextView more;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            viewtime = (TextView) itemView.findViewById(R.id.history_day_time);
            viewlist = (ListViewInScrollView) itemView.findViewById(R.id.history_day_list);
            more = (TextView) itemView.findViewById(R.id.more);
            // The per-group "more" view is always hidden.
            more.setVisibility(View.GONE);
        }
    }
}
