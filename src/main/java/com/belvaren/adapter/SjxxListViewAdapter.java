/*
 * Shows a list of letters in a RecyclerView, using either a title-and-time row or a row that also
 * loads a picture. getItemViewType picks the row type from each LetterBean's type string.
 * onCreateViewHolder inflates the matching layout, and the ViewHolder wraps it in a small
 * xUtils-injected holder. onBindViewHolder fills the texts, asks LetterListDbTask whether the
 * letter was read to colour the title, and sends row clicks to the listener set through
 * setonItemClickListener. appendData changes the shared list but does not refresh the view.
 */
package com.belvaren.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belvaren.httputils.HttpUtils;
import com.belvaren.modle.LetterBean;
import com.belvaren.ui.interfaces.I_Result;
import com.belvaren.utils.SPUtil;
import com.belvaren.utils.db.LetterListDbTask;
import com.iflytek.cloud.SpeechUtility;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tellerel.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SjxxListViewAdapter extends RecyclerView.Adapter<SjxxListViewAdapter.ViewHolder>{
	/**
	 * View-type codes for rows. getItemViewType only returns NOPIC (1) or LEFTPIC (2). RIGHTPIC's
	 * 0 reaches case 0 in onCreateViewHolder, which falls back to the no-picture layout.
	 */
	public enum Itemtype {
		LEFTPIC(2),NOPIC(1),RIGHTPIC(0);
		private int type;
		private Itemtype(int type) {
			this.type = type;
		}
		public int getType() {
			return type;
		}
	}
	private static class VHLeftPic{
		@ViewInject(R.id.letteritem_title)
		private TextView letteritem_title;
		@ViewInject(R.id.letteritem_time)
		private TextView letteritem_time;
		@ViewInject(R.id.letteritem_img)
		private RoundedImageView letteritem_img;

		public VHLeftPic(View view) {
			x.view().inject(this, view);
		}
	}
	/**
	 * Row parts of the no-picture layout, found by the same title and time ids that the picture
	 * layout uses.
	 */
	private static class VHNOPic{
		@ViewInject(R.id.letteritem_title)		
		private TextView letteritem_title;
		
		@ViewInject(R.id.letteritem_time)
		private TextView letteritem_time;
		
		public VHNOPic(View view) {
			x.view().inject(this, view);
		}
	}
	/**
	 * Holds one VHNOPic or VHLeftPic in view. onBindViewHolder checks which one with instanceof
	 * before it casts.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder{
		 Object view = null;
		 View clickView;

		public ViewHolder(View itemView) {
			 super(itemView);
		}		
		/**
		 * Type 2 builds a VHLeftPic, while 1 and any other value build a VHNOPic. The inflated
		 * layout must contain the ids that the chosen wrapper injects.
		 */
		public ViewHolder(View itemView,int type) {
			super(itemView);
			switch (type) {
				case 1:	
				default:
					this.view = new VHNOPic(itemView);
					clickView = itemView;
					break;
				case 2:
					this.view = new VHLeftPic(itemView);
					clickView = itemView;
					break;
			}
			
		}
	};
	/**
	 * Returns null when there is no list or when pos is past the last index. For example, with 3
	 * letters, pos 3 gives null.
	 */
	public Object getItem(int pos) {
		if (list == null) return null;
		if (pos > list.size() - 1) {
			return null;
		}
		return list.get(pos);
	}
	@Override
	public int getItemViewType(int position) {
		// Only the exact string "1" gives the no-picture row. Any other value, null included,
		// gives the picture row.
		if("1".equals(list.get(position).getType())){
			return Itemtype.NOPIC.getType();
		}else {
			return Itemtype.LEFTPIC.getType();
		}
	}
	private Activity activity;
	private List<LetterBean> list;
	protected com.belvaren.httputils.HttpUtils httpUtils;
	private Toast mToast;
	private final static int TYPE_HEADER = 10000;
	private View VIEW_HEADER;
	private SPUtil spu;
	private String itemid;
	@Override
	public int getItemCount() {
		return list.size();
	}
	/**
	 * With isClear the held letters are dropped first. Otherwise the incoming list loses every
	 * element that equals one already held, so a repeated letter is not added twice. Either way
	 * nothing is redrawn until the caller notifies the adapter.
	 */
	public void appendData(List<LetterBean> list, boolean isClear) {
		if (list == null) {
			return;
		}
		if(isClear){
			this.list.clear();
		}else{
			// This removes entries from the caller's list, not from this adapter's list.
			list.removeAll(this.list);
		}
		this.list.addAll(list);
	}
	private LetterListDbTask lbt;
	/**
	 * A non-null list is kept by reference, so appendData's clear and addAll also change the
	 * caller's list.
	 */
	public SjxxListViewAdapter(Activity activity,List<LetterBean> list) {
		this.activity = activity;
		if (list == null) {
			this.list = new ArrayList<LetterBean>();
		} else {
			this.list = list;
		}
		httpUtils = new com.belvaren.httputils.HttpUtils();
        SpeechUtility.createUtility(activity, "appid=YOUR_APP_ID");
        mToast = Toast.makeText(activity, "", Toast.LENGTH_SHORT);
        spu = SPUtil.getInstance();
        this.lbt = new LetterListDbTask(activity);
	}
	/**
	 * Only writes a log line. It does not call RecyclerView's notifyDataSetChanged.
	 */
	public void notifyDataSetChange() {
		LogUtil.e("notify");
	}
	/**
	 * Click callbacks for rows. Only doitemclick is invoked in this adapter.
	 */
	public interface onItemClick{
		void doitemclick(View v,int position);
		void docloseclick(View v,int position);
	}
	private onItemClick listener;
	public void setonItemClickListener(onItemClick l){
		this.listener = l;
	}
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		View newsitem = null;
		switch (viewType) {
			case 0:
				break;
			case 1:
				newsitem = inflater.inflate(R.layout.letter_nopic_item,parent,false);
				break;
			case 2:
				newsitem = inflater.inflate(R.layout.letter_leftpic_item,parent,false);
				break;
		}
		// viewType 0, or any code not listed above, ends up here and gets the no-picture layout.
		if(newsitem==null){
			newsitem = inflater.inflate(R.layout.letter_nopic_item,parent,false);
		}
		return new ViewHolder(newsitem,viewType);
	}
	@Override
	public void onBindViewHolder(final ViewHolder holder,final int position) {
		// The type is computed again from the bean, so the case chosen here matches the one used
		// when the holder was created.
		int type = getItemViewType(position);
		LetterBean mNewsBean = list.get(position);
		switch (type) {
			case 1:
			default:
				// If the holder's wrapper does not match the type, binding stops here. The read
				// colour and the click listener are then left as they were.
				if(!(holder.view instanceof VHNOPic)) {
					return;
				}
				VHNOPic vhNOPic = (VHNOPic) holder.view;
				vhNOPic.letteritem_title.setText(mNewsBean.getTitle());
				vhNOPic.letteritem_time.setText(mNewsBean.getSubmittime1());
				break;
			case 2:
				if(!(holder.view instanceof VHLeftPic)) {
					return;
				}
				VHLeftPic vhLeftPic = (VHLeftPic) holder.view;
				vhLeftPic.letteritem_title.setText(mNewsBean.getTitle());
				vhLeftPic.letteritem_time.setText(mNewsBean.getSubmittime1());
				Glide.with(activity).load(mNewsBean.getImgurl()).into(vhLeftPic.letteritem_img);
				break;
		}
		// A letter opened before shows a grey title.
		final TextView title = (TextView) holder.itemView.findViewById(R.id.letteritem_title);
		// The title is looked up by the id that both layouts share. The callback colours it
		// grey_font when the letter was read and black when it was not.
		lbt.isRead(mNewsBean.getItemid(), new I_Result() {
			@Override
			public void setResult(Boolean flag) {
				title.setTextColor(activity.getResources().getColor(flag ? R.color.grey_font : R.color.black));
			}
		});
		// The position is fixed when the row is bound, and the click expects
		// setonItemClickListener to have been called already.
		holder.clickView.setOnClickListener(v ->listener.doitemclick(v,position));
	}	
	
}
