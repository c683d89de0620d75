/*
 * Shows a RecyclerView list of messages and marks each one read or unread by whether its nid is in
 * a set. The set is loaded from SPUtil under "readedmessage" when the adapter is built.
 * setReadedId adds an id to that set and saves the whole set back, which is what later binds
 * check. Rows with a newsflag show an image loaded from it, and row taps go to the registered
 * listener's doitemclick.
 */
package com.belvaren.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belvaren.custorm.CircleImageView;
import com.belvaren.httputils.HttpUtils;
import com.belvaren.modle.MessageBean;
import com.belvaren.utils.SPUtil;
import com.tellerel.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MyMessageAdapter extends RecyclerView.Adapter<MyMessageAdapter.VHolder> {
	private List<MessageBean> list;
	private Context context;
	private onItemClick listener;
    private HttpUtils httpUtils;
    /**
     * Shared by onBindViewHolder and setReadedId, so an id marked read hides the dot on that row's
     * next bind.
     */
    private HashSet<String> tempreadedMessageSet;
    public MyMessageAdapter(Activity activity){
    	this.list = new ArrayList<MessageBean>();
    	this.context = activity;
    	httpUtils = new HttpUtils();
		tempreadedMessageSet = SPUtil.getInstance().getReadedMessageSet("readedmessage");
    }
    
	public MyMessageAdapter(Activity context, List<MessageBean> list) {
		if(list == null){
			this.list = new ArrayList<MessageBean>();
		}else{
			this.list = list;
		}
		this.context = context;
		httpUtils = new HttpUtils();
		tempreadedMessageSet = SPUtil.getInstance().getReadedMessageSet("readedmessage");
	}
	
	/**
	 * A null batch is ignored, and a refresh replaces everything. Otherwise removeAll drops
	 * incoming entries that equal existing ones and alters the caller's list: with A,B held and
	 * B,C incoming, only C is added. Nothing is notified here.
	 */
	public void appendData(List<MessageBean> clist, boolean isRefresh) {
		if (clist == null) {
			return;
		}
		if (isRefresh) {
			list.clear();
		} else {
			clist.removeAll(list);//排除已经加入的
		}
		list.addAll(clist);
	}
	
	/**
	 * Writes the full set back after each addition; the row only changes once the caller rebinds
	 * it.
	 */
	public void setReadedId(String id){
		tempreadedMessageSet.add(id);
		SPUtil.getInstance().putReadedMessageSet("readedmessage", tempreadedMessageSet);
	}

	/**
	 * Positions past the end return null instead of throwing.
	 */
	public Object getItem(int position) {
		if (null == list){
			return null;
		}
		if (position > list.size() - 1){
			return null;
		}
		return list.get(position);
	}
	
	@Override
	public VHolder onCreateViewHolder(ViewGroup arg0, int arg1) {
		View root = LayoutInflater.from(context).inflate(R.layout.my_message_listitem, arg0, false);
		VHolder holder = new VHolder(root);
		return holder;
	}

	@Override
	public void onBindViewHolder(VHolder holder, int arg1) {
		if(tempreadedMessageSet.contains(list.get(arg1).getNid())){
			LogUtil.e("readed");
			// INVISIBLE rather than GONE keeps the dot's space, so read and unread titles stay
			// aligned.
			holder.isread_flag.setVisibility(View.INVISIBLE);
		}else{
			LogUtil.e("not readed");
			holder.isread_flag.setVisibility(View.VISIBLE);
		}
		holder.message_time.setText(list.get(arg1).getCreate_time());
		if(!TextUtils.isEmpty(list.get(arg1).getNewsflag())){
			SpannableString spa = new SpannableString(list.get(arg1).getTitle());
			// Indents only the first line of the title by 70 pixels, while later lines start at 0,
			// and this happens only in the branch that shows the image.
			spa.setSpan(new LeadingMarginSpan.Standard(70, 0), 0, 0, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			holder.message_item_title.setText(spa);
			holder.message_img.setVisibility(View.VISIBLE);
			Glide.with(context).load(list.get(arg1).getNewsflag()).into(holder.message_img);
		}else{
			holder.message_img.setVisibility(View.GONE);
			holder.message_item_title.setText(list.get(arg1).getTitle());
		}
		// The lambda captures the position at bind time and passes it to doitemclick.
		holder.my_message_rl.setOnClickListener(v->{
			listener.doitemclick(v,arg1);
		});
	}

	@Override
	public int getItemCount() {
		return list.size();
	}
	

	public static class VHolder extends RecyclerView.ViewHolder {
		/**
		 * These fields are filled by xUtils view injection in the constructor, not by
		 * findViewById.
		 */
		@ViewInject(R.id.my_message_rl) private RelativeLayout my_message_rl;
		@ViewInject(R.id.message_img) private ImageView  message_img;
		@ViewInject(R.id.isread_flag) private CircleImageView isread_flag;
		@ViewInject(R.id.message_item_title) private TextView message_item_title;
		@ViewInject(R.id.message_time) private TextView message_time;

		public VHolder(View arg0) {
			super(arg0);
			x.view().inject(this, arg0);
		}

	}

    public void setonItemClickListener(onItemClick listener) {
        this.listener = listener;
    }

    public interface onItemClick {
        public void docloseclick(View v, int position);
        public void doitemclick(View v, int position);
    }
}
