/*
 * Shows related LittleVideoItemBean entries in rows inflated from relate_video_item_layout, each
 * with a title, a play count and a cover picture loaded through Glide. All binding is in the
 * payload overload of onBindViewHolder, which RecyclerView calls, so the two-argument overload is
 * empty. A row click reaches doitemclick with the position captured at bind time. Unlike a bare
 * reference, the list is never null after construction.
 */
package com.belvaren.videopart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belvaren.videopart.model.LittleVideoItemBean;
import com.tellerel.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;

public class RelatedAdapter extends RecyclerView.Adapter<RelatedAdapter.MyHolder> {

    private Context context;
    private List<LittleVideoItemBean> list;

    private onItemClick listener;

    public void setonItemClickListener(onItemClick listener) {
        this.listener = listener;
    }

    public RelatedAdapter(Context context, List<LittleVideoItemBean> list) {
        this.context = context;
        // Replacing null with an empty ArrayList lets getItemCount return 0 and appendData add
        // items. A later setList(null) would undo this.
        if (list == null) {
            this.list = new ArrayList<>();
        } else {
            this.list = list;
        }

    }

    public void appendData(List<LittleVideoItemBean> data) {
        list.addAll(data);
    }

    /**
     * Refills the shared list in place. The caller must notify RecyclerView after this or after
     * appendData.
     */
    public void setNewData(List<LittleVideoItemBean> data) {
        if (list != null) {
            list.clear();
            list.addAll(data);
        }
    }

    public List<LittleVideoItemBean> getList() {
        return list;
    }

    public void setList(List<LittleVideoItemBean> list) {
        this.list = list;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.relate_video_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {

    }


    @Override
    public void onBindViewHolder(final MyHolder holder, final int position, List payloads) {
        LogUtil.e("list.size:" + list.size() + "position:" + position);
        LittleVideoItemBean data = list.get(position);
        holder.title.setText(data.getTitle());
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be set before a click. The position given is the one from when
                // this row was bound.
                listener.doitemclick(v, position);
            }
        });

        // viewnum is followed by the suffix 次播放 (times played), so 12 shows as 12次播放.
        holder.viewnum.setText(data.getViewnum() + "次播放");


        Glide.with(context)
                .load(data.getMainpic())
                .placeholder(R.drawable.default_big_bg)
                .into(holder.video_relate_img);


    }


    public interface onItemClick {
        void doitemclick(View v, int postion);

    }


    public class MyHolder extends RecyclerView.ViewHolder {

        LinearLayout root;
        TextView title, viewnum;
        ImageView video_relate_img;


        public MyHolder(View itemView) {
            super(itemView);
            // The row is looked up as a LinearLayout under video_root_ll.
            root = itemView.findViewById(R.id.video_root_ll);
            title = itemView.findViewById(R.id.relate_video_item_title);
            video_relate_img = itemView.findViewById(R.id.video_relate_img);
            viewnum = itemView.findViewById(R.id.viewtimes);
        }
    }


    @Override
    public int getItemCount() {
        return list.size();
    }
}
