/*
 * Binds forum categories into a left-hand list where each row shows a title and an icon chosen by
 * row position, and one row, picked through notifyBg, is drawn as selected. notifyBg stores the
 * index and redraws every row; getMyView then gives that row a white background and the rest the
 * list background.
 */
package com.belvaren.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvaren.modle.ForumListItem;
import com.belvaren.utils.ViewHolder;
import com.tellerel.R;

public class Forum2LeftListViewAdapter extends ListBaseAdapter<ForumListItem> {

	public Forum2LeftListViewAdapter(Activity activity) {
		super(activity);
	}

	/**
	 * Starts at 0, so the first row is selected until notifyBg is called; an index past the end
	 * leaves no row selected.
	 */
	private int mPosition=0;
	public void notifyBg(int position) {
		mPosition=position;
		notifyDataSetChanged();
	}

	/**
	 * Icons follow position, not item data: positions 0 to 6 get one drawable each, and later
	 * positions set none, so a recycled view there keeps the icon of its previous row.
	 */
	private void switchIcon(int position,ImageView img){
		switch (position) {
		case 0:
			img.setBackgroundResource(R.drawable.lt);
			break;
		case 1:
			img.setBackgroundResource(R.drawable.hd);
			break;
		case 2:
			img.setBackgroundResource(R.drawable.dq);
			break;
		case 3:
			img.setBackgroundResource(R.drawable.qz);
			break;
		case 4:
			img.setBackgroundResource(R.drawable.xx);
			break;
		case 5:
			img.setBackgroundResource(R.drawable.wz);
			break;
		case 6:
			img.setBackgroundResource(R.drawable.ht);
			break;
		default:
			break;
		}
	}
	@Override
	public View getMyView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(R.layout.forum_left_listview_item, parent, false);
		}
		// Views are looked up through ViewHolder.get on every bind.
		TextView txt=(TextView)ViewHolder.get(view, R.id.forum_left_list_txt);
		ImageView img=(ImageView)ViewHolder.get(view, R.id.forum_left_list_img);
		RelativeLayout rlayout=(RelativeLayout)ViewHolder.get(view, R.id.forum_left_list_item_root);
				
		txt.setText(list.get(position).getTitle());
		switchIcon(position, img);
		// Non-selected rows get the list background; the selected row gets back the white of a
		// freshly inflated row.
		if (position != mPosition) {
			rlayout.setBackgroundResource(R.drawable.forum_left_list_bg);
		} else {
			rlayout.setBackgroundResource(R.color.white);
		}
		return view;
	}

}
