/*
 * Binds a list of DingYueHaoBean subscription accounts into cards that show an avatar, nickname,
 * description and a subscribe toggle. Tapping a card opens DingYueHaoDetailActivity with the bean.
 * Tapping the toggle sends a signed POST that follows or unfollows the account, depending on its
 * isfocus, and then reports the result through EventBus and a toast. A per-column counter stored
 * in SPUtil under tid counts successful follows. When it reaches its threshold, getAnotherData
 * fetches a replacement batch and posts it as a DingYue5TimesEvent instead of changing this
 * adapter's list.
 */
package com.belvaren.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.custorm.CircleImageView;
import com.belvaren.httputils.HttpUtils;
import com.belvaren.httputils.RequestCallBack;
import com.belvaren.modle.DingYueHaoBean;
import com.belvaren.modle.event.DingYue5TimesEvent;
import com.belvaren.modle.event.DingYueEvent;
import com.belvaren.ui.activity.DingYueHaoDetailActivity;
import com.belvaren.utils.DisplayOptionFactory;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.MD5;
import com.belvaren.utils.MyCommonUtil;
import com.belvaren.utils.RequestParamsUtils;
import com.belvaren.utils.SPUtil;
import com.belvaren.utils.StringUtils;
import com.belvaren.utils.TUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tellerel.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.util.LogUtil;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class HListViewAdapterForSubscribe extends BaseAdapter {
    /**
     * The list is held by reference as passed in, and getCount, getItem and every click callback
     * read it by position. It must be non-null, because getCount calls size() on it.
     */
    private List<DingYueHaoBean> list;
    private Activity mContext;//上下文
    private LayoutInflater mInflater;//load的布局
    private int times = 0;
    /**
     * A single HttpUtils instance serves both the follow/unfollow requests and the getAnotherData
     * request.
     */
    private HttpUtils httpUtils = new HttpUtils();
    /**
     * One DingYueEvent instance is reused for every follow or unfollow response, and each success
     * overwrites its did and dingyue before posting it.
     */
    private DingYueEvent event = new DingYueEvent();
    /**
     * Column id used as the SPUtil key for the follow counter, so each column keeps its own count.
     */
    private String tid;//栏目id

    @Override
    public long getItemId(int position) {
        return position;
    }

    public HListViewAdapterForSubscribe(Activity mContext, List<DingYueHaoBean> list, String tid) {
        this.mContext = mContext;
        this.list = list;
        this.tid = tid;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_news_subscribe_scroll, null);
            vh.cardview = (CardView) convertView.findViewById(R.id.item_news_scroll_card);
            vh.dyhpic = (CircleImageView) convertView.findViewById(R.id.dyhpic);
            vh.name = (TextView) convertView.findViewById(R.id.dyhname);
            vh.contentv = (TextView) convertView.findViewById(R.id.dyhcontent);
            vh.root = (LinearLayout) convertView.findViewById(R.id.scroll_news_rootll);
            vh.dybu = (TextView) convertView.findViewById(R.id.dybu);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        ImageLoader.getInstance().displayImage(list.get(position).getAvatar_path(), vh.dyhpic, DisplayOptionFactory.getOption(DisplayOptionFactory.OptionTp.USERPIC));
        vh.name.setText(list.get(position).getNickname());
        LogUtil.e("desc:" + list.get(position).getDesc());
        // An empty description clears the text explicitly, so a recycled card does not keep the
        // previous account's description.
        if (StringUtils.isEmpty(list.get(position).getDesc())) {
            vh.contentv.setText("");
        } else {
            vh.contentv.setText(list.get(position).getDesc());
        }
        //订阅状态的设置
        if (list.get(position).getIsfocus().equals("1")) {
            // Only an isfocus of exactly "1" gets the subscribed label and style; any other value
            // falls through to the "+订阅" branch.
            vh.dybu.setText("已订阅");
            vh.dybu.setBackground(mContext.getResources().getDrawable(R.drawable.pop_grid_textview_shape));
            vh.dybu.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            vh.dybu.setText("+订阅");
            vh.dybu.setBackground(mContext.getResources().getDrawable(R.drawable.pop_grid_textview_shape_selected));
            vh.dybu.setTextColor(mContext.getResources().getColor(R.color.white));
        }


        vh.cardview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                LogUtil.i("position-->" + position + "  id-->");
                LogUtil.e(list.get(position).getNickname());
                // The whole bean is passed as the "bean" extra, which requires DingYueHaoBean to
                // be Serializable or Parcelable for this putExtra overload to compile.
                Intent intent = new Intent();
                intent.putExtra("bean", list.get(position));
                intent.setClass(mContext, DingYueHaoDetailActivity.class);
                mContext.startActivity(intent);
            }
        });


        vh.dybu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtil.e("focus " + list.get(position).getDid());
                RequestParams params = RequestParamsUtils.getParamsNew();
                // uid is added only when a user is stored; the device id is always sent, so a
                // request without a user carries just focusid and device.
                if (SPUtil.getInstance().getUser() != null) {
                    params.addBodyParameter("uid", SPUtil.getInstance().getUser().getUid());
                }
                params.addBodyParameter("focusid", list.get(position).getDid());
                params.addBodyParameter("device", MyCommonUtil.getMyUUID(mContext));
                // The endpoint depends only on isfocus. "0" calls focusOnUser, and any other value
                // calls removeFocus.
                String url;
                //  没有订阅时
                if (list.get(position).getIsfocus().equals("0")) {
                    url = "https://app.example/jhxtapi//api.php?s=/Usercheck/focusOnUser";

                } else {
                    url = "https://app.example/jhxtapi//api.php?s=/Usercheck/removeFocus";
                }

                MD5.ADDSIGN(params, 3);
                // The response handler reads isfocus again instead of remembering which branch was
                // taken. Nothing here updates the bean's isfocus; the adapter only posts the
                // event.
                httpUtils.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(String arg0) {
                        // A network failure is only logged: no toast is shown and the counter is
                        // left unchanged.
                        LogUtil.e("focus or cancel onfailure");

                    }

                    @Override
                    public void onSuccess(String result) {
                        LogUtil.e("focus or cancel -->" + result);
                        JSONObject obj = FjsonUtil.parseObject(result);
                        if (obj != null) {
                            int code = obj.getIntValue("code");
                            switch (code) {

                                // On 200, a follow posts the event with dingyue true and an
                                // unfollow posts it with dingyue false, both carrying the
                                // account's did. Only follows touch the counter.
                                case 200:
                                    //请求成功
                                    if (list.get(position).getIsfocus().equals("0")) {
                                        //判断是否需要更新订阅号的数据当满4次时则上拉
                                        event.setDid(list.get(position).getDid());
                                        event.setDingyue(true);
                                        EventBus.getDefault().post(event);
                                        TUtils.toast("订阅成功");
                                        // When the stored count for this column is 4, it is reset
                                        // to "0" and a new batch is requested. Otherwise it is
                                        // incremented and stored back as a string. Starting from
                                        // 0, follows one to four store 1 to 4, and the fifth
                                        // triggers getAnotherData.
                                        if (SPUtil.getInstance().getDYtimes(tid) == 4) {
                                            //从网络重新获取数据
                                            SPUtil.getInstance().setDYtimes(tid, "0");
                                            getAnotherData();
                                        } else {
                                            //次数+1
                                            int temp = SPUtil.getInstance().getDYtimes(tid);
                                            SPUtil.getInstance().setDYtimes(tid, temp + 1 + "");
                                        }
                                    } else {
                                        event.setDid(list.get(position).getDid());
                                        event.setDingyue(false);
                                        TUtils.toast("取消成功");
                                        EventBus.getDefault().post(event);
                                    }
                                    break;
                                // 203 reports a failure for whichever action isfocus indicates.
                                // 204 and 210 have fixed messages, and any other code shows the
                                // server's msg field.
                                case 203:
                                    if (list.get(position).getIsfocus().equals("0")) {
                                        TUtils.toast("订阅失败");
                                    } else {
                                        TUtils.toast("取消失败");
                                    }
                                    break;
                                case 204:
                                    TUtils.toast("不能关注本人");
                                    break;
                                case 210:
                                    TUtils.toast("参数有误");
                                    break;
                                default:
                                    TUtils.toast(obj.getString("msg"));
                                    break;
                            }
                        } else {
                            // A response that parses to null gets the generic server-error toast.
                            TUtils.toast("服务器错误");
                        }
                    }
                });
            }
        });
        return convertView;
    }

    /**
     * 初始化新数据,在本地直接更新，不需要从后台请求了。
     */
    private void movetoend(int position) {
        DingYueHaoBean bean = list.get(position);
        list.remove(position);
        list.add(bean);
        DingYue5TimesEvent event5 = new DingYue5TimesEvent();
        event5.setList(list);
        EventBus.getDefault().post(event5);
    }

    /**
     * 初始化新数据,从后台拉取数据
     */
    private void getAnotherData() {
        // Builds the next-batch request for siteid 1 with the same optional uid, device id and
        // signing as the follow request; a failed request is silently ignored.
        LogUtil.e("getLIKEList");
        RequestParams params = RequestParamsUtils.getParamsNew();
        params.addBodyParameter("siteid", "1");
        if (SPUtil.getInstance().getUser() != null) {
            params.addBodyParameter("uid", SPUtil.getInstance().getUser().getUid());
        }
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(mContext));
        MD5.ADDSIGN(params, 3);
        httpUtils.send(HttpMethod.POST, "https://app.example/jhxtapi//api.php?s=/Writercheck/writerMore", params, new RequestCallBack<String>() {

            @Override
            public void onFailure(String arg0) {


            }

            @Override
            public void onSuccess(String result) {
                LogUtil.e("getDYHList-->" + result);
                JSONObject obj = FjsonUtil.parseObject(result);
                if (obj != null) {
                    int code = obj.getIntValue("code");
                    switch (code) {
                        // On 200 the data array is parsed into beans and sent out in a new
                        // DingYue5TimesEvent, and this adapter's own list is left as it was.
                        case 200:
                            List<DingYueHaoBean> l = FjsonUtil.parseArray(obj.getString("data"), DingYueHaoBean.class);
                            DingYue5TimesEvent event = new DingYue5TimesEvent();
                            event.setList(l);
                            EventBus.getDefault().post(event);
                            break;
                        // 201 and 209 end without feedback, 202 tells the user the end has been
                        // reached, and any other code shows the server's msg.
                        case 201:
                            break;
                        case 209:
                            break;
                        case 202:
                            TUtils.toast("已到最后");
                            break;
                        default:
                            TUtils.toast(obj.getString("msg"));
                            break;
                    }
                } else {
                    TUtils.toast("服务器错误");
                }
            }
        });
    }

    private void refreshList(List<DingYueHaoBean> newList) {
        this.list = newList;
        notifyDataSetChanged();
    }

    /**
     * Caches a card's child views on the row's tag, so findViewById runs only when a row is first
     * inflated. It is a separate class from com.belvaren.utils.ViewHolder, which this file does
     * not import.
     */
    private static class ViewHolder {      //ViewHolder静态类，包含了每个Item的基本信息

        private CardView cardview;
        private CircleImageView dyhpic;
        private TextView name;
        private TextView contentv;
        private TextView dybu;
        private LinearLayout root;

    }

}
