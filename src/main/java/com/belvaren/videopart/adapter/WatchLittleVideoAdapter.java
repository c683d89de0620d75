/*
 * Binds short-video items to full-item rows. Each row gets a thumbnail, an author avatar, counts,
 * a title, the author name, a like-button state and the video source. Each bind only sets the
 * VideoView's URI and does not start playback. The adapter keeps the caller's list by reference,
 * so addData and getListdata share one list with the caller.
 */
package com.belvaren.videopart.adapter;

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
import com.belvaren.videopart.customview.Love;
import com.belvaren.videopart.model.LittleVideoItemBean;
import com.tellerel.R;

import java.util.ArrayList;
import java.util.List;

public class WatchLittleVideoAdapter extends RecyclerView.Adapter<WatchLittleVideoAdapter.ViewHolder> {
    /**
     * Overwritten with the bound position on every onBindViewHolder call, so it holds the most
     * recently bound row, not the one on screen.
     */
    private int index=0;
    private int playposition;
    private List<LittleVideoItemBean> listdata;
    private Context mContext;
    /**
     * A null list becomes an empty one, so getItemCount and get calls never meet null.
     */
    public WatchLittleVideoAdapter(Context mContext, List<LittleVideoItemBean> datalist,int playposition){
        this.mContext=mContext;
        this.playposition=playposition;
        if(datalist!=null) {
            this.listdata = datalist;
        }else{
            this.listdata=new ArrayList<>();
        }
    }

    /**
     * Appends to the shared list and rebinds every row.
     */
    public void addData(List<LittleVideoItemBean> datalist){
        listdata.addAll(datalist);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so changes made through it show up at the next bind.
     */
    public List<LittleVideoItemBean> getListdata() {
        return listdata;
    }

    /**
     * Only swaps the reference and does not call notifyDataSetChanged, so the caller must trigger
     * a refresh for the new list to be drawn.
     */
    public void setListdata(List<LittleVideoItemBean> listdata) {
        this.listdata = listdata;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_watch_littlevideo,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        this.index=position;
        LittleVideoItemBean temp1=listdata.get(index);
        Log.e("index:",index+"");
        Glide.with(mContext).load(temp1.getMainpic()).into(holder.img_thumb);
        Glide.with(mContext).load(temp1.getAvatar_path()).dontAnimate().placeholder(R.drawable.user_no_login_pic).into(holder.userpic);

        // The praise text shows the collect count, which is the same value that drives the like
        // button below.
        holder.praise_tv.setText(temp1.getCollectnum());
        // A count of exactly "0" shows a fixed label instead of the number. Any other value,
        // including null, is shown as it is.
        if("0".equals(temp1.getComcount())){
            holder.comment_tv.setText("评论");
        }else{
            holder.comment_tv.setText(temp1.getComcount());
        }


        // Only "1" shows the button as liked. It is set on both branches so a recycled row never
        // keeps the previous item's state.
        if("1".equals(temp1.getIscollected())){
            holder.likeBtn.setLiked(true);
        }else{
            holder.likeBtn.setLiked(false);
        }

        holder.share_tv.setText(temp1.getSharenum());
        holder.title.setText(temp1.getTitle());
        holder.name.setText(temp1.getEditorname());

        // The URI is parsed from the item's video URL and set on the row's VideoView. This only
        // sets the source, and nothing in this adapter calls start.
        Uri url = Uri.parse(listdata.get(index).getVideourl());
        holder.videoView.setVideoURI(url);
    }

    @Override
    public int getItemCount() {
        return listdata.size();
    }

    /**
     * Looks up every view of the row once. onBindViewHolder fills only some of them. img_play,
     * rootView, jubao, love_view, focus and video_cache_progress are left for code that holds the
     * holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ProgressBar video_cache_progress;
        ImageView img_thumb;

        VideoView videoView;
        RelativeLayout rootView;

        ImageView jubao;
        LikeButton likeBtn;
        Love love_view;

        TextView comment_tv;
        TextView praise_tv;
        TextView share_tv;
        TextView name;
        TextView title;

        ImageView img_play;

        CircleImageView userpic;
        ImageView focus;
        public ViewHolder(View v) {
            super(v);
            img_thumb = (ImageView) v.findViewById(R.id.img_thumb);
            videoView = (VideoView) v.findViewById(R.id.video_view);
            img_play = (ImageView) v.findViewById(R.id.img_play);
            rootView=(RelativeLayout)v.findViewById(R.id.root_view);
            jubao=(ImageView)v.findViewById(R.id.video_jubao);
            comment_tv = (TextView) v.findViewById(R.id.comment_tv);
            praise_tv = (TextView) v.findViewById(R.id.like_tv);
            share_tv = (TextView) v.findViewById(R.id.share_tv);

            name=(TextView)v.findViewById(R.id.video_user_name);
            title=(TextView)v.findViewById(R.id.video_title);
            userpic=(CircleImageView)v.findViewById(R.id.video_user_circlepic);

            focus=(ImageView)v.findViewById(R.id.video_focus_iv);

            likeBtn=(LikeButton)v.findViewById(R.id.mylikebu);
            love_view=(Love) v.findViewById(R.id.love_view);
            video_cache_progress=(ProgressBar)v.findViewById(R.id.video_progress);
        }
    }
}
