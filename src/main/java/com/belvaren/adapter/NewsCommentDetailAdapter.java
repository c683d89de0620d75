/*
 * Holds the replies in a private list that only appendData changes, always ending with
 * notifyDataSetChanged. Each bound row loads the avatar through the shared ImageLoader and shows
 * nickname, text and time; a click is passed on with the row's position at the moment of the tap.
 */
package com.belvaren.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvaren.custorm.CircleImageView;
import com.belvaren.modle.CommentBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tellerel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论详情页的回复列表: one row per reply, a tap on a row reports it to the listener.
 */
public class NewsCommentDetailAdapter extends RecyclerView.Adapter<NewsCommentDetailAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Activity activity;
    private final List<CommentBean> list = new ArrayList<>();
    /**
     * May stay null or be set at any time; a tap reads it when it happens, and with none set the
     * tap is ignored.
     */
    private OnItemClickListener onItemClickListener;

    public NewsCommentDetailAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * replace 为 true 时替换已有数据, 否则追加.
     */
    public void appendData(List<CommentBean> data, boolean replace) {
        if (replace) {
            list.clear();
        }
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Throws IndexOutOfBoundsException outside 0..getItemCount()-1, including the NO_POSITION (-1)
     * that getAdapterPosition gives for a row no longer bound.
     */
    public CommentBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached, so the row gets RecyclerView layout params
        // and RecyclerView attaches it itself.
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.videocomm_list_item_diy, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        CommentBean bean = list.get(position);
        ImageLoader.getInstance().displayImage(bean.getAvatar_path(), holder.avatar);
        String name = bean.getNickname();
        // E.g. nickname A replying to B shows "A 回复 B"; with no replyto, or no nickname on it,
        // only A is shown.
        if (bean.getReplyto() != null && bean.getReplyto().getNickname() != null) {
            name = name + " 回复 " + bean.getReplyto().getNickname();
        }
        holder.name.setText(name);
        holder.content.setText(bean.getContent());
        holder.time.setText(bean.getDateline());
        // The listener is rebuilt on every bind but reads the position when tapped, so it stays
        // correct after rows move without a rebind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView avatar;
        TextView name;
        TextView content;
        TextView time;

        ViewHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.video_comment_avatar);
            name = view.findViewById(R.id.video_comment_title);
            content = view.findViewById(R.id.video_comment_content);
            time = view.findViewById(R.id.video_comment_time);
            // The reply and more controls of the shared row layout are hidden once per row, when
            // the holder is created.
            view.findViewById(R.id.video_reply_bu).setVisibility(View.GONE);
            view.findViewById(R.id.video_comment_more).setVisibility(View.GONE);
        }
    }
}
