/*
 * Feeds a RecyclerView of video comments in which each LittleVideoCommentBean becomes either a
 * header row or a normal comment row, chosen by its isheader flag in getItemViewType and
 * onCreateViewHolder. Normal rows can open a reply dialog and toggle a like. The like goes through
 * doPraise, which posts to the server and, on success, writes the new state into the same bean the
 * row was bound from, then rebinds every row. The list passed in is kept by reference, so
 * appendData and setNewData change the caller's list too.
 */
package com.belvaren.videopart.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.belvaren.custorm.CircleImageView;
import com.belvaren.httputils.HttpUtils;
import com.belvaren.httputils.RequestCallBack;
import com.belvaren.utils.MyCommonUtil;
import com.belvaren.utils.SPUtil;
import com.belvaren.utils.TUtils;
import com.belvaren.videopart.customview.Comment_Replay_Dialog;
import com.belvaren.videopart.model.LittleVideoCommentBean;
import com.tellerel.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * The holder type is the generic RecyclerView.ViewHolder because two holder classes are in play,
 * so onBindViewHolder casts according to the bean's isheader flag.
 */
public class VideoCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<LittleVideoCommentBean> datalist;
    private Activity mContext;
    /**
     * When false, normal rows hide both the reply button and the view-all-replies link.
     */
    private boolean showmore;
    public int HEADER=1;
    public int NOTHEADER=0;
    /**
     * Sent with every like request and handed to each reply dialog the adapter opens.
     */
    String cid;
    /**
     * Static, so every constructor call replaces it and all adapter instances send through the
     * most recently created HttpUtils.
     */
    private static HttpUtils httpUtils;
    public VideoCommentAdapter(Activity mContext, List<LittleVideoCommentBean> datalist, boolean showmore, String cid) {
        this.cid=cid;
        this.mContext = mContext;
        this.showmore = showmore;
        httpUtils=new HttpUtils();
        // A null list becomes an empty list, so the size and index lookups below never meet null.
        if(datalist==null){
            this.datalist=new ArrayList<>();
        }else{
            this.datalist = datalist;
        }
    }



    /**
     * Adds the items to the end of the list and then rebinds every row, not just the new ones.
     */
    public void appendData(List<LittleVideoCommentBean> list){
        this.datalist.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Empties the held list in place and refills it, so a caller that passed in the same list sees
     * it change too.
     */
    public void setNewData(List<LittleVideoCommentBean> list) {
        this.datalist.clear();
        this.datalist.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type depends only on the bean's isheader flag, so onBindViewHolder must apply
        // the same test for its casts to match.
        LittleVideoCommentBean bean=datalist.get(position);
        if(bean.isIsheader()){
            return HEADER;
        }else{
            return NOTHEADER;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Header beans use a separate layout held by ViewHeaderHolder, which has no reply or
        // view-all-replies views.
        if(viewType==HEADER){
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.replay_header_layout,parent,false);
            return new ViewHeaderHolder(view);
        }else{
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.videocomm_list_item,parent,false);
            return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final LittleVideoCommentBean bean=datalist.get(position);
        if(bean.isIsheader()) {
            ViewHeaderHolder holder2=(ViewHeaderHolder) holder;
            // The placeholder is shown until the avatar loads, and dontAnimate keeps Glide from
            // cross-fading into the reused view.
            Glide.with(mContext).load(bean.getAvatar_path()).dontAnimate().placeholder(R.drawable.user_no_login_pic).into(holder2.userpic);
            holder2.video_comment_name.setText(bean.getUsername());
            holder2.video_comment_content.setText(bean.getContent());
            holder2.video_comment_time.setText(bean.getCtime_format());
            holder2.prasie_count.setText(bean.getLike_num());
            // The header row sets the like count text but then hides both like views, so its like
            // count is never seen.
            holder2.praise_img.setVisibility(View.GONE);
            holder2.prasie_count.setVisibility(View.GONE);
        }else{
            final ViewHolder holder1 = (ViewHolder) holder;
            Glide.with(mContext).load(bean.getAvatar_path()).dontAnimate().placeholder(R.drawable.user_no_login_pic).into(holder1.userpic);
            holder1.video_comment_name.setText(bean.getUsername());
            holder1.video_comment_content.setText(bean.getContent());
            holder1.video_comment_time.setText(bean.getCtime_format());
            holder1.prasie_count.setText(bean.getLike_num());
            if (showmore) {
                holder1.video_reply_bu.setVisibility(View.VISIBLE);
                holder1.video_reply_bu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Comment_Replay_Dialog dialog = new Comment_Replay_Dialog();

                        // The dialog is given a new bean with every field copied one by one, so
                        // setters called on that copy do not reach the bean held in the list.
                        LittleVideoCommentBean b=new LittleVideoCommentBean();
                        b.setLike_num(bean.getLike_num());
                        b.setIsliked(bean.getIsliked());
                        b.setAvatar_path(bean.getAvatar_path());
                        b.setCid(bean.getCid());
                        b.setContent(bean.getContent());
                        b.setCtime(bean.getCtime());
                        b.setCtime_format(bean.getCtime_format());
                        b.setDevice(bean.getDevice());
                        b.setId(bean.getId());
                        b.setIsheader(bean.isIsheader());
                        b.setPid(bean.getPid());
                        b.setStatus(bean.getStatus());
                        b.setTotal(bean.getTotal());
                        b.setUid(bean.getUid());
                        b.setUsername(bean.getUsername());
                        b.setVid(bean.getVid());

                        // The adapter's cid is passed along with the copied comment.
                        Dialog dialog2 = dialog.getdialog(mContext, b, cid);
                        dialog2.show();

                        // After the dialog is shown, its window width is set to the display's full
                        // width.
                        Display display = mContext.getWindowManager().getDefaultDisplay();
                        WindowManager.LayoutParams lp = dialog2.getWindow().getAttributes();
                        lp.width = display.getWidth();
                        dialog2.getWindow().setAttributes(lp);
                    }

                });
                // Only the exact string "0" hides the link. Any other total, including null,
                // leaves it visible, and the label below is set either way.
                if("0".equals(bean.getTotal())){
                    holder1.video_comment_more.setVisibility(View.GONE);
                }else{
                    holder1.video_comment_more.setVisibility(View.VISIBLE);
                }
                // The reply total goes into the middle of the label. For example, a total of "5"
                // puts 5 between the fixed text parts.
                holder1.video_comment_more.setText("查看全部" + bean.getTotal() + "条回复>");
                holder1.video_comment_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This does the same as the reply button: it copies the comment and opens
                        // a reply dialog at full display width.
                        Comment_Replay_Dialog dialog = new Comment_Replay_Dialog();

                        LittleVideoCommentBean b=new LittleVideoCommentBean();
                        b.setLike_num(bean.getLike_num());
                        b.setIsliked(bean.getIsliked());
                        b.setAvatar_path(bean.getAvatar_path());
                        b.setCid(bean.getCid());
                        b.setContent(bean.getContent());
                        b.setCtime(bean.getCtime());
                        b.setCtime_format(bean.getCtime_format());
                        b.setDevice(bean.getDevice());
                        b.setId(bean.getId());
                        b.setIsheader(bean.isIsheader());
                        b.setPid(bean.getPid());
                        b.setStatus(bean.getStatus());
                        b.setTotal(bean.getTotal());
                        b.setUid(bean.getUid());
                        b.setUsername(bean.getUsername());
                        b.setVid(bean.getVid());

                        Dialog dialog2 = dialog.getdialog(mContext, b, cid);
                        dialog2.show();

                        Display display = mContext.getWindowManager().getDefaultDisplay();
                        WindowManager.LayoutParams lp = dialog2.getWindow().getAttributes();
                        lp.width = display.getWidth();
                        dialog2.getWindow().setAttributes(lp);
                    }
                });

            } else {
                // With showmore off, both reply views are hidden explicitly, because a recycled
                // row may have shown them earlier.
                holder1.video_reply_bu.setVisibility(View.GONE);
                holder1.video_comment_more.setVisibility(View.GONE);
            }

            // Only the value "1" counts as liked and gets the filled icon and red count. Anything
            // else, including null, gets the outline icon and grey count.
            if ("1".equals(bean.getIsliked())) {
                holder1.praise_img.setImageResource(R.drawable.icon_home_like_after);
                holder1.prasie_count.setTextColor(Color.parseColor("#EF2B51"));

            } else {
                holder1.praise_img.setImageResource(R.drawable.icon_home_like_before);
                holder1.prasie_count.setTextColor(Color.parseColor("#C4C4C4"));
            }
            // The icon and the count both trigger the same request, so tapping either one toggles
            // the like.
            holder1.praise_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doPraise(bean,position);
                }
            });
            holder1.prasie_count.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doPraise(bean,position);
                }
            });
        }
    }

    /**
     * Sends the like toggle to the server. The server decides the new state and count, and the
     * client changes nothing until a reply arrives.
     */
    private void doPraise(LittleVideoCommentBean bean, int position){
        RequestParams params=new RequestParams();
        params.addBodyParameter("comm_id",bean.getId());
        params.addBodyParameter("vid",bean.getVid());
        // A user id is sent only when someone is logged in. Otherwise the request identifies the
        // device only by its UUID.
        if(SPUtil.getInstance().getUser()!=null) {
            params.addBodyParameter("uid", SPUtil.getInstance().getUser().getUid());
        }
        params.addBodyParameter("siteid","1");
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(mContext));
        params.addBodyParameter("cid",cid);

        httpUtils.send(HttpMethod.POST, "https://news.example/jhxtapi//api.php?s=Comment/commentPraise", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("result-->"+result);
                JSONObject json= JSONObject.parseObject(result);
                // The reply is read only when its code field is 200. The flag field then gives the
                // new state and like_nums gives the new count. For example, code 200, flag "1" and
                // like_nums "13" set isliked to "1" and like_num to "13", so the next bind draws
                // the filled icon with 13.
                if(200==json.getIntValue("code")){
                    if("1".equals(json.getString("flag"))){
                        // Updates the bean that was clicked, wherever it now sits in the list.
                        bean.setIsliked("1");
                        bean.setLike_num(json.getString("like_nums"));
                    }else{
                        bean.setIsliked("0");
                        bean.setLike_num(json.getString("like_nums"));
                    }
                    // Every row is rebound, which picks up the changed bean wherever it now sits
                    // in the list.
                    notifyDataSetChanged();
                }else{
                    // A non-200 code and a transport failure show the same retry toast, and the
                    // bean is left unchanged in both cases.
                    TUtils.toast("点赞失败，请重试！");
                }
            }

            @Override
            public void onFailure(String result) {
                TUtils.toast("点赞失败，请重试！");
                LogUtil.e("点赞失败"+result);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datalist.size();
    }

    /**
     * Holds the views of a normal comment row, including the reply button and the view-all-replies
     * link that only these rows have.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        CircleImageView userpic;
        TextView video_comment_name;
        TextView video_comment_content;
        TextView video_comment_time;
        TextView video_reply_bu;
        TextView video_comment_more;

        ImageView praise_img;
        TextView prasie_count;

        public ViewHolder(View v) {
            super(v);
            userpic = (CircleImageView) v.findViewById(R.id.video_comment_avatar);
            video_comment_name = (TextView) v.findViewById(R.id.video_comment_title);
            video_comment_content = (TextView) v.findViewById(R.id.video_comment_content);
            video_comment_time = (TextView) v.findViewById(R.id.video_comment_time);
            video_reply_bu = (TextView) v.findViewById(R.id.video_reply_bu);
            video_comment_more = (TextView) v.findViewById(R.id.video_comment_more);

            praise_img = (ImageView) v.findViewById(R.id.praise_img);
            prasie_count = (TextView) v.findViewById(R.id.prasie_count);

        }
    }

    /**
     * Holds the views of the header row. The like views are still looked up so they can be hidden
     * during binding.
     */
    public class ViewHeaderHolder extends RecyclerView.ViewHolder {

        CircleImageView userpic;
        TextView video_comment_name;
        TextView video_comment_content;
        TextView video_comment_time;

        ImageView praise_img;
        TextView prasie_count;

        public ViewHeaderHolder(View v) {
            super(v);
            userpic = (CircleImageView) v.findViewById(R.id.video_comment_avatar);
            video_comment_name = (TextView) v.findViewById(R.id.video_comment_title);
            video_comment_content = (TextView) v.findViewById(R.id.video_comment_content);
            video_comment_time = (TextView) v.findViewById(R.id.video_comment_time);


            praise_img = (ImageView) v.findViewById(R.id.praise_img);
            prasie_count = (TextView) v.findViewById(R.id.prasie_count);
        }
    }
}
