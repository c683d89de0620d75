/*
 * Holds the report reasons and shows each one's title in a row, passing taps on the title to the
 * listener. setNewData refills the one list the adapter owns, and the click handler looks up the
 * row's position only when the tap happens.
 */
package com.belvaren.videopart.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvaren.videopart.model.JubaoReasonBean;
import com.tellerel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The reasons a video can be reported for, one tappable row each.
 */
public class JubaoReasonAdapter extends RecyclerView.Adapter<JubaoReasonAdapter.MyHolder> {

    private Activity context;
    private List<JubaoReasonBean> list;
    private onItemClick listener;

    public JubaoReasonAdapter(Activity context, List<JubaoReasonBean> list) {
        this.context = context;
        // A null list becomes an empty one, so getItemCount and setNewData never meet null.
        this.list = list == null ? new ArrayList<JubaoReasonBean>() : list;
    }

    public void setonItemClickListener(onItemClick listener) {
        this.listener = listener;
    }

    public List<JubaoReasonBean> getList() {
        return list;
    }

    /**
     * Clears and refills the adapter's own list, so a reference taken from getList stays current;
     * null data leaves the list empty.
     */
    public void setNewData(List<JubaoReasonBean> data) {
        list.clear();
        if (data != null) {
            list.addAll(data);
        }
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.item_jubao_reason, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, int position) {
        holder.reason.setText(list.get(position).getTitle());
        // A new listener is set on every bind, so a recycled holder never keeps the previous row's
        // handler.
        holder.reason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read when the tap happens, not when the row is bound, so the
                    // index stays right after items move; it can be RecyclerView.NO_POSITION while
                    // the row is being removed.
                    listener.doitemclick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface onItemClick {
        void doitemclick(View view, int position);
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        TextView reason;

        public MyHolder(View itemView) {
            super(itemView);
            reason = itemView.findViewById(R.id.jubao_reason_tv);
        }
    }
}
