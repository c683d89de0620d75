/*
 * Binds NewsBean items into video cells that show a thumbnail, praise and comment counts, a share
 * label, title and source name, and sets each cell's VideoView to the item's video URL. The list
 * comes from the caller or starts empty, and addData appends and refreshes in one step. Binding
 * only assigns a video source; nothing in this adapter starts playback.
 */
package com.belvaren.littlevideo;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belvaren.custorm.CircleImageView;
import com.belvaren.likebutton.LikeButton;
import com.belvaren.modle.NewsBean;
import com.belvaren.videopart.customview.Love;
import com.tellerel.R;

import java.util.ArrayList;
import java.util.List;

public class WatchLittleVideoDiyAdapter  extends RecyclerView.Adapter<WatchLittleVideoDiyAdapter.ViewHolder>   {

    private Context mContext;
    private List<NewsBean> listdata;
    /**
     * Overwritten with the position on every bind, so it holds the most recently bound position
     * rather than anything tied to one cell.
     */
    private int   index=0;
    private int  playposition;

    /**
     * A null list is replaced by an empty ArrayList so getItemCount and addData work before any
     * data arrives.
     */
    public WatchLittleVideoDiyAdapter(Context mContext, List<NewsBean> listdata, int position) {
        this.mContext = mContext;
        this.playposition=position;
        if(listdata!=null){
            this.listdata=listdata;
        }else{
            this.listdata=new ArrayList<>();
        }
    }

    /**
     * Unlike the grid adapter, this notifies RecyclerView itself after appending.
     */
    public void  addData(List<NewsBean> list){
        listdata.addAll(list);
        notifyDataSetChanged();
    }

    public List<NewsBean> getListdata() {
        return listdata;
    }

    /**
     * Swaps the reference without notifying, so the caller must call notifyDataSetChanged.
     */
    public void setListdata(List<NewsBean> listdata) {
        this.listdata = listdata;
    }

    @Override
    public WatchLittleVideoDiyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_watch_littlevideo_diy, parent, false);
        return new WatchLittleVideoDiyAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
         index=position;
         NewsBean bean=listdata.get(position);
        Log.e("index:",index+"");
        // The first image serves as the thumbnail, so each item needs a non-empty getImgs().
        Glide.with(mContext).load(bean.getImgs()[0]).into(holder.img_thumb);
        holder.praise_tv.setText(bean.getPraisecount());
        // A comment count equal to the string "0" shows a text label instead of the number.
        if("0".equals(bean.getComcount())){
            holder.comment_tv.setText("评论");
        }else{
            holder.comment_tv.setText(bean.getComcount());
        }
        holder.share_tv.setText("分享");
        holder.title.setText(bean.getTitle());
        holder.name.setText(bean.getCopyfrom());

        //  视频路径
        Uri  uri=Uri.parse(listdata.get(index).getVideourl());
        // index was just set to position, so this reads the same bean; setVideoURI only assigns
        // the source and no start call follows.
        holder.videoView.setVideoURI(uri);
    }



    @Override
    public int getItemCount() {
        return listdata.size();
    }

    /**
     * Finds the cell's views once when the holder is created so binding can reuse them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView title,name,share_tv,praise_tv,comment_tv;
        LikeButton likeBtn;
        ImageView img_thumb;
        VideoView videoView;
        ImageView img_play;
        RelativeLayout rootView;
        ImageView jubao,focus;
        CircleImageView userpic;
        ProgressBar video_cache_progress;
        Love love_view;

        public ViewHolder(View itemView) {
            super(itemView);
            img_thumb = itemView.findViewById(R.id.img_thumb);
            videoView = itemView.findViewById(R.id.video_view);
            img_play = itemView.findViewById(R.id.img_play);
            rootView = itemView.findViewById(R.id.root_view);
            jubao= itemView.findViewById(R.id.video_jubao);
            comment_tv= itemView.findViewById(R.id.comment_tv);
            praise_tv= itemView.findViewById(R.id.like_tv);
            share_tv= itemView.findViewById(R.id.share_tv);
            name=(TextView) itemView.findViewById(R.id.video_user_name);
            title=(TextView) itemView.findViewById(R.id.video_title);
            userpic=itemView.findViewById(R.id.video_user_circlepic);
            focus=(ImageView) itemView.findViewById(R.id.video_focus_iv);
            likeBtn=(LikeButton) itemView.findViewById(R.id.mylikebu);
            love_view= (Love) itemView.findViewById(R.id.love_view);
            video_cache_progress=(ProgressBar) itemView.findViewById(R.id.video_progress);
        }
    }
}
