/*
 * Shows a video's comments in a RecyclerView, with header rows and plain comment rows picked by
 * each CommentBean's header flag. getItemViewType and onCreateViewHolder use that flag to choose
 * the layout and holder class, and onBindViewHolder casts on the same flag, so the two always
 * match. When showmore is true, a plain row shows a reply button and a "查看回复" link, and each opens
 * Comment_Replay_Dialog_Diy for a copy of that comment. doPraise posts a like to the comment API
 * with user, device and content ids, and refreshes all rows on success.
 */
package com.belvaren.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.belvaren.custorm.CircleImageView;
import com.belvaren.httputils.HttpUtils;
import com.belvaren.httputils.RequestCallBack;
import com.belvaren.modle.CommentBean;
import com.belvaren.modle.NewsDetailBean;
import com.belvaren.ui.dialog.Comment_Replay_Dialog_Diy;
import com.belvaren.utils.MyCommonUtil;
import com.belvaren.utils.SPUtil;
import com.belvaren.utils.TUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tellerel.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class VideoCommentDiyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This field is static, so all instances share one HttpUtils. Each new adapter replaces it.
     */
    private static HttpUtils httpUtils;
    /**
     * View-type codes: 1 for header rows, 0 for ordinary comments.
     */
    public int HEADER = 1;
    public int NOTHEADER = 0;
    private List<CommentBean> datalist;
    private Activity mContext;
    private boolean showmore;
    /**
     * The id passed to the constructor, sent as the "cid" parameter by doPraise.
     */
    String cid;
    String nid;
    /**
     * Passed to the reply dialog so it knows which news item the comment belongs to.
     */
    private NewsDetailBean ndb;


    /**
     * A non-null list is kept by reference, so appendData and setNewData also change the caller's
     * list.
     */
    public VideoCommentDiyAdapter(Activity context, List<CommentBean> list, boolean showmore, String id, NewsDetailBean newsDetailBean) {
        this.cid = id;
        this.ndb = newsDetailBean;

        mContext = context;
        this.showmore = showmore;
        this.httpUtils = new HttpUtils();
        if (list == null) {
            datalist = new ArrayList<>();
        } else {
            datalist = list;
        }
    }

    //add more
    public void appendData(List<CommentBean> list) {
        // New comments go to the end, and then every row is rebound.
        datalist.addAll(list);
        notifyDataSetChanged();
    }

    //change data
    public void setNewData(List<CommentBean> list) {
        // The old rows are cleared before the new ones are added, so the list holds only the new
        // data.
        datalist.clear();
        datalist.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The header flag alone decides the row type, HEADER (1) or NOTHEADER (0).
        if (datalist.get(position).isIsheader()) {
            return HEADER;
        }
        return NOTHEADER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // HEADER gets the header layout and ViewHeaderHolder. Every other code gets the comment
        // layout and ViewHolder.
        if (viewType == HEADER) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.replay_header_layout_diy, parent, false);
            return new ViewHeaderHolder(inflate);
        } else {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.videocomm_list_item_diy, parent, false);
            return new ViewHolder(inflate);
        }

    }

    //绑定适配器
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final CommentBean bean = datalist.get(position);
        if (bean.isIsheader()) {
            // This cast holds because getItemViewType used the same isIsheader flag when the
            // holder was created.
            ViewHeaderHolder viewHeaderHolder = (ViewHeaderHolder) holder;
            // Glide shows the not-logged-in picture until the avatar loads. dontAnimate makes the
            // image appear without a fade.
            Glide.with(mContext).load(bean.getAvatar_path()).dontAnimate().placeholder(R.drawable.user_no_login_pic).into(viewHeaderHolder.userpic);
            viewHeaderHolder.video_comment_name.setText(bean.getNickname());
            viewHeaderHolder.video_comment_content.setText(bean.getContent());
            viewHeaderHolder.video_comment_time.setText(bean.getDateline());
        } else {
            ViewHolder viewHolder = (ViewHolder) holder;
            Glide.with(mContext).load(bean.getAvatar_path()).dontAnimate().placeholder(R.drawable.user_no_login_pic).into(viewHolder.userpic);
            viewHolder.video_comment_name.setText(bean.getNickname());
            viewHolder.video_comment_content.setText(bean.getContent());
            viewHolder.video_comment_time.setText(bean.getDateline());
            // showmore is set once in the constructor and applies to every comment row. It decides
            // whether the reply controls appear.
            if (showmore) {
                viewHolder.video_reply_bu.setVisibility(View.VISIBLE);
                // The listener captures bean, so the dialog always gets the comment of the
                // position bound here.
                viewHolder.video_reply_bu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both click listeners open the same reply dialog. It gets a copy of the
                        // comment that carries praise, avatar, cid, content, header flag, uid, nickname and time.
                        // After show(), the dialog width is set to the full display width in
                        // pixels.
                        Comment_Replay_Dialog_Diy comment_replay_dialog = new Comment_Replay_Dialog_Diy();
                        CommentBean bean2 = new CommentBean();
                        bean2.setPraise(bean.getPraise());
                        bean2.setAvatar_path(bean.getAvatar_path());
                        bean2.setCid(bean.getCid());
                        bean2.setContent(bean.getContent());
                        bean2.setIsheader(bean.isIsheader());
                        bean2.setUid(bean.getUid());
                        bean2.setNickname(bean.getNickname());
                        bean2.setDateline(bean.getDateline());
                        bean2.setAvatar_path(bean.getAvatar_path());
                        bean2.setCid(bean.getCid());
                        Dialog d = comment_replay_dialog.getdialog(mContext, bean2, bean.getCid(), ndb);
                        d.show();
                        Display display = mContext.getWindowManager().getDefaultDisplay();
                        WindowManager.LayoutParams lp = d.getWindow().getAttributes();
                        lp.width = display.getWidth(); // 设置dialog宽度为屏幕宽度
                        d.getWindow().setAttributes(lp);
                    }
                });
                // The link gets the reply text and the same dialog as the reply button.
                viewHolder.video_comment_more.setText("查看回复");
                viewHolder.video_comment_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Comment_Replay_Dialog_Diy comment_replay_dialog = new Comment_Replay_Dialog_Diy();
                        CommentBean bean2 = new CommentBean();
                        bean2.setPraise(bean.getPraise());
                        bean2.setAvatar_path(bean.getAvatar_path());
                        bean2.setCid(bean.getCid());
                        bean2.setContent(bean.getContent());
                        bean2.setIsheader(bean.isIsheader());
                        bean2.setUid(bean.getUid());
                        bean2.setNickname(bean.getNickname());
                        bean2.setDateline(bean.getDateline());
                        bean2.setAvatar_path(bean.getAvatar_path());
                        bean2.setCid(bean.getCid());
                        Dialog d = comment_replay_dialog.getdialog(mContext, bean2, bean.getCid(), ndb);
                        d.show();
                        Display display = mContext.getWindowManager().getDefaultDisplay();
                        WindowManager.LayoutParams lp = d.getWindow().getAttributes();
                        lp.width = display.getWidth(); // 设置dialog宽度为屏幕宽度
                        d.getWindow().setAttributes(lp);
                    }
                });
            } else {
                // Without showmore, both reply controls are removed from the layout with GONE, not
                // just hidden.
                viewHolder.video_reply_bu.setVisibility(View.GONE);
                viewHolder.video_comment_more.setVisibility(View.GONE);
            }
            // The avatar is also passed to Universal Image Loader for the same CircleImageView.
            ImageLoader.getInstance().displayImage(bean.getAvatar_path(), viewHolder.userpic);

        }
    }

    /**
     * Sends a like for one comment. The uid is added only when SPUtil holds a logged-in user, so
     * anonymous likes carry just the device id, the site id "1" and the two comment ids.
     */
    private void doPraise(CommentBean bean, int mPosition) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("comm_id", bean.getCid());
        String mUid = "";
        if (SPUtil.getInstance().getUser() != null) {
            mUid = SPUtil.getInstance().getUser().getUid();
            params.addBodyParameter("uid", mUid);
        }
        params.addBodyParameter("siteid", "1");
        // The device id comes from MyCommonUtil.getMyUUID, so the server can count likes from
        // users who are not logged in.
        String deviceid = MyCommonUtil.getMyUUID(mContext);
        params.addBodyParameter("device", deviceid);
        params.addBodyParameter("cid", cid);
        httpUtils.send(HttpMethod.POST, "https://app.example/jhxtapi//api.php?s=Comment/commentPraise", params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                LogUtil.e("result-->" + result);
                JSONObject json = JSONObject.parseObject(result);
                // Only code 200 counts as success. A body without "code" gives getIntValue's
                // default of 0 and the failure toast.
                int code = json.getIntValue("code");
                if (200 == code) {
                    String flag = json.getString("flag");//点赞
                    if ("1".equals(flag)) {

                    } else {

                    }
                    // Rebinds all rows so changed data shows up.
                    notifyDataSetChanged();
                } else {
                    TUtils.toast("点赞失败，请重试！");
                }
            }

            @Override
            public void onFailure(String error) {
                // A network error gets the same toast as a rejected like, and the error text is
                // logged.
                TUtils.toast("点赞失败，请重试！");
                LogUtil.e("点赞失败" + error);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datalist.size();
    }

    /**
     * Views of a plain comment row, found by id in the constructor, including the reply button and
     * the more link.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView userpic;
        TextView video_comment_name;
        TextView video_comment_content;
        TextView video_comment_time;
        TextView video_reply_bu;
        TextView video_comment_more;


        public ViewHolder(View view) {
            super(view);
            userpic = (CircleImageView) view.findViewById(R.id.video_comment_avatar);//用户头像
            video_comment_name = (TextView) view.findViewById(R.id.video_comment_title);//用户名
            video_comment_content = (TextView) view.findViewById(R.id.video_comment_content);//评论内容主体
            video_comment_time = (TextView) view.findViewById(R.id.video_comment_time);//评论时间

            video_reply_bu = (TextView) view.findViewById(R.id.video_reply_bu);//查看回复
            video_comment_more = (TextView) view.findViewById(R.id.video_comment_more);//更多
        }
    }

    /**
     * Views of a header row. The header layout has no reply controls, so only the avatar, name,
     * content and time are found.
     */
    public class ViewHeaderHolder extends RecyclerView.ViewHolder {
        CircleImageView userpic;
        TextView video_comment_name;
        TextView video_comment_content;
        TextView video_comment_time;

        public ViewHeaderHolder(View view) {
            super(view);
            userpic = (CircleImageView) view.findViewById(R.id.video_comment_avatar);//用户头像
            video_comment_name = (TextView) view.findViewById(R.id.video_comment_title);//用户名
            video_comment_content = (TextView) view.findViewById(R.id.video_comment_content);//评论内容主体
            video_comment_time = (TextView) view.findViewById(R.id.video_comment_time);//评论时间

        }
    }
}
