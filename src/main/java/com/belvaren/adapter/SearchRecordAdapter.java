/*
 * Shows stored search keywords, each row with its text and a delete control. A tap on delete
 * removes the keyword through SearchRecordDbTask and from the in-memory list, then refreshes so
 * that the row disappears.
 */
package com.belvaren.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvaren.utils.ViewHolder;
import com.belvaren.utils.db.SearchRecordDbTask;
import com.tellerel.R;

public class SearchRecordAdapter extends ListBaseAdapter<String> {
	
	private SearchRecordDbTask searchTask;
	public SearchRecordAdapter(Activity activity) {
		super(activity);
		searchTask = new SearchRecordDbTask(activity);
	}

	@Override
	public View getMyView(final int position,View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.search_record_item, parent,false);
		}
		final String content = list.get(position);
		TextView keyword_tv = (TextView) ViewHolder.get(convertView, R.id.keyword_tv);
		RelativeLayout delete_bt = (RelativeLayout) ViewHolder.get(convertView, R.id.delete_bt);
		keyword_tv.setText(list.get(position));
		// The listener captures this bind's position and keyword; the refresh after a removal
		// rebinds every row with a new listener that holds its new position.
		delete_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				searchTask.deleteKeyword(content);
				list.remove(position);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

}
