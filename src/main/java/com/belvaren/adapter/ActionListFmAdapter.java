/*
 * Renders each ActionItemBean as a list row with a thumbnail, a title and a two-line time range.
 * The inflater, item list and image loader are inherited from ListBaseAdapter.
 */
package com.belvaren.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvaren.modle.ActionItemBean;
import com.belvaren.utils.DisplayOptionFactory;
import com.belvaren.utils.ViewHolder;
import com.tellerel.R;

public class ActionListFmAdapter extends ListBaseAdapter<ActionItemBean> {
	public ActionListFmAdapter(Activity ctx) {
		super(ctx);
	}

	@Override
	public View getMyView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is; only a missing one is inflated from the layout.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.action_listfm_item, parent, false);
		ImageView iv = ViewHolder.get(convertView, R.id.actionlist_item_iv);
		TextView title = ViewHolder.get(convertView, R.id.actionlist_item_title_tv);
		TextView time = ViewHolder.get(convertView, R.id.actionlist_item_time);
		ActionItemBean cb = list.get(position);
		title.setText(cb.getTitle());
		// Start and end times are shown on separate lines, each after its own label.
		time.setText("开始时间：" + cb.getStarttime() + "\n结束时间：" + cb.getDeadline());
		// Loads the headpic image into the row using the small display option.
		mImageLoader.displayImage(cb.getHeadpic(), iv, DisplayOptionFactory.getOption(DisplayOptionFactory.OptionTp.Small));
		return convertView;
	}
}
