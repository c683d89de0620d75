/*
 * Shows the user's own LittleVideoItemBean entries from item_myvideo_outlist in two different
 * ways. A draft gets its title, a draft marker, an always-visible close view and a cover decoded
 * from a local file. A published entry gets its cover through Glide, a play count, a collect
 * count, a status marker and column margins. RecyclerView calls the payload overload of
 * onBindViewHolder, so all binding lives there and payloads are ignored. Row and close clicks
 * reach the onItemClick listener with the position captured at bind time. The list is the caller's
 * and is changed in place.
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
import com.belvaren.videopart.model.LittleVideoItemBean;
import com.belvaren.videopart.utils.FileUtils;
import com.tellerel.R;

import java.util.List;

import org.xutils.common.util.LogUtil;

public class MyVideoItemAdapter extends RecyclerView.Adapter<MyVideoItemAdapter.MyHolder> {

    private Context context;
    /**
     * This is the caller's list, not a copy. A null list makes getItemCount throw.
     */
    private List<LittleVideoItemBean> list;
    /**
     * This only affects published entries. Drafts always show the close view.
     */
    private boolean showclose = false;

    /**
     * Must be set before any click, because the handlers call it without a null check.
     */
    private onItemClick listener;

    public void setonItemClickListener(onItemClick listener) {
        this.listener = listener;
    }

    public MyVideoItemAdapter(Context context, List<LittleVideoItemBean> list) {
        this.context = context;
        this.list = list;
    }

    public MyVideoItemAdapter(Context context, List<LittleVideoItemBean> list, boolean showclose) {
        this.context = context;
        this.list = list;
        this.showclose = showclose;
    }

    /**
     * Neither this nor setNewData notifies RecyclerView, so the caller must do it.
     */
    public void appendData(List<LittleVideoItemBean> data) {
        list.addAll(data);
    }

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
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.item_myvideo_outlist, parent, false));
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {

    }


    @Override
    public void onBindViewHolder(final MyHolder holder, final int position, List payloads) {
        LogUtil.e("list.size:" + list.size() + "position:" + position);

        // isIsdraft picks the branch, so every view a branch shows is hidden again in the other
        // branch. That way a recycled holder switches cleanly between the two layouts.
        if (list.get(position).isIsdraft()) {
            holder.title.setText(list.get(position).getTitle());
            holder.bottom_rl.setVisibility(View.GONE);
            holder.status_draft.setVisibility(View.VISIBLE);
            holder.close.setVisibility(View.VISIBLE);
            holder.close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.docloseclick(v, position);
                }
            });
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.doitemclick(v, position);
                }
            });
            // For a draft, getMainpic is passed to FileUtils.getLoacalBitmap as a local file path
            // rather than loaded through Glide.
            holder.little_video_item_mainpic.setImageBitmap(FileUtils.getLoacalBitmap(list.get(position).getMainpic()));
        } else {
            holder.bottom_rl.setVisibility(View.VISIBLE);
            holder.status_draft.setVisibility(View.GONE);

            if (showclose) {
                holder.close.setVisibility(View.VISIBLE);
                holder.close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.docloseclick(v, position);
                    }
                });
            } else {
                // The listener is cleared here as well as the view hidden, so a recycled holder
                // cannot fire a stale close click.
                holder.close.setVisibility(View.GONE);
                holder.close.setOnClickListener(null);
            }
            holder.title.setText(list.get(position).getTitle());
            Glide.with(context)
                    .load(list.get(position).getMainpic())
                    .placeholder(R.drawable.default_little_video)
                    .into(holder.little_video_item_mainpic);
            // The text is viewnum followed by the suffix 次播放 (times played), so a viewnum of 12
            // shows as 12次播放.
            holder.playtimes.setText(list.get(position).getViewnum() + "次播放");
            holder.likenum.setText(list.get(position).getCollectnum());
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.doitemclick(v, position);
                }
            });
            // The literal comes first in this comparison, so a null status just hides the marker.
            // Only the exact string -1 shows status_shz.
            if ("-1".equals(list.get(position).getStatus())) {
                holder.status_shz.setVisibility(View.VISIBLE);
            } else {
                holder.status_shz.setVisibility(View.GONE);
            }
            // Margins are in pixels. Even positions get (0,0,2,2) and odd ones (2,0,0,2), so cards
            // 0 and 1 sit 4 pixels apart. Drafts skip this step and keep the parameters from their
            // last binding.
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

    }


    /**
     * The position is an index into getList(). docloseclick comes only from the close view.
     */
    public interface onItemClick {
        void doitemclick(View v, int postion);


        void docloseclick(View v, int postion);
    }


    public class MyHolder extends RecyclerView.ViewHolder {
        RelativeLayout bottom_rl;


        RelativeLayout root;
        TextView title, playtimes, likenum;

        ImageView status_shz, status_draft;
        ImageView close;


        ImageView little_video_item_mainpic;


        public MyHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.item_littlevideo_outlist_root);
            title = itemView.findViewById(R.id.little_video_item_title);
            playtimes = itemView.findViewById(R.id.little_video_item_playtimes);
            likenum = itemView.findViewById(R.id.little_video_item_likenum);
            close = itemView.findViewById(R.id.little_video_item_close);
            status_shz = itemView.findViewById(R.id.status_shz);
            status_draft = itemView.findViewById(R.id.status_draft);
            little_video_item_mainpic = itemView.findViewById(R.id.little_video_item_mainpic);
            bottom_rl = itemView.findViewById(R.id.bottom_rl);
        }
    }


    @Override
    public int getItemCount() {
        return list.size();
    }
}
