/*
 * Lists SearchBean entries, each row showing the bean's title and time text. setData swaps the
 * backing list and refreshes; getCount, getItem and getView all read that list, and each item id
 * is simply its position.
 */
package com.belvaren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvaren.modle.SearchBean;
import com.tellerel.R;

import java.util.ArrayList;
import java.util.List;

public class SearchListViewAdapter extends BaseAdapter {

	private Context mContext;
	private List<SearchBean> mList = new ArrayList<>();

	public SearchListViewAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	/**
	 * Keeps the caller's list reference rather than a copy; a null list makes getCount throw on
	 * the next refresh.
	 */
	public void setData(List<SearchBean> list) {
		this.mList = list;
		this.notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Inflates a new row on every call and never uses convertView, so row views are not
		// recycled.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.search_item_layout, parent, false);

		TextView contentView = (TextView) view
				.findViewById(R.id.search_other_content_id);

		TextView timeView = (TextView) view
				.findViewById(R.id.search_other_time_id);

		contentView.setText(mList.get(position).getTitle());
		timeView.setText(mList.get(position).getTime());

		return view;
	}

}
