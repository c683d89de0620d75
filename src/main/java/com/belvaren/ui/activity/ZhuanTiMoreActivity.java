/*
 * Shows one column of a topic in a scrolling list whose first row is the topic header, and keeps
 * its rows in step with audio playback and view-count events. onCreate reads the news item from
 * the intent, builds the list, then, when online, requests the topic's column JSON and posts a
 * view record. getList turns columnList into the single column picked by the intent's "position"
 * and gives it to the list adapter together with a matching array of per-column adapters. The
 * EventBus handlers run on the main thread, change one item inside a per-column adapter, and
 * refresh only that column.
 */
package com.belvaren.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.adapter.NewsItemListViewAdapter;
import com.belvaren.adapter.ZhuanTiRecyclerViewAdapter;
import com.belvaren.modle.NewsBean;
import com.belvaren.modle.SubjectItemColumnsBean;
import com.belvaren.modle.ZhuantiBean;
import com.belvaren.modle.event.AddViewCountEvent;
import com.belvaren.modle.event.UpdateVoicePlayEvent;
import com.belvaren.utils.MyCommonUtil;
import com.belvaren.utils.RequestParamsUtils;
import com.belvaren.utils.StringUtils;
import com.tellerel.R;
import com.tellerel.wxapi.SharedUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/*
   专题详情页
 * */
public class ZhuanTiMoreActivity extends MBaseActivity {

    @ViewInject(R.id.stitle_ll_back)
    private ImageView stitle_ll_back;

    @ViewInject(R.id.special_header_rl)
    RelativeLayout special_header_rl;
    @ViewInject(R.id.share_special)
    ImageView share_special;
    @ViewInject(R.id.special_recycleView)
    RecyclerView special_recycleView;
    @ViewInject(R.id.zhuanti_error_rl)
    RelativeLayout zhuanti_error_rl;

    /**
     * All of the topic's columns, which getShowColumns filters down; it must be filled before
     * getList runs.
     */
    List<SubjectItemColumnsBean> columnList;
    private ZhuanTiRecyclerViewAdapter zhuanTiRecyclerViewAdapter;

    @ViewInject(R.id.zhuanti_header_iv)
    ImageView zhuanti_header_iv;
    @ViewInject(R.id.zhuanti_tv_title)
    TextView zhuanti_tv_title;
    @ViewInject(R.id.zhuanti_tv_con)
    TextView zhuanti_tv_con;

    private static final int pageSize = 15;
    private int page = 1;
    private boolean mFlagRefresh;

    ZhuantiBean zhuantiBean;
    private NewsBean nb = null;

    static {
        CLoadernllvm.load();
    }

