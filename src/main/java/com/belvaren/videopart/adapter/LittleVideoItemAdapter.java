/*
 * Shows LittleVideoItemBean items as cards inflated from item_littlevideo_outlist, filling the
 * title, cover picture, author avatar, editor name and collect count. The payload overload of
 * onBindViewHolder does all binding, because RecyclerView calls it; the two-argument overload
 * stays empty and payloads are ignored. Clicks on a card, and on the close view when showclose was
 * set through the three-argument constructor, go to the onItemClick listener with the position
 * read at click time. The adapter shares the caller's list, and appendData and setNewData change
 * that list in place without notifying RecyclerView.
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
import com.belvaren.videopart.model.LittleVideoItemBean;
import com.tellerel.R;

import java.util.List;

import org.xutils.common.util.LogUtil;

public class LittleVideoItemAdapter extends RecyclerView.Adapter<LittleVideoItemAdapter.MyHolder> {

    private Context context;
    /**
     * This is the caller's list, not a copy. A null list makes getItemCount throw.
     */
    private List<LittleVideoItemBean> list;
    /**
     * When false, bind never touches the close view, so it keeps the visibility from the layout.
     */
    private boolean showclose = false;

    private onItemClick listener;

    public void setonItemClickListener(onItemClick listener) {
        this.listener = listener;
    }

    public LittleVideoItemAdapter(Context context, List<LittleVideoItemBean> list) {
        this.context = context;
        this.list = list;
    }

    public LittleVideoItemAdapter(Context context, List<LittleVideoItemBean> list, boolean showclose) {
        this.context = context;
        this.list = list;
        this.showclose = showclose;
    }

    public void appendData(List<LittleVideoItemBean> data) {
        // The caller must notify RecyclerView after this or after setNewData, since neither does
        // it.
        list.addAll(data);
    }

    public void setNewData(List<LittleVideoItemBean> data) {
        // Refilling in place keeps the list object that getList returned valid. A null list is
        // left alone.
        if (list != null) {
            list.clear();
            list.addAll(data);
        }
    }

    public List<LittleVideoItemBean> getList() {
        return list;
    }

    public void setList(List<LittleVideoItemBean> list) {
        // Swaps the list reference without any change notification.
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
                        // The current adapter position is read at click time and passed to the
                        // listener, which must be set before any click.
                        int pos = holder.getAdapterPosition();
                        if (pos == RecyclerView.NO_POSITION) return;
                        listener.docloseclick(v, pos);
                    }
                });
            }

            holder.title.setText(list.get(position).getTitle());

            // The cover comes from getMainpic and falls back to default_little_video while
            // loading.
            Glide.with(context)
                    .load(list.get(position).getMainpic())
                    .placeholder(R.drawable.default_little_video)
                    .into(holder.little_video_item_mainpic);

            Glide.with(context)
                    .load(list.get(position).getAvatar_path())
                    .dontAnimate()
                    .placeholder(R.drawable.user_no_login_pic)
                    .into(holder.userpic);
            holder.name.setText(list.get(position).getEditorname());
            holder.likenum.setText(list.get(position).getCollectnum());

            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION means the holder's item is being removed or laid out, so the
                    // click is ignored.
                    int pos = holder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                    listener.doitemclick(v, pos);
                }
            });
            // Margins are in pixels. Even positions get (0,0,2,2) and odd ones (2,0,0,2), so cards
            // 0 and 1 end up 4 pixels apart with 2 pixels below each.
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
     * The position is an index into getList(). docloseclick comes only from the close view.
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
            // The views are found once per holder and reused on every rebind.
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
