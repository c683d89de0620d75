/*
 * Binds NewsBean entries into little-video cells showing the title, a view-count line and the
 * first image loaded through Glide, and reports taps on a cell or its close icon to one
 * onItemClick listener. The adapter holds the list reference it was given rather than a copy, so
 * appendData and setNewData change that same list, and the caller must call notifyDataSetChanged
 * afterwards. All binding happens in the payload overload of onBindViewHolder. Cells get different
 * side margins depending on whether their position is even or odd.
 */
package com.belvaren.littlevideo;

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

public class NewsLittleVideoItemAdapter  extends  RecyclerView.Adapter<NewsLittleVideoItemAdapter.MyHolder> {

    private Context context;
    private List<NewsBean> list;
    /**
     * Only when true does binding make the close icon visible and attach its click handler; when
     * false the icon keeps whatever visibility the layout gives it.
     */
    private boolean  showclose=false;
    /**
     * Must be set through setonItemClickListener before a cell or close icon is tapped, because
     * both click handlers call it directly.
     */
    private onItemClick listener;
    public void  setonItemClickListener(onItemClick listener){
        this.listener=listener;
    }

    public NewsLittleVideoItemAdapter(Context context, List<NewsBean> list) {
        this.context = context;
        this.list = list;
    }

    public NewsLittleVideoItemAdapter(Context context, List<NewsBean> list,boolean showclose) {
        this.context = context;
        this.list = list;
        this.showclose=showclose;
    }

    /**
     * Appends to the held list in place and does not notify RecyclerView, so the caller has to
     * trigger the redraw.
     */
    public void  appendData(List<NewsBean> list){
            this.list.addAll(list) ;
    }
    /**
     * Replaces the contents in place rather than swapping the reference, so anyone sharing the
     * list sees the new items; does nothing when no list is held.
     */
    public void setNewData(List<NewsBean> list){
            if (this.list!=null){
                this.list.clear();
                this.list.addAll(list) ;
            }
    }

    /**
     * Returns the live list, so changes made through it appear at the next bind.
     */
    public List<NewsBean> getList() {
        return list;
    }

    public void setList(List<NewsBean> list) {
        this.list = list;
    }


    /**
     * Inflates one cell per call with attachToRoot false, leaving attachment to RecyclerView.
     */
    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        return new MyHolder(layoutInflater.inflate(R.layout.little_video_outlist_diy, parent, false));
    }

    /**
     * RecyclerView calls this payload overload, whose default would forward to the two-argument
     * version; overriding it moves all binding here, and because payloads are ignored every call
     * rebinds the whole cell. The raw parameter named list shadows the field, which is why data is
     * read through this.list.
     */
    @Override
    public void onBindViewHolder(final MyHolder holder, final int position, List list) {
        LogUtil.e("list.size:"+this.list.size()+"position:"+position);
        if(showclose){
            holder.close.setVisibility(View.VISIBLE);
            holder.close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.docloseclick(v,position);
                }
            });
        }
        holder.title.setText(this.list.get(position).getTitle());
        holder.zan_text.setText(this.list.get(position).getViewcount()+"次播放 ");
        // Only the first image URL is shown, so each item needs at least one entry in getImgs();
        // the placeholder is shown until Glide delivers the image.
        Glide.with(context)
                .load(this.list.get(position).getImgs()[0])
                .placeholder(R.drawable.default_little_video)
                .into(holder.little_video_item_mainpic);
        // The root view is passed so the listener can switch on its id, together with the position
        // captured when this cell was bound.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    listener.doitemclick(v,position);
            }
        });
        // Even positions get 2 px right and bottom margins and odd ones 2 px left and bottom, so
        // position 4 gets (0,0,2,2) and position 5 gets (2,0,0,2); setMargins takes pixels, and a
        // fresh LayoutParams replaces the cell's params on every bind.
        if(position%2==0){
            RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0,0,2,2);
            holder.root.setLayoutParams(params);

        }else{
            RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(2,0,0,2);
            holder.root.setLayoutParams(params);

        }

    }

    /**
     * Left empty because the payload overload above does the binding.
     */
    @Override
    public void onBindViewHolder(MyHolder holder, int i) {

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Finds the cell's views once at creation so binding does not repeat findViewById.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
           RelativeLayout root;
            TextView    title,name,likenum;
            ImageView little_video_item_mainpic,close;
            CircleImageView userpic;
            TextView zan_text;

        public MyHolder(View itemView) {
            super(itemView);
            root=(RelativeLayout) itemView.findViewById(R.id.item_littlevideo_outlist_root);
            title=(TextView) itemView.findViewById(R.id.little_video_item_title);
            name=(TextView) itemView.findViewById(R.id.little_video_item_username);
            likenum=(TextView) itemView.findViewById(R.id.little_video_item_likenum);
            close=(ImageView)itemView.findViewById(R.id.little_video_item_close);
            userpic=(CircleImageView)itemView.findViewById(R.id.little_video_item_userpic);
            little_video_item_mainpic=(ImageView) itemView.findViewById(R.id.little_video_item_mainpic);
            zan_text=(TextView) itemView.findViewById(R.id.zan_text);

        }
    }

    /**
     * Tap callback: doitemclick receives the cell root and docloseclick the close icon, each with
     * the bound position.
     */
    public  interface    onItemClick{
        public void  doitemclick(View v, int position);
        public void  docloseclick(View v, int position);
    }

}