    //播放音频刷新adapter
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateVoicePlayEvent event) {

        // refresh ui
        if (zhuanTiRecyclerViewAdapter.getColumnsBeans().size() > 0) {
            // Each index i addresses both the column list and the per-column adapter array, so the
            // two must stay the same length, as getList sets them.
            for (int i = 0; i < zhuanTiRecyclerViewAdapter.getColumnsBeans().size(); i++) {
                LogUtil.e("yongsize:"+zhuanTiRecyclerViewAdapter.getAdapters()[i].getAdapterData().size());
                LogUtil.e("yongevent.position:"+event.getPosition());
                // The position arrives as a string. Position "3" needs at least 4 items, so the
                // same check is repeated below before the item is read.
                if (zhuanTiRecyclerViewAdapter.getAdapters()[i].getAdapterData().size() >= Integer.parseInt(event.getPosition())+1)
                    LogUtil.e("yongnid:"+zhuanTiRecyclerViewAdapter.getAdapters()[i].getAdapterData().get(Integer.parseInt(event.getPosition())).getNid());
                LogUtil.e("yongplaynid:"+spu.getPlayNid());
                // The nid must match too, because a column with a short list could hold another
                // item at that index.
                if(zhuanTiRecyclerViewAdapter.getAdapters()[i].getAdapterData().size() >=  Integer.parseInt(event.getPosition())+1
                        && zhuanTiRecyclerViewAdapter.getAdapters()[i].getAdapterData().get(Integer.parseInt(event.getPosition())).getNid().equals(event.getNid())){
                    if (event.isPlay()) {
                        zhuanTiRecyclerViewAdapter.getAdapters()[i].getAdapterData().get(Integer.parseInt(event.getPosition())).
                                setReading(true);
                    } else {
                        zhuanTiRecyclerViewAdapter.getAdapters()[i].getAdapterData().get(Integer.parseInt(event.getPosition())).
                                setReading(false);
                    }
                    // Only column i is redrawn, not the whole list with its header.
                    zhuanTiRecyclerViewAdapter.notifyAdapterDataSetChanged(i);
                    break;//减少循环判断损耗
                }

            }


        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddViewCountEvent event) {
        // Tids starting with "cid" name a column. Column cid 12 matches tid "cid12".
        if (event.getTid().contains("cid")) {

            // There is no break here, so every column with a matching cid gets the new count.
            for (int i = 0; i < zhuanTiRecyclerViewAdapter.getColumnsBeans().size(); i++) {
                if(event.getTid().equals("cid"+zhuanTiRecyclerViewAdapter.getColumnsBeans().get(i).getCid())){
                    zhuanTiRecyclerViewAdapter.getAdapters()[i].getAdapterData().get(event.getPosition()).setViewcount(""+event.getCount());
                    zhuanTiRecyclerViewAdapter.notifyAdapterDataSetChanged(i);
                }
            }

        }
    }


    private String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views are injected before anything else, because init and the rest of onCreate use
        // the annotated fields.
        setContentView(R.layout.activity_zhuanti);
        x.view().inject(this);
        // nb must be read before init, since getSid, which init calls, reads nb.
        nb = (NewsBean) getIntent().getSerializableExtra("newbean");
        from = getIntent().getStringExtra("from");
        // The adapter is built in init before checkNet, so the list is ready before any fetch
        // starts.
        init();
        checkNet();
        addBrowse(nb.getNid());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * The topic id: the item's sid, or its nid when the list sends none.
     */
    String getSid() {
        return StringUtils.isEmpty(nb.getSid()) ? nb.getNid() : nb.getSid();
    }

    private void init() {
        // A vertical list: the header comes first and each column follows as its own row.
        special_recycleView.setLayoutManager(new LinearLayoutManager(this));
        // The header (picture, title, outline) scrolls with the columns as the list's first row.
        View header = findViewById(R.id.zhuanti_header_ll);
        ((ViewGroup) header.getParent()).removeView(header);
        // The header gets full width and its own height, using the list's own layout params type.
        header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The adapter starts with no columns. getList supplies them later.
        zhuanTiRecyclerViewAdapter = new ZhuanTiRecyclerViewAdapter(this, null, getSid());
        zhuanTiRecyclerViewAdapter.setHeaderView(header);
        special_recycleView.setAdapter(zhuanTiRecyclerViewAdapter);
        stitle_ll_back.setOnClickListener(new ZhuanTiMoreActivityBackClickListener(this));
        zhuanti_error_rl.setOnClickListener(new ZhuanTiMoreActivityRetryClickListener(this));
        special_header_rl.setOnClickListener(new ZhuanTiMoreActivityBackToTopListener(this));
        setOnScrollListener(header);
    }

    //刷新头部分的专题信息
    public void getColumns() {
        showDialog();
        // The random integer, below 10,000,000, is appended so that each request uses a different
        // URL for the same topic file.
        String u = "https://files.example/app/files/Public/subject/json/" + getSid() + "/" + getSid() + ".json?" + (int) (Math.random() * 10000000);
        httpUtils.send(HttpMethod.GET, u, null, new ZhuanTiMoreActivityColumnsCallBack(this));
    }


    public void checkNet() {
        // When offline, no request is sent and only the error panel shows. That panel carries the
        // retry listener set in init.
        if (MyCommonUtil.isNetworkConnected(this)) {
            zhuanti_error_rl.setVisibility(View.GONE);
            getColumns();
        } else {
            zhuanti_error_rl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The columns shown: here the one "更多" was tapped on ("position").
     */
    List<SubjectItemColumnsBean> getShowColumns() {
        List<SubjectItemColumnsBean> list = new ArrayList<SubjectItemColumnsBean>();
        // If "position" is missing it falls back to 0, the first column.
        int position = getIntent().getIntExtra("position", 0);
        // If the position is out of range the result is empty. With 5 columns, position 2 gives
        // one column and position 5 gives none.
        if (position < columnList.size()) {
            list.add(columnList.get(position));
        }
        return list;
    }

    void getList() {
        List<SubjectItemColumnsBean> list = getShowColumns();
        zhuanTiRecyclerViewAdapter.setColumnsBeans(list);
        // The array is sized to the shown columns but its slots start out null.
        zhuanTiRecyclerViewAdapter.setAdapters(new NewsItemListViewAdapter[list.size()]);
        zhuanTiRecyclerViewAdapter.notifyDataSetChanged();
    }

    //设置滑动监听

    private void setOnScrollListener(View header) {
        special_recycleView.addOnScrollListener(new ZhuanTiMoreActivityTitleFadeListener(this, header));
    }

    private void addBrowse(String nid) {
        RequestParams params = RequestParamsUtils.getParamsNew();
        params.addBodyParameter("nid", nid);
        params.addBodyParameter("tid", nb.getTid());
        params.addBodyParameter("type", nb.getRtype());
        // The siteid and num values are fixed strings sent with every view record.
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("num", "1");
        // Without a signed-in user the uid falls back to "1".
        params.addBodyParameter("uid", spu.getUser() != null ? spu.getUser().getUid() : "1");
        // The device id is sent along with the uid, so views can be told apart by device.
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(this));
        httpUtils.send(HttpMethod.POST, "https://api.example/jhxtapi//api.php?s=/Stat/setView", params, new ZhuanTiMoreActivityBrowseCallBack(this));
    }

    void doshare(ZhuantiBean zhuantiBean) {
        // The share uses the topic's title, outline, URL and image, and also passes the news
        // item's nid.
        SharedUtil.showShares(true, null, zhuantiBean.getTitle(), zhuantiBean.getOutline(), zhuantiBean.getNewsurl(), null,
                zhuantiBean.getImgurl(), this, nb.getNid());
    }
}
