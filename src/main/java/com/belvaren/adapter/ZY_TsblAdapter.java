/*
 * Fills each recycled tsbl_listitem_layout row from the ZY_TsblBean at its position, using the
 * list and inflater inherited from ListBaseAdapter. Five text fields are set: a header built from
 * creation time, type label and id; a relative time from CalendarUtil; the title; the place; and a
 * status text.
 */
package com.belvaren.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvaren.modle.ZY_TsblBean;
import com.belvaren.utils.CalendarUtil;
import com.belvaren.utils.ViewHolder;
import com.tellerel.R;

public class ZY_TsblAdapter extends ListBaseAdapter<ZY_TsblBean>{

	private static final String[] type={"投诉","报料"};
	public ZY_TsblAdapter(Activity pactivity) {
		super(pactivity);
	}

	@Override
	public View getMyView(int p, View v, ViewGroup pparent) {
		if (v == null) {
			v = inflater.inflate(R.layout.tsbl_listitem_layout, pparent,false);		
		}
		
		TextView tv1 = ViewHolder.get(v, R.id.tsbl_item_tv1);
		TextView tv2 = ViewHolder.get(v, R.id.tsbl_item_tv2);
		TextView tv3 = ViewHolder.get(v, R.id.tsbl_item_tv3);
		TextView tv4 = ViewHolder.get(v, R.id.tsbl_item_tv4);
		TextView tv5 = ViewHolder.get(v, R.id.tsbl_item_tv5);
		
		ZY_TsblBean bean=list.get(p);
		
		StringBuilder sb=new StringBuilder();
		// Header format is createTime[label][id]. Type "1" picks type[0] and type "2" picks
		// type[1]. Any other type leaves the brackets empty. For example, type "2" with id 7 gives
		// createTime + "[" + type[1] + "][7]".
		sb.append(bean.getCreateTime()).append("[");
		if("1".equals(bean.getType()))
			sb.append(type[0]);
		else if("2".equals(bean.getType()))
			sb.append(type[1]);
		tv1.setText(sb.append("][").append(bean.getId()).append("]").toString());
		tv2.setText(CalendarUtil.friendlyTime(bean.getTime()));
		tv3.setText(bean.getTitle());
		tv4.setText(bean.getPlace());
		
		// Only status "-1" and "1" set tv5. Any other status leaves tv5 holding whatever text the
		// reused view already had.
		if("-1".equals(bean.getStatus())){
			tv5.setText("审核中");
		}else if("1".equals(bean.getStatus())){
			tv5.setText("审核通过");
		}
		
		return v;
	}

}
