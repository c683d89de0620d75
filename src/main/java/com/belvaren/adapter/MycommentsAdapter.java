/*
 * Lists comments in a RecyclerView, showing each one's date, the title of the item it belongs to
 * and its text. A reply to another user also shows the "@" nickname and a prefix before the text.
 * appendData either replaces the list or appends only entries not already held. Taps on a row's
 * newsitem_ll2 go to the listener's doitemclick with the bound position.
 */
package com.belvaren.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvaren.modle.CommentBean;
import com.tellerel.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MycommentsAdapter extends RecyclerView.Adapter<MycommentsAdapter.NoteItem> {
	private List<CommentBean> list;
	private onItemClick listener;
	private Activity activity;
    public MycommentsAdapter(Activity activity, List<CommentBean> list){
    	this.activity = activity;
    	if(list == null){
    		this.list = new ArrayList<CommentBean>();
    	}else{
    		this.list = list;
    	}
    }
    
    public void setonItemClickListener(onItemClick listener) {
        this.listener = listener;
    }

    public interface onItemClick {
        public void docloseclick(View v, int position);
        public void doitemclick(View v, int position);
    }
	
	@Override
	public int getItemCount() {
		// Returns 0 for a null list; the constructor already swaps a null argument for an empty
		// list.
		return list == null ? 0 : list.size();
	}
	
	public CommentBean getItem(int position) {
		return list.get(position);
	}
	
	
	
	/**
	 * Same rules as the message list: a null batch is ignored, a refresh clears first, and
	 * otherwise entries equal to held ones are removed from the caller's list. The adapter is not
	 * notified.
	 */
	public void appendData(List<CommentBean> clist, boolean isRefresh) {
		if (clist == null) {
			return;
		}
		if (isRefresh) {
			list.clear();
		} else {
			clist.removeAll(list);
		}
		list.addAll(clist);
	}
	
	@Override
	public NoteItem onCreateViewHolder(ViewGroup arg0, int arg1) {
		View view = LayoutInflater.from(activity).inflate(R.layout.note_comment_item_layout, arg0, false);
		NoteItem item = new NoteItem(view);
		return item;
	}

	@Override
	public void onBindViewHolder(NoteItem arg0, final int position) {
		CommentBean b = list.get(position);
		arg0.note_data_id.setText(b.getDateline());
		//设置内容（回复内容：被回复内容）
		arg0.huifutv.setVisibility(View.GONE);
		arg0.huifunickname.setVisibility(View.GONE);
		StringBuffer sb = new StringBuffer("");
		// A reply needs both replyto and its nickname. The text then starts with a thin space and
		// a full-width colon, so nickname "abc" and content "ok" show "@abc" beside " ：ok".
		if(b.getReplyto()!=null && b.getReplyto().getNickname()!=null ){
			arg0.huifutv.setVisibility(View.VISIBLE);
			arg0.huifunickname.setVisibility(View.VISIBLE);
			arg0.huifunickname.setText("@"+b.getReplyto().getNickname());
			sb.append("\u2009"+"："); //"\u2009"：半个空格    "："：中文：
		}
		sb.append(b.getContent());
		arg0.note_content_id.setText(sb.toString());
		if(b.getInfo()!=null){
			arg0.mycomment_newstitle.setText(b.getInfo().getTitle());
		}else{
			// Blanks the title when info is null so a recycled row does not keep an earlier title.
			arg0.mycomment_newstitle.setText("");
		}
		arg0.newsitem_ll2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.doitemclick(v, position);
			}
		});
	}
	
	public static class NoteItem extends RecyclerView.ViewHolder {
		@ViewInject(R.id.note_data_id) private TextView note_data_id;
		@ViewInject(R.id.mycomment_newstitle) private TextView mycomment_newstitle;
		@ViewInject(R.id.newsitem_ll2) private RelativeLayout newsitem_ll2;
		@ViewInject(R.id.note_content_id) private TextView note_content_id;
		@ViewInject(R.id.huifutv) private TextView huifutv;
		@ViewInject(R.id.huifunickname) private TextView huifunickname;

		public NoteItem(View arg0) {
			super(arg0);
			x.view().inject(this, arg0);
		}

	}


}
