/*
 * Shows a RecyclerView of accounts, each with avatar, name, description and a subscribe button
 * that toggles the subscription on the server. The button's look and the request it sends both
 * follow the item's isfocus: "0" gives the subscribe action, any other value the remove action. On
 * code 200 one reused DingYueEvent is filled with the item's did and the new state and posted as a
 * sticky EventBus event; other codes show a toast. Taps elsewhere on the row go to the onItemClick
 * listener. appendData and clear change the list without notifying, so the caller has to notify
 * the adapter.
 */
package com.belvaren.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.custorm.CircleImageView;
import com.belvaren.httputils.HttpUtils;
import com.belvaren.httputils.RequestCallBack;
import com.belvaren.modle.DingYueHaoBean;
import com.belvaren.modle.event.DingYueEvent;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.MD5;
import com.belvaren.utils.MyCommonUtil;
import com.belvaren.utils.RequestParamsUtils;
import com.belvaren.utils.SPUtil;
import com.belvaren.utils.TUtils;
import com.belvaren.videopart.utils.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tellerel.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.util.LogUtil;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class DingYueHaoListAdapter extends RecyclerView.Adapter<DingYueHaoListAdapter.VHolder> {

    private Activity activity;
    private List<DingYueHaoBean> list;
    private onItemClick listener;
    private HttpUtils httpUtils;

    /**
     * One event object reused by every click; EventBus keeps the last sticky event of this type,
     * so a subscriber registering later receives the most recent toggle.
     */
    private  DingYueEvent event;

    /**
     * Returns null when CommonUtils.havaValue rejects the list; otherwise list.get throws for an
     * out-of-range position.
     */
    public DingYueHaoBean getItem(int position) {
        if (!CommonUtils.havaValue(list)) {
            return null;
        }
        return list.get(position);
    }
    /**
     * Starts with an empty list, so getItemCount is 0 before data arrives.
     */
    public DingYueHaoListAdapter(Activity activity) {
        this.activity = activity;
        httpUtils = new HttpUtils();
        event = new DingYueEvent();
        list = new ArrayList<>();
    }

    /**
     * A null list becomes a new empty one; a non-null list is kept by reference and shared with
     * the caller.
     */
    public DingYueHaoListAdapter(Activity activity, List<DingYueHaoBean> list) {
        this.activity = activity;
        if (list == null) {
            this.list = new ArrayList<>();
        } else {
            this.list = list;
        }
        httpUtils = new HttpUtils();
        event = new DingYueEvent();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public void setonItemClickListener(onItemClick listener) {
        this.listener = listener;
    }

    /**
     * With allrefresh the old rows are dropped and l replaces them. Otherwise items of l equal to
     * a row already held are removed from l itself before appending; existing [A,B] with incoming
     * [B,C] gives [A,B,C]. A null l changes nothing.
     */
    public void appendData(List<DingYueHaoBean> l, boolean allrefresh) {
        if (l == null) {
            return;
        }
        if (allrefresh) {
            list.clear();
        } else {
            l.removeAll(list);
        }
        list.addAll(l);
    }

    /**
     * Returns the live list, so edits by the caller change the adapter's rows.
     */
    public List<DingYueHaoBean> getAdapterData() {
        return list;
    }

    public void clear() {
        list.clear();
    }

    @Override
    public VHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All rows use the same layout; viewType is not read.
        View view = LayoutInflater.from(activity).inflate(R.layout.dyhlistitem, parent, false);
        VHolder v = new VHolder(view);
        return v;
    }



    /**
     * The listeners made here capture position and read list.get(position) when tapped, not when
     * bound.
     */
    @Override
    public void onBindViewHolder(final VHolder holder, final int position) {
        holder.title.setText(list.get(position).getNickname());
        // A null or empty description sets empty text, clearing any text left by a recycled row.
        if (!TextUtils.isEmpty(list.get(position).getDesc())) {
            holder.content.setText(list.get(position).getDesc());
        } else {
            holder.content.setText("");
        }
        ImageLoader.getInstance().displayImage(list.get(position).getAvatar_path() , holder.dyhpic);

        // equals is called on isfocus, so a null value throws; "0" gets the selected shape, any
        // other value the plain shape, both with white text.
        if (list.get(position).getIsfocus().equals("0")){
            holder.focus.setBackground(activity.getResources().getDrawable(R.drawable.pop_grid_textview_shape_selected));
            holder.focus.setTextColor(activity.getResources().getColor(R.color.white));
            holder.focus.setText("+订阅");
        }else{
            holder.focus.setBackground(activity.getResources().getDrawable(R.drawable.pop_grid_textview_shape));
            holder.focus.setTextColor(activity.getResources().getColor(R.color.white));
            holder.focus.setText("已订阅");
        }
        holder.focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("focus " + list.get(position).getDid());
                RequestParams params = RequestParamsUtils.getParamsNew();
                // uid is added only while a user is stored; focusid and the device id are always
                // sent.
                if (SPUtil.getInstance().getUser() != null) {
                    params.addBodyParameter("uid",  SPUtil.getInstance().getUser().getUid());
                }

                params.addBodyParameter("focusid",list.get(position).getDid());
                params.addBodyParameter("device", MyCommonUtil.getMyUUID(activity));
                String urlString = "";
                // Same isfocus test as the button, so the request matches the label the user
                // tapped.
                if(list.get(position).getIsfocus().equals("0")){
                    urlString= "https://newsapp.example/jhxtapi//api.php?s=/Usercheck/focusOnUser";
                }else{
                    urlString= "https://newsapp.example/jhxtapi//api.php?s=/Usercheck/removeFocus";
                }
                // Runs after the last parameter is added and just before send.
                MD5.ADDSIGN(params, 3);
                httpUtils.send(HttpMethod.POST,urlString , params, new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(String result) {
                                LogUtil.e( "focus or cancel -->" + result);
                                JSONObject jsonObject = FjsonUtil.parseObject(result);
                                if (jsonObject != null) {
                                    switch (jsonObject.getIntValue("code")) {
                                        case 200:
                                            // isfocus is read again when the response arrives to
                                            // set the event state: true after a subscribe, false
                                            // after a removal.
                                            if(list.get(position).getIsfocus().equals("0")){
                                                // 关注成功
                                                event.setDid(list.get(position).getDid());
                                                event.setDingyue(true);
                                                EventBus.getDefault().postSticky(event);

                                                TUtils.toast("订阅成功");
                                            }else{
                                                event.setDid(list.get(position).getDid());
                                                event.setDingyue(false);
                                                TUtils.toast("取消成功");
                                                EventBus.getDefault().postSticky(event);
                                            }
                                            break;
                                        case 203:
                                            // Code 203 picks its message by the same isfocus
                                            // direction.
                                            if(list.get(position).getIsfocus().equals("0")) {
                                                TUtils.toast("订阅失败");
                                            }else {
                                                TUtils.toast("取消失败");
                                            }
                                            break;
                                        case 210:
                                            // 参数有误
                                            TUtils.toast("参数有误");
                                            break;

                                        case 204:
                                            //不能关注本人
                                            TUtils.toast("不能关注本人");
                                            break;

                                        default:
                                            TUtils.toast(jsonObject.getString("msg"));
                                            break;
                                    }
                                } else {
                                    // A body that does not parse to JSON gets a fixed error toast.
                                    TUtils.toast("服务器错误");
                                }
                            }

                            @Override
                            public void onFailure(String o) {
                                LogUtil.e("focus or cancel onfailure");
                            }
                        }
                );
            }

        });



        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called with no null check, so setonItemClickListener has to run before any row
                // is tapped.
                listener.doitemclick(v, position);
            }
        });

    }

    /**
     * xUtils injects the annotated fields from itemView by id when the holder is built.
     */
    public static class VHolder extends RecyclerView.ViewHolder {

        public VHolder(View itemView) {
            super(itemView);
            x.view().inject(this, itemView);
        }

        @ViewInject(R.id.dyhlistitem_pic)
        private CircleImageView dyhpic;

        @ViewInject(R.id.dyhlistitem_name)
        private TextView title;

        @ViewInject(R.id.dyhlistitem_dybu)
        private TextView focus;

        @ViewInject(R.id.dyhlistitem_content)
        private TextView content;

        @ViewInject(R.id.dyhlistitem_rl)
        private RelativeLayout relativeLayout;


    }

    /**
     * doitemclick receives the tapped row view and its bind-time position.
     */
    public interface onItemClick {
        public void doitemclick(View view, int position);
        public void docloseclick(View view, int position);
    }
}
