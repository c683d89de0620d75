/*
 * Paged list of the user's messages with pull-to-refresh and load-more. Each gesture sets `page`
 * and `mFlagRefresh`, then getServerData posts the page request, and setData reads the reply code
 * and hands the items to the adapter. A failed load-more rolls the page number back. Tapping an
 * item marks it read and opens an article screen chosen by its rtype. A headline item instead goes
 * through getDyhBean, which fetches writer info first and then opens the writer page.
 */
package com.belvaren.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.adapter.MyMessageAdapter;
import com.belvaren.custorm.CircleImageView;
import com.belvaren.httputils.RequestCallBack;
import com.belvaren.modle.DingYueHaoBean;
import com.belvaren.modle.MessageBean;
import com.belvaren.modle.NewsBean;
import com.belvaren.ui.activity.DingYueHaoDetailActivity;
import com.belvaren.ui.activity.HtmlActivity;
import com.belvaren.ui.activity.NewsAlbumActivity;
import com.belvaren.ui.activity.XF_NewsHtmlDetailActivity2;
import com.belvaren.ui.activity.ZhuanTiActivityNew;
import com.belvaren.utils.AAnim;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.MD5;
import com.belvaren.utils.MyCommonUtil;
import com.belvaren.utils.RequestParamsUtils;
import com.belvaren.utils.TUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tellerel.R;

