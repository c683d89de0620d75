/*
 * Shows NewsBean items as cards inflated from item_littlevideo_outlist, with a title, a count from
 * getViewcount, and a cover and round image that both load the first entry of getImgs.
 * RecyclerView calls the payload overload of onBindViewHolder, so all binding is done there,
 * payloads are ignored and the two-argument overload stays empty. A click on a card, or on its
 * close view when showclose is true, reaches the onItemClick listener with the position read at
 * click time. The adapter shares the caller's list and changes it in place.
 */
package com.belvaren.videopart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belvaren.custorm.CircleImageView;
import com.belvaren.modle.NewsBean;
import com.tellerel.R;

import java.util.List;

import org.xutils.common.util.LogUtil;

public class LittleVideoDiyItemAdapter extends RecyclerView.Adapter<LittleVideoDiyItemAdapter.MyHolder> {

    private Context context;
    /**
     * This is the caller's list, not a copy, so changes from either side show up in the adapter. A
     * null list makes getItemCount throw.
     */
    private List<NewsBean> list;
    /**
     * Only the three-argument constructor sets this. When false, bind leaves the close view as the
     * layout defines it.
     */
    private boolean showclose = false;

    /**
     * Must be set before the first click, because the click handlers call it without a null check.
     */
    private onItemClick listener;

    public void setonItemClickListener(onItemClick listener) {
        this.listener = listener;
    }

    public LittleVideoDiyItemAdapter(Context context, List<NewsBean> list) {
        this.context = context;
        this.list = list;
    }

    public LittleVideoDiyItemAdapter(Context context, List<NewsBean> list, boolean showclose) {
        this.context = context;
        this.list = list;
        this.showclose = showclose;
    }

    /**
     * Neither this nor setNewData notifies RecyclerView, so the caller must call a notify method
     * afterwards.
     */
    public void appendData(List<NewsBean> data) {
        list.addAll(data);
    }

    /**
     * Clears and refills the list in place, so the list object stays the same. Does nothing when
     * list is null.
     */
    public void setNewData(List<NewsBean> data) {
        if (list != null) {
            list.clear();
            list.addAll(data);
        }
    }

    public List<NewsBean> getList() {
        return list;
    }

    public void setList(List<NewsBean> list) {
        this.list = list;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.item_littlevideo_outlist, parent, false));
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {

    }



    @Override
    public void onBindViewHolder(final MyHolder holder, final int position, List payloads) {
        LogUtil.e("list.size:" +list.size() + "position:" + position);
            if (showclose) {
                holder.close.setVisibility(View.VISIBLE);
                holder.close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reading the position at click time keeps the index right after inserts
                        // or removals that were not rebound. NO_POSITION means the item is leaving
                        // the adapter, so the click is dropped.
                        int current = holder.getAdapterPosition();
                        if (current != RecyclerView.NO_POSITION) {
                            listener.docloseclick(v, current);
                        }
                    }
                });
            }

            holder.title.setText(list.get(position).getTitle());

            // getImgs must return at least one element, or this line throws.
            Glide.with(context)
                    .load(list.get(position).getImgs()[0])
                    .placeholder(R.drawable.default_little_video)
                    .into(holder.little_video_item_mainpic);

            Glide.with(context)
                    .load(list.get(position).getImgs()[0])
                    .dontAnimate()
                    .placeholder(R.drawable.user_no_login_pic)
                    .into(holder.userpic);
            holder.likenum.setText(list.get(position).getViewcount());

            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int current = holder.getAdapterPosition();
                    if (current != RecyclerView.NO_POSITION) {
                        listener.doitemclick(v, current);
                    }
                }
            });
            // Margins are in pixels. Position 0 gets (0,0,2,2) and position 1 gets (2,0,0,2),
            // which leaves a 4-pixel gap between the two cards and 2 pixels below each.
            if (position % 2 == 0) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, 2, 2);
                holder.root.setLayoutParams(layoutParams);
            } else {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(2, 0, 0, 2);
                holder.root.setLayoutParams(layoutParams);
            }
    }


    /**
     * The position is an index into getList(). docloseclick fires only from the close view.
     */
    public interface onItemClick {
        void doitemclick(View v, int postion);


        void docloseclick(View v, int postion);
    }


    public class MyHolder extends RecyclerView.ViewHolder {

        RelativeLayout root;
        TextView title, name, likenum;

        ImageView close;

        CircleImageView userpic;
        ImageView little_video_item_mainpic;

        public MyHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.item_littlevideo_outlist_root);
            title = itemView.findViewById(R.id.little_video_item_title);
            name = itemView.findViewById(R.id.little_video_item_username);
            likenum = itemView.findViewById(R.id.little_video_item_likenum);
            close = itemView.findViewById(R.id.little_video_item_close);
            userpic = itemView.findViewById(R.id.little_video_item_userpic);
            little_video_item_mainpic = itemView.findViewById(R.id.little_video_item_mainpic);
        }
    }


    @Override
    public int getItemCount() {
        return list.size();
    }
}
