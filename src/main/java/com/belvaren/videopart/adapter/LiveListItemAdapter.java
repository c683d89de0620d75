/*
 * Shows LiveItemBean entries as rows inflated from item_listlive_outlist_diy, with a room title, a
 * room picture, the user name joined to the start of the time description, and a play marker whose
 * visibility depends on status. All binding happens in the payload overload of onBindViewHolder,
 * which RecyclerView calls; the two-argument overload is empty. Both the row and its more button
 * report clicks through the single doitemclick callback. The list is shared with the caller and
 * edited in place.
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
import com.belvaren.videopart.junshilive.LiveItemBean;
import com.tellerel.R;

import java.util.List;

import org.xutils.common.util.LogUtil;

public class LiveListItemAdapter extends RecyclerView.Adapter<LiveListItemAdapter.MyHolder> {

    private Context context;
    /**
     * This is the caller's list, not a copy. A null list makes getItemCount throw.
     */
    private List<LiveItemBean> list;
    private onItemClick listener;

    public void setonItemClickListener(onItemClick listener) {
        this.listener = listener;
    }

    public LiveListItemAdapter(Context context, List<LiveItemBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Like setNewData, this does not notify RecyclerView; the caller must do that.
     */
    public void appendData(List<LiveItemBean> data) {
        list.addAll(data);
    }

    public void setNewData(List<LiveItemBean> data) {
        if (list != null) {
            list.clear();
            list.addAll(data);
        }
    }

    public List<LiveItemBean> getList() {
        return list;
    }

    public void setList(List<LiveItemBean> list) {
        this.list = list;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.item_listlive_outlist_diy, parent, false));
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {

    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position, List payloads) {
        LogUtil.e("list.size:" + list.size() + "position:" + position);
        LiveItemBean data = list.get(position);
        holder.title.setText(data.getRoomTitle());
        Glide.with(context)
                .load(data.getRoomPic())
                .placeholder(R.color.black)
                .into(holder.little_video_item_mainpic)
        ;
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured when this holder was bound, not one read at
                // click time.
                listener.doitemclick(v, position);
            }
        });

        // This uses the same callback as the row, so the listener must tell the two apart by the
        // view it receives.
        holder.live_list_item_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.doitemclick(v, position);
            }
        });

        // Status 0 or 1 shows the play marker and 3 hides it. Any other value leaves whatever
        // visibility the holder had from its last binding.
        if (data.getStatus() == 0) {
            holder.live_play_iv.setVisibility(View.VISIBLE);
        } else if (data.getStatus() == 1) {
            holder.live_play_iv.setVisibility(View.VISIBLE);
        } else if (data.getStatus() == 3) {
            holder.live_play_iv.setVisibility(View.GONE);
        }

        // getTimeDescription must be at least ten characters long, or substring throws. Only its
        // first ten characters are shown after two spaces.
        holder.live_list_item_username.setText(data.getUserName() + "  " +data.getTimeDescription().substring(0, 10));


    }


    public interface onItemClick {
        void doitemclick(View v, int postion);
    }


    public class MyHolder extends RecyclerView.ViewHolder {

        RelativeLayout root;
        TextView title,live_list_item_username;

        ImageView little_video_item_mainpic, live_list_item_more, live_play_iv;


        public MyHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.item_littlevideo_outlist_root);
            title = itemView.findViewById(R.id.little_video_item_title);
            little_video_item_mainpic = itemView.findViewById(R.id.little_video_item_mainpic);
            live_list_item_username = itemView.findViewById(R.id.live_list_item_username);
            live_list_item_more = itemView.findViewById(R.id.live_list_item_more);
            live_play_iv = itemView.findViewById(R.id.live_play_iv);
        }
    }


    @Override
    public int getItemCount() {
        return list.size();
    }
}
