/*
 * Binds each video item to a row holding an inline player, whose controller shows the cover and
 * title until playback starts. Each holder builds its own controller once and attaches it to that
 * row's player, so every row has one player with one controller. onBindViewHolder then loads the
 * cover and avatar with Glide, hands the URL to the player and fills the author, like and comment
 * fields. A single click handler serves the whole row, the like area and the comment area, and
 * reports the tapped view with the row's current position.
 */
package com.belvaren.videopart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belvaren.custorm.CircleImageView;
import com.belvaren.videopart.customview.CustomControllerForNiceVideo;
import com.belvaren.videopart.model.LittleVideoItemBean;
import com.tellerel.R;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

import java.util.List;

/**
 * Video list rows that play in place: the player with the cover and title over it, then the
 * author, the like count (red when liked) and the comment count.
 */
public class ListLittleVideoItemAdapter extends RecyclerView.Adapter<ListLittleVideoItemAdapter.MyHolder> {

    private Context context;
    private List<LittleVideoItemBean> list;
    private onItemClick listener;

    public ListLittleVideoItemAdapter(Context context, List<LittleVideoItemBean> list) {
        this.context = context;
        // The list passed in is kept as is, with no copy, so setNewData and appendData change the
        // caller's list too.
        this.list = list;
    }

    public void setonItemClickListener(onItemClick listener) {
        this.listener = listener;
    }

    public List<LittleVideoItemBean> getList() {
        return list;
    }

    /**
     * Refills the same list object, so the caller's reference sees the new items.
     */
    public void setNewData(List<LittleVideoItemBean> data) {
        list.clear();
        list.addAll(data);
    }

    /**
     * Adds to the end of the list, as when a further page of results is loaded, and keeps the
     * items already there.
     */
    public void appendData(List<LittleVideoItemBean> data) {
        list.addAll(data);
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.item_list_littlevideo, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, int position) {
        LittleVideoItemBean bean = list.get(position);
        // The controller's title is the one over the cover, and the row's own title field below it
        // is set from the same text.
        holder.controller.setTitle(bean.getTitle());
        // The cover goes into the controller's ImageView, and the placeholder shows while it
        // loads.
        Glide.with(context).load(bean.getMainpic()).placeholder(R.drawable.default_big_bg).into(holder.controller.imageView());
        holder.mVideoPlayer.setUp(bean.getVideourl(), null);
        holder.title.setText(bean.getTitle());
        holder.name.setText(bean.getEditorname());
        Glide.with(context).load(bean.getAvatar_path()).dontAnimate().placeholder(R.drawable.user_no_login_pic).into(holder.userpic);
        holder.likenum.setText(bean.getPraisenum());
        // Only the string "1" counts as liked; any other value, null included, shows the normal
        // icon.
        holder.likeiv.setImageResource("1".equals(bean.getIspraise()) ? R.drawable.video_like : R.drawable.video_like_normal);
        holder.commentnum.setText(bean.getComcount());
        // One listener serves all three areas, so the callback tells them apart by the view it
        // receives, for example by its id.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read when the tap happens, so it stays right after the list
                    // changes, and it can be RecyclerView.NO_POSITION for a row that is being
                    // removed.
                    listener.doitemclick(v, holder.getAdapterPosition());
                }
            }
        };
        holder.root.setOnClickListener(click);
        holder.commentll.setOnClickListener(click);
        holder.likell.setOnClickListener(click);
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the list given to the constructor was null.
        return list == null ? 0 : list.size();
    }

    public interface onItemClick {
        void doitemclick(View v, int pos);
    }

    public class MyHolder extends RecyclerView.ViewHolder {

        public NiceVideoPlayer mVideoPlayer;
        CustomControllerForNiceVideo controller;
        View root, likell, commentll;
        TextView title, name, likenum, commentnum;
        ImageView likeiv;
        CircleImageView userpic;

        /**
         * The controller is made and attached once for each holder, not on each bind, so recycled
         * rows reuse it and each bind only changes its title and cover.
         */
        public MyHolder(View itemView) {
            super(itemView);
            mVideoPlayer = itemView.findViewById(R.id.nice_video_player);
            mVideoPlayer.setPlayerType(222);
            controller = new CustomControllerForNiceVideo(itemView.getContext());
            // Passing false keeps the controller's title visible, as a list row needs.
            controller.setisdetail(false);
            mVideoPlayer.setController(controller);
            root = itemView.findViewById(R.id.item_littlevideo_outlist_root);
            likell = itemView.findViewById(R.id.video_item_likell);
            commentll = itemView.findViewById(R.id.video_item_commentll);
            title = itemView.findViewById(R.id.little_video_item_title);
            name = itemView.findViewById(R.id.little_video_item_username);
            userpic = itemView.findViewById(R.id.little_video_item_userpic);
            likenum = itemView.findViewById(R.id.video_item_likenum);
            likeiv = itemView.findViewById(R.id.video_item_likeiv);
            commentnum = itemView.findViewById(R.id.video_item_commentnum);
        }
    }
}
