/*
 * Binds forum thread items into list rows showing subject, reply count, date, view count and
 * author, with a top marker only for pinned threads. Views are fetched through ViewHolder.get on
 * each bind, and a thread counts as pinned when displayorder is a non-empty digit string above
 * zero.
 */
package com.belvaren.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvaren.modle.Forum2DetailFmLvItem;
import com.belvaren.utils.ViewHolder;
import com.tellerel.R;

public class Form2DetailFmLvAdapter extends ListBaseAdapter<Forum2DetailFmLvItem> {

	public Form2DetailFmLvAdapter(Activity activity) {
		super(activity);
	}

	@Override
	public View getMyView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(R.layout.forum2detail_list_item, parent, false);
		}
		TextView conText = (TextView) ViewHolder.get(view, R.id.bbs_other_content_id);
		TextView pinlinNum = (TextView) ViewHolder.get(view, R.id.bbs_other_pinlin_num_id);
		TextView time = (TextView) ViewHolder.get(view, R.id.bbs_other_time_id);
		TextView username = (TextView) ViewHolder.get(view, R.id.bbs_other_name_id);
		TextView guanzhunum = (TextView) ViewHolder.get(view, R.id.bbs_other_guanzhu_id);
		TextView topText = (TextView) ViewHolder.get(view, R.id.bbs_other_zhiding);
		// Hidden first so a recycled row never keeps the marker of an earlier thread; only the
		// check below shows it again.
		topText.setVisibility(View.GONE);
		Forum2DetailFmLvItem bean = list.get(position);
		conText.setText(bean.getSubject());
		pinlinNum.setText(bean.getReplies());
		time.setText(bean.getDateline());
		guanzhunum.setText(bean.getViews());
		username.setText(bean.getAuthor());
		// For "3" the marker shows; "0", an empty value or "-1" leave it hidden, since
		// isDigitsOnly rejects a minus sign before parseInt runs.
		if (!TextUtils.isEmpty(bean.getDisplayorder()) && TextUtils.isDigitsOnly(bean.getDisplayorder())){//判断是不是数字，是数字才转成int类型
			if (Integer.parseInt(bean.getDisplayorder()) > 0){
				topText.setVisibility(View.VISIBLE);
			}
		}


		return view;
	}

}