import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class MyMessageFragment extends NewsBaseFragment implements MyMessageAdapter.onItemClick {
    /**
     * Items requested per page; sent as the PageSize body parameter.
     */
    private static final int pageSize = 15;
    /**
     * One-based page number. Refresh resets it to 1, load-more increments it before the request,
     * and a failed load-more undoes the increment.
     */
    private int page = 1;
    /**
     * True for a pull-to-refresh and false for a load-more. It is passed to appendData and read by
     * the failure handler.
     */
    private boolean mFlagRefresh;
    private MyMessageAdapter adapter;
    private TextView nofoucsdata;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.news_prlistview, container, false);
        nofoucsdata = (TextView) root.findViewById(R.id.nofoucsdata);
        nofoucsdata.setText("暂无消息");
        smartRefreshLayout = (SmartRefreshLayout) root.findViewById(R.id.newsitem_smart_layout);
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(activity).setFinishDuration(0));
        recyclerView = (RecyclerView) root.findViewById(R.id.news_item_sv);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter starts with a null list, and rows arrive only through appendData in setData.
        adapter = new MyMessageAdapter(activity,null);
        recyclerView.setAdapter(adapter);
        adapter.setonItemClickListener(this);
        smartRefreshLayout.autoRefresh();
        smartRefreshLayout.setOnRefreshListener(refreshlayout -> {
            LogUtil.i("下拉刷新");
            // Page is reset before the request, so a refresh always sends Page=1.
            page = 1;
            mFlagRefresh = true;
            getServerData();

        });
        smartRefreshLayout.setOnLoadMoreListener(refreshlayout -> {
            LogUtil.i("上拉加载");
            mFlagRefresh = false;
            // Incremented before the request: from page 2 it sends Page=3 with PageSize=15, and if
            // that fails onFailure sets page back to 2.
            page++;
            getServerData();
        });

        return root;
    }

    /**
     * Posts the writer id as uid, plus the current user's uid as nowuid when signed in. On a
     * parsable reply it opens the writer page with the parsed bean.
     */
    private void getDyhBean(String did) {
        LogUtil.e("getDYHBean");
        RequestParams params = RequestParamsUtils.getParamsNew();
        params.addBodyParameter("uid", did);
        if (spu.getUser() != null) {
            params.addBodyParameter("nowuid", spu.getUser().getUid());
        }

        params.addBodyParameter("device", MyCommonUtil.getMyUUID(activity));
        MD5.ADDSIGN(params, 0);

        httpUtils.send(HttpMethod.POST, "https://news-app.example/jhxtapi//api.php?s=/Writer/writerInfo", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("getDYHBean-->" + result);
                JSONObject json = FjsonUtil.parseObject(result);
                if (json != null) {
                    // The `data` field is parsed into DingYueHaoBean; a null result shows an error
                    // toast and opens nothing.
                    DingYueHaoBean bean = FjsonUtil.parseObject(json.getString("data"), DingYueHaoBean.class);
                    if (bean == null) {
                        TUtils.toast("服务器错误");
                        return;
                    }
                    Intent it = new Intent();
                    it.putExtra("bean", bean);
                    it.setClass(activity, DingYueHaoDetailActivity.class);
                    // Started through the host activity with request code 0, so the result goes to
                    // the activity's onActivityResult and not to this fragment.
                    activity.startActivityForResult(it, 0);
                    AAnim.ActivityStartAnimation(activity);

                } else {

                    TUtils.toast("服务器错误");

                }
            }

            @Override
            public void onFailure(String msg) {
                // Failure only logs, so the tap gives the user no visible response.
                LogUtil.e("DYHBean get error");

            }
        });


    }

    private void getServerData() {
        LogUtil.e("getMessageList");
        RequestParams params = RequestParamsUtils.getParamsNew();
        if (spu.getUser() != null) {
            params.addBodyParameter("uid", spu.getUser().getUid());
        }
        params.addBodyParameter("Page", page + "");
        params.addBodyParameter("PageSize", pageSize + "");
        params.addBodyParameter("msgtype", "1");
        // Device is sent as the fixed value "1" here, while getDyhBean sends the device UUID.
        params.addBodyParameter("device", "1");

        MD5.ADDSIGN(params, 0);
        httpUtils.send(HttpMethod.POST, "https://news-app.example/jhxtapi//api.php?s=/User/mymessages", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("getNewsList-->" + result);
                // Both finish calls run whichever gesture started the request, which stops
                // whichever indicator is active.
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.finishRefresh();

                JSONObject json = FjsonUtil.parseObject(result);
                if (json != null) {
                    setData(json);
                } else {
                    // An unparsable reply keeps the current rows and shows an error toast. Page is
                    // not rolled back in this case.
                    adapter.notifyDataSetChanged();
                    TUtils.toast("服务器错误");
                }
            }

            @Override
            public void onFailure(String s) {
                // Only a failed load-more rolls back. The page > 1 guard keeps page from dropping
                // below 1.
                if (!mFlagRefresh && page > 1) {
                    page--;
                }
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.finishRefresh();
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void setData(JSONObject json) {
        int code = json.getIntValue("code");
        // Reply codes: 200 carries rows, 209 means no data, 202 means the end was reached, 201 is
        // ignored, and any other code shows the server's msg text.
        switch (code) {
            case 201:
                break;
            case 200:
                List<MessageBean> newslist = FjsonUtil.parseArray(json.getString("data"), MessageBean.class);
                // Passing mFlagRefresh lets the adapter tell a refresh from a load-more when
                // taking the new rows.
                adapter.appendData(newslist,mFlagRefresh);
                adapter.notifyDataSetChanged();
                break;
            case 209:
                // empty hint only on the first page
                if (page == 1) {
                    nofoucsdata.setVisibility(View.VISIBLE);
                } else {
                    nofoucsdata.setVisibility(View.GONE);
                }
                break;
            case 202:
                // The page number is not rolled back here, so the next load-more asks for a
                // further page again.
                TUtils.toast("已到最后");
                break;
            default:
                TUtils.toast(json.getString("msg"));
                break;
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }
    @Override
    public void doitemclick(View v, int pos) {
        LogUtil.i("position-->" + pos + "  id-->");
        // Hides the unread dot on the tapped row at once, then records the message nid through
        // setReadedId in the adapter.
        CircleImageView isreadflag = (CircleImageView) v.findViewById(R.id.isread_flag);
        if (isreadflag.getVisibility() == View.VISIBLE) {
            isreadflag.setVisibility(View.INVISIBLE);
        }
        adapter.setReadedId(((MessageBean) adapter.getItem(pos)).getNid());
        LogUtil.i("position-->" + pos + "  id-->");
        MessageBean bean = (MessageBean) adapter.getItem(pos);
        // The NewsBean is built from only the message's nid and rtype, so every later check reads
        // just those two values or bean defaults.
        NewsBean newsbean = new NewsBean();
        newsbean.setNid(bean.getNid());
        newsbean.setRtype(bean.getRtype());
        // Only messages with atype "1" open anything; any other atype is ignored.
        if (bean.getAtype().equals("1")) {
            if (newsbean.getMedianews() == null
                    || newsbean.getMedianews().size() <= 0
                    ) {
                Intent it = new Intent();
                it.putExtra("newbean", newsbean);
                it.putExtra("from", "newsitem");
                it.putExtra("tid", "1008611");
                // A headline item fetches writer info through getDyhBean, and the prepared Intent
                // is not used.
                if (!TextUtils.isEmpty(newsbean.getIsHeadLine()) && newsbean.getIsHeadLine().equals("1")) {
                    getDyhBean(newsbean.getCelebrityid());
                } else {
                    // Routing by rtype: 1, 5 and 6 open the HTML news detail; 2 opens the album
                    // and adds did; 3 and 7 open HtmlActivity; 4 opens the topic page. Any other
                    // rtype returns without opening a screen.
                    if ("1".equals(newsbean.getRtype())) {
                        it.setClass(getActivity(), XF_NewsHtmlDetailActivity2.class);
                    } else if ("2".equals(newsbean.getRtype())) {
                        it.putExtra("did", newsbean.getDid());
                        it.setClass(getActivity(), NewsAlbumActivity.class);
                    } else if ("3".equals(newsbean.getRtype())) {
                        it.setClass(getActivity(), HtmlActivity.class);
                    } else if ("4".equals(newsbean.getRtype())) {
                        it.setClass(getActivity(), ZhuanTiActivityNew.class);
                    } else if ("5".equals(newsbean.getRtype())) {
                        it.setClass(getActivity(), XF_NewsHtmlDetailActivity2.class);
                    } else if ("6".equals(newsbean.getRtype())) {
                        it.setClass(getActivity(), XF_NewsHtmlDetailActivity2.class);
                    } else if ("7".equals(newsbean.getRtype())) {
                        it.setClass(getActivity(), HtmlActivity.class);
                    } else {
                        return;
                    }
                    // Started through the host activity with request code 0, so the result is
                    // delivered to that activity.
                    activity.startActivityForResult(it, 0);
                    AAnim.ActivityStartAnimation(getActivity());
                }

            }
        }
    }

    @Override
    public void docloseclick(View v, int pos) {

    }
}
