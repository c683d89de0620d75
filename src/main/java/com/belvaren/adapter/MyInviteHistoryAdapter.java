/*
 * Fills a plain ListView with invite records, showing each one's creation time and count. Recycled
 * row views keep their looked-up TextViews in a ViewHolder stored as the view's tag, so the
 * lookups happen only when a row is first inflated.
 */
package com.belvaren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvaren.modle.MyInviteBean;
import com.tellerel.R;

import java.util.List;

public class MyInviteHistoryAdapter extends BaseAdapter {
	
	public List<MyInviteBean> list_1;
	private Context context;

	public MyInviteHistoryAdapter(List<MyInviteBean> list_1, Context context) {
		this.list_1 = list_1;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list_1.size();
	}

	@Override
	public Object getItem(int position) {
		return list_1.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The row is inflated without a parent only when no recycled view is offered; the holder
		// is attached as the tag for later reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_my_invitehistory, null);
			holder = new ViewHolder();
			holder.tv_time  = (TextView) convertView.findViewById(R.id.invite_time);
			holder.tv_count = (TextView) convertView.findViewById(R.id.invite_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		MyInviteBean bean = list_1.get(position);
		holder.tv_time.setText(bean.getCreate_time());
		holder.tv_count.setText(bean.getNums());
		
		return convertView;
	}

	class ViewHolder {
		TextView tv_time;
		TextView tv_count;
	}
}
