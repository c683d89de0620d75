/*
 * Builds a subject page as a RecyclerView: an optional header view at position 0, then one row per
 * SubjectItemColumnsBean. Binding a row fetches that column's news list as JSON and fills the
 * row's nested list with a NewsItemListViewAdapter. Each adapter is kept in adapters by column
 * index so notifyAdapterDataSetChanged can refresh it later. Tapping a news item posts an
 * UpdateVoicePlayEvent with play false, sends a view-count request whose reply is posted as an
 * AddViewCountEvent, and opens an activity chosen by the bean's rtype.
 */
package com.belvaren.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.custorm.ListViewInScrollView;
import com.belvaren.httputils.HttpUtils;
import com.belvaren.httputils.RequestCallBack;
import com.belvaren.modle.NewsBean;
import com.belvaren.modle.SubjectItemColumnsBean;
import com.belvaren.modle.event.AddViewCountEvent;
import com.belvaren.modle.event.UpdateVoicePlayEvent;
import com.belvaren.ui.activity.HtmlActivity;
import com.belvaren.ui.activity.NewsAlbumActivity;
import com.belvaren.ui.activity.WebViewActivityForZhibo;
import com.belvaren.ui.activity.XF_NewsHtmlDetailActivity2;
import com.belvaren.ui.activity.ZhuanTiActivityNew;
import com.belvaren.ui.activity.ZhuanTiMoreActivity;
import com.belvaren.utils.AAnim;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.MyCommonUtil;
import com.belvaren.utils.RequestParamsUtils;
import com.belvaren.utils.SPUtil;
import com.belvaren.utils.StringUtils;
import com.belvaren.utils.TUtils;
import com.tellerel.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.util.LogUtil;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class ZhuanTiRecyclerViewAdapter extends RecyclerView.Adapter<ZhuanTiRecyclerViewAdapter.ZhuanTiRViewHolder> {
    private Activity context;
    private List<SubjectItemColumnsBean> columnsBeans;
    /**
     * Holds one slot per column, sized to the column count at construction. setColumnsBeans does
     * not resize it, and it stays null when the constructor got a null list.
     */
    private NewsItemListViewAdapter adapters[];
    protected HttpUtils httpUtils;
    private String sid;
    private SPUtil spu = SPUtil.getInstance();
    private View mHeaderView;
    /**
     * TYPE_HEADER is used only for position 0, and only while a header view is set. Every other
     * position is TYPE_NORMAL.
     */
    public static final int TYPE_NORMAL=1, TYPE_HEADER=0;

    /**
     * Reporting an insertion at 0 shifts the existing rows down by one, matching getItemCount,
     * which counts the header once it is set.
     */
    public void setHeaderView(View headerView){
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    public View getHeaderView(){
        return mHeaderView;
    }

    public NewsItemListViewAdapter[] getAdapters() {
        return adapters;
    }

    public void setAdapters(NewsItemListViewAdapter[] adapters) {
        this.adapters = adapters;
    }

    public ZhuanTiRecyclerViewAdapter(Activity context, List<SubjectItemColumnsBean> columnsBeans, String sid) {
        this.context = context;
        // A null list becomes an empty list and adapters is left null. There are then no column
        // rows to bind, so setAdapter is never reached.
        if (columnsBeans == null) {
            this.columnsBeans = new ArrayList<>();
        } else {
            adapters = new NewsItemListViewAdapter[columnsBeans.size()];
            this.columnsBeans = columnsBeans;
        }
        httpUtils = new HttpUtils();
        this.sid = sid;

    }

    @Override
    public ZhuanTiRViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header view is reused as is; the holder constructor skips its view lookups for it.
        if(mHeaderView != null && viewType == TYPE_HEADER) {
            return new ZhuanTiRViewHolder(mHeaderView);
        }
        final LayoutInflater inflater = LayoutInflater.from(context);
        return new ZhuanTiRViewHolder(inflater.inflate(R.layout.item_historyday_layout, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        if(mHeaderView == null) return TYPE_NORMAL;
        if(position == 0) return TYPE_HEADER;
        return TYPE_NORMAL;
    }

    /**
     * Maps a layout position to a column index. For example, with a header set, layout position 3
     * gives column 2.
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position-1;
    }

    @Override
    public void onBindViewHolder(ZhuanTiRViewHolder holder, int position) {
        // The header row has nothing to bind. Other positions drop by one when a header exists, so
        // they index columnsBeans directly.
        if(getItemViewType(position) == TYPE_HEADER) return;
        if(mHeaderView != null) position--;
        holder.viewtime.setText(columnsBeans.get(position).getCname());
        // Hiding the list and the more button before the request starts keeps a reused holder from
        // showing the previous column's items until the new data arrives.
        holder.more.setVisibility(View.GONE);
        holder.viewlist.setVisibility(View.GONE);
        holder.zttitle_rl.setVisibility(View.VISIBLE);
        // random query suffix to bypass caching
        int random = (int) (Math.random() * (10000000));
        // For example, sid 12 with cid 5 requests subject/json/12/12_5.json followed by a random
        // query number.
        String u = "https://files.example/app/files/Public/subject/json/" + sid + "/" + sid + "_"
                + columnsBeans.get(position).getCid() + ".json" + "?" + random;
        // The tag records which request this holder is waiting for. A reply whose URL no longer
        // matches the tag belongs to an earlier bind of a reused holder and is ignored.
        holder.itemView.setTag(u);
        // This is the column index after the header shift. It picks the adapters slot and is sent
        // to ZhuanTiMoreActivity.
        final int finalPosition = position;
        httpUtils.send(HttpMethod.GET, u, null, new RequestCallBack<String>() {
            @Override
            public void onFailure(String msg) {
            }

            @Override
            public void onSuccess(String msg) {
                if (!u.equals(holder.itemView.getTag())) return;
                LogUtil.i("getColumns-->"+msg);
                JSONObject object = FjsonUtil.parseObject(msg);
                // The first else below pairs with the code check and the last with the null check.
                // An unparsable reply therefore shows the generic error toast.
                if(object!=null)
                if (200 == object.getIntValue("code")) {
                    List<NewsBean> list = FjsonUtil.parseArray(object.getString("data"), NewsBean.class);
                    // An empty data array clears the column name and keeps the nested list hidden.
                    if (list.size() == 0) {
                        holder.viewtime.setText(null);
                        return;
                    }
                    holder.viewlist.setVisibility(View.VISIBLE);
                    // Up to four items are shown as returned. Above four, an empty isneedmore
                    // extra on the activity's intent trims the list to the first four and shows
                    // the more button; otherwise all items are shown. For example, seven items
                    // with no extra show four plus more.
                    if (list.size() <= 4) {
                    	setAdapter(list,finalPosition,holder);
                    } else {
                        if(StringUtils.isEmpty((String)context.getIntent().getSerializableExtra("isneedmore"))) {
                            holder.more.setVisibility(View.VISIBLE);
                            list = list.subList(0, 4);
                            setAdapter(list,finalPosition,holder);
                        } else {
                            setAdapter(list,finalPosition,holder);
                        }

                    }
                    // The extra is reset to empty after every successful load, so rows loaded
                    // after this one trim to four even if the activity was opened with isneedmore
                    // set.
                    context.getIntent().putExtra("isneedmore","");
                    // The current activity's own intent is reused, gaining the column index and
                    // isneedmore "false" before ZhuanTiMoreActivity is started with it.
                    holder.more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            LogUtil.e("click   "+finalPosition);
                            Intent intent = context.getIntent();
                            intent.putExtra("position", finalPosition);
                            intent.putExtra("isneedmore", "false");
                            intent.setClass(context, ZhuanTiMoreActivity.class);
                            context.startActivity(intent);
                        }
                    });


                }else  {
                    // Code 209 hides the row's whole title bar. Any other non-200 code shows the
                    // server's msg as a toast.
                    if (209 == object.getIntValue("code")) {
                    	holder.zttitle_rl.setVisibility(View.GONE);
                        return;
                    } else {
                        TUtils.toast(object.getString("msg"));
                    }
                } else {
                	TUtils.toast("服务器错误");
                }
            }
        });
    }

    /**
     * Replaces this column's slot on every load. The listener captures the list actually shown,
     * possibly the four-item sublist, so the tapped position indexes it directly.
     */
    private void setAdapter(final List<NewsBean> list, int finalPosition, ZhuanTiRViewHolder holder) {
        adapters[finalPosition] = new NewsItemListViewAdapter(context, list);
        holder.viewlist.setAdapter(adapters[finalPosition]);
        holder.viewlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.i("position-->"+position+"  id-->");
                TextView tvTitle =(TextView) view.findViewById(R.id.newsitem_title);
                NewsBean bean =list.get(position);
                // Only beans with no medianews entries react to a tap; a bean that has medianews
                // entries is not opened from here.
                if (bean.getMedianews() == null || bean.getMedianews().size() <= 0) {
                    Intent intentDetail = new Intent();
                    intentDetail.putExtra("newbean", bean);
                    intentDetail.putExtra("from", "newsitem");
                    LogUtil.e("type-->"+bean.getType());
                    LogUtil.i("rtype-->"+bean.getRtype());
                    // rtype 1, 5 and 6 open XF_NewsHtmlDetailActivity2; 2 opens NewsAlbumActivity
                    // with did; 3 opens HtmlActivity; 4 opens ZhuanTiActivityNew. Rtype 7 opens
                    // WebViewActivityForZhibo with newsurl when h5type is "1", else HtmlActivity.
                    // Any other rtype returns here, before any event, count request or navigation.
                    if ("1".equals(bean.getRtype())) {
                        intentDetail.setClass(context, XF_NewsHtmlDetailActivity2.class);
                    } else if ("2".equals(bean.getRtype())) {
                        intentDetail.putExtra("did", bean.getDid());
                        intentDetail.setClass(context, NewsAlbumActivity.class);
                    } else if ("3".equals(bean.getRtype())) {
                        intentDetail.setClass(context, HtmlActivity.class);

                    } else if ("4".equals(bean.getRtype())) {
                        intentDetail.setClass(context, ZhuanTiActivityNew.class);
                    } else if ("5".equals(bean.getRtype())) {
                        intentDetail.setClass(context, XF_NewsHtmlDetailActivity2.class);
                    } else if ("6".equals(bean.getRtype())) {
                        intentDetail.setClass(context, XF_NewsHtmlDetailActivity2.class);
                    } else if ("7".equals(bean.getRtype())) {
                        if("1".equals(bean.getH5type())){
                            intentDetail.putExtra("url", bean.getNewsurl());
                            intentDetail.setClass(context, WebViewActivityForZhibo.class);
                         }else {
                            intentDetail.setClass(context, HtmlActivity.class);
                        }
                    }else {
                    	return;
                    }
                    // The stored play tid, position and nid go out with play false and are then
                    // cleared in SPUtil, so no item stays recorded as playing.
                    UpdateVoicePlayEvent event = new UpdateVoicePlayEvent();
                    event.setTid(spu.getPlayTid());
                    event.setPosition(spu.getPlayPosition());
                    event.setPlay(false);
                    event.setNid(spu.getPlayNid());
                    EventBus.getDefault().post(event);
                    spu.setPlayTid("");
                    spu.setPlayPosition("");
                    spu.setPlayNid("");
                    // The view count comes back as an AddViewCountEvent for this column and row.
                    addCount(bean, columnsBeans.get(finalPosition).getCid(), position);
                    // Started for a result with request code 0, then the shared transition
                    // animation is applied.
                    context.startActivityForResult(intentDetail,0);
                    AAnim.ActivityStartAnimation(context);
                }
            }
        });
    }

    /**
     * Sends the view-count POST with the news nid, a fixed "1" for type, siteid and num, and the
     * device id. The uid is the logged-in user's, or "1" when no user is stored. The reply goes to
     * setViewCount together with the column id and the row position.
     */
    public void addCount(final NewsBean nb, final String flag, final int p) {
        LogUtil.e("addcount");
        RequestParams params = RequestParamsUtils.getParamsNew();
        params.addBodyParameter("nid", nb.getNid());
        params.addBodyParameter("type", "1");
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("num", "1");// 数量
        if (spu.getUser() != null) {
            params.addBodyParameter("uid", spu.getUser().getUid());
        } else {
            params.addBodyParameter("uid", "1");
        }
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(context));
        httpUtils.send(HttpMethod.POST, "https://api.example/jhxtapi//api.php?s=/Stat/setView", params, new RequestCallBack<String>() {

            @Override
            public void onFailure(String msg) {
                LogUtil.i("failed msg-->"+msg);
            }

            @Override
            public void onSuccess(String msg) {
                LogUtil.e("addCount" + msg);
                JSONObject object = FjsonUtil.parseObject(msg);
                setViewCount(object,nb,flag,p);
            }
        });
    }

    /**
     * Only a parsed reply with code 200 produces an event; any other reply is dropped. The tid is
     * "cid" followed by the column id, so cid 5 gives "cid5", which lets listeners find the column
     * and row to update.
     */
    private void setViewCount(JSONObject object, NewsBean bean, String flag, int p) {
        if (object != null && object.getIntValue("code") == 200) {
            String count = object.getJSONObject("data").getString("viewcount");
             AddViewCountEvent event = new AddViewCountEvent();
             event.setCount(count);
             event.setTid("cid" + flag);
             event.setPosition(p);
             EventBus.getDefault().post(event);
        }
    }

    @Override
    public int getItemCount() {
        // The header, when set, adds one row on top of the column rows.
        return mHeaderView==null ? columnsBeans.size() : columnsBeans.size()+1;
    }

    public List<SubjectItemColumnsBean> getColumnsBeans() {
        return columnsBeans;
    }

    public void setColumnsBeans(List<SubjectItemColumnsBean> columnsBeans) {
        this.columnsBeans = columnsBeans;
    }

    /**
     * Takes a column index, not a layout position. A slot is filled only after that column's list
     * has loaded with at least one item.
     */
    public void notifyAdapterDataSetChanged(int position) {
        adapters[position].notifyDataSetChanged();
    }

    class ZhuanTiRViewHolder extends RecyclerView.ViewHolder {
        TextView viewtime;
        ListViewInScrollView viewlist;
        RelativeLayout zttitle_rl;
        TextView more;
        public ZhuanTiRViewHolder(View itemView) {
            super(itemView);
            // A header holder keeps all view fields null; onBindViewHolder returns before touching
            // them.
            if(itemView == mHeaderView) return;
            viewtime = (TextView) itemView.findViewById(R.id.history_day_time);
            viewlist = (ListViewInScrollView) itemView.findViewById(R.id.history_day_list);
            zttitle_rl = (RelativeLayout) itemView.findViewById(R.id.zttitle_rl);
            more = (TextView) itemView.findViewById(R.id.more);
            // Starts invisible; each bind then sets it to GONE and shows it only when a column has
            // more than four items to trim.
            more.setVisibility(View.INVISIBLE);
        }
    }
}
