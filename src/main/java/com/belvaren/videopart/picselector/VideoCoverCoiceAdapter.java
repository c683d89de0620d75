/*
 * Shows frames in a RecyclerView strip in the order they are added. A caller appends each
 * VideoEditInfo through addItemVideoInfo; the adapter stores it and announces only the new last
 * position. Binding loads that frame's saved file with Glide. Every item view gets the fixed pixel
 * width passed to the constructor.
 */
package com.belvaren.videopart.picselector;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belvaren.videopart.editpart.VideoEditInfo;
import com.tellerel.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The strip of frames taken from a video, each item the given width, added as they are taken.
 */
public class VideoCoverCoiceAdapter extends RecyclerView.Adapter<VideoCoverCoiceAdapter.MyHolder> {

    private final Context context;
    private final int itemW;
    private final List<VideoEditInfo> lists = new ArrayList<>();

    public VideoCoverCoiceAdapter(Context context, int itemW) {
        this.context = context;
        this.itemW = itemW;
    }

    public void addItemVideoInfo(VideoEditInfo info) {
        lists.add(info);
        // Must follow the add so that size() - 1 is the new item's index. Announcing just that one
        // insert keeps the frames already shown bound while new ones arrive.
        notifyItemInserted(lists.size() - 1);
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_video_cover_choice, parent, false);
        // Inflating against the parent with attachToRoot false gives the view layout params
        // generated by the parent, so lp is not null here and only its width is overridden.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = itemW;
        view.setLayoutParams(lp);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        // The path is read fresh from the list on every bind, so a recycled holder always shows
        // the frame at its current position.
        Glide.with(context).load(new File(lists.get(position).path)).into(holder.img);
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    static class MyHolder extends RecyclerView.ViewHolder {
        ImageView img;

        MyHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.cover_choice_thumb);
        }
    }
}
